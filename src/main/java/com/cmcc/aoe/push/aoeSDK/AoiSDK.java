/*
 * The client-side API for the push service. Every public call is native and returns an int status.
 * The instance fields track registration, binding and connection state along with messengers for
 * the service link, and two static fields hold the app context and app ID shared by all instances.
 * fixHelper.fixfunc runs once at class load.
 */
package com.cmcc.aoe.push.aoeSDK;

import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Messenger;

import com.ali.fixHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class AoiSDK {

    static {
        fixHelper.fixfunc(new int[]{575, 576, 577, 578, 579, 580, 581, 582, 583, 584, 585, 586, 587});
    }

    /**
     * Static, so one context and one app ID are shared by every AoiSDK instance and kept for as
     * long as the class stays loaded.
     */
    static private Context appContext = null;
    static private String appId;

    /**
     * Init the SDK
     */
    public native int init(Context context, String aAppID, AoiCallback aCallback);

    /**
     * Uninit the SDK
     */
    public native int uninit();

    /**
     * set tags
     */
    public native int setTags(ArrayList aTags);

    /**
     * delete tags
     */
    public native int delTags(ArrayList aTags);

    /**
     * send data to the service
     */
    public native int postData(String aDataType, byte[] aPostData);

    /**
     * unregister
     */
    public native int unregister(String aReason);

    /**
     * Send the given parameters with the given action.
     */
    private native int a(HashMap params, String action);

    /**
     * Send a request with the given action, package name and status.
     */
    private native int a(String action, String pkgName, String status);

    /**
     * APP statistics
     */
    public native int appStatistics(String type, String values);

    /**
     * set Push Status
     */
    public native int setPushState(String aAppKey, int aStatus);


    /**
     * Set to false explicitly, the same as the Java default.
     */
    private boolean registered=false;
    private String token;
    private String appKey;
    private Messenger serviceMessenger;
    private AoiCallback callback;
    private boolean bound;
    /**
     * Declared as a ServiceConnection, so an AoiServiceConnection can be stored here.
     */
    private ServiceConnection connection;
    private boolean initialized;
    private boolean connected;
    /**
     * Package-private, so other classes in com.cmcc.aoe.push.aoeSDK can reach it.
     */
    Messenger clientMessenger;

    private native void a(ResolveInfo resolveInfo);

    private native void a(Bundle data, int what);

}
