package cn.cj.pe.mail.store;

import cn.cj.pe.Account;
import cn.cj.pe.controller.MessageRetrievalListener;
import cn.cj.pe.mail.FetchProfile;
import cn.cj.pe.mail.Flag;
import cn.cj.pe.mail.Folder;
import cn.cj.pe.mail.Message;
import cn.cj.pe.mail.MessagingException;
import cn.cj.pe.mail.ServerSettings;
import cn.cj.pe.mail.Store;
import cn.cj.pe.mail.internet.MimeMessage;
import cn.cj.pe.mail.store.ImapResponseParser.ImapList;
import cn.cj.pe.mail.store.ImapResponseParser.ImapResponse;

import com.beetstra.jutf7.CharsetProvider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The IMAP store of an account: one connection per open folder.
 */
public class ImapStore extends Store
{
    private static final Charset MODIFIED_UTF7 = new CharsetProvider().charsetForName("X-RFC-3501");

    private final ServerSettings mSettings;

    private final Map<String, ImapFolder> mFolderCache = new HashMap<String, ImapFolder>();

    public ImapStore(Account account) throws MessagingException
    {
        super(account);
        try
        {
            mSettings = decodeStoreUri(account.getStoreUri());
        } catch (IllegalArgumentException e)
        {
            throw new MessagingException(e.getMessage(), e);
        }
    }

    /** Loads the classes of the IMAP layer ahead of the first sync. */
    public static void triggerLoadClass()
    {
        new ImapResponseParser.ImapResponse();
    }

    ImapConnection createConnection()
    {
        return new ImapConnection(mSettings.host, mSettings.port, mSettings.connectionSecurity,
                mSettings.username, mSettings.password);
    }

    static String encodeFolderName(String name)
    {
        ByteBuffer bb = MODIFIED_UTF7.encode(name);
        byte[] b = new byte[bb.limit()];
        bb.get(b);
        try
        {
            return new String(b, "US-ASCII");
        } catch (IOException e)
        {
            return name;
        }
    }

    static String decodeFolderName(String name)
    {
        try
        {
            CharBuffer cb = MODIFIED_UTF7.decode(ByteBuffer.wrap(name.getBytes("US-ASCII")));
            return cb.toString();
        } catch (IOException e)
        {
            return name;
        }
    }

    @Override
    public synchronized Folder getFolder(String name)
    {
        ImapFolder folder = mFolderCache.get(name);
        if (folder == null)
        {
            folder = new ImapFolder(this, name);
            mFolderCache.put(name, folder);
        }
        return folder;
    }

    /** A folder object of its own, with its own connection, shared with no other caller. */
    public Folder getFolderNoCache(String name)
    {
        return new ImapFolder(this, name);
    }

    /** Drops the cached folder, closing its connection. */
    public synchronized void cleanFolder(String name)
    {
        ImapFolder folder = mFolderCache.remove(name);
        if (folder != null)
        {
            folder.close();
        }
    }

    public synchronized void closeConnections()
    {
        for (ImapFolder folder : mFolderCache.values())
        {
            folder.close();
        }
        mFolderCache.clear();
    }

    @Override
    public List<? extends Folder> getPersonalNamespaces(boolean forceListAll) throws MessagingException
    {
        ImapConnection connection = createConnection();
        try
        {
            List<ImapResponse> responses = connection.executeSimpleCommand("LIST \"\" \"*\"");
            List<ImapFolder> folders = new ArrayList<ImapFolder>();
            for (ImapResponse response : responses)
            {
                if (response.mTag == null && response.size() >= 4
                        && ImapList.equalsIgnoreCase(response.get(0), "LIST"))
                {
                    boolean includeFolder = true;
                    ImapList attributes = response.getList(1);
                    for (Object attribute : attributes)
                    {
                        if (ImapList.equalsIgnoreCase(attribute, "\\NoSelect"))
                        {
                            includeFolder = false;
                        }
                    }
                    String name = decodeFolderName(response.getString(3));
                    if (includeFolder)
                    {
                        folders.add((ImapFolder) getFolder(name));
                    }
                }
            }
            return folders;
        } catch (IOException e)
        {
            throw new MessagingException("Unable to get folder list.", e);
        } finally
        {
            connection.close();
        }
    }

