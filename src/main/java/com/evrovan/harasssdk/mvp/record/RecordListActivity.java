/*
 * Shows the device call log as a selectable list and hands the chosen numbers back to the
 * add-to-whitelist or add-to-blacklist screen that opened it. The presenter's InitRecord pushes
 * call entries into refreshData, which keeps those that have a number and binds them to a
 * CallListAdapter. Taps on rows and on the select-all button flip each entry's isSelect between
 * "1" and "2" and refresh the count label. On the finish button, the Comfrom extra picks
 * DoAddWhite or DoAddBlack to turn the selected entries into RqPhoneNode items, which are posted
 * as a Message to the matching ShortCut handler.
 */
package com.evrovan.harasssdk.mvp.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.utils.Utils;
import com.blankj.utilcode.utils.h;
import com.evrovan.harasssdk.R;
import com.evrovan.harasssdk.adapter.CallListAdapter;
import com.evrovan.harasssdk.base.MBaseActivity;
import com.evrovan.harasssdk.base.MvpPresenter;
import com.evrovan.harasssdk.bean.CallInfo;
import com.evrovan.harasssdk.bean.RqPhoneNode;
import com.evrovan.harasssdk.ui.MProgressDialog;
import com.evrovan.harasssdk.ui.RvLinearLayoutManager;
import com.evrovan.harasssdk.util.JlogUtils;
import com.evrovan.harasssdk.util.ShortCut;
import com.evrovan.jlog.JLog;

import java.util.ArrayList;
import java.util.List;
import com.evrovan.harasssdk.mvp.add.AddWhiteActivity;
import com.evrovan.harasssdk.mvp.add.AddBlackActivity;

public class RecordListActivity extends MBaseActivity implements RecordListContact.View {

    private final String TAG = RecordListActivity.class.getSimpleName();
    private RecordListPresenter mRecordListPresenter;
    private RecyclerView listView;
    private CallListAdapter mAdAdapter;

    String msg = "";
    private TextView selectallBtn, record_selectcount_tv, finishBtn;
    private RelativeLayout hasActivityRl;
    private LinearLayout noActivityLl;

    /**
     * 从本地获取datas
     */
    private List<CallInfo> datas = new ArrayList<>();
    /**
     * 待添加到白名单或黑名单的号码
     */
    private List<RqPhoneNode> Adddatas = new ArrayList<>();
    /**
     * Set when the loaded list counts as complete; nothing here sets it back to false, so once
     * true it stays true for the life of this screen.
     */
    private boolean isEnd;

    /**
     * 来源Activity，用于判断是AddWhite还是AddBlack
     */
    private String Comfrom = "";

    /**
     * Initialises the Utils helper with the application context and the JLog logger before
     * starting this screen, so both are ready by onCreate; a null bundle starts it with no extras,
     * which leaves Comfrom null.
     */
    public static void toMyThisActivity(Context mContext, Bundle mBundle) {
        Utils.init(mContext.getApplicationContext());
        JlogUtils.initJlog();

        Intent mIntent = new Intent(mContext, RecordListActivity.class);
        if (mBundle != null)
            mIntent.putExtras(mBundle);
        mContext.startActivity(mIntent);
    }

