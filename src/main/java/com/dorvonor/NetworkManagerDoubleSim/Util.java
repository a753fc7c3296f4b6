package com.dorvonor.NetworkManagerDoubleSim;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 反射调用厂商的双卡接口；类、方法或字段不存在以及调用失败时都返回 null 或 false
 */
public class Util {

    public static boolean classSupported(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean methodSupported(Object obj, String methodName, Class<?>[] paramTypes) {
        if (obj == null) {
            return false;
        }
        try {
            obj.getClass().getMethod(methodName, paramTypes);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static Object callStaticMethod(String className, String methodName, Class<?>[] paramTypes, Object[] args) {
        try {
            Method method = Class.forName(className).getMethod(methodName, paramTypes);
            return method.invoke(null, args);
        } catch (Throwable e) {
            return null;
        }
    }

    public static Object callMethod(Object obj, String methodName, Class<?>[] paramTypes, Object[] args) {
        if (obj == null) {
            return null;
        }
        try {
            Method method = obj.getClass().getMethod(methodName, paramTypes);
            return method.invoke(obj, args);
        } catch (Throwable e) {
            return null;
        }
    }

    public static Object getFieldValue(Object obj, String fieldName) {
        if (obj == null) {
            return null;
        }
        try {
            Field field = obj.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(obj);
        } catch (Throwable e) {
            return null;
        }
    }
}
