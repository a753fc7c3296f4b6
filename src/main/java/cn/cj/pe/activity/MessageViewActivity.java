/*
 * Shows one mail message in a swipe-back screen and carries out the actions a reader can take on
 * it. A MessageReference comes from the launch intent, or is built in the background from an
 * external link's phone number, folder id and uid. displayMessage then inflates the view stub and
 * runs init, and a ProcessRunnable checks the local store. It either loads the message through
 * MessagingController or downloads it first. The inner Listener drops controller callbacks that
 * belong to other messages and posts UI work through mHandler. mMessage, mAccount and
 * mMessageReference are shared by the bottom bar, the more-options popup, the refile and the
 * blacklist actions, so those actions only work once the headers callback has set mMessage.
 */
package cn.cj.pe.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cj.pe.Account;
import cn.cj.pe.AppConfig;
import cn.cj.pe.AppInfo;
import cn.cj.pe.Preferences;
import cn.cj.pe.R;
import cn.cj.pe.ad.FlowManager;
import cn.cj.pe.attachment.AttachmentDownloadTask;
import cn.cj.pe.attachment.AttachmentService;
import cn.cj.pe.attachment.CommonAuthHttp;
import cn.cj.pe.attachment.LargeAttachmentBroadcast;
import cn.cj.pe.attachment.operate.AttachmentAutoOpen;
import cn.cj.pe.controller.MessagingController;
import cn.cj.pe.controller.MessagingListener;
import cn.cj.pe.event.DeleteEvent;
import cn.cj.pe.event.LoadMesageEvent;
import cn.cj.pe.event.ScrollChageEvent;
import cn.cj.pe.helper.HtmlConverter;
import cn.cj.pe.mail.Body;
import cn.cj.pe.mail.Flag;
import cn.cj.pe.mail.MessagingException;
import cn.cj.pe.mail.Multipart;
import cn.cj.pe.mail.Part;
import cn.cj.pe.mail.internet.MimeUtility;
import cn.cj.pe.mail.store.LocalStore;
import cn.cj.pe.mail.store.LocalStore.LocalAttachmentBody;
import cn.cj.pe.mail.store.LocalStore.LocalAttachmentBodyPart;
import cn.cj.pe.mail.store.LocalStore.LocalMessage;
import cn.cj.pe.search.LocalSearch;
import cn.cj.pe.space.AttachmentListActivity;
import cn.cj.pe.task.WhiteblacklistTask;
import cn.cj.pe.view.MoreOptionPopupLayout;
import cn.cj.pe.view.MoreOptionPopupLayout.MoreOptionItem;
import cn.cj.pe.view.SingleMessageView;

import com.beetstra.jutf7.CharsetProvider;
import com.melteza.account.activity.AccountLoginActivity;
import com.melteza.account.engine.MidResult;
import com.melteza.account.synchroOldVersion.util.ProtocolHandler;
import com.melteza.account.util.AccountManager;
import com.melteza.alarm.EmailAlarmManager;
import com.melteza.alarm.EmailAlarmManager.AlarmType;
import com.melteza.http.CaiXunHttpClient;
import com.melteza.utils.Html;
import com.melteza.whiteblacklist.WhiteblackListUtils;

import ralrivia.common.CommonThreadPool;
import ralrivia.common.action.ex.IProcessDataAction;
import ralrivia.common.action.ex.ProcessChange;
import ralrivia.common.action.ex.ProcessRunnable;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.base.M9SwipeFragmentActivity;
import ralrivia.mail139.common.skin.SkinManager;
import ralrivia.mail139.common.touch.CollectManager;
import ralrivia.mail139.common.touch.collect.datatype.ActionTypePE;
import ralrivia.mail139.common.ui.AccountloadingDialog;
import ralrivia.mail139.common.ui.DialogButtonClickListener;
import ralrivia.mail139.common.ui.DialogCommon;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.DevConfig;
import ralrivia.mail139.common.utils.DrawableUtil;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.mail139.common.view.ActionBarTitle;
import ralrivia.mail139.common.view.BottomBarView;
import cn.cj.pe.enterprise.view.BottomBarView.ItemType;
import ralrivia.mail139.common.view.HeadIcon;
import ralrivia.utils.LogUtil;
import ralrivia.utils.LogicLog;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * MessageViewActivity用于显示单显消息视图
 */

