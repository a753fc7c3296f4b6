package cn.cj.pe.controller;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import cn.cj.pe.Account;
import cn.cj.pe.AppConfig;
import cn.cj.pe.Preferences;
import cn.cj.pe.controller.sync.AbsMailSynchronize;
import cn.cj.pe.controller.sync.ImapSynchronize;
import cn.cj.pe.controller.sync.Pop3MailSynchronize;
import cn.cj.pe.helper.HtmlConverter;
import cn.cj.pe.mail.FetchProfile;
import cn.cj.pe.mail.Flag;
import cn.cj.pe.mail.Folder;
import cn.cj.pe.mail.Message;
import cn.cj.pe.mail.MessagingException;
import cn.cj.pe.mail.Part;
import cn.cj.pe.mail.Store;
import cn.cj.pe.mail.Transport;
import cn.cj.pe.mail.store.ImapStore;
import cn.cj.pe.mail.store.LocalStore;
import cn.cj.pe.space.MailSpaceActivity;

import com.melteza.notfication.mail.MailNotify;
import ralrivia.common.ActionResult;


import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The one controller of mail work: syncs folders between the servers and the local stores, loads
 * messages for viewing, sets flags, moves, deletes and sends. Work that talks to a server runs on
 * the controller's thread and reports to the listeners.
 */
public class MessagingController
{
    private static MessagingController inst = null;

    private static final List<NotifyChangeHandler> sNotifyChangeHandlers = new CopyOnWriteArrayList<NotifyChangeHandler>();

    /** A component that hears when a message it sent changed (e.g. was sent). */
    public interface NotifyChangeHandler
    {
        void onNotifyChange(String key);
    }

    /** A sync lock that remembers what took it last. */
    public static class MyReentrantLock extends ReentrantLock
    {
        private static final long serialVersionUID = 1L;
        public volatile String tag;

        public MyReentrantLock(String tag)
        {
            this.tag = tag;
        }

        /** Takes the lock for the holder the tag names. */
        public void lock(String holder)
        {
            lock();
            tag = holder;
        }

        public void unlock(String holder)
        {
            unlock();
        }

        @Override
        public String toString()
        {
            return super.toString() + " " + tag;
        }
    }

    private final Application mApplication;
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Set<MessagingListener> mListeners = new CopyOnWriteArraySet<MessagingListener>();
    private MessagingListener mCheckMailListener;
    private final Map<String, MyReentrantLock> mSyncLocks = new ConcurrentHashMap<String, MyReentrantLock>();
    private volatile boolean mStopSearch;
    private MailNotify mMailNotify;

    private MessagingController(Application application)
    {
        mApplication = application;
    }

    public static synchronized MessagingController getInstance(Application application)
    {
        if (inst == null)
        {
            inst = new MessagingController(application);
        }
        return inst;
    }

    public static List<NotifyChangeHandler> getListener()
    {
        return sNotifyChangeHandlers;
    }

    public Application getApplication()
    {
        return mApplication;
    }

    public void addListener(MessagingListener listener)
    {
        mListeners.add(listener);
    }

    public void removeListener(MessagingListener listener)
    {
        mListeners.remove(listener);
    }

    public Set<MessagingListener> getListeners()
    {
        return mListeners;
    }

    /** The listeners plus the extra one, when given. */
    public Set<MessagingListener> getListeners(MessagingListener listener)
    {
        Set<MessagingListener> listeners = new HashSet<MessagingListener>(mListeners);
        if (listener != null)
        {
            listeners.add(listener);
        }
        if (mCheckMailListener != null)
        {
            listeners.add(mCheckMailListener);
        }
        return listeners;
    }

    public void setCheckMailListener(MessagingListener checkMailListener)
    {
        mCheckMailListener = checkMailListener;
    }

    public static String createSyncLockKey(String accountUuid, String folderName)
    {
        return accountUuid + ":" + folderName;
    }

    public ReentrantLock getSyncLock(String accountUuid, String folderName, String tag)
    {
        return getSyncLock(createSyncLockKey(accountUuid, folderName), tag);
    }

    /** The sync lock of the key, made when there is none. */
    public synchronized ReentrantLock getSyncLock(String key, String tag)
    {
        MyReentrantLock lock = mSyncLocks.get(key);
        if (lock == null)
        {
            lock = new MyReentrantLock(tag);
            mSyncLocks.put(key, lock);
        }
        lock.tag = tag;
        return lock;
    }

    public synchronized void removeSynLock(String key)
    {
        mSyncLocks.remove(key);
    }

    public synchronized void cleanAllLock()
    {
        mSyncLocks.clear();
    }

    /** The message of the innermost cause. */
    public static String getRootCauseMessage(Throwable t)
    {
        Throwable rootCause = t;
        Throwable nextCause;
        do
        {
            nextCause = rootCause.getCause();
            if (nextCause != null)
            {
                rootCause = nextCause;
            }
        } while (nextCause != null);
        if (rootCause instanceof MessagingException)
        {
            return rootCause.getMessage();
        }
        return rootCause.getClass().getSimpleName() + (rootCause.getLocalizedMessage() == null ? ""
                : " (" + rootCause.getLocalizedMessage() + ")");
    }

    private void put(String description, MessagingListener listener, Runnable runnable)
    {
        mExecutor.submit(runnable);
    }

    // ---------------------------------------------------------------- folders

    /** Lists the local folders, then (when asked) the server's, creating the new ones locally. */
    public void listFolders(final Account account, final boolean refreshRemote, final MessagingListener listener)
    {
        put("listFolders", listener, new Runnable()
        {
            @Override
            public void run()
            {
                listFoldersSynchronous(account, refreshRemote, listener);
            }
        });
    }

    public void listFoldersSynchronous(Account account, boolean refreshRemote, MessagingListener listener)
    {
        for (MessagingListener l : getListeners(listener))
        {
            l.listFoldersStarted(account);
        }
        try
        {
            LocalStore localStore = account.getLocalStore();
            if (refreshRemote)
            {
                List<? extends Folder> remoteFolders = account.getRemoteStore().getPersonalNamespaces(false);
                List<LocalStore.LocalFolder> toCreate = new ArrayList<LocalStore.LocalFolder>();
                for (Folder remote : remoteFolders)
                {
                    toCreate.add(localStore.getFolder(remote.getName()));
                }
                localStore.createFolders(toCreate, account.getDisplayCount(null));
            }
            List<LocalStore.LocalFolder> folders = localStore.getPersonalNamespaces(false);
            Folder[] array = folders.toArray(new Folder[folders.size()]);
            for (MessagingListener l : getListeners(listener))
            {
                l.listFolders(!refreshRemote, account, array);
            }
            for (MessagingListener l : getListeners(listener))
            {
                l.listFoldersFinished(account);
            }
        } catch (Exception e)
        {
            for (MessagingListener l : getListeners(listener))
            {
                l.listFoldersFailed(account, e.getMessage());
            }
        }
    }

