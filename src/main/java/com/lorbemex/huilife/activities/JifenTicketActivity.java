/*
 * Activity that can serve as the click listener for its own views. It fetches a user's ticket and
 * jifen values through two request methods. Their outcomes come back as BaseActivity success and
 * failure overrides, the success cases carrying a JifenTicket. Apart from launchActivity, every
 * method is native.
 */
package com.lorbemex.huilife.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.bean.JifenTicket;

public class JifenTicketActivity extends BaseActivity implements View.OnClickListener{
    private TextView pointsTV,labelTV;
    private RelativeLayout lay_jifen,lay_ticket,lay_help,lay_exchange;
    private Button historyBtn;
    private ImageView iv_back;
    private TextView tv_title;
    
	// Method bodies are bound at runtime by fixHelper.
	static {
		fixHelper.fixfunc(new int[]{16245, 16246, 16247, 16248, 16249, 16250, 16251, 16252, 16253, 16254, 16255, 16256, 16257});
	}

    
    /**
     * Starts this activity with no extras. cxt must be non-null. Pass an Activity, because the
     * Intent carries no FLAG_ACTIVITY_NEW_TASK, which Android expects for starts from other
     * Contexts.
     */
    public static void launchActivity(Context cxt) {
        Intent intent = new Intent(cxt, JifenTicketActivity.class);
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
     * One handler for every view that registers this activity as listener, so it must tell them
     * apart by v, for instance by id.
     */
    @Override
    public native void onClick(View v);
    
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

}
