/*
 * Wraps one private preferences file holding all SDK data. put and get store primitive types
 * directly; any other object is saved as JSON built by reflection over its instance fields
 * (toJson/fromJson), recursing into nested objects. Three login histories are JSON arrays kept
 * newest first, with one entry per account or phone. A string set records accounts whose binding
 * has been checked. Crash data is written synchronously so it survives the process ending. Every
 * accessor goes through sp with the application context, so any Context can be passed.
 */
package com.peltetra.means;

import android.content.Context;
import android.content.SharedPreferences;

import com.peltetra.msdk.api.UserInfoBean;
import com.peltetra.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * SDK 的本地存储（SharedPreferences）。对象以 JSON 保存（按字段名）。
 */
public class SPUtils {
    private static final String FILE_NAME = "ry_sdk_data";
    private static final String KEY_USER_LIST = "ry_user_list";
    private static final String KEY_PHONE_LIST = "ry_phone_list";
    private static final String KEY_ACCOUNT_TOKEN_LIST = "ry_account_token_list";
    private static final String KEY_CHECK_BANDING = "ry_check_banding";
    private static final String KEY_SDK_ERROR = "ry_sdk_error";

    /**
     * getSharedPreferences returns the same cached instance for this file name each time.
     */
    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        // A null value removes the key, so a later get returns the default.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type is saved as the JSON text of its fields. If reflection fails, the
            // method returns before apply, so nothing is written.
            try {
                editor.putString(key, toJson(value).toString());
            } catch (Exception e) {
                LogUtil.e("SPUtils", "put " + key + " " + e);
                return;
            }
        }
        // apply writes to disk asynchronously, but reads in this process see the new value at
        // once.
        editor.apply();
    }

    /**
     * 取值，类型与默认值相同；没有保存过或类型不同时返回默认值。
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = sp(context);
        // A missing key returns the default as given, including a null default.
        if (!sp.contains(key)) {
            return defaultObject;
        }
        try {
            // The branch is chosen by the default's type, not by the stored type. Example: after
            // put(k, 5), get(k, "") throws ClassCastException inside, so "" is returned.
            if (defaultObject instanceof String) {
                return sp.getString(key, (String) defaultObject);
            } else if (defaultObject instanceof Integer) {
                return sp.getInt(key, (Integer) defaultObject);
            } else if (defaultObject instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) defaultObject);
            } else if (defaultObject instanceof Long) {
                return sp.getLong(key, (Long) defaultObject);
            } else if (defaultObject instanceof Float) {
                return sp.getFloat(key, (Float) defaultObject);
            }
            // A null default, or one of another type, returns the raw stored value. An object
            // saved by put therefore comes back as its JSON string.
            return sp.getAll().get(key);
        } catch (ClassCastException e) {
            return defaultObject;
        }
    }

    /**
     * 取出以 JSON 保存的对象，没有时返回 null。
     */
    public static <T> T get(Context context, String key, Class<T> cls) {
        try {
            String json = sp(context).getString(key, null);
            // outer is null because the top-level object has no enclosing instance.
            return json == null ? null : fromJson(new JSONObject(json), cls, null);
        } catch (Exception e) {
            // A parse failure or a class without a usable constructor gives null.
            LogUtil.e("SPUtils", "get " + key + " " + e);
            return null;
        }
    }

    public static List<UserInfoBean> getUserToList(Context context) {
        return getList(context, KEY_USER_LIST);
    }

    public static List<UserInfoBean> getPhoneFromList(Context context) {
        return getList(context, KEY_PHONE_LIST);
    }

    public static List<UserInfoBean> getAccountTokenToList(Context context) {
        return getList(context, KEY_ACCOUNT_TOKEN_LIST);
    }

    /**
     * 保存账号密码登录，最新的在最前；savePassword 为 false 时不保存密码。
     */
    public static void putUserToList(Context context, String account, String password, boolean savePassword) {
        // When savePassword is false, upwd is stored as "". Phone and token are always blank in
        // this list.
        putToList(context, KEY_USER_LIST, "account", account, savePassword ? password : "", "", "");
    }

    public static void putPhoneToList(Context context, String phone, String token) {
        // Entries in this list are unique by phone number.
        putToList(context, KEY_PHONE_LIST, "phone", "", "", phone, token);
    }

    public static void putAccountTokenToList(Context context, String accountName, String token) {
        // This list is separate from the one putUserToList writes, even though both are unique by
        // account.
        putToList(context, KEY_ACCOUNT_TOKEN_LIST, "account", accountName, "", "", token);
    }

    public static boolean isCheckBanding(Context context, String account) {
        return sp(context).getStringSet(KEY_CHECK_BANDING, new HashSet<String>()).contains(account);
    }

    public static void saveCheckBanding(Context context, String account) {
        // The set is copied first, because SharedPreferences does not allow editing the instance
        // that getStringSet returns.
        Set<String> accounts = new HashSet<>(sp(context).getStringSet(KEY_CHECK_BANDING, new HashSet<String>()));
        accounts.add(account);
        sp(context).edit().putStringSet(KEY_CHECK_BANDING, accounts).apply();
    }

    /**
     * 保存崩溃信息，进程随后结束，所以同步写入。
     */
    public static void saveSdkError(Context context, HashMap<String, String> error) {
        // Entries with a null key or value are skipped, and the new record replaces any earlier
        // one.
        JSONObject json = new JSONObject();
        for (Map.Entry<String, String> entry : error.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                try {
                    json.put(entry.getKey(), entry.getValue());
                } catch (JSONException ignored) {
                }
            }
        }
        // commit blocks until the data is on disk; an apply could be lost when the process dies
        // right after.
        sp(context).edit().putString(KEY_SDK_ERROR, json.toString()).commit();
    }

    public static HashMap<String, String> getSdkError(Context context) {
        String json = sp(context).getString(KEY_SDK_ERROR, null);
        if (json == null) {
            return null;
        }
        HashMap<String, String> error = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                error.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            // Stored text that cannot be parsed gives null, the same as having no record. Every
            // value is read back as a string.
            return null;
        }
        return error;
    }

    public static void clearSdkError(Context context) {
        sp(context).edit().remove(KEY_SDK_ERROR).apply();
    }

    private static List<UserInfoBean> getList(Context context, String key) {
        List<UserInfoBean> list = new ArrayList<>();
        try {
            // A missing key parses "[]", giving an empty list. If parsing fails partway, the items
            // read before the failure are kept, and fields missing from an item become "".
            JSONArray array = new JSONArray(sp(context).getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                list.add(new UserInfoBean(o.optString("account"), o.optString("upwd"), o.optString("phone"),
                        o.optString("token"), o.optString("loginTime")));
            }
        } catch (JSONException e) {
            LogUtil.e("SPUtils", "getList " + key + " " + e);
        }
        return list;
    }

    /** 同一账号（或手机号）只留一条，新的一条放到最前。 */
    private static void putToList(Context context, String key, String uniqueField, String account, String upwd, String phone, String token) {
        try {
            JSONObject item = new JSONObject();
            item.put("account", account == null ? "" : account);
            item.put("upwd", upwd == null ? "" : upwd);
            item.put("phone", phone == null ? "" : phone);
            item.put("token", token == null ? "" : token);
            // loginTime holds epoch milliseconds as a string.
            item.put("loginTime", String.valueOf(System.currentTimeMillis()));
            JSONArray old = new JSONArray(sp(context).getString(key, "[]"));
            JSONArray array = new JSONArray();
            array.put(item);
            for (int i = 0; i < old.length(); i++) {
                JSONObject o = old.getJSONObject(i);
                // Example: the list [A, B] with A saved again becomes [A(new), B], because the old
                // A matches on uniqueField and is dropped. Only that one field is compared.
                if (!o.optString(uniqueField).equals(item.optString(uniqueField))) {
                    array.put(o);
                }
            }
            sp(context).edit().putString(key, array.toString()).apply();
        } catch (JSONException e) {
            LogUtil.e("SPUtils", "putToList " + key + " " + e);
        }
    }

    private static List<Field> fields(Class<?> cls) {
        List<Field> fields = new ArrayList<>();
        // Walks up the superclasses until Object, so inherited fields are included, with subclass
        // fields listed first.
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                // Skipping synthetic fields leaves out an inner class's hidden reference to its
                // enclosing object, so serialization does not recurse outward. Static and
                // transient fields are left out too.
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()) {
                    // This lets private fields be read and written.
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    private static JSONObject toJson(Object object) throws Exception {
        JSONObject json = new JSONObject();
        for (Field f : fields(object.getClass())) {
            Object value = f.get(object);
            // putOpt leaves null fields out of the JSON, so fromJson keeps the field's value from
            // the constructor.
            if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
                json.putOpt(f.getName(), value);
            } else if (value instanceof Character) {
                // A char is stored as a one-character string, and fromJson reads it back with
                // charAt(0).
                json.put(f.getName(), value.toString());
            } else {
                // Every other value, arrays and collections included, is written as a nested
                // object built from its own fields.
                json.put(f.getName(), toJson(value));
            }
        }
        return json;
    }

    private static <T> T fromJson(JSONObject json, Class<T> cls, Object outer) throws Exception {
        T object;
        // A non-static inner class needs its enclosing instance as the hidden constructor
        // argument. For a nested field, outer is the object currently being filled.
        if (cls.isMemberClass() && !Modifier.isStatic(cls.getModifiers())) {
            Constructor<T> c = cls.getDeclaredConstructor(cls.getEnclosingClass());
            c.setAccessible(true);
            object = c.newInstance(outer);
        } else {
            // A no-argument constructor of any visibility is required. Without one, the exception
            // propagates up to the caller.
            Constructor<T> c = cls.getDeclaredConstructor();
            c.setAccessible(true);
            object = c.newInstance();
        }
        for (Field f : fields(cls)) {
            String name = f.getName();
            // Fields that are absent or JSON null keep the value the constructor gave them.
            if (!json.has(name) || json.isNull(name)) {
                continue;
            }
            Class<?> type = f.getType();
            if (type == String.class) {
                f.set(object, json.getString(name));
            } else if (type == int.class || type == Integer.class) {
                f.set(object, json.getInt(name));
            } else if (type == long.class || type == Long.class) {
                f.set(object, json.getLong(name));
            } else if (type == boolean.class || type == Boolean.class) {
                f.set(object, json.getBoolean(name));
            } else if (type == double.class || type == Double.class) {
                f.set(object, json.getDouble(name));
            } else if (type == float.class || type == Float.class) {
                // The value is read as a double and then narrowed to float.
                f.set(object, (float) json.getDouble(name));
            } else if (type == char.class || type == Character.class) {
                // An empty string makes charAt throw, and the whole get then returns null.
                f.set(object, json.getString(name).charAt(0));
            } else {
                // Any other type is decoded recursively, with the object being filled passed as
                // its enclosing instance.
                f.set(object, fromJson(json.getJSONObject(name), type, object));
            }
        }
        return object;
    }
}
