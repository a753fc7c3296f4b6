/*
 * Obtains a device position once per attach and publishes it to java.util.Observable observers as
 * a LocationInfo. attach checks that GPS or network location is switched on and permitted and
 * reads the last known fixes. It then asks the LocationManager for one GPS update and one network
 * update, delivered on a dedicated HandlerThread. If neither provider is permitted, it publishes
 * the best stored last-known fix instead. The first update to arrive cancels the other request, is
 * reverse geocoded into an address, cached and broadcast. Results from the Baidu manager reach
 * observers through onLocationResult, and start cancels outstanding requests.
 */
package com.huawei.location.provider;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;

import com.huawei.location.provider.callback.BaiduLocationManager;
import com.huawei.location.provider.callback.LocationCallback;
import com.huawei.logging.Logger2;
import com.huawei.reflect.PermissionUtils2;
import com.huawei.task.Lifecycle2;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.concurrent.TimeUnit;

/**
 * 负责位置信息获取
 *
 */
public class SystemLocationProvider extends Observable implements Lifecycle2, LocationCallback {
    /**
     * Tag
     */
    public static final String TAG = "loc-impl";

    private static final int TIMEOUT_MS = (int) TimeUnit.SECONDS.toMillis(10L);

    private static final int MIN_DISTANCE_METERS = 50;

    /**
     * Created lazily under the class lock in getInstance.
     */
    private static SystemLocationProvider instance;

    /**
     * Set by checkProviders from the application context. The query methods and attach call it, so
     * checkProviders must run first, which checkPermissions ensures.
     */
    private LocationManager locationManager;

    private Context context;

    /**
     * Written by checkProviders. Reflects whether the provider is switched on in system settings,
     * independent of app permissions.
     */
    private boolean gpsEnabled;

    private boolean networkEnabled;

    /**
     * Written by checkPermissions. True only when the provider is enabled, the matching permission
     * is held and the last-known query threw nothing. attach requests updates only from providers
     * marked true.
     */
    private boolean networkPermitted;

    private boolean gpsPermitted;

    private BaiduLocationManager phoneManager;

    private LocationListenerImpl listener;

    private boolean initPending = true;

    /**
     * Serialises attach and start, so request setup and teardown cannot interleave.
     */
    private Object lock = new Object();

    private boolean hasLocationPermission;

    /**
     * The last LocationInfo built by handleLocation or supplied through setLocationInfo. It is
     * republished when a fix is null or no fallback fix exists, so observers can receive null
     * before any fix.
     */
    private LocationInfo cachedLocationInfo;

    /**
     * Looper thread on which the LocationManager delivers single updates. Listener callbacks,
     * including reverse geocoding, therefore run off the caller's thread.
     */
    private HandlerThread locationThread;

    /**
     * The three last-known fixes are filled by the query methods during checkPermissions and read
     * by useLastKnownLocation. A skipped or failed query leaves the value from any earlier attach.
     */
    private Location lastGpsLocation;

    private Location lastPassiveLocation;

    private Location lastNetworkLocation;

    /**
     * 构造方法
     */
    private SystemLocationProvider() {
        super();
        initPending = false;
    }

    /**
     * 返回单例
     *
     * @return 单例
     */
    public static SystemLocationProvider getInstance() {
        synchronized (SystemLocationProvider.class) {
            if (instance == null) {
                instance = new SystemLocationProvider();
            }
            return instance;
        }
    }

    /**
     * Receives results from the Baidu manager. setChanged is needed because
     * Observable.notifyObservers does nothing unless the changed flag is set.
     */
    @Override
    public void onLocationResult(LocationInfo loc) {
        setChanged();
        notifyObservers(loc);
    }

    /**
     * set context
     *
     * @param ctx the context
     */
    public void setContext(Context ctx) {
        context = ctx;
    }

    /**
     * Turns a raw fix into a LocationInfo. A null fix republishes the cached value. Otherwise the
     * first reverse-geocoded address, if any, is attached, and the result replaces the cache and
     * is broadcast. Geocoding is synchronous and blocks the calling thread, so its duration is
     * logged. A RuntimeException anywhere in this path is logged, and nothing is published for
     * that fix.
     */
    private void handleLocation(Location location) {
        if (location == null) {
            setChanged();
            notifyObservers(cachedLocationInfo);
        } else {
            try {
                String provider = location.getProvider();
                Logger2.debug(TAG, "location retured provider is : " + location.getProvider() + " "
                    + location.toString());
                long start = System.currentTimeMillis();
                List<Address> addresses = reverseGeocode(location);
                Address address = null;
                if (addresses != null && addresses.size() > 0) {
                    address = addresses.get(0);
                    Logger2.debug(TAG, "address = " + address.toString());
                }
                long duration = System.currentTimeMillis() - start;
                Logger2.debug(TAG, "location geodecode duration = " + duration);
                LocationInfo loc = new LocationInfo();
                loc.setProvider(provider);
                loc.setLocation(location);
                loc.setAddress(address);
                cachedLocationInfo = loc;
                setChanged();
                notifyObservers(loc);
            } catch (RuntimeException e) {
                Logger2.debug(TAG, "onLocationChanged RuntimeException:" + e.toString());
            }
        }
    }

