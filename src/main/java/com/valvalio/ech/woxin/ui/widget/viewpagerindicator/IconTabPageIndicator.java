package com.valvalio.ech.woxin.ui.widget.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 带图标的标签栏：图标取自 ExpandAdapter.getIconResId，显示在标题上方。
 */
public class IconTabPageIndicator extends TabPageIndicator {

    public IconTabPageIndicator(Context context) {
        super(context);
    }

    public IconTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected TextView createTab(PagerAdapter adapter, int position) {
        TextView tab = super.createTab(adapter, position);
        if (adapter instanceof ExpandAdapter && ((ExpandAdapter) adapter).getIconResId(position) != 0) {
            tab.setCompoundDrawablesWithIntrinsicBounds(0, ((ExpandAdapter) adapter).getIconResId(position), 0, 0);
        }
        return tab;
    }
}
