/*
 * Shows one bill mail: the message header and title, a bill web page, and an optional bottom menu
 * bar. initData reads the MessageReference, bill period and bottom-bar beans from the Intent, and
 * starts a message load whose callbacks go to Listener. It then runs a two-step chain: requestData
 * authenticates with the account's phone number and password, and loadUrl uses the returned sid
 * and rmkey to set a cookie and load the login URL. Listener callbacks are filtered to the
 * referenced message and reach the views through mHandler. onCreate must call initData before
 * initView, because initBottomBarView reads bottomBeanList.
 */
package cn.cj.pe.enterprise;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.M9;
import cn.cj.pe.Preferences;
import cn.cj.pe.R;
import cn.cj.pe.activity.MessageReference;
import cn.cj.pe.activity.MessageSwipeViewActivity;
import cn.cj.pe.activity.WebViewActivity;
import cn.cj.pe.controller.MessagingController;
import cn.cj.pe.controller.MessagingListener;
import cn.cj.pe.enterprise.modle.MobileBillPageBottom;
import cn.cj.pe.enterprise.view.ServiceNumberBottomBarView;
import cn.cj.pe.mail.Flag;
import cn.cj.pe.mail.Message;
import cn.cj.pe.mail.MessagingException;
import cn.cj.pe.view.MessageHeader;
import cn.cj.pe.view.MessageTitleView;

import com.melteza.account.util.AccountManager;
import com.melteza.utils.ActionUtil;

