/*
 * Shows a full-screen loading overlay: a frame animation in the centre view, a sized ball image,
 * and a decoded bitmap as the layout's background. Callers run start to begin the frames, then
 * setCompleted(true) to stop them and hide the layout. That call also sends a message to the
 * internal handler, which recycles the background bitmap. restart decodes the background again and
 * runs the frames once more, and window focus changes pause and resume the frames while loading is
 * not completed. The two- and one-argument constructors call init, which inflates the child views
 * and creates the handler, and clear releases views, bitmap and handler.
 */
package com.obletec.sdk.migureader.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.ResourcesUtil;
import com.obletec.mgreadsdkbase.utils.ScreenUtil;
import com.obletec.sdk.migureader.R;

import java.io.IOException;
import java.io.InputStream;

public class BookLoadingAnimationLayout extends RelativeLayout {
    private final String Tag = "BookFlipAnimationLayout";

    /**
     * Every constructor casts the context to Activity, so the view must be created with an
     * Activity context or the cast throws ClassCastException.
     */
    private Activity mParent;
    private ImageView mCenterView;
    private Bitmap mBackground;

    /**
     * Once true, start, pause and resume do nothing, and the next handler message hides the layout
     * and frees the background.
     */
    private boolean mIsCompleted = false;

    private boolean mChangeFirstIn = true;

    /**
     * Delay in milliseconds between start and the check message it posts to mHandler.
     */
    private long INTERVAL_TIME = 3000;
    private final int MAX_TIMES = 0;
    private Handler mHandler;

    private ImageView mMiguView = null;

    AnimationDrawable mFrameAnimation;

