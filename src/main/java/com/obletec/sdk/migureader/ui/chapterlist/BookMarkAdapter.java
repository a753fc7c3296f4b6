/*
 * Shows a list of saved bookmarks. The constructor and setData copy the caller's list into a
 * private ArrayList and sort that copy with BookMarksProcessor.SortOrder(false), so the caller's
 * list is never reordered. getView inflates a row or reuses one, keeps the row's views in a
 * ViewCache tag, colors the row from the reader theme preferences, and fills in the chapter name,
 * time and quote. setData does not call notifyDataSetChanged, so callers must call it after
 * setData. clear and reset set the list to null, and getCount then returns 0.
 */
package com.obletec.sdk.migureader.ui.chapterlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obletec.mgreadsdkbase.model.BookMark;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.sdk.migureader.R;
import com.obletec.sdk.migureader.bookmark.BookMarksProcessor;
import com.obletec.sdk.migureader.ui.ThemeSettingValues;
import com.obletec.sdk.migureader.utils.ReconstructTimeFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Purpose:得到网络存储的历史书签列表的数据,进行展示
 */
public class BookMarkAdapter extends BaseAdapter {

    private Context                mContext;
    private LayoutInflater         mInflater;
    /**
     * The adapter's own sorted copy. It is null after clear or reset, and getCount and getView
     * treat null as an empty list.
     */
    private List<BookMark>         mItems; //显示的数据项

    private String mContentType;

    /**
     * Stores the color and asks the attached list to redraw its rows.
     */
    public void setMarkContentColor(int markContentColor) {
        mMarkContentColor = markContentColor;
        notifyDataSetChanged();
    }

    private int mMarkContentColor;

