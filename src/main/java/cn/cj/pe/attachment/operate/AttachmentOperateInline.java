/*
 * Handles an attachment part marked inline, which arrives as part of the full message body, so
 * downloading it means fetching the whole message from the server.
 */
package cn.cj.pe.attachment.operate;

import android.content.Context;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.activity.MessageReference;
import cn.cj.pe.controller.MessagingController;
import cn.cj.pe.controller.MessagingListener;
import cn.cj.pe.mail.Flag;
import cn.cj.pe.mail.Message;
import cn.cj.pe.mail.Part;

import ralrivia.mail139.common.touch.CollectManager;
import ralrivia.mail139.common.touch.collect.datatype.ActionTypePE;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.ToastUtils;

public class AttachmentOperateInline extends AttachmentOperateOrdinary {
    public AttachmentOperateInline(Account account, Context context, Message message, Part part) {
        super(account, context, message, part);
    }

    @Override
    public void open() {
        //nothing
    }

    @Override
    public void download(MessagingListener listener) {
        if (!AndroidUtil.isNetworkConnected(context)) {
            ToastUtils.show("请检查网络是否已连接");
            return;
        }
        // A message already flagged as fully downloaded is neither fetched again nor counted in
        // the collected actions.
        if (message.isSet(Flag.X_DOWNLOADED_FULL)) {
            return;
        }
        final MessageReference ref = message.makeMessageReference();
        MessagingController controller = MessagingController.getInstance(AppInfo.getApp());
        // The listener receives the loading events of the whole message, not of this part alone;
        // the action is recorded after the request is made.
        controller.loadMessageForViewRemote(account, ref.folderName, ref.uid, listener);
        CollectManager.getInstance().onAction(ActionTypePE.ActionCode.COLLECT_DOWNLOAD_ATTACHMENT, account.getEmail(),
                message.getUid(), "", "", "", AppInfo.action);
    }
}
