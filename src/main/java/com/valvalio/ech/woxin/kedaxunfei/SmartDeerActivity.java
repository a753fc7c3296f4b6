/*
 * Runs a chat screen for a voice assistant, in which typed text, speech recognition results,
 * bottom tips and menu taps all flow into doRequest. doRequest appends a sent row and a loading
 * placeholder to the shared list, and handler message 200 then posts the text with the current
 * session id. The reply comes back through the same handler to onResponse, which branches on
 * ui_type: it adds rows, opens links or speaks text through the voice view. The screen also hosts
 * a music window driven by the controller singleton's callbacks, whose listened time per track is
 * gathered and uploaded in onDestroy. Older chat history arrives from DataHelper and is prepended
 * sixteen items at a time on each pull-down.
 */
package com.valvalio.ech.woxin.kedaxunfei;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.localdb.OnlineRecordBean;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.ResolveSignEntity;
import com.valvalio.ech.woxin.http.parser.Resolver;
import com.valvalio.ech.woxin.kedaxunfei.bean.AudioDataList;
import com.valvalio.ech.woxin.kedaxunfei.bean.BottomTipsAdapter;
import com.valvalio.ech.woxin.kedaxunfei.bean.ChatBottomTipItem;
import com.valvalio.ech.woxin.kedaxunfei.bean.ChatContentAdapter;
import com.valvalio.ech.woxin.kedaxunfei.bean.ChatPlayListAdapter;
import com.valvalio.ech.woxin.kedaxunfei.bean.ChatPopBean;
import com.valvalio.ech.woxin.kedaxunfei.bean.FanMenuItem;
import com.valvalio.ech.woxin.kedaxunfei.bean.GuideDataItem;
import com.valvalio.ech.woxin.kedaxunfei.bean.Info;
import com.valvalio.ech.woxin.kedaxunfei.bean.RowItem;
import com.valvalio.ech.woxin.kedaxunfei.bean.WelcomeItem;
import com.valvalio.ech.woxin.kedaxunfei.listener.HolderOptionsListener;
import com.valvalio.ech.woxin.kedaxunfei.listener.NumberRefreshListener;
import com.valvalio.ech.woxin.kedaxunfei.view.VoiceControlView;
import com.valvalio.ech.woxin.kedaxunfei.voicehelper.VoiceRecognizeListener;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.HomeIconBean;
import com.valvalio.ech.woxin.musicplayer.MusicControllerImp;
import com.valvalio.ech.woxin.musicplayer.MusicDataSource;
import com.valvalio.ech.woxin.musicplayer.PlayerCallBack;
import com.valvalio.ech.woxin.musicplayer.PlayerUtlis;
import com.valvalio.ech.woxin.musicplayer.UploadMusicData;
import com.valvalio.ech.woxin.musicplayer.XProgressBar;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.utils.ACache;
import com.valvalio.ech.woxin.utils.DateUtils;
import com.valvalio.ech.woxin.utils.ImageLoadUtil;
import com.valvalio.ech.woxin.utils.JsonUtils;
import com.valvalio.ech.woxin.utils.NetWorkUtil;
import com.valvalio.ech.woxin.utils.PopUtils;
import com.valvalio.ech.woxin.utils.ResourceUtil;
import com.valvalio.ech.woxin.utils.SPUtils;
import com.valvalio.ech.woxin.utils.Util;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.scwang.smartrefresh.header.WaterDropHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.calnenix.mobile.analytics.CalnenixDataCollector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Acts as the click listener for every view registered in initView and initListener, and as the
 * player callback for the controller singleton, so playback events and taps both run on the main
 * thread here.
 */
public class SmartDeerActivity extends BaseActivity implements View.OnClickListener,PlayerCallBack {

    private static final String TAG = "SmartDeerActivity";
    private RecyclerView mRecyclerView;
    /**
     * Backing list for the chat adapter, which receives this same object, so every change must be
     * followed by notifyDataSetChanged. A "-3" row is the loading placeholder and is only looked
     * for at the tail. A "-4" row is the history tip and is only looked for at index 0.
     */
    private List<GuideDataItem> list = new ArrayList<>();
    private ChatContentAdapter adapter = new ChatContentAdapter(list);
    private SmartRefreshLayout mSwipeRefreshLayout;
    private CheckBox mCheckBox;
    private ImageView mAdviceImg;
    private ImageView volume;
    private RelativeLayout mInputParent;
    private VoiceControlView mVoiceView;
    /**
     * Loaded from preferences before initView and written back in onDestroy. When true, the voice
     * view is told through setSilent, and playing music is not paused before text is spoken.
     */
    private boolean isSilent = false;
    private EditText mEditText;
    /**
     * Last text handed to doRequest or addSendMsg; handler message 200 reads it when it fires, not
     * when it was queued.
     */
    private String sendText;
    private TextView desc;
    private TextView day;
    private LinearLayout infoLayout;
    private Info info;
    private TextView topTitle;
    private ImageView topIcon;
    private XProgressBar progressBar;
    /**
     * Created in onCreate. It re-posts itself every 500 ms, so each callback that ends or halts
     * playback removes it, and onPrepared removes it before a new track begins.
     */
    private Runnable updateProgressTask;
    //历史消息数据
    private List<GuideDataItem> historyItems;
    private OnlineRecordBean enterRecordBean;
    private OnlineRecordBean exitRecordBean;
    private String mSessionId = "";
    private MusicControllerImp mMusiccontroller;
    private Button mSendBtn;
    private RelativeLayout mTitleLayout;
    private RelativeLayout mMusicWindow;
    private ImageView mMusicWindowImg;
    private TextView mMusicWindowTitletxt;
    private TextView mMusicWindowContentFromtxt;
    private ImageView mMusicWindowStateImg;
    private RelativeLayout mMusicListView;
    private TextView mMusicListVNumTxt;
    private RecyclerView mMusicPlayListRv;
    private ChatPlayListAdapter mMusicListAdapter;
    private LinearLayout mMusicSuiJiContainer;
    private ImageView mSuiJiImg;
    private TextView mSuiJiTxt;
    private ImageView mMusicWindowToListImg;
    /**
     * Keyed by track voice id. Each entry keeps playedSecs as a position checkpoint and a running
     * duration that grows only by the forward distance from that checkpoint. The map is created in
     * onCreate and emptied of use only by the upload in onDestroy.
     */
    private Map<Long, UploadMusicData> uploadMusicDataMap;
    private RecyclerView mBottomTipsRv;
    private BottomTipsAdapter mBottomTipsAdapter;
    private RelativeLayout tipLayout;
    private ImageView tipImg;
    private LinearLayout mBottomTipsLl;
    private ImageView mKaTongImg;
    private TextView mFanMenuTxt;
    private ImageView mFanMenuImg1;
    private ImageView mFanMenuImg2;
    private ImageView mFanMenuImg3;
    private ImageView mFanMenuImg4;
    private ImageView mFanMenuBaseImg;
    private RelativeLayout mMenuBgRl;
    private View mKatongClickView;
    private JudgeUrlLogic mLogic;
    /**
     * Holds the four menu image views in fixed order, so view i matches mFanMenuList.get(i) in
     * both onFanMenuResp and the menu_img click cases.
     */
    private List<ImageView> mFanMenuImgList;
    private List<HomeIconBean> mFanMenuList;
    /**
     * Captions for the pet menu; one is picked at random each time the cartoon is tapped.
     */
    private List<String> mPetGuedeiList;
    /**
     * These three fields cache the texts for the "查流量", "查话费" and "查账单" answers once
     * dataBackListener has received them, so a repeated query in onResponse is answered at once
     * without another DataHelper lookup.
     */
    private String mFlowInfo;
    private String mFeeInfo;
    private String mFeeBillInfo;
    /**
     * Read from preferences in initView and stored back inverted, so the two cartoon gifs
     * alternate on each visit; after the flip it names the gif shown this time, and the menu click
     * uses it to show the same one.
     */
    private boolean isSinging;

    /**
     * Set in onCreate; onDestroy reports the difference in milliseconds as WT.nv.
     */
    private long mStartTime;
    private double mLongitude;
    private double mLatitude;
    private LocationClient mLocationClient;

