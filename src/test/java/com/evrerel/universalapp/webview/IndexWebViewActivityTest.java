package com.evrerel.universalapp.webview;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.evrerel.universalapp.common.R;
import com.evrerel.universalapp.sdk.SDKConfiguration;
import com.evrerel.universalapp.sdk.SDKInitializer;
import com.github.lzyzsd.jsbridge.CustomWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IndexWebViewActivityTest {

    @Test
    public void opensTheGivenPageInItsWebView() {
        SDKConfiguration configuration = new SDKConfiguration();
        configuration.setChannelId("00560101");
        SDKInitializer.initialize(RuntimeEnvironment.getApplication(), configuration);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndexWebViewActivity.class);
        intent.putExtra("url", "http://127.0.0.1:1/page.html");
        intent.putExtra("title", "page");
        IndexWebViewActivity activity = Robolectric.buildActivity(IndexWebViewActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("tag");
        assertTrue(fragment instanceof SmartWebViewFragment);
        CustomWebView webView = (CustomWebView) fragment.getView().findViewById(R.id.webView);
        assertNotNull(webView);
        String loaded = Shadows.shadowOf(webView).getLastLoadedUrl();
        assertTrue(String.valueOf(loaded), loaded != null && loaded.startsWith("http://127.0.0.1:1/page.html"));
    }
}
