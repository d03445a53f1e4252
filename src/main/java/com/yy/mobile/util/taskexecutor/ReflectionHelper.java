/*
 * Reads a field by name from an object through reflection and overrides Java access checks to do
 * so. Only fields declared directly on the object's runtime class are found, not inherited ones.
 * Any failure is logged and returns null, which looks the same as a field whose value is null.
 */
package com.yy.mobile.util.taskexecutor;

import android.util.Log;

import java.lang.reflect.Field;

public final class ReflectionHelper
{
    public static Object getFieldValue(Object obj, String fieldName)
    {
        Object field = null;

        // This runs outside the try, so a null obj throws NullPointerException to the caller.
        Class clazz = obj.getClass();

        try {

            Field fa = clazz.getDeclaredField(fieldName);
            fa.setAccessible(true);
            field = fa.get(obj);

        } catch (NoSuchFieldException e) {
            Log.e("ReflectionHelper", "Empty Catch on getFieldValue", e);

        } catch (Exception e) {
            Log.e("ReflectionHelper", "Empty Catch on getFieldValue", e);

        }

        return field;
    }
}
