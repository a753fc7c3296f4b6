/*
 * Reuses the UID search for sync repair. Remote messages are narrowed to the UID range the local
 * folder already covers, and the search hooks are silenced. No search flag is set, and no started,
 * failed or finished events are sent. The query-complete event is still sent, and
 * loadSearchMessages still reports each message and still stops when MessageListFragment.isSearch
 * is false.
 */
package cn.cj.pe.controller.operate;

import cn.cj.pe.controller.MessagingListener;
import cn.cj.pe.mail.Message;
import cn.cj.pe.mail.MessagingException;

import java.util.ArrayList;
import java.util.List;

/**
 * 用作同步的查询操作
 *
 */
public class MessageOperateSearchRepair extends MessageOperateSearch {

  public MessageOperateSearchRepair(String accountName, String remoteFolderName,String localFolderName,MessagingListener listener){
    super(accountName, remoteFolderName,localFolderName, listener);
  }
  @Override
  protected void filterRemoteMessages() throws MessagingException {
    /**
     * 更新最后读取的UID
     */
    localFolder.updateLastUid();
    /**
     * 真正需要同步的UID 用于修复邮件
     */
    int firstUid = localFolder.getFirstUid(false);
    int lastUid = localFolder.getLastUid();

    List<Message> filterRemoteMessages = new ArrayList<>();
    for (Message message : remoteMessages) {
      // parseInt throws NumberFormatException for a non-numeric UID. Unlike the comparator, this
      // fails execute, and execute rethrows it after the empty onFailed.
      int uid = Integer.parseInt(message.getUid());
      // Both bounds are inclusive. For example, with firstUid 100 and lastUid 200, UID 150 is kept
      // and 250 is dropped.
      if(uid >= firstUid && uid <= lastUid) {
        filterRemoteMessages.add(message);
      }
    }
    remoteMessages = filterRemoteMessages;

    if (listener != null) {
      listener.remoteSearchServerQueryComplete(mAccount, remoteFolderName, remoteMessages.size());
    }
  }

  /**
   * Left empty so no search state or search events are produced.
   */
  @Override
  protected void onStarted() throws MessagingException {

  }

  @Override
  protected void onFailed(Exception e) {

  }

  @Override
  protected void onClose() {

  }
}
