package com.lorbemex.huilife.activities.life.charge;

import com.lorbemex.huilife.HeldScreens;
import com.lorbemex.huilife.util.MyApplaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The phone top-up screens, whose methods the outside hot-fix packer holds: each is created under MyApplaction and
 * shows nothing of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplaction.class, instrumentedPackages = "com.lorbemex.huilife.activities.life.charge.")
public class HeldChargeActivitiesTest {

    @Test
    public void curUserPhoneIsYNCharge() throws Exception {
        HeldScreens.open(CurUserPhoneIsYNChargeActivity.class, null);
    }

    @Test
    public void userPhoneIsNotYNCharge() throws Exception {
        HeldScreens.open(UserPhoneIsNotYNChargeActivity.class, null);
    }

    @Test
    public void userPhoneIsYNCharge() throws Exception {
        HeldScreens.open(UserPhoneIsYNChargeActivity.class, null);
    }
}
