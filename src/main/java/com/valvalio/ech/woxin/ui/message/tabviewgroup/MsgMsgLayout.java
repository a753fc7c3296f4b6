/*
 * Message-center tab for plain messages: it builds a message adapter for the base layout and marks
 * itself with the message type code.
 */
package com.valvalio.ech.woxin.ui.message.tabviewgroup;

import android.content.Context;
import android.util.AttributeSet;

import com.valvalio.ech.woxin.db.dao.localdb.Message;
import com.valvalio.ech.woxin.ui.adapter.MsgCenterMsgAdapter;

import java.util.List;

public class MsgMsgLayout extends MsgTabBaseLayout<MsgCenterMsgAdapter> {

    public MsgMsgLayout(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public MsgMsgLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MsgMsgLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor, the one LayoutInflater calls for XML, sets the type code; the
        // other constructors leave flag at 0.
        flag = MSG_CENTER_MSG_TYPE;
    }

    public MsgMsgLayout(Context context) {
        super(context);
    }

    @Override
    protected void initApdater(List<Message> dataList) {
        // Unlike the activity and notice tabs, no setReadStatus call follows this one.
        adapter = new MsgCenterMsgAdapter(mActivity, dataList);
    }

}
