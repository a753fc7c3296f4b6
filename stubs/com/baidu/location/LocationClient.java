/*
 * Stand-in for the Baidu location SDK's LocationClient (com.baidu.location), which no registry
 * serves. It hands the work on to the platform LocationManager: start() delivers the newest last
 * known fix of the enabled providers to the registered listeners, or asks for one update; when the
 * option asks for the address, the platform Geocoder gives it.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context mContext;
    private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    public LocationClient(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public boolean isStarted() {
        return mStarted;
    }

    /** Asks again for a fix while started. */
    public void requestLocation() {
        if (mStarted) {
            start();
        }
    }

    public void start() {
        mStarted = true;
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return;
        }
        try {
            Location best = null;
            List<String> providers = new ArrayList<String>(lm.getProviders(true));
            if (!mOption.isOpenGps()) {
                providers.remove(LocationManager.GPS_PROVIDER);
            }
            for (String provider : providers) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
            if (best != null) {
                deliver(best);
                return;
            }
            if (!providers.isEmpty()) {
                lm.requestSingleUpdate(providers.get(0), new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        deliver(location);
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
                }, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            deliver(null);
        }
    }

    private void deliver(Location location) {
        if (!mStarted) {
            return;
        }
        Address address = null;
        if (location != null && mOption.needsAddress() && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(mContext).getFromLocation(location.getLatitude(),
                        location.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    address = found.get(0);
                }
            } catch (IOException e) {
                address = null;
            }
        }
        BDLocation bd = new BDLocation(location, address);
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
            listener.onReceiveLocation(bd);
        }
    }

    public void stop() {
        mStarted = false;
    }
}
