/*
 * Edits one account setting chosen by the intent action: alias, sender name, description, or a
 * password screen. actionNameActivity packs the account UUID and the action, and onCreate loads
 * the Account and sets up the screen for that mode. The first text is saved in initImportTextView,
 * and both the OK icon and the back handling compare the edit box against it. Confirming routes
 * through setAccountAction to a per-mode saver. Each saver shows a progress dialog, writes locally
 * and/or to the server, and ends with dismissDialog, a toast, and finish on success.
 */
package com.melteza.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.cj.pe.Account;
import cn.cj.pe.Preferences;
import cn.cj.pe.R;
import cn.cj.pe.attachment.CommonAuthHttp;

import com.melteza.account.util.AccountManager;
import com.melteza.account.util.AccountRemoteInfoUtil;
import com.melteza.account.util.AliasManager;

import ralrivia.common.CommonThreadPool;
import ralrivia.common.action.ICallBack;
import ralrivia.mail139.common.base.ContactBaseActivity;
import ralrivia.mail139.common.event.ChangeSkinEvent;
import ralrivia.mail139.common.ui.DialogButtonClickListener;
import ralrivia.mail139.common.ui.DialogCommon;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.FontSizes;
import ralrivia.mail139.common.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.regex.Pattern;

public class AccountNameActivity extends ContactBaseActivity implements View.OnClickListener {
    private Intent mGetIntent;

    private EditText mImportText;

    private EditText mImportPossword;


    private static final String EXTRA_ACCOUNT = "account";

    private static final String EXTRA_MAKE_DEFAULT = "makeDefault";

    private static final String ACTION_ACCOUNT_SET_ALIAS = "account_set_alias";

    private static final String ACTION_ACCOUNT_NAME = "account_name";

    private static final String ACTION_ACCOUNT_DESCRIPTION = "account_description";

    private static final String ACTION_ACCOUNT_PASSWORD = "account_password";

    private Account mAccount;

    private String initImportTextView;

    private String accountUuid;

    boolean flag = true;

    boolean currentStates = true;

    /**
     * Builds the launch intent. The action string picks the mode that initView and
     * setAccountAction switch on, and only the account UUID is passed, so the activity looks the
     * Account up again from Preferences.
     */
    public static void actionNameActivity(Activity context, Account account,
                                          String nameType, boolean isSetActivitiesDefault) {
        Intent i = new Intent(context, AccountNameActivity.class);
        i.setAction(nameType);
        i.putExtra(EXTRA_ACCOUNT, account.getUuid());
        i.putExtra(EXTRA_MAKE_DEFAULT, isSetActivitiesDefault);
        context.startActivity(i);
    }

