package com.lorbemex.huilife.activities;

import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.util.MyApplaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: clearing the cache asks first, then empties the cache folder and says so. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplaction.class)
public class SettingActivityTest {

    @Test
    public void confirmedClearEmptiesTheCache() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.html");
        new FileOutputStream(cached).close();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();

        activity.findViewById(R.id.tv_clearCache).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.overlay).getVisibility());
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(confirm.isShowing());
        assertTrue(cached.exists());

        confirm.getContentView().findViewById(R.id.btn_confirm).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.overlay).getVisibility());
        for (int i = 0; i < 100 && !"清理成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
    }
}
