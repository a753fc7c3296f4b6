/*
 * Queries over one mail folder, with remote IMAP and local-store implementations; only the two
 * count queries declare MessagingException to their callers.
 */
package com.lannovo.data.access;

import android.support.annotation.NonNull;

import cn.cj.pe.mail.MessagingException;

import com.lannovo.data.IEmailDataModel;

import java.util.List;

/**
 * 邮件访问器
 */

public interface IMailAccess {
    int queryTotalCount() throws MessagingException;
    int queryUnreadEmailCount() throws MessagingException;
    List<IEmailDataModel> queryEmail(int count);
    IEmailDataModel queryEmailByUid(@NonNull String uid);

}
