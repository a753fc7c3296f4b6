/*
 * Hosts the mail client's main screen: a mail list, thread view, contacts, settings, account info
 * and service-number screens, all held in one ViewSwitcher and reached through a bottom tab bar
 * and a sliding menu drawer. Every incoming Intent, whether from onCreate, onNewIntent or
 * startSearch, goes through decodeExtras, which turns it into the shared LocalSearch mSearch, the
 * current Account mAccount and an optional MessageReference. HanlderLaunchAction then decides what
 * to open from the intent's extras. The field mDisplayMode records which screen is showing and
 * drives back-key handling and the refresh work in onResume. onResume runs a two-part
 * ProcessRunnable: a work step that can publish dialog requests and a UI step that restores the
 * account and reopens the current folder.
 */
package cn.cj.pe.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.cj.pe.Account;
import cn.cj.pe.AppConfig;
import cn.cj.pe.AppInfo;
import cn.cj.pe.AppInit;
import cn.cj.pe.AppInnerClass;
import cn.cj.pe.Preferences;
import cn.cj.pe.R;
import cn.cj.pe.activity.misc.ConversionNewIntent;
import cn.cj.pe.ad.LaunchADManager;
import cn.cj.pe.ad.OpenMessageManager;
import cn.cj.pe.ad.model.MailListExposure;
import cn.cj.pe.attachment.LargeAttachmentService;
import cn.cj.pe.controller.MessagingController;
import cn.cj.pe.controller.MessagingListener;
import cn.cj.pe.controller.SyncTaskManager;
import cn.cj.pe.enterprise.ServiceNumberItemFragment;
import cn.cj.pe.enterprise.ServiceNumberItemListFragment;
import cn.cj.pe.enterprise.network.ProvinceManager;
import cn.cj.pe.event.AccountChangeEvent;
import cn.cj.pe.event.AccountPhotoUpdataEvent;
import cn.cj.pe.event.CloseLayoutEvent;
import cn.cj.pe.event.HideTopLoading;
import cn.cj.pe.event.Ipv6Event;
import cn.cj.pe.event.NetworkChangeEvent;
import cn.cj.pe.event.ProtocolEvent;
import cn.cj.pe.event.SendEmailNameChangeEvent;
import cn.cj.pe.event.ShowMessageToastEvent;
import cn.cj.pe.fragment.AppSettingFragment;
import cn.cj.pe.fragment.MessageListFragment;
import cn.cj.pe.fragment.MessageThreadFragment;
import cn.cj.pe.fragment.MessageViewFragment;
import cn.cj.pe.fragment.MySettingFragment;
import cn.cj.pe.function.smartemail.ILoadDataListener;
import cn.cj.pe.function.smartemail.SmartEmailLoader;
import cn.cj.pe.mail.Folder;
import cn.cj.pe.mail.ImapSmtpErrorCode;
import cn.cj.pe.mail.Message;
import cn.cj.pe.mail.store.PublicImapConnection;
import cn.cj.pe.search.FolderCacheManager;
import cn.cj.pe.search.LocalSearch;
import cn.cj.pe.search.SearchAccount;
import cn.cj.pe.search.SearchSpecification;
import cn.cj.pe.search.operate.SearchType;
import cn.cj.pe.space.SpaceGuidePageActivity;
import cn.cj.pe.task.AsyncTask;
import cn.cj.pe.task.GetDynamicPasswordTask;
import cn.cj.pe.tools.ctc.LoadController;
import cn.cj.pe.view.AccountErrorDialog;
import cn.cj.pe.view.M9MenuDrawer;
import cn.cj.pe.view.MessageListBottomView;
import cn.cj.pe.view.ViewSwitcher;

import com.melteza.Interface.TimeOutInterface;
import com.melteza.about.CommentDialogManger;
import com.melteza.account.activity.AccountLoginActivity;
import com.melteza.account.activity.AccountSetupActivity;
import com.melteza.account.activity.AppSkinSettingActivity;
import com.melteza.account.activity.NotifySmsDialogActivity;
import com.melteza.account.util.AccountManager;
import com.melteza.account.util.AccountRemoteInfoUtil;
import com.melteza.ar.CommonInterfaceImp;
import com.melteza.managers.ConductManager;
import com.melteza.managers.SettingManager;
import com.melteza.managers.fragment.AccountInfoCentreFragment;
import com.melteza.menu.MenuManager;
import com.melteza.menu.MenuView;
import com.melteza.menu.folder.MenuSelectFolderActivity;
import com.melteza.menu.listener.SlidingMenuListener;
import com.melteza.menu.mode.MenuInfoMode;
import com.melteza.protect.PasswordManager;
import com.melteza.whiteblacklist.WhiteblackListUtils;
import com.lannovo.MailSdkEntry;

import ralrivia.common.CommonModule;
import ralrivia.common.CommonThreadPool;
import ralrivia.common.PointStepWatcher;
import ralrivia.common.ViewCacheUtil;
import ralrivia.common.action.ex.IProcessDataAction;
import ralrivia.common.action.ex.ProcessChange;
import ralrivia.common.action.ex.ProcessRunnable;
import ralrivia.contactlib.contacts.activity.v2.ContactAppFragment;
import ralrivia.contactlib.contacts.engine.ContactManager;
import ralrivia.contactlib.contacts.engine.ContactPreferencesUtil;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.base.M9FragmentActivity;
import ralrivia.mail139.common.config.remoteconfig.ConfigSp;
import ralrivia.mail139.common.event.ChangeSkinEvent;
import ralrivia.mail139.common.event.MessageListListener;
import ralrivia.mail139.common.event.OpenMessageEvent;
import ralrivia.mail139.common.event.RefreshBottomEvent;
import ralrivia.mail139.common.module.notice.TopNoticeFactory;
import ralrivia.mail139.common.skin.SkinManager;
import ralrivia.mail139.common.skin.SystemBarTintManager;
import ralrivia.mail139.common.touch.CollectManager;
import ralrivia.mail139.common.touch.collect.datatype.ActionTypePE;
import ralrivia.mail139.common.touch.vvip.VvipHttpManger;
import ralrivia.mail139.common.ui.DialogButtonClickListener;
import ralrivia.mail139.common.ui.DialogCommon;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.DevConfig;
import ralrivia.mail139.common.utils.LingxiManager;
import ralrivia.mail139.common.utils.PersistTool;
import ralrivia.mail139.common.utils.SharedPreferencesUtil;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.mail139.common.utils.VoiceUtil;
import ralrivia.menudrawer.MenuDrawer;
import ralrivia.swipelistview.SwipeListView;
import ralrivia.utils.LogUtil;
import ralrivia.utils.LogicLog;
import ralrivia.utils.ThreadUtil;

import de.greenrobot.event.EventBus;

import java.net.Inet6Address;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;


/**
 * Implements the callback interfaces of its fragments, the sliding menu, the settings screen, the
 * password timeout and the logout flow, so those parts call back into this activity. Many of the
 * menu callbacks only reset the list fragment's threaded level to 1 before switching screens.
 */
