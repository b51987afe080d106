/*
 * Builds VSCommonItem objects or subclasses from JSON by reflection. parse gathers the
 * FieldKey-annotated fields of the class and its superclasses into a key map, then walks the JSON
 * keys. Scalar values go through convertStringToValue. Array elements go through
 * convertComponentTypeToValue, or through a recursive parse when the element is an object.
 * convertBase64ToItem first decodes Base64 into JSON text. A failure on one key is printed and
 * that key is skipped, so the result may be only partly filled.
 */
package com.valredor.market.data;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Base64;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VSCommonItemConverter {

    private static final String TAG = VSCommonItemConverter.class.getSimpleName();

    private static final boolean DEBUG = false;

    public static <Item extends VSCommonItem> Item convertBase64ToItem(String base64String, Class<Item> itemClass) {
        Item item = null;
        // Empty or null input returns null without decoding, and a JSON parse error also ends with
        // null.
        if (!TextUtils.isEmpty(base64String)) {
            // The decoded bytes become a String using the platform default charset.
            base64String = new String(Base64.decode(base64String.getBytes(), Base64.DEFAULT));
            try {
                JSONObject jsonObject = new JSONObject(base64String);
                item = parse(jsonObject, itemClass);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return item;
    }
    /**
     * Converts one array element string to a String, int, long, boolean or float component. Any
     * other class gives null. Parse errors are rethrown unchecked, for example int.class with "12"
     * gives 12 while "x" throws.
     */
    public static Object convertComponentTypeToValue(Class<?> clazz, String source) {
        Object result = source;
        try {
            if (clazz == String.class) {
                result = source;
            } else if (clazz == int.class) {
                result = Integer.parseInt(source);
            } else if (clazz == long.class) {
                result = Long.parseLong(source);
            } else if (clazz == boolean.class) {
                result = Boolean.parseBoolean(source);
            } else if (clazz == float.class) {
                result = Float.parseFloat(source);
            } else {
                result = null;
                source = null;
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        return result;
    }

    /**
     * Returns null for empty values and for fields with no annotation, and parse takes null to
     * mean leave the field unchanged. Int and Long fall back to floating-point parsing, so "3.7"
     * becomes 3 for Int. Bool uses parseBoolean, so any text other than "true" in any case gives
     * false. Double and Array fall to the default branch and give null. The do/while(false) lets
     * break jump straight to the final return.
     */
    public static Object convertStringToValue(VSCommonItem.FieldKey key, String value) {
        do {
            if (TextUtils.isEmpty(value)) {
                value = null;
                break;
            }

            if (key != null) {
                try {
                    VSCommonItem.FieldKey.Type type = key.type();
                    switch (type) {
                        case Bool:
                            return Boolean.parseBoolean(value);

                        case Int:
                            try {
                                return Integer.parseInt(value);
                            } catch (Exception e) {
                                return (int)Float.parseFloat(value);
                            }

                        case Long:
                            try {
                                return Long.parseLong(value);
                            } catch (Exception e) {
                                return (long)Double.parseDouble(value);
                            }

                        case Float:
                            return Float.parseFloat(value);
                        case String:
                            return value;
                        default:
                            value = null;
                            break;
                    }
                } catch (Exception e) {
                    // Reports the JSON key in the message. parse catches this and skips the key.
                    throw new RuntimeException(key.key() + ", value: " + value + " couldn't be converted!");
                }
            } else {
                value = null;
            }
        } while (false);

        return value;
    }

    public static <Item extends VSCommonItem> Item parse(JSONObject jsonObject, Class<Item> clazz) {
        Item instance;
        try {
            // Needs an accessible no-argument constructor; failures are rethrown unchecked.
            instance = clazz.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }

        ArrayMap<String, Field> keyToMemberMap = new ArrayMap<>();
        Class<? super Item> tempClass = clazz;
        // Subclass fields are registered first, and putField skips a key string it already holds,
        // so for a plain single key a subclass field wins over a superclass field.
        while (tempClass != null) {
            putField(tempClass, keyToMemberMap);
            tempClass = (Class<? super Item>) tempClass.getSuperclass();
        }

        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                Object value = jsonObject.get(key);
                if (value instanceof JSONArray) {
                    JSONArray array = (JSONArray)value;
                    Field memberField = keyToMemberMap.get(key);
                    if (memberField != null) {
                        VSCommonItem.FieldKey annotation = memberField.getAnnotation(VSCommonItem.FieldKey.class);
                        // Arrays are assigned only to fields typed Array, and such a field must
                        // have an array type so that getComponentType is not null.
                        if (annotation.type() == VSCommonItem.FieldKey.Type.Array) {
                            Class<?> memberType = memberField.getType();
                            Class<?> componentType = memberType.getComponentType();
                            Object multiValues = Array.newInstance(componentType, array.length());
                            for (int i = 0; i < array.length(); i++) {
                                // Elements that are neither primitive nor String are read as JSON
                                // objects and parsed recursively with the component class.
                                if (!componentType.isPrimitive() && componentType != String.class) {
                                    Object element = parse(array.getJSONObject(i), (Class<Item>)componentType);
                                    Array.set(multiValues, i, element);
                                } else {
                                    String jsonElementValue = array.get(i).toString();
                                    Array.set(multiValues, i, convertComponentTypeToValue(componentType, jsonElementValue));
                                }
                                // Runs after each element, so the field ends up holding the full
                                // array. An empty JSON array never enters the loop and leaves the
                                // field unset.
                                memberField.set(instance, multiValues);
                            }
                        }
                    }
                } else {
                    Field memberField = keyToMemberMap.get(key);
                    // A JSON null leaves the field at its default. Other values go through their
                    // string form, so numbers and booleans are parsed again according to the
                    // annotation type.
                    if (memberField != null && value != JSONObject.NULL) {
                        Object memberValue = convertStringToValue(memberField.getAnnotation(VSCommonItem.FieldKey.class), value.toString());
                        // A null result, such as from an empty string, Double or Array, leaves the
                        // field's current value in place.
                        if (memberValue != null) {
                            memberField.set(instance, memberValue);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    /**
     * Registers only the fields declared directly on tempClass. A key of "a,b" maps both "a" and
     * "b" to the same field, and an unannotated field is ignored.
     */
    private static void putField(Class<?> tempClass, ArrayMap<String, Field> keyToFieldMap) {
        Field[] children = tempClass.getDeclaredFields();
        for (Field child : children) {
            VSCommonItem.FieldKey annotation = child.getAnnotation(VSCommonItem.FieldKey.class);
            if (annotation == null) {
                continue;
            }

            String keys = annotation.key();
            if (keyToFieldMap.containsKey(keys)) {
                continue;
            }

            String[] keyArray = keys.split(",");
            if (keyArray != null) {
                for (String key : keyArray) {
                    keyToFieldMap.put(key, child);
                }
            } else {
                keyToFieldMap.put(keys, child);
            }
        }
    }
}
