/*
 * Saves and reads do-not-disturb settings and per-folder notification switches, and only when the
 * default account is a 139 account. Quiet-time values go into the disturb-config SharedPreferences
 * under keys prefixed with the account's phone number, and the two getters read them back. When
 * there is no such account or key, the getters return "" and false. Folder settings go through
 * MenuManager as an account-wide switch, stored under an empty folder name, plus per-folder
 * switches for INBOX and custom folders. Partial mode first turns all of those off, then resolves
 * each given id to a name through the remote store, decodes the name from IMAP modified UTF-7 and
 * turns that folder on.
 */
package com.melteza.utils;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.cj.pe.Account;
import cn.cj.pe.activity.FolderInfoHolder;
import cn.cj.pe.mail.MessagingException;

import com.beetstra.jutf7.CharsetProvider;
import com.melteza.account.util.AccountManager;
import com.melteza.menu.MenuManager;

import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.utils.SharedPreferencesUtil;
import ralrivia.utils.LogicLog;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

/**
 * 免打扰保存数据
 * <p>
 * 1  免打扰 分为 全天免打扰  晚间(22:00-08:00 有效期)
 * 2  文件夹 全部提醒  全部不提醒 部分提醒
 */

public class DisturbSaveDataUtil {

    /**
     * 保存 免打扰设置
     *
     * @param type 0  为全天接收, 1 为 22:00-08:00显示  其他不显示 (全天免打扰),2 为 22:00-08:00免打扰
     */
    public static void saveDisturbConfig(int type) {
        // The type is mapped as follows: 0 gives end "08:00" with quiet time disabled, 1 gives
        // "22:00" enabled, and 2 gives "08:00" enabled. Any other value stores "" and false.
        String mQuietTimeEnds ="";
        boolean isQuietTimeEnabled = false; // 免打扰 true 或  false
        if (type == 0) {
            mQuietTimeEnds = "08:00";
        } else if (type == 1) {
            mQuietTimeEnds = "22:00";
            isQuietTimeEnabled = true;
        } else if (type == 2) {
            mQuietTimeEnds = "08:00";
            isQuietTimeEnabled = true;
        }
        // Only the default account is considered. For any other account kind, or when there is no
        // account, nothing is written.
        Account account = AccountManager.getInstance().getDefaultAccount(BaseApp.app);
        //139邮箱
        if (account != null && account.is139Account()) {
            String phoneNum = account.getPhoneNum();
            SharedPreferences.Editor editor = SharedPreferencesUtil.getDisturbConfig(BaseApp.app).edit();
            // Keys look like "<phone>_quietTimeEnds", so each 139 account keeps its own settings
            // in the same preferences file.
            editor.putString(phoneNum + "_quietTimeEnds", mQuietTimeEnds);
            editor.putBoolean(phoneNum + "_quietTimeEnabled", isQuietTimeEnabled);
            // commit writes synchronously, so getQuietTimeEnds and getQuietTimeEnabled see the new
            // values as soon as this returns.
            editor.commit();
            LogicLog.i("FDisturbConfig", "\u4fdd\u5b58\u672c\u5730\u8bbe\u7f6e isQuietTimeEnabled="+isQuietTimeEnabled+" mQuietTimeEnds="+mQuietTimeEnds);
        }
    }

    public static String getQuietTimeEnds() {
        Account account = AccountManager.getInstance().getDefaultAccount(BaseApp.app);
        //139邮箱
        if (account != null && account.is139Account()) {
            String phoneNum = account.getPhoneNum();
            // Returns "" both when the account is not eligible and when nothing has been saved
            // yet.
            return SharedPreferencesUtil.getDisturbConfig(BaseApp.app).getString(phoneNum + "_quietTimeEnds", "");
        }
        return "";
    }

    public static boolean getQuietTimeEnabled() {
        Account account = AccountManager.getInstance().getDefaultAccount(BaseApp.app);
        //139邮箱
        if (account != null && account.is139Account()) {
            String phoneNum = account.getPhoneNum();
            return SharedPreferencesUtil.getDisturbConfig(BaseApp.app).getBoolean(phoneNum + "_quietTimeEnabled", false);
        }
        return false;
    }

