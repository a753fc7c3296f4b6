package com.zendarel.video.components.activities;

import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the video SDK's playing screen: the player and the play-url server can't be had,
 * so it plays nothing and shows the programme it was opened for (extra "programId").
 */
public class VideoPlayingActivity extends MGSVVideoBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView programView = new TextView(this);
        programView.setText(getIntent().getStringExtra("programId"));
        setContentView(programView);
    }
}
