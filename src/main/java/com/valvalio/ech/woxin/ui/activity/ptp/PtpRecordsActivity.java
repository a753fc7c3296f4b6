/*
 * Shows the server's list of intercepted calls in an XListView, fetched in pages of 15. initData
 * sends the first request with pageNum 0. Pull-to-refresh resets pageNum and load-more reuses it,
 * while mRecordsHandler appends each reply and advances pageNum. isRefreshing is set before a pull
 * sends a request and is cleared when any reply arrives, so overlapping pulls are ignored. The
 * loading layout's click sends the same request again.
 */
package com.valvalio.ech.woxin.ui.activity.ptp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.activity.ptp.adapter.PtpMainRecordsAdapter;
import com.valvalio.ech.woxin.ui.activity.ptp.model.PtpRecordBean;
import com.valvalio.ech.woxin.ui.parse.P2pRecordsListResolver;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述: 防打扰-拦截记录界面
 */
public class PtpRecordsActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    private ImageButton title_btn_back, title_btn_next;
    private TextView title, mNumTxt, mQuHaoTxt, mTimeTxt;
    private XListView m_list;
    public UiLoadingLayout mLoadingLayout;
    private PtpMainRecordsAdapter mRecordsAdapter;
    private List<PtpRecordBean> pList;
    private boolean isRefreshing;
    private int pageNum;

    private Handler mRecordsHandler = new Handler() {

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            // This is cleared before the switch, so failures also unblock the next refresh or
            // load-more.
            isRefreshing = false;
            switch (what) {
                case P2pRecordsListResolver.RESP_FAILURE:
                    mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
                    tip((String) msg.obj);
                    stopLoad();
                    break;
                case P2pRecordsListResolver.RESP_SUCCESS:
                    mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.FINISH);
                    if (msg.obj != null) {
                        Map<String, Object> map = (HashMap<String, Object>) msg.obj;
                        String count = (String) map.get("count");
                        List<PtpRecordBean> numList = (List<PtpRecordBean>) map.get("nums");
                        if (numList != null && numList.size() > 0) {
                            // A reply for page 0 replaces the current contents rather than
                            // appending to them.
                            if (pageNum == 0) {
                                pList.clear();
                            }
                            mRecordsAdapter.addPList(numList);
                            // Load-more is enabled only after the first page leaves at least 15
                            // items in pList, matching the page size sent in requestRecordsList.
                            // For example, 9 records disables it and 15 enables it. Later pages
                            // don't change the setting.
                            if (pageNum == 0 && pList.size() < 15) {
                                m_list.setPullLoadEnable(false);
                            } else if (pageNum == 0 && pList.size() >= 15) {
                                m_list.setPullLoadEnable(true);
                            }
                            // pageNum advances only after a non-empty page, so the next load-more
                            // asks for curPage equal to the count of pages received so far. The
                            // first request sends 0.
                            pageNum++;
                        } else if (numList == null && pageNum > 0) {
                            tip("亲，已经到底啦");
                        } else if (numList == null && pageNum == 0) {
                            tip("没有拦截记录");
                        }
                    } else {
                        tip("获取数据出错");
                    }
                    // Stops the XListView's refresh and load-more indicators after success or
                    // failure. The default branch below does not call it.
                    stopLoad();
                    break;
                default:
                    mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
                    tip("请检查网络状态");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p2p_records_layout);
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        title_btn_back.setOnClickListener(this);
        // Load-more stays off until the first reply shows a full page.
        m_list.setPullLoadEnable(false);
        m_list.setXListViewListener(this);
        mLoadingLayout.setOnClickListener(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry resends with the current pageNum, so after a failed load-more it asks for
                // that same page again.
                mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.LOADING);
                requestRecordsList();
            }
        }, null);
    }

    private void initData() {
        title.setText("拦截记录");
        mRecordsAdapter = new PtpMainRecordsAdapter();
        pList = new ArrayList<PtpRecordBean>();
        mRecordsAdapter.setpList(pList);
        m_list.setAdapter(mRecordsAdapter);
        mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.LOADING);
        requestRecordsList();
    }

    private void requestRecordsList() {
        if (MainApplication.getIns().isLogin()) {
            // Sent only when logged in. The placeholders are the app's main mobile, the page size
            // "15" and the current pageNum as curPage.
            HttpRequestClient.postMyServer(this,
                    HttpUtils.replace("jsonParam=[{\"dynamicURI\":\"/p2pShield\",\"dynamicParameter\":{\"method\":\"queryShieldHis\",\"m\":\"@1\",\"pageSize\":\"@2\",\"curPage\":\"@3\"},\"dynamicDataNodeName\":\"pwdLogin_node\"}]",
                            MainApplication.getIns().getMainAppMobile(), 15 + "", pageNum + ""),
                    new P2pRecordsListResolver(mRecordsHandler));
        }
    }

    private void initView() {
        title_btn_back = (ImageButton) findViewById(R.id.title_btn_back);
        title = (TextView) findViewById(R.id.title);
        m_list = (XListView) findViewById(R.id.m_list);
        mNumTxt = (TextView) findViewById(R.id.num_txt);
        mQuHaoTxt = (TextView) findViewById(R.id.qu_hao_txt);
        mTimeTxt = (TextView) findViewById(R.id.time_txt);
        title_btn_next = (ImageButton) findViewById(R.id.title_btn_next);
        mLoadingLayout = (UiLoadingLayout) findViewById(R.id.stop_list_loading);
    }

    @Override
    public void onClick(View v) {
        // Only title_btn_back is registered with this listener in initEvent, so only that case is
        // reached from this screen's setup.
        int id = v.getId();
        switch (id) {
            case R.id.back_bt:
                break;
            case R.id.next_bt:
                break;
            case R.id.title_btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void stopLoad() {
        m_list.stopRefresh();
        m_list.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        // While a request is in flight the pull is ignored. Resetting pageNum to 0 makes the reply
        // clear the list before refilling it.
        if (!isRefreshing) {
            isRefreshing = true;
            pageNum = 0;
            requestRecordsList();
        }
    }

    @Override
    public void onLoadMore() {
        // No reset here: pageNum already points one past the last page received.
        if (!isRefreshing) {
            isRefreshing = true;
            requestRecordsList();
        }
    }

}
