/*
 * Order list screen with two sections, bus tickets and shop orders, each with its own layout row,
 * label and fragment field, plus a FragmentManager field fm. clickTicket and clickShop are the
 * per-section actions, and the activity itself is a click listener. initData, onCreate and every
 * handler are native.
 */
package com.lorbemex.huilife.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.fragment.BusTicketFragment;
import com.lorbemex.huilife.fragment.ShopOrderFragment;

/**订单列表页面
 */
public class OrderActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Instance int that is 0 until code assigns it.
     */
    private int flag;
    private ImageView iv_back;
    private RelativeLayout lay_bus;

    /**
     * Like shopOrderFragment, this starts as null as instance fields do, until code creates the
     * fragment.
     */
    private BusTicketFragment ticketFragment;

    private FragmentManager fm;
    private TextView tv_busticket;

    private ShopOrderFragment shopOrderFragment;

    private TextView tv_title;
    private TextView  tv_shop;
    private RelativeLayout lay_shop;

    // binds the native method implementations
    static {
        fixHelper.fixfunc(new int[]{18300, 18301, 18302, 18303, 18304, 18305, 18306, 18307});
    }
    
    private native void initData();
    private native void clickShop();
    private native void clickTicket();
    /**
     * The activity implements View.OnClickListener itself; OrderActivity$1 is a second,
     * independent listener.
     */
    public native void onClick(View view);
    public native View onCreateView(View parent, String name, Context context, AttributeSet attrs);
    public native View onCreateView(String name, Context context, AttributeSet attrs);
    @Override
    protected native void onCreate(Bundle savedInstanceState);

}
