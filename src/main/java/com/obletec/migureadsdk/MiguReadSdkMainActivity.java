/*
 * Root screen of the SDK. onCreate sets up shared services, builds the four bottom tabs, wires the
 * close and search buttons, and then tries an automatic login with the token from the launching
 * intent. Whether the login succeeds or fails, it refreshes every module, then fetches
 * descriptions and may refresh the error-prompt texts. It registers itself with the
 * "/migumain/main" provider so other modules can switch tabs or return home through changeTab and
 * gotoHomePage. The channel is saved with instance state; on restore the screen stays open only if
 * MgLoginManager reports a usable long token.
 */
package com.obletec.migureadsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgprotocol.MiguServiceLauncher;
import com.obletec.mgprotocol.model.LoginAgent;
import com.obletec.mgprotocol.service.IModuleProvider;
import com.obletec.mgreadsdkbase.Prompt.PromptManager;
import com.obletec.mgreadsdkbase.base.ApplicationUtil;
import com.obletec.mgreadsdkbase.base.CMActivityManager;
import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.statistics.amber.UemStatistics;
import com.obletec.mgreadsdkbase.utils.BackgroundThread;
import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgsdk.network.base.NetState;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.mgreadsdkbase.wideget.MgMainTabItem;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.image.config.ImageCenter;
import com.obletec.miguread.bookstore.ui.mgbookstoremain.RecommendWebPageFragment;
import com.obletec.miguread.bookstore.ui.mgbookstoremain.RecommendWebViewFragment;
import com.obletec.miguread.login.MgLoginManager;
import com.obletec.miguread.mine.ui.mgreadminemain.MgReadMineMainFragment;
import com.obletec.miguread.shelf.ui.mgreadshelf.MgReadShelfMainFragment;
import com.obletec.migureadsdk.callbacks.OnSdkMainCallback;
import com.obletec.migureadsdk.presenter.GetPubErrorCodeTip;
import com.obletec.migureadsdk.provider.MiguReadMainProvider;
import com.obletec.migureadsdk.view.FastFragmentTabHost;
import com.obletec.sdk.migureader.productcharge.GetDescriptionsUtil;
import com.obletec.sdk.web.WebBaseActivity;
import com.obletec.sdk.web.member.MgMemberWebFragment;
import com.obletec.sdk.web.websearch.WebSearchActivity;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.ArrayList;

