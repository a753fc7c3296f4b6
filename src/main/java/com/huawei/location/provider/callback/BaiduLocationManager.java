/*
 * Wraps the Baidu location SDK, when its classes are present, behind one worker HandlerThread. SDK
 * initialisation, client start and client stop all run in order on that thread as MSG_INIT,
 * MSG_START and MSG_STOP messages. attach posts INIT, which initialises the SDK once and then
 * posts START. START builds a LocationClient that asks for full address data and registers a
 * listener. Each accepted fix is converted with GeoTransform into a LocationInfo and handed to the
 * LocationCallback. start posts STOP and then releases the thread.
 */
package com.huawei.location.provider.callback;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.huawei.geo.GeoTransform;
import com.huawei.location.provider.LocationInfo;
import com.huawei.logging.Logger2;
import com.huawei.task.Lifecycle2;

/**
 * 负责百度地图的定位
 *
 */
public class BaiduLocationManager implements Lifecycle2 {
    /**
     * 加载SDK
     */
    public static final int MSG_INIT = 0x01;

    /**
     * 停止百度地图定位
     */
    public static final int MSG_STOP = 0x02;

    /**
     * 开始定位
     */
    public static final int MSG_START = 0x03;

    private static final String TAG = "phone-manager";

    /**
     * Created lazily under the class lock in getInstance.
     */
    private static BaiduLocationManager instance;

    private LocationClient baiduClient;

    /**
     * Decided once in the constructor. When false, attach and start return immediately and the
     * constructor creates no thread.
     */
    private boolean baiduAvailable;

    private BDLocationListener baiduListener;

    private Context context;

    private LocationCallback callback;

    /**
     * Replaced together with handler. The handler is bound to this thread's looper, and
     * releaseThread nulls both.
     */
    private HandlerThread handlerThread = null;

    private Handler handler = null;

    /**
     * True only after SDKInitializer.initialize has succeeded. stopBaiduClient does nothing while
     * it is false.
     */
    private boolean sdkReady = false;

    /**
     * Makes initialisation one-shot: after a failed attempt, sdkReady stays false for the life of
     * the singleton.
     */
    private boolean initAttempted = false;

    private BaiduLocationManager() {
        super();
        this.baiduAvailable = checkBaiduAvailable();
        if (baiduAvailable) {
            startHandlerThread();
        }
    }

    /**
     * 返回单例
     *
     * @return this
     */
    public static BaiduLocationManager getInstance() {
        synchronized (BaiduLocationManager.class) {
            if (instance == null) {
                instance = new BaiduLocationManager();
            }
            return instance;
        }
    }

