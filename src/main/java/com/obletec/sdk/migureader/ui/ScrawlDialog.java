/*
 * Shows a dimmed, full-screen guide image over the reading page. It dismisses itself three seconds
 * after show(), when a finger lifts inside it, when the back key is pressed and released, or when
 * the user touches outside it. Callers choose the image with setScrawlDialogTheme before calling
 * show(). That method recycles the previous bitmap and, for the page-flip and bookmark themes,
 * clears the image view's RelativeLayout rules and writes new size and placement. show() starts a
 * private countdown whose onFinish calls dismissScrawlDialog, which also stops the timer and
 * releases the bitmap and sizes. clear() drops the view, timer and params for good.
 */
package com.obletec.sdk.migureader.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obletec.mgreadsdkbase.dialog.CMDialog;
import com.obletec.mgreadsdkbase.utils.BitmapUtil;
import com.obletec.mgreadsdkbase.utils.ScreenUtil;
import com.obletec.sdk.migureader.R;
import com.obletec.sdk.migureader.utils.NavigationBarUtil;

/**
 * @ClassName: ScrawlDialog
 * @Description: 阅读页涂鸦图片弹出dialog
 */
public class ScrawlDialog extends CMDialog {
    /** 翻页涂鸦 */
    public final static int BOOK_READER_FLIP_PAGE = 0;
    
    /** 添加书签涂鸦 */
    public final static int BOOK_READER_ADD_BOOKMARK = 1;
    
    /** 有更新提示涂鸦 */
    public final static int BOOK_READER_UPDATE = 2;
    
    /** 评论有礼鼓励涂鸦 */
    public final static int BOOK_READER_COMMENT_REWARD = 3;
    
    /** 长按鼠标提示涂鸦 */
    public final static int BOOK_READER_LONG_CLICK_REMINDER = 4;
    
    /** 分享圈子涂鸦 */
    public final static int BOOK_READER_PIC_SHARE_REMINDER = 5;
    
    /** 纯净推荐涂鸦 */
    public final static int BOOK_READER_ONLY_COMMENT = 6;
    
    /** 写笔记的涂鸦 */
    public final static int BOOK_READER_WRITE_NOTE = 7;
    
    /** 更多提示的涂鸦 */
    public final static int BOOK_READER_MORE_REMINDER = 8;

    /**
     * Calls dismissScrawlDialog three seconds after show(true) starts it. It is null after
     * clear(), and show() then starts no countdown.
     */
    private CountDownTimer mTimer;

    private ImageView mScrawlMainView;

    private RelativeLayout.LayoutParams mScrawlMainViewLayoutParams;

    private Context mContext;

    private int mTheme;

    /**
     * Set only when this dialog sees the back key go down, so onKeyUp dismisses only for a press
     * that began while the dialog had focus.
     */
    private boolean isKeyDown = false;

    /**
     * Screen size read once in the constructor. It scales the bookmark image and, when
     * mIsUpdateScrawl is set, sizes the window.
     */
    private int mScreenWidth = 0;

    private int mScreenHeight = 0;

    private boolean mWaitingForShowScrawl = false;

    private int mWaitingForShowScrawlTheme = -1;

    /** 主view显示的图片 */
    private Bitmap mMainBackgroundBitmap;

    /** 为true时按屏幕宽高设置窗口大小，否则铺满 */
    private boolean mIsUpdateScrawl;
    
    /**
     * Field initializers run after the CMDialog constructor returns, so the window already exists
     * here. The decor view's flags are captured before the content view is set and before show()
     * hides the navigation bar, and are handed to NavigationBarUtil with it.
     */
    private int mDefaultSystemUIVisibility = getWindow().getDecorView()
            .getSystemUiVisibility();

