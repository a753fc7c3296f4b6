/*
 * Performs the SDK's setup in one static call. initialize stores the application in CommonResource
 * and initialises ToastUtils. It then copies the configuration into AppConstant statics, rejects
 * an empty channel id and chooses the certificate, server, port, version and environment id for
 * the configured environment. Finally it installs a TokenManager and wires the bridge layer. The
 * method is synchronized on the class, so concurrent calls run one after another, and a repeated
 * call overwrites the same static fields.
 */
package com.evrerel.universalapp.sdk;

import android.app.Application;
import android.text.TextUtils;

import com.evrerel.universalapp.base.AppConstant;
import com.evrerel.universalapp.base.http2.HttpConstant;
import com.evrerel.universalapp.base.http2.HttpController;
import com.evrerel.universalapp.index.presenter.BridgeHandleManager;
import com.evrerel.universalapp.index.presenter.DefaultBridgeHandleFactory;
import com.evrerel.universalapp.login.ITokenManager;
import com.evrerel.universalapp.login.TokenManager;
import com.evrerel.universalapp.login.model.PersonalInfo;
import com.evrerel.universalapp.resourcestore.CommonResource;
import com.evrerel.universalapp.util.MyLogger;
import com.evrerel.universalapp.util.ToastUtils;
import com.evrerel.universalapp.webview.BridgeManager;
import com.evrerel.universalapp.webview.PlatformInformationDataSource;
import com.evrerel.universalapp.webview.PlatformInformationManager;
import com.evrerel.universalapp.zhangting.NetworkHallLauncher;

import org.greenrobot.eventbus.EventBus;

public class SDKInitializer {
    private static final MyLogger LOGGER = MyLogger.getLogger(SDKInitializer.class.getSimpleName());


    /**
     * 初始化Bridge
     */
    private static void initBridgeManager() {
        // 初始化BridgeManager
        PlatformInformationManager.init(
                PersonalInfo.getInstance(),
                new PlatformInformationDataSource(HttpController.getInstance(), EventBus.getDefault()),
                EventBus.getDefault()
        );

        // This runs after PlatformInformationManager.init because it takes that manager's
        // instance.
        BridgeManager.init(
                PlatformInformationManager.getInstance(),
                PersonalInfo.getInstance()
        );

        // 注册创建 IBridgeHandler 的工厂
        BridgeHandleManager.getInstance().registerFactory(new DefaultBridgeHandleFactory());

        //注册移网账厅IBridgeHandler
        NetworkHallLauncher.getInstance().initBridge();
    }

    /**
     * The context is stored before any other component is set up.
     */
    public synchronized static void initialize(Application application, SDKConfiguration config) {

        //初始化通用配置
        CommonResource.getInstance().setContext(application);
        // 初始化ToastUtils
        ToastUtils.init(application);

        // 配置主应用检查数据
        AppConstant.CHANNEL_ID = config.getChannelId();
        AppConstant.DEBUG = config.isDebugable();
        AppConstant.ENV = config.getEnv();

        AppConstant.HOST_APP_SIGN_MD5 = "3C:CA:20:61:1F:D8:D6:D6:12:63:85:AB:24:61:9F:6A";
        AppConstant.HOST_APP_SIGN_MD5_DEV = "";
        AppConstant.HOST_APP_SIGN_MD5_UAT = "";

        // 校验渠道ID
        if (TextUtils.isEmpty(AppConstant.CHANNEL_ID)) {
            throw new IllegalStateException("ChannelId not set");
        }

        HttpConstant.HTTPPROTOCOL = "http";
        HttpConstant.HTTPSPROTOCOL = "https";
        HttpConstant.CERTIFICATE_KEY = "<certificate-key>";

        // For example, "test" selects cer_test.bks, port 10443 and ENVIRONMENT_ID 3. An env
        // matching none of the three constants leaves the server, port, certificate, version and
        // environment id at their previous values.
        if (SDKConfiguration.ENV_DEV.equals(AppConstant.ENV)) {
            HttpConstant.CERTIFICATE = "cer_debug.bks";
            HttpConstant.SERVER = "203.0.113.10";
            HttpConstant.PORT_DEFAULT = 10443;
            HttpConstant.VERSION = "dev";
            AppConstant.ENVIRONMENT_ID = 1;
        } else if (SDKConfiguration.ENV_TEST.equals(AppConstant.ENV)) {
            HttpConstant.CERTIFICATE = "cer_test.bks";
            HttpConstant.SERVER = "test.service.example";
            HttpConstant.PORT_DEFAULT = 10443;
            HttpConstant.VERSION = "test";
            AppConstant.ENVIRONMENT_ID = 3;
        } else if (SDKConfiguration.ENV_ONLINE.equals(AppConstant.ENV)) {
            HttpConstant.CERTIFICATE = "cer_online_new.bks";
            HttpConstant.SERVER = "service.example";
            HttpConstant.PORT_DEFAULT = 10444;
            HttpConstant.VERSION = "xianshang";
            AppConstant.ENVIRONMENT_ID = 5;
        }

        //初始化TokenManager
        ITokenManager.init(new TokenManager());

        //初始化Bridge
        initBridgeManager();
    }
}
