package com.valvalio.ech.woxin.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.widget.menu.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen as LoadingActivity opens it: the bottom menu starts on the home tab, whose
 * fragment fills the page; the second tab swaps in the "my mobile" fragment and hides the home one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class HomeActivityTest {

    @Test
    public void homeTabFirstThenMyMobileTab() {
        Intent intent = new Intent().putExtra("welcomeUrl", (String) null).putExtra("welcomeTitle", (String) null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Menu menu = home.getMenu();
        assertEquals(2, menu.getMenuItemList().size());
        assertTrue(menu.getMenuItemList().get(0).isSelected());
        Fragment main = home.getSupportFragmentManager().findFragmentById(R.id.home_fragment_container);
        assertEquals("FragmentMainNew", main.getClass().getSimpleName());
        assertTrue(main.isVisible());

        View mineItem = menu.getMenuItemList().get(1);
        mineItem.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mineItem.isSelected());
        assertTrue(main.isHidden());
        boolean mineShown = false;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if ("MyMobileFragment".equals(f.getClass().getSimpleName())) {
                mineShown = f.isVisible();
            }
        }
        assertTrue(mineShown);
    }

    @Test
    public void aRecreatedHomeShowsOnePage() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        int shown = 0;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.home_fragment_container && f.isVisible()) {
                shown++;
            }
        }
        assertEquals(1, shown);
    }
}
