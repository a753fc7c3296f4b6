/*
 * Child-click listener for an ExpandableListView that keeps its LotteryActivity in this$0.
 * onChildClick is native, and under the listener contract its return value reports whether the
 * click was handled.
 */
package com.lorbemex.huilife.activities;

import android.view.View;
import android.widget.ExpandableListView;

import com.ali.fixHelper;

class LotteryActivity$1 implements ExpandableListView.OnChildClickListener {
    LotteryActivity this$0;

    static {
        fixHelper.fixfunc(new int[]{17668, 17669});
    }

    LotteryActivity$1(LotteryActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public native boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id);
}
