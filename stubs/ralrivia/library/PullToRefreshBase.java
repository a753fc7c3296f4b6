package ralrivia.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Relocated copy of the pull-to-refresh library's base view (no served build): a header above a
 * refreshable view (a list view also gets the library's header row above its items); pulling the
 * view down from its top past the header's height and letting go starts a refresh, which the owner
 * ends with onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING, OVERSCROLLING
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    /** The texts of the header. */
    public interface ILoadingLayout {
        void setPullLabel(CharSequence label);

        void setReleaseLabel(CharSequence label);

        void setRefreshingLabel(CharSequence label);
    }

    private static final float FRICTION = 2.0f;
    private static final int RESET_DURATION = 200;

    private final T mRefreshableView;
    private final FrameLayout mRefreshableViewWrapper;
    private final TextView mHeader;
    private final int mHeaderHeight;
    private final int mTouchSlop;
    private Mode mMode = Mode.PULL_FROM_START;
    private State mState = State.RESET;
    private float mInitialY;
    private float mLastY;
    private boolean mIsBeingDragged;
    private float mDurationFactor = 1f;
    private CharSequence mPullLabel = "下拉刷新";
    private CharSequence mReleaseLabel = "松开刷新";
    private CharSequence mRefreshingLabel = "正在刷新...";
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private OnPullEventListener<T> mOnPullEventListener;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setTextColor(Color.GRAY);
        super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        mRefreshableView = createRefreshableView(context, attrs);
        if (mRefreshableView instanceof ListView) {
            // as the library's list views do: a row above the items holds the list's own loading
            // header (empty here), so the list's positions count it
            ((ListView) mRefreshableView).addHeaderView(new FrameLayout(context), null, false);
        }
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        super.addView(mRefreshableViewWrapper, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the view shows its first item at the top, so a pull can begin. */
    protected abstract boolean isReadyForPullStart();

    protected boolean isReadyForPullEnd() {
        return false;
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    /** The frame around the refreshable view, where an empty view goes. */
    protected FrameLayout getRefreshableViewWrapper() {
        return mRefreshableViewWrapper;
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence label) {
                mPullLabel = label;
            }

            @Override
            public void setReleaseLabel(CharSequence label) {
                mReleaseLabel = label;
            }

            @Override
            public void setRefreshingLabel(CharSequence label) {
                mRefreshingLabel = label;
            }
        };
    }

    public Mode getMode() {
        return mMode;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public State getState() {
        return mState;
    }

    /** Scales the time the header takes to slide back. */
    public void setDuration(float factor) {
        mDurationFactor = factor;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public void setOnPullEventListener(OnPullEventListener<T> listener) {
        mOnPullEventListener = listener;
    }

    public final boolean isRefreshing() {
        return mState == State.REFRESHING || mState == State.MANUAL_REFRESHING;
    }

    /** Shows the refreshing header and calls the refresh listener, as a pull would. */
    public final void setRefreshing() {
        setRefreshing(true);
    }

    public final void setRefreshing(boolean doScroll) {
        if (!isRefreshing()) {
            setState(State.MANUAL_REFRESHING);
        }
    }

    public final void onRefreshComplete() {
        if (isRefreshing()) {
            setState(State.RESET);
        }
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeader.getLayoutParams();
        lp.height = Math.max(0, height);
        mHeader.setLayoutParams(lp);
    }

    private void resetHeader() {
        int from = mHeader.getLayoutParams().height;
        if (from <= 0) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(from, 0);
        animator.setDuration((long) (RESET_DURATION * mDurationFactor));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setState(State state) {
        mState = state;
        switch (state) {
            case RESET:
                mIsBeingDragged = false;
                resetHeader();
                break;
            case PULL_TO_REFRESH:
                mHeader.setText(mPullLabel);
                break;
            case RELEASE_TO_REFRESH:
                mHeader.setText(mReleaseLabel);
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                mHeader.setText(mRefreshingLabel);
                setHeaderHeight(mHeaderHeight);
                callRefreshListener();
                break;
            default:
                break;
        }
        if (mOnPullEventListener != null) {
            mOnPullEventListener.onPullEvent(this, state, Mode.PULL_FROM_START);
        }
    }

    private void callRefreshListener() {
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            mOnRefreshListener2.onPullDownToRefresh(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mMode.permitsPullFromStart() || isRefreshing()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = mLastY = event.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mInitialY;
                if (dy > mTouchSlop && isReadyForPullStart()) {
                    mLastY = event.getY();
                    mIsBeingDragged = true;
                }
                break;
            default:
                mIsBeingDragged = false;
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mMode.permitsPullFromStart() || isRefreshing()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = mLastY = event.getY();
                return isReadyForPullStart();
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    return false;
                }
                mLastY = event.getY();
                int pull = Math.round((mLastY - mInitialY) / FRICTION);
                setHeaderHeight(pull);
                State next = pull >= mHeaderHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
                if (next != mState) {
                    setState(next);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mIsBeingDragged) {
                    return false;
                }
                mIsBeingDragged = false;
                if (mState == State.RELEASE_TO_REFRESH) {
                    setState(State.REFRESHING);
                } else {
                    setState(State.RESET);
                }
                return true;
            default:
                return false;
        }
    }
}
