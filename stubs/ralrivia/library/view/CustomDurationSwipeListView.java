package ralrivia.library.view;

import android.content.Context;
import android.util.AttributeSet;

import ralrivia.swipelistview.SwipeListView;

/**
 * Relocated swipe list of the pull-to-refresh library (no served build): the SwipeListView that
 * M9PullToRefreshSwipeListView refreshes.
 */
public class CustomDurationSwipeListView extends SwipeListView {

    public CustomDurationSwipeListView(Context context) {
        super(context);
    }

    public CustomDurationSwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
