/*
 * Turns a mail-list Cursor into list cursors that carry extra rows. DateCursor inserts a header
 * row before each run of mails that share a relative-date name from dateToName. SuperDateCursor
 * sits on top of it to collapse or expand those groups, and AdCursor instead inserts ad rows
 * before chosen rows. Each wrapper keeps a map from its own positions to the positions of the
 * cursor below, and its onMove moves that cursor first so that column reads hit the mapped row.
 * Building a cursor through derectorCursor or derectorAdCursor resets the shared uniqueIds and
 * uniqueIdsInDates collections, which the inner cursors fill while they scan.
 */
package cn.cj.pe.fragment;

import android.content.ContentResolver;
import android.content.Context;
import android.database.AbstractCursor;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.CursorWindow;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.SparseArray;
import android.util.SparseIntArray;

import cn.cj.pe.AppInfo;
import cn.cj.pe.R;
import cn.cj.pe.ad.MailListAdManager;
import cn.cj.pe.ad.model.MailListExposure;

import ralrivia.common.MessageListAd;
import ralrivia.common.PointStepWatcher;
import ralrivia.utils.LogUtil;
import ralrivia.utils.LogicLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MessageListDataManager {
    /**
     * Virtual column index. getInt on it gives 1 for an inserted row (header or ad) and 0 for a
     * mail row, and DateCursor.getString on it gives the header's date name.
     */
    public static final int SPECIALCOLUM = -1;
    // 广告插入
    public static int Ad_Interval = 5;

    /**
     * Created lazily by getInstance on its first call.
     */
    public static MessageListDataManager _instance;
    /**
     * Set by derectorAdCursor before AdCursor is built; AdCursor.initData combines it with the ad
     * manager's own switch.
     */
    private boolean isShowListAd;

    /**
     * Group names returned by dateToName. Adjacent rows whose names are equal by equals fall into
     * one date group.
     */
    public static @NonNull String SUNDAY;
    public static @NonNull String MONDAY;
    public static @NonNull String TUESDAY;
    public static @NonNull String WEDNESDAY;
    public static @NonNull String THURSDAY;
    public static @NonNull String FRIDAY;
    public static @NonNull String SATURDAY;
    public static @NonNull String TODAY;
    public static @NonNull String YESTODAY;
    public static @NonNull String LASTWEEK;
    public static @NonNull String LAST2WEEK;
    public static @NonNull String LAST3WEEK;
    public static @NonNull String LASTMONTH;
    public static @NonNull String LAST2MONTH;
    public static @NonNull String LAST3MONTH;
    public static @NonNull String EARLIER;
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) maps to index 0.
     */
    public static String[] WEEKDAYS;

    static {
        // 默认值，部分会被资源中的文字覆盖
        EARLIER = "更早";
        FRIDAY = "星期五";
        LAST2MONTH = "两个月前";
        LAST2WEEK = "二周前";
        LAST3MONTH = "三个月前";
        LAST3WEEK = "三周前";
        LASTMONTH = "一个月前";
        LASTWEEK = "一周前";
        MONDAY = "星期一";
        SATURDAY = "星期六";
        SUNDAY = "星期日";
        THURSDAY = "星期四";
        TODAY = "今天";
        TUESDAY = "星期二";
        WEDNESDAY = "星期三";
        YESTODAY = "昨天";
        // Needs the application context to be available when the class is first loaded. Only the
        // names read below are replaced by resource text; the rest keep the defaults set above.
        Context applicationContext = AppInfo.getApp();
        MONDAY = applicationContext.getString(R.string.pe_sdk_monday);
        TUESDAY = applicationContext.getString(R.string.pe_sdk_tuesday);
        WEDNESDAY = applicationContext.getString(R.string.pe_sdk_wedensday);
        FRIDAY = applicationContext.getString(R.string.pe_sdk_friday);
        MONDAY = applicationContext.getString(R.string.pe_sdk_monday);
        SATURDAY = applicationContext.getString(R.string.pe_sdk_saturday);
        SUNDAY = applicationContext.getString(R.string.pe_sdk_sunday);
        TODAY = applicationContext.getString(R.string.pe_sdk_today);
        YESTODAY = applicationContext.getString(R.string.pe_sdk_yestoday);
        LASTWEEK = applicationContext.getString(R.string.pe_sdk_lastweek);
        EARLIER = applicationContext.getString(R.string.pe_sdk_earlier);
        // Built after the resource reads so it holds the replaced names rather than the defaults.
        WEEKDAYS = new String[]{SUNDAY, MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY};
    }

    /**
     * Returns one shared manager; the cursor state it holds is replaced on each derectorCursor or
     * derectorAdCursor call.
     */
    public static MessageListDataManager getInstance() {
        if (_instance == null) {
            _instance = new MessageListDataManager();
        }
        return _instance;
    }


    /**
     * Mail ids from column 0, in the wrapped cursor's row order, filled by DateCursor or AdCursor
     * while they scan.
     */
    private ArrayList<Long> uniqueIds;
    /**
     * Key is a header's position in DateCursor; value is the ids of the mails in that header's
     * group, in row order.
     */
    private HashMap<Integer, ArrayList<Long>> uniqueIdsInDates;

    /**
     * 所有邮件的id
     */
    public ArrayList<Long> getUniqueIds() {
        // Returns the field itself, which each derector call replaces with a new list rather than
        // clearing.
        return uniqueIds;
    }

    /**
     * Reports whether a visible header's whole group is inside the set. The position goes through
     * SuperDateCursor's map to a DateCursor position, that header's id list is fetched, and the
     * first id missing from the set gives false. A mail-row position has no list and gives false.
     * Needs derectorCursor to have run, since mSuperDateCursor is read without a null check.
     */
    public boolean isSelected(int newPostion, @NonNull Set<Long> set) {
        HashMap<Integer, Integer> newPosToOldPos = mSuperDateCursor.newPosToOldPos;
        if (uniqueIdsInDates != null && newPosToOldPos != null) {
            Integer oldPostion = newPosToOldPos.get(newPostion);
            if (oldPostion != null) {
                ArrayList<Long> list = uniqueIdsInDates.get(oldPostion);
                if (list != null) {
                    for (Long id : list) {
                        if (!set.contains(id)) {
                            return false;
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取某个时间title下的id
     *
     * @return 该title下的id列表
     */
    public ArrayList<Long> getUniueIdsInDate(int postion) {
        // Same lookup as isSelected: visible position to DateCursor position to the group's id
        // list. Gives null when the position is unmapped or is a mail row.
        HashMap<Integer, Integer> newPosToOldPos = mSuperDateCursor.newPosToOldPos;
        if (uniqueIdsInDates != null &&
                newPosToOldPos != null &&
                newPosToOldPos.get(postion) != null
                ) {
            return uniqueIdsInDates.get(newPosToOldPos.get(postion));
        }
        return null;
    }

    /**
     * Set only by derectorCursor; isSelected and getUniueIdsInDate read its position map.
     */
    private SuperDateCursor mSuperDateCursor;
    /**
     * The cursor passed to the last derector call, before any wrapping.
     */
    private Cursor mInitCursor;

    /**
     * Order matters here: the two shared collections are recreated before DateCursor is built,
     * because its initData appends to them. The resulting chain is SuperDateCursor over DateCursor
     * over the given cursor.
     */
    public SuperDateCursor derectorCursor(Cursor cursor) {
        // 日期转换
        uniqueIds = new ArrayList<>();
        uniqueIdsInDates = new HashMap<>();
        mInitCursor = cursor;
        mSuperDateCursor = new SuperDateCursor(new DateCursor(cursor));
        return mSuperDateCursor;
    }

    /**
     * Resets the shared id collections and stores the ad switch before constructing AdCursor,
     * whose initData reads both. uniqueIdsInDates stays empty on this path.
     */
    @NonNull
    public AdCursor derectorAdCursor(Cursor cursor, boolean isShowAd) {
        uniqueIds = new ArrayList<>();
        uniqueIdsInDates = new HashMap<>();
        mInitCursor = cursor;
        isShowListAd = isShowAd;
        return new AdCursor(cursor);
    }


    /**
     * 得到原始的Cursor
     */
    public Cursor getInitCurosr() {
        return mInitCursor;
    }

    /**
     * Presents the wrapped cursor with one header row before each group of consecutive rows whose
     * timestamps map to the same date name. Position maps and group sizes are computed once in the
     * constructor.
     */
    public class DateCursor extends AbstractCursor {
        private Cursor mCursor;

        /**
         * Wrapped-cursor positions at which a new date group starts, in ascending order.
         */
        private ArrayList<Integer> ids;
        /**
         * Positions of header rows in this cursor's numbering, in ascending order; SuperDateCursor
         * shares this list.
         */
        public ArrayList<Integer> newids;


        /**
         * Name of the group the previous scanned row belonged to; a row whose name differs opens a
         * new group.
         */
        private String currentDate = "";

        public DateCursor(Cursor cursor) {
            this.mCursor = cursor;
            ids = new ArrayList<Integer>();
            newids = new ArrayList<Integer>();
            // The maps must exist before initData runs, since initData fills them.
            newPosToOldPos = new HashMap<Integer, Integer>();
            newIdsToNum = new HashMap<Integer, Integer>();
            newIdsToName = new HashMap<Integer, String>();
            initData();
        }

        // newid to oldid
        private HashMap<Integer, Integer> newPosToOldPos;
        /**
         * Header position to the number of mail rows in its group; SuperDateCursor uses it to hide
         * or skip a collapsed group.
         */
        public HashMap<Integer, Integer> newIdsToNum;
        /**
         * Header position to the group's date name, returned by getString for a negative column.
         */
        private HashMap<Integer, String> newIdsToName;

        /**
         * Reads column 0 as the mail id and column 4 as the timestamp. Example with rows 0 and 1
         * on one date and row 2 on another: row 0 opens a group, ids is [0] and the offset is 1,
         * so the row sits at 1 and its header at 0. Row 1 sits at 2. Row 2 opens a group, ids is
         * [0,2] and the offset is 2, so it sits at 4 with a header at 3, and header 0's count
         * becomes 2-0=2.
         */
        private void initData() {
            ArrayList<Long> item_uniqueIdsInDate = null;
            // An empty cursor leaves every map empty and adds no headers.
            if (mCursor == null || !mCursor.moveToFirst()) {
                return;
            }
            do {
                boolean popData = false;
                Long mailId = mCursor.getLong(0);
                uniqueIds.add(mailId);
                String lastDate = dateToName(mCursor.getLong(4));
                if (!currentDate.equals(lastDate)) {
                    currentDate = lastDate;
                    ids.add(mCursor.getPosition());
                    popData = true;
                }
                int oldPostion = mCursor.getPosition();
                // The offset counts group starts up to and including this row, so it already
                // includes the header just added for a new group.
                int newPostion = oldPostion + getOffsetPostion(oldPostion);
                newPosToOldPos.put(newPostion, oldPostion);
                if (popData) {
                    // The header takes the slot just before the group's first row and maps to that
                    // row, so column reads on a header return the first mail's values.
                    newids.add(newPostion - 1);
                    newIdsToName.put(newPostion - 1, lastDate);
                    newPosToOldPos.put(newPostion - 1, oldPostion);
                    // A new group closes the previous one: the previous group's size is the
                    // distance between the two latest group starts.
                    if (newids.size() > 1) {
                        newIdsToNum.put(newids.get(newids.size() - 2),
                                ids.get(ids.size() - 1)
                                        - ids.get(ids.size() - 2));
                    }
                    item_uniqueIdsInDate = new ArrayList<Long>();
                    uniqueIdsInDates.put(newPostion - 1, item_uniqueIdsInDate);
                }
                // The last group has no following start, so its size is the total row count minus
                // its start.
                if (mCursor.isLast()) {
                    newIdsToNum.put(newids.get(newids.size() - 1),
                            mCursor.getCount() - ids.get(ids.size() - 1));
                }
                // Adds the id to the list of the group opened most recently.
                item_uniqueIdsInDate.add(mailId);
            } while (mCursor.moveToNext());
        }


        /**
         * Counts group starts at or before the given wrapped position, which equals the number of
         * headers placed ahead of it. The count is linear in the number of groups, so initData is
         * quadratic in the worst case.
         */
        private int getOffsetPostion(int postion) {
            int offset = 0;
            for (Integer newid : ids) {
                if (postion >= newid) {
                    offset++;
                }
            }
            return offset;
        }

        @Override
        public boolean onMove(int oldPosition, int newPosition) {
            // Every position from 0 to getCount()-1 has an entry, headers included, so the
            // unboxing here expects an in-range position.
            int realPosition = newPosToOldPos.get(newPosition);
            mCursor.moveToPosition(realPosition);
            return super.onMove(oldPosition, newPosition);
        }

        @Override
        public String[] getColumnNames() {
            return mCursor.getColumnNames();
        }

        @Override
        public int getCount() {
            // Rows plus one header per group.
            return mCursor.getCount() + ids.size();
        }

        @Override
        public double getDouble(int column) {
            return mCursor.getDouble(column);
        }

        @Override
        public float getFloat(int column) {
            return mCursor.getFloat(column);
        }

        @Override
        public int getInt(int column) {
            // Virtual column: 1 when the current position is a header, else 0.
            if (column < 0) {
                int position = getPosition();
                return newids.contains(position) ? 1 : 0;
            }
            return mCursor.getInt(column);
        }

        @Override
        public long getLong(int column) {
            return mCursor.getLong(column);
        }

        @Override
        public short getShort(int column) {
            return mCursor.getShort(column);
        }

        @Override
        public String getString(int column) {
            int position = mCursor.getPosition();
            if (column < 0) {
                // Header name at header positions; at a mail row the map has no entry and this
                // gives null.
                return newIdsToName.get(getPosition());
            } else {
                return mCursor.getString(column);
            }
        }

        @Override
        public boolean isNull(int column) {
            // Reports no nulls for any column, including the virtual one.
            return false;
        }


        @Override
        public int getColumnIndex(String columnName) {
            // '_id' is looked up as 'id'; the parent then searches getColumnNames, which are the
            // wrapped cursor's names.
            if ("_id".equals(columnName)) {
                columnName = "id";
            }
            return super.getColumnIndex(columnName);
        }

        @Override
        public int getColumnIndexOrThrow(String columnName)
                throws IllegalArgumentException {
            if ("_id".equals(columnName)) {
                columnName = "id";
            }
            return super.getColumnIndexOrThrow(columnName);
        }
    }

    /**
     * Sits on a DateCursor and lets whole date groups be collapsed. A collapsed header stays
     * visible while its mail rows drop out and later rows move up. Its position map goes from
     * visible positions to DateCursor positions, and it shares the header list and group sizes
     * with the DateCursor.
     */
    public class SuperDateCursor extends AbstractCursor {
        private DateCursor mCursor;

        /**
         * Keyed by DateCursor header position; true means the group is expanded.
         */
        private HashMap<Integer, Boolean> displayMap;
        /**
         * Visible position to DateCursor position; the manager reads it to find groups.
         */
        public HashMap<Integer, Integer> newPosToOldPos;

        private ArrayList<Integer> newids;
        private HashMap<Integer, Integer> newIdsToNum;


        public SuperDateCursor(@NonNull DateCursor cursor) {
            this.mCursor = cursor;
            newids = cursor.newids;
            newIdsToNum = cursor.newIdsToNum;
            displayMap = new HashMap<Integer, Boolean>();
            newPosToOldPos = new HashMap<Integer, Integer>();
            initData();
        }


        /**
         * Starts with every group expanded, so the map is the identity over all DateCursor
         * positions.
         */
        private void initData() {
            for (int newid : newids) {
                displayMap.put(newid, true);
            }
            for (int i = 0; i < mCursor.getCount(); i++) {
                newPosToOldPos.put(i, i);
            }
        }

        //设置某个id的显示状态
        public void setDisplayState(int newPostion) {
            // newPostion must be a visible header; a mail row has no displayMap entry, and the
            // unboxing throws.
            int oldPostion = newPosToOldPos.get(newPostion);
            boolean display = displayMap.get(oldPostion);
            displayMap.put(oldPostion, !display);
            refreshTable();
        }

        //某个id是否显示
        public boolean isDisplay(int newPostion) {
            int oldPostion = newPosToOldPos.get(newPostion);
            return displayMap.get(oldPostion);
        }

        /**
         * Rebuilds the visible map. Each DateCursor position inside a collapsed group, after its
         * header, is dropped, and positions past a collapsed group shift up by its size. Example
         * with headers at 0 (2 rows) and 3 (1 row), header 0 collapsed: position 0 stays at 0, 1
         * and 2 are dropped, 3 becomes 1 and 4 becomes 2.
         */
        private void refreshTable() {
            newPosToOldPos.clear();
            int offset = 0;
            for (int i = 0; i < mCursor.getCount(); i++) {
                boolean display = true;
                // The offset is recomputed from scratch for each position by checking every
                // header.
                offset = 0;
                for (int newid : newids) {
                    // i > newid keeps the collapsed header itself visible.
                    if (i > newid && !displayMap.get(newid)) {
                        if (i <= newid + newIdsToNum.get(newid)) {
                            display = false;
                            break;
                        } else {
                            offset += newIdsToNum.get(newid);
                        }
                    }
                }
                if (display) {
                    newPosToOldPos.put(i - offset, i);
                }
            }
        }

        @Override
        public boolean onMove(int oldPosition, int newPosition) {
            // Maps to a DateCursor position and moves there, which in turn moves the base cursor
            // through DateCursor.onMove.
            int realPosition = newPosToOldPos.get(newPosition);
            mCursor.moveToPosition(realPosition);
            return super.onMove(oldPosition, newPosition);
        }

        @Override
        public String[] getColumnNames() {
            return mCursor.getColumnNames();
        }

        @Override
        public int getCount() {
            // Total DateCursor rows minus the rows of every collapsed group.
            return mCursor.getCount() - getHideCount();
        }

        private int getHideCount() {
            int hideCount = 0;
            for (int id : newids) {
                if (!displayMap.get(id)) {
                    hideCount += newIdsToNum.get(id);
                }
            }
            return hideCount;
        }

        @Override
        public double getDouble(int column) {
            return mCursor.getDouble(column);
        }

        @Override
        public float getFloat(int column) {
            return mCursor.getFloat(column);
        }

        @Override
        public int getInt(int column) {
            // Delegates, so getInt(-1) still reports header rows through DateCursor.
            return mCursor.getInt(column);
        }

        @Override
        public long getLong(int column) {
            return mCursor.getLong(column);
        }

        @Override
        public short getShort(int column) {
            return mCursor.getShort(column);
        }

        @Override
        public String getString(int column) {
            // getString(-1) gives the header name through DateCursor.
            return mCursor.getString(column);
        }

        @Override
        public boolean isNull(int column) {
            // DateCursor answers false for every column.
            return mCursor.isNull(column);
        }


        @Override
        public int getColumnIndex(String columnName) {
            // DateCursor applies the '_id' to 'id' rename.
            return mCursor.getColumnIndex(columnName);
        }

        @Override
        public int getColumnIndexOrThrow(String columnName)
                throws IllegalArgumentException {
            return mCursor.getColumnIndexOrThrow(columnName);
        }
    }

    /**
     * @param time 时间戳
     * @return title
     */
    private static String dateToName(long time) {

        // Both dates use day-of-year within their own year, so the difference is compared only
        // within one year. A timestamp from an earlier year gives EARLIER. One from a later year
        // gives TODAY, as does any later day of this year (subDay below 1).
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);

        int mDay = calendar.get(Calendar.DAY_OF_YEAR) - 1;
        int mYear = calendar.get(Calendar.YEAR);

        calendar.setTimeInMillis(System.currentTimeMillis());

        int mNowDay = calendar.get(Calendar.DAY_OF_YEAR) - 1;
        int mNowYear = calendar.get(Calendar.YEAR);

        int subDay = mNowDay - mDay;
        if (mYear != mNowYear) {
            return mNowYear > mYear ? EARLIER : TODAY;
        } else {
            if (subDay < 1) {
                return TODAY;
            }
            if (subDay < 2) {
                return YESTODAY;
            }
            // Example with today at day 100: a mail at day 96 has subDay 4 and gets its weekday
            // name, subDay 25 gives LAST3WEEK, and subDay 130 falls through to EARLIER.
            if (subDay < 7) {
                calendar.setTimeInMillis(time);
                // DAY_OF_WEEK runs from 1 (Sunday) to 7, matching WEEKDAYS after subtracting one.
                int dayofweak = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                return WEEKDAYS[dayofweak];
            }
            if (subDay < 14) {
                return LASTWEEK;
            }
            if (subDay < 21) {
                return LAST2WEEK;
            }
            if (subDay < 30) {
                return LAST3WEEK;
            }
            if (subDay < 60) {
                return LASTMONTH;
            }
            if (subDay < 90) {
                return LAST2MONTH;
            }
            if (subDay < 120) {
                return LAST3MONTH;
            }
        }
        return EARLIER;
    }

    /**
     * Presents the wrapped cursor with ad rows inserted before the rows their place position
     * names. An ad slot and the row after it both map to the same wrapped row. Ad slots are
     * decided once, in the constructor, from the ad manager's model at that time.
     */
    public class AdCursor extends AbstractCursor {

        private Cursor mCursor;

        /**
         * New position of each ad slot to its ad.
         */
        private SparseArray<MessageListAd> ads;
        /**
         * New position to wrapped-cursor position, for both ad slots and mail rows.
         */
        private SparseIntArray newPosToOldPos;

        public AdCursor(Cursor cursor) {
            this.mCursor = cursor;
            ads = new SparseArray<>();
            newPosToOldPos = new SparseIntArray();
            initData();
        }

        /**
         * Example with five rows and one shown ad placed at 2: rows 0 and 1 keep positions 0 and
         * 1, position 2 becomes the ad and maps to row 2, row 2 moves to 3, and rows 3 and 4 move
         * to 4 and 5, giving six positions in all.
         */
        private void initData() {
            PointStepWatcher pw = PointStepWatcher.newWatcher("initAdcursor");
            SparseIntArray newPosToOldPos2 = new SparseIntArray();
            List<MessageListAd> messageListAds = MailListAdManager.getInstance().getModel();
            HashSet<Integer> newids = new HashSet<>();
            // Collects distinct place positions so rows without an ad skip the scan of the ad
            // list.
            for (int i = 0; i < messageListAds.size(); i++) {
                int place_position = messageListAds.get(i).getPlace_postion();
                if (!newids.contains(place_position)) {
                    newids.add(place_position);
                }
            }
            // Both the caller's flag and the manager's switch must be on for any slot to be
            // created.
            boolean isShowAd = isShowListAd && MailListAdManager.getInstance().isShowAd();
            pw.addStep("a");
            for (int i = 0; i < mCursor.getCount(); i++) {
                // uniqueIds holds the mail id from column 0 of each row; getUniqueId reads it by
                // the wrapped cursor's position.
                mCursor.moveToPosition(i);
                uniqueIds.add(mCursor.getLong(0));
                // ads.size() is the number of slots already placed above this row.
                int newPos = i + ads.size();
                newPosToOldPos2.put(newPos, i);
                if (newids.contains(i) && !messageListAds.isEmpty()) {
                    for (MessageListAd ad : messageListAds) {
                        // Only the first ad with this place position is considered. The break
                        // stops the scan whether or not that ad was shown, so a hidden first ad
                        // also keeps later ads at the same place out.
                        if (ad.getPlace_postion() == i) {
                            if (!ad.isHide() && isShowAd) {
                                ads.put(newPos, ad);
                                // The ad takes the row's slot and the row moves one down, keeping
                                // both mapped to the same wrapped row.
                                newPosToOldPos2.put(++newPos, i);
                            }
                            break;
                        }
                    }
                }
            }
            pw.addStep("createAdArray");
            MailListExposure.getInstance().init(ads);// 初始化数据
            pw.addStep("init");
            LogUtil.i("AdCursor", "转换AdCursor: " + pw.toLogString());
            // The finished map replaces the field only at the end.
            newPosToOldPos = newPosToOldPos2;
        }

        /**
         * Ad at the current position, or null on a mail row.
         */
        public MessageListAd getMessageListAd() {
            return ads.get(getPosition());
        }

        /**
         * Counts slots whose ad reports not hidden at call time; getCount uses the slot count
         * regardless.
         */
        public int getAdCount() {
            int adCount = 0;
            if (ads != null) {
                for (int i = 0; i < ads.size(); i++) {
                    if (!ads.valueAt(i).isHide()) {
                        adCount++;
                    }
                }
            }
            return adCount;
        }


        @Override
        public String[] getColumnNames() {
            return mCursor.getColumnNames();
        }


        public long getUniqueId() {
            try {
                // Gives -1 when the list is empty or the lookup throws, for example at position -1
                // before the first move.
                int mPostion = mCursor.getPosition();
                return uniqueIds.size() > 0 ? uniqueIds.get(mPostion) : -1;
            } catch (Exception e) {
                LogUtil.i("unknow_error", "列表出现闪退", e);
            }
            return -1;
        }

        @Override
        public int getCount() {
            // Rows plus ad slots.
            return mCursor.getCount() + ads.size();
        }

        @Override
        public double getDouble(int column) {
            return mCursor.getDouble(column);
        }

        @Override
        public float getFloat(int column) {
            return mCursor.getFloat(column);
        }

        @Override
        public int getInt(int column) {
            // Virtual column: 1 on an ad slot, else 0.
            if (column < 0) {
                int position = getPosition();
                return ads.get(position) != null ? 1 : 0;
            }
            return mCursor.getInt(column);
        }

        @Override
        public long getLong(int col) {
            // Reads on a closed wrapped cursor return 0 instead of reaching it.
            if (isClosed()) return 0;
            return mCursor.getLong(col);
        }

        @Override
        public short getShort(int col) {
            if (isClosed()) return 0;
            return mCursor.getShort(col);
        }

        @Override
        public String getString(int column) {
            // A closed wrapped cursor yields an empty string.
            if (isClosed()) return "";
            return mCursor.getString(column);
        }

        @Override
        public boolean isNull(int column) {
            // Reports no nulls for any column.
            return false;
        }


        @Override
        public int getColumnIndex(String columnName) {
            // '_id' is looked up as 'id' in the wrapped cursor.
            if ("_id".equals(columnName)) {
                columnName = "id";
            }
            return mCursor.getColumnIndex(columnName);
        }

        @Override
        public int getColumnIndexOrThrow(String columnName)
                throws IllegalArgumentException {
            if ("_id".equals(columnName)) {
                columnName = "id";
            }

            // The parent calls getColumnIndex above and throws when it returns -1.
            return super.getColumnIndexOrThrow(columnName);
        }

        @Override
        public boolean onMove(int oldPosition, int newPosition) {
            // Ad slots map to the row below them, so column reads on an ad return that row's
            // values.
            Integer realPosition = newPosToOldPos.get(newPosition);
            if (realPosition == null) {
                realPosition = newPosition;
            }
            mCursor.moveToPosition(realPosition);
            return super.onMove(oldPosition, newPosition);
        }

        @Override
        public void close() {
            LogicLog.i("AdCursor", "主动关闭 hashcode: " + hashCode());
            // Closes only the wrapped cursor; isClosed reads that cursor's state.
            mCursor.close();
        }

        @Override
        public boolean isClosed() {
            return mCursor.isClosed();
        }

        // 装饰器模式全部转调
        @Override
        public int getColumnCount() {
            return mCursor.getColumnCount();
        }

        @Override
        public String getColumnName(int columnIndex) {
            return mCursor.getColumnName(columnIndex);
        }

        @Override
        public int getType(int columnIndex) {
            return mCursor.getType(columnIndex);
        }

        @Override
        public byte[] getBlob(int columnIndex) {
            return mCursor.getBlob(columnIndex);
        }

        @Override
        public CursorWindow getWindow() {
            return super.getWindow();
        }

        @Override
        public void deactivate() {
            mCursor.deactivate();
        }

        @Override
        public boolean requery() {
            // Re-runs only the wrapped cursor; the ad slots and position map built in initData
            // stay as they were.
            return mCursor.requery();
        }

        @Override
        public void copyStringToBuffer(int columnIndex, CharArrayBuffer buffer) {
            mCursor.copyStringToBuffer(columnIndex, buffer);
        }

        @Override
        public void fillWindow(int position, CursorWindow window) {
            super.fillWindow(position, window);
        }

        @Override
        public void registerContentObserver(ContentObserver observer) {
            // Observers are registered on the wrapped cursor, so its change notifications reach
            // them directly.
            mCursor.registerContentObserver(observer);
        }

        @Override
        public void unregisterContentObserver(ContentObserver observer) {
            mCursor.unregisterContentObserver(observer);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mCursor.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mCursor.unregisterDataSetObserver(observer);
        }

        @Override
        protected void onChange(boolean selfChange) {
            super.onChange(selfChange);
        }

        @Override
        public void setNotificationUri(ContentResolver cr, Uri uri) {
            mCursor.setNotificationUri(cr, uri);
        }

        @Override
        public Uri getNotificationUri() {
            return mCursor.getNotificationUri();
        }

        @Override
        public boolean getWantsAllOnMoveCalls() {
            return mCursor.getWantsAllOnMoveCalls();
        }

        @Override
        public void setExtras(Bundle extras) {
            mCursor.setExtras(extras);
        }

        @Override
        public Bundle getExtras() {
            return mCursor.getExtras();
        }

        @Override
        public Bundle respond(Bundle extras) {
            return mCursor.respond(extras);
        }

        @Override
        protected boolean isFieldUpdated(int columnIndex) {
            return super.isFieldUpdated(columnIndex);
        }

        @Override
        protected Object getUpdatedField(int columnIndex) {
            return super.getUpdatedField(columnIndex);
        }

        @Override
        protected void checkPosition() {
            super.checkPosition();
        }

        @Override
        protected void finalize() {
            super.finalize();
        }

    }

}