    public ActionResult createFolder(Account account, String folderName)
    {
        try
        {
            Folder remote = account.getRemoteStore().getFolderNoCache(folderName);
            boolean created = remote.create(Folder.FolderType.HOLDS_MESSAGES);
            if (created)
            {
                account.getLocalStore().getFolder(folderName).create(Folder.FolderType.HOLDS_MESSAGES);
            }
            return new ActionResult(true, null, created, created ? null : "exists");
        } catch (MessagingException e)
        {
            return new ActionResult(false, e.getMessage(), false, null);
        }
    }

    public ActionResult isExistFolder(Account account, String folderName)
    {
        try
        {
            boolean exists = account.getRemoteStore().exists(folderName);
            return new ActionResult(true, null, exists, null);
        } catch (MessagingException e)
        {
            return new ActionResult(false, e.getMessage(), false, null);
        }
    }

    public ActionResult renameFolder(Account account, String oldName, String newName, boolean remote)
    {
        try
        {
            if (remote)
            {
                Store store = account.getRemoteStore();
                if (store instanceof ImapStore)
                {
                    Folder folder = store.getFolderNoCache(newName);
                    if (folder.exists())
                    {
                        return new ActionResult(true, null, false, "exists");
                    }
                    ((ImapStore) store).renameFolder(oldName, newName);
                }
            }
            LocalStore.LocalFolder local = account.getLocalStore().getFolder(oldName);
            local.open(Folder.OPEN_MODE_RW);
            account.getLocalStore().renameFolder(local.getId(), newName);
            return new ActionResult(true, null, true, null);
        } catch (MessagingException e)
        {
            return new ActionResult(false, e.getMessage(), false, null);
        }
    }

    /** Whether the folder holds mail on the server. */
    public ActionResult isFolderHasEmail(Account account, String folderName)
    {
        try
        {
            Folder folder = account.getRemoteStore().getFolderNoCache(folderName);
            folder.open(Folder.OPEN_MODE_RO);
            int count = folder.getMessageCount();
            folder.close();
            return new ActionResult(true, null, count > 0, null);
        } catch (MessagingException e)
        {
            return new ActionResult(false, e.getMessage(), false, null);
        }
    }

    /** Whether the folder holds mail in the local store. */
    public ActionResult isLocalFolderHasEmail(Account account, String folderName)
    {
        try
        {
            int count = account.getLocalStore().getFolder(folderName).getMessageCount();
            return new ActionResult(true, null, count > 0, null);
        } catch (MessagingException e)
        {
            return new ActionResult(false, e.getMessage(), false, null);
        }
    }

    public ActionResult deleteFolderAndEmail(Account account, String folderName, boolean keepRemote)
    {
        try
        {
            if (!keepRemote)
            {
                account.getRemoteStore().getFolderNoCache(folderName).delete(true);
            }
            account.getLocalStore().getFolder(folderName).delete(true);
            return new ActionResult(true, null, true, null);
        } catch (MessagingException e)
        {
            return new ActionResult(false, e.getMessage(), false, null);
        }
    }

    /**
     * Makes sure a special folder (drafts, sent, trash, ...) exists on the server before a sync;
     * false when it can't be created.
     */
    public boolean verifyOrCreateRemoteSpecialFolder(Account account, String folder, Folder remoteFolder,
                                                     MessagingListener listener, int loadType)
            throws MessagingException
    {
        if (folder.equals(account.getTrashFolderName()) || folder.equals(account.getSentFolderName())
                || folder.equals(account.getDraftsFolderName()))
        {
            if (!remoteFolder.exists() && !remoteFolder.create(Folder.FolderType.HOLDS_MESSAGES))
            {
                for (MessagingListener l : getListeners(listener))
                {
                    l.synchronizeMailboxFinished(account, folder, 0, 0, false, -1);
                }
                return false;
            }
        }
        return true;
    }

    // ---------------------------------------------------------------- sync

    public void checkMail(final Context context, final Account account, final boolean ignoreLastCheckedTime,
                          final boolean useManualWakeLock, final MessagingListener listener)
    {
        put("checkMail", listener, new Runnable()
        {
            @Override
            public void run()
            {
                for (MessagingListener l : getListeners(listener))
                {
                    l.checkMailStarted(context, account);
                }
                Collection<Account> accounts = new ArrayList<Account>();
                if (account != null)
                {
                    accounts.add(account);
                } else
                {
                    for (Account a : Preferences.getPreferences(context).getAccounts())
                    {
                        accounts.add(a);
                    }
                }
                for (Account a : accounts)
                {
                    createSynchronize(a, "INBOX", listener, null, 0).sync();
                }
                for (MessagingListener l : getListeners(listener))
                {
                    l.checkMailFinished(context, account);
                }
            }
        });
    }

    AbsMailSynchronize createSynchronize(Account account, String folder, MessagingListener listener,
                                         Folder providedRemoteFolder, int loadType)
    {
        String uri = account.getStoreUri();
        if (uri != null && uri.startsWith("pop3"))
        {
            return new Pop3MailSynchronize(this, account, folder, listener);
        }
        return new ImapSynchronize(this, account, folder, listener, providedRemoteFolder, true, false, loadType);
    }

    /** Syncs the folder from the server into the local store, in the background. */
    public void synchronizeMailbox(final Account account, final String folder, final MessagingListener listener,
                                   final Folder providedRemoteFolder, final int loadType)
    {
        put("synchronizeMailbox", listener, new Runnable()
        {
            @Override
            public void run()
            {
                synchronizeMailboxSynchronous(account, folder, listener, providedRemoteFolder, loadType);
            }
        });
    }

    public void synchronizeMailboxSynchronous(Account account, String folder, MessagingListener listener,
                                              Folder providedRemoteFolder, int loadType)
    {
        createSynchronize(account, folder, listener, providedRemoteFolder, loadType).sync();
    }

    /** Syncs the smart (bill) mailbox: the given server UIDs of the inbox. */
    public void synchronizeSmartMailboxSynchronous(Account account, String folder, MessagingListener listener,
                                                   int loadType, List<String> uids)
    {
        try
        {
            Folder remote = account.getRemoteStore().getFolderNoCache("INBOX");
            remote.open(Folder.OPEN_MODE_RO);
            Message[] messages = remote.getBillMessages(uids, null);
            if (downLoadImapMessageHeader(remote, java.util.Arrays.asList(messages)) == -1)
            {
                remote.close();
                throw new MessagingException("Header fetch failed");
            }
            LocalStore.LocalFolder local = account.getLocalStore().getFolder("INBOX");
            local.open(Folder.OPEN_MODE_RW);
            local.appendMessages(messages);
            for (Message m : messages)
            {
                LocalStore.LocalMessage stored = local.getMessage(m.getUid());
                if (stored != null)
                {
                    local.updateMailFlag("isbill", 1, m.getUid());
                }
            }
            remote.close();
            for (MessagingListener l : getListeners(listener))
            {
                l.synchronizeMailboxFinished(account, folder, messages.length, messages.length, false, -1);
            }
        } catch (MessagingException e)
        {
            for (MessagingListener l : getListeners(listener))
            {
                l.synchronizeMailboxFailed(account, folder, getRootCauseMessage(e), -1);
            }
        }
    }

