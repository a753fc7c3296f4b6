/*
 * Lets the user clear the gesture lock by proving they know the mail account password. The confirm
 * icon is visible only while the field has text, and tapping it runs checkPassword. For accounts
 * where isSMLogin is true, it posts the phone number and typed password to an auth endpoint on a
 * background AsyncTask. Otherwise it compares the text with the locally stored password. Either
 * success ends in clearPsw, which wipes the stored and temporary patterns, returns RESULT_OK and
 * finishes; a failure only shows a toast.
 */
package com.melteza.protect.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.cj.pe.Account;
import cn.cj.pe.R;
import cn.cj.pe.task.AsyncTask;

import com.melteza.account.util.AccountManager;
import com.melteza.protect.PasswordManager;

import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.base.BaseFragmentActivity;
import ralrivia.mail139.common.http.AuthHttpClient;
import ralrivia.mail139.common.http.AuthResult;
import ralrivia.mail139.common.skin.SkinManager;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.DrawableUtil;
import ralrivia.mail139.common.utils.FontSizes;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.mail139.common.view.HeadIcon;

/**
 * 验证邮箱密码后清除手势密码.
 */
public class EmailModifyActivity extends BaseFragmentActivity implements View.OnClickListener {
    private TextView email;
    private EditText text;
    private HeadIcon check;

    /**
     * 入口启动activity
     *
     * @param context              当前启动上下文
     */
    public static void actionEmailModifyActivity(@NonNull Activity context) {
        Intent intent = new Intent(context, EmailModifyActivity.class);
        // Request code 11 is the value PasswordActivity.onActivityResult checks before closing
        // itself on RESULT_OK.
        context.startActivityForResult(intent, 11);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pe_sdk_hjl_password_email_check);
        setTitle(this, getString(R.string.pe_sdk_hjl_protect_psw_auth));
        init();
    }

    /**
     * 设置标题.
     *
     * @param context 上下文
     * @param title   标题
     */
    protected void setTitle(@NonNull Activity context, String title) {
        // Both action bar icons route to this activity's onClick: the left one finishes, and the
        // right one starts the password check.
        SkinManager.getInstance().setViewBackgroundColor(findViewById(R.id.actionbar_title), false);
        HeadIcon v = ((HeadIcon) context.findViewById(R.id.actionbar_left_view));
        v.setOnClickListener(this);
        DrawableUtil.setViewSimpleSelector(context, v);
        SkinManager.getInstance().setImageViewResource(v.getImageView(), "pe_sdk_ic_actionbar_back");

        context.findViewById(R.id.actionbar_right_view).setOnClickListener(this);

        TextView titleV = ((TextView) context.findViewById(R.id.actionbar_sub_title_center));
        titleV.setText(title);
        SkinManager.getInstance().setTitleTextColor(titleV, true);
    }

    private void init() {
        check = (HeadIcon) findViewById(R.id.actionbar_right_view);
        SkinManager.getInstance().setImageViewResource(check.getImageView(), "pe_sdk_ic_actionbar_ok");
        DrawableUtil.setViewSimpleSelector(this, check);
        check.setOnClickListener(this);
        // The confirm icon starts hidden. onTextChanged then shows it for any non-empty text, so
        // typing "a" reveals it and deleting back to "" hides it again.
        check.setVisibility(View.INVISIBLE);
        email = (TextView) findViewById(R.id.email);
        text = (EditText) findViewById(R.id.text);
        FontSizes.getInstance().setViewTextSize(email, 18);
        FontSizes.getInstance().setViewTextSize(text, 14);
        text.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(@NonNull CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 0) {
                    check.setVisibility(View.VISIBLE);
                } else {
                    check.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // This only fills the label; with no default account the layout's own text stays.
        Account default_account = AccountManager.getInstance().getDefaultAccount(BaseApp.app);
        if (default_account != null) {
            email.setText(getString(R.string.pe_sdk_hjl_protect_account_text) + "\n" + default_account.getSendEmailName());
        }
    }

    @Override
    public void onClick(@NonNull View v) {
        // A second click within 1000 ms of the last is dropped, so a double tap on confirm cannot
        // start two logins.
        if (AndroidUtil.isFastDoubleClick(1000)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.actionbar_right_view) { //验证139登录用户/非139登录用户手势密码.
            checkPassword();
        } else if (id == R.id.actionbar_left_view) {
            finish();
        }
    }

    /**
     * 验证139登录用户/非139登录用户手势密码.
     */
    private void checkPassword() {
        final Account godAccount = AccountManager.getInstance().getGodAccount(this);
        // The input is trimmed before checking, so "  " makes the confirm icon visible yet is
        // checked as the empty string.
        final String str = text.getText().toString().trim();
        if (godAccount.isSMLogin()) {
            // Connectivity is tested before the progress dialog appears, so offline users only get
            // a toast.
            if (!AndroidUtil.isNetworkConnected(this)) {
                ToastUtils.showShort(getString(R.string.pe_sdk_toash_netword_error));
                return;
            }
            showLoginDialog(this, 0, R.string.pe_sdk_verify_code, true, false, null);
            // doWork runs off the UI thread, which is why clearPsw is posted with runOnUiThread
            // and failures use the toast helper.
            new AsyncTask() {
                @Override
                public void doWork() {
                    if (login(godAccount, str)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                clearPsw();
                            }
                        });
                        dismissDialog();
                    } else {
                        toast(R.string.pe_sdk_hjl_protect_email_psw_error);
                        dismissDialog();
                    }
                }
            }.execute();
        } else {
            // Non-SM accounts are checked locally with an exact string comparison against the
            // stored password; no network is involved.
            String psw = AccountManager.getInstance().getGodAccountPassword(this);
            if (str.equals(psw)) {
                clearPsw();
            } else {
                toast(R.string.pe_sdk_hjl_protect_email_psw_error);
            }
        }

    }

    /**
     * 登录验证.
     *
     * @param godAccount 高级账号.
     * @return 返回登录是否成功.
     */
    private boolean login(Account godAccount, String str) {
        String userNumber = godAccount.getPhoneNum();
        String password = str;
        AuthResult result = new AuthResult();
        AuthHttpClient authClient = new AuthHttpClient();
        // The phone number and typed password are sent as the login credentials, and the reply is
        // XML.
        String xml = authClient.httpPost("https://auth.example/s?func=login:authLogin",
                userNumber, password);
        // An empty reply or a parse exception leaves result as the freshly built AuthResult, so
        // its own isSuccess decides; a parsed null counts as failure.
        if (!TextUtils.isEmpty(xml)) {
            try {
                result = authClient.convertToObject(xml);
            } catch (Exception e) {
            }
        }
        return result != null && result.isSuccess();
    }

    /**
     * Posting to the UI thread lets this be called from the AsyncTask worker as well as from the
     * main thread.
     */
    private void toast(final int strResId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showShort(strResId);
            }
        });
    }

    /**
     * Both the saved pattern and any half-entered temporary one are removed. RESULT_OK is set
     * before finish so the caller receives it.
     */
    private void clearPsw() {
        PasswordManager.getInstance().clearLock();
        PasswordManager.getInstance().saveTempLockPattern(null);
        AndroidUtil.hideKeyBoard(this);
        ToastUtils.showShort(R.string.pe_sdk_hjl_protect_psw_cleared);
        setResult(RESULT_OK);
        finish();
    }
}
