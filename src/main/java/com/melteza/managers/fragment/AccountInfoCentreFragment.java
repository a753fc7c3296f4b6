/*
 * Shows the default mail account's profile screen: an action bar, a list of item rows, an
 * order-info line and a portrait that can be replaced from the camera or gallery.
 * onActivityCreated calls initView, which binds views, creates the shared loading dialog and
 * starts portrait loading, and then setData, which fills the rows and starts the background alias
 * sync and order query. Each background result comes back through a callback or posted runnable
 * that updates the views, and the alias sync also rebuilds the rows. After onStop, the next
 * onResume that finds a network rebuilds everything. Picture picking goes from capture or gallery
 * into a crop step, linked by the request codes 9, 10 and 11.
 */
package com.melteza.managers.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.Preferences;
import cn.cj.pe.R;
import cn.cj.pe.activity.PersonInformActivity;
import cn.cj.pe.event.AccountPhotoUpdataEvent;
import cn.cj.pe.view.AccountPopupWindow;
import cn.cj.pe.view.M9MenuDrawer;

import com.melteza.account.activity.AccountLoginActivity;
import com.melteza.account.activity.AccountNameActivity;
import com.melteza.account.util.AccountManager;
import com.melteza.account.util.AccountRemoteInfoUtil;
import com.melteza.account.util.OrderManager;
import com.melteza.account.util.SplitEmailUtil;
import com.melteza.account.util.portraitUtil.AccountPortraitUtils;
import com.melteza.account.view.SettingCettingItemLayout;
import com.melteza.contacts.photohelper.PhotoActionHelper;
import com.melteza.managers.MySettingFragmentManager;
import com.melteza.managers.model.GotoneBean;
import com.melteza.protect.PasswordManager;
import com.melteza.utils.NetworkUtil;

import ralrivia.common.CommonThreadPool;
import ralrivia.common.IDataAction;
import ralrivia.common.action.CustomRunnable;
import ralrivia.common.action.ICallBack;
import ralrivia.contactlib.contacts.view.MyContactImageView;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.base.BaseFragment;
import ralrivia.mail139.common.permissions.PermissionHelper;
import ralrivia.mail139.common.permissions.SimplePermissionTask;
import ralrivia.mail139.common.skin.SkinManager;
import ralrivia.mail139.common.touch.FunConst;
import ralrivia.mail139.common.ui.AccountloadingDialog;
import ralrivia.mail139.common.ui.SecruityComDialog;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.DrawableUtil;
import ralrivia.mail139.common.utils.FontSizes;
import ralrivia.mail139.common.utils.SharedPreferencesUtil;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.mail139.common.view.ActionBarTitle;
import ralrivia.mail139.common.view.HeadIcon;
import ralrivia.utils.LogUtil;
import ralrivia.utils.LogicLog;
import ralrivia.utils.ProgressDialogController;
import ralrivia.utils.ThreadUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 功能描述：帐号管理，帐号信息界面
 */