    /** Fetches the headers (envelope and flags) of the messages; 0 on success, -1 on failure. */
    public int downLoadImapMessageHeader(Folder remoteFolder, List<Message> messages)
    {
        FetchProfile fp = new FetchProfile();
        fp.add(FetchProfile.Item.FLAGS);
        fp.add(FetchProfile.Item.ENVELOPE);
        try
        {
            remoteFolder.fetch(messages.toArray(new Message[messages.size()]), fp, null);
            return 0;
        } catch (MessagingException e)
        {
            return -1;
        }
    }

    public int downLoadImapMessageHeaderSearch(Folder remoteFolder, List<Message> messages)
    {
        return downLoadImapMessageHeader(remoteFolder, messages);
    }

    /** Fetches the whole messages from the server. */
    public void downLoadImapMessageBody(Account account, Folder remoteFolder, List<Message> messages)
            throws MessagingException
    {
        FetchProfile fp = new FetchProfile();
        fp.add(FetchProfile.Item.BODY);
        remoteFolder.fetch(messages.toArray(new Message[messages.size()]), fp, null);
    }

    /** The calendar part comes with the whole message; nothing more to fetch. */
    public void downloadCarlendarPart(Account account, Folder remoteFolder, List<Message> messages)
    {
    }

    /**
     * Stores the headers of the messages; one that the folder holds already under its Message-ID
     * gets only its flags updated.
     */
    public void saveEmailHeader2(Account account, LocalStore.LocalFolder localFolder, List<Message> messages,
                                 Map<String, LocalStore.LocalMessage> existing, String sessionId)
            throws MessagingException
    {
        List<Message> toStore = new ArrayList<Message>();
        for (Message message : messages)
        {
            LocalStore.LocalMessage old = existing == null ? null : existing.get(message.getMessageId());
            if (old != null)
            {
                for (Flag flag : new Flag[] { Flag.SEEN, Flag.FLAGGED, Flag.ANSWERED, Flag.FORWARDED })
                {
                    if (old.isSet(flag) != message.isSet(flag))
                    {
                        old.setFlag(flag, message.isSet(flag));
                    }
                }
            } else
            {
                toStore.add(message);
            }
        }
        localFolder.appendMessages(toStore.toArray(new Message[toStore.size()]));
        for (Message message : toStore)
        {
            for (MessagingListener l : getListeners())
            {
                l.synchronizeMailboxAddOrUpdateMessage(account, localFolder.getName(), message);
            }
            // a new unread message waits in the new-mail notification until sendNotify
            if (!message.isSet(Flag.SEEN))
            {
                mailNotify().notifyAccount(mApplication, account, message, 0);
            }
        }
    }

    private synchronized MailNotify mailNotify()
    {
        if (mMailNotify == null)
        {
            mMailNotify = new MailNotify(this);
        }
        return mMailNotify;
    }

    /** Fetches the whole message and stores it; false on failure. */
    public boolean downLoadImapMessageComplete(Account account, Folder remoteFolder, LocalStore.LocalFolder localFolder,
                                               Message message, Object tag, MessagingListener listener,
                                               boolean notify, boolean search, String sessionId)
    {
        try
        {
            downLoadImapMessageBody(account, remoteFolder, java.util.Collections.singletonList(message));
            message.setFlag(Flag.X_DOWNLOADED_FULL, true);
            localFolder.appendMessages(new Message[] { message });
            if (notify)
            {
                // the listeners take the stored copy, with its body, as the reading screen shows it
                Message stored = localFolder.getMessage(message.getUid());
                FetchProfile fp = new FetchProfile();
                fp.add(FetchProfile.Item.BODY);
                localFolder.fetch(new Message[] { stored }, fp, null);
                for (MessagingListener l : getListeners(listener))
                {
                    l.synchronizeMailboxAddOrUpdateMessage(account, localFolder.getName(), stored);
                }
            }
            return true;
        } catch (MessagingException e)
        {
            return false;
        }
    }

    public void downLoadMessageContent(Account account, Folder remoteFolder, LocalStore.LocalFolder localFolder,
                                       Message message, boolean downloadAttachments, String sessionId)
    {
        downLoadImapMessageComplete(account, remoteFolder, localFolder, message, null, null, true, false, sessionId);
    }

    public void downLoadMessageContentForExist(Account account, Folder remoteFolder,
                                               LocalStore.LocalFolder localFolder, LocalStore.LocalMessage message,
                                               String sessionId) throws MessagingException
    {
        Message remote = remoteFolder.getMessage(message.getUid());
        downLoadImapMessageComplete(account, remoteFolder, localFolder, remote, null, null, true, false, sessionId);
    }

    public boolean isAutoDownLoadAttachment()
    {
        return AppConfig.getIsLoadAttachmentEnabled();
    }

    /** Reads the flags of the messages on the server into the local store; a failure goes to the listeners. */
    public void getMessagesFlags(Account account, String folderName, String[] uids, MessagingListener listener)
    {
        try
        {
            getMessagesFlagsSynchronous(account, folderName, uids, listener);
        } catch (MessagingException e)
        {
            for (MessagingListener l : getListeners(listener))
            {
                l.synchronizeMailboxFailed(account, folderName, getRootCauseMessage(e), -1);
            }
        }
    }

    private void getMessagesFlagsSynchronous(Account account, String folderName, String[] uids,
                                             MessagingListener listener) throws MessagingException
    {
        Folder remote = account.getRemoteStore().getFolderNoCache(folderName);
        remote.open(Folder.OPEN_MODE_RO);
        try
        {
            Message[] messages = remote.getMessages(uids, null);
            FetchProfile fp = new FetchProfile();
            fp.add(FetchProfile.Item.FLAGS);
            remote.fetch(messages, fp, null);
            LocalStore.LocalFolder local = account.getLocalStore().getFolder(folderName);
            for (Message remoteMessage : messages)
            {
                Message localMessage = local.getMessage(remoteMessage.getUid());
                if (localMessage == null)
                {
                    continue;
                }
                for (Flag flag : new Flag[] { Flag.SEEN, Flag.FLAGGED, Flag.ANSWERED })
                {
                    if (localMessage.isSet(flag) != remoteMessage.isSet(flag))
                    {
                        localMessage.setFlag(flag, remoteMessage.isSet(flag));
                    }
                }
                for (MessagingListener l : getListeners(listener))
                {
                    l.synchronizeMailboxAddOrUpdateMessage(account, folderName, localMessage);
                }
            }
        } finally
        {
            remote.close();
        }
    }