    @Override
    public void checkSettings() throws MessagingException
    {
        ImapConnection connection = createConnection();
        try
        {
            connection.open();
        } catch (IOException ioe)
        {
            throw new MessagingException("Unable to connect", ioe);
        } finally
        {
            connection.close();
        }
    }

    public void renameFolder(String oldName, String newName) throws MessagingException
    {
        ImapConnection connection = createConnection();
        try
        {
            connection.executeSimpleCommand("RENAME " + ImapConnection.quote(encodeFolderName(oldName)) + " "
                    + ImapConnection.quote(encodeFolderName(newName)));
        } catch (IOException ioe)
        {
            throw new MessagingException("IO Error", ioe);
        } finally
        {
            connection.close();
        }
        cleanFolder(oldName);
    }

    @Override
    public boolean isCopyCapable()
    {
        return true;
    }

    @Override
    public boolean isMoveCapable()
    {
        return true;
    }

    @Override
    public boolean isExpungeCapable()
    {
        return true;
    }

    /**
     * A folder on the server.
     */
    public class ImapFolder extends Folder
    {
        private final String mName;
        private volatile ImapConnection mConnection;
        private int mMode;
        private volatile boolean mExists;
        protected int mMessageCount = -1;
        protected long mUidNext = -1L;

        public ImapFolder(ImapStore store, String name)
        {
            super(store.getAccount());
            this.mName = name;
        }

        @Override
        public String getName()
        {
            return mName;
        }

        private String encodedName()
        {
            return ImapConnection.quote(encodeFolderName(mName));
        }

        List<ImapResponse> executeSimpleCommand(String command) throws MessagingException, IOException
        {
            List<ImapResponse> responses = mConnection.executeSimpleCommand(command);
            handleUntaggedResponses(responses);
            return responses;
        }

        /** Keeps the message count up with the EXISTS and EXPUNGE news of the server. */
        private void handleUntaggedResponses(List<ImapResponse> responses)
        {
            for (ImapResponse response : responses)
            {
                if (response.mTag == null && response.size() >= 2)
                {
                    if (ImapList.equalsIgnoreCase(response.get(1), "EXISTS"))
                    {
                        mMessageCount = response.getNumber(0);
                    } else if (ImapList.equalsIgnoreCase(response.get(1), "EXPUNGE") && mMessageCount > 0)
                    {
                        mMessageCount--;
                    }
                }
            }
        }

        @Override
        public synchronized void open(int mode) throws MessagingException
        {
            if (isOpen() && mMode == mode)
            {
                return;
            }
            if (mConnection == null)
            {
                mConnection = createConnection();
            }
            try
            {
                List<ImapResponse> responses = mConnection.executeSimpleCommand(
                        (mode == OPEN_MODE_RW ? "SELECT " : "EXAMINE ") + encodedName());
                mMode = mode;
                for (ImapResponse response : responses)
                {
                    if (response.mTag == null && response.size() >= 2
                            && ImapList.equalsIgnoreCase(response.get(1), "EXISTS"))
                    {
                        mMessageCount = response.getNumber(0);
                    } else if (response.mTag == null && response.size() >= 2
                            && response.get(1) instanceof String
                            && ((String) response.get(1)).toUpperCase(Locale.US).startsWith("[UIDNEXT"))
                    {
                        String s = ((String) response.get(1)).replaceAll("[^0-9 ]", " ").trim();
                        mUidNext = Long.parseLong(s.split("\\s+")[0]);
                    }
                }
                mExists = true;
            } catch (ImapConnection.ImapException e)
            {
                throw new MessagingException("Unable to open connection for SELECT", e);
            } catch (IOException ioe)
            {
                mConnection.close();
                throw new MessagingException("Unable to open connection for SELECT", ioe);
            }
        }

