/*
 * Order confirmation screen. onCreate reads an OrderItem and a transid string from the intent,
 * sets up BitmapUtils with a placeholder image and fills the views through loadView. A tap on the
 * buy view calls Contract.commoncrash with the item's transaction id and tracks the request in
 * mPayContollerList. The result comes back through commonPaySuccess or commonPayFailed.
 */
package com.lorbemex.huilife.activities.merchant;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.bean.OrderItem;
import com.lorbemex.huilife.net.Contract;
import com.loopj.android.http.RequestHandle;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单
 * 
 * 
 */
@ContentView(R.layout.activity_confirm_order)
public class ConfirmOrderActivity extends BaseActivity {

    @ViewInject(R.id.iv_confirm_icon)
    private ImageView iv_confirm_icon;

    @ViewInject(R.id.tv_confirm_name)
    private TextView tv_confirm_name;

    @ViewInject(R.id.tv_confirm_price)
    private TextView tv_confirm_price;

    @ViewInject(R.id.tv_yunfei)
    private TextView tv_yunfei;

    @ViewInject(R.id.tv_confirm_totalmoney)
    private TextView tv_confirm_totalmoney;

    @ViewInject(R.id.tv_money)
    private TextView tv_money;

    @ViewInject(R.id.tv_confirm_buy)
    private TextView tv_confirm_buy;

    private OrderItem orderItem;
    private BitmapUtils bitmapUtils;

    private String transid;

    /** 支付请求的句柄 */
    private List<RequestHandle> mPayContollerList = new ArrayList<RequestHandle>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        orderItem = (OrderItem) getIntent().getSerializableExtra("orderItem");
        transid = getIntent().getStringExtra("transid");
        // BitmapUtils is configured before loadView, so the placeholder image is already set when
        // the icon load starts.
        bitmapUtils = new BitmapUtils(this);
        bitmapUtils.configDefaultLoadingImage(R.drawable.default_huilife);
        loadView(orderItem);
    }

    /**
     * 加载内容视图
     * 
     * @param item
     */
    private void loadView(OrderItem item) {
        // The placeholder shows until the image at this URL has loaded.
        bitmapUtils.display(iv_confirm_icon, item.getMainPicUrl());
        tv_confirm_name.setText(item.getDescription());
        // Integer division drops the remainder, so a sale price of 1999 shows as ￥19. The same
        // figure fills both the price and the total, next to the fixed 包邮 label.
        int money = item.getSalePrice() / 100;
        tv_confirm_price.setText("￥" + money);
        tv_yunfei.setText("包邮");
        tv_confirm_totalmoney.setText("合计：");
        tv_money.setText("￥" + money);
    }

    /**
     * 去结算
     * 
     * @param view
     */
    @OnClick(R.id.tv_confirm_buy)
    public void click(View view) {
        // Passes the order's transaction id, two empty strings and a null. The handle is stored in
        // mPayContollerList.
        Contract.getInstance().commoncrash(orderItem.getTransId(), "", "", null, this, mPayContollerList);
    }

    /**
     * On success, PaySuccesActivity opens with no extras. A failure leaves the screen
     * unchanged.
     */
    @Override
    public void commonPaySuccess(String dataStr) {
        startNextActivity(PaySuccesActivity.class, null);

    }

    @Override
    public void commonPayFailed(String message) {

    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {

        return super.onCreateView(name, context, attrs);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {

        return super.onCreateView(parent, name, context, attrs);
    }

}
