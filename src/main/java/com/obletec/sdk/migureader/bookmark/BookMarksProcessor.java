/*
 * Keeps one user's bookmarks for one book as serialized files in a per-book cache directory and
 * reconciles them with the server. start() loads the files into two lists: every entry including
 * delete tombstones, and the visible ones. It sorts the visible list newest first and may then
 * pull the server list. The pull's response is merged entry by entry, matching by server id or,
 * for entries without one, by chapter and offset; server-only entries are adopted and the visible
 * list is trimmed to the limit. Pending adds and deletes go out as batch requests, and each
 * response decrements a shared counter until the update observer is told the round is done. A
 * metadata file beside the bookmark files records whether unsynced local changes exist.
 */
package com.obletec.sdk.migureader.bookmark;

import android.os.Bundle;
import android.text.TextUtils;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgreadsdkbase.model.BookMark;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgsdk.network.base.NetState;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.util.XML;
import com.obletec.sdk.migureader.model.AddBatchUserBookmarkRsp;
import com.obletec.sdk.migureader.presenter.AddBatchUserBookmarkPresenter;
import com.obletec.sdk.migureader.presenter.AddUserBookmarkPresenter;
import com.obletec.sdk.migureader.presenter.BatchDeleteBookmarkPresenter;
import com.obletec.sdk.migureader.presenter.GetContentBookmarkPresenter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 小说书签
 */
public class BookMarksProcessor implements BookMarksOnlineProcessor.OnlineCallBack {
    /**
     * Per-user, per-book directory; each bookmark file in it is named by the bookmark's
     * hashCode(), next to one metadata file.
     */
    private String mCacheDir = null;
    private String mUserId;
    String mBookId;
    /**
     * Set while a pull request is outstanding, cleared in processGetContentBookMark; with
     * mIsUpdatingToServer it blocks a second pull.
     */
    private boolean mIsUpdatingFromServer = false;
    private boolean mHasUpdateFromServer = false;
    private boolean mHasStarted = false;
    private DataLoaderObserver mDataLoaderObserver = null;
    private UpdateServerObserver mUpdateServerObserver;
    /**
     * Number of push requests still awaiting a response; each handler decrements it, and the round
     * ends when it reaches zero or below.
     */
    private int mUpdatingActions = 0;
    private static final String METADATA = "metadata";
    /**
     * Quotes longer than this many characters are cut in addBookMark, e.g. a 300-character quote
     * keeps its first 256.
     */
    private static final int  MAX_QUOTE_COUNT = 256;
    private boolean mIsAborted = false;
    /**
     * Cap on visible bookmarks: addBookMark evicts the last visible entry at this size, and a
     * merge trims the sorted list back to it.
     */
    private static int MAX_BOOKMARK_NUM = 100;
    private BookMarksOnlineProcessor mBookMarksOnlineProcessor;

    /**
     * Working list for the batch (or sequential) add; the response handlers read it, so it must
     * stay set until the reply arrives.
     */
    List<BookMark> mAddBookMarkList;
    /**
     * Working list for the batch delete; on success its entries are drained and removed from both
     * lists and from disk.
     */
    List<BookMark> mDeleteBookMarkList;
    /**
     * Every locally known bookmark, including DELETE tombstones still waiting for the server; the
     * merge walks this list.
     */
    List<BookMark> mAllBookMarkList;
    /**
     * Bookmarks shown to the reader: the entries of mAllBookMarkList whose action is not DELETE,
     * kept sorted newest first.
     */
    List<BookMark> mShowingBookMarkList;

    /**
     * Action codes are stored on each bookmark and also written as the single character of the
     * metadata file.
     */
    public final static int ORG = 0;
    public final static int ADD = 1;
    public final static int DELETE = 2;
    public final static int EDIT = 3;

    /**
     * Set once a merge decides to push and cleared when mUpdatingActions drops to zero;
     * isUpdating() reports it.
     */
    boolean mIsUpdatingToServer;
    /**
     * Raised during a merge whenever the visible list changed, so the loader observer is notified
     * once at the end of mergeServerData.
     */
    boolean needRefreshView = false;

    /**
     * Receives onSuccess whenever the visible list has been loaded or changed, so the UI can
     * re-read getBookMarks().
     */
    public interface DataLoaderObserver{
        public void onSuccess();
        public void onReachLimit(String contentId);
    }

    /**
     * onSuccess marks the end of a sync round, or that no sync was needed. The write and delete
     * callbacks report the byte size of the file written or removed.
     */
    public interface UpdateServerObserver{
        public void onSuccess(String bookId, BookMarksProcessor processor);
        public void onWriteBookMark(String bookId, long changeSavedSize, BookMarksProcessor processor);
        public void onDeleteBookMark(String bookId, long changeSavedSize, BookMarksProcessor Processor);
    }

    /**
     * Comparator for BookMark lists; the argument true sorts oldest first, false sorts newest
     * first, as all visible lists here are.
     */
    public static class SortOrder implements Comparator
    {
        /**
         * Chooses which of the two mirrored branches in compare() is used.
         */
        boolean mIsAscending;
        public SortOrder(boolean isAscending)
        {
            mIsAscending = isAscending;
        }

        /**
         * Orders bookmarks by local update time, then by server order.
         *
         * @param o1 First BookMark
         * @param o2 Second BookMark
         * @return Result of comparison.
         */
        public int compare(Object o1, Object o2)
        {
            BookMark dict1;
            BookMark dict2;
            long v1;
            long v2;
            int s1;
            int s2;

            dict1 = ((BookMark) o1);
            dict2 = ((BookMark) o2);

            v1 = dict1.getLocalUpdateTime();
            v2 = dict2.getLocalUpdateTime();

            s1 = dict1.getServerOrder();
            s2 = dict2.getServerOrder();
            // An entry with a positive local time is compared by time alone, and timed entries
            // come before untimed ones. Among untimed entries, those with server order -1 come
            // last; the rest go by server order. Example: local times 5 and 9 give -1.
            if (mIsAscending)
            {
                if (v1 > 0)
                {
                    if (v1 == v2)
                    {
                        return 0;
                    }
                    else if (v1 > v2)
                    {
                        return 1;
                    }
                    else
                    {
                        return -1;
                    }
                }

                if (v2 > 0)
                {
                    return -1;
                }

                if (s1 == -1)
                {
                    if (s2 == -1)
                    {
                        if (v1 == v2)
                        {
                            return 0;
                        }
                        else if (v1 > v2)
                        {
                            return 1;
                        }
                        else
                        {
                            return -1;
                        }
                    }
                    else
                    {
                        return 1;
                    }
                }
                else
                {
                    if (s2 == -1)
                    {
                        return -1;
                    }
                }

                if (s1 == s2)
                {
                    return 0;
                }
                else if (s1 > s2)
                {
                    return 1;
                }
                else
                {
                    return -1;
                }
            }
            else
            {
                // Descending mirror of the branch above. Local times 9 and 5 give -1, so the newer
                // entry goes first. With no local times, a server order of -1 goes first and a
                // higher server order comes earlier.
                if (v1 > 0)
                {
                    if (v1 == v2)
                    {
                        return 0;
                    }
                    else if (v1 > v2)
                    {
                        return -1;
                    }
                    else
                    {
                        return 1;
                    }
                }

                if (v2 > 0)
                {
                    return 1;
                }

                if (s1 == -1)
                {
                    if (s2 == -1)
                    {
                        if (v1 == v2)
                        {
                            return 0;
                        }
                        else if (v1 > v2)
                        {
                            return -1;
                        }
                        else
                        {
                            return 1;
                        }
                    }
                    else
                    {
                        return -1;
                    }
                }
                else
                {
                    if (s2 == -1)
                    {
                        return 1;
                    }
                }

                if (s1 == s2)
                {
                    return 0;
                }
                else if (s1 >= s2)
                {
                    return -1;
                }
                else
                {
                    return 1;
                }
            }
        }
    }

