/*
 * Shows the user's blacklist in a RecyclerView and lets the user add numbers, select entries and
 * delete them. Loading goes through BlackPresenter, which calls refreshData with server or cached
 * rows, and calls submitResult after a delete; both can lead to a fresh load. The datas list is
 * shared state: the adapter displays it, item clicks toggle each row's isSelect flag between "1"
 * and "2", and the delete, count and revert methods all read that flag. A static handler in
 * ShortCut lets other screens request a reload, and each refresh also signals the name-list
 * activity's handler.
 */
package com.evrovan.harasssdk.mvp.namelist.blacktab;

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

import com.blankj.utilcode.utils.h;
import com.evrovan.harasssdk.R;
import com.evrovan.harasssdk.adapter.BlackListAdapter;
import com.evrovan.harasssdk.base.BaseFragment;
import com.evrovan.harasssdk.base.MvpPresenter;
import com.evrovan.harasssdk.bean.RqPhoneNode;
import com.evrovan.harasssdk.bean.phoneInfoRe;
import com.evrovan.harasssdk.mvp.add.AddBlackActivity;
import com.evrovan.harasssdk.ui.MProgressDialog;
import com.evrovan.harasssdk.ui.MTwoBtnDialog;
import com.evrovan.harasssdk.ui.RvLinearLayoutManager;
import com.evrovan.harasssdk.util.ShortCut;
import com.evrovan.jlog.JLog;

import java.util.ArrayList;
import java.util.List;
import com.evrovan.harasssdk.mvp.namelist.NameListActivity;

public class BlackFragment extends BaseFragment implements View.OnClickListener, BlackContact.View{

    private String TAG = BlackFragment.class.getSimpleName();

    private LinearLayout noActivityLl;
    private RelativeLayout hasActivityRl;
    private RecyclerView recyclerView;
    private BlackListAdapter mAdAdapter;
    /**
     * Set to true when a loaded list has fewer than 1000 rows and only ever set to true here, so
     * from then on load-more shows the end footer instead of fetching.
     */
    private boolean isEnd;
    private RecyclerView listView;
    private BlackPresenter blackPresenter;

