package ralrivia.mail139.common.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class BaseAppTest {

    @Test
    public void startedAppIsSharedAndRunsPostedTasksOnTheMainThread() {
        assertSame(RuntimeEnvironment.getApplication(), BaseApp.app);
        final List<String> ran = new ArrayList<>();
        BaseApp.postTaskDelay(new Runnable() {
            @Override
            public void run() {
                ran.add("later");
            }
        }, 1000);
        BaseApp.post(new Runnable() {
            @Override
            public void run() {
                ran.add("now:" + (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()));
            }
        });
        ShadowLooper.idleMainLooper();
        assertEquals(1, ran.size());
        assertEquals("now:true", ran.get(0));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("later", ran.get(1));
    }
}
