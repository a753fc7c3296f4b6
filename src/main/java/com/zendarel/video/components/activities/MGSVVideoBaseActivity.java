/*
 * Base activity for video screens that switches between portrait and landscape from taps and from
 * the device sensor. Back and fullscreen taps request an orientation directly and set mClick. An
 * OrientationEventListener created on window attach follows physical rotation, and a
 * RotationObserver enables or disables it as the system auto-rotate setting changes. Both exist
 * only while the window is attached and mIsFullScreen is false; a full-screen subclass is held in
 * landscape instead.
 */
package com.zendarel.video.components.activities;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zendarel.video.components.R;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVViewClickEvents;
import com.zendarel.video.mgsv_palyer_sdk.listeners.IMGSVUserAndSDKCallback;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;

import java.util.Map;

/**
 * 视频页基类
 */
public class MGSVVideoBaseActivity extends Activity implements IMGSVUserAndSDKCallback {
    /**
     * State read by the orientation listener: mIsLand is the side it last recorded, and mClick
     * marks that a tap has just requested an orientation.
     */
    private boolean mIsLand = false;
    private boolean mClick = false;
    private boolean mClickLand = true;
    private boolean mClickPort = true;

    /**
     * A subclass must set this before the window is attached, since onAttachedToWindow reads it to
     * choose between sensor rotation and fixed landscape.
     */
    protected boolean mIsFullScreen;
    protected boolean mIsScreenLocked = false;
    private RotationObserver mRotationObserver;
    private OrientationEventListener mOrientationListener;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void setViewVisibility(View view, boolean visibility) {
        if (!nonNullJudging(view)) {
            return;
        }
        view.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    protected void setViewVisibilityWithAni(View view, boolean visibility) {
        if (!nonNullJudging(view)) {
            return;
        }
        // Clearing first stops a fade still running from an earlier call before the new one
        // starts. The visibility is set right away while the fade runs.
        view.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(this,
                visibility ? R.anim.mgsv_player_fade_in : R.anim.mgsv_player_fade_out);
        view.startAnimation(animation);
        view.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    protected boolean nonNullJudging(View target) {
        return target != null;
    }

    protected boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }


    @Override
    public void onBackPressed() {
        // In landscape, back returns to portrait and shows the system UI instead of leaving; only
        // in portrait does it finish the activity.
        if (!isPortrait()) {
            mClick = true;
            mClickLand = true;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            MGSVViewDisplayUtil.setSystemUiVisibility(this, true);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void startListener() {
        mOrientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {

                // Angles 0 to 30 and 330 upward count as upright, and 230 to 310 as landscape.
                // Other angles, and the -1 reported when the device lies flat, change nothing.
                if (((orientation >= 0) && (orientation <= 30)) || (orientation >= 330)) {
                    // After a tap, the first reading only records the device's side and clears
                    // mClick, without requesting a rotation. Example: tapping fullscreen while
                    // upright requests landscape, and a reading of 10 then sets mIsLand false. The
                    // screen stays landscape until a reading in 230 to 310 requests sensor
                    // landscape; a later reading of 10 then returns it to portrait.
                    if (mClick) {
                        if (mIsLand) {
                            if (!mClickLand) {
                                return;
                            }
                        }
                        mClickPort = true;
                        mClick = false;
                        mIsLand = false;
                    } else if (mIsLand && !mIsScreenLocked && getRotationStatus(getBaseContext()) == 1) {
                        //转为竖屏
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                        // A sensor switch happens only when the recorded side differs, the screen
                        // is not locked and auto-rotate is on, so repeated upright readings
                        // request portrait once.
                        mIsLand = false;
                        mClick = false;
                    }
                } else if (((orientation >= 230) && (orientation <= 310))) {
                    if (mClick) {
                        if (!mIsLand) {
                            if (!mClickPort) {
                                return;
                            }
                        }
                        mClickLand = true;
                        mClick = false;
                        mIsLand = true;
                    } else if (!mIsLand && !mIsScreenLocked && getRotationStatus(getBaseContext()) == 1) {
                        //转为横屏
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        mIsLand = true;
                        mClick = false;
                    }
                }
            }
        };
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!mIsFullScreen) {
            startListener();
            // The listener is created each time but enabled only when auto-rotate is on. The
            // observer is registered either way, so a later change to the setting can enable it.
            if (getRotationStatus(this) == 1) {
                if (mOrientationListener != null) {
                    mOrientationListener.enable();
                }
            }
            // new Handler() binds to the calling thread's looper, here the UI thread, so onChange
            // runs there.
            mRotationObserver = new RotationObserver(new Handler());
            mRotationObserver.startObserver();
        } else {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!mIsFullScreen) {
            // The listener is disabled and dropped only when auto-rotate is on at detach;
            // otherwise it is left as the observer last set it.
            if (mOrientationListener != null && getRotationStatus(this) == 1) {
                mOrientationListener.disable();
                mOrientationListener = null;
            }

            if (mRotationObserver != null) {
                mRotationObserver.stopObserver();
            }
        }
    }

    /**
     * 检测屏幕是锁定旋转或切换:
     * 1: 开启，0：关闭
     */
    private int getRotationStatus(Context context) {
        // A missing setting is treated as 0, so sensor rotation stays off.
        int status = 0;
        try {
            status = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return status;
    }

    @Override
    public void onClickEventToUser(MGSVViewClickEvents event, Map<String, Object> extra) {
        // The player's back button mirrors onBackPressed, but sets mClickPort rather than
        // mClickLand.
        if (event == MGSVViewClickEvents.MGSV_BACK) {
            if (!isPortrait()) {
                mClick = true;
                mClickPort = true;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                MGSVViewDisplayUtil.setSystemUiVisibility(this, true);
            } else {
                finish();
            }
        } else if (event == MGSVViewClickEvents.MGSV_FULLSCREEN) {
            // Fullscreen acts only in portrait. It requests sensor landscape and passes false to
            // setSystemUiVisibility, the value used whenever landscape is entered.
            if (isPortrait()) {                                 //竖屏
                mClick = true;
                mClickLand = true;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                MGSVViewDisplayUtil.setSystemUiVisibility(this, false);

            }
        } else if (event == MGSVViewClickEvents.MGSV_BOTTOM_UI_SHOW
                || event == MGSVViewClickEvents.MGSV_BOTTOM_UI_HIDE) {
            // When the player's bottom bar is shown or hidden in landscape, the landscape system
            // UI setting is applied again.
            if (!isPortrait()) {
                MGSVViewDisplayUtil.setSystemUiVisibility(this, false);
            }
        }
    }

    private class RotationObserver extends ContentObserver {
        ContentResolver mResolver;

        public RotationObserver(Handler handler) {
            super(handler);
            mResolver = getContentResolver();

        }

        //屏幕旋转设置改变时调用
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // The setting is read again on each change; values other than 0 or 1 leave the
            // listener as it is.
            if (getRotationStatus(getBaseContext()) == 1) {
                if (mOrientationListener != null) {
                    mOrientationListener.enable();
                }
            } else if (getRotationStatus(getBaseContext()) == 0) {
                if (mOrientationListener != null) {
                    mOrientationListener.disable();
                }
            }
        }

        public void startObserver() {
            mResolver.registerContentObserver(Settings.System.getUriFor
                    (Settings.System.ACCELEROMETER_ROTATION), false, this);
        }

        public void stopObserver() {
            mResolver.unregisterContentObserver(this);
        }
    }
}
