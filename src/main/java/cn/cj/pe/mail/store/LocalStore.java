package cn.cj.pe.mail.store;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import cn.cj.pe.Account;
import cn.cj.pe.attachment.AttachmentInfo;
import cn.cj.pe.attachment.LargeAttachment;
import cn.cj.pe.cache.MessageMap;
import cn.cj.pe.controller.MessageRetrievalListener;
import cn.cj.pe.helper.Utility;
import cn.cj.pe.mail.Address;
import cn.cj.pe.mail.Body;
import cn.cj.pe.mail.FetchProfile;
import cn.cj.pe.mail.Flag;
import cn.cj.pe.mail.Folder;
import cn.cj.pe.mail.Message;
import cn.cj.pe.mail.MessagingException;
import cn.cj.pe.mail.Part;
import cn.cj.pe.mail.Store;
import cn.cj.pe.mail.internet.MimeBodyPart;
import cn.cj.pe.mail.internet.MimeHeader;
import cn.cj.pe.mail.internet.MimeMessage;
import cn.cj.pe.mail.internet.MimeMultipart;
import cn.cj.pe.mail.internet.MimeUtility;
import cn.cj.pe.mail.internet.TextBody;
import cn.cj.pe.mail.store.local.FolderLogicValue;
import cn.cj.pe.mail.store.local.FolderUidObject;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The local store of an account: an SQLite database with its folders, messages and attachments,
 * and the attachment files in the account's attachment folder.
 */
public class LocalStore extends Store
{
    public static final int DB_VERSION = 1;

    private static final AtomicLong sMaxThreadGrand = new AtomicLong(-1);

    static final String MESSAGE_COLUMNS = "id, folder_id, uid, subject, date, internal_date, flags, "
            + "sender_list, to_list, cc_list, bcc_list, reply_to_list, preview, attachment_count, "
            + "message_id, mime_type, read, flagged, answered, forwarded, isbill, grand, root, xrm_flags, "
            + "ad_flags, sendId, is_search, size, html_content, text_content";

    private final Application mApplication;
    private final SQLiteDatabase mDb;
    private boolean mSearchRemoteMessages;

    public LocalStore(Account account, Application application) throws MessagingException
    {
        super(account);
        mApplication = application;
        File dbFile = StorageManager.getInstance(application).getDatabase(account.getUuid());
        try
        {
            mDb = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
        } catch (Exception e)
        {
            throw new UnavailableStorageException("Unable to open " + dbFile, e);
        }
        if (mDb.getVersion() < DB_VERSION)
        {
            createSchema(mDb);
            mDb.setVersion(DB_VERSION);
        }
    }

    /** The schema of the local store. */
    static void createSchema(SQLiteDatabase db)
    {
        db.execSQL("CREATE TABLE IF NOT EXISTS folders (id INTEGER PRIMARY KEY, name TEXT UNIQUE, "
                + "last_updated INTEGER, unread_count INTEGER DEFAULT 0, flagged_count INTEGER DEFAULT 0, "
                + "visible_limit INTEGER, status TEXT, integrate INTEGER DEFAULT 0, "
                + "display_class TEXT, last_uid INTEGER DEFAULT -1, is_show INTEGER DEFAULT 1)");
        db.execSQL("CREATE TABLE IF NOT EXISTS messages (id INTEGER PRIMARY KEY, folder_id INTEGER, "
                + "uid TEXT, subject TEXT, date INTEGER, internal_date INTEGER, flags TEXT, "
                + "sender_list TEXT, to_list TEXT, cc_list TEXT, bcc_list TEXT, reply_to_list TEXT, "
                + "html_content TEXT, text_content TEXT, preview TEXT, attachment_count INTEGER DEFAULT 0, "
                + "rel_attachment_count INTEGER DEFAULT 0, message_id TEXT, mime_type TEXT, "
                + "deleted INTEGER DEFAULT 0, empty INTEGER DEFAULT 0, read INTEGER DEFAULT 0, "
                + "flagged INTEGER DEFAULT 0, answered INTEGER DEFAULT 0, forwarded INTEGER DEFAULT 0, "
                + "isbill INTEGER DEFAULT 0, grand INTEGER DEFAULT 0, root INTEGER DEFAULT -1, "
                + "xrm_flags INTEGER DEFAULT 0, ad_flags INTEGER DEFAULT 0, sendId TEXT, "
                + "is_search INTEGER DEFAULT 0, isshow INTEGER DEFAULT 1, size INTEGER DEFAULT 0, "
                + "integrate INTEGER DEFAULT 0, display_class TEXT)");
        db.execSQL("CREATE INDEX IF NOT EXISTS msg_folder_uid ON messages (folder_id, uid)");
        db.execSQL("CREATE TABLE IF NOT EXISTS attachments (id INTEGER PRIMARY KEY, message_id INTEGER, "
                + "folder_id INTEGER, store_data TEXT, content_uri TEXT, size INTEGER, name TEXT, "
                + "mime_type TEXT, content_id TEXT, content_disposition TEXT, message_date INTEGER, "
                + "modify_date INTEGER, source_id TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS large_attachments (id INTEGER PRIMARY KEY, uid TEXT, "
                + "folder_id INTEGER, att_name TEXT, att_id TEXT, att_url TEXT, send_id TEXT, group_id TEXT, "
                + "att_size TEXT, local_path TEXT, size INTEGER, total_size INTEGER, type INTEGER, "
                + "uuid TEXT, create_time TEXT, account TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS headers (id INTEGER PRIMARY KEY, message_id INTEGER, "
                + "name TEXT, value TEXT)");
    }

    public static LocalStore getInstance(Account account, Application application) throws MessagingException
    {
        return getLocalInstance(account, application);
    }

    public SQLiteDatabase getDatabase()
    {
        return mDb;
    }

    public Application getApplication()
    {
        return mApplication;
    }

    /** The next free conversation id; shared by all accounts of the process. */
    public static long getMaxThreadGrand()
    {
        return sMaxThreadGrand.incrementAndGet() == 0 ? sMaxThreadGrand.incrementAndGet()
                : sMaxThreadGrand.get();
    }

    private void raiseMaxThreadGrand()
    {
        Cursor c = mDb.rawQuery("SELECT MAX(grand), MAX(root) FROM messages", null);
        try
        {
            if (c.moveToFirst())
            {
                long max = Math.max(c.getLong(0), c.getLong(1));
                while (true)
                {
                    long current = sMaxThreadGrand.get();
                    if (current >= max || sMaxThreadGrand.compareAndSet(current, max))
                    {
                        break;
                    }
                }
            }
        } finally
        {
            c.close();
        }
    }

    @Override
    public LocalFolder getFolder(String name)
    {
        return new LocalFolder(name);
    }

    public LocalFolder getFolderById(long folderId) throws MessagingException
    {
        String name = getFolderNameById(folderId);
        if (name == null)
        {
            throw new MessagingException("No folder " + folderId);
        }
        return new LocalFolder(name);
    }

    String getFolderNameById(long folderId)
    {
        return queryString("SELECT name FROM folders WHERE id = ?", Long.toString(folderId));
    }

    @Override
    public List<LocalFolder> getPersonalNamespaces(boolean forceListAll) throws MessagingException
    {
        List<LocalFolder> folders = new ArrayList<LocalFolder>();
        Cursor c = mDb.rawQuery("SELECT name FROM folders ORDER BY name ASC", null);
        try
        {
            while (c.moveToNext())
            {
                folders.add(new LocalFolder(c.getString(0)));
            }
        } finally
        {
            c.close();
        }
        return folders;
    }

