/*
 * Backs a list of call-detail rows: each row is a string map keyed by fields such as call_type,
 * opp_number, duration and charge, and getView binds one map into a recycled phone_detail_item
 * view through a ViewHolder. setDataSource replaces the title and row lists, addDataSource appends
 * a reversed page of rows, and both then call notifyDataSetChanged so the list redraws. The title
 * list is read only to find the label for the fee column.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.DetailBillTitle;
import com.valvalio.ech.woxin.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AdapterPhoneDetail extends BaseAdapter {

	/**
	 * Rows in display order; getCount, getItem and getView all index into this list, and
	 * setDataSource may swap it for the caller's own list rather than a copy.
	 */
	private List<Map<String, String>> data = new ArrayList<Map<String,String>>();
	/**
	 * Column headers; getView searches them for the entry whose prop is "charge".
	 */
	private List<DetailBillTitle> title = new ArrayList<DetailBillTitle>();
	private LayoutInflater mInflater;
	private Context mContext;

    public AdapterPhoneDetail(Context context) {
		super();
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}
	
	/**
	 * A null argument leaves that list as it was, so a caller can refresh the rows alone. Non-null
	 * lists are kept by reference, so later addDataSource calls append into the caller's list.
	 */
	public void setDataSource(List<DetailBillTitle> title, List<Map<String, String>> data) {
	    if (title != null)
	        this.title = title;
	    
	    if (data != null)
	        this.data = data;

        notifyDataSetChanged();
    }

	/**
	 * 反序后添加到列表末尾
	 */
	public void addDataSource(List<DetailBillTitle> title, List<Map<String, String>> data) {
	    if (title != null)
	        this.title.addAll(title);
        
	    if (data != null) {
            // Reverses the caller's list in place before appending, so a page [a, b, c] ends up as
            // ..., c, b, a, and the caller's list stays reordered afterwards.
            Collections.reverse(data);
            this.data.addAll(data);
        }

        notifyDataSetChanged();
    }

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end yield null instead of throwing.
		if(position < data.size()){
			return data.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they shift whenever the rows are replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    ViewHolder mViewHolder;
	    View retView;
		// A null convertView means there is no row to recycle, so one is inflated and its child
		// views are cached in a ViewHolder tag; otherwise the cached holder is reused and the
		// findViewById lookups are skipped.
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			retView = LayoutInflater.from(mContext).inflate(R.layout.phone_detail_item, parent, false);
			mViewHolder.callTypeImg = (ImageView) retView.findViewById(R.id.call_type_img);
			mViewHolder.callTypeTxt = (TextView) retView.findViewById(R.id.call_type_txt);
			mViewHolder.callNameTxt = (TextView) retView.findViewById(R.id.call_name_txt);
			mViewHolder.callTimeTxt = (TextView) retView.findViewById(R.id.call_time_txt);
			mViewHolder.callTancanTxt = (TextView) retView.findViewById(R.id.call_taocan_txt);
			mViewHolder.callLocationTxt = (TextView) retView.findViewById(R.id.call_location_txt);
			mViewHolder.callDetailTypeTxt = (TextView) retView.findViewById(R.id.call_type_detail_txt);
			mViewHolder.callDetailTimeTxt = (TextView) retView.findViewById(R.id.call_detail_time_txt);
			mViewHolder.callFeeTitleTxt = (TextView) retView.findViewById(R.id.call_fee_title_txt);
			mViewHolder.callFeeTxt = (TextView) retView.findViewById(R.id.call_fee_txt);
			retView.setTag(mViewHolder);
		} else {
			retView = convertView;
			mViewHolder = (ViewHolder) retView.getTag();
		}
		
		// item内容处理
		if (!TextUtils.isEmpty(data.get(position).get("call_type"))) {
		    if("被叫".equals(data.get(position).get("call_type"))){
		        mViewHolder.callTypeImg.setImageResource(R.drawable.detail_called);
		    }else{
		        mViewHolder.callTypeImg.setImageResource(R.drawable.detail_call);
		    }
		    mViewHolder.callTypeTxt.setText(data.get(position).get("call_type"));
		} else {
		    mViewHolder.callTypeImg.setImageDrawable(null);
		    mViewHolder.callTypeTxt.setText("");
		}
		// The contact name wins over the number, but only when opp_number is non-empty; a row with
		// a name and no number shows blank.
		if (!TextUtils.isEmpty(data.get(position).get("opp_number"))) {
		    if (!TextUtils.isEmpty(data.get(position).get("contact_name"))) {
		        mViewHolder.callNameTxt.setText(data.get(position).get("contact_name"));
		    } else {
		        mViewHolder.callNameTxt.setText(data.get(position).get("opp_number"));
		    }
		} else {
		    mViewHolder.callNameTxt.setText("");
		}
		if (!TextUtils.isEmpty(data.get(position).get("duration"))) {
		    mViewHolder.callTimeTxt.setText(data.get(position).get("duration"));
		} else {
		    mViewHolder.callTimeTxt.setText("");
		}
		// The package label collapses with GONE when absent, so it takes no space in the row.
		if (!TextUtils.isEmpty(data.get(position).get("offer_name"))) {
		    mViewHolder.callTancanTxt.setVisibility(View.VISIBLE);
		    mViewHolder.callTancanTxt.setText(data.get(position).get("offer_name"));
		} else {
		    mViewHolder.callTancanTxt.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(data.get(position).get("vplmn"))) {
		    mViewHolder.callLocationTxt.setText(data.get(position).get("vplmn"));
		} else {
		    mViewHolder.callLocationTxt.setText("");
		}
		if (!TextUtils.isEmpty(data.get(position).get("toll_type"))) {
		    mViewHolder.callDetailTypeTxt.setText(data.get(position).get("toll_type"));
		} else {
		    mViewHolder.callDetailTypeTxt.setText("");
		}
		if (!TextUtils.isEmpty(data.get(position).get("start_time"))) {
		    mViewHolder.callDetailTimeTxt.setText(data.get(position).get("start_time"));
		} else {
		    mViewHolder.callDetailTimeTxt.setText("");
		}
		// charge must parse as a float, or Float.parseFloat throws NumberFormatException; the
		// result of ResourceUtil.getTwoScale is printed with two decimals, so a value of 3.5 shows
		// as "¥ 3.50".
		if (!TextUtils.isEmpty(data.get(position).get("charge"))) {
		    mViewHolder.callFeeTxt.setText("¥ " 
		            + String.format("%.2f",
		                    ResourceUtil.getTwoScale(Float.parseFloat(data.get(position).get("charge")))));
		} else {
		    mViewHolder.callFeeTxt.setText("");
		}
		// titlebar content
		for (DetailBillTitle item : title) {
	        if ("charge".equals(item.getProp())) {
	            mViewHolder.callFeeTitleTxt.setText(item.getTitle());
	            break;
	        }
	    }
		return retView;
	}
	
	/**
	 * Cache of the row's child views, stored as the row's tag so recycled rows skip the lookups.
	 */
	class ViewHolder {
		/** 呼叫类型图标 */
		ImageView callTypeImg;
		/** 呼叫类型 */
		TextView callTypeTxt;
		/** 呼/被人（姓名or号码）*/
		TextView callNameTxt;
		/** 呼叫时长 */
		TextView callTimeTxt;
		/** 套餐 */
		TextView callTancanTxt;
		/** 呼叫地点 */
		TextView callLocationTxt;
		/** 详单类型 */
		TextView callDetailTypeTxt;
		/** 详单时间 */
		TextView callDetailTimeTxt;
		/** 费用标题 */
		TextView callFeeTitleTxt;
		/** 费用 */
		TextView callFeeTxt;
	}
	
	/**获取详单表头*/
	public List<DetailBillTitle> getTitles() {
		// Returns the live list, not a copy; changes made through it do not trigger
		// notifyDataSetChanged.
		return title;
	}

	/**获取详单内容*/
	public List<Map<String, String>> getDatas() {
		// Returns the live row list, not a copy; edits through it need a separate
		// notifyDataSetChanged to show.
		return data;
	}
}
