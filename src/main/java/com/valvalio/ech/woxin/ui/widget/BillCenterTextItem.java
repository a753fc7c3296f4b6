/*
 * Bill sub-row showing a name and an amount. Each of the three constructors inflates the same
 * layout and caches the two text views. Callers fill the text through the getters, and
 * BillTextContainerItem.addCenterText stacks these rows under a parent bill entry.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;

public class BillCenterTextItem extends LinearLayout
{
    private TextView mParentTitle;
    private TextView mParentMoney;
    private Context mContext;
    public BillCenterTextItem(Context context)
    {
        super(context);
        init(context);
    }
    public BillCenterTextItem(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }
    public BillCenterTextItem(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }
    /**
     * This method is public, but calling it again would append a second copy of the layout to this
     * view. Leave it to the constructors.
     */
    public void init(Context context){
        mContext = context;
        LayoutInflater.from(getContext()).inflate(R.layout.bill_child_center_text_item_by_zc, this,
                true);
        mParentTitle = (TextView) findViewById(R.id.bill_child_center_name_tv);
        mParentMoney = (TextView) findViewById(R.id.bill_child_center_money_tv);

    }

	public TextView getParentTitle() {
		return mParentTitle;
	}

	public TextView getmParentMoney() {
		return mParentMoney;
	}
    }
