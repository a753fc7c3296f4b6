package com.valvalio.ech.woxin.musicplayer;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The music player's screen: its play list, a tapped row playing its track, and the order buttons of the shared controller. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class TestActivityTest {

    @org.junit.Test
    public void playListIsShownAndOrderButtonsSwitchShuffle() {
        Test activity = Robolectric.buildActivity(Test.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv);
        assertEquals(5, list.getAdapter().getItemCount());

        activity.findViewById(R.id.tv_6).performClick();
        assertTrue(MusicControllerImp.getInstance().isShuffler());
        activity.findViewById(R.id.tv_5).performClick();
        assertFalse(MusicControllerImp.getInstance().isShuffler());
    }

    @org.junit.Test
    public void aTappedRowPlaysTheParsedTrack() {
        String title = "赵本山\u00a0-\u00a0有钱了";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(
                "http://fdfs.xmcdn.com/group60/M02/35/84/wKgLb1zWWZzR4adIAEaJAtIus6E527.mp3"),
                new ShadowMediaPlayer.MediaInfo(1155000, 0));
        ActivityController<Test> controller = Robolectric.buildActivity(Test.class).setup();
        RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.rv);
        View row = list.getChildAt(1);
        assertEquals(title, ((TextView) row.findViewById(R.id.tv_title)).getText().toString());

        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, MusicControllerImp.getInstance().getCurrentPlayPos());
        assertEquals("正在播放: " + title, ShadowToast.getTextOfLatestToast());
        controller.destroy();
    }
}
