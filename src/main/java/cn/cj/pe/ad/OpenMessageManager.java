/*
 * Opens a mail's detail screen from an OpenMessageEvent, choosing how to find the message by the
 * event's numeric type. Types 1 and 2 first search the local INBOX by sendId or by sender address
 * when getLatest is "0". Otherwise, or when nothing is found locally, they go to the network on a
 * pool thread: a server sendId lookup or a sender full-text search yields a uid, which is
 * downloaded into INBOX before FlowManager shows it. Type 3 opens a given uid and folder directly
 * for the account named in the event. One shared loading dialog is shown on the calling thread
 * before network work and dismissed through the main handler when lookup or download ends;
 * failures end in a message dialog or a toast.
 */
package cn.cj.pe.ad;

import android.content.Context;
import android.text.TextUtils;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.R;
import cn.cj.pe.controller.MessagingController;
import cn.cj.pe.controller.MessagingListener;
import cn.cj.pe.mail.Message;
import cn.cj.pe.mail.MessagingException;
import cn.cj.pe.mail.store.FolderCacheManager;
import cn.cj.pe.search.SearchHttpManager;
import cn.cj.pe.search.operate.SearchType;

import com.melteza.account.util.AccountManager;

import ralrivia.common.CommonThreadPool;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.event.OpenMessageEvent;
import ralrivia.mail139.common.ui.AccountloadingDialog;
import ralrivia.mail139.common.ui.DialogButtonClickListener;
import ralrivia.mail139.common.ui.DialogCommon;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.utils.LogicLog;

import java.util.ArrayList;
import java.util.List;

public class OpenMessageManager {
    private static OpenMessageManager instance;

    /**
     * Returns the one shared instance, creating it lazily on first call inside a lock on the class
     * so that concurrent first calls cannot each build one.
     */
    public static OpenMessageManager getInstance() {
        synchronized (OpenMessageManager.class) {
            if (instance == null) {
                instance = new OpenMessageManager();
            }
        }
        return instance;
    }

    /**
     * Dispatches on event.getType(), which must parse as an integer, or Integer.valueOf throws
     * NumberFormatException. Types 1 and 2 need getLatest() to be non-null because equals is
     * called on it. Any other number does nothing.
     */
    public void actionToDetail(OpenMessageEvent event) {

        List<String> sendList = event.getSendList();
        final Context mContext = event.getmContext();
        Account mAccount = AccountManager.getInstance().getDefaultAccount(mContext);
        String msg = event.getMsg();

        // With type "1" and latest "0", a local match opens at once and returns. With type "1" and
        // latest "1", the local search is skipped and the sendId download path always runs.
        switch (Integer.valueOf(event.getType())) {
            case 1:
                if (event.getLatest().equals("0")) {
                    // Searches the default account's INBOX column sendId for any of the ids in
                    // sendList; only the first match is opened, using that message's own folder
                    // name.
                    Message[] messages = MessagingController.getInstance(BaseApp.app).searchMessage(
                            mAccount, "INBOX", "sendId", sendList);

                    LogicLog.i("FMessage_Super", "根据sendId查询本地数据库" + messages.length);
                    if (messages.length > 0) {
                        String uid = messages[0].getUid();
                        String mailbox = messages[0].getFolder().getName();
                        LogicLog.i("FMessage_Super", "获取本地最新一封邮件 uid" + uid);

                        FlowManager.getInstance().actionToMessageView(
                                mContext, mAccount, uid, mailbox);
                        return;
                    }

                }

                // Reached when latest is not "0" or the local search found nothing; the rest
                // continues asynchronously.
                downLoadBySendId(sendList, mContext, mAccount, msg);

                break;
            case 2:

                if (event.getLatest().equals("0")) {
                    List<String> senders = new ArrayList<>();
                    senders.add(event.getSender());
                    // Same local-first step as type 1, but it matches the single sender address
                    // from the event instead of a sendId list.
                    Message[] messages = MessagingController.getInstance(BaseApp.app).searchMessage(
                            mAccount, "INBOX", "address", senders);

                    LogicLog.i("FMessage_Super", "根据发件人查询本地数据库" + messages.length
                            + " sender=" + event.getSender());
                    if (messages.length > 0) {
                        String uid = messages[0].getUid();
                        String mailbox = messages[0].getFolder().getName();

                        FlowManager.getInstance()
                                .actionToMessageView(mContext, mAccount, uid, mailbox);
                        return;
                    }

                }

                downLoadBySender(event, mContext, mAccount);

                break;
            case 3:
                //用户信息打开详情
                String uid = event.getUid();
                String dir = event.getFolder();
                String onlyCode = event.getAccount();
                if (TextUtils.isEmpty(onlyCode)) {
                    return;
                }

                Account account = AccountManager.getInstance().getAccountForEmail(mContext, onlyCode, "imap");
                FlowManager.getInstance()
                        .actionToMessageView(mContext, account, uid, dir);

                break;
            default:
                break;
        }

    }

