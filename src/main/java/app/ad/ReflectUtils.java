/*
 * Reflection helpers that find fields and methods across a class and its superclasses, copy field
 * values between two objects, and load classes. The lookups try the public API first, which
 * already sees inherited public members, then walk declared members from the given class upward
 * and make the first match accessible. The Quietly and OrNull variants turn a failed lookup into
 * null instead of an exception.
 */
package app.ad;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtils
{
    /**
     * Returns true even when every field fails to copy; false only for a null source or target.
     * Static fields are included, since getDeclaredFields lists them too.
     */
    public static boolean copyFields(Class<?> cls, Object source, Object target) {
        if (source == null || target == null) {
            return false;
        }
        // copies every declared field up the class hierarchy, skipping ones that fail
        while (cls != null) {
            for (Field field : cls.getDeclaredFields()) {
                try {
                    field.setAccessible(true);
                    field.set(target, field.get(source));
                } catch (Exception e) {
                }
            }
            cls = cls.getSuperclass();
        }
        return true;
    }
    
 
    /**
     * A declared field in a subclass hides one of the same name further up, because the walk stops
     * at the first match. The thrown exception carries no message.
     */
    public static Field findField(Class<?> clazz, String name) throws NoSuchFieldException {
        try {
            Field result = clazz.getField(name);
            if (result != null) {
                return result;
            }
        } catch (Exception e) {
        }
        Class<?> clz = clazz;
        while (clz != null) {
            try {
                Field f = clz.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                clz = clz.getSuperclass();
            }
        }
        throw new NoSuchFieldException();
    }
    
    
    public static Field findFieldQuietly(Class<?> cls, String name) {
        try {
            return findField(cls, name);
        } catch (NoSuchFieldException e) {
            return null;
        }
    }
    
    /**
     * parameterTypes must match the declared parameter types exactly; no widening or boxing is
     * applied.
     */
    public static Method findMethod(Class<?> cls, String name, Class<?>... parameterTypes) throws NoSuchMethodException {
        
        try {
            Method method = cls.getMethod(name, parameterTypes);
            if (method != null) {
                return method;
            }
        } catch (Exception e) {
        }
        Class<?> current = cls;
        while (current != null) {
            try {
                Method declaredMethod = current.getDeclaredMethod(name, parameterTypes);
                declaredMethod.setAccessible(true);
                return declaredMethod;
            } catch (NoSuchMethodException e) {
                current = current.getSuperclass();
            }
        }
        throw new NoSuchMethodException();
    }
    
    public static Method findMethodQuietly(Class<?> cls, String name, Class<?>... parameterTypes) {
        try {
            Method method = findMethod(cls, name, parameterTypes);
            // Also marks public results accessible, which findMethod skips on its public path.
            method.setAccessible(true);
            return method;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

 
    /**
     * Returns null only for ClassNotFoundException.
     */
    public static Class<?> loadClassOrNull(ClassLoader classLoader, String name) {
        try {
			return classLoader.loadClass(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
