package com.lannovo;

import android.app.Activity;
import android.app.Application;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.cj.pe.Account;
import cn.cj.pe.M9;
import cn.cj.pe.activity.MessageReference;
import cn.cj.pe.activity.MessageViewActivity;
import cn.cj.pe.controller.MessagingController;
import cn.cj.pe.controller.MessagingListener;

import com.melteza.account.util.AccountManager;
import com.lannovo.data.IEmailDataModel;
import com.lannovo.data.ILoadMailListener;
import com.lannovo.data.access.local.LocalMailAccessImpl;
import com.lannovo.ex.MailSdkNotInitException;
import com.lannovo.login.IEmailAccountLoginListener;
import com.lannovo.login.LoginData;
import com.lannovo.login.LoginInfo;
import com.lannovo.login.cmcc.CmccAccountLoginImpl;

import ralrivia.common.CommonThreadPool;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.utils.LogicLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 邮箱SDK入口：宿主应用通过它初始化邮箱、令牌登录、退出和读取收件箱。
 */
public class MailSdkEntry {
    private static final String LOG_TAG = "mail_sdk";
    private static MailSdkEntry instance;

    private Application mApp;
    // 未初始化时也给出默认配置，独立运行的邮箱应用同样读取它
    private LannoVoConfig mConfig = new LannoVoConfig.Builder().create();
    private volatile LoginInfo mLoginInfo = new LoginInfo("", false);
    private final List<ILoadMailListener> mLoadMailListeners = new CopyOnWriteArrayList<ILoadMailListener>();

    /**
     * 把同步过程转给加载邮件监听器；只在SDK初始化后交给邮件同步使用。
     */
    private final MessagingListener mMessagingListener = new MessagingListener() {
        @Override
        public void synchronizeMailboxStarted(Account account, String folderNmae, int numMessage) {
            if (!isLoginAccount(account)) {
                return;
            }
            for (ILoadMailListener l : mLoadMailListeners) {
                l.onLoadMailStart();
            }
        }

        @Override
        public void synchronizeMailboxProgress(Account account, String folder, int currentMessage, int numMessages) {
            if (!isLoginAccount(account)) {
                return;
            }
            for (ILoadMailListener l : mLoadMailListeners) {
                l.onLoadMailProgress(mLoginInfo.getPhone(), numMessages, currentMessage);
            }
        }

        @Override
        public void synchronizeMailboxFinished(Account account, String folderNmae,
                                               int totalMessagesInMailbox, int numNewMessages, boolean numMoreToDownload, int lastUid) {
            if (!isLoginAccount(account)) {
                return;
            }
            for (ILoadMailListener l : mLoadMailListeners) {
                l.onLoadMailFinish(mLoginInfo.getPhone(), totalMessagesInMailbox);
            }
        }

        @Override
        public void synchronizeMailboxFailed(Account account, String folderName, String errorMessage, int lastUid) {
            if (!isLoginAccount(account)) {
                return;
            }
            for (ILoadMailListener l : mLoadMailListeners) {
                l.onLoadMailFail(mLoginInfo.getPhone(), errorMessage);
            }
        }
    };

    public static MailSdkEntry getInstance() {
        if (instance == null) {
            synchronized (MailSdkEntry.class) {
                if (instance == null) {
                    instance = new MailSdkEntry();
                }
            }
        }
        return instance;
    }

    private MailSdkEntry() {
    }

    /**
     * 初始化邮箱SDK，在宿主里启动邮箱应用
     */
    public void init(@NonNull Application app, LannoVoConfig config) {
        mApp = app;
        if (config != null) {
            mConfig = config;
        }
        M9.installApp(app);
    }

    public LannoVoConfig getConfig() {
        return mConfig;
    }

    private void checkInit() {
        if (mApp == null) {
            throw new MailSdkNotInitException("MailSdkEntry.init must be called first");
        }
    }

