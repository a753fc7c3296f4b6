/*
 * Builds the sender and subject text for new-mail notifications and keeps per-account notification
 * state. A sender name comes from the first From address: the friendly name, else the bare
 * address, replaced by the local contact name when the contact preference is on and the contacts
 * cache has an entry. Mail sent from one of the account's own identities shows the first To
 * recipient instead. Sender names are collected per account email in a set, so a repeated sender
 * appears once. NotificationData is cached per account number until removeNotifyData drops it.
 */
package com.melteza.notfication.mail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.cj.pe.Account;
import cn.cj.pe.AppConfig;
import cn.cj.pe.R;
import cn.cj.pe.function.mailcontacts.Contacts;
import cn.cj.pe.mail.Address;
import cn.cj.pe.mail.Message;
import cn.cj.pe.mail.MessagingException;

import ralrivia.contactlib.contacts.engine.ContactPreferencesUtil;
import ralrivia.contactlib.contacts.engine.cache.ContactsCache;
import ralrivia.contactlib.contacts.engine.cache.EmailContactModel;
import ralrivia.utils.LogUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

class NotificationDataController {
    /**
     * 凌犀推送新邮件的数据
     */
    private final LingxiNotifyData lingxiNotifyData = new LingxiNotifyData();


    public void setLingxiNotifyData() {
    }

    //存储sender数据
    @NonNull
    private final HashMap<String, HashSet<Object>> sendersData = new HashMap<>();
    /**
     * Adds one display name to the account's sender set, and adds nothing for mail from the
     * account's own identities. The set is fetched without a null check, so the String overload
     * must already have created it for this account.
     */
    public void setSendData(@NonNull Account account, @NonNull Address[] from) {
        if (account.isAnIdentity(from)) {
            return;
        }
        if (from.length > 0) {
            String displayName = from[0].toFriendContactName().toString();
            // An empty friendly name, or the literal text "null", falls back to the raw address.
            if (TextUtils.isEmpty(displayName) || "null".equals(displayName)) {
                displayName = from[0].getAddress();
            }

            // A name that starts with the recipient label is replaced by the account's own
            // address.
            if (displayName.startsWith("收件人：")) {
                displayName = account.getEmail();
            }

            LogUtil.writeNotificationLog("通知的发件人:" + displayName + ",邮箱：" + from[0].getAddress());

            EmailContactModel emailContactModel = ContactsCache.getInstance().getAllEmailDisplayNameMap().get(from[0].getAddress());
            // The cached local contact name overrides every earlier choice, but only when the
            // preference allows it.
            if (ContactPreferencesUtil.getInstance().isShowLocalContanctName() && emailContactModel != null) {
                displayName = emailContactModel.getDisplay_name();
            }

            sendersData.get(account.getEmail()).add(displayName);
        }
    }

    /**
     *  获取通知栏缓存的发件人
     */
    public String getSendName(@NonNull Account account) {
        // Joins the set by stripping the brackets from HashSet.toString, so two senders read as
        // "a, b". The order follows hash order, not arrival. This throws if no set exists for the
        // account.
        return sendersData.get(account.getEmail()).toString().replace("[", "").replace("]", "");
    }

    /**
     * Resets the account's set so it holds only this sender, and creates the set on first use. No
     * other method here creates a set.
     */
    public void setSendData(@NonNull Account account, String sender) {
        if (!sendersData.containsKey(account.getEmail())) {
            sendersData.put(account.getEmail(), new HashSet<Object>());
        } else {
            sendersData.get(account.getEmail()).clear();
        }
        sendersData.get(account.getEmail()).add(sender);
    }


    public String getMessageSubject(@NonNull Context context, @NonNull Message message) {
        String subject = message.getSubject();

        // A null or empty subject gives the localized no-subject text.
        if (!TextUtils.isEmpty(subject))
            return subject;

        return context.getString(R.string.pe_sdk_general_no_subject);
    }

    public String getMessageSender(@NonNull Context context, @NonNull Account account,
                                   @NonNull Message message) {
        try {
            boolean outbox = false;
            // The Contacts instance is requested only for its side effect, and only when contact
            // names are enabled.
            if (AppConfig.showContactName()) {
                Contacts.getInstance(context);
            }
            Address[] from = message.getFrom();
            if (from != null) {
                // A From list that holds one of the account's identities marks the message as
                // outgoing.
                outbox = account.isAnIdentity(from);
            }

            if (!outbox && from != null && from.length > 0) {
                String displayName = from[0].toFriendContactName().toString();

                if (TextUtils.isEmpty(displayName) || "null".equals(displayName)) {
                    displayName = from[0].getAddress();
                }
                EmailContactModel emailContactModel = ContactsCache.getInstance().getAllEmailDisplayNameMap().get(from[0].getAddress());
                if (ContactPreferencesUtil.getInstance().isShowLocalContanctName() && emailContactModel != null) {
                    return emailContactModel.getDisplay_name();
                }
                return displayName;
            } else {
                // Outgoing mail shows the formatted first To recipient, or the no-sender text when
                // there are no recipients.
                if (outbox) {
                    Address[] to = message.getRecipients(Message.RecipientType.TO);
                    return (to != null && to.length > 0)
                            ? context.getString(R.string.pe_sdk_message_to_fmt, to[0].toFriendContactName())
                            : context.getString(R.string.pe_sdk_general_no_sender);
                }
            }
        } catch (MessagingException e) {
            LogUtil.e("139PE", "Unable to get sender information for notification.", e);
        }

        // Reached for incoming mail with a null or empty From list, and after a
        // MessagingException.
        return "";
    }


    public LingxiNotifyData getLingxiNotifyData() {
        return lingxiNotifyData;
    }


    @NonNull
    private final ConcurrentHashMap<Integer, NotificationData> notificationData = new ConcurrentHashMap<>();

    /**
     * A null unreadBeforeNotification makes this a pure lookup that may return null. Otherwise
     * missing data is created with that count. The synchronized block keeps the check and the put
     * together across threads.
     */
    public NotificationData getNotificationData(@NonNull Account account, Integer unreadBeforeNotification) {
        synchronized (notificationData) {
            NotificationData data = notificationData.get(account.getAccountNumber());
            if (data == null && unreadBeforeNotification != null) {
                data = new NotificationData(unreadBeforeNotification);
                notificationData.put(account.getAccountNumber(), data);
            }
            return data;
        }
    }

    /**
     * 获取缓存邮件数据，首先取通知中的邮件，如果没有，从被丢弃的邮件引用中恢复本地邮件
     */
    public Message findNewestMessageForNotificationLocked(Context context, @NonNull NotificationData notificationData) {
        // The first kept message is returned as the newest. Otherwise the first dropped reference
        // is restored from local storage, and null is returned when both lists are empty.
        if (!notificationData.messages.isEmpty()) {
            return notificationData.messages.getFirst();
        } else if (!notificationData.droppedMessages.isEmpty()) {
            return notificationData.droppedMessages.getFirst().restoreToLocalMessage(context);
        } else {
            return null;
        }
    }


    public void removeNotifyData(Account account) {
        notificationData.remove(account.getAccountNumber());
    }


}
