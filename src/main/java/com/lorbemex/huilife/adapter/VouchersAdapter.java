/*
 * Lists Cashticket items as rows of a name and a price. setList keeps the caller's list by
 * reference without notifying the view. getView fills each new or recycled row from that list
 * through a ViewHolder cached in the row's tag.
 */
package com.lorbemex.huilife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.bean.Cashticket;

import java.util.List;

public class VouchersAdapter extends BaseAdapter {

	private Context mContext;
    private LayoutInflater mLayoutInflater;
	public List<Cashticket> cashtickets;

	static {
		fixHelper.fixfunc(new int[]{17662, 17663, 17664, 17665, 17666, 17667});
	}

  public VouchersAdapter(Context context){
		this.mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
	}

	
	public void setList(List<Cashticket> list){
		cashtickets = list;
	}
	
	@Override
	public int getCount() {
        return cashtickets == null ? 0 : cashtickets.size();
	}

	@Override
	public Object getItem(int position) {
        return cashtickets == null ? 0 : cashtickets.get(position);

	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			// The row is inflated against parent without attaching, and its two text views are
			// cached in the holder.
			convertView = mLayoutInflater.inflate(R.layout.item_vouchers, parent,false);
			holder.tv_vouchers_name  = (TextView) convertView.findViewById(R.id.item_vouchers_tv_name);
			holder.tv_vouchers_price = (TextView) convertView.findViewById(R.id.item_vouchers_tv_price);
	        convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

        holder.tv_vouchers_name.setText(cashtickets.get(position).getCashticketName());

        // Everything from the last '.' onward is dropped: "50.00" shows "50" and "1.2.5" shows
        // "1.2". A string with no '.' makes substring throw, because lastIndexOf returns -1; a
        // null value throws as well.
        String point = cashtickets.get(position).getParameter();
        holder.tv_vouchers_price.setText(point.substring(0, point.lastIndexOf(".")));
		return convertView;
	}
	
	class ViewHolder{
		TextView tv_vouchers_name;
		TextView tv_vouchers_price;
	}
}
