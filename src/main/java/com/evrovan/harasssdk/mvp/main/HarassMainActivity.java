/*
 * Hosts the service's home screen and is also its entry point: the static launcher initialises
 * shared utilities, logging, crash handling, device info and the database, then starts the
 * activity. On creation it clears stored user data if the intent's number differs, starts
 * background reads of contacts and call logs, renders the on/off state from the stored user and
 * asks the presenter to sync the account. The presenter reports back through the View callbacks,
 * which redraw the status, drive the close and verification dialogs and fill a flipper with year,
 * month, day and hour intercept counts. A Handler published through ShortCut lets other code
 * request a status redraw.
 */
package com.evrovan.harasssdk.mvp.main;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.blankj.utilcode.utils.Utils;
import com.evrovan.harasssdk.R;
import com.evrovan.harasssdk.base.MBaseActivity;
import com.evrovan.harasssdk.base.MvpPresenter;
import com.evrovan.harasssdk.bean.InterceptRe;
import com.evrovan.harasssdk.dao.DaoManager;
import com.evrovan.harasssdk.mvp.help.HelpActivity;
import com.evrovan.harasssdk.mvp.interrupt.Interrupt4GListActivity;
import com.evrovan.harasssdk.mvp.interrupt.InterruptListActivity;
import com.evrovan.harasssdk.mvp.namelist.NameListActivity;
import com.evrovan.harasssdk.mvp.open.OpenActivity;
import com.evrovan.harasssdk.mvp.search.SearchActivity;
import com.evrovan.harasssdk.mvp.voiceSet.VoiceSetActivity;
import com.evrovan.harasssdk.ui.MAccountVerCodeDialog;
import com.evrovan.harasssdk.ui.MOntBtnDialog;
import com.evrovan.harasssdk.ui.MProgressDialog;
import com.evrovan.harasssdk.ui.MTwoBtnDialog;
import com.evrovan.harasssdk.util.CrashHandler;
import com.evrovan.harasssdk.util.DeviceInfo;
import com.evrovan.harasssdk.util.JlogUtils;
import com.evrovan.harasssdk.util.SharedPrefUtil;
import com.evrovan.harasssdk.util.ShortCut;
import com.evrovan.jlog.JLog;

import java.util.ArrayList;

public class HarassMainActivity extends MBaseActivity implements HarassContact.View{
    /**
     * Static, so it is shared by every instance; while a contacts read is running, any newly
     * started reader thread sees it set and returns without reading.
     */
    private static boolean startRead = false;
    /**
     * Same guard as startRead, applied to the call-log reader threads.
     */
    private static boolean startReadCallLog = false;
    /**
     * The only message code the handler acts on: it redraws the user status. It is public so code
     * posting to ShortCut.MainHandler can use it.
     */
    public static final int REFRESH = 0;
    private static final int REQUEST_PERMISSION_SEETING = 1;
    private final String TAG = HarassMainActivity.class.getSimpleName();
    private ImageView main_round;
    private ImageView main_setting;
    private LinearLayout voice_layout;
    private LinearLayout namelist_layout;
    private LinearLayout search_layout;
    private RelativeLayout intercept_layout;
    private TextView main_status;
    private ViewFlipper main_intercep_filpper;
    private HarassPresenter mHarassPresenter;
    String msg = "";
    private int userType;
    /**
     * Parsed from the stored user's type in initStatus. A value of 1 means the service is on, and
     * toOpenActivity then offers to close it; the field stays 0 until a user with a type is
     * loaded.
     */
    private int openType;
    private static final int CONTACTS = 0;
    /**
     * Built anew each time the close confirmation is accepted. submitResult and RefreshView
     * dismiss it once the presenter answers.
     */
    private MAccountVerCodeDialog mVerCodeDialog;
    private MOntBtnDialog mOntBtnDialog;           //一按钮对话框
    private MTwoBtnDialog dialog = null;
    /**
     * These four flags are set to true together in requestPermission, and only on devices below
     * API level 23.
     */
    private boolean hasStatus=false;
    private boolean hasContacts=false;
    private boolean hasCallLog=false;
    private boolean hasSdCard=false;
    /**
     * Phone number from the launching intent's "number" extra, null if the extra is absent. It is
     * compared with the stored user, sent with each SetAccount call and forwarded to OpenActivity.
     */
    private String number;

