/*
 * Activity holding a JifenFragment, a TicketFragment and a support FragmentManager, with
 * clickJifen and clickTicket declared beside its own native onClick. Like JifenTicketActivity1, it
 * is started with an int under isJifenOrTicket.
 */
package com.lorbemex.huilife.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.fragment.JifenFragment;
import com.lorbemex.huilife.fragment.TicketFragment;

public class JifenTicketActivity2 extends BaseActivity implements View.OnClickListener{
    /**
     * Must match what launchActivity writes and what reads the extra back. JifenTicketActivity1
     * holds an identical but separate constant, so changing one leaves the other as it was.
     */
    private static final String IS_JIFEN_OR_TICKET = "isJifenOrTicket";
    private JifenFragment jifenFragment;
    private TicketFragment ticketFragment;
    private RelativeLayout lay_jifen,lay_ticket;
    private ImageView iv_back;
    private TextView tv_jifen,tv_ticket;
    private TextView tv_title;
    private int flag;
    private FragmentManager fm;

    // Method bodies are bound at runtime by fixHelper.
    static {
        fixHelper.fixfunc(new int[]{14946, 14947, 14948, 14949, 14950, 14951, 14952, 14953});
    }

    
    /**
     * Passes the mode as an int extra. A reader using getIntExtra gets its own supplied default if
     * the extra is missing. cxt must be non-null.
     */
    public static void launchActivity(Context cxt, int isJifenOrTicket) {
        Intent intent = new Intent(cxt, JifenTicketActivity2.class);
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

    @Override
    public native void onClick(View v);
    
    private native void clickTicket();

    private native void clickJifen();
}