    @Override
    public void attach(Context ctx) {
        synchronized (lock) {
            context = ctx;
            if (ctx != null) {
                // 检查权限
                hasLocationPermission = checkPermissions();
                if (hasLocationPermission) {
                    // 创建线程和异步消息机制
                    startLocationThread();
                    // A new listener is created on each attach. Both providers share it, so the
                    // first fix to arrive can cancel the other request through removeListener.
                    listener = new LocationListenerImpl();
                    synchronized (listener) {
                        if (networkPermitted) {
                            locationManager
                                .requestSingleUpdate(LocationManager.NETWORK_PROVIDER, listener, locationThread.getLooper());
                        }
                        if (gpsPermitted) {
                            locationManager
                                .requestSingleUpdate(LocationManager.GPS_PROVIDER, listener, locationThread.getLooper());
                        }
                    }

                    if (initPending) {
                        phoneManager = BaiduLocationManager.getInstance();
                        phoneManager.setCallback(this);
                        phoneManager.attach(ctx);
                    }
                } else {
                    // Neither provider is usable, so a stored fix is published instead of
                    // requesting a new one.
                    useLastKnownLocation();
                }
            }
        }
    }

    /**
     * Returns true when at least one provider is both enabled and permitted. Example: GPS switched
     * off, network on, and coarse permission held gives gpsPermitted false and networkPermitted
     * true, so the result is true. When checkProviders reports both off, both flags stay false and
     * the last-known fields are left untouched.
     */
    private boolean checkPermissions() {
        boolean permissionGranted = false;

        networkPermitted = false;
        gpsPermitted = false;

        if (checkProviders()) {
            gpsPermitted = queryGpsLastLocation();
            networkPermitted = queryNetworkLastLocation();
            // 判断是否有精确定位的权限
            if (gpsPermitted) {
                Logger2.debug(TAG, "has fine location permission");
            } else {
                Logger2.debug(TAG, "has not fine location permission");
            }

            // 判断是否有粗略定位的权限
            if (networkPermitted) {
                Logger2.debug(TAG, "has coarse location permission");
            } else {
                Logger2.debug(TAG, "has no coarse location permission");
            }
        }
        permissionGranted = (networkPermitted || gpsPermitted);

        return permissionGranted;
    }

    /**
     * Reuses a live thread. When there is none or the previous one has ended, it creates and
     * starts a new one, then spins until its looper is available.
     */
    private void startLocationThread() {
        if (locationThread == null || !locationThread.isAlive()) {
            locationThread = new HandlerThread("location-main");
            locationThread.start();
            while (locationThread.getLooper() == null) { // 等待线程就绪
                ;
            }
        }
    }

    /**
     * Requires GPS to be enabled and fine permission per PermissionUtils2. On success it stores
     * both the GPS and passive last-known fixes, either of which may be null, and returns true.
     * Any exception from the LocationManager yields false. The local variable shadows the field,
     * which checkPermissions assigns from this return value.
     */
    private boolean queryGpsLastLocation() {
        boolean gpsPermitted = false;
        try {
            if (gpsEnabled && PermissionUtils2.hasFineLocation(context)) {
                lastGpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                lastPassiveLocation = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);

                if (lastGpsLocation != null) {
                    Logger2.debug(TAG, "last gps location:" + lastGpsLocation.toString());
                }

                if (lastPassiveLocation != null) {
                    Logger2.debug(TAG, "last passive location:" + lastPassiveLocation.toString());
                }

                gpsPermitted = true;
            }
        } catch (SecurityException e) {
            Logger2.debug(TAG, "gsp and network not eabled: " + e.toString());
        } catch (IllegalArgumentException e) {
            Logger2.debug(TAG, "gsp and network not eabled " + e.toString());
        } catch (RuntimeException e2) {
            Logger2.debug(TAG, "gsp and network not eabled " + e2.toString());
        }

