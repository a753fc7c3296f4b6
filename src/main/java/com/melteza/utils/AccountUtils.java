/*
 * Turns a mail Account into a flat map of string request fields describing its incoming and
 * outgoing servers. Both passwords are encrypted with a key derived from a fixed seed and the
 * current time, and that same time is sent as the timestamp field.
 */
package com.melteza.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.cj.pe.Account;
import cn.cj.pe.mail.ServerSettings;
import cn.cj.pe.mail.Store;
import cn.cj.pe.mail.Transport;

import com.melteza.account.synchroOldVersion.util.ExtProtocolUtil;

import ralrivia.mail139.common.utils.AndroidUtil;

import java.util.HashMap;
import java.util.Map;

public class AccountUtils {
    @NonNull
    public static Map<String, String> buildAccountRequestData(Context context, @NonNull Account account) {
        Map<String, String> requestData = new HashMap<>();
        String storeUri = account.getStoreUri();
        String transportUri = account.getTransportUri();
        ServerSettings incoming = Store.decodeStoreUri(storeUri);
        ServerSettings outgoing = Transport.decodeTransportUri(transportUri);
        // The single time value feeds both the key derivation and the timestamp field, so the two
        // always match.
        long time = System.currentTimeMillis();
        String ibmKey = ExtProtocolUtil.getKey("<KEY_SEED>", String.valueOf(time));
        String recvPassword = ExtProtocolUtil.encryptPwd(incoming.password, ibmKey);
        String sendPassword = ExtProtocolUtil.encryptPwd(outgoing.password, ibmKey);

        requestData.put("ver", AndroidUtil.getVerName(context));
        String email = account.getEmail();
        // When a phone number exists and the email contains the alias or the passport, the account
        // field uses a phone-number address instead. A non-empty user name still takes precedence
        // over either email.
        if (!TextUtils.isEmpty(account.getPhoneNum()) && (!TextUtils.isEmpty(account.getAlias()) && email.contains(account.getAlias())
                || (!TextUtils.isEmpty(account.getPassPort()) && email.contains(account.getPassPort())))) {
            email = account.getPhoneNum() + "@139.com";
        }
        requestData.put("account", !TextUtils.isEmpty(account.getUserName()) ? account.getUserName() : email);
        requestData.put("address", account.getEmail());
        requestData.put("recv_pwd", recvPassword);
        requestData.put("recv_server", incoming.host);
        requestData.put("recv_port", "" + incoming.port);
        if (storeUri.startsWith("imap")) {
            requestData.put("recv_proto", "imap");
        } else if (storeUri.startsWith("pop3")) {
            requestData.put("recv_proto", "pop3");
        } else {
            requestData.put("recv_proto", "pop");
        }

        if (storeUri.contains("+ssl:")) {
            requestData.put("recv_ssl", "1");
        } else {
            requestData.put("recv_ssl", "0");
        }
        requestData.put("send_pwd", sendPassword);
        requestData.put("send_server", outgoing.host);
        requestData.put("send_port", "" + outgoing.port);
        if (transportUri.contains("+ssl:")) {
            requestData.put("send_ssl", "1");
        } else {
            requestData.put("send_ssl", "0");
        }
        requestData.put("send_proto", "smtp");
        requestData.put("signature", account.getDescription());
        requestData.put("send_name", account.getName());
        requestData.put("push_setting", "" + account.getAutomaticCheckIntervalMinutes());
        requestData.put("timestamp", String.valueOf(time));
        return requestData;
    }
}