        @Override
        public boolean isOpen()
        {
            return mConnection != null && mConnection.isOpen();
        }

        @Override
        public int getMode()
        {
            return mMode;
        }

        @Override
        public void close()
        {
            mMessageCount = -1;
            if (mConnection != null)
            {
                mConnection.close();
                mConnection = null;
            }
        }

        /** Ends an attachment download early by dropping the connection. */
        public void closeDownload()
        {
            close();
        }

        @Override
        public boolean exists() throws MessagingException
        {
            if (mExists)
            {
                return true;
            }
            ImapConnection connection = createConnection();
            try
            {
                connection.executeSimpleCommand("STATUS " + encodedName() + " (UIDVALIDITY)");
                mExists = true;
                return true;
            } catch (ImapConnection.ImapException e)
            {
                return false;
            } catch (IOException ioe)
            {
                throw new MessagingException("IO Error", ioe);
            } finally
            {
                connection.close();
            }
        }

        @Override
        public boolean create(FolderType type) throws MessagingException
        {
            ImapConnection connection = createConnection();
            try
            {
                connection.executeSimpleCommand("CREATE " + encodedName());
                return true;
            } catch (ImapConnection.ImapException e)
            {
                return false;
            } catch (IOException ioe)
            {
                throw new MessagingException("IO Error", ioe);
            } finally
            {
                connection.close();
            }
        }

        private void checkOpen() throws MessagingException
        {
            if (!isOpen())
            {
                open(mMode);
            }
        }

        @Override
        public int getMessageCount() throws MessagingException
        {
            checkOpen();
            try
            {
                executeSimpleCommand("NOOP");
            } catch (IOException ioe)
            {
                throw new MessagingException("IO Error", ioe);
            }
            return mMessageCount;
        }

        private int searchCount(String criteria) throws MessagingException
        {
            return uidSearch(criteria).size();
        }

        private List<String> uidSearch(String criteria) throws MessagingException
        {
            checkOpen();
            List<String> uids = new ArrayList<String>();
            try
            {
                for (ImapResponse response : executeSimpleCommand("UID SEARCH " + criteria))
                {
                    if (response.mTag == null && response.size() > 0
                            && ImapList.equalsIgnoreCase(response.get(0), "SEARCH"))
                    {
                        for (int i = 1; i < response.size(); i++)
                        {
                            uids.add(response.getString(i));
                        }
                    }
                }
            } catch (IOException ioe)
            {
                throw new MessagingException("IO Error", ioe);
            }
            return uids;
        }

        @Override
        public int getUnreadMessageCount() throws MessagingException
        {
            return searchCount("NOT DELETED UNSEEN");
        }

        @Override
        public int getFlaggedMessageCount() throws MessagingException
        {
            return searchCount("NOT DELETED FLAGGED");
        }

        /** The UIDs of the messages numbered end to start (1 is the oldest), ascending. */
        @Override
        public List<Integer> getMessageIds(int start, int end) throws MessagingException
        {
            List<String> uids = uidSearch(Math.min(start, end) + ":" + Math.max(start, end));
            List<Integer> result = new ArrayList<Integer>();
            for (String uid : uids)
            {
                result.add(Integer.valueOf(uid));
            }
            Collections.sort(result);
            return result;
        }


        /** The number of messages with a UID of minUid or more. */
        @Override
        public int serchMessageCountFromMinUid(String minUid, MessageRetrievalListener listener) throws MessagingException
        {
            return getMessagesFromMinUid(minUid, listener).length;
        }

        /** The messages with a UID of minUid or more, newest first. */
        @Override
        public Message[] getMessagesFromMinUid(String minUidString, MessageRetrievalListener listener)
                throws MessagingException
        {
            long minUid = Long.parseLong(minUidString);
            List<String> uids = uidSearch("UID " + minUid + ":*");
            List<String> kept = new ArrayList<String>();
            for (String uid : uids)
            {
                if (Long.parseLong(uid) >= minUid)
                {
                    kept.add(uid);
                }
            }
            sortUidsDescending(kept);
            return getMessages(kept.toArray(new String[kept.size()]), listener);
        }

