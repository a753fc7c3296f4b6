/*
 * Shows contact search results in a RecyclerView, one ContactHolder row per item, passing the
 * click and send-and-call listeners and the select flag to each holder.
 */
package ralrivia.contactlib.company.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import ralrivia.contactlib.company.activity.common.BaseHolder;
import ralrivia.contactlib.company.activity.common.OnItemClickListener;
import ralrivia.contactlib.company.adapter.holder.ContactHolder;
import ralrivia.contactlib.company.model.AbstractContactItem;
import ralrivia.contactlib.contacts.interfaces.SendAndCallClickListener;

import java.util.List;

public class ContactSearchAdapter extends RecyclerView.Adapter<BaseHolder> {
    /**
     * Held by reference; updateData replaces it whole.
     */
    private List<? extends AbstractContactItem> dataList;
    private OnItemClickListener<AbstractContactItem> listener;
    private SendAndCallClickListener sendAndCallClickListener;
    private Context context;
    private boolean isSelect;

    public ContactSearchAdapter(Context context, List<? extends AbstractContactItem> dataList, boolean isSelect) {
        this.context = context;
        this.dataList = dataList;
        this.isSelect = isSelect;
    }

    public void setListener(OnItemClickListener<AbstractContactItem> listener) {
        this.listener = listener;
    }

    public void setSendAndCallListener(SendAndCallClickListener sendAndCallClickListener) {
        this.sendAndCallClickListener = sendAndCallClickListener;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Listeners are read when a holder is created, so setListener and setSendAndCallListener
        // must come before rows are first laid out; every holder gets the select flag.
        ContactHolder holder = ContactHolder.instance(context, parent, listener, sendAndCallClickListener, true);
        holder.setIsSelectModer(isSelect);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        holder.setData(dataList.get(position));
    }

    public AbstractContactItem getItemData(int position) {
        return dataList.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Swaps the list and rebinds every row, with no diffing.
     */
    public void updateData(List<? extends AbstractContactItem> updateData) {
        this.dataList = updateData;
        notifyDataSetChanged();
    }

    public List<? extends AbstractContactItem> getDataList() {
        return dataList;
    }
}
