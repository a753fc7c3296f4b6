/*
 * Shared base for the message-center tabs: it inflates a list with a loading indicator, an
 * empty/failure panel and an edit bar, and each subclass supplies its own adapter type. Data comes
 * in through upDateList, which only stores it and marks a refresh. loadViewData then hands it to
 * loadAdpater, which builds the adapter through initApdater on first use and calls setData after
 * that. In edit mode the bottom bar drives select-all, cancel and delete; deletions go with the
 * tab's flag to the host MsgCenterActivityNew, and clicks that complete are logged through
 * Util.wTEvent.
 */
package com.valvalio.ech.woxin.ui.message.tabviewgroup;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.localdb.Message;
import com.valvalio.ech.woxin.ui.adapter.MsgCenterBaseAdapter;
import com.valvalio.ech.woxin.ui.message.MsgCenterActivityNew;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.utils.Util;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * T is the concrete adapter; it stays null until the first loadAdpater call, so the other methods
 * that use it check for null first.
 */
public abstract class MsgTabBaseLayout<T extends MsgCenterBaseAdapter> extends LinearLayout{

    protected int                   loadstate;
    /**
     * Tab type code, one of the three constants below when a subclass sets it in its two-argument
     * constructor; otherwise 0.
     */
    protected int                   flag;
    public static final int         MSG_CENTER_NOTICE_TYPE  = 1;    // 公告
    public static final int         MSG_CENTER_ACT_TYPE     = 2;    // 活动
    public static final int         MSG_CENTER_MSG_TYPE     = 3;    // 消息

    protected ListView              mListView;
    protected List<Message>         mDataList;
    protected MsgCenterActivityNew 	mActivity;
    protected LinearLayout          mAllSelectLy;
    protected LinearLayout          mCancelLy;
    protected LinearLayout          mDeleteLy;
    protected UiLoadingLayout       mUiLoadingLayout;
    protected T                     adapter;
    private RelativeLayout          mTabContent;
    /**
     * Mirrors the select-all radio button; both the click handler and the adapter's all-select
     * callback update it.
     */
    private boolean                 isAllCheck;
    protected LinearLayout          mBottomBar;
    protected RadioButton           mAllSelectRbtn;
    public boolean                  netWorkDataSuccess;
    protected LinearLayout          mFailLayout;
    protected boolean               isNetwork               = true;
    /**
     * Set by upDateList and cleared by loadViewData once the stored list has been pushed to the
     * adapter.
     */
    protected boolean               needRefresh;
    private boolean                 noData;

    public MsgTabBaseLayout(Context context) {
        super(context);
    }

    public MsgTabBaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast requires the hosting Context to be MsgCenterActivityNew; any other context
        // throws ClassCastException here.
        mActivity = (MsgCenterActivityNew) context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated children become children of this view and
        // initView's findViewById calls can find them.
        inflater.inflate(R.layout.msgcenter_tabcontent_layout, this, true);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public MsgTabBaseLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MsgTabBaseLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public int getFlag() {
        return flag;
    }
    
    public boolean isNoData() {
		return noData;
	}
    
    public boolean isNetWorkDataSuccess() {
        return netWorkDataSuccess;
    }

    public void setNetWorkDataSuccess(boolean netWorkDataSuccess) {
        this.netWorkDataSuccess = netWorkDataSuccess;
    }