    /**
     * Registered on the DataHelper singleton in initListener. It receives replies that need a
     * DataHelper lookup, comment updates, and the stored history loaded by getInfo.
     */
    private DataHelper.OnDataBackListener dataBackListener = new DataHelper.OnDataBackListener() {

        @Override
        public void response(GuideDataItem response) {
            // The placeholder comes off first, so the answer takes the place of the loading row at
            // the tail.
            removeLoadData();
            String voiceInfo = "";
            // For ui_type "10" the answer field names the query and the spoken text is taken from
            // the matching field, which is also cached. For example, answer "查话费" speaks
            // response.fee and sets mFeeInfo, so the next "查话费" reply is served from the cache in
            // onResponse. An answer matching none of the three leaves voiceInfo as "".
            if ("10".equals(response.getUi_type())) {
                if ("查流量".equals(response.getAnswer())) {
                    voiceInfo = response.flow;
                    mFlowInfo = response.flow;
                } else if ("查话费".equals(response.getAnswer())) {
                    voiceInfo = response.fee;
                    mFeeInfo = response.fee;
                } else if ("查账单".equals(response.getAnswer())) {
                    voiceInfo = response.feeBill;
                    mFeeBillInfo = response.feeBill;
                }
            }else {
                voiceInfo = response.getAnswer();
            }
            // Playing music is paused before speaking, but only when speech output is on; in
            // silent mode the music keeps playing. The same check sits before every playVoice that
            // pauses music.
            if (mMusiccontroller.getState() == PlayerUtlis.PLAYING && !isSilent) {
                mMusiccontroller.pause();
            }
            mVoiceView.playVoice(voiceInfo);
            // The reply is saved, appended at the tail and scrolled into view; any guide content
            // on it also adds a companion row there.
            addItemWithToDb(response, true, -1, true);
        }

        @Override
        public void commentChange(final GuideDataItem item) {
            adapter.notifyDataSetChanged();
        }

        @Override
        public void allHistory(List<GuideDataItem> items) {
            // Stores the whole history for paging. Message 300 then puts the history tip at the
            // head 30 ms later, which also enables pull-to-refresh.
            historyItems = items;
            handler.sendEmptyMessageDelayed(300,30);
        }

        @Override
        public void onError() {
        }
    };

    private String requestSession;

