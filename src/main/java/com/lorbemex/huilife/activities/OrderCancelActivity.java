package com.lorbemex.huilife.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.bean.OrderItem;
import com.lorbemex.huilife.util.ToastUtil;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 取消订单: 显示订单 (orderItem) 的商品与积分, 确认后请后台取消这笔订单 (按交易号), 成功后关闭.
 */
@ContentView(R.layout.activity_order_cancel)
public class OrderCancelActivity extends BaseActivity {

    @ViewInject(R.id.tv_goods_name)
    private TextView tv_goods_name;
    @ViewInject(R.id.tv_order_score)
    private TextView tv_order_score;

    private OrderItem orderItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("取消订单", "");
        orderItem = (OrderItem) getIntent().getSerializableExtra("orderItem");
        tv_goods_name.setText(orderItem.getGoodsName());
        tv_order_score.setText("本笔订单积分：" + orderItem.getRealScore());
    }

    @OnClick({R.id.tv_cancel_confirm})
    public void click(View v) {
        triggerNet("cancelOrder", orderItem.getTransId());
    }

    @Override
    public void requestSuccess(String jsonStr) {
        ToastUtil.showLongToast("订单已取消");
        finish();
    }

    @Override
    public void requestFailed(String message) {
        ToastUtil.showLongToast(message);
    }
}
