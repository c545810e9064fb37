package app.capture;

import java.lang.reflect.Field;


/**
 * Reflection lookups that give null instead of throwing.
 */
public final class ClassResolver {
    /** The named field declared by clazz or a superclass, or null. */
    public static Field findField(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }

    public static Class<?> loadClass(String name) {
        return ReflectionUtils.forName(name);
    }

    public static Object getFieldValue(String name, Object target) {
        return ReflectionUtils.getFieldValue(name, target);
    }
}
