/*
 * Activity that, like JifenTicketActivity, fetches ticket and jifen values. It also requests score
 * and ticket record lists, backed by a RecordAdapter and a ListView. It is started with an int
 * under the key isJifenOrTicket, and every request reports back through a BaseActivity success or
 * failure override.
 */
package com.lorbemex.huilife.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.adapter.RecordAdapter;
import com.lorbemex.huilife.bean.JifenTicket;
import com.lorbemex.huilife.bean.Record;

import java.util.List;

public class JifenTicketActivity1 extends BaseActivity implements View.OnClickListener{
    /**
     * Extra key written by launchActivity, so any reader must use this exact string.
     * JifenTicketActivity2 keeps its own separate constant with the same text.
     */
    private static final String IS_JIFEN_OR_TICKET = "isJifenOrTicket";
    private TextView pointsTV,unitTV;
    private ImageView labelIV;
    private RelativeLayout lay_jifen,lay_ticket;
    private ImageView iv_back;
    private LinearLayout ll_jifen_ticket;
    private TextView tv_jifen,tv_ticket;
    private ListView mRecordList;
    private RecordAdapter mAdapter;
    private TextView tv_title;
    private int flag;

    // Method bodies are bound at runtime by fixHelper.
    static {
        fixHelper.fixfunc(new int[]{14334, 14335, 14336, 14337, 14338, 14339, 14340, 14341, 14342, 14343, 14344, 14345, 14346, 14347, 14348, 14349, 14350});
    }

    
    /**
     * Stores isJifenOrTicket as an int extra. A reader gets it back with getIntExtra under the
     * same key, and gets the default it supplies if the extra is absent. An Activity context
     * avoids needing FLAG_ACTIVITY_NEW_TASK.
     */
    public static void launchActivity(Context cxt, int isJifenOrTicket) {
        Intent intent = new Intent(cxt, JifenTicketActivity1.class);
        intent.putExtra(IS_JIFEN_OR_TICKET, isJifenOrTicket);
        cxt.startActivity(intent);
    }

    @Override
    protected native void onCreate(Bundle savedInstanceState);
    
    @Override
    public native View onCreateView(String name, Context context, AttributeSet attrs);
    @Override
    public native View onCreateView(View parent, String name, Context context, AttributeSet attrs);
    
    private native void initView();

    private native void initData();
    
    /**
     * Shared handler for every view that registers this activity as listener; it must distinguish
     * them by v.
     */
    @Override
    public native void onClick(View v);
    
    private native void getScoreRecordAction();
    private native void getTicketRecordAction();
    
    private native void getUserTicketAction();

    private native void getUserJifenAction();
    
    @Override
    public native void getUserTicketSuccess(String result, JifenTicket jifenTicket);

    @Override
    public native void getUserTicketFailed(String reason);

    @Override
    public native void getUserJifenSuccess(String result, JifenTicket jifenTicket);

    @Override
    public native void getUserJifenFailed(String reason);

    @Override
    public native void getRecordSuccess(String result, List<Record> records);

    @Override
    public native void getRecordFailed(String reason);
}
