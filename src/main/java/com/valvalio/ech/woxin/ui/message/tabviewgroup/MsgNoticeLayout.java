/*
 * Message-center tab for notices: it creates the notice adapter that the base layout attaches to
 * its list, and marks itself with the notice type code.
 */
package com.valvalio.ech.woxin.ui.message.tabviewgroup;

import android.content.Context;
import android.util.AttributeSet;

import com.valvalio.ech.woxin.db.dao.localdb.Message;
import com.valvalio.ech.woxin.ui.adapter.MsgCenterNoticeAdapter;

import java.util.List;

public class MsgNoticeLayout extends MsgTabBaseLayout<MsgCenterNoticeAdapter> {

    public MsgNoticeLayout(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public MsgNoticeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MsgNoticeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The host activity is told this flag when this tab's selected items are deleted.
        flag = MSG_CENTER_NOTICE_TYPE;
    }

    public MsgNoticeLayout(Context context) {
        super(context);
    }

    @Override
    protected void initApdater(List<Message> dataList) {
        adapter = new MsgCenterNoticeAdapter(mActivity, dataList);
        // Reached only on the first loadAdpater call; later data changes go through setData and
        // skip this method.
        adapter.setReadStatus();
    }

}
