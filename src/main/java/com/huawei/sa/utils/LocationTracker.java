package com.huawei.sa.utils;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.huawei.reflect.PermissionUtils2;

/**
 * Follows the device's location for the acceleration reports: one update from each permitted
 * provider, and the newest fix known.
 */
public final class LocationTracker {
    private static volatile LocationTracker instance;

    private final Context context;
    private final LocationManager locationManager;
    private volatile Location lastLocation;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            lastLocation = location;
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

    private LocationTracker(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationTracker getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationTracker.class) {
                if (instance == null) {
                    instance = new LocationTracker(context);
                }
            }
        }
        return instance;
    }

    /** Asks the permitted providers for one fix each; nothing without a location permission. */
    public void startLocationUpdates() {
        if (locationManager == null) {
            return;
        }
        boolean coarse = PermissionUtils2.isPermissionGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        boolean fine = PermissionUtils2.isPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION);
        try {
            if ((coarse || fine) && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, listener, Looper.getMainLooper());
            }
            if (fine && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, listener, Looper.getMainLooper());
            }
        } catch (SecurityException | IllegalArgumentException e) {
            LogUtils.printException(e);
        }
    }

    /** The newest fix: the last one received, else the providers' last known one (null if none). */
    public Location getLastLocation() {
        if (lastLocation != null || locationManager == null) {
            return lastLocation;
        }
        Location best = null;
        try {
            for (String provider : locationManager.getProviders(true)) {
                Location l = locationManager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            LogUtils.printException(e);
        }
        return best;
    }
}