    /**
     * Rows currently shown, refilled by refreshData and passed to the adapter, so positions from
     * item clicks index straight into it.
     */
    private List<phoneInfoRe> datas = new ArrayList<>();
    /**
     * Numbers to delete, rebuilt by DoDelect and DoAllDelect; the presenter walks this same list
     * when the delete response arrives, so it must not change before then.
     */
    private List<RqPhoneNode> Delecfdatas = new ArrayList<>();
    /**
     * Query type sent with every load request from this tab.
     */
    private String type_phonelist = "2";
    /**
     * Set by Setvalue and passed as the third GetDate argument on load-more.
     */
    private int type_temp;
    private MTwoBtnDialog dialog = null;
    private TextView namelist_number;
    private TextView namelist_add_btn;
    /**
     * Message code that the handler below answers by reloading the list.
     */
    public static final int REFRESH = 0;
    public static final int TYPE_INNER = 1;//内部
    public static final int TYPE_OUT = 2;//外部

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JLog.i(TAG, "msg.what：" + msg.what);
            if (msg.what == REFRESH) {//由背景页面联动刷新
                // Reloads with the current user's number; messages with any other code are only
                // logged.
                blackPresenter.GetDate(ShortCut.getUser(getActivity()).getUsernumber(), type_phonelist, 0);
            }
        }
    };

    @Override
    protected int bindLayout() {
        return R.layout.fragment_black_tab;
    }

    @Override
    protected MvpPresenter createPresenter() {
        // blackPresenter is assigned only here, so this must run before onViewCreated or the
        // handler uses it.
        blackPresenter = new BlackPresenter(getActivity());
        return blackPresenter;
    }

    @Override
    protected void initView(View view, Bundle mBundle) {
        noActivityLl = (LinearLayout) view.findViewById(R.id.no_activity_ll);
        hasActivityRl = (RelativeLayout) view.findViewById(R.id.has_activity_rl);
        // 列表
        listView = (RecyclerView) view.findViewById(R.id.sysmsg_list);
        namelist_number= (TextView) view.findViewById(R.id.namelist_number);
        namelist_add_btn= (TextView) view.findViewById(R.id.namelist_addblack_btn);
        namelist_add_btn.setOnClickListener(this);
        // 设置item布局
        listView.setLayoutManager(new RvLinearLayoutManager(getActivity()));

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Publishes this fragment's handler in a static field, so other screens can post REFRESH
        // to reload the list.
        ShortCut.blackHandler=handler;
        blackPresenter.setType(2);
        // Initial load; the presenter's finallyDo closes the loading dialog when the request ends.
        blackPresenter.GetDate(ShortCut.getUser(getActivity()).getUsernumber(), type_phonelist, 0);
    }

    @Override
    public void showLoading(boolean pullToRefresh) {
        if (pullToRefresh) {
            MProgressDialog.show(getActivity(), null);
        } else {
            MProgressDialog.cancle();
        }
    }

    @Override
    public void refreshData(List<phoneInfoRe> data) {
        // Old rows are dropped first, so a null or all-blank result shows the empty-state layout
        // rather than stale entries.
        datas.clear();
        // Tells the hosting name-list activity to refresh as well; skipped when no handler is
        // registered.
        if(ShortCut.namelistHandler!=null){
            Message msg=new Message();
            msg.what=NameListActivity.REFRESH;
            ShortCut.namelistHandler.sendMessage(msg);
            Log.i(TAG, "sendEmptyMessage----WhiteFragment.FINISH");
        }
        if (data == null) {
            noActivityLl.setVisibility(View.VISIBLE);
            hasActivityRl.setVisibility(View.GONE);
            return;
        }
        JLog.i(TAG, "adlist size :" + data.size());
        // Rows without a phone number are skipped: for example, three rows with one blank number
        // leave two in datas, and the counter reads the label followed by 2个.
        for (int i = 0; i < data.size(); i++) {
            if (!TextUtils.isEmpty(data.get(i).getPhonenumber())) {
                datas.add(data.get(i));
            }
        }
        if (datas.size() == 0) {
            noActivityLl.setVisibility(View.VISIBLE);
            hasActivityRl.setVisibility(View.GONE);
        } else {
            noActivityLl.setVisibility(View.GONE);
            hasActivityRl.setVisibility(View.VISIBLE);
            // A new adapter is built on every non-empty refresh.
            setAdapter(datas);
            namelist_number.setText(getActivity().getResources().getString(R.string.namelist_blacklist_number)+datas.size()+"个");
        }

    }
    @Override
    public void submitResult(boolean result) {
        // false means the delete failed; datas and the selection flags are left as they were.
        if (result) {
            // Rows flagged "2" are the ones just sent for deletion, so they are removed locally
            // before the list is fetched again.
            List<phoneInfoRe> del = new ArrayList<phoneInfoRe>();
            for (phoneInfoRe mphoneInfoRe : datas) {
                if (mphoneInfoRe.getIsSelect().equals("2")) {
                    del.add(mphoneInfoRe);
                    JLog.i(TAG, "mphoneInfoRe  :" + mphoneInfoRe.getPhonenumber());
                }
            }
            datas.removeAll(del);
            for (phoneInfoRe mphoneInfoRe : datas) {
                JLog.i(TAG, "mphoneInfoRe  :" + mphoneInfoRe.getPhonenumber());
            }
            if (mAdAdapter != null) {
                mAdAdapter.notifyDataSetChanged();
            }
            namelist_number.setText(getActivity().getResources().getString(R.string.namelist_blacklist_number)+datas.size()+"个");
            h.b(R.string.namelist_del_success_tv);
            // Reloads from the server so the list matches it after the delete.
            blackPresenter.GetDate(ShortCut.getUser(getActivity()).getUsernumber(), type_phonelist,0);
        }

    }

    /**
     * 为黑名单列表控件设置Adapter
     */
    private void setAdapter(List<phoneInfoRe> ablist) {
        // The item click listener below indexes datas by adapter position, so ablist is expected
        // to be datas.
        mAdAdapter = new BlackListAdapter(getActivity(), ablist, false, false);
        mAdAdapter.setLoadingLayout(R.layout.load_loading_layout);
        mAdAdapter.setHeaderLayout(R.layout.load_failed_layout);
        mAdAdapter.setFooterLayout(R.layout.load_end_layout);
        // Lists under 1000 rows count as complete: 999 rows set isEnd and clear the adapter's
        // container, while exactly 1000 rows leave load-more enabled.
        if(ablist.size()<1000||ablist.size()==0){
            isEnd = true;
            mAdAdapter.clearContainer();
        }
        mAdAdapter.setOnLoadMoreListener(new BlackListAdapter.OnLoadMoreListener2() {
            @Override
            public void onLoadMore(boolean isReload) {
                // Fetching more passes type_temp from Setvalue; once isEnd is set, only the end
                // footer is shown.
                if (!isEnd) {
                    blackPresenter.setType(2);
                    blackPresenter.GetDate(ShortCut.getUser(getActivity()).getUsernumber(), type_phonelist, type_temp);
                } else {
                    mAdAdapter.setFooterLayout(R.layout.load_end_layout);
                    mAdAdapter.showFooter();
                }
            }
        });
        mAdAdapter.setOnItemClickListener(new BlackListAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(View v, int position) {
                // Clicks toggle selection only while select mode is on; "2" marks a row as
                // selected and "1" as unselected.
                if (mAdAdapter.isSelectMode()) {
                    if (datas.get(position).getIsSelect().equals("2")) {//如果已选就取消
                        datas.get(position).setIsSelect("1");
                    }else{
                        datas.get(position).setIsSelect("2");
                    }
                    mAdAdapter.notifyDataSetChanged();
                }
            }
        });
        mAdAdapter.setCallback(new BlackListAdapter.BlackListCallback() {
            public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {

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

    /**
     * Stores the type for later load-more calls and forwards it to the presenter if one already
     * exists.
     */
    public void Setvalue(int type) {
        type_temp = type;
        JLog.i(TAG, "Setvalue:type" + type);
        if (blackPresenter != null) {
            blackPresenter.setType(type);
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i(TAG,"onHiddenChanged"+hidden);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        JLog.d(TAG, "* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *" + TAG + "onDestroy");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.namelist_addblack_btn) {
            JLog.i(TAG, "onClick--->R.id.namelist_addblack_btn");
            // Only a user whose type is "1" can open the add screen; any other user gets a confirm
            // dialog.
            if (ShortCut.getUser(getActivity()) != null && ShortCut.getUser(getActivity()).getType().equals("1"))//已开通
                AddBlackActivity.toThisActivity(getActivity(), null);
            else {
                showDialogView(this.getString(R.string.voiceset_dailog_content));

            }
        }
    }
    public void showDialogView(String str) {
        // The left (confirm) button closes the host activity; the right button does nothing here.
        dialog = new MTwoBtnDialog(getActivity(), str, "确认", "取消", new MTwoBtnDialog.DialogCallback() {
            @Override
            public void onleftEvent() {
                getActivity().finish();
            }

            @Override
            public void onrightEvent() {
                //什么都不做
            }
        });
        dialog.show();
    }
    /**
     * Turns the adapter's select mode on or off and hides the add button while selecting.
     */
    public void showDelectStatus(boolean show) {
        if (mAdAdapter != null) {
            mAdAdapter.setSelectMode(show);
            mAdAdapter.notifyDataSetChanged();
        }
        if(show) {
            namelist_add_btn.setVisibility(View.GONE);
        }
        else {
            namelist_add_btn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the numbers of rows flagged "2" with operation type 2. Select mode ends at once, but
     * the flags stay until submitResult removes those rows on success or DoRevert clears them.
     */
    public void DoDelect() {
        Delecfdatas.clear();
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getIsSelect().equals("2")) {
                RqPhoneNode node = new RqPhoneNode();
                node.setPhone(datas.get(i).getPhonenumber());
                Delecfdatas.add(node);
            }
        }
        blackPresenter.Dellist(Delecfdatas, 2);
        if (mAdAdapter != null) {
            mAdAdapter.setSelectMode(false);
            mAdAdapter.notifyDataSetChanged();
        }
        JLog.i(TAG, "DoDelect.Delecfdatas.size" + Delecfdatas.size());
    }
    /**
     * Marks every row as selected and sends all numbers with operation type 5, so a successful
     * submitResult removes every row; an empty list still sends an empty node list.
     */
    public void DoAllDelect() {
        Delecfdatas.clear();
        for (int i = 0; i < datas.size(); i++) {
                datas.get(i).setIsSelect("2");
                RqPhoneNode node = new RqPhoneNode();
                node.setPhone(datas.get(i).getPhonenumber());
                Delecfdatas.add(node);
        }
        blackPresenter.Dellist(Delecfdatas, 5);
        if (mAdAdapter != null) {
            mAdAdapter.setSelectMode(false);
            mAdAdapter.notifyDataSetChanged();
        }
        JLog.i(TAG, "DoDelect.Delecfdatas.size" + Delecfdatas.size());
    }
    /**
     * Counts rows flagged "2"; for example, flags 2, 1, 2 give 2.
     */
    public int GetSelectListCount() {
        int del = 0;
        for (int j = 0; j < datas.size(); j++) {
            if (datas.get(j).getIsSelect().equals("2")) {
                del++;
            }
        }
        JLog.i(TAG, "GetSelectListCount" + del);
        return del;
    }

    public int GetListCount() {
        JLog.i(TAG, "GetListCount" + datas.size());
        return datas.size();
    }

    /**
     * Resets every selection flag to "1" and leaves select mode, dropping the pending choice.
     */
    public void DoRevert() {
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getIsSelect().equals("2")) {
                datas.get(i).setIsSelect("1");
            }
        }
        if (mAdAdapter != null) {
            mAdAdapter.setSelectMode(false);
            mAdAdapter.notifyDataSetChanged();
        }
    }
}
