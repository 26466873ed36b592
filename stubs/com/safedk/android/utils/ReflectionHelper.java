// Stand-in for the SafeDK runtime (com.safedk.android.utils.ReflectionHelper): reads a field reflectively.
package com.safedk.android.utils;

import java.lang.reflect.Field;

public class ReflectionHelper {
    /** The field's value, looked up through the superclasses; Boolean.FALSE when it can't be read. */
    public static Object getFieldValue(Object target, String fieldName) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                Object value = field.get(target);
                return value != null ? value : Boolean.FALSE;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (Exception e) {
                return Boolean.FALSE;
            }
        }
        return Boolean.FALSE;
    }
}
