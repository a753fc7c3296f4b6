/*
 * Answers a web page's question of whether an app is installed. It reads a package name from the
 * JSON payload, scans the installed packages, and replies "1" (installed) or "0" (not installed)
 * through the bridge callback. When the payload cannot be parsed, it replies with an empty string
 * instead, and the caller has to decide what that means.
 */
package com.evrerel.universalapp.index.presenter.brigehandler;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSON;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.util.List;

/**
 * 检查应用是否安装
 */
public class CheckAppInstallBridgeHandler implements BridgeHandler{

    //用户验证结果 安装
    private static final int RESULT_INSTALLED = 1;

    //验证结果 未安装
    private static final int RESULT_UNINSTALL =0 ;

    //返回结果 错误 ，此时调用方应该根据自己的实际情况而定
    private static final String GET_INFORMATION_ERROR ="";

    /**
     * JSON key whose value is the package name to look for.
     */
    private static final String PARAM_ANDROID = "androidFeature";

    public static final String HANDLER_NAME = "isAppInstalled";


    private Context context ;

    public CheckAppInstallBridgeHandler(Context context){
        this.context = context;
    }

    @Override
    public void handler(String data, CallBackFunction callBackFunction) {
        String capabilities = null;
        try{
            // Any exception thrown while parsing the payload or reading the key lands in the
            // catch, which replies with the error value rather than an install result.
            capabilities = JSON.parseObject(data).getString(PARAM_ANDROID);
        }catch (Exception e){
            e.printStackTrace();
            //获取client信息 格式错误
            // 直接返回
            callBackFunction.onCallBack(GET_INFORMATION_ERROR);
            return;
        }

        // A missing or empty package name is answered as not installed, not as an error.
        if (capabilities==null || "".equals(capabilities)){
            //获取client信息 字段错误
            // 直接返回
            callBackFunction.onCallBack(String.valueOf(RESULT_UNINSTALL));
            return;
        }

        boolean isInstalled = checkAppInstall(context,capabilities);
        if (isInstalled){
            // 安装
            callBackFunction.onCallBack(String.valueOf(RESULT_INSTALLED));
        }else {
            callBackFunction.onCallBack(String.valueOf(RESULT_UNINSTALL));
        }
    }

    /**
     * 在这里调用判断应用是否安装的方法
     */
    private boolean checkAppInstall(Context context,String capabilities){
        PackageManager manager = context.getPackageManager();
        List<PackageInfo> pkgList = manager.getInstalledPackages(0); // 获取所有已安装程序的包信息
        if (null == pkgList || pkgList.size() == 0) {
            return false;
        }
        for (PackageInfo packageInfo : pkgList) {
            // Lowercases both sides, so "Com.Example" matches "com.example". Entries with a null
            // package name are skipped, and the first match ends the scan.
            if (packageInfo.packageName!=null && packageInfo.packageName.toLowerCase().equals(capabilities.toLowerCase()) ){
                return true;
            }
        }
        return false;
    }
}
