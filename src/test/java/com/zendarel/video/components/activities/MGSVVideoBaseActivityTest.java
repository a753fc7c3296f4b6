package com.zendarel.video.components.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ActivityInfo;

import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVViewClickEvents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MGSVVideoBaseActivityTest {

    @Test
    public void fullScreenTurnsToLandscape() {
        ActivityController<MGSVVideoBaseActivity> controller =
                Robolectric.buildActivity(MGSVVideoBaseActivity.class).setup();
        MGSVVideoBaseActivity activity = controller.get();

        activity.onClickEventToUser(MGSVViewClickEvents.MGSV_FULLSCREEN, null);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void backInPortraitFinishes() {
        MGSVVideoBaseActivity activity = Robolectric.buildActivity(MGSVVideoBaseActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        activity.onClickEventToUser(MGSVViewClickEvents.MGSV_BACK, null);
        assertTrue(activity.isFinishing());
    }
}
