/*
 * Drives a RecyclerView of recommendation images laid out from search_vertical_img, one row per
 * DropDownBean. Binding loads the item's image with Glide and attaches a click handler that opens
 * the item's URL through a JudgeUrlLogic and then reports an event map through Util.wTEvent. The
 * JudgeUrlLogic is built in the Context constructor. When the list constructor was used, it is
 * built lazily from the clicked view's context.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.DropDownBean;
import com.valvalio.ech.woxin.utils.Util;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchHotVerRecomandAdapter extends
        RecyclerView.Adapter<SearchHotVerRecomandAdapter.MyViewHolder> {
    private List<DropDownBean> items;
    private Context mContext;

    /**
     * The Context constructor creates this. The list constructor leaves it unset until the first click.
     */
    private JudgeUrlLogic mJudgeLogic;

    public SearchHotVerRecomandAdapter(Context context) {
        this.mContext = context;
        mJudgeLogic = new JudgeUrlLogic(mContext);
    }

    public SearchHotVerRecomandAdapter(List<DropDownBean> items) {
        this.items = items;
    }

    /**
     * A null list returns at once with no refresh; otherwise the given list is kept by reference
     * and every row is rebound.
     */
    public void setDataSource(List<DropDownBean> newItems) {
        if (newItems == null) {
            return;
        }
        if (newItems != null) {
            this.items = newItems;
        }
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.search_vertical_img, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Positions past the end and null items skip binding, leaving the recycled holder's image
        // and listener unchanged.
        if (items == null || position >= items.size()) {
            return;
        }
        final DropDownBean item = items.get(position);
        if (item == null) {
            return;
        }
        // An empty URL starts no Glide load, so the image view shows whatever it held.
        if (!TextUtils.isEmpty(item.getImg())) {
            Glide.with(MainApplication.getIns()).load(item.getImg())
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.img);
        }

        // Rebinding installs a new listener, so a click always acts on the item bound last to this
        // row.
        holder.img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Map<String, String> map;
                map = new HashMap<String, String>();
                // The event value joins a fixed prefix with the item's description, and it is sent
                // only after the jump below.
                map.put("WT.event", "热门推荐-" + item.getDesc());
                if (mJudgeLogic == null) {
                    mJudgeLogic = new JudgeUrlLogic(v.getContext());
                }
                // The login flag passed on is true only for the exact string "1"; any other value,
                // including null, gives false.
                mJudgeLogic.jumpUrl(item.getUrl(), item.getDesc(), " ",
                        "1".equals(item.getLogin()));
                Util.wTEvent(map, "搜索", "sousuo");
            }
        });

    }

    @Override
    public int getItemCount() {
        // No list gives zero rows.
        return (items != null ? items.size() : 0);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img;

        public MyViewHolder(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.banner_img);
        }
    }
}
