/*
 * Renders one sub-section of a fee bill: a header with title, amount, count text and a line,
 * followed by content. init inflates the header into this vertical LinearLayout. addChildLinear,
 * addChildLinear2 and addOutChildLinear append rows to this layout itself, after the header, while
 * BillTextContainerItem views go into the inner container. Each add method first hides the header
 * line. The three row builders share the fee_bill_child_item layout but differ in which entity
 * fields they read, in their padding, and in how the amount is formatted.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.FeeBaseEntity;
import com.valvalio.ech.woxin.model.FeeInAccountNewEntity;
import com.valvalio.ech.woxin.utils.ResourceUtil;

import java.util.List;

public class DynamicAddList extends LinearLayout {
    private TextView mParentTitle;
    private TextView mParentMoney;
    private TextView mParentCircle;
    /**
     * Line under the header. Each add method sets it GONE, and nothing here shows it again.
     */
    private View mLine;
    /**
     * Inner container used only by addTextContainerItem and addTextContainerList. Rows from the
     * three row builders are added to this layout directly instead.
     */
    private LinearLayout mContent;
    private Context mContext;

    public DynamicAddList(Context context) {
        super(context);
        init(context);
    }

    public DynamicAddList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Called by both constructors. Inflating with attachToRoot true makes the header views
     * children of this widget, which later rows follow.
     */
    public void init(Context context) {
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.fee_bill_child_pa_item_by_zc, this, true);
        mParentTitle = (TextView) view.findViewById(R.id.fee_bill_child_pa_title_txt);
        mParentMoney = (TextView) view.findViewById(R.id.fee_bill_child_pa_consume_txt);
        mParentCircle = (TextView) view.findViewById(R.id.fee_bill_child_pa_Num_txt);
        mContent = (LinearLayout) view.findViewById(R.id.fee_bill_child_pa_content);
        mLine = view.findViewById(R.id.fee_bill_child_pa_line);
    }

    public TextView getParentTitle() {
        return mParentTitle;
    }

    public TextView getParentMoney() {
        return mParentMoney;
    }

    /**
     * Count text beside the title. DynamicAddLinearForRemaind.addChildList writes its parentCircle
     * argument into it.
     */
    public TextView getParentCircle() {
        return mParentCircle;
    }

    /**
     * Builds rows the same way as DynamicAddLinearForRemaind.addChildLinear: 20/2/10/2 dp padding,
     * the name as label, the fee through charge_item_str, and the start time as date text. An
     * empty list adds no rows but still hides the header line.
     */
    public void addChildLinear(List<FeeBaseEntity> feeBaseEntities) {
        mLine.setVisibility(View.GONE);
        for (int i = 0; i < feeBaseEntities.size(); i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.fee_bill_child_item, null);
            TextView type = (TextView) view.findViewById(R.id.child_name_tv);
            TextView money = (TextView) view.findViewById(R.id.child_fee_tv);
            TextView discount = (TextView) view.findViewById(R.id.child_data_tv);
            View line = view.findViewById(R.id.child_list_line);
            RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.child_list_layout);
            layout.setPadding(ResourceUtil.dip2px(20), ResourceUtil.dip2px(2),
                    ResourceUtil.dip2px(10), ResourceUtil.dip2px(2));
            // Only the last entity's row shows its bottom line. For a single entity, that row
            // shows it.
            if (i == feeBaseEntities.size() - 1) {
                line.setVisibility(View.VISIBLE);
            } else {
                line.setVisibility(View.GONE);
            }
            // An empty fee hides the amount with INVISIBLE so the name keeps its position in the
            // row.
            if(TextUtils.isEmpty(feeBaseEntities.get(i).getFee())){
                money.setVisibility(View.INVISIBLE);
            }else{
                money.setVisibility(View.VISIBLE);
                money.setText(String.format( //
                        MainApplication.getIns().getResources().getString(R.string.charge_item_str),//
                        feeBaseEntities.get(i).getFee()));
            }
            if (TextUtils.isEmpty(feeBaseEntities.get(i).getName())) {
                type.setVisibility(View.INVISIBLE);
            }else{
                type.setVisibility(View.VISIBLE);
                type.setText(feeBaseEntities.get(i).getName());
            }
            // The date text uses GONE, so an empty start time removes it from the row's layout.
            if (TextUtils.isEmpty(feeBaseEntities.get(i).getStartTime())) {
                discount.setVisibility(View.GONE);
            } else {
                discount.setVisibility(View.VISIBLE);
                discount.setText(feeBaseEntities.get(i).getStartTime());
            }
            addView(view);
        }
    }

    /**
     * Builds rows for FeeInAccountNewEntity: the channel as label, the time as date text, and the
     * money as a two-decimal amount, with 15/5/10/5 dp padding.
     */
    public void addChildLinear2(List<FeeInAccountNewEntity> feeBaseEntities) {
        mLine.setVisibility(View.GONE);
        for (int i = 0; i < feeBaseEntities.size(); i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.fee_bill_child_item, null);
            TextView type = (TextView) view.findViewById(R.id.child_name_tv);
            TextView money = (TextView) view.findViewById(R.id.child_fee_tv);
            TextView discount = (TextView) view.findViewById(R.id.child_data_tv);
            View line = view.findViewById(R.id.child_list_line);
            RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.child_list_layout);
            layout.setPadding(ResourceUtil.dip2px(15), ResourceUtil.dip2px(5),
                    ResourceUtil.dip2px(10), ResourceUtil.dip2px(5));
            // Entries whose money parses to zero get no row, so "0", "0.00" and "-0" are all
            // skipped. An empty or non-numeric money string throws NumberFormatException here.
            if (Double.parseDouble(feeBaseEntities.get(i).getMoney()) == 0) {
                continue;
            }
            if (i == feeBaseEntities.size() - 1) {
                line.setVisibility(View.VISIBLE);
            } else {
                line.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(feeBaseEntities.get(i).getMoney())) {
                money.setVisibility(View.INVISIBLE);
            } else {
                money.setVisibility(View.VISIBLE);
                // Money is parsed as float, passed through ResourceUtil.getTwoScale and printed
                // with %.2f, so the amount always has two decimals. String.format without a locale
                // uses the device's default decimal separator.
                money.setText(String.format("%.2f", ResourceUtil.getTwoScale(Float.parseFloat(feeBaseEntities
                        .get(i).getMoney()))));
            }
            // An empty channel hides the label with INVISIBLE, keeping its space.
            if (TextUtils.isEmpty(feeBaseEntities.get(i).getChannel())) {
                type.setVisibility(View.INVISIBLE);
            } else {
                type.setVisibility(View.VISIBLE);
                type.setText(feeBaseEntities.get(i).getChannel());
            }
            if (TextUtils.isEmpty(feeBaseEntities.get(i).getTime())) {
                discount.setVisibility(View.GONE);
            } else {
                discount.setVisibility(View.VISIBLE);
                discount.setText(feeBaseEntities.get(i).getTime());
            }
            addView(view);
        }
    }
    
    /**
     * Builds rows for FeeBaseEntity with the same padding as addChildLinear2. The fee is shown as
     * a bare two-decimal number, with no charge_item_str format.
     */
    public void addOutChildLinear(List<FeeBaseEntity> feeBaseEntities) {
        mLine.setVisibility(View.GONE);
        for (int i = 0; i < feeBaseEntities.size(); i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.fee_bill_child_item, null);
            TextView type = (TextView) view.findViewById(R.id.child_name_tv);
            TextView money = (TextView) view.findViewById(R.id.child_fee_tv);
            TextView discount = (TextView) view.findViewById(R.id.child_data_tv);
            View line = view.findViewById(R.id.child_list_line);
            RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.child_list_layout);
            layout.setPadding(ResourceUtil.dip2px(15), ResourceUtil.dip2px(5),
                    ResourceUtil.dip2px(10), ResourceUtil.dip2px(5));
            if (i == feeBaseEntities.size() - 1) {
                line.setVisibility(View.VISIBLE);
            } else {
                line.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(feeBaseEntities.get(i).getFee())) {
                money.setVisibility(View.INVISIBLE);
            } else {
                money.setVisibility(View.VISIBLE);
                // The fee is parsed as double here, where addChildLinear2 uses float, before
                // getTwoScale and %.2f formatting. A non-numeric fee throws NumberFormatException.
                money.setText(String.format("%.2f", ResourceUtil.getTwoScale(Double.parseDouble(feeBaseEntities
                        .get(i).getFee()))));
            }
            if (TextUtils.isEmpty(feeBaseEntities.get(i).getName())) {
                type.setVisibility(View.INVISIBLE);
            } else {
                type.setVisibility(View.VISIBLE);
                type.setText(feeBaseEntities.get(i).getName());
            }
            // No date text is shown in these rows, whatever the entity holds.
            discount.setVisibility(View.GONE);
            addView(view);
        }
    }

    /**
     * Adds one item to the inner container with 20 dp left padding, which also sets its other
     * padding to 0. The item's own line is left as it is, unlike in addTextContainerList.
     */
    public void addTextContainerItem(BillTextContainerItem textContainerItem) {
        mLine.setVisibility(View.GONE);
        textContainerItem.setPadding(ResourceUtil.dip2px(20), 0, 0, 0);
        mContent.addView(textContainerItem);
    }

    public void addTextContainerList(List<BillTextContainerItem> list) {
        mLine.setVisibility(View.GONE);
        // Each item gets 20 dp left padding, and only the last item shows its line. With items A,
        // B and C, only C shows it.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setPadding(ResourceUtil.dip2px(20), 0, 0, 0);
            if (i == list.size() - 1) {
                list.get(i).getLine().setVisibility(View.VISIBLE);
            } else {
                list.get(i).getLine().setVisibility(View.GONE);
            }
            mContent.addView(list.get(i));
        }
    }
}
