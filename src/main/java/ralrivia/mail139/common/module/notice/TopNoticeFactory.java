/*
 * Hub for top notices. It owns one email-cache notice manager and one web notice manager, observes
 * both, and routes each Notice they publish to the registered INoticeView whose view type matches.
 * Views register with their type, which starts a web request at once. Results come back through
 * update, become a TopNoticeEvent on the main-thread queue, have isShow adjusted for the message
 * tab, and reach at most one view. When a view hides a notice, onHiddenNotice closes it or records
 * it as read. An optional MessageFolderListener decides whether the message tab counts as being in
 * the inbox.
 */
package ralrivia.mail139.common.module.notice;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import ralrivia.common.CommonThreadPool;
import ralrivia.common.PEAccount;
import ralrivia.mail139.common.acount.AccountCommon;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.event.TopNoticeEvent;
import ralrivia.mail139.common.module.notice.data.EmailClearNoticeManager;
import ralrivia.mail139.common.module.notice.data.WebNoticeManager;
import ralrivia.mail139.common.utils.DateUtil;
import ralrivia.utils.LogicLog;
import ralrivia.utils.ThreadUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

/** 
 *@description : 执行Module
 */

public class TopNoticeFactory implements HiddenNoticeListener, Observer {

    /*分类*/
    public static final int MESSAGE = 1;
    public static final int CONTACTS = 2;
    public static final int DISCOVER = 3;
    public static final int MY = 4;
    public static final int LOGIN = 5;

    /**
     * Tab types requested together; LOGIN is not included.
     */
    public static final int[] ALL = new int[] {MESSAGE, CONTACTS, DISCOVER, MY};

    /**
     * Registered views, each held once and iterated in no fixed order.
     */
    private Set<INoticeView> viewSet = new HashSet<>();

    /*邮件caceh 通知控制 注意此处不是singleton*/
    private final EmailClearNoticeManager emailClearNoticeManager;

    /*web 通知请求的控制*/
    private final WebNoticeManager webNoticeManager;

    private MessageFolderListener folderListener;
    /**
     * Created when the class loads, so the constructor wires the managers to this factory exactly
     * once.
     */
    private static final TopNoticeFactory ourInstance = new TopNoticeFactory();

    public static final String LOGIN_REQ_PHONE = "13000000000";

    public void setMessageFolderListener(MessageFolderListener folderListener) {
        this.folderListener = folderListener;
    }

    /*注册，当注册完成后需要马上请求一次*/
    public static void register(INoticeView view) {
        // The view is added before the request so it is already in the set when a result for its
        // type arrives.
        TopNoticeFactory factory = getInstance();
        factory.addObserver(view);
        factory.getWebNotice(view.getViewType());
    }

    /*移除对应key的webCache*/
    public void removeTargetWebCache(String key) {
        // The LOGIN_REQ_PHONE entry is cleared along with whatever key is given.
        webNoticeManager.removeTargetWebCache(key);
        webNoticeManager.removeTargetWebCache(LOGIN_REQ_PHONE);
    }

    private TopNoticeFactory() {
        emailClearNoticeManager = new EmailClearNoticeManager();
        // Both managers report their notices back through update.
        emailClearNoticeManager.addObserver(this);
        webNoticeManager = new WebNoticeManager();
        webNoticeManager.addObserver(this);
    }

    public void addObserver(INoticeView observer) {
        // Null and already registered views are ignored; a new view gets this factory as its
        // hidden-notice listener, which is how onHiddenNotice gets called.
        if (observer == null) {
            return;
        }
        if (viewSet.contains(observer)) {
            return;
        }
        viewSet.add(observer);
        observer.setOnHiddenNoticeListener(this);
    }

    public void removeObserver(INoticeView view) {
        viewSet.remove(view);
    }

    public void removeObserver() {
        // The folder listener is dropped too, so isInInbox reports false until a new listener is
        // set.
        viewSet.clear();
        folderListener = null;
    }

    public static TopNoticeFactory getInstance() {
        return ourInstance;
    }

    /**
     * 请求邮件缓存区提示
     */
    public void getEmailCacheNotice(String accUid) {
        // Nothing is requested when no account matches accUid.
        PEAccount account = AccountCommon.getInstance().getAccount(BaseApp.app, accUid);
        if (account != null) {
            emailClearNoticeManager.requestNotice(account);
        }
    }

    /**
     * 请求web端提示
     */
    public void getWebNotice(int... targetView) {
        PEAccount account = AccountCommon.getInstance().getDefaultAccount(BaseApp.app);
        if (account == null) {
            return;
        }
        if (targetView == null) {
            return;
        }
        // Only a default account whose is139Account is true makes a web request, keyed by its
        // phone number.
        if (account.is139Account()) {
            getWebNotice(account.getPhoneNum(), targetView);
        }
    }

