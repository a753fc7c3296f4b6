/*
 * Fragment behind the goods order list, whose view setup, data loading and order actions are all
 * native methods. Results come back through overridden callback pairs, with one success and one
 * failure method each for the order list, payment, express-receipt query and order deletion. Only
 * launchActivity and the click-listener field have Java bodies here.
 */
package com.lorbemex.huilife.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ali.fixHelper;
import com.lorbemex.huilife.activities.OrderActivity;
import com.lorbemex.huilife.adapter.OrderAdapter;
import com.lorbemex.huilife.bean.OrderItem;
import com.lorbemex.huilife.fragment.base.BaseFragment;

import java.util.List;

public class ShopOrderFragment extends BaseFragment {
    private View rootView;
    private ListView mGoodsOrderList;
    private OrderAdapter mAdapter;
    private String transid;

    static {
        // Runs once when the class is initialized, before any instance exists or any native method
        // is called; the int array is handed to fixHelper.fixfunc unchanged.
        fixHelper.fixfunc(new int[]{16853, 16854, 16855, 16856, 16857, 16858, 16859, 16860, 16861, 16862, 16863, 16864,
                16865, 16866, 16867});
    }

    /**
     * Static helper that opens OrderActivity rather than this fragment; it adds no extras and no
     * flags to the Intent.
     */
    public static void launchActivity(Context cxt) {
        Intent intent = new Intent(cxt, OrderActivity.class);
        cxt.startActivity(intent);
    }

    /**
     * 商品订单列表
     */
    @Override
    public native View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public native void onActivityCreated(Bundle savedInstanceState);

    @Override
    public native void onCreate(Bundle savedInstanceState);

    private native void initView();

    private native void initData();

    /**
     * 获取商品订单列表
     */
    private native void getOrderList();


    @Override
    public native void getOrderListSuccess(String successResponse, List<OrderItem> orderList);

    @Override
    public native void getOrderListFailed(String errStr);

    /**
     * Built during field initialization, so the listener receives this fragment before the
     * constructor body has run and keeps a reference to it.
     */
    private AdapterView.OnItemClickListener listener = new ShopOrderFragment$1(this);

    @Override
    public native void commonPaySuccess(String commonResponse);

    @Override
    public native void commonPayFailed(String errStr);

    @Override
    public native void queryExpressreceivedSuccess(String queryExpressreceivedResponse);

    @Override
    public native void queryExpressreceivedFailed(String errStr);

    @Override
    public native void deleteOrderSuccess(String successResponse);

    @Override
    public native void deleteOrderFailed(String errStr);

}
