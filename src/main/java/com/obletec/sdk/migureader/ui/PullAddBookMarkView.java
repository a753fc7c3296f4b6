package com.obletec.sdk.migureader.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obletec.sdk.migureader.R;

/**
 * 阅读页的内容容器：在正文上向下拉可添加书签（本页已有书签时为删除书签）。
 * 下拉时正文随手指下移，露出上方的提示；拉过触发距离后松开，交由观察者添加或删除书签，正文回到原位。
 * 本页有书签时右上角显示书签标记。
 */
public class PullAddBookMarkView extends RelativeLayout {

    /**
     * 书签的添加与删除：返回false表示本页不能加书签（无内容、封面或广告页）
     */
    public interface PullAddBookMarkViewObserver {
        boolean addBookMark();

        boolean deleteBookMark();
    }

    /** 正文最多下移的距离(dp) */
    private static final int MAX_PULL_DP = 120;

    /** 松开即触发的距离(dp) */
    private static final int TRIGGER_DP = 60;

    private static final int BACK_DURATION = 200;

    private PullAddBookMarkViewObserver mObserver;

    private View mBody;

    private TextView mHintView;

    private ImageView mBookMarkView;

    private boolean mBookMarkAdded;

    private boolean mBookMarkVisible = true;

    private boolean mPullForbidden;

    private boolean mOccupyTouch;

    private float mDownX;

    private float mDownY;

    private final int mTouchSlop;

    private final int mMaxPull;

    private final int mTrigger;

    public PullAddBookMarkView(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = context.getResources().getDisplayMetrics().density;
        mMaxPull = (int) (MAX_PULL_DP * density);
        mTrigger = (int) (TRIGGER_DP * density);

        mHintView = new TextView(context);
        mHintView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, mTrigger);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addView(mHintView, params);

        mBookMarkView = new ImageView(context);
        mBookMarkView.setImageResource(R.drawable.mg_read_sdk_reader_pull_bookmark_ribbon);
        mBookMarkView.setVisibility(View.GONE);
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.rightMargin = (int) (24 * density);
        addView(mBookMarkView, params);

        setNightTheme(false);
    }

    public void registerPullAddBookMarkViewObserver(PullAddBookMarkViewObserver observer) {
        mObserver = observer;
    }

    /**
     * 放入正文视图，铺满本布局，盖在提示之上、书签标记之下
     */
    public void addBody(View body) {
        if (mBody != null) {
            removeView(mBody);
        }
        mBody = body;
        if (body != null) {
            addView(body, indexOfChild(mBookMarkView),
                    new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * 阅读页按页面大小给正文设的是 LinearLayout 的布局参数，测量前换成本布局的
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!checkLayoutParams(child.getLayoutParams())) {
                child.setLayoutParams(generateLayoutParams(child.getLayoutParams()));
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** 本页是否已有书签 */
    public void setBookMarkAdded(boolean added) {
        mBookMarkAdded = added;
        updateBookMarkView();
    }

    /** 书签标记是否可显示（截取页面图片时隐藏） */
    public void setBookMarkVisible(boolean visible) {
        mBookMarkVisible = visible;
        updateBookMarkView();
    }

    private void updateBookMarkView() {
        mBookMarkView.setVisibility(mBookMarkAdded && mBookMarkVisible ? View.VISIBLE : View.GONE);
    }

    /** 禁止下拉（上下翻页模式、自动翻页中、封面、广告与多媒体页） */
    public void setPullForbidden(boolean forbidden) {
        mPullForbidden = forbidden;
    }

    public void setNightTheme(boolean isNight) {
        if (isNight) {
            setBackgroundColor(Color.rgb(0x1C, 0x1C, 0x1C));
            mHintView.setTextColor(Color.rgb(0x80, 0x80, 0x80));
        } else {
            setBackgroundColor(Color.rgb(0xE0, 0xE0, 0xE0));
            mHintView.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        }
    }

    /** 正在下拉，触摸归本布局 */
    public boolean isOccupyTouch() {
        return mOccupyTouch;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mOccupyTouch = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // 向下且以纵向为主的拖动才算下拉
                if (!mPullForbidden && mBody != null && dy > mTouchSlop
                        && dy > Math.abs(ev.getX() - mDownX)) {
                    mOccupyTouch = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mOccupyTouch) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float offset = Math.max(0, Math.min(mMaxPull, (ev.getY() - mDownY) / 2));
                mBody.setTranslationY(offset);
                boolean reached = offset >= mTrigger;
                if (mBookMarkAdded) {
                    mHintView.setText(reached ? R.string.mg_read_sdk_reader_release_delete_bookmark
                            : R.string.mg_read_sdk_reader_pull_delete_bookmark);
                } else {
                    mHintView.setText(reached ? R.string.mg_read_sdk_reader_release_add_bookmark
                            : R.string.mg_read_sdk_reader_pull_add_bookmark);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (ev.getAction() == MotionEvent.ACTION_UP && mBody.getTranslationY() >= mTrigger
                        && mObserver != null) {
                    if (mBookMarkAdded) {
                        mObserver.deleteBookMark();
                    } else {
                        mObserver.addBookMark();
                    }
                }
                mBody.animate().translationY(0).setDuration(BACK_DURATION).start();
                mOccupyTouch = false;
                break;
            default:
                break;
        }
        return true;
    }

    public void clear() {
        mObserver = null;
        if (mBody != null) {
            mBody.animate().cancel();
            mBody = null;
        }
        removeAllViews();
        setBackgroundDrawable(null);
    }
}
