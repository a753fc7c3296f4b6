/*
 * Feeds a grid of recharge amount choices, where each VoucherTicket is either a fixed amount or a
 * free-entry amount chosen by isEdit(). getView inflates a fresh row on every call and draws the
 * row whose position equals index as selected. Only a selected free-entry row shows an EditText;
 * its watcher checks the typed text and reports it to the hosting VoucherClientActivity through
 * getMoney, getReward and editMoneyiMoney. Those reports carry the position given to the
 * constructor, not the grid row position. The context must be a VoucherClientActivity, or the
 * casts in the free-entry branch throw ClassCastException.
 */
package com.valvalio.ech.woxin.ui.activity.alipay.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.activity.alipay.VoucherClientActivity;
import com.valvalio.ech.woxin.ui.activity.alipay.bean.VoucherTicket;
import com.valvalio.ech.woxin.ui.activity.alipay.view.GridViewHolderByZc;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 充值金额选项的GridViewAdapter类
 *
 */
@SuppressLint("InflateParams")
public class GridViewAdapterForItemByZcNew extends BaseAdapter implements VoucherClientActivity.ClearFocus
{
	/**
	 * Backing list; its size is the row count and each entry's isEdit() picks the layout for its
	 * row.
	 */
	private ArrayList<VoucherTicket> ls;
	private Context context;
	/**
	 * Amount preloaded into the free-entry field of the selected row; only its integer part is
	 * shown.
	 */
	double money;
	private int indexs = -1;
	/**
	 * Position drawn as selected; a value that matches no row, such as -1, leaves every row
	 * unselected.
	 */
	private int index;
	private DecimalFormat df = new DecimalFormat("0");
	/**
	 * Sent as the first argument of editMoneyiMoney; it is separate from the row position that
	 * getView receives.
	 */
	private int position;
	
	public GridViewAdapterForItemByZcNew( Context context, ArrayList<VoucherTicket> ls, double money, int position, int index)
	{
		super( );
		this.context = context;
		this.money = money;
		this.ls = ls;
		this.position = position;
		this.index = index;
	}
	
	@Override
	public int getCount( )
	{
		return ls.size( );
	}
	
	/**
	 * Returns null here and 0 from getItemId, so callers must read entries from ls by position
	 * themselves.
	 */
	@Override
	public Object getItem( int position )
	{
		return null;
	}
	
