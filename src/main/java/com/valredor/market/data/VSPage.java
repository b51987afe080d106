/*
 * Paging state parsed from a JSON "paging" object, with every field defaulting to 1. The @Parcel
 * annotation lets the Parceler-generated VSPage$$Parcelable wrapper carry it across Android
 * parcels.
 */
package com.valredor.market.data;

import org.json.JSONObject;
import org.parceler.Parcel;

@Parcel
public class VSPage {

    public int page;
    public int page_next;
    public int page_previous;
    public int page_size;
    public int page_total;
    public int row_start;
    public int row_total;

    public VSPage() {
        // Starting at 1 means absent paging keys read as page 1 of 1. page equals page_next, so no
        // further page is implied.
        initData();
    }

    /**
     * Copies values rather than sharing the instance, so later changes to the source don't leak
     * in.
     */
    public void copy(VSPage vspage) {
        row_total = vspage.row_total;
        row_start = vspage.row_start;
        page_size = vspage.page_size;
        page_total = vspage.page_total;
        page_previous = vspage.page_previous;
        page = vspage.page;
        page_next = vspage.page_next;
    }

    public void initData() {
        row_total = 1;
        row_start = 1;
        page_size = 1;
        page_total = 1;
        page_previous = 1;
        page = 1;
        page_next = 1;
    }

    /**
     * Only keys that are present overwrite fields. If a value isn't an integer, getInt throws
     * inside the try: fields parsed before it stay updated and the later ones keep their old
     * values.
     */
    public void parse(JSONObject jsonObject) {
        try {
            if (jsonObject.has("row_total")) {
                row_total = jsonObject.getInt("row_total");
            }

            if (jsonObject.has("row_start")) {
                row_start = jsonObject.getInt("row_start");
            }

            if (jsonObject.has("page_size")) {
                page_size = jsonObject.getInt("page_size");
            }

            if (jsonObject.has("page_total")) {
                page_total = jsonObject.getInt("page_total");
            }

            if (jsonObject.has("page_previous")) {
                page_previous = jsonObject.getInt("page_previous");
            }

            if (jsonObject.has("page")) {
                page = jsonObject.getInt("page");
            }

            if (jsonObject.has("page_next")) {
                page_next = jsonObject.getInt("page_next");
            }
        } catch (Exception e) {

        }
    }
}
