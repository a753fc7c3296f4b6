/*
 * Holds folder keys, display names and icon lookups, shared as static fields. A static initializer
 * fills them once from the string resources of the application returned by AppInfo.getApp(), so
 * the class must not be loaded before that application exists. _foldSortMap turns a folder key
 * into its display name, and _foldDrawableMap turns a key into a drawable id. _foldMenuDrawableMap
 * turns a drawable id into that drawable's resource name, and _sortArray fixes the order of the
 * keys. refreshBill updates the bills name after the province changes.
 */
package com.melteza.folder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.R;
import cn.cj.pe.enterprise.network.ProvinceManager;

import java.util.HashMap;

public class FoldeConstant {

    /**
     * Folder keys; every one except inbox and outbox is assigned in the static initializer.
     */
    public static String key_unread;
    public static String key_vip;
    public static String key_flag;
    public static String key_sub;
    public static String key_bills;
    public static String key_receipt;
    public static String key_chaozhou;
    public static String key_enterprise;
    public static String key_send;
    public static String key_draft;
    public static String key_delete;
    public static String key_spam;
    /**
     * Fixed keys that do not come from resources.
     */
    public static String key_inbox = "INBOX";
    public static String key_outbox = "K9MAIL_INTERNAL_OUTBOX";

    /**
     * Display names read from string resources; bills may instead hold the province name.
     */
    public static String inbox;
    public static String unread;
    public static String vip;
    public static String flag;
    public static String sub;
    public static String bills;
    public static String receipt;
    public static String outbox;
    public static String send;
    public static String draft;
    public static String delete;
    public static String spam;
    public static String chaozhou;
    public static String enterprise;

    @NonNull
    public static HashMap<String, String> _foldSortMap = new HashMap<>();
    @NonNull
    public static HashMap<String, Integer> _foldDrawableMap = new HashMap<>();
    @NonNull
    public static HashMap<Integer, String> _foldMenuDrawableMap = new HashMap<>();
    /**
     * The static initializer replaces this initial 11-key order with a 14-key list that adds
     * receipt, chaozhou and enterprise.
     */
    @NonNull
    public static String[] _sortArray = new String[]{Account.READ,
            "INBOX", "已发送", "草稿箱", Account.VIP, "发件箱", Account.FLAG,
            Account.Sub, Account.Bills, "已删除", "垃圾邮件"};

