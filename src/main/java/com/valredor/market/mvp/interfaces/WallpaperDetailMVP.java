/*
 * Holds the values passed to the wallpaper detail screen: a list of items, the index to start at,
 * and an optional page reference built from a url and a VSPage. Both classes carry @Parcel so the
 * parcelable helpers beside them can write and rebuild them.
 */
package com.valredor.market.mvp.interfaces;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.valredor.market.data.VSCommonItem;
import com.valredor.market.data.VSPage;

import java.util.List;

import org.parceler.Parcel;

public interface WallpaperDetailMVP {

    @Parcel
    public static class Arguments<T extends VSCommonItem> {
        public List<T> items = null;

        @Nullable
        public PageArgument pageArgument = null;

        public int currentIndex;

        /**
         * items must not be null; currentIndex is stored without any range check against items.
         */
        public Arguments(List<T> items, int currentIndex, PageArgument pageArgument) {
            if (items == null) {
                throw new NullPointerException();
            }
            this.items = items;
            this.currentIndex = currentIndex;
            this.pageArgument = pageArgument;
        }

        /**
         * The parcel reader uses this no-argument form and then fills the fields one by one.
         */
        public Arguments() {
        }
    }


    @Parcel
    public static class PageArgument {
        public String url;
        public VSPage page;


        public PageArgument(@NonNull String url, @NonNull VSPage page) {
            // Both values are checked at run time; a null url or page throws NullPointerException.
            if (url == null || page == null) {
                throw new NullPointerException();
            }
            this.url = url;
            this.page = page;
        }

        public PageArgument() {
        }
    }

}
