package com.obletec.mgreadsdkbase.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 目录页中书签、笔记等分块的列表
 */
public class MgReadBlockListView extends ListView {

    public MgReadBlockListView(Context context) {
        super(context);
    }

    public MgReadBlockListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MgReadBlockListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