    /**
     * 请求web端提示
     */
    public void getWebNotice(final String key, final int... targetView) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (targetView != null) {
                    for (int t : targetView) {
                        webNoticeManager.reqWebNotice(key, t);
                    }
                }
            }
        };
        // On the main thread the requests run on the shared pool; on any other thread they run
        // inline, one reqWebNotice per target in the order given.
        if (ThreadUtil.isMainThread()) {
            CommonThreadPool.getInstance().submit(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Returns the first registered view of the given type, or null if there is none.
     */
    private INoticeView getTargetView(int target) {
        for (INoticeView view : viewSet) {
            if (view.getViewType() == target) {
                return view;
            }
        }
        return null;
    }

    /** 
     * 切换文件夹后，在收件箱时请求通知，否则隐藏消息界面的通知
             */
    public void onSwitchFolder(final String accUid) {
        // The folder check and the requests run on the shared pool; hiding the message view is
        // handed back through BaseApp.post.
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                final INoticeView noticeView = getTargetView(MESSAGE);
                // In the inbox, both notice sources are refreshed for the message tab; elsewhere
                // any message-tab notice is hidden.
                if (isInInbox()) {
                    getWebNotice(MESSAGE);
                    emailClearNoticeManager.requestNotice(accUid);
                } else if (noticeView != null) {
                    BaseApp.post(new Runnable() {
                        @Override
                        public void run() {
                            noticeView.setNoticeVisibility(View.GONE, false);
                        }
                    });
                }
            }
        });
    }

    private boolean isInInbox() {
        if (folderListener == null) {
            return false;
        }
        return folderListener.isInInbox();
    }

    /*更新对应界面接收*/
    private void updateNoticeView(TopNoticeEvent event) {
        // isShow is corrected before delivery, so the receiving view sees the adjusted flag.
        updateIsShow(event);
        for (INoticeView view : viewSet) {
            if (!view.isReceiveNoticeEvent(event.eventType)) {
                continue;
            }
            // Only the first view that accepts the event type and has the matching view type
            // receives the event; the break stops any other view of the same type.
            if (view.getViewType() == event.targetView) {
                view.showNotice(event);
                LogicLog.i("NoticeFactory", "发送一个通知 = " + event.toString() + " targetView = " + event.targetView);
                break;
            }
        }
    }

    /*修正消息界面的的isShow值*/
    private void updateIsShow(TopNoticeEvent event) {
        // For message-tab events, an email-cache notice stays visible only if it was already
        // visible and the inbox is shown. For any other notice, the flag is replaced by the inbox
        // state, so a web notice with isShow false becomes true while the inbox is shown.
        if (event.targetView == MESSAGE) {
            if (event.eventType.equals("event_type_email_clear")) {
                event.noticeContent.isShow = event.noticeContent.isShow && isInInbox();
            } else {
                event.noticeContent.isShow = isInInbox();
            }
        }
    }

    public void clearAllNotice() {
        // Every registered view is hidden, passing true where the folder-switch path passes false.
        for (INoticeView view : viewSet) {
            view.setNoticeVisibility(View.GONE, true);
        }
    }

    @Override
    public void onHiddenNotice(TopNoticeEvent event, Context context) {
        // Email-cache notices are closed through their manager; any other event is treated as
        // carrying a WebNotice, whose id is saved as read under its reqKey.
        if (TextUtils.equals(event.eventType, "event_type_email_clear")) {
            emailClearNoticeManager.onCloseEmailCacheView(context);
        } else {
            WebNotice notice = (WebNotice) event.noticeContent;
            LogicLog.i("NoticeFactory", "onHiddenNotice，notice 《" + notice.id + " 》已读 key = " + notice.reqKey);
            webNoticeManager.saveReadNoticeRecord(notice.reqKey, notice.id);
        }
    }

    /*webNotice 或者 EmailClearNoticeManager 通知下来后的回调*/
    @Override
    public void update(Observable observable, final Object arg) {
        // A null argument is dropped; any other argument is treated as a Notice, converted and
        // delivered from the main-thread queue.
        if (arg == null) {
            return;
        }
        BaseApp.post(new Runnable() {
            @Override
            public void run() {
                TopNoticeEvent event = TopNoticeEvent.getNoticeEvent((TopNoticeFactory.Notice) arg);
                updateNoticeView(event);
            }
        });
    }

    public static class Notice {
        /**
         * id starts at -1 and isShow at true until the sender sets them.
         */
        public int id = -1;
        public String title;
        public String content;
        public String type;//webNotice and EmailNotice
        public boolean isShow = true;
        public int designatedLocation;
        public String noticeImg;
        public String reqKey;

        public Notice() {
        }

        public Notice(String msg, String type) {
            this.content = msg;
            this.type = type;
        }

        @Override
        public String toString() {
            return "Notice{" +
                    "title='" + title + '\'' +
                    "type='" + type + '\'' +
                    ", isShow=" + isShow +
                    ", designatedLocation=" + designatedLocation +
                    '}';
        }
    }

    public static class WebNotice extends Notice {
        public long date;
        public String url;
        public String modularId;
        public String noticeType;
        public String authentication;
        public String startTime;
        public String endTime;
        public String param1;
        public String param2;
        public int priority;
        public String osType;


        /**
         * True when endTime, parsed with the pattern yyyy-MM-dd HH:mm:ss, is earlier than the
         * current time.
         */
        public boolean noticeIsExpire() {
            return DateUtil.string2Millis(endTime, "yyyy-MM-dd HH:mm:ss") < System.currentTimeMillis();
        }

        @Override
        public String toString() {
            return "NoticeContent{" +
                    "title='" + title + '\'' +
                    ", modularId='" + modularId + '\'' +
                    ", endTime='" + endTime + '\'' +
                    ", id=" + id +
                    ", type='" + type + '\'' +
                    ", noticeType='" + noticeType + '\'' +
                    ", designatedLocation=" + designatedLocation +
                    ", isShow=" + isShow +
                    '}';
        }
    }

    public static class NoticeInfo {

        public String code;
        public String msg;
        public List<WebNotice> content;
    }

    /*是否切换到了消息收件箱*/
    public interface MessageFolderListener {

        /**
         * Without a listener, the factory treats the current folder as not being the inbox.
         */
        boolean isInInbox();
    }
}
