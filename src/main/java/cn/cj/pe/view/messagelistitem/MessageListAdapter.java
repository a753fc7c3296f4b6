/*
 * Adapts the message-list cursor to row views and chooses an email or ad row for each position.
 * newView builds a MessageListItemViewBase subclass whose root view carries the item object as its
 * tag. bindView reads that tag back, refills the item's MessageDataModel from the cursor and hands
 * it to setData. Data-change notifications reach the click listener after the base adapter has
 * notified its own observers.
 */
package cn.cj.pe.view.messagelistitem;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.cj.pe.fragment.MessageListDataManager;

import ralrivia.utils.LogicLog;

public class MessageListAdapter extends CursorAdapter {
    
    /**
     * Ad count of the most recently bound row, overwritten on every bindView.
     */
    private int AdCount = 0;
    private int oldCount;
    
    public MessageListAdapter(Activity activity, IItemViewOperate operate, IItemViewClickListener listener) {
        // Starts with no cursor and flags 0, so the base adapter neither auto-requeries nor
        // registers a content observer; a cursor has to be supplied later through the
        // CursorAdapter API.
        super(activity, null, 0);
        this.activity = activity;
        this.operate = operate;
        this.listener = listener;
        
    }
    
    private IItemViewOperate operate;
    private IItemViewClickListener listener;
    private Activity activity;
    private boolean isShow;
    
    public void setCheckBoxVisibie(boolean isShow) {
        this.isShow = isShow;
    }
    
    @Override
    public int getCount() {
        // oldCount only records the last count seen; the base count is returned unchanged.
        int count = super.getCount();
        if (count != oldCount) {
            oldCount = count;
        }
        return count;
    }
    
    public int getAdCount() {
        return AdCount;
    }
    
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (listener != null) {
            listener.notifyDataCallback();
        }
    }
    
    @Override
    public int getItemViewType(int position) {
        Cursor cursor = (Cursor) getItem(position);
        if (cursor.getInt(-1) == 1) {
            return MessageListItemViewBase.VIEW_TYPE_AD_AUSLESE;
        } else {
            return MessageListItemViewBase.VIEW_TYPE_EMAIL;
        }
    }
    
    @Override
    public View newView(Context context, @NonNull Cursor cursor, ViewGroup parent) {
        
        MessageListItemViewBase itemView;
        
        // A row typed as an ad must come from an AdCursor, because its ad is read through that
        // cast. Ad param type "1" picks MessageAusleseItemView, and any other type picks
        // MessageAdItemView.
        switch (getItemViewType(cursor.getPosition())) {
            case MessageListItemViewBase.VIEW_TYPE_AD_AUSLESE:
                String adType = ((MessageListDataManager.AdCursor) cursor).getMessageListAd().getAdParamType();
                if ("1".equals(adType)) {
                    itemView = new MessageAusleseItemView(activity, null, operate, listener);
                } else {
                    itemView = new MessageAdItemView(activity, null, operate, listener);
                }
                break;
            
            default:
                itemView = new MessageEmailItemView(activity, null, operate, listener);
                break;
        }
        
        return itemView.getView();
    }
    
    @Override
    public boolean isEnabled(int position) {
        return super.isEnabled(position);
    }
    
    @Override
    public void bindView(@NonNull View view, Context context, @NonNull Cursor cursor) {
        
        MessageListItemViewBase itemView = (MessageListItemViewBase) view.getTag();
        
        if (itemView != null) {
            
            // With a closed cursor the view keeps showing its previous data instead of reading
            // from the cursor.
            if (cursor.isClosed()) {
                LogicLog.i("AdCursor", "Cursor已经关闭了... hashcode: " + System.identityHashCode(cursor));
                return;
            }
            
            // Passing the item's existing model lets readData refill it instead of allocating a
            // new one on every bind.
            MessageDataModel dataModel = MessageDataModel.readData(operate.getCurrentAccount(), itemView.dataModel, cursor, isShow);
            AdCount = dataModel.getAdCount();
            itemView.setData(dataModel);
        }
    }
    
    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
