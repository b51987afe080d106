package com.valredor.market.preference;

import android.content.Context;

import com.valredor.market.util.PrefHelper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;

/**
 * Preference keys are the names of annotated fields below; each field's value must equal its own
 * name, because get() finds the default by looking up the field named by the key.
 */
public class VSPref {

    @Pref(boolValue = true, type = Pref.Type.Bool)
    public static final String FIRST_DOWNLOAD_WALLPAPER = "FIRST_DOWNLOAD_WALLPAPER";

    @Pref(boolValue = true, type = Pref.Type.Bool)
    public static final String FIRST_JUMP_TO_WALLPAPER_DETAIL_ACTIVITY = "FIRST_JUMP_TO_WALLPAPER_DETAIL_ACTIVITY";

    @Pref(boolValue = true, type = Pref.Type.Bool)
    public static final String FIRST_JUMP_TO_HOME_ACTIVITY = "FIRST_JUMP_TO_HOME_ACTIVITY";

    @Pref(boolValue = true, type = Pref.Type.Bool)
    public static final String FIRST_TIME_TO_SHOW_SPLASH = "FIRST_TIME_TO_SHOW_SPLASH";

    @Pref(intValue = 0, type = Pref.Type.Int)
    public static final String LAYOUT_TYPE = "LAYOUT_TYPE";

    @Pref(longValue = -1, type = Pref.Type.Long)
    public static final String LAST_GP_RATING_SHOW_TIME = "LAST_GP_RATING_SHOW_TIME";

    @Pref(longValue = -1, type = Pref.Type.Long)
    public static final String LAST_NOTIFICATION_SHOW_TIME = "LAST_NOTIFICATION_SHOW_TIME";

    @Pref(longValue = -1, type = Pref.Type.Long)
    public static final String LAST_UPGRADE_SHOW_TIME = "LAST_UPGRADE_SHOW_TIME";

    @Pref(longValue = 0L, type = Pref.Type.Long)
    public static final String LAST_USE_APP_TIME = "LAST_USE_APP_TIME";

    @Pref(boolValue = true, type = Pref.Type.Bool)
    public static final String SHORTCUT = "SHORTCUT";

    public static final int LAYOUT_ONE_COLUMN = 0;
    public static final int LAYOUT_TWO_COLUMN = 1;
    public static final int STATE_ON = 1;
    public static final int STATE_OFF = 2;

    /**
     * Creates default value int.
     *
     * @param selection the selection
     * @return the int
     */
    // 定义默认值时设置此位为0
    public static int createDefaultValue(int selection) {
        // Low four bits hold the selection; bit 4 stays clear so the stored value reads as a
        // default. Example: 0x13 gives 0x3.
        int module = 0xf;
        return (module & selection);
    }

    /**
     * Creates user value int.
     *
     * @param selection the selection
     * @return the int
     */
    // 用户设置值时,将此位设置成1,与默认值做区别
    public static int createUserValue(int selection) {
        int module = 0xf;
        // Keeps the low four bits and sets bit 4 to mark a user choice. Example: STATE_OFF (2)
        // gives 0x12, i.e. 18.
        return (module & selection | 0x10);

    }

    /**
     * Gets boolean.
     *
     * @param context the context
     * @param key     the key
     * @return the boolean
     */
    public static boolean getBoolean(Context context, String key) {
        // A Bool key is read directly; any other key is treated as a packed int, and only
        // selection 1 (STATE_ON) counts as true.
        boolean res = false;
        Object value = get(context, key);
        if (value instanceof Boolean) {
            res = (Boolean) value;
        } else {
            // STATE_OFF (2) and an unset default of 0 both read as false here.
            if (getSelection(getInt(context, key)) == STATE_ON) {
                res = true;
            } else {
                res = false;
            }
        }
        return res;
    }

    /**
     * Gets float.
     *
     * @param context the context
     * @param key     the key
     * @return the float
     */
    public static float getFloat(Context context, String key) {
        // Unboxing cast: it throws if the key's declared type differs or if get() returned null,
        // and no key maps to Float in get().
        return (float) get(context, key);
    }

    /**
     * Gets int.
     *
     * @param context the context
     * @param key     the key
     * @return the int
     */
    public static int getInt(Context context, String key) {
        // Throws on a Bool, Long or String key, or on an unknown key where get() returns null.
        return (int) get(context, key);
    }

    /**
     * Gets long.
     *
     * @param context the context
     * @param key     the key
     * @return the long
     */
    public static long getLong(Context context, String key) {
        // Needs a Long-typed key; an Integer value would fail this cast rather than widen.
        return (long) get(context, key);
    }

    /**
     * Gets selection.
     *
     * @param value the value
     * @return the selection
     */
    public static int getSelection(int value) {
        // Drops the user flag bit. Example: 0x11 gives 1.
        int module = 0xf;
        return (module & value);
    }

    /**
     * Gets string.
     *
     * @param context the context
     * @param key     the key
     * @return the string
     */
    public static String getString(Context context, String key) {
        return (String) get(context, key);
    }

    /**
     * Is default boolean.
     *
     * @param value the value
     * @return the boolean
     */
    //true代表默认值
    public static boolean isDefault(int value) {
        // Looks at bits 4 to 7; any value made by createUserValue has bit 4 set, so it reports
        // false.
        return (((value >> 4) & 0xf) == 0);
    }

    /**
     * Set user value.
     *
     * @param context   the context
     * @param isChecked the is checked
     * @param key       the key
     */
    public static void setUserValue(Context context, boolean isChecked, String key) {
        if (isChecked) {
            set(context, key, createUserValue(STATE_ON));
        } else {
            set(context, key, createUserValue(STATE_OFF));
        }
    }

    private static Object get(Context context, String key) {
        try {
            Field f = VSPref.class.getField(key);
            Pref p = f.getAnnotation(Pref.class);
            if (p != null) {
                Pref.Type type = p.type();
                switch (type) {
                    case Bool:
                        return PrefHelper.getBoolean(context, key, p.boolValue());
                    case Int:
                        return PrefHelper.getInt(context, key, p.intValue());
                    case Long:
                        return PrefHelper.getLong(context, key, p.longValue());
                    case String:
                        return PrefHelper.getString(context, key, p.StringValue());
                    default:
                        return null;
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Types other than these five are silently ignored; a null value writes nothing.
     */
    public static void set(Context context, String key, Object value) {
        if (value instanceof Integer) {
            PrefHelper.putInt(context, key, (Integer) value);
        } else if (value instanceof Boolean) {
            PrefHelper.putBoolean(context, key, (Boolean) value);
        } else if (value instanceof String) {
            PrefHelper.putString(context, key, (String) value);
        } else if (value instanceof Long) {
            PrefHelper.putLong(context, key, (Long) value);
        } else if (value instanceof Float) {
            PrefHelper.putFloat(context, key, (Float) value);
        }
    }

    //需要被程序使用的一种注解类型
    @Retention(RetentionPolicy.RUNTIME)
    // 声明为成员类型
    @Target({ElementType.FIELD})
    public @interface Pref {
        // floatValue is never read by get(); only the attribute matching type() is used as the
        // default.
        float floatValue() default 0;
        int intValue() default 0;
        boolean boolValue() default false;
        long longValue() default 0;
        String StringValue() default "";
        Type type() default Type.Int;

        enum Type {
            Long, Int, Bool, String, Float
        }
    }
}
