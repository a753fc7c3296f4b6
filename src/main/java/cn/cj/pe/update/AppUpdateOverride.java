/*
 * Detects that the installed version name differs from the one saved in ContactPreferencesUtil and
 * reports both to a callback as dot-free integers. The flags and numbers live on the singleton, so
 * isUpdate, once true, stays true for later calls. When the saved version is empty, oldVersion
 * keeps its previous value, which is 0 on the first call.
 */
package cn.cj.pe.update;

import android.content.Context;
import android.text.TextUtils;

import ralrivia.contactlib.contacts.engine.ContactPreferencesUtil;
import ralrivia.mail139.common.utils.AndroidUtil;

/**
 * 该类只负责版本覆盖更新后的版本号获取，其他不相关的更新不作处理
 */

public class AppUpdateOverride {
    /**
     * These constants use the same dot-free integer form that checkOverrideUpdate builds from
     * version names.
     */
    public static final int VERSION_2018_Q2_1 = 821;
    public  static final int VERSION_2018_Q1_1 = 811;
    public  static final int VERSION_2018_Q1_2 = 812;
    public  static final int VERSION_2017_Q3_1 = 731;
    public  static final int VERSION_2017_Q2_2 = 722;
    public  static final int VERSION_2017_Q2 = 721;
    public  static final int VERSION_2018_Q3_1 = 831;
   
    private static AppUpdateOverride mInstance;
    private boolean isCheck = false;
    private boolean isUpdate = false;
    private int oldVersion;
    private int newVersion;

    private AppUpdateOverride(){};

    public static AppUpdateOverride getInstance(){
        if(mInstance == null){
            synchronized (AppUpdateOverride.class){
                if(mInstance == null){
                    mInstance = new AppUpdateOverride();
                }
            }
        }
        return mInstance;
    }

    public void checkOverrideUpdate(Context context,boolean isApp, OnUpdateCallback callback){
        String appVersion = AndroidUtil.getVerName(context);
        String sharedVersion = ContactPreferencesUtil.getInstance().getAppVersion();
        if(!appVersion.equals(sharedVersion)){
            isUpdate = true;
            if(!TextUtils.isEmpty(sharedVersion)){
                // Dots are removed before parsing; for example "8.1.1" becomes 811.
                oldVersion = Integer.parseInt(sharedVersion.replace(".",""));
            }
            newVersion = Integer.parseInt(appVersion.replace(".",""));
        }
        // Only calls with isApp true overwrite the saved version. After a call with isApp false, a
        // later call still sees the mismatch.
        if(isApp){
            ContactPreferencesUtil.getInstance().setAppVersion(appVersion);
        }
        if(callback != null){
            callback.onAppUpdate(isUpdate,oldVersion,newVersion);
        }
    }
}
