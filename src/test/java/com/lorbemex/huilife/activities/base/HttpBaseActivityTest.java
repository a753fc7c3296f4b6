package com.lorbemex.huilife.activities.base;

import com.lorbemex.huilife.util.MyApplaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The base of the network screens opens under the app; its answers are shown as toasts: a failure's message, and the
 * fixed words of a brand added. (Its requests carry the signed-in user, one of the methods that the outside hot-fix
 * packer holds.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplaction.class)
public class HttpBaseActivityTest {

    @Test
    public void showsTheAnswersItGets() {
        HttpBaseActivity activity = Robolectric.buildActivity(HttpBaseActivity.class).setup().get();
        assertTrue(MyApplaction.getInstance().getActiviyList().contains(activity));
        activity.familyQueryFailed("家庭查询失败");
        assertEquals("家庭查询失败", ShadowToast.getTextOfLatestToast());
        activity.brandQuerySuccess(new ArrayList<com.lorbemex.huilife.bean.BrandQueryBean>());
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
    }
}
