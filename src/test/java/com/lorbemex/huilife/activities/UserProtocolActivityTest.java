package com.lorbemex.huilife.activities;

import android.view.View;
import android.widget.TextView;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.util.MyApplaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** The user agreement screen shows its title in the title bar. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplaction.class)
public class UserProtocolActivityTest {

    @Test
    public void showsTheAgreementTitle() {
        UserProtocolActivity activity = Robolectric.buildActivity(UserProtocolActivity.class).setup().get();
        assertEquals("用户协议", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_smalltitle).getVisibility());
    }
}
