/*
 * Gets the device location, reverse-geocodes it, and writes province and city IDs from an asset
 * properties file into the acceleration engine's session parameters. startLocationUpdates picks a
 * provider, handles any last known fix and registers a listener on the main looper. Every fix then
 * flows through handleLocation, reverseGeocode and applyConfigFromProperties. The first fix that
 * geocodes to an address stops updates and clears the singleton, so a later getInstance builds a
 * fresh helper. lastLocation is shared between the listener and getLastLocation.
 */
package com.huawei.savip.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.huawei.savip.AccelerationSDK;
import com.huawei.savip.settings.LocalParameters;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Properties;

public final class LocationHelper {

    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
     * helper.
     */
    private static volatile LocationHelper instance = null;
    /**
     * Sends each non-null fix to handleLocation; the provider status callbacks do nothing.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                location.getAccuracy();
                handleLocation(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };
    /**
     * Used for system services, permission checks, the Geocoder and asset loading for the helper's
     * whole lifetime.
     */
    private Context context = null;
    private LocationManager locationManager;
    private Location lastLocation;
    private String provider;

    private LocationHelper(Context context) {
        super();
        this.context = context;
    }

    /**
     * Only the context from the call that creates the helper is stored; later calls ignore their
     * argument until stopLocationUpdates resets the instance.
     */
    public static LocationHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    instance = new LocationHelper(context);
                }
            }
        }
        return instance;
    }

    public void startLocationUpdates() {
        locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        // Only enabled providers are listed. The network provider is preferred over GPS. If
        // neither is enabled, nothing is registered and provider keeps its previous value.
        List<String> providers = locationManager.getProviders(true);
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else {
            return;
        }
        // Either fine or coarse permission is enough; if both are missing the method returns
        // before reading or requesting any location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(context,
                            Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        if (ActivityCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(context,
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // A cached fix is handled right away, so the session can be configured before the first
        // live update arrives.
        Location location = locationManager.getLastKnownLocation(provider);
        if (location != null) {
            handleLocation(location);
        }
        // A minimum time and distance of zero request every update. Callbacks run on the main
        // thread, so the blocking Geocoder lookup in reverseGeocode also runs there.
        locationManager.requestLocationUpdates(provider, 0, 0, locationListener, Looper.getMainLooper());
    }

    private void handleLocation(Location location) {
        LocationHelper.this.lastLocation = location;
        reverseGeocode(location);
    }

    public Location getLastLocation() {
        return lastLocation;
    }

    public void stopLocationUpdates() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(context,
                            Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        // If startLocationUpdates never obtained a LocationManager, the singleton is not reset and
        // no listener is removed.
        if (locationManager != null) {
            // Clearing the singleton first means the next getInstance creates a new helper with
            // the context passed at that time.
            setInstance(null);
            locationManager.removeUpdates(locationListener);
        }
    }

    private static void setInstance(LocationHelper instance) {
        LocationHelper.instance = instance;
    }

    /**
     * Asks for at most one address. A null or empty result, or an IOException, leaves the session
     * untouched and does not stop updates, so the next fix tries again.
     */
    private void reverseGeocode(Location location) {
        Geocoder geocoder = new Geocoder(context);
        StringBuilder sb = new StringBuilder();
        try {
            List<Address> result = geocoder.getFromLocation(location.getLatitude(),
                    location.getLongitude(), 1);
            if (result != null && result.size() > 0) {
                Address address = result.get(0);
                // The admin area and locality names are used as keys into config.properties;
                // either name may be null.
                String aAdminArea = address.getAdminArea();
                String aLocality = address.getLocality();
                applyConfigFromProperties(aAdminArea, aLocality);
            }
        } catch (IOException io) {
            LogUtils.debug("xjp", "the falg is " + io.getMessage());
        }
    }

    private void applyConfigFromProperties(String provinceKey, String cityKey) throws FileNotFoundException {
        // Updates stop before the lookup, so the helper does not try again even when the file has
        // no matching key.
        stopLocationUpdates();
        AccelerationSDK accelerationSDK = AccelerationSDK.getInstance();
        LocalParameters localParameters = accelerationSDK.getEngine().getSession();
        try {
            Properties prop = AssetPropertiesLoader.loadProperties(context, "config.properties");
            // A missing key gives null and leaves that session field unchanged; for example, a
            // city absent from the file still lets the province be set.
            String provinceId = provinceKey == null ? null : prop.getProperty(provinceKey);
            String cityId = cityKey == null ? null : prop.getProperty(cityKey);
            if (!TextUtils.isEmpty(provinceId)) {
                localParameters.setProvince(Integer.parseInt(provinceId));
            }
            if (!TextUtils.isEmpty(cityId)) {
                localParameters.setCity(Integer.parseInt(cityId));
            }
        } catch (NumberFormatException e) {
            LogUtils.logException(e);
        }
    }
}
