package com.lorbemex.huilife.activities;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.util.MyApplaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** Life payments: the grid offers the six kinds of bill, in order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplaction.class)
public class LifePayActivityTest {

    @Test
    public void offersTheSixBills() {
        LifePayActivity activity = Robolectric.buildActivity(LifePayActivity.class).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.gridview);
        String[] expected = {"电费", "水费", "燃气费", "有线电视", "家庭宽带", "物业费"};
        assertEquals(expected.length, grid.getAdapter().getCount());
        for (int i = 0; i < expected.length; i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            assertEquals(expected[i], ((TextView) item.findViewById(R.id.leftmenuname)).getText().toString());
        }
    }
}
