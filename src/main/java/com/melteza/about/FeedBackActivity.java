/*
 * Lets the user type a subject and body and mails them, as plain text from the default account, to
 * a fixed report address. onCreate sets up the views and fills the body with a device footer. The
 * action-bar send icon goes to onClick. It checks that the body is not blank and that the network
 * is up, then sendFeedBack runs sendMessage on a background thread. sendMessage stores its outcome
 * in the static isSuccess flag, and onPostExecute reads that flag to choose a success or failure
 * toast before closing the screen.
 */
package com.melteza.about;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.Identity;
import cn.cj.pe.Preferences;
import cn.cj.pe.R;
import cn.cj.pe.controller.MessagingController;
import cn.cj.pe.mail.Address;
import cn.cj.pe.mail.Message;
import cn.cj.pe.mail.MessagingException;
import cn.cj.pe.mail.internet.MimeMessage;
import cn.cj.pe.mail.internet.TextBody;

import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.base.ContactBaseActivity;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.DrawableUtil;
import ralrivia.mail139.common.utils.FontSizes;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.mail139.common.view.HeadIcon;

import java.util.Date;

/**
 * 用于反馈问题
 */

public class FeedBackActivity extends ContactBaseActivity implements View.OnClickListener {

    /**
     * Subject field; its trimmed text, with the version name and device model appended, becomes
     * the mail subject.
     */
    private EditText text;

    /**
     * Body field, prefilled in initView; sending is refused while its trimmed text is empty.
     */
    private EditText body;

    /**
     * Result of the most recent sendMessage call, written on the background thread and read in
     * onPostExecute; being static, it is shared by every instance and by any other caller of
     * sendMessage.
     */
    public static boolean isSuccess = false;

    private static final String BUG_ADDRESS = "bug-report@mail.example";

    /**
     * Action-bar right view reused as the send button; its clicks arrive in onClick.
     */
    private HeadIcon sendBtn;

    public static void actionFeedBackActivity(Context context) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pe_sdk_hjl_feedback);
        setTitle(this, getString(R.string.pe_sdk_hjl_feedback));
        initView();
        setListener();
    }

    private void initView() {
        sendBtn = (HeadIcon) findViewById(R.id.actionbar_right_view);
        setRightIcon(this, "pe_sdk_menu_compose");
        DrawableUtil.setViewSimpleSelector(this, sendBtn);
        body = ((EditText) findViewById(R.id.body));
        body.requestFocus();

        text = (EditText) findViewById(R.id.text);
        text.setBackgroundDrawable(null);
        text.setSelection(text.getText().toString().trim().length());

        // The two leading newlines leave blank lines above the footer, which carries brand, model,
        // app version name and the numeric SDK level.
        String content = "\n\n本邮件发自139邮箱APP\n型号：" + Build.BRAND + " " + Build.MODEL
                + "\n版本：" + AndroidUtil.getVerName(BaseApp.app) + "\n系统：" + Build.VERSION.SDK_INT;
        FontSizes.getInstance().setViewTextSize(body, 14);
        FontSizes.getInstance().setViewTextSize(text, 14);
        FontSizes.getInstance().setViewTextSize((TextView) findViewById(R.id.subject), 18);
        FontSizes.getInstance().setViewTextSize((TextView) findViewById(R.id.send), 12);
        FontSizes.getInstance().setViewTextSize((TextView) findViewById(R.id.to), 18);
        body.setText(content);
    }

    private void setListener() {
        sendBtn.setOnClickListener(this);
    }

    private void sendFeedBack() {
        // The send runs in doInBackground so network work stays off the main thread; onPostExecute
        // runs back on the main thread, where the toast and finish happen.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // Nothing separates the typed subject from the version: subject "crash", version
                // "6.0" and model "X1" give "crash6.0---X1".
                sendMessage(text.getText().toString().trim() + AndroidUtil.getVerName(AppInfo.getApp()) + "---"
                        + Build.MODEL, body.getText().toString().trim());
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                if (isSuccess) {
                    ToastUtils.showShort(R.string.pe_sdk_hjl_feedback_success);
                } else {
                    ToastUtils.showShort(R.string.pe_sdk_hjl_feedback_faild);
                }
                // The screen closes after either outcome, so the typed text is not kept after a
                // failed send.
                finish();
            }
        }.execute();
    }

    /**
     * Takes the default account, builds the message and passes it to
     * MessagingController.sendSingleMessage. Any exception, including one from a missing account
     * or identity, is caught and only sets isSuccess to false.
     */
    public static void sendMessage(String subject, String content) {
        try {
            Account account = Preferences.getPreferences(AppInfo.getApp())
                    .getDefaultAccount();
            MimeMessage newMessage = createBugAndFeedbackMessage(account,
                    subject, content);
            // The message ID is the current time in milliseconds written as a decimal string.
            String messageID = "" + System.currentTimeMillis();
            MessagingController.getInstance(AppInfo.getApp()).sendSingleMessage(account,
                    newMessage, null, true, messageID);
            // Reached only when sendSingleMessage returned without throwing.
            isSuccess = true;
        } catch (Exception e) {
            isSuccess = false;
        }
    }

    /**
     * Uses the account's identity at index 0 as sender and the fixed report address as the only
     * recipient.
     */
    private static MimeMessage createBugAndFeedbackMessage(Account account,
            String subject, String content) throws MessagingException {
        MimeMessage message = new MimeMessage();
        message.addSentDate(new Date());
        Identity identity = account.getIdentity(0);
        Address from = new Address(identity.getEmail(), identity.getName());
        message.setFrom(from);
        message.setRecipients(Message.RecipientType.TO, new Address[] { new Address(
                BUG_ADDRESS) });
        message.setSubject(subject);
        // All three receipt headers point back to the sender's encoded address.
        message.setHeader("Disposition-Notification-To",
                from.toEncodedString());
        message.setHeader("X-Confirm-Reading-To", from.toEncodedString());
        message.setHeader("Return-Receipt-To", from.toEncodedString());
        message.setHeader("User-Agent", "139企业邮箱");
        String replyToAddress = identity.getReplyTo();
        // Reply-To is added only when the identity defines one.
        if (replyToAddress != null) {
            message.setReplyTo(new Address[] { new Address(replyToAddress) });
        }
        message.setBody(new TextBody(content));
        return message;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.actionbar_right_view) {//发送意见反馈
            // Only the body is checked; an empty subject is accepted. Because the body is
            // prefilled, it is blank only if the user clears it.
            if (TextUtils.isEmpty(body.getText().toString().trim())) {
                ToastUtils.showShort(R.string.pe_sdk_hjl_feedback_please_write);
            } else {
                if (!AndroidUtil.isNetworkConnected(AppInfo.getApp())) {
                    ToastUtils.showShort("请检查网络是否连接");
                } else {
                    sendFeedBack();
                }
            }
        }
    }
}
