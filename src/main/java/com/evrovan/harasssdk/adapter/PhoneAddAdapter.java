/*
 * Shows phone entries in a RecyclerView, each row holding the number and a label made from its
 * type code. Row taps and type-area taps go to caller-set listeners with the row position.
 * onCreateViewHolder inflates a row, AddViewHolder finds its child views once, and
 * onBindViewHolder fills them from the list entry at that position. addPhoneNodes adds entries at
 * the front of the shared list and redraws every row. Both listeners must be set before any tap,
 * because the click handlers call them directly.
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
import com.evrovan.harasssdk.util.ShortCut;
import com.evrovan.jlog.JLog;

import java.util.ArrayList;
import java.util.List;

public class PhoneAddAdapter extends RecyclerView.Adapter {
    private final String TAG = PhoneAddAdapter.class.getSimpleName();
    /**
     * Holds the caller's list by reference, so changes made through either side show in both. A
     * null argument is replaced with a new empty list, so this is non-null after construction.
     */
    private List<RqPhoneNode> phoneNodes;

    private LayoutInflater inflater;
    private Context context;
    /**
     * Private and set only here, so every bound row gets swiping turned off.
     */
    private boolean swipeEnabled = false;
    private OnItemClickListener2 itemClickListener;
    private OnItemStypeClickListener itemStyleClickListener;


    public PhoneAddAdapter(Context context, List<RqPhoneNode> list) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.phoneNodes = list == null ? new ArrayList<RqPhoneNode>() : list;
    }

    public AddViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new AddViewHolder(inflater.inflate(R.layout.black_add_list_item, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemViewHolder(viewGroup, viewType);
    }

    /**
     * A null entry returns before anything is set, so a recycled row keeps the text and listeners
     * from its previous binding.
     */
    public void bindViewHolder(AddViewHolder holder, final int position) {
        RqPhoneNode data = phoneNodes.get(position);
        if (data == null) {
            return;
        }

        // Captures the position at bind time. It stays correct because addPhoneNodes forces a full
        // rebind after inserting.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onItemClick(holder.root, position);
            }
        });

        JLog.i(TAG, position + " pDatas.getName():" + phoneNodes.get(position).getPhone() + " getPhonetype:" + phoneNodes.get(position).getPhonetype() + " Mark:" + ShortCut.ChangePhoneIDToMark(phoneNodes.get(position).getPhonetype()));
        holder.numberView.setText(phoneNodes.get(position).getPhone());
        holder.numberView.setVisibility(View.VISIBLE);
        // Uses the same ShortCut.ChangePhoneIDToMark conversion as the log line above, so logged
        // and shown labels match.
        holder.choiceText.setText(ShortCut.ChangePhoneIDToMark(phoneNodes.get(position).getPhonetype()));

        holder.choiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemStyleClickListener.onItemStypeClick(holder.choiceLayout, position);
            }
        });
        //兼容处理，确保重用的时候也经过这里赋值
        ((SwipeMenuLayout) holder.itemView).setSwipeEnable(swipeEnabled);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((AddViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // The constructor never leaves the list null, so in practice this returns the list size,
        // which may be 0.
        return phoneNodes == null ? 0 : phoneNodes.size();
    }

    /**
     * Row views are found once per inflated row and reused on every rebind. choiceIcon is looked
     * up but not touched during binding.
     */
    static class AddViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout root;
        ImageView choiceIcon;
        RelativeLayout choiceLayout;
        TextView numberView;
        TextView choiceText;

        public AddViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.namelist_add_item_root);
            numberView = itemView.findViewById(R.id.white_item_number_tv);
            choiceIcon = itemView.findViewById(R.id.namelist_addoprt_choice_iv);
            choiceText = itemView.findViewById(R.id.namelist_addoprt_choice_tv);
            choiceLayout = itemView.findViewById(R.id.namelist_addoprt_choice_ly);
        }
    }

    /**
     * Inserts the whole batch at index 0 in its own order. For example, adding [A, B] to [C] gives
     * [A, B, C], so existing rows all move down by the batch size.
     */
    public void addPhoneNodes(List<RqPhoneNode> nodes) {
        phoneNodes.addAll(0, nodes);
        // Logs every entry in the list, not only the newly added ones.
        for (RqPhoneNode node : phoneNodes) {
            JLog.i(TAG, " getPhone:" + node.getPhone() + " getPhonetype:" + node.getPhonetype());
        }
        // Redraws all rows, which refreshes every captured click position after the shift.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(PhoneAddAdapter.OnItemClickListener2 listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemStypeClickListener(PhoneAddAdapter.OnItemStypeClickListener listener) {
        this.itemStyleClickListener = listener;
    }


    public interface OnItemClickListener2 {
        void onItemClick(View view, int position);
    }

    public interface OnItemStypeClickListener {
        void onItemStypeClick(View view, int position);
    }
}
