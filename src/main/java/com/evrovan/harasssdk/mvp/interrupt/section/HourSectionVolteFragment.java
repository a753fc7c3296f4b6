/*
 * Shows the hour-section intercept records in a list, or a no-records layout when there are none.
 * createPresenter makes one SectionPresenter and asks it for section 4. The presenter answers
 * through refreshData, which filters and reformats the records into datas and rebuilds the
 * adapter, and through showLoading, which toggles a progress dialog. initView must run before
 * refreshData, because refreshData writes to the views that initView looks up.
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
import com.evrovan.harasssdk.adapter.InterceptAdapter;
import com.evrovan.harasssdk.base.BaseFragment;
import com.evrovan.harasssdk.base.MvpPresenter;
import com.evrovan.harasssdk.bean.InterceptRe;
import com.evrovan.harasssdk.ui.MProgressDialog;
import com.evrovan.harasssdk.ui.RvLinearLayoutManager;
import com.evrovan.harasssdk.util.TimeManagement;
import com.evrovan.jlog.JLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the intercepted records of the hour section.
 **/

public class HourSectionVolteFragment extends BaseFragment implements View.OnClickListener, SectionContact.View {
    @Override
    public void showLoading(boolean pullUpLoading) {
        // true shows the progress dialog over the hosting activity; false dismisses it.
        if (pullUpLoading)
            MProgressDialog.show(getActivity(), null);
        else
            MProgressDialog.cancle();
    }

    private String TAG = HourSectionVolteFragment.class.getSimpleName();
    public final static int REFRESH = 0;
    private LinearLayout noActivityLl;
    private RelativeLayout hasActivityRl;
    /**
     * The literal 4 passed to GetDate in this class equals TYPE_Hour and TYPE_Current.
     */
    public static final int TYPE_Month = 1, TYPE_Week = 2, TYPE_Day = 3, TYPE_Hour = 4, TYPE_Current = 4;
    private int type_temp;
    private TextView namelist_number;
    /**
     * The name matches the class, but in expressions such as SectionPresenter.GetDate(4) Java
     * resolves it to this field. The field is null until createPresenter runs.
     */
    private SectionPresenter SectionPresenter;


    @Override
    public void refreshData(List<InterceptRe> datalists) {
        JLog.i(TAG, "olddatas" + datas.size());
        // Only a non-empty list replaces the current records. Null or empty input leaves datas as
        // it was, so with 3 records shown, refreshData(null) keeps all 3 and rebuilds the adapter
        // with them.
        if (datalists != null && datalists.size() > 0) {
            JLog.i(TAG, "adlist size :" + datalists.size());
            datas.clear();
        } else {
            datalists = new ArrayList<>();
        }
        for (int i = 0; i < datalists.size(); i++) {
            // Records with a null or empty phone are dropped, so an input of 5 records where 2
            // lack a phone gives 3 rows.
            if (!TextUtils.isEmpty(datalists.get(i).getPhone())) {
                // Times must arrive as yyyyMMddHHmmss. They are rewritten in place to yyyy-MM-dd
                // HH:mm:ss on the objects the presenter passed in.
                // Records already rewritten by an earlier refresh are left as they are.
                String time = datalists.get(i).getTime();
                if (time == null || !time.contains("-")) {
                    datalists.get(i).setTime(TimeManagement.longToStringDate(TimeManagement.stringToLongDate(time, "yyyyMMddHHmmss"), "yyyy-MM-dd HH:mm:ss"));
                }
                datas.add(datalists.get(i));
            }
        }
        JLog.i(TAG, "adlistdatas size :" + datas.size());
        // The layout is chosen from datas after filtering. A non-empty input in which every record
        // lacks a phone therefore clears the list and shows the no-records layout.
        if (datas.size() == 0) {
            noActivityLl.setVisibility(View.VISIBLE);
            hasActivityRl.setVisibility(View.GONE);
        } else {
            noActivityLl.setVisibility(View.GONE);
            hasActivityRl.setVisibility(View.VISIBLE);
            setAdapter(datas);
            namelist_number.setText("4");
        }
    }

    private RecyclerView listView;
    private List<InterceptRe> datas = new ArrayList<>();
    private RecyclerView recyclerView;
    private InterceptAdapter mAdAdapter;
    private boolean isEnd;
    private String type_phonelist = "2";
    /**
     * Bound to the thread that constructs the fragment. A REFRESH message reloads section 4
     * through the presenter; other values are only logged.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JLog.i(TAG, "msg.what：" + msg.what);
            if (msg.what == REFRESH) {
                SectionPresenter.GetDate(4);
            }
        }
    };

    @Override
    protected int bindLayout() {
        return R.layout.fragment_section_tab;
    }

    @Override
    protected MvpPresenter createPresenter() {
        log("------>createPresenter");
        // The presenter is made once per fragment and calls GetDate before it is returned, so it
        // starts with no view attached. Results show only if the view is attached by the time they
        // arrive.
        if (SectionPresenter == null) {
            log("------>createPresenter==null");
            SectionPresenter = new SectionPresenter(getActivity());
            SectionPresenter.GetDate(4);
        }
        return SectionPresenter;
    }


    @Override
    protected void initView(View parent, Bundle savedInstanceState) {
        noActivityLl = parent.findViewById(R.id.no_activity_ll);
        hasActivityRl = parent.findViewById(R.id.has_activity_rl);
        listView = parent.findViewById(R.id.sysmsg_list);
        namelist_number = parent.findViewById(R.id.namelist_number);
        listView.setLayoutManager(new RvLinearLayoutManager(getActivity()));
        // Passing null makes the still-empty datas select the no-records layout before any data
        // arrives.
        refreshData(null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }


    private void setAdapter(final List<InterceptRe> data) {
        mAdAdapter = new InterceptAdapter(getActivity(), data, false, false);
        mAdAdapter.setLoadMoreLayout(R.layout.load_loading_layout);
        mAdAdapter.setHeaderLayout(R.layout.load_failed_layout);
        mAdAdapter.setFooterLayout(R.layout.load_end_layout);
        // Fewer than 1000 records marks the list as complete. For 250 records, isEnd becomes true
        // and clearContainer is called. Nothing sets isEnd back to false, so once a short list is
        // seen, later scrolls only show the end footer.
        if (data.size() < 1000 || data.size() == 0) {
            isEnd = true;
            mAdAdapter.clearContainer();
        }
        mAdAdapter.setOnLoadMoreListener(new InterceptAdapter.OnLoadMoreListener2() {
            @Override
            public void onLoadMore(boolean byScollToBottom) {
                // While isEnd is false, reaching the bottom reloads the whole hour section, since
                // GetDate takes only the section code and no page.
                if (!isEnd) {
                    SectionPresenter.GetDate(4);
                } else {
                    mAdAdapter.setFooterLayout(R.layout.load_end_layout);
                    mAdAdapter.showFooter();
                }
            }
        });
        mAdAdapter.setOnItemClickListener(new InterceptAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });

        mAdAdapter.setOnItemLongClickListener(new InterceptAdapter.OnItemLongClickListener() {
            public void onItemClick(View view, final RecyclerView.ViewHolder viewholder, final int position) {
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

    /**
     * Switches the adapter's selection mode and redraws every row. This does nothing until the
     * first non-empty refresh creates the adapter.
     */
    public void showDelectStatus(boolean visibility) {
        if (mAdAdapter != null) {
            mAdAdapter.setSelectMode(visibility);
            mAdAdapter.notifyDataSetChanged();
        }
    }

    public void Setvalue(int value) {
    }

}
