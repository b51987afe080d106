/*
 * Data model for one list entry. Each keyed field carries a FieldKey naming its JSON key and value
 * type, and VSCommonItemConverter reads these by reflection to fill an instance from JSON. The
 * class is marked for Parceler, so the keyed fields travel through VSCommonItem$$Parcelable while
 * columnSpan stays behind. columnSpan is what the list layout reads as the span size, and a
 * PostHandler such as DefaultPostHandler sets it after loading.
 */
package com.valredor.market.data;

import com.valredor.market.mvp.list.SpanSizeProvider;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcel;
import org.parceler.Transient;

@Parcel
public class VSCommonItem implements SpanSizeProvider {

    @VSCommonItem.FieldKey(key = "date")
    public String date;

    @VSCommonItem.FieldKey(key = "css", type = VSCommonItem.FieldKey.Type.Int)
    public int css;

    @VSCommonItem.FieldKey(key = "middle_picture")
    public String middlePicture;

    @VSCommonItem.FieldKey(key = "picture")
    public String picture;

    @VSCommonItem.FieldKey(key = "liked", type = VSCommonItem.FieldKey.Type.Int)
    public int liked;

    @VSCommonItem.FieldKey(key = "tags")
    public String tags;

    @VSCommonItem.FieldKey(key = "authorization") // 认证
    public String authorization;

    @VSCommonItem.FieldKey(key = "title")
    public String pictureTitle;

    @VSCommonItem.FieldKey(key = "subtitle")
    public String subTitle;

    @VSCommonItem.FieldKey(key = "large_picture")
    public String largePicture;

    @VSCommonItem.FieldKey(key = "name")
    public String authorName;

    @VSCommonItem.FieldKey(key = "jump_css", type = VSCommonItem.FieldKey.Type.Int)
    public int jumpCss;

    @VSCommonItem.FieldKey(key = "icon")
    public String authorIcon;

    @VSCommonItem.FieldKey(key = "id")
    public String id;

    @VSCommonItem.FieldKey(key = "account")
    public String account;

    @Transient // column span used by the list layout; not parcelled.
    public int columnSpan = 1;

    /**
     * Uses the same keys as the FieldKey annotations, so the output can be fed back into
     * VSCommonItemConverter.parse. On a JSONException the trace is printed and whatever was
     * already added is still returned as text.
     */
    public String dump() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("css", css);
            json.put("jump_css", jumpCss);
            json.put("picture", picture);
            json.put("title", pictureTitle);
            json.put("middle_picture", middlePicture);
            json.put("large_picture", largePicture);
            json.put("icon", authorIcon);
            json.put("name", authorName);
            json.put("account", account);
            json.put("subtitle", subTitle);
            json.put("authorization", authorization);
            json.put("tags", tags);
            json.put("liked", liked);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public int getSpanSize() {
        return columnSpan;
    }

    /**
     * Runtime retention is required because the converter reads the annotation through reflection.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.FIELD})
    public @interface FieldKey {

        // May hold several JSON keys separated by commas; each of them maps to this field.
        String key() default "";

        // Chooses how the converter parses the raw string. Array marks fields that take JSON
        // arrays.
        Type type() default Type.String;

        enum Type {
            Long,
            Int,
            Bool,
            String,
            Float,
            Double,
            Array,
        }

    }

}