public class AccountInfoCentreFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Action bar widgets bound in initView; the left icon acts as back or as menu toggle depending
     * on the host activity.
     */
    protected TextView mSubtitle;
    protected ActionBarTitle mActionBar;
    protected HeadIcon mActionBarLeft;
    private Context mContext;
    /**
     * Row container, cleared with removeAllViews before every setItemData call in this class so
     * rows are not added twice.
     */
    private SettingCettingItemLayout mItemLayout;
    /**
     * Rows built by setItemData; also handed to dataChanageListener from updata.
     */
    private List<SettingCettingItemLayout.ItemInfo> mInfos;
    private TextView tv_name;
    private View mRootView;
    /**
     * Default account from AccountManager, fetched again by getAccount on every setItemData, so
     * changes made in the editor screens show after a rebuild.
     */
    private Account mAccount;
    /**
     * Half-turn rotations about the view centre, built by initAnimation.
     */
    private RotateAnimation animation_up;
    private RotateAnimation animation_down;

    private TextView mSecendTitle;
    private TextView mTvOrder;
    private LinearLayout order_lay;

    private MyContactImageView mContactImageView;
    private TextView order_txt;
    private TextView tv_order;
    private ImageView photo_arrow;
    /**
     * onActivityResult switches on these codes: 9 returns from capture, 10 from the gallery pick
     * and 11 from the crop step that both of them start.
     */
    private static final int REQ_TAKE_PHOTO = 9;
    private static final int REQ_SELECT_PHOTO = 10;
    private final int REQ_CROP_PHOTO = 11;
    private AccountPopupWindow mAccountPopupWindow;
    /**
     * Starts false, so the first successful getAccountNameFromWeb callback leaves the dialog up
     * and each later success dismisses it.
     */
    private boolean isDismissDialog;

    private OnBackListener onBackListener;
    /**
     * Becomes true once the name row is tapped and is never reset here; it is passed to
     * onBackListener and read through isUpdateSettingAccount.
     */
    private boolean isUpdateSettingAccount;
    /**
     * Holds the result of the last remote alias update; while it is true and the alias is empty,
     * the alias row shows the sync-failure text and a tap retries the sync instead of opening the
     * editor.
     */
    private boolean isNeedGetAlias = false;
    /**
     * Chosen by setLoginType from the email's local part and passed to the remote alias update.
     */
    private AccountLoginActivity.LoginType mLoginType;


    /**
     * With no listener set, the back icon finishes the PersonInformActivity host directly.
     */
    public void setOnBackListener(OnBackListener l) {
        this.onBackListener = l;
    }

    public boolean isUpdateSettingAccount() {
        return this.isUpdateSettingAccount;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the view; the root is kept
        // since initView looks up children only later, in onActivityCreated.
        mRootView = inflater.inflate(R.layout.pe_sdk_fragment_accountinfo_layout, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstance) {
        super.onActivityCreated(savedInstance);
        // mContext must be set before initView, which passes it to DrawableUtil and initDialog.
        this.mContext = getActivity();
        initView();
        setData();
    }

    private void initView() {
        mAccount = getAccount();
        mActionBar = (ActionBarTitle) mRootView.findViewById(R.id.actionbar_title);
        mActionBarLeft = (HeadIcon) mRootView.findViewById(R.id.actionbar_left_view);
        mSubtitle = (TextView) mRootView.findViewById(R.id.actionbar_sub_title);
        mSecendTitle = (TextView) mRootView.findViewById(R.id.actionbar_title_secondary);
        tv_name = (TextView) mRootView.findViewById(R.id.tv_name);
        order_txt = (TextView) mRootView.findViewById(R.id.order_txt);

        FontSizes.getInstance().setViewTextSize(tv_name, 15.0F);
        FontSizes.getInstance().setViewTextSize(order_txt, 15.0F);
        mSecendTitle.setVisibility(View.GONE);
        SkinManager.getInstance().setTitleTextColor(mSecendTitle, true);
        SkinManager.getInstance().setTitleTextColor(mSubtitle, true);
        DrawableUtil.setViewSimpleSelector(mContext, mActionBarLeft);
        SkinManager.getInstance().setViewBackgroundColor(mActionBar, false);

        // The same instanceof test in onClick decides whether the left icon goes back or toggles
        // the menu drawer, so the icon and the action match.
        if (getActivity() instanceof PersonInformActivity) {
            SkinManager.getInstance().setImageViewResource(mActionBarLeft.getImageView(), "pe_sdk_ic_actionbar_back");
        } else {
            SkinManager.getInstance().setImageViewResource(mActionBarLeft.getImageView(), "pe_sdk_ic_actionbar_menu");
        }

        mSubtitle.setText(getString(R.string.pe_sdk_text_info));
        mSubtitle.setVisibility(View.GONE);
        TextView actionbar_sub_title_thread = (TextView) mRootView.findViewById(R.id.actionbar_sub_title_thread1);
        FontSizes.getInstance().setViewTextSize(actionbar_sub_title_thread, 18.0F);
        actionbar_sub_title_thread.setText(getString(R.string.pe_sdk_text_info));
        SkinManager.getInstance().setTitleTextColor(actionbar_sub_title_thread, true);

        mActionBar.setOnClickListener(this);
        mActionBarLeft.setOnClickListener(this);

        //初始化购套餐位置
        mGotoneMemberLayout = mRootView.findViewById(R.id.gotone_member_layout);
        mGotoneMemberLayout.setOnClickListener(this);
        DrawableUtil.setViewSimpleSelector(mContext, mGotoneMemberLayout);
        mGotoneMemberImage = (ImageView) mRootView.findViewById(R.id.gotone_member_image);
        mGotoneMemberArrow = mRootView.findViewById(R.id.gotone_member_arrow);
        // The synchronous getGotone result fills the layout at once; the callback overload then
        // replaces mGotoneData and redraws the layout.
        mGotoneData = MySettingFragmentManager.getInstance().getGotone(mAccount.getPhoneNum());
        setGotoneMemberLayout();
        MySettingFragmentManager.getInstance()
                .getGotone(mAccount.getPhoneNum(), new MySettingFragmentManager.GotoneCallback() {
                    @Override
                    public void callback(GotoneBean.GotoneContent gotoneData) {
                        AccountInfoCentreFragment.this.mGotoneData = gotoneData;
                        setGotoneMemberLayout();
                    }
                });


        mItemLayout = (SettingCettingItemLayout) mRootView.findViewById(R.id.item_layout);
        mContactImageView = (MyContactImageView) mRootView.findViewById(R.id.contactImageView);
        mTvOrder = (TextView) mRootView.findViewById(R.id.tv_order);

        FontSizes.getInstance().setViewTextSize(mTvOrder, 12.0F);

        LinearLayout portraitItem = (LinearLayout) mRootView.findViewById(R.id.portraitItem);
        order_lay = (LinearLayout) mRootView.findViewById(R.id.order_lay);
        // The order row is shown only for accounts that is139Account accepts; updata later sets it
        // again from the email suffix.
        order_lay.setVisibility(mAccount.is139Account() ? View.VISIBLE : View.GONE);
        photo_arrow = (ImageView) mRootView.findViewById(R.id.photo_arrow);

        portraitItem.setOnClickListener(this);
        initAnimation();
        // The dialog must exist before setAccountPortrait, setData and the resume refresh, whose
        // callbacks show or dismiss it; a null mDialog is skipped by both helpers.
        initDialog(mContext, 0, R.string.pe_sdk_setting_sync, true, true);
        // The portrait listener dismisses the loading dialog 300 ms after the image is set.
        setAccountPortrait(mAccount);
        displayPhotoArrow();

    }

    /**
     * The arrow is shown only for accounts that is139Account accepts; when it is hidden with GONE,
     * the image gets a 25 dp right margin, converted to pixels, in place of the arrow.
     */
    private void displayPhotoArrow() {
        photo_arrow.setVisibility(mAccount.is139Account() ? View.VISIBLE : View.GONE);
        if (photo_arrow.getVisibility() == View.GONE) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContactImageView.getLayoutParams();
            lp.rightMargin = AndroidUtil.dp2px(AppInfo.getApp(),25);
        }
    }

    private void initAnimation() {
        // animation_up turns 0 to 180 degrees and animation_down 180 to 360, 200 ms each;
        // setFillAfter keeps the end angle after each run.
        animation_up = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation_up.setDuration(200);
        animation_up.setFillAfter(true);
        animation_down = new RotateAnimation(180, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation_down.setDuration(200);
        animation_down.setFillAfter(true);

    }

    private Account getAccount() {
        SharedPreferencesUtil.getInfoAccount(mContext).getString("InfoAccount", "");
        // The result always comes from AccountManager's default account, which is also stored in
        // mAccount as a side effect.
        mAccount = AccountManager.getInstance().getDefaultAccount(getActivity());
        return mAccount;
    }

    private boolean up = true;


    @Override
    public void onResume() {
        super.onResume();
        // When offline, onResume returns early and leaves mIsOnStop true, so the refresh runs on
        // the first later resume that finds a network.
        if (!AndroidUtil.isNetworkConnected(getActivity())) {
            return;
        }

        // Only a resume that follows onStop refreshes; the first resume after creation skips,
        // because onActivityCreated has already loaded the data.
        if (mIsOnStop) {
            showLoadingDialog();
            restData();
            mIsOnStop = false;
            // This dismissal is posted right after the refresh starts; later dismissals from the
            // background tasks are harmless because dismissDialog checks isShowing first.
            dismissDialog(200);
        }

    }

    private boolean mIsOnStop = false;

    @Override
    public void onStop() {
        super.onStop();
        mIsOnStop = true;
    }

    private void restData() {
        // Null when initView has not run yet, so there is nothing to rebuild.
        if (mItemLayout == null)
            return;

        mItemLayout.removeAllViews();
        setData();
        updata();

    }

    /**
     * Notifies the listener with the current account and rows, then sets the order row and photo
     * arrow from the email suffix; for other accounts the contact image is reset from the account
     * name and email.
     */
    private void updata() {
        if (dataChanageListener != null)
            dataChanageListener.onAccountDataChanage(mAccount, mInfos);

        if (mAccount.getEmail().endsWith("@139.com")) {
            if (mTvOrder != null && !TextUtils.isEmpty(mAccount.getOrder()))
                mTvOrder.setText(mAccount.getOrder());
            photo_arrow.setVisibility(View.VISIBLE);
            order_lay.setVisibility(View.VISIBLE);
        } else {
            String email = mAccount.getEmail();
            mContactImageView.setData("", mAccount.getName(), email, null);
            order_lay.setVisibility(View.GONE);
            // INVISIBLE keeps the arrow's space, unlike the GONE used in displayPhotoArrow.
            photo_arrow.setVisibility(View.INVISIBLE);
        }

        updateAccountsDes(mAccount);
    }

    /**
     * Replaces the signature only when it equals, character for character, the default text held
     * in the literal; a null or edited signature stays. The new text is saved through
     * account.update with the app Preferences.
     */
    private void updateAccountsDes(Account account) {
        if (account == null)
            return;

        String description = account.getDescription();
        if (description == null || !description.equals("本邮件发自139邮箱APP\n" +
                "点击http://download.example/download/sign/d.html 下载，轻松管理您的邮箱\n")) {
            return;
        }

        account.setDescription(getResources().getString(R.string.pe_sdk_account_description2));
        Preferences mPreferences = Preferences.getPreferences(AppInfo.getApp());
        account.update(mPreferences, account.getUuid());
    }

    /**
     * The rows are built at once from local data; the alias sync started just before rebuilds them
     * when its result comes back.
     */
    private void setData() {
        if (mAccount != null) {
            mSecendTitle.setText(mAccount.getSendEmailName());
        }
        getAccountAlias(mAccount);
        setItemData();
        setOrderInfo();
    }

    public void setAccountPortrait(Account account) {
        AccountPortraitUtils.setAccountPortrait(account, mContactImageView, new AccountPortraitUtils.SetPortraitListener() {
            @Override
            public void complete() {
                dismissDialog(300);
            }
        });
    }

    /**
     * For an account that is139Account accepts, with no alias and isNeedGetAlias false, this gives
     * five rows: email, passport, the alias prompt, name and signature; any other account gets
     * three. Rows given a tag string carry it to onClick, which uses it to choose the action.
     */
    private void setItemData() {
        mInfos = new ArrayList<>();
        mInfos.clear();
        mAccount = getAccount();
        mInfos.add(new SettingCettingItemLayout.ItemInfo(getString(R.string.pe_sdk_hjl_protect_account_text), mAccount.getFilterEmailAccount(), false, false));
        if (mAccount.is139Account()) {
            mInfos.add(new SettingCettingItemLayout.ItemInfo(getString(R.string.pe_sdk_passport), mAccount.getPassPort() + "@139.com", false, false));

            if (TextUtils.isEmpty(mAccount.getAlias()))
                mInfos.add(new SettingCettingItemLayout.ItemInfo(getString(R.string.pe_sdk_alias), isNeedGetAlias ? "数据同步失败，请点击刷新" : "点击此可设置别名", false, true, "account_set_alias"));
            else
                mInfos.add(new SettingCettingItemLayout.ItemInfo(getString(R.string.pe_sdk_alias), mAccount.getAlias() + "@139.com", false, false));
        }

        mInfos.add(new SettingCettingItemLayout.ItemInfo(getString(R.string.pe_sdk_account_name), mAccount.getFilterAccountSendName(), false, true, "account_name"));
        mInfos.add(new SettingCettingItemLayout.ItemInfo(getString(R.string.pe_sdk_account_settings_emailsignature_label), mAccount.getDescription(), false, true, "account_description"));

        mItemLayout.setData(mInfos, this, this);
    }

    /**
     * The callers run from async callbacks; isAdded guards getString, which throws on a fragment
     * that is not attached.
     */
    private void resetItemData() {
        if (isAdded())
            setItemData();
    }


    private boolean isFinishingActivity() {
        return getActivity() == null || getActivity().isFinishing();
    }

    /**
     * Checks run in order: phone number, then the alias pattern, then length. With find, the ^ and
     * $ anchors still make the whole string match, and the + needs at least one character after
     * the first. For example, "abc.d" gives ALIAS, and a 10-digit string that checkPhoneNum
     * rejects fails the pattern and gives PASSPORT. A string that matches none of them leaves
     * mLoginType unchanged.
     */
    private void setLoginType(@NonNull String d) {
        if (AndroidUtil.checkPhoneNum(d)) {
            //手机号登录
            mLoginType = AccountLoginActivity.LoginType.PHONENUMBER;
            LogUtil.i("CommonLoginTest", "进入到了账户密码登录， 是手机号登录" + d);

        } else if (Pattern.compile("^[A-z|a-z]{1}[[a-z]|[A-Z]|\\d|\\-|_|\\.]+$").matcher(d).find()) {
            //别名登录
            mLoginType = AccountLoginActivity.LoginType.ALIAS;
            LogUtil.i("CommonLoginTest", "进入到了账户密码登录， 是别名登录" + d);
        } else if (d.length() > 8) {
            //通行证登录
            mLoginType = AccountLoginActivity.LoginType.PASSPORT;
            LogUtil.i("CommonLoginTest", "进入到了账户密码登录， 是通行证登录" + d);
        }
    }

    /**
     * The login type comes from the parameter's email, but the suffix check and remote update use
     * mAccount. When offline, only a toast is shown and no dialog appears.
     */
    private void getAccountAlias(@NonNull final Account account) {
        if (!mAccount.getEmail().endsWith("@139.com")) {
            return;
        }

        setLoginType(SplitEmailUtil.splitEmail(account.getEmail())[0]);
        if (!AndroidUtil.isNetworkConnected(getActivity())) {
            ToastUtils.show(getString(R.string.pe_sdk_hjl_cloud_check_netword));
            return;
        }
        showLoadingDialog();
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // Written on the pool thread and read on the main thread by the runnable posted
                // next, and later by setItemData and onClick.
                isNeedGetAlias = AccountRemoteInfoUtil.updateRemoteAliasAndAccountName(mAccount, mLoginType);
                BaseApp.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishingActivity()) {
                            dismissDialog(0);
                        }

                        if (mItemLayout != null) {
                            mItemLayout.removeAllViews();
                            resetItemData();
                        }
                    }
                });
            }
        });
    }

    boolean noUpdata = false;

    /**
     * For accounts with the checked suffix and a network, fetches the remote account info; a
     * non-empty result posts AccountPhotoUpdataEvent(true) on EventBus, and every success rebuilds
     * the rows.
     */
    private void getAccountNameFromWeb(Account account) {
        if (mAccount.getEmail().endsWith("@139.com"))
        {
            if (!NetworkUtil.isNetworkAvailable(mContext)) {
                return;
            }
            if (null != account) {
                AccountRemoteInfoUtil.getAccountInfo(account, new ICallBack<String>() {
                    @Override
                    public void onSucceed(String str) {
                        if (!TextUtils.isEmpty(str)) {
                            EventBus.getDefault().post(new AccountPhotoUpdataEvent(true));
                        }
                        // See isDismissDialog: the first success does not dismiss the dialog.
                        if (!isFinishingActivity() && isDismissDialog)
                            dismissDialog(0);
                        isDismissDialog = true;
                        mItemLayout.removeAllViews();
                        resetItemData();
                    }

                    @Override
                    public void onError(String str, int errorCode) {
                        // On error the rows are not rebuilt and isDismissDialog keeps its value.
                        if (!isFinishingActivity()) {
                            dismissDialog(0);
                        }
                        ToastUtils.show("发件人姓名同步失败");
                    }
                });
            } else {
                isDismissDialog = true;
            }
        }
    }

    /**
     * Runs only for accounts with the checked suffix and a network. CustomRunnable gets the
     * request action first and the display action second; the display action casts its result
     * argument to the String the request returns.
     */
    private void setOrderInfo() {
        if (!mAccount.getEmail().endsWith("@139.com"))
            return;
        if (!AndroidUtil.isNetworkConnected(getActivity()))
            return;

        IDataAction uiDataAction = new IDataAction() {

            @Override
            public Object execute(Object result, int taskFlag) {
                if (isAdded()) {
                    String orderInfo;
                    // A null or empty reply shows the error string in place of order text.
                    if (result == null || result.equals("")) {
                        orderInfo = getString(R.string.pe_sdk_get_error);
                    } else {
                        orderInfo = (String) result;
                    }
                    mTvOrder.setText(orderInfo);

                }
                return null;
            }
        };
        IDataAction backDataAction = new IDataAction() {

            @Override
            public Object execute(Object dataId, int taskFlag) {
                AccountManager mAccountManager = AccountManager.getInstance();
                String password = mAccountManager.getAccountPassword(AppInfo.getApp(), mAccount);
                // The OrderManager gets the account phone number and stored password.
                OrderManager orderManager = new OrderManager("https://order.example:9443/scanWeb/queryServiceInfo", mAccount.getPhoneNum(),
                        password);
                LogicLog.i("FSetting_Page", "个人资料请求邮箱订购套餐信息 phone=" + mAccount.getPhoneNum()
                        + " password=" + FunConst.enCodeContent(password) + " url=https://order.example:9443/scanWeb/queryServiceInfo");

                String result = null;
                try {
                    result = orderManager.requestOrder();
                    LogicLog.i("FSetting_Page", "个人资料请求邮箱订购套餐返回报文", result);
                } catch (Exception e) {
                    // A failed request leaves result null, which the display action shows as the
                    // error text.
                    e.printStackTrace();
                }
                return result;
            }
        };

        CustomRunnable runnable = new CustomRunnable(backDataAction, uiDataAction);
        runnable.startAction();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.d("AccountInfoFragment", "onDetach");
    }


    /**
     * 点击事件
     */
    @Override
    public void onClick(@NonNull View view) {
        // Dispatch: the portrait, the left action bar icon and the gotone layout have fixed ids;
        // anything else is treated as an item row and handled by its tag.
        int id = view.getId();
        if (id == R.id.portraitItem) {
            // Portrait changes are offered only to accounts with the checked suffix.
            if (!mAccount.getEmail().endsWith("@139.com")) {
                return;
            }
            showPicturePicker(getActivity(), true);
        } else if (id == R.id.actionbar_left_view) {
            FragmentActivity mActivity = getActivity();
            if (mActivity instanceof PersonInformActivity) {
                if (onBackListener != null)
                    onBackListener.onBack(isUpdateSettingAccount);
                else
                    mActivity.finish();
            } else {
                M9MenuDrawer mMenu = M9MenuDrawer.getInstance();
                if (mMenu.isMenuVisible()) {
                    mMenu.closeMenu();
                } else {
                    mMenu.openMenu();
                }
            }
        }  else if (id == R.id.gotone_member_layout)
        {
            // Acts only when gotone data with a non-empty url has been loaded.
            if (null != mGotoneData && !TextUtils.isEmpty(mGotoneData.url))
            {
                Account account = AccountManager.getInstance().getDefaultAccount(getActivity());
                AccountManager.getInstance().getAccountPassword(getActivity(), account);
            }
        }
        else {//条目点击
            String tag = (String) view.getTag();
            if (!TextUtils.isEmpty(tag)) {
                if ("account_set_alias".equals(tag)) {
                    // After a failed alias sync, a tap on the alias row retries the sync;
                    // otherwise it opens the editor for that tag.
                    if (isNeedGetAlias) {
                        getAccountAlias(mAccount);
                    } else {
                        AccountNameActivity.actionNameActivity(getActivity(), mAccount, tag, false);
                    }
                } else {
                    AccountNameActivity.actionNameActivity(getActivity(), mAccount, tag, false);
                }

                // Of the tags, only account_name sets the flag that onBackListener later receives.
                if (!"account_description".equals(tag)) {
                    if ("account_name".equals(tag)) {
                        isUpdateSettingAccount = true;
                    }
                }
            }
        }
    }

    /**
     * The two items are chosen by index: 0 is camera capture and 1 is gallery pick.
     */
    public void showPicturePicker(Context context, boolean isShowDeleteBtn) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(new String[]{getString(R.string.pe_sdk_contacts_dialog_chosephoto_dialog_camera),
                        getString(R.string.pe_sdk_contacts_dialog_chosephoto_dialog_gallery)},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0: {
                                // The capture intent is built only inside the task run after the
                                // camera permission request.
                                mPermissionHelper.requestAndExecute("头像拍照上传权限提示", PermissionHelper.PERMISSON_CAMERA, new SimplePermissionTask(getString(R.string.pe_sdk_perm_hint_camera_)) {
                                    @Override
                                    public void run() {
                                        try {
                                            // setAppOpenOther(true) is called on PasswordManager
                                            // before each capture or pick activity starts.
                                            PasswordManager.getInstance().setAppOpenOther(true);
                                            Intent takePhoto = new Intent(
                                                    MediaStore.ACTION_IMAGE_CAPTURE);// 照相
                                            // The output file path comes from the phone number;
                                            // onActivityResult builds the same path to crop it, so
                                            // the two calls must agree.
                                            File tempImg = new File(AccountPortraitUtils.getTakePhotoPath(mAccount.getPhoneNum()));
                                            Uri picUri;
                                            if (Build.VERSION.SDK_INT >= 24) {
                                                picUri = FileProvider.getUriForFile(mContext, AppInfo.getApp().getPackageName() + ".lannoVoFileProvider", tempImg);
                                                takePhoto.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            } else {
                                                picUri = Uri.fromFile(tempImg);
                                            }
                                            takePhoto.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
                                            startActivityForResult(takePhoto, REQ_TAKE_PHOTO);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                break;
                            }
                            case 1: {
                                // The pick starts only after the confirm button of this dialog;
                                // cancel does nothing.
                                SecruityComDialog.showPhotoDialog("相册权限提示", getActivity(), new SecruityComDialog.ClickListener() {
                                    @Override
                                    public void clickSure() {
                                        PasswordManager.getInstance().setAppOpenOther(true);
                                        Intent selectPictureIntent = new Intent(Intent.ACTION_PICK);
                                        selectPictureIntent.setType("image/*");
                                        startActivityForResult(selectPictureIntent, REQ_SELECT_PHOTO);
                                    }

                                    @Override
                                    public void clickCancel() {

                                    }
                                });
                                break;
                            }
                            default:
                                break;
                        }
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.setCustomTitle(null);
        dialog.show();
    }


    /**
     * Results other than RESULT_OK are ignored; the password is read once and passed to every crop
     * request below.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public void onActivityResult(int requestCode, int resultCode, @NonNull Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        final String accountPassword = AccountManager.getInstance().getAccountPassword(AppInfo.getApp(), mAccount);

        switch (requestCode) {
            case REQ_TAKE_PHOTO: {
                // Crops the captured file to at most 400 px wide, into the output path; the crop
                // returns with code 11.
                final String tempPath = AccountPortraitUtils.getTakePhotoPath(mAccount.getPhoneNum());
                PhotoActionHelper.clipImage(this)
                        .input(tempPath)
                        .output(AccountPortraitUtils.getOutPath(mAccount.getPhoneNum()))
                        .accountInfo(mAccount.getPhoneNum(), accountPassword)
                        .maxOutputWidth(400)
                        .requestCode(REQ_CROP_PHOTO)
                        .start_fromFragment();
                break;
            }
            case REQ_SELECT_PHOTO: {
                try {
                    // If the returned URI's path names a file on disk, it is cropped directly.
                    // Otherwise its stream is copied to the temp path on a background thread and
                    // cropped from there.
                    final Uri originalUri = data.getData();
                    File tempFile = new File(originalUri.getPath());
                    if (tempFile.exists()) {
                        String inPath = originalUri.getPath();
                        PhotoActionHelper.clipImage(this)
                                .input(inPath)
                                .output(AccountPortraitUtils.getOutPath(mAccount.getPhoneNum()))
                                .accountInfo(mAccount.getPhoneNum(), accountPassword)
                                .maxOutputWidth(400)
                                .requestCode(REQ_CROP_PHOTO)
                                .start_fromFragment();
                        // This break leaves the switch from inside the try block.
                        break;
                    }
                    ProgressDialogController.showProgressDialog(getActivity(), "处理图片中...");
                    CustomRunnable runnable = new CustomRunnable(new IDataAction() {
                        @Override
                        public Object execute(Object data, int type) {

                            ThreadUtil.setThreadName(Thread.currentThread(), "T_Result_AccountPortrait");
                            try {
                                // A failed copy is only printed, and the crop step still starts on
                                // the temp path.
                                AccountPortraitUtils.saveData(getActivity().getContentResolver().openInputStream(originalUri), AccountPortraitUtils.getTempPath(mAccount.getPhoneNum()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return null;
                        }

                    }, new IDataAction() {

                        @Override
                        public Object execute(Object data, int type) {
                            // Hides the progress dialog before starting the crop from the copied
                            // temp file.
                            ProgressDialogController.hideProgressDialog(getActivity());
                            PhotoActionHelper.clipImage(AccountInfoCentreFragment.this)
                                    .input(AccountPortraitUtils.getTempPath(mAccount.getPhoneNum()))
                                    .output(AccountPortraitUtils.getOutPath(mAccount.getPhoneNum()))
                                    .accountInfo(mAccount.getPhoneNum(), accountPassword)
                                    .maxOutputWidth(400)
                                    .requestCode(REQ_CROP_PHOTO)
                                    .start_fromFragment();
                            return null;
                        }

                    });
                    runnable.startAction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case REQ_CROP_PHOTO: {
                showUploadDialog();
                break;
            }
            default:
                break;
        }

    }

    private void showUploadDialog() {
    }



    /**
     * Shows the dialog from a posted runnable and only if it is not already showing, so repeated
     * calls do not stack.
     */
    private void showLoadingDialog() {
        AppInfo.post(new Runnable() {
            public void run() {
                if (null != mDialog && !mDialog.isShowing())
                    mDialog.show();
            }
        });
    }

    /**
     * The dismissal runs after delayMillis, for example 300 ms after the portrait loads; a null or
     * hidden dialog is skipped, and exceptions from dismiss are caught.
     */
    private void dismissDialog(int delayMillis) {
        AppInfo.postTaskDelay(new Runnable() {
            public void run() {
                try {
                    if (null != mDialog && mDialog.isShowing())
                        mDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, delayMillis);
    }

    private AccountloadingDialog mDialog;

    /**
     * isLogining goes to the dialog constructor and also turns off cancel-on-outside-touch when
     * true. cancelable sets whether back can cancel. As called here, the dialog can be cancelled
     * with back but not by a touch outside it.
     */
    private void initDialog(Context mContext, int imgResId, int strResId, boolean isLogining, boolean cancelable) {
        try {
            // If construction throws, mDialog stays null, and both show and dismiss skip it.
            mDialog = new AccountloadingDialog(mContext, isLogining, imgResId, strResId);
            mDialog.setCancelable(cancelable);
            mDialog.setCanceledOnTouchOutside(!isLogining);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called only from updata, so the listener hears of changes after a resume refresh, not on
     * first load.
     */
    private AccountDataChangeListener dataChanageListener;
    private View mGotoneMemberLayout;
    private ImageView mGotoneMemberImage;
    private View mGotoneMemberArrow;
    /**
     * Set in initView from the synchronous lookup and again by its callback; read by the gotone
     * click handler.
     */
    private GotoneBean.GotoneContent mGotoneData;

    /**
     * The listener receives the account and the rebuilt row list each time updata runs.
     */
    public void setOnAccountDataChangeListener(AccountDataChangeListener listener) {
        this.dataChanageListener = listener;
    }

    /**
     * onBack receives isUpdateSettingAccount, which is true once the name row has been tapped.
     */
    public interface OnBackListener {
        void onBack(boolean isUpdate);
    }

    public interface AccountDataChangeListener {
        void onAccountDataChanage(Account mAccount, List<SettingCettingItemLayout.ItemInfo> mInfos);

    }

    private void setGotoneMemberLayout()
    {
    }
}
