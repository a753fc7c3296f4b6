package com.lorbemex.huilife.activities;

import android.widget.CheckBox;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.util.MyApplaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Removing goods from the cart: select-all says what it did, and 取消 goes back to the cart. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplaction.class, instrumentedPackages = "com.lorbemex.huilife.common.GlobalUser")
public class GoodsCarDeleteActivityTest {

    @Test
    public void selectAllAndCancel() {
        GoodsCarDeleteActivity activity = Robolectric.buildActivity(GoodsCarDeleteActivity.class).setup().get();
        CheckBox all = (CheckBox) activity.findViewById(R.id.goodsCheck);
        all.setChecked(true);
        assertEquals("全选", ShadowToast.getTextOfLatestToast());
        all.setChecked(false);
        assertEquals("取消全选", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btn_right).performClick();
        assertTrue(activity.isFinishing());
    }
}
