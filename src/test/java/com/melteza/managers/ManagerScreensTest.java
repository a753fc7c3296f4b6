package com.melteza.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import cn.cj.pe.M9;
import cn.cj.pe.R;

import com.melteza.account.activity.AppSkinSettingActivity;
import com.melteza.managers.activity.PublicityActivity;
import com.melteza.managers.dialog.UpdateDialog;
import com.melteza.managers.model.UpdateBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

/** The update dialog and the publicity page that an ad opens on a settings screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = M9.class)
public class ManagerScreensTest {

    private Activity from;

    @Before
    public void setUp() {
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void updateDialogOffersTheNewVersionFromTheAppStore() {
        UpdateBean bean = new UpdateBean();
        bean.upgrade = "Y";
        bean.force = "N";
        bean.version = "9.9.9";
        bean.content = "修复问题";
        bean.updateMode = 1;
        UpdateDialog.actionUpdateDialog(from, bean);
        UpdateDialog dialog = Robolectric.buildActivity(UpdateDialog.class, shadowOf(from).getNextStartedActivity())
                .setup().get();

        assertEquals(dialog.getString(R.string.pe_sdk_hjl_update_new_version, "9.9.9"),
                ((TextView) dialog.findViewById(R.id.text_title)).getText().toString());
        assertEquals("更新内容:\n修复问题", ((TextView) dialog.findViewById(R.id.text_updataContent)).getText().toString());
        assertEquals(dialog.getString(R.string.pe_sdk_update_app_store),
                ((Button) dialog.findViewById(R.id.submit)).getText().toString());
    }

    @Test
    public void updateDialogOffersNothingOlderThanTheInstalledVersion() {
        PackageInfo installed = shadowOf(from.getPackageManager()).getInternalMutablePackageInfo(from.getPackageName());
        installed.versionName = "1.10";
        UpdateBean bean = new UpdateBean();
        bean.upgrade = "Y";
        bean.force = "N";
        bean.version = "1.9";
        bean.content = "修复问题";
        bean.updateMode = 1;
        UpdateDialog.actionUpdateDialog(from, bean);
        UpdateDialog dialog = Robolectric.buildActivity(UpdateDialog.class, shadowOf(from).getNextStartedActivity())
                .setup().get();

        assertEquals(dialog.getString(R.string.pe_sdk_hjl_update_newest),
                ((TextView) dialog.findViewById(R.id.text_title)).getText().toString());
    }

    @Test
    public void publicityOpensTheSettingItNames() {
        PublicityActivity.actionPublicityActivity(from, "换肤", "setting/skin/");
        PublicityActivity activity = Robolectric.buildActivity(PublicityActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        assertEquals("换肤", ((TextView) activity.findViewById(R.id.actionbar_sub_title_center)).getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppSkinSettingActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void publicityForACalendarPageClosesWithoutASetting() {
        PublicityActivity.actionPublicityActivity(from, "日历", "calendar/today/");
        PublicityActivity activity = Robolectric.buildActivity(PublicityActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();

        assertTrue(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void publicityLeftAtOnceOpensNothing() {
        PublicityActivity.actionPublicityActivity(from, "换肤", "setting/skin/");
        ActivityController<PublicityActivity> controller = Robolectric.buildActivity(PublicityActivity.class,
                shadowOf(from).getNextStartedActivity()).setup();

        // the user backs out before the page's setting opens
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);

        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