    /**
     * The order of steps matters. init must run before initView, which reads mGetIntent and
     * mAccount. Watchers are attached only after initView has prefilled the text and set
     * initImportTextView, so the prefill does not fire afterTextChanged and the snapshot is never
     * null when a watcher reads it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pe_sdk_kxw_account_name);
        EventBus.getDefault().register(this);
        // Registers the skin icon and then hides it, so OK stays hidden until a text watcher finds
        // an edit worth saving.
        setRightIcon(this, "pe_sdk_ic_actionbar_ok");
        setRightIconHide();
        init();
        initView();
        setLinteren();
    }

    private void setLinteren() {
        mImportPossword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            // In password mode, OK is shown whenever the password box holds any text, including
            // whitespace only.
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(mImportPossword.getText().toString())) {
                    setRightIconHide();
                } else {
                    setRightIconVisible();
                }

            }
        });
        mImportText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            // OK is shown first and then hidden again if the text is empty, only whitespace, or
            // exactly the starting text. For example, with a start of "Tom", typing "Tomx" shows
            // OK and deleting back to "Tom" hides it.
            @Override
            public void afterTextChanged(Editable s) {
                setRightIconVisible();
                if (TextUtils.isEmpty(s) || TextUtils.isEmpty(s.toString().trim()) || initImportTextView.equals(s.toString())) {
                    setRightIconHide();
                }
            }
        });
    }


    private void init() {
        mImportText = (EditText) findViewById(R.id.import_text);
        mImportPossword = (EditText) findViewById(R.id.import_text_password);

        FontSizes.getInstance().setViewTextSize(mImportText, 16);
        FontSizes.getInstance().setViewTextSize(mImportPossword, 16);

        // accountUuid comes from the extra set in actionNameActivity. mAccount is whatever
        // Preferences returns for it, and the description and password branches of initView check
        // it for null.
        mGetIntent = getIntent();
        accountUuid = mGetIntent.getStringExtra(EXTRA_ACCOUNT);
        mAccount = Preferences.getPreferences(this).getAccount(accountUuid);
    }

    private void initView() {
        // Each branch below compares the action exactly, so an unknown action leaves the default
        // layout with an empty field and the default title.
        if (ACTION_ACCOUNT_SET_ALIAS.equals(mGetIntent.getAction())) {
            setTitle(this, R.string.pe_sdk_alias); // 别名
            mImportText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            TextView view = (TextView) findViewById(R.id.introduce);
            view.setText(getString(R.string.pe_sdk_alias_format));
            FontSizes.getInstance().setViewTextSize(view, 14);
            view.setVisibility(View.VISIBLE);
        }

        if (ACTION_ACCOUNT_NAME.equals(mGetIntent.getAction())) {
            TextView view = (TextView) findViewById(R.id.introduce);
            view.setVisibility(View.VISIBLE);
            setTitle(this, R.string.pe_sdk_account_name); // 发件人名称
            // For 139 mail addresses a non-empty name fetched from the web takes priority over the
            // locally stored name. An empty web name falls back to getName.
            if (mAccount.getEmail().endsWith("@139.com") && !TextUtils.isEmpty(mAccount.getAccountNameFromWeb())) {
                mImportText.setText(mAccount.getAccountNameFromWeb());
            } else {
                mImportText.setText(mAccount.getName());
            }
            FontSizes.getInstance().setViewTextSize(view, 14);
        }

        if (ACTION_ACCOUNT_DESCRIPTION.equals(mGetIntent.getAction())) {
            setTitle(this, R.string.pe_sdk_set_account_signature); // 账号描述
            mImportText.setText(mAccount == null ? getResources().getString(
                    R.string.pe_sdk_account_description2) : mAccount
                    .getDescription());
        }
        // Puts the cursor after the prefilled text. The snapshot taken next is the baseline that
        // the watchers, onClick and onKeyDown compare against, so any change to the prefill must
        // happen before it.
        mImportText.setSelection(mImportText.getText().toString().length());
        initImportTextView = mImportText.getText().toString();

        // This runs after the snapshot, so in password mode the baseline is the untouched field
        // text. That field is then hidden in favour of the password view.
        if (ACTION_ACCOUNT_PASSWORD.equals(mGetIntent.getAction())) {
            TextView view = (TextView) findViewById(R.id.introduce);
            view.setText(getString(R.string.pe_sdk_reset_password_introduce));
            FontSizes.getInstance().setViewTextSize(view, 14);
            view.setVisibility(View.VISIBLE);
            setTitle(this, R.string.pe_sdk_reset_new_password);
            TextView viewAccount = (TextView) findViewById(R.id.account_email);
            viewAccount.setText(getString(R.string.pe_sdk_set_account_email) + " " + (mAccount == null ? "" : mAccount.getEmail()));
            FontSizes.getInstance().setViewTextSize(viewAccount, 17);
            findViewById(R.id.all_password_view).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_import_text).setVisibility(View.GONE);
        }
    }

    /**
     * Rapid second taps are dropped by isFastDoubleClick. The saved value is trimmed, but the
     * unsaved-change check compares the untrimmed text, so trailing spaces alone still count as a
     * change.
     */
    @Override
    public void onClick(View v) {
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        AndroidUtil.hideKeyBoard(this);
        String inputString = mImportText.getText().toString().trim();
        int viewId = v.getId();
        if (viewId == R.id.actionbar_left_view) { // 返回按钮
            if (!initImportTextView.equals(mImportText.getText().toString())) {
                showDialog(inputString);
            } else {
                finish();
            }
        } else if (viewId == R.id.actionbar_right_view) {
            setAccountAction(inputString);
        }
    }

    /**
     * Only the alias, description and name actions have a case here. Alias goes through an extra
     * confirmation dialog, while the other two save at once with value true.
     */
    private void setAccountAction(String inputString) {
        switch (mGetIntent.getAction()) {
            case ACTION_ACCOUNT_SET_ALIAS:
                showSetAliasDialog(true, inputString);  //设置别名
                break;
            case ACTION_ACCOUNT_DESCRIPTION:
                setAccountDescription(true, inputString);   //设置签名
                break;
            case ACTION_ACCOUNT_NAME:
                setAccountName(true, inputString);  //设置账户名称
                break;
        }
    }

