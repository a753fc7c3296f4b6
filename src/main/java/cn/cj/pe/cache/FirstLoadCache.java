/*
 * Keeps one process-wide cached message-list loader and cursor so that a later loader restart can
 * get the last result before its own load finishes. Callers restart a loader through
 * restartLoader, which wraps their callbacks in CacheLoaderCallbacks. That wrapper may replay the
 * cached pair when it is built. On each finished load it replaces the cached pair and then
 * forwards the result to the caller. getLoaderCurser builds the CursorLoader for an account, with
 * its ordering from buildSortOrder, and every wrapper shares the same two cache fields.
 */
package cn.cj.pe.cache;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;

import cn.cj.pe.Account;
import cn.cj.pe.fragment.MessageListFragment;
import cn.cj.pe.provider.EmailProvider;
import cn.cj.pe.search.LocalSearch;
import cn.cj.pe.search.SqlQueryBuilder;

import ralrivia.common.PointStepWatcher;
import ralrivia.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class FirstLoadCache {
    /**
     * The last loader and cursor delivered through any wrapper; onLoadFinished replaces them and
     * clear sets both to null.
     */
    private Loader<Cursor> resultLoader;
    private Cursor resultCursor;
    /**
     * Created eagerly; with the constructor private, this is the only instance.
     */
    @NonNull
    private static FirstLoadCache instance = new FirstLoadCache();

    public Loader<Cursor> getResultLoader() {
        return resultLoader;
    }

    public Cursor getResultCursor() {
        return resultCursor;
    }

    @NonNull
    public static FirstLoadCache getInstance() {
        return instance;
    }

    private FirstLoadCache() {
    }

    /**
     * Always uses loader id 0 with the activity's support loader manager.
     */
    public void restartLoader(@NonNull FragmentActivity activity, boolean isEmployCache, boolean isClearCache, @NonNull LoaderManager.LoaderCallbacks<Cursor> callbacks) {
        restarLoader(0, activity.getSupportLoaderManager(), isEmployCache, isClearCache, callbacks);
    }

    /**
     * Despite its name, the activity parameter is a Fragment, and its own loader manager is used.
     */
    public void restartLoader(int id, @NonNull Fragment activity, boolean isEmployCache, boolean isClearCache, @NonNull LoaderManager.LoaderCallbacks<Cursor> callbacks) {
        restarLoader(id, activity.getLoaderManager(), isEmployCache, isClearCache, callbacks);
    }

    private void restarLoader(int id, @NonNull LoaderManager loaderManager, boolean isEmployCache, boolean isClearCache, LoaderManager.LoaderCallbacks<Cursor> callbacks) {
        LogUtil.i("pe_debug", "FirstLoadCache.restarLoader()");
        if (loaderManager == null)
            return;
        if (callbacks == null)
            return;
        // The wrapper is built while this call's arguments are evaluated, so any cached replay
        // reaches the caller before the manager restarts the loader with this id.
        loaderManager.restartLoader(id, null, new CacheLoaderCallbacks(isEmployCache, isClearCache, callbacks));
    }

    /**
     * Returns null for a null account; otherwise the loader queries threaded messages of the
     * account's auto-expand folder, limited to that account.
     */
    public Loader<Cursor> getLoaderCurser(@NonNull Context context, Account account) {
        if (account == null)
            return null;
        String accountUuid = account.getUuid();
        LocalSearch mSearch = new LocalSearch(account.getAutoExpandFolderName());
        mSearch.addAllowedFolder(account.getAutoExpandFolderName());
        mSearch.addAccountUuid(accountUuid);
        Uri uri = EmailProvider.getAuthUri("account/" + accountUuid + "/messages/threaded/" + "grand");
        String[] projection = MessageListFragment.THREADED_PROJECTION;
        StringBuilder queryBuilder = new StringBuilder();
        List<String> queryArgs = new ArrayList<>();
        // Appends the SQL condition to queryBuilder and adds its placeholder values to queryArgs
        // in matching order.
        SqlQueryBuilder.buildWhereClause(account, mSearch.getConditions(), queryBuilder, queryArgs);
        String where = queryBuilder.toString();
        String[] selectionArgs = queryArgs.toArray(new String[]{});
        String sortOrder = this.buildSortOrder(account);
        return new CursorLoader(context, uri, projection, where, selectionArgs, sortOrder);
    }

    /**
     * Builds the sort column and direction, then an internal_date term in the date-sort direction,
     * then id DESC. For example, SORT_SUBJECT ascending with date descending gives "subject
     * COLLATE NOCASE ASC, internal_date DESC, id DESC", while SORT_DATE descending gives
     * "internal_date DESC, id DESC".
     */
    @NonNull
    private String buildSortOrder(@NonNull Account account) {
        String sortColumn;
        Account.SortType sortType = account.getSortType();
        boolean sortAscending = account.isSortAscending(sortType);
        boolean sortDateAscending = account.isSortAscending(Account.SortType.SORT_DATE);

        switch (sortType) {
            case SORT_ARRIVAL:
                sortColumn = "internal_date";
                break;
            case SORT_ATTACHMENT:
                // The comparison is 0 for messages with attachments, so an ascending sort lists
                // them first; the flagged case below works the same way.
                sortColumn = "(attachment_count < 1)";
                break;
            case SORT_FLAGGED:
                sortColumn = "(flagged != 1)";
                break;
            case SORT_SUBJECT:
                sortColumn = "subject COLLATE NOCASE";
                break;
            case SORT_SENDER:
                sortColumn = "sender_list";
                break;
            case SORT_UNREAD:
                sortColumn = "read";
                break;
            case SORT_DATE:
                sortColumn = "internal_date";
                break;
            default:
                sortColumn = "internal_date";
        }

        String sortDirection = (sortAscending) ? " ASC" : " DESC";
        String secondarySort;

        // Date and arrival already sort by internal_date, so a second date term would add nothing.
        if (sortType == Account.SortType.SORT_DATE || sortType == Account.SortType.SORT_ARRIVAL) {
            secondarySort = "";
        } else {
            secondarySort = "internal_date" + ((sortDateAscending) ? " ASC, " : " DESC, ");
        }

        return sortColumn + sortDirection + ", " + secondarySort + "id DESC";
    }

    /**
     * Only drops the references; the cursor is not closed here and stays open for anyone already
     * holding it.
     */
    public void clear() {
        this.resultLoader = null;
        this.resultCursor = null;
    }

    /**
     * Wraps the caller's callbacks so every finished load also updates the shared cache.
     */
    private class CacheLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
        private final boolean isEmployCache;
        private final boolean isClearCache;
        @NonNull
        private final LoaderManager.LoaderCallbacks<Cursor> callbacks;
        PointStepWatcher watcher;

        public CacheLoaderCallbacks(boolean isEmployCache,boolean isClearCache, @NonNull LoaderManager.LoaderCallbacks<Cursor> callbacks) {
            this.isEmployCache = isEmployCache;
            this.isClearCache = isClearCache;
            this.callbacks = callbacks;
            // Hand the cached result over right away while the new load runs
            if (this.isEmployCache && resultLoader != null && resultCursor != null && !resultCursor.isClosed())
                this.callbacks.onLoadFinished(resultLoader, resultCursor);
            // Step marks "a", "b" and "c" record construction, loader creation and the first
            // delivery, for the timing log.
            watcher = PointStepWatcher.newWatcher();
            watcher.addStep("a");
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            if (callbacks == null)
                return null;
            Loader<Cursor> loader = callbacks.onCreateLoader(id, args);
            if (watcher != null)
                watcher.addStep("b");
            return loader;
        }

        /**
         * Each step catches its own exception, so a failure while cancelling still lets the cursor
         * be closed.
         */
        private void closeLast(){
            try {
                if (resultLoader != null) {
                    resultLoader.cancelLoad();
                    Log.i("FirstLoadCache", "closeLast: ");
                }
            } catch (Exception e) {
            }
            try {
                if (resultCursor != null && !resultCursor.isClosed()) {
                    resultCursor.close();
                    Log.i("FirstLoadCache", "closeLast: " + resultCursor.isClosed());
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            if (watcher != null) {
                watcher.addStep("c");
                LogUtil.i("pe_debug", "FirstLoadCache.restarLoader(),用时:" + watcher.getTotalCostTime()
                        + ", " + watcher.toString());
                // Set to null so that later deliveries to this wrapper skip the timing log.
                watcher = null;
            }
            // Cancels the previous loader and closes its cursor before the new pair replaces it,
            // so only one cached cursor stays open. Anyone still holding the old cursor from an
            // earlier delivery now holds a closed one. A cursor delivered again is kept open.
            if (data != resultCursor)
                closeLast();
            resultLoader = loader;
            resultCursor = data;
            if (callbacks != null)
                callbacks.onLoadFinished(loader, data);
            // Runs after forwarding, so the caller still gets the cursor, but it will not be
            // replayed or closed by a later load.
            if (isClearCache)
                FirstLoadCache.this.clear();
        }

        /**
         * Only forwards; the cached pair is left as it is.
         */
        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            if (callbacks != null)
                callbacks.onLoaderReset(loader);
        }
    }
}
