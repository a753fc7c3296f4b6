/*
 * Lets a newly set-up or edited mail account set its sender name and signature, and then moves on
 * to the next setup screen. The launch helper hands over the account uuid and flags, and init
 * loads the account and fills both fields. The action-bar button saves the fields locally, starts
 * a background upload of account info, and then either pushes a changed name to the server or
 * opens the next screen right away. The field initAccountName holds the name shown when the screen
 * opened, and the save step compares against it to decide whether a server update is needed.
 */
package com.melteza.account.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.Preferences;
import cn.cj.pe.R;
import cn.cj.pe.task.AccountApiV3;

import com.melteza.account.synchroOldVersion.util.ExtProtocolModel;
import com.melteza.account.util.AccountManager;
import com.melteza.account.util.AccountRemoteInfoUtil;
import com.melteza.managers.SettingManager;

import ralrivia.afinal.http.AjaxCallBack;
import ralrivia.common.action.ICallBack;
import ralrivia.mail139.common.base.ContactBaseActivity;
import ralrivia.mail139.common.event.ChangeSkinEvent;
import ralrivia.mail139.common.utils.FontSizes;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.utils.LogUtil;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountSignActivity extends ContactBaseActivity implements View.OnClickListener {

    private static final String EXTRA_ACCOUNT = "account";
    private static final String EXTRA_MAKE_DEFAULT = "makeDefault";
    private static final String EXTRA_IS_ADD_ACCOUNT = "is_add_account";

    private EditText mAccountNameView;
    private EditText mSignatureView;

    private Account mAccount;
    private Dialog mDialog;
    protected int mCount;
    private String initAccountName;
    private boolean isAddAccount;

    /**
     * Starts this screen for the account's uuid, then sets result code 5 on the calling activity
     * and finishes it. Result 5 is the code that onActivityResult here and in AccountTypeActivity
     * treat as "close this screen too".
     */
    public static void actionAccountSignSetup(@NonNull Activity activity, @NonNull Account account, boolean makeDefault, boolean isAddAccount) {
        Intent i = new Intent(activity, AccountSignActivity.class);
        i.putExtra(AccountSignActivity.EXTRA_ACCOUNT, account.getUuid());
        i.putExtra(AccountSignActivity.EXTRA_MAKE_DEFAULT, makeDefault);
        i.putExtra(AccountSignActivity.EXTRA_IS_ADD_ACCOUNT, isAddAccount);
        activity.startActivity(i);
        activity.setResult(5);
        activity.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pe_sdk_kxw_login_sign);

        // 右上角按钮
        setRightIcon(AccountSignActivity.this, "pe_sdk_kxw_next");
        // 隐藏左上角按钮
        setLeftIconHide();
        // 标题
        setTitle(AccountSignActivity.this, "设置签名");

        init();
    }

    /**
     * Text sizes are applied before the intent is read. The "isSetSign:<uuid>" preference is reset
     * to false even when no account matches the uuid. In that case the method returns early and
     * both fields stay empty.
     */
    private void init() {
        mAccountNameView = (EditText) findViewById(R.id.account_receiver);
        mSignatureView = (EditText) findViewById(R.id.account_sign);
        FontSizes.getInstance().setViewTextSize(mAccountNameView,
                16.0F);
        FontSizes.getInstance().setViewTextSize((TextView) findViewById(R.id.account_receiver_text),
                16.0F);
        FontSizes.getInstance().setViewTextSize(mSignatureView, 16.0F);
        FontSizes.getInstance().setViewTextSize((TextView) findViewById(R.id.account_sign_text),
                16.0F);
        FontSizes.getInstance().setViewTextSize((TextView) findViewById(R.id.account_text),
                14.0F);
        String accountUuid = getIntent().getStringExtra(EXTRA_ACCOUNT);
        isAddAccount = getIntent().getBooleanExtra(EXTRA_IS_ADD_ACCOUNT, false);

        mAccount = Preferences.getPreferences(this).getAccount(accountUuid);
        Preferences.getPreferences(AppInfo.getApp()).getPreferences().
                edit().putBoolean("isSetSign:" + accountUuid, false).commit();
        if (mAccount == null) {
            return;
        }

        if (TextUtils.isEmpty(mAccount.getAccountNameFromWeb())) {
            mAccountNameView.setText(mAccount.getName());
        } else {
            mAccountNameView.setText(mAccount.getAccountNameFromWeb());
        }
        initAccountName = mAccountNameView.getText().toString();

        // 没有签名时显示默认签名
        if (TextUtils.isEmpty(mAccount.getDescription())) {
            mSignatureView.setText(R.string.pe_sdk_account_description2);
        } else {
            mSignatureView.setText(mAccount.getDescription());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The name is captured once, in init or on the first resume. The later name comparison is
        // against the value shown at that point, including the one set in init.
        if (initAccountName == null) {
            initAccountName = mAccountNameView.getText().toString();
        }
    }

    @Override
    public void onClick(@NonNull View view) {
        if (view.getId() == R.id.actionbar_right_view) {
            accountLogin();
        }
    }

    /**
     * An empty name skips the pattern check and keeps the account's existing name, but the
     * signature is still saved. A non-empty name that does not fully match the pattern shows a
     * toast and returns before anything is saved or uploaded.
     */
    private void accountLogin() {
        final String senderName = mAccountNameView.getText().toString();
        final String description = mSignatureView.getText().toString();

        if (!TextUtils.isEmpty(senderName)) {
            String patternStr = "[\u3000\uFF01-\uFF5F\\s.,=+-@~`#$%^&*\"';:<>/?()\\\\u4e00-\u9fa5\\w]*";
            Pattern pattern = Pattern.compile(patternStr);
            if (!pattern.matcher(senderName).matches()) {
                ToastUtils.show(getString(R.string.pe_sdk_account_name_cannot_error));
                return;
            }
            mAccount.setName(senderName);
        }
        mAccount.setDescription(description);
        // The account is stored locally before the upload and the branch below, so both of them
        // see the new name and signature.
        mAccount.update(Preferences.getPreferences(this), mAccount.getUuid());

        uploadServicer();

        // A @139.com account whose name changed since the screen opened goes through the web update. The next
        // screen then opens only when the server accepts the name, and this screen stays open.
        // Every other case opens the next screen and finishes immediately.
        if (mAccount.getEmail().endsWith("@139.com") && !initAccountName.equals(senderName)) {///云邮箱 更改名字
            setAccountNameToWeb(mAccount, senderName);
        } else {
            // Account type 1 goes to the IP push setup, and every other type goes to the new-mail
            // reminder setup.
            if (mAccount.getAccountType() == 1) {
                // 跳转IP推送设置
                IPPushSettingActivity.actionIpPushSettingActivity(AccountSignActivity.this, mAccount, true );
            } else {
                NewEmailRmindActivity.actionNewEmailRmindActivityForResult(AccountSignActivity.this, mAccount,
                        "new_email_rmind", true);
            }
            finish();
        }
    }

    /**
     * Result code 5 is the shared "setup finished" signal, so this screen closes when a later
     * screen reports it.
     */
    @Override
    @SuppressWarnings("deprecation")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 5) {
            finish();
        }
    }

    //139 云邮箱用户修改 名字
    private void setAccountNameToWeb(@NonNull final Account account, String name) {
        showLoginDialog(this, 0, R.string.pe_sdk_setting, true, false, null);
        AccountRemoteInfoUtil.setAccountSenderName(account, name, new ICallBack<String>() {

            @Override
            public void onSucceed(String stringSuccess) {
                dismissDialog();
                if (account.getAccountType() == 1) {
                    IPPushSettingActivity.actionIpPushSettingActivity(AccountSignActivity.this, account, true );
                } else {
                    NewEmailRmindActivity.actionNewEmailRmindActivity(AccountSignActivity.this, account,
                            "new_email_rmind", true);
                }
            }

            @Override
            public void onError(String stringFail, int code) {
                dismissDialog();
                ToastUtils.showShort(R.string.pe_sdk_setting_fail);
            }
        });
    }


    /**
     * Runs only for 139 accounts, and only when a validation password is stored for the account's
     * phone number. The outcome is only logged, so a failed upload never blocks the setup flow.
     */
    private void uploadServicer() {
        if( !mAccount.is139Account())return;
        String phoneNum =mAccount.getPhoneNum();
        String psd = SettingManager.getInstance().getValidatePsd(phoneNum);
        if (TextUtils.isEmpty(psd)) {
            return;
        }
        try {
            AccountApiV3.uploadAccountInfoToMig(AccountSignActivity.this,
                    phoneNum, psd, mAccount, new AjaxCallBack<String>() {
                        @Override
                        public void onSuccess(String json) {
                            if (isSuccess(json)) {
                                success();
                            } else {
                                fail();
                            }
                        }

                        @Override
                        public void onFailure(Throwable t, int Code, String strMsg) {
                            fail();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            fail();
        }
    }

    private void fail() {
    }

    private void success() {
        LogUtil.i("uploadservicer", "签名页上传成功");
    }

    /**
     * The server reply counts as success only when its "result" field is 0. The "msg" field is
     * optional and defaults to an empty string.
     */
    private boolean isSuccess(String json) {
        ExtProtocolModel.ExtResponse obj = new ExtProtocolModel.ExtResponse();
        try {
            JSONObject jsonObject = new JSONObject(json);
            obj.mResult = jsonObject.getInt("result");
            obj.mMsg = jsonObject.has("msg") ? jsonObject.getString("msg") : "";
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.mResult == 0;
    }


    /**
     * Puts the right action-bar icon back after a skin change.
     */
    public void onEventMainThread(ChangeSkinEvent event) {
        setRightIcon(AccountSignActivity.this, "pe_sdk_ic_actionbar_ok");

    }

    /**
     * When editing an existing account, back triggers a login of that account through
     * AccountManager. While adding an account, back simply closes this screen. The method returns
     * false for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isAddAccount) {
                AccountManager.getInstance().login(mAccount, this, true);
            } else {
                finish();
            }
        }
        return false;
    }
}
