package com.obletec.sdk.migureader.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obletec.sdk.migureader.R;
import com.obletec.sdk.migureader.config.ButtonType;
import com.obletec.sdk.migureader.ui.chapterlist.ChapterListViewBook;
import com.obletec.sdk.migureader.utils.NavigationBarUtil;

/**
 * Reader tool bar laid over the page: the title bar at the top and, at the bottom, the popup area
 * (the progress view or another menu view) above the bottom bar. The page is read in full screen
 * (bars hidden, system bars hidden); switchShowing shows or hides the bars with a slide.
 */
public class ToolBar extends RelativeLayout {

    private static final int ANIMATION_DURATION = 200;

    /** Top bar; the reader sets it as its action bar. */
    public TitleBar mTopBar;

    private BottomBar mBottomBar;

    private LinearLayout mBottomLayout;

    private ProgressView mProgressView;

    private View mPopupView;

    private ButtonType mCurPopupTag;

    private Activity mActivity;

    private ContentDisplayView mContentView;

    private ChapterListViewBook mChapterListView;

    private ToolBarObserver mObserver;

    private int mDefaultSystemUIVisibility;

    private boolean mIsFullScreen = true;

    private final Rect mHitRect = new Rect();

    public ToolBar(Activity activity, ContentDisplayView contentView) {
        super(activity);
        mActivity = activity;
        mContentView = contentView;
        LayoutInflater.from(activity).inflate(R.layout.mg_read_sdk_reader_tool_bar, this);
        mTopBar = (TitleBar) findViewById(R.id.reader_top_bar);
        mBottomBar = (BottomBar) findViewById(R.id.reader_bottom_bar);
        mBottomLayout = (LinearLayout) findViewById(R.id.reader_bottom_layout);
    }

    public void setDefaultSystemUIVisibility(int visibility) {
        mDefaultSystemUIVisibility = visibility;
    }

    public void setToolBarObserver(ToolBarObserver observer) {
        mObserver = observer;
        mTopBar.setTitleBarObserver(observer);
        mBottomBar.setBottomBarObserver(observer);
    }

