/*
 * Listeners are told the sync started, then receive one add-or-update event per new message, then
 * a finished or failed event. The remote folder is opened read-only and the local one read-write.
 * All remote messages are listed, and those whose UID the local folder lacks have their bodies
 * fetched in one call. They are flagged as fully downloaded, appended, and the local folder is
 * marked checked. The remote folder is closed in the finally block.
 */
package cn.cj.pe.controller.sync;

import cn.cj.pe.Account;
import cn.cj.pe.controller.MessagingController;
import cn.cj.pe.controller.MessagingListener;
import cn.cj.pe.mail.FetchProfile;
import cn.cj.pe.mail.Flag;
import cn.cj.pe.mail.Folder;
import cn.cj.pe.mail.Message;
import cn.cj.pe.mail.MessagingException;
import cn.cj.pe.mail.store.LocalStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Syncs the POP3 inbox: the messages the local folder doesn't hold yet are fetched whole and
 * stored.
 */
public class Pop3MailSynchronize extends AbsMailSynchronize {
  private final MessagingController mc;
  private final Account mAccount;
  private final String mFolder;
  private final MessagingListener mListener;

  public Pop3MailSynchronize(MessagingController mc, Account account, String folder, MessagingListener listener) {
    this.mc = mc;
    this.mAccount = account;
    this.mFolder = folder;
    this.mListener = listener;
  }

  @Override
  public void sync() {
    // Every phase notifies the listeners that mc.getListeners returns for mListener.
    for (MessagingListener l : mc.getListeners(mListener)) {
      l.synchronizeMailboxStarted(mAccount, mFolder, 0);
    }
    Folder remoteFolder = null;
    try {
      remoteFolder = mAccount.getRemoteStore().getFolder(mFolder);
      remoteFolder.open(Folder.OPEN_MODE_RO);
      LocalStore.LocalFolder localFolder = mAccount.getLocalStore().getFolder(mFolder);
      localFolder.open(Folder.OPEN_MODE_RW);
      Message[] remoteMessages = remoteFolder.getMessages(null);
      List<Message> newMessages = new ArrayList<Message>();
      for (Message message : remoteMessages) {
        // A UID is new when the local folder returns no message for it. For example, with remote
        // UIDs a, b, c and only b stored locally, a and c are fetched.
        if (localFolder.getMessage(message.getUid()) == null) {
          newMessages.add(message);
        }
      }
      FetchProfile fp = new FetchProfile();
      fp.add(FetchProfile.Item.BODY);
      remoteFolder.fetch(newMessages.toArray(new Message[newMessages.size()]), fp, null);
      for (Message message : newMessages) {
        // Flagged before appending, so the stored copies carry the full-download flag.
        message.setFlag(Flag.X_DOWNLOADED_FULL, true);
      }
      localFolder.appendMessages(newMessages.toArray(new Message[newMessages.size()]));
      for (Message message : newMessages) {
        for (MessagingListener l : mc.getListeners(mListener)) {
          l.synchronizeMailboxAddOrUpdateMessage(mAccount, mFolder, message);
        }
      }
      localFolder.setChecked();
      for (MessagingListener l : mc.getListeners(mListener)) {
        // Reports the total remote count and the number added, for example 50 and 3.
        l.synchronizeMailboxFinished(mAccount, mFolder, remoteMessages.length, newMessages.size(), false, -1);
      }
    } catch (MessagingException e) {
      for (MessagingListener l : mc.getListeners(mListener)) {
        l.synchronizeMailboxFailed(mAccount, mFolder, MessagingController.getRootCauseMessage(e), -1);
      }
    } finally {
      if (remoteFolder != null) {
        remoteFolder.close();
      }
    }
  }
}
