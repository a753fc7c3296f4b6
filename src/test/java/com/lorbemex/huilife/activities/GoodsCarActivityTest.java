package com.lorbemex.huilife.activities;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.util.MyApplaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The shopping cart lists its goods, and 删除 opens the screen that removes them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplaction.class, instrumentedPackages = "com.lorbemex.huilife.common.GlobalUser")
public class GoodsCarActivityTest {

    @Test
    public void listsTheCartAndOpensDelete() {
        GoodsCarActivity activity = Robolectric.buildActivity(GoodsCarActivity.class).setup().get();
        assertEquals("购物车", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(6, ((ListView) activity.findViewById(R.id.goodsbuyList)).getAdapter().getCount());

        activity.findViewById(R.id.btn_right).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GoodsCarDeleteActivity.class.getName(), next.getComponent().getClassName());
    }
}
