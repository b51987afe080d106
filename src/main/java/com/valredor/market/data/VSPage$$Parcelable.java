package com.valredor.market.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class VSPage$$Parcelable
    implements Parcelable, ParcelWrapper<VSPage>
{

    private VSPage vSPage$$0;
    public static final VSPage$$Parcelable$Creator$$1 CREATOR = new VSPage$$Parcelable$Creator$$1();

    public VSPage$$Parcelable(VSPage vspage)
    {
        vSPage$$0 = vspage;
    }

    public int describeContents()
    {
        return 0;
    }

    public VSPage getParcel()
    {
        return vSPage$$0;
    }

    public void writeToParcel(Parcel parcel, int i)
    {
        write(vSPage$$0, parcel, i, new IdentityCollection());
    }

    /**
     * A page already written in this pass is stored only as its identity key, so shared references
     * survive. Otherwise the key is followed by seven ints.
     */
    public static void write(VSPage vspage, Parcel parcel, int i, IdentityCollection identityMap)
    {
        int j = identityMap.getKey(vspage);
        if(j != -1)
        {
            parcel.writeInt(j);
        } else
        {
            parcel.writeInt(identityMap.put(vspage));
            // This field order must match read exactly; changing one side corrupts every field
            // after it.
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
        int i;
        i = parcel.readInt();
        if(!identityMap.containsKey(i))
        {
            // The slot is reserved before the fields are read, so a reference back to an instance
            // still being built is detected as a loop below.
            int j = identityMap.reserve();
            vspage = new VSPage();
            identityMap.put(j, vspage);
            vspage.row_start = parcel.readInt();
            vspage.page_total = parcel.readInt();
            vspage.row_total = parcel.readInt();
            vspage.page = parcel.readInt();
            vspage.page_size = parcel.readInt();
            vspage.page_previous = parcel.readInt();
            vspage.page_next = parcel.readInt();
        }
        else if(identityMap.isReserved(i))
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        else
            vspage = (VSPage)identityMap.get(i);
        return vspage;
    }

}