    /** The folders as name and id pairs. */
    public List<FolderCacheManager.TempFolderInfo> getPersonalNamespaces() throws MessagingException
    {
        List<FolderCacheManager.TempFolderInfo> infos = new ArrayList<FolderCacheManager.TempFolderInfo>();
        Cursor c = mDb.rawQuery("SELECT id, name FROM folders ORDER BY id ASC", null);
        try
        {
            while (c.moveToNext())
            {
                FolderCacheManager.TempFolderInfo info = new FolderCacheManager.TempFolderInfo();
                info.folderId = c.getLong(0);
                info.folderName = c.getString(1);
                infos.add(info);
            }
        } finally
        {
            c.close();
        }
        return infos;
    }

    /** Creates the folders that don't exist yet. */
    public void createFolders(List<LocalFolder> folders, int visibleLimit) throws MessagingException
    {
        for (LocalFolder folder : folders)
        {
            if (!folder.exists())
            {
                ContentValues cv = new ContentValues();
                cv.put("name", folder.getName());
                cv.put("visible_limit", visibleLimit);
                mDb.insert("folders", null, cv);
            }
        }
    }

    @Override
    public void checkSettings() throws MessagingException
    {
    }

    public void renameFolder(long folderId, String newName)
    {
        ContentValues cv = new ContentValues();
        cv.put("name", newName);
        mDb.update("folders", cv, "id = ?", new String[] { Long.toString(folderId) });
    }

    public void setIsSearchRemoteMessages(boolean searchRemote)
    {
        mSearchRemoteMessages = searchRemote;
    }

    public int getAccountMessageCount()
    {
        return (int) queryLong("SELECT COUNT(*) FROM messages WHERE deleted = 0 AND empty = 0");
    }

    /** Recounts the unread messages of every folder. */
    public void updateAllUnreadCount(boolean notify)
    {
        mDb.execSQL("UPDATE folders SET unread_count = (SELECT COUNT(*) FROM messages WHERE "
                + "messages.folder_id = folders.id AND read = 0 AND deleted = 0 AND empty = 0)");
    }

    public void setUpdateUnreadFolder(boolean update, String folderName)
    {
        if (update)
        {
            mDb.execSQL("UPDATE folders SET unread_count = (SELECT COUNT(*) FROM messages WHERE "
                    + "messages.folder_id = folders.id AND read = 0 AND deleted = 0 AND empty = 0) "
                    + "WHERE name = ?", new Object[] { folderName });
        }
    }

    public boolean isShowCityFolder(String name)
    {
        return queryLong("SELECT COUNT(*) FROM folders WHERE name = ? AND is_show = 1", name) > 0;
    }

    /** Shows every folder that holds messages. */
    public void updateShowCityFolder()
    {
        mDb.execSQL("UPDATE folders SET is_show = 1 WHERE id IN (SELECT DISTINCT folder_id FROM messages "
                + "WHERE deleted = 0)");
    }

    // ---- attachments ----

    public AttachmentInfo getAttachmentInfo(String id, String folderName, String messageUid)
            throws MessagingException
    {
        List<AttachmentInfo> list = readAttachments("SELECT * FROM attachments WHERE id = ?",
                new String[] { id });
        if (list.isEmpty())
        {
            throw new MessagingException("No attachment " + id);
        }
        return list.get(0);
    }

    /**
     * Runs the caller's attachment query: {@code select}, then {@code where} and {@code order}, and
     * a row limit when one is given.
     */
    public List<AttachmentInfo> getInboxAllAttachmentInfo(String select, String where, String order,
                                                          String limit)
    {
        StringBuilder sql = new StringBuilder(select);
        if (!TextUtils.isEmpty(where))
        {
            sql.append(" WHERE ").append(where);
        }
        if (!TextUtils.isEmpty(order))
        {
            sql.append(' ').append(order);
        }
        if (!TextUtils.isEmpty(limit))
        {
            sql.append(" LIMIT ").append(limit);
        }
        return readAttachments(sql.toString(), null);
    }

    /** Like {@link #getInboxAllAttachmentInfo}; with downloaded, only the ones whose file is there. */
    public List<AttachmentInfo> getInboxAllDwonloadedAttachmentInfo(String select, String where,
                                                                    String order, String limit,
                                                                    boolean downloaded)
    {
        List<AttachmentInfo> all = getInboxAllAttachmentInfo(select, where, order, limit);
        List<AttachmentInfo> result = new ArrayList<AttachmentInfo>();
        for (AttachmentInfo info : all)
        {
            boolean there = info.contentUri != null && new File(Uri.parse(info.contentUri).getPath()).exists();
            if (there || !downloaded)
            {
                result.add(info);
            }
        }
        return result;
    }

    private List<AttachmentInfo> readAttachments(String sql, String[] args)
    {
        List<AttachmentInfo> list = new ArrayList<AttachmentInfo>();
        Cursor c = mDb.rawQuery(sql, args);
        try
        {
            while (c.moveToNext())
            {
                AttachmentInfo info = new AttachmentInfo();
                info.id = c.getInt(c.getColumnIndex("id"));
                info.messageId = c.getInt(c.getColumnIndex("message_id"));
                info.folderId = c.getInt(c.getColumnIndex("folder_id"));
                info.folderName = getFolderNameById(info.folderId);
                info.accountUuid = mAccount.getUuid();
                info.size = c.getLong(c.getColumnIndex("size"));
                info.contentDisposition = c.getString(c.getColumnIndex("content_disposition"));
                info.type = c.getString(c.getColumnIndex("mime_type"));
                info.date = c.getLong(c.getColumnIndex("message_date"));
                info.name = c.getString(c.getColumnIndex("name"));
                // the screens read it as the path of the saved file
                String contentUri = c.getString(c.getColumnIndex("content_uri"));
                info.contentUri = contentUri == null ? null : Uri.parse(contentUri).getPath();
                info.lastModifyDate = c.getLong(c.getColumnIndex("modify_date"));
                info.messageUid = queryString("SELECT uid FROM messages WHERE id = ?",
                        Integer.toString(info.messageId));
                list.add(info);
            }
        } finally
        {
            c.close();
        }
        return list;
    }

    public void changeAttachmentModifyDate(String attachmentId)
    {
        ContentValues cv = new ContentValues();
        cv.put("modify_date", System.currentTimeMillis());
        mDb.update("attachments", cv, "id = ?", new String[] { attachmentId });
    }

    /** Forgets the downloaded file of the attachment, deleting it. */
    public void deleteAttachment(String attachmentId)
    {
        String uri = queryString("SELECT content_uri FROM attachments WHERE id = ?", attachmentId);
        if (uri != null && "file".equals(Uri.parse(uri).getScheme()))
        {
            new File(Uri.parse(uri).getPath()).delete();
        }
        ContentValues cv = new ContentValues();
        cv.putNull("content_uri");
        mDb.update("attachments", cv, "id = ?", new String[] { attachmentId });
    }

    public void updateUriAndSizeByPartId(long partId, String uri, long size)
    {
        ContentValues cv = new ContentValues();
        cv.put("content_uri", uri);
        cv.put("size", size);
        mDb.update("attachments", cv, "id = ?", new String[] { Long.toString(partId) });
    }

    /** Points every attachment at this account as its source. */
    public void updateAllAttachmentSourceId()
    {
        mDb.execSQL("UPDATE attachments SET source_id = ? WHERE source_id IS NULL",
                new Object[] { mAccount.getUuid() });
    }

    /** The name of an attachment: decoded, and with an extension of its type when it has none. */
    public String decodeAttachmentName(String name, String contentType)
    {
        if (name == null)
        {
            String ext = MimeUtility.getExtensionByMimeType(MimeUtility.getHeaderParameter(contentType, null));
            return "noname" + (ext == null ? "" : "." + ext);
        }
        String decoded = MimeUtility.unfoldAndDecode(name);
        if (decoded.indexOf('.') < 0)
        {
            String ext = MimeUtility.getExtensionByMimeType(MimeUtility.getHeaderParameter(contentType, null));
            if (ext != null)
            {
                decoded += "." + ext;
            }
        }
        return decoded;
    }

