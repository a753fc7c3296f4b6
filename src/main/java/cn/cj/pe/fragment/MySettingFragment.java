/*
 * Runs a profile and settings screen. It inflates the layout, sends taps on the menu rows to other
 * screens, and fills a header with an account's display name, send address and portrait. Several
 * paths reload the account from AccountManager and store it in the shared mAccount field: view
 * creation, onActivityCreated, onResume, EventBus events and activity results. updateSendName and
 * updateSendEmailName check incoming uuids against that field. When is139Account is true, two
 * promo buttons first draw from the manager's cached data and are redrawn when its callback
 * returns fresh data. The header's colours follow the current skin name.
 */
package cn.cj.pe.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.R;
import cn.cj.pe.activity.MessageTaskActivity;
import cn.cj.pe.activity.PersonInformActivity;
import cn.cj.pe.activity.SettingActivity;
import cn.cj.pe.event.AccountChangeEvent;
import cn.cj.pe.view.M9MenuDrawer;

import com.melteza.account.activity.AppSkinSettingActivity;
import com.melteza.account.util.AccountManager;
import com.melteza.account.util.portraitUtil.AccountPortraitUtils;
import com.melteza.managers.MySettingFragmentManager;
import com.melteza.managers.model.ButtonBean;
import com.melteza.managers.model.GotoneBean;

import ralrivia.contactlib.contacts.tools.GlideUtils;
import ralrivia.contactlib.contacts.view.MyContactImageView;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.base.BaseFragment;
import ralrivia.mail139.common.event.ChangeSkinEvent;
import ralrivia.mail139.common.event.RefreshBottomEvent;
import ralrivia.mail139.common.event.TopNoticeEvent;
import ralrivia.mail139.common.module.notice.TopNoticeFactory;
import ralrivia.mail139.common.module.notice.view.TopNoticeView;
import ralrivia.mail139.common.permissions.PermissionHelper;
import ralrivia.mail139.common.permissions.SimplePermissionTask;
import ralrivia.mail139.common.skin.SkinManager;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.DrawableUtil;
import ralrivia.mail139.common.utils.FontSizes;
import ralrivia.utils.LogicLog;

import de.greenrobot.event.EventBus;

import java.text.MessageFormat;

/**
 * Has two onClick overloads, told apart by parameter type: a View for the menu rows, and a
 * TopNoticeEvent for taps on the top notice bar.
 */
public class MySettingFragment extends BaseFragment implements View.OnClickListener, TopNoticeView.OnClickContentListener {
    /**
     * Becomes true only after initView has looked up every view, so an onFragmentShow call before
     * onCreateView returns without touching null fields.
     */
    private boolean isInit = false;
    private LinearLayout headerLayout;//头视图
    private ImageView photo_arrow;
    private LinearLayout left_button_layout;
    private ImageView left_button_image;
    private TextView left_button_text;
    private LinearLayout right_button_layout;
    private ImageView right_button_image;
    private TextView right_button_text;
    private LinearLayout button_lay;

    private Account mAccount;
    private TopNoticeView topNoticeView; //通知栏显示的view
    private TextView skin_txt;
    private LinearLayout freeFlowLay;
    private TextView freeFlow_txt;
    private View freeFlowLine;
    /**
     * The three cached data objects may be null, and null means setButtonView falls back to its
     * built-in icon and label.
     */
    private GotoneBean.GotoneContent mGotoneData;
    private ButtonBean.ButtonContent mLeftButtonData;
    private ButtonBean.ButtonContent mRightButtonData;
    private LinearLayout portraitItem;

    /**
     * Assigned near the end of initView, so onFragmentShow and the account-change handler depend
     * on initView having already run.
     */
    private MySettingFragmentManager mManager;