	@Override
	public long getItemId( int position )
	{
		return 0;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView( final int position, View convertView, ViewGroup parent )
	{
		// A new holder and a newly inflated view are made on every call and convertView is never
		// reused, so no text, colour or listener from an earlier row carries over.
		final GridViewHolderByZc viewHolder = new GridViewHolderByZc();
		if(!ls.get(position).isEdit())
		{
			//固定金额选项
			convertView = LayoutInflater.from( context ).inflate( R.layout.voucher_gv_item_by_zc, null );
			viewHolder.setContainer((LinearLayout)convertView.findViewById(R.id.money_ll));
			viewHolder.setTv((TextView)convertView.findViewById(R.id.tv_money));
			viewHolder.setSubTitle((TextView)convertView.findViewById(R.id.yh_money_txt));
			convertView.setTag(viewHolder);
			// White background by default; the selected branch below replaces it with the blue
			// one.
			viewHolder.getContainer().setBackgroundResource(R.drawable.voucher_recharge_white_bg_btn);
			viewHolder.getTv().setText(ls.get(position).getTitle());
			// The subtitle is shown only when it has text; otherwise it is GONE and takes no
			// space.
			if(!TextUtils.isEmpty(ls.get(position).getSubtitled()))
			{
				viewHolder.getSubTitle().setVisibility(View.VISIBLE);
				viewHolder.getSubTitle().setText(ls.get(position).getSubtitled());
			}
			else
			{
				viewHolder.getSubTitle().setVisibility(View.GONE);
			}
			if(position == index)
			{
				viewHolder.getContainer().setBackgroundResource(R.drawable.blue_bg_btn);
				viewHolder.getTv().setTextColor(context.getResources().getColor(R.color.white));
				viewHolder.getSubTitle().setTextColor(context.getResources().getColor(R.color.white));
			}
		}
		else
		{
			//可输入金额的选项
			convertView = LayoutInflater.from( context ).inflate( R.layout.voucher_gv_edit_item, null );
			viewHolder.setEt((EditText)convertView.findViewById(R.id.ed_money));
			viewHolder.setTv((TextView)convertView.findViewById(R.id.tv_money));
			viewHolder.setDes((TextView)convertView.findViewById(R.id.des));
			convertView.setTag( viewHolder );
			viewHolder.getEt().setBackgroundResource(R.drawable.voucher_recharge_white_bg_btn);
			viewHolder.getTv().setBackgroundResource(R.drawable.voucher_recharge_white_bg_btn);
			viewHolder.getTv().setText("输入金额");
			// Unselected free-entry rows show only the label; the EditText is shown for the
			// selected row alone.
			viewHolder.getTv().setVisibility(View.VISIBLE);
			viewHolder.getEt().setVisibility(View.GONE);
			viewHolder.getEt().setText("");
			viewHolder.getDes().setText("");
			if(position == index)
			{
				viewHolder.getTv().setVisibility(View.GONE);
				viewHolder.getEt().setVisibility(View.VISIBLE);
				viewHolder.getDes().setText("输入"+((VoucherClientActivity)context).otherMinMoney+"-"+((VoucherClientActivity)context).maxMoney+"的整数");
				String smoney = "";
				smoney = money+"";
				if(smoney != null && !"".equals(smoney)){
					// Keeps the part before the decimal point: money 50.0 gives "50.0" and then
					// "50"; 0.0 gives "0", which is skipped so the field stays empty.
					String[] str = smoney.split("\\.");
					if (!str[0].equals("0")) {
						viewHolder.getEt().setText(str[0]);
					}
				}
				// The watcher is added after the prefill above, so that setText does not call back
				// into the activity.
				viewHolder.getEt().addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) 
							{
								
							}

					@Override
					public void beforeTextChanged(CharSequence s,
							int start, int count, int after) 
							{
								
							}

					@Override
					public void afterTextChanged(Editable s) {
						if(s != null && !"".equals(s.toString()))
						{
							// Only digits pass, so "12a" clears the field and reports 0. Clearing
							// runs this watcher again with empty text, which then sends "0" to
							// editMoneyiMoney.
							if(!match("^[0-9]*$",s.toString()))
							{
								viewHolder.getEt().setText("");
								((VoucherClientActivity)context).getMoney(0);
								return;
							}
							// An amount over maxMoney is replaced by maxMoney; setText runs this
							// watcher again on the new text.
							if(Double.parseDouble(s.toString()) > ((VoucherClientActivity)context).maxMoney)
							{
								viewHolder.getEt().setText(""+((VoucherClientActivity)context).maxMoney);
								((VoucherClientActivity)context).getReward(((VoucherClientActivity)context).maxMoney);
								((VoucherClientActivity)context).editMoneyiMoney(GridViewAdapterForItemByZcNew.this.position,((VoucherClientActivity)context).maxMoney+"");
							}
							else
							{
								((VoucherClientActivity)context).getReward(Double.parseDouble(s.toString()));
								((VoucherClientActivity)context).editMoneyiMoney(GridViewAdapterForItemByZcNew.this.position,s.toString());
							}
						}
						else
						{
							((VoucherClientActivity)context).editMoneyiMoney(GridViewAdapterForItemByZcNew.this.position,"0");
						}
					}
				});

				viewHolder.getEt().setOnTouchListener(new View.OnTouchListener()
				{
					@Override
					public boolean onTouch(View v, MotionEvent event)
					{
						if (event.getAction() == MotionEvent.ACTION_UP)
						{
							viewHolder.getEt().requestFocus();
							viewHolder.getEt().setFocusable(true);
						}
						// Returning false lets the EditText handle the touch as usual, so the
						// cursor and keyboard still appear after focus is requested.
						return false;
					}
				});
			}
			else
			{
				// Drops focus from the hidden field of an unselected free-entry row.
				viewHolder.getEt().clearFocus();
			}
		}
		return convertView;
	}
	
	/**
	 * Compiles the pattern on each call, and matches() requires the whole string to fit it.
	 */
	private boolean match(String regex, String str) {
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	}
	
	public interface EditListener {
		void changeEdit(String money,int position,int text);
	}

	/**
	 * Implements VoucherClientActivity.ClearFocus with no action.
	 */
	@Override
	public void clear() {
		
	}
}
