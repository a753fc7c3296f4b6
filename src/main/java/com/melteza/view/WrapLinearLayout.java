/*
 * Tag layout that stacks horizontal row LinearLayouts vertically and fills them with TextView
 * tags. addView estimates each tag's width from its text and padding and adds it to a running row
 * width. It starts a new row once that width exceeds the screen width minus both margins. The
 * views list keeps the tags in insertion order, apart from the row containers, and removeAllViews
 * clears both and opens a fresh first row.
 */
package com.melteza.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ralrivia.mail139.common.utils.AndroidUtil;

import java.util.ArrayList;

public class WrapLinearLayout extends LinearLayout {
    private static final int HORIZONTAL_SPACING = 25;  //标签横向布局间隔
    private static final int VERTIAL_SPACING = 25;   //标签纵向布局间隔
    private LinearLayout mCurrentLine;  //记录当前一行
    private ArrayList<View> views;
    /**
     * Row height in dp, converted in newLine, so a change applies only to rows created afterwards
     * and not to the first row made by the constructor.
     */
    private int mLineHeight = 25;  //行高
    /**
     * Static, so all instances share it; each construction overwrites it with the current screen
     * width.
     */
    private static int _Screen_Width;  // 屏幕宽度
    private Context mContext;
    /**
     * Running width of the current row in pixels; it starts at 0 and is set from mLeftMargin only
     * after removeAllViews or a wrap.
     */
    private float currentWidth = 0;
    private float mLeftMargin;
    private float mRightMargin;

    public WrapLinearLayout(Context context) {
        super(context);
        initLayout(context);
    }

    public WrapLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }


    public void setmLineHeight(int mLineHeight) {
        this.mLineHeight = mLineHeight;
    }

    public void setLeftMargin(int mLeftMargin) {
        this.mLeftMargin = AndroidUtil.dp2px(mContext, mLeftMargin);
    }

    public void setRightMargin(int mRightMargin) {
        this.mRightMargin = AndroidUtil.dp2px(mContext, mRightMargin);
    }

    public void setLeftMarginPx(float leftMarginPx) {
        this.mLeftMargin = leftMarginPx;
    }

    public void setRightMarginPx(float rightMarginPx) {
        this.mRightMargin = rightMarginPx;
    }

    private void initLayout(Context context) {
        views = new ArrayList<>();
        mContext = context;
        _Screen_Width = AndroidUtil.getScreenWidth(mContext);
        setOrientation(VERTICAL);

        newLine();
    }

    //新建一行 LinearLayout
    private void newLine() {
        mCurrentLine = new LinearLayout(mContext);
        //设置LinearLayout的参数,宽填充父窗体 高为  mLineHeight
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AndroidUtil.dp2px(mContext, mLineHeight));
        //子view在布局中垂直居中
        mCurrentLine.setGravity(Gravity.CENTER_VERTICAL);
        //排列方式 设置为水平排列
        mCurrentLine.setOrientation(HORIZONTAL);
        mCurrentLine.setLayoutParams(mParams);
        // Calls super.addView because the overridden addView rejects anything that is not a
        // TextView.
        super.addView(mCurrentLine);
    }

    /**
     * 清除所有布局和变量
     */
    @Override
    public void removeAllViews() {
        views.clear();
        super.removeAllViews();
        newLine();
        currentWidth = mLeftMargin ;
    }

    /**
     * Only this single-argument overload is overridden; other addView overloads go straight to
     * LinearLayout and skip the row logic.
     */
    @Override
    public void addView(View child) {
        TextView textView;
        if (child instanceof TextView) {
            textView = (TextView) child;
            //标签layout内部 宽 按照标签上字符决定  ///居中
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.rightMargin = HORIZONTAL_SPACING;
            params.gravity = Gravity.CENTER;
            textView.setLayoutParams(params);
        } else {
            //如果是非TextView的非TextView，抛异常！
            throw new IllegalStateException("I can't support the widget whitch not extends TextView!");
        }
        //累加当前行宽度，超出屏幕宽度 - 左右边距时换行
        float childWidth = computeWidgetWidth(textView);
        currentWidth = currentWidth + HORIZONTAL_SPACING + childWidth;
        //如果剩余的长度不够容纳一个标签
        if (currentWidth > _Screen_Width  - mRightMargin - mLeftMargin) {
            newLine();
            mCurrentLine.addView(textView);
            views.add(textView);
            currentWidth = mLeftMargin + HORIZONTAL_SPACING + childWidth;
        } else {
            //能容下一个标签 当前行添加进该标签
            mCurrentLine.addView(textView);
            views.add(textView);
        }

    }

    /**
     * 添加最后一个TextView
     *
     * @param view
     */
    public void addLastView(@NonNull View view) {
        // The last view fills the rest of its row at MATCH_PARENT width. It moves to a new row
        // when the current row is already past three quarters of the screen, and currentWidth is
        // not updated.
        if (currentWidth > 0.75 * _Screen_Width) {
            newLine();
        }
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.rightMargin = HORIZONTAL_SPACING;
        view.setLayoutParams(params);
        mCurrentLine.addView(view);
        views.add(view);
    }

    /**
     * 计算TextView的绘制长度
     *
     * @param widget
     * @return
     */
    public float computeWidgetWidth(@NonNull TextView widget) {
        // The width is the painted length of the text plus horizontal padding; addView adds the
        // spacing on top of it.
        return widget.getPaint().measureText(widget.getText().toString()) + widget.getPaddingLeft() + widget.getPaddingRight();
    }

    /**
     * 获取指定位置的textview
     *
     * @param posiont
     * @return
     */
    public View getChildViewAt(int posiont) {
        // Positions index the tag list, not the row containers that getChildCount counts.
        return views.get(posiont);
    }

    /**
     * 获取所有标签子View
     *
     * @return
     */
    public ArrayList<View> getAllViews() {
        return views;
    }

    /**
     * 获取子view数量
     *
     * @return
     */
    public int getChildViewCount() {
        return views.size();
    }

}