    /**
     * @Description 构造函数，显示3秒后自动消失
     * @param context
     */
    public ScrawlDialog(Context context) {
        super(context, R.style.mg_read_sdk_reader_Dialog_Fullscreen);
        setContentView(R.layout.mg_read_sdk_reader_scraw_layout);
        
        mScrawlMainView = (ImageView) findViewById(R.id.bookreader_scrawl_main_background);
        
        mScreenWidth = ScreenUtil.getScreenWidth(context);
        mScreenHeight = ScreenUtil.getScreenHeight(context);
        
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // Ticks every 1000 ms over 3000 ms, but only onFinish acts; onTick is empty.
        mTimer = new CountDownTimer(3000, 1000);
        
        if (mScrawlMainView != null) {
            // Keeps the view's own params instance so later theme changes edit it and re-apply it.
            mScrawlMainViewLayoutParams = (RelativeLayout.LayoutParams) mScrawlMainView
                    .getLayoutParams();
        }
        
        WindowManager.LayoutParams mWinparams = getWindow().getAttributes();
        // 0 would leave the background undimmed and 1 fully dark. The value only takes effect once
        // FLAG_DIM_BEHIND is added below.
        mWinparams.dimAmount = 0.6f;// 设置dim的alpha值
        this.getWindow().setAttributes(mWinparams);
        
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // 背景变暗

        setCanceledOnTouchOutside(true);
        
        mContext = context;

    }

    /**
     * @Description 设置涂鸦状态
     * @param theme
     */
    public void setScrawlDialogTheme(int theme) {
        // Releases the old bitmap and blanks the view before picking the new image, so a theme
        // switch does not hold two bitmaps. Only FLIP_PAGE and ADD_BOOKMARK set a new image; any
        // other value leaves the view empty.
        mTheme = theme;
        if (mMainBackgroundBitmap != null) {
            mMainBackgroundBitmap.recycle();
        }
        if (mScrawlMainView != null) {
            mScrawlMainView.setImageBitmap(null);
        }
        switch (theme) {
            case BOOK_READER_FLIP_PAGE:
                checkPageFlipLayoutParams();
                break;
            case BOOK_READER_ADD_BOOKMARK:
                checkAddBookmarkParams();
                break;
            default:
                break;
        }
    }

    private void checkPageFlipLayoutParams() {
        removeAllLayoutRules();
        // Sets the drawable resource directly rather than going through getBitmap, so nothing
        // lands in mMainBackgroundBitmap for later recycling.
        mScrawlMainView.setImageResource(R.drawable.mg_read_sdk_reader_flip_guide);
        mScrawlMainViewLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        mScrawlMainViewLayoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        mScrawlMainView.setLayoutParams(mScrawlMainViewLayoutParams);
    }

    /*
     * 按 720x1280 的设计尺寸换算 mScreenWidth 和 mScreenHeight
     * 
     * @description 设定布局参数
     */
    private void checkAddBookmarkParams() {
        removeAllLayoutRules();
        
        // Stored in the field so that the next theme change or clearBitmapAndView recycles it.
        mMainBackgroundBitmap = getBitmap(R.drawable.mg_read_sdk_reader_scrawl_add_bookmark);
        mScrawlMainView.setImageBitmap(mMainBackgroundBitmap);
        
        mScrawlMainViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mScrawlMainViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Scales a 407x210 area of a 720x1280 design to the real screen. For a 1080x1920 screen,
        // width is 1080*407/720 = 610.5, truncated to 610, and height is 1920*210/1280 = 315.
        mScrawlMainViewLayoutParams.width = (int) (mScreenWidth * 407 * 1.0d / 720);
        mScrawlMainViewLayoutParams.height = (int) (mScreenHeight * 210 * 1.0d / 1280);

        mScrawlMainView.setLayoutParams(mScrawlMainViewLayoutParams);
    }

