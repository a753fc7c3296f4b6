/*
 * RecyclerView adapter that draws one shelf cell per ShelfBookmark and forwards clicks and long
 * clicks to an optional listener by position. An entry with an empty contentId is drawn as a bare
 * placeholder cover with no update mark, unshelf label, shadow or name. For real books, the update
 * mark and unshelf label depend on isUpdate and status, and the cover comes from the bookmark's
 * logo URL.
 */
package com.obletec.miguread.shelf.ui.mgreadshelf;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obletec.mgprotocol.entity.ShelfBookmark;
import com.obletec.mgsdk.network.image.views.CMImageView;
import com.obletec.miguread.shelf.R;

import java.util.List;

public class BookShelfAdapter extends RecyclerView.Adapter<BookShelfAdapter.BookShelfViewHolder> {

    private Context mContext;

    /**
     * The caller's list reference is stored, not copied, so changes to it show after the adapter
     * is notified.
     */
    private List<ShelfBookmark> mList;

    private IBookShelfItemListener mListener;

    public BookShelfAdapter(Context context, List<ShelfBookmark> list) {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public BookShelfViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BookShelfViewHolder(LayoutInflater.from(mContext).inflate(R.layout.mg_read_sdk_shelf_item_book_shelf, null));
    }

    @Override
    public void onBindViewHolder(@NonNull BookShelfViewHolder holder, final int position) {
        ShelfBookmark bookmark = mList.get(position);
        holder.rlBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // position is the value captured at bind time, so the listener gets the index
                    // the cell had when it was last bound.
                    mListener.onItemClick(position);
                }
            }
        });
        holder.rlBook.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mListener != null) {
                    // The listener's return value decides whether the long press is consumed; with
                    // no listener it is not consumed.
                    return mListener.onItemLongClick(position);
                }
                return false;
            }
        });
        // An empty contentId marks a placeholder entry, so every decoration and the name are
        // hidden.
        if (TextUtils.isEmpty(bookmark.getContentId())) {
            holder.ivShadow.setVisibility(View.GONE);
            holder.ivSuperscript.setVisibility(View.GONE);
            holder.tvUnshelf.setVisibility(View.GONE);
            holder.tvBookName.setVisibility(View.GONE);
        } else {
            // Only the exact string "1" shows the update mark and only "16" shows the unshelf
            // label; any other value, null included, hides them.
            if ("1".equals(bookmark.getIsUpdate())) {
                holder.ivSuperscript.setVisibility(View.VISIBLE);
            } else {
                holder.ivSuperscript.setVisibility(View.GONE);
            }
            if ("16".equals(bookmark.getStatus())) {
                holder.tvUnshelf.setVisibility(View.VISIBLE);
            } else {
                holder.tvUnshelf.setVisibility(View.GONE);
            }
            holder.ivShadow.setVisibility(View.VISIBLE);
            holder.tvBookName.setVisibility(View.VISIBLE);
        }

        // With no logo the store image is both default and shown; otherwise a generic book cover
        // is set as default and the logo URL is loaded.
        if (TextUtils.isEmpty(bookmark.getBigLogo())) {
            holder.ivBookImg.setDefaultImage(R.mipmap.mg_read_sdk_bg_shelf_list_store);
            holder.ivBookImg.setImageResource(R.mipmap.mg_read_sdk_bg_shelf_list_store);
        } else {
            holder.ivBookImg.setDefaultImage(R.mipmap.mg_read_sdk_bg_cmcc_bookshelf_defaultbook);
            holder.ivBookImg.setImageUrl(bookmark.getBigLogo());
        }
        // The name is set even on placeholders, where the view is hidden.
        holder.tvBookName.setText(bookmark.getContentName());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return mList == null ? 0 : mList.size();
    }

    public void setItemListener(IBookShelfItemListener listener) {
        mListener = listener;
    }

    /**
     * Looks up each child view once when the holder is created, so binding does not search the
     * view tree again.
     */
    class BookShelfViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rlBook;

        private CMImageView ivBookImg;

        private ImageView ivSuperscript, ivShadow;

        private TextView tvUnshelf, tvBookName;

        public BookShelfViewHolder(View itemView) {
            super(itemView);
            rlBook = itemView.findViewById(R.id.rl_book);
            ivBookImg = itemView.findViewById(R.id.iv_book_img);
            ivSuperscript = itemView.findViewById(R.id.iv_superscript);
            ivShadow = itemView.findViewById(R.id.iv_shadow);
            tvUnshelf = itemView.findViewById(R.id.tv_unshelf);
            tvBookName = itemView.findViewById(R.id.tv_book_name);
        }

    }

    /**
     * Lets the screen that owns the adapter handle taps; onItemLongClick returns whether the press
     * was consumed.
     */
    public interface IBookShelfItemListener {
        void onItemClick(int position);

        boolean onItemLongClick(int position);
    }
}
