package com.lorbemex.huilife.ui.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.activities.merchant.PaySuccesActivity;
import com.lorbemex.huilife.bean.AttributeResDetail;
import com.lorbemex.huilife.net.Contract;
import com.loopj.android.http.RequestHandle;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 填写订单: 快速购买弹框里选好的商品 (名称, 件数) 与所需积分 (所选子商品的积分乘件数); 提交后向后台购买所选子商品,
 * 成功后进入支付成功页.
 */
@ContentView(R.layout.activity_order_fill_in)
public class OrderFillInActivity extends BaseActivity {

    private static final String ATTR_RES = "attrRes";
    /** 积分商品 */
    private static final int POINT_GOODS = 0;

    @ViewInject(R.id.tv_goodsName)
    private TextView tv_goodsName;
    @ViewInject(R.id.tv_order_count)
    private TextView tv_order_count;
    @ViewInject(R.id.tv_price)
    private TextView tv_price;

    private AttributeResDetail attrRes;
    private List<RequestHandle> mPayContollerList = new ArrayList<RequestHandle>();

    public static void goOrderFillInActivity(Context context, AttributeResDetail attrRes) {
        Intent intent = new Intent(context, OrderFillInActivity.class);
        intent.putExtra(ATTR_RES, attrRes);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("填写订单", "");
        attrRes = (AttributeResDetail) getIntent().getSerializableExtra(ATTR_RES);
        tv_goodsName.setText(attrRes.getAttrResName());
        tv_order_count.setText(String.valueOf(attrRes.getOrderCount()));
        tv_price.setText(String.valueOf(attrRes.getChosenAttr().getPoint() * attrRes.getOrderCount()));
    }

    @OnClick({R.id.btn_confirm})
    public void onClickBtn(View view) {
        Contract.getInstance().qrPay(this, attrRes.getChosenAttr().getCpId(), POINT_GOODS,
                attrRes.getOrderCount(), mPayContollerList);
    }

    @Override
    public void getPaySuccess(String dataStr) {
        startNextActivity(PaySuccesActivity.class, null);
        finish();
    }

    @Override
    public void getPayFailed(String message) {
        showToast(message);
    }
}
