package com.lorbemex.huilife.util;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.lorbemex.huilife.activities.UserProtocolActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * MyApplaction locates while a screen of the app is started: the located city is matched against the
 * bundled city table and kept for the life payments.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplaction.class, shadows = MyApplactionTest.DaliGeocoder.class)
public class MyApplactionTest {

    /** The platform geocoder, answering with one address in Dali for any point. */
    @Implements(Geocoder.class)
    public static class DaliGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAdminArea("云南省");
            address.setLocality("大理白族自治州");
            return Collections.singletonList(address);
        }
    }

    @Test
    public void startingAScreenLocatesTheCity() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(25.6);
        fix.setLongitude(100.27);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);

        Robolectric.buildActivity(UserProtocolActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("大理白族自治州", MyApplaction.mCurrentCityName);
        assertEquals(25.6, com.lorbemex.huilife.util.LocationManager.getInstance().getLatitude(), 1e-9);
        assertEquals("大理", app.getSharedPreferences("city", Context.MODE_PRIVATE).getString("gpsCity", null));
    }
}
