/*
 * Brand coupon screen whose layout comes from the ContentView annotation. onCreate hands the list
 * field, the injected ListView, the activity itself and the request-handle list to LocalDataUtils,
 * which does the loading. The two ticket-query callbacks inherited from BaseActivity are
 * overridden as no-ops, so any result that reaches them changes nothing on this screen.
 */
package com.lorbemex.huilife.activities.merchant;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.bean.BrandTickets;
import com.lorbemex.huilife.bean.CashTicketInfo;
import com.lorbemex.huilife.util.LocalDataUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestHandle;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_brand_ticket)
public class BrandTicketActivity extends BaseActivity {

    @ViewInject(R.id.list)
    private ListView list;

    private List<BrandTickets> brandTicketList;

    /** 查询品牌券的请求句柄 */
    private List<RequestHandle> mTicketControl = new ArrayList<RequestHandle>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity is passed along with mTicketControl, so the helper gets both the target
        // view and this screen's own handle list.
        LocalDataUtils.getInstence().getBrandTicketList(brandTicketList, list, this, mTicketControl);

    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    /**
     * Left empty: a ticket list delivered here is dropped.
     */
    @Override
    public void queryTicketByProductIdSuccess(List<CashTicketInfo> list) {

    }

    /**
     * Left empty: a failure message is ignored.
     */
    @Override
    public void queryTicketByProductIdFailed(String message) {

    }

}
