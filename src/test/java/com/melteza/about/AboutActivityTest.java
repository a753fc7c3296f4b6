package com.melteza.about;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import cn.cj.pe.M9;
import cn.cj.pe.R;
import cn.cj.pe.activity.GreenMailAccount;
import cn.cj.pe.activity.MailScreens;
import cn.cj.pe.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The mail app's About screen, opened from the settings' about row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = M9.class)
public class AboutActivityTest extends MailScreens {

    @Test
    public void aboutOpensFromTheSettingsAndItsMarketingRowOpensTheContacts() throws Exception {
        mail = GreenMailAccount.start();
        SettingActivity.actionSettingActivity(from);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, started()).setup().get();
        // an earlier test's tap may lie within the double-tap guard's half second
        org.robolectric.util.ReflectionHelpers.setStaticField(ralrivia.mail139.common.utils.AndroidUtil.class,
                "lastClickTime", 0L);
        settings.findViewById(R.id.abount).performClick();
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());

        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("关于我们", ((TextView) activity.findViewById(R.id.actionbar_sub_title_center)).getText().toString());

        activity.findViewById(R.id.marketing).performClick();
        assertEquals(MarketingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