    /**
     * The window is added with FLAG_NOT_FOCUSABLE set and the navigation bar is hidden while it is
     * unfocusable. The flag is then cleared so the dialog can take key focus for the back-key
     * handling below.
     */
    @Override
    public void show() {
        // 真实隐藏底部虚拟按键
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        show(true);
        NavigationBarUtil.hideNavigationBar(getWindow(),
                mDefaultSystemUIVisibility);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
    
    public void show(boolean doCountDownTimer) {
        super.show();
        
        // mIsUpdateScrawl picks an exact screen-size window. Otherwise setLayout(-1, -1) means
        // MATCH_PARENT on both axes.
        if (mIsUpdateScrawl) {
            WindowManager.LayoutParams winParams = this.getWindow().getAttributes();
            winParams.width = mScreenWidth;
            winParams.height = mScreenHeight;
            this.getWindow().setAttributes(winParams);
        } else {
            this.getWindow().setLayout(-1, -1);
        }
        
        // cancel() before start() restarts the full three seconds if a countdown was already
        // running.
        if (doCountDownTimer && mTimer != null) {
            mTimer.cancel();
            mTimer.start();
        }
    }

    /**
     * Nulls the field after recycling so no later call recycles the same bitmap again. It then
     * resets the view to WRAP_CONTENT so the next theme starts from neutral sizes.
     */
    private void clearBitmapAndView() {
        if (mMainBackgroundBitmap != null) {
            mMainBackgroundBitmap.recycle();
            mMainBackgroundBitmap = null;
        }
        if (mScrawlMainView != null) {
            mScrawlMainView.setImageBitmap(null);
            if (mScrawlMainViewLayoutParams != null) {
                mScrawlMainViewLayoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                mScrawlMainViewLayoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                mScrawlMainView.setLayoutParams(mScrawlMainViewLayoutParams);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        
        // Any finger lift inside the dialog dismisses it. Touches outside are handled by
        // setCanceledOnTouchOutside from the constructor.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            dismissScrawlDialog();
        }
        return super.onTouchEvent(event);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key never reaches the default handler, so the dialog's own cancel-on-back does
        // not run; dismissal happens on key up.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                isKeyDown = true;
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                // A back-key up with no matching down seen here, such as one whose down went to
                // the window underneath, is consumed but does not dismiss.
                if (isKeyDown) {
                    isKeyDown = false;
                    dismissScrawlDialog();
                }
            }
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    public void dismissScrawlDialog() {
        // Does nothing when not showing, so a timer finish and a touch arriving together dismiss
        // only once. Cancelling the timer stops a pending onFinish after a touch or key dismissal.
        if (this.isShowing()) {
            try {
                dismiss();
                if (mTimer != null) {
                    mTimer.cancel();
                }
                clearBitmapAndView();
            } catch (Exception e) {
            }
        }
    }
    
    /**
     * <p>
     * Title: getBitmap
     * </p>
     * <p>
     * Description:针对小屏加载时对原图进行压缩
     * </p>
     * 
     * @param id
     * @return bitmap
     */
    public Bitmap getBitmap(int id) {
        Bitmap bitmap = null;
        // Width comes from the ScreenUtil singleton, not from mScreenWidth. Below 480 pixels the
        // third argument is 2; otherwise it is 1.
        if (ScreenUtil.getInstance().getScreenWidth() < 480) {
            // 针对小屏加载时对原图进行1/2压缩
            bitmap = BitmapUtil.getImgWithResAfterCompress(getContext(), id, 2, true, true);
        } else {
            bitmap = BitmapUtil.getImgWithResAfterCompress(getContext(), id, 1, true, true);
        }
        return bitmap;
    }
    
    public void clear() {
        // Afterwards mTimer is null, so show(true) no longer counts down, and the view and params
        // references are gone.
        clearBitmapAndView();
        mScrawlMainView = null;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mScrawlMainViewLayoutParams = null;
    }

    /**
     * Ties the countdown to the enclosing dialog. onFinish runs dismissScrawlDialog, whose
     * isShowing check makes a finish after another dismissal do nothing.
     */
    private class CountDownTimer extends android.os.CountDownTimer {

        public CountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            dismissScrawlDialog();
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

    }

    public void removeAllLayoutRules() {
        // addRule with 0 as the anchor removes that verb. This clears every placement rule either
        // theme sets, plus three margins, before a theme adds its own.
        if (mScrawlMainView != null && mScrawlMainViewLayoutParams != null) {
            mScrawlMainViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            mScrawlMainViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
            mScrawlMainViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            mScrawlMainViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            mScrawlMainViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            mScrawlMainViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            mScrawlMainViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            mScrawlMainViewLayoutParams.topMargin = 0;
            mScrawlMainViewLayoutParams.leftMargin = 0;
            mScrawlMainViewLayoutParams.rightMargin = 0;
        }
    }

}
