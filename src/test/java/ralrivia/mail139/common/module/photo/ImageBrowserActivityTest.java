package ralrivia.mail139.common.module.photo;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.cj.pe.R;
import ralrivia.mail139.common.application.BaseApp;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class ImageBrowserActivityTest {

    @Test
    public void browserShowsItsPagerAndToolbar() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageBrowserActivity.class);
        intent.putStringArrayListExtra(AttachmentPickerConstant.SELECT_LIST, new ArrayList<String>());
        ImageBrowserActivity activity = Robolectric.buildActivity(ImageBrowserActivity.class, intent).setup().get();
        assertNotNull(activity.findViewById(R.id.viewPager_browser));
        assertNotNull(activity.findViewById(R.id.rl_photo_toolbar));
    }
}
