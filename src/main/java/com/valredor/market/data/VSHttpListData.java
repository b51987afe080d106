/*
 * Holds one page of a list response. parse reads a JSON string into msg, extra, the VSPage paging
 * state and a list of items converted to the configured item class, then stamps time. Instances
 * come from Builder, whose constructor requires an item class. copy merges another list into this
 * one, initData resets it, and hasMoreToLoad compares the current and next page numbers.
 * onJsonParsed hands the finished object to the optional PostHandler. Request and parse durations
 * are only stored through setters for callers to read back.
 */
package com.valredor.market.data;

import com.valredor.market.mvp.page.PageData;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VSHttpListData<T extends VSCommonItem> implements PageData {

    private final boolean DEBUG = false;

    private final String TAG = this.getClass().getSimpleName();

    /**
     * Class each JSON element is converted into. The Builder constructor requires it to be
     * non-null, but the no-arg constructor leaves it null.
     */
    private Class<T> mItemType;

    private PostHandler mPostHandler;

    public String msg;

    public long time;

    public VSPage page = new VSPage();

    public List<T> itemList = new ArrayList<T>();

    private long mRequestDuration;

    private long mRequestParseDuration;

    private long mParseDuration;

    public String extra;

    public VSHttpListData() {
    }

    /**
     * A page or item list set on the builder replaces the defaults only when non-null. A missing
     * item class throws only after the other fields are assigned.
     */
    public VSHttpListData(Builder builder) {
        this();
        this.mItemType = (Class<T>) builder.mItemType;
        this.mPostHandler = builder.mHandler;

        if (builder.mPage != null) {
            this.page = builder.mPage;
        }

        if (builder.mItems != null) {
            this.itemList = builder.mItems;
        }

        if (this.mItemType == null) {
            throw new NullPointerException("mItemType must not be null!");
        }
    }

    /**
     * Each element is converted and appended. An element that is not an object or fails to convert
     * is skipped silently, so the remaining elements still load.
     */
    private void parseDataArray(JSONArray array) {
        VSCommonItem item;
        for (int i = 0; i < array.length(); i++) {
            try {
                item = VSCommonItemConverter.parse(array.getJSONObject(i), mItemType);
                itemList.add((T) item);
            } catch (Exception e) {
            }
        }
    }

    /**
     * The cast to T is erased at runtime, so only the VSCommonItem cast is checked. A non-item
     * object throws ClassCastException.
     */
    public void appendItemData(int indexAt, Object object) {
        itemList.add(indexAt, (T) (VSCommonItem) object);
    }

    @Override
    public void copy(Object what) {
        if (what == null || !(what instanceof VSHttpListData)) {
            return;
        }
        // Scalar fields and paging values are overwritten, but items are appended to the current
        // list, so copying the same source twice duplicates them.
        PageData listData = (PageData) what;
        msg = listData.getMsg();
        time = listData.getTime();
        page.copy(listData.getVSPage());
        itemList.addAll((Collection<? extends T>) listData.getItemList());
        extra = listData.getExtra();
    }

    @Override
    public int getCurrentPage() {
        return page.page;
    }

    @Override
    public String getExtra() {
        return extra;
    }

    /**
     * Only a null list is caught here. An out-of-range position still throws
     * IndexOutOfBoundsException.
     */
    @Override
    public Object getItem(int position) {
        try {
            return itemList.get(position);
        } catch (NullPointerException e) {
            // NullPointError: attempt to invoke interface method 'java.lang.Object java.util.List.get(int)' on a null object reference
        }
        return null;
    }

    @Override
    public List<T> getItemList() {
        return itemList;
    }

    /**
     * The item's css field serves as its view type. Any failure, such as a bad position, a null
     * list or a null item, yields -99.
     */
    @Override
    public int getItemType(int position) {
        try {
            return itemList.get(position).css;
        } catch (Exception e) {
            return -99;
        }
    }

    @Override
    public int getListItemCount() {
        return itemList == null ? 0 : itemList.size();
    }

    @Override
    public String getMsg() {
        return msg;
    }

    public long getParseDuration() {
        return mParseDuration;
    }

    public PostHandler getPostHandler() {
        return mPostHandler;
    }

    public long getRequestDuration() {
        return mRequestDuration;
    }

    public long getRequestParseDuration() {
        return mRequestParseDuration;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public VSPage getVSPage() {
        return page;
    }

    /**
     * Example: page 2 with page_next 3 gives true. After initData both values are 1, so the result
     * is false until paging is parsed.
     */
    @Override
    public boolean hasMoreToLoad() {
        return itemList == null ? false : (page == null ? false : (page.page < page.page_next));
    }

    @Override
    public void initData() {
        msg = null;
        time = 0;
        page.initData();
        itemList.clear();
        extra = null;
    }

    @Override
    public void onDestroy() {
    }

    public void onFinishParse() {
    }

    /**
     * parse never calls this, so the caller must invoke it afterwards to run the PostHandler.
     */
    public void onJsonParsed() {
        if (mPostHandler != null) {
            mPostHandler.onPostHandle(this);
        }
    }

    /**
     * Accepts either {"data":{"paging", "extra_data", "data":[...]}} or {"data":[...]}. The nested
     * form starts a fresh item list, while the bare-array form appends to the existing one.
     */
    @DebugLog
    public void parse(String sjson) {
        long started = System.currentTimeMillis();
        try {
            JSONObject jsonObject = new JSONObject(sjson);

            if (jsonObject.has("msg")) {
                msg = jsonObject.getString("msg");
            }

            if (jsonObject.has("data")) {
                Object dataObject = jsonObject.get("data");
                if (dataObject instanceof JSONObject) {
                    JSONObject dataJSONObjct = jsonObject.getJSONObject("data");

                    if (dataJSONObjct.has("extra_data")) {
                        extra = dataJSONObjct.getString("extra_data");
                    }

                    if (dataJSONObjct.has("paging")) {
                        page.parse(dataJSONObjct.getJSONObject("paging"));
                    }
                    if (dataJSONObjct.has("data")) {
                        // Replacing the list drops any earlier items, including a list supplied
                        // through the builder.
                        itemList = new ArrayList<T>();
                        parseDataArray(dataJSONObjct.getJSONArray("data"));
                    }
                } else if (dataObject instanceof JSONArray) {
                    //此处 data 节点是个数组
                    parseDataArray((JSONArray) dataObject);
                }
            }

            //do others after json parse finished
            onFinishParse();

        } catch (Exception e) {
            // Malformed JSON stops parsing partway: fields set so far are kept and onFinishParse
            // is skipped. time is still stamped below either way.
            e.printStackTrace();
        }
        long parseDuration = System.currentTimeMillis() - started;
        this.time = System.currentTimeMillis();
    }

    @Override
    public void setParseDuration(long duration) {
        mParseDuration = duration;
    }

    @Override
    public void setRequestDuration(long duration) {
        mRequestDuration = duration;
    }

    @Override
    public void setRequestParseDuration(long duration) {
        mRequestParseDuration = duration;
    }

/**
 * build always creates a plain VSHttpListData. The generic return type only spares the caller a
 * cast.
 */
public static class Builder {
    protected PostHandler mHandler;

    protected Class<?> mItemType;

    protected VSPage mPage;

    protected List mItems;

    public <T extends VSHttpListData<?>> T  build() {
        return (T)new VSHttpListData(this);
    }

    /**
     * Must be called before build, or the constructor throws NullPointerException.
     */
    public Builder setItemClass(Class<?> itemType) {
        this.mItemType = itemType;
        return this;
    }

    public Builder setItems(List items) {
        this.mItems = items;
        return this;
    }

    public Builder setPage(VSPage page) {
        this.mPage = page;
        return this;
    }

    public Builder setPostHandler(PostHandler handler) {
        this.mHandler = handler;
        return this;
    }

}

/**
 * Receives the list when onJsonParsed runs.
 */
public interface PostHandler{
    void onPostHandle(VSHttpListData<?> result);
}
}
