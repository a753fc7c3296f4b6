/*
 * Shows the about screen: it fills in the version label and support contact rows, routes the rows
 * to one click handler, and from there opens web pages, other screens, the app market or an update
 * check. onCreate must run initView before setListenner and the customer-service check, since both
 * use fields assigned there. A tap sequence on the version label turns on debug mode, after which
 * a long press on it opens the debug screen. onResume marks the update row when an update is
 * known.
 */
package com.melteza.about;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.cj.pe.R;
import cn.cj.pe.activity.TestActivity;

import com.melteza.managers.UpdateManager;
import com.melteza.managers.constant.NetAliCloud;
import com.melteza.managers.dialog.UpdateDialog;
import com.melteza.managers.model.UpdateBean;
import com.melteza.utils.ActionUtil;
import com.melteza.view.SettingLinearLayout;

import ralrivia.afinal.http.AjaxCallBack;
import ralrivia.mail139.common.base.ContactBaseActivity;
import ralrivia.mail139.common.http.constant.NetURL;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.DevConfig;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.mail139.common.view.HeadIcon;
import ralrivia.mail139.common.view.webview.PublicWebView;
import ralrivia.utils.LogicLog;

/**
 * 描述：关于我们主页
 *
 */

public class AboutActivity extends ContactBaseActivity implements View.OnClickListener {
    private SettingLinearLayout service_item;
    private SettingLinearLayout rulesItem;
    private SettingLinearLayout security_lay;
    private SettingLinearLayout marketing;
    private SettingLinearLayout checkVersion;
    private TextView qqTextView;
    private TextView phoneTextView;
    private TextView version;
    private View function;
    private View feedback;
    private View appComment;
    private SettingLinearLayout sr_customerservice;
    /**
     * Time of the last tap on the version label, and the count of taps spaced no more than 300 ms
     * apart; setDebug uses both.
     */
    private long lastTime = 0L;
    private int clickCount = 0;

    /**
     * Set to true together with DevConfig.DEBUG when the tap sequence in setDebug completes.
     */
    public static boolean isTest = false;


    public static void actionAboutActivity(@NonNull Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pe_sdk_hjl_about);
        setTitle(this, getString(R.string.pe_sdk_hjl_about_us));
        initView();
        setListenner();

