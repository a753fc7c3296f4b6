/*
 * Shows phone entries in a RecyclerView, where each row holds either just the number or a type
 * text with the number beneath it. Row taps are sent by position to one caller-set listener, which
 * must be set before any tap. onCreateViewHolder inflates a row, WhiteViewHolder finds its child
 * views once, and onBindViewHolder fills them. addPhoneNodes adds entries at the front of the
 * shared list and redraws every row.
 */
package com.evrovan.harasssdk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.harasssdk.R;
import com.evrovan.harasssdk.bean.RqPhoneNode;
import com.evrovan.harasssdk.ui.SwipeMenuLayout;
import com.evrovan.jlog.JLog;

import java.util.ArrayList;
import java.util.List;

public class PhoneWhiteAdapter extends RecyclerView.Adapter {
    private final String TAG = PhoneWhiteAdapter.class.getSimpleName();
    /**
     * Holds the caller's list by reference, not a copy. A null argument becomes a new empty list,
     * so this is never null after construction.
     */
    private List<RqPhoneNode> phoneNodes;

    private LayoutInflater inflater;
    private Context context;
    /**
     * Private and assigned only here, so swiping is turned off on every bound row.
     */
    private boolean swipeEnabled = false;
    private OnItemClickListener2 itemClickListener;

    public PhoneWhiteAdapter(Context context, List<RqPhoneNode> list) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.phoneNodes = list == null ? new ArrayList<RqPhoneNode>() : list;
    }

    public WhiteViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new WhiteViewHolder(inflater.inflate(R.layout.white_add_list_item, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemViewHolder(viewGroup, viewType);
    }

    /**
     * A null entry leaves the recycled row showing whatever it was last bound to.
     */
    public void bindViewHolder(WhiteViewHolder holder, final int position) {
        RqPhoneNode data = phoneNodes.get(position);
        if (data == null) {
            return;
        }

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onItemClick(holder.root, position);
            }
        });

        holder.numberView.setVisibility(View.VISIBLE);
        // Null or "" type: contentView is hidden and numberView shows the number. Type "X" with
        // phone "123": numberView shows "X" and contentView shows "123". Both branches set
        // contentView's visibility, so a recycled row never keeps the other branch's layout.
        if (phoneNodes.get(position).getPhonetype() == null || phoneNodes.get(position).getPhonetype().equals("")) {
            holder.contentView.setVisibility(View.GONE);
            holder.numberView.setText(phoneNodes.get(position).getPhone());
        } else {
            holder.contentView.setVisibility(View.VISIBLE);
            holder.numberView.setText(phoneNodes.get(position).getPhonetype());
            holder.contentView.setText(phoneNodes.get(position).getPhone());
        }
        //兼容处理，确保重用的时候也经过这里赋值
        ((SwipeMenuLayout) holder.itemView).setSwipeEnable(swipeEnabled);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((WhiteViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return phoneNodes == null ? 0 : phoneNodes.size();
    }

    /**
     * iconView, choiceLayout and choiceText are looked up but not used by this adapter's binding.
     */
    static class WhiteViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout root;
        ImageView iconView;
        RelativeLayout choiceLayout;

        TextView numberView;
        TextView contentView;
        TextView choiceText;

        public WhiteViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.namelist_add_item_root);
            numberView = itemView.findViewById(R.id.white_item_number_tv);
            contentView = itemView.findViewById(R.id.white_item_content_tv);
            iconView = itemView.findViewById(R.id.namelist_addoprt_choice_iv);
            choiceText = itemView.findViewById(R.id.namelist_addoprt_choice_tv);
            choiceLayout = itemView.findViewById(R.id.namelist_addoprt_choice_ly);
        }
    }

    /**
     * Prepends the batch in its own order: [A, B] added to [C] gives [A, B, C]. It then logs every
     * entry and redraws all rows, so the click positions captured at bind time are refreshed.
     */
    public void addPhoneNodes(List<RqPhoneNode> nodes) {
        phoneNodes.addAll(0, nodes);
        for (RqPhoneNode node : phoneNodes) {
            JLog.i(TAG, " getPhone:" + node.getPhone() + " getPhonetype:" + node.getPhonetype());
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(PhoneWhiteAdapter.OnItemClickListener2 listener) {
        this.itemClickListener = listener;
    }


    public interface OnItemClickListener2 {
        void onItemClick(View view, int position);
    }
}
