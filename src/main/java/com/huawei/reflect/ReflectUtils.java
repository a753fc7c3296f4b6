/*
 * Static helpers that find a field or method declared directly in a class (getDeclaredField or
 * getDeclaredMethod, so inherited members are not found), read or invoke it, and turn failures
 * into a sentinel or null instead of throwing. All but invokeMethod first make the member
 * reachable with setAccessible(true).
 */
package com.huawei.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtils {
    public static final int INVALID_INT = -9999;
    private static final String COMMON_TAG = "common";

    /**
     * An Integer or Long value is returned as int, a Long narrowed by cast so 4294967301L becomes
     * 5; a missing field, access failure or other type gives Integer.MAX_VALUE, not INVALID_INT.
     */
    public static int getIntField(Class targetClass, Object targetObject, String FiledName) {
        Object value = null;
        try {
            Field field = targetClass.getDeclaredField(FiledName);
            field.setAccessible(true);
            value = field.get(targetObject);
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e2) {
        } catch (SecurityException e3) {
        }
        if (value instanceof Integer) {
            return ((Integer) value).intValue();
        }
        if (value instanceof Long) {
            return (int) ((Long) value).longValue();
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Converts an Integer or Long result as getIntField does, but reports failure or any other
     * result type as -9999, the INVALID_INT value.
     */
    public static int getIntMethodResult(Class targetClass, Object targetObject, String methodName) {
        Object value = null;
        try {
            Method m = targetClass.getDeclaredMethod(methodName, new Class[0]);
            m.setAccessible(true);
            value = m.invoke(targetObject, new Object[0]);
        } catch (NoSuchMethodException e) {
        } catch (InvocationTargetException e2) {
        } catch (IllegalAccessException e3) {
        }
        if (value != null && (value instanceof Integer)) {
            return ((Integer) value).intValue();
        }
        if (value == null || !(value instanceof Long)) {
            return -9999;
        }
        return (int) ((Long) value).longValue();
    }

    /**
     * A void method or any failure yields null; accessibility is reset to false only when the call
     * succeeds.
     */
    public static Object getMethodResult(Class targetClass, Object targetObject, String methodName) {
        Object object = null;
        try {
            Method method = targetClass.getDeclaredMethod(methodName, new Class[0]);
            method.setAccessible(true);
            object = method.invoke(targetObject, new Object[0]);
            method.setAccessible(false);
        } catch (NoSuchMethodException e) {
        } catch (InvocationTargetException e2) {
        } catch (IllegalAccessException e3) {
        }
        return object;
    }

    /**
     * Loads the class by name; any Exception, a missing class included, yields null, so a null
     * return does not tell failure from a null result.
     */
    public static Object invokeMethodByName(String ClassName, Object target, String FuncName, Class[] parameterTypes, Object[] parametertValues) {
        Object temp = null;
        try {
            Class ownerClass = Class.forName(ClassName);
            Method method = ownerClass.getDeclaredMethod(FuncName, parameterTypes);
            method.setAccessible(true);
            temp = method.invoke(target, parametertValues);
            method.setAccessible(false);
        } catch (Exception e) {
        }
        return temp != null ? temp : null;
    }

    /**
     * The class object is passed as receiver, which reflection ignores for static methods; the
     * four checked failures return null.
     */
    public static Object invokeStaticMethod(String ClassName, String FuncName, Class[] parameterTypes, Object[] parametertValues) {
        try {
            Class ownerClass = Class.forName(ClassName);
            Method method = ownerClass.getDeclaredMethod(FuncName, parameterTypes);
            method.setAccessible(true);
            return method.invoke(ownerClass, parametertValues);
        } catch (IllegalAccessException e) {
            return null;
        } catch (InvocationTargetException e2) {
            return null;
        } catch (NoSuchMethodException e3) {
            return null;
        } catch (ClassNotFoundException e4) {
            return null;
        }
    }

    /**
     * Returns null at once if any argument is null, so a no-argument call needs empty arrays;
     * without setAccessible an inaccessible method ends in IllegalAccessException and null.
     */
    public static Object invokeMethod(Class targetClass, String mName, Class[] params, Object obj, Object[] args) {
        if (targetClass == null || obj == null || mName == null || params == null || args == null) {
            return null;
        }
        Object object = null;
        try {
            object = targetClass.getDeclaredMethod(mName, params).invoke(obj, args);
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e2) {
        } catch (InvocationTargetException e3) {
        } catch (RuntimeException e4) {
        }
        return object;
    }
}