    /** Sends the flags of the folder's stored messages to the server. */
    public void backSyncOffline(Account account, String folderName)
    {
        try
        {
            LocalStore.LocalFolder local = account.getLocalStore().getFolder(folderName);
            Folder remote = account.getRemoteStore().getFolderNoCache(folderName);
            remote.open(Folder.OPEN_MODE_RW);
            List<Message> seen = new ArrayList<Message>();
            List<Message> unseen = new ArrayList<Message>();
            for (Message m : local.getMessages(null))
            {
                if (m.getUid().startsWith("m9LOCAL:"))
                {
                    continue;
                }
                (m.isSet(Flag.SEEN) ? seen : unseen).add(m);
            }
            remote.setFlags(seen.toArray(new Message[seen.size()]), new Flag[] { Flag.SEEN }, true);
            remote.setFlags(unseen.toArray(new Message[unseen.size()]), new Flag[] { Flag.SEEN }, false);
            remote.close();
        } catch (MessagingException e)
        {
            e.printStackTrace();
        }
    }

    /** Fetches one server message into the local folder and tells the listener how it went. */
    public void downMessageByUid(Account account, String folderName, MessagingListener listener, int loadType,
                                 String uid)
    {
        try
        {
            downMessageByUidSynchronous(account, folderName, listener, uid);
            if (listener != null)
            {
                listener.synchronizeMailboxFinished(account, folderName, 1, 1, false, -1);
            }
        } catch (MessagingException e)
        {
            if (listener != null)
            {
                listener.synchronizeMailboxFailed(account, folderName, getRootCauseMessage(e), -1);
            }
        }
    }

    private void downMessageByUidSynchronous(Account account, String folderName, MessagingListener listener,
                                             String uid) throws MessagingException
    {
        Folder remote = account.getRemoteStore().getFolderNoCache(folderName);
        remote.open(Folder.OPEN_MODE_RO);
        try
        {
            LocalStore.LocalFolder local = account.getLocalStore().getFolder(folderName);
            local.open(Folder.OPEN_MODE_RW);
            if (!downLoadImapMessageComplete(account, remote, local, remote.getMessage(uid), null, listener, true,
                    false, null))
            {
                throw new MessagingException("Message download failed: " + folderName + " " + uid);
            }
        } finally
        {
            remote.close();
        }
    }

    public void sendNotify(Account account)
    {
        mailNotify().sendNotify(account);
        for (NotifyChangeHandler handler : sNotifyChangeHandlers)
        {
            handler.onNotifyChange(account.getUuid());
        }
    }

    /** Nothing to clear: the SDK shows no certificate error notification. */
    public void clearCertificateErrorNotifications(Context context, Account account, boolean incoming,
                                                   boolean outgoing)
    {
    }

    /** Cancels the account's new-mail notification. */
    public void notifyAccountCancel(Context context, Account account)
    {
        android.app.NotificationManager nm = (android.app.NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null)
        {
            nm.cancel(account.getAccountNumber());
        }
    }

    // ---------------------------------------------------------------- view

    /** Loads the stored message with its body and reports it to the listener. */
    public void loadMessageForView(final Account account, final String folder, final String uid,
                                   final MessagingListener listener)
    {
        put("loadMessageForView", listener, new Runnable()
        {
            @Override
            public void run()
            {
                loadMessageForViewSynchronous(account, folder, uid, listener);
            }
        });
    }

    void loadMessageForViewSynchronous(Account account, String folder, String uid, MessagingListener listener)
    {
        try
        {
            for (MessagingListener l : getListeners(listener))
            {
                l.loadMessageForViewStarted(account, folder, uid);
            }
            LocalStore.LocalFolder localFolder = account.getLocalStore().getFolder(folder);
            localFolder.open(Folder.OPEN_MODE_RW);
            LocalStore.LocalMessage message = localFolder.getMessage(uid);
            if (message == null)
            {
                throw new MessagingException("Message not found: " + folder + " " + uid);
            }
            if (!message.isSet(Flag.X_DOWNLOADED_FULL) && !uid.startsWith("m9LOCAL"))
            {
                // a message stored without its whole body is fetched from the server when it is opened
                downMessageByUidSynchronous(account, folder, listener, uid);
                message = localFolder.getMessage(uid);
            }
            if (!message.isSet(Flag.SEEN))
            {
                message.setFlag(Flag.SEEN, true);
                setFlagRemote(account, folder, new Message[] { message }, Flag.SEEN, true);
            }
            for (MessagingListener l : getListeners(listener))
            {
                l.loadMessageForViewHeadersAvailable(account, folder, uid, message);
            }
            FetchProfile fp = new FetchProfile();
            fp.add(FetchProfile.Item.BODY);
            localFolder.fetch(new Message[] { message }, fp, null);
            for (MessagingListener l : getListeners(listener))
            {
                l.loadMessageForViewBodyAvailable(account, folder, uid, message);
            }
            for (MessagingListener l : getListeners(listener))
            {
                l.loadMessageForViewFinished(account, folder, uid, message);
            }
        } catch (Exception e)
        {
            for (MessagingListener l : getListeners(listener))
            {
                l.loadMessageForViewFailed(account, folder, uid, e);
            }
        }
    }

