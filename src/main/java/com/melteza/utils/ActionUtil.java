/*
 * Static helpers that act for the user: copying text to the clipboard, opening a URL, dialling,
 * texting, composing mail to the default account and building an image picker intent.
 */
package com.melteza.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.Preferences;
import cn.cj.pe.R;
import cn.cj.pe.activity.MessageCompose;

import com.melteza.protect.PasswordManager;

import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.utils.clipboard.ClipboardManager;

import java.net.URLDecoder;

public class ActionUtil {

    public static void copyToClipboard(@NonNull Context context, String content) {
        ClipboardManager cmb = ClipboardManager.getInstance(context);
        String clipboardText = context.getString(R.string.pe_sdk_hjl_contacts_copy);
        cmb.setText(clipboardText, content);
        ToastUtils.showShort(R.string.pe_sdk_hjl_contacts_copy_success);
    }

    /**
     * Decodes the argument, then turns every space into "?", so "a%20b" becomes "a b" and then
     * "a?b". The new-task flag is needed because it starts from the application context. Any
     * failure is swallowed, and the PasswordManager flag is cleared only once startActivity has
     * returned.
     */
    public static void openBrowser(String javascriptUrl) {
        try {
            if (TextUtils.isEmpty(javascriptUrl)) {
                return;
            }
            String url = URLDecoder.decode(javascriptUrl).replaceAll(" ", "?");
            Intent it = new Intent(Intent.ACTION_VIEW);
            it.setData(Uri.parse(url));
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppInfo.getApp().startActivity(it);
            PasswordManager.getInstance().setAppOpenOther(false);
        } catch (Exception e) {

        }
    }

    /**
     * Only "tel:" URIs get the dial action; other schemes are sent with just data set. Launch
     * failures are ignored.
     */
    public static void startIntent(@NonNull Context context, @NonNull String checkUrl) {
        try {
            Intent i = new Intent();
            if (checkUrl.startsWith("tel:"))
                i.setAction(Intent.ACTION_DIAL);
            i.setData(Uri.parse(checkUrl));
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } catch (Exception ignored) {

        }
    }

    /**
     * Unlike startIntent, this sets no new-task flag and catches nothing, so context should be an
     * Activity.
     */
    public static void call_phone(@NonNull Context context, String number) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + number));
        context.startActivity(intent);
    }

    public static void send_sms(@NonNull Context context, String number) {
        Uri smsToUri = Uri.parse("smsto:" + number);
        Intent i = new Intent(
                android.content.Intent.ACTION_SENDTO, smsToUri);
        context.startActivity(i);
    }

    /**
     * Composes a message addressed to the given string from the default account.
     */
    public static void send_email(@NonNull Context context, String number) {
        Preferences prefs = Preferences.getPreferences(context);
        Account account = prefs.getDefaultAccount();
        MessageCompose.actionCompose(context, account, number);
    }

    /**
     * Returns the intent without launching it; the caller starts it and handles the chosen image.
     */
    public static Intent getOpenImageChooserIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        return intent;
    }
}
