package com.lorbemex.huilife.activities.life;

import android.webkit.WebView;
import android.widget.TextView;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.util.MyApplaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The life-payment screens: the service guide shows its page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplaction.class, instrumentedPackages = "com.lorbemex.huilife.activities.life.")
public class LifeActivitiesTest {

    @Test
    public void caseGuideShowsTheServiceGuide() {
        CaseGuideActivity activity = Robolectric.buildActivity(CaseGuideActivity.class).setup().get();
        assertEquals("办事指南", ((TextView) activity.findViewById(R.id.tv_smalltitle)).getText().toString());
        WebView web = (WebView) activity.findViewById(R.id.wv_banner);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/erkuai/bszl/service_guide.jsp"));
        activity.findViewById(R.id.lay_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
