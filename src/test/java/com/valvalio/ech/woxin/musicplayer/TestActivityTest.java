package com.valvalio.ech.woxin.musicplayer;

import android.support.v7.widget.RecyclerView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The music player's screen: its play list and the order buttons of the shared controller. */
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
}
