package com.valvalio.ech.woxin.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.utils.ThirdDESToolsUtil;
import com.valvalio.ech.woxin.utils.WebViewUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A page opened the way the home floors open one (WebViewUtil.jumpCommWap): for a logged-in user
 * the link carries the user's number, encrypted, and the web screen loads that link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, instrumentedPackages = "com.valvalio.ech.woxin.MainApplication")
public class WebViewAcitivtyTest {

    @After
    public void tearDown() {
        MainApplication.userBean = null;
    }

    @Test
    public void loggedInPageGetsTheUsersNumberAndLoads() {
        UserBean user = new UserBean();
        user.setMobile("13800000000");
        user.setUan("0871");
        MainApplication.userBean = user;
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        WebViewUtil.jumpCommWap(from, "活动", "http://127.0.0.1:1/act.html?id=7", false);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(WebViewAcitivty.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra("url");
        Uri uri = Uri.parse(url);
        assertEquals("7", uri.getQueryParameter("id"));
        assertEquals("0871", uri.getQueryParameter("areanum"));
        assertTrue(url, url.contains("&mobile=" + ThirdDESToolsUtil.getInstace().getEncString("13800000000", "0101")));

        WebViewAcitivty page = Robolectric.buildActivity(WebViewAcitivty.class, intent).setup().get();
        WebView webView = (WebView) page.findViewById(R.id.webview);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }
}