import ralrivia.common.action.ex.IProcessDataAction;
import ralrivia.common.action.ex.ProcessChange;
import ralrivia.common.action.ex.ProcessRunnable;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.base.M9SwipeFragmentActivity;
import ralrivia.mail139.common.http.AuthHttpClient;
import ralrivia.mail139.common.http.AuthResult;
import ralrivia.mail139.common.skin.SkinManager;
import ralrivia.mail139.common.utils.DrawableUtil;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.mail139.common.view.ActionBarTitle;
import ralrivia.mail139.common.view.HeadIcon;
import ralrivia.mail139.common.view.webview.Interface.IChromeClientController;
import ralrivia.mail139.common.view.webview.ProgressBarWebView;
import ralrivia.mail139.common.view.webview.WebUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/*** 公众号邮件详情页*/
public class BillMessageDetailActivity extends M9SwipeFragmentActivity implements View.OnClickListener,
        IChromeClientController {

    /**
     * Bundle keys shared by actionDisplay (writer) and initData (reader).
     */
    private static final String ARG_REFERENCE = "reference";
    private static final String ARG_TIME = "time";
    private static final String ARG_BOTTOM = "bottomBean";
    private ProgressBarWebView mPbWebView;
    private Context mContext;

    private Account mAccount;
    private MessagingController mController;
    private MessageReference mMessageReference;
    /**
     * Top-level bottom-bar entries; each may carry a subclass list that becomes a pop-up menu.
     */
    private List<MobileBillPageBottom> bottomBeanList;
    private MessageHeader messageHeader;
    private MessageTitleView mTitleContainer;
    private ActionBarTitle mMessageListActionBar;
    private LinearLayout action_message;
    private ServiceNumberBottomBarView bottomBarView;

    @NonNull
    private MessageViewHandler mHandler = new MessageViewHandler();

    @NonNull
    private Listener mListener = new Listener();
    /**
     * sid and rmkey start empty and are overwritten from the authentication result in loadUrl.
     */
    private String sid = "";
    private String rmkey = "";
    /**
     * Navigation is allowed only for URLs containing this prefix; see shouldOverrideUrlLoading.
     */
    private String INTERCEPT_URL = "https://cardbill.example/cardBill/login";
    /**
     * Base login URL ending in "?"; loadUrl appends the query parameters to it.
     */
    private String LOGIN_URL = "https://cardbill.example/cardBill/login/userLoginAuth?";

    /**
     * The bottom-bean list is stored as a Serializable, so the List implementation passed in must
     * itself be serializable.
     */
    public static void actionDisplay(@NonNull Context context, MessageReference messageReference, String time, List<MobileBillPageBottom> bottomBeans) {
        Intent intent = new Intent(context, BillMessageDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_REFERENCE, messageReference);
        bundle.putString(ARG_TIME, time);
        bundle.putSerializable(ARG_BOTTOM, (Serializable) bottomBeans);
        intent.putExtras(bundle);
        // SINGLE_TOP reuses this activity if it is already on top, instead of stacking a second
        // copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pe_sdk_bill_detail_layout);
        mContext = this;
        initData();
        initActionBar();
        initView();
    }

    /**
     * Throws a NullPointerException if the Intent has no extras or no reference, since neither
     * bundle nor mMessageReference is checked.
     */
    private void initData() {
        mController = MessagingController.getInstance(M9.app);
        Bundle bundle = getIntent().getExtras();
        mMessageReference = bundle.getParcelable(ARG_REFERENCE);
        bottomBeanList = (List<MobileBillPageBottom>) bundle.getSerializable(ARG_BOTTOM);
        time = bundle.getString(ARG_TIME);
        mAccount = Preferences.getPreferences(this).getAccount(mMessageReference.accountUuid);
        // Results arrive asynchronously through mListener; the account is looked up by the
        // reference's accountUuid.
        mController.loadMessageForView(mAccount, mMessageReference.folderName, mMessageReference.uid, mListener);
        // authenticate in the background, then load the bill page with the session cookie
        new ProcessRunnable(requestData, loadUrl).startAction(1, null);

    }

    /**
     * The left icon acts as back and the right icon opens the full mail; both are dispatched
     * through onClick.
     */
    private void initActionBar() {
        mMessageListActionBar = (ActionBarTitle) findViewById(R.id.actionbar_title);
        HeadIcon leftHeadIcon = mMessageListActionBar.getLeftHeadIcon();
        leftHeadIcon.setOnClickListener(this);
        SkinManager.getInstance().setImageViewResource(leftHeadIcon.getImageView(), "pe_sdk_ic_actionbar_back");
        DrawableUtil.setViewSimpleSelector(mContext, leftHeadIcon);
        SkinManager.getInstance().setViewBackgroundColor(mMessageListActionBar, false);
        HeadIcon ic_actionbarRight = mMessageListActionBar.getRightHeadIcon();
        setRightIconVisible();
        ic_actionbarRight.setTextSize(16);
        ic_actionbarRight.setText(getResources().getString(R.string.pe_sdk_check_mail));
        ic_actionbarRight.setOnClickListener(this);
        DrawableUtil.setViewSimpleSelector(mContext, ic_actionbarRight);
        SkinManager.getInstance().setTitleTextColor(ic_actionbarRight.getTextView(), true);

    }

    /**
     * The WebView clients must be set before loadUrl calls loadUrl on mPbWebView, or that first
     * load would bypass emailClient.
     */
    private void initView() {
        mPbWebView = (ProgressBarWebView) findViewById(R.id.progressBarWebView);
        messageHeader = (MessageHeader) findViewById(R.id.message_header1);
        mTitleContainer = (MessageTitleView) findViewById(R.id.title_container);
        action_message = (LinearLayout) findViewById(R.id.action_message);
        action_message.setOnClickListener(this);
        bottomBarView = (ServiceNumberBottomBarView) findViewById(R.id.bottom_bar);
        initBottomBarView(bottomBarView);

        mPbWebView.setWebViewClient(emailClient, this);
        mPbWebView.setWebChromeClient(emailChromeClient, mPermissionHelper, this);
    }

    /**
     * A null or empty list hides the bar. Otherwise each bean with no subclasses becomes a DEFAULT
     * item carrying its own URL. Each bean with subclasses becomes a MORE item with an empty URL
     * that opens a menu. Example: beans A (no subclasses) and B (three subclasses) give a direct
     * link item A and a MORE item B with three menu entries.
     */
    protected void initBottomBarView(@NonNull ServiceNumberBottomBarView bottomBarView) {
        if (bottomBeanList == null || bottomBeanList.isEmpty()) {
            bottomBarView.setVisibility(View.GONE);
        } else {
            bottomBarView.setVisibility(View.VISIBLE);
            for (int i = 0; i < bottomBeanList.size(); i++) {
                MobileBillPageBottom bottomBean = bottomBeanList.get(i);
                List<MobileBillPageBottom.SubclassBean> list = bottomBean.getSubclass();
                // The bean's numeric id becomes the item tag, which the click listener later
                // matches against bottomBeanList.
                if (list == null || list.size() <= 0) {
                    bottomBarView.addItem(ServiceNumberBottomBarView.createItem(String.valueOf(bottomBean.getId()), "", bottomBean.getUrl(), ServiceNumberBottomBarView.ItemType.DEFAULT, bottomBean.getTitle()));
                } else {
                    List<ServiceNumberBottomBarView.MenuItem> menuItemList = new ArrayList<>();
                    for (int j = 0; j < list.size(); j++) {
                        MobileBillPageBottom.SubclassBean subclassBean = list.get(j);
                        ServiceNumberBottomBarView.MenuItem menuItem = new ServiceNumberBottomBarView.MenuItem();
                        menuItem.content = subclassBean.getTitle();
                        menuItem.imgUrl = subclassBean.getAd_img();
                        menuItem.tag = String.valueOf(subclassBean.getId());
                        menuItem.url = subclassBean.getUrl();
                        // Subclass entries keep their authentication flag and module id, so the
                        // click handler can tell them apart from top-level items.
                        menuItem.type = ServiceNumberBottomBarView.ItemType.DEFAULT;
                        menuItem.authentication = subclassBean.getAuthentication();
                        menuItem.moduleId = subclassBean.getModularId();
                        menuItemList.add(menuItem);
                    }
                    bottomBarView.addItem(menuItemList, ServiceNumberBottomBarView.createItem(String.valueOf(bottomBean.getId()), "", "", ServiceNumberBottomBarView.ItemType.MORE, bottomBean.getTitle()));
                }
            }
            // The click listener is attached only when at least one item was added.
            bottomBarView.setOnItemClick(bottomBarListener);
        }
    }

    /**
     * Only entries whose authentication flag is 0 are opened in WebViewActivity; any other value
     * leads to no action here.
     */
    private ServiceNumberBottomBarView.OnItemClick bottomBarListener = new ServiceNumberBottomBarView.OnItemClick() {
        @Override
        public void OnItemClick(@NonNull ServiceNumberBottomBarView.MenuItem menuItem, View view) {
            Account account = AccountManager.getInstance().getDefaultAccount(AppInfo.getApp());
            String phone = account.getPhoneNum();
            String psw = AccountManager.getInstance().getAccountPassword(AppInfo.getApp(), account);
            // An empty moduleId marks a top-level item. Its URL is found by matching the tag
            // against each bean id. Example: tag "7" opens the URL of the bean whose getId() is 7,
            // if that bean's authentication is 0.
            if (TextUtils.isEmpty(menuItem.moduleId)) {
                for (int i = 0; i < bottomBeanList.size(); i++) {
                    MobileBillPageBottom b = bottomBeanList.get(i);
                    if (menuItem.tag.equals(String.valueOf(b.getId()))) {
                        if (b.getAuthentication() == 0) {
                            WebViewActivity.startWebViewActivity(BillMessageDetailActivity.this, b.getUrl());
                        }
                    }
                }
            } else {
                // Menu entries from subclasses carry their own URL and authentication flag.
                if (menuItem.authentication == 0) {
                    WebViewActivity.startWebViewActivity(BillMessageDetailActivity.this, menuItem.url);
                }
            }
        }
    };

    /**
     * Created on the thread that builds the activity, so the Runnables that Listener posts run on
     * that thread and may touch views and show toasts.
     */
    class MessageViewHandler extends Handler {
        public void networkError() {
            if (mContext == null) {
                return;
            }
            ToastUtils.showLong(R.string.pe_sdk_status_network_error);
        }

        /**
         * An invalid message id cannot be shown, so the screen closes after the toast.
         */
        public void invalidIdError() {
            if (mContext == null) {
                return;
            }
            ToastUtils.showShort(R.string.pe_sdk_message_view_not_exit);
            finish();
        }
    }

    /**
     * The controller may report on any message, so each callback first checks that uid, folder and
     * account uuid all match mMessageReference.
     */
    class Listener extends MessagingListener {
        @Override
        public void loadMessageForViewHeadersAvailable(@NonNull final Account account, String folder, String uid, @NonNull final Message message) {
            if (!mMessageReference.uid.equals(uid) || !mMessageReference.folderName.equals(folder) || !mMessageReference.accountUuid.equals(account.getUuid())) {
                return;
            }

            // Header and title views are filled through mHandler, not on the callback's own
            // thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        messageHeader.populate(message, account);
                    } catch (MessagingException e) {
                        e.printStackTrace();
                    }
                    mTitleContainer.populate(message, account);
                    mTitleContainer.setFlagVisibility(View.GONE);
                }
            });
        }

        @Override
        public void loadMessageForViewBodyAvailable(@NonNull final Account account, String folder, String uid, @NonNull final Message message) {

            if (!mMessageReference.uid.equals(uid) || !mMessageReference.folderName.equals(folder) || !mMessageReference.accountUuid.equals(account.getUuid())) {
                return;
            }

            // Once the body is available the message is flagged SEEN on the controller for
            // mAccount.
            List messageIds = Collections.singletonList(message.getId());
            mController.setFlag(mAccount, messageIds, Flag.SEEN, true);

        }

        @Override
        public void loadMessageForViewFailed(@NonNull Account account, String folder, String uid, final Throwable t) {

            // A null reference or missing uid means the failure cannot be matched to this screen,
            // so it is ignored.
            if (mMessageReference == null) {
                return;
            }
            if (uid == null || uid == "") {
                return;
            }
            if (!mMessageReference.uid.equals(uid) || !mMessageReference.folderName.equals(folder) || !mMessageReference.accountUuid.equals(account.getUuid())) {
                return;
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // IllegalArgumentException is treated as an invalid message id, which closes
                    // the screen; any other failure only shows a network-error toast.
                    if (t instanceof IllegalArgumentException) {
                        mHandler.invalidIdError();
                    } else {
                        mHandler.networkError();
                    }
                }
            });

        }
    }

    /**
     * First step of the chain: synchronously authenticates with the stored password and the phone
     * number, and returns the AuthResult that loadUrl receives as input.
     */
    IProcessDataAction requestData = new IProcessDataAction() {
        @Override
        public Object execute(Object input, int mode, ProcessChange statusListener) {
            String psw = AccountManager.getInstance().getAccountPassword(BaseApp.app, mAccount);
            String accountName = mAccount.getPhoneNum();
            return getAuthResult(accountName, psw);
        }
    };
    /**
     * Bill period from the Intent, sent as the "period" parameter of the login URL.
     */
    private String time = "";

    private AuthResult getAuthResult(String accountName, String psw) {
        AuthHttpClient authHttpClient = new AuthHttpClient();
        return authHttpClient.authentication(accountName, psw);
    }

    @NonNull
    private String getSid(@NonNull AuthResult result) {
        // A missing var yields an empty sid; getRmeky works the same way for rmkey.
        return result.getVar() == null ? "" : result.getVar().getSid();
    }

    @NonNull
    private String getRmeky(@NonNull AuthResult result) {
        return result.getVar() == null ? "" : result.getVar().getRmkey();
    }

    /**
     * Second step of the chain: casts its input to the AuthResult that requestData returns.
     */
    IProcessDataAction loadUrl = new IProcessDataAction() {
        @Override
        public Object execute(Object input, int mode, ProcessChange statusListener) {
            AuthResult result = (AuthResult) input;
            sid = getSid(result);
            rmkey = getRmeky(result);
            // Only mode 1, the mode initData passes to startAction, loads the page.
            if (mode == 1) {
                // Example: with sid "s1" and time "t1", the URL becomes the base followed by
                // "sid=s1&period=t1". The field is reassigned, so every later run appends another
                // pair to the already extended URL.
                LOGIN_URL = LOGIN_URL + "sid=" + sid + "&period=" + time;
                // The rmkey cookie is set for the login URL before the load starts, so the first
                // request already carries it.
                mPbWebView.setWebViewCookie(LOGIN_URL, rmkey);
                mPbWebView.loadUrl(LOGIN_URL);

            }
            return null;
        }
    };

    @Override
    public void onClick(@NonNull View v) {
        super.onClick(v);
        int id = v.getId();

        if (id == R.id.actionbar_back) {
            //返回
            finish();
        } else if (id == R.id.actionbar_right_view || id == R.id.action_message) {
            MessageSwipeViewActivity.actionDisplay(mContext, mMessageReference);
        }
    }

    /**
     * Returning true stops the WebView from navigating. Links recognised by WebUtil.isHttpLinked
     * that lack the INTERCEPT_URL prefix are stopped, and every other URL is left to the WebView.
     */
    private WebViewClient emailClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (WebUtil.isHttpLinked(url)) {
                if (!url.contains(INTERCEPT_URL)) {
                    AccountManager.getInstance().getAccountPassword(BaseApp.app, mAccount);
                    mAccount.getPhoneNum();
                    return true;
                }

            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }
    };

    /**
     * Progress updates are received but ignored.
     */
    private WebChromeClient emailChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static ProgressBarWebView helper is handed the view after the superclass teardown.
        ProgressBarWebView.onDestroy(mPbWebView);
    }

    @Override
    public void openImageChooserActivity(int requestCode) {
        // Called through IChromeClientController; the chooser is started for a result under the
        // caller's requestCode, so the result can be matched to that request.
        startActivityForResult(
                Intent.createChooser(ActionUtil.getOpenImageChooserIntent(), "Image Chooser"), requestCode);
    }

}
