/*
 * Reads, writes and invokes fields and methods declared on a given class through reflection,
 * including private ones, by switching off access checks first. Every failure is logged with its
 * stack trace through Log2 and swallowed.
 */
package app.reflect;

import android.util.Log;

import app.log.Log2;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtils {
    private static final String TAG = "b.c.a.p.a";

    /**
     * Finds only fields declared on clz itself, not inherited ones. It returns null on any
     * failure, so null doesn't tell a stored null from an error.
     */
    public static Object getFieldValue(Class<?> clz, String fieldName, Object target) {
        try {
            Field field = clz.getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(target);
        } catch (Exception e) {
            Log2.debug(TAG, Log.getStackTraceString(e));
            return null;
        }
    }

    /**
     * paramType must match the declared signature exactly. The method's result is discarded, and
     * an exception it throws is caught and logged like lookup errors.
     */
    public static void invokeMethod(Class<?> clz, String methedName, Class<?>[] paramType, Object target, Object... param) {
        try {
            Method method = clz.getDeclaredMethod(methedName, paramType);
            method.setAccessible(true);
            method.invoke(target, param);
        } catch (Exception e) {
            Log2.debug(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * A type mismatch in newValue or a missing field is logged and leaves the target unchanged.
     */
    public static void setFieldValue(Class<?> clz, String fieldName, Object target, Object newValue) {
        try {
            Field field = clz.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(target, newValue);
        } catch (Exception e) {
            Log2.debug(TAG, Log.getStackTraceString(e));
        }
    }

}
