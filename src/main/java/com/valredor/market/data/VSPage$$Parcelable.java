/*
 * Wraps a VSPage for Android parceling. write emits an identity number and, the first time an
 * instance is seen, its seven int fields. read consumes the same sequence in the same order and
 * returns an already-built instance when it sees a known identity. The IdentityCollection keeps
 * one shared VSPage as a single object within a parcel.
 */
package com.valredor.market.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class VSPage$$Parcelable
    implements Parcelable, ParcelWrapper<VSPage>
{

    private VSPage page;
    public static final Creator$$1 CREATOR = new Creator$$1();

    public VSPage$$Parcelable(VSPage vspage)
    {
        page = vspage;
    }

    public int describeContents()
    {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public VSPage getParcel()
    {
        return page;
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        write(page, parcel, flags, new IdentityCollection());
    }

    public static void write(VSPage vspage, Parcel parcel, int flags, IdentityCollection identityMap)
    {
        // getKey returns -1 for an instance not yet written. A known instance is written only as
        // its identity number, a back reference.
        int identity = identityMap.getKey(vspage);
        if(identity != -1)
        {
            parcel.writeInt(identity);
        } else
        {
            parcel.writeInt(identityMap.put(vspage));
            // The field order here must match read exactly, since the parcel carries no field
            // names.
            parcel.writeInt(vspage.row_start);
            parcel.writeInt(vspage.page_total);
            parcel.writeInt(vspage.row_total);
            parcel.writeInt(vspage.page);
            parcel.writeInt(vspage.page_size);
            parcel.writeInt(vspage.page_previous);
            parcel.writeInt(vspage.page_next);
        }
    }

    public static VSPage read(Parcel parcel, IdentityCollection identityMap)
    {
        VSPage vspage;
        int identity;
        identity = parcel.readInt();
        if(!identityMap.containsKey(identity))
        {
            // The slot is reserved and filled before the fields are read. An identity that is
            // still only reserved when met again signals a cycle, which the branch below rejects.
            int newIdentity = identityMap.reserve();
            vspage = new VSPage();
            identityMap.put(newIdentity, vspage);
            vspage.row_start = parcel.readInt();
            vspage.page_total = parcel.readInt();
            vspage.row_total = parcel.readInt();
            vspage.page = parcel.readInt();
            vspage.page_size = parcel.readInt();
            vspage.page_previous = parcel.readInt();
            vspage.page_next = parcel.readInt();
        }
        else if(identityMap.isReserved(identity))
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        else
            vspage = (VSPage)identityMap.get(identity);
        return vspage;
    }

    public static final class Creator$$1 implements android.os.Parcelable.Creator<VSPage$$Parcelable> {
        @Override public VSPage$$Parcelable createFromParcel(android.os.Parcel parcel) {
            // Each top-level read starts with an empty IdentityCollection, so back references
            // resolve only within one parcel.
            return new VSPage$$Parcelable(VSPage$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override public VSPage$$Parcelable[] newArray(int size) {
            return new VSPage$$Parcelable[size];
        }
    }

}
