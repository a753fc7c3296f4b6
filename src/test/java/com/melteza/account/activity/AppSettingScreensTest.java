package com.melteza.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.cj.pe.AppInfo;
import cn.cj.pe.M9;
import cn.cj.pe.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ralrivia.mail139.common.skin.SkinManager;
import ralrivia.mail139.common.utils.FontSizes;
import ralrivia.mail139.common.utils.SharedPreferencesUtil;

/** The app's look: text size, skin, and the recommended apps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = M9.class)
public class AppSettingScreensTest {

    private Activity from;

    @Before
    public void setUp() {
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static boolean ticked(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        ImageView sign = (ImageView) row.findViewById(R.id.sign);
        return shadowOf(sign.getDrawable()).getCreatedFromResId() == R.drawable.pe_sdk_kxw_selected_button;
    }

    @Test
    public void fontSettingResizesThePreviewAndKeepsTheSize() {
        AppFontSettingActivity.actionAppFontSettingActivity(from);
        AppFontSettingActivity activity = Robolectric.buildActivity(AppFontSettingActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        ListView sizes = (ListView) activity.findViewById(R.id.list);
        TextView subject = (TextView) activity.findViewById(R.id.subject);
        assertEquals(5, sizes.getAdapter().getCount());
        assertTrue(ticked(sizes, FontSizes.SIZE_STANDARD));
        float standard = subject.getTextSize();

        sizes.performItemClick(null, FontSizes.SIZE_HUGE, FontSizes.SIZE_HUGE);

        assertEquals(FontSizes.SIZE_HUGE, FontSizes.getInstance().getSizeType());
        assertTrue(ticked(sizes, FontSizes.SIZE_HUGE));
        assertTrue(subject.getTextSize() > standard);
    }

    @Test
    public void skinSettingTicksTheSkinInUse() {
        AppSkinSettingActivity.actionAppSwapSkinActivity(from);
        AppSkinSettingActivity activity = Robolectric.buildActivity(AppSkinSettingActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        ListView skins = (ListView) activity.findViewById(R.id.list);
        assertEquals("red", SkinManager.getInstance().getSkinName());
        assertEquals(6, skins.getAdapter().getCount());
        View red = skins.getAdapter().getView(1, null, skins);
        assertEquals("时尚玫", ((TextView) red.findViewById(R.id.leftTextView)).getText().toString());
        assertTrue(ticked(skins, 1));
    }

    @Test
    public void appRecommendShowsTheKeptList() {
        SharedPreferencesUtil.getAppRecommendPreference(AppInfo.getApp()).edit().putString("new_recommend_string",
                "{\"status\":1,\"data\":[{\"appName\":\"云盘\",\"version\":\"2.0\",\"appSize\":\"12M\","
                        + "\"context\":\"存文件\",\"packageName\":\"com.example.disk\",\"starNum\":4}]}").commit();
        AppRecommendActivity.actionAppRecommendActivity(from);
        AppRecommendActivity activity = Robolectric.buildActivity(AppRecommendActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        ListView apps = (ListView) activity.findViewById(R.id.app_recommend_list);

        assertEquals("应用推荐", ((TextView) activity.findViewById(R.id.actionbar_sub_title_center)).getText().toString());
        View row = apps.getAdapter().getView(0, null, apps);
        assertEquals("云盘", ((TextView) row.findViewById(R.id.appName)).getText().toString());
    }
}
