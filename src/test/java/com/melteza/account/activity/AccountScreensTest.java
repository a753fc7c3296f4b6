package com.melteza.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import cn.cj.pe.Account;
import cn.cj.pe.AppConfig;
import cn.cj.pe.M9;
import cn.cj.pe.Preferences;
import cn.cj.pe.R;
import cn.cj.pe.activity.GreenMailAccount;
import cn.cj.pe.activity.MailScreens;

import com.melteza.account.activity.thirdlogin.ThirdWebLoginActivity;
import com.melteza.register.view.RegisterView;
import com.melteza.register.view.RegiterLayout;

import start.FirstScreen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import ralrivia.contactlib.view.SettingSelectLayout;
import ralrivia.mail139.common.view.webview.ProgressBarWebView;

/**
 * The account screens of the mail app: login type, server settings, adding a mailbox, sender name,
 * signature, password and the account's setup page, each started as its caller starts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = M9.class)
public class AccountScreensTest extends MailScreens {
    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.actionbar_sub_title_center)).getText().toString();
    }

    /** A setting of the account as it is stored. */
    private static String stored(Account account, String name) {
        return Preferences.getPreferences(RuntimeEnvironment.getApplication()).getPreferences()
                .getString(account.getUuid() + "." + name, null);
    }

    @Test
    public void accountNameSavesTheNewSenderName() throws Exception {
        mail = GreenMailAccount.start();
        mail.account.setName("Zhang San");
        mail.account.save(Preferences.getPreferences(RuntimeEnvironment.getApplication()), mail.account.getUuid());
        AccountNameActivity.actionNameActivity(from, mail.account, "account_name", false);
        AccountNameActivity activity = Robolectric.buildActivity(AccountNameActivity.class, started()).setup().get();
        EditText name = (EditText) activity.findViewById(R.id.import_text);
        assertEquals("Zhang San", name.getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.actionbar_right_view).getVisibility());

        name.setText("Li Si");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.actionbar_right_view).getVisibility());
        // the screen drops a tap within half a second of the last one, which an earlier test in this
        // JVM may have made just before
        org.robolectric.util.ReflectionHelpers.setStaticField(ralrivia.mail139.common.utils.AndroidUtil.class,
                "lastClickTime", 0L);
        activity.findViewById(R.id.actionbar_right_view).performClick();

        assertEquals("Li Si", stored(mail.account, "name"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void accountSetupShowsTheAccountAndItsCheckInterval() throws Exception {
        mail = GreenMailAccount.start();
        mail.account.setAutomaticCheckIntervalMinutes(15);
        mail.account.save(Preferences.getPreferences(RuntimeEnvironment.getApplication()), mail.account.getUuid());
        AccountSetupActivity.actionSetupAccount(from, mail.account, false, 0);
        AccountSetupActivity activity = Robolectric.buildActivity(AccountSetupActivity.class, started()).setup().get();
        String texts = FirstScreen.print(activity);
        assertTrue(texts, texts.contains("user@example.com"));
        assertTrue(texts, texts.contains(activity.getString(R.string.pe_sdk_every) + 15
                + activity.getString(R.string.pe_sdk_minute)));
        assertTrue(texts, texts.contains("退出账号"));
    }

    @Test
    public void accountSignSavesNameAndSignatureAndGoesOnToMailReminders() throws Exception {
        mail = GreenMailAccount.start();
        AccountSignActivity.actionAccountSignSetup(from, mail.account, true, true);
        AccountSignActivity activity = Robolectric.buildActivity(AccountSignActivity.class, started()).setup().get();
        EditText signature = (EditText) activity.findViewById(R.id.account_sign);
        assertEquals(activity.getString(R.string.pe_sdk_account_description2), signature.getText().toString());

        ((EditText) activity.findViewById(R.id.account_receiver)).setText("Wang Wu");
        signature.setText("Sent from the office");
        activity.findViewById(R.id.actionbar_right_view).performClick();

        assertEquals("Wang Wu", stored(mail.account, "name"));
        assertEquals("Sent from the office", stored(mail.account, "description"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewEmailRmindActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void accountTypeImapGoesOnToTheServerSettings() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountTypeActivity.class)
                .putExtra("email", "user@mail.example").putExtra("possword", "secret");
        AccountTypeActivity activity = Robolectric.buildActivity(AccountTypeActivity.class, intent).setup().get();

        activity.findViewById(R.id.type_imap).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OperationSetupActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("imap", next.getStringExtra("tpye"));
        assertEquals("user@mail.example", next.getStringExtra("email"));
        assertEquals("secret", next.getStringExtra("possword"));
    }

    @Test
    public void operationSetupFillsTheServersOfTheMailDomain() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OperationSetupActivity.class)
                .putExtra("email", "user@mail.example").putExtra("possword", "secret")
                .putExtra("tpye", "imap").putExtra("isAddAccount", true);
        OperationSetupActivity activity = Robolectric.buildActivity(OperationSetupActivity.class, intent).setup().get();

        assertEquals("imap.mail.example", text(activity, R.id.operation_account_receive_server));
        assertEquals("993", text(activity, R.id.operation_account_receive_port));
        assertEquals("smtp.mail.example", text(activity, R.id.operation_account_send_server));
        assertEquals("465", text(activity, R.id.operation_account_send_port));
    }

    @Test
    public void operationSetupKeepsTheCustomReceivePortOfAnEditedAccount() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OperationSetupActivity.class)
                .putExtra("email", "user@mail.example").putExtra("possword", "secret")
                .putExtra("tpye", "imap").putExtra("isAddAccount", false)
                .putExtra("storeUri", "imap+ssl+://user:secret@imap.mail.example:1993");
        OperationSetupActivity activity = Robolectric.buildActivity(OperationSetupActivity.class, intent).setup().get();

        assertEquals("imap.mail.example", text(activity, R.id.operation_account_receive_server));
        assertEquals("1993", text(activity, R.id.operation_account_receive_port));
    }

    @Test
    public void addAccountForAProviderShowsItsBrandAndDomain() {
        AddAccountActivity.actionAddAccount(from, "qq.com", "QQ邮箱");
        AddAccountActivity activity = Robolectric.buildActivity(AddAccountActivity.class, started()).setup().get();

        assertEquals("QQ邮箱", title(activity));
        assertEquals("@qq.com", text(activity, R.id.tv_number_postfix));
    }

    @Test
    public void forgetPasswordOpensTheResetPage() {
        ForgetPasswordActivity.actionForgetPasswordActivity(from);
        ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class, started())
                .setup().get();

        assertEquals("重置密码", text(activity, R.id.actionbar_sub_title_center));
        WebView web = (WebView) activity.findViewById(R.id.forget_password_webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("optype=10"));
    }

    @Test
    public void loadMailSettingsLockPicturesWhileLoadingThemWithoutWifi() {
        AppConfig.setIsLoadPictureGprsEnabled(false);
        AppConfig.setIsLoadPictureEnabled(false);
        LoadEmaiSettingActivity.actionLoadEmaiSettingActivity(from);
        ActivityController<LoadEmaiSettingActivity> controller =
                Robolectric.buildActivity(LoadEmaiSettingActivity.class, started()).setup();
        LoadEmaiSettingActivity activity = controller.get();
        SettingSelectLayout picture = (SettingSelectLayout) activity.findViewById(R.id.download_picture);
        assertFalse(picture.isChecked());

        activity.findViewById(R.id.download_picture_nowifi).performClick();
        assertTrue(picture.isChecked());
        assertFalse(picture.isEnabled());

        controller.pause();
        assertTrue(AppConfig.getIsLoadPictureEnabled());
        assertTrue(AppConfig.getIsLoadPictureGprsEnabled());
    }

    @Test
    public void openImapHelpShowsTheProvidersPage() {
        OpenImapHelpActivity.openImapType = OpenImapHelpActivity.OpenImapType.OUTLOOK;
        OpenImapHelpActivity activity = Robolectric.buildActivity(OpenImapHelpActivity.class).setup().get();

        assertEquals("设置POP开启方法介绍", title(activity));
        WebView web = (WebView) activity.findViewById(R.id.pe_sdk_webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("help_outlook.html"));
    }

    @Test
    public void sendNameSettingSavesTheChosenAddress() throws Exception {
        mail = GreenMailAccount.start();
        mail.account.setAlias("zhangsan");
        mail.account.save(Preferences.getPreferences(RuntimeEnvironment.getApplication()), mail.account.getUuid());
        SendEmailNameSettingActivity.startActivityResult(from, mail.account.getUuid(), 1);
        SendEmailNameSettingActivity activity = Robolectric.buildActivity(SendEmailNameSettingActivity.class, started())
                .setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getAdapter().getItemCount());
        TextView aliasValue = (TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_value);
        assertEquals("zhangsan@139.com", aliasValue.getText().toString());

        RecyclerView.ViewHolder alias = list.findViewHolderForAdapterPosition(1);
        alias.itemView.findViewById(R.id.tv_selected).performClick();
        activity.findViewById(R.id.btn_submit).performClick();

        assertEquals(2, Preferences.getPreferences(RuntimeEnvironment.getApplication()).getPreferences()
                .getInt(mail.account.getUuid() + ".sendEmailNameType", 0));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void updatePasswordShowsTheAccountAndWaitsForAllThreeFields() throws Exception {
        mail = GreenMailAccount.start();
        UpdatePasswordActivity.actionNameActivity(from, mail.account);
        UpdatePasswordActivity activity = Robolectric.buildActivity(UpdatePasswordActivity.class, started())
                .setup().get();
        assertEquals("修改密码", title(activity));
        assertEquals("当前账号：user@example.com", text(activity, R.id.now_account_email));

        ((EditText) activity.findViewById(R.id.password)).setText("secret");
        ((EditText) activity.findViewById(R.id.new_password)).setText("secret2");
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.actionbar_right_view).getVisibility());
        ((EditText) activity.findViewById(R.id.new_password_confirm)).setText("secret2");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.actionbar_right_view).getVisibility());
    }

    @Test
    public void thirdWebLoginOpensTheProvidersLoginPage() {
        Intent intent = ThirdWebLoginActivity.actionActivity(from, "登录", "user@qq.com", "secret",
                "http://127.0.0.1:1/login");
        ThirdWebLoginActivity activity = Robolectric.buildActivity(ThirdWebLoginActivity.class, intent).setup().get();

        assertEquals("登录", title(activity));
        ProgressBarWebView web = (ProgressBarWebView) activity.findViewById(R.id.progressWebView);
        assertEquals("http://127.0.0.1:1/login", shadowOf(web.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void registerRowsReportTypedTextToTheCallersWatcher() {
        RegiterLayout layout = new RegiterLayout(from);
        final List<String> typed = new ArrayList<>();
        layout.setUpdata(Arrays.asList(new RegisterView.ItemInfo("手机号", "请输入手机号", true, false),
                new RegisterView.ItemInfo("密码", "请输入密码", false, true)), new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                typed.add(s.toString());
            }
        }, null);

        ((RegisterView) layout.getChildAt(0)).getInputView().setText("13800000000");
        ((RegisterView) layout.getChildAt(1)).getInputView().setText("secret");
        assertEquals(Arrays.asList("13800000000", "secret"), typed);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
