/*
 * Builds the device location as an indented JSON string, as a lazily created singleton TimedTask
 * over the shared SystemLocationProvider. Each doWork call either returns the JSON cached from a
 * query at most five seconds old, or registers an Observer on the provider, attaches it, and
 * blocks on a lock until the observer reports a fix or the wait times out. The fix, or a fallback
 * (provider data, previous location, empty LocationInfo), gets missing province, city and district
 * names filled from the street text for country CHN, then becomes both lastLocation and the cached
 * JSON.
 */
package com.huawei.location;

import com.huawei.task.TimedTask;
import com.huawei.location.provider.LocationInfo;
import com.huawei.location.provider.SystemLocationProvider;
import com.huawei.logging.Logger2;

import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public final class LocationManager2 extends TimedTask implements LocationKeys {
    /**
     * Five seconds: doWork reuses cachedResult only while no more than this has passed since
     * lastQueryTime.
     */
    private static final int CACHE_VALID_MS = ((int) TimeUnit.SECONDS.toMillis(5));
    private static final int ONE_SECOND_MS = ((int) TimeUnit.SECONDS.toMillis(1));
    private static final String ISO3_CHINA = "CHN";
    private static final String PROVINCE_SUFFIX = "\u7701";
    private static final String CITY_SUFFIX = "\u5e02";
    private static final String DISTRICT_SUFFIX = "\u533a";
    private static LocationManager2 instance;
    /**
     * Fix for the query in progress; cleared when a listener is added, set by the listener, and
     * replaced by a fallback when still null.
     */
    private LocationInfo currentLocation;
    /**
     * Location behind the last built JSON; serves as a fallback and as the cache check, which
     * needs its street to be non-empty.
     */
    private LocationInfo lastLocation;
    private SystemLocationProvider locationProvider = null;
    /**
     * Set when a real query starts, not when it finishes, so the five-second window counts from
     * the start.
     */
    private long lastQueryTime;
    /**
     * Last JSON from buildLocationJson; left unchanged when building fails.
     */
    private String cachedResult;
    private LocationListener2 listener;
    /**
     * Written by the observer's update and read by doWork to skip waiting when the fix already
     * arrived during attach; volatile so the write is seen across threads.
     */
    private volatile boolean locationReceived = false;
    /**
     * Monitor shared by the wait in waitForLocation and the notifyAll in wakeUp.
     */
    private Object lock = new Object();

    /**
     * Observer registered on the provider; each update casts the delivered object to LocationInfo,
     * stores it as currentLocation and releases a waiting doWork.
     */
    private class LocationListener2 implements Observer {
        private LocationListener2() {
        }

        @Override
        public void update(Observable o, Object arg) {
            LocationManager2.this.currentLocation = (LocationInfo) arg;
            LocationManager2.this.wakeUp();
        }
    }

    public LocationManager2() {
        this.logTag = "location-manager";
        this.timeout = ONE_SECOND_MS * 5;
        this.timeAware = true;
        initProvider();
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards; the class lock
     * keeps two threads from both creating it.
     */
    public static LocationManager2 getInstance() {
        LocationManager2 locationManager2;
        synchronized (LocationManager2.class) {
            if (instance == null) {
                instance = new LocationManager2();
            }
            locationManager2 = instance;
        }
        return locationManager2;
    }

    @Override
    protected void cancelTask() {
        // Falls back to the previous location so a cancelled query still leaves a usable fix, and
        // calls the provider's start() as stopLocating does.
        if (this.lastLocation != null) {
            this.currentLocation = this.lastLocation;
        }
        if (this.locationProvider != null) {
            this.locationProvider.start();
        }
        super.cancelTask();
    }

    @Override
    public String doWork() {
        // Example: a query at t=0 that yields a non-empty street lets a call at t=4000 return the
        // cache; a call at t=6000, or any call while the street is empty, queries again.
        long now = System.currentTimeMillis();
        // The cached result is reused only while it is recent and has a street
        if (now - this.lastQueryTime > ((long) CACHE_VALID_MS) || this.lastLocation == null || this.lastLocation.getStreet() == null || this.lastLocation.getStreet().isEmpty() || this.cachedResult == null) {
            // The provider is shared, so it gets this task's current context and loses any
            // observer left from an earlier query before a new one is added.
            this.locationProvider.setContext(this.context);
            removeListener();
            this.lastQueryTime = now;
            if (this.locationProvider.checkProviders()) {
                // Reset before attaching because the fix may be delivered during attach itself, in
                // which case the wait is skipped.
                this.locationReceived = false;
                startLocating();
                if (!this.locationReceived) {
                    Logger2.debug(this.logTag, "location waiting enter");
                    waitForLocation();
                }
                stopLocating();
                // No fix arrived in time, so whatever the provider itself holds is used.
                if (this.currentLocation == null) {
                    this.currentLocation = this.locationProvider.getLocationInfo();
                }
            } else {
                Logger2.debug(this.logTag, "location provider is disabled...");
            }
            // Runs even when providers are disabled, so no observer stays attached after the call.
            removeListener();
            return buildLocationJson();
        }
        Logger2.debug(this.logTag, "return from cache");
        // Cache hit: no locating is done, stopTimer is called and the stored JSON is returned
        // without rebuilding.
        stopTimer();
        return this.cachedResult;
    }

    protected String buildLocationJson() {
        String result = "";
        JSONObject dstValues = new JSONObject();
        try {
            // Fallback order for the fix: the new one, else the previous one, else an empty
            // LocationInfo, so the getters below always have an object.
            if (this.currentLocation == null) {
                if (this.lastLocation != null) {
                    this.currentLocation = this.lastLocation;
                }
                if (this.currentLocation == null) {
                    this.currentLocation = new LocationInfo();
                }
            }
            // Order matters: fillCity strips the province filled first, and fillDistrict strips
            // province plus city; without a context nothing is filled.
            if (getContext() != null) {
                String iso3Country = getContext().getResources().getConfiguration().locale.getISO3Country();
                fillProvince(this.currentLocation, iso3Country);
                fillCity(this.currentLocation, iso3Country);
                fillDistrict(this.currentLocation, iso3Country);
            }
            this.lastLocation = this.currentLocation;
            putJsonValue(dstValues, "provider", this.currentLocation.getProvider());
            putJsonValue(dstValues, "gpsLatitude", Double.valueOf(this.currentLocation.getLatitude()));
            putJsonValue(dstValues, "gpsLongitude", Double.valueOf(this.currentLocation.getLongitude()));
            putJsonValue(dstValues, "country", this.currentLocation.getCountry());
            putJsonValue(dstValues, "province", this.currentLocation.getProvince());
            putJsonValue(dstValues, "city", this.currentLocation.getCity());
            putJsonValue(dstValues, "district", this.currentLocation.getDistrict());
            putJsonValue(dstValues, "street", this.currentLocation.getStreet());
            // Indented by four spaces and cached only when building succeeds; on JSONException the
            // empty string is returned and the old cache kept.
            result = dstValues.toString(4);
            this.cachedResult = result;
        } catch (JSONException e) {
            Logger2.debug(this.logTag, "" + e.toString());
        }
        return result;
    }

    // For China, takes a missing province from the street address
    protected void fillProvince(LocationInfo dstLocation, String iso3Country) {
        // Acts only for CHN with an empty province. Example: street X+PROVINCE_SUFFIX+Y gives
        // province X+PROVINCE_SUFFIX; a street lacking the suffix, or starting with it (position
        // 0), leaves the province empty.
        String province = dstLocation.getProvince();
        if (iso3Country != null && !iso3Country.isEmpty()) {
            if (iso3Country != null && ISO3_CHINA.equals(iso3Country) && province.isEmpty()) {
                Logger2.debug(this.logTag, "iso3 country = " + iso3Country);
                String street = dstLocation.getStreet();
                if (street != null && !street.isEmpty() && street.indexOf(PROVINCE_SUFFIX) >= 0) {
                    int position = street.indexOf(PROVINCE_SUFFIX);
                    if (position > 0) {
                        province = street.substring(0, position) + PROVINCE_SUFFIX;
                        Logger2.debug(this.logTag, "province = " + province);
                        dstLocation.setProvince(province);
                    }
                }
            }
        }
    }

    // For China, takes a missing city from the street address after the province
    protected void fillCity(LocationInfo dstLocation, String iso3Country) {
        // Needs a province containing PROVINCE_SUFFIX and a street containing CITY_SUFFIX. The
        // first match of the province is removed from the street, so street
        // province+Y+CITY_SUFFIX+Z gives city Y+CITY_SUFFIX; replaceFirst treats the province as a
        // regular expression.
        String city = dstLocation.getCity();
        if (iso3Country != null && !iso3Country.isEmpty()) {
            if (iso3Country != null && ISO3_CHINA.equals(iso3Country) && city.isEmpty()) {
                Logger2.debug(this.logTag, "iso3 country = " + iso3Country);
                String province = dstLocation.getProvince();
                String street = dstLocation.getStreet();
                if (!(street == null || street.isEmpty() || province == null || province.isEmpty() || province.indexOf(PROVINCE_SUFFIX) < 0 || street.indexOf(CITY_SUFFIX) < 0)) {
                    int position = street.replaceFirst(province, "").indexOf(CITY_SUFFIX);
                    if (position > 0) {
                        String city2 = street.replaceFirst(province, "").substring(0, position) + CITY_SUFFIX;
                        Logger2.debug(this.logTag, "city = " + city2);
                        dstLocation.setCity(city2);
                    }
                }
            }
        }
    }

    // For China, takes a missing district from the street address after province and city
    protected void fillDistrict(LocationInfo dstLocation, String iso3Country) {
        // Same scheme one level down: province+city is removed from the street, so street
        // province+city+W+DISTRICT_SUFFIX+Z gives district W+DISTRICT_SUFFIX; a suffix at position
        // 0 sets nothing, and replaceFirst treats province+city as a regular expression.
        String sub_admin = dstLocation.getDistrict();
        if (iso3Country != null && !iso3Country.isEmpty()) {
            if (iso3Country != null && ISO3_CHINA.equals(iso3Country) && sub_admin.isEmpty()) {
                Logger2.debug(this.logTag, "iso3 country = " + iso3Country);
                String province = dstLocation.getProvince();
                String city = dstLocation.getCity();
                String provinceAndcity = province + city;
                String street = dstLocation.getStreet();
                if (!(street == null || street.isEmpty() || province == null || province.isEmpty() || city == null || city.isEmpty() || province.indexOf(PROVINCE_SUFFIX) < 0 || city.indexOf(CITY_SUFFIX) < 0 || street.indexOf(DISTRICT_SUFFIX) < 0)) {
                    int position = street.replaceFirst(provinceAndcity, "").indexOf(DISTRICT_SUFFIX);
                    if (position > 0) {
                        sub_admin = street.replaceFirst(provinceAndcity, "").substring(0, position) + DISTRICT_SUFFIX;
                        Logger2.debug(this.logTag, "sub admin = " + sub_admin);
                        dstLocation.setDistrict(sub_admin);
                    }
                }
            }
        }
    }

    @Override
    public boolean stop() {
        // Detaches the observer and calls the provider's start() before the task's own stop.
        removeListener();
        if (this.locationProvider != null) {
            this.locationProvider.start();
        }
        return super.stop();
    }

    private void wakeUp() {
        // Sets the flag and notifies under the same lock that waitForLocation waits on, so a
        // waiting doWork wakes as soon as a fix arrives.
        synchronized (this.lock) {
            Logger2.debug(this.logTag, "block wakeup...");
            this.locationReceived = true;
            this.lock.notifyAll();
        }
    }

    private void waitForLocation() {
        synchronized (this.lock) {
            try {
                Logger2.debug(this.logTag, "block wait...");
                // Object.wait(long) returns on notify or after that many milliseconds; the next
                // log line prints in both cases, and a value of 0 would wait until notified.
                this.lock.wait(getTimeout());
                Logger2.debug(this.logTag, "block wait timeout...");
            } catch (InterruptedException e) {
                // On interrupt the observer is removed and the provider's start() called here;
                // doWork then calls stopLocating again.
                stopLocating();
                Logger2.debug(this.logTag, "block interrupted...");
            }
        }
    }

    private void addListener() {
        this.listener = new LocationListener2();
        this.locationProvider.addObserver(this.listener);
        // Cleared so that only a fix delivered after this point counts as new.
        this.currentLocation = null;
    }

    private void removeListener() {
        // deleteObservers drops every observer on the shared provider, not only this listener; the
        // checks make the call a no-op when nothing was added.
        if (this.listener != null && this.locationProvider.countObservers() > 0) {
            this.locationProvider.deleteObservers();
            this.listener = null;
        }
    }

    private void startLocating() {
        addListener();
        this.locationProvider.attach(this.context);
    }

    private void stopLocating() {
        removeListener();
        this.locationProvider.start();
    }

    private void initProvider() {
        this.locationProvider = SystemLocationProvider.getInstance();
        this.locationProvider.setContext(this.context);
    }
}
