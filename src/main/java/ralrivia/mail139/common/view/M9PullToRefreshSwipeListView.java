package ralrivia.mail139.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ralrivia.library.PullToRefreshBase;
import ralrivia.library.view.CustomDurationSwipeListView;

/**
 * The mail list: a swipe list that is pulled down to refresh, with an optional empty view.
 */
public class M9PullToRefreshSwipeListView extends PullToRefreshBase<CustomDurationSwipeListView> {

    private View mEmptyView;

    public M9PullToRefreshSwipeListView(Context context) {
        super(context);
    }

    public M9PullToRefreshSwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected CustomDurationSwipeListView createRefreshableView(Context context, AttributeSet attrs) {
        CustomDurationSwipeListView listView = new CustomDurationSwipeListView(context, attrs);
        listView.setId(View.NO_ID);
        return listView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return !getRefreshableView().canScrollVertically(-1);
    }

    /** Shows the view in place of the list while the list is empty; null removes it. */
    public void setEmptyView(View emptyView) {
        FrameLayout wrapper = getRefreshableViewWrapper();
        if (mEmptyView != null && mEmptyView.getParent() == wrapper) {
            wrapper.removeView(mEmptyView);
        }
        mEmptyView = emptyView;
        if (emptyView != null) {
            if (emptyView.getParent() instanceof ViewGroup) {
                ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            }
            wrapper.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        getRefreshableView().setEmptyView(emptyView);
    }
}
