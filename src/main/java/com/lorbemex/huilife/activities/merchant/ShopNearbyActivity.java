package com.lorbemex.huilife.activities.merchant;

import android.os.Bundle;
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
 * 附近的店铺: 按定位到的城市与区向后台查询第一页店铺并列出.
 */
public class ShopNearbyActivity extends BaseActivity {

    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_nearby);
        initTitle(getString(R.string.h_brand_nearby), null);
        listView = (ListView) findViewById(R.id.lv_nearby);
        RequestCenter.requestMerchantsList(this, "0", null, 1, 10, "nearby", MyApplaction.mCurrentCityName,
                MyApplaction.mCurrentDistrictName);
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
