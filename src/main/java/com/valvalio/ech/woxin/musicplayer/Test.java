/*
 * Builds a screen for trying out the music controller. Six buttons call previous, next, start,
 * pause and two shuffle settings on MusicControllerImp. A RecyclerView lists a playlist built from
 * one JSON track. Tapping a row plays it, or toggles pause and resume when it is already the
 * current track. The activity is the controller's PlayerCallBack: onStart begins a Runnable that
 * polls progress into XProgressBar every UPDATE_PROGRESS_DELAY milliseconds. The other callbacks
 * show a toast and cancel that polling.
 */
package com.valvalio.ech.woxin.musicplayer;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class Test extends BaseActivity implements PlayerCallBack {

    List<MusicDataSource> list;
    private RecyclerView rv;
    private BaseQuickAdapter adapter;
    private LinearLayout ll_container;
    private XProgressBar progressBar;
    private Runnable updateProgressTask;
    private Handler handler = new Handler();
    /**
     * Milliseconds between progress refreshes; updateProgressTask reschedules itself with this
     * delay.
     */
    private int UPDATE_PROGRESS_DELAY = 500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_music);
        initView();
    }

    private void initView() {
        final MusicControllerImp controller = MusicControllerImp.getInstance();
        // Registers this activity as the callback, so player events arrive in the PlayerCallBack
        // methods at the end of this class.
        controller.setCallBack(this);
        findViewById(R.id.tv_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.playPre();
            }
        });
        findViewById(R.id.tv_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.playNext();
            }
        });
        findViewById(R.id.tv_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.start();
            }
        });
        findViewById(R.id.tv_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.pause();
            }
        });
        findViewById(R.id.tv_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.setShuffler(false);
            }
        });
        findViewById(R.id.tv_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.setShuffler(true);
            }
        });

        progressBar = (XProgressBar) findViewById(R.id.progress_bar);
        // The bar starts empty until the first progress poll runs.
        progressBar.setProgress(0);

        list = new ArrayList<>();
        Gson gson = new Gson();
        // A single hard-coded JSON track is parsed into a Bean; only its title and play URL are
        // used below.
        Bean bean = gson.fromJson("{\"trackTitle\":\"赵本山\u00a0-\u00a0有钱了\",\"coverUrlSmall\":\"http://imagev2.xmcdn.com/group58/M00/37/65/wKgLglzWVxzDYNtmAABC-KGIzkU516.jpg!op_type=3&columns=100&rows=100\",\"coverUrlMiddle\":\"http://imagev2.xmcdn.com/group58/M00/37/65/wKgLglzWVxzDYNtmAABC-KGIzkU516.jpg!op_type=3&columns=180&rows=180\",\"coverUrlLarge\":\"http://imagev2.xmcdn.com/group58/M00/37/65/wKgLglzWVxzDYNtmAABC-KGIzkU516.jpg!op_type=3&columns=640&rows=640\",\"playCount\":805440,\"duration\":1155,\"playUrl\":\"http://fdfs.xmcdn.com/group60/M02/35/84/wKgLb1zWWZzR4adIAEaJAtIus6E527.mp3\"}", Bean.class);
        // All five entries copy the same title and URL, so the list shows five identical rows,
        // told apart only by position.
        for (int i = 0; i < 5; i++) {
            MusicDataSource source = new MusicDataSource();
            source.setTrackTitle(bean.getTrackTitle());
            source.setPlayUrl(bean.getPlayUrl());
            list.add(source);
        }

        // The same list object backs the controller's playlist and the adapter, so positions in
        // one match positions in the other.
        controller.setPlayList(list);


        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<MusicDataSource, BaseViewHolder>(R.layout.item_play_list, list) {
            @Override
            protected void convert(BaseViewHolder helper, MusicDataSource item) {
                helper.setText(R.id.tv_title, item.getTrackTitle());
            }
        };
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A row other than the current play position always starts that row's track from
                // the beginning.
                if (controller.getCurrentPlayPos() != position) {
                    controller.play(list.get(position), position);
                    return;
                }
                if (controller.getCurrentPlayPos() == position) {
                    // For the current row, the state picks the action: PLAYING pauses, PAUSE
                    // resumes, and COMPLETE or any other state, such as ERRO or STOP, plays the
                    // track again.
                    switch (controller.getState()) {
                        case PlayerUtlis.PLAYING:
                            controller.pause();
                            break;
                        case PlayerUtlis.PAUSE:
                            controller.resume();
                            break;
                        case PlayerUtlis.COMPLETE:
                        default:
                            controller.play(list.get(position), position);
                            break;
                    }

                }
            }
        });

        updateProgressTask = new Runnable() {
            @Override
            public void run() {
                if (!PlayerUtlis.predictNonNull(progressBar)) return;
                float progress = MusicControllerImp.getInstance().getProgress();
                // The controller's float progress is scaled by 100 and truncated, so 0.456 becomes
                // 45 on a bar whose max is 100.
                progressBar.setProgress((int) (progress * 100));
                // Reposting itself keeps the refresh running until one of the callbacks removes it
                // with removeCallbacks.
                handler.postDelayed(this, UPDATE_PROGRESS_DELAY);
            }
        };
    }


    @Override
    public void onPrepared(MediaPlayer player, MusicDataSource dataSource) {
        Toast.makeText(this, "duration: " + player.getDuration(), Toast.LENGTH_SHORT).show();
        // Player.onPrepared calls this just before onStart, so any pending refresh is cleared here
        // and onStart posts a new one.
        handler.removeCallbacks(updateProgressTask);
    }

    @Override
    public void onStart(MediaPlayer mp, MusicDataSource mDataSource) {
        // With no adapter yet, the method returns before the toast and before the progress refresh
        // is posted.
        if (!PlayerUtlis.predictNonNull(adapter)) return;
        Toast.makeText(this, "正在播放: " + mDataSource.getTrackTitle(), Toast.LENGTH_SHORT).show();

        handler.postDelayed(updateProgressTask, UPDATE_PROGRESS_DELAY);
    }

    @Override
    public void onCompletion(MediaPlayer player, MusicDataSource dataSource) {
        Toast.makeText(this, "播放完毕: " + dataSource.getTrackTitle(), Toast.LENGTH_SHORT).show();
        // Finishing a track moves on to the next one through the controller.
        MusicControllerImp.getInstance().playNext();
        handler.removeCallbacks(updateProgressTask);
        if (PlayerUtlis.predictNonNull(progressBar)) {
            // The bar is forced full, because the last poll may have stopped short of 100.
            progressBar.setProgress(100);
        }
    }

    @Override
    public void onError(MediaPlayer mp, MusicDataSource mDataSource, int what, int extra) {
        Toast.makeText(this, "播放出错: " + mDataSource.getTrackTitle(), Toast.LENGTH_SHORT).show();
        handler.removeCallbacks(updateProgressTask);
    }

    @Override
    public void onStop(MediaPlayer player, MusicDataSource dataSource) {
        Toast.makeText(this, "停止: " + dataSource.getTrackTitle(), Toast.LENGTH_SHORT).show();
        handler.removeCallbacks(updateProgressTask);
    }

    @Override
    public void onPause(MediaPlayer mp, MusicDataSource mDataSource) {
        Toast.makeText(this, "暂停: " + mDataSource.getTrackTitle(), Toast.LENGTH_SHORT).show();
        handler.removeCallbacks(updateProgressTask);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending task stops it from posting again once the activity is gone, before
        // the shared controller is torn down.
        handler.removeCallbacks(updateProgressTask);
        MusicControllerImp.getInstance().onDestroy();
    }
}
