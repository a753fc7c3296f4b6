/*
 * Reads one folder of the local mail store that belongs to the account found by phone number, and
 * turns stored messages into EmailDataModelImpl objects. Every query looks the folder up again
 * through getFolder, so nothing is cached between calls. Failures are logged and replaced by
 * neutral results: 0 for counts, an empty or partial list for queryEmail, and a blank model for a
 * UID lookup.
 */
package com.lannovo.data.access.local;

import android.support.annotation.NonNull;

import cn.cj.pe.mail.Address;
import cn.cj.pe.mail.Flag;
import cn.cj.pe.mail.Message;
import cn.cj.pe.mail.MessagingException;
import cn.cj.pe.mail.store.LocalStore;

import com.melteza.account.util.AccountManager;
import com.lannovo.data.EmailAddress;
import com.lannovo.data.EmailDataModelImpl;
import com.lannovo.data.IEmailDataModel;
import com.lannovo.data.access.IMailAccess;

import ralrivia.mail139.common.application.BaseApp;
import ralrivia.utils.LogicLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地邮件访问实现类
 */

public class LocalMailAccessImpl implements IMailAccess {
    /**
     * Phone number used to find the account whose local store is read.
     */
    private String mPhone;
    private String mFolderName;

    public LocalMailAccessImpl(String phone, String folderName) {
        mPhone = phone;
        mFolderName = folderName;
    }

    @Override
    public int queryTotalCount() {
        // Stays 0 when any step throws, so a failure looks the same as an empty folder.
        int totalCount = 0;
        try {
            LocalStore.LocalFolder inbox = getFolder();
            inbox.open(0);
            totalCount = inbox.getMessageCount();
        } catch (MessagingException e) {
            LogicLog.i("mail_sdk", "查邮件总数异常1", e);
        } catch (Exception e) {
            e.printStackTrace();
            LogicLog.i("mail_sdk", "查邮件总数异常2", e);
        }
        return totalCount;
    }

    @Override
    public int queryUnreadEmailCount() {
        try {
            LocalStore.LocalFolder inbox = getFolder();
            return inbox.getUnreadMessageCount();
        } catch (MessagingException e) {
            e.printStackTrace();
            LogicLog.i("mail_sdk", "查邮件未读数异常1", e);
        } catch (Exception e) {
            e.printStackTrace();
            LogicLog.i("mail_sdk", "查邮件未读数异常2", e);
        }
        // Reached only after a caught exception, so 0 can mean no unread mail or a failed query.
        return 0;
    }

    @Override
    public List<IEmailDataModel> queryEmail(int count) {
        List<IEmailDataModel> models = new ArrayList<>();
        // getFolder runs outside the try, so anything it throws reaches the caller, unlike in the
        // count queries.
        LocalStore.LocalFolder inbox = getFolder();
        try {
            // A null array counts as no messages. If converting one message throws, the loop stops
            // and the models built so far are returned; for example, a failure on the third of
            // five messages returns two models.
            Message[] msgs = inbox.getMessages(null, false, count);
            if (msgs != null) {
                for (Message msg : msgs) {
                    models.add(convertToModel(msg));
                }
            }
        } catch (MessagingException e) {
            e.printStackTrace();
            LogicLog.i("mail_sdk", "查邮件异常1", e);
        } catch (Exception e) {
            e.printStackTrace();
            LogicLog.i("mail_sdk", "查邮件异常2", e);
        }
        return models;
    }

    @Override
    public IEmailDataModel queryEmailByUid(@NonNull String uid) {
        // Starts as a blank model, so an unknown UID or a MessagingException gives an empty model
        // rather than null; other exceptions are not caught.
        IEmailDataModel model = new EmailDataModelImpl();
        try {
            LocalStore.LocalMessage msg = getFolder().getMessage(uid);
            if (msg != null)
                model = convertToModel(msg);
        } catch (MessagingException e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Resolves the account by phone through the app-wide BaseApp context on each call, then asks
     * its local store for the folder by name; lookup exceptions are logged here.
     */
    private LocalStore.LocalFolder getFolder() {
        LocalStore store = null;
        try {
            store = AccountManager.getInstance().getAccountForPhone(BaseApp.app, mPhone)
                    .getLocalStore();
        } catch (MessagingException e) {
            e.printStackTrace();
            LogicLog.i("mail_sdk", "获取Folder异常", e);
        } catch (Exception e) {
            e.printStackTrace();
            LogicLog.i("mail_sdk", "获取Folder异常2", e);
        }
        return store.getFolder(mFolderName);
    }

    /**
     * Only the first From address becomes the sender, and the sender stays unset when From is
     * empty. A MessagingException from any message getter passes to the caller.
     */
    private EmailDataModelImpl convertToModel(Message msg) throws MessagingException {
        EmailDataModelImpl dataModel = new EmailDataModelImpl();
        dataModel.setUid(msg.getUid());
        if (msg.getFrom().length > 0) {
            dataModel.setFromAddress(convertToAddress(msg.getFrom()).get(0));
        }
        dataModel.setToAddress(convertToAddress(msg.getRecipients(Message.RecipientType.TO)));
        dataModel.setCCAddress(convertToAddress(msg.getRecipients(Message.RecipientType.CC)));
        dataModel.setEmailTime(msg.getInternalDate().getTime());
        dataModel.setSubject(msg.getSubject());
        dataModel.setSummary(msg.getPreview());
        dataModel.setSeen(msg.isSet(Flag.SEEN));
        dataModel.setSendId(msg.getmSendId());
        return dataModel;
    }

    /**
     * Keeps input order, so address[0] becomes element 0; a null array gives an empty list, so a
     * message without CC gets an empty CC list, not null.
     */
    private List<EmailAddress> convertToAddress(Address[] address) {
        List<EmailAddress> addresses = new ArrayList<>();
        if (address != null) {
            for (Address tempAddress : address) {
                addresses.add(new EmailAddress(tempAddress.getPersonal(), tempAddress.getAddress()));
            }
        }
        return addresses;
    }
}
