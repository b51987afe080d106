/*
 * Moves a VSCommonItem into an Android Parcel and back, one field at a time in a fixed order.
 * write and read must list the same fields in the same order and with the same types, or every
 * later field is misread. An IdentityCollection gives each instance an integer identity, so an
 * instance seen again is encoded as that integer alone. columnSpan is not carried, so it returns
 * to its default of 1 after unparcelling.
 */
package com.valredor.market.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class VSCommonItem$$Parcelable implements Parcelable, ParcelWrapper<VSCommonItem> {

	private VSCommonItem item;

	public VSCommonItem$$Parcelable(VSCommonItem item) {
		this.item = item;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		write(this.item, parcel, flags, new IdentityCollection());
	}

	public static void write(VSCommonItem item, Parcel parcel, int flags, IdentityCollection identityMap) {
		int identity = identityMap.getKey(item);
		// This instance was already written in this pass, so only its identity goes out and the
		// reader resolves it back to the same object.
		if(identity != -1) {
			parcel.writeInt(identity);
		} else {
			// put returns the new identity. It is written ahead of the fields so read can register
			// the object before filling it.
			parcel.writeInt(identityMap.put(item));
			parcel.writeString(item.date);
			parcel.writeInt(item.css);
			parcel.writeString(item.middlePicture);
			parcel.writeString(item.picture);
			parcel.writeInt(item.liked);
			parcel.writeString(item.tags);
			parcel.writeString(item.authorization);
			parcel.writeString(item.pictureTitle);
			parcel.writeString(item.subTitle);
			parcel.writeString(item.largePicture);
			parcel.writeString(item.authorName);
			parcel.writeInt(item.jumpCss);
			parcel.writeString(item.authorIcon);
			parcel.writeString(item.id);
			parcel.writeString(item.account);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public VSCommonItem getParcel() {
		return this.item;
	}

	public static final VSCommonItem$$Parcelable.VSCommonItemParcelableCreator CREATOR = new VSCommonItem$$Parcelable.VSCommonItemParcelableCreator();

	public static VSCommonItem read(Parcel parcel, IdentityCollection identityMap) {
		VSCommonItem item;

		int identity = parcel.readInt();
		if(identityMap.containsKey(identity)) {
			// A reserved identity belongs to an object still being built higher up in this same
			// read, which is a loop that cannot be resolved.
			if(identityMap.isReserved(identity)) {
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			item = (VSCommonItem)identityMap.get(identity);
		} else {
			// The new object is registered before its fields are read, so any later reference to
			// this identity resolves to it.
			int newIdentity = identityMap.reserve();
			item = new VSCommonItem();
			identityMap.put(newIdentity, item);
			item.date = parcel.readString();
			item.css = parcel.readInt();
			item.middlePicture = parcel.readString();
			item.picture = parcel.readString();
			item.liked = parcel.readInt();
			item.tags = parcel.readString();
			item.authorization = parcel.readString();
			item.pictureTitle = parcel.readString();
			item.subTitle = parcel.readString();
			item.largePicture = parcel.readString();
			item.authorName = parcel.readString();
			item.jumpCss = parcel.readInt();
			item.authorIcon = parcel.readString();
			item.id = parcel.readString();
			item.account = parcel.readString();
		}
		return item;
	}

	public static final class VSCommonItemParcelableCreator implements Parcelable.Creator<VSCommonItem$$Parcelable> {
		@Override
		public VSCommonItem$$Parcelable createFromParcel(Parcel parcel) {
			// Each top-level unparcel starts a fresh identity map, which matches the fresh map
			// used in writeToParcel.
			return new VSCommonItem$$Parcelable(VSCommonItem$$Parcelable.read(parcel, new IdentityCollection()));
		}

		@Override
		public VSCommonItem$$Parcelable[] newArray(int size) {
			return new VSCommonItem$$Parcelable[size];
		}
	}

}
