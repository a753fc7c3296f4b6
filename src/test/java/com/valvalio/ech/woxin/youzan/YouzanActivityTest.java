package com.valvalio.ech.woxin.youzan;

import android.content.Intent;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shop page opens the address it is given in the shop browser; back with no history closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class YouzanActivityTest {

    @Test
    public void opensTheGivenShopPageAndBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YouzanActivity.class)
                .putExtra(YouzanConfig.KEY_URL, "https://shop.example/goods/1");
        YouzanActivity activity = Robolectric.buildActivity(YouzanActivity.class, intent).setup().get();

        assertEquals("https://shop.example/goods/1", shadowOf(activity.getWebView()).getLastLoadedUrl());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
