package com.lorbemex.huilife.util;

import android.widget.ListView;

import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.adapter.BrandTicketAdapter;
import com.lorbemex.huilife.bean.BrandTickets;
import com.lorbemex.huilife.http.CoreHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 界面上的本地数据: 品牌券列表. 给了列表就直接显示, 否则向后台 (CoreHttpClient 的地址之下) 查询本城市的品牌券再显示;
 * 请求的句柄记入界面给的列表.
 */
public class LocalDataUtils {

    private static LocalDataUtils instance;

    public static synchronized LocalDataUtils getInstence() {
        if (instance == null) {
            instance = new LocalDataUtils();
        }
        return instance;
    }

    private LocalDataUtils() {
    }

    /**
     * 品牌券列表显示在 listView 上 (BrandTicketAdapter, 行里的按商品查券交给 activity 的回调).
     */
    public void getBrandTicketList(List<BrandTickets> brandTicketList, ListView listView, final BaseActivity activity,
            List<RequestHandle> control) {
        final BrandTicketAdapter adapter = new BrandTicketAdapter(activity, activity);
        listView.setAdapter(adapter);
        if (brandTicketList != null) {
            adapter.brandTicketsList = brandTicketList;
            adapter.notifyDataSetChanged();
            return;
        }
        RequestHandle handle = CoreHttpClient.client.get(activity, CoreHttpClient.getBaseUrl() + "/cashticket/listByCity",
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            adapter.brandTicketsList = BrandTickets.parseFromJsonArray(response.getJSONArray("data"));
                            adapter.notifyDataSetChanged();
                            activity.listByCitySuccess(adapter.brandTicketsList);
                        } catch (Exception e) {
                            activity.listByCityFailed(e.toString());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        activity.listByCityFailed(responseString != null ? responseString : String.valueOf(throwable));
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        activity.listByCityFailed(errorResponse != null ? errorResponse.toString() : String.valueOf(throwable));
                    }
                });
        control.add(handle);
    }
}