    /** Fetches the message from the server into the local store, then loads it for viewing. */
    public void loadMessageForViewRemote(final Account account, final String folder, final String uid,
                                         final MessagingListener listener)
    {
        put("loadMessageForViewRemote", listener, new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    downMessageByUidSynchronous(account, folder, listener, uid);
                } catch (MessagingException e)
                {
                    for (MessagingListener l : getListeners(listener))
                    {
                        l.loadMessageForViewFailed(account, folder, uid, e);
                    }
                    return;
                }
                loadMessageForViewSynchronous(account, folder, uid, listener);
            }
        });
    }

    /** Downloads the attachment part of the message from the server into the local store. */
    public void loadAttachment(final Account account, final Message message, final Part part, final Object tag,
                               final long size, final MessagingListener listener)
    {
        for (MessagingListener l : getListeners(listener))
        {
            l.loadAttachmentStarted(account, message, part, tag, true);
        }
        try
        {
            String folderName = message.getFolder().getName();
            Folder remote = account.getRemoteStore().getFolderNoCache(folderName);
            remote.open(Folder.OPEN_MODE_RO);
            Message remoteMessage = remote.getMessage(message.getUid());
            downLoadImapMessageBody(account, remote, java.util.Collections.singletonList(remoteMessage));
            remote.close();
            remoteMessage.setFlag(Flag.X_DOWNLOADED_FULL, true);
            LocalStore.LocalFolder local = account.getLocalStore().getFolder(folderName);
            local.appendMessages(new Message[] { remoteMessage });
            for (MessagingListener l : getListeners(listener))
            {
                l.loadAttachmentFinished(account, message, part, tag);
            }
        } catch (MessagingException e)
        {
            for (MessagingListener l : getListeners(listener))
            {
                l.loadAttachmentFailed(account, message, part, tag, e.getMessage());
            }
        }
    }

    /** Shares the message's text with another app. */
    public void sendAlternate(Context context, Account account, Message message)
    {
        Intent msg = new Intent(Intent.ACTION_SEND);
        String text = message instanceof LocalStore.LocalMessage ? null : message.getPreview();
        try
        {
            if (message instanceof LocalStore.LocalMessage)
            {
                text = HtmlConverter.htmlToText(((LocalStore.LocalMessage) message).getTextForDisplay());
            }
        } catch (MessagingException e)
        {
            text = message.getPreview();
        }
        msg.putExtra(Intent.EXTRA_TEXT, text);
        msg.putExtra(Intent.EXTRA_SUBJECT, message.getSubject());
        msg.setType("text/plain");
        context.startActivity(Intent.createChooser(msg, message.getSubject())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    // ---------------------------------------------------------------- flags

    private void setFlagRemote(final Account account, final String folder, final Message[] messages,
                               final Flag flag, final boolean value)
    {
        final List<Message> remoteOnes = new ArrayList<Message>();
        for (Message m : messages)
        {
            if (m.getUid() != null && !m.getUid().startsWith("m9LOCAL:"))
            {
                remoteOnes.add(m);
            }
        }
        if (remoteOnes.isEmpty())
        {
            return;
        }
        put("setFlagRemote", null, new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    Folder remote = account.getRemoteStore().getFolderNoCache(folder);
                    remote.open(Folder.OPEN_MODE_RW);
                    remote.setFlags(remoteOnes.toArray(new Message[remoteOnes.size()]), new Flag[] { flag }, value);
                    remote.close();
                } catch (MessagingException e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /** Sets the flag on the messages locally and on the server. */
    public void setFlag(Account account, String folderName, Message[] messages, Flag flag, boolean newState)
    {
        try
        {
            LocalStore.LocalFolder localFolder = account.getLocalStore().getFolder(folderName);
            localFolder.open(Folder.OPEN_MODE_RW);
            localFolder.setFlags(messages, new Flag[] { flag }, newState);
            setFlagRemote(account, folderName, messages, flag, newState);
            for (MessagingListener l : getListeners())
            {
                l.folderStatusChanged(account, folderName, localFolder.getUnreadMessageCount());
            }
        } catch (MessagingException e)
        {
            e.printStackTrace();
        }
    }

    /** Sets the flag on the message with the uid in the folder. */
    public void setFlag(Account account, String folderName, String uid, Flag flag, boolean newState)
    {
        try
        {
            Message message = account.getLocalStore().getFolder(folderName).getMessage(uid);
            if (message != null)
            {
                setFlag(account, folderName, new Message[] { message }, flag, newState);
            }
        } catch (MessagingException e)
        {
            e.printStackTrace();
        }
    }

    /** Sets the flag on the messages with the ids. */
    public void setFlag(Account account, List<Long> messageIds, Flag flag, boolean newState)
    {
        try
        {
            LocalStore localStore = account.getLocalStore();
            Map<String, List<Message>> byFolder = new HashMap<String, List<Message>>();
            for (Long id : messageIds)
            {
                String folderName = localStore.getFolderNameByMessageId(String.valueOf(id));
                String uid = localStore.getMessageUidByMessageId(String.valueOf(id));
                if (folderName == null || uid == null)
                {
                    continue;
                }
                Message message = localStore.getFolder(folderName).getMessage(uid);
                if (message == null)
                {
                    continue;
                }
                List<Message> list = byFolder.get(folderName);
                if (list == null)
                {
                    list = new ArrayList<Message>();
                    byFolder.put(folderName, list);
                }
                list.add(message);
            }
            for (Map.Entry<String, List<Message>> e : byFolder.entrySet())
            {
                setFlag(account, e.getKey(), e.getValue().toArray(new Message[e.getValue().size()]), flag, newState);
            }
        } catch (MessagingException e)
        {
            e.printStackTrace();
        }
    }

    /** Sets the flag on every message of the conversations (root ids) of the grand id. */
    public void setFlagForThreads(Account account, List<Long> threadRootIds, long grand, Flag flag, long uniqueId,
                                  boolean newState)
    {
        try
        {
            List<Long> ids = new ArrayList<Long>();
            for (Long root : threadRootIds)
            {
                Cursor c = account.getLocalStore().getDatabase().rawQuery(
                        "SELECT id FROM messages WHERE deleted = 0 AND (root = ? OR id = ?)",
                        new String[] { Long.toString(root), Long.toString(root) });
                try
                {
                    while (c.moveToNext())
                    {
                        ids.add(c.getLong(0));
                    }
                } finally
                {
                    c.close();
                }
            }
            setFlag(account, ids, flag, newState);
        } catch (MessagingException e)
        {
            e.printStackTrace();
        }
    }

    /** Sets the task flag (xrm flags) of the messages. */
    public void setTaskFlag(Account account, Message[] messages, int taskFlag)
    {
        try
        {
            android.database.sqlite.SQLiteDatabase db = account.getLocalStore().getDatabase();
            for (Message m : messages)
            {
                android.content.ContentValues cv = new android.content.ContentValues();
                cv.put("xrm_flags", taskFlag);
                db.update("messages", cv, "id = ?", new String[] { Long.toString(m.getId()) });
            }
        } catch (MessagingException e)
        {
            e.printStackTrace();
        }
    }

    public void markAllMessagesRead(Account account, String folder)
    {
        try
        {
            LocalStore.LocalFolder localFolder = account.getLocalStore().getFolder(folder);
            localFolder.open(Folder.OPEN_MODE_RW);
            Message[] messages = localFolder.getMessages(null);
            setFlag(account, folder, messages, Flag.SEEN, true);
        } catch (MessagingException e)
        {
            e.printStackTrace();
        }
    }

    /** Marks the message as read and no ad mail. */
    public void markNonAdMessageThread(Account account, Message message)
    {
        if (message.getFolder() != null)
        {
            setFlag(account, message.getFolder().getName(), new Message[] { message }, Flag.SEEN, true);
        }
    }

    public void getFolderUnreadMessageCount(final Account account, final String folderName,
                                            final MessagingListener listener)
    {
        put("getFolderUnread", listener, new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    int unread = account.getLocalStore().getFolder(folderName).getUnreadMessageCount();
                    for (MessagingListener l : getListeners(listener))
                    {
                        l.folderStatusChanged(account, folderName, unread);
                    }
                } catch (MessagingException e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    // ---------------------------------------------------------------- move, copy, delete

    public boolean isMoveCapable(Message message)
    {
        return message.getUid() != null && !message.getUid().startsWith("m9LOCAL:");
    }

    public boolean isCopyCapable(Message message)
    {
        return isMoveCapable(message);
    }

    public boolean isMoveCapable(Account account)
    {
        try
        {
            Store localStore = account.getLocalStore();
            Store remoteStore = account.getRemoteStore();
            return localStore.isMoveCapable() || remoteStore.isMoveCapable();
        } catch (MessagingException me)
        {
            return false;
        }
    }

    public boolean isCopyCapable(Account account)
    {
        try
        {
            return account.getRemoteStore().isCopyCapable();
        } catch (MessagingException me)
        {
            return false;
        }
    }

    public void moveMessage(Account account, String srcFolder, Message message, String destFolder,
                            MessagingListener listener)
    {
        List<Message> list = new ArrayList<Message>();
        list.add(message);
        moveMessages(account, srcFolder, list, destFolder, listener);
    }

    public void moveMessages(Account account, String srcFolder, List<Message> messages, String destFolder,
                             MessagingListener listener)
    {
        moveOrCopy(account, srcFolder, messages, destFolder, false, listener);
    }

    public void copyMessage(Account account, String srcFolder, Message message, String destFolder,
                            MessagingListener listener)
    {
        List<Message> list = new ArrayList<Message>();
        list.add(message);
        moveOrCopy(account, srcFolder, list, destFolder, true, listener);
    }

    private void moveOrCopy(final Account account, final String srcFolder, final List<Message> messages,
                            final String destFolder, final boolean isCopy, final MessagingListener listener)
    {
        try
        {
            LocalStore localStore = account.getLocalStore();
            LocalStore.LocalFolder src = localStore.getFolder(srcFolder);
            LocalStore.LocalFolder dest = localStore.getFolder(destFolder);
            src.open(Folder.OPEN_MODE_RW);
            dest.open(Folder.OPEN_MODE_RW);
            final Message[] array = messages.toArray(new Message[messages.size()]);
            if (isCopy)
            {
                src.copyMessages(array, dest);
            } else
            {
                src.moveMessages(array, dest);
                for (Message m : array)
                {
                    for (MessagingListener l : getListeners(listener))
                    {
                        l.messageDeleted(account, srcFolder, m);
                    }
                }
            }
            put("moveOrCopyRemote", listener, new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        Folder remoteSrc = account.getRemoteStore().getFolderNoCache(srcFolder);
                        Folder remoteDest = account.getRemoteStore().getFolderNoCache(destFolder);
                        remoteSrc.open(Folder.OPEN_MODE_RW);
                        List<Message> remoteOnes = new ArrayList<Message>();
                        for (Message m : array)
                        {
                            if (isMoveCapable(m))
                            {
                                remoteOnes.add(remoteSrc.getMessage(m.getUid()));
                            }
                        }
                        Message[] remoteArray = remoteOnes.toArray(new Message[remoteOnes.size()]);
                        if (isCopy)
                        {
                            remoteSrc.copyMessages(remoteArray, remoteDest);
                        } else
                        {
                            remoteSrc.moveMessages(remoteArray, remoteDest);
                        }
                        remoteSrc.close();
                    } catch (MessagingException e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        } catch (MessagingException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the messages: into the trash folder, or for good when they are in the trash (or the
     * account has none).
     */
    public void deleteMessages(List<Message> messages, MessagingListener listener)
    {
        for (Message message : messages)
        {
            Folder folder = message.getFolder();
            if (folder == null)
            {
                continue;
            }
            Account account = folder.getAccount();
            String trash = account.getTrashFolderName();
            String folderName = folder.getName();
            if (trash == null || folderName.equals(trash))
            {
                try
                {
                    message.setFlag(Flag.DELETED, true);
                    setFlagRemote(account, folderName, new Message[] { message }, Flag.DELETED, true);
                } catch (MessagingException e)
                {
                    e.printStackTrace();
                }
                for (MessagingListener l : getListeners(listener))
                {
                    l.messageDeleted(account, folderName, message);
                }
            } else
            {
                moveMessage(account, folderName, message, trash, listener);
            }
        }
    }

    /** Deletes every message of the conversations of the messages. */
    public void deleteThreads(List<Message> messages)
    {
        List<Message> all = new ArrayList<Message>();
        for (Message message : messages)
        {
            all.add(message);
            if (message instanceof LocalStore.LocalMessage && message.getFolder() != null)
            {
                long root = ((LocalStore.LocalMessage) message).getRootId();
                if (root <= 0)
                {
                    continue;
                }
                try
                {
                    LocalStore.LocalFolder folder = (LocalStore.LocalFolder) message.getFolder();
                    for (Message m : folder.getMessages(null))
                    {
                        if (m instanceof LocalStore.LocalMessage && ((LocalStore.LocalMessage) m).getRootId() == root
                                && !m.getUid().equals(message.getUid()))
                        {
                            all.add(m);
                        }
                    }
                } catch (MessagingException e)
                {
                    e.printStackTrace();
                }
            }
        }
        deleteMessages(all, null);
    }

    /** Removes a message that failed to send from the folder. */
    public void DeleteErrorMessage(Account account, String uid, String folderName)
    {
        try
        {
            LocalStore.LocalFolder folder = account.getLocalStore().getFolder(folderName);
            Message message = folder.getMessage(uid);
            if (message != null)
            {
                folder.destroyMessages(new Message[] { message });
            }
        } catch (MessagingException e)
        {
            e.printStackTrace();
        }
    }

    /** Removes the deleted messages of the folder on the server and locally. */
    public void expunge(final Account account, final String folder, final MessagingListener listener)
    {
        put("expunge", listener, new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    Folder remote = account.getRemoteStore().getFolderNoCache(folder);
                    remote.open(Folder.OPEN_MODE_RW);
                    remote.expunge();
                    remote.close();
                    LocalStore.LocalFolder local = account.getLocalStore().getFolder(folder);
                    List<Message> deleted = new ArrayList<Message>();
                    for (Message m : local.getMessages(null, true))
                    {
                        if (m.isSet(Flag.DELETED))
                        {
                            deleted.add(m);
                        }
                    }
                    local.destroyMessages(deleted.toArray(new Message[deleted.size()]));
                } catch (MessagingException e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    // ---------------------------------------------------------------- counts and space

    public int getMessageCount(Account account)
    {
        try
        {
            return account.getLocalStore().getAccountMessageCount();
        } catch (MessagingException e)
        {
            return 0;
        }
    }

    public int getTotalMessageCount(Account account)
    {
        return account == null ? 0 : getMessageCount(account);
    }

    private static final long DAY = 24L * 60 * 60 * 1000;

    /** The days of the cache screen's brackets 1 to 6: a week, two weeks, a month, 3, 6 and 12 months. */
    private static final int[] BRACKET_DAYS = { 0, 7, 14, 30, 90, 180, 365 };

    /** The number of stored messages older than the cache screen's bracket (1 to 6). */
    public int getMessageByTime(Account account, int time)
    {
        long days = BRACKET_DAYS[time];
        try
        {
            Cursor c = account.getLocalStore().getDatabase().rawQuery(
                    "SELECT COUNT(*) FROM messages WHERE deleted = 0 AND date < ?",
                    new String[] { Long.toString(System.currentTimeMillis() - days * DAY) });
            try
            {
                return c.moveToFirst() ? c.getInt(0) : 0;
            } finally
            {
                c.close();
            }
        } catch (MessagingException e)
        {
            return 0;
        }
    }

    /** How many stored messages are older than each of the cache screen's brackets 1 to 6. */
    public List<MailSpaceActivity.SelectItem> getItemInfo(Account account)
    {
        List<MailSpaceActivity.SelectItem> items = new ArrayList<MailSpaceActivity.SelectItem>();
        for (int time = 1; time < BRACKET_DAYS.length; time++)
        {
            MailSpaceActivity.SelectItem item = new MailSpaceActivity.SelectItem();
            item.time = time;
            item.count = getMessageByTime(account, time);
            items.add(item);
        }
        return items;
    }

    /** Removes the stored messages older than the cache screen's bracket (1 to 6). */
    public void deleteMessage(Account account, int time)
    {
        try
        {
            LocalStore store = account.getLocalStore();
            long before = System.currentTimeMillis() - BRACKET_DAYS[time] * DAY;
            for (LocalStore.LocalFolder folder : store.getPersonalNamespaces(false))
            {
                List<Message> old = new ArrayList<Message>();
                for (Message m : folder.getMessages(null, true))
                {
                    if (m.getSentDate() != null && m.getSentDate().getTime() < before)
                    {
                        old.add(m);
                    }
                }
                folder.destroyMessages(old.toArray(new Message[old.size()]));
            }
        } catch (MessagingException e)
        {
            e.printStackTrace();
        }
    }

    public void deleteAllMessage(Account account)
    {
        deleteMessage(account, 0);
    }

    /** Keeps the newest messages of the inbox up to the limit, removing the rest locally. */
    public void deleteOutLimtMessage(Account account, int limit)
    {
        try
        {
            LocalStore.LocalFolder inbox = account.getLocalStore().getFolder("INBOX");
            Message[] messages = inbox.getMessages(null);
            if (limit > 0 && messages.length > limit)
            {
                inbox.destroyMessages(java.util.Arrays.copyOfRange(messages, limit, messages.length));
            }
        } catch (MessagingException e)
        {
            e.printStackTrace();
        }
    }

    /** The total size of the downloaded attachments of the accounts. */
    public String getDownLoadAttachmentSize(List<Account> accounts)
    {
        long total = 0;
        for (Account account : accounts)
        {
            try
            {
                Cursor c = account.getLocalStore().getDatabase().rawQuery(
                        "SELECT SUM(size) FROM attachments WHERE content_uri IS NOT NULL", null);
                try
                {
                    if (c.moveToFirst())
                    {
                        total += c.getLong(0);
                    }
                } finally
                {
                    c.close();
                }
            } catch (MessagingException e)
            {
                e.printStackTrace();
            }
        }
        // the cache screen shows it as a size with its unit
        return ralrivia.mail139.common.utils.SizeFormatter.formatSize(total);
    }

    /** The date of the message with the id. */
    public long getMessageTimeById(Account account, int messageId)
    {
        try
        {
            Cursor c = account.getLocalStore().getDatabase().rawQuery("SELECT date FROM messages WHERE id = ?",
                    new String[] { Integer.toString(messageId) });
            try
            {
                return c.moveToFirst() ? c.getLong(0) : 0;
            } finally
            {
                c.close();
            }
        } catch (MessagingException e)
        {
            return 0;
        }
    }

    /** The server UID a sent local message got, else null. */
    public String getOldUidToOldAndNewUidMap(String accountUuid, String localUid)
    {
        return mSentUids.get(accountUuid + ":" + localUid);
    }

    private final Map<String, String> mSentUids = new ConcurrentHashMap<String, String>();

    // ---------------------------------------------------------------- search

    /** The stored messages of the folder whose column (sendId or address) matches one of the values. */
    public Message[] searchMessage(Account account, String folderName, String type, List<String> values)
    {
        List<Message> result = new ArrayList<Message>();
        try
        {
            LocalStore.LocalFolder folder = account.getLocalStore().getFolder(folderName);
            folder.open(Folder.OPEN_MODE_RO);
            for (Message m : folder.getMessages(null))
            {
                for (String v : values)
                {
                    boolean match = "sendId".equalsIgnoreCase(type) ? v.equals(m.getmSendId())
                            : m.getFrom().length > 0 && v.equalsIgnoreCase(m.getFrom()[0].getAddress());
                    if (match)
                    {
                        result.add(m);
                        break;
                    }
                }
            }
        } catch (MessagingException e)
        {
            e.printStackTrace();
        }
        return result.toArray(new Message[result.size()]);
    }

    /**
     * Searches the server folder for the query text in subjects and senders, storing the found
     * messages locally as search results.
     */
    public Future<?> searchRemoteMessages(final String accountUuid, final String folderName, final String query,
                                          final Set<Flag> requiredFlags, final Set<Flag> forbiddenFlags,
                                          final MessagingListener listener)
    {
        mStopSearch = false;
        return mExecutor.submit(new Runnable()
        {
            @Override
            public void run()
            {
                searchRemoteMessagesSynchronous(accountUuid, folderName, query, listener);
            }
        });
    }

    public Future<?> searchRemoteMessagesRepair(String accountUuid, String folderName, String query,
                                                Set<Flag> requiredFlags, Set<Flag> forbiddenFlags,
                                                MessagingListener listener)
    {
        return searchRemoteMessages(accountUuid, folderName, query, requiredFlags, forbiddenFlags, listener);
    }

    void searchRemoteMessagesSynchronous(String accountUuid, String folderName, String query,
                                         MessagingListener listener)
    {
        Account account = Preferences.getPreferences(mApplication).getAccount(accountUuid);
        for (MessagingListener l : getListeners(listener))
        {
            l.remoteSearchStarted(account, folderName);
        }
        try
        {
            Store store = account.getRemoteStore();
            if (!(store instanceof ImapStore))
            {
                throw new MessagingException("Remote search needs IMAP");
            }
            ImapStore.ImapFolder remote = (ImapStore.ImapFolder) store.getFolderNoCache(folderName);
            remote.open(Folder.OPEN_MODE_RO);
            List<Message> found = remote.search(query);
            for (MessagingListener l : getListeners(listener))
            {
                l.remoteSearchServerQueryComplete(account, folderName, found.size());
            }
            LocalStore localStore = account.getLocalStore();
            LocalStore.LocalFolder local = localStore.getFolder(folderName);
            local.open(Folder.OPEN_MODE_RW);
            List<Message> fresh = local.extractNewMessages(found, folderName);
            FetchProfile fp = new FetchProfile();
            fp.add(FetchProfile.Item.BODY);
            int done = 0;
            for (Message m : fresh)
            {
                if (mStopSearch)
                {
                    break;
                }
                remote.fetch(new Message[] { m }, fp, null);
                localStore.setIsSearchRemoteMessages(true);
                try
                {
                    local.appendMessages(new Message[] { m });
                } finally
                {
                    localStore.setIsSearchRemoteMessages(false);
                }
                done++;
                for (MessagingListener l : getListeners(listener))
                {
                    l.remoteSearchAddMessage(account, folderName, local.getMessage(m.getUid()), done, fresh.size());
                }
            }
            remote.close();
            for (MessagingListener l : getListeners(listener))
            {
                l.remoteSearchFinished(account, folderName, done, new ArrayList<Message>());
            }
        } catch (MessagingException e)
        {
            for (MessagingListener l : getListeners(listener))
            {
                l.remoteSearchFailed(account, folderName, e.getMessage());
            }
        }
    }

    /** Stops the running server search (true), or lets the next one run (false). */
    public void shopSearch(boolean stop)
    {
        mStopSearch = stop;
    }

    public void updateShowCityFolder(Account account)
    {
        try
        {
            account.getLocalStore().updateShowCityFolder();
        } catch (MessagingException e)
        {
            e.printStackTrace();
        }
    }

    /** Shows every message of the folder in the list again. */
    public void UpDataIsShow(Account account, String folderName)
    {
        try
        {
            LocalStore.LocalFolder folder = account.getLocalStore().getFolder(folderName);
            folder.open(Folder.OPEN_MODE_RW);
            account.getLocalStore().getDatabase().execSQL("UPDATE messages SET isshow = 1 WHERE folder_id = ?",
                    new Object[] { folder.getId() });
        } catch (MessagingException e)
        {
            e.printStackTrace();
        }
    }

    /** Makes a message found by a search a normal message of the folder. */
    public void UpdataSearchMail(Account account, String uid, String folderName)
    {
        try
        {
            LocalStore.LocalFolder folder = account.getLocalStore().getFolder(folderName);
            folder.open(Folder.OPEN_MODE_RW);
            folder.updateSearchMessage(uid, 0, folder.getId());
        } catch (MessagingException e)
        {
            e.printStackTrace();
        }
    }

    // ---------------------------------------------------------------- bills and conversations

    /** Marks the inbox messages with the UIDs as bills. */
    public void updateBillMessage(Account account, List<String> uids)
    {
        try
        {
            LocalStore.LocalFolder inbox = account.getLocalStore().getFolder("INBOX");
            inbox.open(Folder.OPEN_MODE_RW);
            for (String uid : uids)
            {
                inbox.updateMailFlag("isbill", 1, uid);
            }
        } catch (MessagingException e)
        {
            e.printStackTrace();
        }
    }

    public void updateToBillMessage(Account account)
    {
        updateBillToGroup(account);
    }

    /** Gives all bills of the inbox one conversation. */
    public void updateBillToGroup(Account account)
    {
        try
        {
            long grand = LocalStore.getMaxThreadGrand();
            account.getLocalStore().getDatabase().execSQL("UPDATE messages SET grand = ? WHERE isbill = 1",
                    new Object[] { grand });
        } catch (MessagingException e)
        {
            e.printStackTrace();
        }
    }

    /** Takes the bills of the folders out of the bill conversation again. */
    public void breakDownBillMessage(Account account, List<Integer> folderIds)
    {
        for (Integer folderId : folderIds)
        {
            try
            {
                LocalStore.LocalFolder folder = account.getLocalStore().getFolderById(folderId);
                folder.open(Folder.OPEN_MODE_RW);
                folder.updateGrandFromThreads(folder.getId(), true);
            } catch (MessagingException e)
            {
                e.printStackTrace();
            }
        }
    }

    /** Marks the inbox messages with the UIDs as receipts (xrm flag 1). */
    public void upgradeReceiptMessage(Account account, List<String> uids)
    {
        try
        {
            LocalStore.LocalFolder inbox = account.getLocalStore().getFolder("INBOX");
            inbox.open(Folder.OPEN_MODE_RW);
            for (String uid : uids)
            {
                inbox.updateMailFlag("xrm_flags", 1, uid);
            }
        } catch (MessagingException e)
        {
            e.printStackTrace();
        }
    }

    /** Regroups the inbox conversations. */
    public void updateThread(Account account, boolean isSession)
    {
        MessagingControllerExt.getInstance().updateSeeionMessage(account, isSession, false);
    }

    // ---------------------------------------------------------------- send

    /**
     * Sends the message: stores it in the outbox, sends it over the account's transport, then
     * moves it to the sent folder (and appends it there on the server). The NotifyChangeHandlers
     * hear the key when it is done; a failure goes to the listeners.
     */
    public void sendSingleMessage(final Account account, final Message message, final MessagingListener listener,
                                  final boolean async, final String notifyKey)
    {
        final LocalStore localStore;
        final LocalStore.LocalFolder outbox;
        try
        {
            localStore = account.getLocalStore();
            outbox = localStore.getFolder(account.getOutboxFolderName());
            outbox.open(Folder.OPEN_MODE_RW);
            outbox.appendMessages(new Message[] { message });
        } catch (MessagingException e)
        {
            for (MessagingListener l : getListeners(listener))
            {
                l.sendPendingMessagesFailed(account);
            }
            for (NotifyChangeHandler handler : sNotifyChangeHandlers)
            {
                handler.onNotifyChange(notifyKey);
            }
            return;
        }
        Runnable send = new Runnable()
        {
            @Override
            public void run()
            {
                for (MessagingListener l : getListeners(listener))
                {
                    l.sendPendingMessagesStarted(account);
                }
                try
                {
                    Transport transport = Transport.getInstance(account);
                    message.setFlag(Flag.X_SEND_IN_PROGRESS, true);
                    transport.sendMessage(message);
                    message.setFlag(Flag.X_SEND_IN_PROGRESS, false);
                    message.setFlag(Flag.SEEN, true);
                    LocalStore.LocalFolder sent = localStore.getFolder(account.getSentFolderName());
                    sent.open(Folder.OPEN_MODE_RW);
                    String localUid = message.getUid();
                    Message stored = outbox.getMessage(localUid);
                    if (stored != null)
                    {
                        outbox.moveMessages(new Message[] { stored }, sent);
                    }
                    appendToRemoteSent(account, message, localUid);
                    for (MessagingListener l : getListeners(listener))
                    {
                        l.sendPendingMessagesCompleted(account);
                    }
                } catch (MessagingException e)
                {
                    try
                    {
                        Message stored = outbox.getMessage(message.getUid());
                        if (stored != null)
                        {
                            stored.setFlag(Flag.X_SEND_FAILED, true);
                        }
                    } catch (MessagingException me)
                    {
                        me.printStackTrace();
                    }
                    for (MessagingListener l : getListeners(listener))
                    {
                        l.sendPendingMessagesFailed(account);
                    }
                }
                for (NotifyChangeHandler handler : sNotifyChangeHandlers)
                {
                    handler.onNotifyChange(notifyKey);
                }
            }
        };
        if (async)
        {
            put("sendSingleMessage", listener, send);
        } else
        {
            send.run();
        }
    }

    private void appendToRemoteSent(Account account, Message message, String localUid)
    {
        try
        {
            Store remoteStore = account.getRemoteStore();
            if (!(remoteStore instanceof ImapStore))
            {
                return;
            }
            Folder remoteSent = remoteStore.getFolderNoCache(account.getSentFolderName());
            if (!remoteSent.exists())
            {
                remoteSent.create(Folder.FolderType.HOLDS_MESSAGES);
            }
            remoteSent.open(Folder.OPEN_MODE_RW);
            remoteSent.appendMessages(new Message[] { message });
            remoteSent.close();
            if (message.getUid() != null && !message.getUid().equals(localUid))
            {
                mSentUids.put(account.getUuid() + ":" + localUid, message.getUid());
                LocalStore.LocalFolder sent = account.getLocalStore().getFolder(account.getSentFolderName());
                Message stored = sent.getMessage(localUid);
                if (stored != null)
                {
                    sent.changeUid((int) stored.getId(), message.getUid());
                }
            }
        } catch (MessagingException e)
        {
            e.printStackTrace();
        }
    }

}
