/*
 * Shows the phone's contacts in a list with an A–Z letter index and a search box, and can switch
 * to a group view chosen by the group id string in the static mCurrentGroupID. onResume either
 * reruns a search through SearchThreadsTask, when the search box holds text, or reloads all
 * contacts through ContactAsyncTask, which then calls initAdapter to query the chosen group in the
 * background and bind a ContactAdapter on the main thread. Text changes, the back key and click
 * listeners move the screen between normal and search mode through BackNormal and setParams. A
 * broadcast receiver and handler200 show batch grouping progress in a panel and an ongoing
 * notification, using the public static counters mBatchCount and mBatchCountSize. The public
 * static fields mContain, mCurAll and mAzCharList are overwritten by whichever background load
 * runs last.
 */
package com.cmic.numberportable.fragment;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cmic.numberportable.R;
import com.cmic.numberportable.activity.CallDetailActivity;
import com.cmic.numberportable.adapter.ContactAdapter;
import com.cmic.numberportable.bean.SelectContact;
import com.cmic.numberportable.bean.ViceNumberInfo;
import com.cmic.numberportable.bean.event.TagEvent;
import com.cmic.numberportable.dialog.DialogGuide;
import com.cmic.numberportable.log.Log;
import com.cmic.numberportable.observer.ContactObserver;
import com.cmic.numberportable.provider.ContactGroupProvider;
import com.cmic.numberportable.provider.ContactInfoProvider;
import com.cmic.numberportable.provider.ViceNumberProvider;
import com.cmic.numberportable.resolver.FuHaoDBContentResolver;
import com.cmic.numberportable.sdk.HdhMainActivity;
import com.cmic.numberportable.sdk.HdhSDK;
import com.cmic.numberportable.ui.component.A_ZIndex;
import com.cmic.numberportable.ui.component.BottomTabBar;
import com.cmic.numberportable.ui.component.TitleBar;
import com.cmic.numberportable.utils.BuriedPoint;
import com.cmic.numberportable.utils.ContactUtil;
import com.cmic.numberportable.utils.GlobalData;
import com.cmic.numberportable.utils.SettingUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;


/**
 * The type Main contacts fragment.
 */
@SuppressLint("InflateParams")
public class MainContactsFragment extends BaseFragment{
    private final static String TAG = "MainContactsFragment";

    /**
     * Current group id
     */
    public static String mCurrentGroupID = "-2";

    /**
     * Its visibility also marks the mode: visible means normal mode, and gone means the search
     * mode entered through focusChangeListener. The back-key listener checks isShown() to choose
     * what back does.
     */
    private TitleBar mTitleBar;

    /* 变量*/
    /**
     * The M contact info provider.
     */
    public static ContactInfoProvider mContactInfoProvider;

    /**
     * The M contain.
     */
    public static Map<String,Object> mContain;

    /**
     * 全部联系人的Cursor
     */
    public static Cursor mCurAll;

    /**
     * 首字母列表
     */
    public static List<String> mAzCharList;

    /**
     * Set to true when a contact detail is opened. The next onResume then reloads the full list
     * instead of rerunning the search, and clears the flag again.
     */
    boolean mIsNeedToNormal = false;

    /**
     * 加载对话框
     */
    private DialogGuide loadingDialog;

    /**
     * 接收到显示监听广播
     */
    private BroadcastReceiver mBroadcastShowUpdate = null;

    /**
     * Fetched lazily from HdhMainActivity on the first ShowOrHideMainBottom call. It stays null
     * while the host activity is of another type, so each later call tries again.
     */
    private BottomTabBar mBottomTabBar;

    /**
     * The M notification manager.
     */
    private NotificationManager mNotificationManager = null;
    /**
     * The Remote views.
     */
    private RemoteViews remoteViews;
    /**
     * Contact group provider
     */
    private ContactGroupProvider mContactGprovier = null;

    /**
     * If the batch grouping has been stopped by the user
     */
    public static boolean mNeedStop = false;
    /**
     * If the loop is end while updating the notification bar
     */
    public static boolean mIsEnd = false;
    /**
     * Count of batch add
     */
    public static float mBatchCount = 0;
    /**
     * Count of total batch add
     */
    public static float mBatchCountSize = 0;

    /**
     * 隐藏字母提示的任务
     */
    private DisapearThread mDisapearThread = null;
    /**
     * 当前首字母
     */
    private String mCurrentAZ = null;

    /**
     * The notification id
     */
    private int mNotificationId = 12;

    /**
     * The notification id
     */
    private int mNotificationIdc = 11;

    /**
     * 页面中用户查询的联系人集合。
     */
    private ArrayList<SelectContact> mMemeberList = null;

    /**
     * 当前联系人的列表
     */
    private Cursor mCurrentCursor = null;

    //主副号列表
    private ArrayList<ViceNumberInfo> mViceNumberList = new ArrayList<>();
    /**
     * Holds the batch grouping progress panel. initView hides it, the batch broadcast shows it,
     * and the stop button hides it again.
     */
    private RelativeLayout batchLayout;
    private ImageView btn_clean_search;

    private ImageView backNormal;

    private TextView tv_no_contact;
    private Button btn_add_contact;
    private RelativeLayout relative_no_contact;
    private LinearLayout layout_search_bar;
    private RelativeLayout vice_noting;
    private ImageView aboutViceTip;
    private Button getViceGroupNumber;
    private TextView vice_which_tip_tv;
    private TextView vice_which_tip_tv1;
    private FrameLayout search_bg;

    /**
     * haveContent and vice_noting are switched as a pair throughout initAdapter, the key listener
     * and the text watcher: when one is visible the other is gone.
     */
    private FrameLayout haveContent;

    /**
     * The Contact adapter.
     */
    private ContactAdapter mContactAdapter = null;
    /**
     * The Contact list.
     */
    private ListView contactlist = null;
    /**
     * The Contact search.
     */
    private EditText contact_search = null;

    /**
     * Inflated the first time a batch broadcast arrives and added to batchLayout once. The child
     * views in the next two lines are looked up again on every broadcast.
     */
    private View layoutBatchAddOrDelete;
    private TextView stopBatch, stopBatchNum, stopBatchTip;
    private SeekBar seekBar;

    /**
     * The M scroll state.
     */
    private static int mScrollState = -100;

    /**
     * Contact count shown in the search hint. initAdapter computes it as a cursor count minus the
     * size of a static letter map and clamps it at zero, and it also picks the empty state through
     * setNoContact.
     */
    private int mContactCount = 0;

    /**
     * The last letter that onScroll pushed to the index bar, so setFocusItem is only called when
     * the letter actually changes.
     */
    private String mShowItem = "";
    /**
     * First visible row, recorded when scrolling comes to rest.
     */
    private int mPosition = 0;

    /**
     * Only the latest search is tracked. Every new query cancels the previous task first, and a
     * cancelled AsyncTask never reaches onPostExecute, so an old result is never bound over a
     * newer one.
     */
    private SearchThreadsTask mSearchTask = null;

    /**
     * Cancelled and replaced on each onResume, so at most one full reload is tracked at a time.
     */
    private ContactAsyncTask mGetContactDataTask = null;

