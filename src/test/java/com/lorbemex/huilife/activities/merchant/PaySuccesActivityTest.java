package com.lorbemex.huilife.activities.merchant;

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

/** The payment-succeeded page says so, and its back button closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplaction.class)
public class PaySuccesActivityTest {

    @Test
    public void showsSuccessAndGoesBack() {
        PaySuccesActivity activity = Robolectric.buildActivity(PaySuccesActivity.class).setup().get();
        assertEquals("支付成功", ((TextView) activity.findViewById(R.id.tv_smalltitle)).getText().toString());
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