    static {
        // Runs once, when the class is loaded. Every value set below stays fixed from then on,
        // except bills, which refreshBill can replace.
        Context context = AppInfo.getApp();
        key_unread = Account.READ;
        key_vip = Account.VIP;
        key_flag = Account.FLAG;
        key_sub = Account.Sub;
        key_bills = Account.Bills;
        key_receipt = Account.Receipt;
        key_chaozhou = Account.Chaozhou;
        key_enterprise = Account.Enterprise;
        // Keys for sent, drafts, trash and spam come from resources, so lookups in the maps must
        // use these strings.
        key_send = context.getString(R.string.pe_sdk_special_mailbox_name_sent_key);
        key_draft = context.getString(R.string.pe_sdk_special_mailbox_name_drafts_key);
        key_delete = context.getString(R.string.pe_sdk_special_mailbox_name_trash_key);
        key_spam = context.getString(R.string.pe_sdk_special_mailbox_name_spam_key);

        inbox = context.getString(R.string.pe_sdk_special_mailbox_name_inbox);
        unread = context.getString(R.string.pe_sdk_special_mailbox_name_unread);
        vip = context.getString(R.string.pe_sdk_special_mailbox_name_vip);
        flag = context.getString(R.string.pe_sdk_special_mailbox_name_flag);
        sub = context.getString(R.string.pe_sdk_special_mailbox_name_sub);
        // An empty province name falls back to the generic bills name; refreshBill repeats the
        // same rule.
        String provinceName = ProvinceManager.getInstance().getProvinceName();
        if (TextUtils.isEmpty(provinceName)) {
            bills = context.getString(R.string.pe_sdk_special_mailbox_name_reckoning);
        } else {
            bills = provinceName;
        }
        receipt = context.getString(R.string.pe_sdk_special_mailbox_name_receipt);

        outbox = context.getString(R.string.pe_sdk_special_mailbox_name_outbox);
        send = context.getString(R.string.pe_sdk_special_mailbox_name_sent);
        draft = context.getString(R.string.pe_sdk_special_mailbox_name_drafts);
        delete = context.getString(R.string.pe_sdk_special_mailbox_name_trash);
        spam = context.getString(R.string.pe_sdk_special_mailbox_name_spam);
        chaozhou = context.getString(R.string.pe_sdk_special_mailbox_name_chaozhou);
        enterprise = context.getString(R.string.pe_sdk_special_mailbox_name_enterprise);

        // Rebuilt here because key_send and the other resource-based keys only get their values in
        // this block.
        _sortArray = new String[]{key_unread, key_inbox, key_send,
                key_draft, key_vip, key_outbox, key_flag, key_sub, key_bills, key_receipt, key_delete, key_spam
                , key_chaozhou, key_enterprise};

        // Every key in _sortArray gets a display name here. A key that is absent from the map
        // returns null from get.
        _foldSortMap.put(key_inbox, FoldeConstant.inbox);
        _foldSortMap.put(key_unread, FoldeConstant.unread);
        _foldSortMap.put(key_vip, FoldeConstant.vip);
        _foldSortMap.put(key_flag, FoldeConstant.flag);
        _foldSortMap.put(key_sub, FoldeConstant.sub);
        _foldSortMap.put(key_bills, FoldeConstant.bills);
        _foldSortMap.put(key_receipt, FoldeConstant.receipt);

        _foldSortMap.put(key_outbox, FoldeConstant.outbox);
        _foldSortMap.put(key_send, FoldeConstant.send);
        _foldSortMap.put(key_draft, FoldeConstant.draft);
        _foldSortMap.put(key_delete, FoldeConstant.delete);
        _foldSortMap.put(key_spam, FoldeConstant.spam);
        _foldSortMap.put(key_chaozhou, FoldeConstant.chaozhou);
        _foldSortMap.put(key_enterprise, FoldeConstant.enterprise);


        _foldDrawableMap.put(key_inbox, R.drawable.pe_sdk_ic_folder_inbox);
        _foldDrawableMap.put(key_unread, R.drawable.pe_sdk_ic_folder_unread);
        _foldDrawableMap.put(key_vip, R.drawable.pe_sdk_ic_folder_vip);
        _foldDrawableMap.put(key_flag, R.drawable.pe_sdk_ic_folder_flag);
        _foldDrawableMap.put(key_sub, R.drawable.pe_sdk_ic_folder_sub);
        // The bills key shares the chaozhou drawable.
        _foldDrawableMap.put(key_bills, R.drawable.pe_sdk_ic_folder_chaozhou);
        _foldDrawableMap.put(key_receipt, R.drawable.pe_sdk_ic_folder_receipt);
        _foldDrawableMap.put(key_outbox, R.drawable.pe_sdk_ic_folder_compose);
        _foldDrawableMap.put(key_send, R.drawable.pe_sdk_ic_folder_sent);
        _foldDrawableMap.put(key_draft, R.drawable.pe_sdk_ic_folder_draft);
        _foldDrawableMap.put(key_delete, R.drawable.pe_sdk_ic_folder_delete);
        _foldDrawableMap.put(key_spam, R.drawable.pe_sdk_ic_folder_rubbish);
        _foldDrawableMap.put(key_chaozhou, R.drawable.pe_sdk_ic_folder_chaozhou);
        _foldDrawableMap.put(key_enterprise, R.drawable.pe_sdk_ic_folder_enterprise);

        // Reverse lookup from drawable id to resource name. It also covers drawables that have no
        // key above, such as bills, unknow and xrm, and the bills drawable maps to the chaozhou
        // name.
        _foldMenuDrawableMap.put(R.drawable.pe_sdk_ic_folder_inbox, "pe_sdk_ic_folder_inbox");
        _foldMenuDrawableMap.put(R.drawable.pe_sdk_ic_folder_unread, "pe_sdk_ic_folder_unread");
        _foldMenuDrawableMap.put(R.drawable.pe_sdk_ic_folder_vip, "pe_sdk_ic_folder_vip");
        _foldMenuDrawableMap.put(R.drawable.pe_sdk_ic_folder_flag, "pe_sdk_ic_folder_flag");
        _foldMenuDrawableMap.put(R.drawable.pe_sdk_ic_folder_sent, "pe_sdk_ic_folder_sent");
        _foldMenuDrawableMap.put(R.drawable.pe_sdk_ic_folder_sub, "pe_sdk_ic_folder_sub");
        _foldMenuDrawableMap.put(R.drawable.pe_sdk_ic_folder_bills, "pe_sdk_ic_folder_chaozhou");
        _foldMenuDrawableMap.put(R.drawable.pe_sdk_ic_folder_receipt, "pe_sdk_ic_folder_receipt");
        _foldMenuDrawableMap.put(R.drawable.pe_sdk_ic_folder_compose, "pe_sdk_ic_folder_compose");
        _foldMenuDrawableMap.put(R.drawable.pe_sdk_ic_folder_unknow, "pe_sdk_ic_folder_unknow");
        _foldMenuDrawableMap.put(R.drawable.pe_sdk_ic_folder_draft, "pe_sdk_ic_folder_draft");
        _foldMenuDrawableMap.put(R.drawable.pe_sdk_ic_folder_delete, "pe_sdk_ic_folder_delete");
        _foldMenuDrawableMap.put(R.drawable.pe_sdk_ic_folder_rubbish, "pe_sdk_ic_folder_rubbish");
        _foldMenuDrawableMap.put(R.drawable.pe_sdk_ic_folder_xrm, "pe_sdk_ic_folder_xrm");
        _foldMenuDrawableMap.put(R.drawable.pe_sdk_ic_folder_chaozhou, "pe_sdk_ic_folder_chaozhou");
        _foldMenuDrawableMap.put(R.drawable.pe_sdk_ic_folder_enterprise, "pe_sdk_ic_folder_enterprise");
    }

    /**
     * Call this after the province changes. It updates both the bills field and its _foldSortMap
     * entry, while the bills key and its icon stay the same.
     */
    public static void refreshBill() {
        String provinceName = ProvinceManager.getInstance().getProvinceName();
        if (TextUtils.isEmpty(provinceName)) {
            bills = AppInfo.getApp().getString(R.string.pe_sdk_special_mailbox_name_reckoning);
        } else {
            bills = provinceName;
        }
        _foldSortMap.put(key_bills, FoldeConstant.bills);
    }

}
