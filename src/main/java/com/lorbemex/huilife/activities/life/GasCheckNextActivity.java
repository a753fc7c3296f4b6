/*
 * Second step of the free safety check. It holds a FreeInfo in info and has text views for money,
 * unit, number, name and date, plus an agreement checkbox and a pay button. Package classes can
 * reach btn_pay through access$3 and info through access$2. commonPay takes a pay type, and its
 * outcome arrives through commonPaySuccess with a String or commonPayFailed with a message.
 * orderId, transid, cop and the fastjson JSONObject item are instance state that those methods can
 * use.
 */
package com.lorbemex.huilife.activities.life;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ali.fixHelper;
import com.alibaba.fastjson.JSONObject;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.bean.FreeInfo;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 免费安检
 */
@ContentView(R.layout.activity_gas2_layout)
public class GasCheckNextActivity extends BaseActivity {
    @ViewInject(R.id.tv_agree)
    private TextView tv_agree;
    @ViewInject(R.id.radio_btn_add)
    private CheckBox radio_btn_add;
    @ViewInject(R.id.btn_pay)
    private Button btn_pay;
    @ViewInject(R.id.tvMoney)
    private TextView tvMoney;
    @ViewInject(R.id.tvUnit)
    private TextView tvUnit;
    @ViewInject(R.id.tvNum)
    private TextView tvNum;
    @ViewInject(R.id.tvName)
    private TextView tvName;
    @ViewInject(R.id.tvDate)
    private TextView tvDate;
    private FreeInfo info;
    private JSONObject item;
    private String orderId;
    private String transid;
    private String cop;

    // Registers the native method bodies
    static {
        // Runs once at class initialisation, before any instance method below can be invoked.
        fixHelper.fixfunc(new int[]{5907, 5908, 5909, 5910, 5911, 5912, 5913, 5914});
    }

    static Button access$3(GasCheckNextActivity activity) {
        return activity.btn_pay;
    }

    static FreeInfo access$2(GasCheckNextActivity activity) {
        return activity.info;
    }

    @Override
    protected native void onCreate(Bundle savedInstanceState);

    @Override
    public native View onCreateView(View parent, String name, Context context, AttributeSet attrs);

    @Override
    public native View onCreateView(String name, Context context, AttributeSet attrs);

    /**
     * The ids are raw numbers rather than R.id constants, so they do not follow resources that are
     * renamed or regenerated and must be kept in step by hand.
     */
    @OnClick({2131165420, 2131165418})
    public native void onClick(View v);

    /**
     * Private, so other classes cannot call it directly; it is reached only from inside this
     * activity.
     */
    private native void commonPay(int paytype);

    @Override
    public native void commonPaySuccess(String result);

    @Override
    public native void commonPayFailed(String msg);

}
