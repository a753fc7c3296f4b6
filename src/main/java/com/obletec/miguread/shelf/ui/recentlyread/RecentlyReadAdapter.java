/*
 * Binds SystemBookmark rows into a RecyclerView from a list the caller owns and keeps mutating.
 * The caller must call notifyDataSetChanged after each change. Each bind fills the cover URL,
 * title, chapter, author, a relative time and a "new" badge. It also forwards taps and long
 * presses, with the bound position, to the single IRecentlyReadItemListener set through
 * setItemListener. getItem gives a lookup that tolerates an index past the end.
 */
package com.obletec.miguread.shelf.ui.recentlyread;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obletec.mgprotocol.entity.SystemBookmark;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.mgsdk.network.image.views.CMImageView;
import com.obletec.miguread.shelf.R;

import java.util.List;

public class RecentlyReadAdapter extends RecyclerView.Adapter<RecentlyReadAdapter.BookShelfViewHolder>
{
    /**
     * Stored by reference from the constructor, never copied, so changes made by the activity show
     * up after notification.
     */
    private List<SystemBookmark> mList;
    private Context mContext;
    private IRecentlyReadItemListener mListener;

    public RecentlyReadAdapter(Context context, List<SystemBookmark> list)
    {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull @Override public BookShelfViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        return new BookShelfViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.mg_read_sdk_shelf_item_recently_read, parent, false));
    }

    @Override public void onBindViewHolder(@NonNull BookShelfViewHolder holder, int position)
    {
        try {
            if (mList == null){
                return;
            }
            // itemBook and position are captured at bind time; they stay in step with the list
            // only because the activity notifies after every change, which rebinds the rows.
            final SystemBookmark itemBook = mList.get(position);
            holder.recentlyReadItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onItemClick(itemBook, position);
                    }
                }
            });

            holder.recentlyReadItem.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override public boolean onLongClick(View view)
                {
                    if (mListener != null)
                    {
                        mListener.onItemLongClick(itemBook, position);
                    }
                    // Returning true consumes the long press, so the click listener does not also
                    // fire.
                    return true;
                }
            });
            holder.recentlyReadIcon.setImageUrl(itemBook.getBigLogo());
            holder.recentlyReadContentName.setText(itemBook.getContentName());
            holder.recentlyReadChapterName.setText(itemBook.getChapterName());
            holder.recentlyReadAuthorName.setText(itemBook.getAuthorName());
            // The update order is read as epoch milliseconds. A value later than the current time
            // shows an empty time; for example, one a minute in the future renders "".
            final long timeStamp = itemBook.getUpdateOrder();
            String recentlyTime = "";
            if (timeStamp > System.currentTimeMillis()) {
                recentlyTime = "";
            } else {
                recentlyTime = StringUtil.getRectentlyTime(timeStamp);
            }
            holder.recentlyReadReadTime.setText(recentlyTime);
            // The badge shows only for the exact string "1"; null or any other value hides it,
            // which also resets recycled rows.
            if ("1".equals(itemBook.getIsUpdate())) {
                holder.recentlyReadIconnew.setVisibility(View.VISIBLE);
            } else {
                holder.recentlyReadIconnew.setVisibility(View.GONE);
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

    }

    @Override public int getItemCount()
    {
        return mList == null ? 0 : mList.size();
    }

    public void setItemListener(IRecentlyReadItemListener listener)
    {
        this.mListener = listener;
    }

    /**
     * Returns null for a null or empty list. An index at or past the size returns the last row, so
     * with 3 rows index 5 yields the row at index 2. A negative index is passed to List.get and
     * throws.
     */
    public Object getItem(int index)
    {
        Object object = null;
        if (mList != null && !mList.isEmpty())
        {
            if (index < mList.size())
            {
                object = mList.get(index);
            }
            else if (mList.size() >= 1)
            {
                object = mList.get(mList.size() - 1);
            }
        }

        return object;
    }

    /**
     * Looks each view up once per holder, and onBindViewHolder then fills them.
     */
    class BookShelfViewHolder extends RecyclerView.ViewHolder
    {
        private RelativeLayout recentlyReadItem;
        private CMImageView recentlyReadIcon;
        private TextView recentlyReadContentName, recentlyReadChapterName, recentlyReadAuthorName,
                recentlyReadReadTime, recentlyReadBookSoldOut;
        private ImageView recentlyReadIconnew;

        public BookShelfViewHolder(View itemView)
        {
            super(itemView);
            recentlyReadItem = itemView.findViewById(R.id.recently_read_item);
            recentlyReadIcon = itemView.findViewById(R.id.recently_read_block_item_icon);
            recentlyReadIconnew = itemView.findViewById(R.id.recently_read_block_item_iconnew);
            recentlyReadBookSoldOut = itemView.findViewById(R.id.tv_book_sold_out);
            recentlyReadContentName = itemView.findViewById(R.id.recently_read_block_item_content_name);
            recentlyReadAuthorName = itemView.findViewById(R.id.recently_read_block_item_author_name);
            recentlyReadChapterName = itemView.findViewById(R.id.recently_read_block_item_chapter_name);
            recentlyReadReadTime = itemView.findViewById(R.id.recently_read_block_item_read_time);
        }
    }

    /**
     * The positions passed here are adapter positions captured when the row was bound.
     */
    public interface IRecentlyReadItemListener
    {
        void onItemClick(SystemBookmark systemBookMark, int position);

        void onItemLongClick(SystemBookmark systemBookMark, int Position);
    }
}
