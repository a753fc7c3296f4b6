package cn.cj.pe.view;

import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The main screen's switcher: each show method brings up the child its screen sits at. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewSwitcherTest {

    @Test
    public void showMethodsPickTheirChildAndReportIt() {
        Application app = RuntimeEnvironment.getApplication();
        ViewSwitcher switcher = new ViewSwitcher(app);
        for (int i = 0; i < 17; i++) {
            switcher.addView(new View(app));
        }
        final List<Integer> shown = new ArrayList<Integer>();
        switcher.setOnSwitchCompleteListener(new ViewSwitcher.OnSwitchCompleteListener() {
            @Override
            public void onSwitchComplete(int displayedChild) {
                shown.add(displayedChild);
            }
        });

        switcher.showForthView();
        assertEquals(3, switcher.getDisplayedChild());
        switcher.showSeventeen();
        assertEquals(16, switcher.getDisplayedChild());
        switcher.showSeventeen();
        switcher.showFirstView();
        assertEquals(0, switcher.getDisplayedChild());
        assertEquals(java.util.Arrays.asList(3, 16, 0), shown);
    }
}
