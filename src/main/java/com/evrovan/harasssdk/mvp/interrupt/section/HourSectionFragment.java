/*
 * Shows the hour-range intercept list with HH:mm:ss times, using InterceptListAdapter. A lazily
 * created presenter is asked for TYPE_Hour data, and the results return through refreshData.
 * refreshData drops rows with an empty phone, reformats times in place and switches between the
 * empty panel and the list. setAdapter rebuilds the adapter on each refresh with rows. Its
 * load-more callback asks for the hour range again until a refresh under 1000 rows sets isEnd, and
 * after that it shows the end layout. The handler, load-more and the initial request all call
 * GetDate(TYPE_Hour), so every reload ends in refreshData.
 */
package com.evrovan.harasssdk.mvp.interrupt.section;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.harasssdk.R;
import com.evrovan.harasssdk.adapter.InterceptListAdapter;
import com.evrovan.harasssdk.base.BaseFragment;
import com.evrovan.harasssdk.base.MvpPresenter;
import com.evrovan.harasssdk.bean.InterceptRe;
import com.evrovan.harasssdk.ui.MProgressDialog;
import com.evrovan.harasssdk.ui.RvLinearLayoutManager;
import com.evrovan.harasssdk.util.TimeManagement;
import com.evrovan.jlog.JLog;

import java.util.ArrayList;
import java.util.List;

public class HourSectionFragment extends BaseFragment implements View.OnClickListener, SectionContact.View {
    private String TAG = HourSectionFragment.class.getSimpleName();


    private RecyclerView listView;
    private InterceptListAdapter mAdAdapter;
    private SectionPresenter SectionPresenter;
    private LinearLayout noActivityLl;
    private RelativeLayout hasActivityRl;
    private RecyclerView recyclerView;
    private TextView namelist_number;
    public static final int TYPE_Month = 1;
    public static final int TYPE_Week = 2;
    public static final int TYPE_Day = 3;
    public static final int TYPE_Hour = 4;
    /**
     * Holds the same value, 4, as TYPE_Hour.
     */
    public static final int TYPE_Current = 4;

    public static final int REFRESH = 0;
    private int type_temp;

    /**
     * Rows backing the adapter. They are replaced only by a non-empty refresh, so a null or empty
     * result leaves them as they are.
     */
    private List<InterceptRe> datas = new ArrayList<>();
    private String type_phonelist = "2";
    /**
     * Once set by a short result, it stays true for the life of this instance, and load-more stops
     * requesting.
     */
    private boolean isEnd;