    /**
     * The empty Bundle makes getArguments return a Bundle instead of null for a fragment built
     * here.
     */
    @NonNull
    public static MySettingFragment newInstance() {
        MySettingFragment fragment = new MySettingFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    private ImageView calendar_logo, alarm_logo, scan_logo, setting_logo;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pe_sdk_my_setting_layout, container, false);
        // mContext must be set before initView, because DrawableUtil.setViewSimpleSelector inside
        // initView reads it.
        mContext = getActivity();
        initView(view);
        // The flag is set before onFragmentShow is called so that its isInit guard lets this first
        // call through.
        isInit = true;
        onFragmentShow();
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration lasts until onDestroyView unregisters, so the onEventMainThread handlers
        // only run while this view exists.
        EventBus.getDefault().register(this);
        // An empty uuid makes setAccountInfo load the default account.
        setAccountInfo("");
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
    /**
     * Public so the host can refresh the screen each time it becomes visible. For accounts where
     * is139Account is true, it draws cached data at once and then redraws when the manager's
     * callbacks bring newer data. For other accounts it removes tv_name's compound drawables,
     * which also turns off the icon hit test in setGotoneMemberClickListener, because that test
     * returns false when the right drawable is null.
     */
    public void onFragmentShow() {
        if (!isInit) {
            return;
        }
        mAccount = AccountManager.getInstance().getDefaultAccount(getActivity());
        if (mAccount != null && mAccount.is139Account()) {
            // The manager's cache is keyed by the phone number, even though the local variable is
            // called email.
            String email = mAccount.getPhoneNum();
            mGotoneData = mManager.getGotone(email);
            setGotoneView();
            //拉取最新数据
            mManager.getGotone(email, new MySettingFragmentManager.GotoneCallback() {
                @Override
                public void callback(GotoneBean.GotoneContent gotoneData) {
                    mGotoneData = gotoneData;//更新界面
                    setGotoneView();
                }
            });
            mLeftButtonData = mManager.getLeftButton(email);
            mRightButtonData = mManager.getRightButton(email);
            setButtonView();
            //拉取最新数据
            mManager.getButton(email, new MySettingFragmentManager.ButtonCallback() {
                @Override
                public void callback(ButtonBean.ButtonContent leftButton, ButtonBean.ButtonContent rightButton) {
                    mLeftButtonData = leftButton;
                    mRightButtonData = rightButton;
                    setButtonView();
                }
            });
        } else {
            tv_name.setCompoundDrawables(null, null, null, null);
            button_lay.setVisibility(View.GONE);
        }
        // Runs for every account type, so the portrait is refreshed even on the non-139 branch.
        setAccountPortrait(mAccount);
    }
    @Override
    public void onClick(@NonNull View v) {
        // Debounces rapid repeat taps before any branch runs. Branches that only log still pass
        // through this check.
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.ll_invoice) {
            LogicLog.i("FSetting_Page", "点击发票抬头");
        } else if (id == R.id.portraitItem) {
            LogicLog.i("FSetting_Page", "点击个人资料");
            PersonInformActivity.actionPersonInformActivity(this);
        } else if (id == R.id.attachment_lay) {
            LogicLog.i("FSetting_Page", "点击附件管理");
        } else if (id == R.id.calendar_lay) {
            // Reads the default account again at tap time instead of using mAccount, which a
            // RefreshBottomEvent may have pointed at a different account.
            final Account account = AccountManager.getInstance().getDefaultAccount(getActivity());
            LogicLog.i("FSetting_Page", "点击日历" + account.getEmail());
            initCalendar(account);
        } else if (id == R.id.free_flow_lay) {
            LogicLog.i("FSetting_Page", "点击免流说明");
        } else if (id == R.id.left_button_layout) {
            // The left and right buttons both ask AccountManager for the default account's
            // password. Neither reads mLeftButtonData or mRightButtonData here.
            final Account account = AccountManager.getInstance().getDefaultAccount(getActivity());
            AccountManager.getInstance().getAccountPassword(getActivity(), account);
        } else if (id == R.id.right_button_layout) {
            final Account account = AccountManager.getInstance().getDefaultAccount(getActivity());
            AccountManager.getInstance().getAccountPassword(getActivity(), account);
        } else if (id == R.id.alarm_lay) {
            LogicLog.i("FSetting_Page", "点击待办任务");
            MessageTaskActivity.actionMessageTaskActivity(getActivity());
        } else if (id == R.id.scan_lay) {
            LogicLog.i("FSetting_Page", "点击扫一扫");
            // Scanning needs the camera, so the permission flow runs first.
            requestPermission();
        } else if (id == R.id.setting_lay) {
            LogicLog.i("FSetting_Page", "点击设置页面");
            SettingActivity.actionSettingActivity(getActivity());
        } else if (id == R.id.change_skin_lay) {
            LogicLog.i("FSetting_Page", "点击换肤");
            AppSkinSettingActivity.actionAppSwapSkinActivity(mContext);
        }
    }
    /**
     * 隐藏免流提醒红点
     */
    public void actionToFreeFlowPage() {
        // remind is the red-dot ImageView found in initView, so this call is only valid after the
        // view exists.
        remind.setVisibility(View.GONE);
    }

    /**
     * 请求相机权限，获得后关闭菜单
     */
    private void requestPermission() {
        // The dialog title and the camera hint string are passed in. Following the method's own
        // comment, the task body closes the menu drawer once permission is granted and then posts
        // to the main handler.
        mPermissionHelper.requestAndExecute("扫一扫权限提示", PermissionHelper.PERMISSON_CAMERA, new SimplePermissionTask(getResources().getString(R.string.pe_sdk_perm_hint_camera)) {
            @Override
            public void run() {
                M9MenuDrawer.getInstance().closeMenu();
                AppInfo.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
    }

    private LinearLayout attachment_lay, calendar_lay, alarm_lay, scan_lay, setting_lay;
    private TextView att_txt, calendar_txt, task_txt, scan_txt, set_txt;
    private LinearLayout change_skin_lay;
    private LinearLayout ll_invoice;
    private TextView tv_invoice;
    private ImageView iv_invoice;
    private LinearLayout extraterritorial_lay;
    private ImageView remind;
    /**
     * The order here matters: tv_name must be found before setGotoneMemberClickListener attaches
     * to it. headerLayout, tv_name, email_tv and photo_arrow must all be found before
     * changeHeaderLayoutBackground recolours them at the end. ll_invoice and freeFlowLay still
     * receive click listeners, but both are set to GONE, so they cannot be tapped.
     */
    private void initView(@NonNull View view) {
        headerLayout = view.findViewById(R.id.header_layout);
        ll_invoice = view.findViewById(R.id.ll_invoice);
        ll_invoice.setVisibility(View.GONE);
        attachment_lay = view.findViewById(R.id.attachment_lay);
        calendar_lay = view.findViewById(R.id.calendar_lay);
        alarm_lay = view.findViewById(R.id.alarm_lay);
        scan_lay = view.findViewById(R.id.scan_lay);
        freeFlowLay = view.findViewById(R.id.free_flow_lay);
        setting_lay = view.findViewById(R.id.setting_lay);
        extraterritorial_lay = view.findViewById(R.id.extraterritorial_lay);
        change_skin_lay = view.findViewById(R.id.change_skin_lay);
        freeFlowLine = view.findViewById(R.id.line_free_flow);
        left_button_layout = view.findViewById(R.id.left_button_layout);
        right_button_layout = view.findViewById(R.id.right_button_layout);
        button_lay = view.findViewById(R.id.button_lay);
        portraitItem = view.findViewById(R.id.portraitItem);
        left_button_text = view.findViewById(R.id.left_button_text);
        right_button_text = view.findViewById(R.id.right_button_text);
        left_button_image = view.findViewById(R.id.left_button_image);
        right_button_image = view.findViewById(R.id.right_button_image);
        ll_invoice.setOnClickListener(this);
        attachment_lay.setOnClickListener(this);
        calendar_lay.setOnClickListener(this);
        alarm_lay.setOnClickListener(this);
        scan_lay.setOnClickListener(this);
        setting_lay.setOnClickListener(this);
        change_skin_lay.setOnClickListener(this);
        freeFlowLay.setOnClickListener(this);
        left_button_layout.setOnClickListener(this);
        right_button_layout.setOnClickListener(this);
        button_lay.setOnClickListener(this);
        portraitItem.setOnClickListener(this);
        freeFlowLay.setVisibility(View.GONE);//免流不展示
        iv_invoice = view.findViewById(R.id.iv_invoice);

        calendar_logo = view.findViewById(R.id.calendar_logo);
        alarm_logo = view.findViewById(R.id.alarm_logo);
        scan_logo = view.findViewById(R.id.scan_logo);
        setting_logo = view.findViewById(R.id.setting_logo);

        // Gives each tappable row a pressed-state background built from mContext.
        DrawableUtil.setViewSimpleSelector(mContext, left_button_layout);
        DrawableUtil.setViewSimpleSelector(mContext, right_button_layout);
        DrawableUtil.setViewSimpleSelector(mContext, ll_invoice);
        DrawableUtil.setViewSimpleSelector(mContext, attachment_lay);
        DrawableUtil.setViewSimpleSelector(mContext, calendar_lay);
        DrawableUtil.setViewSimpleSelector(mContext, alarm_lay);
        DrawableUtil.setViewSimpleSelector(mContext, scan_lay);
        DrawableUtil.setViewSimpleSelector(mContext, setting_lay);
        DrawableUtil.setViewSimpleSelector(mContext, change_skin_lay);
        // The drawables are looked up by name through SkinManager so the icons follow the active
        // skin.
        SkinManager.getInstance().setImageViewResource(calendar_logo, "pe_sdk_ic_menu_calendar", true);
        SkinManager.getInstance().setImageViewResource(alarm_logo, "pe_sdk_ic_folder_task", true);
        SkinManager.getInstance().setImageViewResource(setting_logo, "pe_sdk_ic_menu_setting", true);
        att_txt = view.findViewById(R.id.att_txt);
        calendar_txt = view.findViewById(R.id.calendar_txt);
        task_txt = view.findViewById(R.id.task_txt);
        scan_txt = view.findViewById(R.id.scan_txt);
        set_txt = view.findViewById(R.id.set_txt);
        skin_txt = view.findViewById(R.id.skin_txt);
        freeFlow_txt = view.findViewById(R.id.free_flow_txt);
        remind = view.findViewById(R.id.ic_reminds_dot);
        tv_invoice = view.findViewById(R.id.tv_invoice);
        contactImageView = view.findViewById(R.id.contactImageView);
        tv_name = view.findViewById(R.id.tv_name);
        email_tv = view.findViewById(R.id.email_tv);
        setGotoneMemberClickListener();
        photo_arrow = view.findViewById(R.id.photo_arrow);
        // The view is registered with TopNoticeFactory below so that notices can be shown in it.
        // Taps on their content come back to onClick(TopNoticeEvent).
        topNoticeView = new TopNoticeView(getActivity(), view, 4, new String[]{"event_type_web_notice"});
        topNoticeView.setOnClickContentListener(this);
        mAccount = AccountManager.getInstance().getDefaultAccount(getActivity());
         mManager = MySettingFragmentManager.getInstance();
        TopNoticeFactory.register(topNoticeView);
        changeHeaderLayoutBackground();
    }

    /**
     * Hit test on tv_name's right compound drawable, at index 2. Example: if the view is 300 wide
     * and the icon 40 wide, touches with x greater than 260 count as the icon. Returning true for
     * every event in that region consumes the down event, which lets the matching up event arrive
     * and open the page. Touches outside the region return false so that TextView handles them as
     * usual.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setGotoneMemberClickListener() {
        tv_name.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (tv_name.getCompoundDrawables()[2] == null) {
                    return false;//没有图标不处理事件
                }
                if (event.getX() > tv_name.getWidth() - tv_name.getCompoundDrawables()[2].getBounds().width()) {
                    //点击了图标区域
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        openGotoneMemberWebView();//打开webview界面
                    }
                    return true;//点击图标区域，不需要往下传递事件
                }
                return false;
            }
        });
    }

    /**
     * 打开Gotone会员界面
     */
    private void openGotoneMemberWebView() {
        // Does nothing unless cached data exists with a non-empty url. Otherwise it asks
        // AccountManager for the default account's password.
        if (mGotoneData != null && !TextUtils.isEmpty(mGotoneData.url)) {
            final Account account = AccountManager.getInstance().getDefaultAccount(getActivity());
            AccountManager.getInstance().getAccountPassword(getActivity(), account);
        }
    }

    private void setGotoneView() {
    }

    /**
     * Always shows the button row, then fills each side on its own terms. Example: if left data is
     * null and right data is present, the left side gets the sign-in icon and label while the
     * right side loads imgPath and activityTitle.
     */
    private void setButtonView() {
        button_lay.setVisibility(View.VISIBLE);
        if (mLeftButtonData != null) {
            loadImage(mLeftButtonData.imgPath, left_button_image);
            left_button_text.setText(mLeftButtonData.activityTitle);
        } else {
            left_button_image.setImageResource(R.drawable.pe_sdk_profile_icon_signin);
            left_button_text.setText("签到有礼");
        }

        if (mRightButtonData != null) {
            loadImage(mRightButtonData.imgPath, right_button_image);
            right_button_text.setText(mRightButtonData.activityTitle);
        } else {
            right_button_image.setImageResource(R.drawable.pe_sdk_icon_139club);
            right_button_text.setText("139俱乐部");
        }
    }

    private void loadImage(String imgPath, ImageView imageView) {
        // Skips loading when the fragment has no activity or the activity is destroyed, because a
        // late manager callback can land after the screen is gone. The app context is passed,
        // together with a background colour placeholder.
        if (imageView != null && getActivity() != null && !getActivity().isDestroyed()) {
            GlideUtils.loadImage(BaseApp.app, imgPath, imageView, R.color.pe_sdk_background);
        }
    }

    /**
     * Runs on every onResume so a font scale changed elsewhere applies on return. The name uses
     * 20, the skin label 12, and every other text 14.
     */
    private void initFontSize() {
        FontSizes.getInstance().setViewTextSize(att_txt, 14);
        FontSizes.getInstance().setViewTextSize(calendar_txt, 14);
        FontSizes.getInstance().setViewTextSize(task_txt, 14);
        FontSizes.getInstance().setViewTextSize(scan_txt, 14);
        FontSizes.getInstance().setViewTextSize(set_txt, 14);
        FontSizes.getInstance().setViewTextSize(freeFlow_txt, 14);
        FontSizes.getInstance().setViewTextSize(skin_txt, 12);
        FontSizes.getInstance().setViewTextSize(tv_invoice, 14);
        FontSizes.getInstance().setViewTextSize(tv_name, 20);
        FontSizes.getInstance().setViewTextSize(email_tv, 14);
        FontSizes.getInstance().setViewTextSize(left_button_text, 14);
        FontSizes.getInstance().setViewTextSize(right_button_text, 14);
    }


    @Override
    public void onResume() {
        super.onResume();
        initFontSize();
        mAccount = AccountManager.getInstance().getDefaultAccount(getActivity());
        //设置显示
        setViewShow(mAccount);

        //更新发件人姓名
        updateSenderName(mAccount);
    }


    /**
     * 设置显示
     */
    private void setViewShow(Account account) {
        // attachment_lay is visible in both branches. Only button_lay and extraterritorial_lay
        // depend on the account type.
        if (!account.is139Account()) {
            extraterritorial_lay.setVisibility(View.GONE);
            button_lay.setVisibility(View.GONE);
            attachment_lay.setVisibility(View.VISIBLE);
        } else {
            button_lay.setVisibility(View.VISIBLE);
            extraterritorial_lay.setVisibility(View.VISIBLE);
            attachment_lay.setVisibility(View.VISIBLE);//139邮箱展示附件管理
        }
    }

    /**
     * 账号信息有更新时刷新发件人姓名
     *
     * @param requestCode code
     * @param resultCode  code
     * @param data        data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 123) {
                if (data.getBooleanExtra("isUpdateAccountInfo", false)) {
                    if (mAccount != null) {
                        mAccount = AccountManager.getInstance().getAccount(BaseApp.app, mAccount.getUuid());
                        updateSenderName(mAccount);
                    }
                }
            }
        }
    }


    /**
     * 更新发件人姓名
     */
    private void updateSenderName(Account account) {
        if (account != null) {
            //如果是139邮箱账号，则获取头像
            if (account.is139Account()) {
                if (contactImageView != null) {
                    contactImageView.setAccountPhotoForUrl(account.getPhotoUrl(), 60, 60);
                    setAccountPortrait(account);
                }
            }
            if (tv_name != null) {
                //更新发件人姓名
                String sendFiltName = account.getFilterAccountSendName();
                tv_name.setText(sendFiltName);
                LogicLog.i("accountRemoteInfo", MessageFormat.format("onResume，更新发件人姓名 = ", sendFiltName));
            }
        }
    }

    /**
     * 更新发件人姓名
     */
    public void updateSendName(String accountUuid, String accountUserId) {
        if (mAccount == null || !TextUtils.equals(accountUuid, mAccount.getUuid())) {
            LogicLog.i("accountRemoteInfo", "MessageList调用接口，更新发件人姓名 = 获取账号失败");
            return;//校验接口返回账号和当前账号是否一致，不一致不刷新
        }
        Account account = AccountManager.getInstance().getAccount(BaseApp.app, accountUuid);
        if (account != null) {
            //更新发件人姓名
            String sendFiltName = mAccount.getFilterAccountSendName();
            LogicLog.i("accountRemoteInfo", MessageFormat.format("MessageList调用接口，更新发件人姓名 = ", sendFiltName));
            if (tv_name != null) {
                tv_name.setText(sendFiltName);
            }
        }
    }

    @Override
    public void onClick(TopNoticeEvent topNotice) {
        TopNoticeView.goToWebNotice(getActivity(), topNotice);
    }


    /**
     * Set to the host activity in onCreateView before initView runs.
     */
    private Context mContext;
    private TextView tv_name;
    private TextView email_tv;
    private MyContactImageView contactImageView;

    private void initCalendar(final Account account) {
    }

    /**
     * EventBus delivers this on the main thread because of the method name. setAccountInfo already
     * hides the button row for non-139 accounts through setViewShow, so only the 139 branch from
     * onFragmentShow is repeated, with the same cached-then-callback refresh.
     */
    public void onEventMainThread(AccountChangeEvent event) {
        setAccountInfo("");
        mAccount = AccountManager.getInstance().getDefaultAccount(getActivity());
        if (mAccount != null && mAccount.is139Account()) {
            //Gotone会员
            String email = mAccount.getPhoneNum();
            mGotoneData = mManager.getGotone(email);
            setGotoneView();
            //拉取最新数据
            mManager.getGotone(email, new MySettingFragmentManager.GotoneCallback() {
                @Override
                public void callback(GotoneBean.GotoneContent gotoneData) {
                    mGotoneData = gotoneData;//更新界面
                    setGotoneView();
                }
            });
            mLeftButtonData = mManager.getLeftButton(email);
            mRightButtonData = mManager.getRightButton(email);
            setButtonView();
            //拉取最新数据
            mManager.getButton(email, new MySettingFragmentManager.ButtonCallback() {
                @Override
                public void callback(ButtonBean.ButtonContent leftButton, ButtonBean.ButtonContent rightButton) {
                    mLeftButtonData = leftButton;
                    mRightButtonData = rightButton;
                    setButtonView();
                }
            });
        }
    }

    /**
     * Events with a null or empty uuid are dropped. Any other uuid loads that specific account, so
     * mAccount can end up as an account that is not the default.
     */
    public void onEventMainThread(RefreshBottomEvent event) {
        final String uuid = event.uuid;
        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        setAccountInfo(uuid);
    }


    public void onSkinChangeEvent(ChangeSkinEvent event) {//换肤
        changeHeaderLayoutBackground();
        setGotoneView();
    }

    /**
     * red, gray and white give a white header with dark text. black, blue and lightblue give the
     * skin's own colour with white text. An unlisted name leaves the header as it was.
     */
    private void changeHeaderLayoutBackground() {
        switch (SkinManager.getInstance().getSkinName()) {
            case "red":
                changeToWhiteBackground();
                break;
            case "black":
                changeToSkinBackground();
                break;
            case "blue":
                changeToSkinBackground();
                break;
            case "gray":
                changeToWhiteBackground();
                break;
            case "white":
                changeToWhiteBackground();
                break;
            case "lightblue":
                changeToSkinBackground();
                break;
            default:
                break;
        }
    }

    private void changeToWhiteBackground() {
        // Dark grey name, light grey address and a dark arrow stay readable on the white
        // background.
        headerLayout.setBackgroundResource(R.color.pe_sdk_white);
        tv_name.setTextColor(Color.parseColor("#323232"));
        email_tv.setTextColor(Color.parseColor("#9B9B9B"));
        photo_arrow.setImageResource(R.drawable.pe_sdk_ic_arrow_open_focused);
    }

    private void changeToSkinBackground() {
        // The header takes its colour from SkinManager, and the white text and white arrow keep
        // contrast against it.
        SkinManager.getInstance().setViewBackgroundColor(headerLayout, false);
        tv_name.setTextColor(Color.WHITE);
        email_tv.setTextColor(Color.WHITE);
        photo_arrow.setImageResource(R.drawable.pe_sdk_me_arrow_white);
    }

    /**
     * TextUtils.isEmpty treats null the same as an empty string, so both load the default account.
     * The lookup result is dereferenced at once, so the account must exist. The header and the row
     * visibility are then refreshed from it.
     */
    private void setAccountInfo(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            mAccount = AccountManager.getInstance().getDefaultAccount(getActivity());
        } else {
            mAccount = AccountManager.getInstance().getAccount(getActivity(), uuid);
        }
        tv_name.setText(mAccount.getFilterAccountSendName());
        email_tv.setText(mAccount.getSendEmailName());
        setAccountPortrait(mAccount);

        setViewShow(mAccount);
    }

    /**
     * 设置用户头像
     */
    public void setAccountPortrait(Account account) {
        // Delegates to AccountPortraitUtils, passing null as the third argument.
        AccountPortraitUtils.setAccountPortrait(account, contactImageView, null);
    }

    public void updateSendEmailName(String uuid) {
        // Uses the same uuid guard as updateSendName. Here, though, the address shown comes from
        // the freshly loaded account rather than from mAccount.
        if (mAccount == null || !TextUtils.equals(uuid, mAccount.getUuid())) {
            return;
        }
        Account account = AccountManager.getInstance().getAccount(BaseApp.app, uuid);
        if (account != null) {
            String sendEmailName = account.getSendEmailName();
            LogicLog.i("accountRemoteInfo", MessageFormat.format("MySettingFragment更新发信账号，账号={0}", sendEmailName));
            if (email_tv != null) {
                email_tv.setText(sendEmailName);
            }
        }
    }
}