        @Override
        public Message getMessage(String uid) throws MessagingException
        {
            return new ImapMessage(uid, this);
        }

        /** The messages with UIDs from startUid to endUid, newest first. */
        public Message[] getMessages(int startUid, int endUid, MessageRetrievalListener listener)
                throws MessagingException
        {
            List<String> uids = uidSearch("UID " + Math.min(startUid, endUid) + ":" + Math.max(startUid, endUid));
            List<String> kept = new ArrayList<String>();
            for (String uid : uids)
            {
                long u = Long.parseLong(uid);
                if (u >= Math.min(startUid, endUid) && u <= Math.max(startUid, endUid))
                {
                    kept.add(uid);
                }
            }
            sortUidsDescending(kept);
            return getMessages(kept.toArray(new String[kept.size()]), listener);
        }

        /** The messages whose subject or sender holds the text, newest first. */
        public List<Message> search(String query) throws MessagingException
        {
            String q = ImapConnection.quote(query);
            List<String> uids = uidSearch("NOT DELETED OR SUBJECT " + q + " FROM " + q);
            sortUidsDescending(uids);
            List<Message> messages = new ArrayList<Message>();
            for (String uid : uids)
            {
                messages.add(new ImapMessage(uid, this));
            }
            return messages;
        }

        @Override
        public Message[] getMessages(int start, int end, Date earliestDate,
                                     MessageRetrievalListener listener) throws MessagingException
        {
            checkOpen();
            if (start < 1 || end < start)
            {
                throw new MessagingException(String.format("Invalid message set %d %d", start, end));
            }
            String criteria = start + ":" + end;
            if (earliestDate != null)
            {
                criteria += " SINCE " + new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(earliestDate);
            }
            List<String> uids = new ArrayList<String>();
            try
            {
                for (ImapResponse response : executeSimpleCommand("UID SEARCH " + criteria + " NOT DELETED"))
                {
                    if (response.mTag == null && response.size() > 0
                            && ImapList.equalsIgnoreCase(response.get(0), "SEARCH"))
                    {
                        for (int i = 1; i < response.size(); i++)
                        {
                            uids.add(response.getString(i));
                        }
                    }
                }
            } catch (IOException ioe)
            {
                throw new MessagingException("IO Error", ioe);
            }
            sortUidsDescending(uids);
            return getMessages(uids.toArray(new String[uids.size()]), listener);
        }

        @Override
        public Message[] getMessages(MessageRetrievalListener listener) throws MessagingException
        {
            List<String> uids = uidSearch("NOT DELETED");
            sortUidsDescending(uids);
            return getMessages(uids.toArray(new String[uids.size()]), listener);
        }

        @Override
        public Message[] getMessages(String[] uids, MessageRetrievalListener listener)
                throws MessagingException
        {
            checkOpen();
            List<Message> messages = new ArrayList<Message>();
            if (uids == null)
            {
                return getMessages(listener);
            }
            for (int i = 0; i < uids.length; i++)
            {
                if (listener != null)
                {
                    listener.messageStarted(uids[i], i, uids.length);
                }
                ImapMessage message = new ImapMessage(uids[i], this);
                messages.add(message);
                if (listener != null)
                {
                    listener.messageFinished(message, i, uids.length);
                }
            }
            return messages.toArray(new Message[messages.size()]);
        }