    /**
     * Validation happens before any dialog or network work. The password is read on the calling
     * thread, and only the login and alias request run on the shared thread pool. For example,
     * "ab" fails the length rule of 5 to 15 and "abcde" passes it.
     */
    private void setAccountAlias(final String inputString) {
        if (TextUtils.isEmpty(inputString)) {
            ToastUtils.showShort(R.string.pe_sdk_alias_cannot_be_empty);
            return;
        }

        if (!checkAlias(inputString) || inputString.length() < 5 || inputString.length() > 15) {
            ToastUtils.showShort(R.string.pe_sdk_alias_format_wrong);
            return;
        }

        showLoginDialog(this, 0, R.string.pe_sdk_setting, true, false, null);
        String password = AccountManager.getInstance().getAccountPassword(this, mAccount);
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                setAlias(inputString, password);
            }
        });
    }

    /**
     * Runs on a pool thread. It logs in with the stored password first and only calls AliasManager
     * on success, so a failed login shows the generic failure toast and sends no alias request.
     */
    private void setAlias(final String inputString, String password) {
        boolean isSuccess = CommonAuthHttp.getInstantance().login(mAccount, password);
        if (isSuccess) {
            AliasManager.getInstance().setAlias(mAccount.getPhoneNum(), password, inputString, new AliasManager.AliasListener() {
                @Override
                public void getAlias(String alias) {
                }

                @Override
                public void setAlias(String result) {
                    // Server codes: "0" stores the alias locally, saves the account and finishes.
                    // "3000" and "3001" map to their own messages, and any other code is written
                    // to the error log. An empty result skips the whole block, so neither
                    // dismissDialog nor a toast runs.
                    if (!TextUtils.isEmpty(result)) {
                        int message;
                        switch (result) {
                            case "0":
                                message = R.string.pe_sdk_setting_success_upload_to_servicer;
                                mAccount.setAlias(inputString);
                                mAccount.save(Preferences.getPreferences(AccountNameActivity.this), mAccount.getUuid());
                                finish();
                                break;
                            case "3000":
                                message = R.string.pe_sdk_alias_is_registered;
                                break;
                            case "3001":
                                message = R.string.pe_sdk_alias_format_wrong_account;
                                break;
                            default:
                                message = R.string.pe_sdk_setting_fail;
                                AccountRemoteInfoUtil.writeErrorLog(mAccount.getPhoneNum(), inputString, result, "设置别名失败，请稍后再设置");
                            break;
                        }
                        dismissDialog();
                        ToastUtils.showShort(message);
                    }
                }

                @Override
                public void httpError(String error) {
                    dismissDialog();
                    ToastUtils.showShort(R.string.pe_sdk_setting_fail);
                    AccountRemoteInfoUtil.writeErrorLog(mAccount.getPhoneNum(), "", "setAlias httpError", error);
                }
            });
        } else {
            dismissDialog();
            ToastUtils.showShort(R.string.pe_sdk_setting_fail);
        }
    }

    /**
     * 别名验证
     */
    private boolean checkAlias(String account) {
        // The first character must match the leading class, followed by one or more characters
        // from the second class, which includes digits, hyphen, underscore and dot. Because of the
        // anchors, find here has to match the whole string.
        String regex = "^[A-z|a-z]{1}[[a-z]|[A-Z]|\\d|\\-|_|\\.]+$";
        Pattern p = Pattern.compile(regex);
        return p.matcher(account).find();
    }

    /**
     * The local description is updated before the remote call. For 139 accounts,
     * updateRemoteAccountDescription puts initImportTextView back if the server rejects it. Other
     * accounts finish right after the local update.
     */
    private void setAccountDescription(boolean value, String inputString) {
        if (TextUtils.isEmpty(inputString)) {
            ToastUtils.showShort(R.string.pe_sdk_description_cannot_be_empty);
            return;
        }
        showLoginDialog(this, 0, R.string.pe_sdk_setting, true, false, null);
        // Callers here always pass true, so the trimmed input is saved. With false, the starting
        // text would be written back instead.
        String desc = value ? inputString : initImportTextView;
        mAccount.setDescription(desc);
        mAccount.update(Preferences.getPreferences(this),
                mAccount.getUuid());
        if (mAccount.is139Account()) {
            updateRemoteAccountDescription(inputString);
        } else {
            dismissDialog();
            finish();
        }
    }

    /**
     * For 139 accounts the name is only sent through setAccountSenderName, and its callback
     * dismisses the dialog, toasts, and finishes. Other accounts update the local name and finish
     * straight away.
     */
    private void setAccountName(boolean value, String name) {
        if (checkAccountName(name)) {
            showLoginDialog(this, 0, R.string.pe_sdk_setting, true, false, null);
            if (mAccount.is139Account()) {   //判断是否是139账号，是的话上传远端服务器
                updateRemoteAccountName(name);
            } else {
                updateAccountName(name, value);
                finish();
            }
        }
    }

    /**
     * Uses update rather than save, the same call the description path uses for local edits.
     * dismissDialog closes the progress dialog shown by setAccountName.
     */
    private void updateAccountName(String name, boolean isChange) {
        String accountName = isChange ? name : initImportTextView;
        mAccount.setName(accountName);
        mAccount.update(Preferences.getPreferences(this),
                mAccount.getUuid());
        dismissDialog();
    }

    private void updateRemoteAccountName(final String name) {
        AccountRemoteInfoUtil.setAccountSenderName(mAccount, name, new ICallBack<String>() {
            @Override
            public void onSucceed(String data) {
                dismissDialog();
                ToastUtils.showShort(R.string.pe_sdk_up_load_success);
                finish();
            }

            @Override
            public void onError(String error, int code) {
                dismissDialog();
                ToastUtils.showShort(R.string.pe_sdk_setting_fail);
            }
        });
    }

    /**
     * Unlike checkAlias, Pattern.matches requires the whole name to fit the allowed character set.
     * The star quantifier would accept an empty string, but the isEmpty check rejects it first
     * with its own message.
     */
    private boolean checkAccountName(String name) {
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort(R.string.pe_sdk_account_name_cannot_be_empty);
            return false;
        }
        String regex = "[\u3000\uff01-\uff5f\\s.,=+-@~`#$%^&*\"';:<>/?()\\\\u4e00-\u9fa5\\w]*";
        if (!Pattern.matches(regex, name)) {
            ToastUtils.show(getString(R.string.pe_sdk_account_name_cannot_error));
            return false;
        }
        return true;
    }

    /**
     * Unregisters from the EventBus registration made in onCreate, and closes any progress dialog
     * still open when the activity goes away.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        dismissDialog();
    }

    /**
     * Shown when leaving with unsaved edits. Cancel throws the edit away by finishing, and confirm
     * saves through the same path as the OK icon, so validation failures keep the user on the
     * screen.
     */
    private void showDialog(final String inputString) {
        DialogCommon dialog = new DialogCommon(this);
        dialog.setTitle(R.string.pe_sdk_hint);
        dialog.setMessage(getString(R.string.pe_sdk_is_save_result));
        dialog.setLeftButtonText(getString(R.string.pe_sdk_dialog_cancle));
        dialog.setRightButtonText(getString(R.string.pe_sdk_dialog_ensure));
        dialog.setOnDialogButtonClickListener(new DialogButtonClickListener() {
            @Override
            public void ClickLeft() {
                finish();
            }

            @Override
            public void ClickRight() {
                setAccountAction(inputString);
            }

            @Override
            public void ClickMid() {

            }
        });
        dialog.show();
    }

    /**
     * Adds a confirmation before an alias is set. setAccountAction always passes value true, so
     * cancel only closes the dialog and leaves the user on the screen to edit further.
     */
    private void showSetAliasDialog(final boolean value, final String inputData) {
        DialogCommon dialog = new DialogCommon(this);
        dialog.setTitle(R.string.pe_sdk_hint);
        dialog.setMessage(getString(R.string.pe_sdk_is_save_result_with_unchangeable));
        dialog.setLeftButtonText(getString(R.string.pe_sdk_dialog_cancle));
        dialog.setRightButtonText(getString(R.string.pe_sdk_dialog_ensure));
        dialog.setOnDialogButtonClickListener(new DialogButtonClickListener() {
            @Override
            public void ClickLeft() {
                if (!value) {
                    finish();
                }
            }

            @Override
            public void ClickRight() {
                setAccountAlias(inputData);
            }

            @Override
            public void ClickMid() {

            }
        });
        dialog.show();
    }

    /**
     * Called on the main thread after a skin change to reapply the OK icon drawable for the new
     * skin.
     */
    public void onEventMainThread(ChangeSkinEvent event) {
        setRightIcon(this, "pe_sdk_ic_actionbar_ok");
    }

    /**
     * The back key follows the same rule as the action bar back button: it asks before leaving
     * only when the raw text differs from the starting snapshot.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String inputString = mImportText.getText().toString().trim();
            if (!initImportTextView.equals(mImportText.getText().toString())) {
                showDialog(inputString);
            } else {
                finish();
            }
        }
        return false;
    }

    /**
     * On success, the local description written earlier by setAccountDescription is kept. On
     * error, it is restored to the starting text and saved again, and the failure is logged with
     * code "-1" and the server's error text.
     */
    private void updateRemoteAccountDescription(final String description) {
        AccountRemoteInfoUtil.setAccountDescription(mAccount, description, new ICallBack<String>() {
            @Override
            public void onSucceed(String data) {
                dismissDialog();
                ToastUtils.showShort(R.string.pe_sdk_up_load_success);
                finish();
            }

            @Override
            public void onError(String error, int code) {
                mAccount.setDescription(initImportTextView);
                mAccount.update(Preferences.getPreferences(AccountNameActivity.this), mAccount.getUuid());
                dismissDialog();
                ToastUtils.showShort(R.string.pe_sdk_setting_fail);
                AccountRemoteInfoUtil.writeErrorLog(mAccount.getPhoneNum(), initImportTextView, "-1", error);
            }
        });

    }
}
