/*
 * Shows and drives the playback controls laid over a small video player widget. The constructor
 * inflates the control layout into the given container, binds its views and attaches a touch
 * listener: a tap shows or hides the bottom bar, a double tap pauses or resumes. Once the view is
 * attached to a window, a weakly referenced handler refreshes the seekbar and time labels every
 * second and hides the bar after five seconds, with each show or click restarting that countdown.
 * Dragging the seekbar stores a target position and shows a preview; the seek happens only on
 * release. Full-screen clicks are passed to a registered callback.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zendarel.video.mgsv_palyer_sdk.R;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVViewClickEvents;
import com.zendarel.video.mgsv_palyer_sdk.listeners.IMGSVVideoAndControllerCallback;
import com.zendarel.video.mgsv_palyer_sdk.listeners.MGSVBaseOnTouchListener;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRelativeLayout;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 类描述:小视频控制器
 */
public class MGSVSmallVideoControllerView extends MGSVBaseRelativeLayout implements SeekBar.OnSeekBarChangeListener {
    private FrameLayout mControllerContainer;//播放器控制器层
    private RelativeLayout mPlayerControllerRootView;//播放器最小控制板
    private MGSVSmallVideoWidget mMiGuPlayer;//播放器核心逻辑视图
    private RelativeLayout mBottomControlLayout;//底部控制层
    /**
     * Created on attach and nulled on detach, so the methods that check it do nothing while the
     * view is off-window.
     */
    protected SeekBarHandler mSeekBarHandler;//更新seekbar的handler
    private boolean mShowing = false;//默认状态下控制器是隐藏的
    private boolean mDragging;//seekbar拖动状态
    /**
     * Target of the current drag, or -1 when no seek is pending.
     */
    private long mSeekReqPos = -1;

    //底部区域
    private ProgressBar mBufferingLoadingBar;//加载快进的等待进度条
    private TextView mCurrentTimeText;//当前显示的播放时间
    private TextView mDurationTimeText;//视频时长
    private SeekBar mSeekBar;//seekbar控件
    private ImageView mPlayButton;//播放/暂停
    private ImageView mFullScreenButton;//全屏按钮
    private RelativeLayout mBufferingLoadingLayout;//快进加载
    private ImageView mDoubleClickBtn;//双击界面展示播放/暂停按钮
    private TextView previewImageTime;//加载界面显示进度
    private TextView previewSeekTime;//快进的时长
    private View previewShowLayout;//加载界面
    private IMGSVVideoAndControllerCallback mViewClickEventsCallback;

    //动画相关
    private Animation animationBottomIn;
    private Animation animationBottomOut;
    //消息标记
    private static final int FADE_OUT = 1;
    private static final int SHOW_PROGRESS = 2;
    //默认隐藏控制器的时间
    private static final int sDefaultTimeout = 5000;

    public MGSVSmallVideoControllerView(Context context) {
        super(context);
    }

    /**
     * The animations load before the layout is built so that showing and hiding can use them from
     * the start.
     */
    public MGSVSmallVideoControllerView(Context context, MGSVSmallVideoWidget miGuPlayer, FrameLayout controllerContainer) {
        super(context);
        this.mControllerContainer = controllerContainer;
        this.mMiGuPlayer = miGuPlayer;
        initAnimation();
        initControllerView();
    }

    private void initLayout() {
        LayoutInflater inflater = LayoutInflater.from(mBaseContext);
        // On a repeat call the earlier controller views are removed from the container before
        // inflating again, so copies do not pile up.
        if (mPlayerControllerRootView != null) {
            mPlayerControllerRootView.removeAllViews();
            mControllerContainer.removeView(mPlayerControllerRootView);
            clearSparseArray();
        }
        // Because the inflater attaches to this view, it returns this view itself, so the root
        // field refers to this controller with the layout's children added.
        mPlayerControllerRootView = (RelativeLayout) inflater.inflate(getResLayoutId(), this);
        mControllerContainer.addView(mPlayerControllerRootView);
        mControllerContainer.setOnTouchListener(new ViewOnTouchListener(mAppContext));
        // A new controller starts hidden until show is called.
        if (!mShowing) {
            setViewVisibility(mPlayerControllerRootView, false);
        }

    }

