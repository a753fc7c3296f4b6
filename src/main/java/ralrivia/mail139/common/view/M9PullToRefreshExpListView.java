package ralrivia.mail139.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

import ralrivia.library.PullToRefreshBase;

/**
 * An ExpandableListView that is pulled down to refresh.
 */
public class M9PullToRefreshExpListView extends PullToRefreshBase<ExpandableListView> {

    public M9PullToRefreshExpListView(Context context) {
        super(context);
    }

    public M9PullToRefreshExpListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        ExpandableListView listView = new ExpandableListView(context, attrs);
        listView.setId(View.NO_ID);
        return listView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return !getRefreshableView().canScrollVertically(-1);
    }
}
