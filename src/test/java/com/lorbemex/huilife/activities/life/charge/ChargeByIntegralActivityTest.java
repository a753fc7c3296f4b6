package com.lorbemex.huilife.activities.life.charge;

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

/** Points for data: the screen titles itself and its back link closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplaction.class)
public class ChargeByIntegralActivityTest {

    @Test
    public void titledAndClosedFromTheTitleBar() {
        ChargeByIntegralActivity activity = Robolectric.buildActivity(ChargeByIntegralActivity.class).setup().get();
        assertEquals("积分兑换流量", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        activity.findViewById(R.id.lay_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
