/*
 * Builds and serves the route path to provider lookup that MiguModuleServiceManager relies on.
 * init() loads ARouter route groups by class name, resolves each path from getAllModule() through
 * ARouter and caches the non-null providers in a static map. It must run before getInstance(),
 * which otherwise throws InitException. getModuleProvider() prefers the cached entry and falls
 * back to a live ARouter lookup whose result is not stored.
 */
package com.obletec.mgprotocol;

import android.util.Log;

import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obletec.mgprotocol.service.IModuleProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * 路由加载
 */
public class MiguServiceLauncher {
    public static final String TAG = "MiguSchema";
    private static volatile MiguServiceLauncher sInstance;
    private static volatile boolean hasInit;
    /**
     * Created in init() and null until then, so calling register() before init() throws
     * NullPointerException.
     */
    private static Map<String, IModuleProvider> mProcessorMap;

    public static void init() {
        if (!hasInit) {
            // Route groups are added first so that the build(path).navigation() calls below can
            // resolve the paths they declare.
            registerRouteGroups();
            String[] allModule = getAllModule();
            mProcessorMap = new HashMap<>();
            for (String path:allModule){
                IModuleProvider mService =(IModuleProvider) ARouter.getInstance().build(path).navigation();
                // Paths whose module is absent stay out of the map; getModuleProvider then asks
                // ARouter again for them on every call.
                if(mService == null) {
                    continue;
                }
                register(path,mService);
            }

            // Set only after the map is filled, so getInstance() keeps throwing until the loop has
            // finished.
            hasInit = true;
        }
    }

    /**
     * 各模块的路由组(每个 @Route 一组), 按类名注册到 ARouter; 未打包的模块跳过
     */
    private static final String[] ROUTE_GROUPS = {
            "com.obletec.miguread.shelf.provider.RouteGroup",
            "com.obletec.miguread.bookstore.provider.RouteGroup",
            "com.obletec.migureadsdk.provider.RouteGroup",
            "com.obletec.miguread.mine.provider.RouteGroup",
            "com.obletec.sdk.web.provider.RouteGroup",
            "com.obletec.sdk.migureader.provider.RouteGroup",
            "com.obletec.miguread.login.provider.RouteGroup"};

    private static void registerRouteGroups() {
        for (String name : ROUTE_GROUPS) {
            try {
                // Needs a public no-argument constructor; any failure, from a missing class to a
                // wrong type, is caught and only logged.
                ARouter.getInstance().addRouteGroup((IRouteGroup) Class.forName(name).newInstance());
            } catch (Exception e) {
                Log.w(TAG, "route group not loaded: " + name);
            }
        }
    }

    /**
     * 这个方法返回的是全量的可用路由，通过这些可用的路由采用ARouter 去获取
     */
    public static String[] getAllModule(){

        // A new array on each call, so callers cannot change the shared list of seven paths.
        return new String[]{
                "/migushelf/shelf",
                "/migustore/book_store",
                "/migumain/main",
                "/migumine/mine",
                "/miguweb/web",
                "/migureader/reader",
                "/migulogin/login"};

    }

    private MiguServiceLauncher() {
    }

    /**
     * Double-checked creation locked on ARouter.class; the instance carries no state, since the
     * map and flags are all static.
     */
    public static MiguServiceLauncher getInstance() {
        if (!hasInit) {
            throw new InitException("MiguSchema::Init::Invoke init() first!");
        } else {
            if (sInstance == null) {
                synchronized (ARouter.class) {
                    if (sInstance == null) {
                        sInstance = new MiguServiceLauncher();
                    }
                }
            }
            return sInstance;
        }
    }


    public static void register(String path,IModuleProvider processor) {
        if (processor != null) {
            // A second registration for the same path replaces the earlier provider.
            mProcessorMap.put(path ,processor);
        }
    }
    public  IModuleProvider getModuleProvider(String path){
        if(mProcessorMap == null) {
            return null;
        }

        IModuleProvider service = null;
        // A cached provider wins; otherwise ARouter is asked, and its answer, possibly null, is
        // returned without being stored.
        if(mProcessorMap.get(path) != null){
          service = mProcessorMap.get(path);
        }else {
            service = (IModuleProvider) ARouter.getInstance().build(path).navigation();
        }

        return service;
    }
}
