/*
 * Turns a WallpaperDetailMVP.PageArgument into an Android Parcel and rebuilds it for the
 * org.parceler library. The write and read of Arguments also call it as their nested step. Each
 * pass shares one IdentityCollection, so a PageArgument that was already written appears again
 * only as its integer key. The order in the parcel is key, then the VSPage through its own
 * parcelable helper, then the url string, and read consumes them in that order.
 */
package com.valredor.market.mvp.interfaces;

import android.os.Parcel;
import android.os.Parcelable;

import com.valredor.market.data.VSPage$$Parcelable;

import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class WallpaperDetailMVP$PageArgument$$Parcelable
    implements Parcelable, ParcelWrapper<WallpaperDetailMVP.PageArgument> {

  private WallpaperDetailMVP.PageArgument pageArgument;

  public static final WallpaperDetailPageArgumentCreator CREATOR = new WallpaperDetailPageArgumentCreator();

  public WallpaperDetailMVP$PageArgument$$Parcelable(WallpaperDetailMVP.PageArgument pageArgument) {
    this.pageArgument = pageArgument;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // A standalone write starts its own identity collection; a nested write receives the caller's
    // collection instead.
    write(pageArgument, parcel, flags, new org.parceler.IdentityCollection());
  }

  public static void write(com.valredor.market.mvp.interfaces.WallpaperDetailMVP.PageArgument pageArgument$Parcelable, Parcel parcel$Parcelable, int flags, org.parceler.IdentityCollection identityMap$Parcelable) {
    // -1 means this instance has not been written yet, so the new key and both fields follow; any
    // other key is written alone.
    int identity = identityMap$Parcelable.getKey(pageArgument$Parcelable);
    if (identity != -1) {
      parcel$Parcelable.writeInt(identity);
    } else {
      parcel$Parcelable.writeInt(identityMap$Parcelable.put(pageArgument$Parcelable));
      VSPage$$Parcelable.write(pageArgument$Parcelable.page, parcel$Parcelable, flags, identityMap$Parcelable);
      // Parcel.writeString accepts null, and readString gives that null back.
      parcel$Parcelable.writeString(pageArgument$Parcelable.url);
    }
  }

  public static com.valredor.market.mvp.interfaces.WallpaperDetailMVP.PageArgument read(Parcel parcel$Parcelable, org.parceler.IdentityCollection identityMap$Parcelable) {
    int identity = parcel$Parcelable.readInt();
    if (identityMap$Parcelable.containsKey(identity)) {
      if (identityMap$Parcelable.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (WallpaperDetailMVP.PageArgument) identityMap$Parcelable.get(identity);
    }
    // The blank instance is reserved and then registered before the page is read, so a
    // back-reference inside the page resolves to this instance.
    int id = identityMap$Parcelable.reserve();

    com.valredor.market.mvp.interfaces.WallpaperDetailMVP.PageArgument pageArgument$Parcelable = new com.valredor.market.mvp.interfaces.WallpaperDetailMVP.PageArgument();
    identityMap$Parcelable.put(id, pageArgument$Parcelable);
    pageArgument$Parcelable.page = VSPage$$Parcelable.read(parcel$Parcelable, identityMap$Parcelable);
    pageArgument$Parcelable.url = parcel$Parcelable.readString();
    return pageArgument$Parcelable;
  }

  @Override
  public WallpaperDetailMVP.PageArgument getParcel() {
    return pageArgument;
  }
}
