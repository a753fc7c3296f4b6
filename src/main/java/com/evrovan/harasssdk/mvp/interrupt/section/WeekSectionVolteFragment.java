/*
 * Shows intercepted records for the month section in a RecyclerView, or an empty-state layout when
 * there are none. createPresenter builds the presenter once and immediately asks it for week-type
 * data. refreshData filters and reformats each batch into the shared datas list, then rebuilds the
 * adapter over that list. initView must look up the layout views before its own refreshData call,
 * because refreshData toggles their visibility without null checks. Load-more requests go back to
 * the same presenter until a batch marks the end.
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

public class WeekSectionVolteFragment extends BaseFragment implements View.OnClickListener,SectionContact.View {

    /**
     * TAB标志分类
     */
    public static final int TYPE_Current = 2;
    public static final int TYPE_Month = 1;
    /**
     * Every request this fragment makes passes this value (2) to GetDate: the first load,
     * load-more and REFRESH messages.
     */
    public static final int TYPE_Week = 2;
    public static final int TYPE_Day = 3;
    public static final int TYPE_Hour = 4;
    /**
     * 加载状态
     */
    public static final int REFRESH = 0;
    private RecyclerView recyclerView;
    private InterceptAdapter mAdAdapter;

    private String TAG =  WeekSectionVolteFragment.class.getSimpleName();

    private LinearLayout noActivityLl;
    private RelativeLayout hasActivityRl;
    private RecyclerView listView;
    /**
     * Backing list handed to the adapter. A non-empty batch replaces its contents, while a null or
     * empty batch leaves the previous rows in place.
     */
    private List<InterceptRe> datas = new ArrayList<>();
    private SectionPresenter SectionPresenter;
    private TextView namelist_number;
    private int type_temp;
    private String type_phonelist ="2";

    /**
     * Set when a batch of fewer than 1000 rows arrives. After that, load-more shows the end footer
     * instead of fetching again.
     */
    private boolean isEnd;

    /**
     * A REFRESH message (what == 0) re-requests week data from the presenter. Any other message
     * code is only logged.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JLog.i(TAG,"msg.what：" + msg.what);
            if (msg.what == REFRESH) {
                SectionPresenter.GetDate(TYPE_Week);
            }
        }
    };


    @Override
    public void showLoading(boolean show) {
        if (show){
            MProgressDialog.show(getActivity(), null);
        }else {
            MProgressDialog.cancle();
        }
    }

    @Override
    public void refreshData(List<InterceptRe> interceptRes) {
        JLog.i(TAG,"olddatas"+datas.size());
        // Only a non-empty batch clears old rows. A null batch (as passed by initView) or an empty
        // one becomes an empty list, so the loop adds nothing. Example: with 5 rows shown, a call
        // with null keeps those 5 and rebuilds the adapter over them.
        if (interceptRes!=null&&interceptRes.size()>0) {
            JLog.i(TAG, "adlist size :" + interceptRes.size());
            datas.clear();
        }else{
            interceptRes =new ArrayList<>();
        }

        // Rows with an empty phone are dropped; each kept row's time is rewritten in place from
        // yyyyMMddHHmmss to yyyy-MM-dd HH:mm:ss before it is stored. Rows already rewritten by an
        // earlier refresh are left as they are.
        for (int i=0;i<interceptRes.size();i++){
            if(!TextUtils.isEmpty(interceptRes.get(i).getPhone())) {
                String time = interceptRes.get(i).getTime();
                if (time == null || !time.contains("-")) {
                    interceptRes.get(i).setTime(TimeManagement.longToStringDate(TimeManagement.stringToLongDate(time, "yyyyMMddHHmmss"), "yyyy-MM-dd HH:mm:ss"));
                }
                datas.add(interceptRes.get(i));
            }
        }

        // Visibility follows datas, not the incoming batch. After an empty batch, rows from an
        // earlier refresh stay on screen.
        if (datas.size()==0){
            noActivityLl.setVisibility(View.VISIBLE);
            hasActivityRl.setVisibility(View.GONE);
        }else{
            noActivityLl.setVisibility(View.GONE);
            hasActivityRl.setVisibility(View.VISIBLE);
            setAdapter(datas);
            // The counter shows the fixed type_phonelist text "2", not the number of rows.
            namelist_number.setText(type_phonelist);
        }

    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_section_tab;
    }

    @Override
    protected MvpPresenter createPresenter() {
       // Creates the presenter only on the first call and starts the first week request. Later
       // calls return the same instance without fetching again.
       log("------>createPresenter");
        if (SectionPresenter == null) {
            log("------>createPresenter==null");
            SectionPresenter = new SectionPresenter(getActivity());
            SectionPresenter.GetDate(TYPE_Week);
        }
        return SectionPresenter;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // These lookups must come before refreshData below, which sets the visibility of these
        // views and would throw NullPointerException on a null view.
        noActivityLl = (LinearLayout) view.findViewById(R.id.no_activity_ll);
        hasActivityRl = (RelativeLayout) view.findViewById(R.id.has_activity_rl);
        listView = (RecyclerView) view.findViewById(R.id.sysmsg_list);
        namelist_number = (TextView) view.findViewById(R.id.namelist_number);
        // The layout manager is attached before any adapter, so the first adapter set by
        // refreshData can lay out its rows.
        listView.setLayoutManager(new RvLinearLayoutManager(getActivity()));
        refreshData(null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * A new adapter is built and attached on each non-empty refresh. Settings made on the previous
     * adapter are lost unless they are applied again.
     */
    private void setAdapter(List<InterceptRe> adlist) {
        mAdAdapter = new InterceptAdapter(getActivity(), adlist, false, false);
        mAdAdapter.setLoadMoreLayout(R.layout.load_loading_layout);
        mAdAdapter.setHeaderLayout(R.layout.load_failed_layout);
        mAdAdapter.setFooterLayout(R.layout.load_end_layout);
        // A batch under 1000 rows is treated as the last page. For example, 240 rows set isEnd and
        // clear the adapter's load-more container, while exactly 1000 rows leave paging open.
        if (adlist.size() < 1000 || adlist.size() == 0) {
            isEnd = true;
            mAdAdapter.clearContainer();
        }
        mAdAdapter.setOnLoadMoreListener(new InterceptAdapter.OnLoadMoreListener2() {
            @Override
            public void onLoadMore(boolean isReload) {
                // While more pages may exist, reaching the end of the list asks the presenter for
                // week data again. Otherwise the end footer is shown once more.
                if (!isEnd) {
                    SectionPresenter.GetDate(TYPE_Week);
                } else {
                    mAdAdapter.setFooterLayout(R.layout.load_end_layout);
                    mAdAdapter.showFooter();
                }
            }
        });

        // 点击事件
        mAdAdapter.setOnItemClickListener(new InterceptAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });

        mAdAdapter.setOnItemLongClickListener(new InterceptAdapter.OnItemLongClickListener () {
            @Override
            public void onItemClick(View view,RecyclerView.ViewHolder viewHolder, int position) {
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
        v.getId();
    }

    /**
     * 显示、隐藏delete图标
     */
    public void showDelectStatus(boolean visible) {
        // mAdAdapter stays null until the first non-empty refresh, so the call does nothing before
        // rows exist. notifyDataSetChanged redraws every row so the delete marks appear or
        // disappear.
        if (mAdAdapter!=null){
            mAdAdapter.setSelectMode(visible);
            mAdAdapter.notifyDataSetChanged();
        }

    }

    public void Setvalue(int value){
    }
}
