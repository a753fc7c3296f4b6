/*
 * Bill entry with a title, a discounted amount, a real amount and an area of BillCenterTextItem
 * sub-rows. The constructors inflate the layout and cache its views; callers then fill amounts
 * through getters and setters and add sub-rows with addCenterText. toDetailBill and toPkgRemain
 * instead turn the entry into a blue underlined link by hiding the amounts and sub-rows. One link
 * checks the detail radio button of the hosting BillAndDetailActivity, the other opens
 * PkgRemainActivity, and both report a tracking event through Util.wTEvent.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.activity.BillAndDetailActivity;
import com.valvalio.ech.woxin.ui.activity.PkgRemainActivity;
import com.valvalio.ech.woxin.utils.Util;

import java.util.HashMap;
import java.util.Map;

public class BillTextContainerItem extends LinearLayout
{
    private RelativeLayout mParentYhContainer;
    private TextView mParentTitle;
    private TextView mParentYhMoney;
    private TextView mParentRealMoney;
    private TextView mYhRealFeeTxt;
    private LinearLayout mContent;
    /**
     * The context the view was created with. The link handlers cast it to the hosting activity or
     * use it to start one.
     */
    private Context mContext;
    private View mLine;


    public BillTextContainerItem(Context context)
    {
        super(context);
        init(context);
    }
    public BillTextContainerItem(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }
    public void init(Context context){
        mContext = context;
        LayoutInflater.from(getContext()).inflate(R.layout.bill_child_yh_item_by_zc, this,
                true);
        mParentYhContainer = (RelativeLayout) findViewById(R.id.bill_child_yh_fee_container);
        mParentTitle = (TextView) findViewById(R.id.bill_child_name_tv);
        mParentYhMoney = (TextView) findViewById(R.id.bill_child_yh_fee_tv);
        mParentRealMoney = (TextView) findViewById(R.id.bill_child_real_fee_tv);
        mContent = (LinearLayout) findViewById(R.id.bill_child_yh_content);
        mLine = findViewById(R.id.child_list_line);
        mYhRealFeeTxt = (TextView) findViewById(R.id.bill_child_realyh_fee_tv);
    }

	public TextView getParentTitle() {
		return mParentTitle;
	}

	public TextView getParentYhMoney() {
		return mParentYhMoney;
	}

	public TextView getParentRealMoney() {
		return mParentRealMoney;
	}
	public View getLine() {
		return mLine;
	}
	/**
	 * 删除线
	 * @param text
	 */
	public void setYhText(String text)
	{
		// Empty text hides the discount container with GONE, so it gives up its space.
		if (!TextUtils.isEmpty(text))
		{
			mParentYhContainer.setVisibility(View.VISIBLE);
			mParentYhMoney.setText(text);
			// setFlags replaces the paint's whole flag set with strike-through alone; it does not
			// add to the existing flags.
			mParentYhMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		}
		else
		{
			mParentYhContainer.setVisibility(GONE);
		}
	}
    public void setYhFee(String text){
        // Unlike setYhText, empty text leaves the container INVISIBLE so it keeps its space, and
        // no strike-through is applied.
        if (!TextUtils.isEmpty(text))
        {
            mParentYhContainer.setVisibility(View.VISIBLE);
            mParentYhMoney.setText(text);
        }
        else
        {
            mParentYhContainer.setVisibility(View.INVISIBLE);
        }
    }
    public void setRealYhFee(String text){
        // Empty text hides only this view with INVISIBLE, so the row layout does not shift.
        if (!TextUtils.isEmpty(text))
        {
            mYhRealFeeTxt.setVisibility(View.VISIBLE);
            mYhRealFeeTxt.setText(text);
        }
        else
        {
            mYhRealFeeTxt.setVisibility(View.INVISIBLE);
        }
    }
    public void addCenterText(BillCenterTextItem item){
        // Sub-rows are appended in call order inside the content area. toDetailBill and
        // toPkgRemain hide this whole area.
        mContent.addView(item);
    }
    /**
	 * 去看看流量详单
	 */
	public void toDetailBill()
	{
		// Only the title stays visible, restyled as a link.
		mParentYhContainer.setVisibility(GONE);
		mContent.setVisibility(GONE);
		mParentRealMoney.setVisibility(GONE);
		mParentTitle.setTextColor(mContext.getResources().getColor(R.color.my_mobile_blue));
		mParentTitle.setText("去看看流量详单");
		// As in setYhText, setFlags replaces the title paint's flags with underline alone.
		mParentTitle.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mParentTitle.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Only a BillAndDetailActivity host reacts. With any other context the tap does
				// nothing, not even the tracking event.
				if(mContext instanceof BillAndDetailActivity){
					((BillAndDetailActivity)mContext).mDetailRadioBtn.setChecked(true);
					Map<String,String> data = new HashMap();
					data.put("WT.event", "账单-去查看流量详单");
					data.put("WT.le", "查询类-账单查询");
					Util.wTEvent(data, "账单查询", "zxdcx");
				}
			}
		});
	}
	/**
	 * 套餐内余量查看
	 * @param currentMon
	 */
	public void toPkgRemain(final String currentMon){
		mParentYhContainer.setVisibility(GONE);
		mContent.setVisibility(GONE);
		mParentRealMoney.setVisibility(GONE);
		mParentTitle.setTextColor(mContext.getResources().getColor(R.color.my_mobile_blue));
		mParentTitle.setText("查看余量");
		mParentTitle.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mParentTitle.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(mContext,PkgRemainActivity.class);
				// The cur_month extra is added only for a non-empty month, so otherwise the opened
				// screen receives no such key.
				if(!TextUtils.isEmpty(currentMon)){
					intent.putExtra("cur_month", currentMon);
				}
				// No new-task flag is set, so this relies on the view having been created with an
				// Activity context.
				mContext.startActivity(intent);
				Map<String,String> data = new HashMap();
				data.put("WT.event", "账单-查看余量");
				data.put("WT.le", "查询类-账单查询");
				Util.wTEvent(data, "账单查询", "zxdcx");
			}
		});
	}
}
