package com.obletec.mgreadsdkbase.emoticonkeyboard.data;

/**
 * 一个表情：图片资源与对应的文字（如"[微笑]"）
 */
public class EmoticonEntity {
    private final int mIconRes;
    private final String mContent;

    public EmoticonEntity(int iconRes, String content) {
        mIconRes = iconRes;
        mContent = content;
    }

    public int getIconRes() {
        return mIconRes;
    }

    public String getContent() {
        return mContent;
    }
}
