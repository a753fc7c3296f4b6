package com.obletec.mgreadsdkbase.emoticonkeyboard.interfaces;

/**
 * 表情键盘点击：obj为被点的表情，isDelBtn为true时点的是删除键
 */
public interface EmoticonClickListener {
    void onEmoticonClick(Object obj, int actionType, boolean isDelBtn);
}
