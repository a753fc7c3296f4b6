package com.zendarel.video.components.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.zendarel.video.components.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MGSVWebViewActivityTest {

    @Test
    public void loadsThePageAndItsCallNativeHandlerOpensTheProgramme() throws Exception {
        // opened as MGSVRouterUtils opens it for a JUMP_H5_BY_WEB_VIEW action
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MGSVWebViewActivity.class);
        intent.putExtra("web_H5", "http://127.0.0.1/topic?platform={PLATFORM}");
        MGSVWebViewActivity activity = Robolectric.buildActivity(MGSVWebViewActivity.class, intent).setup().get();

        WebView webView = (WebView) ((LinearLayout) activity.findViewById(R.id.web_view_layout)).getChildAt(0);
        assertEquals("http://127.0.0.1/topic?platform=android", shadowOf(webView).getLastLoadedUrl());

        // the page calls the "CallNative" handler through the bridge
        Object bridge = shadowOf(webView).getJavascriptInterface("__jsBridgeNative");
        Method postMessage = bridge.getClass().getMethod("postMessage", String.class);
        postMessage.setAccessible(true);
        postMessage.invoke(bridge, "{\"handlerName\":\"CallNative\",\"callbackId\":\"cb_1\",\"data\":"
                + "\"{\\\"type\\\":\\\"JUMP_DETAIL_PAGE\\\",\\\"params\\\":{\\\"contentID\\\":\\\"c1\\\",\\\"pageID\\\":\\\"p1\\\"}}\"}");
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("c1", next.getStringExtra("programId"));
        assertEquals("p1", next.getStringExtra("pageID"));
    }
}
