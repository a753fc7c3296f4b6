package com.lorbemex.huilife.activities.merchant;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.MiscScreensTest;
import com.lorbemex.huilife.bean.StoreItem;
import com.lorbemex.huilife.util.MyApplaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Writing a review: the screen is titled 写点评, an empty review is not sent, and a review is posted to the back end
 * (config.properties' url, 127.0.0.1:18084 in the tests), whose answer thanks the user and closes the screen or shows
 * its error. The signed-in user and the shop's getters are held by the outside hot-fix packer: the user is given as
 * in MiscScreensTest, the shop by a subclass.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplaction.class, shadows = MiscScreensTest.SignedIn.class,
        instrumentedPackages = {"com.lorbemex.huilife.common.GlobalUser"})
public class CommentActivityTest extends MerchantBackEnd {

    /** The shop the review is for, as the shop screen hands it on. */
    static class Shop extends StoreItem {
        @Override
        public String getId() {
            return "s1";
        }
    }

    private static CommentActivity review(String text) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class);
        intent.putExtra("storeInfo", new Shop());
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_commnet_edit)).setText(text);
        activity.findViewById(R.id.tv_comment_submit).performClick();
        return activity;
    }

    @Test
    public void emptyReviewIsRefused() {
        CommentActivity activity = review("");
        assertEquals("写点评", ((TextView) activity.findViewById(R.id.tv_smalltitle)).getText().toString());
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void postedReviewIsThankedAndClosesTheScreen() throws Exception {
        answers.put("/comment/create", "{\"message\":\"ok\"}");
        final CommentActivity activity = review("味道不错");
        waitFor(activity::isFinishing);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        String posted = asked.get("/comment/create");
        assertTrue(posted, posted.contains("\"merchId\":\"s1\"") && posted.contains("\"comment\":\"味道不错\""));
    }

    @Test
    public void refusedReviewShowsTheBackEndsMessage() throws Exception {
        refusals.put("/comment/create", "商户不存在");
        CommentActivity activity = review("味道不错");
        waitFor(() -> "商户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("商户不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