    /**
     * A thread that has ended cannot be restarted, so a new one replaces it and its handler is
     * cleared. The spin waits for the looper before the handler is bound to it.
     */
    private void startHandlerThread() {
        if (baiduAvailable) {
            if (handlerThread == null) {
                handlerThread = new HandlerThread("baidu");
                handler = null;
            } else {
                if (!handlerThread.isAlive()) {
                    handlerThread = new HandlerThread("baidu");
                    handler = null;
                }
            }
            handlerThread.start();
            while (handlerThread.getLooper() == null) { // 等待线程就绪
                ;
            }
            if (handler == null) {
                handler = new Handler(handlerThread.getLooper(), new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        // Every message is handled on the worker thread, so INIT, START and STOP
                        // never overlap. Returning false lets Handler also call its own
                        // handleMessage, which does nothing here.
                        switch (msg.what) {
                            case MSG_STOP:
                                stopBaiduClient();
                                break;
                            case MSG_START:
                                startBaiduClient();
                                break;
                            case MSG_INIT:
                                initSdk();
                                break;
                            default:
                                break;
                        }
                        return false;
                    }
                });
            }
        }
    }

    /**
     * 判断是百度地图SDK是否存在
     *
     * @return 存在True 不存在false
     */
    private boolean checkBaiduAvailable() {
        try {
            Class.forName("com.baidu.location.LocationClient");
            return true;
        } catch (UnsatisfiedLinkError err) {
            Logger2.debug(TAG, "" + err.toString());
        } catch (ClassNotFoundException e) {
            Logger2.debug(TAG, "missing baidu sdk, adding baidu sdk for baidu support!");
        }
        return false;
    }

    // 开始百度定位
    private void startBaiduClient() {
        // Runs on the worker thread after initSdk has succeeded. A missing library while building
        // the client resets sdkReady to false.
        try {
            if (baiduAvailable) {
                Class.forName("com.baidu.location.LocationClient");
                baiduListener = new BaiduLocationListener();
                baiduClient = new LocationClient(context);

                LocationClientOption option = new LocationClientOption();
                option.setIsNeedAddress(true); // 返回地址信息
                option.setAddrType("all"); // 返回全部地址
                baiduClient.setLocOption(option);
                baiduClient.registerLocationListener(baiduListener);
                baiduClient.start();
            }
        } catch (UnsatisfiedLinkError err) {
            Logger2.debug(TAG, "" + err.toString());
            sdkReady = false;
        } catch (ClassNotFoundException e) {
            sdkReady = false;
            Logger2.debug(TAG, "missing baidu sdk, adding baidu sdk for baidu support!");
        }
    }

    // 停止百度定位
    private void stopBaiduClient() {
        // Clearing the callback also stops any late result from reaching the provider after the
        // client has stopped.
        if (sdkReady) {
            if (baiduListener != null && baiduClient != null) {
                baiduClient.unRegisterLocationListener(baiduListener);
            }
            if (baiduClient != null) {
                baiduClient.stop();
            }
            if (callback != null) {
                callback = null;
            }
        }
    }

    /**
     * The attempt is recorded before initialising, so even a thrown error prevents retries. START
     * is posted only when the SDK is ready and the thread still has a handler.
     */
    private void initSdk() {
        if (!initAttempted) {
            try {
                initAttempted = true;
                SDKInitializer.initialize(context);
                sdkReady = true;
            } catch (NoClassDefFoundError|UnsatisfiedLinkError|RuntimeException error) {
                Logger2.debug(TAG, "" + error.toString());
                sdkReady = false;
            }
        }

        // 开始调度百度线程定位
        if (sdkReady && handler != null) {
            handler.obtainMessage(MSG_START).sendToTarget();
        }
    }

    @Override
    public void attach(Context context) {
        this.context = context;
        if (!baiduAvailable) {
            return;
        }

        // Posts only while the worker thread is alive. Once releaseThread has run, handler is null
        // and attach posts nothing, since only the constructor creates the thread.
        if (handler != null && handlerThread != null
            && handlerThread.isAlive()) { // 消息线程已经启动
            // A ready SDK skips INIT and starts the client directly.
            if (sdkReady) {
                handler.obtainMessage(MSG_START).sendToTarget();
            } else {
                // 移除pending的初始化消息，只处理一次初始化
                handler.removeCallbacks(null);
                handler.obtainMessage(MSG_INIT).sendToTarget();
            }
        }
    }

    @Override
    public void start() {
        if (!baiduAvailable) {
            return;
        }

        if (baiduAvailable && handler != null) {
            if (handler != null) {
                // Clears queued INIT and START messages, so the STOP posted next is the last work
                // on the thread.
                handler.removeCallbacksAndMessages(null); // 移除pending的定位消息
            }

            // 停止百度定位
            handler.obtainMessage(MSG_STOP).sendToTarget();
        }
        // releaseThread uses quitSafely, which still delivers messages that are already due, so
        // the STOP just posted runs before the looper ends.
        releaseThread();
    }

    /**
     * 释放线程
     */
    public void releaseThread() {
        if (handlerThread != null) {
            if (handlerThread.isAlive()) {
                // Only START and INIT are removed here, so a queued STOP is kept.
                handler.removeMessages(MSG_START); // 移除pending的定位消息，保留stop消息
                handler.removeMessages(MSG_INIT);
                handler = null;
                handlerThread.getLooper().quitSafely();
                handlerThread = null;
            }
            handlerThread = null;
            handler = null;
        }
    }

    // 坐标转换
    private LocationInfo convertCoordinates(double bdlongitude, double bdlatitude) {
        // The argument order differs: this method takes longitude first, while toWgs84 takes
        // latitude first.
        return GeoTransform.toWgs84(bdlatitude, bdlongitude);
    }

    /**
     * 获取定位成功后的回调
     *
     * @return the LocationCallback
     */
    public LocationCallback getCallback() {
        return callback;
    }

    /**
     * 设置定位成功后的回调
     *
     * @param callback the LocationCallback
     */
    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }

    private class BaiduLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                try {
                    // 获取定位类型
                    String locationProvider = android.location.LocationManager.GPS_PROVIDER;
                    int locType = location.getLocType();
                    // Only GPS, network, offline and cache fix types are passed on; any other type
                    // is dropped silently. Network fixes are labelled with the network provider
                    // name, and every other accepted type with the GPS name.
                    if (locType != BDLocation.TypeGpsLocation && locType != BDLocation.TypeNetWorkLocation
                        && locType != BDLocation.TypeOffLineLocation && locType != BDLocation.TypeCacheLocation) {
                        return;
                    }

                    if (locType == BDLocation.TypeNetWorkLocation /* 网络 */) {
                        locationProvider = android.location.LocationManager.NETWORK_PROVIDER;
                    }

                    // The place names are copied exactly as the SDK returns them, so they may be
                    // null, unlike the fields filled by LocationInfo.setAddress.
                    String country = location.getCountry();
                    String province = location.getProvince();
                    String city = location.getCity();
                    String district = location.getDistrict();
                    String street = location.getStreet();
                    // 将数据放入LocationInfo中
                    LocationInfo loc = new LocationInfo();
                    // Only latitude and longitude are taken from the converted LocationInfo;
                    // altitude, speed and direction stay at their defaults.
                    LocationInfo tloc = convertCoordinates(location.getLongitude(), location.getLatitude());
                    loc.setLatitude(tloc.getLatitude());
                    loc.setLongitude(tloc.getLongitude());
                    loc.setProvider(locationProvider);
                    loc.setCountry(country);
                    loc.setProvince(province);
                    loc.setCity(city);
                    loc.setDistrict(district);
                    loc.setStreet(street);
                    // 回调
                    if (callback != null) {
                        callback.onLocationResult(loc);
                    }
                } catch (Exception e) {
                    // Any exception while building or delivering the result is logged, and that
                    // fix is lost.
                    Logger2.debug(TAG, "LocationX Exception:" + e.toString());
                }
            }
        }
    }
}