    public BookLoadingAnimationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mParent = (Activity) context;
        init();
    }

    public BookLoadingAnimationLayout(Context context) {
        super(context);
        mParent = (Activity) context;
        init();
    }

    /**
     * Only stores the context; init is not run, so the child views, animation and handler stay
     * null.
     */
    public BookLoadingAnimationLayout(Context context, boolean isInFooter) {
        super(context);
        mParent = (Activity) context;
    }



    public void init() {
        LayoutInflater inflater = (LayoutInflater) mParent.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the inflated children directly to this layout, so the findViewById calls below
        // search them.
        inflater.inflate(R.layout.mg_read_sdk_reader_loading_anim_layout, this, true);

        mMiguView = (ImageView) findViewById(R.id.migu_ball_imageview);
        mCenterView = (ImageView) findViewById(R.id.migu_center);

        // Errors from setting the animation background are printed and swallowed, and init carries
        // on.
        try {
            mCenterView.setBackgroundResource(R.drawable.mg_read_sdk_comm_loading_anim);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // The frames only run once start, resume or setCompleted(false) call start on this
        // drawable.
        mFrameAnimation = (AnimationDrawable) mCenterView.getBackground();

        DisplayMetrics dm = new DisplayMetrics();
        mParent.getWindowManager().getDefaultDisplay().getMetrics(dm);

        setBackgroundBmp();

        // Message 0 is the only one sent. When it arrives after setCompleted(true), it hides the
        // layout and recycles the background bitmap; while loading is not completed it changes
        // nothing. The null check covers messages delivered after clear has dropped the handler.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (mHandler == null) {
                    return;
                }
                if (mIsCompleted) {
                    mHandler.removeMessages(0);
                    if (mFrameAnimation != null) {
                        mFrameAnimation.setVisible(false, false);
                    }
                    setVisibility(View.GONE);
                    clearBackgroundBmp();
                }
                else {
                    if (mIsCompleted && MAX_TIMES != 1) {

                    }
                }
            }
        };
        ViewGroup.LayoutParams mivuBallLayout = mMiguView.getLayoutParams();
        Resources resources = mParent.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        int pad_size = 720;
        int modePad_size = 96;
        int curPad_size = 376;
        // Sizes the ball image from the shorter screen side: width is 376/720 of that side and
        // height keeps the 376:96 ratio. For a 1080x1920 portrait screen, width = 1080*376/720 =
        // 564 and height = 564*96/376 = 144, using integer division.
        if (screenWidth <= screenHeight) {
            int miguBallLayoutW = screenWidth * curPad_size / pad_size;
            mivuBallLayout.width = miguBallLayoutW;
            mivuBallLayout.height = miguBallLayoutW * modePad_size / curPad_size;
        }
        else {
            int miguBallLayoutW = screenHeight * curPad_size / pad_size;
            mivuBallLayout.width = miguBallLayoutW;
            mivuBallLayout.height = miguBallLayoutW * modePad_size / curPad_size;
        }

        mMiguView.setLayoutParams(mivuBallLayout);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        // Frames stop when the window loses focus and start again when it regains it, unless
        // loading is completed.
        if (hasWindowFocus) {
            resume();
        } else {
            pause();
        }
    }

    //暂停播放
    private void pause() {
        if (!mIsCompleted && mFrameAnimation != null && mFrameAnimation.isRunning()) {
            if (mFrameAnimation != null) {
                mFrameAnimation.stop();
            }
            NLog.i(Tag,"zxc flipview pause()");
        }
    }

    //恢复播放
    private void resume() {
        if (!mIsCompleted && mFrameAnimation != null && !mFrameAnimation.isRunning()) {
            if (mFrameAnimation != null) {
                mFrameAnimation.start();
            }
            NLog.i(Tag,"zxc flipview resume()");
        }
    }

    //开始播放并延时发送检查消息
    public void start() {
        // The guard keeps a second call from posting another check message while the frames
        // already run. The delayed message only hides the layout if setCompleted(true) has been
        // called by the time it arrives.
        if (!mIsCompleted && mFrameAnimation != null && !mFrameAnimation.isRunning()) {
            mFrameAnimation.start();
            mHandler.sendEmptyMessageDelayed(0, INTERVAL_TIME);
        }
    }

    public boolean isFlipping() {
        return !mIsCompleted && mFrameAnimation != null && mFrameAnimation.isRunning();
    }

    /**
     * Consumes every touch, so views beneath the overlay get none while it is attached.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return true;
    }

    public void setCompleted(boolean completed) {
        mIsCompleted = completed;

        // false makes the drawable visible with restart set, so the frames begin again from the
        // first one. true stops the frames and hides the layout at once.
        if (!completed) {
            if (mFrameAnimation != null) {
                mFrameAnimation.setVisible(true, true);
                mFrameAnimation.start();
            }
        }
        else {
            if (mFrameAnimation != null) {
                mFrameAnimation.setVisible(false, false);
                mFrameAnimation.stop();
            }
            setVisibility(View.GONE);
        }

        // The immediate message lets the handler recycle the background after completion; after
        // setCompleted(false) it has no effect.
        if (mHandler != null) {
            mHandler.sendEmptyMessage(0);
        }
    }

    public void setChangeFirstIn(boolean changeFirstIn) {
        mChangeFirstIn = changeFirstIn;
    }

    public void destroy() {
        // Drops the layout and centre image drawables but leaves the bitmap and handler in place;
        // clearBackgroundBmp and clear release those.
        setBackgroundDrawable(null);
        mCenterView.setImageDrawable(null);
    }


    //设置背景图
    private void setBackgroundBmp() {
        // Decodes only when there is no live bitmap, so repeated calls from restart reuse an
        // existing one.
        if (mBackground == null || mBackground.isRecycled()) {
            InputStream stream = null;
            try {
                BitmapFactory.Options op = new BitmapFactory.Options();

                DisplayMetrics dm = new DisplayMetrics();
                mParent.getWindowManager().getDefaultDisplay().getMetrics(dm);

                op.outWidth = dm.widthPixels;
                op.outHeight = dm.heightPixels;

                // RGB_565 stores 2 bytes per pixel instead of 4, halving the decoded size.
                op.inPreferredConfig = Bitmap.Config.RGB_565;
                op.inPurgeable = true;
                op.inInputShareable = true;

                int width = ScreenUtil.getInstance().getScreenWidth();
                // On screens under 480 pixels wide, inSampleSize 2 halves each dimension, so a
                // 960x1600 image decodes as 480x800.
                if (width < 480) {
                    op.inSampleSize = 2;
                }

                stream = mParent.getResources().openRawResource(R.drawable.mg_read_sdk_reader_flip_background);
                mBackground = BitmapFactory.decodeStream(stream, null, op);

                setBackgroundDrawable(new BitmapDrawable(getResources(), mBackground));
            }
            catch (OutOfMemoryError oom) {
                if (mBackground != null) {
                    if (!mBackground.isRecycled()) {
                        mBackground.recycle();
                    }
                }
                mBackground = null;
                oom.printStackTrace();
                setBackgroundColor(ResourcesUtil.getColor(R.color.flip_background_color));
            }
            catch (Exception e) {
                e.printStackTrace();
                setBackgroundColor(ResourcesUtil.getColor(R.color.flip_background_color));
            }
            finally {
                // The stream is closed whether decoding succeeded or failed.
                try {
                    if (stream != null) {
                        stream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void clearBackgroundBmp() {
        // mBackground is nulled only inside the recycle branch; an already recycled bitmap stays
        // referenced, but setBackgroundBmp treats it as absent.
        if (mBackground != null) {
            if (!mBackground.isRecycled()) {
                mBackground.recycle();
                mBackground = null;
                System.gc();
            }
        }
        Drawable drawable = getBackground();
        // Detaching the callback stops the old drawable from invalidating this view once it is
        // removed.
        if (drawable != null)
            drawable.setCallback(null);

        setBackgroundDrawable(null);
    }


    public void restart() {
        // The background is decoded before setCompleted(false) restarts the frames and the layout
        // is made visible again.
        setBackgroundBmp();
        setCompleted(false);
        setVisibility(View.VISIBLE);
        setChangeFirstIn(true);
    }

    public void clear() {
        // Releases the Activity, child views, animation, bitmap and handler. The handler is
        // nulled, so any message still pending returns early.
        mParent = null;
        if (mCenterView != null) {
            mCenterView.setImageDrawable(null);
            mCenterView.setBackgroundDrawable(null);
            mCenterView = null;
        }
        mHandler = null;
        mFrameAnimation = null;
        if(mBackground != null && !mBackground.isRecycled())mBackground.recycle();
        mBackground = null;
        if (mMiguView != null) {
            mMiguView.setImageDrawable(null);
            mMiguView.setBackgroundDrawable(null);
        }
        removeAllViews();
        setBackgroundDrawable(null);
    }
}