public class MessageViewActivity extends M9SwipeFragmentActivity implements
        View.OnClickListener {

    /**
     * Intent extra key for the parcelable MessageReference; launch and actionDisplay write it, and
     * HandleIntentAction reads it for in-app opens.
     */
    private static final String ARG_REFERENCE = "reference";

    /**
     * Request codes that startRefileActivity passes to startActivityForResult; onActivityResult
     * matches them to choose between moving and copying after the same folder picker.
     */
    private static final int ACTIVITY_CHOOSE_FOLDER_MOVE = 1;

    private static final int ACTIVITY_CHOOSE_FOLDER_COPY = 2;

    private static final int ACTIVITY_CHOOSE_DIRECTORY = 3;

    private LayoutInflater mLayoutInflater;

    private SingleMessageView mMessageView;

    private Context mContext;

    private MessageReference mMessageReference;

    private Account mAccount;

    private String mDstFolder;

    /**
     * Created on the thread that builds the activity, which is the main thread, so Runnables that
     * controller callbacks post here run on the UI thread.
     */
    @NonNull
    private MessageViewHandler mHandler = new MessageViewHandler();

    /**
     * Assigned in init, so it is null until displayMessage has run; onPause checks it for null for
     * this reason.
     */
    private MessagingController mController;

    /**
     * The message currently shown. The headers, body and mailbox-sync callbacks assign it, and it
     * stays null until the first matching headers callback arrives.
     */
    private cn.cj.pe.mail.Message mMessage;

    /**
     * One listener instance handed to the controller for loading and to mMessageView, so
     * attachment callbacks from either source come back through the same filters.
     */
    @NonNull
    private Listener mListener = new Listener();

    /**
     * Loading dialog owned by showLoadingDialog; dismissDialog closes it from onResume and from
     * the non-ad marking paths.
     */
    private AccountloadingDialog mDialog;

    private ActionBarTitle mMessageViewActionBar;

    private View mToastView;

    private ImageView mToastIcon;

    private HeadIcon actionBarMore;

    private HeadIcon mActionBarNext;

    private HeadIcon mActionBarPrevious;

    private TextView mToastInfo;

    /**
     * Becomes true only after the non-ad marking round trip succeeds and the controller has been
     * told about it.
     */
    private boolean isMark = false;

    private BottomBarView bottomBarView;

    /**
     * Set to true by init and reported by isInitialized.
     */
    private boolean mInitialized = false;

    private MoreOptionPopupLayout mMoreOptionPopupLayout;

    /**
     * Short-lived dialog from showToastDialog that dismisses itself after two seconds.
     */
    private AccountloadingDialog mToastDialog;

    /**
     * Frame-animation spinner. initActionBar starts it, and startMessageLoading and
     * stopMessageLoading show or hide it as the load goes on.
     */
    private ImageView mProgressView;

    /**
     * 是否由外部入口打开
     */
    private boolean isOpenApp = false;

    /**
     * Static, so a listener set before launch is still there for whichever instance deletes a
     * message; delete() calls it after the message is removed and the screen is closed.
     */
    public static DeleteMessageListener deleteMessageListener;

    /**
     * Replaces any earlier listener; passing null turns the callback off, because delete() checks
     * for null.
     */
    public static void setDeleteMessageListener(DeleteMessageListener listener) {
        deleteMessageListener = listener;
    }

    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that is
     * not an Activity, such as a service or the application. Both branches put the reference under
     * the same ARG_REFERENCE key.
     */
    public static void launch(Context context, MessageReference messageReference) {
        if (context instanceof Activity) {
            context.startActivity(new Intent(context, MessageViewActivity.class)
                    .putExtra(MessageViewActivity.ARG_REFERENCE, messageReference));
        } else {
            Intent i = new Intent(context, MessageViewActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra(MessageViewActivity.ARG_REFERENCE, messageReference);
            context.startActivity(i);
        }
    }

    /**
     * Puts the reference in through a Bundle under ARG_REFERENCE and adds
     * FLAG_ACTIVITY_SINGLE_TOP, so an instance already at the top of the task is reused rather
     * than stacked again.
     */
    public static void actionDisplay(@NonNull Context context, MessageReference mMessageReference) {
        Intent intent = new Intent(context, MessageViewActivity.class);
        Bundle args = new Bundle();
        args.putParcelable(ARG_REFERENCE, mMessageReference);
        intent.putExtras(args);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Sets up the layout, the action bar and the registrations; the message itself is loaded later
     * from onStart through HandleIntentAction. The EventBus and receiver registrations made here
     * are undone in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pe_sdk_message_activity);
        isOpenApp = false;
        mContext = this;
        initActionBar();
        EventBus.getDefault().register(this);
        IntentFilter intentFilter = new IntentFilter();
        // Any broadcast with this action makes mRefreshBroadcastReceiver reload the shown message
        // and refresh the view.
        intentFilter.addAction("action.refreshView");
        registerReceiver(mRefreshBroadcastReceiver, intentFilter);
        // The swipe-back edge starts at 70% of the screen width, for example 756 px on a 1080 px
        // screen; scroll events later switch it between 20% and 70%.
        setSwipeEdgeSize((int)(AndroidUtil.getScreenWidth(this) * 0.7));
        // Static field on SingleMessageView that is replaced on every create; dispatchKeyEvent
        // reports each key press to it.
        SingleMessageView.attachmentAutoOpen = new AttachmentAutoOpen();
    }

    /**
     * After returning from another screen it redraws the title so flag and read state stay
     * current. It opens the large-attachment broadcast that onPause closes and dismisses any
     * loading dialog still showing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mMessage != null & mMessageView != null) {
            mMessageView.setTitle(mMessage, mAccount);
        }
        LargeAttachmentBroadcast.openBroadcast();
        dismissDialog();
    }

    /**
     * Undoes the receiver and EventBus registrations from onCreate, before the superclass tears
     * the activity down.
     */
    @Override
    public void onDestroy() {
        if (mRefreshBroadcastReceiver != null) {
            unregisterReceiver(mRefreshBroadcastReceiver);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    /**
     * Runs right after displayMessage makes the view stub visible. It binds the message view, the
     * flag toast and the more-options popup, gives the popup its click handling and builds the
     * bottom bar.
     */
    private void init() {
        mController = MessagingController.getInstance(AppInfo.getApp());
        mInitialized = true;

        mLayoutInflater = LayoutInflater.from(getApplicationContext());// 使用代码嵌入布局方式

        mMessageView = (SingleMessageView)findViewById(R.id.message_view);

        // The message view gets this activity so it can call back into it, for example through
        // mListener and getMessage.
        mMessageView.initialize(MessageViewActivity.this);

        // 提示Toast
        mToastView = MessageViewActivity.this.findViewById(R.id.flag_toast_view);
        mToastIcon = (ImageView)MessageViewActivity.this.findViewById(R.id.flag_toast_icon);
        mToastInfo = (TextView)MessageViewActivity.this.findViewById(R.id.flag_toast_text);

        mMoreOptionPopupLayout = (MoreOptionPopupLayout)findViewById(R.id.more_option_popup);
        // The popup starts hidden; showMoreOptionPopUpWindow fills and shows it, and
        // dispatchKeyEvent or a cancel hides it.
        mMoreOptionPopupLayout.setVisibility(View.GONE);
        // Items are told apart by their display text, which is compared with the same string
        // resources that showMoreOptionPopUpWindow used to label them, so both places must use the
        // same resources. Each branch that does not return early ends by refreshing the title and
        // hiding the popup.
        mMoreOptionPopupLayout.setOnMoreOptionListener(new MoreOptionPopupLayout.OnMoreOptionListener() {

            @Override
            public void onOptionCancel() {
                mMoreOptionPopupLayout.setVisibility(View.GONE);

            }

            @Override
            public void onOptionItemClick(AdapterView<?> parent, View view,
                                          MoreOptionPopupLayout.MoreOptionItem itemContent, int position) {
                // A null item is ignored and the popup stays open.
                if (itemContent == null)
                    return;

                String functionName = itemContent.getFunctionName();

                // With no network it shows an error toast and returns before the popup is hidden;
                // with a network it only logs the subject.
                if (functionName
                        .equals(getResources().getString(R.string.pe_sdk_message_view_more_option_task_on))) { // 标记代办
                    if (!AndroidUtil.isNetworkConnected(mContext)) {
                        ToastUtils.showShort(R.string.pe_sdk_service_error2);
                        return;
                    } else {
                        LogicLog.i("FMessage_Detail", "标记代办 邮件主题：" + mMessage.getSubject());
                    }

                } else if (functionName.equals(getResources().getString(
                        R.string.pe_sdk_message_view_more_option_alarm_edit))) { // 编辑代办
                    EditAlarmTask();
                    LogicLog.i("FMessage_Detail", "编辑代办 邮件主题：" + mMessage.getSubject());
                } else if (functionName.equals(getResources()
                        .getString(R.string.pe_sdk_message_view_more_option_start))
                        || functionName.equals(getResources().getString(
                        R.string.pe_sdk_message_view_more_option_start_off))) { // 标记星标
                    // Both labels lead to the same toggle, because onToggleFlagged flips whatever
                    // FLAGGED state the message has now.
                    onToggleFlagged();
                } else if (functionName.equals(getResources().getString(
                        R.string.pe_sdk_message_view_more_option_move))) {
                    onMove();
                } else if (functionName.equals(getResources().getString(
                        R.string.pe_sdk_message_view_more_option_delete))) {
                    onDelete();
                    LogicLog.i("FMessage_Detail", "删除邮件 邮件主题：" + mMessage.getSubject() + "uid="
                            + mMessage.getUid());
                } else if (functionName.equals(getResources().getString(
                        R.string.pe_sdk_message_view_more_option_task_off))) { // 标记完成
                    setTaskFlag(mMessage, AlarmType.TASK);
                    LogicLog.i("FMessage_Detail",
                            "标记完成 邮件主题：" + mMessage.getSubject() + " uid=" + mMessage.getUid());
                } else if (functionName.equals(getResources().getString(
                        R.string.pe_sdk_message_view_more_option_alarm_cancel))) { // 取消代办
                    setTaskFlag(mMessage, AlarmType.COMPLETE);
                    LogicLog.i("FMessage_Detail",
                            "取消代办 邮件主题：" + mMessage.getSubject() + " uid=" + mMessage.getUid());
                } else if (functionName.equals(getResources().getString(
                        R.string.pe_sdk_message_view_more_option_unread))) {// 标记未读
                    onToggleRead();
                    LogicLog.i("FMessage_Detail",
                            "标记未读 邮件主题：" + mMessage.getSubject() + " uid=" + mMessage.getUid());
                } else if (functionName.equals(getResources().getString(
                        R.string.pe_sdk_more_option_move_to_cloud))) {// 转存彩云
                    onMoveToCloud();
                    LogicLog.i("FMessage_Detail", "转存彩云");
                } else if(functionName.equals(getResources().getString(
                        R.string.pe_sdk_message_view_more_option_reject))){  //拒收邮件
                    // Only opens the confirmation dialog; the blacklist request is sent when the
                    // user confirms.
                    showRejectDialog();

                }else if(functionName.equals(getResources().getString(
                        R.string.pe_sdk_message_view_more_option_unreject))){  //取消拒收
                    // Uses the first sender. This item is offered only when the message has a
                    // non-empty From list.
                    String fromAddress = mMessage.getFrom()[0].getAddress();
                    removeWhiteBlackList(fromAddress);
                    LogicLog.i("FMessage_Detail", "移除黑名单"+fromAddress);
                }else if(functionName.equals(getResources().getString(
                        R.string.pe_sdk_message_view_more_option_noAd))){  //标记非广告
                    showNonAdDialog();
                }
                // Redraws the title so the flag, read and task state reflect what the chosen
                // action just changed.
                mMessageView.setTitle(mMessage, mAccount);
                mMoreOptionPopupLayout.setVisibility(View.GONE);
            }
        });
        // 底部bar
        setBottomBarview();
    }

    /**
     * Confirmation dialog naming the first sender's display name and address. Only the right
     * button does anything: it starts markNonAdMessage. The left and middle buttons just close the
     * dialog.
     */
    private void showNonAdDialog() {
        final DialogCommon dialog = new DialogCommon(mContext);
        dialog.setTitle(R.string.pe_sdk_hint);
        String fromAddress = mMessage.getFrom()[0].getAddress();
        String message1 = mMessage.getFrom()[0].getPersonal()+"<"+fromAddress+">发来的邮件将不再进入广告邮件";
        dialog.setMessage(message1);
        dialog.setLeftButtonText(mContext.getString(R.string.pe_sdk_dialog_cancle));
        dialog.setRightButtonText("确定");
        dialog.setOnDialogButtonClickListener(new DialogButtonClickListener() {

            @Override
            public void ClickRight() {
                markNonAdMessage();
            }

            @Override
            public void ClickMid() {

            }

            @Override
            public void ClickLeft() {

            }
        });

        dialog.show();
    }

    /**
     * Checks the network on the calling thread, then shows a cancelable loading dialog and runs
     * the network chain in isMarkSuccess on the shared thread pool. On success it returns to the
     * UI thread to dismiss the dialog, tell the controller, set isMark and toast; on failure it
     * only dismisses the dialog.
     */
    private void markNonAdMessage() {
        // 检查是否有网络
        if (!AndroidUtil.isNetworkConnected(mContext)) {
            ToastUtils.showShort(R.string.pe_sdk_service_error2);
            return;
        }
        showLoadingDialog(mContext, 0, R.string.pe_sdk_under_loading, true);
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // 用临时的CaiXunHttpClient获取到mid
                boolean isSuccess = isMarkSuccess();
                if (isSuccess) {
                    // 将UI的处理放置到主线程
                    MessageViewActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissDialog();
                            // Local handling of the mark runs only after the server steps have all
                            // reported success.
                            mController.markNonAdMessageThread(mAccount, mMessage);
                            isMark = true;
                            ToastUtils.show("标记成功");
                        }
                    });
                } else {
                    markNonAdMessageFail();
                }
            }
        });
    }

    /**
     * Four steps in order, and each must succeed before the next runs: log in with the stored
     * password, map the IMAP uid to a server mail id using the session sid and rmkey, ask the
     * server to mark that id, then add the sender to the white/black list. Any failed step or null
     * result gives false. It blocks on network I/O, so it runs only from markNonAdMessage's worker
     * thread.
     */
    private boolean isMarkSuccess() {
        String pwd = AccountManager.getInstance().getAccountPassword(mContext, mAccount);
        if (CommonAuthHttp.getInstantance().login(mAccount, pwd)) {
            CaiXunHttpClient httpClient = new CaiXunHttpClient();
            MidResult midResult = httpClient.getMidByImapidAction(mMessage.getUid(), CommonAuthHttp.getInstantance().getmSid(), CommonAuthHttp.getInstantance().getmRmkey());
            if (midResult != null && midResult.isSuccess()) {
                String result = CommonAuthHttp.getInstantance().markNonAdMail(midResult.getVar());
                // The server reply counts as success when it contains the text S_OK anywhere; an
                // empty or null reply fails.
                if (!TextUtils.isEmpty(result) && result.contains("S_OK")) {
                    //标记成功后，将发件人添加进白名单
                    String fromAddress = mMessage.getFrom()[0].getAddress();
                    if(CommonAuthHttp.getInstantance().addToWhiteBlackList(fromAddress)){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 标记非广告邮件失败
     */
    private void markNonAdMessageFail() {
        // 将UI的处理放置到主线程
        MessageViewActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
            }
        });
    }

/**
 * Does nothing when no loading dialog has been created yet.
 */
private void dismissDialog(){
    if(mDialog!=null){
        mDialog.dismiss();
    }
}
    /**
     * Gets the display text from the stored message, strips draft HTML and converts the rest to
     * plain text. If reading the text throws, the content stays empty and only the conversion of
     * an empty string runs. It casts mMessage to LocalMessage, so it needs a loaded message.
     */
    @NonNull
    private String getMessageContent() {
        String content = "";
        try {
            content = ((LocalMessage)mMessage).getTextForDisplay();
        } catch (MessagingException e) {
            e.printStackTrace();
        }
        String contentText = "";
        if (!TextUtils.isEmpty(content)) {
            contentText = Html.RemoveDraftHtml(content);
        }
        contentText = HtmlConverter.htmlToText(contentText);
        return contentText;
    }

    /**
     * onStart runs every time the activity comes back to the foreground, so intent handling runs
     * again then; displayMessage returns early when the view stub can no longer be found.
     */
    @Override
    protected void onStart() {
        super.onStart();
        HandleIntentAction();
    }

    /**
     * # 处理intent的action
     */
    private void HandleIntentAction() {
        // An "app" extra marks an open from outside the app that names the message by phone
        // number, server uid and folder id; without it the intent carries a ready
        // MessageReference.
        Bundle b = getIntent().getExtras();

        String actionString = b.getString("app");
        String phoneId = b.getString("phonenum");
        final String serverUid = b.getString("uid");
        final String folderId = b.getString("folderid");

        // isOpenApp makes onStop finish the screen and makes finishActivity open the message list
        // first. Swipe-back is turned off so the user cannot slide out of an externally opened
        // message.
        if (!TextUtils.isEmpty(actionString)) {
            isOpenApp = true;
            // 不允许右划返回
            setSwipeBackEnable(false);

            Preferences prefs = Preferences.getPreferences(MessageViewActivity.this);
            Account defaultAccount = prefs.getDefaultAccount();

            LogicLog.i("FSms_link", "进入了详情页...");
            // With no default account the user is sent to the login screen and this activity is
            // finished.
            if (defaultAccount == null) {
                AccountLoginActivity.actionShowLoginWithDomain(MessageViewActivity.this, "139.com", "139邮箱", false, "");
                LogicLog.i("FSms_link", "未登录跳转到登录页...");
                finish();
            }
            AccountManager accountManager = AccountManager.getInstance();
            // The account found by phone number is used only if its uuid also appears in the full
            // account list and a folder id was given; otherwise the user gets a toast and the
            // screen closes.
            Account account = accountManager.getAccountForPhone(this, phoneId);
            boolean isMatching = false;

            List<Account> accountList = AccountManager.getInstance().getAllAccountList();
            if (account != null && !TextUtils.isEmpty(folderId)) {
                final String fromUuid = account.getUuid();


                for (Account mAccount : accountList) {
                    String uuid = mAccount.getUuid();
                    if (fromUuid.equals(uuid)) {
                        LogicLog.i("FSms_link", "匹配到账号下载邮件...");
                        isMatching = true;
                        // The matched account becomes the default and this screen's mAccount,
                        // before the folder lookup starts.
                        AccountManager.getInstance().setDefaultAccount(AppInfo.getApp(), mAccount);// 对应默认账号
                        this.mAccount = mAccount;

                        // Off the main thread it waits one second, resolves the folder id to a
                        // name, which may need the remote store, and sends a freshly built
                        // reference to handler so the display runs on the UI thread.
                        CommonThreadPool.getInstance().submit(new Runnable() {
                            @Override
                            public void run() {

                                SystemClock.sleep(1000);
                                String folderName = getFolderName(mAccount,
                                        folderId);

                                Message msg = new Message();
                                MessageReference mMessageReference = new MessageReference();
                                mMessageReference.accountUuid = fromUuid;
                                mMessageReference.uid = serverUid;
                                mMessageReference.folderName = folderName;
                                Bundle bl = new Bundle();
                                bl.putParcelable("messageReference", mMessageReference);
                                msg.setData(bl);

                                handler.sendMessage(msg);
                            }
                        }, "getFolderNameThread");
                        // Stops at the first account whose uuid matches, so only one lookup thread
                        // is started.
                        break;
                    }
                }
                if (!isMatching) {
                    LogicLog.i("FSms_link", "未匹配到跳转邮件列表...");
                    ToastUtils.show(getResources().getString(R.string.pe_sdk_no_account_login));
                    finishActivity();
                }
            } else {
                LogicLog.i("FSms_link", "未匹配到跳转邮件列表...");
                ToastUtils.show(getResources().getString(R.string.pe_sdk_no_account_login));
                finishActivity();
            }
            // The external path never falls through to the display below; handler displays the
            // message once the folder name is known.
            return;

        }

        // In-app opens display the reference from the intent at once.
        displayMessage((MessageReference)b.getParcelable(ARG_REFERENCE),
                0);
    }

    /**
     * Created on the main thread, so handleMessage runs on the UI thread. An empty or null folder
     * name means the folder lookup or decoding failed, and the user is sent to login. Otherwise
     * the three fields are copied into a new reference and displayed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            MessageReference mMessageReference = (MessageReference)msg.getData().getParcelable("messageReference");

            if (TextUtils.isEmpty(mMessageReference.folderName)) {
                AccountLoginActivity.actionShowLogin(MessageViewActivity.this);
                finish();
            } else {
                MessageReference tmp = new MessageReference();
                tmp.accountUuid = mMessageReference.accountUuid;
                tmp.uid = mMessageReference.uid;
                tmp.folderName = mMessageReference.folderName;
                displayMessage(tmp, 0);
                isOpenApp = true;
            }
        }
    };

    /**
     * Folder id "1" is taken as INBOX without any network call. Other ids are asked of the remote
     * store and the result is decoded. If the lookup throws, the name stays null and
     * decodeFolderName returns null for it. A decoding error returns an empty string. handler
     * treats both results as failure.
     */
    private String getFolderName(@NonNull Account account, @NonNull String folderId) {
        if (folderId.equals("1"))
            return "INBOX";
        else {
            String folderName = null;

            try {
                folderName = account.getRemoteStore().getFolderNameById(folderId);
                LogicLog.i("FSms_link", "根据folderId获取到文件夹名 " + folderName);

            } catch (MessagingException e1) {
                e1.printStackTrace();
                LogicLog.i("FSms_link", "根据folderId获取文件夹名抛异常 " + e1);
            }

            try {
                return decodeFolderName(folderName);
            } catch (CharacterCodingException e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    /**
     * Server folder names come in the IMAP modified UTF-7 form. The name's bytes are read as
     * US-ASCII and decoded with the X-RFC-3501 charset from the jutf7 provider. Plain ASCII names
     * such as "Sent" come out unchanged. Malformed input raises CharacterCodingException to the
     * caller. An empty or null name returns null.
     */
    private String decodeFolderName(@NonNull String name) throws CharacterCodingException {

        if (TextUtils.isEmpty(name)) {
            LogicLog.i("FSms_link", "根据解码的文件夹为空 ");
            return null;
        }

        try {
            CharsetProvider charsetProvider = new CharsetProvider();
            Charset charset = charsetProvider.charsetForName("X-RFC-3501");
            CharsetDecoder decoder = charset.newDecoder().onMalformedInput(CodingErrorAction.REPORT);

            String folderNameUtf7 = name;
            // US-ASCII is one of the charsets every Java platform must support, so the
            // UnsupportedEncodingException branch below is not reached on standard runtimes.
            ByteBuffer bytes = ByteBuffer.wrap(folderNameUtf7.getBytes("US-ASCII"));
            String folderName = decoder.decode(bytes).toString();
            LogicLog.i("FSms_link", "根据解码到的文件夹名 " + folderName);
            return folderName;
        } catch (UnsupportedEncodingException uee) {
            LogicLog.i("FSms_link", "解码抛异常 ", uee);
            throw new RuntimeException("Unable to decode folder name: " + name, uee);
        }
        // 对其做utf7解码得到文件夹名
    }

    /**
     * Makes the view stub visible, then runs init and records the reference. It resolves the
     * account from preferences and hands the account and folder to the message view before
     * clearing it. It then starts the two-step load: requestData looks the uid up in the local
     * store, and loadMessage decides what to do with the result.
     */
    private void displayMessage(@NonNull MessageReference messageReference,
                                int state) {
        // Once the stub has been inflated, findViewById no longer finds it and the method returns
        // without loading anything.
        ViewStub stub = (ViewStub)findViewById(R.id.viewstub);
        if (stub != null) {
            stub.setVisibility(View.VISIBLE);
        } else {
            return;
        }
        init();
        mMessageReference = messageReference;

        if (DevConfig.DEBUG)
            LogUtil.d("139PE", "MessageView displaying message " + mMessageReference);

        mMessageView.setFolderName(messageReference.folderName);
        Preferences preferences = Preferences.getPreferences(AppInfo.getApp());
        mAccount = preferences.getAccount(mMessageReference.accountUuid);
        mMessageView.setAccount(mAccount);

        if (mMessageView != null) {
            mMessageView.resetView();
        }
        // ProcessRunnable pairs requestData with loadMessage, so the local row id or null returned
        // by the first is passed as obj to the second.
        ProcessRunnable processer = new ProcessRunnable(requestData, loadMessage);
        processer.startAction(1,
                mMessageReference.accountUuid);
    }

    /**
     * Looks up the account by the reference's uuid and asks its local store for the row matching
     * the uid. loadMessage reads a negative value as "not stored locally". A MessagingException
     * gives null.
     */
    IProcessDataAction requestData = new IProcessDataAction() {

        @Override
        public Object execute(Object obj, int flag, ProcessChange callback) {
            Account account = AccountManager.getInstance().getAccount(MessageViewActivity.this,
                    mMessageReference.accountUuid);

            try {
                return account.getLocalStore().isExitMessageByLarId(mMessageReference.uid);
            } catch (MessagingException e) {
                e.printStackTrace();
            }
            return null;
        }
    };

    /**
     * A null lookup result closes the screen. A negative id means the message is not on the
     * device. Uids containing "m9LOCAL" name messages that exist only locally, so they cannot be
     * fetched and the screen closes with a deleted-or-moved toast. Any other uid is downloaded. A
     * non-negative id is loaded straight through the controller into mListener.
     */
    IProcessDataAction loadMessage = new IProcessDataAction() {
        @Override
        public Object execute(Object obj, int flag, ProcessChange callback) {

            if (obj == null) {
                LogicLog.i("FSms_link", "查询本地邮件失败... ");
                finishActivity();
                return null;
            }
            // obj is the boxed Integer returned by requestData, so this cast unboxes it.
            int msgId = (int)obj;
            if (msgId < 0) {
                if (mMessageReference.uid.contains("m9LOCAL")) {
                    LogicLog.i("FSms_link", "mMessageReference.uid.contains(m9LOCAL)... ");
                    ToastUtils.show(getResources().getString(R.string.pe_sdk_mail_delete_or_move));
                    finishActivity();
                } else {
                    downloadMessage(mMessageReference);
                }

            } else {
                LogicLog.i("FSms_link", "加载邮件详情... ");
                mController.loadMessageForView(mAccount, mMessageReference.folderName,
                        mMessageReference.uid, mListener);
            }

            return null;
        }
    };

    /**
     * Re-resolves the account from the uuid inside the pool thread and hands the uid and folder to
     * downLoadByUid, keeping the fetch off the UI thread.
     */
    private void downloadMessage(@NonNull final MessageReference messageReferenc) {

        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                LogicLog.i("FSms_link", "下载邮件... ");

                final Account mAccount = AccountManager.getInstance().getAccount(
                        MessageViewActivity.this, messageReferenc.accountUuid);
                String foldeName = messageReferenc.folderName;

                downLoadByUid(mAccount, messageReferenc.uid, foldeName);
            }
        }, "downloadMessageThread");

    }

    /**
     * Asks the controller to fetch this uid from the folder. When the sync finishes, the local
     * store is checked again: if the uid is still missing, the user gets a toast and the screen
     * closes; otherwise the message is loaded for display through mListener. A failed sync is only
     * logged, so the screen stays on its spinner.
     */
    private void downLoadByUid(final Account mAccount, final String imapId, String foldeName) {
        MessagingController.getInstance(AppInfo.getApp()).downMessageByUid(mAccount, foldeName,
                new MessagingListener() {
                    @Override
                    public void synchronizeMailboxFinished(Account account, String folder,
                                                           int totalMessagesInMailbox, int numNewMessages, boolean fillLast, int checkMode) {
                        super.synchronizeMailboxFinished(account, folder, totalMessagesInMailbox, numNewMessages,
                                fillLast, checkMode);
                        LogicLog.i("FSms_link", "根据UID 下载到邮件" + imapId);
                        try {
                            if (mAccount.getLocalStore().isExitMessageByLarId(imapId) < 0) {
                                ToastUtils.show(getResources().getString(R.string.pe_sdk_mail_delete_or_move));
                                LogicLog.i("FSms_link", "还是没下载到该邮件... ");
                                finishActivity();
                            } else {
                                LogicLog.i("FSms_link", "加载邮件详情... ");
                                mController.loadMessageForView(mAccount, foldeName, imapId, mListener);
                            }
                        } catch (MessagingException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void synchronizeMailboxFailed(Account account, String folder, String errorMess,
                                                         int checkMode) {
                        super.synchronizeMailboxFailed(account, folder, errorMess, checkMode);
                        LogicLog.i("FSms_link", "根据UID 下载邮件失败" + imapId);
                    }
                }, 8, imapId);
    }

    /**
     * Controller callbacks for message and attachment loading. The message callbacks return early
     * unless uid, folder and account uuid all match mMessageReference, and the attachment
     * callbacks require the exact mMessage instance. Any view work is posted to mHandler, because
     * these callbacks may arrive on controller threads.
     */
    class Listener extends MessagingListener {

        @Override
        public void loadMessageForViewHeadersAvailable(@NonNull final Account account,
                                                       String folder, String uid, @NonNull final cn.cj.pe.mail.Message message) {
            if (!mMessageReference.uid.equals(uid) || !mMessageReference.folderName.equals(folder)
                    || !mMessageReference.accountUuid.equals(account.getUuid())) {
                return;
            }
            // Stored before the UI post, so an action tapped just after this callback already sees
            // the message.
            mMessage = message;
            // Records a read-mail statistic, using an empty sender when the From list is null or
            // empty and the size as text.
            CollectManager.getInstance().onAction(ActionTypePE.ActionCode.COLLECT_READ_MAIL,
                    mAccount.getEmail(), message.getUid(),
                    (message.getFrom() != null && message.getFrom().length > 0)
                            ? message.getFrom()[0].getAddress() : "", message.getSize() + "", "",
                    AppInfo.action);

            // On the UI thread it starts the spinner, may show the flow dialog, fills title and
            // headers and wires the flag, read and task icons to their toggles.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    startMessageLoading();
                    FlowManager.getInstance().showFlowDialog(mContext, mAccount, bottomBarView,
                            message);
                    mMessageView.setTitle(message, account);
                    mMessageView.setHeaders(message, account);
                    setActionBar(mMessage);
                    String subject = message.getSubject();
                    if (subject != null && !subject.equals("")) {
                        displayMessageSubject(message.getSubject());
                    } else {
                        displayMessageSubject(mContext.getString(R.string.pe_sdk_general_no_subject));
                    }
                    mMessageView.setOnFlagListener(new View.OnClickListener() {

                        @Override
                        public void onClick(@NonNull View v) {
                            if (v.getId() == R.id.flag) {
                                onToggleFlagged();
                            } else if (v.getId() == R.id.read) {
                                onToggleRead();
                            } else if (v.getId() == R.id.task) {
                                onToggleTask();
                            }

                        }

                    });
                }
            });
        }

        @Override
        public void loadMessageForViewFinished(Account account, String folder, String uid,
                                               cn.cj.pe.mail.Message message) {
        }

        @Override
        public void loadMessageForViewStarted(Account account, String folder, String uid) {
        }

        /**
         * The message is marked SEEN through the controller as soon as its body is available,
         * before it is drawn. Drawing runs on the UI thread and ends by stopping the spinner. A
         * MessagingException from setMessage is logged, and the spinner keeps running.
         */
        @Override
        public void loadMessageForViewBodyAvailable(@NonNull final Account account, String folder, String uid,
                                                    @NonNull final cn.cj.pe.mail.Message message) {
            if (!mMessageReference.uid.equals(uid) || !mMessageReference.folderName.equals(folder)
                    || !mMessageReference.accountUuid.equals(account.getUuid())) {
                return;
            }

            List<Long> messageIds = Collections.singletonList(message.getId());
            mController.setFlag(mAccount, messageIds, Flag.SEEN, true);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        mMessage = message;
                        if (DevConfig.DEVELOP)
                            LogUtil.i("MsgViewDebug", "loadMessageForViewBodyAvailable:setMessage");
                        mMessageView.setMessage(account, (LocalStore.LocalMessage)message,
                                mListener);
                        stopMessageLoading();
                    } catch (MessagingException e) {
                        LogUtil.v("139PE", "loadMessageForViewBodyAvailable", e);
                    }

                }

            });
        }

        /**
         * Ignores failures when nothing has been displayed yet, when the uid is null or the empty
         * literal, or when they are for another message. An IllegalArgumentException is read as an
         * invalid id, so the user gets a deleted-or-moved toast and the screen closes. Any other
         * error shows the network toast. When no message is loaded, or only part of it was
         * downloaded, an empty-message status is shown.
         */
        @Override
        public void loadMessageForViewFailed(@NonNull final Account account, String folder, String uid,
                                             final Throwable t) {

            if (mMessageReference == null)
                return;
            if (null == uid || "" == uid) {
                return;
            }
            if (!mMessageReference.uid.equals(uid) || !mMessageReference.folderName.equals(folder)
                    || !mMessageReference.accountUuid.equals(account.getUuid())) {
                return;
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    setProgress(false);
                    if (t instanceof IllegalArgumentException) {
                        mHandler.invalidIdError();
                    } else {
                        mHandler.networkError();
                    }

                    if (mMessage == null || mMessage.isSet(Flag.X_DOWNLOADED_PARTIAL)) {
                        mMessageView.showStatusMessage(mContext
                                .getString(R.string.pe_sdk_webview_empty_message));
                    }

                    mProgressView.setVisibility(View.GONE);
                }
            });
        }

        /**
         * Compares with != so only callbacks for the exact instance on screen count. Attachment
         * buttons are turned off while a load runs, and a toast appears only when a download is
         * needed.
         */
        @Override
        public void loadAttachmentStarted(Account account, cn.cj.pe.mail.Message message,
                                          @NonNull final Part part, Object tag, final boolean requiresDownload) {
            if (mMessage != message)
                return;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mMessageView.setAttachmentsEnabled(false);
                    if (requiresDownload)
                        mHandler.fetchingAttachment();
                }
            });
        }

        /**
         * Turns attachment buttons back on and lets the view open or mark the finished part.
         */
        @Override
        public void loadAttachmentFinished(final Account account, final cn.cj.pe.mail.Message message, @NonNull final Part part,
                                           Object tag) {
            if (mMessage != message)
                return;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mMessageView.setAttachmentsEnabled(true);
                    mMessageView.onAttachmentDownloadSuccess(account, message, part);
                }
            });
        }

        /**
         * Not filtered by message; every progress update is passed through mHandler to the view,
         * which can match it to its own parts.
         */
        @Override
        public void loadAttachmentProgress(final Account account, final cn.cj.pe.mail.Message message,
                                           final Part part, final long progress, final long size, final int status) {
            mHandler.onAttachmentProgress(account, message, part, progress, size, status);
        }

        /**
         * Turns attachments back on and tells the view. If the service holds a completed task for
         * this attachment id whose status is Cancle, the network error toast is also shown. The
         * part is cast to LocalAttachmentBodyPart to get that id.
         */
        @Override
        public void loadAttachmentFailed(@NonNull final Account account, final cn.cj.pe.mail.Message message, @NonNull final Part part, Object tag,
                                         String reason) {
            LogUtil.d("Attachment", "loadAttachmentFailed");
            if (mMessage != message)
                return;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mMessageView.setAttachmentsEnabled(true);
                    mMessageView.onAttachmentDownloadFail(account, message, part);
                    AttachmentDownloadTask task = AttachmentService.getInstance().getCompletedAttachmentTask(account.getUuid(), ((LocalAttachmentBodyPart)part).getAttachmentId());
                    if (task!=null && task.getStatus() == AttachmentDownloadTask.AttachmentTaskStatus.Cancle)
                        mHandler.networkError();

                }
            });
        }

        /**
         * When a mailbox sync adds or updates the message on screen, the updated copy replaces
         * mMessage and is drawn again, so flags or a completed download show without reopening.
         */
        @Override
        public void synchronizeMailboxAddOrUpdateMessage(final Account account, String folder,
                                                         @NonNull final cn.cj.pe.mail.Message message) {
            if (!mMessageReference.uid.equals(message.getUid())
                    || !mMessageReference.folderName.equals(folder)
                    || !mMessageReference.accountUuid.equals(account.getUuid())) {
                return;
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        mMessage = message;
                        if (DevConfig.DEVELOP)
                            LogUtil.i("MsgViewDebug", "synchronizeMailboxAddOrUpdateMessage:setMessage");
                        mMessageView.setMessage(account, (LocalMessage)message, mListener);
                    } catch (MessagingException me) {
                        LogUtil.v("139PE", "loadMessageForViewBodyAvailable", me);
                    }
                }
            });
        }

    }

    /**
     * Shows the result of a white/black list task. arg1 chooses the wording for add or remove, and
     * what gives the result: 0 failure, 1 success, 2 sender already listed. For example, arg1
     * TYPE_ADD with what 2 shows the already-blacklisted toast, while TYPE_DELETE with what 2
     * shows nothing.
     */
    @SuppressLint("HandlerLeak")
    private class WhiteBlackHandler extends ProtocolHandler {

        @Override
        public void handleMessage(@NonNull android.os.Message msg) {

            String tips = "";
            switch (msg.arg1) {
                case WhiteblacklistTask.TYPE_ADD:
                    tips = "加入黑名单";
                    break;
                case WhiteblacklistTask.TYPE_DELETE:
                    tips = "移除黑名单";
                    break;

            }
            switch (msg.what) {
                case 0:
                    ToastUtils.showShort(tips + "失败,请稍后再试");
                    break;
                case 1:
                    // Adding shows the label plus a success word; removing shows a longer text
                    // saying mail from this sender will be received again.
                    ToastUtils.showShort("加入黑名单".equals(tips) ? (tips + "成功") : "从黑名单移除成功，可继续接收此发件人的邮件");
                    break;
                case 2:
                    if ("加入黑名单".equals(tips)) {
                        ToastUtils.showShort("该用户已被加入黑名单");
                    }

                    break;

            }

        }

        @Override
        public void onError(Throwable error) {
            // Errors reach the UI as what 0, the failure toast.
            sendEmptyMessage(0);
        }

        @Override
        public void onSuccess() {

        }

    }

    /**
     * Reloads only when the given message has the same id as the one on screen; it reloads through
     * the current reference and mListener. The refresh receiver passes mMessage itself, so a null
     * mMessage makes this do nothing.
     */
    public void updateMessageView(Account account, @NonNull cn.cj.pe.mail.Message message){

        if (mMessage != null && mMessage.getId() == message.getId()) {
            mController.loadMessageForView(mAccount, mMessageReference.folderName,
                    mMessageReference.uid, mListener);
        }
    }

    /**
     * For example id 5 gives "dialog-5".
     */
    private String getDialogTag(int id) {
        return String.format("dialog-%d", id);
    }

    public MessageReference getMessageReference() {
        return mMessageReference;
    }

    public boolean isMessageRead() {
        // Reports unread until a message has been loaded.
        return (mMessage != null) ? mMessage.isSet(Flag.SEEN) : false;
    }

    public boolean isCopyCapable() {
        return mController.isCopyCapable(mAccount);
    }

    public boolean isMoveCapable() {
        return mController.isMoveCapable(mAccount);
    }

    public boolean canMessageBeArchived() {
        // True only when the account has an archive folder and the message is not already in it;
        // canMessageBeMovedToSpam below follows the same rule for spam.
        return (!mMessageReference.folderName.equals(mAccount.getArchiveFolderName()) && mAccount.hasArchiveFolder());
    }

    public boolean canMessageBeMovedToSpam() {
        return (!mMessageReference.folderName.equals(mAccount.getSpamFolderName()) && mAccount.hasSpamFolder());
    }

    public void updateTitle() {

        if (mMessage != null) {
            displayMessageSubject(mMessage.getSubject());
        }

    }

    public boolean isInitialized() {
        return mInitialized;
    }

    public LayoutInflater getFragmentLayoutInflater() {
        return mLayoutInflater;
    }

    /**
     * Posted to the app's main handler, so it can be called from any thread; the background of
     * mProgressView must be an AnimationDrawable, and the animation is started only if it is not
     * already running.
     */
    private void startMessageLoading() {
        BaseApp.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                mProgressView.setVisibility(View.VISIBLE);
                AnimationDrawable anim = (AnimationDrawable)mProgressView.getBackground();
                if (!anim.isRunning())
                    anim.start();

            }
        });

    }

    /**
     * Also triggered by LoadMesageEvent. It stops the animation only if it is running and hides
     * the spinner.
     */
    private void stopMessageLoading() {
        BaseApp.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                mProgressView.setVisibility(View.GONE);
                AnimationDrawable anim = (AnimationDrawable)mProgressView.getBackground();
                if (anim.isRunning())
                    anim.stop();

            }
        });

    }

    private void setProgress(boolean progress) {
    }

    /**
     * Shows a non-cancelable-by-back dialog that can be closed by an outside touch and closes
     * itself 2000 ms later; any exception while creating or showing it is ignored.
     */
    private void showToastDialog(Context context, int titleID, int msgID) {
        try {
            mToastDialog = new AccountloadingDialog(context, false, titleID, msgID);
            mToastDialog.setCanceledOnTouchOutside(true);
            mToastDialog.show();

            AppInfo.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != mToastDialog) {
                        mToastDialog.dismiss();
                    }
                }
            }, 2000);
        } catch (Exception e) {

        }

    }

    /**
     * Dismisses the previous loading dialog first, so mDialog tracks at most one open dialog.
     * Outside-touch cancelling is set to the opposite of the cancelable flag: markNonAdMessage
     * passes true, so an outside touch does not close it. Exceptions while showing are ignored.
     */
    private void showLoadingDialog(Context context, int titleID, int msgID, boolean cancelable) {
        try {
            if (mDialog != null) {
                mDialog.dismiss();
            }
            mDialog = new AccountloadingDialog(context, cancelable, titleID, msgID);
            mDialog.setCanceledOnTouchOutside(!cancelable);
            mDialog.show();
        } catch (Exception e) {

        }
    }

    public cn.cj.pe.mail.Message getMessage() {
        return mMessage;
    }

    /**
     * Walks the MIME tree depth-first. A multipart counts as loaded only if every child does. A
     * leaf whose content type has a "name" parameter is treated as an attachment and counts as
     * loaded only when its body is a LocalAttachmentBody. Leaves without a name count as loaded.
     * Example: text plus a named part with any other body type gives false.
     */
    private boolean loadAttachments(@NonNull Part part, int depth) throws MessagingException {
        if (part.getBody() instanceof Multipart) {
            Multipart mp = (Multipart)part.getBody();
            boolean ret = true;
            for (int i = 0, count = mp.getCount(); i < count; i++) {
                if (!loadAttachments(mp.getBodyPart(i), depth + 1)) {
                    ret = false;
                }
            }
            return ret;
        } else {
            String name = MimeUtility.getHeaderParameter(
                    MimeUtility.unfoldAndDecode(part.getContentType()), "name");
            if (name != null) {
                Body body = part.getBody();
                if (body != null && body instanceof LocalAttachmentBody) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 检查邮件是否已经已经下载完了
     *
     * @return 附件都已下载或检查出错时为true
     */
    public boolean checkMessageLoad() {
        try {
            // When everything is loaded the caller may go on. Otherwise a dialog offers to forward
            // anyway, by calling onForward without the check, or to stay and download, and false
            // tells the caller to stop.
            if (loadAttachments(mMessage, 0) == true) {
                return true;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                    .setTitle(getString(R.string.pe_sdk_messageView_prompt))
                    .setMessage(getString(R.string.pe_sdk_messageView_emailNotDownload))
                    .setPositiveButton(getString(R.string.pe_sdk_messageView_forward),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {

                                    onForward(false);
                                }
                            })
                    .setNegativeButton(getString(R.string.pe_sdk_messageView_operationDownload), null);
            AlertDialog Dialog = builder.create();
            Dialog.show();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            // A failure during the check lets the caller go on, as the javadoc above says.
            return true;
        }
    }

    /**
     * An externally opened message is finished as soon as it is hidden, so it does not stay in the
     * back stack.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (isOpenApp) {
            finish();
        }
    }

    /**
     * Every finish, including those from finishActivity and onStop, plays the slide-out animation.
     */
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.pe_sdk_slide_in_left, R.anim.pe_sdk_slide_out_right);
    }

    /**
     * Back is sent through finishActivity so an externally opened screen can open the message list
     * before closing; dispatchKeyEvent may already have used the key to close the popup.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Takes the folder from the running message list if there is one, falling back to INBOX, and
     * the account from mAccount or the default account; with no account it opens login. If a list
     * instance exists this screen just finishes back to it. Otherwise it starts a list search
     * limited to that folder and account.
     */
    private void actionToMessageList() {
        String name = null;
        if (AppInfo.messageListInstance != null
                && AppInfo.messageListInstance.mMessageListFragment != null
                && AppInfo.messageListInstance.mMessageListFragment.mCurrentFolder != null) {
            name = AppInfo.messageListInstance.mMessageListFragment.mCurrentFolder.name;
        }
        if (mAccount == null) {
            mAccount = AccountManager.getInstance().getDefaultAccount(AppInfo.getApp());
        }
        if (mAccount == null) {
            AccountLoginActivity.actionShowLoginWithDomain(this, "139.com", "139邮箱", false, "");
            return;
        }
        // 如果name为空则赋值默认值
        if (TextUtils.isEmpty(name)) {
            name = "INBOX";
        }
        if (AppInfo.messageListInstance != null) {
            finish();
        } else {
            LocalSearch search = new LocalSearch(name);
            search.addAllowedFolder(name);
            search.addAccountUuid(mAccount.getUuid());
            MessageList.actionDisplaySearch(mContext, search, true, false, false);
        }
    }

    /**
     * Only external opens go to the message list first; every path ends in finish().
     */
    private void finishActivity() {
        if (isOpenApp) {
            actionToMessageList();
        }
        finish();
    }

    /**
     * Sets the star toast's icon and text and schedules the hide; unlike showTaskToast it does not
     * make mToastView visible itself.
     */
    private void showFlagToast(boolean added) {
        if (added) {
            mToastIcon.setImageResource(R.drawable.pe_sdk_ic_toast_complete);
            mToastInfo.setText(getString(R.string.pe_sdk_has_add_star_flag));
            LogicLog.i("FMessage_Detail", "标记星标：" + mMessage.getSubject() + " uid=" + mMessage.getUid());
        } else {
            mToastIcon.setImageResource(R.drawable.pe_sdk_ic_toast_cancel);
            mToastInfo.setText(getString(R.string.pe_sdk_has_cancel_star_flag));
            LogicLog.i("FMessage_Detail", "取消星标：" + mMessage.getSubject() + " uid=" + mMessage.getUid());
        }
        hideOnTime();
    }

    /**
     * Shows the toast view with the completed-task or added-task text, using the same complete
     * icon in both cases, and hides it after two seconds.
     */
    private void showTaskToast(boolean finished) {
        mToastView.setVisibility(View.VISIBLE);
        if (finished) {
            mToastIcon.setImageResource(R.drawable.pe_sdk_ic_toast_complete);
            mToastInfo.setText(getString(R.string.pe_sdk_has_finish_agency_task));
        } else {
            mToastIcon.setImageResource(R.drawable.pe_sdk_ic_toast_complete);
            mToastInfo.setText(getString(R.string.pe_sdk_has_add_agency_task));
        }
        hideOnTime();
    }

    /**
     * 2秒后隐藏提示
     */
    private void hideOnTime() {
        // Each call schedules its own hide 2000 ms later on the view's UI thread, so an earlier
        // call can hide a newer toast early: toasts at 0 s and 1.5 s are both gone at 2 s.
        mToastView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mToastView.setVisibility(View.GONE);
            }
        }, 2000);
    }

    private void setActionBar(@NonNull cn.cj.pe.mail.Message message) {
        AlarmType type = EmailAlarmManager.getInstance(mContext).containsAlarm(
                mAccount.getUuid(), message.getUid(), message.getFolder().getName());
        switch (type) {
            default:
                break;
        }
    }

    private void displayMessageSubject(String subject) {

    }

    /**
     * Binds the action bar icons, hides the more button, applies skin images and sends their
     * clicks to onClick. It also starts the progress spinner, which stays visible until
     * stopMessageLoading runs.
     */
    private void initActionBar() {
        mMessageViewActionBar = (ActionBarTitle)findViewById(R.id.action_bar_messageview);
        HeadIcon actionBarBack = (HeadIcon)mMessageViewActionBar.findViewById(R.id.actionbar_back);
        actionBarMore = (HeadIcon)mMessageViewActionBar.findViewById(R.id.actionbar_more);
        actionBarMore.setVisibility(View.GONE);
        mActionBarPrevious = (HeadIcon)mMessageViewActionBar
                .findViewById(R.id.actionbar_previous);
        mActionBarNext = (HeadIcon)mMessageViewActionBar.findViewById(R.id.actionbar_next);

        DrawableUtil.setViewSimpleSelector(mContext, actionBarBack);
        DrawableUtil.setViewSimpleSelector(mContext, actionBarMore);
        SkinManager.getInstance().setImageViewResource(mActionBarPrevious.getImageView(),
                "pe_sdk_ic_actionbar_previous_no");
        SkinManager.getInstance().setImageViewResource(mActionBarNext.getImageView(),
                "pe_sdk_ic_actionbar_next_no");

        SkinManager.getInstance().setImageViewResource(actionBarBack.getImageView(),
                "pe_sdk_ic_actionbar_back");
        SkinManager.getInstance().setImageViewResource(actionBarMore.getImageView(),
                "pe_sdk_ic_actionbar_more");
        SkinManager.getInstance().setViewBackgroundColor(mMessageViewActionBar, false);
        actionBarBack.setOnClickListener(this);
        actionBarMore.setOnClickListener(this);
        mActionBarNext.setOnClickListener(this);
        mActionBarPrevious.setOnClickListener(this);

        mProgressView = (ImageView)findViewById(R.id.progress);
        mProgressView.setVisibility(View.VISIBLE);

        // The progress view's background must be an AnimationDrawable, or this cast throws.
        AnimationDrawable anim = (AnimationDrawable)mProgressView.getBackground();
        if (!anim.isRunning()) {
            anim.start();
        }
    }

    /**
     * Finds the bar and sets its click listener only once; each later call clears it and adds the
     * same four items again. bottomBarListener tells the items apart by comparing each view's tag
     * text with these string resources.
     */
    private void setBottomBarview() {

        if (bottomBarView == null) {
            bottomBarView = (BottomBarView)findViewById(R.id.bottomBar_message);
            // 每个item的点击事件
            bottomBarView.setOnItemClickListener(bottomBarListener);
        }
        bottomBarView.removeAllViews();
        bottomBarView.removeAllChildItem();

        // 初始化item
        bottomBarView.addItem(BottomBarView.createItem(R.string.pe_sdk_reply_action,
                R.drawable.pe_sdk_selector_message_reply, ItemType.ALWAYS, R.string.pe_sdk_reply_action));
        bottomBarView.addItem(BottomBarView.createItem(R.string.pe_sdk_reply_all_action,
                R.drawable.pe_sdk_selector_message_reply_all, ItemType.ALWAYS, R.string.pe_sdk_reply_all_action));
        bottomBarView.addItem(BottomBarView.createItem(R.string.pe_sdk_forward_action,
                R.drawable.pe_sdk_selector_message_forward, ItemType.ALWAYS, R.string.pe_sdk_forward_action));
        bottomBarView.addItem(BottomBarView.createItem(R.string.pe_sdk_more_action,
                R.drawable.pe_sdk_selector_bottombar_more, ItemType.ALWAYS, R.string.pe_sdk_more_action));
    }

    /**
     * 显示更多操作的pop
     */
    public void showMoreOptionPopUpWindow() {
        // Nothing opens until a message is loaded and has a non-zero id.
        if (mMessage == null || mMessage.getId() == 0){
            return;
        }
        LogicLog.i("FMessage_Detail", "点击更多");
        List<Integer> moreOptionNames = new ArrayList<Integer>();
        List<Integer> moreOptionIcons = new ArrayList<Integer>();

        // 未读、已读标记
        LogUtil.i("jank", "标记=" + mMessage.isSet(Flag.SEEN));
        // "Mark unread" is offered only for a message that is already read; there is no matching
        // "mark read" item.
        if (mMessage.isSet(Flag.SEEN)) {
            // 标记未读 显示
            moreOptionNames.add(R.string.pe_sdk_message_view_more_option_unread);
            moreOptionIcons.add(R.drawable.pe_sdk_selector_bottombar_unread);
        }
        if (mMessage.isSet(Flag.FLAGGED)) {
            moreOptionNames.add(R.string.pe_sdk_message_view_more_option_start_off);
            moreOptionIcons.add(R.drawable.pe_sdk_selector_bottombar_unflag);
        } else {
            moreOptionNames.add(R.string.pe_sdk_message_view_more_option_start);
            moreOptionIcons.add(R.drawable.pe_sdk_selector_bottombar_flag);
        }

        //黑名单
        if(mAccount.is139Account() && mMessage.getFrom()!=null && mMessage.getFrom().length>0){
            boolean isInWhiteblacklist = isExistInWhiteblacklist(mMessage.getFrom()[0].getAddress());
            if (!isInWhiteblacklist) {
                moreOptionNames.add(R.string.pe_sdk_message_view_more_option_reject);
                moreOptionIcons.add(R.drawable.pe_sdk_selector_bottombar_more_rejected);
            } else {
                moreOptionNames.add(R.string.pe_sdk_message_view_more_option_unreject);
                moreOptionIcons.add(R.drawable.pe_sdk_selector_bottombar_more_unrejected);
            }
        }



        // Move is left out when the store URI contains "pop", since POP3 accounts have no server
        // folders.
        if (mAccount.getStoreUri().indexOf("pop") < 0) {
            moreOptionNames.add(R.string.pe_sdk_message_view_more_option_move);
            moreOptionIcons.add(R.drawable.pe_sdk_selector_bottombar_move);
        }

        moreOptionNames.add(R.string.pe_sdk_message_view_more_option_delete);
        moreOptionIcons.add(R.drawable.pe_sdk_selector_bottombar_deleted);


        if(mMessageView.isHasAttachment() && mAccount.is139Account()){
            moreOptionNames.add(R.string.pe_sdk_more_option_move_to_cloud);
            moreOptionIcons.add(R.drawable.pe_sdk_selector_compose_add_cloud);
        }

        List<MoreOptionItem> moreFunctionData = new ArrayList<MoreOptionItem>();

        // Names and icons were added in pairs, so index i in both lists belongs to the same item.
        for (int i = 0; i < moreOptionNames.size(); i++) {
            moreFunctionData.add(mMoreOptionPopupLayout.new MoreOptionItem(moreOptionIcons.get(i),
                    getResources().getString(moreOptionNames.get(i))));
        }
        mMoreOptionPopupLayout.setMoreFunctionsData(moreFunctionData);
        mMoreOptionPopupLayout.setVisibility(View.VISIBLE);

    }

    /**
     * 底部操作bar点击事件
     */
    View.OnClickListener bottomBarListener = new View.OnClickListener() {

        // Views without a tag are ignored. Reply, reply-all and forward each record a touch
        // statistic, and forward skips the attachment check.
        @Override
        public void onClick(@NonNull View v) {
            if(v.getTag()==null){
                return;
            }
            String functionName = v.getTag().toString();
            if (functionName.equals(getString(R.string.pe_sdk_reply_action))) {// 回复
                onReply();
                CollectManager.getInstance().setTouchStatData("110296", "22");
            } else if (functionName.equals(getString(R.string.pe_sdk_reply_all_action))) {// 回复全部
                onReplyAll();
                CollectManager.getInstance().setTouchStatData("110296", "23");
            } else if (functionName.equals(getString(R.string.pe_sdk_forward_action))) {// 转发
                onForward(false);
                CollectManager.getInstance().setTouchStatData("110296", "24");
            } else if (functionName.equals(getString(R.string.pe_sdk_more_action))) {// 更多
                showMoreOptionPopUpWindow();
            }
        }
    };

    @Override
    public void onClick(@NonNull View v) {
        // Only the back and more buttons are handled here.
        int id = v.getId();
        if (id == R.id.actionbar_back) {
            finishActivity();
            LogicLog.i("FMessage_Detail", "点击返回邮件列表");
        } else if (id == R.id.actionbar_more) {
            showMoreOptionPopUpWindow();
        }
    }

    /**
     * 在onPasues中要移除的事件
     */
    @Override
    public void onPause() {
        // Detaches mListener from the controller once init has created it and closes the
        // large-attachment broadcast opened in onResume.
        super.onPause();
        if (null != mController) {
            mController.removeListener(mListener);
        }
        LargeAttachmentBroadcast.closeBroadcast();
    }

    public void moveMessage(MessageReference reference, String dstFolder) {
        // Moves mMessage out of the folder in mMessageReference; the reference parameter is not
        // consulted, and copyMessage below works the same way.
        mController.moveMessage(mAccount, mMessageReference.folderName,
                mMessage, dstFolder, null);
    }

    public void copyMessage(MessageReference reference, String dstFolder) {
        mController.copyMessage(mAccount, mMessageReference.folderName,
                mMessage, dstFolder, null);
    }

    /**
     * Asks for confirmation through showDialog when deletes are always confirmed, or when the
     * message is starred and starred deletes are confirmed; otherwise it deletes at once.
     */
    public void onDelete() {
        if (AppConfig.confirmDelete()
                || (AppConfig.confirmDeleteStarred() && mMessage
                .isSet(Flag.FLAGGED))) {
            showDialog(R.id.pe_sdk_dialog_confirm_delete);
        } else {
            delete();
        }
    }

    /**
     * Posts the message id and uid on the EventBus after a delete or move so other screens can
     * drop the message; nothing is posted when no message is loaded.
     */
    private void notifyAttachmentRefresh() {

        if (mMessage != null) {
            DeleteEvent event = new DeleteEvent();
            event.messageId = mMessage.getId();
            event.messageUid = mMessage.getUid();
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Deletes through the controller, closes the screen, shows a toast, posts the delete event and
     * finally calls the static listener, in that order.
     */
    private void delete() {
        cn.cj.pe.mail.Message messageToNotDelete = mMessage;

        mController.deleteMessages(Collections.singletonList(messageToNotDelete), null);
        finishActivity();
        ToastUtils.showShort(R.string.pe_sdk_messageView_toast_delEmail);
        notifyAttachmentRefresh();
        if (deleteMessageListener != null)
            deleteMessageListener.OnDeleteMessage();
        LogicLog.i("FMessage_Detail", "删除邮件");
    }

    /**
     * Checked in order: the account can move, the message is synced enough to move, and the
     * destination is not the "-NONE-" choice. A move to the spam folder with spam confirmation on
     * is held in mDstFolder until the confirm dialog; anything else moves at once.
     */
    public void onRefile(String dstFolder) {
        if (!mController.isMoveCapable(mAccount)) {
            return;
        }
        if (!mController.isMoveCapable(mMessage)) {
            ToastUtils.showLong(R.string.pe_sdk_move_copy_cannot_copy_unsynced_message);

            return;
        }

        if ("-NONE-".equalsIgnoreCase(dstFolder)) {
            return;
        }

        if (mAccount.getSpamFolderName().equals(dstFolder) && AppConfig.confirmSpam()) {
            mDstFolder = dstFolder;
            showDialog(R.id.pe_sdk_dialog_confirm_spam);
        } else {
            refileMessage(dstFolder);
        }
    }

    /**
     * Moves mMessage from the folder named by the current reference to dstFolder.
     */
    private void refileMessage(String dstFolder) {
        String srcFolder = mMessageReference.folderName;
        cn.cj.pe.mail.Message messageToMove = mMessage;
        mController.moveMessage(mAccount, srcFolder, messageToMove, dstFolder,
                null);
    }

    /**
     * Does nothing until a message is loaded; onReplyAll passes true to reply to all recipients.
     */
    public void onReply() {
        if (mMessage != null) {
            MessageCompose.actionReply(mContext, mAccount, mMessage, false, null);
            LogicLog.i("FMessage_Detail", "点击回复");
        }
    }

    public void onReplyAll() {
        if (mMessage != null) {
            MessageCompose.actionReply(mContext, mAccount, mMessage, true, null);
            LogicLog.i("FMessage_Detail", "点击回复全部");
        }
    }

    /**
     * When checkattachment is true, checkMessageLoad may show its dialog and stop the forward.
     */
    public void onForward(boolean checkattachment) {
        if (mMessage != null) {
            if (checkattachment) {
                if (!checkMessageLoad())
                    return;
            }
            MessageCompose.actionForward(mContext, mAccount, mMessage, null);
            LogicLog.i("FMessage_Detail", "点击转发");
        }
    }

    /**
     * Flips FLAGGED through the controller for the message's own folder, then redraws the title.
     */
    public void onToggleFlagged() {
        if (mMessage != null) {
            boolean newState = !mMessage.isSet(Flag.FLAGGED);
            mController.setFlag(mAccount, mMessage.getFolder().getName(), new cn.cj.pe.mail.Message[]{mMessage},
                    Flag.FLAGGED, newState);
            mMessageView.setTitle(mMessage, mAccount);
            setActionBar(mMessage);
        }
    }

    /**
     * Opens the folder picker only when the account and the message can be moved; an unsynced
     * message gets a toast instead. onCopy below does the same for copying.
     */
    public void onMove() {
        if (!mController.isMoveCapable(mAccount)) {
            return;
        }
        if (mMessage != null) {
            if (!mController.isMoveCapable(mMessage)) {
                ToastUtils.showLong(R.string.pe_sdk_move_copy_cannot_copy_unsynced_message);

                return;
            }
            startRefileActivity(ACTIVITY_CHOOSE_FOLDER_MOVE);
        }
    }

    public void onCopy() {
        if (!mController.isCopyCapable(mAccount)) {
            return;
        }
        if (mMessage != null) {
            if (!mController.isCopyCapable(mMessage)) {
                ToastUtils.showLong(R.string.pe_sdk_move_copy_cannot_copy_unsynced_message);
                return;
            }
            startRefileActivity(ACTIVITY_CHOOSE_FOLDER_COPY);
        }
    }

    public void onArchive() {
        onRefile(mAccount.getArchiveFolderName());
    }

    public void onSpam() {
        onRefile(mAccount.getSpamFolderName());
    }

    public void onSelectText() {
        mMessageView.beginSelectingText();
    }

    /**
     * Passes account, current folder, last picked folder and the reference to ChooseFolder. The
     * reference comes back in the result so onActivityResult can check that it is still for this
     * message.
     */
    private void startRefileActivity(int activity) {
        Intent intent = new Intent(mContext, ChooseFolder.class);
        intent.putExtra("cn.cj.pe.ChooseFolder_account", mAccount.getUuid());
        intent.putExtra("cn.cj.pe.ChooseFolder_curfolder", mMessageReference.folderName);
        intent.putExtra("cn.cj.pe.ChooseFolder_selfolder", mAccount.getLastSelectedFolderName());
        intent.putExtra("cn.cj.pe.ChooseFolder_message", mMessageReference);
        startActivityForResult(intent, activity);
    }

    /**
     * Ignores cancelled results and results without data. Only when the returned reference equals
     * the current one is the folder remembered and the move or copy done. The toast and
     * finishActivity follow either way. For example "INBOX", or any name ending in INBOX, is shown
     * with the inbox label.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK)
            return;

        switch (requestCode) {
            case ACTIVITY_CHOOSE_FOLDER_MOVE:
            case ACTIVITY_CHOOSE_FOLDER_COPY:
                if (data == null)
                    return;

                String destFolderName = data
                        .getStringExtra("cn.cj.pe.ChooseFolder_newfolder");
                MessageReference ref = data.getParcelableExtra("cn.cj.pe.ChooseFolder_message");

                if (mMessageReference.equals(ref)) {
                    mAccount.setLastSelectedFolderName(destFolderName);
                    switch (requestCode) {
                        case ACTIVITY_CHOOSE_FOLDER_MOVE:
                            moveMessage(ref, destFolderName);
                            notifyAttachmentRefresh();
                            break;
                        case ACTIVITY_CHOOSE_FOLDER_COPY:
                            copyMessage(ref, destFolderName);
                            break;
                    }
                }
                LogicLog.i("FMessage_Detail", "移动邮件到" + destFolderName);

                ToastUtils.showShort(String.format(getString(R.string.
                        pe_sdk_messageView_moveEmail), destFolderName.endsWith("INBOX") ?
                        getString(R.string.pe_sdk_messageView_inbox) : destFolderName));
                finishActivity();
                break;
        }
    }

    public void onSendAlternate() {
        if (mMessage != null) {
            mController.sendAlternate(mContext, mAccount, mMessage);
        }
    }

    /**
     * Opens the attachment list with the message id as text, its uid, the account uuid and the
     * folder name.
     */
    public void onMoveToCloud() {
        AttachmentListActivity.actionToAttachmentList(mContext, String.valueOf(mMessage.getId()), mMessage.getUid(),
                mAccount.getUuid(), mMessage.getFolder().getName());
    }

    /**
     * 通过设置Flag.SEEN来将消息标记为已读或者未读。
     */
    public void onToggleRead() {
        if (mMessage != null) {
            LogUtil.e("readChange:" + mMessage.getSubject(), "" + !mMessage.isSet(Flag.SEEN));
            // The new state is the opposite of the current SEEN flag; since loading the body
            // already set SEEN, the first toggle on a freshly opened message marks it unread.
            mController.setFlag(mAccount, mMessage.getFolder().getName(), new cn.cj.pe.mail.Message[]{mMessage},
                    Flag.SEEN, !mMessage.isSet(Flag.SEEN));
            mMessageView.setTitle(mMessage, mAccount);

            displayMessageSubject(mMessage.getSubject());
        }
    }

    /**
     * ALARM or TASK are completed, and COMPLETE or NONE get a new task; in each case the user gets
     * a toast and the title is redrawn. The state is looked up by account uuid, uid and folder
     * name.
     */
    public void onToggleTask() {
        EmailAlarmManager alarmManager = EmailAlarmManager.getInstance(mContext);
        if (mMessage != null) {
            AlarmType alarmType = alarmManager.containsAlarm(mAccount.getUuid(), mMessage.getUid(),
                    mMessage.getFolder().getName());
            switch (alarmType) {
                case ALARM:
                case TASK:
                    alarmManager.complete(mAccount, mMessage);
                    ToastUtils.showShort(R.string.pe_sdk_messageView_flagAccomplish);
                    break;
                case COMPLETE:
                case NONE:
                    alarmManager.addTask(mAccount, mMessage);
                    ToastUtils.showShort(R.string.pe_sdk_messageView_flagTask);
                    break;
                default:
                    break;
            }
            mMessageView.setTitle(mMessage, mAccount);
            setActionBar(mMessage);
        }
    }

    /**
     * Every key press is reported to the attachment auto-opener. If the popup is showing, the
     * press only closes it and is consumed, so back closes the popup before it can close the
     * screen.
     */
    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            SingleMessageView.attachmentAutoOpen.activityClick();
            if (mMoreOptionPopupLayout != null
                    && mMoreOptionPopupLayout.getVisibility() == View.VISIBLE) {
                mMoreOptionPopupLayout.setVisibility(View.GONE);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 移除黑名单
     *
     * @param fromAddress 要移除的邮箱地址
     */
    private void removeWhiteBlackList(String fromAddress) {
        // Sends a TYPE_DELETE task for this one address under the default account's uuid, not
        // mAccount's, on the shared pool; WhiteBlackHandler shows the result.
        ArrayList<String> removeList = new ArrayList<String>();
        removeList.add(fromAddress);

        String defaultUuid = Preferences.getPreferences(mContext).getDefaultAccount().getUuid();
        WhiteBlackHandler handler = new WhiteBlackHandler();

        WhiteblacklistTask task = new WhiteblacklistTask(this, defaultUuid,
                WhiteblacklistTask.TYPE_DELETE, removeList, handler);

        CommonThreadPool.getInstance().submit(task, "T_removeWhiteBlackList_MessageView");

    }

    /**
     * 加入黑名单
     *
     * @param fromAddress 要添加的邮箱地址
     */
    private void addWhiteBlackList(String fromAddress) {
        // Same as removal but with TYPE_ADD; the request is built with mContext and also uses the
        // default account's uuid.
        ArrayList<String> addressList = new ArrayList<String>();
        addressList.add(fromAddress);

        String defaultUuid = Preferences.getPreferences(mContext).getDefaultAccount().getUuid();
        WhiteBlackHandler handler = new WhiteBlackHandler();

        WhiteblacklistTask task = new WhiteblacklistTask(mContext, defaultUuid,
                WhiteblacklistTask.TYPE_ADD, addressList, handler);

        CommonThreadPool.getInstance().submit(task, "T_addWhiteBlackList_MessageView2");
    }

    /**
     * 根据邮件账号判断是否存在于黑名单中
     */
    private boolean isExistInWhiteblacklist(String fromAddress) {
        // Checks the list stored for mAccount.
        return WhiteblackListUtils.getInstance(mAccount.getUuid()).isExist(fromAddress);
    }

    /**
     * 显示拒收邮件的对话框
     */
    private void showRejectDialog() {

        // Uses the first sender; showMoreOptionPopUpWindow offers reject only when a sender
        // exists. Only the right button sends the add request.
        final String fromAddress = mMessage.getFrom()[0].getAddress();

        LogicLog.i("FMessage_Detail", "点击拒收");
        String message = String.format(getString(R.string.pe_sdk_message_view_option_reject__hint),
                fromAddress);

        final DialogCommon dialog = new DialogCommon(mContext);
        dialog.setTitle(R.string.pe_sdk_hint);
        dialog.setMessage(message);
        dialog.setMessage2(getResources().getString(R.string.pe_sdk_reject_hint));
        dialog.setLeftButtonText(mContext.getString(R.string.pe_sdk_dialog_cancle));
        dialog.setRightButtonText(mContext.getString(R.string.pe_sdk_dialog_ensure));
        dialog.setOnDialogButtonClickListener(new DialogButtonClickListener() {

            @Override
            public void ClickRight() {
                addWhiteBlackList(fromAddress);
                LogicLog.i("FMessage_Detail", "拒收" + fromAddress);
            }

            @Override
            public void ClickMid() {

            }

            @Override
            public void ClickLeft() {

            }
        });

        dialog.show();
    }

    private void EditAlarmTask() {

    }

    private void setTaskFlag(cn.cj.pe.mail.Message message, @NonNull AlarmType alarmType) {

    }

    /**
     * Called by delete() after a message has been removed from this screen.
     */
    public static interface DeleteMessageListener {
        public void OnDeleteMessage();
    }

    /**
     * Posts attachment progress to the message view on the UI thread. The toast helpers return
     * early when mContext is null; invalidIdError also closes the screen.
     */
    class MessageViewHandler extends Handler {
        public void progress(final boolean progress) {
            post(new Runnable() {
                @Override
                public void run() {
                    setProgress(progress);
                }
            });
        }

        public void onAttachmentProgress(final Account account, final cn.cj.pe.mail.Message message, final Part part, final long progress,
                                         final long size, final int status) {
            post(new Runnable() {
                @Override
                public void run() {
                    mMessageView.onAttachmentProgress(account, message, part, progress, size, status);
                }
            });
        }

        public void networkError() {
            if (mContext == null) {
                return;
            }
            ToastUtils.showLong(R.string.pe_sdk_status_network_error);
        }

        /**
         * 提示邮件被删除了
         */
        public void invalidIdError() {
            if (mContext == null) {
                return;
            }
            ToastUtils.show(getResources().getString(R.string.pe_sdk_mail_delete_or_move));
            finishActivity();
        }

        public void fetchingAttachment() {
            if (mContext == null) {
                return;
            }
            ToastUtils.showShort(R.string.pe_sdk_message_view_fetching_attachment_toast);
        }
    }

    /**
     * While an attachment area scrolls, or for external opens, swipe-back is off. Otherwise it is
     * on, and x sets the edge: -1 keeps the current edge, above 30 gives 20% of the width,
     * anything else 70%. On a 1080 px screen x=50 gives 216 px and x=10 gives 756 px.
     */
    public void onEventMainThread(@NonNull ScrollChageEvent scrollChage) {
        if (scrollChage.isAttachment || isOpenApp) {// 不让其可执行
            setSwipeBackEnable(false);// 不可以滑动
        }else{
            setSwipeBackEnable(true);
            if(scrollChage.x == -1){
                return;
            }
            if (scrollChage.x > 30) {
                setSwipeEdgeSize((int) (AndroidUtil.getScreenWidth(this) * 0.2));
            } else {
                setSwipeEdgeSize((int) (AndroidUtil.getScreenWidth(this) * 0.7));
            }
        }
    }

    /**
     * The message view reports that loading has finished, which hides the spinner.
     */
    public void  onEventMainThread(LoadMesageEvent event){
        stopMessageLoading();
    }

    /**
     * For the action.refreshView broadcast it reloads the message on screen through the controller
     * and redraws the view.
     */
    @NonNull
    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, @NonNull Intent intent) {
            if(intent.getAction().equals("action.refreshView")){
                updateMessageView(mAccount, mMessage);
                if(mMessageView != null){
                    mMessageView.onReFreshSinlgeView();
                }
            }
        }

    };
}
