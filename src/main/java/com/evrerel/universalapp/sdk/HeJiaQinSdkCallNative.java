/*
 * Forwards SDK calls by reflection to an implementation class named after the current process plus
 * ".hejiaqin.HeJiaQinSdkImpl". getInstance resolves that name from CommonResource's context, so
 * setContext must already have run, and it returns the one instance held by an enum. Each call
 * looks up a declared method with Object-typed parameters, builds a fresh instance through the
 * no-argument constructor and invokes the method on it. Results come back only through
 * CmccPublicSdkCallBack. Any failure is reported to that callback as a JSON error whose errorCode
 * is "-1".
 */
package com.evrerel.universalapp.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.evrerel.universalapp.resourcestore.CommonResource;
import com.evrerel.universalapp.util.CommonUtil;

import java.lang.reflect.Method;

/**
 * 反射机制调用子调实现方函数的工具类
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class HeJiaQinSdkCallNative {
    // This stays null while the process name cannot be read, so getInstance tries again on a later
    // call.
    private static String nativeClassName;
    private static final String className_suffix = ".hejiaqin.HeJiaQinSdkImpl";

    // The enum holder creates the single instance when the enum class is initialised.
    private enum CommonSdkUtilEnum {
        INSTANCE();
        private HeJiaQinSdkCallNative commonSdkUtil;

        private CommonSdkUtilEnum() {
            commonSdkUtil = new HeJiaQinSdkCallNative();
        }

        public HeJiaQinSdkCallNative getInstance() {
            return commonSdkUtil;
        }
    }

    private HeJiaQinSdkCallNative() {
    }

    public static HeJiaQinSdkCallNative getInstance() {
        // For example, a process named "com.a.b" gives the class name
        // "com.a.b.hejiaqin.HeJiaQinSdkImpl".
        if(TextUtils.isEmpty(nativeClassName)){
            String packageName = CommonUtil.getCurProcessName(CommonResource.getInstance().getAppContext());
            if (packageName != null) {
                nativeClassName = packageName + className_suffix;
            }
        }
        return CommonSdkUtilEnum.INSTANCE.getInstance();
    }

    /**
     * 标准回调接口,类似于Activity的OnClickListener
     */
    public interface CmccPublicSdkCallBack {
        /**
         * 回调方法函数，返回json字符串
         */
        public void responseCallBack(String str);
    }

    // 反射调用实现类方法，没有返回值
    @SuppressWarnings("rawtypes")
    private void invokeMethod(String methodName, CmccPublicSdkCallBack cmccPublicSdkCallBack) {
        // The target must declare methodName(Object) exactly. A parameter typed as the callback
        // interface would not be found by getDeclaredMethod.
        Class[] parametersType = { Object.class };
        Object[] parametersValues = { cmccPublicSdkCallBack };
        try {
            Method methoda = Class.forName(nativeClassName)
                    .getDeclaredMethod(methodName, parametersType);
            if (!methoda.isAccessible()) {
                methoda.setAccessible(true);
            }
            // A new instance is created for every call, so no instance state carries over between
            // calls.
            methoda.invoke(Class.forName(nativeClassName).newInstance(),
                    parametersValues);
        }
        catch (Exception e) {
            String json = "{" + "\"errorCode\":\"-1\"," + "\"errorDes\":\"出现错误\"" + "}";
            cmccPublicSdkCallBack.responseCallBack(json);
            e.printStackTrace();
        }
    }


    private void invokeMethod(String methodName, CmccPublicSdkCallBack cmccPublicSdkCallBack, Activity activity) {
        // The target's parameters must be (Object, Object), in the order callback, then activity.
        Class[] parametersType = { Object.class, Object.class };
        Object[] parametersValues = { cmccPublicSdkCallBack, activity };
        try {
            Method methoda = Class.forName(nativeClassName)
                    .getDeclaredMethod(methodName, parametersType);
            if (!methoda.isAccessible()) {
                methoda.setAccessible(true);
            }
            methoda.invoke(Class.forName(nativeClassName).newInstance(),
                    parametersValues);
        }
        catch (Exception e) {
            String json = "{" + "\"errorCode\":\"-1\"," + "\"errorDes\":\"出现错误\"" + "}";
            cmccPublicSdkCallBack.responseCallBack(json);
            e.printStackTrace();
        }
    }

    private void invokeMethodWithParam(String methodName, String param, CmccPublicSdkCallBack cmccPublicSdkCallBack) {
        // Unlike the other overloads, the String argument comes first and the callback second.
        Class[] parametersType = { String.class, Object.class };
        Object[] parametersValues = { param, cmccPublicSdkCallBack };
        try {
            Method methoda = Class.forName(nativeClassName)
                    .getDeclaredMethod(methodName, parametersType);
            if (!methoda.isAccessible()) {
                methoda.setAccessible(true);
            }
            methoda.invoke(Class.forName(nativeClassName).newInstance(),
                    parametersValues);
        } catch (Exception e) {
            String json = "{" + "\"errorCode\":\"-1\"," + "\"errorDes\":\"出现错误\"" + "}";
            cmccPublicSdkCallBack.responseCallBack(json);
            e.printStackTrace();
        }
    }

    /**
     * 获取用户基本信息
     */
    public void getUserInfo(CmccPublicSdkCallBack cmccPublicSdkCallBack) {
        invokeMethod("getUserInfo", cmccPublicSdkCallBack);
    }


    // The Activity is passed through, so the implementation receives the caller's screen.
    public void qrScan(CmccPublicSdkCallBack cmccPublicSdkCallBack,Activity activity) {
        invokeMethod("qrScan", cmccPublicSdkCallBack,activity);
    }

}
