package com.lorbemex.huilife.activities;

import com.lorbemex.huilife.util.MyApplaction;

import org.junit.Test;
import start.FirstScreen;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

/**
 * The life-services app's start: MyApplaction, then its main activity. The main activity's own
 * methods are bound by the outside hot-fix packer (com.ali.fixHelper binds nothing here), so it is
 * created but draws nothing; its onCreate never reaches FragmentActivity's, so the test goes no
 * further than create().
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplaction.class, instrumentedPackages = "com.lorbemex.huilife.activities.MainAcitivity")
public class MainAcitivityTest {

    @Test
    public void mainActivityIsCreatedUnderTheApp() {
        assertSame(RuntimeEnvironment.getApplication(), MyApplaction.getInstance());
        assertNotNull(MyApplaction.context);
        assertNotNull(FirstScreen.print(Robolectric.buildActivity(MainAcitivity.class).create().get()));
    }
}