    /**
     * 保存 文件夹设置
     *
     * @param showConfigType allClose 代表全部不接收, allOpen 表示全部接收, 其他为以逗号分隔的接收文件夹id
     */
    public static void saveFolderConfig(String showConfigType) {
        Account account = AccountManager.getInstance().getDefaultAccount(BaseApp.app);
        //139邮箱
        if (account != null && account.is139Account()) {
            // showConfigType must be non-null because equals is called on it directly.
            if (showConfigType.equals("allClose")) { //文件夹全部不接收
                MenuManager.getInstance(BaseApp.app).saveFolderIsOpenNotify(account, "", false);
                // 设置各文件夹状态
                setFolderIsOpenState(account, false);
                LogicLog.i("FDisturbConfig", "\u4fdd\u5b58\u6587\u4ef6\u5939\u63a8\u9001\u5168\u90e8\u5173\u95ed:");
            } else if (showConfigType.equals("allOpen")) { //文件夹全部接收
                MenuManager.getInstance(BaseApp.app).saveFolderIsOpenNotify(account, "", true);
                // 设置各文件夹状态
                setFolderIsOpenState(account, true);
                LogicLog.i("FDisturbConfig", "\u4fdd\u5b58\u6587\u4ef6\u5939\u63a8\u9001\u5168\u90e8\u5f00\u542f: ");
            } else {
                LogicLog.i("FDisturbConfig", "\u4fdd\u5b58\u6587\u4ef6\u5939\u63a8\u9001\u90e8\u5206\u5f00\u542f: ");
                // In partial mode the account-wide switch stays on, every INBOX and custom folder
                // is switched off, and then only the listed folders are switched back on.
                MenuManager.getInstance(BaseApp.app).saveFolderIsOpenNotify(account, "", true);
                // 先全部关闭,再开启指定的文件夹
                setFolderIsOpenState(account, false);
                // Longer values are split on commas, so "3,5" yields ids "3" and "5". A
                // one-character value such as "7" is used as it is, and an empty value is passed
                // on as "".
                if (showConfigType.length() > 1) {
                    // 以逗号分隔的多个文件夹id
                    String[] msgIds = showConfigType.split(",");
                    for (int i = 0; i < msgIds.length; i++) {
                        // Each id costs one remote lookup, and an id that fails to resolve is
                        // skipped without stopping the rest.
                        getFolderName(account, msgIds[i]);
                    }
                } else { //单个文件夹
                    getFolderName(account, showConfigType);
                }
            }
        }
    }

    /**
     * 设置文件夹开启关闭状态
     *
     * @param isOpen 文件夹开启或者关闭
     */
    private static void setFolderIsOpenState(Account account, boolean isOpen) {
        // Folders that are neither INBOX nor custom keep their current switch.
        for (FolderInfoHolder folderHolder : MenuManager.getInstance(BaseApp.app).getFolerList(account)) {
            // 只处理自定义文件夹和收件箱
            if (FolderInfoHolder.isCustomFolder2(account, folderHolder.name) || folderHolder.name.equals("INBOX")) {
                MenuManager.getInstance(BaseApp.app).saveFolderIsOpenNotify(account, folderHolder.name, isOpen);
            }
        }
    }

    /**
     * 获取文件夹名称,进行解码后开启该文件夹提醒
     *
     * @param folderIds 文件夹id
     */
    private static void getFolderName(Account account, String folderIds) {
        String folderName = null;
        try {
            // If this throws, the exception is logged and folderName stays null, so the empty
            // check below returns without changing anything.
            folderName = account.getRemoteStore().getFolderNameById(folderIds);
            LogicLog.i("FDisturbConfig", "\u83b7\u53d6\u7f51\u7edc\u6587\u4ef6\u5939\u540d:" + folderName);
        } catch (MessagingException e) {
            e.printStackTrace();
            LogicLog.i("FDisturbConfig", "\u83b7\u53d6\u7f51\u7edc\u6587\u4ef6\u5939\u540d\u79f0\u629b\u5f02\u5e38", e);
        }
        if (TextUtils.isEmpty(folderName)) {
            return;
        }
        try {
            // 需要对文件夹名称进行解码
            String name = decodeFolderName(folderName);
            LogicLog.i("FDisturbConfig", "\u89e3\u7801\u540e\u6587\u4ef6\u5939\u540d\u79f0 " + folderName);
            MenuManager.getInstance(BaseApp.app).saveFolderIsOpenNotify(account, name, true);
        } catch (CharacterCodingException e) {
            LogicLog.i("FDisturbConfig", "\u89e3\u7801\u629b\u5f02\u5e38 ", e);
        }
    }

    private static String decodeFolderName(@NonNull String encodeName) throws CharacterCodingException {
        String folderName;
        // Gives null for empty input, although the only caller has already returned in that case.
        if (TextUtils.isEmpty(encodeName)){
            return null;
        }
        try {
            // The RFC 3501 charset decodes IMAP mailbox names: plain ASCII names pass through
            // unchanged, and "&-" decodes to "&".
            Charset utf7 = new CharsetProvider().charsetForName("X-RFC-3501");
            CharsetDecoder usAsciiDecoder = utf7.newDecoder();

            // REPORT makes malformed sequences throw MalformedInputException, a
            // CharacterCodingException, instead of being silently replaced.
            usAsciiDecoder.onMalformedInput(CodingErrorAction.REPORT);
            CharBuffer cb =
                    usAsciiDecoder.decode(ByteBuffer.wrap(encodeName.getBytes(
                            "US-ASCII")));
            folderName = cb.toString();

        } catch (UnsupportedEncodingException e) {
            // This shouldn't happen if we're encoding/decoding
            // properly but there's not much that
            // callers can do about it.
            throw new RuntimeException("Unable to decode folder name: " +
                    encodeName, e);
        }
        return folderName;
    }
}