    public int getMessageIdByPartId(int partId)
    {
        return (int) queryLong("SELECT message_id FROM attachments WHERE id = ?", Integer.toString(partId));
    }

    public int getMessageIdByPartId(long partId)
    {
        return getMessageIdByPartId((int) partId);
    }

    public String getMessageMidById(int id)
    {
        return queryString("SELECT message_id FROM messages WHERE id = ?", Integer.toString(id));
    }

    public String getMessageUidById(int id)
    {
        return queryString("SELECT uid FROM messages WHERE id = ?", Integer.toString(id));
    }

    public String getMessageUidByMessageId(String id)
    {
        return queryString("SELECT uid FROM messages WHERE id = ?", id);
    }

    public String getFolderNameByMessageId(String id)
    {
        return queryString("SELECT folders.name FROM messages JOIN folders ON messages.folder_id = folders.id "
                + "WHERE messages.id = ?", id);
    }

    public LocalAttachmentBodyPart getLocalAttachmentBodyPart(String attachmentId) throws MessagingException
    {
        Cursor c = mDb.rawQuery("SELECT id, size, name, mime_type, content_uri, content_id, "
                + "content_disposition FROM attachments WHERE id = ?", new String[] { attachmentId });
        try
        {
            if (!c.moveToFirst())
            {
                return null;
            }
            return readAttachmentPart(c);
        } finally
        {
            c.close();
        }
    }

    LocalAttachmentBodyPart readAttachmentPart(Cursor c) throws MessagingException
    {
        long id = c.getLong(0);
        int size = c.getInt(1);
        String name = c.getString(2);
        String type = c.getString(3);
        String contentUri = c.getString(4);
        String contentId = c.getString(5);
        String disposition = c.getString(6);
        Body body = contentUri == null ? null : new LocalAttachmentBody(Uri.parse(contentUri), mApplication);
        LocalAttachmentBodyPart bp = new LocalAttachmentBodyPart(body, id);
        bp.setEncoding("base64");
        bp.setHeader(MimeHeader.HEADER_CONTENT_TYPE, String.format("%s;\r\n name=\"%s\"", type, name));
        bp.setHeader(MimeHeader.HEADER_CONTENT_DISPOSITION, String.format(
                "%s;\r\n filename=\"%s\";\r\n size=%d", disposition == null ? "attachment" : disposition, name, size));
        if (contentId != null)
        {
            bp.setHeader(MimeHeader.HEADER_CONTENT_ID, contentId);
        }
        bp.setSize(size);
        return bp;
    }

    // ---- large attachments (attachments kept on the server and linked from the mail) ----

    /** Large attachments whose name contains the keyword, or those of the message uid. */
    public ArrayList<LargeAttachment> getlargeAttachment(String keyword, String uid)
    {
        ArrayList<LargeAttachment> list = new ArrayList<LargeAttachment>();
        String sql = "SELECT id, uid, folder_id, att_name, att_id, att_url, send_id, group_id, att_size, "
                + "local_path, size, total_size, type, uuid, create_time FROM large_attachments";
        String[] args;
        if (!TextUtils.isEmpty(uid))
        {
            sql += " WHERE uid = ?";
            args = new String[] { uid };
        } else
        {
            sql += " WHERE att_name LIKE ?";
            args = new String[] { "%" + (keyword == null ? "" : keyword) + "%" };
        }
        Cursor c = mDb.rawQuery(sql + " ORDER BY id DESC", args);
        try
        {
            while (c.moveToNext())
            {
                LargeAttachment la = new LargeAttachment();
                la.setId(c.getInt(0));
                la.setUid(c.getString(1));
                la.setFolder_id(c.getLong(2));
                la.setAttName(c.getString(3));
                la.setAttId(c.getString(4));
                la.setAttUrl(c.getString(5));
                la.setSendId(c.getString(6));
                la.setGroupId(c.getString(7));
                la.setAttSize(c.getString(8));
                la.setLocalPath(c.getString(9));
                la.setSize(c.getLong(10));
                la.setTotalSize(c.getLong(11));
                la.setType(c.getInt(12));
                la.setUuid(c.getString(13));
                la.setCreateTime(c.getString(14));
                list.add(la);
            }
        } finally
        {
            c.close();
        }
        return list;
    }

    /** The local id of the stored message with the server uid, -1 when none is stored. */
    public int isExitMessageByLarId(String uid)
    {
        Cursor c = mDb.rawQuery("SELECT id FROM messages WHERE uid = ? AND deleted = 0", new String[] { uid });
        try
        {
            return c.moveToFirst() ? c.getInt(0) : -1;
        } finally
        {
            c.close();
        }
    }

    public void deleteLarAttachment(int id)
    {
        mDb.delete("large_attachments", "id = ?", new String[] { Integer.toString(id) });
    }

    /** Drops the HTML link blocks of large attachments from every message body. */
    public void removeAllLargeAttachmentHtml()
    {
        mDb.execSQL("UPDATE messages SET html_content = substr(html_content, 1, instr(html_content, "
                + "'<!--largeattachment-->') - 1) WHERE instr(html_content, '<!--largeattachment-->') > 0");
    }

    // ---- helpers ----

    /** Tells the message list cursors of the account that the store changed. */
    void notifyChange()
    {
        mApplication.getContentResolver().notifyChange(
                cn.cj.pe.provider.EmailProvider.getNotificationUri(mAccount.getUuid()), null);
    }