    /**
     * A REFRESH message re-requests the hour range on the Looper of the thread that built the
     * fragment. Other codes are only logged.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            JLog.i(TAG, "msg.what：" + msg.what);
            switch (msg.what) {
                case REFRESH:
                    SectionPresenter.GetDate(TYPE_Hour);
                    break;
            }
        }
    };

    @Override
    public void showLoading(boolean isShow) {
        if (isShow) {
            MProgressDialog.show(getActivity(), null);
        } else {
            MProgressDialog.cancle();
        }
    }

    @Override
    public void refreshData(List<InterceptRe> adlist) {
        JLog.i(TAG, "olddatas" + datas.size());

        // An empty or null result skips datas.clear(), so the previous rows remain and decide the
        // visibility below.
        if (adlist == null || adlist.size() <= 0) {
            adlist = new ArrayList<>();
        } else {
            JLog.i(TAG, "adlist size :" + adlist.size());
            datas.clear();
        }
        // Rows with an empty phone are dropped. The time on each kept entry is rewritten in place
        // from yyyyMMddHHmmss to HH:mm:ss, so a value ending in 093005 becomes 09:30:05. Entries
        // already rewritten by an earlier refresh are left as they are.
        for (int i = 0; i < adlist.size(); i++) {
            if (!TextUtils.isEmpty(adlist.get(i).getPhone())) {
                String time = adlist.get(i).getTime();
                if (time == null || !time.contains(":")) {
                    adlist.get(i).setTime(TimeManagement.longToStringDate(TimeManagement.stringToLongDate(time
                            , "yyyyMMddHHmmss"), "HH:mm:ss"));
                }
                datas.add(adlist.get(i));
            }
        }
        // The check uses the filtered rows. A batch where every phone is empty clears datas and
        // shows the empty panel.
        if (datas.size() == 0) {
            noActivityLl.setVisibility(View.VISIBLE);
            hasActivityRl.setVisibility(View.GONE);
        } else {
            noActivityLl.setVisibility(View.GONE);
            hasActivityRl.setVisibility(View.VISIBLE);
            setAdapter(datas);
            // The label becomes "4", the value of TYPE_Hour, regardless of how many rows were
            // kept.
            namelist_number.setText(TYPE_Hour + "");
        }

    }

    public void Setvalue(int type_temp) {
    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_section_tab;
    }

    @Override
    protected MvpPresenter createPresenter() {
        log("------>createPresenter");
        // The first call creates the presenter and sends the initial hour request. Later calls
        // reuse it without requesting again.
        if (SectionPresenter == null) {
            log("------>createPresenter==null");
            SectionPresenter = new SectionPresenter(getActivity());
            SectionPresenter.GetDate(TYPE_Hour);

        }
        return SectionPresenter;

    }


    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        noActivityLl = view.findViewById(R.id.no_activity_ll);
        hasActivityRl = view.findViewById(R.id.has_activity_rl);

        listView = view.findViewById(R.id.sysmsg_list);
        namelist_number = view.findViewById(R.id.namelist_number);
        listView.setLayoutManager(new RvLinearLayoutManager(getActivity()));


        // Shows the empty panel while datas is still empty. It depends on the view fields assigned
        // above.
        refreshData(null);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    private void setAdapter(final List<InterceptRe> list) {
        // A new adapter is made for each refresh with rows, and it wraps datas directly.
        mAdAdapter = new InterceptListAdapter(getActivity(), list, false, false);
        mAdAdapter.setLoadMoreLayout(R.layout.load_loading_layout);
        mAdAdapter.setHeaderLayout(R.layout.load_failed_layout);
        mAdAdapter.setEmptyLayout(R.layout.load_end_layout);

        // fewer than 1000 entries means there is nothing more to load
        if (list.size() < 1000 || list.size() == 0) {
            isEnd = true;
            mAdAdapter.clearContainer();
        }

        mAdAdapter.setOnLoadMoreListener(new InterceptListAdapter.InterceptLoadMoreListener() {
            @Override
            public void onLoadMore(boolean loadAll) {
                if (!isEnd) {
                    // Fetches the same hour range again rather than a further page, and
                    // refreshData then replaces datas.
                    SectionPresenter.GetDate(TYPE_Hour);
                } else {
                    mAdAdapter.setEmptyLayout(R.layout.load_end_layout);
                    mAdAdapter.showEmptyView();
                }

            }
        });

        mAdAdapter.setOnItemClickListener(new InterceptListAdapter.InterceptItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {


            }
        });


        mAdAdapter.setSelectListener(new InterceptListAdapter.InterceptSelectListener() {
            @Override
            public void onItemClick(View rowView, RecyclerView.ViewHolder holder, int positon) {

            }
        });

        listView.setAdapter(mAdAdapter);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        JLog.d(TAG, "* * * * * * * * * * * * * * * * * * *" + TAG + "onPause");

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i(TAG, "onHiddenChanged" + hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        JLog.d(TAG, "* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *" + TAG + "onDestroy");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }

    }


    public void showDelectStatus(boolean flag) {
        // Has no effect until the adapter exists, which means at least one refresh with kept rows.
        // The full rebind redraws every row with the dot flag.
        if (mAdAdapter != null) {
            mAdAdapter.setShowDot(flag);
            mAdAdapter.notifyDataSetChanged();
        }
    }

}
