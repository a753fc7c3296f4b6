package ralrivia.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.HashSet;
import java.util.Set;

import cn.cj.pe.R;

/**
 * Relocated copy of the swipe list view library (no served build): a ListView whose rows slide
 * sideways. A row's front view (id front) follows the finger and stays open, showing its back
 * view (id back), when let go past a third of its width.
 */
public class SwipeListView extends ListView {

    public static final int SWIPE_MODE_DEFAULT = -1;
    public static final int SWIPE_MODE_NONE = 0;
    public static final int SWIPE_MODE_BOTH = 1;
    public static final int SWIPE_MODE_RIGHT = 2;
    public static final int SWIPE_MODE_LEFT = 3;

    public static final int SWIPE_ACTION_REVEAL = 0;

    private int mSwipeMode = SWIPE_MODE_BOTH;
    private boolean mOpenOnLongPress;
    private boolean mPullToRefresh = true;
    private SwipeListViewListener mListener;
    private OnScrollListener mSwipeScrollListener;
    private final int mTouchSlop;
    private final Set<Integer> mOpened = new HashSet<Integer>();

    private int mDownPosition = INVALID_POSITION;
    private float mDownX;
    private float mDownY;
    private boolean mSwiping;
    private View mFrontView;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    closeOpenedItems();
                }
                if (mSwipeScrollListener != null) {
                    mSwipeScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (mListener != null && visible > 0) {
                    if (first == 0) {
                        mListener.onFirstListItem();
                    }
                    if (first + visible >= total) {
                        mListener.onLastListItem();
                    }
                }
                if (mSwipeScrollListener != null) {
                    mSwipeScrollListener.onScroll(view, first, visible, total);
                }
            }
        });
    }

    public void setSwipeListViewListener(SwipeListViewListener listener) {
        mListener = listener;
    }

    public void setOnSwipeScrollListener(OnScrollListener listener) {
        mSwipeScrollListener = listener;
    }

    public void setSwipeMode(int mode) {
        mSwipeMode = mode;
    }

    public void setSwipeOpenOnLongPress(boolean open) {
        mOpenOnLongPress = open;
    }

    /** Whether the list sits in a pull-to-refresh view (pulls down from the top go to it). */
    public void setPullToRefreshFlag(boolean flag) {
        mPullToRefresh = flag;
    }

    /** The list position of the row of the last touch down. */
    public int getDownPostion() {
        return mDownPosition;
    }

    public boolean hasOpen() {
        return !mOpened.isEmpty();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mOpened.clear();
        super.setAdapter(adapter);
        if (mListener != null) {
            mListener.onListChanged();
        }
    }

    private View frontOf(int position) {
        View row = getChildAt(position - getFirstVisiblePosition());
        if (row == null) {
            return null;
        }
        View front = row.findViewById(R.id.front);
        return front != null ? front : row;
    }

    private int modeFor(int position) {
        if (mListener != null) {
            int mode = mListener.onChangeSwipeMode(position);
            if (mode != SWIPE_MODE_DEFAULT) {
                return mode;
            }
        }
        return mSwipeMode;
    }

    private void setOffset(int position, float x) {
        View front = frontOf(position);
        if (front != null) {
            front.setTranslationX(x);
        }
    }

    public void openAnimate(int position) {
        View front = frontOf(position);
        if (front == null) {
            return;
        }
        boolean right = modeFor(position) == SWIPE_MODE_RIGHT;
        float x = (right ? 1 : -1) * front.getWidth() / 3f;
        front.animate().translationX(x).setDuration(150).start();
        mOpened.add(position);
        if (mListener != null) {
            mListener.onOpened(position, right);
        }
    }

    public void closeAnimate(int position) {
        View front = frontOf(position);
        if (front != null) {
            front.animate().translationX(0).setDuration(150).start();
        }
        closed(position);
    }

    /** Closes the row at once. */
    public void close(int position) {
        setOffset(position, 0);
        closed(position);
    }

    private void closed(int position) {
        if (mOpened.remove(position) && mListener != null) {
            mListener.onClosed(position, modeFor(position) == SWIPE_MODE_RIGHT);
        }
    }

    public void closeOpenedItems() {
        for (Integer position : new HashSet<Integer>(mOpened)) {
            closeAnimate(position);
        }
    }

    /** Removes the row: reports it to onDismiss, which removes it from the adapter. */
    public void dismiss(int position) {
        close(position);
        if (mListener != null) {
            mListener.onDismiss(new int[]{position});
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownPosition = pointToPosition((int) mDownX, (int) mDownY);
                mSwiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (startSwipe(ev)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean startSwipe(MotionEvent ev) {
        if (mSwiping || mDownPosition == INVALID_POSITION) {
            return mSwiping;
        }
        int mode = modeFor(mDownPosition);
        if (mode == SWIPE_MODE_NONE) {
            return false;
        }
        float dx = ev.getX() - mDownX;
        float dy = Math.abs(ev.getY() - mDownY);
        if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > dy
                && (mode == SWIPE_MODE_BOTH || (mode == SWIPE_MODE_LEFT && dx < 0) || (mode == SWIPE_MODE_RIGHT && dx > 0)
                || mOpened.contains(mDownPosition))) {
            mSwiping = true;
            mFrontView = frontOf(mDownPosition);
            if (mListener != null) {
                if (mOpened.contains(mDownPosition)) {
                    mListener.onStartClose(mDownPosition, dx > 0);
                } else {
                    mListener.onStartOpen(mDownPosition, SWIPE_ACTION_REVEAL, dx > 0);
                }
            }
            requestDisallowInterceptTouchEvent(true);
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mSwiping) {
            startSwipe(ev);
        }
        if (!mSwiping || mFrontView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX() - mDownX;
                mFrontView.setTranslationX(x);
                if (mListener != null) {
                    mListener.onMove(mDownPosition, x);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mSwiping = false;
                float moved = Math.abs(mFrontView.getTranslationX());
                if (moved > mFrontView.getWidth() / 3f && !mOpened.contains(mDownPosition)) {
                    openAnimate(mDownPosition);
                } else {
                    mOpened.add(mDownPosition);
                    closeAnimate(mDownPosition);
                }
                mFrontView = null;
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        if (mOpened.contains(position)) {
            closeAnimate(position);
            return true;
        }
        if (mListener != null) {
            mListener.onClickFrontView(position);
        }
        return super.performItemClick(view, position, id);
    }
}