    String queryString(String sql, String... args)
    {
        Cursor c = mDb.rawQuery(sql, args);
        try
        {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally
        {
            c.close();
        }
    }

    long queryLong(String sql, String... args)
    {
        Cursor c = mDb.rawQuery(sql, args);
        try
        {
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally
        {
            c.close();
        }
    }

    static String serializeFlags(Set<Flag> flags)
    {
        StringBuilder sb = new StringBuilder();
        for (Flag flag : flags)
        {
            if (sb.length() > 0)
            {
                sb.append(',');
            }
            sb.append(flag.name());
        }
        return sb.toString();
    }

    /** A mail's place in a conversation, for regrouping. */
    public static class TempThreadInfo
    {
        public long id;
        public String subject;
        public long rootId;
        public long grand;
    }

    /**
     * A folder of the local store. Opening it creates its row when it doesn't exist.
     */
    public class LocalFolder extends Folder
    {
        private final String mName;
        private long mFolderId = -1;
        private int mVisibleLimit = -1;
        private int mLastUid = -1;

        public LocalFolder(String name)
        {
            super(LocalStore.this.mAccount);
            this.mName = name;
        }

        public LocalFolder(long id)
        {
            super(LocalStore.this.mAccount);
            this.mFolderId = id;
            this.mName = getFolderNameById(id);
        }

        @Override
        public synchronized void open(int mode) throws MessagingException
        {
            if (isOpen())
            {
                return;
            }
            Cursor c = mDb.rawQuery("SELECT id, visible_limit, last_uid FROM folders WHERE name = ?",
                    new String[] { mName });
            try
            {
                if (c.moveToFirst())
                {
                    mFolderId = c.getLong(0);
                    mVisibleLimit = c.getInt(1);
                    mLastUid = c.getInt(2);
                    return;
                }
            } finally
            {
                c.close();
            }
            create(FolderType.HOLDS_MESSAGES);
            open(mode);
        }

        @Override
        public boolean isOpen()
        {
            return mFolderId != -1;
        }

        @Override
        public int getMode()
        {
            return OPEN_MODE_RW;
        }

        @Override
        public String getName()
        {
            return mName;
        }

        @Override
        public boolean exists() throws MessagingException
        {
            return queryLong("SELECT COUNT(*) FROM folders WHERE name = ?", mName) > 0;
        }

        @Override
        public boolean create(FolderType type) throws MessagingException
        {
            if (exists())
            {
                return false;
            }
            ContentValues cv = new ContentValues();
            cv.put("name", mName);
            mDb.insert("folders", null, cv);
            return true;
        }

        public long getId()
        {
            return mFolderId;
        }

        @Override
        public long getFolderId()
        {
            return mFolderId;
        }

        @Override
        public void close()
        {
            mFolderId = -1;
        }

        private String folderArg() throws MessagingException
        {
            open(OPEN_MODE_RW);
            return Long.toString(mFolderId);
        }

        @Override
        public int getMessageCount() throws MessagingException
        {
            return (int) queryLong("SELECT COUNT(*) FROM messages WHERE folder_id = ? AND deleted = 0 AND empty = 0",
                    folderArg());
        }

        @Override
        public int getUnreadMessageCount() throws MessagingException
        {
            return (int) queryLong("SELECT COUNT(*) FROM messages WHERE folder_id = ? AND deleted = 0 "
                    + "AND empty = 0 AND read = 0", folderArg());
        }

        @Override
        public int getFlaggedMessageCount() throws MessagingException
        {
            return (int) queryLong("SELECT COUNT(*) FROM messages WHERE folder_id = ? AND deleted = 0 "
                    + "AND empty = 0 AND flagged = 1", folderArg());
        }

        @Override
        public void setLastChecked(long lastChecked) throws MessagingException
        {
            super.setLastChecked(lastChecked);
            ContentValues cv = new ContentValues();
            cv.put("last_updated", lastChecked);
            mDb.update("folders", cv, "id = ?", new String[] { folderArg() });
        }

        /** Marks the folder as checked now. */
        public void setChecked() throws MessagingException
        {
            setLastChecked(System.currentTimeMillis());
        }

        @Override
        public void setStatus(String status) throws MessagingException
        {
            super.setStatus(status);
            ContentValues cv = new ContentValues();
            cv.put("status", status);
            mDb.update("folders", cv, "id = ?", new String[] { folderArg() });
        }

        List<LocalMessage> loadMessages(String where, String[] args) throws MessagingException
        {
            List<LocalMessage> messages = new ArrayList<LocalMessage>();
            Cursor c = mDb.rawQuery("SELECT " + MESSAGE_COLUMNS + " FROM messages WHERE " + where, args);
            try
            {
                while (c.moveToNext())
                {
                    LocalMessage message = new LocalMessage(this);
                    message.populateFromCursor(c);
                    messages.add(message);
                }
            } finally
            {
                c.close();
            }
            return messages;
        }

        private Message[] toArray(List<? extends Message> list, MessageRetrievalListener listener)
        {
            Message[] array = list.toArray(new Message[list.size()]);
            if (listener != null)
            {
                for (int i = 0; i < array.length; i++)
                {
                    listener.messageStarted(array[i].getUid(), i, array.length);
                    listener.messageFinished(array[i], i, array.length);
                }
                listener.messagesFinished(array.length);
            }
            return array;
        }

        @Override
        public LocalMessage getMessage(String uid) throws MessagingException
        {
            List<LocalMessage> list = loadMessages("folder_id = ? AND uid = ?", new String[] { folderArg(), uid });
            return list.isEmpty() ? null : list.get(0);
        }

        @Override
        public Message[] getMessages(int start, int end, Date earliestDate, MessageRetrievalListener listener)
                throws MessagingException
        {
            List<LocalMessage> all = loadMessages("folder_id = ? AND deleted = 0 AND empty = 0 ORDER BY date DESC",
                    new String[] { folderArg() });
            List<LocalMessage> range = new ArrayList<LocalMessage>();
            for (int i = Math.max(0, start - 1); i < Math.min(all.size(), end); i++)
            {
                if (earliestDate == null || !all.get(i).olderThan(earliestDate))
                {
                    range.add(all.get(i));
                }
            }
            return toArray(range, listener);
        }

        @Override
        public Message[] getMessages(MessageRetrievalListener listener) throws MessagingException
        {
            return getMessages(listener, false);
        }

        @Override
        public Message[] getMessages(MessageRetrievalListener listener, boolean includeDeleted)
                throws MessagingException
        {
            return toArray(loadMessages("folder_id = ? AND empty = 0" + (includeDeleted ? "" : " AND deleted = 0")
                    + " ORDER BY date DESC", new String[] { folderArg() }), listener);
        }

        /** The newest count messages. */
        public Message[] getMessages(MessageRetrievalListener listener, boolean includeDeleted, int count)
                throws MessagingException
        {
            return toArray(loadMessages("folder_id = ? AND empty = 0" + (includeDeleted ? "" : " AND deleted = 0")
                    + " ORDER BY date DESC LIMIT ?", new String[] { folderArg(), Integer.toString(count) }), listener);
        }

        @Override
        public Message[] getMessages(String[] uids, MessageRetrievalListener listener) throws MessagingException
        {
            if (uids == null)
            {
                return getMessages(listener);
            }
            List<Message> messages = new ArrayList<Message>();
            for (String uid : uids)
            {
                Message message = getMessage(uid);
                if (message != null)
                {
                    messages.add(message);
                }
            }
            return toArray(messages, listener);
        }

        public List<Message> getMessagesBatch(String[] uids) throws MessagingException
        {
            return new ArrayList<Message>(Arrays.asList(getMessages(uids, null)));
        }

        public List<Message> getMessagesBatch(Integer[] uids) throws MessagingException
        {
            String[] s = new String[uids.length];
            for (int i = 0; i < uids.length; i++)
            {
                s[i] = String.valueOf(uids[i]);
            }
            return getMessagesBatch(s);
        }

        /** The messages with their bodies loaded. */
        public List<Message> getMessagesBodyBatch(String[] uids) throws MessagingException
        {
            List<Message> messages = getMessagesBatch(uids);
            FetchProfile fp = new FetchProfile();
            fp.add(FetchProfile.Item.BODY);
            fetch(messages.toArray(new Message[messages.size()]), fp, null);
            return messages;
        }

        /** The messages of the folder with the given Message-IDs, by Message-ID. */
        public Map<String, LocalMessage> getMessagesByMessageIdList(boolean includeDeleted, List<String> messageIds)
                throws MessagingException
        {
            Map<String, LocalMessage> map = new HashMap<String, LocalMessage>();
            for (String messageId : messageIds)
            {
                List<LocalMessage> found = loadMessages("folder_id = ? AND message_id = ?"
                        + (includeDeleted ? "" : " AND deleted = 0"), new String[] { folderArg(), messageId });
                if (!found.isEmpty())
                {
                    map.put(messageId, found.get(0));
                }
            }
            return map;
        }

        public Cursor getMessagesCursor(String[] projection, String selection, String[] selectionArgs,
                                        String sortOrder) throws MessagingException
        {
            StringBuilder where = new StringBuilder("folder_id = ").append(Long.parseLong(folderArg()));
            if (!TextUtils.isEmpty(selection))
            {
                where.append(" AND (").append(selection).append(')');
            }
            return mDb.query("messages", projection, where.toString(), selectionArgs, null, null, sortOrder);
        }

        public String getUidByMessageId(String messageId) throws MessagingException
        {
            return queryString("SELECT uid FROM messages WHERE folder_id = ? AND (message_id = ? OR id = ?)",
                    folderArg(), messageId, messageId);
        }

        @Override
        public String getUidFromMessageId(Message message) throws MessagingException
        {
            return getUidByMessageId(message.getMessageId());
        }

        /** Figures of the folder used by the sync. */
        public FolderLogicValue queryFolderInfo() throws MessagingException
        {
            FolderLogicValue value = new FolderLogicValue();
            String fid = folderArg();
            value.folderMessageCount = getMessageCount();
            Cursor c = mDb.rawQuery("SELECT MIN(CAST(uid AS INTEGER)), MAX(CAST(uid AS INTEGER)) FROM messages "
                    + "WHERE folder_id = ? AND deleted = 0 AND is_search = 0", new String[] { fid });
            try
            {
                if (c.moveToFirst() && !c.isNull(0))
                {
                    value.folderNormalMinUid = c.getInt(0);
                    value.folderNormalMaxUid = c.getInt(1);
                }
            } finally
            {
                c.close();
            }
            c = mDb.rawQuery("SELECT MIN(CAST(uid AS INTEGER)) FROM messages WHERE folder_id = ?", new String[] { fid });
            try
            {
                if (c.moveToFirst() && !c.isNull(0))
                {
                    value.folderMinUid = c.getInt(0);
                }
            } finally
            {
                c.close();
            }
            c = mDb.rawQuery("SELECT MIN(CAST(uid AS INTEGER)), MAX(CAST(uid AS INTEGER)) FROM messages "
                    + "WHERE folder_id = ? AND deleted = 0 AND isshow = 1", new String[] { fid });
            try
            {
                if (c.moveToFirst() && !c.isNull(0))
                {
                    value.showMinUid = c.getInt(0);
                    value.showMaxUid = c.getInt(1);
                }
            } finally
            {
                c.close();
            }
            return value;
        }

        /** The numeric UIDs of the folder, ascending. */
        public FolderUidObject queryFolderUids() throws MessagingException
        {
            FolderUidObject object = new FolderUidObject();
            Cursor c = mDb.rawQuery("SELECT CAST(uid AS INTEGER), is_search FROM messages WHERE folder_id = ? "
                    + "AND deleted = 0 AND uid GLOB '[0-9]*' ORDER BY CAST(uid AS INTEGER) ASC",
                    new String[] { folderArg() });
            try
            {
                while (c.moveToNext())
                {
                    int uid = c.getInt(0);
                    object.allUidList.add(uid);
                    if (c.getInt(1) == 0)
                    {
                        object.normalUidList.add(uid);
                    } else
                    {
                        object.searchUidList.add(uid);
                    }
                }
            } finally
            {
                c.close();
            }
            return object;
        }

        /** UIDs from minUid up whose body is stored. */
        public List<String> getLoacalDownloadMessagUids(int minUid) throws MessagingException
        {
            return queryUids("SELECT uid FROM messages WHERE folder_id = ? AND deleted = 0 AND "
                    + "CAST(uid AS INTEGER) >= ? AND flags LIKE '%X_DOWNLOADED_%'", folderArg(), Integer.toString(minUid));
        }

        /** The UIDs of the list whose message is stored in the folder. */
        public List<String> getIsDownLoadMessageUid(List<String> uids, String folderName) throws MessagingException
        {
            Set<String> stored = new HashSet<String>(queryUids("SELECT uid FROM messages WHERE folder_id = ? "
                    + "AND deleted = 0", folderArg()));
            List<String> result = new ArrayList<String>();
            for (String uid : uids)
            {
                if (stored.contains(uid))
                {
                    result.add(uid);
                }
            }
            return result;
        }

        /** The local UIDs of the folder that the server list doesn't hold. */
        public List<Integer> getNotExistUids(long folderId, List<Integer> webUids)
        {
            Set<Integer> web = new HashSet<Integer>(webUids);
            List<Integer> result = new ArrayList<Integer>();
            for (String uid : queryUids("SELECT uid FROM messages WHERE folder_id = ? AND deleted = 0 AND "
                    + "uid GLOB '[0-9]*'", Long.toString(folderId)))
            {
                Integer u = Integer.valueOf(uid);
                if (!web.contains(u))
                {
                    result.add(u);
                }
            }
            return result;
        }

        /** UID and Message-ID of the shown messages. */
        public List<MessageMap> getShowMessUids(String folderName) throws MessagingException
        {
            List<MessageMap> list = new ArrayList<MessageMap>();
            Cursor c = mDb.rawQuery("SELECT uid, message_id FROM messages WHERE folder_id = ? AND deleted = 0 "
                    + "AND isshow = 1", new String[] { folderArg() });
            try
            {
                while (c.moveToNext())
                {
                    MessageMap map = new MessageMap();
                    map.uid = c.getString(0);
                    map.message_id = c.getString(1);
                    list.add(map);
                }
            } finally
            {
                c.close();
            }
            return list;
        }

        /** UIDs of messages whose body hasn't been downloaded. */
        public List<Integer> getNeedDownloadBodyUids() throws MessagingException
        {
            List<Integer> list = new ArrayList<Integer>();
            for (String uid : queryUids("SELECT uid FROM messages WHERE folder_id = ? AND deleted = 0 AND "
                    + "uid GLOB '[0-9]*' AND (flags IS NULL OR flags NOT LIKE '%X_DOWNLOADED_%')", folderArg()))
            {
                list.add(Integer.valueOf(uid));
            }
            return list;
        }

        private List<String> queryUids(String sql, String... args)
        {
            List<String> list = new ArrayList<String>();
            Cursor c = mDb.rawQuery(sql, args);
            try
            {
                while (c.moveToNext())
                {
                    list.add(c.getString(0));
                }
            } finally
            {
                c.close();
            }
            return list;
        }

        /** The lowest (or, with highest, the highest) numeric UID of the folder, or -1. */
        public int getFirstUid(boolean highest) throws MessagingException
        {
            Cursor c = mDb.rawQuery("SELECT " + (highest ? "MAX" : "MIN") + "(CAST(uid AS INTEGER)) FROM messages "
                    + "WHERE folder_id = ? AND uid GLOB '[0-9]*'", new String[] { folderArg() });
            try
            {
                return c.moveToFirst() && !c.isNull(0) ? c.getInt(0) : -1;
            } finally
            {
                c.close();
            }
        }

        public int getLastUid()
        {
            return mLastUid;
        }

        /** Stores the highest UID of the folder as its last UID. */
        public void updateLastUid() throws MessagingException
        {
            mLastUid = getFirstUid(true);
            ContentValues cv = new ContentValues();
            cv.put("last_uid", mLastUid);
            mDb.update("folders", cv, "id = ?", new String[] { folderArg() });
        }

        /** The messages of the list that the folder doesn't hold yet. */
        public List<Message> extractNewMessages(List<Message> messages, String folderName) throws MessagingException
        {
            List<Message> result = new ArrayList<Message>();
            for (Message message : messages)
            {
                if (getMessage(message.getUid()) == null)
                {
                    result.add(message);
                }
            }
            return result;
        }

        /** Marks a stored message as found by a search (1) or synced (0). */
        public void updateSearchMessage(String uid, int isSearch, long folderId)
        {
            ContentValues cv = new ContentValues();
            cv.put("is_search", isSearch);
            mDb.update("messages", cv, "folder_id = ? AND uid = ?", new String[] { Long.toString(folderId), uid });
        }

        /** Sets a flag column of the message, e.g. ("isshow", 1, uid). */
        public void updateMailFlag(String column, int value, String uid) throws MessagingException
        {
            if (!column.matches("[a-z_]+"))
            {
                throw new MessagingException("Bad column " + column);
            }
            ContentValues cv = new ContentValues();
            cv.put(column, value);
            mDb.update("messages", cv, "folder_id = ? AND uid = ?", new String[] { folderArg(), uid });
        }

        @Override
        public void changeUid(int id, String uid)
        {
            ContentValues cv = new ContentValues();
            cv.put("uid", uid);
            mDb.update("messages", cv, "id = ?", new String[] { Integer.toString(id) });
        }

        /** The subject without reply and forward prefixes, the key of a conversation. */
        public String fliterSubject(String subject)
        {
            return Utility.stripSubject(subject);
        }

        /** The messages of the folder with their subject and conversation ids, newest last. */
        public List<TempThreadInfo> queryForNewThread() throws MessagingException
        {
            List<TempThreadInfo> infos = new ArrayList<TempThreadInfo>();
            raiseMaxThreadGrand();
            Cursor c = mDb.rawQuery("SELECT id, subject, root, grand FROM messages WHERE folder_id = ? AND "
                    + "deleted = 0 ORDER BY date ASC", new String[] { folderArg() });
            try
            {
                while (c.moveToNext())
                {
                    TempThreadInfo info = new TempThreadInfo();
                    info.id = c.getLong(0);
                    info.subject = c.getString(1);
                    info.rootId = c.getLong(2);
                    info.grand = c.getLong(3);
                    infos.add(info);
                }
            } finally
            {
                c.close();
            }
            return infos;
        }

        public void updateRootForOldMail(List<TempThreadInfo> infos)
        {
            mDb.beginTransaction();
            try
            {
                for (TempThreadInfo info : infos)
                {
                    ContentValues cv = new ContentValues();
                    cv.put("root", info.rootId);
                    cv.put("grand", info.grand);
                    mDb.update("messages", cv, "id = ?", new String[] { Long.toString(info.id) });
                }
                mDb.setTransactionSuccessful();
            } finally
            {
                mDb.endTransaction();
            }
        }

        /**
         * Regroups the folder's conversations: with isSession, mails of one subject share a grand
         * id; without, each mail has a grand id of its own.
         */
        public void updateGrandFromThreads(long folderId, boolean isSession) throws MessagingException
        {
            List<TempThreadInfo> infos = queryForNewThread();
            Map<String, TempThreadInfo> seen = new HashMap<String, TempThreadInfo>();
            for (TempThreadInfo info : infos)
            {
                String key = fliterSubject(info.subject == null ? "" : info.subject);
                TempThreadInfo first = isSession ? seen.get(key) : null;
                if (first == null)
                {
                    info.rootId = getMaxThreadGrand();
                    info.grand = info.rootId;
                    seen.put(key, info);
                } else
                {
                    info.rootId = first.rootId;
                    info.grand = first.grand;
                }
            }
            updateRootForOldMail(infos);
        }

        /** Stores large attachments; false when one can't be written. */
        public boolean addLargeAttachment(List<LargeAttachment> attachments) throws MessagingException
        {
            String fid = folderArg();
            for (LargeAttachment la : attachments)
            {
                ContentValues cv = new ContentValues();
                cv.put("uid", la.getUid());
                cv.put("folder_id", fid);
                cv.put("att_name", la.getAttName());
                cv.put("att_id", la.getAttId());
                cv.put("att_url", la.getAttUrl());
                cv.put("send_id", la.getSendId());
                cv.put("group_id", la.getGroupId());
                cv.put("att_size", la.getAttSize());
                cv.put("local_path", la.getLocalPath());
                cv.put("size", la.getSize());
                cv.put("total_size", la.getTotalSize());
                cv.put("type", la.getType());
                cv.put("uuid", la.getUuid());
                cv.put("create_time", la.getCreateTime());
                if (mDb.insert("large_attachments", null, cv) == -1)
                {
                    return false;
                }
            }
            return true;
        }

        /**
         * Stores the large attachment of the message uid: updates the row of its server id, or
         * adds one.
         */
        public void updataLargeAttachment(LargeAttachment la, String uid, String messageId, long folderId)
        {
            ContentValues cv = new ContentValues();
            cv.put("uid", uid);
            cv.put("folder_id", folderId);
            cv.put("att_name", la.getAttName());
            cv.put("att_url", la.getAttUrl());
            cv.put("send_id", la.getSendId());
            cv.put("group_id", la.getGroupId());
            cv.put("att_size", la.getAttSize());
            cv.put("local_path", la.getLocalPath());
            cv.put("size", la.getSize());
            cv.put("total_size", la.getTotalSize());
            cv.put("type", la.getType());
            cv.put("uuid", la.getUuid());
            cv.put("create_time", la.getCreateTime());
            int updated = la.getAttId() == null ? 0
                    : mDb.update("large_attachments", cv, "att_id = ?", new String[] { la.getAttId() });
            if (updated == 0)
            {
                cv.put("att_id", la.getAttId());
                la.setId((int) mDb.insert("large_attachments", null, cv));
            }
        }

        public void updateLargeAttachmentLocalpath(long folderId, String uid, String localPath)
        {
            ContentValues cv = new ContentValues();
            cv.put("local_path", localPath);
            mDb.update("large_attachments", cv, "folder_id = ? AND uid = ?", new String[] { Long.toString(folderId), uid });
        }

        /** Drops the large attachment block from the message's HTML body. */
        public void removeLargeAttachmentHtml(LocalMessage message)
        {
            mDb.execSQL("UPDATE messages SET html_content = substr(html_content, 1, instr(html_content, "
                    + "'<!--largeattachment-->') - 1) WHERE id = ? AND instr(html_content, "
                    + "'<!--largeattachment-->') > 0", new Object[] { message.getId() });
        }

        /** Stores messages; with isSearch, as found by a server search. */
        public void appendMessages(Message[] messages, boolean isSearch) throws MessagingException
        {
            boolean old = mSearchRemoteMessages;
            mSearchRemoteMessages = isSearch;
            try
            {
                appendMessages(messages);
            } finally
            {
                mSearchRemoteMessages = old;
            }
        }

        @Override
        public void appendMessages(Message[] messages) throws MessagingException
        {
            String fid = folderArg();
            mDb.beginTransaction();
            try
            {
                for (Message message : messages)
                {
                    saveMessage(fid, message);
                }
                mDb.setTransactionSuccessful();
            } catch (IOException e)
            {
                throw new MessagingException("Unable to store message", e);
            } finally
            {
                mDb.endTransaction();
            }
            notifyChange();
        }

        private void saveMessage(String fid, Message message) throws MessagingException, IOException
        {
            String uid = message.getUid();
            if (uid == null)
            {
                uid = "m9LOCAL:" + java.util.UUID.randomUUID().toString();
                message.setUid(uid);
            }
            long oldId = queryLong("SELECT id FROM messages WHERE folder_id = ? AND uid = ?", fid, uid);
            if (oldId > 0)
            {
                deleteAttachments(oldId);
                mDb.delete("messages", "id = ?", new String[] { Long.toString(oldId) });
            }
            MimeUtility.ViewableParts parts = MimeUtility.extractPartsFromDraft(message);
            StringBuilder html = new StringBuilder();
            StringBuilder text = new StringBuilder();
            for (Part part : parts.text)
            {
                String t = MimeUtility.getTextFromPart(part);
                if (t == null)
                {
                    continue;
                }
                if (part.isMimeType("text/html"))
                {
                    html.append(t);
                } else
                {
                    text.append(t);
                }
            }
            ContentValues cv = new ContentValues();
            cv.put("folder_id", fid);
            cv.put("uid", uid);
            cv.put("subject", message.getSubject());
            Date sent = message.getSentDate();
            Date internal = message.getInternalDate();
            cv.put("date", sent != null ? sent.getTime() : internal != null ? internal.getTime() : System.currentTimeMillis());
            cv.put("internal_date", internal != null ? internal.getTime() : sent != null ? sent.getTime() : System.currentTimeMillis());
            cv.put("flags", serializeFlags(message.getFlagSet()));
            cv.put("read", message.isSet(Flag.SEEN) ? 1 : 0);
            cv.put("flagged", message.isSet(Flag.FLAGGED) ? 1 : 0);
            cv.put("answered", message.isSet(Flag.ANSWERED) ? 1 : 0);
            cv.put("forwarded", message.isSet(Flag.FORWARDED) ? 1 : 0);
            cv.put("deleted", message.isSet(Flag.DELETED) ? 1 : 0);
            cv.put("sender_list", Address.pack(message.getFrom()));
            cv.put("to_list", Address.pack(message.getRecipients(Message.RecipientType.TO)));
            cv.put("cc_list", Address.pack(message.getRecipients(Message.RecipientType.CC)));
            cv.put("bcc_list", Address.pack(message.getRecipients(Message.RecipientType.BCC)));
            cv.put("reply_to_list", Address.pack(message.getReplyTo()));
            cv.put("html_content", html.length() > 0 ? html.toString() : null);
            cv.put("text_content", text.length() > 0 ? text.toString() : null);
            String previewSource = text.length() > 0 ? text.toString()
                    : cn.cj.pe.helper.HtmlConverter.htmlToText(html.toString());
            cv.put("preview", previewSource == null ? "" : previewSource.replaceAll("\\s+", " ").trim()
                    .substring(0, Math.min(512, previewSource.replaceAll("\\s+", " ").trim().length())));
            cv.put("attachment_count", parts.attachments.size());
            cv.put("message_id", message.getMessageId());
            cv.put("mime_type", message.getMimeType());
            cv.put("size", message.getSize());
            cv.put("xrm_flags", message.getXrmFlags());
            cv.put("ad_flags", message.getAdMailFlags());
            cv.put("sendId", message.getmSendId());
            cv.put("is_search", mSearchRemoteMessages ? 1 : 0);
            if (message instanceof LocalMessage)
            {
                cv.put("root", ((LocalMessage) message).mRoot);
                cv.put("grand", ((LocalMessage) message).mGrand);
            }
            long id = mDb.insert("messages", null, cv);
            for (Part part : parts.attachments)
            {
                saveAttachment(id, fid, cv.getAsLong("date"), part);
            }
            if (message instanceof LocalMessage)
            {
                ((LocalMessage) message).mId = id;
            }
            if (message instanceof MimeMessage && ((MimeMessage) message).getmLargeAttachments() != null)
            {
                for (LargeAttachment la : ((MimeMessage) message).getmLargeAttachments())
                {
                    la.setUid(uid);
                }
                addLargeAttachment(((MimeMessage) message).getmLargeAttachments());
            }
        }

        private void saveAttachment(long messageId, String fid, long date, Part part)
                throws MessagingException, IOException
        {
            String contentType = MimeUtility.unfoldAndDecode(part.getContentType());
            String disposition = MimeUtility.unfoldAndDecode(part.getDisposition());
            String name = MimeUtility.getHeaderParameter(contentType, "name");
            if (name == null)
            {
                name = MimeUtility.getHeaderParameter(disposition, "filename");
            }
            ContentValues cv = new ContentValues();
            cv.put("message_id", messageId);
            cv.put("folder_id", fid);
            cv.put("name", decodeAttachmentName(name, contentType));
            cv.put("mime_type", part.getMimeType());
            cv.put("content_id", part.getContentId());
            cv.put("content_disposition", disposition == null ? "attachment"
                    : MimeUtility.getHeaderParameter(disposition, null));
            cv.put("message_date", date);
            cv.put("modify_date", System.currentTimeMillis());
            long attachmentId = mDb.insert("attachments", null, cv);
            Body body = part.getBody();
            if (body == null)
            {
                return;
            }
            File dir = StorageManager.getInstance(mApplication).getAttachmentDirectory(mAccount.getUuid());
            File file = new File(dir, Long.toString(attachmentId));
            InputStream in = body.getInputStream();
            OutputStream out = new FileOutputStream(file);
            long size;
            try
            {
                size = IOUtils.copyLarge(in, out);
            } finally
            {
                out.close();
                if (in != null)
                {
                    in.close();
                }
            }
            cv.clear();
            cv.put("content_uri", Uri.fromFile(file).toString());
            cv.put("size", size);
            mDb.update("attachments", cv, "id = ?", new String[] { Long.toString(attachmentId) });
        }

        private void deleteAttachments(long messageId)
        {
            Cursor c = mDb.rawQuery("SELECT id FROM attachments WHERE message_id = ?",
                    new String[] { Long.toString(messageId) });
            try
            {
                while (c.moveToNext())
                {
                    LocalStore.this.deleteAttachment(c.getString(0));
                }
            } finally
            {
                c.close();
            }
            mDb.delete("attachments", "message_id = ?", new String[] { Long.toString(messageId) });
        }

        @Override
        public void fetch(Message[] messages, FetchProfile fp, MessageRetrievalListener listener)
                throws MessagingException
        {
            if (fp == null || !(fp.contains(FetchProfile.Item.BODY) || fp.contains(FetchProfile.Item.BODY_SANE)))
            {
                return;
            }
            for (Message m : messages)
            {
                if (m instanceof LocalMessage)
                {
                    ((LocalMessage) m).loadBody();
                }
            }
        }

        @Override
        public void setFlags(Message[] messages, Flag[] flags, boolean value) throws MessagingException
        {
            for (Message message : messages)
            {
                Message local = message instanceof LocalMessage ? message : getMessage(message.getUid());
                if (local != null)
                {
                    local.setFlags(flags, value);
                }
            }
        }

        @Override
        public void setFlags(Flag[] flags, boolean value) throws MessagingException
        {
            setFlags(getMessages(null), flags, value);
        }

        @Override
        public void moveMessages(Message[] msgs, Folder folder) throws MessagingException
        {
            LocalFolder target = (LocalFolder) folder;
            String targetId = target.folderArg();
            for (Message message : msgs)
            {
                ContentValues cv = new ContentValues();
                cv.put("folder_id", targetId);
                mDb.update("messages", cv, "folder_id = ? AND uid = ?", new String[] { folderArg(), message.getUid() });
                mDb.update("attachments", cv, "message_id IN (SELECT id FROM messages WHERE folder_id = ? AND uid = ?)",
                        new String[] { targetId, message.getUid() });
            }
            notifyChange();
        }

        @Override
        public void copyMessages(Message[] msgs, Folder folder) throws MessagingException
        {
            FetchProfile fp = new FetchProfile();
            fp.add(FetchProfile.Item.BODY);
            for (Message message : msgs)
            {
                LocalMessage local = getMessage(message.getUid());
                if (local != null)
                {
                    local.loadBody();
                    String oldUid = local.getUid();
                    local.setUid(null);
                    ((LocalFolder) folder).appendMessages(new Message[] { local });
                    local.setUid(oldUid);
                }
            }
        }

        /** Removes the messages and their attachments from the store. */
        public void destroyMessages(Message[] messages) throws MessagingException
        {
            String fid = folderArg();
            for (Message message : messages)
            {
                long id = queryLong("SELECT id FROM messages WHERE folder_id = ? AND uid = ?", fid, message.getUid());
                if (id > 0)
                {
                    deleteAttachments(id);
                    mDb.delete("messages", "id = ?", new String[] { Long.toString(id) });
                }
            }
            notifyChange();
        }

        @Override
        public void delete(boolean recurse) throws MessagingException
        {
            String fid = folderArg();
            Cursor c = mDb.rawQuery("SELECT id FROM messages WHERE folder_id = ?", new String[] { fid });
            try
            {
                while (c.moveToNext())
                {
                    deleteAttachments(c.getLong(0));
                }
            } finally
            {
                c.close();
            }
            mDb.delete("messages", "folder_id = ?", new String[] { fid });
            mDb.delete("folders", "id = ?", new String[] { fid });
            mFolderId = -1;
        }

        @Override
        public boolean equals(Object o)
        {
            return o instanceof LocalFolder && ((LocalFolder) o).mName.equals(mName);
        }

        @Override
        public int hashCode()
        {
            return mName.hashCode();
        }
    }

    /**
     * A message of the local store. Its body is loaded by {@link LocalFolder#fetch}.
     */
    public class LocalMessage extends MimeMessage
    {
        long mId;
        private String mPreview = "";
        private int mAttachmentCount;
        private String mSubject;
        private String mHtml;
        private String mText;
        long mRoot = -1;
        long mGrand;
        private String mXrmFlags;
        private int mAdFlags;
        private String mSendId;
        private boolean mBodyLoaded;

        public LocalMessage(LocalFolder folder)
        {
            this.mFolder = folder;
        }

        public LocalMessage(String uid, LocalFolder folder)
        {
            this.mUid = uid;
            this.mFolder = folder;
        }

        void populateFromCursor(Cursor c) throws MessagingException
        {
            mId = c.getLong(0);
            mUid = c.getString(2);
            mSubject = c.getString(3);
            setSubject(mSubject == null ? "" : mSubject);
            Address[] from = Address.unpack(c.getString(7));
            if (from.length > 0)
            {
                setFrom(from[0]);
            }
            setInternalSentDate(new Date(c.getLong(4)));
            setInternalDate(new Date(c.getLong(5)));
            String flagList = c.getString(6);
            if (!TextUtils.isEmpty(flagList))
            {
                for (String flag : flagList.split(","))
                {
                    try
                    {
                        mFlags.add(Flag.valueOf(flag));
                    } catch (IllegalArgumentException e)
                    {
                        // a flag of a newer version
                    }
                }
            }
            setRecipients(RecipientType.TO, Address.unpack(c.getString(8)));
            setRecipients(RecipientType.CC, Address.unpack(c.getString(9)));
            setRecipients(RecipientType.BCC, Address.unpack(c.getString(10)));
            setReplyTo(Address.unpack(c.getString(11)));
            mPreview = c.getString(12) == null ? "" : c.getString(12);
            mAttachmentCount = c.getInt(13);
            String messageId = c.getString(14);
            if (messageId != null)
            {
                setMessageId(messageId);
            }
            mRoot = c.getLong(22);
            mGrand = c.getLong(21);
            mXrmFlags = c.getString(23);
            mAdFlags = c.getInt(24);
            mSendId = c.getString(25);
            mSize = c.getInt(27);
            mHtml = c.getString(28);
            mText = c.getString(29);
        }

        @Override
        public long getId()
        {
            return mId;
        }

        @Override
        public String getSubject()
        {
            return mSubject != null ? mSubject : super.getSubject();
        }

        @Override
        public void setSubject(String subject) throws MessagingException
        {
            mSubject = subject;
            super.setSubject(subject);
        }

        @Override
        public String getPreview()
        {
            return mPreview;
        }

        public int getAttachmentCount()
        {
            return mAttachmentCount;
        }

        @Override
        public boolean hasAttachments()
        {
            return mAttachmentCount > 0;
        }

        @Override
        public String getXrmFlags()
        {
            return mXrmFlags;
        }

        @Override
        public int getAdMailFlags()
        {
            return mAdFlags;
        }

        @Override
        public String getmSendId()
        {
            return mSendId;
        }

        public long getRootId()
        {
            return mRoot;
        }

        /** The HTML body, else the text body as HTML. */
        public String getTextForDisplay() throws MessagingException
        {
            if (mHtml != null)
            {
                return mHtml;
            }
            return mText == null ? null : cn.cj.pe.helper.HtmlConverter.textToHtmlFragment(mText);
        }

        /** Builds the body from the stored text and attachments. */
        void loadBody() throws MessagingException
        {
            if (mBodyLoaded)
            {
                return;
            }
            MimeMultipart mp = new MimeMultipart();
            mp.setSubType("mixed");
            if (mHtml != null)
            {
                mp.addBodyPart(new MimeBodyPart(new TextBody(mHtml), "text/html"));
            }
            if (mText != null)
            {
                mp.addBodyPart(new MimeBodyPart(new TextBody(mText), "text/plain"));
            }
            Cursor c = mDb.rawQuery("SELECT id, size, name, mime_type, content_uri, content_id, "
                    + "content_disposition FROM attachments WHERE message_id = ?", new String[] { Long.toString(mId) });
            try
            {
                while (c.moveToNext())
                {
                    mp.addBodyPart(readAttachmentPart(c));
                }
            } finally
            {
                c.close();
            }
            if (mp.getCount() == 1 && mp.getBodyPart(0).getBody() instanceof TextBody)
            {
                MimeBodyPart only = (MimeBodyPart) mp.getBodyPart(0);
                String type = only.getMimeType();
                setHeader(MimeHeader.HEADER_CONTENT_TYPE, type);
                setBody(only.getBody());
            } else
            {
                setBody(mp);
            }
            mBodyLoaded = true;
        }

        @Override
        public void setFlag(Flag flag, boolean set) throws MessagingException
        {
            super.setFlag(flag, set);
            ContentValues cv = new ContentValues();
            cv.put("flags", serializeFlags(mFlags));
            cv.put("read", isSet(Flag.SEEN) ? 1 : 0);
            cv.put("flagged", isSet(Flag.FLAGGED) ? 1 : 0);
            cv.put("answered", isSet(Flag.ANSWERED) ? 1 : 0);
            cv.put("forwarded", isSet(Flag.FORWARDED) ? 1 : 0);
            cv.put("deleted", isSet(Flag.DELETED) ? 1 : 0);
            mDb.update("messages", cv, "id = ?", new String[] { Long.toString(mId) });
            notifyChange();
        }

        @Override
        public void destroy() throws MessagingException
        {
            ((LocalFolder) mFolder).destroyMessages(new Message[] { this });
        }
    }

    /**
     * The body of a stored attachment: the file its content URI names.
     */
    public static class LocalAttachmentBody implements Body
    {
        private final Application mApplication;
        private final Uri mUri;

        public LocalAttachmentBody(Uri uri, Application application)
        {
            mApplication = application;
            mUri = uri;
        }

        @Override
        public InputStream getInputStream() throws MessagingException
        {
            try
            {
                if ("file".equals(mUri.getScheme()))
                {
                    return new FileInputStream(mUri.getPath());
                }
                return mApplication.getContentResolver().openInputStream(mUri);
            } catch (FileNotFoundException fnfe)
            {
                return new java.io.ByteArrayInputStream(new byte[0]);
            }
        }

        @Override
        public void writeTo(OutputStream out) throws IOException, MessagingException
        {
            InputStream in = getInputStream();
            try
            {
                out.write(org.apache.commons.codec.binary.Base64.encodeBase64Chunked(IOUtils.toByteArray(in)));
            } finally
            {
                in.close();
            }
        }

        @Override
        public void setEncoding(String encoding)
        {
        }

        public Uri getContentUri()
        {
            return mUri;
        }

        /** The file's URI when the file is there, else null. */
        public Uri getRealUri()
        {
            if ("file".equals(mUri.getScheme()) && !new File(mUri.getPath()).exists())
            {
                return null;
            }
            return mUri;
        }
    }

    /**
     * An attachment part of a stored message, with its row id.
     */
    public static class LocalAttachmentBodyPart extends MimeBodyPart
    {
        private final long mAttachmentId;

        public LocalAttachmentBodyPart(Body body, long attachmentId) throws MessagingException
        {
            super(body);
            mAttachmentId = attachmentId;
        }

        public long getAttachmentId()
        {
            return mAttachmentId;
        }

        @Override
        public String toString()
        {
            return "" + mAttachmentId;
        }
    }
}
