package com.lorbemex.huilife.activities.merchant;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.adapter.AddressAdapter;
import com.lorbemex.huilife.bean.Address;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 收货地址: 列出当前用户的地址, 点中的一个以 "address" 交回打开者 (RESULT_OK).
 */
@ContentView(R.layout.activity_address_list)
public class AddressListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.lv_address)
    private ListView lv_address;
    private AddressAdapter addressAdapter;
    private List<Address> addressList;

    public static void startAddressListActivity(Activity activity) {
        activity.startActivityForResult(new Intent(activity, AddressListActivity.class), 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("", "收货地址");
        addressAdapter = new AddressAdapter(this);
        lv_address.setAdapter(addressAdapter);
        lv_address.setOnItemClickListener(this);
        getAddress(this);
    }

    @Override
    public void getUserAddressSuccess(String errcode, List<Address> list) {
        addressList = list;
        addressAdapter.add(list);
    }

    @Override
    public void getUserAddressFailed(String errcode) {
        showToast(errcode);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        setResult(RESULT_OK, new Intent().putExtra("address", addressList.get(position)));
        finish();
    }
}
