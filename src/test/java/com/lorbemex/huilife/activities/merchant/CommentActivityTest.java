package com.lorbemex.huilife.activities.merchant;

import android.widget.TextView;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.util.MyApplaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Writing a review: the screen is titled 写点评, and an empty review is not sent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplaction.class)
public class CommentActivityTest {

    @Test
    public void emptyReviewIsRefused() {
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class).setup().get();
        assertEquals("写点评", ((TextView) activity.findViewById(R.id.tv_smalltitle)).getText().toString());
        activity.findViewById(R.id.tv_comment_submit).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
