package com.valvalio.ech.woxin.ui.message;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.db.dao.localdb.LocalDBController;
import com.valvalio.ech.woxin.db.dao.localdb.Message;
import com.valvalio.ech.woxin.db.dao.localdb.MessageDao;
import com.valvalio.ech.woxin.db.dao.localdb.MsgType;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.MsgDetail;
import com.valvalio.ech.woxin.model.UiMsgTypeModel;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.task.MyAsynTask;
import com.valvalio.ech.woxin.task.TaskListener;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.adapter.MsgCenterAdapterByZc;
import com.valvalio.ech.woxin.ui.parse.ActiveTypeResolver;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.urlscheme.SchemeHelper;
import com.valvalio.ech.woxin.urlscheme.SchemeListener;
import com.valvalio.ech.woxin.utils.DbLogic;
import com.valvalio.ech.woxin.utils.DialogUtil;
import com.valvalio.ech.woxin.utils.Util;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的消息
 */
public class MsgCenterActivity extends BaseActivity implements TitleWidget.TitleButtonEvents,
        AdapterView.OnItemClickListener, TaskListener, View.OnClickListener,SchemeListener {
    private static final int MSG_DELET = 101224;
    private ListView mMessageList;
    private MsgCenterAdapterByZc mCenterAdapterByZc;
    private LinearLayout mTitleToolBar;

    private int currentTabIndex;
    private RelativeLayout[] mTabs;
    private TextView mNoticeNum;
    private TextView mEventsNum;
    private TextView mServiceNum;
    protected static final int TASK_GET_DB_DATA_ID = 67107771;
    protected static final int TASK_SET_ALL_ID = 33553885;
    protected static final int TASK_SEND_REQ = 2097117;// 发送请求
    protected static final int TASK_DELETE_ID = 8388471;
    protected static final int TASK_READ_STATU_ID = 16776942;
    protected static final int TASK_REFRESH = 4194235;
    protected static final int TASK_REFRESH2 = 1048558;
    protected static final int MSG_SHOW_PROGRESS = 268431086;
    protected static final int MSG_CLOSE_DIALOG = 134215543;
    private Dialog mDialog;


    private List<UiMsgTypeModel> mListMsgType = new ArrayList<UiMsgTypeModel>();
    private UserBean bean = null;
    // 公告,服务,活动
    private List<MsgDetail> mNoticeList = new ArrayList<MsgDetail>();
    private List<MsgDetail> mActivityList = new ArrayList<MsgDetail>();
    private List<MsgDetail> mServiceList = new ArrayList<MsgDetail>();

    private List<MsgDetail> mListDetailMsg = new ArrayList<MsgDetail>();
    private String mTypeId; // 信息类型ID

    private boolean mIsSelectAll = false;// 是否全选
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            reqHttpMsgType();
        }
    };
    private int index;
    private MyCenterHandler mHandler;
    private MyHandler mHandler2;
    private RelativeLayout mEventsRl;
    private RelativeLayout mNoticeRl;
    private RelativeLayout mServiceRl;
    private LinearLayout failLayout;
    private SchemeHelper schemeHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setNeedLogin(true);
        super.onCreate(savedInstanceState);
        schemeHelper=new SchemeHelper(this);
        setContentView(R.layout.message_center_new);
        initView();
        setEvent();
        mListMsgType.clear();
        mListDetailMsg.clear();
        mCenterAdapterByZc = new MsgCenterAdapterByZc(this, mListDetailMsg);
        mMessageList.setAdapter(mCenterAdapterByZc);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        regeterReciverFilter();
        mHandler = new MyCenterHandler(Looper.getMainLooper());
        // Both handlers are bound to the main looper, so everything posted to mHandler2 (database
        // loads, select-all, delete) runs on the UI thread despite the "onbackground" method
        // names. This is also why the Toast in checkIsCanOperator can be shown directly.
        mHandler2 = new MyHandler(Looper.getMainLooper());
        // Tapping the loading layout's retry areas reissues the type request.
        mLoadingLayout.setOnClickListener(null, onClickListener, onClickListener);
        // If not yet logged in, the request waits for dealLoginResult.
        if (MainApplication.getIns().isLogin()) {
            bean = MainApplication.getIns().getMainAppUserBean();
            reqHttpMsgType();
        }
        Util.wTEvent(new HashMap<String, String>(), "我的消息","wodexiaoxi");
        initMsgCenterView();

        mMessageList.setOnItemClickListener(this);
    }

    private void initView() {
        mEventsRl = (RelativeLayout) findViewById(R.id.msg_events_rl);
        mNoticeRl = (RelativeLayout) findViewById(R.id.msg_notice_rl);
        mServiceRl = (RelativeLayout) findViewById(R.id.msg_service_rl);
        mEventsRl.setBackgroundResource(R.drawable.my_msg_left_btn_selector);
        mServiceRl.setBackgroundResource(R.drawable.my_msg_mid_sel);
        mNoticeRl.setBackgroundResource(R.drawable.my_msg_right_btn_selector);
        TextView eventTitle = (TextView) mEventsRl.findViewById(R.id.id_msg_title);
        TextView noticeTitle = (TextView) mNoticeRl.findViewById(R.id.id_msg_title);
        TextView serviceTitle = (TextView) mServiceRl.findViewById(R.id.id_msg_title);
        eventTitle.setText("活动");
        noticeTitle.setText("公告");
        serviceTitle.setText("服务");
        mEventsNum = (TextView) mEventsRl.findViewById(R.id.msg_nums);
        mNoticeNum = (TextView) mNoticeRl.findViewById(R.id.msg_nums);
        mServiceNum = (TextView) mServiceRl.findViewById(R.id.msg_nums);

        mMessageList = (ListView) findViewById(R.id.id_message_base_list);
        mLoadingLayout = (UiLoadingLayout) findViewById(R.id.msg_loadingLayout);
        // The tab order here fixes the meaning of index: 0 is events (type "2"), 1 is notice (type
        // "1"), 2 is service (type "3"). onClick relies on this order.
        this.mTabs = new RelativeLayout[3];
        this.mTabs[0] = mEventsRl;
        this.mTabs[1] = mNoticeRl;
        this.mTabs[2] = mServiceRl;
        this.mTabs[0].findViewById(R.id.id_msg_title).setSelected(true);
        this.mTabs[0].setSelected(true);
    }

    private void setEvent() {
        this.mEventsRl.setOnClickListener(this);
        this.mNoticeRl.setOnClickListener(this);
        this.mServiceRl.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void regeterReciverFilter() {
        IntentFilter int_filter = new IntentFilter("com.jsmcc.message_refresh");
        this.registerReceiver(msgReciver, int_filter);
    }

    private void unRegeterReciverFilter() {
        this.unregisterReceiver(msgReciver);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegeterReciverFilter();
    }

    private void getLocalData() {
        new BackgroundTask(this).execute();
    }

    protected class BackgroundTask extends MyAsynTask<Object, Integer, Integer> {
        public BackgroundTask(TaskListener listener) {
            super(listener);
        }

        @Override
        protected void valListener() {

        }

        @Override
        protected Object doProcess(Object... arg) {
            String mobile = null;
            // The number is looked up only when the user bean has a mobile; otherwise null is
            // passed. The value comes from the application, not the bean.
            if (null != bean && !TextUtils.isEmpty(bean.getMobile())) {
                mobile = MainApplication.getIns().getMainAppMobile();
            }
            List<UiMsgTypeModel> listMsgModel = DbLogic.getMsgCenterFromMsgDb(mobile);
            synchronized (mListMsgType) {
                // An empty database result leaves the previous type list untouched, so the UI
                // keeps its last known types.
                if (listMsgModel.size() > 0) {
                    mListMsgType.clear();
                    mListMsgType.addAll(listMsgModel);
                }
            }
            return 0;
        }

        @Override
        protected void onFinish(Object result) {
        }
    }

    @Override
    protected void dealLoginResult(UserBean userBean) {
        super.dealLoginResult(userBean);
        if (null != userBean) {
            bean = userBean;
            reqHttpMsgType();
        }
    }

    private void initMsgCenterView() {
        ((TitleWidget) findViewById(R.id.msg_center_title)).setTitleButtonEvents(this);
        ((TitleWidget) findViewById(R.id.msg_center_title))
                .setMenuBtnDrawable(R.drawable.msg_center_menu_selector);
        mTitleToolBar = (LinearLayout) findViewById(R.id.msg_center_title_bar);
        initChildToolBar(mTitleToolBar);
        ((TitleWidget) findViewById(R.id.msg_center_title)).setMenuIconVisable(View.GONE);
        failLayout = (LinearLayout) findViewById(R.id.rech_fail_layout);
    }

    @Override
    public void taskStarted() {

    }

    @Override
    public Fragment toFragment(String tabId) {
        return null;
    }

    @Override
    public void navigation(int index) {

    }

    @Override
    public void taskFailed(Object id, Throwable result) {

    }

    @Override
    public void taskCompleted(Object result) throws InterruptedException {
        // This hands the finished type load back to mHandler, so refreshUi runs on the main
        // looper.
        mHandler.sendEmptyMessage(TASK_REFRESH);
    }

    @Override
    public void doTitleBtnEvent(View view) {
        switch (view.getId()) {
            case R.id.title_btn_back:
                finish();
                break;
            case R.id.title_btn_menu:
                setMenuVisible();
                break;
            default:
                break;
        }
    }

    private void setMenuVisible() {
        // Showing the toolbar enters selection mode, and hiding it leaves that mode; the adapter
        // is redrawn either way.
        if (mTitleToolBar.getVisibility() == View.GONE) {
            mTitleToolBar.setVisibility(View.VISIBLE);
            // 显示
            setIsShowSelect(true);
        } else {
            mTitleToolBar.setVisibility(View.GONE);
            // 消失
            setIsShowSelect(false);

        }
    }

    private void setIsShowSelect(boolean isShow) {
        Adapter adapter = mCenterAdapterByZc;
        if (adapter instanceof MsgCenterAdapterByZc) {
            ((MsgCenterAdapterByZc) adapter).setIsShowFlag(isShow);
            ((MsgCenterAdapterByZc) adapter).notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 如果在编辑状态则不继续执行
        if (mTitleToolBar.getVisibility() == View.VISIBLE) {
            return;
        }
        MsgDetail msgDetail = mCenterAdapterByZc.getItem(position);
        String url = msgDetail.getJumpurl();
        // An empty title falls back to the app name as the page title.
        if (TextUtils.isEmpty(msgDetail.getTitle()))
        {
            new JudgeUrlLogic(this).jumpUrl(url,getString(R.string.app_name)," ",true);
        } else {
            new JudgeUrlLogic(this).jumpUrl(url,msgDetail.getTitle()," ",true);
        }
        Map<String,String> map=new HashMap<String,String>();
        map.put("WT.event",msgDetail.getTitle());
        Util.wTEvent(map, "我的消息","wodexiaoxi");
    }

    /****
     * 消息中心类型请求
     */
    private void reqHttpMsgType() {
        mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.LOADING);
        // The request body is a fixed JSON string that asks for the message types.
        if (HttpUtils.isNetOK()) {
            HttpRequestClient.postMyServer(
                    this,
                    "jsonParam=[{\"dynamicURI\":\"/home\",\"dynamicParameter\":{\"method\":\"queryMessagesType\"},\"dynamicDataNodeName\":\"messageType_Node\"}]",
                    new ActiveTypeResolver(mHandler));
        } else {
            // With no network, the error state is shown after a 1 s delay instead of at once,
            // right after LOADING was set.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
                }
            }, 1000);
        }
    }

    /* 刷新界面(查询完数据库后 ) */
    private void refreshUi() {
        for (UiMsgTypeModel bean : mListMsgType) {
            if (bean.getName().equals("公告")) {
                if (bean.getUnReadMsgNumByType() > 0) {
                    mNoticeNum.setVisibility(View.VISIBLE);
                    mNoticeNum.setText(String.valueOf(bean.getUnReadMsgNumByType()));
                } else {
                    mNoticeNum.setVisibility(View.GONE);
                }
            } else if (bean.getName().equals("活动")) {
                if (bean.getUnReadMsgNumByType() > 0) {
                    mEventsNum.setVisibility(View.VISIBLE);
                    mEventsNum.setText(String.valueOf(bean.getUnReadMsgNumByType()));
                } else {
                    mEventsNum.setVisibility(View.GONE);
                }
            } else if (bean.getName().equals("服务")) {
                if (bean.getUnReadMsgNumByType() > 0) {
                    mServiceNum.setVisibility(View.VISIBLE);
                    mServiceNum.setText(String.valueOf(bean.getUnReadMsgNumByType()));
                } else {
                    mServiceNum.setVisibility(View.GONE);
                }
            }
        }
        // After the badges are updated, the currently selected tab is reloaded.
        index = currentTabIndex;
        mTypeId = index == 0 ? "2" : (index == 1 ? "1" : "3");
        getLocalDB();
    }

    private class MyCenterHandler extends Handler {
        public MyCenterHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case ActiveTypeResolver.JSON_DATA: {
                    saveDataInfoDb(msg.obj);
                    break;
                }
                case ActiveTypeResolver.JSON_ERROR: {
                    // An error text is shown only when msg.obj is a String; the error state is set
                    // either way.
                    if (null != msg.obj && msg.obj instanceof String) {
                        tip((String) msg.obj);
                    }
                    mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
                    break;
                }
                case 1013: {
                    getLocalData();
                    break;
                }
                // Both codes only switch the loading layout to its error state.
                case HttpJsonResolver.NET_ERR: {
                    mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
                    break;
                }
                case HttpJsonResolver.NET_TIME_OUT: {
                    mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
                    break;
                }
                // TASK_REFRESH shows the types once the database read is done; an empty type list
                // skips refreshUi.
                case TASK_REFRESH: { // 刷新界面
                    if (mListMsgType.size() == 0) {
                        // With an empty type list, the network is asked again only after a
                        // broadcast, and the flag is cleared first. This stops a loop: an empty
                        // reply sends 1013, then getLocalData, then taskCompleted, then
                        // TASK_REFRESH. On that second pass the flag is false, so no new request
                        // is made.
                        if (isFromBroast) { // 只从广播过来的才去请求网络
                            isFromBroast = false;
                            if (HttpUtils.isNetOK()) {
                                mHandler.sendEmptyMessage(TASK_SEND_REQ);
                            }
                        }
                    } else {
                        refreshUi();
                    }
                    break;
                }
                case TASK_SEND_REQ: {
                    reqHttpMsgType();
                    break;
                }
                default:
                    break;

            }
            super.handleMessage(msg);
        }
    }

    private synchronized void saveDataInfoDb(Object result) {
        // Any object that is not a List is ignored, and the loading state is left as it was.
        if (result instanceof List<?>) {
            final List<UiMsgTypeModel> datalist = (List<UiMsgTypeModel>) result;
            mListMsgType.clear();
            mListMsgType.addAll(datalist);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // An empty reply still clears mListMsgType and sends 1013. BackgroundTask then
                    // falls back to the types stored in the database. Both branches end in 1013,
                    // so the local counts are reloaded either way.
                    if (null == datalist || datalist.isEmpty()) {
                        mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.FINISH);
                        mMessageList.setVisibility(View.GONE);
                        failLayout.setVisibility(View.GONE);
                        mHandler.sendEmptyMessage(1013);
                        return;
                    } else {
                        mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.FINISH);
                        failLayout.setVisibility(View.GONE);
                    }
                    // 刷新数据库
                    for (UiMsgTypeModel bean : datalist) {
                        // 将接口返回的类型存入数据库
                        MsgType type = bean.getMessageTypeFromUiType(bean);
                        if (null != type) {
                            MsgType msgType = DbLogic.isHaveMsgTypeByTypeId(type
                                    .getTypeId());
                            // Types are upserted by type id: rows not yet stored are inserted, and
                            // existing rows are updated.
                            if (null == msgType) {
                                LocalDBController.getDaoSession().getMsgTypeDao()
                                        .insertOrReplace(type);
                            } else {
                                LocalDBController.getDaoSession().getMsgTypeDao().update(type);
                            }
                        }
                    }
                    mHandler.sendEmptyMessage(1013);
                }
            });
        }
    }

    private final BroadcastReceiver msgReciver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The flag must be set before the reload, so that an empty result may trigger one
            // network request.
            isFromBroast = true;
            // 重新加载界面
            getLocalData();
        }
    };
    private boolean isFromBroast;

    @Override
    public void onClick(View view) {
        //处理埋点
        Map<String,String> map=new HashMap<String,String>();
        switch (view.getId()) {
            case R.id.msg_events_rl:
                index = 0;
                mTypeId = "2";
                map.put("WT.event","活动");
                ((TitleWidget) findViewById(R.id.msg_center_title)).setMenuIconVisable(View.GONE);
                break;
            case R.id.msg_notice_rl:
                index = 1;
                mTypeId = "1";
                map.put("WT.event","公告");
                ((TitleWidget) findViewById(R.id.msg_center_title)).setMenuIconVisable(View.VISIBLE);
                break;

            case R.id.msg_service_rl:
                index = 2;
                mTypeId = "3";
                map.put("WT.event","服务");
                ((TitleWidget) findViewById(R.id.msg_center_title)).setMenuIconVisable(View.VISIBLE);
                break;
            case R.id.id_msg_center_detail_img_select_all:
            case R.id.id_msg_center_detail_txt_select_all:
                // The dialog text reflects the state before the toggle; the runnable receives the
                // inverted flag.
                mDialog = DialogUtil.showLoadingDialog(this,
                        mIsSelectAll ? R.string.msg_select_all_dg : R.string.msg_un_select_all_dg);
                mHandler2.post(new SelectAllRunnable(!mIsSelectAll));
                break;

            case R.id.id_msg_center_detail_delete:
                // 删除
                delMsg();
                break;
            default:
                break;
        }
        Util.wTEvent(map, "我的消息","wodexiaoxi");
        // Select-all and delete leave index unchanged, so for those buttons this block is skipped
        // and no tab switch or reload happens.
        if (currentTabIndex != index) {
            this.mTabs[currentTabIndex].findViewById(R.id.id_msg_title).setSelected(false);
            this.mTabs[currentTabIndex].setSelected(false);
            this.mTabs[index].findViewById(R.id.id_msg_title).setSelected(true);
            this.mTabs[index].setSelected(true);
            // Switching tabs leaves selection mode, so selections do not carry over to another
            // type.
            if (mTitleToolBar.getVisibility() == View.VISIBLE) {
                mTitleToolBar.setVisibility(View.GONE);
                setIsShowSelect(false);
            }
            getLocalDB();
            if (index == 0&&mEventsNum.getVisibility() == View.VISIBLE) {
                mEventsNum.setVisibility(View.GONE);
                // The badge is hidden at once, and the unread rows for this type are marked read
                // only when the badge was showing.
                handleReadStatus();
            }else if(index == 1&&mNoticeNum.getVisibility() == View.VISIBLE){
                mNoticeNum.setVisibility(View.GONE);
                handleReadStatus();
            }else if(index == 2&&mServiceNum.getVisibility() == View.VISIBLE){
                mServiceNum.setVisibility(View.GONE);
                handleReadStatus();
            }
        }
        currentTabIndex = index;
    }

    /* 将当前类型的未读消息设为已读 */
    private void handleReadStatus() {
        String mobile = MainApplication.getIns().getMainAppMobile();
        QueryBuilder<Message> queryBuilder = LocalDBController.getDaoSession().getMessageDao()
                .queryBuilder();
        // Status 0 marks unread and 1 marks read. Messages whose Mobile is null or empty match
        // every user, alongside the current number. mTypeId must already hold the new tab's type,
        // which onClick sets before calling.
        queryBuilder.where(MessageDao.Properties.MsgType.eq(mTypeId),
                queryBuilder.or(MessageDao.Properties.Mobile.eq(mobile),
                        MessageDao.Properties.Mobile.isNull(), MessageDao.Properties.Mobile.eq("")),
                MessageDao.Properties.Status.eq(0));
        // Sorted newest first; the order does not affect the status update.
        List<Message> listMsg = queryBuilder.orderDesc(MessageDao.Properties.ReceiveTime).list();
        for (Message msg : listMsg) {
            msg.setStatus(1);
            LocalDBController.getDaoSession().getMessageDao().update(msg);
        }
    }

    /**
     * 获取本地数据库的数据
     */
    private void getLocalDB() {
        mHandler2.post(loadDbRunnable);
    }

    private final Runnable loadDbRunnable = new Runnable() {
        @Override
        public void run() {
            loadLocalMsgOnbackground2();
            mHandler2.sendEmptyMessage(TASK_REFRESH2);
        }
    };

    /* 分类加载数据库数据 */
    private void loadLocalMsgOnbackground2() {
        // mListDetailMsg is the list given to the adapter in onCreate. It is refilled from a
        // per-type cache, and the database is queried only when that cache is empty. A non-empty
        // cache is reused as is until a delete clears it.
        mListDetailMsg.clear();
        synchronized (mListDetailMsg) {
            if (MainApplication.getIns().isLogin()) {
                if ("1".equals(mTypeId)) {
                    if (mNoticeList.size() > 0) {
                        mListDetailMsg.addAll(mNoticeList);
                    } else {
                        queryMsgFromDb(mNoticeList);
                        mListDetailMsg.addAll(mNoticeList);
                    }
                } else if ("2".equals(mTypeId)) {
                    if (mActivityList.size() > 0) {
                        mListDetailMsg.addAll(mActivityList);
                    } else {
                        queryMsgFromDb(mActivityList);
                        mListDetailMsg.addAll(mActivityList);
                    }
                } else if ("3".equals(mTypeId)) {
                    if (mServiceList.size() > 0) {
                        mListDetailMsg.addAll(mServiceList);
                    } else {
                        queryMsgFromDb(mServiceList);
                        mListDetailMsg.addAll(mServiceList);
                    }
                }
            }
        }
    }

    /* 加载数据库数据 */
    private void loadLocalMsgOnbackground() {
        mListDetailMsg.clear();
        synchronized (mListDetailMsg) {
            if (MainApplication.getIns().isLogin()) {
                String mobile = MainApplication.getIns().getMainAppMobile();
                List<Message> listMsg;
                QueryBuilder<Message> queryBuilder = LocalDBController.getDaoSession()
                        .getMessageDao().queryBuilder();
                queryBuilder.where(MessageDao.Properties.MsgType.eq(mTypeId),
                        queryBuilder.or(MessageDao.Properties.Mobile.eq(mobile),
                                MessageDao.Properties.Mobile.isNull(), MessageDao.Properties.Mobile.eq("")));
                // Same filter as queryMsgFromDb, but it writes into the shown list instead of a
                // cache.
                listMsg = queryBuilder.orderDesc(MessageDao.Properties.ReceiveTime).list();
                MsgDetail detail;
                for (Message msg : listMsg) {
                    detail = new MsgDetail().getMsgByMessage2(msg);
                    mListDetailMsg.add(detail);
                }
            }
        }
    }

    private void queryMsgFromDb(List<MsgDetail> list) {
        list.clear();
        String mobile = MainApplication.getIns().getMainAppMobile();
        List<Message> listMsg;
        QueryBuilder<Message> queryBuilder = LocalDBController.getDaoSession().getMessageDao()
                .queryBuilder();
        queryBuilder.where(MessageDao.Properties.MsgType.eq(mTypeId),
                queryBuilder.or(MessageDao.Properties.Mobile.eq(mobile),
                        MessageDao.Properties.Mobile.isNull(), MessageDao.Properties.Mobile.eq("")));
        // Newest messages come first, which matches the list order.
        listMsg = queryBuilder.orderDesc(MessageDao.Properties.ReceiveTime).list();
        MsgDetail detail;
        for (Message msg: listMsg) {
            detail = new MsgDetail().getMsgByMessage2(msg);
            list.add(detail);
        }
    }


    private class MyHandler extends Handler {

        public MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case TASK_REFRESH2:
                    refreshView();
                    break;
                // Runs after the delete and reload, so the toast, dialog close and redraw see the
                // new list.
                case MSG_DELET:
                    MainApplication.getIns().showToast("删除成功！");
                    closeLoadingDialog();
                    mHandler2.sendEmptyMessage(TASK_REFRESH2);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    private void refreshView() {
        // Closes any select-all or delete dialog; unlike closeLoadingDialog, it does not null
        // mDialog.
        if (null != mDialog && mDialog.isShowing()) {
            DialogUtil.dismiss(mDialog);
        }
        //是否全选
        boolean allSelect = mIsSelectAll;
        // With an empty list, the fail layout replaces the list and the toolbar text is greyed.
        // The select-all icon is also shown unselected.
        if (mListDetailMsg.size() == 0) {
            mMessageList.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
            mAllImg.setEnabled(!allSelect);
            mAllTxt.setEnabled(!allSelect);
            mDel.setEnabled(!allSelect);
            int colorId = getResources().getColor(R.color.activity_bg_color);
            mAllTxt.setTextColor(colorId);
            mDel.setTextColor(colorId);
            showIsAllSelectStatus(false);
        } else {
            mMessageList.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.GONE);
            int allTxtColor = getResources().getColor(R.color.dialog_title_color);
            int delTxtColor = getResources().getColor(R.color.msg_del_color);
            mAllImg.setBackgroundColor(getResources().getColor(R.color.transparent));
            mAllTxt.setTextColor(allTxtColor);
            mDel.setTextColor(delTxtColor);
            showIsAllSelectStatus(allSelect);
        }

        mCenterAdapterByZc.notifyDataSetChanged();
    }

    @Override
    public void jump(Intent intent) {
        startActivity(intent);
    }

    @Override
    public Context getCurrentContext() {
        return this;
    }

    private class SelectAllRunnable implements Runnable {
        private boolean isSelectAll = false;

        public SelectAllRunnable(boolean isSelectAll) {
            super();
            this.isSelectAll = isSelectAll;
        }

        @Override
        public void run() {
            List<MsgDetail> listMsg = mCenterAdapterByZc.getMsgDetailMsg();
            for (MsgDetail detail : listMsg) {
                // This marks every row shown by the adapter; the flag is stored only after all
                // rows are updated.
                detail.setmMsgIsSelect(isSelectAll);
            }
            mIsSelectAll = isSelectAll;
            mHandler2.sendEmptyMessage(TASK_REFRESH2);
        }
    }

    private ImageView mAllImg;
    private TextView mAllTxt;
    private TextView mDel;

    private void initChildToolBar(LinearLayout linearLayout) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // The toolbar layout is inflated fresh, and the old children are removed first, so the
        // buttons are bound only once.
        View toolView = inflater.inflate(R.layout.msg_center_detail_bar_new, null);
        linearLayout.removeAllViews();
        linearLayout.addView(toolView);
        linearLayout.requestLayout();
        mAllImg = (ImageView) toolView.findViewById(R.id.id_msg_center_detail_img_select_all);
        mAllImg.setOnClickListener(this);
        mAllTxt = (TextView) toolView.findViewById(R.id.id_msg_center_detail_txt_select_all);
        mAllTxt.setOnClickListener(this);
        mDel = (TextView) toolView.findViewById(R.id.id_msg_center_detail_delete);
        mDel.setOnClickListener(this);
    }

    private void delMsg() {
        mDialog = DialogUtil.showLoadingDialog(this, R.string.msg_del_dg);
        mHandler2.post(delRunnable);
    }

    private final Runnable delRunnable = new Runnable() {

        @Override
        public void run() {
            // With nothing selected, a toast is shown and the view is only redrawn, which also
            // dismisses the dialog.
            if (checkIsCanOperator()) {
                delMsgDataFromDb();
                // This refills mListDetailMsg straight from the database, bypassing the cache, so
                // the rows just deleted disappear from the current tab.
                loadLocalMsgOnbackground();
                // Only the notice and service tabs show the menu icon, so only their caches can
                // hold deleted rows. Clearing them makes the next tab switch query the database
                // again.
                if("1".equals(mTypeId)){
                    mNoticeList.clear();
                }else if("3".equals(mTypeId)){
                    mServiceList.clear();
                }
                // An empty list counts as fully selected, so deleting every row leaves
                // mIsSelectAll true.
                mIsSelectAll = isHaveSelectAll();
                mHandler2.sendEmptyMessage(MSG_DELET);
            } else {
                mHandler2.sendEmptyMessage(TASK_REFRESH2);
            }
        }
    };

    /**
     * 检查是否有选择消息
     */
    private boolean checkIsCanOperator() {
        if (isHaveSelect()) {
            return true;
        } else {
            Toast.makeText(this, "必须先选择一条数据", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /* 从数据库中删除消息 */
    private void delMsgDataFromDb() {
        // Each selected row is turned back into its Message and deleted from the database.
        // Unselected rows stay untouched.
        List<MsgDetail> listMsg = mCenterAdapterByZc.getMsgDetailMsg();
        synchronized (listMsg) {
            for (MsgDetail detail : listMsg) {
                if (detail.getMsgIsSelect()) {
                    LocalDBController.getDaoSession().getMessageDao()
                            .delete(detail.getMsg(detail));
                }
            }
        }
    }

    private boolean isHaveSelectAll() {
        // Stays true when the list is null or empty; the loop only ever turns it false.
        boolean isHaveSelectedAll = true;
        List<MsgDetail> listMsg = mCenterAdapterByZc.getMsgDetailMsg();
        if (listMsg != null && listMsg.size() > 0) {
            for (MsgDetail detail : listMsg) {
                if (!detail.getMsgIsSelect()) {
                    isHaveSelectedAll = false;
                    break;
                }
            }
        }
        return isHaveSelectedAll;
    }

    /**
     * 检查是否有执行选择操作
     */
    private boolean isHaveSelect() {
        // False for an empty list, so delete is refused when nothing is shown.
        boolean isHaveSelected = false;
        List<MsgDetail> listMsg = mCenterAdapterByZc.getMsgDetailMsg();
        for (MsgDetail detail : listMsg) {
            if (detail.getMsgIsSelect()) {
                isHaveSelected = true;
                break;
            }
        }
        return isHaveSelected;
    }

    protected void closeLoadingDialog() {
        // Nulls mDialog after dismissal, so a later refreshView finds nothing to dismiss.
        if (mDialog != null && mDialog.isShowing()) {
            DialogUtil.dismiss(mDialog);
            mDialog = null;
        }
    }

    /** 显示是否显示全选状态 */
    private void showIsAllSelectStatus(boolean isAllSelect) {
        // The icon shows the pressed drawable only when every row is selected.
        ImageView imageView = (ImageView) findViewById(R.id.id_msg_center_detail_img_select_all);
        if (!isAllSelect) {
            imageView.setImageDrawable(getResources().getDrawable(
                    R.drawable.msg_center_all_select_normal));
        } else {
            imageView.setImageDrawable(getResources().getDrawable(
                    R.drawable.msg_center_all_select_press));
        }
    }
}
