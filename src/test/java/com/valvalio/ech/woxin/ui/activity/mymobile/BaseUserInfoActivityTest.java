package com.valvalio.ech.woxin.ui.activity.mymobile;

import android.content.Intent;
import android.widget.ListView;

import com.valvalio.ech.woxin.LoggedInBackEnd;
import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.activity.BillAndDetailActivity;
import com.valvalio.ech.woxin.ui.activity.PUKActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * "My profile" (type 0) and "my spending" (type 4) as "my mobile" opens them: each lists its
 * entries and a row opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class BaseUserInfoActivityTest extends LoggedInBackEnd {

    @Test
    public void profileAndSpendingListsOpenTheirScreens() {
        BaseUserInfoActivity spending = Robolectric.buildActivity(BaseUserInfoActivity.class,
                new Intent().putExtra("type", 4)).setup().get();
        ListView list = (ListView) spending.findViewById(R.id.my_user_info_lv);
        assertEquals(4, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        assertEquals(BillAndDetailActivity.class.getName(),
                shadowOf(spending).getNextStartedActivity().getComponent().getClassName());

        BaseUserInfoActivity profile = Robolectric.buildActivity(BaseUserInfoActivity.class,
                new Intent().putExtra("type", 0)).setup().get();
        list = (ListView) profile.findViewById(R.id.my_user_info_lv);
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(null, 2, 2);
        assertEquals(PUKActivity.class.getName(),
                shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }
}
