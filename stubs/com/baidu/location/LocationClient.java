/*
 * Stand-in for the Baidu location SDK's LocationClient (com.baidu.location), which no registry
 * serves. It hands the work on to the platform LocationManager: start() delivers the newest last
 * known fix of the enabled providers to the registered listeners, or asks for one update.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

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

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void start() {
        mStarted = true;
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return;
        }
        try {
            Location best = null;
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
            if (best != null) {
                deliver(best);
                return;
            }
            List<String> providers = lm.getProviders(true);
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
        BDLocation bd = new BDLocation(location);
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
            listener.onReceiveLocation(bd);
        }
    }

    public void stop() {
        mStarted = false;
    }
}