    /**
     * 视图绑定
     */
    private void initAllViews() {
        mCurrentTimeText = (TextView) bindView(mPlayerControllerRootView, R.id.small_tv_current_time);
        mDurationTimeText = (TextView) bindView(mPlayerControllerRootView, R.id.small_tv_duration_time);
        mPlayButton = (ImageView) bindView(mPlayerControllerRootView, R.id.small_iv_play, this);
        mSeekBar = (SeekBar) bindView(mPlayerControllerRootView, R.id.small_sb_seekbar);
        mBottomControlLayout = (RelativeLayout) bindView(mPlayerControllerRootView, R.id.small_bottom_control, this);
        mBufferingLoadingLayout = (RelativeLayout) bindView(mPlayerControllerRootView, R.id.small_buffering_loading_layout);
        mDoubleClickBtn = (ImageView) bindView(mPlayerControllerRootView, R.id.small_play_click_switch, this);
        // The loading bar is looked up inside the buffering layout, not the whole root, so it
        // needs that layout to be bound first.
        mBufferingLoadingBar = (ProgressBar) bindView(mBufferingLoadingLayout, R.id.pb_loading);
        mFullScreenButton = (ImageView) bindView(mPlayerControllerRootView, R.id.small_iv_full_screen, this);
        previewShowLayout = bindView(mPlayerControllerRootView, R.id.small_preview_show_layout);
        previewImageTime = (TextView) bindView(mPlayerControllerRootView, R.id.small_preview_image_time);
        previewSeekTime = (TextView) bindView(mPlayerControllerRootView, R.id.small_preview_seek_time);
        //设置seekbar
        if (nonNullJudging(mSeekBar)) {
            // Progress runs from 0 to 1000, a per-mille share of the duration that the seek and
            // refresh code convert back to a position.
            mSeekBar.setMax(1000);
            mSeekBar.setOnSeekBarChangeListener(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only the first attach after a detach creates the handler; it starts the one-second
        // refresh loop and schedules the first auto-hide.
        if (mSeekBarHandler == null) {
            mSeekBarHandler = new SeekBarHandler(this);
            mSeekBarHandler.sendEmptyMessage(SHOW_PROGRESS);
            // The message is only obtained here, not queued, so removing pending FADE_OUT messages
            // next does not discard it.
            Message msg = mSeekBarHandler.obtainMessage(FADE_OUT);
            mSeekBarHandler.removeMessages(FADE_OUT);
            mSeekBarHandler.sendMessageDelayed(msg, sDefaultTimeout);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mSeekBarHandler != null) {
            // Dropping every queued message stops the self-rescheduling refresh loop; nulling the
            // handler lets the next attach start it again.
            mSeekBarHandler.removeCallbacksAndMessages(null);
            mSeekBarHandler = null;
        }
    }

    private void initAnimation() {
        if (mAppContext == null) {
            return;
        }
        animationBottomIn = AnimationUtils.loadAnimation(mAppContext, R.anim.mgsv_bottom_in);
        animationBottomOut = AnimationUtils.loadAnimation(mAppContext, R.anim.mgsv_bottom_out);
    }

    private void showWithAni(View view, Animation animation) {
        if (view == null || animation == null) {
            return;
        }
        // The animation plays only when visibility actually changes, so repeated calls do not
        // restart it.
        if (view.getVisibility() != View.VISIBLE) {
            setViewVisibility(view, true);
            view.clearAnimation();
            view.startAnimation(animation);
        }
    }

    private void hideWithAni(View view, Animation animation) {
        if (view == null || animation == null) {
            return;
        }
        if (view.getVisibility() == View.VISIBLE) {
            setViewVisibility(view, false);
            view.clearAnimation();
            view.startAnimation(animation);
        }
    }

    /**
     * 初始化控制器视图
     */
    private void initControllerView() {
        initLayout();
        initAllViews();
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_video_small_video_controller;
    }

    @Override
    public void onClick(View v) {
        // Every branch needs the player widget, so without it the click is ignored and the hide
        // countdown is not reset.
        if (mMiGuPlayer == null) {
            return;
        }
        final int id = v.getId();
        if (id == R.id.small_iv_play) {
            // Player state 3 leads to pause and state 4 to start; other states leave playback
            // unchanged but still refresh nothing on the button.
            if (mMiGuPlayer.getPlayerState() == 3) {
                mMiGuPlayer.pause();
                updatePlayButton();
            } else if (mMiGuPlayer.getPlayerState() == 4) {
                mMiGuPlayer.start();
                updatePlayButton();
            }
        } else if (id == R.id.small_iv_full_screen) {
            // Full screen is not handled here; it is sent to the registered callback with no
            // arguments.
            OnClickListener(MGSVViewClickEvents.MGSV_FULLSCREEN, null);
        } else if (id == R.id.small_play_click_switch) {
            if (mMiGuPlayer != null) {
                // The centre button only resumes; it never pauses.
                if (mMiGuPlayer.getPlayerState() == 4) {
                    mMiGuPlayer.start();
                }
                updatePlayButton();
            }
        }
        // Any handled click restarts the five-second auto-hide.
        resetHideControl();
    }

    public void updatePlayButton() {
        if (mMiGuPlayer == null && mPlayButton == null) {
            return;
        }
        MGSVLogUtil.i("VIDEO_PLAYING", "mMiGuPlayer.getPlayerState()==" + mMiGuPlayer.getPlayerState());
        // State 3 shows the pause icon and hides the centre button; state 4 shows the play icon
        // and the centre button; other states keep the current images.
        if (mMiGuPlayer.getPlayerState() == 3) {
            setViewVisibility(mDoubleClickBtn, false);
            setImageResource(mPlayButton, R.drawable.player_pause_ic);
        } else if (mMiGuPlayer.getPlayerState() == 4) {
            setImageResource(mPlayButton, R.drawable.player_play_ic);
            setViewVisibility(mDoubleClickBtn, true);
        }
    }

    /**
     * Replaces any pending FADE_OUT so the bar hides five seconds after the latest interaction
     * rather than the first.
     */
    private void resetHideControl() {
        if (mSeekBarHandler == null) {
            return;
        }
        Message msg = mSeekBarHandler.obtainMessage(FADE_OUT);
        mSeekBarHandler.removeMessages(FADE_OUT);
        mSeekBarHandler.sendMessageDelayed(msg, sDefaultTimeout);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser) {
        MGSVLogUtil.i("VIDEO_PLAYING", "onProgressChanged progress=" + progress + " mDragging==" + mDragging);
        // Changes made by the refresh loop arrive with fromuser false and are skipped, so only
        // touch input moves the labels.
        if (!fromuser || mMiGuPlayer == null) {
            return;
        }
        long duration = mMiGuPlayer.getDuration();
        // For example, a duration of 200000 and progress 250 give 200000 × 250 / 1000 = 50000.
        long newPosition = (duration * progress) / 1000L;
        if (mDragging) {
            mSeekReqPos = newPosition;
        }
        if (nonNullJudging(mCurrentTimeText)) {
            mCurrentTimeText.setText(MGSVViewDisplayUtil.stringForTime(newPosition));
            if (null != previewImageTime) {
                previewImageTime.setText(String.valueOf(MGSVViewDisplayUtil.stringForTime(newPosition) + "/" + MGSVViewDisplayUtil.stringForTime(duration)));
                if (null != previewSeekTime) {
                    // Shows how far the drag is from the current playback position; the difference
                    // is negative when dragging backwards.
                    previewSeekTime.setText(MGSVViewDisplayUtil.stringForDistance(newPosition - mMiGuPlayer.getCurrentPosition()));
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Pending auto-hide is cancelled so the bar stays up for the whole drag.
        mSeekBarHandler.removeMessages(FADE_OUT);
        mDragging = true;
        setViewVisibility(previewShowLayout, true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mDragging = false;
        // The seek runs only if a position was recorded during the drag, then the -1 marker is
        // restored so a later release without movement does nothing.
        if (mSeekReqPos >= 0 && mMiGuPlayer != null) {
            mMiGuPlayer.seekTo((int) mSeekReqPos);
            mSeekReqPos = -1;
        }
        resetHideControl();
        setViewVisibility(previewShowLayout, false);
    }

    public void show() {
        final int playerState = mMiGuPlayer.getPlayerState();
        // Only player states 3, 4, 2 and 7 let a tap show the controller; in others the tap has no
        // effect.
        if (playerState == 3 ||
                playerState == 4 ||
                playerState == 2
                || playerState == 7) {
            show(sDefaultTimeout);
        }
    }

    /**
     * A time of 0 schedules no new hide, though a FADE_OUT already queued is left in place and
     * will still fire.
     */
    public void show(int time) {
        if (mSeekBarHandler == null) {
            return;
        }
        showWithAni(mBottomControlLayout, animationBottomIn);
        mShowing = true;
        MGSVLogUtil.i("VIDEO_PLAYING", "show ");
        if (mShowing) {
            // The root may still be hidden from construction, so it is made visible along with the
            // bottom bar.
            setViewVisibility(mPlayerControllerRootView, true);
        }
        Message msg = mSeekBarHandler.obtainMessage(FADE_OUT);
        if (time != 0) {
            mSeekBarHandler.removeMessages(FADE_OUT);
            mSeekBarHandler.sendMessageDelayed(msg, time);
        }
    }

    public boolean isShowing() {
        return mShowing;
    }

    /**
     * Only the bottom bar is hidden; the root stays visible, and isShowing turns false so the next
     * tap shows again.
     */
    public void hide() {
        if (mShowing) {
            try {
                hideWithAni(mBottomControlLayout, animationBottomOut);
            } catch (IllegalArgumentException ex) {
                MGSVLogUtil.w("MediaController", "already removed");
            }
            mShowing = false;
        }
    }

    /**
     * 更新进度
     */
    private void setProgress() {
        // Skipped while dragging so the one-second refresh does not pull the thumb away from the
        // user's finger.
        if (mMiGuPlayer == null || mDragging) {
            return;
        }
        int position = mMiGuPlayer.getCurrentPosition();
        // With no position yet, the seekbar and labels keep their previous values.
        if (position <= 0) {
            return;
        }
        int duration = mMiGuPlayer.getDuration();
        // A zero duration yields 0 instead of dividing by zero; for example, position 30000 of
        // 120000 gives 1000 × 30000 / 120000 = 250.
        long pos = duration > 0 ? 1000L * position / duration : 0;
        //更新seekbbar
        if (mSeekBar != null) {
            mSeekBar.setProgress((int) pos);
        }
        //更新总时长
        if (nonNullJudging(mDurationTimeText)) {
            mDurationTimeText.setText(MGSVViewDisplayUtil.stringForTime((long) duration));
        }
        //更新当前时间
        if (nonNullJudging(mCurrentTimeText)) {
            mCurrentTimeText.setText(MGSVViewDisplayUtil.stringForTime((long) position));
        }
    }

    private void setImageResource(View view, int resourceId) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resourceId);
        }
    }

    private void setViewVisibility(View view, boolean show) {
        if (!nonNullJudging(view)) {
            return;
        }
        // Hidden views use GONE, so they take no layout space.
        view.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 静态的handler内部类:每次遵循防泄漏机制
     */
    private static class SeekBarHandler extends Handler {
        /**
         * A weak reference lets the view be collected while messages are still queued; messages
         * for a collected view are dropped.
         */
        private final WeakReference<MGSVSmallVideoControllerView> mControllerView;

        private SeekBarHandler(MGSVSmallVideoControllerView view) {
            mControllerView = new WeakReference<MGSVSmallVideoControllerView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            final MGSVSmallVideoControllerView view = mControllerView.get();
            if (view == null) {
                return;
            }
            switch (msg.what) {
                case FADE_OUT:
                    view.hide();
                    break;
                case SHOW_PROGRESS:
                    view.setProgress();
                    // Each refresh queues the next one a second later, so the loop runs until the
                    // queue is cleared on detach.
                    sendMessageDelayed(obtainMessage(SHOW_PROGRESS), 1000L);
                    break;
                default:
                    break;
            }
        }

    }

    private class ViewOnTouchListener extends MGSVBaseOnTouchListener {
        public ViewOnTouchListener(Context baseContext) {
            super(baseContext);
        }

        @Override
        public void onClick() {
            // A single tap toggles the controller; showing still depends on the player state
            // checks in show.
            if (MGSVSmallVideoControllerView.this.isShowing()) {
                MGSVSmallVideoControllerView.this.hide();
            } else {
                MGSVSmallVideoControllerView.this.show();
            }
        }

        @Override
        public void onDoubleClick() {
            // Same state rule as the play button: state 3 pauses and state 4 resumes.
            if (mMiGuPlayer != null) {
                if (mMiGuPlayer.getPlayerState() == 3) {
                    mMiGuPlayer.pause();
                    updatePlayButton();
                } else if (mMiGuPlayer.getPlayerState() == 4) {
                    mMiGuPlayer.start();
                    updatePlayButton();
                }
            }
        }

        @Override
        public void onYMove(int from_Y, float YVelocity) {

        }

        @Override
        public void onYMoveEnd(int from_Y, float YVelocity) {

        }

        @Override
        public void onXMove(int from_X, float XVelocity) {

        }

        @Override
        public void onXMoveEnd(int from_X, float XVelocity) {

        }
    }

    /**
     * 注册点击回调
     */
    public void registerSmallVideoViewClickEvents(IMGSVVideoAndControllerCallback eventsCallback) {
        // The instanceof test is false for null, so passing null keeps the earlier callback.
        if (eventsCallback instanceof IMGSVVideoAndControllerCallback) {
            mViewClickEventsCallback = eventsCallback;
        }
    }

    /**
     * 触发点击事件逻辑
     */
    public void OnClickListener(MGSVViewClickEvents eventType, Map<String, Object> arg) {
        // Events are dropped silently when no callback is registered.
        if (mViewClickEventsCallback != null) {
            mViewClickEventsCallback.OnVideoAndControllerClickListener(eventType, arg);
        }
    }

    /**
     * 非空判定
     */
    private boolean nonNullJudging(View view) {
        return view != null ? true : false;
    }
}