    /**
     * The View.
     */
    private View view;


    /**
     * Handles message 200 by copying the static batch counters into the seek bar and notification
     * and scheduling message 201. Message 201 reloads the list. ContactObserver is also given this
     * handler in initContactObserver.
     */
    public Handler handler200 = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    // seekBar and stopBatchNum are only assigned by the batch broadcast, so
                    // message 200 expects that broadcast to have arrived first.
                    seekBar.setMax((int)mBatchCountSize);
                    seekBar.setProgress((int)mBatchCount);
                    // Example: mBatchCount 30 and mBatchCountSize 120 give 0.25, which is shown as
                    // "25%". If mBatchCountSize is 0, float division gives NaN (cast to 0) or
                    // Infinity (cast to Integer.MAX_VALUE) instead of throwing.
                    float progress = mBatchCount / mBatchCountSize;
                    stopBatchNum.setText(String.valueOf((int)(progress * 100)) + "%");
                    // Each progress update queues a reload 200 ms later, so the list catches up
                    // with contacts that the grouping work has changed.
                    sendEmptyMessageDelayed(201, 200);
                    showProNotification(seekBar.getMax(), seekBar.getProgress(), String.valueOf((int)(progress * 100)) + "%");
                    break;
                case 201:
                    Log.d(TAG, "handler200 received 201");
                    // Calls onResume directly to reload the list, or to rerun the search.
                    // removeMessages then drops any other 201 still queued, so several progress
                    // updates in a row lead to only one reload here.
                    onResume();
                    removeMessages(201);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 11 reloads the current group and leaves search mode. Every result is
        // still passed on to the superclass.
        if(resultCode == 11){
            refreshContact();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * On create view
     *
     * @param inflater           the inflater
     * @param container          the container
     * @param savedInstanceState the saved instance state
     * @return the view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With a null root the layout's own root parameters are not resolved against a parent, and
        // the attachToRoot flag has no effect.
        view = inflater.inflate(R.layout.fragment_main_contacts, null, true);
        // init must run before the view is returned, because its steps look up child views in view
        // and attach listeners to them.
        init();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Guarded because handler200 and onContactObserverChanged call onResume directly while the
        // fragment is already registered, and EventBus throws if one subscriber registers twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        //获取副号信息
        mViceNumberList = ViceNumberProvider.getViceNumbers(mActivity,-2);
        String str = contact_search.getText().toString();
        // Non-empty search text reruns the search with that text. Just after a contact detail was
        // opened, or when the box is empty, the full load runs instead.
        if (str.length() != 0 && !mIsNeedToNormal) {
            if (mSearchTask != null)
                mSearchTask.cancel(true);
            mSearchTask = new SearchThreadsTask(str.toString());
            mSearchTask.execute();
        } else {
            mIsNeedToNormal = false;
            if(mGetContactDataTask != null)
            {
                mGetContactDataTask.cancel(true);
            }
            mGetContactDataTask = new ContactAsyncTask();
            mGetContactDataTask.execute();
        }
    }

    @Override
    public void onPause() {
        // Pairs with the registration in onResume, so TagEvents are only handled while the
        // fragment is resumed.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is registered during onCreateView through init. It is released here rather
        // than in onPause, so batch progress still arrives while the fragment is paused.
        if (mBroadcastShowUpdate != null) {
            mActivity.unregisterReceiver(mBroadcastShowUpdate);
        }
    }

    /**
     * Order matters: initBase creates the providers and dialog used later, initTitleBar and
     * initView look up views in view, initListener attaches to those views, and the observer is
     * registered last.
     */
    private void init() {

        initBase();

        initBroadCastUpdate();

        initTitleBar();

        initView();

        initListener();

        initContactObserver();

    }

    private void initBase() {

        mNotificationManager = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        mContactInfoProvider = new ContactInfoProvider();
        mContactGprovier = new ContactGroupProvider(mActivity);
        mDisapearThread = new DisapearThread();
        loadingDialog = new DialogGuide(mActivity);
        // mCurrentGroupID is static and outlives fragment instances, so each new view starts again
        // on all contacts.
        mCurrentGroupID = "-2";
    }

