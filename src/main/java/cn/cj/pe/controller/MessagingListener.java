/*
 * Base listener for messaging events. Every callback has an empty body, so a subclass overrides
 * only the events it needs and inherits no-ops for the rest. The one method with a result,
 * onLoadAttachmentGetRemoteFolderComplete, answers true by default. The class is concrete, so a
 * plain instance can be registered and will ignore every event. MessagingControllerExt queues
 * listeners of this type in addListener and hands them out in getAllListener.
 */
package cn.cj.pe.controller;

import android.content.Context;

import cn.cj.pe.Account;
import cn.cj.pe.AccountStats;
import cn.cj.pe.BaseAccount;
import cn.cj.pe.mail.Folder;
import cn.cj.pe.mail.Message;
import cn.cj.pe.mail.Part;

import java.util.ArrayList;
import java.util.List;

public class MessagingListener
{
    /**
     * Called before work starts on the {@link Account}.
     *
     * @param account
     *            待检查邮件帐户
     */
    public void checkMailStarted(Context context, Account account)
    {
    }

    /**
     * Called on normal finish.
     *
     * @see #checkMailStarted(Context, Account)
     */
    public void checkMailFinished(Context context, Account account)
    {
    }

    /**
     * Unlike the start and finish callbacks above, this one also receives the error, as a String
     * rather than as an exception.
     */
    public void checkMailFailed(Context context, Account account, String errorMessage)
    {

    }

    public void setPushActive(Account account, String folderName, boolean enabled)
    {
    }

    public void enableProgressIndicator(boolean enable, String displays)
    {

    }

    /**
     * Called when a command that has been requested by a user is actually started.
     */
    public void pendingCommandStarted(Account account, String commandTitle)
    {

    }

    public void pendingCommandCompleted(Account account, String commandTitle)
    {

    }

    /**
     * The plural pending-command callbacks take only the account, while the singular
     * pendingCommandStarted and pendingCommandCompleted also receive a command title.
     */
    public void pendingCommandsProcessing(Account account)
    {

    }

    public void pendingCommandsFinished(Account account)
    {

    }

    public void sendPendingMessagesStarted(Account account)
    {

    }

    public void sendPendingMessagesCompleted(Account account)
    {

    }

    public void sendPendingMessagesFailed(Account account)
    {

    }

    /**
     * Receives only a success flag, with no account or folder, so an override cannot tell from the
     * arguments which command ended.
     */
    public void controllerCommandCompleted(boolean success)
    {

    }

    public void listFoldersStarted(Account account)
    {

    }

    /**
     * The folders arrive as an array with a cachedData flag beside them, while
     * listLocalMessagesAddMessages and remoteSearchFinished take lists.
     */
    public void listFolders(boolean cachedData, Account account, Folder[] folders)
    {
    }

    public void listFoldersFinished(Account account)
    {

    }

    public void listFoldersFailed(Account account, String message)
    {
    }

    public void listLocalMessagesStarted(Account account, String folder)
    {

    }

    /**
     * 检索本地邮件去显示成功.
     */
    public void listLocalMessages(Account account, String folder, Message[] messages)
    {

    }

    /**
     * List messages add.
     */
    public void listLocalMessagesAddMessages(Account account, String folder, List<Message> message)
    {

    }

    /**
     * 列出本地邮件更新消息。
     */
    public void listLocalMessagesUpdateMessage(Account account, String folder, Message message)
    {
    }

    /**
     * List messages Remove.
     */
    public void listLocalMessagesRemoveMessage(Account account, String folder, Message message)
    {
    }

    /**
     * Failure is reported as a String message, like the other failure callbacks that take a reason
     * or error text, except loadMessageForViewFailed, which gets a Throwable.
     */
    public void listLocalMessagesFailed(Account account, String folder, String message)
    {

    }

    public void listLocalMessagesFinished(Account account, String folder)
    {

    }

    public void searchStats(AccountStats accountStats)
    {

    }

    /**
     * Its parameter type is BaseAccount, unlike most callbacks here, which take Account.
     */
    public void accountStatusChanged(BaseAccount account, AccountStats stats)
    {
    }

    public void messageDeleted(Account account, String folder, Message message)
    {

    }

    /**
     * Both sizes are passed, so an override can work out the change itself; for example, 1000 and
     * 1500 give a growth of 500.
     */
    public void accountSizeChanged(Account account, long oldSize, long newSize)
    {
    }

    public void systemStatusChanged()
    {
    }

    public void messageUidChanged(Account account, String folder, String oldUid, String newUid)
    {
    }

    /**
     * Overloaded by a second synchronizeMailboxProgress that takes a uid with progress and total.
     * They are separate methods, so overriding one leaves the other a no-op.
     */
    public void synchronizeMailboxProgress(Account account, String folder, int currentMessage, int numMessages)
    {
    }

    public void synchronizeMailboxStarted(Account account, String folderNmae, int numMessage)
    {
    }

