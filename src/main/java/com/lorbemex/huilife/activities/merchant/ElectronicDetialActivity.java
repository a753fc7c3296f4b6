package com.lorbemex.huilife.activities.merchant;

import android.os.Bundle;
import android.widget.TextView;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 商品详情: 显示商品列表 (ElectronicActivity) 传来的 "descriptions", "productId" 是所示的商品.
 */
@ContentView(R.layout.activity_electronic_detial)
public class ElectronicDetialActivity extends BaseActivity {

    @ViewInject(R.id.tv_descriptions)
    private TextView tv_descriptions;

    private String productId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        productId = getIntent().getStringExtra("productId");
        tv_descriptions.setText(getIntent().getStringExtra("descriptions"));
    }
}