    /**
     * Must be called on the UI thread because it shows the loading dialog directly. Without a
     * network it only toasts and shows no dialog. The pool task asks the full-text search for
     * INBOX messages by sender and downloads the first uid returned.
     */
    private void downLoadBySender(final OpenMessageEvent event,
                                  final Context mContext, final Account mAccount) {
        if (!AndroidUtil.isNetworkConnected(mContext)) {
            ToastUtils.show("网络开小差");
            return;
        }

        showLoadingDialog(mContext, 0, R.string.pe_sdk_hjl_loading, true);

        CommonThreadPool.getInstance().submit(new Runnable() {

            @Override
            public void run() {

                String keyword = event.getSender();
                long folderId = FolderCacheManager.FolderNameIdCache.getFolderId(mAccount, "INBOX");
                List uidList = SearchHttpManager.getInstance()
                        .searchFromWeb(mAccount, folderId, 1, "", keyword,
                                SearchType.SENDER);

                LogicLog.i("FMessage_Super",
                        "根据发件人请求全文搜索接口 返回 uidList size=" + uidList.size());
                // An empty search result dismisses the loading dialog without the failure toast,
                // then shows the event's message text instead.
                if (uidList.size() == 0) {
                    disMissDialog(false);
                    showDialog(mContext, event.getMsg());
                    return;
                }

                String uid = (String) uidList.get(0);
                String msg = event.getMsg();
                downLoadByUid(mContext, mAccount, uid, msg);
            }
        });
    }

