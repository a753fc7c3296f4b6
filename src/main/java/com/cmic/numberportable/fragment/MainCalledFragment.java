/*
 * Shows the call log for a saved calling id and, while the user types on the dial pad, a live
 * search over contacts and call-log entries. On resume it reads the calling id from preferences,
 * builds an in-memory ContactSmart list from the shared contacts cursor plus the call log on a
 * background thread, and swaps a fresh call-log cursor into the list. Each keystroke queues its
 * keyword in a bounded queue, and a SearchResultContact on a thread pool searches with the newest
 * one; a static request counter discards stale results. Background work reports through mHandler,
 * which swaps the list adapter and sets the static LIST_TYPE that item clicks and touches read.
 */
package com.cmic.numberportable.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmic.numberportable.R;
import com.cmic.numberportable.adapter.CalledListAdapter;
import com.cmic.numberportable.adapter.VoipDialSmartAdapter1;
import com.cmic.numberportable.adapter.VoipDialSmartAdapterAdd;
import com.cmic.numberportable.bean.ContactSmart;
import com.cmic.numberportable.bean.ViceNumberInfo;
import com.cmic.numberportable.bean.event.TagEvent;
import com.cmic.numberportable.dialog.DialogFactory;
import com.cmic.numberportable.interfaces.TaskListener;
import com.cmic.numberportable.log.Log;
import com.cmic.numberportable.provider.ContactInfoProvider;
import com.cmic.numberportable.provider.GuideProvider;
import com.cmic.numberportable.provider.ViceNumberProvider;
import com.cmic.numberportable.sdk.HdhMainActivity;
import com.cmic.numberportable.task.CallRecordAsynTask;
import com.cmic.numberportable.task.Task;
import com.cmic.numberportable.ui.component.BottomTabBar;
import com.cmic.numberportable.ui.component.CallPhoneDialView;
import com.cmic.numberportable.ui.component.TitleBar;
import com.cmic.numberportable.utils.BuriedPoint;
import com.cmic.numberportable.utils.CallPhone;
import com.cmic.numberportable.utils.CallPhoneUtils;
import com.cmic.numberportable.utils.ContactOperate;
import com.cmic.numberportable.utils.ContactUtil;
import com.cmic.numberportable.utils.CursorUtils;
import com.cmic.numberportable.utils.GlobalData;
import com.cmic.numberportable.utils.MatchUtilBetter2;
import com.cmic.numberportable.utils.SettingUtil;
import com.cmic.numberportable.utils.SharedPreferencesMgr;
import com.cmic.numberportable.utils.StringUtils;
import com.cmic.numberportable.utils.UsualUseNumbers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainCalledFragment extends BaseFragment {

    public static final String TAG = "MainCalledFragment";
    private TitleBar mTitleBar;
    private TextView mTitleLeft;
    private CallPhoneDialView mCallPhoneDial;
    private RelativeLayout mNoCallLogLayout;
    private ImageView mCallPhoneEdtDelete;
    private ListView mCalledListView;
    private CalledListAdapter mCalledListAdapter;
    private TextView mTypeTipsTv = null;

    /**
     * Read once in onCreateView; while false, getCallCursor returns null, so every call-log path
     * shows the empty layout.
     */
    private boolean hasCallPermission;
    /**
     * Static, so it is shared by every instance of the fragment; it points at the provider's
     * contacts cursor that setCRandContactsData walks row by row.
     */
    public static Cursor mCacheCursor;
    /**
     * Assigned only by addCallRecords on a background thread; LOADLOCATION_FINISH reads it to
     * decide between the list and the empty layout.
     */
    private Cursor mCallRecordCursor;

    public static final int MESSAGE_CHANGE_TO_CONTACT_ADAPTER = 1;
    public static final int GET_CALL_SUCCESS = 4;
    public static final int GET_CALL_SUCCESS_AGAIN = 6;
    public static final int MESSAGE_CHANGE_TO_ADD_CONTACT_ADAPTER = 5;
    public static final int LOADLOCATION_FINISH = 14;
    public static final int GO_TO_DETAIL = 11;
    private static final int H_SELECT_FUHAO = 15;
    public static final int IS_CONTACT_LIST = 10;
    public static final int IS_CALL_LIST = 11;
    public static final int IS_ADD_CONTACT_LIST = 12;
    /**
     * Static mode flag, one of IS_CONTACT_LIST, IS_CALL_LIST or IS_ADD_CONTACT_LIST, set mostly by
     * mHandler; the click and touch listeners branch on it, so it must match the adapter currently
     * on the list.
     */
    private static int LIST_TYPE;
    /**
     * Capacity of mQueue; a put on a full queue blocks the calling thread until a search drains
     * it.
     */
    public final int FILE_QUEUE_SIZE = 50;
    // 优先级的高低 数字越小优先级别越高
    public static final int CALLRECORD_PRIORITY = 0;
    public static final int CONTACT_PRIORITY = 1;
    public static final int NU_CONTACT_CALLRECORD_PRIORITY = 2;
    /**
     * Results of the last completed search; resetSearchCondition narrows within these when the
     * input only grows.
     */
    private ArrayList<ContactSmart> mSearchSmartResults;
    private String mSearchKeyword = "";
    /**
     * Calling id used to filter the call log; "-3" is the default until initCallingId reads the
     * saved value.
     */
    private String mCallingId = "-3";
    private boolean isHaveRecord;
    public Boolean isAnimation = false;
    /**
     * Cached pool that runs both the keyword writers and the searches, so several may run at once.
     */
    private ExecutorService mExec;
    /**
     * Keywords waiting to be searched; searchContacts starts a search only when this is non-empty,
     * and each search drains it completely.
     */
    private BlockingQueue<String> mQueue;
    protected String mInputNumber = "";
    /**
     * Set in beforeTextChanged and afterTextChanged; during onTextChanged the after-time still
     * belongs to the previous edit, so their gap is the pause since the last edit.
     */
    protected long mInputBeforeTime = 0;
    protected long mInputAfterTime = 0;
    /**
     * Static request counter: each SearchResultContact takes ++latest when it is built, and
     * emptying the input bumps it, so only the newest search may publish its results.
     */
    private static int latest;
    protected Timer mLockTimer = null;
    /* 当前输入的号码长度 */
    private int mCurrentInputNum = 0;
    /* last is used to decide whether it can search the results of last time */
    private int mLastInputNum = 0;
    private ArrayList<ContactSmart> mContactSmarts = new ArrayList<ContactSmart>();
    /**
     * Numbers added from the call log by addCallRecords; recreated empty at the start of each
     * setCRandContactsData run.
     */
    private ArrayList<String> mAllNumbers = null;
    /**
     * Column names read by index: 0 name, 1 number, 2 pinyin, 3 pinyin header, 4 contact id;
     * setCRandContactsData reads only the first five.
     */
    private String mCallContacts[] = new String[]{"display_name", "data1", "num_pinyin", "pinyin_header", "_id",
            "photo_id"};
    private TranslateAnimation mShowAction = null, mHiddenAction = null;
    private String callingID = "-3";
    private boolean isCallDialInput = false;
    /**
     * Dispatches a row tap by LIST_TYPE: on the add-contact list only row 0 acts, passing the
     * normalized dial input to ContactOperate; the call list hands over the adapter item; the
     * contact list passes the number and kind texts read from the row's own views.
     */
    AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Log.d(TAG, "LIST_TYPE = " + LIST_TYPE);
            switch (LIST_TYPE) {
                case IS_ADD_CONTACT_LIST:
                    LIST_TYPE = IS_ADD_CONTACT_LIST;
                    changeToAddContactAdapter();
                    String number = mCallPhoneDial.getInputNumber();
                    switch (position) {
                        case 0: // 通信录
                            ContactOperate.sendMessage(mActivity, ContactUtil.getNumber(number));
                            break;
                        default:
                            break;
                    }
                    break;
                case IS_CALL_LIST:
                    Object o = ((ListView) parent).getItemAtPosition(position);
                    showCallRecordItemClickDialog(o, null);
                    break;
                case IS_CONTACT_LIST:
                    TextView tv1 = (TextView) view.findViewById(R.id.personNum);
                    TextView tv2 = (TextView) view.findViewById(R.id.numberKind);
                    showCallRecordItemClickDialog(tv1.getText().toString(), tv2.getText().toString());
                    break;

                default:
                    break;
            }

        }

    };

    public MainCalledFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The permission flag is fixed here and read again only through getCallCursor; a
        // permission granted later takes effect once the view is recreated.
        View mainView = inflater.inflate(R.layout.fragment_main_called, null, true);
        hasCallPermission = SharedPreferencesMgr.hasPermission(mContext, Manifest.permission.READ_CALL_LOG);
        init(mainView);
        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the saved id first, because initCursor's background build and refreshDatas both
        // filter the call log by mCallingId.
        initCallingId();
        initCursor();
        refreshDatas(mCallingId);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactObserverChanged(TagEvent event) {
        switch (event.getTag()) {
            case "contact_observer_changed":
                onResume();
                break;
            default:
                break;
        }

    }

    private void init(View mainView) {
        initTitleBar(mainView);
        mTypeTipsTv = (TextView) mainView.findViewById(R.id.main_called_typeTips_tv);
        mNoCallLogLayout = (RelativeLayout) mainView.findViewById(R.id.layout_no_call_log);

        mCallPhoneDial = (CallPhoneDialView) mainView.findViewById(R.id.main_calldial_layout);
        // The watcher uses mQueue and mExec, which are created further down in this method, so no
        // text may reach the dial view before init returns.
        mCallPhoneDial.addTextChangedListener(textWatcher);
        mCallPhoneDial.setActivity(mActivity);
        mCallPhoneDial.show(); // 默认是展开的
        mCallPhoneEdtDelete = (ImageView) mCallPhoneDial.findViewById(R.id.edt_delete);
        mCallPhoneEdtDelete.setVisibility(View.GONE); // 默认是隐藏掉的
        mCalledListView = (ListView) mainView.findViewById(R.id.listView_call_contact);
        mCalledListView.setOnItemClickListener(mOnItemClickListener);
        mCalledListView.setOnTouchListener(listViewTouch); // 显示在上面的时候、触摸收起键盘，然后隐藏掉键盘
        // Reads the saved calling id before callRecordAsynTask passes mCallingId to the async
        // task.
        initCallingId();
        callRecordAsynTask();

        // Starts in call-list mode so early taps and touches follow the call-log branch.
        LIST_TYPE = IS_CALL_LIST;

        mSearchSmartResults = new ArrayList<ContactSmart>();

        mExec = Executors.newCachedThreadPool();
        mQueue = new ArrayBlockingQueue<String>(FILE_QUEUE_SIZE);
        initCursor();

    }

    /**
     * 初始化TitleBar
     */
    private void initTitleBar(View baseView) {
        mTitleBar = (TitleBar) baseView.findViewById(R.id.title_bar);
        mTitleLeft = (TextView) mTitleBar.getView(R.id.title_left_txt);
        // Builds the title with a back icon on the left; the left text view fetched above is later
        // dimmed by refreshDatas and mHandler when there is no call log.
        mTitleBar.rebuildTitleBar("通话记录", null, R.drawable.ic_titlebar_back, null, -1, TitleBar.Style.MAIN_ALL);
        mTitleBar.bindActivity(mActivity);
        mTitleBar.setOnClickListener(new View.OnClickListener() {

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
        });
    }

    private void initCallingId() {
        // Maps the saved id to the label shown above the list: "-1" shows 全部; "-3" and every other
        // id show 副号.
        mCallingId = getCallingId();
        String tips;

        if ("-3".equals(mCallingId)) {
            tips = "副号";
        } else if ("-1".equals(mCallingId)) {
            tips = "全部";
        } else {
            tips = "副号";
        }
        setTypeTips(tips);
    }

    private String getCallingId() {
        return SharedPreferencesMgr.getChooseCallRecordsByID(mContext);
    }

    private void callRecordAsynTask() {
        // On completion it posts LOADLOCATION_FINISH, which fills the list and sets isComplite,
        // the flag that searches with no results wait on.
        CallRecordAsynTask asynTask = new CallRecordAsynTask(new TaskListener() {
            @Override
            public void onTaskResult(Task task) {
                mHandler.sendEmptyMessage(LOADLOCATION_FINISH);
            }
        });
        // Passes whatever mCallRecordCursor holds at this moment; during init addCallRecords has
        // not assigned it yet.
        asynTask.setAsynParams(mContext, mCallRecordCursor, mCallingId, mHandler);
        asynTask.execu();
    }

    private void initCursor() {
        // If the provider already holds contact rows, they are walked on a new thread; otherwise
        // getData polls until rows appear.
        if (ContactInfoProvider.contactsTableMatrixCursor != null
                && ContactInfoProvider.contactsTableMatrixCursor.getCount() != 0) {
            mCacheCursor = ContactInfoProvider.contactsTableMatrixCursor;
            new Thread() {
                @Override
                public void run() {
                    setCRandContactsData();
                }
            }.start();
        } else if (ContactInfoProvider.contactsTableMatrixCursor == null
                || ContactInfoProvider.contactsTableMatrixCursor.getCount() == 0) {
            getData();
        }

    }

    private void getData() {
        new Thread() {
            @Override
            public void run() {
                // Polls every 300 ms until the provider's contacts cursor has rows, stopping early
                // with no data if the provider reports no contacts.
                while (ContactInfoProvider.contactsTableMatrixCursor == null
                        || ContactInfoProvider.contactsTableMatrixCursor.getCount() == 0) {
                    if (ContactInfoProvider.isNoneContact) {
                        return;
                    }
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                mCacheCursor = ContactInfoProvider.contactsTableMatrixCursor;
                setCRandContactsData();

            }
        }.start();
    }

    /**
     * Synchronized because init and onResume can both start it on separate threads; it rebuilds
     * mContactSmarts from scratch, so two overlapping runs would mix their entries.
     */
    private synchronized void setCRandContactsData() {
        mContactSmarts.clear();
        mAllNumbers = new ArrayList<String>();
        // A null cached cursor is handled only for calling id "-2", by querying the provider; for
        // other ids the cursor must already be set before getCount below.
        if (mCacheCursor == null && mCallingId.equals("-2")) {
            if (ContactInfoProvider.contactsTableMatrixCursor == null) {
                ContactInfoProvider contactInfoProvider = new ContactInfoProvider();
                contactInfoProvider.queryAllInContactsTable(mContext);
            }
            mCacheCursor = ContactInfoProvider.contactsTableMatrixCursor;
        }
        int count = mCacheCursor.getCount();
        String uniqueString = "";
        for (int i = 0; i < count; i++) {
            mCacheCursor.moveToPosition(i);
            String name = mCacheCursor.getString(mCacheCursor.getColumnIndex(mCallContacts[0]));
            String crudeNumber = mCacheCursor.getString(mCacheCursor.getColumnIndex(mCallContacts[1]));
            // Normalizes the raw number through ContactUtil; the result is both the key into
            // MMContactViceMap and the number stored in the entry.
            String number = ContactUtil.getNumber(crudeNumber);
            String pinyin = mCacheCursor.getString(mCacheCursor.getColumnIndex(mCallContacts[2]));
            String contactsId = mCacheCursor.getString(mCacheCursor.getColumnIndex(mCallContacts[4]));
            String pinyinHeader = mCacheCursor.getString(mCacheCursor.getColumnIndex(mCallContacts[3]));
            // A null lookup means the number has no vice entries, so one entry tagged "-4" is
            // built; otherwise one entry is built per vice piece.
            String vicesOfContact = GlobalData.MMContactViceMap.get(number);
            if (vicesOfContact == null) {
                ContactSmart mContactSmart = new ContactSmart(contactsId, name, number, crudeNumber, pinyin,
                        pinyinHeader, 0, "-4");
                if (!mAllNumbers.contains(number)) {
                    mContactSmart.setPriority(CONTACT_PRIORITY);
                    mContactSmarts.add(mContactSmart);
                }
            } else {
                // Each non-empty piece of the split string becomes its own entry, tagged with that
                // piece as its vice value.
                for (String vice : vicesOfContact.split("")) {
                    if (!TextUtils.isEmpty(vice)) {
                        // Duplicates are found by substring search in one concatenated string of
                        // every flag seen so far; for example, number 138, piece 1 and id 7 give
                        // "138,1,7", and a second identical row is skipped.
                        String uniqueFlag = number + "," + vice + "," + contactsId;
                        if (!uniqueString.contains(uniqueFlag)) {
                            uniqueString += uniqueFlag;
                        } else {
                            continue;
                        }
                        ContactSmart mContactSmart = new ContactSmart(contactsId, name, number, crudeNumber, pinyin,
                                pinyinHeader, 0, vice);
                        if (!mAllNumbers.contains(number)) {
                            mContactSmart.setPriority(CONTACT_PRIORITY);
                            mContactSmarts.add(mContactSmart);
                        }
                    }
                }
            }

        }
        try {
            // Build.VERSION.SDK is a string, so it is parsed; below API level 14 the shared cursor
            // is closed here, and any parse or close error is ignored.
            if (Integer.parseInt(Build.VERSION.SDK) < 14) {
                mCacheCursor.close();
            }
        } catch (Exception ignored) {

        }
        // Call-log entries are appended after the contact entries, so mContactSmarts holds
        // contacts first, then call records.
        addCallRecords();
    }

    /**
     * Opens the dial pad if it is closed before setting the number, so the text watcher then runs
     * a search for it.
     */
    public void setInputNumToCallDial(String number) {
        if (mCallPhoneDial != null) {
            if (!mCallPhoneDial.isShowStatus()) {
                mCallPhoneDial.show();
            }
            mCallPhoneDial.setSearchNumber(number);
        }
    }

    private void changeToAddContactAdapter() {
        VoipDialSmartAdapterAdd adapter = new VoipDialSmartAdapterAdd(mActivity);
        mCalledListView.setAdapter(adapter);
    }

    private void changeToContactBySearech(ArrayList<ContactSmart> contactSmarts, String searchKeyword) {
        VoipDialSmartAdapter1 adapter = new VoipDialSmartAdapter1(mActivity, mCalledListView, contactSmarts,
                searchKeyword, mHandler);
        mCalledListView.setAdapter(adapter);
    }

    /**
     * Toggles the dial pad and tells the bottom bar which state it is now in: false after hiding,
     * true after showing.
     */
    public void changeCallDialStatus(BottomTabBar bottom) {
        if (mCallPhoneDial == null) {
            return;
        }
        if (mCallPhoneDial.isShowStatus()) {
            hideCallDialView();
            bottom.resetNavTabBarByCalled(false);
        } else {
            showCallDialView();
            bottom.resetNavTabBarByCalled(true);
        }
    }

    private void hideCallDialView() {
        // Records an analytics event with a fixed id before the pad is hidden.
        BuriedPoint.getInstance().onEventForAnalyze(mContext, "1333104");
        mCallPhoneDial.hide();
    }

    private void showCallDialView() {
        BuriedPoint.getInstance().onEventForAnalyze(mContext, "1333105");
        mCallPhoneDial.show();
    }

    // 编辑状态下BottomBar隐藏
    private void changeCallDialByInput(boolean isShow) {
        // Only when hosted by HdhMainActivity: while input exists the main bottom tab bar is
        // hidden and the dial pad shows its own bottom; in any other host nothing changes.
        if (mActivity instanceof HdhMainActivity) {
            if (isShow) {
                ((HdhMainActivity) mActivity).getMainBottomTabBar().setVisibility(View.GONE);
                mCallPhoneDial.showCallDialBottom();
            } else {
                ((HdhMainActivity) mActivity).getMainBottomTabBar().setVisibility(View.VISIBLE);
                mCallPhoneDial.hideCallDialBottom();
            }
        }
    }

    public CallPhoneDialView getCallPhoneDial() {
        return mCallPhoneDial;
    }

    /**
     * Refreshes the list before storing the id, so the list already shows the new id's records
     * when the preference is saved; the group choice is stored as "0".
     */
    private void getFuHaoCallData(String callingId) {
        refreshDatas(callingId);
        mCallingId = callingId;
        saveCallingId(callingId);
        saveGroudChooseId("0");
        setTypeTips("副号");
        return;
    }

    private void refreshDatas(String callingId) {
        // With no call permission the cursor is null, so the empty layout is shown and the adapter
        // receives a null cursor.
        Cursor mCursor = getCallCursor(callingId);
        if (mCursor != null && mCursor.getCount() > 0) {
            Log.d(TAG, "refreshDatas mNoCallLogLayout.setVisibility(View.GONE)");
            mNoCallLogLayout.setVisibility(View.GONE);
            isHaveRecord = true;
            mTitleLeft.setTextColor(Color.WHITE);
        } else {
            Log.d(TAG, "refreshDatas mNoCallLogLayout.setVisibility(View.VISIBLE)");
            mNoCallLogLayout.setVisibility(View.VISIBLE);
            isHaveRecord = false;
            // Same white as the populated state but with alpha 0x88, dimming the title's left text
            // when there are no records.
            mTitleLeft.setTextColor(0x88FFFFFF);
        }
        if (mCalledListAdapter != null) {
            // changeCursor replaces the adapter's cursor in place, so the list keeps its adapter.
            mCalledListAdapter.changeCursor(mCursor);
        } else {
            mCalledListAdapter = new CalledListAdapter(mContext, mCursor);
            mCalledListView.setAdapter(mCalledListAdapter);
        }
        mCalledListAdapter.notifyDataSetChanged();
    }

    private void saveCallingId(String callingId) {
        SharedPreferencesMgr.saveChooseCallRecordsByID(mContext, callingId);
    }

    private void saveGroudChooseId(String id) {
        SharedPreferencesMgr.saveChooseCallByID(mContext, id);
    }

    private void setTypeTips(String target) {
        mTypeTipsTv.setText(target);
    }

    private Cursor getCallCursor(String callingId) {
        if (!hasCallPermission) {
            return null;
        }
        Cursor cursor = CursorUtils.getCallCursor(mContext, callingId);
        // Logs the row count from the cursor that CursorUtils returns for the calling id.
        Log.d(TAG, "getCallCursor count=" + cursor.getCount());
        return cursor;
    }

    private void getAllCallData(String callingId) {

        // When the main-number guide state is false, the "all" choice is downgraded to id "-3",
        // although the label still reads 全部 and group choice "1" is stored.
        boolean isMainNumberOfGuideLogin = GuideProvider.getMainSmsState(mActivity);
        if (!isMainNumberOfGuideLogin) {
            callingId = "-3";
        }
        refreshDatas(callingId);
        mCallingId = callingId;
        saveCallingId(callingId);
        saveGroudChooseId("1");
        setTypeTips("全部");
        return;
    }

    // ********************Search********************
    TextWatcher textWatcher = new TextWatcher() {

        ClipboardManager cmb;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            mInputBeforeTime = System.currentTimeMillis();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            String keyword = String.valueOf(s);
            int count1 = keyword.length();
            // Non-empty input enters search mode; empty input restores the call list in the else
            // branch.
            if (!StringUtils.isEmpty(keyword)) {
                changeCallDialByInput(true);
                isAnimation = true;
                isCallDialInput = true;
                mCallPhoneEdtDelete.setVisibility(View.VISIBLE);
                mInputNumber = keyword;
                mCurrentInputNum = count1;
                // The first character after an empty field goes straight into the queue on the UI
                // thread; later edits hand the put to the pool.
                if (mCurrentInputNum > 0 && mLastInputNum == 0) {
                    try {
                        mQueue.put(s.toString());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    // The put runs on the pool; the 50 ms sleep on the UI thread gives it time to
                    // land before resetSearchCondition checks the queue size.
                    WriteSearchResult sea = new WriteSearchResult(s.toString());
                    mExec.execute(sea);

                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }

                // Gap between this edit and the end of the previous one: between 100 ms and one
                // hour searches at once; 100 ms or less, or over an hour with more than one
                // character, restarts a 100 ms timer so fast typing searches only once. On the
                // very first edit the previous time is still 0, so a single character matches
                // neither branch.
                if (Math.abs(mInputBeforeTime - mInputAfterTime) > 100
                        && Math.abs(mInputBeforeTime - mInputAfterTime) < 3600000) {
                    resetSearchCondition(keyword, count1);
                } else {
                    if (Math.abs(mInputBeforeTime - mInputAfterTime) <= 100
                            || (count1 > 1 && Math.abs(mInputBeforeTime - mInputAfterTime) > 3600000)) {
                        // Cancels any pending timer so only the last edit in a burst fires
                        // LockTimerTask.
                        if (mLockTimer != null) {
                            mLockTimer.cancel();
                            mLockTimer.purge();
                            mLockTimer = null;
                        }
                        mLockTimer = new Timer();
                        mLockTimer.schedule(new LockTimerTask(), 100);
                    }
                }
            } else {
                changeCallDialByInput(false);
                isAnimation = false;
                isCallDialInput = false;
                mCallPhoneEdtDelete.setVisibility(View.GONE);
                // Zeroing both counters makes the next non-empty input take the direct queue path
                // and search the full list.
                mLastInputNum = 0;
                mCurrentInputNum = 0;
                resetSearchCondition(keyword, count1);
                // Bumping the counter makes any search still running see a newer request id and
                // discard its results.
                latest++;
                // Restores the call-log adapter and title through the handler;
                // GET_CALL_SUCCESS_AGAIN always sets call-list mode.
                mHandler.sendEmptyMessage(GET_CALL_SUCCESS_AGAIN);

                if (cmb != null) {
                    cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    if (cmb.getText() != null && !"".equals(cmb.getText().toString())) {
                        cmb.setText("");
                    }
                }
                // Records an analytics event with a fixed id when the input becomes empty.
                BuriedPoint.getInstance().onEventForAnalyze(mContext, "1333108");
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            mInputAfterTime = System.currentTimeMillis();
        }

    };

    /**
     * Returns name matches sorted by ContactSmartNameComparator, followed by number-only matches.
     * With no candidates or no contact rows in the provider it posts the add-contact message and
     * returns an empty list.
     */
    private ArrayList<ContactSmart> fetchContactByKeyword(ArrayList<ContactSmart> contactSmarts,
                                                          String searchKeyword) {
        ArrayList<ContactSmart> results = new ArrayList<ContactSmart>();
        ArrayList<ContactSmart> callRecordContacts = new ArrayList<ContactSmart>();
        ArrayList<ContactSmart> ContactsList = new ArrayList<ContactSmart>();

        ArrayList<ContactSmart> callRecordContactsNull = new ArrayList<ContactSmart>();

        ArrayList<ContactSmart> numberCallRecordContacts = new ArrayList<ContactSmart>();

        ArrayList<ContactSmart> callRecordContactsFull = new ArrayList<ContactSmart>();

        ArrayList<ContactSmart> numberContactsList = new ArrayList<ContactSmart>();

        if (contactSmarts == null || contactSmarts.size() == 0 || ContactInfoProvider.contactsTableMatrixCursor == null
                || ContactInfoProvider.contactsTableMatrixCursor.getCount() == 0) {
            mHandler.sendEmptyMessage(MESSAGE_CHANGE_TO_ADD_CONTACT_ADAPTER);
            return results;
        }

        for (int i = 0; i < contactSmarts.size(); i++) {

            ContactSmart contactSmart = contactSmarts.get(i);
            String pNumStr = contactSmart.getNumber();

            // A result longer than one element means the keyword matched the name or number;
            // element 1 equal to "2" marks a full match, otherwise elements 3 and 4 give the match
            // count and start index.
            String[] tmpResult = MatchUtilBetter2.isMatch(searchKeyword, contactSmart);

            boolean foundInNameOrPhNo = tmpResult.length > 1;
            if (foundInNameOrPhNo) {

                if ("2".equals(tmpResult[1])) {
                    contactSmart.setFullMatch(2);
                } else {
                    contactSmart.setFullMatch(1);
                    contactSmart.setMatchNumber(Integer.valueOf(tmpResult[3]));
                    try {
                        // A missing or non-numeric index element is caught here, leaving the
                        // previous match index on the entry.
                        contactSmart.setMatchIndex(Integer.valueOf(tmpResult[4]));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                StringBuffer buffer = new StringBuffer();
                for (String str : tmpResult) {
                    buffer.append(str + ",");
                }

                // Only contact-priority entries with a non-zero match count are kept from name
                // matches, full matches in their own list; matching call-record entries fall
                // through both empty cases.
                if (contactSmart.getMatchNumber() != 0) {
                    switch (contactSmart.getPriority()) {
                        case CONTACT_PRIORITY:
                            if (contactSmart.getFullMatch() == 2) {
                                callRecordContactsFull.add(contactSmart);
                            } else {
                                callRecordContacts.add(contactSmart);
                            }
                            break;
                        case CALLRECORD_PRIORITY:

                            break;
                        case NU_CONTACT_CALLRECORD_PRIORITY:

                            break;
                        default:
                            break;

                    }
                }

            } else {

                // Without a name match the keyword must appear inside the number; call records of
                // unknown numbers go to one list, all other entries to the other.
                if (pNumStr != null && pNumStr.indexOf(searchKeyword) != -1 && !TextUtils.isEmpty(searchKeyword)) {
                    if (contactSmart.getPriority() == NU_CONTACT_CALLRECORD_PRIORITY) {
                        numberContactsList.add(contactSmart);
                    } else {
                        numberCallRecordContacts.add(contactSmart);
                    }
                }

            }
        }

        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        // Full matches and the (always empty) ContactsList are prepended before sorting, so the
        // comparator alone decides their final order.
        ContactSmartNameComparator myComparator = new ContactSmartNameComparator();
        // 将带姓名符合要求排序的
        callRecordContacts.addAll(0, callRecordContactsFull);
        callRecordContacts.addAll(0, ContactsList);
        Collections.sort(callRecordContacts, myComparator);

        // Number matches from contacts and known call records come before those from
        // unknown-number call records.
        numberContactsList.addAll(0, numberCallRecordContacts);

        results.addAll(0, callRecordContacts);

        callRecordContactsNull.addAll(numberContactsList);
        results.addAll(callRecordContactsNull);

        return results;
    }

    /**
     * Puts one keyword on the queue from a pool thread; the put blocks while the queue already
     * holds FILE_QUEUE_SIZE keywords.
     */
    private class WriteSearchResult implements Runnable {

        String key;

        WriteSearchResult(String key) {
            this.key = key;
        }

        @Override
        public synchronized void run() {
            try {
                mQueue.put(key);
                if (mQueue.size() > 0) {
                    notifyAll();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private class SearchResultContact implements Runnable {
        /**
         * The id is taken when the search is constructed, not when it runs, so a search built
         * later always wins even if it finishes first.
         */
        final int requestId = ++latest;
        ArrayList<ContactSmart> contactSmarts;

        SearchResultContact(ArrayList<ContactSmart> contactSmarts) {
            this.contactSmarts = contactSmarts;
        }

        @Override
        public synchronized void run() { // 利用同步方法多线程同时访问时安全问题
            String searchKeyword = null;

            // 取出队列中最后一个关键字
            String polled;
            // Drains the queue and keeps only the newest keyword; keys typed while earlier
            // searches ran are skipped. If the queue is already empty, the current input is used.
            while ((polled = mQueue.poll()) != null) {
                searchKeyword = polled;
            }
            if (searchKeyword == null) {
                searchKeyword = mInputNumber;
            }

            // Runs on a pool thread, so the contact list can be replaced by a background rebuild
            // while it is being matched.
            ArrayList<ContactSmart> results = fetchContactByKeyword(contactSmarts, searchKeyword);
            // Results of a stale request are dropped before touching shared fields, so an older
            // search never overwrites a newer one.
            if (requestId != latest) { // 完成的时候比较latest即是否最后一个requestId
                return;
            }
            mSearchSmartResults = results;
            if (mSearchSmartResults.size() != 0) {
                mSearchKeyword = searchKeyword;
                Message msg = Message.obtain();
                Bundle b = new Bundle();
                // The list is put in the bundle, but the handler reads mSearchSmartResults and
                // mSearchKeyword directly, so these two fields carry the data.
                b.putSerializable("searchresult", mSearchSmartResults);
                msg.setData(b);
                msg.what = MESSAGE_CHANGE_TO_CONTACT_ADAPTER;
                mHandler.sendMessage(msg);

            } else {
                // Spins until LOADLOCATION_FINISH sets isComplite, so the add-contact list is
                // shown only after the call-log load has finished.
                while (!isComplite) {
                    // 等待通话记录加载完成
                }
                mHandler.sendEmptyMessage(MESSAGE_CHANGE_TO_ADD_CONTACT_ADAPTER);
            }

        }

    }

    /**
     * Because the result is negated, order is descending by full-match flag, then descending by
     * match count, then shorter names first, then ascending match index. Example: c1 full match 2
     * and c2 full match 1 give 1, returned as -1, so c1 sorts first.
     */
    class ContactSmartNameComparator implements Comparator<ContactSmart> {

        @Override
        public int compare(ContactSmart c1, ContactSmart c2) {
            int compare = c1.getFullMatch() - c2.getFullMatch();

            if (compare == 0) {
                compare = c1.getMatchNumber() - c2.getMatchNumber();
            }
            if (compare == 0) {// 姓名越长就按字典顺序后一个在前面
                compare = c2.getName().length() - c1.getName().length();
            }

            if (compare == 0) {
                compare = c2.getMatchIndex() - c1.getMatchIndex();
            }
            return -compare;
        }
    }

    private class LockTimerTask extends TimerTask {

        /**
         * Fires on the Timer thread 100 ms after the last fast edit and searches with the latest
         * full input.
         */
        @Override
        public void run() {
            resetSearchCondition(mInputNumber, mInputNumber.length());

        }

    }

    private void resetSearchCondition(String keyword, int length) {
        // Growing input with an earlier search narrows within the last results: "13" after "1"
        // gives 2 > 1, so mSearchSmartResults is searched. Deletions, or a first search with
        // mLastInputNum 0, search all of mContactSmarts.
        if (mCurrentInputNum > mLastInputNum && mLastInputNum != 0) {
            mLastInputNum = length;
            searchContacts(mSearchSmartResults, keyword);
        } else {
            mLastInputNum = length;
            searchContacts(mContactSmarts, keyword);
        }
    }

    private void searchContacts(ArrayList<ContactSmart> contactSmarts, String searchKeyword) {

        // Starts a search only if a keyword is waiting; an empty queue means the previous search
        // already consumed the newest keyword.
        if (mQueue.size() > 0) {
            SearchResultContact syn = new SearchResultContact(contactSmarts);
            mExec.execute(syn);

        }
    }

    /**
     * Created on the main thread, so every branch below touches views there; background searches
     * and loaders only post messages.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case MESSAGE_CHANGE_TO_CONTACT_ADAPTER:

                    Log.d(TAG, "显示搜索的联系人(通话记录)列表");
                    // Entering search-result mode also slides the title away, but only while
                    // isAnimation is true.
                    LIST_TYPE = IS_CONTACT_LIST;
                    hideTitleBarAnimation();
                    changeToContactBySearech(mSearchSmartResults, mSearchKeyword);
                    break;
                case GET_CALL_SUCCESS_AGAIN:
                    Log.d(TAG, "GET_CALL_SUCCESS_AGAIN1 mNoCallLogLayout.setVisibility(View.GONE)");
                    mNoCallLogLayout.setVisibility(View.GONE);
                    isHaveRecord = true;
                    mTitleLeft.setTextColor(Color.WHITE);
                    LIST_TYPE = IS_CALL_LIST;
                    showTitleBarAnimation();
                    // Reattaches the call-log adapter that search mode replaced; if it is empty
                    // the empty layout is shown again.
                    mCalledListView.setAdapter(mCalledListAdapter);
                    if (mCalledListAdapter != null && mCalledListAdapter.getCount() > 0) {
                        mCalledListAdapter.notifyDataSetChanged();
                        mCalledListView.setVisibility(View.VISIBLE);
                    } else {
                        Log.d(TAG, "GET_CALL_SUCCESS_AGAIN2 mNoCallLogLayout.setVisibility(View.VISIBLE)");
                        mNoCallLogLayout.setVisibility(View.VISIBLE);
                        isHaveRecord = false;
                        mTitleLeft.setTextColor(0x88FFFFFF);
                    }
                    // Turning off focus keeps the list from taking focus away from the dial input.
                    mCalledListView.setFocusable(false);
                    mCalledListView.setFocusableInTouchMode(false);

                    break;
                case MESSAGE_CHANGE_TO_ADD_CONTACT_ADAPTER:
                    LIST_TYPE = IS_ADD_CONTACT_LIST;
                    mCalledListView.setVisibility(View.VISIBLE);
                    changeToAddContactAdapter();
                    break;

                case LOADLOCATION_FINISH:
                    // Runs when the async call-log task ends; the adapter is created from
                    // mCallRecordCursor only if none exists yet.
                    LIST_TYPE = IS_CALL_LIST;
                    if (mCallRecordCursor != null && mCallRecordCursor.getCount() > 0) {
                        Log.d(TAG, "LOADLOCATION_FINISH1 mNoCallLogLayout.setVisibility(View.GONE)");
                        mNoCallLogLayout.setVisibility(View.GONE);
                        isHaveRecord = true;
                        mTitleLeft.setTextColor(Color.WHITE);
                        mCalledListView.setVisibility(View.VISIBLE);
                        if (mCalledListAdapter == null) {
                            mCalledListAdapter = new CalledListAdapter(mContext, mCallRecordCursor);
                            mCalledListView.setAdapter(mCalledListAdapter);
                        } else {
                            mCalledListAdapter.notifyDataSetChanged();
                        }

                    } else {
                        Log.d(TAG, "LOADLOCATION_FINISH2 mNoCallLogLayout.setVisibility(View.VISIBLE)");
                        mNoCallLogLayout.setVisibility(View.VISIBLE);
                        isHaveRecord = false;
                        mTitleLeft.setTextColor(0x88FFFFFF);
                    }
                    // Releases any search spinning in SearchResultContact while it waits to show
                    // the add-contact list.
                    isComplite = true;
                    break;
                case H_SELECT_FUHAO:
                    getFuHaoCallData("-3");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Written on the main thread and polled by pool threads; it stays true once set.
     */
    private boolean isComplite = false;

    private void showTitleBarAnimation() {
        // Runs only when the title is gone; it slides in from one own height above to its place
        // over 500 ms.
        if (mTitleBar.getVisibility() == View.GONE) {
            mTitleBar.clearAnimation();
            mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                    0.0f, Animation.RELATIVE_TO_SELF,
                    -1.0f, Animation.RELATIVE_TO_SELF,
                    0.0f);
            mShowAction.setDuration(500);
            mTitleBar.setAnimation(mShowAction);
            mTitleBar.setVisibility(View.VISIBLE);
            mTypeTipsTv.setVisibility(View.VISIBLE);
        }
    }

    private void hideTitleBarAnimation() {

        // isAnimation is true only while the dial input is non-empty, so the title slides up and
        // hides only during a search.
        if (isAnimation) {
            mTitleBar.clearAnimation();
            mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                    0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
            mHiddenAction.setDuration(500);
            mTitleBar.setAnimation(mHiddenAction);
            mTitleBar.setVisibility(View.GONE);
            mTypeTipsTv.setVisibility(View.GONE);
            Log.d(TAG, "hideTitleBarAnimation mNoCallLogLayout.setVisibility(View.GONE)");
            mNoCallLogLayout.setVisibility(View.GONE);
        }
    }

    private void addCallRecords() {
        // Uses the same calling id as the list, so the searchable call records match what is
        // displayed.
        mCallRecordCursor = getCallCursor(mCallingId);
        if (null == mCallRecordCursor) {
            return;
        }
        if (!mCallRecordCursor.moveToFirst()) {
            return;
        }

        int count = mCallRecordCursor.getCount();
        // 未匹配到联系人时沿用上一次的拼音
        String pinyinHeader = "", pinyin = "";

        for (int i = 0; i < count; i++) {
            mCallRecordCursor.moveToPosition(i);
            // Skips a row if positioning left the cursor before the first row.
            if (mCallRecordCursor.isBeforeFirst()) {
                continue;
            }
            try {
                String name, number, contactsId;
                int priority;

                number = mCallRecordCursor.getString(1);
                // Keys the contacts map by the normalized number with spaces removed; a hit yields
                // the contact id at index 0 and the name at index 1.
                Object[] values = GlobalData.getContactsIdNumberMap()
                        .get(ContactUtil.getNumber(number).replace(" ", ""));
                if (values != null) {
                    contactsId = values[0].toString();
                    name = values[1].toString();
                    String[] pinyins_str = UsualUseNumbers.chinese2pinyin(name);
                    pinyinHeader = pinyins_str[0];
                    pinyin = pinyins_str[1];
                    priority = CALLRECORD_PRIORITY;
                } else {
                    // Unknown numbers use the number as the name and an empty id, and keep the
                    // pinyin of the last matched contact.
                    name = number;
                    contactsId = "";
                    priority = NU_CONTACT_CALLRECORD_PRIORITY;
                }
                ContactSmart mContactSmart = new ContactSmart(contactsId, name, number, number, pinyinHeader, pinyin,
                        0, "");
                mContactSmart.setPriority(priority);
                mAllNumbers.add(number);
                mContactSmarts.add(mContactSmart);
            } catch (Exception e) {
            }

        }

        try {
            // As with the contacts cursor, the call-log cursor is closed only below API level 14,
            // and errors are logged.
            if (Integer.parseInt(Build.VERSION.SDK) < 14) {
                mCallRecordCursor.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "callRecordCursor error:" + e);
        }
    }

    View.OnTouchListener listViewTouch = new View.OnTouchListener() {

        @SuppressLint("NewApi")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false lets the list still scroll and handle clicks after the dial pad is
            // hidden.
            if (LIST_TYPE == IS_CALL_LIST || LIST_TYPE == IS_CONTACT_LIST) {
                // Only in call or contact mode does a touch close an open dial pad and broadcast
                // "com.list.touch"; in contact mode the dial icon is also updated.
                if (mCallPhoneDial.isShowStatus()) { // 隐藏拨号盘，同时隐藏键盘
                    mCallPhoneDial.hideMCallDialView();
                    Intent intent = new Intent();
                    intent.setAction("com.list.touch");
                    mActivity.sendBroadcast(intent);
                    if (LIST_TYPE == IS_CONTACT_LIST) {
                        mCallPhoneDial.changeCallDialIcon();
                    }
                }
            }
            return false;
        }
    };

    /**
     * Accepts a call-log Cursor row (number in column 1, type in column 3), a ContactSmart, which
     * switches to contact mode, or a plain number string; null returns at once.
     */
    protected void showCallRecordItemClickDialog(Object contents, String NumberKind) {
        if (null == contents) {
            return;
        }
        int callType = -1;
        String number = null;
        if (contents instanceof Cursor) {
            Cursor cursor = (Cursor) contents;
            number = cursor.getString(1);
            callType = cursor.getInt(3);
        } else if (contents instanceof ContactSmart) {
            number = ((ContactSmart) contents).getNumber();
            LIST_TYPE = IS_CONTACT_LIST;
        } else if (contents instanceof String) {
            number = (String) contents;
        }

        if (LIST_TYPE == IS_CONTACT_LIST) {
            CallPhone mCallPhoneMain = new CallPhone(mActivity);
            // In contact mode the kind text picks the calling id, checked in this order: "1", "2",
            // "3", then 主号 as "0"; no kind passes null; text matching none places no call.
            if (TextUtils.isEmpty(NumberKind)) {
                mCallPhoneMain.callNumber(number, 0, false, null);
            } else {
                if (NumberKind.contains("1")) {
                    mCallPhoneMain.callNumber(number, 0, false, "1");
                } else if (NumberKind.contains("2")) {
                    mCallPhoneMain.callNumber(number, 0, false, "2");
                } else if (NumberKind.contains("3")) {
                    mCallPhoneMain.callNumber(number, 0, false, "3");
                } else if (NumberKind.contains("主号")) {
                    mCallPhoneMain.callNumber(number, 0, false, "0");
                }
            }

        } else if (LIST_TYPE == IS_CALL_LIST) {
            Log.d(TAG, "Type = " + callType);
            String str;
            // Loads every vice number (argument -2) to check whether the id taken from the dialed
            // number still exists.
            ArrayList<ViceNumberInfo> allNumberInfos = ViceNumberProvider.getViceNumbers(mActivity, -2);
            boolean isHaveSame = false;
            CallPhoneUtils mCallPhoneUtils = new CallPhoneUtils(getActivity());
            CallPhone mCallPhone = new CallPhone(getActivity());
            // 增加副号有效性判断
            if (!number.equals("12583") && number.indexOf("12583") != -1) {
                str = number.substring("12583".length(), "12583".length() + 1);
                Log.d(TAG, "str =" + str + ", allNumberInfos.size()=" + allNumberInfos.size());
                for (ViceNumberInfo info : allNumberInfos) {
                    if (info.CallingID.equals(str)) {
                        isHaveSame = true;
                        break;
                    }
                }
                Log.d(TAG, "isHaveSame =" + isHaveSame);
                // An unknown id shows the canceled dialog; a known but closed one shows the closed
                // dialog; otherwise the call is broadcast as "com.fuhao.callphone" with number, id
                // and a calling flag.
                if (!isHaveSame) {
                    mCallPhone.showFuHaoCanceledDialog(str);
                    return;
                } else {
                    if (checkFuHaoClosed(str, mCallPhoneUtils, mCallPhone)) {
                        return;
                    } else {
                        Intent intent = new Intent();
                        intent.setAction("com.fuhao.callphone");
                        intent.putExtra("callphone", number);
                        intent.putExtra("callingId", str);
                        intent.putExtra("isCalling", true);
                        mActivity.sendBroadcast(intent);
                    }
                }
            }
            // 刷新通话记录
            mCalledListAdapter.notifyDataSetChanged();

            // Shows the list again when the refreshed adapter has rows or the mode is contact
            // list.
            if (mCalledListAdapter.getCount() != 0 || LIST_TYPE == IS_CONTACT_LIST) {
                mCalledListView.setVisibility(View.VISIBLE);
            }
        }
    }

    private boolean checkFuHaoClosed(String number, CallPhoneUtils mCallPhoneUtils, CallPhone mCallPhone) {
        // Returns true after showing the closed dialog, telling the caller to stop before placing
        // the call.
        if (mCallPhoneUtils.isCloseByFuHao(number)) {
            mCallPhone.showFuHaoClosedDialog(number);
            return true;
        }
        return false;
    }

    private void showCallTips(String text) {
        // Shows the text as a short toast using the fragment's context.
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }

    // 该方法判断主号是否有效.
    private boolean isNeedLogin() {
        // Login is needed when no main number is stored, whether null or empty.
        String mainNumberStr = SettingUtil.getMainNumber(mActivity);
        if (mainNumberStr == null || mainNumberStr.equals("")) {
            return true;
        } else {
            return false;
        }
    }

    private DialogFactory loginDialog = null;

    public void gotoUpdateAdapter() {
        // Posts H_SELECT_FUHAO so the switch to calling id "-3" runs on the main thread, whichever
        // thread calls this.
        mHandler.sendEmptyMessage(H_SELECT_FUHAO);
    }
}
