/*
 * Shows a card with the newest inbox mail. It follows the hosting Activity through
 * application-wide lifecycle callbacks and reloads on its later resumes. When its Activity is
 * destroyed it removes observers, callbacks and the mail listener. loadData starts contact
 * loading, moves the card to the Loading state and asks MailSdkEntry for new inbox mail. Each
 * listener result except start moves the card to ShowData, which reads one local message off the
 * main thread. It then posts either the filled card or an empty layout, and tapping the empty
 * layout runs loadData again.
 */
package com.lannovo.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cj.pe.R;
import cn.cj.pe.view.messagelistitem.MessageEmailItemView;

import com.lannovo.MailSdkEntry;
import com.lannovo.data.EmailAddress;
import com.lannovo.data.IEmailDataModel;
import com.lannovo.data.ILoadMailListener;
import com.lannovo.login.LoginInfo;
import com.lannovo.observable.MailReadStateChangeObservable;

import ralrivia.common.CommonThreadPool;
import ralrivia.common.PointStepWatcher;
import ralrivia.contactlib.contacts.engine.ContactManager;
import ralrivia.contactlib.contacts.engine.cache.ContactsCache;
import ralrivia.contactlib.contacts.engine.cache.EmailContactModel;
import ralrivia.contactlib.contacts.model.ContactInfo;
import ralrivia.contactlib.contacts.view.MyContactImageView;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.touch.CollectManager;
import ralrivia.mail139.common.touch.collect.datatype.ActionTypePE;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.utils.LogicLog;
import ralrivia.utils.ThreadUtil;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class EmailCardView extends LinearLayout {
    /**
     * Passed to queryLocalEmail as the count, and only the first returned message is shown.
     */
    private static final int MAX_MESSAGE_COUNT = 1;
    private static final String LOG_TAG = "EmailCardView";
    private String accountEmail;
    /**
     * Always an Activity, since the constructor rejects other contexts. It is compared with
     * resumed and destroyed activities, supplies the Application for callback registration and
     * launches the detail page.
     */
    private Context mParentActivity;
    private ImageView readFlag;
    private MyContactImageView photo;
    /**
     * Display state: it starts at Inited, and resetViewStatus never moves it from ShowData back to
     * Loading.
     */
    private EmailEntView.ViewStatus mViewStatus = EmailEntView.ViewStatus.Inited;
    /**
     * Counts onResume calls so that the first one, which comes right after creation, does not
     * start a reload.
     */
    private volatile AtomicInteger mResumeCount = new AtomicInteger(0);
    private TextView sendName;
    private TextView sendDate;
    private TextView mailTitle;
    private TextView mailContent;
    RelativeLayout loading_lay;
    LinearLayout empty_lay;
    LinearLayout init_lay;
    private LinearLayout item_lay;
    private LinearLayout card_lay;

    /**
     * 邮件加载监听
     */
    ILoadMailListener loadMailListener = new ILoadMailListener() {

        // Progress, finish, failure and no-network all switch to ShowData, so the card is redrawn
        // from local storage whatever the network result. Only failure also requires the parent
        // Activity to be the one last resumed.
        @Override
        public void onLoadMailProgress(String phone, int total, int progress) {
            resetViewStatus(EmailEntView.ViewStatus.ShowData);
        }

        @Override
        public void onLoadMailFinish(String phone, int total) {
            resetViewStatus(EmailEntView.ViewStatus.ShowData);
        }

        @Override
        public void onLoadMailFail(String phone, String message) {
            LogicLog.i(LOG_TAG, " 加载邮件错误 = " + message);
            if (isCurrentView()) {
                resetViewStatus(EmailEntView.ViewStatus.ShowData);
            }
        }

        @Override
        public void onNoNetwork(String phone) {
            resetViewStatus(EmailEntView.ViewStatus.ShowData);
        }

        @Override
        public void onLoadMailStart() {

        }
    };
    private int clickPosition = -1;

    /**
     * Class name and hashCode of the activity most recently resumed in the process. They are
     * written by the lifecycle callbacks and read by isCurrentView.
     */
    private String mCurrentLifecycleActivity;
    private int mCurrentmCurrentLifecycleActivityHashcode;
    /**
     * Registered on the Application, so it receives events for every activity in the process and
     * filters them against the parent.
     */
    Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Recorded before the check, so isCurrentView compares against the activity now
            // resuming.
            mCurrentLifecycleActivity = activity.getClass().getName();
            mCurrentmCurrentLifecycleActivityHashcode = activity.hashCode();
            if (isCurrentView()) {
                EmailCardView.this.onResume();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Destroy events of other activities are ignored. deleteObservers clears every
            // observer of the shared observable, not just ones added for this card.
            if (EmailCardView.this.isParentActivity(activity)) {
                MailReadStateChangeObservable.getInstance().deleteObservers();
                EmailCardView.this.unRegisterLifecycle();
                MailSdkEntry.getInstance().removeMessagingListener(loadMailListener);
            }
        }
    };

    public EmailCardView(Context context) {
        this(context, null);
    }

    public EmailCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmailCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Later steps cast mParentActivity to Activity and compare it with lifecycle activities,
        // so any other context is refused here.
        if (!(context instanceof Activity)) {
            throw new RuntimeException("只能使用Activity引用");
        }
        mParentActivity = context;
        // The layout is inflated into this view first, so the lookups in initView can find its
        // children.
        LayoutInflater.from(context).inflate(R.layout.pe_sdk_emial_card_layout, this, true);
        /**
         * 注册Activity生命周期监听器
         */
        registerLifecycle();
        initView();
    }

    private void initView() {
        item_lay = (LinearLayout) findViewById(R.id.card_item_layout);
        card_lay = (LinearLayout) findViewById(R.id.card_lay);
        init_lay = (LinearLayout) findViewById(R.id.init_lay);
        empty_lay = (LinearLayout) findViewById(R.id.empty_lay);
        loading_lay = (RelativeLayout) findViewById(R.id.loading_lay);
        // Tapping the empty state acts as retry: only the loading layout stays visible, then
        // loadData runs the whole load again.
        empty_lay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                init_lay.setVisibility(GONE);
                loading_lay.setVisibility(VISIBLE);
                empty_lay.setVisibility(GONE);
                card_lay.setVisibility(GONE);
                loadData();
            }
        });

        readFlag = (ImageView) findViewById(R.id.sdk_mail_item_read_flag);
        photo = (MyContactImageView) findViewById(R.id.sdk_mail_item_photo);
        sendName = (TextView) findViewById(R.id.sdk_mail_item_send_name);
        sendDate = (TextView) findViewById(R.id.sdk_mail_item_send_date);
        mailTitle = (TextView) findViewById(R.id.sdk_mail_item_title);
        mailContent = (TextView) findViewById(R.id.sdk_mail_item_content);
    }

    private void setViewData(final IEmailDataModel data) {
        EmailAddress sender = data.getFromAddress();
        // A missing sender gives an empty address, which is then used as the contact-cache key.
        String senderAddress = sender == null ? "" : sender.getAddress();
        // Looks up the sender in the cached email-to-contact map. A null result makes the header
        // and name helpers fall back to the mail's own sender data.
        EmailContactModel contact = (EmailContactModel) ContactsCache.getInstance().getAllEmailDisplayNameMap().get(senderAddress);
        setMailReadState(data.isSeen());
        setHeadPhoto(data, contact);
        setMailDate(data.getEmailTime());
        setSenderText(data.getFromAddress(), contact);
        setMailSummary(data.getSummary());
        setMailSubject(data.getSubject());
        card_lay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records a touch statistic, then opens the detail page for this mail's uid in
                // INBOX.
                CollectManager.getInstance().setTouchStatData("110427&1", "1");
                MailSdkEntry.getInstance().openPageEmailDetail((Activity) mParentActivity, "INBOX", data.getUid());
            }
        });
    }

    private void setMailReadState(boolean isSeen) {
        readFlag.setVisibility(isSeen ? View.GONE : View.VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) photo.getLayoutParams();
        // The photo's left margin is 5 when the unread flag is shown and 0 when hidden, each
        // converted through px2dp.
        params.setMargins(AndroidUtil.px2dp(card_lay.getContext(), isSeen ? 0f : 5f), 0, 0, 0);
    }

    private void setMailSubject(String subject) {
        if (!TextUtils.isEmpty(subject)) {
            mailTitle.setText(subject);
        } else {
            mailTitle.setText("无主题");
        }
    }

    private void setMailSummary(String summary) {
        if (!TextUtils.isEmpty(summary)) {
            mailContent.setText(summary);
        } else {
            mailContent.setText("");
        }
    }

    private void setHeadPhoto(IEmailDataModel data, EmailContactModel contact) {
        // A hidden photo, as set through setShowContactPhoto(false), is not refreshed at all.
        if (photo.getVisibility() != View.VISIBLE) {
            return;
        }
        String url = "";
        EmailAddress from = data.getFromAddress();
        String name = from != null ? from.getName() : "";
        String email = from != null ? from.getAddress() : "";
        // A cached contact replaces the mail's sender name and address, and supplies a photo URL
        // when it has ContactInfo.
        if (contact != null) {
            ContactInfo contactInfo = contact.getContactInfo();
            if (contactInfo != null) {
                url = contactInfo.getPhotoUrl();
            }

            email = contact.getEmail();
            name = contact.getDisplay_name();

        }
        photo.setData("", name, email, url);
    }

    private void setSenderText(EmailAddress from, EmailContactModel contact) {
        String senderName = "";
        if (contact != null) {
            senderName = contact.getDisplay_name();
        } else {
            String nickName = from != null ? from.getName() : "";
            // If the sender's name is null, startsWith throws and the catch leaves senderName
            // empty.
            try {
                if (nickName.startsWith("\"")) {
                    // Every quote character is removed, not only the outer pair: "\"Ann\"" becomes
                    // Ann.
                    senderName = nickName.replace("\"", "");
                } else {
                    senderName = nickName;
                }
            } catch (Exception e) {
            }
        }
        sendName.setText(senderName);
    }

    private void setMailDate(long time) {
        // Uses getEmailDate first and falls back to getFormatDateStr when that returns empty.
        String date = MessageEmailItemView.getEmailDate(time);
        if (TextUtils.isEmpty(date)) {
            date = MessageEmailItemView.getFormatDateStr(time);
        }
        sendDate.setText(date);
    }

    public void setShowContactPhoto(boolean visible) {
        if (photo != null) {
            int targetVisibility = visible ? View.VISIBLE : View.GONE;
            // Visibility is set only when it differs from the target, so repeated calls with the
            // same flag change nothing.
            if (photo.getVisibility() != targetVisibility) {
                photo.setVisibility(targetVisibility);
            }
        }
    }

    public void setShowMessageSummary(boolean visible) {
        if (mailContent != null) {
            int targetVisibility = visible ? View.VISIBLE : View.GONE;
            if (mailContent.getVisibility() != targetVisibility) {
                mailContent.setVisibility(targetVisibility);
            }
        }
    }

    /**
     * Contacts load first, then the Loading state is shown, then the mail request starts.
     * PointStepWatcher logs the timing between these steps.
     */
    public void loadData() {
        LogicLog.i(LOG_TAG, "1 外部调用加载邮件数据");
        PointStepWatcher pws = PointStepWatcher.newWatcher();
        pws.addStep("a");
        initOtherData();
        resetViewStatus(EmailEntView.ViewStatus.Loading);
        pws.addStep("initOtherData");
        setUpViewData();
        pws.addStep("d");
        pws.printLog("LoadData");
    }

    private void setUpViewData() {
        // An empty phone is only logged, and the mail request below still runs.
        if (TextUtils.isEmpty(MailSdkEntry.getInstance().getLoginStatus().getPhone())) {
            LogicLog.i(LOG_TAG, " 账号为空，不能初始化数据");
        }
        LogicLog.i(LOG_TAG, " step A");
        MailSdkEntry.getInstance().loadNewMail("INBOX", loadMailListener, false);
        accountEmail = MailSdkEntry.getInstance().getAccountEmail();
        LoginInfo info = MailSdkEntry.getInstance().getLoginStatus();
        // The launch statistic is sent only after a successful login whose account email starts
        // with the login phone, e.g. phone 123 and email 123@host.
        if (!TextUtils.isEmpty(accountEmail) && info.isLoginSuccess() && accountEmail.startsWith(info.getPhone())) {
            CollectManager.getInstance().setTouchStatData("110422", "1");
            CollectManager.getInstance().onAction(ActionTypePE.ActionCode.COLLECT_LAUNCH_APP, "", "", accountEmail, "", "", "2");
        }
        LogicLog.i(LOG_TAG, " step C");
    }

    private void resetViewStatus(EmailEntView.ViewStatus status) {
        // Loading is applied only when data is not already shown. From ShowData, a Loading request
        // leaves the state as ShowData and refills the card instead of showing a spinner.
        if (status == EmailEntView.ViewStatus.Loading) {
            if (mViewStatus != EmailEntView.ViewStatus.ShowData) {
                mViewStatus = EmailEntView.ViewStatus.Loading;
            }
        } else {
            mViewStatus = status;
        }

        switch (mViewStatus) {
            // Inited only makes init_lay visible and leaves the other layouts as they are.
            case Inited:
                init_lay.setVisibility(VISIBLE);
                break;
            case Loading:
                loading_lay.setVisibility(VISIBLE);
                empty_lay.setVisibility(GONE);
                init_lay.setVisibility(GONE);
                break;
            // 显示邮件
            case ShowData:
                fillData();
                break;

            default:
                break;
        }
    }

    private void fillData() {
        LogicLog.i(LOG_TAG, "2 初始本地数据");
        Runnable task = new Runnable() {
            @Override
            public void run() {
                fillData2();
            }
        };
        // The local query runs on a pool thread when called from the main thread. It runs inline
        // when a listener callback is already on another thread.
        if (ThreadUtil.isMainThread()) {
            CommonThreadPool.getInstance().submit(task);
        } else {
            task.run();
        }
    }

    private void fillData2() {
        // At most MAX_MESSAGE_COUNT messages come back, and an empty list leads to the empty
        // layout.
        final List<IEmailDataModel> emailList = MailSdkEntry.getInstance().queryLocalEmail("INBOX", MAX_MESSAGE_COUNT);
        LogicLog.i(LOG_TAG, " 获取邮件数量 = " + emailList.size());
        if (!emailList.isEmpty()) {
            // View changes are handed to BaseApp.post rather than made on the thread that ran the
            // query. Each branch sets all four layouts, so exactly one of card or empty ends
            // visible.
            BaseApp.post(new Runnable() {
                @Override
                public void run() {
                    init_lay.setVisibility(GONE);
                    loading_lay.setVisibility(GONE);
                    empty_lay.setVisibility(GONE);
                    card_lay.setVisibility(VISIBLE);
                    setViewData(emailList.get(0));
                }
            });
        } else {
            BaseApp.post(new Runnable() {
                @Override
                public void run() {
                    init_lay.setVisibility(GONE);
                    loading_lay.setVisibility(GONE);
                    card_lay.setVisibility(GONE);
                    empty_lay.setVisibility(VISIBLE);
                }
            });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void onResume() {
        // getAndIncrement returns the count before incrementing, so the first call (0) is skipped
        // and the second (1) onward reload. They also need accountEmail, which setUpViewData sets.
        if (mResumeCount.getAndIncrement() > 0 && !TextUtils.isEmpty(accountEmail)) {
            MailSdkEntry.getInstance().loadNewMail("INBOX", loadMailListener, false);
        }
    }

    /**
     * 注册生命周期监听器
     */
    private void registerLifecycle() {
        ((Application) mParentActivity.getApplicationContext()).registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * 注销生命周期监听器
     */
    private void unRegisterLifecycle() {
        ((Application) mParentActivity.getApplicationContext()).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    private boolean isCurrentView() {
        // Matches by hashCode, and also by class name once an activity has resumed. Before any
        // resume the recorded hash is 0 and the name is null, so only the hash comparison applies.
        return mCurrentmCurrentLifecycleActivityHashcode == mParentActivity.hashCode()
                && (mCurrentLifecycleActivity == null || mCurrentLifecycleActivity.equals(mParentActivity.getClass().getName()));
    }

    private boolean isParentActivity(Activity activity) {
        return activity == mParentActivity;
    }

    private void initOtherData() {
        LogicLog.i(LOG_TAG, "3 加载联系人数据");
        // Runs on every loadData, including retries from the empty layout.
        ContactManager.getInstance().loadWebContacts1();
    }
}