    /**
     * numMoreToDownload is a boolean, and lastUid is an int here, as it is in
     * synchronizeMailboxFailed.
     */
    public void synchronizeMailboxFinished(Account account, String folderNmae,
                                           int totalMessagesInMailbox, int numNewMessages, boolean numMoreToDownload, int lastUid)
    {
    }

    public void synchronizeMailboxFailed(Account account, String folderName,
                                         String errorMessage, int lastUid)
    {
    }

    /**
     * The single-attachment callbacks take one Part; the loadAttachments group further down takes
     * an ArrayList of parts. Overriding one group does not catch the other's events.
     */
    public void loadAttachmentStarted(Account account, Message message, Part attachment, Object tag, boolean requiresDownload)
    {
    }

    public void loadAttachmentFinished(Account account, Message message, Part part, Object tag)
    {
    }

    public void loadAttachmentFailed(Account account, Message message, Part part, Object tag, String reason)
    {
    }

    /**
     * Passes raw current and total as longs plus a separate int progress; the default ignores all
     * three.
     */
    public void loadAttachmentProgress(Account account, Message message, Part part, long current, long total,
                                       int progress)
    {
    }

    public void loadMessageForViewHeadersAvailable(Account account, String folder, String uid, Message message)
    {
    }

    /**
     * Notify the listener that the load of a complete message has finished successfully.
     */
    public void loadMessageForViewFinished(Account account, String folder, String uid,
                                           Message message)
    {
    }

    public void loadMessageForViewStarted(Account account, String folder, String uid)
    {

    }

    public void loadMessageForViewFailed(Account account, String folder, String uid, Throwable t)
    {
    }

    /**
     * Notify the listener the message has been partially downloaded
     */
    public void loadMessageForViewBodyAvailable(Account account, String folder, String uid,
                                                Message message)
    {
    }

    public void loadAttachmentsStarted(Account account, Message message, ArrayList<Part> attachment, Object tag,
                                       boolean requiresDownload)
    {
    }

    public void loadAttachmentsFinished(Account account, Message message, ArrayList<Part> attachment, Object tag)
    {
    }

    public void loadAttachmentsFailed(final Account account, Message message, ArrayList<Part> attachment, Object tag, String reason)
    {
    }

    /**
     * Unlike its siblings, it identifies the target by a UUID string and a numeric message id
     * rather than by Account and Message objects.
     */
    public void loadAttachmentsCancel(String uuid, long msgId)
    {

    }

    public void remoteSearchStarted(Account account, String folder)
    {
    }

    /**
     * Called after a successful server query that has found matches for the query.
     */
    public void remoteSearchServerQueryComplete(Account account, String folder,
                                                int numResults)
    {
    }

    /**
     * numDone and numTotal come with each message, for example 3 of 10, so progress can be shown
     * without the listener keeping a count.
     */
    public void remoteSearchAddMessage(Account account, String folder, Message message, int numDone,
                                       int numTotal)
    {
    }


    public void remoteSearchFinished(Account account, String folder, int numResults,
                                     List<Message> extraResults)
    {
    }


    public void remoteSearchFailed(Account account, String folder, final String err)
    {
    }

    /**
     * The only callback with a return value; every listener that does not override it answers
     * true.
     */
    public boolean onLoadAttachmentGetRemoteFolderComplete(Folder folder)
    {
        return true;
    }

    /**
     * Despite the is prefix, this and isLoadAllMail are plain void callbacks that carry a boolean
     * state and a folder name.
     */
    public void isFinshLoadLocalMail(Account account, boolean isFinish, String fldername)
    {

    }

    public void isLoadAllMail(Account account, boolean isAll, String fldername)
    {
    }

    public void emptyTrashCompleted(Account account)
    {
    }

    /**
     * 文件夹状态(未读数)发生变化
     */
    public void folderStatusChanged(Account account, String folderServerId, int unread)
    {
    }

    /**
     * Together with the new-message and removed-message callbacks below, it receives the account,
     * the folder and one Message, and does nothing by default.
     */
    public void synchronizeMailboxAddOrUpdateMessage(Account account, String folder, Message message)
    {
    }

    /**
     * 有新邮件通知
     */
    public void synchronizeMailboxNewMessage(Account account, String folder, Message message)
    {
    }

    /**
     * 邮件被删除通知
     */
    public void synchronizeMailboxRemovedMessage(Account account, String folder, Message message)
    {
    }

    public void synchronizeMailboxHeadersStarted(Account account, String folder)
    {
    }

    /**
     * progress and total are ints here, as in the uid-taking synchronizeMailboxProgress below.
     */
    public void synchronizeMailboxHeadersProgress(Account account, String folder, String uid,
                                                  int progress, int total)
    {
    }

    public void synchronizeMailboxHeadersFinished(Account account, String folder,
                                                  int totalMessagesInMailbox, int numNewMessages)
    {
    }

    public void synchronizeMailboxProgress(Account account, String folder, String uid,
                                           int progress, int total) {
    }

    /**
     * Takes no arguments, so an override cannot tell from the call alone which view finished.
     */
    public void messageViewFinished() {
    }


}
