/*
 * Builds one fee-bill section. init inflates a header into this vertical LinearLayout and keeps
 * references to its title, amount, divider, spacer, discount block, count text, arrow and inner
 * content container. Callers fill the section in one of two ways. addChildLinear and addChildList
 * append rows or nested DynamicAddList blocks straight to this layout, after the header.
 * addChildListView, addChildTextView and addTextContainerList place views inside the inner
 * container, which the arrow click shows or hides. The remaining setters toggle the spacer,
 * divider, discount block and arrow, and the getters hand out the header text views for callers to
 * fill.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.FeeBaseEntity;
import com.valvalio.ech.woxin.model.FeeInAccountNewEntity;
import com.valvalio.ech.woxin.utils.ResourceUtil;

import java.util.List;

public class DynamicAddLinearForRemaind extends LinearLayout {
    private TextView mParentTitle;
    private TextView mParentMoney;
    private View titleDevide;
    /**
     * Inner container that the arrow click toggles. Only views added through addChildListView,
     * addChildTextView and addTextContainerList go here, so rows from addChildLinear and
     * addChildList are not collapsed by the arrow.
     */
    private LinearLayout mContent;
    private View mSpaceView;
    private Context mContext;
    /**
     * Set to GONE in init. setTitleNum changes its text but nothing here makes it visible again.
     */
    private TextView mNumTitleTxt;
    /**
     * Holds the original discount text and the real discount text. Hiding it with INVISIBLE keeps
     * its space in the layout.
     */
    private RelativeLayout mYhFeeContainer;
    private TextView mYhFeeTxt;
    private TextView mYhRealFeeTxt;
    private ImageView mArrowImg;

    public DynamicAddLinearForRemaind(Context context) {
        super(context);
        init(context);
    }

    public DynamicAddLinearForRemaind(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Called by both constructors, and every other method relies on the views it caches. Inflating
     * with attachToRoot true makes the layout's views children of this widget, so findViewById on
     * the returned view finds them.
     */
    public void init(Context context) {
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.fee_bill_parent_item_for_remaind_by_zc, this, true);
        mParentTitle = (TextView) view.findViewById(R.id.id_parent_bill_consume_type);
        mParentMoney = (TextView) view.findViewById(R.id.id_parent_bill_consume);
        mContent = (LinearLayout) view.findViewById(R.id.fee_bill_content);
        mSpaceView = view.findViewById(R.id.home_floor_space_area);
        titleDevide = view.findViewById(R.id.title_devide);
        mNumTitleTxt = (TextView) view.findViewById(R.id.fee_bill_child_pa_Num_txt);
        mYhFeeContainer = (RelativeLayout) view.findViewById(R.id.bill_child_yh_fee_container);
        mYhFeeTxt = (TextView) view.findViewById(R.id.bill_child_yh_fee_tv);
        mYhRealFeeTxt = (TextView) view.findViewById(R.id.bill_child_realyh_fee_tv);
        mArrowImg = (ImageView) view.findViewById(R.id.is_show_content_img);
        mNumTitleTxt.setVisibility(View.GONE);
        mArrowImg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The current visibility of the content is the only state. If it is visible, the
                // click collapses it and shows arrow_down; otherwise it expands it and shows
                // arrow_up. Until the first click the arrow shows whatever image the layout
                // declares.
                if (mContent.getVisibility() == View.VISIBLE) {
                    mArrowImg.setImageResource(R.drawable.arrow_down);
                    mContent.setVisibility(View.GONE);
                } else {
                    mArrowImg.setImageResource(R.drawable.arrow_up);
                    mContent.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public TextView getParentTitle() {
        return mParentTitle;
    }

    public TextView getParentMoney() {
        return mParentMoney;
    }

    /**
     * Appends one fee_bill_child_item row per entity directly to this layout, not into the
     * collapsible container. An empty list adds nothing, and each call adds more rows rather than
     * replacing earlier ones.
     */
    public void addChildLinear(List<FeeBaseEntity> feeBaseEntities) {
        for (int i = 0; i < feeBaseEntities.size(); i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.fee_bill_child_item, null);
            TextView data = (TextView) view.findViewById(R.id.child_name_tv);
            TextView type = (TextView) view.findViewById(R.id.child_name_tv);
            TextView money = (TextView) view.findViewById(R.id.child_fee_tv);
            TextView discount = (TextView) view.findViewById(R.id.child_data_tv);
            View line = view.findViewById(R.id.child_list_line);
            RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.child_list_layout);
            // Padding in dp, converted by ResourceUtil.dip2px: 20 left, 2 top, 10 right, 2 bottom.
            layout.setPadding(ResourceUtil.dip2px(20), ResourceUtil.dip2px(2),
                    ResourceUtil.dip2px(10), ResourceUtil.dip2px(2));
            // Only the last row shows its bottom line. With three entities, rows 0 and 1 hide it
            // and row 2 shows it.
            if (i == feeBaseEntities.size() - 1) {
                line.setVisibility(View.VISIBLE);
            } else {
                line.setVisibility(View.GONE);
            }
            // An empty or null fee hides the amount with INVISIBLE, keeping its width. Otherwise
            // the fee is inserted into the charge_item_str format string.
            if (TextUtils.isEmpty(feeBaseEntities.get(i).getFee())) {
                money.setVisibility(View.INVISIBLE);
            } else {
                money.setVisibility(View.VISIBLE);
                money.setText(String.format( //
                        MainApplication.getIns().getResources().getString(R.string.charge_item_str), //
                        feeBaseEntities.get(i).getFee()));
            }
            if (TextUtils.isEmpty(feeBaseEntities.get(i).getName())) {
                type.setVisibility(View.INVISIBLE);
            } else {
                type.setVisibility(View.VISIBLE);
                type.setText(feeBaseEntities.get(i).getName());
            }
            // The start time uses GONE rather than INVISIBLE, so an empty value removes the date
            // text from the row's layout altogether.
            if (TextUtils.isEmpty(feeBaseEntities.get(i).getStartTime())) {
                discount.setVisibility(View.GONE);
            } else {
                discount.setVisibility(View.VISIBLE);
                discount.setText(feeBaseEntities.get(i).getStartTime());
            }
            // The row was inflated with a null root, so the root layout parameters in its XML are
            // not applied and addView gives it this LinearLayout's defaults.
            addView(view);
        }
    }

    /**
     * Builds a nested DynamicAddList whose header shows parentCircle as text, parentTitle and the
     * total money. addChildLinear2 then fills its rows, and the block is appended to this layout
     * after the header.
     */
    public void addChildList(int parentCircle, String parentTitle,
            List<FeeInAccountNewEntity> listData) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.fee_bill_child_list_by_zc, null);
        DynamicAddList list = (DynamicAddList) v.findViewById(R.id.fee_bill_dynamic_list);
        list.getParentCircle().setText(parentCircle + "");
        list.getParentTitle().setText(parentTitle);
        // The total is summed in float and shown through String.valueOf, so money values "12.5"
        // and "7.5" display as "20.0". A value Float.parseFloat cannot read throws
        // NumberFormatException.
        float sum = 0;
        for (FeeInAccountNewEntity entity : listData) {
            sum += Float.parseFloat(entity.getMoney());
        }
        list.getParentMoney().setText(String.valueOf(sum));
        if (listData != null) {
            list.addChildLinear2(listData);
        }
        addView(v);
    }

    /**
     * Goes into the collapsible container, so the arrow hides and shows it.
     */
    public void addChildListView(DynamicAddList childListView) {
        mContent.addView(childListView);
    }

    public void addChildTextView(BillTextContainerItem textContainerItem) {
        mContent.addView(textContainerItem);
    }

    /**
     * Each item gets 5 dp left padding. setPadding replaces all four sides, so any top, right or
     * bottom padding the item had becomes 0.
     */
    public void addTextContainerList(List<BillTextContainerItem> list) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setPadding(ResourceUtil.dip2px(5), 0, 0, 0);
            mContent.addView(list.get(i));
        }
    }

    /**
     * true removes the spacer with GONE so it takes no height; false shows it.
     */
    public void isHideSpace(boolean flag) {
        if (flag) {
            mSpaceView.setVisibility(View.GONE);
        } else {
            mSpaceView.setVisibility(View.VISIBLE);
        }
    }

    public void isShowTitleDevide(boolean flag) {
        if (flag) {
            titleDevide.setVisibility(View.VISIBLE);
        } else {
            titleDevide.setVisibility(View.GONE);
        }
    }

    public void setTitleNum(String num) {
        mNumTitleTxt.setText(num);
    }

    /**
     * true shows the discount block with yh in red and struck through. setFlags replaces the
     * paint's whole flag set with the strike-through flag alone. false hides the block but keeps
     * its space.
     */
    public void isShowYh(boolean flag, String yh) {
        if (flag) {
            mYhFeeContainer.setVisibility(View.VISIBLE);
            mYhFeeTxt.setTextColor(Color.parseColor("#ff0000"));
            mYhFeeTxt.setText(yh);
            mYhFeeTxt.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            mYhFeeContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Changes only the text, so any color and strike-through applied earlier by isShowYh stays. An
     * empty or null yh hides the whole discount block.
     */
    public void setYhFee(String yh) {
        if (!TextUtils.isEmpty(yh)) {
            mYhFeeContainer.setVisibility(View.VISIBLE);
            mYhFeeTxt.setText(yh);
        } else {
            mYhFeeContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Unlike setYhFee, this hides only the real discount text, not the container around it.
     */
    public void setRealYhFee(String yh) {
        if (!TextUtils.isEmpty(yh)) {
            mYhRealFeeTxt.setVisibility(View.VISIBLE);
            mYhRealFeeTxt.setText(yh);
        } else {
            mYhRealFeeTxt.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * false uses INVISIBLE, so the arrow's space stays in the header.
     */
    public void isShowArrowImg(boolean flag) {
        if (flag) {
            mArrowImg.setVisibility(View.VISIBLE);
        } else {
            mArrowImg.setVisibility(View.INVISIBLE);
        }
    }

}
