/*
 * Serves as the Android Parcelable factory for the PageArgument wrapper. createFromParcel reads
 * one PageArgument, with its VSPage, using a fresh IdentityCollection and wraps it. newArray
 * allocates an array of the requested size whose slots all start as null.
 */
package com.valredor.market.mvp.interfaces;

import android.os.Parcel;
import android.os.Parcelable;

public final class WallpaperDetailPageArgumentCreator implements Parcelable.Creator<WallpaperDetailMVP$PageArgument$$Parcelable> {
  public WallpaperDetailMVP$PageArgument$$Parcelable[] newPageArgumentArray(int size) {
    return new WallpaperDetailMVP$PageArgument$$Parcelable[size];
  }

  public WallpaperDetailMVP$PageArgument$$Parcelable createPageArgument(Parcel parcel) {
    return new WallpaperDetailMVP$PageArgument$$Parcelable(WallpaperDetailMVP$PageArgument$$Parcelable.read(parcel, new org.parceler.IdentityCollection()));
  }

  @Override
  public WallpaperDetailMVP$PageArgument$$Parcelable createFromParcel(Parcel source) {
    return createPageArgument(source);
  }

  @Override
  public WallpaperDetailMVP$PageArgument$$Parcelable[] newArray(int size) {
    return newPageArgumentArray(size);
  }
}
