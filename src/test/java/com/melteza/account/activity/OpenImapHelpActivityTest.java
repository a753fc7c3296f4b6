package com.melteza.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import cn.cj.pe.M9;
import cn.cj.pe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.util.Scanner;

/** The help page for turning on IMAP at the provider of the address that failed to log in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = M9.class)
public class OpenImapHelpActivityTest {

    @Test
    public void theSinaHelpLoadsItsBundledPage() throws Exception {
        // the login screens set the provider before they start the help screen
        OpenImapHelpActivity.openImapType = OpenImapHelpActivity.OpenImapType.SINA;
        OpenImapHelpActivity activity = Robolectric.buildActivity(OpenImapHelpActivity.class).setup().get();

        String url = shadowOf((WebView) activity.findViewById(R.id.pe_sdk_webview)).getLastLoadedUrl();
        String prefix = "file:///android_asset/";
        assertTrue(url, url.startsWith(prefix));
        try (InputStream page = activity.getAssets().open(url.substring(prefix.length()))) {
            String html = new Scanner(page, "UTF-8").useDelimiter("\\A").next();
            assertTrue(html, html.contains("IMAP"));
        }
    }
}
