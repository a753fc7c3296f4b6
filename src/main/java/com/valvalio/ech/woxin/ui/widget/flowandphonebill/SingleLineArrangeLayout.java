/*
 * Spreads its children across a single row, with the gap worked out from the first child's width
 * as if every child had that width. Each child except the last gets the same right margin.
 * LinearLayout then measures again with those margins. With zero or one child the gap stays 0.
 */
package com.valvalio.ech.woxin.ui.widget.flowandphonebill;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/*------------------------------------------------------------
 Function: 单行排列布局，按第一个子项的宽度计算各子项的右间距，
 使所有children均匀占满整行宽度
 ----------------------------------------------------------*/
public class SingleLineArrangeLayout extends LinearLayout {
    public SingleLineArrangeLayout(Context context, AttributeSet attrs,
                                   int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

    }

    public SingleLineArrangeLayout(Context context, AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public SingleLineArrangeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public SingleLineArrangeLayout(Context context) {
        super(context);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int right = MeasureSpec.getSize(widthMeasureSpec);
        int singleRight = 0;

        // Example: parent width 1000, four children with the first 200px wide and leftMargin 10
        // gives (1000 - 800 - 20) / 3 = 60px per gap.
        if (this.getChildCount() > 1) {
            View child = this.getChildAt(0);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int width = child.getMeasuredWidth();
            MarginLayoutParams lp = (MarginLayoutParams) child
                    .getLayoutParams();
            singleRight = (right - width * this.getChildCount() - lp.leftMargin * 2) / (this.getChildCount() - 1);

        }

        int count = this.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = this.getChildAt(i);

            // Each child is measured before its margin is changed; the superclass call below
            // measures again with the new margins.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);


            //最后一项不设置右间距
            if (i != count - 1) {
                MarginLayoutParams mlp = (MarginLayoutParams) child.getLayoutParams();
                mlp.rightMargin = singleRight;
            }
        }

        // Runs last so LinearLayout's own measurement sees the margins just assigned.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