    /**
     * 传递
     */
    public static void toThisActivity(Context mContext, Bundle mBundle) {
        toMyThisActivity(mContext, mBundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JLog.d(TAG, "- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - " + TAG + " onCreate");
        // Null when the caller passed no Comfrom extra; onClick then matches neither branch, and
        // the finish button has no effect.
        Comfrom = getIntent().getStringExtra("Comfrom");
        // Relies on createPresenter having already assigned mRecordListPresenter; the loaded
        // entries come back through refreshData.
        mRecordListPresenter.InitRecord();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JLog.d(TAG, "- - - - - - - - - - - - - - - - - - - -" + TAG + " onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        JLog.d(TAG, "- - - - - - - - - - - - - - - - - - - -" + TAG + " onPause");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recordlist;
    }

    @Override
    protected void initView() {
        selectallBtn = (TextView) findViewById(R.id.record_selectall_btn);
        record_selectcount_tv = (TextView) findViewById(R.id.record_selectcount_tv);
        finishBtn = (TextView) findViewById(R.id.record_finish_btn);
        listView = (RecyclerView) findViewById(R.id.record_list);
        noActivityLl = (LinearLayout) findViewById(R.id.no_activity_ll);
        hasActivityRl = (RelativeLayout) findViewById(R.id.has_activity_rl);
        listView = (RecyclerView) findViewById(R.id.record_list);
        // A RecyclerView needs a layout manager before the adapter built in setAdapter can lay out
        // any rows.
        listView.setLayoutManager(new RvLinearLayoutManager(this));
        // Both buttons route to this activity's onClick, which dispatches on the view id.
        selectallBtn.setOnClickListener(this);
        finishBtn.setOnClickListener(this);
    }

    @Override
    protected MvpPresenter createPresenter() {
        mRecordListPresenter = new RecordListPresenter(this);
        return mRecordListPresenter;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.left_back_icon) {
            finish();
        } else if (id == R.id.record_selectall_btn) {
            DoALLSelect();
        } else if (id == R.id.record_finish_btn) {
            // With nothing selected, a non-empty list shows a prompt and an empty list closes the
            // screen. Otherwise the selection is posted as the add message, and the screen finishes
            // only when whiteAddHandler is set.
            if (Comfrom != null && Comfrom.equals("AddWhiteActivity")) {
                // Rebuilds Adddatas from the current selection before its size is tested below.
                DoAddWhite();
                if (Adddatas.size() == 0) {
                    if (datas.size() != 0) {
                        h.a(R.string.add_noselect_number);
                    } else {
                        finish();
                    }
                } else {
                    if (ShortCut.whiteAddHandler != null) {
                        Message mMessage = new Message();
                        mMessage.what = AddWhiteActivity.ADDWhiteContact;
                        // The message carries the Adddatas list itself, not a copy, so the handler
                        // receives the same list object this screen built.
                        mMessage.obj = Adddatas;
                        ShortCut.whiteAddHandler.sendMessage(mMessage);
                        JLog.i(TAG, "sendEmptyMessage----" + "AddWhiteActivity.ADDWhiteContact" + ShortCut.getUser(this).toString());
                        finish();
                    }
                }

            } else if (Comfrom != null && Comfrom.equals("AddBlackActivity")) {
                // Collects the selected entries with phonetype fixed to "1" instead of the entry
                // name that the whitelist path uses.
                DoAddBlack();

                if (datas.size() != 0 && (Adddatas.size() == 0)) {
                    if (datas.size() != 0) {
                        h.a(R.string.add_noselect_number);
                    } else {
                        finish();
                    }
                } else {
                    if (ShortCut.blackAddHandler != null) {
                        Message mMessage = new Message();
                        mMessage.what = AddBlackActivity.ADDBlackContact;
                        mMessage.obj = Adddatas;
                        ShortCut.blackAddHandler.sendMessage(mMessage);
                        JLog.i(TAG, "sendEmptyMessage----" + "AddBlackActivity.ADDBlackContact" + ShortCut.getUser(this).toString());
                        finish();
                    }
                }
            }
        }
    }

    @Override
    public void refreshData(List<CallInfo> CallInfo) {
        // Cleared first so that a repeated load replaces the rows the adapter shows rather than
        // appending to them.
        datas.clear();
        // A null list shows the empty-state layout and hides select-all, the same outcome as a
        // list with no usable numbers.
        if (CallInfo == null) {
            JLog.i(TAG, "CallInfo ==null");
            selectallBtn.setVisibility(View.INVISIBLE);
            noActivityLl.setVisibility(View.VISIBLE);
            hasActivityRl.setVisibility(View.GONE);
            return;
        } else {
            JLog.i(TAG, "CallInfo size :" + CallInfo.size());
            for (int i = 0; i < CallInfo.size(); i++) {
                // Entries whose number is null or empty are dropped; for example, 5 records with 1
                // blank number leave 4 rows.
                if (!TextUtils.isEmpty(CallInfo.get(i).getNumber())) {
                    datas.add(CallInfo.get(i));
                }
            }
            if (datas.size() == 0) {
                selectallBtn.setVisibility(View.INVISIBLE);
                noActivityLl.setVisibility(View.VISIBLE);
                hasActivityRl.setVisibility(View.GONE);
            } else {
                selectallBtn.setVisibility(View.VISIBLE);
                noActivityLl.setVisibility(View.GONE);
                hasActivityRl.setVisibility(View.VISIBLE);
                setAdapter(datas);
            }
        }
    }


    private void setAdapter(List<CallInfo> datas) {
        // A new adapter is built on each refresh over the same datas list, so setIsSelect changes
        // made on datas show up after notifyDataSetChanged.
        mAdAdapter = new CallListAdapter(this, datas, false, false);
        mAdAdapter.setLoadMoreLayout(R.layout.load_loading_layout);
        mAdAdapter.setHeaderLayout(R.layout.load_failed_layout);
        mAdAdapter.setEmptyLayout(R.layout.load_end_layout);

        // Fewer than 2000 rows marks the list as complete: 350 rows, for example, sets isEnd and
        // calls clearContainer, while 2000 or more leaves isEnd as it was; refreshData only calls
        // this method with at least one row.
        if (datas.size() < 2000 || datas.size() == 0) {
            isEnd = true;
            mAdAdapter.clearContainer();
        }

        mAdAdapter.setOnLoadMoreListener(new CallListAdapter.CallLoadMoreListener() {
            @Override
            public void onLoadMore(boolean isReload) {
                // Once isEnd is set, reaching the end of the list shows the end-of-list layout
                // instead of loading more.
                if (isEnd) {
                    mAdAdapter.setEmptyLayout(R.layout.load_end_layout);
                    mAdAdapter.showEmptyView();
                }
            }
        });

        mAdAdapter.setOnItemClickListener(new CallListAdapter.CallItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Taps change the selection only while the adapter reports that its selection dots
                // are shown.
                if (mAdAdapter.isShowDot()) {
                    // Toggles the tapped entry between "2" (selected) and "1", indexing datas by
                    // the adapter position.
                    if (RecordListActivity.this.datas.get(position).getIsSelect().equals("2")) {
                        RecordListActivity.this.datas.get(position).setIsSelect("1");            //1：没选中
                    } else {
                        RecordListActivity.this.datas.get(position).setIsSelect("2");            //2：选中
                    }
                    mAdAdapter.notifyDataSetChanged();
                    // DoALLSelect reads this label to decide whether to select or clear
                    // everything, so the label is reset after every tap.
                    if (mAdAdapter.isNoneChecked()) {
                        selectallBtn.setText("取消全选");
                    } else {
                        selectallBtn.setText("全选");
                    }
                    // The count label shows, for example, （3个） for three selected entries and is
                    // blanked at zero.
                    int SelectNum = mAdAdapter.getSelectedCount();
                    if (SelectNum > 0) {
                        record_selectcount_tv.setText("（" + SelectNum + "个）");
                    } else {
                        record_selectcount_tv.setText("");
                    }
                }
            }

        });