    public static void toThisActivity(Context packageContext, Bundle bundle) {
        toMyThisActivity(packageContext, bundle);
    }
    /**
     * Everything here runs before the activity starts, and each init receives the application
     * context. A non-null bundle becomes the intent's extras, which is where onCreate reads
     * "number".
     */
    public static void toMyThisActivity(final Context packageContext, Bundle bundle) {
        // Utils
        Utils.init(packageContext.getApplicationContext());
        
        // JLog
        JlogUtils.initJlog();

        // CrashHandler
        CrashHandler.getInstance().init(packageContext.getApplicationContext());

        // DeviceInfo
        DeviceInfo.getDeviceInfo(packageContext.getApplicationContext());

        // DB
        initDb(packageContext.getApplicationContext());
        
        Intent intent = new Intent(packageContext, HarassMainActivity.class);
        if (null!=bundle) {
            intent.putExtras(bundle);
        }
        packageContext.startActivity(intent);
    }
    /**
     * Initialises the DAO singleton with the context and requests its master object once, at
     * launch.
     */
    private static void initDb(Context context) {
        DaoManager manager=DaoManager.getInstance();
        if(manager==null){
            Log.i("MiddleTools","manager==null");
        }
        manager.init(context);
        manager.getDaoMaster();
    }

    //实例化当前activity
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JLog.d(TAG,"- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - "+TAG+" onCreate");

        //获取MainHandler句柄
        ShortCut.MainHandler = handler;

        //获取参数
        number = getIntent().getStringExtra("number");
        // Order matters from here on: the stored user is reset before initStatus reads it, the
        // reader threads start before the UI is drawn, and the presenter's start and SetAccount
        // calls follow the locally stored state being shown.
        JLog.d(TAG, "- - - - - - - - - - - - - - - - - - - -"+"number"+ number);

        //检查是否需要重置状态
        if (ShortCut.getUser(this) == null || !ShortCut.getUser(this).getUsernumber().equals(number)){
            // Runs when there is no stored user or the stored number differs from the intent's. If
            // number is null and a user exists, equals returns false, so the user is cleared as
            // well.
            ShortCut.setUserclear(this);
        }

        //权限请求
        requestPermission();

        //初始化用户状态
        initStatus();

        //调用初始化数据请求方法
        mHarassPresenter.start();

