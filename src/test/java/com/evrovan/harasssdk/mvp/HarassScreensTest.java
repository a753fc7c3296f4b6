package com.evrovan.harasssdk.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.evrovan.harasssdk.R;
import com.evrovan.harasssdk.http.ApiClient;
import com.evrovan.harasssdk.mvp.add.AddBlackActivity;
import com.evrovan.harasssdk.mvp.add.AddWhiteActivity;
import com.evrovan.harasssdk.mvp.contact.ContactListActivity;
import com.evrovan.harasssdk.mvp.namelist.NameListActivity;
import com.evrovan.harasssdk.mvp.open.OpenActivity;
import com.evrovan.harasssdk.mvp.record.RecordListActivity;
import com.evrovan.harasssdk.mvp.voiceSet.VoiceSetActivity;
import com.evrovan.harasssdk.util.DataShare;
import com.evrovan.harasssdk.util.ShortCut;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Each screen of the anti-harassment SDK, opened through its own entry point as the main screen opens it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HarassScreensTest {
    private Activity host;

    @Before
    public void setUp() {
        // No server answers here: requests fail on the closed local port.
        ApiClient.baseUrl = "http://127.0.0.1:1/harass/";
        DataShare data = new DataShare(RuntimeEnvironment.getApplication());
        data.write("UserNumber", "13800000000");
        data.write("Type", "1");
        data.write("Usertype", "1");
        ShortCut.currentUser = null;
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private <T extends Activity> T started(Class<T> type) {
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.main_title)).getText().toString();
    }

    @Test
    public void voiceSetScreen() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("TYPE", true);
        VoiceSetActivity.toThisActivity(host, bundle);
        assertEquals("语音验证", title(started(VoiceSetActivity.class)));
    }

    @Test
    public void nameListScreen() {
        NameListActivity.toThisActivity(host, null);
        assertEquals("名单设置", title(started(NameListActivity.class)));
    }

    @Test
    public void nameListTabsSwitchAfterTheScreenIsRecreated() {
        NameListActivity.toThisActivity(host, null);
        ActivityController<NameListActivity> controller = Robolectric.buildActivity(NameListActivity.class,
                Shadows.shadowOf(host).getNextStartedActivity()).setup();
        // As on a rotation: the fragment manager brings back the two list tabs.
        NameListActivity names = controller.recreate().get();
        names.findViewById(R.id.namelist_white_btn).performClick();
        assertEquals(1, ((ViewPager) names.findViewById(R.id.container)).getCurrentItem());
    }

    @Test
    public void openScreen() {
        Bundle bundle = new Bundle();
        bundle.putString("number", "13800000000");
        OpenActivity.toThisActivity(host, bundle);
        assertEquals("", title(started(OpenActivity.class)));
    }

    @Test
    public void addBlackScreen() {
        AddBlackActivity.toThisActivity(host, null);
        assertEquals("添加黑名单", title(started(AddBlackActivity.class)));
    }

    @Test
    public void addWhiteScreen() {
        AddWhiteActivity.toThisActivity(host, null);
        assertEquals("添加白名单", title(started(AddWhiteActivity.class)));
    }

    @Test
    public void contactListScreen() {
        ContactListActivity.toThisActivity(host, null);
        assertEquals("通讯录", title(started(ContactListActivity.class)));
    }

    @Test
    public void recordListScreen() {
        Bundle bundle = new Bundle();
        bundle.putString("Comfrom", "white");
        RecordListActivity.toThisActivity(host, bundle);
        assertEquals("通话记录", title(started(RecordListActivity.class)));
    }
}
