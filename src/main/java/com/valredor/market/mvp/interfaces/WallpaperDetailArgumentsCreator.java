/*
 * Serves as the Android Parcelable factory for the Arguments wrapper. createFromParcel reads a
 * whole Arguments graph from the parcel, starting from a fresh IdentityCollection, and wraps it.
 * newArray allocates an array of the requested size whose slots all start as null.
 */
package com.valredor.market.mvp.interfaces;

import android.os.Parcel;
import android.os.Parcelable;

public final class WallpaperDetailArgumentsCreator implements Parcelable.Creator<WallpaperDetailMVP$Arguments$$Parcelable> {
  public WallpaperDetailMVP$Arguments$$Parcelable[] newArgumentsArray(int size) {
    return new WallpaperDetailMVP$Arguments$$Parcelable[size];
  }

  public WallpaperDetailMVP$Arguments$$Parcelable createArguments(Parcel parcel) {
    return new WallpaperDetailMVP$Arguments$$Parcelable(WallpaperDetailMVP$Arguments$$Parcelable.read(parcel, new org.parceler.IdentityCollection()));
  }

  @Override
  public WallpaperDetailMVP$Arguments$$Parcelable createFromParcel(Parcel source) {
    return createArguments(source);
  }

  @Override
  public WallpaperDetailMVP$Arguments$$Parcelable[] newArray(int size) {
    return newArgumentsArray(size);
  }
}