    /**
     * Shared by the chat, bottom-tip and playlist adapters, so each of their rows reports back
     * through these methods.
     */
    private HolderOptionsListener holderOptionsListener = new HolderOptionsListener() {
        @Override
        public void onItemClickForSearch(String desc) {
            Log.d(TAG,"desc "+desc);
            if (!TextUtils.isEmpty(desc)) {
                doRequest(desc);
            }
        }

        @Override
        public void onItemClickForStartActivity(String title, String url) {
            mLogic.jumpUrl(url, title, " ", true);
        }

        @Override
        public void doComment(boolean likeYes, String comment, GuideDataItem item) {
            // Any speech is cut off before the comment is sent; a like is sent as "1" and a
            // dislike as "2".
            mVoiceView.stopSpeaking();
            DataHelper dataHelper = DataHelper.getHelper();
            dataHelper.sendComment(comment, likeYes ? "1" : "2", item);
        }

        @Override
        public void doCollection(String code) {
            // Code "-3" checkpoints the current track without pausing it. For example, playedSecs
            // 30 with a current time of 75 adds 45 to the duration and moves the checkpoint to 75.
            // If the position moved back, the duration is left alone and only the checkpoint
            // drops. Code "-2" hides the music window.
            if ("-3".equals(code)) {
                if (mMusiccontroller.getCurrentPlayMusic() != null) {
                    if (uploadMusicDataMap.containsKey(mMusiccontroller.getCurrentPlayMusic().getVoiceId())) {
                        UploadMusicData uploadMusicData = uploadMusicDataMap.get(mMusiccontroller.getCurrentPlayMusic().getVoiceId());
                        if (mMusiccontroller.getCurrentTime() > uploadMusicData.getPlayedSecs()) {
                            uploadMusicData.setDuration(uploadMusicData.getDuration() + (mMusiccontroller.getCurrentTime() - uploadMusicData.getPlayedSecs()));
                        }
                        uploadMusicData.setPlayedSecs(mMusiccontroller.getCurrentTime());
                    }
                }
            } else if ("-2".equals(code)) {
                mMusicWindow.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClickHighlight(ChatBottomTipItem item) {
            // A highlighted tip is answered locally: both the question and its stored detail are
            // added and saved, the detail is spoken, and no network request is made.
            addSendMsg(item.getTip());
            addRespMsg(item.getDetail());
        }

        @Override
        public void onClickSearchItem(GuideDataItem item) {

        }
    };

    @Override
    public void onPrepared(MediaPlayer mp,MusicDataSource music) {
        handler.removeCallbacks(updateProgressTask);
        if (mMusicWindow.getVisibility() == View.GONE) {
            mMusicWindow.setVisibility(View.VISIBLE);
        }
        ImageLoadUtil.loadImage(mMusicWindowImg, mMusiccontroller.getCurrentPlayMusic().getCover());
        mMusicWindowTitletxt.setText(mMusiccontroller.getCurrentPlayMusic().getTrackTitle());
        mMusicWindowContentFromtxt.setText(mMusiccontroller.getCurrentPlayMusic().getSource());
        mMusicWindowStateImg.setImageResource(R.drawable.start_play_icon);
        adapter.notifyDataSetChanged();
        mMusicListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStart(MediaPlayer mp, MusicDataSource music) {
        if (!PlayerUtlis.predictNonNull(adapter)) {
            return;
        }
        // Speech is stopped so that the track and the spoken text never overlap, and progress
        // polling begins 500 ms later.
        mVoiceView.stopSpeaking();
        handler.postDelayed(updateProgressTask, 500);
        mMusicWindowStateImg.setImageResource(R.drawable.pause_icon);
        adapter.notifyDataSetChanged();
        mMusicListAdapter.notifyDataSetChanged();
        if(mMusiccontroller.getCurrentPlayMusic() == null){
            return;
        }
        // On the first start of a track an entry is created with playType 0 and a checkpoint at
        // the current position. A later start of the same track, such as a resume or replay, only
        // resets startedAt and the checkpoint, so the next delta counts only what is played from
        // here on.
        if (!uploadMusicDataMap.containsKey(mMusiccontroller.getCurrentPlayMusic().getVoiceId())) {
            UploadMusicData uploadMusicData = new UploadMusicData();
            uploadMusicData.setTrackId(mMusiccontroller.getCurrentPlayMusic().getVoiceId());
            uploadMusicData.setStartedAt(System.currentTimeMillis());
            uploadMusicData.setPlayType(0);
            uploadMusicData.setPlayedSecs(mMusiccontroller.getCurrentTime());
            uploadMusicDataMap.put(uploadMusicData.getTrackId(), uploadMusicData);
        } else {
            UploadMusicData uploadMusicData = uploadMusicDataMap.get(mMusiccontroller.getCurrentPlayMusic().getVoiceId());
            uploadMusicData.setStartedAt(System.currentTimeMillis());
            uploadMusicData.setPlayedSecs(mMusiccontroller.getCurrentTime());
        }

    }

    @Override
    public void onCompletion(MediaPlayer mp, MusicDataSource music) {
        // In play-all mode the next track is requested here; the bar is then forced to 100 and the
        // accumulated time is checkpointed.
        if (mMusiccontroller.getIsPlayAll()) {
            MusicControllerImp.getInstance().playNext();
        }
        handler.removeCallbacks(updateProgressTask);
        if(PlayerUtlis.predictNonNull(progressBar))
            progressBar.setProgress(100);
        mMusicWindowStateImg.setImageResource(R.drawable.start_play_icon);
        adapter.notifyDataSetChanged();
        mMusicListAdapter.notifyDataSetChanged();
        if (uploadMusicDataMap.containsKey(mMusiccontroller.getCurrentPlayMusic().getVoiceId())) {
            UploadMusicData uploadMusicData = uploadMusicDataMap.get(mMusiccontroller.getCurrentPlayMusic().getVoiceId());
            if (mMusiccontroller.getCurrentTime() > uploadMusicData.getPlayedSecs()) {
                uploadMusicData.setDuration(uploadMusicData.getDuration() + (mMusiccontroller.getCurrentTime() - uploadMusicData.getPlayedSecs()));
            }
            uploadMusicData.setPlayedSecs(mMusiccontroller.getCurrentTime());
        }

    }

    @Override
    public void onError(MediaPlayer mp, MusicDataSource music,int arg1, int arg2) {
        // Clearing play-all means a failed track does not carry the list on to the next one. The
        // icon returns to "start"; no listened time is added on error.
        handler.removeCallbacks(updateProgressTask);
        mMusiccontroller.setIsPlayAll(false);
        adapter.notifyDataSetChanged();
        mMusicListAdapter.notifyDataSetChanged();
        mMusicWindowStateImg.setImageResource(R.drawable.start_play_icon);
    }

    @Override
    public void onStop(MediaPlayer mp, MusicDataSource music) {
        // A stop also clears play-all, then checkpoints the listened time the same way as a pause.
        handler.removeCallbacks(updateProgressTask);
        mMusiccontroller.setIsPlayAll(false);
        adapter.notifyDataSetChanged();
        mMusicListAdapter.notifyDataSetChanged();
        mMusicWindowStateImg.setImageResource(R.drawable.start_play_icon);
        if (uploadMusicDataMap.containsKey(mMusiccontroller.getCurrentPlayMusic().getVoiceId())) {
            UploadMusicData uploadMusicData = uploadMusicDataMap.get(mMusiccontroller.getCurrentPlayMusic().getVoiceId());
            if (mMusiccontroller.getCurrentTime() > uploadMusicData.getPlayedSecs()) {
                uploadMusicData.setDuration(uploadMusicData.getDuration() + (mMusiccontroller.getCurrentTime() - uploadMusicData.getPlayedSecs()));
            }
            uploadMusicData.setPlayedSecs(mMusiccontroller.getCurrentTime());
        }
    }

    @Override
    public void onPause(MediaPlayer mp, MusicDataSource music) {
        // Unlike stop and error, a pause keeps play-all set, so a resume continues through the
        // list.
        handler.removeCallbacks(updateProgressTask);
        adapter.notifyDataSetChanged();
        mMusicListAdapter.notifyDataSetChanged();
        mMusicWindowStateImg.setImageResource(R.drawable.start_play_icon);
        if (uploadMusicDataMap.containsKey(mMusiccontroller.getCurrentPlayMusic().getVoiceId())) {
            UploadMusicData uploadMusicData = uploadMusicDataMap.get(mMusiccontroller.getCurrentPlayMusic().getVoiceId());
            if (mMusiccontroller.getCurrentTime() > uploadMusicData.getPlayedSecs()) {
                uploadMusicData.setDuration(uploadMusicData.getDuration() + (mMusiccontroller.getCurrentTime() - uploadMusicData.getPlayedSecs()));
            }
            uploadMusicData.setPlayedSecs(mMusiccontroller.getCurrentTime());
        }
    }

    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                mLongitude = location.getLongitude();
                mLatitude = location.getLatitude();
            }
            if (mLocationClient != null) {
                mLocationClient.stop();
            }
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. initSilent runs before initView, because updateSilentImage at the end
        // of initView reads isSilent. initView runs before initListener, which attaches to the
        // views it finds. getInfo then starts the welcome request and the history load.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_deer);
        mLogic = new JudgeUrlLogic(this);
        initSilent();
        initView();
        initListener();
        getInfo();
        uploadMusicDataMap = new HashMap<>();
        // The tip overlay is shown only on the first visit; the flag is written false right away,
        // so later visits hide it.
        if ((boolean) SPUtils.get(this, "voice_activity_first", true)) {
            ViewUtils.setViewVisibility(tipLayout, true);
            SPUtils.put(this, "voice_activity_first", false);
        } else {
            ViewUtils.setViewVisibility(tipLayout, false);
        }
        // Logs the entry event with only the common fields that WTEvent adds.
        WTEvent(new HashMap<String, String>());
        mStartTime = System.currentTimeMillis();
        getPop();
        getFanMenuData();
        // Maps the controller's progress fraction to the bar's 0 to 100 scale; for example, 0.37
        // becomes 37. It stops itself quietly when the bar is missing.
        updateProgressTask = new Runnable() {
            @Override
            public void run() {
                if(!PlayerUtlis.predictNonNull(progressBar))
                    return;
                progressBar.setProgress((int) (MusicControllerImp.getInstance().getProgress() * 100));
                handler.postDelayed(this, 500);
            }
        };

        // Entry record with a view time of "0"; onDestroy writes the matching exit record, whose
        // view time is measured from this record's logdate.
        enterRecordBean = new OnlineRecordBean();
        enterRecordBean.setLogdate(DateUtils.getDateSs());
        enterRecordBean.setUrl("yncmccyysh://yn10086/P143");
        enterRecordBean.setLogsource("APP");
        enterRecordBean.setOptype("进入");
        enterRecordBean.setTitle("智能助手");
        enterRecordBean.setViewtime("0");
        Util.saveOnlineMessage(enterRecordBean);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Speech is stopped whenever the screen leaves view.
        mVoiceView.stopSpeaking();
        // Playing music is paused when the screen is no longer visible; it is not resumed on
        // return.
        if (mMusiccontroller.getState() == PlayerUtlis.PLAYING) {
            mMusiccontroller.pause();
        }
    }


    @Override
    protected void onDestroy() {
        // Saves the mute flag, reports the stay time, and uploads listened time while the
        // controller still holds the current track. Only then is the polling loop removed and the
        // controller singleton torn down.
        super.onDestroy();
        saveSilent();
        Map<String, String> map = new HashMap<>();
        map.put("WT.nv", String.valueOf(System.currentTimeMillis() - mStartTime));
        WTEvent(map);
        uploadMusic();
        handler.removeCallbacks(updateProgressTask);
        MusicControllerImp.getInstance().onDestroy();
        if (enterRecordBean != null) {
            exitRecordBean = new OnlineRecordBean();
            exitRecordBean.setLogdate(DateUtils.getDateSs());
            exitRecordBean.setUrl("yncmccyysh://yn10086/P143");
            exitRecordBean.setLogsource("APP");
            exitRecordBean.setOptype("离开");
            exitRecordBean.setTitle("智能助手");
            exitRecordBean.setViewtime(DateUtils.getIntervalTime(enterRecordBean.getLogdate()));
            Util.saveOnlineMessage(exitRecordBean);
        }
    }

    private void initView() {
        mTitleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_chat_content);
        // Hides the keyboard on finger down but returns false, so the list still receives the
        // touch and scrolls.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideInput();
                }
                return false;
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter.setHolderOptionsListener(holderOptionsListener);
        mRecyclerView.setAdapter(adapter);
        mSwipeRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        mBottomTipsLl = (LinearLayout) findViewById(R.id.bottom_tips_ll);
        mBottomTipsRv = (RecyclerView) findViewById(R.id.bottome_tips_rc);
        mKaTongImg = (ImageView) findViewById(R.id.ka_tong_img);
        mKatongClickView = findViewById(R.id.ka_tong_click_view);
        mMenuBgRl = (RelativeLayout) findViewById(R.id.menu_fun_layout);
        mMenuBgRl.setVisibility(View.GONE);
        mMusicWindow = (RelativeLayout) findViewById(R.id.music_window_rl);
        mMusicWindowImg = (ImageView) findViewById(R.id.current_music_img);
        mMusicWindowTitletxt = (TextView) findViewById(R.id.current_music_txt);
        mMusicWindowContentFromtxt = (TextView) findViewById(R.id.music_content_from_txt);
        mMusicWindowStateImg = (ImageView) findViewById(R.id.current_music_state_img);
        mMusicWindowToListImg = (ImageView) findViewById(R.id.to_music_list_img);
        mMusicWindowToListImg.setOnClickListener(this);
        progressBar = (XProgressBar) findViewById(R.id.progress_bar);
        mFanMenuTxt = (TextView) findViewById(R.id.menu_txt1);
        mFanMenuImg1 = (ImageView) findViewById(R.id.menu_img1);
        mFanMenuImg2 = (ImageView) findViewById(R.id.menu_img2);
        mFanMenuImg3 = (ImageView) findViewById(R.id.menu_img3);
        mFanMenuImg4 = (ImageView) findViewById(R.id.menu_img4);
        mFanMenuBaseImg = (ImageView) findViewById(R.id.iv_float_pop_out_menu);
        mFanMenuImgList = new ArrayList<>();
        mFanMenuImgList.add(mFanMenuImg1);
        mFanMenuImgList.add(mFanMenuImg2);
        mFanMenuImgList.add(mFanMenuImg3);
        mFanMenuImgList.add(mFanMenuImg4);
        // Example: a stored false shows voice_robert2 and stores true; the next visit reads true,
        // shows voice_robert and stores false.
        isSinging = (boolean) SPUtils.get(this, "voice_ka_tong", false);
        if (!isSinging) {
            try {
                GifDrawable gifFromResource = new GifDrawable(getResources(), R.drawable.voice_robert2);
                gifFromResource.setLoopCount(0); // 0代表无限循环
                mKaTongImg.setImageDrawable(gifFromResource);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                GifDrawable gifFromResource = new GifDrawable(getResources(), R.drawable.voice_robert);
                gifFromResource.setLoopCount(0);
                mKaTongImg.setImageDrawable(gifFromResource);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        isSinging = !isSinging;
        SPUtils.put(this, "voice_ka_tong", isSinging);

        LinearLayoutManager bottomManager = new LinearLayoutManager(this);
        bottomManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mBottomTipsRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildItemId(view) != 0) {
                    outRect.left = ResourceUtil.dip2px(15);
                }
            }
        });
        mBottomTipsRv.setLayoutManager(bottomManager);
        mBottomTipsRv.setFocusableInTouchMode(false);
        mBottomTipsAdapter = new BottomTipsAdapter();
        mBottomTipsAdapter.setHolderOptionsListener(holderOptionsListener);
        mBottomTipsRv.setAdapter(mBottomTipsAdapter);

        mSwipeRefreshLayout.setRefreshHeader(new WaterDropHeader(this));
        // Pull-to-refresh and load-more start disabled; addHistoryTipData turns refresh on only
        // once stored history exists.
        mSwipeRefreshLayout.setEnableRefresh(false);
        mSwipeRefreshLayout.setEnableLoadMore(false);
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The "-4" tip is taken off the head before older items are prepended, so it does
                // not end up between two pages; loadHistoryData puts it back if more history
                // remains.
                if (list.size() > 0 && "-4".equals(list.get(0).getUi_type())) {
                    list.remove(0);
                    adapter.notifyDataSetChanged();
                }
                loadHistoryData();
            }
        });


        mCheckBox = (CheckBox) findViewById(R.id.cb_chat_function);
        mAdviceImg = (ImageView) findViewById(R.id.chat_advice_txt);
        volume = (ImageView) findViewById(R.id.chat_volume_txt);
        mVoiceView = (VoiceControlView) findViewById(R.id.vcv_chat_voice);
        mVoiceView.setRecognizeListener(voiceRecognizeListener);
        mVoiceView.setActivity(this);
        mInputParent = (RelativeLayout) findViewById(R.id.ll_chat_write);
        mEditText = (EditText) findViewById(R.id.et_chat_input);
        // The keyboard's send action uses the same checks as the send button: the trimmed text
        // must be non-empty and at most 300 characters. Returning true consumes every editor
        // action, whether or not it was a send.
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String text = mEditText.getText().toString().trim();
                    if (TextUtils.isEmpty(text)) {
                        tip("发送内容不可为空");
                        return true;
                    }
                    if (text.length() > 300) {
                        tip("对不起，最多可输入300个字，请修改后发送");
                        return true;
                    }
                    doRequest(text);
                    mEditText.setText("");
                }
                return true;
            }
        });
        tipLayout = (RelativeLayout) findViewById(R.id.tip_layout);
        tipLayout.setOnClickListener(this);
        tipImg = (ImageView) findViewById(R.id.tip_img);
        topTitle = (TextView) findViewById(R.id.title);
        topTitle.setOnClickListener(this);
        mSendBtn = (Button) findViewById(R.id.send_msg_btn);
        mSendBtn.setOnClickListener(this);
        // Registering this activity as the callback routes all of the shared player's events into
        // the PlayerCallBack methods above.
        mMusiccontroller = MusicControllerImp.getInstance();
        mMusiccontroller.setCallBack(this);
        mMusicWindowStateImg.setOnClickListener(this);
        mMusicListView = (RelativeLayout) findViewById(R.id.music_list_layout);
        mMusicListVNumTxt = (TextView) findViewById(R.id.music_count_txt);
        mMusicSuiJiContainer = (LinearLayout) findViewById(R.id.play_music_sui_ji_ll);
        mSuiJiImg = (ImageView) findViewById(R.id.play_music_sui_ji_img);
        mSuiJiTxt = (TextView) findViewById(R.id.play_music_sui_ji_txt);
        mMusicPlayListRv = (RecyclerView) findViewById(R.id.audio_List);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mMusicPlayListRv.setLayoutManager(manager);
        mMusicListView.setOnClickListener(this);
        mMusicSuiJiContainer.setOnClickListener(this);
        mMusicListAdapter = new ChatPlayListAdapter();
        // Shows the playlist size in parentheses, for example "(3)", and hides the music window
        // when the count reaches zero.
        mMusicListAdapter.setNumberListener(new NumberRefreshListener() {
            @Override
            public void refresh(int count) {
                mMusicListVNumTxt.setText("(" + count + ")");
                if (count == 0) {
                    mMusicWindow.setVisibility(View.GONE);
                }
            }
        });
        mMusicListAdapter.setHolderOptionsListener(holderOptionsListener);
        mMusicPlayListRv.setAdapter(mMusicListAdapter);

        // Needs both volume and mVoiceView, so it must stay after they are looked up.
        updateSilentImage();
    }

    private void initListener() {
        mCheckBox.setOnCheckedChangeListener(mCheckedChangeListener);
        findViewById(R.id.ib_chat_back).setOnClickListener(this);
        mKatongClickView.setOnClickListener(this);
        mMenuBgRl.setOnClickListener(this);
        mEditText.setOnClickListener(this);
        volume.setOnClickListener(this);
        mAdviceImg.setOnClickListener(this);
        mFanMenuImg1.setOnClickListener(this);
        mFanMenuImg2.setOnClickListener(this);
        mFanMenuImg3.setOnClickListener(this);
        mFanMenuImg4.setOnClickListener(this);
        // Without this registration, replies that need a DataHelper lookup and the history load
        // would never reach the screen.
        DataHelper.getHelper().setListener(dataBackListener);
    }

    private void initSilent() {
        // A missing key reads as false, so speech output is on by default.
        SharedPreferences pref = getSharedPreferences("ChatSpeaking", Activity.MODE_PRIVATE);
        isSilent = pref.getBoolean("isSilent", false);
    }

    private void uploadMusic() {
        if (uploadMusicDataMap.isEmpty()) {
            return;
        }
        if (mMusiccontroller.getState() == PlayerUtlis.PLAYING && mMusiccontroller.getCurrentPlayMusic() != null) {
            if (uploadMusicDataMap.containsKey(mMusiccontroller.getCurrentPlayMusic().getVoiceId())) {
                UploadMusicData uploadMusicData = uploadMusicDataMap.get(mMusiccontroller.getCurrentPlayMusic().getVoiceId());
                if (mMusiccontroller.getCurrentTime() > uploadMusicData.getPlayedSecs()) {
                    uploadMusicData.setDuration(uploadMusicData.getDuration() + (mMusiccontroller.getCurrentTime() - uploadMusicData.getPlayedSecs()));
                }
                uploadMusicData.setPlayedSecs(mMusiccontroller.getCurrentTime());
            }
        }
        List<UploadMusicData> uploadMusicDataList = new ArrayList<>();
        for (Long trackId : uploadMusicDataMap.keySet()) {
            uploadMusicDataList.add(uploadMusicDataMap.get(trackId));
        }
        String param = "jsonParam=[{" +
                "\"dynamicURI\":\"/weBaiUi\"," +
                "\"dynamicParameter\":{" +
                "\"method\":\"trackRecord\"," +
                "\"content\":@1" +
                "}," +
                "\"dynamicDataNodeName\":\"response_node\"" +
                "}]";
        HttpRequestClient.postMyServer(this, HttpUtils.replace(param, JsonUtils.listToSJson(uploadMusicDataList)), new JsonHttpResponseHandler());
    }



    /**
     * The reply goes to mOneKeyMusicHandler, which replaces the playlist and starts play-all.
     */
    private void sendOneKeyMusic() {
        String param = "jsonParam=[{" +
                "\"dynamicURI\":\"/weBaiUi\"," +
                "\"dynamicParameter\":{" +
                "\"method\":\"getOneKeyAudio\"" +
                "}," +
                "\"dynamicDataNodeName\":\"response_node\"" +
                "}]";
        HttpRequestClient.postMyServer(this, param, new Resolver<AudioDataList>(mOneKeyMusicHandler, new TypeToken<ResolveSignEntity<AudioDataList>>() {
        }, true));
    }

    private void getInfo() {
        String param = "jsonParam=[{" +
                "\"dynamicURI\":\"/weBaiUi\"," +
                "\"dynamicParameter\":{" +
                "\"method\":\"home\"" +
                "}," +
                "\"dynamicDataNodeName\":\"response_node\"" +
                "}]";
        // The welcome reply and the stored history arrive separately, through mWelcomeHandler and
        // dataBackListener.allHistory, with no fixed order between them.
        HttpRequestClient.postMyServer(this, param, 1000 * 60 * 15, true, new Resolver<WelcomeItem>(mWelcomeHandler, new TypeToken<ResolveSignEntity<WelcomeItem>>() {
        }, true));

        DataHelper.getHelper().getAllHistory();
    }

    private void getPop(){
        String param = "jsonParam=[{" +
                "\"dynamicURI\":\"/weBaiUi\"," +
                "\"dynamicParameter\":{" +
                "\"method\":\"getPop\"" +
                "}," +
                "\"dynamicDataNodeName\":\"response_node\"" +
                "}]";
        // Only a success reply is handled, in onPopResp; failures are ignored by mPopHandler.
        HttpRequestClient.postMyServer(this, param, 1000 * 60 * 15, true, new Resolver<ChatPopBean>(mPopHandler, new TypeToken<ResolveSignEntity<ChatPopBean>>() {
        }, true));
    }

    private void getFanMenuData() {
        String param = "jsonParam=[{" +
                "\"dynamicURI\":\"/weBaiUi\"," +
                "\"dynamicParameter\":{" +
                "\"method\":\"getTouchGuide\"" +
                "}," +
                "\"dynamicDataNodeName\":\"response_node\"" +
                "}]";
        // The reply feeds onFanMenuResp, which fills the menu icons and the caption list used when
        // the cartoon is tapped.
        HttpRequestClient.postMyServer(this, param, 1000 * 60 * 15, true, new Resolver<FanMenuItem>(mFanMenuHandler, new TypeToken<ResolveSignEntity<FanMenuItem>>() {
        }, true));
    }

    private void saveSilent() {
        SharedPreferences.Editor editor = getSharedPreferences("ChatSpeaking", Activity.MODE_PRIVATE).edit();
        editor.putBoolean("isSilent", isSilent);
        // commit writes synchronously, so the flag is stored before onDestroy returns.
        editor.commit();
    }

    private void updateSilentImage() {
        if (volume != null) {
            volume.setImageResource(isSilent ? R.drawable.speaking_silent : R.drawable.speaking_volume);
        }
        if (mVoiceView != null){
            mVoiceView.setSilent(isSilent);
        }
    }


    /**
     * The placeholder holds one empty RowItem, is not saved, is appended at the tail and is
     * scrolled to. removeLoadData takes it away only while it is still the last row.
     */
    private void addLoadData() {
        GuideDataItem data = new GuideDataItem();
        data.setUi_type("-3");
        List<RowItem> item = new ArrayList<>();
        item.add(new RowItem());
        data.setSearch_list(item);
        addItemWithToDb(data, false,-1,true);
    }

    /**
     * Inserted at index 0, not saved and not scrolled to; it also switches pull-to-refresh on so
     * the next page can be fetched.
     */
    private void addHistoryTipData() {
        GuideDataItem data = new GuideDataItem();
        data.setUi_type("-4");
        addItemWithToDb(data, false,0,false);
        mSwipeRefreshLayout.setEnableRefresh(true);
    }

    private void addWelcomeTipData() {
        GuideDataItem data = new GuideDataItem();
        data.setUi_type("-5");
        addItemWithToDb(data, false,0,false);
    }

    /**
     * The fixed network-error text is shown as a plain "13" row at the tail and is not saved.
     */
    private void addErrordData() {
        GuideDataItem data = new GuideDataItem();
        data.setUi_type("13");
        data.setAnswer("网络有点问题，请稍后再试");
        addItemWithToDb(data, false,-1,true);
    }

    /**
     * Checks only the last row, so a placeholder that something else was appended after stays in
     * the list.
     */
    private void removeLoadData() {
        if (list.size() > 0 && "-3".equals(list.get(list.size() - 1).getUi_type()) ) {
            list.remove(list.size() - 1);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Takes the newest sixteen of the remaining history and prepends them. Example: with 40 left,
     * indices 24 to 39 are loaded and 24 remain. The tip is re-added at index 0, so the old top
     * row sits at 16 + 1 = 17, which becomes the scroll target. With 10 left, all are loaded,
     * nothing remains, no tip is added and the target is 10. Empty history only shows a toast; the
     * refresh spinner is always finished.
     */
    private void loadHistoryData(){
        if(historyItems != null && historyItems.size() > 0 ){
            List<GuideDataItem> loadItems = new ArrayList<>();
            if(historyItems.size() > 16){
                for(int i = historyItems.size()-16 ;i < historyItems.size() ; i++){
                    loadItems.add(historyItems.get(i));
                }
                historyItems.removeAll(loadItems);
            }else{
                loadItems.addAll(historyItems);
                historyItems.clear();
            }
            list.addAll(0,loadItems);
            adapter.notifyDataSetChanged();
            int scrollPostion = historyItems.size() == 0?loadItems.size():loadItems.size()+1;
            // Sent 350 ms later, so the scroll happens after the list has laid out the prepended
            // rows.
            handler.sendMessageDelayed(handler.obtainMessage(400,scrollPostion,0), 350);
            if(historyItems.size()>0)
                addHistoryTipData();
        }else{
            tip("历史消息都在这里，没有更多啦。");
        }
        mSwipeRefreshLayout.finishRefresh();
    }

    /**
     * A fromHead value from 0 to list.size() inserts at that index; any other value, such as -1,
     * appends. The item is time-stamped first. Guide types "1", "2" and "4" each add a companion
     * row that is always appended at the tail, and types "1" and "4" also speak their content.
     * When saveToDb is set, both rows are saved.
     */
    private void addItemWithToDb(GuideDataItem data, boolean saveToDb, int fromHead,boolean moveToFootPosition) {
        if(data == null)
            return;
        data.time = System.currentTimeMillis();
        if (fromHead >= 0 && fromHead <= list.size()) {
            list.add(fromHead, data);
        } else {
            list.add(data);
        }
        GuideDataItem voiceItem = null;
        //引导语列表；音频列表；单个引导语
        //普通引导语类型
        if (!TextUtils.isEmpty(data.getGuideType()) && "1".equals(data.getGuideType())) {
            voiceItem = new GuideDataItem();
            voiceItem.setUi_type("13");
            voiceItem.setAnswer(data.getGuideContent());
            list.add(voiceItem);
            if (!TextUtils.isEmpty(data.getGuideContent())) {
                if (mMusiccontroller.getState() == PlayerUtlis.PLAYING && !isSilent) {
                    mMusiccontroller.pause();
                }
                mVoiceView.playVoice(data.getGuideContent());
            }

        } else if (!TextUtils.isEmpty(data.getGuideType()) && "2".equals(data.getGuideType())) {
            //音频列表类型
            voiceItem = new GuideDataItem();
            voiceItem.setUi_type("201");
            voiceItem.setGuideURL(data.getGuideURL());
            list.add(voiceItem);
        } else if (!TextUtils.isEmpty(data.getGuideType()) && "4".equals(data.getGuideType())) {
            //单个引导语类型
            voiceItem = new GuideDataItem();
            voiceItem.setUi_type("200");
            voiceItem.setAnswer(data.getGuideContent());
            voiceItem.setGuideURL(data.getGuideURL());
            list.add(voiceItem);
            if (!TextUtils.isEmpty(data.getGuideContent())) {
                if (mMusiccontroller.getState() == PlayerUtlis.PLAYING && !isSilent) {
                    mMusiccontroller.pause();
                }
                mVoiceView.playVoice(data.getGuideContent());
            }
        }

        if (saveToDb) {
            DataHelper.getHelper().saveMessage(data);
            if (voiceItem != null) {
                DataHelper.getHelper().saveMessage(voiceItem);
            }
        }
        adapter.notifyDataSetChanged();
        // Any pending scroll is dropped before a new one is queued, so a burst of added rows ends
        // in a single scroll to the bottom 10 ms later.
        if(moveToFootPosition){
            if(handler.hasMessages(100))
                handler.removeMessages(100);
            handler.sendEmptyMessageDelayed(100, 10);
        }
    }

    /**
     * Message codes: 100 scrolls to the end, 200 sends sendText, 300 adds the history tip, and 400
     * scrolls so that row arg1 is at the top. The Resolver codes carry the chat reply, or its
     * failure, for sendReqest.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                mRecyclerView.smoothScrollToPosition(adapter.getItemCount());
            } else if (msg.what == 200) {
                sendReqest(sendText);
            } else if (msg.what == 300) {
                addHistoryTipData();
            } else if(msg.what == 400){
                int scrollPostion = msg.arg1;
                // With fewer than 20 rows, the page fits closely enough that the target is
                // replaced by the last row; for example, with 12 rows the scroll goes to the end
                // instead of to arg1.
                if(list.size() < 20){
                    scrollPostion = mRecyclerView.getAdapter().getItemCount() - 1 ;
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(scrollPostion,0);
            } else if (msg.what == Resolver.RESPONSE_SUCCESS_CODE) {
                onResponse(msg.obj);
            } else if (msg.what == Resolver.RESPONSE_FAIL_CODE || msg.what == Resolver.NET_ERR || msg.what == Resolver.NET_TIME_OUT) {
                removeLoadData();
                addErrordData();
            }
        }
    };

    /**
     * Only a success reply is used; if the welcome request fails, the screen simply has no welcome
     * row or tips.
     */
    private Handler mWelcomeHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == Resolver.RESPONSE_SUCCESS_CODE) {
                onWelcomeResp(msg.obj);
            }
        }
    };

    private Handler mFanMenuHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == Resolver.RESPONSE_SUCCESS_CODE) {
                onFanMenuResp(msg.obj);
            }
        }
    };
    private Handler mPopHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == Resolver.RESPONSE_SUCCESS_CODE) {
                onPopResp(msg.obj);
            }
        }
    };

    /**
     * An empty or missing playlist is ignored. Otherwise the list replaces the current one and
     * play-all starts from its beginning.
     */
    private Handler mOneKeyMusicHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == Resolver.RESPONSE_SUCCESS_CODE) {
                if (msg.obj == null) {
                    return;
                }
                AudioDataList data = (AudioDataList) msg.obj;
                if (data.getAudioList() != null && !data.getAudioList().isEmpty()) {
                    mMusiccontroller.setPlayList(data.getAudioList());
                    mMusiccontroller.setIsPlayAll(true);
                    mMusiccontroller.start();
                }
            }
        }
    };

    /**
     * Speech is stopped, and any stale placeholder is removed without a notify, because the saved
     * sent row added next notifies anyway. A text that exactly matches a highlighted tip is
     * answered locally and never sent. Otherwise the screen shows the error row when offline, or
     * the placeholder followed by the request 20 ms later through message 200.
     */
    private void doRequest(String text) {
        mVoiceView.stopSpeaking();
        sendText = text;
        if (list.size() > 0 && "-3".equals(list.get(list.size() - 1).getUi_type())) {
            list.remove(list.size() - 1);
        }
        GuideDataItem data = new GuideDataItem();
        data.setUi_type("-2");
        data.setAnswer(text);
        data.isSend = true;
        addItemWithToDb(data, true,-1,true);

        if (mBottomTipsAdapter.getHighLightItem() != null && !mBottomTipsAdapter.getHighLightItem().isEmpty()) {
            for (ChatBottomTipItem item : mBottomTipsAdapter.getHighLightItem()) {
                if (!TextUtils.isEmpty(text) && text.equals(item.getTip())) {
                    addRespMsg(item.getDetail());
                    return;
                }
            }
        }

        if (!HttpUtils.isNetOK()) {
            addErrordData();
        } else {
            addLoadData();
            handler.sendEmptyMessageDelayed(200, 20);
        }
    }

    /**
     * Same as the first half of doRequest: it adds and saves the sent row but makes no request and
     * no local-tip lookup.
     */
    private void addSendMsg(String text) {
        mVoiceView.stopSpeaking();
        sendText = text;
        if (list.size() > 0 && "-3".equals(list.get(list.size() - 1).getUi_type())) {
            list.remove(list.size() - 1);
        }
        GuideDataItem data = new GuideDataItem();
        data.setUi_type("-2");
        data.setAnswer(text);
        data.isSend = true;
        addItemWithToDb(data, true,-1,true);
    }

    /**
     * Adds the reply as a saved "13" row and speaks it, pausing music first unless muted; a
     * placeholder left at the tail is dropped first.
     */
    private void addRespMsg(String text) {
        mVoiceView.stopSpeaking();
        if (list.size() > 0 && "-3".equals(list.get(list.size() - 1).getUi_type())) {
            list.remove(list.size() - 1);
        }
        GuideDataItem respDataItem = new GuideDataItem();
        respDataItem.setUi_type("13");
        respDataItem.setAnswer(text);

        if (mMusiccontroller.getState() == PlayerUtlis.PLAYING && !isSilent) {
            mMusiccontroller.pause();
        }
        mVoiceView.playVoice(text);

        addItemWithToDb(respDataItem, true,-1,true);
    }

    private void sendReqest(String text) {
        String param = "jsonParam=[{" +
                "\"dynamicURI\":\"/weBaiUi\"," +
                "\"dynamicParameter\":{" +
                "\"method\":\"weBaiUiE\"," +
                "\"text\":\"@1\"," +
                "\"id\":\"@2\"" +
                "}," +
                "\"dynamicDataNodeName\":\"response_node\"" +
                "}]";
        HttpRequestClient.postMyServer(this, HttpUtils.replace(param, text, mSessionId), new Resolver<GuideDataItem>(handler, new TypeToken<ResolveSignEntity<GuideDataItem>>() {
        }, true));
    }

    /**
     * A null reply is ignored entirely, so neither the tips, the session id nor the placeholder
     * change.
     */
    private void onResponse(Object object) {
        if (object == null) {
            return;
        }
        GuideDataItem data = (GuideDataItem) object;
        //条形tips
        if (data.getTipsList() != null && !data.getTipsList().isEmpty()) {
            // When the first tip is type 1 it is kept and the rest are removed from the end down
            // to index 1, so indices stay valid while removing. Example: [highlight, a, b] plus
            // new [c] gives [highlight, c]. Any other first type clears the whole list.
            if (mBottomTipsAdapter.getData() != null && !mBottomTipsAdapter.getData().isEmpty()) {
                if (mBottomTipsAdapter.getData().get(0).getType() == 1) {
                    for (int i = mBottomTipsAdapter.getData().size() - 1; i > 0; i--) {
                        mBottomTipsAdapter.getData().remove(i);
                    }
                } else {
                    mBottomTipsAdapter.getData().clear();
                }
            }
            mBottomTipsAdapter.addData(data.getTipsList());
        }

        if (mBottomTipsAdapter.getItemCount() > 0) {
            mBottomTipsLl.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the tip bar's space in the layout.
            mBottomTipsLl.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(data.getBusiSessionId())) {
            mSessionId = data.getBusiSessionId();
        } else {
            mSessionId = "";
        }

        // 用户当前流量、话费、账单
        if ("10".equals(data.getUi_type())) {
            if ("查流量".equals(data.getAnswer())) {
                if (!TextUtils.isEmpty(mFlowInfo)) {
                    data.flow = mFlowInfo;
                    if (mMusiccontroller.getState() == PlayerUtlis.PLAYING && !isSilent) {
                        mMusiccontroller.pause();
                    }
                    mVoiceView.playVoice(data.flow);
                    removeLoadData();
                    addItemWithToDb(data, true,-1,true);
                } else {
                    DataHelper.getHelper().setFlowFareString(data);
                }
            } else if ("查话费".equals(data.getAnswer())) {
                if (!TextUtils.isEmpty(mFeeInfo)) {
                    data.fee = mFeeInfo;
                    if (mMusiccontroller.getState() == PlayerUtlis.PLAYING && !isSilent) {
                        mMusiccontroller.pause();
                    }
                    mVoiceView.playVoice(data.fee);
                    removeLoadData();
                    addItemWithToDb(data, true,-1,true);
                } else {
                    DataHelper.getHelper().setFlowFareString(data);
                }
            } else if ("查账单".equals(data.getAnswer())) {
                if (!TextUtils.isEmpty(mFeeBillInfo)) {
                    data.feeBill = mFeeBillInfo;
                    if (mMusiccontroller.getState() == PlayerUtlis.PLAYING && !isSilent) {
                        mMusiccontroller.pause();
                    }
                    mVoiceView.playVoice(data.feeBill);
                    removeLoadData();
                    addItemWithToDb(data, true,-1,true);
                } else {
                    DataHelper.getHelper().setFlowFareString(data);
                }
            } else {
                removeLoadData();
                addItemWithToDb(data, true,-1,true);
            }

            //跳转链接
        } else if ("11".equals(data.getUi_type())) {
            removeLoadData();
            mLogic.jumpUrl(data.getUrl(), data.getAnswer(), " ", true);

        } else if ("14".equals(data.getUi_type()) ||
                "15".equals(data.getUi_type()) ||
                "17".equals(data.getUi_type())) {
            removeLoadData();
            addItemWithToDb(data, true,-1,true);

            //文本 + 链接
        } else if ("12".equals(data.getUi_type())) {
            removeLoadData();
            addItemWithToDb(data, true,-1,true);

            //文本 + 音乐
        } else if ("20".equals(data.getUi_type())) {
            if (data.getAudioList() != null && data.getAudioList().size() > 0) {
                if(data.getAudioList().size() == 1){
                    data.setUi_type("21");//文本 + 单首音乐
                }
                removeLoadData();
                addItemWithToDb(data, true,-1,true);
            }
            //单个跳转type和链接都存在的情况下直接跳转链接
        } else if ("23".equals(data.getUi_type()) && !TextUtils.isEmpty(data.getBusLink())) {
            removeLoadData();
            mLogic.jumpUrl(data.getBusLink(), data.getText(), " ", true);
            //直接播放和展示content内部的语音。
        } else if ("23".equals(data.getUi_type())) {
            removeLoadData();
            addItemWithToDb(data, true,-1,true);
            // playFlag "0" speaks the guide content, "1" the apply content, and "2" the apply
            // content followed by the guide content; any other flag speaks nothing.
            if ("0".equals(data.getPlayFlag())) {
                mVoiceView.playVoice(data.getGuideContent());
            } else if ("1".equals(data.getPlayFlag())) {
                mVoiceView.playVoice(data.getApplyContent());
            } else if ("2".equals(data.getPlayFlag())) {
                mVoiceView.playVoice(data.getApplyContent());
                mVoiceView.playVoice(data.getGuideContent());
            }
        } else if ("24".equals(data.getUi_type())) {
            removeLoadData();
            addItemWithToDb(data, true,-1,true);
            // Type "24" always speaks applyMsg first, then follows the same playFlag rule as type
            // "23".
            mVoiceView.playVoice(data.getApplyMsg());
            if ("0".equals(data.getPlayFlag())) {
                mVoiceView.playVoice(data.getGuideContent());
            } else if ("1".equals(data.getPlayFlag())) {
                mVoiceView.playVoice(data.getApplyContent());
            } else if ("2".equals(data.getPlayFlag())) {
                mVoiceView.playVoice(data.getApplyContent());
                mVoiceView.playVoice(data.getGuideContent());
            }
        } else {
            // Every other ui_type is shown as-is and its answer is spoken.
            if (mMusiccontroller.getState() == PlayerUtlis.PLAYING && !isSilent) {
                mMusiccontroller.pause();
            }
            mVoiceView.playVoice(data.getAnswer());
            removeLoadData();
            addItemWithToDb(data, true,-1,true);
        }
    }

    /**
     * Loads the header image with Glide, which caches both source and result on disk. Header tips
     * rotate only when the list is non-empty and the show time is above zero, starting from the
     * first tip. General tips are appended after them, and rotation is started only when at least
     * one tip exists.
     */
    private void onWelcomeResp(Object object) {
        if (object == null) {
            return;
        }
        WelcomeItem data = (WelcomeItem) object;
        if (data.getGuideBean() != null && !TextUtils.isEmpty(data.getGuideBean().getImageUrl())) {
            // 显示头部图片
            Glide.with(this).load(data.getGuideBean().getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(tipImg);
        }

        if (data.getHeaderTipsList() != null && !data.getHeaderTipsList().isEmpty() && data.getHeaderTipsShowTime() > 0) {
            mBottomTipsAdapter.setHighLightItem(data.getHeaderTipsList());
            mBottomTipsAdapter.setLunBoTime(data.getHeaderTipsShowTime());
            List<ChatBottomTipItem> items = new ArrayList<>();
            items.add(data.getHeaderTipsList().get(0));
            mBottomTipsAdapter.setData(items);
        }

        if (data.getTipsList() != null && !data.getTipsList().isEmpty()) {
            mBottomTipsAdapter.addData(data.getTipsList());
        }

        if (mBottomTipsAdapter.getItemCount() > 0) {
            mBottomTipsLl.setVisibility(View.VISIBLE);
            mBottomTipsAdapter.lunBo();
        } else {
            mBottomTipsLl.setVisibility(View.INVISIBLE);
        }
        // The welcome row is not saved, so it appears on each visit without piling up in history.
        GuideDataItem data2 = new GuideDataItem();
        data2.setUi_type("18");
        removeLoadData();
        addItemWithToDb(data2, false,-1,true);
        adapter.setWelcomeItem(data);

        if (!TextUtils.isEmpty(data.getContent())) {
            if (mMusiccontroller.getState() == PlayerUtlis.PLAYING && !isSilent) {
                mMusiccontroller.pause();
            }
            mVoiceView.playVoice(data.getContent());
        }

        // Each voice guide string becomes its own saved "13" row, appended after the welcome row
        // in list order.
        if (data.getVoiceGuideList() != null && !data.getVoiceGuideList().isEmpty()) {
            for (int i = 0; i < data.getVoiceGuideList().size(); i++) {
                GuideDataItem item = new GuideDataItem();
                item.setUi_type("13");
                item.setAnswer(data.getVoiceGuideList().get(i));
                addItemWithToDb(item, true,-1,true);
            }
        }


    }

    private void onPopResp(Object object) {
        if (object == null) {
            return;
        }
        ChatPopBean data = (ChatPopBean) object;
        // An empty type or "0" means no popup; otherwise a popup appears only when an image URL is
        // present.
        if (TextUtils.isEmpty(data.getType()) || "0".equals(data.getType())){
            return;
        }
        if (!TextUtils.isEmpty(data.getImageURL())) {
            PopUtils.showVoicePopImg(this,data);
        }
    }

    private void onFanMenuResp(Object object) {
        if (object == null) {
            return;
        }
        FanMenuItem data = (FanMenuItem) object;
        mPetGuedeiList = data.getPetGuideList();
        mFanMenuList = data.getIconList();
        // Icons are loaded only when the list fits in the four views; with five or more none are
        // loaded. The list is still kept, so taps on menu_img1 to menu_img4 act on its first four
        // entries.
        if (mFanMenuList != null && mFanMenuList.size() <= mFanMenuImgList.size()) {
            for (int i = 0; i < mFanMenuList.size(); i++) {
                ImageLoadUtil.loadImage(mFanMenuImgList.get(i), mFanMenuList.get(i).getImage());
            }
        }
    }

    /**
     * Partial results are concatenated in voiceContent, which is cleared at each recognition
     * start. A request is sent only when the last result arrives and canSend is true.
     */
    private VoiceRecognizeListener voiceRecognizeListener = new VoiceRecognizeListener() {

        private String voiceContent = "";

        // Set only by onRecognizeStop and not reset in onRecognizeStart, so it keeps the value
        // from the most recent stop.
        private boolean canSend = false;

        @Override
        public void onRecognizeStart() {
            ViewUtils.setViewVisibility(tipLayout, false);
            voiceContent = "";
        }

        @Override
        public void onRecognizeFinish(String result, boolean lastOne) {
            Log.d(TAG, "onRecognizeFinish result  " + result + "  isLast  " + lastOne);
            if (!TextUtils.isEmpty(result)) {
                voiceContent += result;
            }
            if (lastOne && canSend) {
                doRequest(voiceContent);
            }
        }

        @Override
        public void onRecognizeStop(boolean canSend) {
            this.canSend = canSend;
            ViewUtils.setViewVisibility(tipLayout, false);
        }

        @Override
        public void onFirstTouch() {

        }

        @Override
        public void onFirstTouchEnd() {
            ViewUtils.setViewVisibility(tipLayout, false);
        }
    };

    private void hideInput() {
        // peekDecorView returns null before the window has a decor view, in which case there is no
        // keyboard to hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            Map<String, String> map = new HashMap<>();
            // Checked switches to text input: the voice view is hidden, the keyboard is toggled
            // open and the list is scrolled to the bottom after 200 ms. Unchecked switches back to
            // voice, hides the keyboard and shows the tip overlay. Both paths log which mode was
            // chosen.
            if (isChecked) {
                mVoiceView.setVisibility(View.GONE);
                mInputParent.setVisibility(View.VISIBLE);
                mEditText.requestFocus();
                ViewUtils.setViewVisibility(tipLayout, false);
                map.put("WT.event", "切换文字");
                if (null != imm) {
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                handler.sendEmptyMessageDelayed(100, 200);
            } else {
                mInputParent.setVisibility(View.GONE);
                mVoiceView.setVisibility(View.VISIBLE);
                ViewUtils.setViewVisibility(tipLayout, true);
                map.put("WT.event", "切换语音");
                if (null != imm && getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            WTEvent(map);
        }
    };

    @Override
    public void onClick(View v) {
        Map<String, String> map = new HashMap<>();
        switch (v.getId()) {
            case R.id.chat_advice_txt:
                Intent i= new Intent(this,KeDaAdviceActivity.class);
                startActivityNeedLogin(i, false);
                map.put("WT.event", "意见反馈");
                WTEvent(map);
                break;
            case R.id.chat_volume_txt:
                // Muting also cuts off any speech in progress. The new value is pushed to the icon
                // and the voice view at once, but it is written to preferences only in onDestroy.
                isSilent = !isSilent;
                if (isSilent) {
                    map.put("WT.event", "关闭语音播报");
                } else {
                    map.put("WT.event", "打开语音播报");
                }
                WTEvent(map);
                updateSilentImage();
                if (isSilent) {
                    mVoiceView.stopSpeaking();
                }
                break;
            case R.id.et_chat_input:
                handler.sendEmptyMessageDelayed(100, 150);
                break;
            case R.id.content_view_layout:
                hideInput();
                break;

            case R.id.ib_chat_back:
                hideInput();
                finish();
                break;
            case R.id.ka_tong_click_view:
            if (mPetGuedeiList != null && !mPetGuedeiList.isEmpty()) {
                // Math.random is in [0, 1), so the index always falls in 0 to size - 1. For
                // example, size 3 with a draw of 0.7 gives 2.
                int rand = (int) (Math.random() * mPetGuedeiList.size());
                if (rand < mPetGuedeiList.size()) {
                    mFanMenuTxt.setText(mPetGuedeiList.get(rand));
                }
            }
            mMenuBgRl.setVisibility(View.VISIBLE);
            mKaTongImg.setVisibility(View.GONE);
        // Chooses the same gif the cartoon image showed this visit, because isSinging was flipped
        // after that choice in initView.
        if (isSinging) {
            try {
                GifDrawable gifFromResource = new GifDrawable(getResources(), R.drawable.voice_robert2);
                gifFromResource.setLoopCount(0); // 0代表无限循环
                mFanMenuBaseImg.setImageDrawable(gifFromResource);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                GifDrawable gifFromResource = new GifDrawable(getResources(), R.drawable.voice_robert);
                gifFromResource.setLoopCount(0);
                mFanMenuBaseImg.setImageDrawable(gifFromResource);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
            map.put("WT.event", "卡通菜单-显示");
            WTEvent(map);
            break;
            case R.id.menu_fun_layout:
                mMenuBgRl.setVisibility(View.GONE);
                mKaTongImg.setVisibility(View.VISIBLE);
                map.put("WT.event", "卡通菜单-关闭");
                WTEvent(map);
                break;
            // For each menu image i, entry i must exist. A URL starting with "protocol" starts
            // one-key music, any other URL opens the page, and an entry with no URL sends its name
            // as a chat message. The event is logged only when a name exists, and the menu closes
            // in every case.
            case R.id.menu_img1:
                if (mFanMenuList != null && mFanMenuList.size() > 0 && !TextUtils.isEmpty(mFanMenuList.get(0).getUrl())) {
                    if (mFanMenuList.get(0).getUrl().startsWith("protocol")) {
                        sendOneKeyMusic();
                    } else {
                        mLogic.jumpUrl(mFanMenuList.get(0).getUrl(), mFanMenuList.get(0).getName(), " ", true);
                    }
                } else if(mFanMenuList != null && mFanMenuList.size() > 0 && !TextUtils.isEmpty(mFanMenuList.get(0).getName())){
                    doRequest(mFanMenuList.get(0).getName());
                }
                if(mFanMenuList != null && mFanMenuList.size() > 0 && !TextUtils.isEmpty(mFanMenuList.get(0).getName())){
                    map.put("WT.event", "卡通菜单-" + mFanMenuList.get(0).getName());
                    WTEvent(map);
                }
                mMenuBgRl.setVisibility(View.GONE);
                mKaTongImg.setVisibility(View.VISIBLE);
                break;
            case R.id.menu_img2:
                if (mFanMenuList != null && mFanMenuList.size() > 1 && !TextUtils.isEmpty(mFanMenuList.get(1).getUrl())) {
                    if (mFanMenuList.get(1).getUrl().startsWith("protocol")) {
                        sendOneKeyMusic();
                    } else {
                        mLogic.jumpUrl(mFanMenuList.get(1).getUrl(), mFanMenuList.get(1).getName(), " ", true);
                    }
                } else if(mFanMenuList != null && mFanMenuList.size() > 1 && !TextUtils.isEmpty(mFanMenuList.get(1).getName())){
                    doRequest(mFanMenuList.get(1).getName());
                }

                if(mFanMenuList != null && mFanMenuList.size() > 1 && !TextUtils.isEmpty(mFanMenuList.get(1).getName())){
                    map.put("WT.event", "卡通菜单-" + mFanMenuList.get(1).getName());
                    WTEvent(map);
                }
                mMenuBgRl.setVisibility(View.GONE);
                mKaTongImg.setVisibility(View.VISIBLE);
                break;
            case R.id.menu_img3:
                if (mFanMenuList != null && mFanMenuList.size() > 2 && !TextUtils.isEmpty(mFanMenuList.get(2).getUrl())) {
                    if (mFanMenuList.get(2).getUrl().startsWith("protocol")) {
                        sendOneKeyMusic();
                    } else {
                        mLogic.jumpUrl(mFanMenuList.get(2).getUrl(), mFanMenuList.get(2).getName(), " ", true);
                    }
                } else if(mFanMenuList != null && mFanMenuList.size() > 2 && !TextUtils.isEmpty(mFanMenuList.get(2).getName())){
                    doRequest(mFanMenuList.get(2).getName());
                }
                if(mFanMenuList != null && mFanMenuList.size() > 2 && !TextUtils.isEmpty(mFanMenuList.get(2).getName())) {
                    map.put("WT.event", "卡通菜单-" + mFanMenuList.get(2).getName());
                    WTEvent(map);
                }
                mMenuBgRl.setVisibility(View.GONE);
                mKaTongImg.setVisibility(View.VISIBLE);
                break;
            case R.id.menu_img4:
                if (mFanMenuList != null && mFanMenuList.size() > 3 && !TextUtils.isEmpty(mFanMenuList.get(3).getUrl())) {
                    if (mFanMenuList.get(3).getUrl().startsWith("protocol")) {
                        sendOneKeyMusic();
                    } else {
                        mLogic.jumpUrl(mFanMenuList.get(3).getUrl(), mFanMenuList.get(3).getName(), " ", true);
                    }
                } else if(mFanMenuList != null && mFanMenuList.size() > 3 && !TextUtils.isEmpty(mFanMenuList.get(3).getName())) {
                    doRequest(mFanMenuList.get(3).getName());
                }
                if(mFanMenuList != null && mFanMenuList.size() > 3 && !TextUtils.isEmpty(mFanMenuList.get(3).getName())) {
                    map.put("WT.event", "卡通菜单-" + mFanMenuList.get(3).getName());
                    WTEvent(map);
                }
                mMenuBgRl.setVisibility(View.GONE);
                mKaTongImg.setVisibility(View.VISIBLE);
                break;
            case R.id.music_list_layout:
                mMusicListView.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
                break;
            case R.id.play_music_sui_ji_ll:
                // Toggling the order also switches to play-all and makes sure something plays.
                // Playing is left alone, paused is resumed, and any other state starts the list or
                // replays the current track at its position.
                mMusiccontroller.setIsPlayAll(true);
                boolean suiJi = mMusiccontroller.isShuffler();
                if (suiJi) {
                    mMusiccontroller.setShuffler(false);
                    mSuiJiImg.setImageResource(R.drawable.shun_xu_play_icon);
                    mSuiJiTxt.setText("顺序播放");
                } else {
                    mMusiccontroller.setShuffler(true);
                    mSuiJiImg.setImageResource(R.drawable.sui_ji_icon);
                    mSuiJiTxt.setText("随机播放");
                }
                switch (mMusiccontroller.getState()) {
                    case PlayerUtlis.PLAYING:
                        break;
                    case PlayerUtlis.PAUSE:
                        mMusiccontroller.resume();
                        break;
                    default:
                        if (mMusiccontroller.getCurrentPlayMusic() == null) {
                            mMusiccontroller.start();
                        } else {
                            mMusiccontroller.play(mMusiccontroller.getCurrentPlayMusic(), mMusiccontroller.getCurrentPlayPos());
                        }
                        break;
                }
                mMusicListView.setVisibility(View.VISIBLE);
                break;
            case R.id.current_music_state_img:
                // Paused resumes, playing pauses, any other state replays the current track at its
                // stored position.
                switch (mMusiccontroller.getState()) {
                    case PlayerUtlis.PAUSE:
                        mMusiccontroller.resume();
                        break;
                    case PlayerUtlis.PLAYING:
                        mMusiccontroller.pause();
                        break;
                    default:
                        mMusiccontroller.play(mMusiccontroller.getCurrentPlayMusic(), mMusiccontroller.getCurrentPlayPos());
                        break;
                }
                break;
            case R.id.to_music_list_img:
                // The list view is refreshed from the controller's current playlist each time it
                // opens, and its count is shown in parentheses.
                mMusicListAdapter.setData(mMusiccontroller.getPlayList());
                mMusicListVNumTxt.setText("(" + mMusiccontroller.getPlayList().size() + ")");
                mMusicListView.setVisibility(View.VISIBLE);
                break;
            case R.id.send_msg_btn:
                // Same checks as the keyboard send action: a trimmed empty text, or one longer
                // than 300 characters, shows a toast and leaves the field unchanged.
                String text = mEditText.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    tip("发送内容不可为空");
                    return;
                }
                if (text.length() > 300) {
                    tip("对不起，最多可输入300个字，请修改后发送");
                    return;
                }
                doRequest(text);
                mEditText.setText("");
                break;
            case R.id.tip_layout:
                ViewUtils.setViewVisibility(tipLayout, false);
                break;
            case R.id.title:
                ViewUtils.setViewVisibility(infoLayout, false);
                ViewUtils.setViewVisibility(topTitle, false);
                ViewUtils.setViewVisibility(topIcon, true);
                break;
        }
    }

    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);//低功耗定位模式
        option.setCoorType("gcj02");//定位结果坐标系
        int span = 600000;
        option.setScanSpan(span);//发起定位请求的间隔
        option.setIsNeedAddress(false);//不需要地址信息
        mLocationClient.setLocOption(option);
    }

    /**
     * Adds common fields to the caller's map before logging it. The mobile number comes from the
     * logged-in user, or else from the cached "myCellPhone" value if present, or is left out. The
     * device id, channel and fixed section labels follow. Any exception is caught and dropped, so
     * a logging failure never reaches the caller.
     */
    private void WTEvent(Map<String, String> map) {
        try {
            if (MainApplication.getIns().isLogin()) {
                map.put("WT.mobile", MainApplication.getIns().getMainAppMobile());
            } else if (!TextUtils.isEmpty(ACache.get(MainApplication.getIns()).getAsString("myCellPhone"))) {
                map.put("WT.mobile", ACache.get(MainApplication.getIns()).getAsString("myCellPhone"));
            }
            map.put("WT.cid", NetWorkUtil.getImei());
            map.put("WT.channel", MainApplication.getAppMetaData(MainApplication.getIns(), "BaiduMobAd_CHANNEL"));
            map.put("WT.es", "语音助手");
            map.put("WT.ti", "语音助手");
            map.put("WT.plat", "ynapp_hsh");
            CalnenixDataCollector.getInstance().onCustomEvent("yuyinzhushou", "click", map);
        } catch (Exception e) {

        }
    }

}
