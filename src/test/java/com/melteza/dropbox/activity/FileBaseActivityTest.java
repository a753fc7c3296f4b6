package com.melteza.dropbox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import cn.cj.pe.M9;
import cn.cj.pe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The base of the file lists: it titles the bar of the list's layout, and its cancel icon closes
 * the list while the back icon is left to the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = M9.class)
public class FileBaseActivityTest {

    @Test
    public void titlesTheBarAndClosesOnCancel() {
        FileBaseActivity activity = Robolectric.buildActivity(FileBaseActivity.class).setup().get();
        activity.setContentView(R.layout.pe_sdk_filepicker_main);
        activity.setTitle(activity, "文件");

        assertEquals("文件", ((TextView) activity.findViewById(R.id.actionbar_sub_title_center)).getText().toString());
        View cancel = activity.findViewById(R.id.actionbar_right_view);
        assertEquals(View.VISIBLE, cancel.getVisibility());

        activity.findViewById(R.id.actionbar_left_view).performClick();
        assertFalse(activity.isFinishing());
        cancel.performClick();
        assertTrue(activity.isFinishing());
    }
}
