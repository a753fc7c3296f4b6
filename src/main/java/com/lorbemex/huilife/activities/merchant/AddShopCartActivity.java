package com.lorbemex.huilife.activities.merchant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorbemex.huilife.BuildConfig;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.bean.ChildProduct;
import com.lorbemex.huilife.bean.ProductDetail;
import com.lorbemex.huilife.http.CommonHttpRsp;
import com.lorbemex.huilife.http.InterfaceActions;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 加入购物车: 商品详情页交来商品与选中的子商品, 确定后以用户的手机号把一件加入购物车 (后台的 addShopCart).
 */
@ContentView(R.layout.activity_add_shop_cart)
public class AddShopCartActivity extends BaseActivity {

    @ViewInject(R.id.tv_goods_name)
    private TextView tv_goods_name;
    @ViewInject(R.id.tv_model)
    private TextView tv_model;
    private ProductDetail goods;

    public static void startAddShopCartActivity(Context context, int goodsViewType, String phone,
            ProductDetail goods, ChildProduct child) {
        Intent intent = new Intent(context, AddShopCartActivity.class);
        intent.putExtra("goodsViewType", goodsViewType);
        intent.putExtra("phone", phone);
        intent.putExtra("goods", goods);
        intent.putExtra("child", child);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        goods = (ProductDetail) getIntent().getSerializableExtra("goods");
        ChildProduct child = (ChildProduct) getIntent().getSerializableExtra("child");
        tv_goods_name.setText(goods.getName());
        tv_model.setText(child.getName());
    }

    @OnClick(R.id.tv_good)
    public void click(View v) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", getIntent().getStringExtra("phone"));
        params.put("id", goods.getId());
        params.put("volume", "1");
        new InterfaceActions(new WeakReference<Context>(this)).postInterface(BuildConfig.Package_Name + "addShopCart",
                params, CommonHttpRsp.class);
    }

    @Override
    public void commonPaySuccess(String errcode) {
        showToast("已加入购物车");
        finish();
    }

    @Override
    public void commonPayFailed(String errcode) {
        showToast(errcode);
    }
}
