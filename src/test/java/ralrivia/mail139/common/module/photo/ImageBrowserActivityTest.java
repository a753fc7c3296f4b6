package ralrivia.mail139.common.module.photo;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.cj.pe.R;
import ralrivia.mail139.common.application.BaseApp;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class ImageBrowserActivityTest {

    @Test
    public void browserShowsItsPagerAndToolbar() {
        ImageBrowserActivity activity = Robolectric.buildActivity(ImageBrowserActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.viewPager_browser));
        assertNotNull(activity.findViewById(R.id.rl_photo_toolbar));
    }
}
