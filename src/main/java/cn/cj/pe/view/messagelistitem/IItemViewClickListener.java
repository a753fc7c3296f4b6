package cn.cj.pe.view.messagelistitem;

import android.view.View;

/**
 * desc   : 点击回调事件
 */
public interface IItemViewClickListener {

	/**
	 * @param view 被点击的控件
	 * @param type ItemViewEventType
	 */
	void onItemViewClick(View view, ItemViewEventType type);
	
	/**
	 * Takes no view or event type, so the receiver cannot tell which item triggered it.
	 */
	void notifyDataCallback();
	
}