public class MiguReadSdkMainActivity
extends WebBaseActivity
implements TabHost.OnTabChangeListener,OnSdkMainCallback
{
    public static final String TAG = "MiguReadSdkMainActivity";

    private View mTitleBar;

    /**
     * Insertion order fixes the tab indices: 0 shelf, 1 book store, 2 member, 3 mine.
     * setCurrentTab(1) and gotoHomePage depend on index 1 being the store.
     */
    private ArrayList<MgMainTabItem> mTabs = new ArrayList<MgMainTabItem>(4);

    private FastFragmentTabHost mTabHost;

    private ImageView mCloseSdk;
    private ImageView mSearchSdk;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mg_read_sdk_activity_migu_read_sdk_main);

        // Any exception thrown during setup is only printed. The activity stays on screen with
        // whatever parts finished before the failure.
        try {
            // initSDK runs first because it sets the channel and calls MiguServiceLauncher.init().
            // initTabHost later looks up a module provider through MiguServiceLauncher.
            initSDK();
            initTabHost();
            initView();

            String token = getIntent().getStringExtra("token");
            String extraParamJsonStr = getIntent().getStringExtra("extraParamJsonStr");
            // The login type defaults to 1 when the extra is missing and is passed on as a string.
            // Success and failure both refresh all modules; the boolean tells them which outcome
            // occurred.
            MiguModuleServiceManager.autoLoginWithAgent(token, String.valueOf(getIntent().getIntExtra("loginType", 1)), new LoginAgent()
            {
                @Override
                public void onLoginSuccess()
                {
                    MiguModuleServiceManager.refreshAllAfterLogin(true);
                }
                @Override
                public void onLoginFail(String errMsg)
                {
                    MiguModuleServiceManager.refreshAllAfterLogin(false);
                }
            }, extraParamJsonStr);

            GetDescriptionsUtil getDescriptionsUtil = GetDescriptionsUtil.getInstance();
            getDescriptionsUtil.getDescriptionsForSdkStart();

            getNewErrorMessageList();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Sends the prompt request only when PromptManager says an update is needed and has a
     * non-blank data URL. The request uses id 190, and the listener accepts only that id with
     * result "0" and String data before updating the stored prompts. Failures are ignored, so the
     * prompts already stored stay in use.
     */
    public void getNewErrorMessageList()
    {
        if (PromptManager.getInstance().needUpdate() && !StringUtil.isBlank(PromptManager.getInstance().getDataUrl())) {
            RequestResultListener promptListener = new RequestResultListener() {
                /**
                 * 获取错误提示信息成功
                 *
                 * @param requestId 请求ID
                 * @param result    状态码
                 * @param data      返回数据
                 * @param param     业务参数
                 */
                @Override
                public void onSuccess(int requestId, String result, Object data, Bundle param) {
                    // 190 must match the id given to GetPubErrorCodeTip below, or successful
                    // responses are dropped.
                    if (requestId == 190) {
                        if ("0".equals(result)) {
                            if (data != null && data instanceof String) {
                                PromptManager.getInstance().updateDaoWithJsonData((String) data);
                            }
                        }
                    }
                }

                /**
                 * 获取错误提示信息失败
                 *
                 * @param requestId 请求ID
                 * @param result    状态码
                 * @param data      返回数据
                 * @param param     业务参数
                 */
                @Override
                public void onFailure(int requestId, String result, Object data, Bundle param) {

                }
            };
            GetPubErrorCodeTip newPubErrorTip = new GetPubErrorCodeTip(190, promptListener, null);
            Bundle bundlePrompt = new Bundle();
            bundlePrompt.putString("url", PromptManager.getInstance().getDataUrl());
            newPubErrorTip.sendRequest(bundlePrompt);
            NLog.i(TAG, "send down tips error info request." + PromptManager.getInstance().toString());
        }
    }
    /**
     * Android calls this overload only for activities that use persistAcrossReboots mode. The
     * channel is stored in both overloads so either path can restore it.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState)
    {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putString("channel", MgReadApplicationUtils.getChannel());
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString("channel", MgReadApplicationUtils.getChannel());
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        // Reached when the activity is recreated, for example after the process was killed. With a
        // possible long token, the login flag is set again and the saved channel is restored,
        // using the fixed fallback if none was saved. Without one, the screen closes instead of
        // showing a logged-out SDK.
        if(MgLoginManager.getLoginManager().checkLongTokenPossiable())
        {
            MgLoginManager.getLoginManager().setHaveLogined(true);
            MgReadApplicationUtils.setChannel(savedInstanceState.getString("channel","S2000007"));
        }else
        {
            finish();
        }
    }

    private void initView()
    {
        mTitleBar = findViewById(R.id.mg_read_sdk_title_bar_layout);
        mCloseSdk = (ImageView) findViewById(R.id.mg_read_sdk_comm_close_btn);
        mCloseSdk.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // finish() only schedules the close, so the UEM close event below is still
                // recorded.
                finish();
                UemStatistics.onUemEvent("yd_sdk_close", null,
                        MgReadApplicationUtils.getApplication());
            }
        });
        mSearchSdk = (ImageView) findViewById(R.id.mg_read_sdk_comm_search_btn);
        mSearchSdk.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
               Intent intent = new Intent(getApplicationContext(), WebSearchActivity.class);
               startActivity(intent);
            }
        });
    }

    /**
     *  初始化 SDK
     */
    private void initSDK()
    {
        // Both application holders are filled before preferences load, and the channel comes from
        // the "channel" extra set by whoever started this activity.
        ApplicationUtil.initApplication(getApplication());
        MgReadApplicationUtils.initApplication(getApplication());
        // 加载配置信息
        MgReadSdkPreference.load(getApplication());
        LoginPreferences.load(getApplication());
        // 设置渠道号
        MgReadApplicationUtils.setChannel(getIntent().getStringExtra("channel"));
        // 启动后台线程
        BackgroundThread.getInstance();

        // 初始化 Fresco
        Fresco.initialize(this);

        MgReadSdkPreference.load(getApplication());
        LoginPreferences.load(getApplication());
        // 初始化图片库
        ImageCenter.getInstance().initImageCenter(getApplication());

        ARouter.init(getApplication());
        MiguServiceLauncher.init();
    }

    protected void initTabHost()
    {
        mTabHost = (FastFragmentTabHost) findViewById(android.R.id.tabhost);

        mTabs.add(0, new MgMainTabItem(R.drawable.mg_read_sdk_tab_bg_book_shelf,
                R.string.mg_read_sdk_navigation_book_shelf, MgReadShelfMainFragment.class));
        mTabs.add(1, new MgMainTabItem(R.drawable.mg_read_sdk_tab_bg_book_store,
                R.string.mg_read_sdk_navigation_book_center, RecommendWebPageFragment.class));
        mTabs.add(2, new MgMainTabItem(R.drawable.mg_read_sdk_tab_bg_member,
                R.string.mg_read_sdk_navigation_member, MgMemberWebFragment.class));
        mTabs.add(3, new MgMainTabItem(R.drawable.mg_read_sdk_tab_bg_mine,
                R.string.mg_read_sdk_navigation_my, MgReadMineMainFragment.class));

        mTabHost.setup(this, getSupportFragmentManager(), R.id.real_content);

        for (MgMainTabItem item : mTabs)
        {
            // Each tab's tag comes from its item's text value. The indicator view shows only the
            // icon.
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(item.getText()+"")
                    .setIndicator(getTabItemView(item));
            // getFragment returns a class, so the tab host creates each fragment when its tab is
            // first shown.
            mTabHost.addTab(tabSpec, item.getFragment(), null);
        }

        // setShowDividers exists from API 11.
        if (Build.VERSION.SDK_INT > 10)
        {
            // 隐藏分隔线
            mTabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
        }

        // The listener is set after all tabs are added. As a result, onTabChanged runs for the
        // setCurrentTab(1) below but not while the tabs are being built.
        mTabHost.setOnTabChangedListener(this);

        // 有网络时默认显示书城页
        if (NetState.getInstance().isNetWorkConnected()) {
            // With no network, the tab host stays on the tab it selects by default after the first
            // addTab, which is index 0, the shelf.
            mTabHost.setCurrentTab(1);
        }

        // The callback is registered only when the provider is a MiguReadMainProvider. Otherwise
        // changeTab and gotoHomePage requests from other modules never reach this activity.
        IModuleProvider service = MiguServiceLauncher.getInstance().getModuleProvider("/migumain/main");
        if (service instanceof MiguReadMainProvider) {
            ((MiguReadMainProvider) service).setOnSdkMainCallback(this);
        }
    }


    private View getTabItemView(MgMainTabItem item)
    {
        // Inflated with no parent because the tab widget attaches the view itself when the TabSpec
        // is added.
        View view = getLayoutInflater().inflate(R.layout.mg_read_sdk_main_tab_indicator,
                null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_tab_icon);
        imageView.setImageResource(item.getImage());
        return view;
    }

    @Override
    public void onTabChanged(String tabId)
    {
        // Marks exactly the current tab's indicator as selected, so selector drawables show the
        // active tab. The options menu is then rebuilt so the newly shown fragment can supply its
        // own menu items.
        final int caluTabCount = mTabHost.getTabWidget().getTabCount();
        for (int i = 0; i < caluTabCount; i++)
        {
            final View view = mTabHost.getTabWidget().getChildAt(i);
            if (i == mTabHost.getCurrentTab())
            {
                view.setSelected(true);
            } else
            {
                view.setSelected(false);
            }
        }
        // 通知选择的tab页Fragment，监听menu键
        supportInvalidateOptionsMenu();

    }

    /**
     * Time in milliseconds of the last back press that did not close the screen. It starts at 0,
     * so the first press always just records the time.
     */
    private long exitTime = 0;

    @Override
    public void onBackPressed()
    {
        // A second back press within 2000 ms closes the screen. For example, presses at 10000 and
        // 11500 give a gap of 1500, which closes it; presses at 10000 and 12500 give a gap of
        // 2500, which only resets exitTime.
        if ((System.currentTimeMillis() - exitTime) > 2000)
        {
            exitTime = System.currentTimeMillis();
        } else
        {
            finish();
        }

    }

    @Override
    public void changeTab(int index)
    {
        // mTabHost is null if a module calls in before initTabHost has run, or if setup threw
        // before reaching it.
        if(mTabHost == null)
        {
            return;
        }
        mTabHost.setCurrentTab(index);
    }

    @Override
    public void gotoHomePage(Activity currentActivity)
    {
        try
        {
            // Index 1 is the book store tab. Other activities above the root are then popped so
            // this screen is shown.
            changeTab(1);
            CMActivityManager.getInstance().popAllActivityExceptRoot();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearSdkFlag();
    }

    private void clearSdkFlag() {
        // The flag is static and outlives this activity, so clearing it here means the next SDK
        // launch in the same process starts with it false.
        RecommendWebViewFragment.mIsShowedLastRead = false;
    }

    @Override
    public boolean isRootActivity() {
        return true;
    }

}
