package cn.cj.pe.view.messagelistitem;

import android.view.View;

/**
 * desc   : 滑动后按钮的事件回调
 */
public interface IItemBackClickListener {

    /**
     * @param view  被点击的控件
     * @param type  ItemViewEventType
     */
    void onItemBackClick(View view, ItemViewEventType type);

}
