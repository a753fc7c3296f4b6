package ralrivia.mail139.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import ralrivia.library.PullToRefreshBase;

/**
 * A ListView that is pulled down to refresh.
 */
public class M9PullToRefreshListView extends PullToRefreshBase<ListView> {

    public M9PullToRefreshListView(Context context) {
        super(context);
    }

    public M9PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        listView.setId(View.NO_ID);
        return listView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return !getRefreshableView().canScrollVertically(-1);
    }
}