    /**
     * Case 2 leaves noData and panel visibility as they were; values outside 0 to 3 change
     * nothing.
     */
    public void loadingView(int state) {
        switch (state) {
            case 0:// 加载中
                mUiLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.LOADING);
                break;
            case 1:// 加载完成
                mUiLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.FINISH);
                isNoDate(false);
                break;
            case 2:// 仅结束加载，不改变内容显示
                mUiLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.FINISH);
                break;
            case 3:// 加载成功，无数据
                mUiLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.FINISH);
                isNoDate(true);
                break;
            default:
                break;
        }
    }

    /**
     * Both panels are toggled together, so exactly one of tab content and fail layout is visible.
     */
    public void isNoDate(boolean isNoData) {
    	this.noData = isNoData;
        if (!isNoData) {
            mTabContent.setVisibility(View.VISIBLE);
            mFailLayout.setVisibility(View.GONE);
        } else {
            mTabContent.setVisibility(View.GONE);
            mFailLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        mListView = (ListView)findViewById(R.id.id_message_base_list);
        mFailLayout = (LinearLayout)findViewById(R.id.rech_fail_layout);
        mBottomBar = (LinearLayout)findViewById(R.id.bottom_edit_ly);
        mAllSelectLy = (LinearLayout)findViewById(R.id.all_select_ly);
        mCancelLy = (LinearLayout)findViewById(R.id.all_cancel_ly);
        mDeleteLy = (LinearLayout)findViewById(R.id.all_delete_ly);
        mAllSelectRbtn = (RadioButton)findViewById(R.id.all_select_rbt);
        // Select-all listens on the radio button itself, while cancel and delete listen on their
        // containing layouts; the ids in editClickListener's switch match these.
        mCancelLy.setOnClickListener(editClickListener);
        mAllSelectRbtn.setOnClickListener(editClickListener);
        mDeleteLy.setOnClickListener(editClickListener);
        mUiLoadingLayout = (UiLoadingLayout)findViewById(R.id.msg_loadingLayout);
        mTabContent = (RelativeLayout)findViewById(R.id.tab_content);
    }

    public void loadViewData() {
        // With no upDateList since the last load, this call does nothing.
        if (needRefresh) {
            loadAdpater(mDataList);
            needRefresh = false;
        }
    }

    /**
     * Field initializers run after super() returns and before the constructor body, so this
     * listener already exists when initView registers it.
     */
    OnClickListener editClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Holds a single WT.event entry naming the action, sent with the page names at the
            // end.
            Map<String, String> wtMap = new HashMap<String, String>();
            switch (v.getId()) {
                case R.id.all_cancel_ly:// 取消
                    isShowEditBar(false);
                    mActivity.getmEditTx().setText("编辑");
                    wtMap.put("WT.event", "取消");
                    break;
                case R.id.all_select_rbt:// 全选
                    // The state is toggled from isAllCheck rather than read from the button,
                    // because clicking a RadioButton only ever checks it; the stored flag lets a
                    // second click uncheck it.
                    if (isAllCheck) {
                        isAllCheck = false;
                        mAllSelectRbtn.setChecked(false);
                    } else {
                        isAllCheck = true;
                        mAllSelectRbtn.setChecked(true);
                    }
                    if (mAllSelectRbtn.isChecked()) {
                        if (adapter != null) {
                            adapter.selectAll();
                        }
                    } else {
                        if (adapter != null) {
                            adapter.clearSelectAll();
                        }
                    }
                    wtMap.put("WT.event", "全选");
                    break;
                case R.id.all_delete_ly:// 删除
                    if (adapter != null) {
                        // An empty selection shows a toast and returns early, so no analytics
                        // event is sent for it.
                        if (adapter.getDeleteList().size() == 0) {
                            Toast.makeText(mActivity, "请先选中信息", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The flag tells the activity which tab the selected messages came from;
                        // the adapter's selection is cleared only after the list has been handed
                        // over.
                        mActivity.upDate(flag, adapter.getDeleteList());
                        adapter.clearSelect();
                    }
                    wtMap.put("WT.event", "删除");
                    break;
                default:
                    break;
            }
            Util.wTEvent(wtMap, "我的消息", "wodexiaoxi");
        }
    };

    public void isShowEditBar(boolean isshow) {
        if (adapter != null) {
            adapter.setEdit(isshow);
        }
        // The bar's visibility changes even when no adapter exists yet.
        if (isshow) {
            mBottomBar.setVisibility(View.VISIBLE);
        } else {
            mBottomBar.setVisibility(View.GONE);
        }
    }

    public void loadAdpater(List<Message> dataList) {
        // First call: the subclass builds the adapter, which is then attached to the list view and
        // given the all-select callback.
        if (adapter == null) {
            initApdater(dataList);
            mListView.setAdapter(adapter);
            // Keeps isAllCheck and the radio button in step whenever the adapter reports that all
            // rows, or not all rows, are selected.
            adapter.setOnAllSelectListener(new MsgCenterBaseAdapter.OnAllSelectListener() {

                @Override
                public void allSelect(boolean allselect) {
                    isAllCheck = allselect;
                    mAllSelectRbtn.setChecked(allselect);
                }
            });
        } else {
            // Later calls reuse the existing adapter and only replace its data.
            adapter.setData(dataList);
        }
    }

    /**
     * Implementations must assign adapter; loadAdpater uses it right after this call returns.
     */
    protected abstract void initApdater(List<Message> dataList);

    public boolean isNetwork() {
        return isNetwork;
    }

    public void setNetwork(boolean mIsNetwork) {
        this.isNetwork = mIsNetwork;
    }

    /**
     * Only stores the list; nothing changes on screen until loadViewData runs.
     */
    public void upDateList(List<Message> datas) {
        this.mDataList = datas;
        needRefresh = true;
    }

    public List<Message> getDeleteList() {
        return adapter != null ? adapter.getDeleteList() : null;
    }
    public List<Message> getUnReadList() {
        return adapter != null ? adapter.getUnReadList() : null;
    }

    /**
     * Filters in place through the iterator, so the caller's list is changed and returned, and it
     * must support remove; null input returns null.
     */
    public List<Message> removeOverOneMonth(List<Message> messages) {
        if (messages == null) {
            return null;
        }
        Iterator<Message> it = messages.iterator();
        while (it.hasNext()) {
            Message message = it.next();
            if (isOverOneMonth(message)) {
                it.remove();
            }
        }
        return messages;
    }

    /**
     * An empty read time is never counted as old, so such messages are kept.
     */
    private boolean isOverOneMonth(Message message) {
        if (TextUtils.isEmpty(message.getReadTime())) {
            return false;
        }
        Calendar c = Calendar.getInstance();
        // The first eight characters of readTime are read as year (4 digits), month (2) and day
        // (2); the month is reduced by one because Calendar months are zero-based. Hour, minute
        // and second keep the current values from getInstance.
        c.set(Integer.parseInt(message.getReadTime().substring(0, 4)),
                Integer.parseInt(message.getReadTime().substring(4, 6)) - 1,
                Integer.parseInt(message.getReadTime().substring(6, 8)));
        // Calendar.add clamps the day to the length of the target month, so a read on the 31st
        // expires on the last day of the following month.
        c.add(Calendar.MONTH, 1);

        Calendar currentCalendar = Calendar.getInstance();
        Date currentTime = currentCalendar.getTime();
        // True once the current time is later than the read date plus one month, which makes
        // removeOverOneMonth drop the message.
        return currentTime.after(c.getTime());
    }
}
