package com.valredor.market.data;

import org.parceler.IdentityCollection;

/**
 * Creator for the Android Parcelable system; each unparcel starts a fresh identity map.
 */
public final class VSPage$$Parcelable$Creator$$1 implements android.os.Parcelable.Creator<VSPage$$Parcelable> {
    @Override public VSPage$$Parcelable createFromParcel(android.os.Parcel parcel) {
        return new VSPage$$Parcelable(VSPage$$Parcelable.read(parcel, new IdentityCollection()));
    }

    @Override public VSPage$$Parcelable[] newArray(int size) {
        return new VSPage$$Parcelable[size];
    }
}
