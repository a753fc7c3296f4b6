package cn.cj.pe.mail;

import cn.cj.pe.Account;
import cn.cj.pe.controller.MessageRetrievalListener;

import java.util.Date;
import java.util.List;

/**
 * A folder of a store. It is opened before use and closed after.
 */
public abstract class Folder
{
    public static final int OPEN_MODE_RW = 0;
    public static final int OPEN_MODE_RO = 1;

    public enum FolderClass
    {
        NONE, NO_CLASS, INHERITED, FIRST_CLASS, SECOND_CLASS
    }

    public enum FolderType
    {
        HOLDS_FOLDERS, HOLDS_MESSAGES,
    }

    protected final Account mAccount;

    private String mStatus = null;
    private long mLastChecked = 0;

    protected Folder(Account account)
    {
        mAccount = account;
    }

    public Account getAccount()
    {
        return mAccount;
    }

    /** Opens the folder with {@link #OPEN_MODE_RW} or {@link #OPEN_MODE_RO}. */
    public abstract void open(int mode) throws MessagingException;

    public abstract void close();

    public abstract boolean isOpen();

    public abstract int getMode();

    public abstract boolean create(FolderType type) throws MessagingException;

    public boolean create(FolderType type, int displayLimit) throws MessagingException
    {
        return create(type);
    }

    public abstract boolean exists() throws MessagingException;

    public abstract int getMessageCount() throws MessagingException;

    public abstract int getUnreadMessageCount() throws MessagingException;

    public int getFlaggedMessageCount() throws MessagingException
    {
        return -1;
    }

    public abstract Message getMessage(String uid) throws MessagingException;

    /**
     * The messages numbered {@code start} to {@code end} (1 is the oldest), skipping those older
     * than earliestDate when it is set.
     */
    public abstract Message[] getMessages(int start, int end, Date earliestDate,
                                          MessageRetrievalListener listener) throws MessagingException;

    public abstract Message[] getMessages(MessageRetrievalListener listener) throws MessagingException;

    public Message[] getMessages(MessageRetrievalListener listener, boolean includeDeleted)
            throws MessagingException
    {
        return getMessages(listener);
    }

    public abstract Message[] getMessages(String[] uids, MessageRetrievalListener listener)
            throws MessagingException;

    public abstract void appendMessages(Message[] messages) throws MessagingException;

    public void copyMessages(Message[] msgs, Folder folder) throws MessagingException
    {
    }

    public void moveMessages(Message[] msgs, Folder folder) throws MessagingException
    {
    }

    public void delete(Message[] msgs, String trashFolderName) throws MessagingException
    {
        for (Message message : msgs)
        {
            Message myMessage = getMessage(message.getUid());
            if (myMessage != null)
            {
                myMessage.setFlag(Flag.DELETED, true);
            }
        }
    }

    public abstract void setFlags(Message[] messages, Flag[] flags, boolean value)
            throws MessagingException;

    public abstract void setFlags(Flag[] flags, boolean value) throws MessagingException;

    public abstract String getUidFromMessageId(Message message) throws MessagingException;

    /** The UID of the message with the Message-ID header value, or null. */
    public String getUidFromMessageId(String messageId) throws MessagingException
    {
        return null;
    }

    /** The id of the folder in the local store, -1 when it has none. */
    public long getFolderId()
    {
        return -1;
    }

    /** Gives the stored message with the id a new UID. */
    public void changeUid(int id, String uid) throws MessagingException
    {
    }

    /** Reads the folder's settings again; a folder without settings has nothing to read. */
    public void refresh(cn.cj.pe.Preferences preferences) throws MessagingException
    {
    }

    /** The messages with a numeric UID of minUid or more, newest first. */
    public Message[] getMessagesFromMinUid(String minUid, MessageRetrievalListener listener)
            throws MessagingException
    {
        long min = Long.parseLong(minUid);
        java.util.List<Message> result = new java.util.ArrayList<Message>();
        for (Message message : getMessages(null))
        {
            try
            {
                if (Long.parseLong(message.getUid()) >= min)
                {
                    result.add(message);
                }
            } catch (NumberFormatException e)
            {
                // a local UID has no place in the range
            }
        }
        return result.toArray(new Message[result.size()]);
    }

    public int serchMessageCountFromMinUid(String minUid, MessageRetrievalListener listener)
            throws MessagingException
    {
        return getMessagesFromMinUid(minUid, listener).length;
    }

    /** The numeric UIDs of the messages numbered start to end (1 is the oldest), ascending. */
    public List<Integer> getMessageIds(int start, int end) throws MessagingException
    {
        java.util.List<Integer> uids = new java.util.ArrayList<Integer>();
        for (Message message : getMessages(Math.min(start, end), Math.max(start, end), null, null))
        {
            uids.add(Integer.valueOf(message.getUid()));
        }
        java.util.Collections.sort(uids);
        return uids;
    }

    /** The messages with the UIDs, for the bill search. */
    public Message[] getBillMessages(List<String> uids, MessageRetrievalListener listener)
            throws MessagingException
    {
        return getMessages(uids.toArray(new String[uids.size()]), listener);
    }

    public void expunge() throws MessagingException
    {
    }

    public abstract void fetch(Message[] messages, FetchProfile fp, MessageRetrievalListener listener)
            throws MessagingException;

    public void fetch(List<? extends Message> messages, FetchProfile fp,
                      MessageRetrievalListener listener) throws MessagingException
    {
        fetch(messages.toArray(new Message[messages.size()]), fp, listener);
    }

    public abstract void delete(boolean recurse) throws MessagingException;

    public abstract String getName();

    public boolean supportsFetchingFlags()
    {
        return true;
    }

    public long getLastChecked()
    {
        return mLastChecked;
    }

    public void setLastChecked(long lastChecked) throws MessagingException
    {
        mLastChecked = lastChecked;
    }

    public FolderClass getDisplayClass()
    {
        return FolderClass.NO_CLASS;
    }

    public String getStatus()
    {
        return mStatus;
    }

    public void setStatus(String status) throws MessagingException
    {
        mStatus = status;
    }

    @Override
    public String toString()
    {
        return getName();
    }
}
