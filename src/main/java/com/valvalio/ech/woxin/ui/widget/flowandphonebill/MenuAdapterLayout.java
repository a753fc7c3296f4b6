/*
 * Lays out a horizontal row of menu items that a BaseAdapter supplies through loadChildView,
 * setting each child's margins during onMeasure. Rows of up to noSrcollCount children are spread
 * evenly across the usable width. Longer rows get a fixed gap, and the measured width grows past
 * that width. The view depends on XML inflation: the two-argument constructor reads the attributes
 * and casts the context to Activity, and onFinishInflate then computes the usable width from the
 * display width.
 */
package com.valvalio.ech.woxin.ui.widget.flowandphonebill;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.valvalio.ech.woxin.R;

/*------------------------------------------------------------
 Function: 展示类似首页图标的功能，标签的布局
 Others: 传入Activity作为context，子项由BaseAdapter通过loadChildView加载
 in AttrInfo:
 noSrcollCount： 子项数不大于该值时按屏幕宽度均分间距，默认4
 wxMyMarginLeft / wxMyMarginRight： 自身左右边距，默认10dp
 wxChildMarginLeft： 所有子容器左间距设置  默认15dp
 wxSrcollRange : 子项间距  默认30dp
 ----------------------------------------------------------*/
public class MenuAdapterLayout extends LinearLayout {
    /**
     * Total content width built up in onMeasure; the view never measures narrower than sizeWidth.
     */
    private int width;
    /**
     * Overwritten per child, so it ends as the last child's measured height and becomes this
     * view's height.
     */
    private int childHeight;
    /**
     * Template holding WRAP_CONTENT sizes; loadChildView copies its sizes into a new params object
     * per child, so margin edits in onMeasure never touch the template.
     */
    private LinearLayout.LayoutParams layoutParams;
    private int childMarginLeft;
    private int noSrcollCount;
    private int srcollRange;
    private Activity mActivity;
    private int sizeWidth; //内容区域宽度

    private int myMarginLeft;
    private int myMarginRight;

    //临时变量
    private int range;

    public MenuAdapterLayout(Context context, AttributeSet attrs,
                             int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public MenuAdapterLayout(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MenuAdapterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be an Activity, or this cast throws ClassCastException; it is needed
        // for the window manager in onFinishInflate.
        mActivity = (Activity) context;
        initArr(context, attrs, 0);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public MenuAdapterLayout(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Display width in pixels minus both side margins converted from dp; at density 2 with the
        // 10dp defaults, a 1080px display gives 1080 - 40 = 1040.
        sizeWidth = mActivity.getWindowManager().getDefaultDisplay().getWidth() - dp2px(myMarginLeft + myMarginRight);
    }

    protected void initArr(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.MenuAdapterLayout, defStyle, 0);
        // Each value is a dp count, not pixels; onMeasure and onFinishInflate pass them through
        // dp2px.
        noSrcollCount = a.getColor(R.styleable.MenuAdapterLayout_noSrcollCount, 4);
        myMarginLeft = a.getColor(R.styleable.MenuAdapterLayout_wxMyMarginLeft, 10);
        myMarginRight = a.getColor(R.styleable.MenuAdapterLayout_wxMyMarginRight, 10);
        childMarginLeft = a.getColor(R.styleable.MenuAdapterLayout_wxChildMarginLeft, 15);
        srcollRange = a.getColor(R.styleable.MenuAdapterLayout_wxSrcollRange, 30);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass measures the children first, so getMeasuredWidth below is valid; the
        // margins set afterwards take effect when LinearLayout positions children in onLayout.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
            int currentWidth = view.getMeasuredWidth();
            childHeight = view.getMeasuredHeight();
            layoutParams.leftMargin = dp2px(childMarginLeft);
            if (i == 0) {
                width = layoutParams.leftMargin + currentWidth;
            }
            if (getChildCount() == 1) { //只有一项时 居中
                // A single child is centred by giving it equal side margins, half of the leftover
                // width.
                range = (sizeWidth - currentWidth) / 2;
                layoutParams.leftMargin = range;
                layoutParams.rightMargin = range;
            }
            if (getChildCount() <= noSrcollCount && i > 0) {
                // Worked example: sizeWidth 1040, four children each 200px wide gives range (1040
                // - 800) / 4 = 60, so each child from the second on gets 30px on each side.
                range = (sizeWidth - currentWidth * getChildCount()) / getChildCount();
                layoutParams.rightMargin = range / 2;
                layoutParams.leftMargin = range / 2;
            } else {


                // The right margin fills up the fixed gap, so left plus right margin equals
                // srcollRange in pixels.
                layoutParams.rightMargin = dp2px(srcollRange) - layoutParams.leftMargin; //补足子项间距
                width = width + currentWidth + dp2px(srcollRange);    //用于计算整个渲染组件的宽度
            }


        }
        setMeasuredDimension(MeasureSpec.getSize((width < sizeWidth) ? sizeWidth : width), MeasureSpec.getSize(childHeight));
    }

    /**
     * Rounds to the nearest pixel: 15dp at density 1.5 is 22.5 + 0.5, truncated to 23.
     */
    private int dp2px(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Rebuilds the row from scratch; passing null as convertView makes the adapter create a new
     * view for each position.
     */
    public void loadChildView(BaseAdapter lvAdapter) {
        this.removeAllViews();
        for (int i = 0; i < lvAdapter.getCount(); i++) {
            addView(lvAdapter.getView(i, null, this), new LayoutParams(layoutParams.width, layoutParams.height));
        }
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec,
                                int parentHeightMeasureSpec) {
        super.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
    }

    public int getNoSrcollCount() {
        return noSrcollCount;
    }
}