    /**
     * Same flow as downLoadBySender, but the uid comes from FlowManager's server lookup of the
     * sendId list; an empty or null imapId ends in the event's message dialog.
     */
    private void downLoadBySendId(final List<String> sendId,
                                  final Context mContext, final Account mAccount, final String msg) {
        if (!AndroidUtil.isNetworkConnected(mContext)) {
            ToastUtils.show("网络开小差");
            return;
        }

        showLoadingDialog(mContext, 0, R.string.pe_sdk_hjl_loading, true);

        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {

                String imapId = FlowManager.getInstance().requestServiceMessage(
                        mAccount, sendId);

                LogicLog.i("FMessage_Super",
                        "请求服务端SendId 接口 imapId=" + imapId);

                if (TextUtils.isEmpty(imapId)) {
                    disMissDialog(false);
                    showDialog(mContext, msg);
                    return;
                }

                downLoadByUid(mContext, mAccount, imapId, msg);
            }
        });
    }

    /**
     * Runs on the pool thread and registers a one-off listener for the download of this uid into
     * INBOX. On finish, the dialog is closed and the local store is checked: a negative result
     * from isExitMessageByLarId means the mail still is not there, so the message dialog is shown
     * instead of the detail view.
     */
    private void downLoadByUid(final Context mContext, final Account mAccount,
                               final String imapId, final String msg) {

        MessagingListener messagingListener = new MessagingListener() {

            @Override
            public void synchronizeMailboxFinished(Account account,
                                                   String folder, int totalMessagesInMailbox,
                                                   int numNewMessages, boolean syncFlg, int uid) {

                super.synchronizeMailboxFinished(account, folder,
                        totalMessagesInMailbox, numNewMessages, syncFlg, uid);

                disMissDialog(false);
                LogicLog.i("FMessage_Super",
                        "根据UID 下载到邮件" + imapId);

                try {
                    int i = mAccount.getLocalStore().isExitMessageByLarId(imapId);

                    // If the existence check throws MessagingException, the stack trace is printed
                    // and control falls through to open the detail view anyway.
                    if (i < 0) {
                        showDialog(mContext, msg);
                        return;
                    }

                } catch (MessagingException e) {
                    e.printStackTrace();
                }

                FlowManager.getInstance().actionToMessageView(
                        mContext, mAccount, imapId, "INBOX");

            }

            @Override
            public void synchronizeMailboxFailed(Account account, String folder,
                                                 String message, int errorCode) {
                super.synchronizeMailboxFailed(account, folder, message,
                        errorCode);
                LogicLog.i("FMessage_Super",
                        "根据UID 下载邮件失败" + imapId);
                // A failed sync closes the dialog and shows the "download failed, retry" toast; no
                // message dialog is shown on this path.
                disMissDialog(true);

            }
        };

        // 根据Uuid下载邮件
        MessagingController.getInstance(AppInfo.getApp()).downMessageByUid(mAccount,
                "INBOX", messagingListener,
                8, imapId);

    }

    /**
     * The one loading dialog shared by every download in progress; starting a new download
     * replaces it, and whichever finish comes first dismisses the current one.
     */
    private AccountloadingDialog mDialog;

    /**
     * Posted to the main handler so it can be called from the pool thread and from download
     * callbacks. The toast is shown only when isShowToast is true, which here is only the
     * sync-failure case.
     */
    private void disMissDialog(final boolean isShowToast) {
        BaseApp.mainHandler.post(new Runnable() {

            @Override
            public void run() {
                if (mDialog != null) {
                    mDialog.dismiss();
                }

                if (isShowToast) {
                    ToastUtils.show("邮件下载失败，请重试");
                }
            }
        });
    }

    /**
     * 显示对话等待框
     *
     * @param cancleable 是否可以取消
     */
    private void showLoadingDialog(Context context, int i, int j,
                                   boolean cancleable) {
        // Any dialog still showing is dismissed before a new one is made. Outside-touch cancel is
        // set to the opposite of cancleable, so with true as passed here an outside tap does not
        // close it. Exceptions from building or showing it are swallowed, so the download still
        // starts without a dialog.
        try {
            if (mDialog != null) {
                mDialog.dismiss();
            }
            mDialog = new AccountloadingDialog(context, cancleable, i,
                    j);
            mDialog.setCanceledOnTouchOutside(!cancleable);
            mDialog.show();
        } catch (Exception e) {

        }

    }

    /**
     * Builds and shows, on the main thread, a dialog with the given text and only the middle
     * button, which dismisses it; the left and right callbacks do nothing.
     */
    private void showDialog(final Context mContext, final String msg) {

        BaseApp.mainHandler.post(new Runnable() {

            @Override
            public void run() {
                final DialogCommon dialogCommon = new DialogCommon(mContext);

                dialogCommon.setMessage(msg);
                dialogCommon.setOnlyMidButtonVisible();
                dialogCommon.setMidButtonText("确定");
                dialogCommon.setOnDialogButtonClickListener(new DialogButtonClickListener() {

                    @Override
                    public void ClickRight() {

                    }

                    @Override
                    public void ClickMid() {
                        dialogCommon.dismiss();
                    }

                    @Override
                    public void ClickLeft() {

                    }
                });
                dialogCommon.show();

            }
        });
    }

}
