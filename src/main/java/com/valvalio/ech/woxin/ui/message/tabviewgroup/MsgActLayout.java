/*
 * Message-center tab for the activity category. It supplies the base layout with an activity
 * adapter and tags itself with the activity type code.
 */
package com.valvalio.ech.woxin.ui.message.tabviewgroup;

import android.content.Context;
import android.util.AttributeSet;

import com.valvalio.ech.woxin.db.dao.localdb.Message;
import com.valvalio.ech.woxin.ui.adapter.MsgCenterActAdapter;

import java.util.List;

public class MsgActLayout extends MsgTabBaseLayout<MsgCenterActAdapter> {

    public MsgActLayout(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public MsgActLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MsgActLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super returns; the delete action passes this flag to the host activity, so it
        // decides which category upDate works on.
        flag = MSG_CENTER_ACT_TYPE;
    }

    public MsgActLayout(Context context) {
        super(context);
    }

    @Override
    protected void initApdater(List<Message> dataList) {
        adapter = new MsgCenterActAdapter(mActivity, dataList);
        // Runs once, right after the adapter is built and before the base class attaches it to the
        // list view.
        adapter.setReadStatus();
    }
}