        @Override
        public void fetch(Message[] messages, FetchProfile fp, MessageRetrievalListener listener)
                throws MessagingException
        {
            if (messages == null || messages.length == 0)
            {
                return;
            }
            checkOpen();
            Map<String, Message> messageMap = new HashMap<String, Message>();
            StringBuilder uidSet = new StringBuilder();
            for (Message m : messages)
            {
                messageMap.put(m.getUid(), m);
                if (uidSet.length() > 0)
                {
                    uidSet.append(',');
                }
                uidSet.append(m.getUid());
            }
            StringBuilder items = new StringBuilder("UID FLAGS INTERNALDATE RFC822.SIZE");
            boolean body = fp.contains(FetchProfile.Item.BODY) || fp.contains(FetchProfile.Item.BODY_SANE);
            if (body)
            {
                items.append(" BODY.PEEK[]");
            } else if (fp.contains(FetchProfile.Item.ENVELOPE))
            {
                items.append(" BODY.PEEK[HEADER]");
            }
            ImapConnection connection = mConnection;
            try
            {
                String tag = connection.sendCommand("UID FETCH " + uidSet + " (" + items + ")", false);
                ImapResponse response;
                int count = 0;
                do
                {
                    response = connection.readResponse();
                    if (response.mTag == null && response.size() >= 3
                            && ImapList.equalsIgnoreCase(response.get(1), "FETCH"))
                    {
                        ImapList fetchList = response.getList(2);
                        String uid = fetchList.getKeyedString("UID");
                        Message message = messageMap.get(uid);
                        if (message == null)
                        {
                            continue;
                        }
                        if (listener != null)
                        {
                            listener.messageStarted(uid, count, messages.length);
                        }
                        applyFetch((ImapMessage) message, fetchList);
                        if (listener != null)
                        {
                            listener.messageFinished(message, count, messages.length);
                        }
                        count++;
                    }
                    else
                    {
                        handleUntaggedResponses(Collections.singletonList(response));
                    }
                } while (response.mTag == null || !response.mTag.equals(tag));
                if (!response.isOk())
                {
                    throw new MessagingException("FETCH failed: " + response);
                }
            } catch (IOException ioe)
            {
                close();
                throw new MessagingException("IO Error", ioe);
            }
        }

        private void applyFetch(ImapMessage message, ImapList fetchList) throws MessagingException
        {
            ImapList flags = fetchList.getKeyedList("FLAGS");
            if (flags != null)
            {
                for (Object f : flags)
                {
                    Flag flag = toFlag((String) f);
                    if (flag != null)
                    {
                        message.setFlagInternal(flag, true);
                    }
                }
            }
            String internalDate = fetchList.getKeyedString("INTERNALDATE");
            if (internalDate != null)
            {
                try
                {
                    message.setInternalDate(new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss Z", Locale.US)
                            .parse(internalDate));
                } catch (java.text.ParseException e)
                {
                    // keeps no internal date
                }
            }
            String size = fetchList.getKeyedString("RFC822.SIZE");
            if (size != null)
            {
                message.setSize(Integer.parseInt(size));
            }
            for (int i = 0; i < fetchList.size() - 1; i++)
            {
                Object key = fetchList.get(i);
                if (key instanceof String && ((String) key).toUpperCase(Locale.US).startsWith("BODY["))
                {
                    String literal = (String) fetchList.get(i + 1);
                    try
                    {
                        message.parse(new ByteArrayInputStream(literal.getBytes("ISO-8859-1")));
                    } catch (IOException e)
                    {
                        throw new MessagingException("Unable to parse message", e);
                    }
                }
            }
        }

        @Override
        public void appendMessages(Message[] messages) throws MessagingException
        {
            checkOpen();
            try
            {
                for (Message message : messages)
                {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    message.writeTo(out);
                    byte[] data = out.toByteArray();
                    String tag = mConnection.sendCommand(String.format(Locale.US, "APPEND %s (%s) {%d}",
                            encodedName(), combineFlags(message.getFlags()), data.length), false);
                    ImapResponse response;
                    List<ImapResponse> untagged = new ArrayList<ImapResponse>();
                    do
                    {
                        response = mConnection.readResponse();
                        if (response.mCommandContinuationRequested)
                        {
                            mConnection.write(data);
                            mConnection.write("\r\n".getBytes("US-ASCII"));
                        } else
                        {
                            untagged.add(response);
                        }
                    } while (response.mTag == null || !response.mTag.equals(tag));
                    handleUntaggedResponses(untagged);
                    if (!response.isOk())
                    {
                        throw new MessagingException("APPEND failed: " + response);
                    }
                    String text = response.getAlertText();
                    if (text != null && text.toUpperCase(Locale.US).startsWith("[APPENDUID"))
                    {
                        String[] parts = text.substring(1, text.indexOf(']')).split(" ");
                        message.setUid(parts[2]);
                    } else
                    {
                        String newUid = getUidFromMessageId(message);
                        if (newUid != null)
                        {
                            message.setUid(newUid);
                        }
                    }
                }
            } catch (IOException ioe)
            {
                throw new MessagingException("IO Error", ioe);
            }
        }

