package start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.valvalio.ech.woxin.LoadingActivity;
import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.activity.HomeActivity;
import com.valvalio.ech.woxin.ui.activity.LoginActivity;
import com.valvalio.ech.woxin.ui.activity.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host app on a phone of 360 x 740 dp, walked by touch from its start: the privacy and permission notices, the
 * home tab, the mine tab with its settings and the sign-in screen in both of its modes. Every control shown on the way has a size, lies
 * on the screen and is reached by a touch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWalkTest {

    private final List<String> faults = new ArrayList<>();

    @Test
    public void everyControlFromTheStartToTheSignInIsOnTheScreenAndAnswersATouch() throws Exception {
        Robolectric.buildActivity(LoadingActivity.class).setup().visible();
        Dialog privacy = ShadowDialog.getLatestDialog();
        check("privacy notice", privacy.getWindow().getDecorView());
        Reach.tap(privacy.findViewById(R.id.btn_pop_confirm));
        Dialog permissions = ShadowDialog.getLatestDialog();
        check("permission notice", permissions.getWindow().getDecorView());
        Reach.tap(permissions.findViewById(R.id.btn_pop_confirm));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next(HomeActivity.class)).setup().visible()
                .get();
        check("home tab", home.getWindow().getDecorView());
        Reach.tap(((ViewGroup) home.findViewById(R.id.home_menu)).getChildAt(HomeActivity.MENU_MINE));
        check("mine tab", home.getWindow().getDecorView());
        Reach.tap(home.findViewById(R.id.iv_setting));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, next(SettingActivity.class)).setup()
                .visible().get();
        check("settings", settings.getWindow().getDecorView());
        Reach.tap(home.findViewById(R.id.login_btn));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next(LoginActivity.class)).setup()
                .visible().get();
        check("sign-in by service password", login.getWindow().getDecorView());
        Reach.tap(login.findViewById(R.id.sms_pwd_login_rb));
        check("sign-in by SMS code", login.getWindow().getDecorView());
        assertEquals("", String.join("\n", faults));
    }

    private void check(String screen, View window) {
        for (String fault : Reach.faults(window)) {
            faults.add(screen + ": " + fault);
        }
    }

    /** The next screen that the last touch started, waiting for the start's timers. */
    private static Intent next(Class<? extends Activity> screen) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && screen.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        }
        assertNotNull(screen.getSimpleName() + " was not started", null);
        return null;
    }
}