        mAdAdapter.setSelectListener(new CallListAdapter.CallSelectListener() {
            public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
            }
        });
        listView.setAdapter(mAdAdapter);
    }

    @Override
    protected void setupAppBar() {
        super.setupAppBar();
        mAppBarTitle.setText("通话记录");
        mAppbarLeftBackIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading(boolean show) {
        if (show)
            MProgressDialog.show(this, null);
        else
            MProgressDialog.cancle();
    }

    /**
     * 全选按钮点击
     */
    public void DoALLSelect() {
        // The button's current text decides the action: "取消全选" clears every entry to "1", any
        // other text marks every entry "2", and the label then flips to the other text.
        if (selectallBtn.getText().equals("取消全选")) {
            for (int i = 0; i < datas.size(); i++) {
                datas.get(i).setIsSelect("1");                        //1：没选中
            }
            selectallBtn.setText("全选");
        } else {
            for (int i = 0; i < datas.size(); i++) {
                datas.get(i).setIsSelect("2");                    //2：选中
            }
            selectallBtn.setText("取消全选");
        }
        // Null until refreshData has bound a non-empty list; until then only datas and the button
        // label change.
        if (mAdAdapter != null) {
            mAdAdapter.notifyDataSetChanged();
            int SelectNum = mAdAdapter.getSelectedCount();
            if (SelectNum > 0) {
                record_selectcount_tv.setText("（" + SelectNum + "个）");
            } else {
                record_selectcount_tv.setText("");
            }
        }
    }

    /**
     * 整理添加白名单列表
     */
    public void DoAddWhite() {
        // Cleared first so that pressing finish again rebuilds the list instead of adding
        // duplicates.
        Adddatas.clear();
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getIsSelect().equals("2")) {
                RqPhoneNode mRqPhoneNode = new RqPhoneNode();
                // Stores the number as returned by ShortCut.selectOnlyNumber and uses the entry's
                // name as phonetype; opsource is fixed to "1" on both the white and black paths.
                mRqPhoneNode.setPhone(ShortCut.selectOnlyNumber(datas.get(i).getNumber()));
                mRqPhoneNode.setPhonetype(datas.get(i).getName());
                mRqPhoneNode.setOpsource("1");
                Adddatas.add(mRqPhoneNode);
            }
        }
        JLog.i(TAG, "DoAddWhite.size" + Adddatas.size());
    }

    /**
     * 整理添加黑名单
     */
    public void DoAddBlack() {
        Adddatas.clear();
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getIsSelect().equals("2")) {
                RqPhoneNode mRqPhoneNode = new RqPhoneNode();
                mRqPhoneNode.setPhone(ShortCut.selectOnlyNumber(datas.get(i).getNumber()));
                mRqPhoneNode.setPhonetype("1");
                mRqPhoneNode.setOpsource("1");
                Adddatas.add(mRqPhoneNode);
            }
        }
        JLog.i(TAG, "DoAddBlack.size" + Adddatas.size());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JLog.d(TAG, "- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - " + TAG + " onDestroy");
    }
}