        return gpsPermitted;
    }

    /**
     * Same pattern for the network provider, using coarse permission. Returns true even when no
     * last-known network fix exists.
     */
    private boolean queryNetworkLastLocation() {
        boolean locationPermitted = false;
        try {
            if (networkEnabled && PermissionUtils2.hasCoarseLocation(context)) {
                lastNetworkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (lastNetworkLocation != null) {
                    Logger2.debug(TAG, "last network location " + lastNetworkLocation.toString());
                }
                locationPermitted = true;
            }
        } catch (SecurityException e) {
            // 出错
            Logger2.debug(TAG, "gsp and network not eabled: " + e.toString());
        } catch (IllegalArgumentException e) {
            // 出错
            Logger2.debug(TAG, "gsp and network not eabled " + e.toString());
        } catch (RuntimeException e) {
            // 出错
            Logger2.debug(TAG, "gsp and network not eabled " + e.toString());
        }

        return locationPermitted;
    }

    /**
     * Fallback order is GPS, then passive, then network. If all three are null, the cached
     * LocationInfo, possibly null, is broadcast.
     */
    private void useLastKnownLocation() {
        if (lastGpsLocation != null) {
            Logger2.debug(TAG, "using last gps known location");
            handleLocation(lastGpsLocation);
        } else if (lastPassiveLocation != null) {
            Logger2.debug(TAG, "using last passive known location");
            handleLocation(lastPassiveLocation);
        } else if (lastNetworkLocation != null) {
            Logger2.debug(TAG, "using last network known location");
            handleLocation(lastNetworkLocation);
        } else {
            Logger2.debug(TAG, "using last network known location is null");
            setChanged();
            notifyObservers(cachedLocationInfo);
        }
    }

    /**
     * 检测定位服务是否打开
     *
     * @return GPS或网络定位是否打开
     */
    public boolean checkProviders() {
        // Fetches the LocationManager from the application context on every call. With no context,
        // both flags become false and locationManager keeps its previous value.
        if (context != null) {
            locationManager = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
            // 确认定位系统服务是否打开
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } else {
            gpsEnabled = false;
            networkEnabled = false;
        }

        return gpsEnabled || networkEnabled;
    }

    private void stopLocationThread() {
        if (locationThread != null && locationThread.isAlive()) {
            locationThread.interrupt();
            locationThread.getLooper().quit();
            locationThread = null;
        }
    }

    /**
     * 判断是百度地图SDK是否存在
     *
     * @return 存在True 不存在false
     */
    private boolean checkBaiduSdk() {
        try {
            Class.forName("com.baidu.location.LocationClient");
            return true;
        } catch (UnsatisfiedLinkError err) {
            Logger2.debug(TAG, "" + err.toString());
        } catch (ClassNotFoundException | RuntimeException e) {
            Logger2.debug(TAG, "missing baidu sdk, adding baidu sdk for baidu support!");
        }
        return false;
    }

    /**
     * Under the same lock as attach, tears down what attach started through removeListener.
     */
    @Override
    public void start() {
        synchronized (lock) {
            removeListener();
        }
    }

    /**
     * removeUpdates cancels any single update not yet delivered. The Baidu manager is stopped
     * through its start method and the reference dropped, so only a later attach can set it up
     * again.
     */
    private void removeListener() {
        // 移除监听器
        if (listener != null && locationManager != null) {
            Logger2.debug(TAG, "location updates removed");
            locationManager.removeUpdates(listener);
        }
        listener = null;
        if (phoneManager != null) {
            phoneManager.start();
        }
        phoneManager = null;
    }

    /**
     * Converts a latitude and longitude into an address
     *
     * @param location
     *            the location to be geocoded
     * @return the address corresponding to the coordinates supplied; if
     *         none could be found, returns null
     */
    protected List<Address> reverseGeocode(Location location) {
        // Asks for at most one result. Returns null instead of throwing when the geocoder fails
        // with IOException or rejects the coordinates, and the result may also be an empty list.
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        List<Address> addresses = null;
        try {
            addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        } catch (IOException e) {
            Logger2.debug(TAG, "IO Exception in getFromLocation()");
        } catch (IllegalArgumentException e2) {
            Logger2.error(TAG,
                "Illegal arguments "
                    + Double.toString(location.getLatitude()) + " , " + Double.toString(location.getLongitude())
                    + " passed to address service");
        }
        return addresses;
    }

    /**
     * 获取缓存的位置信息对象
     *
     * @return 位置信息对象
     */
    public LocationInfo getLocationInfo() {
        // Returns null until a fix has been handled or setLocationInfo has been called.
        if (cachedLocationInfo != null) {
            Logger2.debug(TAG, "get location from cache" + cachedLocationInfo.toString());
        }
        return cachedLocationInfo;
    }

    /**
     * 设置缓存的位置信息对象
     *
     * @param locationInfo 位置信息对象
     */
    public void setLocationInfo(LocationInfo locationInfo) {
        this.cachedLocationInfo = locationInfo;
    }

    /**
     * Its callbacks run on locationThread's looper, which was passed to requestSingleUpdate.
     */
    private class LocationListenerImpl implements LocationListener {
        @Override
        public void onLocationChanged(Location location) {
            Logger2.debug(TAG, "is main thread = " + (Looper.getMainLooper() == Looper.myLooper()));

            // Removing the listener first cancels the other provider's pending single request, so
            // only the first fix is processed.
            removeListener();

            // 处理定位信息
            handleLocation(location);
            Logger2.debug(TAG, "LocationListenerImpl onLocationChanged:" + location.toString());
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Logger2.debug(TAG, "LocationListenerImpl onStatusChanged:" + provider + " status = " + status
                + " extras = " + extras.toString());
        }

        @Override
        public void onProviderEnabled(String provider) {
            Logger2.debug(TAG, "LocationListenerImpl onProviderEnabled:" + provider);
        }

        @Override
        public void onProviderDisabled(String provider) {
            Logger2.debug(TAG, "LocationListenerImpl onProviderDisabled:" + provider);

            // A disabled provider is reported to observers as a null argument.
            setChanged();
            notifyObservers(null);
        }
    }
}
