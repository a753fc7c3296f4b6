/*
 * Shows one month's discount records for the logged-in user in a list, or a placeholder layout
 * when there are none. newInstance stores the month, and onCreateView builds the views and, only
 * when logged in, posts a query for that month. YouHuiRecordsResolver parses the reply and reports
 * back through mHandler with a message code. The handler sets the loading layout's state and, on
 * success, passes the parsed list to onYouHuiRecordsResp, which switches between the list and the
 * empty layout. initView must run before sendYouHuiReq, because the request and the handler both
 * use the loading layout and adapter that it creates.
 */
package com.valvalio.ech.woxin.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.YouHuiEntity;
import com.valvalio.ech.woxin.ui.BaseSuperFragment;
import com.valvalio.ech.woxin.ui.adapter.YouHuiRecordListAdapter;
import com.valvalio.ech.woxin.ui.parse.YouHuiRecordsResolver;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠记录Fragment
 */
public class YouHuiRecordFragment extends BaseSuperFragment {
    private LinearLayout rechFailLayout, rechargeRecordLayout;
    private ListView recharge_record_list;
    /**
     * Data shown by the adapter; it starts empty and is replaced by the list from each successful
     * response.
     */
    private List<YouHuiEntity> recRecList = new ArrayList<YouHuiEntity>();
    private UiLoadingLayout mLoadingLayout;

    private YouHuiRecordListAdapter mAdapter;

    public List<YouHuiEntity> getRecRecList() {
        return recRecList;
    }

    public void setRecRecList(List<YouHuiEntity> recRecList) {
        this.recRecList = recRecList;
    }

    /**
     * Month sent as queryMonth; newInstance sets it directly rather than through fragment
     * arguments.
     */
    public String mMonth;

    public static final YouHuiRecordFragment newInstance(String month) {
        YouHuiRecordFragment mFragment = new YouHuiRecordFragment();
        mFragment.mMonth = month;
        return mFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_you_hui_records, container, false);
        initView(contentView);
        // When not logged in, no request is sent, so the loading layout and both content layouts
        // keep their inflated state.
        if (MainApplication.getIns().isLogin()) {
            sendYouHuiReq();
        }
        return contentView;
    }

    private void initData() {
        System.out.println("recRecList" + recRecList.size());
        if (!recRecList.isEmpty()) {
            rechFailLayout.setVisibility(View.GONE);
            rechargeRecordLayout.setVisibility(View.VISIBLE);
            mAdapter.setDataSource(recRecList);
        } else {
            rechFailLayout.setVisibility(View.VISIBLE);
            rechargeRecordLayout.setVisibility(View.GONE);
        }
    }

    private void initView(View contentView) {
        rechFailLayout = (LinearLayout) contentView.findViewById(R.id.rech_fail_layout);
        rechargeRecordLayout = (LinearLayout) contentView.findViewById(R.id.recharge_record_llayout00);
        recharge_record_list = (ListView) contentView.findViewById(R.id.recharge_record_list);

        mLoadingLayout = (UiLoadingLayout) contentView.findViewById(R.id.you_hui_loading);
        // The second and third listener slots get the listener that closes the activity, and the
        // first slot gets null.
        mLoadingLayout.setOnClickListener(null, onClickListener, onClickListener);

        mAdapter = new YouHuiRecordListAdapter(getActivity());
        recharge_record_list.setAdapter(mAdapter);

    }

    private void sendYouHuiReq() {
        if (HttpUtils.isNetOK()) {
            mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.LOADING);
            // The template carries the @1 marker, and HttpUtils.replace is given mMonth to build
            // the final body. The resolver receives mHandler, so its results come back as
            // messages.
            String json = "jsonParam=[{\"dynamicURI\":\"/XFMXQuery\",\"dynamicParameter\":{\"method\":\"queryAdiscntFeeAccountBillU\",\"queryMonth\":\"@1\"},\"dynamicDataNodeName\":\"XFMXQuery_node\"}]";
            json = HttpUtils.replace(json, mMonth);
            HttpRequestClient.postMyServer(getActivity(), json, new YouHuiRecordsResolver(mHandler));
        } else {
            // When offline, no request is sent, and the error state is shown after a one-second
            // delay posted on mHandler.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
                }
            }, 1000);
        }
    }

    /**
     * Tapping one of the loading layout's actions closes the host activity rather than retrying
     * the request.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            getActivity().finish();
        }
    };

    /**
     * Created with no explicit Looper, so it uses the looper of the thread that constructs the
     * fragment and runs these callbacks on that thread. The cases are the resolver's codes, and
     * any other code is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HttpJsonResolver.NET_TIME_OUT:
                    mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
                    break;
                case HttpJsonResolver.NET_ERR:
                    mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
                    break;
                case YouHuiRecordsResolver.RESP_FAILURE:
                    // A toast appears only when the message carries a non-empty String, and the
                    // error state is set either way.
                    if (msg.obj != null && !"".equals(msg.obj) && msg.obj instanceof String) {
                        Toast.makeText(getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
                    }
                    mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
                    break;

                case YouHuiRecordsResolver.RESP_PAY_RECORDS_SUCCESS:
                    // The loading overlay is set to finished before the list is filled.
                    mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.FINISH);
                    onYouHuiRecordsResp(msg.obj);
                    break;
            }
        }
    };

    /**
     * 查询优惠充值记录回调
     */
    protected void onYouHuiRecordsResp(Object response) {
        // A null response shows the empty layout. A List replaces recRecList and picks the layout
        // by whether it is empty. Any other non-null type leaves the views unchanged. The cast is
        // unchecked, so the elements are taken to be YouHuiEntity.
        if (response != null) {
            if (response instanceof List) {
                recRecList = (List<YouHuiEntity>) response;
                if (!recRecList.isEmpty()) {
                    rechFailLayout.setVisibility(View.GONE);
                    rechargeRecordLayout.setVisibility(View.VISIBLE);
                    mAdapter.setDataSource(recRecList);
                } else {
                    rechFailLayout.setVisibility(View.VISIBLE);
                    rechargeRecordLayout.setVisibility(View.GONE);
                }
            }
        } else {
            rechFailLayout.setVisibility(View.VISIBLE);
            rechargeRecordLayout.setVisibility(View.GONE);
        }
    }
}
