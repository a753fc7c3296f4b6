/*
 * Changes the password of one account. Each of the three password fields watches its text, and the
 * confirm icon shows only while all three are non-empty. Tapping the icon runs local checks and
 * then an UpdatePasswordTask, whose callbacks move back to the UI thread. On success the new
 * password is written into the account's transport and store URIs, saved, and the screen closes.
 * On a wrong old password or any other failure, the loading dialog is replaced by a warning. The
 * activity stays registered with EventBus from onCreate to onDestroy so that skin changes redraw
 * the confirm icon.
 */
package com.melteza.account.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.Preferences;
import cn.cj.pe.R;
import cn.cj.pe.mail.Store;
import cn.cj.pe.mail.Transport;
import cn.cj.pe.task.UpdatePasswordTask;

import com.melteza.account.synchroOldVersion.util.ExtProtocolModel;
import com.melteza.utils.NetworkUtil;

import ralrivia.mail139.common.base.ContactBaseActivity;
import ralrivia.mail139.common.event.ChangeSkinEvent;
import ralrivia.mail139.common.ui.AccountloadingDialog;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePasswordActivity extends ContactBaseActivity implements View.OnClickListener {
    private EditText mPasswordView;
    private EditText mNewPasswordView;
    private EditText mNewPasswordConfirmView;
    private TextView mNowAccountView;
    private Account mAccount;
    private String accountUuid;
    /**
     * Intent extra holding the account uuid, which init reads back.
     */
    private static final String EXTRA_ACCOUNT = "account";
    private String mNewPassword;
    /**
     * Only one dialog is held at a time; showLoadingDialog dismisses the previous one before
     * creating the next.
     */
    private AccountloadingDialog mDialog;

    public static void actionNameActivity(Activity context, Account mAccount) {
        Intent i = new Intent(context, UpdatePasswordActivity.class);
        i.putExtra(EXTRA_ACCOUNT, mAccount.getUuid());
        context.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pe_sdk_kxw_account_update_password);
        EventBus.getDefault().register(this);
        setRightIcon(this, "pe_sdk_ic_actionbar_ok");
        // Hidden at start because all fields begin empty. setRightViewVisible controls it once
        // typing starts.
        setRightIconHide();
        setTitle(this, "修改密码");
        init();
        setLinteren();
    }

    private void setRightViewVisible() {
        // Checks the raw text, so a field holding only spaces counts as filled even though
        // clickOkButton trims it to empty.
        if (TextUtils.isEmpty(mPasswordView.getText()) || TextUtils.isEmpty(mNewPasswordView.getText()) || TextUtils.isEmpty(mNewPasswordConfirmView.getText())) {
            setRightIconHide();
        } else {
            setRightIconVisible();
        }
    }

    /**
     * All three watchers do the same thing, so editing any one field rechecks the whole form.
     */
    private void setLinteren() {
        mNewPasswordView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setRightViewVisible();
            }
        });
        mPasswordView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setRightViewVisible();
            }
        });
        mNewPasswordConfirmView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setRightViewVisible();
            }
        });
    }

    private void init() {
        mPasswordView = (EditText) findViewById(R.id.password);
        mNewPasswordView = (EditText) findViewById(R.id.new_password);
        mNewPasswordConfirmView = (EditText) findViewById(R.id.new_password_confirm);
        mNowAccountView = (TextView) findViewById(R.id.now_account_email);
        accountUuid = getIntent().getStringExtra(EXTRA_ACCOUNT);
        // Looked up by the uuid passed from actionNameActivity. The account is used with no null
        // check, so the extra must name an existing account.
        mAccount = Preferences.getPreferences(this).getAccount(accountUuid);
        mNowAccountView.setText("当前账号：" + mAccount.getFilterAccountEmail());
    }

    @Override
    public void onClick(View view) {
        // Taps that arrive in quick succession are dropped, so a burst of taps starts a single
        // task.
        if (AndroidUtil.isFastDoubleClick())
            return;
        int id = view.getId();
        if (id == R.id.actionbar_left_view) {
            finish();
        } else if (id == R.id.actionbar_right_view) {
            AndroidUtil.hideKeyBoard(this);
            clickOkButton();
        }
    }

    private void clickOkButton() {
        String oldPsd = mPasswordView.getText().toString().trim();
        mNewPassword = mNewPasswordView.getText().toString().trim();
        String confirmPsd = mNewPasswordConfirmView.getText().toString().trim();
        // The order of checks decides which message appears: mismatched new entries are reported
        // before the same-as-old case. For example, old "a1", new "a1" and confirm "a2" reports a
        // mismatch.
        if (!mNewPassword.equals(confirmPsd)) {
            ToastUtils.showShort("两次输入的新密码不一致，请重新输入");
            return;
        }
        if (mNewPassword.equals(oldPsd)) {
            ToastUtils.showShort("新密码不能与旧密码一致");
            return;
        }
        // When offline, the method returns here without showing a dialog or message.
        if (!NetworkUtil.isNetworkAvailable(this))
            return;
        // The loading dialog cannot be cancelled and ignores outside touches while the task runs.
        showLoadingDialog(this, 0, R.string.pe_sdk_update_password_ing, true, false);
        new UpdatePasswordTask(this, mAccount, oldPsd, mNewPassword, new UpdatePasswordTask.UpdatePswListener() {
            @Override
            public void onSuccess() {
                // Each callback posts its work to the UI thread before touching views or dialogs.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The account is updated before finish, so the stored URIs already carry
                        // the new password when the screen closes.
                        doUpdatePasswordSuccess();
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        ToastUtils.showShort("修改密码成功");
                        finish();
                    }
                });
            }

            @Override
            public void onPswError() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Replaces the loading dialog with a warning that the user can cancel or
                        // close by tapping outside it.
                        showLoadingDialog(UpdatePasswordActivity.this, R.drawable.pe_sdk_ic_popup_warning, R.string.pe_sdk_old_password_error, false, true);
                    }
                });
            }

            @Override
            public void onFail() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoadingDialog(UpdatePasswordActivity.this, R.drawable.pe_sdk_ic_popup_warning, R.string.pe_sdk_update_password_fail, false, true);
                    }
                });
            }
        }).execute();
    }

    private void doUpdatePasswordSuccess() {
        // Decodes the current URI, swaps in the new password, re-encodes it and persists the
        // result. The store URI goes through the same steps.
        String transportUri = Transport.createTransportUri(Transport.decodeTransportUri(mAccount.getTransportUri()).newPassword(mNewPassword));
        mAccount.setTransportUri(transportUri);
        mAccount.updateTransportUri(Preferences.getPreferences(AppInfo.getApp()), mAccount.getUuid());
        String storeUri = Store.createStoreUri(Store.decodeStoreUri(mAccount.getStoreUri()).newPassword(mNewPassword));
        mAccount.setStoreUri(storeUri);
        mAccount.updateStoreUri(Preferences.getPreferences(AppInfo.getApp()), mAccount.getUuid());
        uploadServicer();
    }

    private void uploadServicer() {
    }

    private void success() {

    }

    private void fail() {

    }

    private boolean isSuccess(String result) {
        ExtProtocolModel.ExtResponse response = new ExtProtocolModel.ExtResponse();
        try {
            JSONObject jObj = new JSONObject(result);
            response.mResult = jObj.getInt("result");
            response.mMsg = jObj.has("msg") ? jObj.getString("msg") : "";
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response.mResult == 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Dismissing here keeps a dialog from outliving the activity's window.
        if (mDialog != null)
            mDialog.dismiss();
    }

    /**
     * clickTransform sets whether the back key cancels the dialog. A loading dialog ignores
     * outside touches, while a warning closes on them. Any exception while building or showing the
     * dialog is printed and swallowed.
     */
    private void showLoadingDialog(Context context, int imgId, int strId, boolean isDialogLoading, boolean clickTransform) {
        try {
            if (mDialog != null) {
                mDialog.dismiss();
            }
            mDialog = new AccountloadingDialog(context, isDialogLoading, imgId, strId);
            mDialog.setCancelable(clickTransform);
            mDialog.setCanceledOnTouchOutside(!isDialogLoading);
            mDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Re-applies the confirm icon so it is drawn from the newly chosen skin.
     */
    public void onEventMainThread(ChangeSkinEvent event) {
        setRightIcon(this, "pe_sdk_ic_actionbar_ok");
    }
}