    /**
     * Purpose:构造函数
     * @param context  ,上下文
     * @param items ，书签数据
     */
    public BookMarkAdapter(Context context, List<BookMark> items, String contentType) {
        mContext = context;
        mItems = new ArrayList<>();
        if (items != null && items.size() > 0) {
            mItems.addAll(items);
            try {
                Collections.sort(mItems, new BookMarksProcessor.SortOrder(false));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        mInflater = LayoutInflater.from(mContext);
        mContentType = contentType;
    }

    /**
     * Clears the old list and then replaces it with a fresh sorted copy, so null or empty input
     * gives an empty list. The attached list changes only after the caller calls
     * notifyDataSetChanged.
     */
    public void setData(List<BookMark> items) {
        if (mItems != null) {
            mItems.clear();
        }
        mItems = new ArrayList<BookMark>();
        if (items != null && items.size() > 0) {
            mItems.addAll(items);
            try {
                Collections.sort(mItems, new BookMarksProcessor.SortOrder(false));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getCount() {
        if (mItems == null) {
            return 0;
        }
        return this.mItems.size();
    }

    @Override
    public Object getItem(int position) {
        // A position past the end returns null instead of throwing.
        if (position < this.mItems.size()) {
            return this.mItems.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row position is used as the id, so ids change whenever the data is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mItems == null) {
            return null;
        }

        ViewCache viewCache;
        // Views are looked up only when a row is inflated. Recycled rows reuse the ViewCache
        // stored in the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.mg_read_sdk_reader_bookmark_list_item, null);

            viewCache = new ViewCache();
            viewCache.chapterTV = (TextView)convertView.findViewById(R.id.tv_bookmark_chaptername);
            viewCache.timeTV = (TextView)convertView.findViewById(R.id.tv_bookmark_time);
            viewCache.quoteTV = (TextView)convertView.findViewById(R.id.tv_bookmark_quote);
            viewCache.lineTV = (TextView)convertView.findViewById(R.id.line_tv);
            viewCache.spaceTV = convertView.findViewById(R.id.tv_space);
            convertView.setTag(viewCache);

        } else {
            viewCache = (ViewCache)convertView.getTag();
        }

        // The spacer shows only above the first row. The else branch is needed because a recycled
        // first row would otherwise keep its spacer at another position.
        if (position == 0) {
            viewCache.spaceTV.setVisibility(View.VISIBLE);
        }else {
            viewCache.spaceTV.setVisibility(View.GONE);
        }


        // 设置深夜模式
        int curModeIndex = MgReadSdkPreference.getBookReaderTheme();
        // Night mode replaces the stored theme with index 5 in the ThemeSettingValues color
        // arrays. The time and quote colors come from day or night resources instead.
        if (MgReadSdkPreference.getNightTheme()) {
            curModeIndex = 5;

            // 电子书金句的文字颜色
            viewCache.timeTV.setTextColor(mContext.getResources().getColor(
                    R.color.mg_read_sdk_reader_book_note_time_text_night_color));

            viewCache.quoteTV.setTextColor(mContext.getResources().getColor(
                    R.color.mg_read_sdk_reader_book_note_time_text_night_color));

        } else {
            viewCache.timeTV.setTextColor(mContext.getResources().getColor(
                    R.color.mg_read_sdk_reader_book_note_time_text_day_color));
            viewCache.quoteTV.setTextColor(mContext.getResources().getColor(
                    R.color.mg_read_sdk_reader_book_note_time_text_day_color));
        }
        // The length of mLevelTwoChapterColors is the only bound checked, and the same index is
        // used for the divider array. When the index is out of range, the chapter text and divider
        // keep the colors they already had.
        if (curModeIndex < ThemeSettingValues.mLevelTwoChapterColors.length) {

            viewCache.chapterTV.setTextColor(ThemeSettingValues.mLevelTwoChapterColors[curModeIndex]);

            viewCache.lineTV.setBackgroundColor(ThemeSettingValues.mContentsDividerLineColors[curModeIndex]);
        }

        if (position < mItems.size()) {
            BookMark bookmark = mItems.get(position);
            viewCache.chapterTV.setText(bookmark.getChapterName());
            String timeText = null;
            // The time source is picked in this order: local update time, then server update time,
            // then add time. For example, localUpdateTime 0 and serverUpdateTime 123 give the
            // string "123" for reconstructTime.
            if (bookmark.localUpdateTime > 0){
                timeText = "" + bookmark.localUpdateTime;
            }else if (bookmark.serverUpdateTime > 0){
                timeText = "" + bookmark.serverUpdateTime;
            } else{
                timeText = bookmark.getAddTime();
            }
            // A null add time hides the time with INVISIBLE, so the row keeps its height.
            if (timeText != null) {
                viewCache.timeTV.setVisibility(View.VISIBLE);
                String reconstructStr;
                reconstructStr = ReconstructTimeFormat.reconstructTime(timeText);
                viewCache.timeTV.setText(reconstructStr);
            } else {
                viewCache.timeTV.setText("");
                viewCache.timeTV.setVisibility(View.INVISIBLE);
            }

            String quoteStr = null;
            quoteStr = bookmark.getQuote();
            if (quoteStr != null) {
                viewCache.quoteTV.setVisibility(View.VISIBLE);
                // Only "\r\n" pairs are removed. A lone "\n" stays in the quote.
                quoteStr = quoteStr.replaceAll("\r\n", "");
                viewCache.quoteTV.setText(quoteStr);
            } else {
                viewCache.quoteTV.setText("");
                viewCache.quoteTV.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Also drops the context and inflater. After this, getView returns null at its first check and
     * getCount returns 0.
     */
    public void clear() {
        if (mItems != null) {
            mItems = null;
        }
        mContext = null;
        mInflater = null;
        mContentType = null;
    }

    /**
     * Drops only the list, so the adapter shows nothing until setData gives it new data.
     */
    public void reset() {
        if (mItems != null) {
            mItems = null;
        }
    }

    /**
     * Holds the views of one row so that findViewById runs only once per inflated row.
     */
    class ViewCache {
        TextView chapterTV;                // 章节

        TextView timeTV;                // 时间

        TextView quoteTV;

        TextView lineTV;

        View spaceTV;
    }
}