        @Override
        public String getUidFromMessageId(Message message) throws MessagingException
        {
            String[] messageIdHeader = message.getHeader("Message-ID");
            if (messageIdHeader == null || messageIdHeader.length == 0)
            {
                return null;
            }
            return getUidFromMessageId(messageIdHeader[0]);
        }

        @Override
        public String getUidFromMessageId(String messageId) throws MessagingException
        {
            List<String> uids = uidSearch("HEADER MESSAGE-ID " + ImapConnection.quote(messageId));
            return uids.isEmpty() ? null : uids.get(uids.size() - 1);
        }

        /** The id of the folder of the same name in the local store. */
        @Override
        public long getFolderId()
        {
            try
            {
                LocalStore.LocalFolder local = mAccount.getLocalStore().getFolder(mName);
                local.open(OPEN_MODE_RO);
                return local.getId();
            } catch (MessagingException e)
            {
                return -1;
            }
        }

        @Override
        public void copyMessages(Message[] messages, Folder folder) throws MessagingException
        {
            if (messages.length == 0)
            {
                return;
            }
            checkOpen();
            try
            {
                executeSimpleCommand("UID COPY " + uidSet(messages) + " "
                        + ImapConnection.quote(encodeFolderName(folder.getName())));
            } catch (IOException ioe)
            {
                throw new MessagingException("IO Error", ioe);
            }
        }

        @Override
        public void moveMessages(Message[] messages, Folder folder) throws MessagingException
        {
            if (messages.length == 0)
            {
                return;
            }
            copyMessages(messages, folder);
            setFlags(messages, new Flag[] { Flag.DELETED }, true);
            expunge();
        }

        @Override
        public void delete(Message[] messages, String trashFolderName) throws MessagingException
        {
            if (messages.length == 0)
            {
                return;
            }
            if (trashFolderName == null || getName().equalsIgnoreCase(trashFolderName))
            {
                setFlags(messages, new Flag[] { Flag.DELETED }, true);
            } else
            {
                ImapFolder remoteTrashFolder = (ImapFolder) getFolder(trashFolderName);
                if (!remoteTrashFolder.exists())
                {
                    remoteTrashFolder.create(FolderType.HOLDS_MESSAGES);
                }
                moveMessages(messages, remoteTrashFolder);
            }
        }

        @Override
        public void expunge() throws MessagingException
        {
            checkOpen();
            try
            {
                executeSimpleCommand("EXPUNGE");
            } catch (IOException ioe)
            {
                throw new MessagingException("IO Error", ioe);
            }
        }

        @Override
        public void setFlags(Message[] messages, Flag[] flags, boolean value) throws MessagingException
        {
            if (messages.length == 0)
            {
                return;
            }
            checkOpen();
            try
            {
                executeSimpleCommand(String.format("UID STORE %s %sFLAGS.SILENT (%s)", uidSet(messages),
                        value ? "+" : "-", combineFlags(flags)));
            } catch (IOException ioe)
            {
                throw new MessagingException("IO Error", ioe);
            }
        }

        @Override
        public void setFlags(Flag[] flags, boolean value) throws MessagingException
        {
            checkOpen();
            try
            {
                executeSimpleCommand(String.format("UID STORE 1:* %sFLAGS.SILENT (%s)", value ? "+" : "-",
                        combineFlags(flags)));
            } catch (IOException ioe)
            {
                throw new MessagingException("IO Error", ioe);
            }
        }