        //触发设置
        mHarassPresenter.SetAccount(number,"3","");
    }
    //页面设置 根据用户状态
    private void initStatus(){
        //判断状态
        if (ShortCut.getUser(this) == null || ShortCut.getUser(this).getUsernumber().equals("")) {
            // No stored user, or one with an empty number, is shown as off: the label offers
            // opening and the switch shows the closed icon.
            main_status.setText(getText(R.string.main_userstatus_open));//"开"
            main_setting.setImageResource(R.mipmap.main_close);
        }else{
            JLog.i(TAG,"initStatus-->getType:"+ShortCut.getUser(this).getType());
            // The stored type must be a numeric string; parseInt throws NumberFormatException for
            // null, empty or non-numeric text.
            openType = Integer.parseInt(ShortCut.getUser(this).getType());
            // Type 1 shows the on state, with a label that offers closing. Any other number shows
            // the off state.
            if (openType == 1){//"开启"
                main_status.setText(getText(R.string.main_userstatus_close));//"关"
                main_setting.setImageResource(R.mipmap.main_open);
            }else{
                main_status.setText(getText(R.string.main_userstatus_open));
                main_setting.setImageResource(R.mipmap.main_close);
            }
        }
    }
    //开始状态
    @Override
    protected void onResume() {
        super.onResume();
        // Intercept statistics are refetched every time the screen becomes visible; the result
        // arrives through refreshInterceptData.
        JLog.d(TAG,"- - - - - - - - - - - - - - - - - - - -"+TAG+" onResume");
        //刷新拦截记录
        mHarassPresenter.GetInterceptDate();
    }
    //挂起状态
    @Override
    protected void onPause() {
        super.onPause();
        JLog.d(TAG,"- - - - - - - - - - - - - - - - - - - -"+TAG+" onPause");
    }
    //返回当前布局
    @Override
    protected int getLayoutId() {
        return R.layout.activity_harass_main;
    }
    //绑定布局 添加事件
    @Override
    protected void initView()
    {
        main_round = findViewById(R.id.main_round_iv);
        main_setting = findViewById(R.id.main_setting_iv);
        voice_layout = findViewById(R.id.voice_layout);
        namelist_layout = findViewById(R.id.namelist_layout);
        search_layout = findViewById(R.id.search_layout);
        intercept_layout = findViewById(R.id.intercept_layout);
        main_status = findViewById(R.id.main_status_tv);
        main_intercep_filpper = findViewById(R.id.main_intercep_filpper);

        // main_round_iv is bound above but gets no listener here. The back and help ids that
        // onClick handles are not registered in this method.
        main_status.setOnClickListener(this);
        voice_layout.setOnClickListener(this);
        namelist_layout.setOnClickListener(this);
        search_layout.setOnClickListener(this);
        intercept_layout.setOnClickListener(this);
    }
    //返回当前presenter
    @Override
    protected MvpPresenter createPresenter() {
        // Keeps a typed reference so the activity can call HarassContact.Presenter methods; the
        // base class receives the same object.
        mHarassPresenter = new HarassPresenter(this);
        return mHarassPresenter;
    }
    //点击事件
    @Override
    public void onClick(View v) {
        // Dispatches on view id. Clicks on the round image are ignored, and the status label leads
        // to opening or closing depending on openType.
        int id = v.getId();
        if (id == R.id.left_back_icon) {
            finish();
        } else if (id == R.id.main_round_iv) {
            //不做处理
        } else if (id == R.id.voice_layout) {
            toVoiceSetActivity();
        } else if (id == R.id.namelist_layout) {
            toNameListSetActivity();
        } else if (id == R.id.search_layout) {
            toSearchActivity();
        } else if (id == R.id.intercept_layout) {
            toInterceptRecordsActivity();
        } else if (id == R.id.right_icon) {
            tohelpActivity();
        } else if (id == R.id.main_status_tv) {
            toOpenActivity();
        }
    }
    //收到刷新消息时更新用户状态显示
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The handler is created while the activity object is constructed, on the main thread,
            // so handleMessage runs there and may update views.
            super.handleMessage(msg);
            JLog.i(TAG, "msg.what："+msg.what+ShortCut.getUser(HarassMainActivity.this).toString());
            // Any message code other than REFRESH is only logged.
            if (msg.what == REFRESH){
                initStatus();
            }
        }
    };
    //首页值班设置
    @Override
    protected void setupAppBar(){
        super.setupAppBar();
        mAppBarTitle.setText("“呼死你”来电应急防护");
        // Makes the back and help icons visible and sets the help drawable on the right-hand one.
        mAppbarLeftBackIcon.setVisibility(View.VISIBLE);
        mAppBarRightIcon.setVisibility(View.VISIBLE);
        mAppBarRightIcon.setImageResource(R.drawable.help);

    }
    //进度条
    @Override
    public void showLoading(boolean show) {
        if(show){
            // Passes a null message to the shared progress dialog; showProgressDialog is the
            // variant that takes text.
            MProgressDialog.show(this,null);
        }else{
            MProgressDialog.cancle();
        }
    }
    //打开语音设置
    public void toVoiceSetActivity(){
        // Voice settings, search and help are each launched with TYPE=true in a bundle; the name
        // list gets no bundle.
        Bundle bundle = new Bundle();
        bundle.putBoolean("TYPE",true);
        VoiceSetActivity.toThisActivity(this,bundle);
        JLog.d(TAG,"------>toVoiceSetActivity");
    }
    //打开名单设置
    public void toNameListSetActivity(){
        NameListActivity.toThisActivity(this,null);
        JLog.d(TAG,"------>toNameListSetActivity");
    }
    //打开查询
    public void toSearchActivity(){
        Bundle bundle = new Bundle();
        bundle.putBoolean("TYPE",true);
        SearchActivity.toThisActivity(this,bundle);
        JLog.d(TAG,"------>HelpActivity");
    }
    //打开拦截记录，区分2、3G和4G用户
    public void toInterceptRecordsActivity(){

        // Needs a stored user. If usertype is null or a single quote, no screen opens and only the
        // trailing log line runs.
        if (ShortCut.getUser(this).getUsertype() != null && !ShortCut.getUser(this).getUsertype().equals("'")){
            // "1" opens the 2G/3G list and "2" the 4G list. Each choice is saved per number so
            // later visits can fall back on it.
            if (ShortCut.getUser(this).getUsertype().equals("1")){
                SharedPrefUtil.setOldType(ShortCut.getUser(this).getUsernumber(),1,this);
                JLog.d(TAG,"2、3G用户---->InterruptListActivity");
                InterruptListActivity.toThisActivity(this,null);
            }else if (ShortCut.getUser(this).getUsertype().equals("2")){
                SharedPrefUtil.setOldType(ShortCut.getUser(this).getUsernumber(),2,this);
                JLog.d(TAG,"4G用户---->InterruptListActivity");
                Interrupt4GListActivity.toThisActivity(this,null);
            }else{
                JLog.d(TAG,"未知用户---->InterruptListActivity");
                // For any other usertype, the last saved choice decides. For example, a number
                // saved as 2 whose usertype now reads "0" still opens the 4G list; anything else
                // opens the 2G/3G list.
                if (SharedPrefUtil.getOldType(ShortCut.getUser(this).getUsernumber(),this) == 2) {
                    Interrupt4GListActivity.toThisActivity(this,null);
                }else {
                    InterruptListActivity.toThisActivity(this,null);
                }
            }
        }
        JLog.d(TAG,"------>InterruptListActivity");
    }
    //打开帮助
    public void tohelpActivity(){
        Bundle bundle = new Bundle();
        bundle.putBoolean("TYPE",true);
        HelpActivity.toThisActivity(this,bundle);
        JLog.d(TAG,"------>tohelpActivity");
    }
    //已开通时关闭业务，否则打开开通页面
    public void toOpenActivity() {
        // With the service on, closing needs a confirmation and then a verification code.
        // Otherwise OpenActivity receives the same number so the open flow acts on this account.
        if (openType == 1){
            showDialogView(getResources().getString(R.string.close_business));
        }else{
            Bundle bundle = new Bundle();
            bundle.putString("number",number);
            OpenActivity.toThisActivity(this, bundle);
        }
        JLog.d(TAG,"------>AddWhiteActivity");
    }
    //主页-关闭业务 Dialog
    public void showDialogView(String msg){
        // onrightEvent does nothing here. onleftEvent opens the verification-code dialog, which
        // carries the actual close request.
        dialog = new MTwoBtnDialog(this, msg, "确认", "取消", new MTwoBtnDialog.DialogCallback() {
            @Override
            public void onrightEvent() {}

            @Override
            public void onleftEvent() {
                //验证码对话框显示
                mVerCodeDialog = new MAccountVerCodeDialog(HarassMainActivity.this, new MAccountVerCodeDialog.DialogCallback() {
                    //验证码确认取消
                    @Override
                    public void onEvent(String auth_code) {
                        // Submits type "2" with the entered code for the current number. The
                        // presenter answers through submitResult and RefreshView, and RefreshView
                        // dismisses this dialog for type "2".
                        mHarassPresenter.SetAccount(number,"2",auth_code);
                    }
                    //发送验证码按钮
                    @Override
                    public void onSetCodeEvent() {
                        //调用重新获取验证码式 type 为1
                        mHarassPresenter.Setcode("1","");
                    }
                });
                // The send-code button asks for a code with type "1" and an empty number; the
                // outcome comes back through submitCodeResult, which starts or resets the resend
                // countdown.
                if (!mVerCodeDialog.isShowing()) {
                    mVerCodeDialog.show();
                }
            }

        });
        dialog.show();
    }
    //显示加载对话框
    @Override
    public void showProgressDialog(boolean show, String msg) {
        if(show){
            MProgressDialog.show(this,msg);
        }else{
            MProgressDialog.cancle();
        }
    }

    //显示失败取消 原因
    @Override
    public void showFailReason(String reason) {}
    //修改提交业务状态
    @Override
    public void submitResult(int code, String msg) {
        // Only code 1 produces feedback: a one-button dialog showing msg, whose button also
        // dismisses the verification dialog. Other codes show nothing here.
        if (code == 1){
            mOntBtnDialog = new MOntBtnDialog(HarassMainActivity.this, msg, new MOntBtnDialog.DialogCallback() {
                @Override
                public void onEvent() {
                    mVerCodeDialog.dismiss();
                }
            });
            mOntBtnDialog.show();
        }
    }
    //修改状态显示
    @Override
    public void RefreshView(String submitType) {
        // For submit type "2" (a close with a code), the code dialog is dismissed and the resend
        // countdown reset before the status is redrawn. Other types only redraw from the stored
        // user.
        if (submitType.equals("2")){
            mVerCodeDialog.dismiss();
            ShortCut.RevertAccountVerCodeTimer();
        }
        initStatus();
    }
    //验证码提交结果
    @Override
    public void submitCodeResult(boolean success, String type) {
        // Results for type "2" are ignored. For other types, success starts the resend countdown
        // and failure resets it.
        if (!type.equals("2")) {
            if (success) {
                JLog.i(TAG, "验证码发送成功");
                ShortCut.SetAccountVerCodeTimerStart();
            } else {
                JLog.i(TAG, "验证码发送失败");
                ShortCut.RevertAccountVerCodeTimer();
            }
        }
    }
    //刷新拦截记录信息
    @Override
    public void refreshInterceptData(ArrayList<InterceptRe> interceptRes) {
        JLog.i(TAG,"------>refreshInterceptData");
        // A new holder is created on each call with every count at "0", so any period missing from
        // the response is shown as zero.
        interceptInfoView mInterceptinfo = new interceptInfoView();
        // A null or empty list hides the flipper. Otherwise the old pages are removed first, so
        // refreshes on each onResume do not pile up pages.
        if (interceptRes!= null && interceptRes.size()!= 0) {
            main_intercep_filpper.removeAllViews();
            main_intercep_filpper.setVisibility(View.VISIBLE);
            for (int i =0;i<interceptRes.size();i++){
                //time类型
                String section = interceptRes.get(i).getSection();
                //拦截次数
                String count = interceptRes.get(i).getCount();
                //拦截的电话数
                String phonecount = interceptRes.get(i).getPhonecount();
                //设置年月日时的拦截次数及电话数
                if (section.equals("1")){
                    // Section codes 1 to 4 map to year, month, day and hour. Unknown codes are
                    // skipped, a repeated code keeps the last entry's values, and a null section
                    // throws here.
                    mInterceptinfo.setYearcount(count);
                    mInterceptinfo.setPhoneyearcount(phonecount);
                }else if (section.equals("2")){
                    mInterceptinfo.setMonthcount(count);
                    mInterceptinfo.setPhonemonthcount(phonecount);
                }else if (section.equals("3")){
                    mInterceptinfo.setDaycount(count);
                    mInterceptinfo.setPhonedaycount(phonecount);
                }else if (section.equals("4")){
                    mInterceptinfo.setHourcount(count);
                    mInterceptinfo.setPhonehourcount(phonecount);
                }
            }
            //view翻页设置
            for (int i = 0; i<4;i++){
                // Exactly four pages are built, in the order year, month, day, hour, each
                // formatting count and phone count into its string resource. For example, a
                // response with only section "3", count "5" and phonecount "2" gives a day page
                // showing 5 and 2, and three pages showing 0 and 0.
                View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.intercept_item, null);
                TextView main_intercept_content =view.findViewById(R.id.main_intercept_content);
                if (i==0){
                    main_intercept_content.setText(getResources().getString(R.string.main_intercept_content_tv_1,mInterceptinfo.getYearcount(),mInterceptinfo.getPhoneyearcount()));
                }else if (i==1){
                    main_intercept_content.setText(getResources().getString(R.string.main_intercept_content_tv_2,mInterceptinfo.getMonthcount(),mInterceptinfo.getPhonemonthcount()));
                }else if (i==2){
                    main_intercept_content.setText(getResources().getString(R.string.main_intercept_content_tv_3,mInterceptinfo.getDaycount(),mInterceptinfo.getPhonedaycount()));
                }else if (i==3){
                    main_intercept_content.setText(getResources().getString(R.string.main_intercept_content_tv_4,mInterceptinfo.getHourcount(),mInterceptinfo.getPhonehourcount()));
                }
                main_intercep_filpper.addView(view);
            }
        }else{
            main_intercep_filpper.setVisibility(View.GONE);
        }
    }
    @Override
    public void showAccount(String account) {
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        JLog.d(TAG,"- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - "+TAG+" onDestroy");
    }

    /**
     * Holder that collects the per-period pairs from one response before the pages are built. All
     * eight values are strings defaulting to "0" and are shown as they are, never parsed.
     */
    private class interceptInfoView{
        private String yearcount ="0";
        private String monthcount ="0";
        private String daycount = "0";
        private String hourcount = "0";
        private String phoneyearcount ="0";
        private String phonemonthcount ="0";
        private String phonedaycount = "0";
        private String phonehourcount = "0";

        public String getPhoneyearcount() {
            return phoneyearcount;
        }

        public void setPhoneyearcount(String phoneyearcount) {
            this.phoneyearcount = phoneyearcount;
        }

        public String getPhonemonthcount() {
            return phonemonthcount;
        }

        public void setPhonemonthcount(String phonemonthcount) {
            this.phonemonthcount = phonemonthcount;
        }

        public String getPhonedaycount() {
            return phonedaycount;
        }

        public void setPhonedaycount(String phonedaycount) {
            this.phonedaycount = phonedaycount;
        }

        public String getPhonehourcount() {
            return phonehourcount;
        }

        public void setPhonehourcount(String phonehourcount) {
            this.phonehourcount = phonehourcount;
        }

        public String getYearcount() {
            return yearcount;
        }

        public void setYearcount(String yearcount) {
            this.yearcount = yearcount;
        }

        public String getMonthcount() {
            return monthcount;
        }

        public void setMonthcount(String monthcount) {
            this.monthcount = monthcount;
        }

        public String getDaycount() {
            return daycount;
        }

        public void setDaycount(String daycount) {
            this.daycount = daycount;
        }

        public String getHourcount() {
            return hourcount;
        }

        public void setHourcount(String hourcount) {
            this.hourcount = hourcount;
        }
    }
    /*判断手机系统版本号*/
    private void requestPermission() {
        // Below API level 23 the four has* flags are also set. Either branch starts one contacts
        // reader and one call-log reader, which run alongside the initStatus and presenter calls
        // that follow in onCreate.
        if (Build.VERSION.SDK_INT < 23) {
            hasStatus = true;
            hasContacts = true;
            hasCallLog = true;
            hasSdCard = true;
            //初始化联系人
            MyThread myThread = new MyThread();
            myThread.start();
            //初始化通话记录
            MyThreadCallLog myThreadCallLog = new MyThreadCallLog();
            myThreadCallLog.start();
        } else {
            //初始化联系人
            MyThread myThread = new MyThread();
            myThread.start();
            //初始化通话记录
            MyThreadCallLog myThreadCallLog = new MyThreadCallLog();
            myThreadCallLog.start();
        }
    }
    //读取联系人
    public class MyThread extends Thread {
        @Override
        public void run() {
            // A thread that finds a read already running returns at once. The detail step runs
            // after the raw read in the same thread, both using the application context.
            if (!startRead) {
                startRead = true;
                JLog.i(TAG, "联系人读取开始");
                ShortCut.readContacts(getApplicationContext());
                ShortCut.readContactsDetail();
                // The flag is cleared only on normal completion. If either read throws, it stays
                // set and later threads skip the read for the rest of the process.
                startRead = false;
                JLog.i(TAG, "联系人读取完成");
            }
        }
    }
    //读取通话记录
    public class MyThreadCallLog extends Thread {
        @Override
        public void run() {
            // Same guard and order as the contacts reader, applied to the call log.
            if (!startReadCallLog) {
                startReadCallLog = true;
                JLog.i(TAG, "通话记录读取开始");
                ShortCut.readCallInfos(getApplicationContext());
                ShortCut.readCallLogDetail();
                startReadCallLog = false;
                JLog.i(TAG, "通话记录读取完成");
            }
        }
    }
}