public class MessageList extends M9FragmentActivity implements MessageListFragment.MessageListFragmentListener, ViewSwitcher.OnSwitchCompleteListener,
        SlidingMenuListener, AppSettingFragment.AppSettingFragmentListener, TimeOutInterface.OnTimeOutListener,
        AccountSetupActivity.LogOutListener, MessageListListener {


    /**
     * Action set by openModuleIntent. HanlderLaunchAction does not check the action itself; it
     * acts on the "openmodule" extra that travels with it.
     */
    public static final String ACTION_JUMPTO_MODULE = "jump_to_module";
    /**
     * Tab codes carried in the "openmodule" extra and matched in openModuleByType. Each one
     * selects a bottom-bar index; for example MESSAGE_TAB "4" selects index 1 and ME_TAB "8"
     * selects index 4.
     */
    public static final String MESSAGE_TAB = "4";
    public static final String CONTACT_TAB = "5";
    public static final String CLOUD_TAB = "6";
    public static final String DIS_TAB = "7";
    public static final String ME_TAB = "8";
    /**
     * Module codes handled by the same switch in openModuleByType. "1" opens settings and then the
     * skin activity, "2" opens the agency-task folder and "3" opens the calendar.
     */
    public static final String TO_CHANGE_SKIN_VIEW = "1";
    public static final String TO_ALARM_VIEW = "2";
    public static final String TO_CALENDAR_VIEW = "3";
    /**
     * When this extra is true, HanlderLaunchAction writes "is_add_account" into the common
     * preferences and only closes the menu, instead of opening a message or resetting the list.
     */
    public static final String EXTRA_IS_ADD_ACCOUNT = "is_add_account";
    /**
     * Read by HanlderLaunchAction together with EXTRA_IS_ADD_ACCOUNT. The static intent builders
     * set it; openModuleIntent always passes true.
     */
    public static final String EXTRA_IS_NOTIFICATION = "is_ontification";
    public static final String EXTRA_JUMP_TO_MESSAGELIST = "jump_to_messagelist";
    /**
     * Intents with this action carry EXTRA_SPECIAL_FOLDER. decodeExtras maps "unified_inbox" and
     * "all_messages" to the matching search account; any other value leaves mSearch null, so the
     * later account/folder fallback builds it.
     */
    private static final String ACTION_SHORTCUT = "shortcut";
    private static final String EXTRA_SPECIAL_FOLDER = "special_folder";
    /**
     * Parcelable MessageReference. decodeExtras reads it for every action except ACTION_SEARCH,
     * and a reference found this way replaces any decoded search.
     */
    public static final String EXTRA_MESSAGE_REFERENCE = "message_reference";
    public static final String EXTRA_SEARCH = "search";
    /**
     * Written by intentDisplaySearch as the inverse of the threaded-view setting. This class only
     * writes it; it is never read here.
     */
    public static final String EXTRA_NO_THREADING = "no_threading";
    /**
     * Bundle key for mMessageListWasDisplayed. It is written in onSaveInstanceState and read back
     * in onRestoreInstanceState.
     */
    private static final String STATE_MESSAGE_LIST_WAS_DISPLAYED = "messageListWasDisplayed";

    /**
     * Keys of the SearchManager.APP_DATA bundle. startSearch fills them and the ACTION_SEARCH
     * branch of decodeExtras reads them back.
     */
    public static final String EXTRA_SEARCH_ACCOUNT = "cn.cj.pe.search_account";
    private static final String EXTRA_SEARCH_FOLDER = "cn.cj.pe.search_folder";
    private static final String EXTRA_SEARCH_TYPE = "cn.cj.pe.search_type";
    /**
     * Bundle key for mDisplayMode. initializeDisplayMode restores it, but never when it was
     * SPLIT_VIEW.
     */
    private static final String STATE_DISPLAY_MODE = "displayMode";

    /**
     * Long extra read in HanlderLaunchAction. A value of 0 or more opens the thread view for the
     * referenced message instead of the message itself; the default -1 opens the message.
     */
    public static final String EXTRA_MESSAGE_THREAD_ID = "message_thread_id";
    /**
     * Set each time HanlderLaunchAction opens a referenced message. It is true only if that intent
     * also carried a non-empty "action_open_message" extra.
     */
    public static boolean isToMessageDetail;
    public static final String SEND_MAIL_ERROR_RESULT = "action.erroraddress.recviver";

    /**
     * Common-preference keys read in the onResume work step. The notify-SMS dialog activity is
     * launched only when the first key is false and the second is true.
     */
    private static final String EXTRA_IS_SHOW_NOTIFY_SMS_DIALOG = "is_show_notify_sms_dialog";
    private static final String EXTRA_IS_SHOW_DIALOG_IN_MESSAGELIST = "is_show_dialog_in_messagelist";

    /**
     * Registered by regReceiver for ACTION_SCREEN_OFF and removed by unRegReceiver. When the
     * screen turns off, it records through PasswordManager that the user left the app.
     */
    private class OffscreenReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            PasswordManager.getInstance().saveOutOfApp();
        }
    }

    /**
     * Screen fragments are created the first time their screen is needed and then reused, so null
     * means that screen has not been shown yet. Most methods dereference mMessageListFragment
     * directly and depend on onCreate having built it.
     */
    public MessageViewFragment mMessageViewFragment;
    public MessageListFragment mMessageListFragment;
    private MessageThreadFragment mMessageThreadFragment;
    private SystemBarTintManager mTintManager;
    private MySettingFragment mMessageSettingFragment;
    public ContactAppFragment mContactAppFragment;

    private AccountInfoCentreFragment mAccountInfoCentreFragment;
    /**
     * Holds every screen as a child view. The show*View methods choose the visible child, and
     * getCurrentDisplayFragmentFlag reports its index.
     */
    public ViewSwitcher mViewSwitcher;
    public ServiceNumberItemFragment numberItemListFragment;
    public ServiceNumberItemListFragment mobileBillFragment;
    /**
     * onSwitchComplete hands mMessageReference to mMessageViewFragment only while this is true and
     * child 2 has just become visible.
     */
    private boolean mNeedLoad = false;
    /**
     * Account whose mail is shown. decodeExtras takes it from the first account UUID of the
     * search; jumpToAccountMessageList, openMessageNoAnim, accountLogout, reLoad and onResumeUI
     * replace it.
     */
    private Account mAccount;
    /**
     * First folder of the decoded search. jumpToAccountMessageList uses it once and sets it back
     * to null, so the next call falls back to the account's auto-expand folder;
     * actionDisplaySearch sets it to the inbox before that call.
     */
    private String mFolderName;

    private ImageView clock;
    private MessageReference mMessageReference;
    private long mBackTime = 0L;
    /**
     * Back-stack entry id, with -1 meaning none. onNewIntent pops the stack inclusively down to
     * this id when it is 0 or more, then resets it to -1.
     */
    private int mFirstBackStackId = -1;
    /**
     * Current screen. It is saved in onSaveInstanceState and drives onBackPressed, goBack,
     * onCustomKeyDown and the reopen logic in onResumeUI.
     */
    private DisplayMode mDisplayMode = DisplayMode.MESSAGE_LIST;
    /**
     * Set to true by showMessageList and showMessageView. onBackPressed goes back from a thread or
     * message view to the list only when it is true; otherwise the system back action runs.
     */
    private boolean mMessageListWasDisplayed = false;

    /**
     * Folder to open on the next onResumeUI. That method opens it once and then clears it to null.
     */
    private String mCurrentFolderName;
    /**
     * Search that defines the mail list. It is rebuilt by decodeExtras, openMessageFolder,
     * showMessageList(account, ...) and showSubThread, and onResumeUI refreshes the list with it
     * after a return from message view.
     */
    private LocalSearch mSearch;

    private MessageListBottomView mMessageListBottomView;

    @NonNull
    private MessagingListener listener = new MessagingListener() {
        @Override
        public void listFolders(boolean refreshRemote, Account account, Folder[] folders) {
            MenuManager.getInstance(AppInfo.getApp()).listFolders(account, folders);
        }

        @Override
        public void listFoldersFailed(@NonNull Account account, String message) {
            LogUtil.i("FolderList", "获取文件夹列表失败:" + account.getEmail() + "--" + message);
        }
    };


    /**
     * Paints the status bar with a two-colour drawable whose left side uses the menu label colour
     * and right side the skin's action bar colour, so the bar can match the menu while it slides.
     * A dark request while bottom view type 4 is selected returns early after only whitening the
     * right side, which needs statusBarBg to exist already.
     */
    @Override
    public void setStatusColor(int color, boolean isDark) {

        if (statusBarBg != null && mMessageListBottomView.getCurrentViewType() == 4 && isDark) {
            statusBarBg.setRightColor(Color.WHITE);
            statusBarBg.invalidateSelf();
            SystemBarTintManager.setDarkModerIfMiuiOrFlyme(this, true);
            return;
        }

        Window window = getWindow();

        WindowManager.LayoutParams attrs = window.getAttributes();
        // Makes the status bar translucent so the content can draw beneath it; the tint drawable
        // then supplies the visible colour.
        attrs.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        window.setAttributes(attrs);
        int statusbarColor = SkinManager.getInstance().getThemeActionBarColor(this);
        int menuColor = SkinManager.getInstance().getMenuLableColor();
        boolean isBlackMiUI = false;

        // On the first call only, creates the tint manager and the shared drawable and hands the
        // drawable to the menu drawer. It also sets fitsSystemWindows on the content root so the
        // layout is padded below the status bar.
        if (mTintManager == null) {

            mTintManager = new SystemBarTintManager(this);
            mTintManager.setStatusBarTintEnabled(true);
            statusBarBg = new SystemBarTintManager.MoveColorDrawable(statusbarColor, menuColor);
            mTintManager.setStatusBarTintDrawable(statusBarBg);
            if (k9MenuDrawer != null) {
                k9MenuDrawer.setStatubarDrawable(statusBarBg);
            }
            ViewGroup vContent = (ViewGroup) findViewById(android.R.id.content);
            vContent.getChildAt(0).setFitsSystemWindows(true);
        }
        // When setDarkModerIfMiuiOrFlyme returns true, or dark was not requested, both sides keep
        // the skin colours. For example, isDark=false gives left=menuColor and
        // right=statusbarColor. Otherwise the right side turns darkStatubarColor, and so does the
        // left side for the "white" and "gray" skins.
        isBlackMiUI = SystemBarTintManager.setDarkModerIfMiuiOrFlyme(this, isDark);
        if (isBlackMiUI || !isDark) {
            statusBarBg.setLeftColor(menuColor);
            statusBarBg.setRightColor(statusbarColor);
        } else {
            if (SkinManager.getInstance().getSkinName().equals("white") || SkinManager.getInstance().getSkinName().equals("gray")) {
                statusBarBg.setLeftColor(SystemBarTintManager.darkStatubarColor);
            } else {
                statusBarBg.setLeftColor(menuColor);

            }
            statusBarBg.setRightColor(SystemBarTintManager.darkStatubarColor);
        }

        statusBarBg.invalidateSelf();

    }

    /**
     * Null until the first setStatusColor call. openMineView calls invalidateSelf on it without a
     * null check, so it relies on setStatusColor having already run.
     */
    private SystemBarTintManager.MoveColorDrawable statusBarBg;

    /**
     * Set to true by executeTask once ResetMailTask has started. doSomething runs the white/black
     * list auto-update only while this is false.
     */
    private boolean isRegIng = false;

    /**
     * Set by accountLogout and cleared by accountChange. When the mail tab opens while it is set,
     * openEmailView first re-enters the default account through actionDisplaySearch.
     */
    private boolean isLogout = false;

    /**
     * Set first thing in onDestroy. The 3-second delayed task in onCreate checks it so that
     * onCreateDelay does not register receivers on a destroyed activity.
     */
    private boolean isActivityDestroyed = false;

    /**
     * Background task started by executeTask. doWork replaces outdated account descriptions and
     * calls initCalendarListener before the superclass work runs.
     */
    private class ResetMailTask extends AsyncTask {
        @Override
        public void doWork() {
            updateDescription();
            initCalendarListener();
            super.doWork();
        }

    }

    private void updataPortraitData() {
    }

    private void checkUpdateVersion() {

    }


    private MenuView menuView;


    private M9MenuDrawer k9MenuDrawer;


    private ConversionNewIntent.NewIntentData newIntentData;

    /**
     * Starts this activity for a search with FLAG_ACTIVITY_CLEAR_TOP always set and
     * FLAG_ACTIVITY_NEW_TASK when newTask is true. AppInfo.action is set to "A" first;
     * refreshFolder later passes it to its collect report.
     */
    public static void actionDisplaySearch(@NonNull Context context, SearchSpecification search,
                                           boolean newTask, boolean isNotification, boolean isAddAccount) {

        AppInfo.action = "A";

        Intent intent = intentDisplaySearch(context, search, !AppConfig.isThreadedViewEnabled(context),
                newTask, true, isNotification, isAddAccount);

        context.startActivity(intent);
    }

    public void showFuckingActive() {
    }

    /**
     * With CLEAR_TOP, an already running instance is brought forward and receives the reference
     * through onNewIntent instead of being created again.
     */
    public static void actionDisplayView(@NonNull Context context, MessageReference messageReference) {
        context.startActivity(MessageList.actionDisplayMessageIntent(context, messageReference, false, false));
    }

    /**
     * Builds the intent that decodeExtras reads. The EXTRA_SEARCH parcelable is used only when the
     * action is not VIEW, the shortcut action or a search query; a message reference, if present,
     * overrides it.
     */
    @NonNull
    public static Intent intentDisplaySearch(Context context,
                                             SearchSpecification search, boolean noThreading,
                                             boolean newTask, boolean clearTop, boolean isNotification, boolean isAddAccount) {
        Intent intent = new Intent(context, MessageList.class);
        intent.putExtra(EXTRA_SEARCH, search);
        intent.putExtra(EXTRA_NO_THREADING, noThreading);
        intent.putExtra(EXTRA_IS_NOTIFICATION, isNotification);
        intent.putExtra(EXTRA_IS_ADD_ACCOUNT, isAddAccount);
        if (clearTop)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return intent;
    }

    /**
     * Builds an INBOX intent for a module jump. The account is the 139 account whose phone number
     * equals ref, and otherwise the default account; for example, an empty ref keeps the default
     * account. The resulting account must not be null, because its UUID is read. The intent is
     * built with newTask, clearTop and isNotification set to true.
     */
    @NonNull
    public static Intent openModuleIntent(final Context context, String moudle, @NonNull String ref) {
        LocalSearch tmpSearch = null;
        Intent intent = null;

        tmpSearch = new LocalSearch("INBOX");
        tmpSearch.addAllowedFolder("INBOX");

        Account account = null;

        List<Account> accountList = AccountManager.getInstance().get139AccountList();
        account = AccountManager.getInstance().getDefaultAccount(context);

        // prefer the 139 account whose phone number matches the reference
        if (accountList != null && !TextUtils.isEmpty(ref)) {
            for (Account lAccount : accountList) {
                if (ref.equals(lAccount.getPhoneNum())) {
                    account = lAccount;
                    break;
                }
            }
        }

        tmpSearch.addAccountUuid(account.getUuid());
        intent = MessageList.intentDisplaySearch(context, tmpSearch,
                !AppConfig.isThreadedViewEnabled(AppInfo.getApp()), true,
                true, true, false);
        intent.setAction(ACTION_JUMPTO_MODULE);
        intent.putExtra("openmodule", moudle);
        return intent;
    }

    /**
     * LogOutListener callback. onCreateByThread registers this activity as the listener and
     * onDestroy clears it.
     */
    @Override
    public void logOut() {
        finish();
    }

    /**
     * Carries no EXTRA_SEARCH. decodeExtras builds the search from the reference's account UUID
     * and folder name.
     */
    @NonNull
    public static Intent actionDisplayMessageIntent(Context context,
                                                    MessageReference messageReference, boolean isNotification, boolean isAddAccount) {
        Intent intent = new Intent(context, MessageList.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(EXTRA_IS_NOTIFICATION, isNotification);
        intent.putExtra(EXTRA_IS_ADD_ACCOUNT, isAddAccount);
        intent.putExtra(EXTRA_MESSAGE_REFERENCE, messageReference);

        return intent;
    }

    /**
     * Runs PublicImapConnection.reportLoginData on the common thread pool so the network report
     * stays off the main thread. It is called from onCreateDelay.
     */
    private void reportImapData() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                PublicImapConnection mPublicImapConnection = new PublicImapConnection();
                mPublicImapConnection.reportLoginData();
            }
        };

        CommonThreadPool.getInstance().submit(r, "reportImapData");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Startup timing steps recorded in AppInit.PSW. doSomething prints the collected log while
        // isFirstRequest is still true.
        AppInit.PSW.addStep("mL_d1");
        setTheme(R.style.pe_sdk_SampleTheme_Light_NoTitleBar);
        LogUtil.writeTestTimeLog("=====");

        // Fetched before anything else because onResumeUI, accountChange and renameBillFolder fall
        // back to this account.
        mGodAccount = AccountManager.getInstance().getGodAccount(this);

        try {
            mMessageReference = null;

            // decodeExtras must run before the UI is built, because it fills mSearch, mAccount and
            // mMessageReference, which the fragments use. It returns true on every path; when no
            // account is found it has already called finish().
            if (!decodeExtras(getIntent())) {
                return;
            }
            // The drawer starts locked; showMessageList calls release() to make it draggable again
            // on the mail screen.
            M9MenuDrawer.init(MessageList.this);
            k9MenuDrawer = M9MenuDrawer.getInstance();
            k9MenuDrawer.setContentView(ViewCacheUtil.getInstance().layoutInflater(getLayoutInflater(), R.layout.pe_sdk_message_list));

            menuView = (MenuView) ViewCacheUtil.getInstance().layoutInflater(getLayoutInflater(), R.layout.pe_sdk_menu_layout);
            menuView.setMenuListener(this);

            k9MenuDrawer.setMenuView(menuView);
            k9MenuDrawer.lock();
            k9MenuDrawer.setOnSlidingMenuListener(menuView);
            // Lets a horizontal move be intercepted for the drawer only when the mail list or the
            // bill list has items and that fragment reports isOpen().
            k9MenuDrawer.setOnInterceptMoveEventListener(new MenuDrawer.OnInterceptMoveEventListener() {

                @Override
                public boolean isViewDraggable(View v, int dx, int x, int y) {

                    return (mMessageListFragment != null && !mMessageListFragment.getmListView().getAdapter().isEmpty() && mMessageListFragment.isOpen())
                            || (mobileBillFragment != null && !mobileBillFragment.getmListView().getAdapter().isEmpty() && mobileBillFragment.isOpen());
                }
            });
            // Moves the bottom tab bar in step with how far the menu is open.
            k9MenuDrawer.setOnMenuOpenRatioListener(new M9MenuDrawer.OnMenuOpenRatioListener() {

                @Override
                public void onMenuOpenRatio(float offsetPercentage) {
                    mMessageListBottomView.setTranslationY(offsetPercentage);
                }
            });

            // The "first" animations slide back toward the list (in from the left, out to the
            // right) and the "second" ones slide forward (in from the right, out to the left).
            mViewSwitcher = (ViewSwitcher) findViewById(R.id.container);
            mViewSwitcher.setOnSwitchCompleteListener(this);
            mViewSwitcher.setFirstInAnimation(AnimationUtils.loadAnimation(MessageList.this, R.anim.pe_sdk_slide_in_left));
            mViewSwitcher.setFirstOutAnimation(AnimationUtils.loadAnimation(MessageList.this, R.anim.pe_sdk_slide_out_right));
            mViewSwitcher.setSecondInAnimation(AnimationUtils.loadAnimation(MessageList.this, R.anim.pe_sdk_slide_in_right));
            mViewSwitcher.setSecondOutAnimation(AnimationUtils.loadAnimation(MessageList.this, R.anim.pe_sdk_slide_out_left));


            // An intent that targets a specific message must not leave the menu open over it.
            if (mMessageReference != null) {
                M9MenuDrawer.getInstance().closeMenu();
            }

            AppInfo.checkEnterPrise = false;
            initBottomView();
            AppInit.PSW.addStep("ml_d2");
            // Registers every onEventMainThread handler in this class. onDestroy unregisters them.
            EventBus.getDefault().register(this);
            AppInfo.setServicesEnabled();

            regReceiver();

            // Must run before showMessageList, because that call itself sets mDisplayMode to
            // MESSAGE_LIST when no message reference is present.
            initializeDisplayMode(savedInstanceState);

            // With a message reference the list is not shown here; HanlderLaunchAction opens the
            // message or its thread instead.
            if (mMessageReference == null) {
                showMessageList();
            }

            // Creates the list fragment only if showMessageList has not already done so, which is
            // the case when a message reference skipped that call.
            initializeFragments();

            // Only creates the local receiver here. onResumeUI_Delay registers it and
            // unRegReceiver removes it.
            createCacheBroadcastReceiver(this);
            AppInit.PSW.addStep("ml_d3");
            CollectManager.getInstance().onAction(ActionTypePE.ActionCode.COLLECT_LAUNCH_APP, "", "", mAccount.getEmail(), "", "", "1");
            executeTask();


            // Reads extras from the launch intent, so it has to come after the list fragment
            // exists; several of its branches call mMessageListFragment directly.
            HanlderLaunchAction(getIntent());
            AppInit.PSW.addStep("ml_d4");

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Asks for the folder list of each stored account so the side menu can fill its folder
        // entries through listener.
        MenuManager.getInstance(AppInfo.getApp()).setListener(menuView);
        Account[] accounts = Preferences.getPreferences(this).getAccounts();
        if (accounts != null) {
            for (int i = 0; i < accounts.length; i++) {
                MessagingController.getInstance(AppInfo.getApp()).listFolders(accounts[i], true, listener);
            }
        }

        ProvinceManager.getInstance().renameBillFolder(mGodAccount);

        // Runs the lower-priority setup 3000 ms later on the main handler, and skips it if
        // onDestroy has already run.
        AppInfo.postTaskDelay(new Runnable() {
            @Override
            public void run() {
                if (!isActivityDestroyed) {
                    onCreateDelay();
                }
            }
        }, 3000);
        // onCreateByThread runs on the common thread pool; anything it throws is printed and
        // ignored.
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    onCreateByThread();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Trims mAccount's stored messages to the load-mail count from the SDK configuration.
        int loadMailCount = MailSdkEntry.getInstance().getConfig().getLoadMailCount();
        MessagingController.getInstance(BaseApp.app).deleteOutLimtMessage(mAccount, loadMailCount);
    }


    /**
     * Registers ReceiveImapErrorBroadCast for five login-error actions; unRegReceiver removes it.
     * It then clears the temporary launch-ad cache and starts the IMAP login report.
     */
    private void onCreateDelay() {
        mReceiveImapErrorBroadCast = new ReceiveImapErrorBroadCast();
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(ImapSmtpErrorCode.imapAuthError);
        mIntentFilter.addAction(ImapSmtpErrorCode.imapLoginPasswordHandle);
        mIntentFilter.addAction("action.imap.login.secruity");
        mIntentFilter.addAction("action.imap.login.umc.error");
        mIntentFilter.addAction("action.imap.login.umc.recover");
        getActivity().registerReceiver(mReceiveImapErrorBroadCast,
                mIntentFilter);

        IntentFilter filter = new IntentFilter();
        filter.addAction(SEND_MAIL_ERROR_RESULT);

        requestAdData(mAccount);
        LaunchADManager.getInstance().clearTempADCache();
        initAlertPopup();
        initFloatBall(mAccount);
        reportImapData();
    }

    /**
     * Runs off the main thread. Dialogs and UI work are posted with runOnUiThread, while the
     * listener setup and the preference writes happen on this thread.
     */
    private void onCreateByThread() {
        List<Account> accounts = AccountManager.getInstance().getAllAccountList();
        for (int i = 0; i < accounts.size(); i++) {
            final Account account = accounts.get(i);
            // Looks for a 139 account whose UUID ends in "pop". The break means at most one
            // exit-account dialog is posted, even if several accounts match.
            if (account.is139Account() && account.getUuid().endsWith("pop")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String showErrorContent = "账号 " + account.getEmail() + " 使用的是POP3协议，为了更好用户体验，请退出重新登录!";
                        mAccountErrorDialog.showExitAccountDialog(account, MessageList.this,
                                showErrorContent);
                    }
                });
                break;
            }
        }
        // When smart-email data finishes loading, the list reloads only if it still shows INBOX,
        // because another folder would not be affected by the result.
        SmartEmailLoader.getInstance().setListener(new ILoadDataListener() {
            @Override
            public void onLoadFinish(Object data) {
                if (mMessageListFragment != null) {
                    if ("INBOX".equals(mMessageListFragment.mFolderName)) {
                        LogicLog.i("SmartEmailLoader", "这里重新刷新文件夹");
                        mMessageListFragment.restartLoader();
                    } else {
                        LogicLog.i("SmartEmailLoader", "不需要刷新，因为文件夹变了:" + mMessageListFragment.mFolderName);
                    }
                }
            }
        });

        AccountManager.getInstance().setAllAccountDefLoginType();

        // Clears the logout flag that the permission dialog's cancel button saves as true.
        if (SettingManager.getInstance().getIsLogout()) {
            SettingManager.getInstance().saveIsLogout(false);
        }

        // Hooks the list fragment, this activity and the password-timeout handler into their
        // static listener slots; OnTimeOut and logOut depend on these registrations.
        MessageViewFragment.setMessageViewListener(mMessageListFragment);
        AccountSetupActivity.setLogOutListener(this);
        TimeOutInterface.getInstance().setOnTimeOutListener(this);
        // commit() writes "isHasLogin" synchronously, so it is already on disk before the
        // following calls run.
        SharedPreferencesUtil.getLoginInfo(AppInfo.getApp()).edit().putBoolean("isHasLogin", true).commit();
        AppInit.getInstance().setAccountInitToFalse();
        // VvipHttpManger asks LoadController whether number limiting is active before the account
        // check and file upload that follow.
        VvipHttpManger.getInstance().setILimitNumber(new VvipHttpManger.ILimitNumber() {
            @Override
            public boolean isLimitNumber() {
                return LoadController.getInstance().isLimitNumber();
            }
        });
        VvipHttpManger.getInstance().checkVvipAccount();
        VvipHttpManger.getInstance().uploadMultiFile();
    }

    private void initCalendarListener() {
    }

    /**
     * Counts completed onResumeUI_Delay runs. The per-account folder loop there is skipped while
     * the count is 0, which is the first resume.
     */
    private MessageListParams mMessageListParams = new MessageListParams();

    static class MessageListParams {
        public int onResumeUIDelayCount;
    }


    private void initAlertPopup() {

        if (mMessageListBottomView == null) {
            return;
        }
    }

    /**
     * Inflates the bottom tab bar and wires its four tabs. Each tab re-applies the status bar
     * colour, shows its screen and hides the float ball; the mail tab releases the drawer while
     * the other three lock it, so the side menu can only be dragged on the mail screen.
     */
    private void initBottomView() {

        mMessageListBottomView = (MessageListBottomView) ViewCacheUtil.getInstance().layoutInflater(getLayoutInflater(), R.layout.pe_sdk_view_message_list_bottom);
        mMessageListBottomView.setOpenViewListener(new MessageListBottomView.OpenViewListener() {
            @Override
            public void openEmailView() {
                // After a logout, accountLogout has already set mAccount to the new default
                // account, so actionDisplaySearch here re-enters that account's inbox before the
                // list is shown and reloaded.
                SkinManager.getInstance().setActivityStatusBarColor(MessageList.this);
                if (isLogout) {
                    isLogout = false;
                    actionDisplaySearch(mAccount, true);
                }
                showMessageList();
                setFloatBallVisibility(TextUtils.equals(getCurrentFolderName(), "INBOX"));
                k9MenuDrawer.release();

                if (mMessageListFragment != null) {
                    mMessageListFragment.restartLoader();
                }
                showAlertAd();
            }

            @Override
            public void openContactsView() {
                SkinManager.getInstance().setActivityStatusBarColor(MessageList.this);
                showContactView();
                k9MenuDrawer.lock();
                setFloatBallVisibility(false);
                showAlertAd();
            }

            @Override
            public void openFindView() {
                SkinManager.getInstance().setActivityStatusBarColor(MessageList.this);
                showDiscoverView();
                k9MenuDrawer.lock();
                setFloatBallVisibility(false);
                showAlertAd();
            }

            @Override
            public void openMineView() {
                SkinManager.getInstance().setActivityStatusBarColor(MessageList.this);
                statusBarBg.invalidateSelf();
                showSettingView();
                k9MenuDrawer.lock();
                setFloatBallVisibility(false);
                showAlertAd();
            }
        });

        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.addView(mMessageListBottomView);
        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, AndroidUtil.dp2px(this, 49), Gravity.BOTTOM);


    }

    public MessageListBottomView getMessageListBottomView() {
        return mMessageListBottomView;
    }


    /**
     * Must run only once per activity: it starts ResetMailTask and sets isRegIng, which suppresses
     * the white/black list update in doSomething.
     */
    private void executeTask() {
        new ResetMailTask().execute();
        isRegIng = true;
    }

    private BroadcastReceiver mCacheBroadcastReceiver;
    private IntentFilter mCacheIntentFilter;
    private LocalBroadcastManager mLocalBroadcastManager;
    private Account mGodAccount;

    /**
     * The receiver reacts to the local "EmailProviderCache.ACTION_CACHE_UPDATED" broadcast.
     * Registration waits until onResumeUI_Delay and removal happens in unRegReceiver.
     */
    private void createCacheBroadcastReceiver(final Context context) {
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
        mCacheBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        };
        mCacheIntentFilter = new IntentFilter(
                "EmailProviderCache.ACTION_CACHE_UPDATED");
    }

    /**
     * Tags the list fragment with the search name. commitAllowingStateLoss lets the commit go
     * through even after the state has been saved, at the cost of losing the change if the
     * activity is then restored.
     */
    private void initializeFragments() {
        FragmentManager fragmentManager = getSupportFragmentManager();

        if (mMessageListFragment == null) {

            FragmentTransaction ft = fragmentManager.beginTransaction();

            mMessageListFragment = MessageListFragment.newInstance(mSearch,
                    false);
            ft.replace(R.id.message_list_container, mMessageListFragment,
                    mSearch.getName());
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Split view wins whenever the configuration calls for it. Otherwise a saved mode other than
     * SPLIT_VIEW is restored, and everything else falls back to MESSAGE_LIST. For example, a saved
     * SPLIT_VIEW on a portrait device with WHEN_IN_LANDSCAPE becomes MESSAGE_LIST.
     */
    private void initializeDisplayMode(Bundle savedInstanceState) {

        if (useSplitView()) {
            mDisplayMode = DisplayMode.SPLIT_VIEW;
            return;
        }

        if (savedInstanceState != null) {

            DisplayMode savedDisplayMode = (DisplayMode) savedInstanceState.getSerializable(STATE_DISPLAY_MODE);

            if (savedDisplayMode != DisplayMode.SPLIT_VIEW) {
                mDisplayMode = savedDisplayMode;
                return;
            }
        }

        mDisplayMode = DisplayMode.MESSAGE_LIST;
    }


    /**
     * True for SplitViewMode.ALWAYS, or for WHEN_IN_LANDSCAPE while the current configuration is
     * landscape.
     */
    private boolean useSplitView() {
        AppInnerClass.SplitViewMode splitViewMode = AppConfig.getSplitViewMode();
        int orientation = getResources().getConfiguration().orientation;

        return (splitViewMode == AppInnerClass.SplitViewMode.ALWAYS
                || (splitViewMode == AppInnerClass.SplitViewMode.WHEN_IN_LANDSCAPE && orientation == Configuration.ORIENTATION_LANDSCAPE));
    }

    /**
     * True until refreshFolder first runs. Until then NetworkChangeEvent is ignored and
     * doSomething prints the startup timing log.
     */
    private boolean isFirstRequest = true;

    /**
     * Resolves an intent into mSearch, mMessageReference, mFolderName and mAccount, in this order:
     * VIEW URI, shortcut, search query, plain EXTRA_SEARCH; then the message reference, then the
     * "account"/"folder" fallback, then the account lookup. Callers reset the fields first, as
     * onNewIntent does, or keep them on purpose, as startSearch does.
     */
    private boolean decodeExtras(@NonNull Intent intent) {
        String action = intent.getAction();
        // The URI path is read as account number, folder, uid. For example, the path /3/INBOX/1234
        // matches the account whose number is 3 and references uid 1234 in INBOX. A path with
        // fewer than three segments throws here.
        if (Intent.ACTION_VIEW.equals(action) && intent.getData() != null) {
            List<String> segmentList = intent.getData().getPathSegments();
            String accountId = segmentList.get(0);
            List<Account> accounts = Preferences.getPreferences(this).getAvailableAccounts();

            for (Account account : accounts) {
                if (String.valueOf(account.getAccountNumber()).equals(
                        accountId)) {
                    mMessageReference = new MessageReference();

                    mMessageReference.accountUuid = account.getUuid();
                    mMessageReference.folderName = segmentList.get(1);
                    mMessageReference.uid = segmentList.get(2);
                    break;
                }
            }
        } else if (ACTION_SHORTCUT.equals(action)) {

            String specialFolder = intent.getStringExtra(EXTRA_SPECIAL_FOLDER);
            if ("unified_inbox".equals(specialFolder)) {
                mSearch = SearchAccount.createUnifiedInboxAccount(this).getRelatedSearch();
            } else if ("all_messages".equals(specialFolder)) {
                mSearch = SearchAccount.createAllMessagesAccount(this).getRelatedSearch();
            }
        } else if (intent.getStringExtra(SearchManager.QUERY) != null) {
            if (Intent.ACTION_SEARCH.equals(intent.getAction())) {

                String query = intent.getStringExtra(SearchManager.QUERY);
                Bundle appData = intent.getBundleExtra(SearchManager.APP_DATA);

                // The search type in APP_DATA is compared with the SearchType type numbers. The
                // query becomes the search's extra parameters as well as the OR conditions below.
                int searchType = appData.getInt(EXTRA_SEARCH_TYPE);

                mSearch = new LocalSearch(appData.getString(EXTRA_SEARCH_FOLDER));
                mSearch.setManualSearch(false);

                mSearch.setExtraParams(query, searchType);

                // sender addresses of local contacts whose names match the query
                String sql = "";
                if (ContactPreferencesUtil.getInstance().isShowLocalContanctName() && !TextUtils.isEmpty(query)
                        && (searchType == SearchType.ALL.getTypeNumber() || searchType == SearchType.SENDER.getTypeNumber())) {
                    sql = ContactManager.getInstance().searchContactsEmailMappingListToSql(query);
                }

                // The conditions are OR-ed, so a message matches if any one field contains the
                // query. ALL checks six text fields plus the sender-email list in sql, SENDER
                // checks the sender name and that list, SUBJECT checks the subject only, and FROM
                // checks CC, BCC and TO.
                if (searchType == SearchType.ALL.getTypeNumber()) {
                    mSearch.or(new SearchSpecification.SearchCondition(SearchSpecification.Searchfield.SENDER,
                            SearchSpecification.Attribute.CONTAINS, query));
                    mSearch.or(new SearchSpecification.SearchCondition(SearchSpecification.Searchfield.SUBJECT, SearchSpecification.Attribute.CONTAINS, query));
                    mSearch.or(new SearchSpecification.SearchCondition(SearchSpecification.Searchfield.CC, SearchSpecification.Attribute.CONTAINS, query));
                    mSearch.or(new SearchSpecification.SearchCondition(SearchSpecification.Searchfield.BCC, SearchSpecification.Attribute.CONTAINS, query));
                    mSearch.or(new SearchSpecification.SearchCondition(SearchSpecification.Searchfield.TO, SearchSpecification.Attribute.CONTAINS, query));
                    mSearch.or(new SearchSpecification.SearchCondition(SearchSpecification.Searchfield.MESSAGE_CONTENTS, SearchSpecification.Attribute.CONTAINS, query));

                    mSearch.or(new SearchSpecification.SearchCondition(SearchSpecification.Searchfield.SENDER_EMAIL, SearchSpecification.Attribute.IN_LIST, sql));
                } else if (searchType == SearchType.SUBJECT.getTypeNumber()) {
                    mSearch.or(new SearchSpecification.SearchCondition(SearchSpecification.Searchfield.SUBJECT, SearchSpecification.Attribute.CONTAINS, query));
                } else if (searchType == SearchType.SENDER.getTypeNumber()) {
                    mSearch.or(new SearchSpecification.SearchCondition(SearchSpecification.Searchfield.SENDER, SearchSpecification.Attribute.CONTAINS, query));
                    mSearch.or(new SearchSpecification.SearchCondition(SearchSpecification.Searchfield.SENDER_EMAIL, SearchSpecification.Attribute.IN_LIST, sql));
                } else if (searchType == SearchType.FROM.getTypeNumber()) {
                    mSearch.or(new SearchSpecification.SearchCondition(SearchSpecification.Searchfield.CC, SearchSpecification.Attribute.CONTAINS, query));
                    mSearch.or(new SearchSpecification.SearchCondition(SearchSpecification.Searchfield.BCC, SearchSpecification.Attribute.CONTAINS, query));
                    mSearch.or(new SearchSpecification.SearchCondition(SearchSpecification.Searchfield.TO, SearchSpecification.Attribute.CONTAINS, query));
                }

                // The search is limited to the account from APP_DATA, and to its folder only when
                // a folder was given.
                mSearch.addAccountUuid(appData
                        .getString(EXTRA_SEARCH_ACCOUNT));
                if (appData.getString(EXTRA_SEARCH_FOLDER) != null)
                    mSearch.addAllowedFolder(appData
                            .getString(EXTRA_SEARCH_FOLDER));
            }
        } else {
            // Plain launches take the search as passed; this can be null, which the fallback below
            // handles.
            mSearch = (LocalSearch) intent.getParcelableExtra(EXTRA_SEARCH);
        }

        // Search intents keep whatever reference was already set instead of reading one from the
        // extras; in startSearch that means the current reference is left in place.
        if (mMessageReference == null
                && !Intent.ACTION_SEARCH.equals(intent.getAction())) {
            mMessageReference = (MessageReference) intent
                    .getParcelableExtra(EXTRA_MESSAGE_REFERENCE);
        }

        // A reference replaces any search decoded above with one limited to the reference's
        // account and folder, so the list behind the opened message shows that folder.
        if (mMessageReference != null
                && !Intent.ACTION_SEARCH.equals(intent.getAction())) {
            mSearch = new LocalSearch();
            mSearch.addAccountUuid(mMessageReference.accountUuid);
            mSearch.addAllowedFolder(mMessageReference.folderName);
        }

        // Last fallback, built from the "account" and "folder" string extras. A missing account
        // UUID becomes the literal "invalid", and the account lookup below runs with it.
        if (mSearch == null) {
            String accountUuid = intent.getStringExtra("account");
            String folderName = intent.getStringExtra("folder");

            mSearch = new LocalSearch(folderName);
            mSearch.addAccountUuid((accountUuid == null) ? "invalid"
                    : accountUuid);
            if (folderName != null) {
                mSearch.addAllowedFolder(folderName);
            }
        }

        // The first folder name of the search becomes the current folder. A search without one
        // leaves it null.
        mFolderName = mSearch.getFolderNames().size() > 0 ? mSearch.getFolderNames().get(0) : null;

        // Only the first account UUID of the search counts. If it differs from the current
        // account, accountChange switches, animating only when no message reference is pending;
        // for example, current A and search B switches to B. If no account is set yet, it is just
        // looked up.
        Preferences prefs = Preferences.getPreferences(getApplicationContext());
        String[] accountUuids = mSearch.getAccountUuids();

        if (mAccount != null && accountUuids[0] != null && !accountUuids[0].equals(mAccount.getUuid())) {
            mAccount = prefs.getAccount(accountUuids[0]);
            accountChange(mAccount, (mMessageReference == null ? true : false));
        } else if (mAccount == null) {
            mAccount = prefs.getAccount(accountUuids[0]);
        }

        // With no resolvable account the activity finishes; decodeExtras still returns true.
        if (mAccount == null) {
            onAccountUnavailable();
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        AndroidUtil.hideKeyBoard(this);
    }

    /**
     * refreshFolder reads isBackGround to pick sync type 7 instead of 8 on the first refresh after
     * coming back, then clears it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        AppInfo.isResume = false;
        AppInfo.isBackGround = true;
    }

    /**
     * Runs from ResetMailTask. Only accounts whose description matches one of the outdated
     * defaults are changed and written back through update(); all other descriptions stay as they
     * are.
     */
    private void updateDescription() {
        Account[] mAccounts = Preferences.getPreferences(AppInfo.getApp())
                .getAccounts();
        if (mAccounts != null) {
            int mCount = mAccounts.length;
            for (int i = 0; i < mCount; i++) {

                if (!TextUtils.isEmpty(mAccounts[i].getDescription())) {
                    LogUtil.e("jank_messagelist", mAccounts[i].getEmail()
                            + mAccounts[i].getDescription());
                    String currentDes = mAccounts[i].getDescription();
                    // replace outdated default signatures with the current one
                    if (currentDes
                            .contains("http://dwz.cn/9007001")
                            || currentDes
                            .equals("发自139邮箱APP\n点击下载使用，轻松管理邮箱 pushemail.example/d/d.html")) {
                        mAccounts[i].setDescription(getResources().getString(R.string.pe_sdk_account_description2));
                        mAccounts[i].update(
                                Preferences.getPreferences(AppInfo.getApp()),
                                mAccounts[i].getUuid());
                    }
                }
            }
        }
    }


    /**
     * Maps a module code to an action: "1" opens settings and then the skin activity, "2" the
     * agency task, "3" the calendar, and "4" to "8" select a bottom tab. For example "7" selects
     * index 3. Unknown codes are ignored.
     */
    private void openModuleByType(@NonNull String type) {

        switch (type) {
            case TO_ALARM_VIEW:
                openAgencyTask();
                break;
            case TO_CALENDAR_VIEW:
                openCalendar(null, null);
                break;
            case TO_CHANGE_SKIN_VIEW:
                openSetting();
                AppSkinSettingActivity.actionAppSwapSkinActivity(this);
                break;
            case CONTACT_TAB:
                getMessageListBottomView().setSelectView(2);
                break;
            case CLOUD_TAB:
                getMessageListBottomView().setSelectView(5);
                break;
            case ME_TAB:
                getMessageListBottomView().setSelectView(4);
                break;
            case DIS_TAB:
                getMessageListBottomView().setSelectView(3);
                break;
            case MESSAGE_TAB:
                getMessageListBottomView().setSelectView(1);
                break;
            default:
                break;
        }
    }

    /**
     * The "exit_app" action finishes at once. Any other intent replaces getIntent() so later reads
     * see it, then state left over from the previous intent is cleared before decoding.
     */
    @Override
    public void onNewIntent(@NonNull Intent intent) {
        super.onNewIntent(intent);
        if ("exit_app".equals(intent.getAction())) {
            finish();
            return;
        }
        setIntent(intent);

        VoiceUtil.getInstance().stopSpeaking();

        // Drops every fragment pushed since the recorded entry, including that entry, so the new
        // intent starts from a clean back stack.
        if (mFirstBackStackId >= 0) {
            getSupportFragmentManager().popBackStackImmediate(mFirstBackStackId,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
            mFirstBackStackId = -1;
        }

        // mAccount is deliberately kept, because decodeExtras compares the new search's account
        // against it to decide whether to call accountChange.
        mMessageReference = null;
        mSearch = null;
        mFolderName = null;
        if (mContactAppFragment != null) {
            mContactAppFragment.hideSearch();
        }


        mDisplayMode = DisplayMode.MESSAGE_LIST;

        if (!decodeExtras(intent)) {
            return;
        }

        HanlderLaunchAction(intent);

    }

    /**
     * After the user accepts the protocol, a launch intent stored as newIntentData is rebuilt and
     * dispatched.
     */
    public void onEventMainThread(ProtocolEvent mProtocolEvent) {
        if (mProtocolEvent.isAgreedProtocol) {
            if (newIntentData != null) {
                HanlderLaunchAction(ConversionNewIntent.DataToIntent(newIntentData));
            }
        }
    }

    /**
     * Dispatch priority: the "openCompose" extra starts MessageCompose; otherwise "openmodule"
     * goes to openModuleByType; otherwise the "openFuckingActive" flag opens the activity centre;
     * otherwise an add-account flag, a message reference or a plain list reset is handled. Every
     * branch closes the menu, apart from the activity-centre branch, where openActivityCenter runs
     * instead.
     */
    private void HanlderLaunchAction(@NonNull Intent intent) {

        if (intent.getBooleanExtra("openCompose", false)) {
            M9MenuDrawer.getInstance().closeMenu();
            String account = intent.getStringExtra("account");

            Intent i = new Intent(this, MessageCompose.class);
            i.putExtra("account", account);
            i.setAction("cn.cj.pe.intent.action.COMPOSE");
            startActivity(i);

        } else {

            String moduleType = intent.getStringExtra("openmodule");
            if (!TextUtils.isEmpty(moduleType)) {
                M9MenuDrawer.getInstance().closeMenu();
                openModuleByType(moduleType);

            } else {
                if (intent.getBooleanExtra("openFuckingActive", false)) {
                    M9MenuDrawer.getInstance().closeMenu();
                    openActivityCenter();
                } else {


                    boolean isNotification = intent.getBooleanExtra(
                            EXTRA_IS_NOTIFICATION, false);
                    boolean addAccount = intent.getBooleanExtra(
                            EXTRA_IS_ADD_ACCOUNT, false);

                    String openList = intent.getStringExtra("action_open_list");

                    String openItem = intent.getStringExtra("action_open_message");


                    if (addAccount) {
                        SharedPreferencesUtil.getCommonPreference(this).edit()
                                .putBoolean("is_add_account", true).commit();
                        M9MenuDrawer.getInstance().closeMenu();

                    } else if (mMessageReference != null) {


                        // With a thread id of 0 or more, the thread opens with the reference's uid
                        // used as the list position; this needs the uid to be numeric, or
                        // Long.valueOf throws.
                        long threadId = intent.getLongExtra(EXTRA_MESSAGE_THREAD_ID, -1);

                        if (threadId >= 0) {

                            showThread(mAccount, mMessageReference.folderName, threadId, Long.valueOf(mMessageReference.uid));
                        } else {
                            openMessageNoAnim(mMessageReference);
                        }
                        isToMessageDetail = !TextUtils.isEmpty(openItem);
                        CollectManager.getInstance().onAction(ActionTypePE.ActionCode.COLLECT_LAUNCH_APP, "", "", mAccount.getEmail(), "", "", "1");
                        M9MenuDrawer.getInstance().closeMenu();
                        mMessageListBottomView.setSelectView(1);
                    } else {

                        if (!TextUtils.isEmpty(intent.getStringExtra("action_open_list"))) {
                            CollectManager.getInstance().onAction(ActionTypePE.ActionCode.COLLECT_LAUNCH_APP, "", "", mAccount.getEmail(), "", "", "1");
                        }

                        // The special folders (Bills, Sub, Chaozhou, Enterprise) use threaded
                        // level 2 with grand id -1; any other folder uses level 1. Both branches
                        // then scroll to the top and select the mail tab.
                        if (mMessageListFragment != null && mMessageListFragment.mFolderName != null && (Account.Bills.equals(mMessageListFragment.mFolderName) || Account.Sub.equals(mMessageListFragment.mFolderName)
                                || Account.Chaozhou.equals(mMessageListFragment.mFolderName) || Account.Enterprise.equals(mMessageListFragment.mFolderName))) {
                            mMessageListFragment.setGrandId(-1L);
                            mMessageListFragment.setThreadedLevel(2);
                        } else {
                            mMessageListFragment.setThreadedLevel(1);
                        }
                        mMessageListFragment.setSelection(0);
                        M9MenuDrawer.getInstance().closeMenu();
                        mMessageListBottomView.setSelectView(1);
                        mMessageListFragment.AccountPopWindowDismiss();

                    }


                }
            }
        }
    }

    /**
     * Pairs with unRegReceiver, which onDestroy calls.
     */
    private void regReceiver() {
        offscreenReceiver = new OffscreenReceiver();
        IntentFilter offscreen_filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        registerReceiver(offscreenReceiver, offscreen_filter);
    }

    /**
     * Each receiver is unregistered at most once and then set to null, so a second call does
     * nothing. onDestroy also wraps this call in a try block.
     */
    private void unRegReceiver() {
        if (offscreenReceiver != null) {
            unregisterReceiver(offscreenReceiver);
            offscreenReceiver = null;
        }
        if (mReceiveImapErrorBroadCast != null) {
            unregisterReceiver(mReceiveImapErrorBroadCast);
            mReceiveImapErrorBroadCast = null;
        }
        if (mCacheBroadcastReceiver != null) {
            mLocalBroadcastManager.unregisterReceiver(mCacheBroadcastReceiver);
            mCacheBroadcastReceiver = null;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable(STATE_DISPLAY_MODE, mDisplayMode);
        outState.putBoolean(STATE_MESSAGE_LIST_WAS_DISPLAYED,
                mMessageListWasDisplayed);
    }

    /**
     * Only the was-displayed flag is restored here; the display mode is read back in
     * initializeDisplayMode during onCreate.
     */
    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        mMessageListWasDisplayed = savedInstanceState
                .getBoolean(STATE_MESSAGE_LIST_WAS_DISPLAYED);
        LogUtil.writeTestTimeLog("==");

    }


    /**
     * Key-down events go to onCustomKeyDown first, and only events it does not consume reach the
     * normal dispatch. Both paths record timing steps that are written to the test log.
     */
    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        PointStepWatcher mPointStepWatcher = PointStepWatcher.newWatcher();
        boolean result = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            result = onCustomKeyDown(event.getKeyCode(), event);
            mPointStepWatcher.addStep("a");
        }

        if (!result) {
            result = super.dispatchKeyEvent(event);
            mPointStepWatcher.addStep("b");
        }
        String tmp = mPointStepWatcher.toLogString();
        LogUtil.writeTestTimeLog("按返回物理键:" + tmp);
        return result;

    }

    /**
     * Back handling for bottom view type 1 in thread or message view, once the list has been
     * shown, works like goBack. The differences are that AppInfo.isMoveInMessageView is set for
     * onResumeUI, and that when isScrollBackPressed is set the reload waits 400 ms.
     */
    @Override
    public void onBackPressed() {
        if (mMessageListBottomView.getCurrentViewType() == 1) {

            if ((mDisplayMode == DisplayMode.MESSAGE_THREAD || mDisplayMode == DisplayMode.MESSGAE_VIEW) && mMessageListWasDisplayed) {
                DisplayMode lDisplayMode = mDisplayMode;

                AppInfo.isMoveInMessageView = true;
                if (!MessageListFragment.isEnterSession) {
                    showMessageList();
                }
                if (lDisplayMode == DisplayMode.MESSAGE_THREAD) {
                    mMessageListFragment.setThreadedLevel(1);
                }

                long rootId = mMessageListFragment.getRootId();
                long threadId = mMessageListFragment.getGrandId();
                String folderName = mMessageListFragment.mFolderName;
                // Level 3 reopens the sub-thread under its root. Level 2 reopens the sub-thread
                // unfiltered by root when no session was entered, filtered by root when the
                // previous list row is a sub-thread row, or otherwise goes back to the thread
                // view, but only from message view.
                if (mMessageListFragment.getThreadedLevel() == 3) {
                    showSubThread(mAccount, folderName, rootId, threadId);
                } else if (mMessageListFragment.getThreadedLevel() == 2) {

                    if (!MessageListFragment.isEnterSession) {
                        showSubThread(mAccount, folderName, -1, threadId);
                    } else if (mMessageListFragment
                            .isShowSubThread(MessageListFragment.currMsgPosition - 1)) {
                        showSubThread(mAccount, folderName, rootId, threadId);
                    } else {


                        if (lDisplayMode == DisplayMode.MESSGAE_VIEW) {
                            showThread(mAccount, folderName, rootId, mMessageThreadFragment.getThreadListLastPosition());
                        }
                    }

                } else if (mMessageListFragment.isUnreadNoMessage()) {
                    openFolder(folderName);
                } else if (isScrollBackPressed) {
                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            mMessageListFragment.restartLoader();
                        }
                    };
                    AppInfo.mainHandler.postDelayed(r, 400);

                } else {
                    mMessageListFragment.restartLoader();
                }
            } else {
                super.onBackPressed();
            }

        } else if (mMessageListBottomView.getCurrentViewType() == 2) {
            // On the contacts tab, back first closes the contact search; only when no search is
            // open does it fall through to the system back action.
            if (mContactAppFragment.isInSearch()) {
                mContactAppFragment.hideInOutClass();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }


    }

    /**
     * MENU toggles the drawer. BACK is offered in turn to the thread fragment, the message view,
     * the conduct overlay and the contact search, and otherwise calls goBack. A long-pressed BACK
     * is still consumed but does nothing.
     */
    public boolean onCustomKeyDown(int keyCode, @NonNull KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                if (k9MenuDrawer.isMenuVisible()) {
                    k9MenuDrawer.closeMenu();
                } else {
                    k9MenuDrawer.openMenu();
                }
                return true;
            case KeyEvent.KEYCODE_BACK:
                if (mDisplayMode == DisplayMode.MESSAGE_THREAD && mMessageThreadFragment != null) {
                    mMessageThreadFragment.onBackKeyDown();
                    return true;
                }
                if (mDisplayMode == DisplayMode.MESSGAE_VIEW && mMessageViewFragment != null
                        && mMessageViewFragment.onKeyDown(keyCode, event)) {
                    return true;
                }
                if (ConductManager.ShowingConduct) {
                    ConductManager.getInstance().removeConductView();
                    return true;
                }
                if (mMessageListBottomView.getCurrentViewType() == 2 && mContactAppFragment.isInSearch()) {
                    mContactAppFragment.hideInOutClass();
                    return true;
                }

                if (!event.isLongPress()) {
                    goBack();
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * When list navigation by volume keys is enabled, volume key-ups are consumed so they do not
     * reach the default volume handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (AppConfig.useVolumeKeysForListNavigationEnabled() &&
                (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {

            if (DevConfig.DEBUG) {
                LogUtil.v("139PE", "Swallowed key up.");
            }
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    private GetDynamicPasswordTask task;

    /**
     * isActivityDestroyed is set first so the delayed onCreateDelay is skipped.
     * notifyAccountCancel is then called for each stored account, and the EventBus and listener
     * registrations made in onCreate are removed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActivityDestroyed = true;
        AccountSetupActivity.setLogOutListener(null);
        try {
            unRegReceiver();
        } catch (Exception e) {
        }

        if (!LargeAttachmentService.isCloseUploadThread) {
            LargeAttachmentService.getInstance().onDestroyLargeAttcnmentThread();
        }
        Account[] accounts = AccountManager.getInstance().getAllAccounts(this);
        if (accounts != null) {
            for (Account account : accounts) {
                MessagingController.getInstance(AppInfo.getApp()).notifyAccountCancel(this, account);
            }
        }
        MessageViewFragment.setStateRefreshListener(null);
        TopNoticeFactory.getInstance().removeObserver();
        EventBus.getDefault().unregister(this);
        AppInit.getInstance().onAppDestroy();
    }

    @Override
    public boolean onSearchRequested() {

        return mMessageListFragment.onSearchRequested();
    }

    @Override
    public Account getCurrentAccount() {

        return mAccount;
    }

    public MenuView getMenuView() {
        return menuView;
    }


    /**
     * Called by decodeExtras when no account matches the search.
     */
    protected void onAccountUnavailable() {

        finish();
    }

    /**
     * Drafts open in the draft editor and the internal outbox resends; any other folder shows the
     * message with isPull=false, so an already open swipe view is refreshed in place instead of a
     * new one being started.
     */
    @Override
    public void openMessage(@NonNull MessageReference messageReference) {

        PointStepWatcher mPointStepWatcher = PointStepWatcher.newWatcher();
        Preferences prefs = Preferences.getPreferences(getApplicationContext());
        mPointStepWatcher.addStep("a");
        Account account = prefs.getAccount(messageReference.accountUuid);
        String folderName = messageReference.folderName;
        mPointStepWatcher.addStep("b");
        mMessageReference = messageReference;
        if (folderName.equals(account.getDraftsFolderName())) {
            MessageCompose.actionEditDraft(this, messageReference);
            mPointStepWatcher.addStep("c1");
        } else if (folderName.equals("K9MAIL_INTERNAL_OUTBOX")) {
            MessageCompose.actionReSend(this, messageReference);
            mPointStepWatcher.addStep("c2");
        } else {
            showMessageView(messageReference, false, false);
            mPointStepWatcher.addStep("c3");
        }

        LogUtil.writeTestTimeLog(mPointStepWatcher.toLogString());
    }

    /**
     * Unlike openMessage, this also makes the reference's account current, and it always starts a
     * new swipe activity (isPull=true).
     */
    @Override
    public void openMessageNoAnim(@NonNull MessageReference ref) {
        Preferences prefs = Preferences.getPreferences(getApplicationContext());
        Account account = prefs.getAccount(ref.accountUuid);
        String folderName = ref.folderName;
        mAccount = account;
        if (folderName.equals(account.getDraftsFolderName())) {
            MessageCompose.actionEditDraft(this, ref);
        } else if (folderName.equals("K9MAIL_INTERNAL_OUTBOX")) {
            MessageCompose.actionReSend(this, ref);
        } else {

            showMessageView(ref, false, true);
        }
    }

    @Override
    public void onResendMessage(@NonNull Message message) {

        MessageReference messageReference = message.makeMessageReference();
        MessageCompose.actionEditDraft(this, messageReference);
    }

    @Override
    public void onForward(@NonNull Message message) {

        Account account = message.getFolder().getAccount();
        MessageCompose.actionForward(this, account, message, null);
    }

    @Override
    public void onReply(@NonNull Message message) {

        Account account = message.getFolder().getAccount();
        MessageCompose.actionReply(this, account, message, false, null);
    }

    @Override
    public void onReplyAll(@NonNull Message message) {

        Account account = message.getFolder().getAccount();
        MessageCompose.actionReply(this, account, message, true, null);
    }

    @Override
    public void showMoreFromSameSender(String senderAddress) {
    }

    @Override
    public void onCompose(Account account) {

        MessageCompose.actionCompose(this, account);
    }

    @Override
    public DisplayMode getCurrentDisplayMode() {
        return mDisplayMode;
    }

    /**
     * Returns an empty string rather than null when there is no list fragment or current folder.
     */
    private String getCurrentFolderName() {
        String currentFolderName = "";
        if ((mMessageListFragment != null && mMessageListFragment.mCurrentFolder != null)) {
            currentFolderName = mMessageListFragment.mCurrentFolder.name;
        }
        return currentFolderName;
    }

    /**
     * Feeds a synthetic ACTION_SEARCH intent through decodeExtras, which rebuilds mSearch and
     * leaves mMessageReference untouched, then refreshes the list with the new search. It always
     * returns true.
     */
    @Override
    public boolean startSearch(@NonNull Account account, String folderName, String query, int SearchType) {

        Bundle appData = new Bundle();
        appData.putString(EXTRA_SEARCH_ACCOUNT, account.getUuid());
        appData.putString(EXTRA_SEARCH_FOLDER, folderName);
        appData.putInt(EXTRA_SEARCH_TYPE, SearchType);

        Intent search = new Intent();
        search.setAction(Intent.ACTION_SEARCH);
        search.putExtra(SearchManager.QUERY, query);
        search.putExtra(SearchManager.APP_DATA, appData);

        decodeExtras(search);

        if (mMessageListFragment != null) {
            mMessageListFragment.refresh(mSearch);
        }

        return true;
    }

    /**
     * Shown only while mIsActive is true, so an error broadcast that arrives after the activity is
     * paused raises no dialog.
     */
    public void showAccountIpErrorDialog(@NonNull Account account) {
        if (mIsActive == false) {
            return;
        }
        mAccountErrorDialog.showAccountIpErrorDialog(this, account);

    }

    @Override
    public void openMenuGuide(int type, int guideType) {
    }

    /**
     * Returns -1 until onCreate has found the view switcher.
     */
    @Override
    public int getCurrentDisplayFragmentFlag() {
        return mViewSwitcher != null ? mViewSwitcher.getDisplayedChild() : -1;
    }

    /**
     * Runs a back-sync only on a transition out of type 0. For example, types 0 then 1 sync, while
     * 1 then 2 do not. Events are ignored until the first refreshFolder.
     */
    public void onEventMainThread(@NonNull NetworkChangeEvent networkChangeEvent) {
        if (isFirstRequest)
            return;
        // resync once the network comes back after being offline
        if (networkChangeEvent.type > 0 && networkChangeType == 0) {
            if (mMessageListFragment != null) {
                mMessageListFragment.backSyncOffline();
            }
        }
        networkChangeType = networkChangeEvent.type;
    }

    private int networkChangeType = 0;

    public void onEventMainThread(@NonNull AccountPhotoUpdataEvent mEvent) {
        LogUtil.d("AccountPortrait", "AccountPhotoUpdataEvent isUpdata:" + mEvent.isUpdata);
        if (mEvent != null) {
            boolean isUpdata = mEvent.isUpdata;
        }
    }

    public boolean isScrollBackPressed;

    private void requestAdData(Account account) {
    }

    @Override
    public void setMessageListProgress(int progress) {
    }

    @Override
    public void setMessageListSubTitle(String subTitle) {
    }

    @Override
    public void setMessageListTitle(String title) {
    }

    @Override
    public void onMessageUpdate(Account account, Message message) {
    }

    /**
     * Sends a collect report, marks the app resumed and ends the first-request phase. Inbox,
     * outbox, alarm folders and folder clicks skip UpDataIsShow. When online, anything but the
     * outbox, the alarm folder and folder clicks syncs; for example, a foreground INBOX refresh
     * ends the pull-to-refresh and then syncs with type 8.
     */
    public void refreshFolder(@NonNull String folderName) {
        CollectManager.getInstance().onAction(ActionTypePE.ActionCode.COLLECT_MAIL, mAccount.getEmail(), "1000000", "0", "0", mAccount.getEmail(), AppInfo.action);
        AppInfo.isResume = true;

        isFirstRequest = false;
        if (!folderName.equals("INBOX")) {
            mMessageListFragment.setSelection(0);
        }

        if (!folderName.equals("INBOX") && !folderName.equals("K9MAIL_INTERNAL_OUTBOX")
                && !folderName.equals(Account.ALARM) && !AppInfo.isClickFolder) {

            MessagingController.getInstance(this.getApplication()).UpDataIsShow(mAccount, folderName);
        }

        if (!folderName.equals("K9MAIL_INTERNAL_OUTBOX") && !folderName.equals(Account.ALARM) && !AppInfo.isClickFolder) {
            if (mMessageListFragment != null) {
                mMessageListFragment.RefreshComplete();
            }
            if (!AndroidUtil.isNetworkConnected(getActivity())) {
                ToastUtils.show(getResources().getString(R.string.pe_sdk_service_error2));
                return;
            }
            // Type 8 is the normal sync and type 7 is used for the first refresh after onStop;
            // isBackGround is cleared so only one refresh uses 7.
            int type = 8;
            if (AppInfo.isBackGround) {
                type = 7;
                AppInfo.isBackGround = false;
            }
            MessagingController.getInstance(AppInfo.getApp()).synchronizeMailbox(mAccount, folderName, null, null, type);

        }
    }

    public boolean openMessageFolder(@NonNull Bundle args) {
        return openMessageFolder(args, true);
    }

    /**
     * Takes the search from the "search" key, refreshes the list with it and, when reOpenList is
     * true, switches to the list screen. Before the first resume it also schedules refreshFolder
     * 100 ms later. It always returns false.
     */
    public boolean openMessageFolder(@NonNull Bundle args, boolean reOpenList) {
        PointStepWatcher mLogUtils = PointStepWatcher.newWatcher();
        mSearch = (LocalSearch) args.getParcelable("search");

        mLogUtils.addStep("a");
        if (mMessageListFragment != null) {
            mMessageListFragment.refresh(mSearch);
        }
        if (reOpenList) {
            mDisplayMode = DisplayMode.MESSAGE_LIST;
            showMessageList();
            mLogUtils.addStep("c");
        }


        if (!AppInfo.isResume && mSearch != null && mSearch.getFolderNames() != null && mSearch.getFolderNames().size() > 0) {
            // The runnable reads mSearch when it runs, so a search replaced within those 100 ms
            // refreshes the newer folder.
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    refreshFolder(mSearch.getFolderNames().get(0));
                }
            };
            AppInfo.mainHandler.postDelayed(r, 100);

        }
        LogUtil.writeMessageListLog("MessageList.openMessageFolder() 用时:" + mLogUtils.getTotalCostTime() + ", " + mLogUtils.toString());

        return false;
    }

    /**
     * Switches to account and saves it as the default account. The folder is mFolderName, used
     * once, or else the account's auto-expand folder; for example actionDisplaySearch sets the
     * inbox first. A search limited to that folder and account is then opened, with animation only
     * when isAnim is true.
     */
    public void jumpToAccountMessageList(@NonNull Account account, boolean isAnim) {

        mMessageListFragment.isSecondTitle = false;

        this.mAccount = (account);
        // notifyAccountCancel runs 333 ms later and uses mAccount at that moment, not the account
        // passed in.
        AppInfo.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MessagingController.getInstance(AppInfo.getApp()).notifyAccountCancel(AppInfo.getApp(), mAccount);
            }
        }, 333);


        Preferences preferences = Preferences.getPreferences(this);
        preferences.setDefaultAccount(mAccount);
        if (menuView != null) {
            menuView.setAccount(account);
        }
        String folder;
        if (mFolderName == null) {
            folder = account.getAutoExpandFolderName();
        } else {
            folder = mFolderName;
            mFolderName = null;
        }


        if (mMessageListFragment != null) {
            mMessageListFragment.setThreadedLevel(1);
        }
        LocalSearch search = new LocalSearch(folder);

        search.addAllowedFolder(folder);
        search.addAccountUuid(account.getUuid());
        Bundle args = new Bundle();
        args.putParcelable("search", search);
        args.putBoolean("no_threading", !AppConfig.getDialogueEmailEnabled());
        openMessageFolder(args, isAnim);
        setFloatBallVisibility(TextUtils.equals(folder, "INBOX"));
        TopNoticeFactory.getInstance().onSwitchFolder(mAccount.getUuid());
    }

    @Override
    public void setUnreadCount(int unreadCount) {

    }

    public void setCurrentFolderName(String mCurrentFolderName) {
        this.mCurrentFolderName = mCurrentFolderName;
    }

    /**
     * Bills and Enterprise go to the service-number screens. Other folders reload the list, where
     * Chaozhou and Sub get threaded level 2 and the rest level 1. Each of the latter then calls
     * notifyAccountCancel for mAccount 333 ms later.
     */
    @Override
    public void openFolder(String foldername) {
        mDisplayMode = DisplayMode.MESSAGE_LIST;

        if (Account.Enterprise.equals(foldername) || Account.Bills.equals(foldername)) {
            showServiceNumber(foldername, "");
        } else {
            if (mMessageListFragment != null) {
                if (Account.Bills.equals(foldername) || Account.Chaozhou.equals(foldername) || Account.Enterprise.equals(foldername)
                        || Account.Sub.equals(foldername)) {
                    mMessageListFragment.setGrandId(-1L);
                    mMessageListFragment.setThreadedLevel(2);
                } else {
                    mMessageListFragment.setThreadedLevel(1);
                }
                mMessageListFragment.jumpToFolder(foldername);
                setFloatBallVisibility(TextUtils.equals(foldername, "INBOX"));
                TopNoticeFactory.getInstance().onSwitchFolder(mAccount.getUuid());
            }


            AppInfo.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MessagingController.getInstance(AppInfo.getApp()).notifyAccountCancel(AppInfo.getApp(), mAccount);
                }
            }, 333);

        }

    }

    @Override
    public void openMenuSelect(final MenuInfoMode.Type mType) {
        if (mType == MenuInfoMode.Type.FOLDER) {
            MenuSelectFolderActivity.actionMenuSelectFolderActivity(this);
        }
    }

    /**
     * With a folder click in progress and a current folder whose name contains Account.READ, any
     * requested name containing "INBOX" counts as current, while a requested name that also
     * contains READ does not. All other cases compare the names exactly.
     */
    @Override
    public boolean isCurrentFolder(String folderName) {
        FolderInfoHolder mCurrFolder = mMessageListFragment != null ? mMessageListFragment.mCurrentFolder : null;
        if (mCurrFolder != null && folderName != null && !TextUtils.isEmpty(folderName)
                && folderName.contains("INBOX") && (mCurrFolder.name.contains(Account.READ))
                && AppInfo.isClickFolder) {
            return true;
        } else if (mCurrFolder != null && !TextUtils.isEmpty(folderName)
                && folderName.contains(Account.READ) && mCurrFolder.name.contains(Account.READ) && AppInfo.isClickFolder) {
            return false;
        } else {
            return mCurrFolder != null && !TextUtils.isEmpty(folderName) && folderName.equals(mCurrFolder.name);
        }
    }

    private void showDiscoverView() {
    }

    private void showCalendarView(Calendar calendar, Intent intent) {
    }

    private void showMyDocumentsView() {
    }

    private void showLingFuLiView() {
    }

    private void showAlertAd() {

    }

    /**
     * Creates the settings fragment on first use and otherwise tells it that it is shown again.
     * The space guide page opens once for version names with the prefix checked, and the persisted
     * "isShowNew" flag stops it from showing again.
     */
    private void showSettingView() {
        if (mMessageSettingFragment == null) {
            mMessageSettingFragment = MySettingFragment.newInstance();
            FragmentTransaction ft = getSupportFragmentManager()
                    .beginTransaction();
            ft.replace(R.id.message_setting_container, mMessageSettingFragment);
            ft.commitAllowingStateLoss();
        } else {
            mMessageSettingFragment.onFragmentShow();
        }
        AndroidUtil.hideKeyBoard(this);
        mViewSwitcher.showForthView();
        boolean isShowNew = PersistTool.getBoolean("isShowNew");
        String versionName = "" + AndroidUtil.getVerName(AppInfo.getApp());
        if (!isShowNew && versionName.startsWith("6.4.")) {
            PersistTool.saveBoolean("isShowNew", true);
            SpaceGuidePageActivity.actionSpaceGuidePageActivity(AppInfo.messageListInstance);
        }
    }

    /**
     * The first use creates the contacts fragment; later uses clear and hide its search box. The
     * fragment is told it is visible in both cases before the switcher shows it.
     */
    private void showContactView() {
        DisplayMode preDisplayMode = mDisplayMode;

        if (mContactAppFragment == null) {
            mContactAppFragment = new ContactAppFragment();
            FragmentTransaction ft1 = getSupportFragmentManager()
                    .beginTransaction();
            ft1.replace(R.id.message_contact_container, mContactAppFragment);
            ft1.commitAllowingStateLoss();

        } else {
            if (mContactAppFragment.getSearchEditText() != null) {
                mContactAppFragment.getSearchEditText().setText("");
                mContactAppFragment.hideSearch();
            }
        }
        mContactAppFragment.onFragmentVisible();
        AndroidUtil.hideKeyBoard(this);
        mViewSwitcher.showFifthView();

    }

    /**
     * Child 2 is the view that displays mMessageReference, and only while mNeedLoad is true.
     */
    @Override
    public void onSwitchComplete(int displayedChild) {
        if (displayedChild == 2 && mNeedLoad) {
            mMessageViewFragment.displayMessage(mMessageReference);
        }
    }

    /**
     * Like the other menu callbacks, this resets the list to threaded level 1 so the mail tab
     * reopens at the top level.
     */
    @Override
    public void openSetting() {
        if (mMessageListFragment != null) {
            mMessageListFragment.setThreadedLevel(1);
        }

        showSettingView();
    }

    @Override
    public void openContact() {
        if (mMessageListFragment != null) {
            mMessageListFragment.setThreadedLevel(1);
        }

        showContactView();

    }

    @Override
    public void openYunMail() {
        if (mMessageListFragment != null) {
            mMessageListFragment.setThreadedLevel(1);
        }
    }

    /**
     * Creates the account-info fragment on first use and shows it through the switcher.
     */
    @Override
    public void openAccountInfo() {

        if (mMessageListFragment != null) {
            mMessageListFragment.setThreadedLevel(1);
        }
        if (mAccountInfoCentreFragment == null) {
            mAccountInfoCentreFragment = new AccountInfoCentreFragment();
            FragmentTransaction ft1 = getSupportFragmentManager()
                    .beginTransaction();
            ft1.replace(R.id.accountInfo_container,
                    mAccountInfoCentreFragment);
            ft1.commitAllowingStateLoss();
        }
        mViewSwitcher.showFourteen();


    }

    @Override
    public void openAttachment() {
        if (mMessageListFragment != null) {
            mMessageListFragment.setThreadedLevel(1);
        }
    }


    @Override
    public void openMyDocuments() {
        if (mMessageListFragment != null) {
            mMessageListFragment.setThreadedLevel(1);
        }

        showMyDocumentsView();
    }

    @NonNull
    private AccountErrorDialog mAccountErrorDialog = new AccountErrorDialog();

    @TargetApi(11)
    @Override
    public void updateMenu() {
    }

    /**
     * Result code 12 re-saves the default account and shows a toast, and result code 3 shows a
     * toast; the superclass call still runs for every result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 12) {
            Account mAccount = Preferences.getPreferences(this).getDefaultAccount();
            mAccount.update(Preferences.getPreferences(this), mAccount.getUuid());
            ToastUtils.showShort("密码验证成功");

        }
        if (resultCode == 3) {
            ToastUtils.showShort("你的邮箱账号或密码错误");
        }
        super.onActivityResult(requestCode, resultCode, data);

    }


    /**
     * A change of menu account refreshes the float ball, the contacts-backup entry, which appears
     * only for 139 accounts, and the top web notices.
     */
    @Override
    public void onChangeMenuAccount(String folderName, Account account) {
        initFloatBall(account);
        setContactsBackupVisibility(account.is139Account());
        getWebNotice(account);

    }

    /**
     * Notices are cleared first so those of the previous account do not stay visible; new ones are
     * requested by phone number, and only for 139 accounts.
     */
    private void getWebNotice(Account account) {
        TopNoticeFactory.getInstance().clearAllNotice();
        if (account.is139Account()) {
            TopNoticeFactory.getInstance().getWebNotice(account.getPhoneNum(), TopNoticeFactory.ALL);
        }
    }

    private OffscreenReceiver offscreenReceiver;
    private ReceiveImapErrorBroadCast mReceiveImapErrorBroadCast;

    /**
     * Registered in onCreateDelay. Each branch is chosen by the intent action; the auth branch is
     * taken when ImapSmtpErrorCode.imapAuthError contains the action string.
     */
    private class ReceiveImapErrorBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, @NonNull Intent intent) {
            if (ImapSmtpErrorCode.imapAuthError.contains(intent.getAction())) {

                int errorCode = intent.getIntExtra("errorCode", -1);
                boolean isGodAccount = intent.getBooleanExtra("isGodAccount", false);

                String accountEmail = intent.getStringExtra("AccountEmail");

                Account mAccount = AccountManager.getInstance().getDefaultAccount(AppInfo.getApp());

                // only react to errors of the current default account
                if (mAccount != null && mAccount.getEmail().equals(accountEmail) == false) {
                    return;
                }

                // The account is looked up by email and may stay null. The password dialog needs
                // it to be non-null, while the other two dialogs receive it as it is.
                Account account = null;
                for (Account mta : AccountManager.getInstance().getAllAccounts(AppInfo.getApp())) {
                    if (mta.getEmail().equals(accountEmail)) {
                        account = mta;
                        break;
                    }
                }
                if (errorCode == ImapSmtpErrorCode.imapPasswordError) {
                    if (account != null)
                        mAccountErrorDialog.showPasswordErrorDialog(
                                MessageList.this, account);
                } else if (errorCode == ImapSmtpErrorCode.imapIpLock_139) {
                    // For an IP lock on the account returned by getGodAccount the IP error dialog
                    // opens; for any other account a dialog offers, through its runnable, to
                    // switch to that account via accountChange.
                    if (isGodAccount) {
                        showAccountIpErrorDialog(account);
                    } else {
                        mAccountErrorDialog.showAccountErrorDialog(MessageList.this, account,
                                "用户账号或IP受限。", new Runnable() {

                                    @Override
                                    public void run() {

                                        accountChange(AccountManager
                                                        .getInstance().getGodAccount(
                                                                AppInfo.getApp()),
                                                true);
                                    }

                                });

                    }

                } else if (errorCode == ImapSmtpErrorCode.imapStatus_error_139) {
                    mAccountErrorDialog.showAccountStateErrorDialog(
                            MessageList.this,
                            account, mPermissionHelper);
                }
                return;
            } else if (ImapSmtpErrorCode.imapLoginPasswordHandle
                    .equals(intent.getAction())) {

                // The entry for the account is set to false; removing it before the put has the
                // same effect as the put alone.
                String accountUuid = intent.getStringExtra("accountUuid");
                boolean isPasswordError = intent.getBooleanExtra("isPasswordError", false);

                if (AppInfo.passwordErrorMap.containsKey(accountUuid)) {
                    AppInfo.passwordErrorMap.remove(accountUuid);
                }

                AppInfo.passwordErrorMap.put(accountUuid, false);

            } else if ("action.imap.login.secruity".equals(intent.getAction())) {
                String pNum = intent.getStringExtra("phoneNum");
                Account tmAccount = AccountManager.getInstance().getAccountForPhone(
                        MessageList.this, pNum);
                if (tmAccount != null) {
                    boolean isEqualPnum = tmAccount.getUuid().equals(mAccount.getUuid());
                }

            } else if ("action.imap.login.umc.error".equals(intent.getAction())) {

                // Both UMC broadcasts are handled only when the phone number maps to the current
                // account; any other account returns early.
                String pNum = intent.getStringExtra("phoneNum");
                Account tmAccount = AccountManager.getInstance().getAccountForPhone(
                        MessageList.this, pNum);

                if (tmAccount == null) {
                    return;
                }

                if (!tmAccount.getUuid().equals(mAccount.getUuid())) {
                    return;
                }

                String errorCode = intent.getStringExtra("errorCode");
                LogUtil.i("FUMC_error", "接收到广播UMC故障 errorCode=" + errorCode);

                if (errorCode.equals("1460")) {

                    return;
                }

                if (errorCode.equals("1459")) {
                }
            } else if ("action.imap.login.umc.recover"
                    .equals(intent.getAction())) {
                String pNum = intent.getStringExtra("phoneNum");
                Account tmAccount = AccountManager.getInstance().getAccountForPhone(
                        MessageList.this, pNum);
                LogUtil.i("FUMC_error", "接收到广播UMC故障解除");
                if (tmAccount == null) {
                    return;
                }
                if (!tmAccount.getUuid().equals(mAccount.getUuid())) {
                    return;
                }
                String accountSms = tmAccount.getOrginalPassword();

                if (tmAccount.isSmsCodeLogin()) {
                    LogUtil.i("FUMC_error", "接收到广播短信登录页登录进来的（无原始登录密码）");
                } else {
                    if (TextUtils.isEmpty(accountSms)) {
                        LogUtil.i("FUMC_error", "接收到广播通过弹窗短信登录进来的（无原始登录密码）");
                        return;
                    }

                    LogUtil.i("FUMC_error", "接收到广播通过弹窗短信登录进来的(有原始登录密码)" + " 用户无感登录切换回原型密码");

                }

            }
        }
    }

    /**
     * The password task is created on the first timeout and reused afterwards. A new fetch starts
     * only when the task is not running and no failure dialog is flagged; a failure, or a success
     * whose stored expiry is still past, sets that flag and shows the dialog.
     */
    @Override
    public void OnTimeOut(final Account oAccount) {
        LogicLog.i("FLogin_AutoLogin", "二级密码过期了");
        if (task == null) {
            task = new GetDynamicPasswordTask(true, new GetDynamicPasswordTask.GetTmpPwdThreadListener() {

                @Override
                public void onSucess() {
                    String keyTemp = "expired_time_"
                            + oAccount.getPhoneNum();
                    SharedPreferences shared = SharedPreferencesUtil
                            .getDynamicPwdPreference(AppInfo.getApp());
                    // A stored expiry of 0, which is what a missing key returns, counts as
                    // expired, so the failure dialog is shown.
                    long expiredTime = shared.getLong(keyTemp, 0L);
                    if (expiredTime <= System.currentTimeMillis()) {
                        LogicLog.i(
                                "FLogin_AutoLogin",
                                "二级密码过期了" + expiredTime + " 当前时间："
                                        + System.currentTimeMillis());

                        mAccountErrorDialog.mDialogCommonShow = true;
                        mAccountErrorDialog
                                .showGetPhoneFailsDialog(MessageList.this);
                    }

                }

                @Override
                public void onFail() {
                    mAccountErrorDialog.mDialogCommonShow = true;
                    mAccountErrorDialog
                            .showGetPhoneFailsDialog(MessageList.this);
                }
            });
        }
        if (!task.isRuning && !mAccountErrorDialog.mDialogCommonShow) {
            getDinamicPass(oAccount);
        }
    }

    /**
     * Synchronized so two timeouts cannot both submit the task. It submits only when the stored
     * expiry time for the phone number is at or before now; for example, expiry 1000 and now 2000
     * gives -1000, so the task is submitted.
     */
    private synchronized void getDinamicPass(final Account account) {

        String keyTemp = "expired_time_" + account.getPhoneNum();
        SharedPreferences shared = SharedPreferencesUtil.getDynamicPwdPreference(AppInfo.getApp());
        long expiredTime = shared.getLong(keyTemp, 0L);
        long currentTime = System.currentTimeMillis();
        if ((expiredTime - currentTime) <= 0) {
            CommonThreadPool.getInstance().submit(task, "T_MessageList_getDinamicPass");
        }

    }

    private void setContactsBackupVisibility(boolean visible) {
        if (mContactAppFragment != null) {
            mContactAppFragment.setContactsBackupVisibility(visible);
        }
    }

    @Override
    public void openLingFuLi() {
        if (mMessageListFragment != null) {
            mMessageListFragment.setThreadedLevel(1);
        }
        showLingFuLiView();

    }

    /**
     * Selects the mail tab, then sets mFolderName to the inbox so that jumpToAccountMessageList
     * opens the inbox instead of the auto-expand folder, and finally renames the bill folder for
     * this account.
     */
    @Override
    public void actionDisplaySearch(@NonNull final Account account, final boolean isAnim) {
        mMessageListBottomView.setSelectView(1);
        mFolderName = account.getInboxFolderName();
        jumpToAccountMessageList(account, isAnim);
        ProvinceManager.getInstance().renameBillFolder(account);
        if (account.getTmpPassword().isEmpty()) {

        }
    }

    @Override
    public void actionAddAccount() {
        AccountLoginActivity.actionShowLoginWithDomain(MessageList.this, "139.com", "139邮箱", false, "");
    }

    @Override
    public void remoteSearchStarted() {
    }

    /**
     * Makes the new default account current and sets isLogout, which makes the next switch to the
     * mail tab re-enter that account.
     */
    @Override
    public void accountLogout(String accountEmail) {
        mAccount = AccountManager.getInstance().getDefaultAccount(
                AppInfo.getApp());
        isLogout = true;

        if (menuView != null) {
            menuView.setAccount(mAccount);
        }
        ProvinceManager.getInstance().removeAccountHasp(accountEmail);
    }

    /**
     * A null account falls back to the god account with animation. After switching, the menu is
     * refreshed and isLogout is cleared.
     */
    @Override
    public void accountChange(Account account, boolean isAnim) {
        if (account == null) {
            account = AccountManager.getInstance().getGodAccount(AppInfo.getApp());
            isAnim = true;
        }
        this.actionDisplaySearch(account, isAnim);
        menuView.updateView();
        this.requestAdData();
        isLogout = false;
    }

    public void requestAdData() {
    }

    @Override
    public void openActivityCenter() {

        if (mMessageListFragment != null) {
            mMessageListFragment
                    .setThreadedLevel(1);
        }

        showFuckingActive();
    }

    @Override
    public void openCalendar(Calendar calendar, Intent intent) {
        if (mMessageListFragment != null) {
            mMessageListFragment
                    .setThreadedLevel(1);
        }
        showCalendarView(calendar, intent);

    }

    @Override
    public void openCloudDisk() {
        if (mMessageListFragment != null) {
            mMessageListFragment
                    .setThreadedLevel(1);
        }

    }

    /**
     * Opens the alarm folder of mAccount as a non-manual search; openMessageFolder already
     * switches to the list, and showMessageList is then called again.
     */
    @Override
    public void openAgencyTask() {
        if (mMessageListFragment != null) {
            mMessageListFragment.isSecondTitle = false;

            mMessageListFragment
                    .setThreadedLevel(1);
        }

        LocalSearch tmpSearch = null;

        tmpSearch = new LocalSearch(Account.ALARM);
        tmpSearch.addAccountUuid(mAccount.getUuid());
        tmpSearch.addAllowedFolder(Account.ALARM);
        tmpSearch.setManualSearch(false);

        Bundle args = new Bundle();

        args.putParcelable("search", tmpSearch);
        args.putBoolean("no_threading", !AppConfig.getDialogueEmailEnabled());


        ((MessageList) getActivity()).openMessageFolder(args);

        showMessageList();

    }

    @Override
    public MessageThreadFragment getMessageThreadFragment() {
        return mMessageThreadFragment;
    }

    public void setCurrentDisplayMode(DisplayMode mode) {
        mDisplayMode = mode;
    }

    /**
     * Makes mAccount current and returns to the list screen without rebuilding the search.
     */
    public void reLoad(Account mAccount) {
        this.mAccount = mAccount;

        mDisplayMode = DisplayMode.MESSAGE_LIST;
        showMessageList();
    }

    public DisplayMode getDisplayMode() {
        return mDisplayMode;
    }

    /**
     * Passes a skin change to each part that exists so far; parts that have not been created yet
     * pick up the skin when they are built.
     */
    public void onEventMainThread(ChangeSkinEvent mEvent) {
        if (mMessageListFragment != null)
            mMessageListFragment.onEventMainThread(mEvent);
        if (menuView != null)
            menuView.onEventMainThread(mEvent);
        if (mMessageThreadFragment != null)
            mMessageThreadFragment.onEventMainThread(mEvent);
        if (mMessageListBottomView != null)
            mMessageListBottomView.onEventMainThread(mEvent);
        if (mMessageSettingFragment != null)
            mMessageSettingFragment.onSkinChangeEvent(mEvent);
    }

    public void onEventMainThread(RefreshBottomEvent mEvent) {
        if (mMessageListBottomView != null)
            mMessageListBottomView.onEventMainThread(mEvent);

    }

    /**
     * The list fragment receives the event first; then, for the default account, the top notices,
     * float ball and contacts-backup visibility are refreshed.
     */
    public void onEventMainThread(AccountChangeEvent event) {
        if (mMessageListFragment != null) {
            mMessageListFragment.onEventMainThread(event);
        }
        Account account = AccountManager.getInstance().
                getDefaultAccount(BaseApp.app);
        if (account != null) {
            TopNoticeFactory.getInstance().getWebNotice(TopNoticeFactory.ALL);
            initFloatBall(account);
            setContactsBackupVisibility(account.is139Account());
        }
    }

    public void onEventMainThread(CloseLayoutEvent mEvent) {
        if (mMessageThreadFragment != null) {
            mMessageThreadFragment.onEventMainThread(mEvent);
        }
    }

    public void onEventMainThread(SendEmailNameChangeEvent mEvent) {
        if (menuView != null) {
            menuView.updateView();
        }
        if (mMessageSettingFragment != null) {
            mMessageSettingFragment.updateSendEmailName(mEvent.accountUid);
        }
    }


    /**
     * From the second resume on, background syncs are stopped, because the foreground list
     * refreshes itself. ProcessRunnable then runs action followed by ui.
     */
    @Override
    public void onResume() {
        AppInit.PSW.addStep("ml_d6");
        super.onResume();
        if (isInited) {
            SyncTaskManager.getInstance().stopAllBackgroundSync();
        }


        AppInit.getInstance().updateServiceNumber(false);

        new ProcessRunnable(action, ui).startAction();
        isInited = true;
    }

    // background part of onResume; progress codes 1000/2000/3000 ask ui to show a dialog
    IProcessDataAction action = new IProcessDataAction() {

        @Override
        public Object execute(Object obj, int what, final @NonNull ProcessChange change) {
            ThreadUtil.setThreadName(Thread.currentThread(), "onResumeThread_MessageList");
            onResumeThread();

            if (isShowGongxinbuPermission()) {
                change.publishProgress(1L, 0L, 1000, null);
            }
            boolean isShowNotifySmsDialog = SharedPreferencesUtil.getCommonPreference(MessageList.this).getBoolean(EXTRA_IS_SHOW_NOTIFY_SMS_DIALOG, false);
            boolean isShowDialogInMessageList = SharedPreferencesUtil.getCommonPreference(MessageList.this).getBoolean(EXTRA_IS_SHOW_DIALOG_IN_MESSAGELIST, false);

            if (!isShowNotifySmsDialog && isShowDialogInMessageList) {
                change.publishProgress(1L, 0L, 2000, null);
            }
            // After a SIM change the current IMSI is saved as "login_succ_imsi". The dialog code
            // 3000 is published only when the first 139 account uses SM login, the current IMSI is
            // non-empty, and the stored "login_imsi" is non-empty and different; for example,
            // stored "A" with current "B" publishes it.
            if (AndroidUtil.isSimchange()) {
                String currentImsi = AndroidUtil.getIMSI(MessageList.this);
                PersistTool.saveString("login_succ_imsi", currentImsi);
                String loginSuccImsi = PersistTool.getString("login_imsi", "");
                Account account = AccountManager.getInstance().getFirst139Account();

                if (account != null && account.isSMLogin() && !currentImsi.equals("")
                        && !loginSuccImsi.equals(currentImsi)
                        && !loginSuccImsi.equals("")) {
                    change.publishProgress(1L, 0L, 3000, null);
                }
            } else {
                String currentImsi = AndroidUtil.getIMSI(MessageList.this);
                PersistTool.saveString("login_succ_imsi", currentImsi);
            }

            return null;
        }

    };

    @NonNull
    IProcessDataAction ui = new IProcessDataAction() {
        @Override
        public Object execute(Object obj, int what, ProcessChange change) {
            // Codes 1000, 2000 and 3000 show their dialog; any other code runs the normal resume
            // UI work, onResumeUI followed by onResumeUI_Delay.
            if (what == 1000) {
                showPermissionDialog();
            } else if (what == 2000) {
                NotifySmsDialogActivity.actionNotifySmsDialogActivity(MessageList.this);
            } else if (what == 3000) {
                mAccountErrorDialog.showSimChangeDialog(MessageList.this);
            } else {
                onResumeUI();

                onResumeUI_Delay();
            }
            return null;
        }
    };

    boolean isInited = false;

    /**
     * The dialog cannot be cancelled by touch or back. The right button stores
     * "is_show_permission_dialog" only when the box is checked. The left button saves the logout
     * flag, records leaving the app and finishes the activity.
     */
    private void showPermissionDialog() {
        final DialogCommon mDialog = new DialogCommon(this);
        mDialog.setTitle("温馨提醒");
        mDialog.setMessage("欢迎您使用139邮箱手机客户端！本应用是由示例公司打造的手机邮箱工具，在使用时需要建立数据连接，期间会产生流量，流量费将视您的使用情况，由运营商收取；为了您能够及时收到邮件，本应用将在手机后台驻留，收取邮件会产生相应的数据流量。首次使用时会调用手机发送短信完成注册，该短信不收取任何费用; 同步139通讯录成功后会访问手机联系人。点击“开始使用”表示您已清楚了解本应用所使用的权限并同意使用；如不希望使用以上权限，请点击”取消“退出客户端。");
        mDialog.setLeftButtonText(getString(R.string.pe_sdk_cancel_action));
        mDialog.setRightButtonText("开始使用");
        mDialog.setCancelable(false);
        mDialog.setMiitBoxVisible();
        mDialog.setOnDialogButtonClickListener(new DialogButtonClickListener() {
            @Override
            public void ClickRight() {
                mDialog.dismiss();
                SharedPreferences sPrefs = SharedPreferencesUtil.getCommonPreference(MessageList.this);

                if (sPrefs != null) {
                    if (mDialog.getMiitBoxChecked()) {
                        sPrefs.edit().putBoolean("is_show_permission_dialog", true).commit();
                    }
                }
            }

            @Override
            public void ClickMid() {

            }

            @Override
            public void ClickLeft() {
                SettingManager.getInstance().saveIsLogout(true);
                PasswordManager.getInstance().saveOutOfApp();
                MessageList.this.finish();
                AppInfo.messageListInstance = null;
            }
        });
        mDialog.show();
    }

    private boolean isShowGongxinbuPermission() {
        return false;
    }

    private void onResumeThread() {

    }

    /**
     * The first run only registers the cache receiver and counts. Later runs list folders for
     * accounts with an empty menu cache and save each account's folder cache. If the current
     * account is no longer stored, the run returns early, without registering or counting.
     */
    private void onResumeUI_Delay() {
        MenuManager.getInstance(AppInfo.getApp()).setListener(menuView);

        int length = 0;
        Account mCurrent_Account = mAccount;
        int i = 0;
        Account[] boxs = Preferences.getPreferences(this).getAccounts();
        if (boxs != null) {
            length = boxs.length;
        }

        if (boxs != null && mMessageListParams.onResumeUIDelayCount > 0) {
            boolean flag = false;

            for (i = 0; i < length; i++) {
                final Account account = boxs[i];
                if (account.equals(mCurrent_Account)) {
                    flag = true;
                }

                if (MenuManager.getInstance(AppInfo.getApp()).getFolerList(account).isEmpty()) {
                    MessagingController.getInstance(AppInfo.getApp()).listFolders(account, false, listener);

                }

                FolderCacheManager.getInstance().saveFolderInfoCache(account);
            }

            if (!flag) {
                return;
            }

        }

        if (mContactAppFragment != null) {
            mContactAppFragment.refreshTextSize();
        }
        try {
            mLocalBroadcastManager.registerReceiver(mCacheBroadcastReceiver, mCacheIntentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mMessageListParams.onResumeUIDelayCount++;
    }

    /**
     * Finds the default account; if there is none, the god account becomes the default and
     * accountChange reloads it, and if it differs from mAccount the menu and mAccount follow it.
     * The code then reopens or refreshes the folder, thread or list that fits mDisplayMode.
     */
    private void onResumeUI() {
        Account mAccount = Preferences.getPreferences(AppInfo.getApp()).getDefaultAccount();
        if (mAccount == null) {
            mAccount = mGodAccount;
            menuView.setAccount(mAccount);
            Preferences.getPreferences(AppInfo.getApp()).setDefaultAccount(mAccount);
            accountChange(mGodAccount,
                    mDisplayMode == DisplayMode.MESSAGE_LIST ? true : false);
        } else if (this.mAccount != null
                && !this.mAccount.getUuid()
                .equals(mAccount.getUuid())) {
            menuView.setAccount(mAccount);
            this.mAccount = mAccount;
        }
        doSomething();

        if (mDisplayMode == DisplayMode.SERVICE_NUMBER || mDisplayMode == DisplayMode.MOBILLE_BILL) {
            mMessageListBottomView.setVisibility(false);
        }
        if (mDisplayMode == DisplayMode.MESSAGE_SWIPE_VIEW) {
            if (CommentDialogManger.getInstance().isShowCommentDialog()) {
                CommentDialogManger.getInstance().showCommentDialog(getActivity());
            }
        }

        AppInfo.messageListInstance = this;

        if (mMessageListFragment != null && mMessageListBottomView.getCurrentViewType() == 1) {
            // On the mail tab in list, thread or level-1 swipe mode: a pending mCurrentFolderName
            // is opened and cleared. Otherwise, coming back from message view or from level 3
            // refreshes with mSearch, and anything else reopens the fragment's folder, renamed to
            // the search name first.
            if ((mDisplayMode == DisplayMode.MESSAGE_LIST || mDisplayMode == DisplayMode.MESSAGE_THREAD || (mDisplayMode == DisplayMode.MESSAGE_SWIPE_VIEW && mMessageListFragment.getThreadedLevel() == 1))) {
                if (mDisplayMode == DisplayMode.MESSAGE_LIST || mDisplayMode == DisplayMode.MESSAGE_SWIPE_VIEW) {
                    if (mCurrentFolderName == null) {
                        if (AppInfo.isMoveInMessageView
                                || mMessageListFragment.getThreadedLevel() == 3) {
                            AppInfo.isMoveInMessageView = false;
                            if (mSearch != null) {
                                mMessageListFragment.refresh(mSearch);
                                refreshFolder(mSearch.getName());
                            }
                        } else {
                            if (mSearch != null && !TextUtils.isEmpty(mSearch.getName())) {
                                mMessageListFragment.mFolderName = mSearch.getName();
                            }
                            openFolder(mMessageListFragment.mFolderName);
                        }
                    } else {
                        openFolder(mCurrentFolderName);
                    }
                    mCurrentFolderName = null;
                } else if (mDisplayMode == DisplayMode.MESSAGE_THREAD) {

                    if (mMessageThreadFragment != null) {
                        LocalSearch tmpSearch = mMessageThreadFragment.getSearch();
                        if (tmpSearch != null) {
                            mMessageThreadFragment.refresh(tmpSearch);
                        }
                    }
                }

            }

        }
        if (menuView != null) {
            menuView.updateView();
        }
        // Message view locks the drawer and stops here. List mode reports exposure for the visible
        // rows; for example, first 3 and last 9 give 7. List and thread modes then refresh the
        // list 200 ms later, and the other modes return.
        switch (mDisplayMode) {
            case MESSGAE_VIEW:
                k9MenuDrawer.lock();
                return;
            case MESSAGE_LIST:
                try {
                    SwipeListView swipeListView = mMessageListFragment.getmListView();
                    int firstPosition = swipeListView.getFirstVisiblePosition();
                    int lastPosition = swipeListView.getLastVisiblePosition();
                    int visibleCount = lastPosition - firstPosition + 1;
                    MailListExposure.getInstance().reported(firstPosition, visibleCount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case MESSAGE_THREAD:
                break;
            default:
                return;
        }
        AppInfo.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mMessageListFragment.refreshList();
            }
        }, 200);
    }

    private void setFloatBallVisibility(boolean visibility) {
    }

    /**
     * Contacts are always initialised. The white/black list auto-update runs only for a 139
     * mAccount while isRegIng is false, and the startup log is printed only before the first
     * refresh.
     */
    private void doSomething() {
        ContactManager.getInstance().initContacts(this);
        if (!isRegIng && this.mAccount != null
                && this.mAccount.is139Account()) {
            WhiteblackListUtils.getInstance(this.mAccount.getUuid())
                    .autoUpdateWhiteblack();
        }

        if (isFirstRequest) {
            AppInit.PSW.printLog("139AppStart");
        }
    }

    /**
     * The send name is fetched on the thread pool, and only when online with an account set. The
     * settings fragment is updated only if the name is non-empty and the fragment exists.
     */
    public void getAccountRemoteInfo() {
        if (AndroidUtil.isNetworkConnected(BaseApp.app) && mAccount != null) {
            CommonThreadPool.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    String sendName = AccountRemoteInfoUtil.getAccountSendNameSync(mAccount);
                    if (!TextUtils.isEmpty(sendName) && mMessageSettingFragment != null) {
                        mMessageSettingFragment.updateSendName(mAccount.getUuid(), sendName);
                    }
                }
            });
        }
    }

    /**
     * Bills open the bill list and set MOBILLE_BILL, while any other folder opens the
     * service-number list and sets SERVICE_NUMBER. Each fragment is created once and later told to
     * showAgain; the bottom bar is then hidden, which onResumeUI repeats for these two modes.
     */
    public void showServiceNumber(String folderName, String id) {

        FragmentTransaction ft2 = getSupportFragmentManager().beginTransaction();
        AndroidUtil.hideKeyBoard(this);
        k9MenuDrawer.release();
        if (Account.Bills.equals(folderName)) {
            mDisplayMode = DisplayMode.MOBILLE_BILL;
            if (mobileBillFragment == null) {
                mobileBillFragment = ServiceNumberItemListFragment.newInstance(
                        folderName, id);
                ft2.replace(R.id.mobill_bill, mobileBillFragment, folderName);
                ft2.commitAllowingStateLoss();
            } else {
                mobileBillFragment.showAgain(id, folderName, mAccount.getEmail());
            }

            mViewSwitcher.showSeventeen();
        } else {

            mViewSwitcher.showSixteen();
            if (numberItemListFragment == null) {
                numberItemListFragment = ServiceNumberItemFragment.newInstance(
                        folderName, id);
                ft2.replace(R.id.service_number, numberItemListFragment,
                        folderName);
                ft2.commitAllowingStateLoss();
            } else {
                numberItemListFragment.showAgain(id, folderName, mAccount.getEmail());
            }
            mDisplayMode = DisplayMode.SERVICE_NUMBER;

        }
        setFloatBallVisibility(false);
        TopNoticeFactory.getInstance().onSwitchFolder(mAccount.getUuid());
        mMessageListBottomView.setVisibility(false);

    }

    /**
     * Order: close an open menu; leave thread or message view as onBackPressed does; clear a
     * selection; step level 3 to level 2; step a level-2 folder that is not special to level 1. If
     * none of these applies, record leaving the app and finish.
     */
    @Override
    public void goBack() {
        if (k9MenuDrawer != null && k9MenuDrawer.isMenuVisible()) {
            k9MenuDrawer.closeMenu();
            return;
        }

        // The grand id is read before any screen change, because those changes can replace the
        // list's search.
        long threadId = mMessageListFragment.getGrandId();

        if (mDisplayMode == DisplayMode.MESSAGE_THREAD
                || mDisplayMode == DisplayMode.MESSGAE_VIEW) {
            DisplayMode lDisplayMode = mDisplayMode;

            if (!MessageListFragment.isEnterSession) {
                showMessageList();
            }
            if (lDisplayMode == DisplayMode.MESSAGE_THREAD) {
                mMessageListFragment
                        .setThreadedLevel(1);
            }

            long rootId = mMessageListFragment.getRootId();
            String folderName = mMessageListFragment.mFolderName;
            if (mMessageListFragment.getThreadedLevel() == 3) {
                showSubThread(mAccount, folderName, rootId, threadId);
            } else if (mMessageListFragment.getThreadedLevel() == 2) {

                if (!MessageListFragment.isEnterSession) {
                    showSubThread(mAccount, folderName, -1, threadId);
                } else if (mMessageListFragment
                        .isShowSubThread(MessageListFragment.currMsgPosition - 1)) {
                    showSubThread(mAccount, folderName, rootId, threadId);
                } else {


                    if (lDisplayMode == DisplayMode.MESSGAE_VIEW) {
                        showThread(mAccount, folderName, rootId, mMessageThreadFragment.getThreadListLastPosition());
                    }
                }

            } else if (mMessageListFragment.isUnreadNoMessage()) {
                openFolder(folderName);
            } else {
                mMessageListFragment.restartLoader();
            }
        } else if (mMessageListFragment != null && mMessageListFragment.getSelectCount() >= 0) {
            mMessageListFragment.clearSelect(-1);
            M9MenuDrawer.getInstance().release();

        } else {
            String folderName = mMessageListFragment.mCurrentFolder != null ? mMessageListFragment.mCurrentFolder.name : null;

            if (mMessageListFragment != null
                    && mMessageListFragment.getThreadedLevel() == 3) {

                mMessageListFragment
                        .setThreadedLevel(2);

                // The subtitle of the level-2 list comes from the grand id: 1 and 3 have their own
                // names, and any other id uses the sub-mailbox name.
                if (threadId == 1) {
                    mMessageListFragment.subTitle = getString(R.string.pe_sdk_special_mailbox_name_reckoning);
                } else if (threadId == 3) {
                    mMessageListFragment.subTitle = getString(R.string.pe_sdk_special_mailbox_name_chaozhou);
                } else {
                    mMessageListFragment.subTitle = getString(R.string.pe_sdk_special_mailbox_name_sub);
                }
                showSubThread(mAccount, folderName, -1, threadId);
            } else if (mMessageListFragment != null
                    && mMessageListFragment.getThreadedLevel() == 2
                    && !Account.Bills.equals(folderName) && !Account.Chaozhou.equals(folderName)
                    && !Account.Enterprise.equals(folderName)
                    && !Account.Sub.equals(folderName)
                    ) {

                mMessageListFragment
                        .setThreadedLevel(1);
                // Without the unread-folder flag, leaving level 2 always goes to INBOX.
                if (AppInfo.folderIsUnread) {
                    openFolder(folderName);
                } else {
                    openFolder("INBOX");
                }
            } else {
                PasswordManager.getInstance().saveOutOfApp();
                logOffActivity();
            }

        }

    }

    public void logOffActivity() {
        LogicLog.i("logOffActivity", "MessageList.logOffActivity()");
        finish();

    }


    /**
     * Below API 11 the activity restarts by finishing and starting the same intent with all
     * animations off; newer versions use recreate().
     */
    @TargetApi(11)
    private void restartActivity() {

        if (Build.VERSION.SDK_INT < 11) {
            Intent intent = getIntent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            finish();
            overridePendingTransition(0, 0);
            startActivity(intent);
            overridePendingTransition(0, 0);

        } else {
            recreate();
        }
    }


    /**
     * An empty folder becomes INBOX and a null mode becomes MESSAGE_LIST. The search is rebuilt
     * for that account and folder before the list is refreshed. The final showMessageList() call
     * sets mDisplayMode to MESSAGE_LIST.
     */
    public void showMessageList(@NonNull Account account, String folderName,
                                DisplayMode mDisplayMode) {

        mMessageListFragment.isSecondTitle = false;
        if (TextUtils.isEmpty(folderName)) {
            folderName = "INBOX";
        }

        if (mDisplayMode == null) {
            mDisplayMode = DisplayMode.MESSAGE_LIST;
        }

        this.mDisplayMode = mDisplayMode;
        mSearch = new LocalSearch(folderName);
        mSearch.addAccountUuid(account.getUuid());
        mSearch.addAllowedFolder(folderName);
        mSearch.setManualSearch(false);
        if (mMessageListFragment != null) {
            mMessageListFragment.refresh(mSearch);
        }


        showMessageList();
    }

    /**
     * A back gesture that set isScrollBackPressed gets the animated switch, and the flag is
     * cleared so the next call switches without animation. The fragment is created only if still
     * missing, using mSearch, which must not be null at that point.
     */
    public void showMessageList() {


        if (isScrollBackPressed) {

            mViewSwitcher.showFirstAnimView();
            isScrollBackPressed = false;
        } else {
            mViewSwitcher.showFirstView();
        }

        FragmentManager fragmentManager = getSupportFragmentManager();

        if (mMessageListFragment == null) {

            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();
            mMessageListFragment = MessageListFragment.newInstance(mSearch,
                    false);
            fragmentTransaction.replace(R.id.message_list_container,
                    mMessageListFragment, mSearch.getName());
            fragmentTransaction.commitAllowingStateLoss();
        }

        if (mMessageListFragment != null) {
            mMessageListFragment.clearItemState();
        }


        AndroidUtil.hideKeyBoard(this);

        if (mMessageViewFragment != null) {
            mMessageViewFragment.clearViews();

        }
        // Marks the list as shown so back can return to it, releases the drawer and attaches the
        // list fragment as the static message-view listener.
        mMessageListWasDisplayed = true;
        mDisplayMode = DisplayMode.MESSAGE_LIST;
        k9MenuDrawer.release();

        MessageViewFragment.setMessageViewListener(mMessageListFragment);

        CommonModule.getInstance().init(new CommonInterfaceImp());
    }

    @Override
    public @NonNull
    Activity getActivity() {
        return this;
    }


    /**
     * Unless isPull is true, an existing swipe view is refreshed with the new reference; otherwise
     * a new MessageSwipeViewActivity starts. Either way the mode becomes MESSAGE_SWIPE_VIEW and
     * back may return to the list.
     */
    public void showMessageView(MessageReference mRef,
                                boolean isFirstInitSearch, boolean isPull) {
        if (mMessageListFragment != null) {
            mMessageListFragment.clearShowingWidget();
        }
        LingxiManager.getInstance().hideLingxiDialog();
        if (MessageSwipeViewActivity.refreshView != null && !isPull) {
            MessageSwipeViewActivity.refreshView.refresh(mRef);
        } else {
            MessageSwipeViewActivity.actionDisplay(this, mRef);
        }
        AndroidUtil.hideKeyBoard(this);
        mMessageListWasDisplayed = true;
        mDisplayMode = DisplayMode.MESSAGE_SWIPE_VIEW;

    }


    /**
     * Needs mMessageThreadFragment to be non-null, and in this class only showThread creates it.
     */
    public void showMessageThread() {
        AndroidUtil.hideKeyBoard(this);
        mDisplayMode = DisplayMode.MESSAGE_THREAD;
        mViewSwitcher.showSecondView();
        mMessageThreadFragment.setActiveMessage(null);

    }

    private void initFloatBall(Account account) {

    }

    private boolean isHadToastIpv6 = false;

    public void onEventMainThread(HideTopLoading mHideTopLoading) {
        LogUtil.i("TopLoadingManager", "onEventMainThread: ");
        mMessageListFragment.onEventMainThread(mHideTopLoading);
    }

    public void onEventMainThread(Ipv6Event event) {
        if (event.address instanceof Inet6Address && ConfigSp.isIpv6Toast() && !isHadToastIpv6) {
            isHadToastIpv6 = true;
        }
    }

    public void onEventMainThread(OpenMessageEvent openMessageEvent) {
        OpenMessageManager.getInstance().actionToDetail(openMessageEvent);
    }

    @Override
    public void showThread(@NonNull Account account, String folder, long threadId,
                           long threadListPosition) {
        // The thread search filters on THREAD_ID within the given account and folder.
        // threadListPosition is used only when the fragment is created; later calls refresh with
        // the search alone.
        LocalSearch tmpSearch = new LocalSearch();
        tmpSearch.addAccountUuid(account.getUuid());
        tmpSearch.and(SearchSpecification.Searchfield.THREAD_ID, String.valueOf(threadId),
                SearchSpecification.Attribute.EQUALS);
        tmpSearch.addAllowedFolder(folder);

        // Only the first call creates the fragment. Later calls refresh the existing fragment.
        // Every call switches to the thread view.
        if (mMessageThreadFragment == null) {
            mMessageThreadFragment = MessageThreadFragment.newInstance(
                    tmpSearch, true, false, threadListPosition);
            FragmentManager fragmentManager = getSupportFragmentManager();

            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();

            fragmentTransaction.replace(R.id.message_thread_container,
                    mMessageThreadFragment);
            fragmentTransaction.commitAllowingStateLoss();

            showMessageThread();

        } else {
            mMessageThreadFragment.refresh(tmpSearch);
            showMessageThread();
        }
        mMessageListBottomView.setVisibility(false);
    }

    /**
     * Filters the list in place without switching the visible view. A rootId above -1 adds a
     * thread filter. grandId 1 adds the bills flag, 2 a sender pattern, and 3 to 5 a GRAND match;
     * for example, rootId -1 with grandId 3 gives folder plus GRAND=3.
     */
    @Override
    public void showSubThread(@NonNull Account account, String folder, long rootId,
                              long grandId) {

        mDisplayMode = DisplayMode.MESSAGE_SUB_THREAD;
        mSearch = new LocalSearch(folder);
        mSearch.addAccountUuid(account.getUuid());
        mSearch.addAllowedFolder(folder);
        mSearch.setManualSearch(false);

        if (rootId > -1) {
            mSearch.and(SearchSpecification.Searchfield.THREAD_ID, String.valueOf(rootId), SearchSpecification.Attribute.EQUALS);
        }
        if (grandId == 1) {
            mSearch.and(SearchSpecification.Searchfield.BILLS, "1", SearchSpecification.Attribute.EQUALS);
        } else if (grandId == 2) {
            mSearch.and(SearchSpecification.Searchfield.SENDER, "%mpost@139%", SearchSpecification.Attribute.EQUALS);
        } else if (grandId == 3) {
            mSearch.and(SearchSpecification.Searchfield.GRAND, Long.toString(grandId), SearchSpecification.Attribute.EQUALS);

        } else if (grandId == 4) {
            mSearch.and(SearchSpecification.Searchfield.GRAND, Long.toString(grandId), SearchSpecification.Attribute.EQUALS);

        } else if (grandId == 5) {
            mSearch.and(SearchSpecification.Searchfield.GRAND, Long.toString(grandId), SearchSpecification.Attribute.EQUALS);
        }

        if (mMessageListFragment != null) {
            mMessageListFragment.refresh(mSearch);
        }

    }

    @Override
    public void openYiYuan() {
    }

    /**
     * Toasts are shown only while the app is marked resumed.
     */
    public void onEventMainThread(ShowMessageToastEvent showMessageToastEvent) {
        if (AppInfo.isResume) {
            ToastUtils.show(showMessageToastEvent.getMessage());
        }
    }

    /**
     * Screens tracked in mDisplayMode. The value is saved across recreation, except that
     * SPLIT_VIEW is never restored from a saved state.
     */
    public enum DisplayMode {
        MESSAGE_LIST,
        MESSGAE_VIEW,
        MESSAGE_SWIPE_VIEW,
        SPLIT_VIEW,
        MESSAGE_THREAD,
        MESSAGE_SUB_THREAD,
        SERVICE_NUMBER,
        MOBILLE_BILL
    }
}
