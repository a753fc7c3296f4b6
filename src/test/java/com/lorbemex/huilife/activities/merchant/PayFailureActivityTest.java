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

/** The payment-failed page says so, and its back link closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplaction.class)
public class PayFailureActivityTest {

    @Test
    public void showsFailureAndGoesBack() {
        PayFailureActivity activity = Robolectric.buildActivity(PayFailureActivity.class).setup().get();
        assertEquals("支付失败", ((TextView) activity.findViewById(R.id.tv_smalltitle)).getText().toString());
        activity.findViewById(R.id.tv_pay_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