        @Override
        public void delete(boolean recurse) throws MessagingException
        {
            ImapConnection connection = createConnection();
            try
            {
                connection.executeSimpleCommand("DELETE " + encodedName());
            } catch (IOException ioe)
            {
                throw new MessagingException("IO Error", ioe);
            } finally
            {
                connection.close();
            }
        }

        @Override
        public boolean equals(Object o)
        {
            if (o instanceof ImapFolder)
            {
                return ((ImapFolder) o).getName().equalsIgnoreCase(getName());
            }
            return super.equals(o);
        }

        @Override
        public int hashCode()
        {
            return getName().hashCode();
        }
    }

    static String uidSet(Message[] messages)
    {
        StringBuilder sb = new StringBuilder();
        for (Message m : messages)
        {
            if (sb.length() > 0)
            {
                sb.append(',');
            }
            sb.append(m.getUid());
        }
        return sb.toString();
    }

    static String combineFlags(Flag[] flags)
    {
        List<String> flagNames = new ArrayList<String>();
        for (Flag flag : flags)
        {
            switch (flag)
            {
                case SEEN:
                    flagNames.add("\\Seen");
                    break;
                case DELETED:
                    flagNames.add("\\Deleted");
                    break;
                case ANSWERED:
                    flagNames.add("\\Answered");
                    break;
                case FLAGGED:
                    flagNames.add("\\Flagged");
                    break;
                case DRAFT:
                    flagNames.add("\\Draft");
                    break;
                case FORWARDED:
                    flagNames.add("$Forwarded");
                    break;
                default:
                    break;
            }
        }
        StringBuilder sb = new StringBuilder();
        for (String name : flagNames)
        {
            if (sb.length() > 0)
            {
                sb.append(' ');
            }
            sb.append(name);
        }
        return sb.toString();
    }

    static Flag toFlag(String flag)
    {
        if (flag.equalsIgnoreCase("\\Deleted"))
        {
            return Flag.DELETED;
        } else if (flag.equalsIgnoreCase("\\Answered"))
        {
            return Flag.ANSWERED;
        } else if (flag.equalsIgnoreCase("\\Seen"))
        {
            return Flag.SEEN;
        } else if (flag.equalsIgnoreCase("\\Flagged"))
        {
            return Flag.FLAGGED;
        } else if (flag.equalsIgnoreCase("\\Draft"))
        {
            return Flag.DRAFT;
        } else if (flag.equalsIgnoreCase("$Forwarded"))
        {
            return Flag.FORWARDED;
        }
        return null;
    }

    static void sortUidsDescending(List<String> uids)
    {
        Collections.sort(uids, new Comparator<String>()
        {
            @Override
            public int compare(String a, String b)
            {
                return Long.valueOf(b).compareTo(Long.valueOf(a));
            }
        });
    }

    /**
     * A message of an IMAP folder, filled by {@link ImapFolder#fetch}.
     */
    public static class ImapMessage extends MimeMessage
    {
        /** The server's send id; "" where the server gives none. */
        private String mSendId = "";
        private int mAdMailFlags;

        ImapMessage(String uid, Folder folder)
        {
            this.mUid = uid;
            this.mFolder = folder;
        }

        @Override
        public void parse(java.io.InputStream in) throws IOException, MessagingException
        {
            super.parse(in);
        }

        public void setFlagInternal(Flag flag, boolean set) throws MessagingException
        {
            super.setFlag(flag, set);
        }

        @Override
        public void setFlag(Flag flag, boolean set) throws MessagingException
        {
            super.setFlag(flag, set);
            mFolder.setFlags(new Message[] { this }, new Flag[] { flag }, set);
        }

        @Override
        public void delete(String trashFolderName) throws MessagingException
        {
            getFolder().delete(new Message[] { this }, trashFolderName);
        }

        public String getmSendId()
        {
            return mSendId;
        }

        public void setmSendId(String sendId)
        {
            mSendId = sendId == null ? "" : sendId;
        }

        public int getAdMailFlags()
        {
            return mAdMailFlags;
        }

        public void setAdMailFlags(int adMailFlags)
        {
            mAdMailFlags = adMailFlags;
        }
    }
}
