/*
 * Reads and writes values in one private preferences file: booleans as they are, and any object as
 * a Base64 string of its Java serialization, so getObject reverses putObject. Every write is
 * committed synchronously on the calling thread. A failure while encoding leaves the key as it
 * was, and a failure while decoding returns the default; both print the stack trace.
 */
package com.torsarex.ylyq.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Stores values in the app's preferences; objects are kept as Base64 of their Java serialization.
 */
public class SharedPreferencesUtils {

    /**
     * Every method uses this one file, so keys from all callers share one namespace.
     */
    private static final String FILE_NAME = "ylyq_preferences";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns defaultObject when nothing is stored under key.
     */
    public static Object getObject(Context context, String key, Object defaultObject) {
        String str = getPreferences(context).getString(key, null);
        if (str == null) {
            return defaultObject;
        }
        try {
            // The Base64.DEFAULT flag must match the one in putObject. Text under this key that is
            // not such an encoding throws, and the catch returns defaultObject.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.DEFAULT)));
            Object obj = in.readObject();
            in.close();
            return obj;
        } catch (Exception e) {
            e.printStackTrace();
            return defaultObject;
        }
    }

    /**
     * A null object removes the key.
     */
    public static void putObject(Context context, String key, Object object) {
        if (object == null) {
            // The key is removed rather than storing null, so a later getObject returns its
            // default.
            getPreferences(context).edit().remove(key).commit();
            return;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bos);
            // The object and everything it references must be Serializable, or writeObject throws
            // and nothing is stored.
            out.writeObject(object);
            out.close();
            getPreferences(context).edit().putString(key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT)).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean getboolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void saveboolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).commit();
    }
}
