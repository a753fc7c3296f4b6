/*
 * Binds a list of HomeIconBean entries to card rows. It loads each entry's image with Glide and
 * tags the description view with the entry so that the entry can later be read back from that
 * view. The list is given once in the constructor and is not replaced afterwards. The first row
 * also shows a left view and the last row a right view.
 */
package com.valvalio.ech.woxin.kedaxunfei.bean;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.kedaxunfei.ChatCardItemHolder;
import com.valvalio.ech.woxin.kedaxunfei.ViewUtils;
import com.valvalio.ech.woxin.model.HomeIconBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class GuideCardAdapter extends BaseAdapter<ChatCardItemHolder> {

    private List<HomeIconBean> items;

    public GuideCardAdapter(List<HomeIconBean> items) {
        this.items = items;
    }

    @Override
    public ChatCardItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_chat_card, parent, false);
        return new ChatCardItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ChatCardItemHolder holder, int position) {
        if (items == null || position >= items.size()) {
            return;
        }
        HomeIconBean item = items.get(position);
        // Passed on every bind, before the null check on the item, so even a row with a null entry
        // carries the current inherited listener.
        holder.setListener(holderOptionsListener);
        if (item != null) {
            holder.desc.setTag(item);
            // A null or empty image path skips loading, leaving whatever image the recycled holder
            // last showed.
            if (!TextUtils.isEmpty(item.getImage())) {
                // Uses the application context, so the load is not tied to the lifecycle of the
                // screen showing the list.
                Glide.with(MainApplication.getIns()).load(item.getImage())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.icon);
            }
        }
        // With three items, row 0 shows the left view and row 2 the right one. A single item shows
        // both.
        ViewUtils.setViewVisibility(holder.loacationLeft, position == 0);
        ViewUtils.setViewVisibility(holder.locationRight, position == items.size() - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

}