    /**
     * The online processor gets this object as its callback, so single-bookmark adds it sends come
     * back through onAddSuccess.
     */
    protected BookMarksProcessor(String userId, String bookId, UpdateServerObserver obs)
    {
        mUserId = userId;
        mBookId = bookId;
        mCacheDir = UserBookMarksManager.getCacheBodyPath() + mUserId + "/" + mBookId + "/";
        mUpdateServerObserver = obs;

        mBookMarksOnlineProcessor = new BookMarksOnlineProcessor(bookId, this);
    }

    public void setDataLoaderObserver(DataLoaderObserver dataLoaderObserver)
    {
        mDataLoaderObserver = dataLoaderObserver;
    }

    protected String getBookId()
    {
        return mBookId;
    }

    /**
     * On the first call, loads the cache from disk, notifies the loader, then pulls from the
     * server when online, logged in and either manual or with pending changes. Later calls skip
     * loading and pull only for a manual sync.
     */
    public void start(boolean isManualSync)
    {
        // Already loaded: the lists are reused as they are, and the update observer still gets
        // onSuccess when no pull starts, so callers waiting for the round are released.
        if (mHasStarted)
        {
            if (mDataLoaderObserver != null)
            {
                mDataLoaderObserver.onSuccess();
            }

            if (NetState.getInstance().isNetWorkConnected() && MiguModuleServiceManager.isLogin() && isManualSync)
            {
                updateFromServer();
            }
            else
            {
                if (mUpdateServerObserver != null)
                {
                    mUpdateServerObserver.onSuccess(mBookId, this);
                }
            }
            return;
        }
        // Set before loading, so a second start() takes the early path above even while this one
        // is still running.
        mHasStarted = true;

        if (mAllBookMarkList == null)
        {
            mAllBookMarkList = new ArrayList<BookMark>();
        }

        if (mShowingBookMarkList == null)
        {
            mShowingBookMarkList = new ArrayList<BookMark>();
        }

        BookMark bookMark = null;
        File cacheDir = new File(mCacheDir);
        boolean hasBookMarkFile = false;
        // A plain file squatting on the directory path is deleted, so later writes can create the
        // directory there.
        if (cacheDir.exists())
        {
            if (cacheDir.isDirectory())
            {
                File[] files = cacheDir.listFiles();
                if (files != null)
                {
                    for (File fChild : files)
                    {
                        // Skips the directory itself, subdirectories and the metadata file; every
                        // other file is treated as one serialized bookmark.
                        if (!fChild.equals(cacheDir)
                                && !fChild.isDirectory()
                                && !isMetaData(fChild))
                        {
                            // readBookMark returns null for any file that cannot be deserialized
                            // as a BookMark; such files are deleted below.
                            bookMark = readBookMark(fChild);
                            if (bookMark != null)
                            {
                                mAllBookMarkList.add(bookMark);
                                // Every readable entry goes into mAllBookMarkList, but DELETE
                                // tombstones stay out of the visible list. Only ADD, EDIT and
                                // DELETE entries reach the hasBookMarkFile line below, since ORG
                                // and unknown actions continue past it.
                                int action = bookMark.getAction();
                                switch(action){
                                    case BookMarksProcessor.ADD:
                                        mShowingBookMarkList.add(bookMark);
                                        NLog.i("" , "zxc bookMark = " + bookMark.getChapterName() + ", offset = " + bookMark.getPosition());
                                        break;
                                    case BookMarksProcessor.DELETE:
                                        break;
                                    case BookMarksProcessor.EDIT:
                                        mShowingBookMarkList.add(bookMark);
                                        NLog.i("" , "zxc bookMark = " + bookMark.getChapterName() + ", offset = " + bookMark.getPosition());
                                        break;
                                    case BookMarksProcessor.ORG:
                                    default:
                                        mShowingBookMarkList.add(bookMark);
                                        NLog.i("" , "zxc bookMark = " + bookMark.getChapterName() + ", offset = " + bookMark.getPosition());
                                        // unchanged bookmarks do not mark the cache as modified
                                        continue;
                                }
                                // Any entry with an unsynced action means the cache holds local
                                // changes that the server has not yet seen.
                                hasBookMarkFile = true;

                            }
                            else
                            {
                                // Drops unreadable files so they are not re-read on every start.
                                fChild.delete();
                                NLog.i("" , "zxc bookMarkFile brokenFile");
                            }
                        }
                    }
                }
            }
            else
            {
                cacheDir.delete();
            }
        }

        // The metadata records EDIT when pending changes were found and ORG otherwise;
        // needUpdate() reads it back.
        if(!hasBookMarkFile)
        {
            saveMetaData(BookMarksProcessor.ORG);
        }else {
            saveMetaData(BookMarksProcessor.EDIT);
        }

        // Files come from listFiles() in no set order, so the visible list is sorted newest first
        // here; a sort failure is printed and loading continues.
        if (mShowingBookMarkList.size() > 0)
        {
            try {
                Collections.sort(mShowingBookMarkList, new BookMarksProcessor.SortOrder(false));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mDataLoaderObserver != null)
        {
            mDataLoaderObserver.onSuccess();

            for (BookMark bookMark2 : mShowingBookMarkList){
                NLog.i("" , "zxc Login start bookMarkCount = " + mShowingBookMarkList.size() +
                        ", " +bookMark2.getChapterName() + ", " + bookMark2.getPosition());
            }
        }

        // A pull happens on the first start only when there is something to reconcile: a manual
        // sync or unsynced local entries.
        if (NetState.getInstance().isNetWorkConnected() && MiguModuleServiceManager.isLogin()
                && (isManualSync || hasBookMarkFile))
        {
            updateFromServer();
        }
        else
        {
            if (mUpdateServerObserver != null)
            {
                mUpdateServerObserver.onSuccess(mBookId, this);
            }
        }
    }

    protected boolean isUpdating()
    {
        return mIsUpdatingToServer;
    }

    /**
     * Adds a bookmark for the current book; it returns false when contentId is for another book or
     * the file write fails. On success the entry is placed first in both lists and, when online,
     * is also sent on its own through the online processor.
     */
    public boolean addBookMark(String contentId, String chapterId, String chapterName, int offset, String quote)
    {
        if (contentId == null || !contentId.equals(mBookId))
        {
            return false;
        }
        if (quote != null && quote.length() > MAX_QUOTE_COUNT)
        {
            quote = quote.substring(0, MAX_QUOTE_COUNT);
        }
        BookMark aBookMark = new BookMark(mBookId, chapterId, chapterName, offset);
        if (aBookMark == null)
        {
            return false;
        }

        if (mAllBookMarkList == null)
        {
            mAllBookMarkList = new ArrayList<BookMark>();
        }

        if (mShowingBookMarkList == null)
        {
            mShowingBookMarkList = new ArrayList<BookMark>();
        }

        // At the limit, the last visible entry is deleted first. Because the list is sorted newest
        // first, that is the oldest one.
        int size = mShowingBookMarkList.size();
        if (size >= MAX_BOOKMARK_NUM)
        {
            deleteBookMark(mShowingBookMarkList.get(size - 1));
        }

        int action = aBookMark.getAction();

        aBookMark.setQuote(quote);
        // The local time is a 14-digit yyyyMMddHHmmss number, and addTime is the same number as a
        // string. Both feed the timestamp comparisons in the merge.
        aBookMark.setAction(BookMarksProcessor.ADD);
        aBookMark.setLocalUpdateTime(getCurrentTime(System.currentTimeMillis())); // time: yyyyMMddHHmmss
        aBookMark.setAddTime(aBookMark.getLocalUpdateTime() + "");
        // The file is written before the lists change, so a failed write leaves memory and disk
        // consistent.
        boolean isSuccess = writeFile(aBookMark);
        if (isSuccess)
        {
            mShowingBookMarkList.add(0,aBookMark);
            NLog.i("" , "zxc Login addBookMark = " + aBookMark.getChapterName() + ", offset = " + aBookMark.getPosition());
            mAllBookMarkList.add(0, aBookMark);
            saveMetaData(BookMarksProcessor.ADD);
            // The entry is flagged as sent before the online request, so a later delete or batch
            // add knows the server may already have it.
            if (NetState.getInstance().isNetWorkConnected() && MiguModuleServiceManager.isLogin()
                    && mBookMarksOnlineProcessor != null)
            {
            	aBookMark.setHasUpdateToSever(true);
            	mBookMarksOnlineProcessor.addUserMark(aBookMark);
            }
        }
        else
        {
            // Restores the action the new object had before ADD was set, since nothing was stored.
            aBookMark.setAction(action);
        }
        return isSuccess;
    }

    /**
     * Deletes every visible bookmark in chapterId whose position lies in [begin, end). It returns
     * true whenever contentId matches, even if nothing was in range.
     */
    public boolean deleteBookMark(String contentId, String chapterId, int begin, int end)
    {
        if (contentId == null || !contentId.equals(mBookId))
        {
            return false;
        }

        // getAreaBookMark builds a separate list, so deleting from mShowingBookMarkList inside the
        // loop does not disturb the iteration.
        List<BookMark> bookMarks = getAreaBookMark(chapterId, begin, end, mShowingBookMarkList);
        if (bookMarks != null && bookMarks.size() > 0)
        {
        	for(BookMark bookMark : bookMarks){
        		deleteBookMark(bookMark);
        	}
            saveMetaData(BookMarksProcessor.DELETE);
        }

        // Metadata is written only when something matched, marking unsynced deletions.
        return true;
    }

    public boolean deleteBookMark(String contentId, BookMark bookMark)
    {
        if (contentId == null || !contentId.equals(mBookId))
        {
            return false;
        }
        if (bookMark == null)
        {
            return false;
        }

        deleteBookMark(bookMark);
        saveMetaData(BookMarksProcessor.DELETE);
        return true;
    }

    /**
     * Marks one bookmark deleted, along one of three paths. An entry with no server id that may
     * have reached the server keeps a tombstone. One that never reached it is erased outright. One
     * with a server id keeps a tombstone and asks the server to delete it. Returns false and
     * restores the old action when the disk step fails.
     */
    private boolean deleteBookMark(BookMark bookMark)
    {
        if (bookMark == null)
        {
            return false;
        }

        if (mAllBookMarkList == null)
        {
            mAllBookMarkList = new ArrayList<BookMark>();
        }

        if (mShowingBookMarkList == null)
        {
            mShowingBookMarkList = new ArrayList<BookMark>();
        }

        // The old action is kept so every failure path can put it back at the end.
        int action = bookMark.getAction();
        bookMark.setAction(BookMarksProcessor.DELETE);

        // An empty id means the server has not confirmed this bookmark, so it cannot be deleted by
        // id yet.
        if (bookMark.isBookMarkIdEmpty())
        {
            // The add may be in flight or done on the server, so a DELETE tombstone is written and
            // left in mAllBookMarkList. The next merge then matches it by chapter and offset and
            // removes the server copy.
            if (bookMark.hasUpdateToSever())
            {
                boolean isSuccess = writeFile(bookMark);
                if (isSuccess)
                {
                    if(mShowingBookMarkList != null){
                        mShowingBookMarkList.remove(bookMark);
                    }

                	if (NetState.getInstance().isNetWorkConnected() && MiguModuleServiceManager.isLogin()
                            && mBookMarksOnlineProcessor != null &&
                                mBookMarksOnlineProcessor.isOnlineProcessing(bookMark))
                    {
                		mBookMarksOnlineProcessor.deletedUserBookmark(bookMark);
                    }
                	return true;
                }
            }
            else
            {
            	// Never sent, so there is nothing to undo remotely: the file goes, and the entry
            	// leaves both lists.
            	boolean isSuccess = deleteFile(bookMark);
            	if(isSuccess)
            	{
                    if(mShowingBookMarkList != null){
                        mShowingBookMarkList.remove(bookMark);
                    }
            		if(mAllBookMarkList != null){
            			mAllBookMarkList.remove(bookMark);
            		}

                	return true;
            	}
            }

        }
        else
        {
            // With a server id, the tombstone stays in mAllBookMarkList until the online delete or
            // a later batch delete confirms it.
            boolean isSuccess = writeFile(bookMark);
                if (isSuccess)
                {

                    if (NetState.getInstance().isNetWorkConnected() && MiguModuleServiceManager.isLogin()
                            && mBookMarksOnlineProcessor != null)
                    {
                        mBookMarksOnlineProcessor.deletedUserBookmark(bookMark);
                    }

                    if(mShowingBookMarkList != null){
                        mShowingBookMarkList.remove(bookMark);
                    }
                    return true;
                }
        }
        // Reached only when writeFile or deleteFile failed.
        bookMark.setAction(action);
        return false;
    }

    /**
     * Serializes the bookmark into temp_<hash> first and moves it over <hash> only after the
     * stream is closed. The observer then gets the new file size. Because the name comes from
     * hashCode(), merge code removes the old file before copying server fields in and writes again
     * afterwards.
     */
    private boolean writeFile(BookMark bookMark)
    {
        try {
            // The same object always maps to the same name as long as its hashCode() does not
            // change.
            File file = new File(mCacheDir + bookMark.hashCode());
            // createFile makes the directory if needed and starts the temp file empty.
            File tmpFile = new File(mCacheDir + "temp_" + bookMark.hashCode());
            createFile(tmpFile);
            ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(tmpFile));
            os.writeObject(bookMark);
            os.close();

            if (file.exists())
            {
                file.delete();
            }
            tmpFile.renameTo(file);

            // file.length() is read after the rename, so it is the size of the new file.
            if (mUpdateServerObserver != null)
            {
                mUpdateServerObserver.onWriteBookMark(mBookId, file.length(), this);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Removes the bookmark's file and reports its former size to the observer; a missing file
     * reports 0, since File.length() returns 0 for it. Returns false only if an exception is
     * thrown.
     */
    private boolean deleteFile(BookMark bookMark){
        try {
            File file = new File(mCacheDir + bookMark.hashCode());
            // The length is taken before the delete because it is 0 afterwards.
            long tmpFile = file.length();
            if (file.exists())
            {
                file.delete();
            }
            if (mUpdateServerObserver != null)
            {
                mUpdateServerObserver.onDeleteBookMark(mBookId, tmpFile, this);
            }
            return true;
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Creates parent directories as needed and replaces any existing file with an empty one;
     * failures are only printed.
     */
    private static final void createFile(File file)
    {
        try
        {
            if (file.getParentFile() != null)
            {
                if (!file.getParentFile().exists())
                {
                    file.getParentFile().mkdirs();
                }
            }

            if (file.exists())
            {
                file.delete();
            }
            file.createNewFile();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns null on any read or cast failure, which start() uses to spot broken files.
     */
    private BookMark readBookMark(File file)
    {
        BookMark bookMark = null;
        try {
            ObjectInputStream is = new ObjectInputStream(new FileInputStream(file));
            bookMark = (BookMark) is.readObject();
        } catch (Exception e) {
        }
        return bookMark;
    }

    protected void abortUpdate()
    {
    }

    /**
     * Starts a sync round only when online, logged in and idle. The pull's merge then decides what
     * needs to be pushed.
     */
    protected void updateToServer()
    {
        if (mIsAborted)
        {
            return;
        }
        if (NetState.getInstance().isNetWorkConnected() && MiguModuleServiceManager.isLogin())
        {
            if (!mIsUpdatingFromServer && !mIsUpdatingToServer)
            {
                updateFromServer();
            }
        }
    }

    /**
     * True only while a pull is running and nothing is visible yet, i.e. while the reader would
     * see an empty list for lack of data.
     */
    public boolean isLoadingData()
    {
        return (mShowingBookMarkList == null || mShowingBookMarkList.size() <= 0)
                && mIsUpdatingFromServer;
    }

    /**
     * True once anything is visible or a pull has completed, even if that pull returned no
     * bookmarks.
     */
    public boolean isLoaded()
    {
        return (mShowingBookMarkList != null && mShowingBookMarkList.size() > 0)
                || mHasUpdateFromServer;
    }

    private List<BookMark> getBookMark(String chapterId, int begin, int end, List<BookMark> list)
    {
        List<BookMark> bookMarks = null;

        if (list != null)
        {
            for (BookMark bookMark : list)
            {
                if (bookMark != null && chapterId != null && bookMark.getChapterId() != null
                        && bookMark.getChapterId().equalsIgnoreCase(chapterId))
                {
                    int offset = bookMark.getPosition();
                    if (offset >= begin && begin < end)
                    {
                        if (bookMarks == null)
                        {
                            bookMarks = new ArrayList<BookMark>();
                        }
                        bookMarks.add(bookMark);
                    }
                }
            }
        }
        return bookMarks;
    }

    /**
     * Returns the live list itself, so callers see later merges and deletions and should not
     * modify it.
     */
    public List<BookMark> getBookMarks()
    {
        NLog.i("", "zxc Login start getBookMarks = " + (mShowingBookMarkList == null ? "0" : mShowingBookMarkList.size()));
        return mShowingBookMarkList;
    }

    /**
     * Called by the online processor when a single add succeeds. A server-returned bookmark
     * replaces the local fields, keeping DELETE if the user removed the entry meanwhile. Without
     * one, the entry is just flagged as sent and confirmed.
     */
    public void onAddSuccess(BookMark bookMark, BookMark serverBookMark)
    {
        if (mIsAborted)
        {
            return;
        }

        // The file under the old hash name is removed before copy(), and writeFile below stores
        // the merged entry.
        if (serverBookMark != null)
        {
            deleteFile(bookMark);
            int action = bookMark.getAction();
            bookMark.copy(serverBookMark);
            // A delete made while the add was in flight must survive copy(), so the next merge
            // sends it to the server by id.
            if (action == BookMarksProcessor.DELETE)
            {
                bookMark.setAction(BookMarksProcessor.DELETE);
            }
        }
        else{
        	bookMark.setHasUpdateToSever(true);
            bookMark.setUpdateToSeverSuccess(true);
        }
        writeFile(bookMark);

        if (mDataLoaderObserver != null)
        {
            mDataLoaderObserver.onSuccess();
        }
    }

    public void onAddFail(BookMark bookMark, String errorCode)
    {
        if (mIsAborted)
        {
            return;
        }
    }

    public void onDeleteSuccess(BookMark bookMark)
    {
        if (mIsAborted)
        {
            return;
        }
    }

    public void onDeleteFail(BookMark bookMark, String errorCode)
    {
    }

    /**
     * Sends the pull request (id 68) for this book. The reply reaches processGetContentBookMark
     * through mRequestResultListener, which clears the flag.
     */
    private void updateFromServer()
    {
        if (mIsAborted)
        {
            return;
        }
        // No pull starts during another pull or during a push, because the merge would run against
        // lists that are still changing.
        if (mIsUpdatingFromServer || mIsUpdatingToServer)
        {
            return;
        }
        mIsUpdatingFromServer = true;

        GetContentBookmarkPresenter presenter = new GetContentBookmarkPresenter(68, mRequestResultListener, null);
        Bundle futureArgs = new Bundle();
        futureArgs.putBoolean("isBackgoundRequest", true);
        futureArgs.putString("ContentId", mBookId);
        presenter.sendRequest(futureArgs);
    }

    /**
     * Collapses server entries that share a bookmark id. A later duplicate with a null quote is
     * dropped; otherwise the later one replaces the earlier. Example: [A(id 7, quote), B(id 7,
     * null)] loses B, and [A(id 7), B(id 7, "x")] loses A.
     */
    private void removeDuplicateData(List<BookMark> serverBookMarks)
    {
        if (serverBookMarks == null)
        {
            return;
        }
        if (serverBookMarks.size() <= 1)
        {
            return;
        }
        // Maps each id to the entry currently kept for it.
        HashMap<String, BookMark> map = new HashMap<String, BookMark>();
        for(int i = 0; i < serverBookMarks.size(); i++)
        {
        	BookMark serverBookMark = serverBookMarks.get(i);
        	// The list shrinks inside the loop, so i is stepped back after each removal. Removing
        	// B at i=1 sets i to 0, the loop's i++ returns it to 1, and the check ends at the new
        	// size.
        	if(map.containsKey(serverBookMark.bookmarkId)){
        		BookMark existBookMark = map.get(serverBookMark.bookmarkId);
        		if(serverBookMark.getQuote() == null){
        			serverBookMarks.remove(serverBookMark);
            		i--;
        		}
        		else{
        			// The earlier entry sits before i, so removing it shifts the current one down
        			// by one; i-- keeps the scan aligned.
        			map.put(serverBookMark.bookmarkId, serverBookMark);
        			if(existBookMark != null){
        				serverBookMarks.remove(existBookMark);
        			}
        			i--;
        		}
        	}else{
        		map.put(serverBookMark.bookmarkId, serverBookMark);
        	}
        }
    }

    /**
     * Reconciles the pulled server list with the local one. Each matched server entry is removed
     * from serverBookMarks by the helpers, so what remains afterwards is server-only and gets
     * adopted. The helpers also fill the lists of adds and deletes to push.
     */
    private void mergeServerData(List<BookMark> serverBookMarks)
    {
        removeDuplicateData(serverBookMarks);

        List<BookMark> addedBookMarks = new ArrayList<BookMark>();
        List<BookMark> deletedBookMarks = new ArrayList<BookMark>();

        needRefreshView = false;

        // The helpers may remove the current entry from mAllBookMarkList; they return true then,
        // and i is stepped back so the next entry is not skipped.
        if (mAllBookMarkList != null && mAllBookMarkList.size() > 0)
        {
            for (int i = 0; i < mAllBookMarkList.size(); i++)
            {
                BookMark bookMark = mAllBookMarkList.get(i);

                // Entries without a server id can only be matched by chapter and exact offset.
                if (bookMark.isBookMarkIdEmpty())
                {
                    boolean isIMinus = mergerBookMarkByOffset(bookMark,
                            serverBookMarks, addedBookMarks, deletedBookMarks);
                    if (isIMinus)
                        i--;
                }
                else
                {
                    boolean isIMinus = mergerBookMarkById(bookMark, serverBookMarks, addedBookMarks,
                            deletedBookMarks);
                    if (isIMinus)
                        i--;
                }
            }
        }

        // Whatever is left in serverBookMarks had no local counterpart.
        addServerBookMarks(serverBookMarks);

        if (mShowingBookMarkList != null && mShowingBookMarkList.size() > 0)
        {
            try {
                Collections.sort(mShowingBookMarkList, new BookMarksProcessor.SortOrder(false));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs after sorting, so the trim drops the oldest entries; server-known ones it drops are
        // added to deletedBookMarks and pushed below.
        deleteOverLimitBookMark(deletedBookMarks);

        if(needRefreshView)
        {
            if(mDataLoaderObserver != null)
            {
                mDataLoaderObserver.onSuccess();
            }
        }

        // Anything to push starts a push round, and mIsUpdatingToServer is set first so no new
        // pull starts until every push response is in.
        boolean needUpdateToServer = (addedBookMarks != null && addedBookMarks.size() > 0)
                                        || (deletedBookMarks != null && deletedBookMarks.size() > 0);
        if (needUpdateToServer)
        {
            mIsUpdatingToServer = true;
            updateToServer(addedBookMarks, deletedBookMarks);
        }
        else
        {
            // Nothing to push means local and server agree, so the metadata returns to ORG and the
            // round ends here.
            saveMetaData(BookMarksProcessor.ORG);
            if (mUpdateServerObserver != null)
            {
                mUpdateServerObserver.onSuccess(mBookId, this);
            }
        }

        needRefreshView = false;
    }

    /**
     * Adopts server-only bookmarks into both lists and persists each one.
     */
    private void addServerBookMarks(List<BookMark> serverBookMarks)
    {
    	if(serverBookMarks != null && serverBookMarks.size() > 0){
    		needRefreshView = true;
	        mAllBookMarkList.addAll(serverBookMarks);
	        mShowingBookMarkList.addAll(serverBookMarks);
	        for(BookMark bookMark : serverBookMarks)
	        {
	            writeFile(bookMark);
	        }
    	}
    }

    /**
     * Trims the visible list to MAX_BOOKMARK_NUM from its tail and records in preferences that
     * this book hit the limit. For example, 103 entries lose those at indices 102, 101 and 100.
     */
    private void deleteOverLimitBookMark(List<BookMark> deletedBookMarks)
    {
            if (mShowingBookMarkList != null && mShowingBookMarkList.size() > MAX_BOOKMARK_NUM)
            {
                MgReadSdkPreference.setBookMarkOverLimit(mBookId);
                for (int i = mShowingBookMarkList.size(); i > MAX_BOOKMARK_NUM; i--)
                {
                    BookMark serverBookMark = mShowingBookMarkList.get(i-1);
                    mAllBookMarkList.remove(serverBookMark);
                    mShowingBookMarkList.remove(serverBookMark);
                    // Entries without a server id only need their file removed; the others must
                    // also be deleted on the server.
                    if(serverBookMark.isBookMarkIdEmpty()){
                    	deleteFile(serverBookMark);
                    }else{
	                    deletedBookMarks.add(serverBookMark);
                    }
                }
                needRefreshView = true;
            }
    }

    /**
     * Reconciles a local entry that has a server id. If the server still has it, a local DELETE is
     * queued for the server. Otherwise the server copy wins when it is newer or when only it has a
     * quote. If the server lacks it, the entry is dropped locally and true is returned.
     */
    private boolean mergerBookMarkById(BookMark bookMark, List<BookMark> serverBookMarks,
            List<BookMark> addedBookMarks, List<BookMark> deletedBookMarks)
    {
    	// Passing true removes the matched server entry, so it is not adopted again as
    	// server-only.
    	BookMark tmpBookMark = getBookMarkById(bookMark.getBookMarkId(), serverBookMarks, true);
        if (tmpBookMark != null)
        {
            // The tombstone stays in both lists until the batch delete succeeds.
            if (bookMark.getAction() == DELETE)
            {
                deletedBookMarks.add(bookMark);
                return false;
            }
            else
            {
                long sTime = tmpBookMark.getServerUpdateTime();
                long lTime = bookMark.getLocalUpdateTime();

                String sQuote = tmpBookMark.getQuote();
                String lQuote = bookMark.getQuote();

                // Server times come from addTime and local times are yyyyMMddHHmmss numbers, so
                // larger means later. For example, server 15 against local 10 takes the server
                // copy.
                if (sTime > lTime)
                {
                    deleteFile(bookMark);
                    bookMark.copy(tmpBookMark);
                    writeFile(bookMark);
                    needRefreshView = true;
                }
                else
                {
                    // Even when the local copy is as new or newer, an empty local quote is filled
                    // from the server.
                    if (TextUtils.isEmpty(lQuote) && !TextUtils.isEmpty(sQuote))
                    {
                        deleteFile(bookMark);
                        bookMark.copy(tmpBookMark);
                        writeFile(bookMark);
                        needRefreshView = true;
                    }
                }
                return false;
            }
        }
        else
        {
            // The server no longer has this id, so the local copy is removed everywhere.
            deleteFile(bookMark);
            mAllBookMarkList.remove(bookMark);
            mShowingBookMarkList.remove(bookMark);

            // Removing a tombstone changes nothing visible, so no redraw is requested for it.
            if (bookMark.getAction() != DELETE)
            {
                needRefreshView = true;
            }
            return true;
        }
    }

    /**
     * Reconciles a local entry without a server id by matching chapter (ignoring case) and exact
     * offset. It returns true when the local entry was removed from the lists.
     */
    private boolean mergerBookMarkByOffset(BookMark bookMark,
            List<BookMark> serverBookMarks, List<BookMark> addedBookMarks,
            List<BookMark> deletedBookMarks)
    {
        String chapterId = bookMark.getChapterId();
        int offset = bookMark.getPosition();
        // A matched server entry is removed from serverBookMarks, so it is not adopted twice.
        BookMark tmpBookMark = getSameBookMark(chapterId, offset, serverBookMarks, true);
        if (tmpBookMark != null)
        {
            if (bookMark.getAction() == DELETE)
            {
                // The add reached the server, so the server copy supplies the id. The entry stays
                // a DELETE tombstone and is queued for deletion by that id.
                if (bookMark.hasUpdateToSever() && bookMark.updateToSeverSuccess())
                {
                    deleteFile(bookMark);
                    bookMark.copy(tmpBookMark);
                    bookMark.setAction(DELETE);
                    writeFile(bookMark);

                    deletedBookMarks.add(bookMark);
                }
                else
                {
                    // The delete happened before the add was confirmed, so the local entry takes
                    // the server's fields and the list is redrawn with them.
                    deleteFile(bookMark);
                    bookMark.copy(tmpBookMark);
                    writeFile(bookMark);

                    needRefreshView = true;
                }
            }
            else
            {
                long sTime = tmpBookMark.getServerUpdateTime();
                long lTime = bookMark.getLocalUpdateTime();

                String sQuote = tmpBookMark.getQuote();
                String lQuote = bookMark.getQuote();

                // The server copy is newer. An empty server quote is replaced by pushing the local
                // entry and deleting the server one; otherwise the server copy is taken.
                if (sTime > lTime)
                {
                    if (sQuote == null || sQuote.length() <= 0)
                    {
                        deletedBookMarks.add(tmpBookMark);
                        addedBookMarks.add(bookMark);
                    }
                    else
                    {
                         deleteFile(bookMark);
                         bookMark.copy(tmpBookMark);
                         writeFile(bookMark);
                         needRefreshView = true;
                    }
                }
                else
                {
                    // When quotes match (both empty or equal), the server copy is taken, which
                    // gives the local entry its id. Different quotes mean the local version is
                    // pushed and the server one deleted.
                    if ((TextUtils.isEmpty(lQuote) && TextUtils
                            .isEmpty(sQuote)) || (lQuote != null && lQuote.equals(sQuote)))
                    {
                        deleteFile(bookMark);
                        bookMark.copy(tmpBookMark);
                        writeFile(bookMark);
                        needRefreshView = true;
                    }
                    else
                    {
                        deletedBookMarks.add(tmpBookMark);
                        addedBookMarks.add(bookMark);
                    }
                }
            }
        }
        else
        {
        	// A tombstone that the server never had is simply erased.
        	if(bookMark.getAction() == BookMarksProcessor.DELETE)
        	{
        		deleteFile(bookMark);
        		mAllBookMarkList.remove(bookMark);
                mShowingBookMarkList.remove(bookMark);
        		return true;
        	}
        	else if(bookMark.hasUpdateToSever() && bookMark.updateToSeverSuccess())
        	{
        		// The entry was confirmed once but is absent now, so it was removed on the server
        		// and is dropped here too.
        		deleteFile(bookMark);
        		mAllBookMarkList.remove(bookMark);
                mShowingBookMarkList.remove(bookMark);
        		return true;
        	}
            // Never confirmed, so it is queued for the batch add.
            addedBookMarks.add(bookMark);
        }
        return false;
    }

    /**
     * Deletes are sent before adds; each sender that sends something adds one to mUpdatingActions.
     */
    private void updateToServer(List<BookMark> addedBookMarks, List<BookMark> deletedBookMarks)
    {
        batchDeleteBookmark(deletedBookMarks);

        batchAddUserBookMark(addedBookMarks);
    }

    /**
     * Sends one batch delete (id 97) for the given entries' ids and keeps the list for
     * processBatchDeleteBookmark.
     */
    private void batchDeleteBookmark(List<BookMark> deletedBookMarks)
    {
        mDeleteBookMarkList = deletedBookMarks;

        if (mDeleteBookMarkList != null && mDeleteBookMarkList.size() > 0)
        {
        	ArrayList<String> bookMarkIds = new ArrayList<String>();
        	for(BookMark bookMark : mDeleteBookMarkList)
        	{
        		bookMarkIds.add(bookMark.getBookMarkId());
        		// Each entry is re-saved as a DELETE tombstone, so a failed request leaves it
        		// queued for the next merge.
        		bookMark.setAction(DELETE);
        		writeFile(bookMark);
        	}
            mUpdatingActions++;
            BatchDeleteBookmarkPresenter presenter = new BatchDeleteBookmarkPresenter(97, mRequestResultListener, null);

            Bundle futureArgs = new Bundle();
            futureArgs.putBoolean("isBackgoundRequest", true);
            futureArgs.putStringArrayList("bookmarkIds", bookMarkIds);
            presenter.sendRequest(futureArgs);
        }
    }

    /**
     * Sends all pending adds in one batch request (id 165). Entries that already have a server id,
     * or that the online processor is still sending, are dropped from the batch.
     */
    private void batchAddUserBookMark(List<BookMark> addBookMarks)
    {
        mAddBookMarkList = addBookMarks;
        if (mAddBookMarkList != null && mAddBookMarkList.size() > 0)
        {
        	for(int i = 0; i < mAddBookMarkList.size(); i++){
				BookMark bookMark = mAddBookMarkList.get(i);
				bookMark.setHasUpdateToSever(true);
				writeFile(bookMark);
	    		// Removal inside the index loop is balanced by i--, so the next entry lands on the
	    		// same index.
	    		if(mBookMarksOnlineProcessor != null && 
	    				(!bookMark.isBookMarkIdEmpty() || mBookMarksOnlineProcessor.isOnlineProcessing(bookMark))){
	    			mAddBookMarkList.remove(bookMark);
	    			i--;
	    		}
        	}
            try {
                // Sent newest first, matching the visible order.
                Collections.sort(mAddBookMarkList, new SortOrder(false));
            } catch (Exception e) {
                e.printStackTrace();
            }

            mUpdatingActions++;
            // The XML payload is built from the filtered, sorted list, and the same list is what
            // processAddBatchUserBookmark marks on reply.
            String bookNoteList = AddBatchUserBookmarkPresenter.createBookNoteListXml(mAddBookMarkList);

            AddBatchUserBookmarkPresenter presenter = new AddBatchUserBookmarkPresenter(165, mRequestResultListener, null);
            Bundle futureArgs = new Bundle();
            futureArgs.putBoolean("isBackgoundRequest", true);
            futureArgs.putString("addBookmarks", bookNoteList);
            presenter.sendRequest(futureArgs);
        }
    }

    /**
     * Routes presenter results by the id each request was created with: 68 pull, 4 single add, 97
     * batch delete, 165 batch add. reqId is parsed as an integer result code, and every handler
     * treats 0 as success and anything else as failure. A non-numeric reqId would throw
     * NumberFormatException.
     */
    RequestResultListener mRequestResultListener = new RequestResultListener()
    {
        @Override
        public void onSuccess(int id, String reqId, Object obj, Bundle bundle)
        {
            if (mIsAborted)
            {
                return;
            }
            switch (id)
            {
                case 68:
                    processGetContentBookMark(Integer.parseInt(reqId), obj);
                    break;
                case 4:
                    processAddUserBookmark(Integer.parseInt(reqId), obj);
                    break;
                case 97:
                    processBatchDeleteBookmark(Integer.parseInt(reqId));
                    break;

                case 165:
                	processAddBatchUserBookmark(Integer.parseInt(reqId), obj);
                	break;
                default:
                    break;
            }
        }
    };

    /**
     * Sequential variant of batchAddUserBookMark. It counts one action per entry, sorts oldest
     * first and sends the first add; each reply in processAddUserBookmark sends the next one.
     */
    private void batchAddUserBookMarkOld(List<BookMark> addBookMarks)
    {
        mAddBookMarkList = addBookMarks;
        if (mAddBookMarkList != null && mAddBookMarkList.size() > 0)
        {
        	for(int i = 0; i < mAddBookMarkList.size(); i++){
				BookMark bookMark = mAddBookMarkList.get(i);
				bookMark.setHasUpdateToSever(true);
				writeFile(bookMark);
	    		if(mBookMarksOnlineProcessor != null && 
	    				(!bookMark.isBookMarkIdEmpty() || mBookMarksOnlineProcessor.isOnlineProcessing(bookMark))){
	    			mAddBookMarkList.remove(bookMark);
	    			i--;
	    		}
        	}
            // One outstanding action per bookmark, because each add gets its own response.
            mUpdatingActions += mAddBookMarkList.size();
            try {
                Collections.sort(mAddBookMarkList, new SortOrder(true));
            } catch (Exception e) {
                e.printStackTrace();
            }
            sendNextAddUserBookMarkRequest();
        }
    }

    /**
     * Sends the head of mAddBookMarkList as a single add (id 4). The head is removed only when its
     * response arrives, so it must stay in place until then.
     */
    private void sendNextAddUserBookMarkRequest()
    {
        if (mAddBookMarkList != null && mAddBookMarkList.size() > 0)
        {
            BookMark currentMark = mAddBookMarkList.get(0);
            NLog.i("", "zxc Login sendNextAddUserBookMarkRequest() = " + currentMark.getChapterName() + ", offset = " + currentMark.getPosition());
			currentMark.setHasUpdateToSever(true);
			writeFile(currentMark);
			
            AddUserBookmarkPresenter presenter = new AddUserBookmarkPresenter(4, mRequestResultListener, null);
            Bundle futureArgs = new Bundle();
            futureArgs.putBoolean("isBackgoundRequest", true);
            futureArgs.putString("contentID", currentMark.getContentId());
            futureArgs.putString("chapterID", currentMark.getChapterId());
            futureArgs.putInt("position", currentMark.getPosition());
            futureArgs.putString("addTime", currentMark.getAddTime());
            futureArgs.putString("quote", currentMark.getQuote());
            presenter.sendRequest(futureArgs);
        }
    }

    /**
     * Finds the first entry whose bookmark id equals the given id, though the parameter is named
     * contentId. When needRemove is set, it removes the match and returns at once; the immediate
     * return keeps the removal from breaking the for-each iteration.
     */
    private BookMark getBookMarkById(String contentId, List<BookMark> list, boolean needRemove)
    {
        BookMark bookMarks = null;
        if (list != null && contentId != null)
        {
            for (BookMark bookMark : list)
            {
                if (bookMark != null && contentId.equals(bookMark.getBookMarkId()))
                {
                    bookMarks = bookMark;
                    if(needRemove){
                    	list.remove(bookMark);
                    }
                    return bookMarks;
                }
            }
        }
        return bookMarks;
    }

    /**
     * Returns the entries of list in chapterId, ignoring case, with begin <= position < end. For
     * begin 100 and end 200, position 100 is included and 200 is not. The result is empty when
     * nothing matches and null only when list is null.
     */
    private List<BookMark> getAreaBookMark(String chapterId, int begin, int end,
            List<BookMark> list)
    {
        List<BookMark> bookMarks = null;

        if (list != null)
        {
            bookMarks = new ArrayList<BookMark>();
            for (BookMark bookMark : list)
            {
                if (bookMark != null && chapterId != null && bookMark.getChapterId() != null
                        && bookMark.getChapterId().equalsIgnoreCase(chapterId))
                {
                    int offset = bookMark.getPosition();
                    if (offset >= begin && offset < end)
                    {
                        bookMarks.add(bookMark);
                    }
                }
            }
        }
        return bookMarks;
    }

    /**
     * Returns the first visible bookmark in chapterId within [begin, end), or null. Since the
     * visible list is sorted newest first, that is the newest match.
     */
    public BookMark getBookMark(String chapterId, int begin, int end)
    {
        BookMark bookMarks = null;

        if (mShowingBookMarkList != null)
        {
            for (BookMark bookMark : mShowingBookMarkList)
            {
                if (bookMark != null && chapterId != null && bookMark.getChapterId() != null
                        && bookMark.getChapterId().equalsIgnoreCase(chapterId))
                {
                    int offset = bookMark.getPosition();
                    if (offset >= begin && offset < end)
                    {
                    	bookMarks = bookMark;
                    	break;
                    }
                }
            }
        }
        return bookMarks;
    }

    /**
     * Like getBookMarkById but matches chapter (ignoring case) and exact position; removing and
     * then returning at once keeps the for-each valid.
     */
    private BookMark getSameBookMark(String chapterId, int offset, List<BookMark> list,
            boolean needRemove)
    {
        BookMark bookMarks = null;

        if (list != null)
        {
            for (BookMark bookMark : list)
            {
                if (bookMark != null && chapterId != null && bookMark.getChapterId() != null
                        && bookMark.getChapterId().equalsIgnoreCase(chapterId))
                {
                    int offset2 = bookMark.getPosition();
                    if (offset2 == offset)
                    {
                        bookMarks = bookMark;
                        if(needRemove){
                        	list.remove(bookMark);
                        }
                        return bookMarks;
                    }
                }
            }
        }
        return bookMarks;
    }

    /**
     * Result code 0 parses and merges the pulled list; any other code only clears the pull flag.
     * When the response holds no bookmark list, parsing gives null, nothing is merged and no
     * observer callback is made here.
     */
    private void processGetContentBookMark(int requestId, Object obj)
    {
        switch (requestId)
        {
            case 0:
                mIsUpdatingFromServer = false;
                mHasUpdateFromServer = true;
                List<BookMark> serverBookMarks = null;
                if (obj != null && obj instanceof XML.Doc)
                {
                    serverBookMarks = parseBookMarksXml((XML.Doc) obj);
                }
                if (serverBookMarks != null)
                {
                    mergeServerData(serverBookMarks);
                }
                break;
            default:
            	// Clearing the flag lets a later start() or updateToServer() try again.
            	mIsUpdatingFromServer = false;
            	break;
        }
    }

    /**
     * Builds one BookMark per Bookmark element, with content id set to this book and absent fields
     * left unset. Returns null when the document has no bookmark elements.
     */
    private List<BookMark> parseBookMarksXml(XML.Doc doc)
    {
    	if(doc == null){
    		return null;
    	}
        ArrayList<XML.Doc.Element> bookMarkList;
        List<BookMark> bookMarks = new ArrayList<BookMark>();

        int serverOrder = 0;
        bookMarkList = doc.get("GetContentBookmarkRsp.BookMarkList.Bookmark");
        if (bookMarkList != null && !"".equals(bookMarkList))
        {
            for (int i = 0; i < bookMarkList.size(); i++)
            {
                XML.Doc.Element ele = bookMarkList.get(i);
                BookMark bookMark = new BookMark();
                // This first numbering is overwritten by the reverse pass below.
                bookMark.setServerOrder(serverOrder++);
                bookMark.setContentId(mBookId);
                if(ele.get("bookmarkID") != null){
                    XML.Doc.Element bookmarkIDEle = ele.get("bookmarkID").get(0);
                    bookMark.setBookmarkId(bookmarkIDEle.getValue());
                }

                if(ele.get("chapterID") != null){
                    XML.Doc.Element chapterIDEle = ele.get("chapterID").get(0);
                    bookMark.setChapterId(chapterIDEle.getValue());
                }

                if(ele.get("chapterName") != null){
                    XML.Doc.Element chapterNameEle = ele.get("chapterName").get(0);
                    bookMark.setChapterName(chapterNameEle.getValue());
                }

                if(ele.get("position") != null){
                    XML.Doc.Element offsetEle = ele.get("position").get(0);
                    try
                    {
                        bookMark.setPosition(Integer.parseInt(offsetEle.getValue()));
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }

                if(ele.get("addTime") != null){
                    XML.Doc.Element addTimeEle = ele.get("addTime").get(0);
                    String addTime = addTimeEle.getValue();
                    bookMark.setAddTime(addTime);
                    try {
                        // A numeric addTime becomes both the local and the server time, so the
                        // merge compares server entries by their add time; a non-numeric value
                        // leaves both unset.
                        long addTimeLong = Long.parseLong(addTime);
                        bookMark.setLocalUpdateTime(addTimeLong);
                        bookMark.setServerUpdateTime(addTimeLong);
                    } catch (Exception e){
                    } catch (Error er) {}
                }

                if(ele.get("quote") != null){
                    XML.Doc.Element quoteEle = ele.get("quote").get(0);
                    bookMark.setQuote(quoteEle.getValue());
                }
                bookMarks.add(bookMark);
            }
            // Server order counts down, so for 3 elements the orders are 2, 1 and 0. The
            // descending SortOrder then keeps untimed entries in the server's order.
            int bookMarkOrder = bookMarks.size() - 1;
            if(bookMarks != null && bookMarks.size() > 0)
            {
                for(BookMark bookMark : bookMarks)
                {
                    bookMark.setServerOrder(bookMarkOrder);
                    bookMarkOrder--;
                }
            }
            return bookMarks;
        }
        return null;
    }

    /**
     * Handles a single-add reply: the head of mAddBookMarkList is removed and marked confirmed
     * (code 0) or unsent (other codes), then saved. The next add is sent, and the round ends when
     * the counter runs out.
     */
    private void processAddUserBookmark(int requestId, Object obj)
    {
        switch (requestId)
        {
            case 0:
                if (mAddBookMarkList != null && mAddBookMarkList.size() > 0)
                {
                    // Removing the head here is what moves sendNextAddUserBookMarkRequest on to
                    // the next entry.
                    BookMark currentMark = mAddBookMarkList.remove(0);
                    currentMark.setHasUpdateToSever(true);
                    currentMark.setUpdateToSeverSuccess(true);
                    writeFile(currentMark);
                    if (mAddBookMarkList.size() > 0)
                    {
                        sendNextAddUserBookMarkRequest();
                    }
                }
                // Each reply accounts for one of the actions counted in batchAddUserBookMarkOld;
                // at zero or below, the push round is reported finished.
                mUpdatingActions--;
                if (mUpdatingActions <= 0)
                {
                    mIsUpdatingToServer = false;
                    if (mUpdateServerObserver != null)
                    {
                        mUpdateServerObserver.onSuccess(mBookId, this);
                    }
                }
                break;
            default:
                if (mAddBookMarkList != null && mAddBookMarkList.size() > 0)
                {
                    // A failed add is saved as unsent, so the next merge queues it again.
                    BookMark currentMark = mAddBookMarkList.remove(0);
                    currentMark.setHasUpdateToSever(false);
                    currentMark.setUpdateToSeverSuccess(false);
                    writeFile(currentMark);
                    if (mAddBookMarkList.size() > 0)
                    {
                        sendNextAddUserBookMarkRequest();
                    }
                }
                mUpdatingActions--;
                if (mUpdatingActions <= 0)
                {
                    mIsUpdatingToServer = false;
                    if (mUpdateServerObserver != null)
                    {
                        mUpdateServerObserver.onSuccess(mBookId, this);
                    }
                }
                break;
        }
    }

    
    /**
     * On success, every batched entry is marked confirmed unless it appears in the response's
     * failed list. On failure, every entry is marked unsent. Either way the entries are saved and
     * one action is subtracted.
     */
    private void processAddBatchUserBookmark(int requestId, Object obj)
    {
        switch (requestId)
        {
            case 0:
            	AddBatchUserBookmarkRsp batchRsp = null;
            	if(obj != null && obj instanceof XML.Doc)
            	{
            		batchRsp = parseAddBatchUserBookmarkDoc((XML.Doc)obj);
            	}	
                if (mAddBookMarkList != null && mAddBookMarkList.size() > 0)
                {
                	List<BookMark> addFailedList = null;
                	if(batchRsp != null){
                		addFailedList = batchRsp.getAddFailedList();
                	}
                	for (BookMark currentMark : mAddBookMarkList)
            		{
                		// contains() relies on BookMark.equals against objects freshly parsed from
                		// the response, so which local entries count as failed depends on how
                		// equals compares them.
                		if(addFailedList != null && addFailedList.contains(currentMark)){
                			currentMark.setHasUpdateToSever(false);
                            currentMark.setUpdateToSeverSuccess(false);
                		}else{
                			currentMark.setHasUpdateToSever(true);
                            currentMark.setUpdateToSeverSuccess(true);
                		}
                        writeFile(currentMark);
                    }
                }
                mUpdatingActions--;
                if (mUpdatingActions <= 0)
                {
                    mIsUpdatingToServer = false;
                    if (mUpdateServerObserver != null)
                    {
                        mUpdateServerObserver.onSuccess(mBookId, this);
                    }
                }
                break;
            // Unsent entries are found again by the next merge and re-queued.
            default:
            	if (mAddBookMarkList != null && mAddBookMarkList.size() > 0)
                {
                	for(BookMark currentMark : mAddBookMarkList){
	                    currentMark.setHasUpdateToSever(false);
	                    currentMark.setUpdateToSeverSuccess(false);
	                    writeFile(currentMark);
                	}
                }
                mUpdatingActions--;
                if (mUpdatingActions <= 0)
                {
                    mIsUpdatingToServer = false;
                    if (mUpdateServerObserver != null)
                    {
                        mUpdateServerObserver.onSuccess(mBookId, this);
                    }
                }
                break;
        }
    }
    
    /**
     * Parses the failed-add list into new BookMark objects; the failed list is set only when at
     * least one element is present. The document is cleared in finally, so it cannot be read again
     * afterwards.
     */
    private static final AddBatchUserBookmarkRsp parseAddBatchUserBookmarkDoc(XML.Doc doc){
    	if(doc == null){
    		return null;
    	}
    	AddBatchUserBookmarkRsp rsp = new AddBatchUserBookmarkRsp();
    	ArrayList<XML.Doc.Element> elements = null;
        
        try {
        	elements = doc.get("AddBatchUserBookmarkRsp.AddFailedList.Bookmark");
        	if(elements != null){
        		BookMark bookMark;
        		XML.Doc.Element ele;
        		XML.Doc.Element actionele;
        		int count = elements.size();
        		if(count > 0){
        			List<BookMark> addFailedList = new ArrayList<BookMark>();
        			rsp.setAddFailedList(addFailedList);
	        		for(int i=0; i < count; i++){
						bookMark = new BookMark();
						ele = elements.get(i);
						if(ele.get("contentID") != null){
							actionele = ele.get("contentID").get(0);
							bookMark.setContentId(actionele.getValue());
						}
						
						if(ele.get("chapterID") != null){
							actionele = ele.get("chapterID").get(0);
							bookMark.setChapterId(actionele.getValue());
						}
						
						if(ele.get("position") != null){
							actionele = ele.get("position").get(0);
	                        try
	                        {
	                            bookMark.setPosition(Integer.parseInt(actionele.getValue()));
	                        }
	                        catch (Exception ex)
	                        {
	                            // An element whose position is not a number is left out of the
	                            // failed list.
	                            continue;
	                        }
						}
						
						if(ele.get("chapterName") != null){
							actionele = ele.get("chapterName").get(0);
							bookMark.setChapterName(actionele.getValue());
						}
						
						
						if(ele.get("addTime") != null){
							actionele = ele.get("addTime").get(0);
							String addTime = actionele.getValue();
							bookMark.setAddTime(addTime);
	                        try {
	                            long addTimeLong = Long.parseLong(addTime);
	                            bookMark.setLocalUpdateTime(addTimeLong);
	                            bookMark.setServerUpdateTime(addTimeLong);
	                        } catch (Exception e){
	                        } catch (Error er) {}
						}
						
						if(ele.get("quote") != null){
							actionele = ele.get("quote").get(0);
							bookMark.setQuote(actionele.getValue());
						}
						
						addFailedList.add(bookMark);
        			}
        		}

        	}
        	
        } catch(Exception e){
        	e.printStackTrace();
        } finally{
        	if(doc != null){
        		doc.clear();
        	}
        }
        
        return rsp;
    }

    /**
     * On success, each entry sent for deletion is removed from both lists and its file is removed.
     * On failure, the tombstones stay on disk for the next merge. Either way one action is
     * subtracted.
     */
    private void processBatchDeleteBookmark(int requestId)
    {
        switch (requestId)
        {
            case 0:
                if (mDeleteBookMarkList != null && mDeleteBookMarkList.size() > 0)
                {
                	while(mDeleteBookMarkList.size() > 0)
                	{
                		// Draining the list with remove(0) leaves mDeleteBookMarkList empty for
                		// the next round.
                		BookMark currentMark = mDeleteBookMarkList.remove(0);
                        mShowingBookMarkList.remove(currentMark);
                        mAllBookMarkList.remove(currentMark);
                        deleteFile(currentMark);
                	}
                }
                mUpdatingActions--;
                if (mUpdatingActions <= 0)
                {
                    mIsUpdatingToServer = false;
                    if (mUpdateServerObserver != null)
                    {
                        mUpdateServerObserver.onSuccess(mBookId, this);
                    }
                }
                break;
            default:
                mUpdatingActions--;
                if (mUpdatingActions <= 0)
                {
                    mIsUpdatingToServer = false;
                    if (mUpdateServerObserver != null)
                    {
                        mUpdateServerObserver.onSuccess(mBookId, this);
                    }
                }
                break;
        }
    }

    /**
     * Formats the current clock as yyyyMMddHHmmss and parses it as a long, giving a 14-digit
     * number that grows with time and can be compared with server addTime values.
     */
    private long getCurrentTime(long currentTime)
    {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        return Long.parseLong(format.format(new Date()));
    }

    /**
     * Touches the per-user cache directory's modification time; it does nothing if the directory
     * does not exist.
     */
    protected void setLastModified(long modifiedTime)
    {
        File dir = new File(UserBookMarksManager.getCacheBodyPath() + mUserId);
        if (!dir.exists())
        {
            return;
        }
        dir.setLastModified(modifiedTime);
    }

    /**
     * The one file name in a book directory that is not a bookmark; start() skips it.
     */
    public static final boolean isMetaData(File file)
    {
        return file != null && METADATA.equals(file.getName());
    }

    /**
     * Replaces the metadata file with a single character whose code is the action (0 to 3);
     * exceptions are only printed.
     */
    private void saveMetaData(int action)
    {
        FileWriter writer = null;
        String metaDataPath = UserBookMarksManager.getCacheBodyPath() + mUserId + "/" + mBookId + "/"
                + METADATA;
        try
        {
            File file = new File(metaDataPath);
            if (file.exists())
            {
                file.delete();
            }

            writer = new FileWriter(new File(metaDataPath));

            // write(int) writes one character, not digits, so ADD becomes the character with code
            // 1.
            writer.write(action);
            writer.flush();
            writer.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns the code of the metadata file's first character. A missing file throws when opened
     * and leaves ORG, while an empty file yields -1.
     */
    private int readMetaData()
    {
        int action = BookMarksProcessor.ORG;
        String metaDataPath = UserBookMarksManager.getCacheBodyPath() + mUserId + "/" + mBookId + "/"
                + METADATA;
        File file;
        FileReader reader = null;
        try
        {
            file = new File(metaDataPath);
            // The reader is closed only on the success path, after read().
            reader = new FileReader(file);
            action = reader.read();
            reader.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return action;
    }

    /**
     * Any value but ORG, including -1 from an empty metadata file, counts as needing a sync.
     */
    public boolean needUpdate()
    {
        return readMetaData() == BookMarksProcessor.ORG ? false : true;
    }

    /**
     * Null-safe: a processor with no user id matches no one.
     */
    public boolean isUser(String userId)
    {
        if (mUserId != null && mUserId.equals(userId))
        {
            return true;
        }
        else
        {
            return false;
        }
    }
}
