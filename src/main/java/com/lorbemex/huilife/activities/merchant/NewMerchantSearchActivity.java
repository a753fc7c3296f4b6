package com.lorbemex.huilife.activities.merchant;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.adapter.ShopAdapter;
import com.lorbemex.huilife.bean.StoreItem;
import com.lorbemex.huilife.http.RequestCenter;
import com.lorbemex.huilife.util.MyApplaction;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索商户: 按输入的品牌名向后台查询第一页店铺并列出.
 */
public class NewMerchantSearchActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_keyword;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_merchant_search);
        et_keyword = (EditText) findViewById(R.id.et_search_keyword);
        listView = (ListView) findViewById(R.id.lv_search_result);
        findViewById(R.id.btn_search).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        RequestCenter.requestMerchantsList(this, "0", et_keyword.getText().toString().trim(), 1, 10, "search",
                MyApplaction.mCurrentCityName, MyApplaction.mCurrentDistrictName);
    }

    @Override
    public void requestMerchantsListSuccess(String tag, List<StoreItem> list) {
        listView.setAdapter(new ShopAdapter(this, list != null ? list : new ArrayList<StoreItem>()));
    }

    @Override
    public void requestMerchantsFailed(String message) {
        showToast(message);
    }
}