    private void initBroadCastUpdate() {
        // On the batch grouping action, it shows the progress panel, resets the stop flag, wires
        // the stop button, and then waits briefly before posting a progress update to handler200.
        mBroadcastShowUpdate = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("ACTION_UPDATE_VICE")) {
                } else if (intent.getAction().equals("com.cmic.numberporttable.batch.group")) {
                    // 批量分组进度
                    if (layoutBatchAddOrDelete == null) {
                        layoutBatchAddOrDelete = LayoutInflater.from(mActivity).inflate(R.layout.layout_batch_add_or_delete, null, false);
                        batchLayout.addView(layoutBatchAddOrDelete);
                    }
                    stopBatchNum = (TextView) layoutBatchAddOrDelete.findViewById(R.id.batch_progress_num);
                    stopBatch = (TextView) layoutBatchAddOrDelete.findViewById(R.id.stop_batch);
                    stopBatchTip = (TextView) layoutBatchAddOrDelete.findViewById(R.id.stop_batch_tip);
                    seekBar = (SeekBar) layoutBatchAddOrDelete.findViewById(R.id.stop_batch_progress);
                    stopBatchTip.setText(Html.fromHtml("点击<font color=\'#2592ef\'>停止分组</font>，分组将终止"));
                    batchLayout.setVisibility(View.VISIBLE);
                    stopBatch.setEnabled(true);
                    // Reset on each broadcast so that an earlier stop press does not carry over.
                    // The stop button sets this public static flag, disables itself and hides the
                    // panel.
                    mNeedStop = false;
                    stopBatch.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mNeedStop = true;
                            stopBatch.setEnabled(false);
                            batchLayout.setVisibility(View.GONE);
                        }
                    });
                    // Sleeps 100 ms per pass on the thread running onReceive, which is the main
                    // thread for this registration. Trace: if mIsEnd is false, pass 1 posts 200
                    // and the loop exits after about 100 ms. If mIsEnd is true, passes 1–5
                    // continue and pass 6 posts, after about 600 ms. An interrupt just ends that
                    // pass early.
                    int sleepCount = 0;
                    int isRun = 1;
                    while(isRun != 0)
                    {
                        sleepCount++;
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                        }
                        if(mIsEnd && (sleepCount <= 5)){
                            continue;
                        }else{
                            //通知刷新界面
                            handler200.sendEmptyMessage(200);
                            isRun = 0;
                        }
                    }
                }
            }
        };

        // Registers both actions on one filter. Only the batch group action does any work in
        // onReceive.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_UPDATE_VICE");
        filter.addAction("com.cmic.numberporttable.batch.group");
        mActivity.registerReceiver(mBroadcastShowUpdate, filter);
    }

    /**
     * Also called from the back-key listener to rebuild the title when leaving a group view.
     */
    private void initTitleBar() {
        mTitleBar = (TitleBar) view.findViewById(R.id.title_bar);
        mTitleBar.rebuildTitleBar("联系人", null, R.drawable.ic_titlebar_back, null, -1, TitleBar.Style.MAIN_ALL);
        mTitleBar.setOnClickListener(titleBarClick);
    }

    /**
     * Only the left title button is handled, and it forwards to the activity's back handling.
     */
    private View.OnClickListener titleBarClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.title_bar_left:
                    getActivity().onBackPressed();
                    break;
                default:
                    break;
            }
        }
    };

    private A_ZIndex a_zQuickindexbar;
    private TextView letterTv;

    private void initView() {
        contactlist = (ListView) view.findViewById(R.id.contactlist);
        a_zQuickindexbar = (A_ZIndex) view.findViewById(R.id.a_zQuickindexbar);
        letterTv = (TextView) view.findViewById(R.id.letterTv);

        contact_search = (EditText) view.findViewById(R.id.contact_search);
        contact_search.setWidth(100);
        btn_clean_search = (ImageView) view.findViewById(R.id.btn_clean_search);
        batchLayout = (RelativeLayout) view.findViewById(R.id.batchLayout);
        backNormal = (ImageView) view.findViewById(R.id.back_normal);

        search_bg = (FrameLayout) view.findViewById(R.id.search_bg);
        tv_no_contact = (TextView) view.findViewById(R.id.tv_no_contact);
        btn_add_contact = (Button) view.findViewById(R.id.btn_add_contact);
        relative_no_contact = (RelativeLayout) view.findViewById(R.id.relative_no_contact);
        layout_search_bar = (LinearLayout) view.findViewById(R.id.layout_search_bar);
        vice_noting = (RelativeLayout) view.findViewById(R.id.vice_noting);
        aboutViceTip = (ImageView) view.findViewById(R.id.aboutViceTip);
        getViceGroupNumber = (Button) view.findViewById(R.id.getViceGroupNumber);
        haveContent = (FrameLayout) view.findViewById(R.id.haveContent);

        vice_which_tip_tv = (TextView) view.findViewById(R.id.vice_which_tip_tv);
        vice_which_tip_tv1 = (TextView) view.findViewById(R.id.vice_which_tip_tv1);

        // The batch panel stays hidden until a batch broadcast arrives, and the letter popup
        // starts as "#".
        batchLayout.setVisibility(View.GONE);
        letterTv.setText("#");
    }

    /**
     * 字母导航的监听
     */
    private A_ZIndex.OnTouchLetterChangeListenner A_Zlistenner = new A_ZIndex.OnTouchLetterChangeListenner() {
        // Looks up the touched letter in the static ZIMUIndex map and jumps the list there.
        // Letters missing from the map, or an empty map, do nothing, and a negative position is
        // clamped to 0. Example: "C" mapped to 14 selects row 15. This only happens while the
        // index bar is visible.
        @Override
        public void onTouchLetterChange(MotionEvent event, String s) {
            Integer ItemPositionInt = 0;
            if (ContactInfoProvider.ZIMUIndex != null && ContactInfoProvider.ZIMUIndex.size() > 0) {
                ItemPositionInt = ContactInfoProvider.ZIMUIndex.get(s);
                if (ItemPositionInt != null) {
                    if (ItemPositionInt < 0) {
                        ItemPositionInt = 0;
                    }
                    if (a_zQuickindexbar.isShown()) {
                        if (!TextUtils.isEmpty(s)) {
                            letterTv.setText("#");
                        }
                        letterTv.setText(s);
                        letterTv.setVisibility(View.VISIBLE);
                        // Marks the state as idle so that DisapearThread, posted one second later,
                        // actually hides the popup. Any earlier pending hide is removed first, so
                        // repeated touches keep the popup visible.
                        mScrollState = OnScrollListener.SCROLL_STATE_IDLE;
                        handler.removeCallbacks(mDisapearThread);
                        handler.postDelayed(mDisapearThread, 1000);
                        contactlist.setSelection(ItemPositionInt + 1);
                    }
                }
            }
        }
    };


    /**
     * Attaches the index, scroll, click, focus, item and text listeners. The fragment's root view
     * also gets the key listener, so back presses reach onKeyListener.
     */
    private void initListener() {
        // 设置监听器
        a_zQuickindexbar.setOnTouchLetterChangeListenner(A_Zlistenner);

        // 设置联系人列表滑动监听器
        contactlist.setOnScrollListener(scrollListener);

        // 搜索栏清空监听
        btn_clean_search.setOnClickListener(clickListener);
        //搜索栏返回
        backNormal.setOnClickListener(clickListener);
        btn_add_contact.setOnClickListener(clickListener);
        search_bg.setOnClickListener(clickListener);
        //搜索框焦点
        contact_search.setOnFocusChangeListener(focusChangeListener);

        //列表监听
        contactlist.setOnItemClickListener(itemClickListener);

        contact_search.addTextChangedListener(SearchTextWatcher);

        // The root view must be focusable in touch mode to receive key events, and onKeyListener
        // depends on that for the back key.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);

        view.setOnKeyListener(onKeyListener);

    }

    /**
     * The On key listener.
     */
    public View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        // In normal mode on a group other than "-2", back returns to all contacts, restores the
        // content, title bar and bottom tab bar, and consumes the key. On the "-2" list it returns
        // false so the activity handles back. In search mode it clears the text and leaves search
        // mode.
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (mTitleBar.isShown()) {
                    if(!mCurrentGroupID.equals("-2")) {
                        haveContent.setVisibility(View.VISIBLE);
                        vice_noting.setVisibility(View.GONE);

                        initTitleBar();

                        initAdapter("-2");
                        ShowOrHideMainBottom(true);
                        return true;
                    }else{
                        return false;
                    }
                } else {
                    contact_search.setText("");
                    BackNormal();
                    return true;
                }
            }
            return false;
        }
    };


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clear button only empties the text, and SearchTextWatcher's empty branch then
            // reloads the group. The back arrow and the search_bg overlay both hide the keyboard
            // and leave search mode.
            if (v.equals(btn_clean_search)) {// 清空编辑框
                contact_search.setText("");
            } else if (v.equals(backNormal)) {// 清空编辑框，返回正常状态
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE); // 隐藏软键盘
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                BackNormal();
            } else if (v.equals(search_bg)) {//点击白色区域，返回正常状态
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE); // 隐藏软键盘
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                BackNormal();
            }
        }
    };

    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Logs an analytics event on every focus change, whether focus is gained or lost. A
            // second event is logged while a group other than "-2" is shown.
            BuriedPoint.getInstance().onEventForAnalyze(mActivity, "1200337");
            if(!mCurrentGroupID.equals("-2")){
                BuriedPoint.getInstance().onEventForAnalyze(mActivity, "1230318");
            }
            // Search mode is entered only when focus is gained with empty text. It hides the title
            // bar and index bar, shows the overlay and back arrow, and pulls the field and icon
            // left.
            if (hasFocus && (contact_search.getText().toString().length() == 0)) {
                mTitleBar.setVisibility(View.GONE);
                search_bg.setVisibility(View.VISIBLE);
                backNormal.setVisibility(View.VISIBLE);
                a_zQuickindexbar.setVisibility(View.GONE);
                setParams(true);
            }
        }
    };

    /**
     * Set params.
     *
     * @param hasFoucs the has foucs
     */
    public void setParams(boolean hasFoucs){//主要是布局中控件的间距
        // With focus, the text field's left margin becomes 0 and the icon takes the small search
        // dimension. Without focus, both take their default dimensions and the field loses focus.
        // getDimension returns pixels as a float, which is truncated here.
        RelativeLayout.LayoutParams Searchet_params = (RelativeLayout.LayoutParams) contact_search.getLayoutParams();
        ImageView search_icon = (ImageView) view.findViewById(R.id.imgSearch);
        RelativeLayout.LayoutParams Search_icon_params = (RelativeLayout.LayoutParams) search_icon.getLayoutParams();
        if(hasFoucs){
            Searchet_params.leftMargin = 0;
            Search_icon_params.leftMargin = (int)mActivity.getResources().getDimension(R.dimen.msg_icon_search_margingleft_s);
        }else{
            Searchet_params.leftMargin = (int)mActivity.getResources().getDimension(R.dimen.msg_et_margingleft);
            Search_icon_params.leftMargin = (int)mActivity.getResources().getDimension(R.dimen.msg_icon_search_margingleft);
            contact_search.clearFocus();
        }
        contact_search.setLayoutParams(Searchet_params);
        search_icon.setLayoutParams(Search_icon_params);
    }

    /**
     * Shows or hides the host's bottom tab bar. The first call caches the bar, and if the host is
     * not an HdhMainActivity nothing happens.
     */
    private void ShowOrHideMainBottom(boolean show){
        if(mBottomTabBar == null){
            if(mActivity instanceof HdhMainActivity){
                mBottomTabBar = ((HdhMainActivity)mActivity).getMainBottomTabBar();
                if(show){
                    mBottomTabBar.setVisibility(View.VISIBLE);
                }else{
                    mBottomTabBar.setVisibility(View.GONE);
                }
            }
        }else{
            if(show){
                mBottomTabBar.setVisibility(View.VISIBLE);
            }else{
                mBottomTabBar.setVisibility(View.GONE);
            }
        }
    }

    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position, long rowId) {
            Cursor cur = (Cursor) contactlist.getItemAtPosition(position);
            if (cur.getInt(cur.getColumnIndex("contact_id")) == ContactInfoProvider.ISNOTACONTACTID) {
                return;
            }

            TextView tvNumber = (TextView) itemView.findViewById(R.id.contact_number);
            int contactId = cur.getInt(cur.getColumnIndex("contact_id"));

            Intent intent = new Intent(mActivity, CallDetailActivity.class);
            if (tvNumber.isShown()) {
                intent.putExtra("number", tvNumber.getText().toString());
            }

            String tempNumber = "";
            // Reads the number from the data1 column. If that read throws, for example because the
            // cursor has no such column, it falls back to contact_number.
            try {
                tempNumber = cur.getString(cur.getColumnIndex("data1"));
            }catch (Exception e){
                tempNumber = cur.getString(cur.getColumnIndex("contact_number"));
            }

            intent.putExtra("number", tempNumber);
            intent.putExtra("originNumber", tempNumber);
            intent.putExtra("contactId", contactId);
            intent.putExtra("call_detail_from", MainContactsFragment.class.getSimpleName());
            intent.putExtra("showType", 1);
            intent.putExtra("groupId", mCurrentGroupID);

            startActivity(intent);

            // After this, the onResume that follows the return from the detail screen reloads the
            // full list instead of rerunning the search.
            mIsNeedToNormal = true;
        }

    };

    /**
     * The Scroll listener.
     */
    private AbsListView.OnScrollListener scrollListener = new OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            mScrollState = scrollState;
            switch (scrollState) {
                case OnScrollListener.SCROLL_STATE_IDLE: // 停止滚动，无触摸
                    if (a_zQuickindexbar.isShown()) {
                        handler.removeCallbacks(mDisapearThread);
                        handler.postDelayed(mDisapearThread, 1000);
                    }
                    // 首行显示问题
                    mPosition = contactlist.getFirstVisiblePosition();
                    // 列表加载优化
                    mContactAdapter.setScrolling(false);
                    break;

                case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 开始滚动
                    if (a_zQuickindexbar.isShown()) {

                        if (letterTv.getText()!=null&&!TextUtils.isEmpty(letterTv.getText().toString())) {
                            letterTv.setText("#");
                        }

                        letterTv.setVisibility(View.VISIBLE);
                    }
                    // 列表加载优化
                    mContactAdapter.setScrolling(false);
                    break;
                case OnScrollListener.SCROLL_STATE_FLING:// 滚动

                    // 列表加载优化
                    mContactAdapter.setScrolling(true);
                    if (a_zQuickindexbar.isShown()) {
                        if (letterTv.getText() != null&&!TextUtils.isEmpty(letterTv.getText().toString())) {
                            letterTv.setText("#");
                        }
                        letterTv.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (a_zQuickindexbar.isShown()) {
                // 防止ListView中没有数据时的崩溃
                if (visibleItemCount == 0 || totalItemCount <= 1) {
                    return;
                }
                // 防止header崩溃，通过当前首行显示的位置获得Cursor，该Cursor的Item不一定在屏幕显示中，所以不影响效果
                final Cursor cur = (Cursor) view.getAdapter().getItem(firstVisibleItem);
                if (cur == null) {
                    return;
                }

                String name = "";
                // Reads the sort_key column. If that read throws, it uses the pinyin of the member
                // two positions ahead in mMemeberList, which is filled by group and search loads.
                try {
                    name = cur.getString(cur.getColumnIndex("sort_key"));
                }catch (Exception e)
                {
                    name = mMemeberList.get((firstVisibleItem+2)).contactPinyin;
                }

                if (name == null || name.length() <= 0) {
                    return;
                }

                mCurrentAZ = String.valueOf(name.charAt(0)).toUpperCase();

                // While idle the popup text is left unchanged, so the comparison below uses the
                // popup's current text rather than mCurrentAZ.
                if (mScrollState != OnScrollListener.SCROLL_STATE_IDLE) {
                    letterTv.setText(String.valueOf(name.charAt(0))
                            .toUpperCase());
                }
                if ("".equals(mShowItem)
                        || !mShowItem
                        .equals(letterTv.getText().toString())) {
                    mShowItem = letterTv.getText().toString();
                    a_zQuickindexbar.setFocusItem(mShowItem);
                }
            }
        }
    };
    private TextWatcher SearchTextWatcher = new TextWatcher() {
        // Empty text cancels any search, reloads the current group and shows the overlay.
        // Non-empty text shows the list, hides the overlay, shows the clear button and restarts
        // the search with the new text. The index bar is hidden in both cases.
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() == 0) {
                if (mSearchTask != null)
                    mSearchTask.cancel(true);
                initAdapter(mCurrentGroupID);
                a_zQuickindexbar.setVisibility(View.GONE);
                btn_clean_search.setVisibility(View.GONE);
                search_bg.setVisibility(View.VISIBLE);
            } else {
                haveContent.setVisibility(View.VISIBLE);
                vice_noting.setVisibility(View.GONE);
                search_bg.setVisibility(View.GONE);
                btn_clean_search.setVisibility(View.VISIBLE);
                a_zQuickindexbar.setVisibility(View.GONE);
                // Both branches start a new task for the current text. The second also cancels the
                // old one first, so its stale result is never bound.
                if (mSearchTask == null) {
                    mSearchTask = new SearchThreadsTask(s.toString());
                    mSearchTask.execute();

                } else {
                    mSearchTask.cancel(true);
                    mSearchTask = new SearchThreadsTask(s.toString());
                    mSearchTask.execute();
                }
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void afterTextChanged(Editable s) {

        }
    };


    /**
     * Message 0 makes the letter popup invisible while keeping its layout space. Message 1
     * dismisses the loading dialog and refreshes the current group. Other messages go to the
     * default handling.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:// handler延时设置，让字效果伪消失
                    if (letterTv.isShown()) {
                        letterTv.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 1:
                    loadingDialog.dismiss();
                    refreshContact();
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    };

    /**
     * 滚动停止后隐藏字母提示
     */
    private class DisapearThread implements Runnable {
        /**
         * Hides the popup only if the list is still idle when the delayed run fires, so a scroll
         * that starts within the second keeps it visible. The index highlight is also synced to
         * mCurrentAZ at that point.
         */
        public void run() {
            if (mScrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                letterTv.setVisibility(View.GONE);
                if(!TextUtils.isEmpty(mCurrentAZ)){
                    a_zQuickindexbar.setFocusItem(mCurrentAZ);
                }
            }
        }
    }


    /**
     * 注册联系人变化监听
     */
    public void initContactObserver(){
        // The observer lives in the static HdhSDK.contactObserver and is created only once, so it
        // stays bound to the handler200 and activity of the first fragment that created it.
        // notifyForDescendants is false, so only changes on the raw-contacts URI itself are
        // reported.
        if (HdhSDK.contactObserver == null) {
            HdhSDK.contactObserver = new ContactObserver(handler200, getActivity());
        }
        getActivity().getContentResolver().registerContentObserver(ContactsContract.RawContacts.CONTENT_URI, false, HdhSDK.contactObserver);
    }

    /**
     * 通知栏显示进度通知
     */
    public void showProNotification(int max, int pro, String persend) {
        // Builds a fresh RemoteViews on each call and posts an ongoing notification under id
        // mNotificationId. The user cannot swipe it away. Tapping it opens HdhMainActivity with
        // the extra indexmain set to "index2", and the PendingIntent uses mNotificationIdc as its
        // request code.
        remoteViews = new RemoteViews(mActivity.getPackageName(), R.layout.layout_progress_notification);
        remoteViews.setProgressBar(R.id.stop_batch_progress, max, pro, false);
        remoteViews.setTextViewText(R.id.tv_id_persend, persend);
        Notification notification = new Notification(R.drawable.logo_notification_small, getResources().getString(R.string.app_name), 0);
        notification.contentView = remoteViews;
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        Intent i = new Intent(mActivity.getApplicationContext(), HdhMainActivity.class);
        i.putExtra("indexmain", "index2");
        PendingIntent contentIntent = PendingIntent.getActivity(mActivity.getApplicationContext(), mNotificationIdc, i, Intent.FLAG_ACTIVITY_NEW_TASK);
        notification.contentIntent = contentIntent;
        if (mNotificationManager == null)
            mNotificationManager = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(mNotificationId, notification);
    }


    /**
     * 通知栏更新进度通知
     */
    public void updateProNotification(String persend) {
        // Reuses the remoteViews built by showProNotification and reads the seek bar set up by the
        // batch broadcast, so both must exist before this call.
        remoteViews.setProgressBar(R.id.stop_batch_progress, seekBar.getMax(), seekBar.getProgress(), false);
        remoteViews.setTextViewText(R.id.tv_id_persend, persend);
        Notification notification = new Notification(R.drawable.logo_notification_small,
                getResources().getString(R.string.app_name), 0);
        notification.contentView = remoteViews;
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        Intent i = new Intent(mActivity.getApplicationContext(), HdhMainActivity.class);
        i.putExtra("indexmain", "index2");
        PendingIntent contentIntent = PendingIntent.getActivity(mActivity.getApplicationContext(), mNotificationIdc, i, Intent.FLAG_ACTIVITY_NEW_TASK);
        notification.contentIntent = contentIntent;
        if (mNotificationManager == null)
            mNotificationManager = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(mNotificationId, notification);
    }

    public void cancelProNotification() {
        if (mNotificationManager == null)
            mNotificationManager = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes the progress notification by the same id used to post it.
        mNotificationManager.cancel(mNotificationId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactObserverChanged(TagEvent event){
        String tag = event.getTag();
        switch (tag){
            case "contact_observer_changed":
                onResume();
                break;
            default:
                break;
        }
    }

    /**
     * Refresh contact.
     */
    private void refreshContact() {
        // initAdapter only starts a background load, so BackNormal restores normal mode before the
        // new rows are bound.
        initAdapter(mCurrentGroupID);
        BackNormal();
    }

    /**
     * Back normal.
     */
    private void BackNormal() {
        mCurrentGroupID.equals("-2");
        // Restores normal mode: the title bar and index bar are shown again, the back arrow and
        // overlay are hidden, the text is cleared and the margins are reset.
        mTitleBar.setVisibility(View.VISIBLE);
        backNormal.setVisibility(View.GONE);
        contact_search.setText("");
        contact_search.clearFocus();
        a_zQuickindexbar.setVisibility(View.VISIBLE);
        // Clearing the text above fires SearchTextWatcher, whose empty branch reloads the current
        // group and shows search_bg. The overlay therefore has to be hidden after setText.
        search_bg.setVisibility(View.GONE);
        setParams(false);
    }

    /**
     * 按分组加载联系人列表
     */
    private void initAdapter(String id) {
        // Leaving search mode first clears the text. Through SearchTextWatcher that starts a load
        // of mCurrentGroupID before the load of id below begins.
        if (!TextUtils.isEmpty(contact_search.getText().toString())) {
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE); // 隐藏软键盘
            imm.hideSoftInputFromWindow(contact_search.getWindowToken(), 0);
            BackNormal();
        }
        new AsyncTask<Void, Void, Void>() {
            private Cursor cur = null;

            @Override
            protected Void doInBackground(Void... params) {
                Log.d(TAG, "initAdapter doInBackground");
                // "-2" queries all contacts and stores the map, cursor and letter list in the
                // static fields, and the full cursor becomes the one to bind.
                if (id.equals("-2")) {// 所有联系人
                    mContain = mContactInfoProvider.queryContactForSee(mActivity, ContactInfoProvider.contactsTableMatrixCursor);
                    mCurAll = (Cursor) mContain.get("cursor");

                    cur = mCurAll;
                    mAzCharList = (List<String>) mContain.get("headCharList");
                } else if (id.equals("-1")) {
                    // "-1" loads the all-contacts statics once if they are missing, then binds the
                    // cursor from fuhaoContactsNotIn(null). The old letter list is cleared in
                    // place before being replaced by the one from that query.
                    if(mContain==null){
                        mContain = mContactInfoProvider.queryContactForSee(mActivity, ContactInfoProvider.contactsTableMatrixCursor);
                        mCurAll = (Cursor) mContain.get("cursor");
                        cur = mCurAll;
                        mAzCharList = (List<String>) mContain.get("headCharList");
                    }


                    ContactGroupProvider mContactGroupProvider = new ContactGroupProvider(mActivity);
                    Map<String, Object> contain = mContactGroupProvider.fuhaoContactsNotIn(null);
                    if (null != mAzCharList) {
                        mAzCharList.clear();
                    }

                    cur = (Cursor)contain.get("cursor");

                    mAzCharList = (List<String>)contain.get("headCharList");
                } else {// 用tag获取副号下的号码

                    // queryFuHaoByCallingIdOfContartAndStrangers,进行排序获取SelectContact集合，然后再排序
                    cur = new FuHaoDBContentResolver(mActivity).queryFuHaoByCallingIdOfContartAndStrangers(id, null);
                    mMemeberList = setSelectContactListValue1(cur, id);
                    cur = mContactInfoProvider.sort1(mMemeberList, mAzCharList);

                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {

                // Runs on the main thread. For "-3" it chooses among the panels using the stored
                // main number and the vice number list loaded in onResume.
                mCurrentCursor = null;
                mCurrentCursor = cur;
                String id_str = SettingUtil.getMainNumber(mActivity);
                if (id.equals("-3")) {
                    if (TextUtils.isEmpty(id_str)) {// 未登陆状态
                        if (mCurrentCursor.getCount() <= 0) {
                            haveContent.setVisibility(View.GONE);
                            vice_noting.setVisibility(View.VISIBLE);
                            aboutViceTip.setVisibility(View.VISIBLE);
                            aboutViceTip.setImageResource(R.drawable.contact_nologin);

                            getViceGroupNumber.setVisibility(view.VISIBLE);
                            getViceGroupNumber.setText("登录");
                            getViceGroupNumber.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });


                        }
                    } else {// 登录状态
                        // A null vice number list and an empty one lead to the same panel and
                        // button text.
                        if (mViceNumberList != null) {
                            if (mViceNumberList.size() > 0) {// 正常显示联系人
                                if (mCurrentCursor.getCount() == 0) {
                                    haveContent.setVisibility(View.GONE);
                                    vice_noting.setVisibility(View.VISIBLE);
                                    aboutViceTip.setImageResource(R.drawable.add_newcontact);
                                    aboutViceTip.setVisibility(View.VISIBLE);
                                    getViceGroupNumber.setText("添加");
                                    getViceGroupNumber.setVisibility(view.VISIBLE);

                                } else {
                                    haveContent.setVisibility(View.VISIBLE);
                                    vice_noting.setVisibility(View.GONE);
                                }
                            } else {// 无副号申请副号
                                haveContent.setVisibility(View.GONE);
                                vice_noting.setVisibility(View.VISIBLE);
                                aboutViceTip.setVisibility(View.VISIBLE);
                                aboutViceTip.setImageResource(R.drawable.contact_novice);
                                getViceGroupNumber.setText("申请副号");
                                getViceGroupNumber.setVisibility(view.VISIBLE);
                                getViceGroupNumber.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                });
                            }
                        } else {
                            haveContent.setVisibility(View.GONE);
                            vice_noting.setVisibility(View.VISIBLE);
                            aboutViceTip.setVisibility(View.VISIBLE);
                            aboutViceTip.setImageResource(R.drawable.contact_novice);
                            getViceGroupNumber.setText("申请副号");
                            getViceGroupNumber.setVisibility(view.VISIBLE);
                            getViceGroupNumber.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        }
                    }
                }

                // Only "-2" always shows the list container. Every other group clears any
                // long-click listener on the list.
                if (id.equals("-2")) {
                    haveContent.setVisibility(View.VISIBLE);
                    vice_noting.setVisibility(View.GONE);
                } else {
                    contactlist.setOnItemLongClickListener(null);
                }
                // Each load binds a fresh adapter in see mode, which ends any search-mode adapter,
                // and resets the index highlight to "#".
                mContactAdapter = new ContactAdapter(mActivity, mCurrentCursor);
                mContactAdapter.setSelectMode(ContactAdapter.Contact_SEE_MODE);
                contactlist.setAdapter(mContactAdapter);
                a_zQuickindexbar.setFocusItem("#");
                // The count starts from the all-contacts cursor for every id. Groups "0" to "3"
                // replace it in resetET, and ids with no branch below keep this value.
                if (mCurAll != null) {
                    mContactCount = mCurAll.getCount();
                }
                if (id.equals("-2")) {
                    // Example: 250 rows in mCurAll and 20 entries in ZIMUIndex give a hint of 230
                    // contacts. If the map were larger than the row count, the hint would show 0.
                    int i = ContactInfoProvider.ZIMUIndex.size();

                    if (mContactCount - i < 0) {
                        mContactCount = 0;
                    } else {
                        mContactCount = mContactCount - i;
                    }

                    contact_search.setHint(mContactCount + "位联系人");
                } else if (id.equals("-3")) {

                    // For "-3" the count subtracts the size of FHZIMUMap instead of ZIMUIndex,
                    // with the same clamp at zero.
                    int i = ContactInfoProvider.FHZIMUMap.size();
                    if (mContactCount - i < 0) {
                        mContactCount = 0;
                    } else {
                        mContactCount = mContactCount - i;
                    }

                    contact_search.setHint("搜索" + mContactCount + "位联系人");
                } else if (id.equals("-1")) {
                    contact_search.setHint("在未分组内搜索");
                } else if (id.equals("0")) {
                    resetET();

                } else if (id.equals("1")) {
                    resetET();

                } else if (id.equals("2")) {
                    resetET();

                } else if (id.equals("3")) {
                    resetET();
                }

                // Groups outside "-2", "-1", "0" and "-3" that have rows label both tip views with
                // the prefix "副号" plus the id, e.g. "副号2" for id "2".
                if (!(id.equals("-2") || id.equals("-1") || "0".equals(id) || id.equals("-3"))) {

                    if (mCurrentCursor.getCount() >= 1) {
                        vice_which_tip_tv.setText("副号" + id);
                        vice_which_tip_tv1.setText("副号" + id);
                    }
                }

                if (id.equals("0") || id.equals("1") || id.equals("2") || id.equals("3")) {// 用tag获取副号下的号码

                    // An empty group from "0" to "3" shows the empty panel and adds an image view,
                    // 150 px wide with a 50 px bottom margin, to vice_noting. Ids "1" to "3" get
                    // the "副号" label, and "0" gets "主号".
                    if (mCurrentCursor.getCount() < 1) {
                        haveContent.setVisibility(View.GONE);
                        vice_noting.setVisibility(View.VISIBLE);
                        aboutViceTip.setImageResource(R.drawable.add_newcontact);
                        aboutViceTip.setVisibility(View.GONE);
                        getViceGroupNumber.setVisibility(View.GONE);


                        ImageView imageView = new ImageView(getActivity());
                        imageView.setImageResource(R.drawable.add_newcontact);


                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                        params.width = 150;
                        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        params.bottomMargin = 50;
                        vice_noting.addView(imageView, params);

                        if (id.equals("1") || id.equals("2") || id.equals("3")) {
                            vice_which_tip_tv.setText("副号" + id);
                            vice_which_tip_tv1.setText("副号" + id);
                        } else {
                            vice_which_tip_tv.setText("主号");
                            vice_which_tip_tv1.setText("主号");
                        }

                    } else {
                        haveContent.setVisibility(View.VISIBLE);
                        vice_noting.setVisibility(View.GONE);
                    }

                }
                // The current group switches only here, after binding, so any search or reload
                // started during the load still uses the previous id.
                mCurrentGroupID = id;

                // The empty state uses the computed count, not the raw cursor count, so rows that
                // are all offset by the letter map also count as empty.
                if (mContactCount < 1) {
                    setNoContact(true);
                } else {
                    setNoContact(false);
                }
            }

            // Example: a cursor of 12 rows with 3 entries in FHZIMUMap gives a hint of 9 contacts.
            private void resetET() {
                mContactCount = mCurrentCursor.getCount();
                int i = ContactInfoProvider.FHZIMUMap.size();
                if (mContactCount - i < 0) {
                    mContactCount = 0;
                } else {
                    mContactCount = mContactCount - i;
                }

                contact_search.setHint(mContactCount + "位联系人");
            }
        }.execute();
    }

    /**
     * When empty, hides the index bar and list and shows the no-contact panel. For "-2" and "-1"
     * it shows a message asking the user to check system permissions, and other groups show
     * neither the message nor the add button. When not empty, it restores the index bar, search
     * bar and list.
     */
    private void setNoContact(boolean contactEmpty) {

        // 空状态不显示字母导航栏
        if (contactEmpty) {
            a_zQuickindexbar.setVisibility(View.GONE);
            contactlist.setVisibility(View.GONE);

            relative_no_contact.setVisibility(View.VISIBLE);

            if (mCurrentGroupID.equals("-2") || mCurrentGroupID.equals("-1")) {
                tv_no_contact.setText("未读取到联系人，请确认系统权限");
                btn_add_contact.setVisibility(View.GONE);
            } else {
                tv_no_contact.setVisibility(View.GONE);
                btn_add_contact.setVisibility(View.GONE);
            }

        } else {
            a_zQuickindexbar.setVisibility(View.VISIBLE);
            layout_search_bar.setVisibility(View.VISIBLE);

            relative_no_contact.setVisibility(View.GONE);
            contactlist.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 填充adapter必须传的条件
     */
    private void initData(String id) {
        // Runs on SearchThreadsTask's background thread before each search. It refreshes the
        // statics for "-2", does nothing for "-1", and rebuilds mMemeberList and the letter list
        // for any other id.
        Cursor cur = null;
        if (id.equals("-2")) {// 所有联系人
            mContain = mContactInfoProvider.queryContactForSee(mActivity, ContactInfoProvider.contactsTableMatrixCursor);
            cur = (Cursor) mContain.get("cursor");
            mAzCharList = (List<String>) mContain.get("headCharList");
        } else if (!id.equals("-1")) {// 用tag获取副号下的号码

            cur = new FuHaoDBContentResolver(mActivity).queryFuHaoByCallingIdOfContartAndStrangers(id, null);
            mMemeberList = setSelectContactListValue1(cur, id);
            // 添加分组和搜索的A-Z mAzCharList
            if (mAzCharList != null) {
                mAzCharList.clear();
                // Entries with neither pinyin nor number are skipped. Example: pinyin "li" adds
                // "L", and empty pinyin with number "8123" adds "8". The list is only refilled
                // when it already exists.
                for (SelectContact contact : mMemeberList) {
                    if (TextUtils.isEmpty(contact.contactPinyin) && TextUtils.isEmpty(contact.contactNumber)) {
                        continue;
                    }
                    String contactPinyin = TextUtils.isEmpty(contact.contactPinyin) ? contact.contactNumber.substring(0,1) : contact.contactPinyin.substring(0, 1).toUpperCase();
                    mAzCharList.add(contactPinyin);
                }
            }
        }
        // The cursor queried here has served its purpose once the lists are built, so it is
        // closed.
        if (cur != null) {
            cur.getCount();
            if (cur != null && !cur.isClosed()) {
                cur.close();
                cur = null;
            }
        }
    }


    /**
     * Set select contact list value 1 array list.
     *
     * @param cur the cur
     * @param  id     the id
     * @return the array list
     */
    private ArrayList<SelectContact> setSelectContactListValue1(Cursor cur, String id) {
        // Turns the rows of a group cursor into SelectContact entries, fills name, pinyin, photo
        // and contact id from the GlobalData caches, and keeps only the first row per contact id.
        ArrayList<SelectContact> mList = new ArrayList<SelectContact>();
        if (cur != null) {
            List<String> contactIds = new ArrayList<String>();
            while (cur.moveToNext()) {
                SelectContact StrContacts = new SelectContact();

                StrContacts.contactNumber = cur.getString(cur.getColumnIndex("contact_number"));

                // Tries the number as given, then with remove86 applied, then with "+86" and
                // finally "86" prepended. Example: "123" is looked up as "123", the remove86 form,
                // "+86123" and then "86123".
                Object[] contactIdAndNumberCell = GlobalData.contactsIdNumberMap.get(StrContacts.contactNumber);

                if (contactIdAndNumberCell == null) {
                    contactIdAndNumberCell = GlobalData.contactsIdNumberMap.get(ContactUtil.remove86(StrContacts.contactNumber));
                }


                if (contactIdAndNumberCell == null) {

                    if (GlobalData.contactsIdNumberMap.get("+86" + StrContacts.contactNumber) == null) {
                        contactIdAndNumberCell = GlobalData.contactsIdNumberMap.get("86" + StrContacts.contactNumber);
                    } else {
                        contactIdAndNumberCell = GlobalData.contactsIdNumberMap.get("+86" + StrContacts.contactNumber);
                    }
                }//处理保险起见//三种号码

                String ContactId = cur.getString(cur.getColumnIndex("contact_id"));
                // A match by the row's own contact_id is applied after the number match, so its
                // name, id and pinyin take precedence.
                Object[] contactIdAndNumberCellTemp = GlobalData.contactsIdForNumberMap.get(ContactId);
                if (contactIdAndNumberCell != null) {
                    // Array slots follow the assignments here: 0 is the contact id, 1 the name, 2
                    // the photo id and 3 the pinyin. A non-numeric id or photo value throws
                    // NumberFormatException out of the method.
                    StrContacts.photo_id = Integer.parseInt(contactIdAndNumberCell[2] + "");
                    String temp = contactIdAndNumberCell[3] + "";
                    // Concatenating a null slot with "" gives the text "null", which is not empty,
                    // so only a truly empty value falls back to the number.
                    if (TextUtils.isEmpty(temp)) {
                        StrContacts.contactPinyin = StrContacts.contactNumber;//contactPinyin
                    } else {
                        StrContacts.contactPinyin = temp;
                    }
                    StrContacts.contact_id = Integer.parseInt(contactIdAndNumberCell[0] + "");
                    String tempName = contactIdAndNumberCell[1] + "";
                    //对联系人名称进行校验
                    if (TextUtils.isEmpty(tempName)) {
                        StrContacts.conatactName = StrContacts.contactNumber;
                    } else {
                        StrContacts.conatactName = tempName;
                    }
                } else {
                    StrContacts.conatactName = StrContacts.contactNumber;
                    StrContacts.contactPinyin = StrContacts.contactNumber;
                }
                if (contactIdAndNumberCellTemp != null) {
                    String tempName = contactIdAndNumberCellTemp[1] + "";
                    //对联系人名称进行校验
                    if (TextUtils.isEmpty(tempName)) {
                        StrContacts.conatactName = StrContacts.contactNumber;
                    } else {
                        StrContacts.conatactName = tempName;
                    }
                    StrContacts.contact_id = Integer.parseInt(ContactId);
                    StrContacts.contactPinyin = contactIdAndNumberCellTemp[3] + "";
                }

                // Duplicates are detected by the contact id as text. Only the first row for each
                // id is kept, and only that row gets calling_id and the name columns.
                if (!contactIds.contains(StrContacts.contact_id + "")) {
                    contactIds.add(StrContacts.contact_id + "");
                    StrContacts.calling_id = id;
                    if (cur.getColumnIndex("fu_hao_number") != -1) {
                        StrContacts.fuhaonameValue = cur.getString(cur.getColumnIndex("fu_hao_number"));
                    }

                    // When both columns are present, fu_hao_name overwrites the fu_hao_number
                    // value in fuhaonameValue.
                    if (cur.getColumnIndex("fu_hao_name") != -1) {
                        StrContacts.fuhaonameValue = cur.getString(cur.getColumnIndex("fu_hao_name"));
                    }

                    mList.add(StrContacts);
                }
            }
        }
        return mList;
    }

    /**
     * The Contact async task.
     */
    private class ContactAsyncTask extends AsyncTask<Void, Void, Cursor> {
        @Override
        protected Cursor doInBackground(Void... arg0) {

            mContain = mContactInfoProvider.queryContactForSee(mActivity, ContactInfoProvider.contactsTableMatrixCursor);

            mCurAll = (Cursor) mContain.get("cursor");
            mAzCharList = (List<String>) mContain.get("headCharList");

            if (mContactGprovier != null) {
                mContactGprovier.saveContactIdsNumbers(mActivity);
            } else {
                mContactGprovier = new ContactGroupProvider(mActivity);
                mContactGprovier.saveContactIdsNumbers(mActivity);
            }

            while (ContactInfoProvider.contactsTableMatrixCursor == null || !ContactInfoProvider.contactsTableMatrixCursor.moveToFirst()) {
                if (ContactInfoProvider.isNoneContact) return null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Cursor result) {
            super.onPostExecute(result);
            // The loading dialog is used only for numerically positive group ids: "2" shows it,
            // while "-2", "-1", "-3" and "0" do not. A non-numeric id would throw
            // NumberFormatException here.
            if (Integer.valueOf(mCurrentGroupID) > 0) {
                loadingDialog.dismiss();
            }
            // The full reload always finishes by rebinding the current group through initAdapter.
            initAdapter(mCurrentGroupID);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (Integer.valueOf(mCurrentGroupID) > 0) {
                loadingDialog.showFreeLoading(mActivity.getWindowManager(), "正在刷新联系人数据,请稍候...");
            }
        }
    }

    /**
     * The Search threads task.
     */
    private class SearchThreadsTask extends AsyncTask<Void, Void, Cursor> {

        /**
         * The Condition.
         */
        String condition = "";

        /**
         * Instantiates a new Search threads task.
         *
         * @param condition the condition
         */
        public SearchThreadsTask(String condition) {
            // The query text is fixed when the task is created, so later typing starts a new task
            // instead of changing this one.
            super();
            this.condition = condition;
        }

        @Override
        protected Cursor doInBackground(Void... arg0) {

            // initData refreshes the statics for the current group first. If mContain is still
            // null, queryAllInContactsTable fills it, and "-2" then searches within its
            // "searchCursor" entry.
            Cursor curs = null;
            initData(mCurrentGroupID);
            ContactInfoProvider mContact = new ContactInfoProvider();
            if (mContain == null) {
                mContain = mContact.queryAllInContactsTable(mActivity);
            }

            if (mCurrentGroupID.equals("-2")) {
                curs = mContact.queryCursorForSearch(condition, (Cursor) mContain.get("searchCursor"));
            } else if (mCurrentGroupID.equals("-1")) {// 未分组内成员

                // "-1" refreshes the table before querying the members outside it with the
                // condition, and replaces mAzCharList with the matching letter list.
                ContactGroupProvider mContactGroupProvider = new ContactGroupProvider(mActivity);
                mContactGroupProvider.refreshFuhaoTable();
                Map<String, Object> contain = mContactGroupProvider.fuhaoContactsNotIn(condition);

                curs = (Cursor)contain.get("cursor");

                mAzCharList = (List<String>)contain.get("headCharList");

            } else {// 用tagID获取副号下的号码，根据搜索条件再次筛选
                // Other groups query by the group id filtered by the condition, then rebuild
                // mMemeberList and the letter list the same way initData does.
                curs = new FuHaoDBContentResolver(mActivity).queryFuHaoByCallingIdOfContartAndStrangers(mCurrentGroupID, condition);

                mMemeberList = setSelectContactListValue1(curs, mCurrentGroupID);

                // 添加分组和搜索的A-Z mAzCharList
                if (mAzCharList != null) {
                    mAzCharList.clear();
                    for (SelectContact contact : mMemeberList) {
                        if (TextUtils.isEmpty(contact.contactPinyin) && TextUtils.isEmpty(contact.contactNumber)) {
                            continue;
                        }
                        String contactPinyin = TextUtils.isEmpty(contact.contactPinyin) ? contact.contactNumber.substring(0,1) : contact.contactPinyin.substring(0, 1).toUpperCase();
                        mAzCharList.add(contactPinyin);
                    }
                }

            }

            return curs;
        }

        @Override
        protected void onPostExecute(Cursor result) {
            // The first search creates an adapter in search mode. Later searches reuse the
            // adapter, swap in the new cursor, move to the top and set the adapter again. Search
            // mode stays until initAdapter binds a new see-mode adapter.
            if (mContactAdapter == null) {

                mContactAdapter = new ContactAdapter(mActivity, result);
                mContactAdapter.setSelectMode(ContactAdapter.Contact_SEARCH_MODE);
                mContactAdapter.setCondition(condition);
                contactlist.setAdapter(mContactAdapter);

            } else {
                mContactAdapter.setCondition(condition);
                mContactAdapter.setSelectMode(ContactAdapter.Contact_SEARCH_MODE);
                mContactAdapter.changeCursor(result);
                contactlist.setSelection(0);
                contactlist.setAdapter(mContactAdapter);
            }

        }
    }
}