    /**
     * 用CMCC令牌登录139邮箱，结果在主线程回调
     */
    public void loginByToken(final String token, final String passid, final IEmailAccountLoginListener listener) {
        checkInit();
        if (!AndroidUtil.isNetworkConnected(mApp)) {
            listener.onNoNetwork(mLoginInfo.getPhone());
            return;
        }
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                LoginData.LoginResult result = null;
                try {
                    result = new CmccAccountLoginImpl(token, passid).login();
                } catch (Exception e) {
                    LogicLog.i(LOG_TAG, "令牌登录异常", e);
                }
                final LoginData.LoginResult ret = result != null ? result : new LoginData.LoginResult();
                mLoginInfo = new LoginInfo(ret.account, ret.isLoginSucc);
                BaseApp.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ret.isLoginSucc) {
                            listener.onSucc();
                        } else {
                            listener.onFail(ret);
                        }
                    }
                });
            }
        });
    }

    /**
     * 退出登录，删除邮箱里的帐号数据
     */
    public void logOut() {
        checkInit();
        mLoginInfo = new LoginInfo("", false);
        AccountManager.getInstance().logOut(mApp);
    }

    public LoginInfo getLoginStatus() {
        return mLoginInfo;
    }

    /**
     * 当前登录帐号的邮箱地址，未登录时为空串
     */
    public String getAccountEmail() {
        Account account = getLoginAccount();
        return account == null ? "" : account.getEmail();
    }

    /**
     * SDK初始化后才返回监听器，否则为null
     */
    public MessagingListener getMessagingListener() {
        return mApp == null ? null : mMessagingListener;
    }

    public void removeMessagingListener(ILoadMailListener listener) {
        mLoadMailListeners.remove(listener);
    }

    /**
     * 从服务器同步文件夹里的新邮件，过程经listener回调
     *
     * @param onlyLocal 为true时不连服务器，只报告本地已有的邮件数
     */
    public void loadNewMail(String folderName, ILoadMailListener listener, boolean onlyLocal) {
        checkInit();
        if (listener != null && !mLoadMailListeners.contains(listener)) {
            mLoadMailListeners.add(listener);
        }
        Account account = getLoginAccount();
        if (account == null) {
            if (listener != null) {
                listener.onLoadMailFail(mLoginInfo.getPhone(), "未登录");
            }
            return;
        }
        if (onlyLocal) {
            if (listener != null) {
                listener.onLoadMailFinish(mLoginInfo.getPhone(),
                        new LocalMailAccessImpl(mLoginInfo.getPhone(), folderName).queryTotalCount());
            }
            return;
        }
        if (!AndroidUtil.isNetworkConnected(mApp)) {
            if (listener != null) {
                listener.onNoNetwork(mLoginInfo.getPhone());
            }
            return;
        }
        MessagingController.getInstance(mApp).synchronizeMailbox(account, folderName, null, null, 8);
    }

    /**
     * 查询本地文件夹里最新的count封邮件；未登录时为空列表
     */
    public List<IEmailDataModel> queryLocalEmail(String folderName, int count) {
        checkInit();
        if (getLoginAccount() == null) {
            return new ArrayList<IEmailDataModel>();
        }
        return new LocalMailAccessImpl(mLoginInfo.getPhone(), folderName).queryEmail(count);
    }

    /**
     * 打开邮件详情
     */
    public void openPageEmailDetail(Activity activity, String folderName, String uid) {
        checkInit();
        Account account = getLoginAccount();
        if (account == null) {
            return;
        }
        MessageReference reference = new MessageReference();
        reference.accountUuid = account.getUuid();
        reference.uid = uid;
        reference.folderName = folderName;
        MessageViewActivity.actionDisplay(activity, reference);
    }

    private Account getLoginAccount() {
        LoginInfo info = mLoginInfo;
        if (mApp == null || !info.isLoginSuccess() || TextUtils.isEmpty(info.getPhone())) {
            return null;
        }
        return AccountManager.getInstance().getAccountForPhone(mApp, info.getPhone());
    }

    private boolean isLoginAccount(Account account) {
        Account login = getLoginAccount();
        return login != null && account != null && login.getUuid().equals(account.getUuid());
    }
}
