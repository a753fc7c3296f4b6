/*
 * Flow layout that places visible children left to right and wraps to a new row when the next
 * child would pass the available width. onMeasure measures each child without limits and clamps
 * widths to the available width. It computes one height shared by all rows and stores it in
 * line_height. onLayout repeats the wrap walk with the measured sizes and uses that height to step
 * between rows. editHeight, the tallest child height seen during layout, is kept between passes
 * and raises the row height in later measures.
 */
package com.melteza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import ralrivia.mail139.common.utils.AndroidUtil;

/**
 *    自定义方法布局   标签布局封装
 */
public class WrapLayout extends ViewGroup {

    //间隔
    private int verticalSpacing = 25;
    /**
     * Horizontal gap in pixels after each child; unlike verticalSpacing, it is not converted from
     * dp.
     */
    private int horizontalSpacing = 25;
    /**
     * Tallest child height recorded in onLayout; it is never reset, so it only grows, and it is
     * zero on the first measure.
     */
    private int editHeight;
    private int line_height;

    public WrapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        verticalSpacing = AndroidUtil.dp2px(context, 12);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int w = r - l;      //宽度
        int childCount = getChildCount();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        for (int i = 0; i < childCount; i++) {
            View child = this.getChildAt(i);
            if (child.getVisibility() != GONE) {
                int width = child.getMeasuredWidth();
                //得到这个view的最大长度width，不能比其所在的父viewgroup大
                width = width > w ? w : width;
                int height = child.getMeasuredHeight();
                //记录子view的最大高度
                if (editHeight < height) {
                    editHeight = height;
                }

                if (x + width > w) {
                    //换行
                    //x，y是摆放子view的左上角的坐标，首先将x置成最左边，即父viewgroup左上角的x
                    //y是换一行对应的子view的父viewgroup左上角的y
                    x = getPaddingLeft();
                    y = y + line_height;
                }
                //子view在行内垂直居中
                child.layout(x, y + (editHeight - height)/2, x + width, y + (editHeight - height)/2 + height);
                x += width + horizontalSpacing;
            }
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int preLineHeight = 0;
        //1、得到widthMeasureSpec=最大宽度 - 修饰，达到模式

        int widthsize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int heightsize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        //2、遍历子view，如果子view占据width > 最大宽度 widthsize,那么自动换行
        int child_cout = getChildCount();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        for (int i = 0; i < child_cout; i++) {
            View child = this.getChildAt(i);
            if (child.getVisibility() != GONE) {       //child进行测量
                child.measure(MeasureSpec.makeMeasureSpec(LayoutParams.WRAP_CONTENT, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(LayoutParams.WRAP_CONTENT, MeasureSpec.UNSPECIFIED));
                int width = child.getMeasuredWidth();
                //得到这个view的最大长度width，不能比其所在的父viewgroup大
                width = width > widthsize ? widthsize : width;

                int height = child.getMeasuredHeight();
                //高度不小于已记录的子view最大高度
                height = height < editHeight ? editHeight : height;
                // All rows share one height: the largest child height (at least editHeight) plus
                // verticalSpacing, taken over all children.
                preLineHeight = Math.max(preLineHeight, height + verticalSpacing);

                // Example: widthsize 300, horizontalSpacing 25, paddingLeft 0 and three children
                // 120 wide: x goes 0, 145, 290, and 290 + 120 = 410 exceeds 300, so the third
                // child starts a new row at x 0.
                if (x + width > widthsize) {
                    //换行
                    //x，y是摆放子view的左上角的坐标，首先将x置成最左边，即父viewgroup左上角的x
                    //y是换一行对应的子view的父viewgroup左上角的y
                    x = getPaddingLeft();
                    y = y + preLineHeight;
                }
                x += width + horizontalSpacing;
            }
        }
        line_height = preLineHeight;

        //此方法是给自定义viewgroup传递最终测量的宽，高
        int childHeight = heightsize;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            //如果是自定义ViewGroup的父容器指定的模式是UNSPECIFIED，即父容器不对自定义ViewGroup限制宽和高，自定义ViewGroup的宽和高随意
            //如果父容器是scrollview和listview，其MeasureSpec就是UNSPECIFIED
            childHeight = y + preLineHeight;
        }
        else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            //如果父容器指定自定义ViewGroup的模式为AT_MOST模式, 即自定义ViewGroup的高度最多为父容器指定的高度
            int childHegiht_testvalue = y +preLineHeight;
            if (childHegiht_testvalue < childHeight) {
                childHeight = childHegiht_testvalue;
            }
        }
        else {
            //如果父容器指定自定义ViewGroup准确的宽和高 ， 什么也不用做，已经在上面处理好
        }
        // The measured width is the spec size minus horizontal padding, whatever the width mode.
        setMeasuredDimension(widthsize, childHeight);
    }


    public int getVerticalSpacing() {
        return verticalSpacing;
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
    }
}