    /**
     * The tool bar covers the page, so it takes the page layout's size.
     */
    public void setContentViewSize(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        } else {
            params.width = width;
            params.height = height;
            setLayoutParams(params);
        }
    }

    /** The progress view, whose chapter pop is shown above the bottom bar. */
    public void setView(ProgressView progressView) {
        mProgressView = progressView;
    }

    public void setChapterListView(ChapterListViewBook chapterListView) {
        mChapterListView = chapterListView;
    }

    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    public boolean isPopupShowing() {
        return mPopupView != null && mPopupView.getVisibility() == View.VISIBLE;
    }

    public ButtonType getCurPopupTag() {
        return mCurPopupTag;
    }

    public void switchPopupMenu(View view, ButtonType tag) {
        switchPopupMenu(view, tag, true);
    }

    /**
     * Shows view as the popup for tag above the bottom bar. The same tag again closes it; another
     * tag replaces the popup that is open.
     */
    public void switchPopupMenu(View view, ButtonType tag, boolean anim) {
        if (isPopupShowing() && mCurPopupTag == tag) {
            hidePopupMenu();
            return;
        }
        if (isPopupShowing()) {
            hidePopupMenu();
        }
        if (view == null) {
            return;
        }
        mPopupView = view;
        mCurPopupTag = tag;
        view.setVisibility(View.VISIBLE);
        if (anim) {
            view.startAnimation(slide(0, 0, 1, 0));
        }
    }

    public void hidePopupMenu() {
        if (mProgressView != null) {
            mProgressView.showPop(mBottomBar, 0, false);
        }
        if (mPopupView != null) {
            mPopupView.setVisibility(View.GONE);
        }
        mPopupView = null;
        mCurPopupTag = null;
        mTopBar.dismissMenu();
        mBottomBar.dismissMenu();
    }

    /** Whether (x, y), in window coordinates, falls on the popup that is open. */
    public boolean hitPopupView(int x, int y) {
        if (!isPopupShowing()) {
            return false;
        }
        return mPopupView.getGlobalVisibleRect(mHitRect) && mHitRect.contains(x, y);
    }

    public void switchShowing() {
        setShowing(mIsFullScreen, true);
    }

    public void switchShowingWithoutAnim() {
        setShowing(mIsFullScreen, false);
    }

    /**
     * Shows the bars (and the system bars) or hides them for full-screen reading.
     */
    private void setShowing(boolean show, boolean anim) {
        if (mActivity == null) {
            return;
        }
        if (show) {
            setVisibility(View.VISIBLE);
            NavigationBarUtil.showNavigationBar(mActivity.getWindow(), mDefaultSystemUIVisibility);
            reLayoutBottomLayoutSelf();
            if (anim) {
                mTopBar.startAnimation(slide(0, 0, -1, 0));
                mBottomLayout.startAnimation(slide(0, 0, 1, 0));
            }
        } else {
            if (isPopupShowing()) {
                hidePopupMenu();
            }
            if (anim) {
                mTopBar.startAnimation(slide(0, 0, 0, -1));
                Animation out = slide(0, 0, 0, 1);
                out.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Shown again meanwhile: keep it.
                        if (mIsFullScreen) {
                            setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                mBottomLayout.startAnimation(out);
            } else {
                setVisibility(View.INVISIBLE);
            }
            NavigationBarUtil.hideNavigationBar(mActivity.getWindow(), mDefaultSystemUIVisibility);
        }
        mIsFullScreen = !show;
        if (mObserver != null) {
            mObserver.onFullScreenChanged(mIsFullScreen);
            // 1: the bottom bar showed or hid with the top bar
            mObserver.onFullScreenChanged(mIsFullScreen, 1);
        }
    }

    private Animation slide(float fromX, float toX, float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIMATION_DURATION);
        return animation;
    }

    /**
     * Keeps the bottom bar above the navigation bar when that shows or changes height.
     */
    public void reLayoutBottomLayoutSelf() {
        int navigationBarHeight = mObserver == null ? 0 : mObserver.getNavigationBarHeight();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBottomLayout.getLayoutParams();
        if (params.bottomMargin != navigationBarHeight) {
            params.bottomMargin = navigationBarHeight;
            mBottomLayout.setLayoutParams(params);
        }
        updateChapterPop();
    }

    private int getChapterPopOffset() {
        int offset = mBottomLayout.getHeight();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBottomLayout.getLayoutParams();
        return offset + params.bottomMargin;
    }

    /** Shows the chapter name pop of the progress popup above the bottom area. */
    public void showChapterPop() {
        if (mProgressView != null && isPopupShowing() && mCurPopupTag == ButtonType.PROGRESSBUTTON) {
            mProgressView.showPop(mBottomBar, getChapterPopOffset(), true);
        }
    }

    /** Moves the chapter name pop after the bottom area changed. */
    public void updateChapterPop() {
        if (mProgressView != null) {
            mProgressView.updatePop(mBottomBar, getChapterPopOffset());
        }
    }

    /** Day or night resources of the bars and the progress view. */
    public void updateUIResource() {
        mTopBar.updateUIResource();
        mBottomBar.updateUIResource();
        if (mProgressView != null) {
            mProgressView.updateUIResource();
        }
    }

    /**
     * Back in the reader: the system bars follow the tool bar again.
     */
    public void onResume() {
        if (mActivity == null) {
            return;
        }
        if (mIsFullScreen) {
            NavigationBarUtil.hideNavigationBar(mActivity.getWindow(), mDefaultSystemUIVisibility);
        } else {
            NavigationBarUtil.showNavigationBar(mActivity.getWindow(), mDefaultSystemUIVisibility);
        }
    }

    /**
     * The theme may have changed while the reader was away.
     */
    public void resume() {
        updateUIResource();
        reLayoutBottomLayoutSelf();
    }

    public void clear() {
        if (mProgressView != null) {
            mProgressView.showPop(mBottomBar, 0, false);
            mProgressView = null;
        }
        mTopBar.clear();
        mBottomBar.clear();
        mPopupView = null;
        mCurPopupTag = null;
        mObserver = null;
        mChapterListView = null;
        mContentView = null;
        mActivity = null;
        removeAllViews();
    }
}