        // Runs after initView because sr_customerservice is assigned there; the row is hidden when
        // CustomerServiceActivity.onOrOff() returns false.
        if (!CustomerServiceActivity.onOrOff()) {
            sr_customerservice.setVisibility(View.GONE);
        }
    }

    private void initView() {
        qqTextView = (TextView) findViewById(R.id.about_qq);
        phoneTextView = (TextView) findViewById(R.id.about_phone);
        marketing = (SettingLinearLayout) findViewById((R.id.marketing));
        service_item = (SettingLinearLayout) findViewById(R.id.service_item);
        security_lay = (SettingLinearLayout) findViewById(R.id.security_lay); // 安全认证
        rulesItem = (SettingLinearLayout) findViewById(R.id.rules);
        // The rules row starts hidden, though setListenner still attaches the click handler to it.
        rulesItem.setVisibility(View.GONE);
        // The number shown here must match the one onClick copies to the clipboard; likewise the
        // phone number below must match the one onClick dials.
        qqTextView.setText(Html
                .fromHtml("<font color='#323232'>客服QQ群：</font><font color='#44cc99'>"
                        + "100200300" + "</font>"));
        phoneTextView.setText(Html
                .fromHtml("<font color='#323232'>客服电话：</font><font color='#44cc99'>"
                        + "55555" + "</font>"));
        version = (TextView) findViewById(R.id.version);
        version.setText("V" + AndroidUtil.getVerName(this));
        version.setLongClickable(true);
        version.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Opens the debug screen only once debug mode is on, for example after setDebug;
                // the press is consumed either way, so no normal click follows it.
                if (DevConfig.DEBUG) {
                    Intent intent = new Intent(AboutActivity.this, DebugActivity.class);
                    startActivity(intent);
                }
                return true;
            }
        });

        checkVersion = (SettingLinearLayout) findViewById(R.id.checkVersion);
        function = findViewById(R.id.function);
        feedback = findViewById(R.id.feedback);
        appComment = findViewById(R.id.app_comment);
        appComment.setOnClickListener(this);

        sr_customerservice = (SettingLinearLayout) findViewById(R.id.customerservice);
        sr_customerservice.setOnClickListener(this);

        // In developer mode the right-hand header icon is shown and opens TestActivity; otherwise
        // it is made invisible and keeps its space in the layout.
        if (DevConfig.devMode) {
            HeadIcon headIcon = (HeadIcon) findViewById(R.id.actionbar_right_view);
            headIcon.setVisibility(View.VISIBLE);
            headIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(AboutActivity.this, TestActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            View view = findViewById(R.id.actionbar_right_view);
            view.setVisibility(View.INVISIBLE);
        }
    }

    private void setListenner() {
        checkVersion.setOnClickListener(this);
        function.setOnClickListener(this);
        feedback.setOnClickListener(this);
        phoneTextView.setOnClickListener(this);
        qqTextView.setOnClickListener(this);
        version.setOnClickListener(this);
        marketing.setOnClickListener(this);
        service_item.setOnClickListener(this);
        rulesItem.setOnClickListener(this);
        security_lay.setOnClickListener(this);
    }

    /**
     * Counts taps on the version label, and a gap over 300 ms restarts the count. Example: ten
     * taps 200 ms apart give counts 1 to 10, and the tenth turns on DevConfig.DEBUG and isTest; if
     * the seventh tap comes 400 ms after the sixth, the count drops to 0 and then becomes 1. Once
     * debug is on, each tap only shows a toast.
     */
    private void setDebug(View view) {
        if (DevConfig.DEBUG) {
            Toast.makeText(this, "已经开启Debug模式", Toast.LENGTH_SHORT).show();
            return;
        }
        long currentTime = System.currentTimeMillis();

        if (currentTime - lastTime > 300) {
            clickCount = 0;
        }
        lastTime = currentTime;
        clickCount++;

        if (clickCount >= 10) {
            DevConfig.DEBUG = true;
            isTest = true;
            Toast.makeText(this, "已经开启Debug模式!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks connectivity first and returns with a toast when offline, so no loading dialog is
     * opened. Otherwise it shows a loading dialog and asks UpdateManager for version info; both
     * callbacks dismiss that dialog, then show either the update dialog with the result or a
     * network-error toast.
     */
    private void checkUpdate() {
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtils.showShort("请检查网络是否已连接。");
            LogicLog.i("upDate", "关于界面请求升级信息-请检查网络是否已连接");
            return;
        }

        showLoginDialog(this, 0, R.string.pe_sdk_updata_info_loading, true, true, null);
        //请求升级信息
        UpdateManager.getInstance().checkVersion(new AjaxCallBack<UpdateBean>() {
            @Override
            public void onSuccess(UpdateBean updateBean) {
                dismissDialog();
                UpdateDialog.actionUpdateDialog(AboutActivity.this, updateBean);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                dismissDialog();
                ToastUtils.show(getString(R.string.pe_sdk_toash_netword_error));
            }
        });
    }

    @Override
    public void onClick(@NonNull View v) {
        // Calls the base handler first, then dispatches on the view id; an id not listed here gets
        // no action.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.version) {
            setDebug(v);
        } else if (id == R.id.checkVersion) {
            // While UpdateDialog reports a download in progress, a new check is refused with a
            // toast instead of starting another one.
            if (UpdateDialog.downloading) {
                ToastUtils.showShort("正在下载更新，请稍等。");
                return;
            }
            checkUpdate();
        } else if (id == R.id.app_comment) {
            actionToMarket();
        } else if (id == R.id.function) {
            PublicWebView.actionWebView(this, NetAliCloud.Function_Url,
                    getString(R.string.pe_sdk_hjl_about_function));
        } else if (id == R.id.customerservice) {
            CustomerServiceActivity.actionCustomerServiceActivity(this);
        } else if (id == R.id.feedback) {
            FeedBackActivity.actionFeedBackActivity(this);
        } else if (id == R.id.about_qq) {
            ActionUtil.copyToClipboard(this, "100200300");
        } else if (id == R.id.about_phone) {
            ActionUtil.call_phone(this, "55555");
        } else if (id == R.id.marketing) {
            MarketingActivity.actionMarketingActivity(this);
        } else if (id == R.id.service_item) {
            PublicWebView.actionWebView(this, NetAliCloud.Clause_Url,
                    getString(R.string.pe_sdk_protoco));
        } else if (id == R.id.rules) {
            PublicWebView.actionWebView(this, NetAliCloud.Rules_Url,
                    getString(R.string.pe_sdk_rules_title));
        } else if (id == R.id.security_lay) {
            PublicWebView.actionWebView(this, NetURL.Other.SECURITY_PROTOCOL_URL, getString(R.string.pe_sdk_secruity_str));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When UpdateManager reports an available update, the row shows its new marker and hides
        // its right-hand indicator; this is checked again each time the screen resumes.
        if (UpdateManager.getInstance().getIsUpdate()) {
            checkVersion.setNewImgVisible(View.VISIBLE);
            checkVersion.setIsShowRightFlag(false);
        }
    }

    /**
     * AndroidUtil.actionToMarketNew returns 0 when there is nothing to report; 1 shows the
     * no-market tip, and any other value shows the open-failure message.
     */
    private void actionToMarket() {
        int result = AndroidUtil.actionToMarketNew(this, this.getPackageName());
        if (result != 0) {
            ToastUtils.showShort(result == 1 ?
                    getString(R.string.pe_sdk_app_comment_no_market_tip) : getString(R.string.pe_sdk_open_market_fail));
        }
    }
}
