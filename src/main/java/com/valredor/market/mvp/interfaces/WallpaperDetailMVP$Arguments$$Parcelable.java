/*
 * Turns a WallpaperDetailMVP.Arguments into an Android Parcel and rebuilds it, for the
 * org.parceler library. write and read share one IdentityCollection per pass. An instance met a
 * second time is not written again; only its integer key is written. The nested PageArgument and
 * each VSCommonItem are passed to their own static write and read with that same collection, so
 * keys stay unique across the whole object graph. read must consume values in exactly the order
 * that write emits them.
 */
package com.valredor.market.mvp.interfaces;

import android.os.Parcel;
import android.os.Parcelable;

import com.valredor.market.data.VSCommonItem;
import com.valredor.market.data.VSCommonItem$$Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class WallpaperDetailMVP$Arguments$$Parcelable
    implements Parcelable, ParcelWrapper<WallpaperDetailMVP.Arguments> {

  private WallpaperDetailMVP.Arguments arguments;

  /**
   * Android finds the Parcelable factory through this public static CREATOR field; each read it
   * starts uses a fresh IdentityCollection.
   */
  public static final WallpaperDetailArgumentsCreator CREATOR = new WallpaperDetailArgumentsCreator();

  public WallpaperDetailMVP$Arguments$$Parcelable(WallpaperDetailMVP.Arguments arguments) {
    this.arguments = arguments;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // A fresh collection on each call limits identity keys to this one parcel write.
    write(arguments, parcel, flags, new org.parceler.IdentityCollection());
  }

  public static void write(com.valredor.market.mvp.interfaces.WallpaperDetailMVP.Arguments arguments$Parcelable, Parcel parcel$Parcelable, int flags, org.parceler.IdentityCollection identityMap$Parcelable) {
    // getKey returns -1 for an instance not yet written; any other value is a back-reference and
    // is written alone, with no fields after it.
    int identity = identityMap$Parcelable.getKey(arguments$Parcelable);
    if (identity != -1) {
      parcel$Parcelable.writeInt(identity);
    } else {
      // put registers the instance and returns its new key. The order after it is key,
      // pageArgument, item count, each item, currentIndex. For example, two items give key, page
      // data, 2, item, item, currentIndex.
      parcel$Parcelable.writeInt(identityMap$Parcelable.put(arguments$Parcelable));
      WallpaperDetailMVP$PageArgument$$Parcelable.write(arguments$Parcelable.pageArgument, parcel$Parcelable, flags, identityMap$Parcelable);
      if (arguments$Parcelable.items == null) {
        // -1 marks a null list, which is kept apart from 0 for an empty list; read turns a
        // negative count back into null.
        parcel$Parcelable.writeInt( -1);
      } else {
        parcel$Parcelable.writeInt(arguments$Parcelable.items.size());
        for (Object items$VSCommonItem : arguments$Parcelable.items) {
          VSCommonItem$$Parcelable.write((VSCommonItem) items$VSCommonItem, parcel$Parcelable, flags, identityMap$Parcelable);
        }
      }
      parcel$Parcelable.writeInt(arguments$Parcelable.currentIndex);
    }
  }

  public static com.valredor.market.mvp.interfaces.WallpaperDetailMVP.Arguments read(Parcel parcel$Parcelable, org.parceler.IdentityCollection identityMap$Parcelable) {
    int identity = parcel$Parcelable.readInt();
    if (identityMap$Parcelable.containsKey(identity)) {
      if (identityMap$Parcelable.isReserved(identity)) {
        // A key that is still only reserved means this instance is being built higher up the same
        // read, so reading stops with an exception.
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (WallpaperDetailMVP.Arguments) identityMap$Parcelable.get(identity);
    }
    // The id is reserved and the empty instance registered under it before any nested field is
    // read. A nested back-reference to this same id is then found by containsKey and returned
    // through get.
    int id = identityMap$Parcelable.reserve();

    com.valredor.market.mvp.interfaces.WallpaperDetailMVP.Arguments arguments$Parcelable = new com.valredor.market.mvp.interfaces.WallpaperDetailMVP.Arguments();
    identityMap$Parcelable.put(id, arguments$Parcelable);
    arguments$Parcelable.pageArgument = WallpaperDetailMVP$PageArgument$$Parcelable.read(parcel$Parcelable, identityMap$Parcelable);
    int n = parcel$Parcelable.readInt();
    // When n is negative the list stays null and the loop does not run; otherwise the ArrayList
    // starts with capacity n.
    List items$VSCommonItem = n < 0 ? null : new ArrayList(n);
    for (int i = 0; i < n; i++) {
      items$VSCommonItem.add(VSCommonItem$$Parcelable.read(parcel$Parcelable, identityMap$Parcelable));
    }
    arguments$Parcelable.items = items$VSCommonItem;
    arguments$Parcelable.currentIndex = parcel$Parcelable.readInt();
    return arguments$Parcelable;
  }

  @Override
  public WallpaperDetailMVP.Arguments getParcel() {
    return arguments;
  }
}
