/*
 * Drives a shopping-cart list whose rows are backed by mData, which add replaces and clear
 * empties. Each bind writes name, colour, size, count, a price-by-count line and a computed total.
 * The plus and minus buttons change the count string on the item in mData and call
 * notifyDataSetChanged so the whole row is redrawn. The checkbox records ticked rows in
 * checkedData and goodsDeleteData, which callers read from the public field.
 */
package com.lorbemex.huilife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.data.GoodsBuy;
import com.lorbemex.huilife.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class GoodsBuyAdapter extends BaseAdapter{

	/**
	 * Public and read by callers; add swaps the contents in place, so any outside reference stays
	 * valid.
	 */
	public List<GoodsBuy> mData = new ArrayList<GoodsBuy>();
	/**
	 * Gets a new GoodsBuy carrying only the id each time a row is ticked, for callers to act on.
	 */
	public List<GoodsBuy> goodsDeleteData = new ArrayList<GoodsBuy>();
	// The ticked rows' own items. GoodsBuy has no equals, so goodsDeleteData's id-only copies
	// can't tell which rows are ticked.
	private List<GoodsBuy> checkedData = new ArrayList<GoodsBuy>();

	private LayoutInflater mLayoutInflater;

	private Context mContext;

	public GoodsBuyAdapter(Context context) {
		this.mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	public List<GoodsBuy> getList() {
		return mData;
	}
	
	/**
	 * Replaces rather than appends; checkedData and goodsDeleteData are not touched, so a
	 * selection persists across reloads.
	 */
	public void add(List<GoodsBuy> data) {
		mData.clear();
		mData.addAll(data);
		notifyDataSetChanged();
	}
	
	/**
	 * 清空数据
	 */
	public void clear() {
		// Like add, leaves both selection lists as they are.
		mData.clear();
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public GoodsBuy getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Passing the parent with attachToRoot false applies the XML layout params without
			// adding the row to the list itself.
			convertView = mLayoutInflater.inflate(R.layout.goodsbuy_list_item,
					parent, false);
			holder = new ViewHolder();

			holder.goodsPicIV = (ImageView) convertView
					.findViewById(R.id.goodsPicIV);
			holder.goodsNameTV = (TextView) convertView
					.findViewById(R.id.goodsNameTV);
			holder.goodsColorTV = (TextView) convertView
					.findViewById(R.id.goodsColorTV);
			holder.goodsSizeTV = (TextView) convertView
					.findViewById(R.id.goodsSizeTV);
			holder.pro_add = (TextView) convertView.findViewById(R.id.pro_add);
			holder.pro_reduce = (TextView) convertView
					.findViewById(R.id.pro_reduce);
			holder.pro_count = (TextView) convertView
					.findViewById(R.id.pro_count);
			
			// These listeners are attached only when a row is first inflated; the plus and minus
			// buttons read the current position from their tags, which are set on every bind.
			holder.pro_add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tag is the position from the latest bind, so a recycled row changes the
					// item it now shows.
					int pos = (Integer) v.getTag();
					GoodsBuy gsb = getList().get(pos);
					// The count is stored as a string; Integer.valueOf throws
					// NumberFormatException if it is not a whole number. Example: "3" becomes "4".
					int i = Integer.valueOf(gsb.getGoodsCount());
					i++;
					// gsb is the same object, so this writes the new count back to it; the rebind
					// then refreshes count, detail line and total.
					mData.get(pos).setGoodsCount(String.valueOf(i));
					notifyDataSetChanged();
				}
			});
			
			holder.pro_reduce.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = (Integer) v.getTag();
					GoodsBuy gsb = getList().get(pos);
					int i = Integer.valueOf(gsb.getGoodsCount());
					// The count never drops below 1: "2" becomes "1", while "1" stays "1" and no
					// redraw happens.
					if(i >1){
						i--;
						mData.get(pos).setGoodsCount(String.valueOf(i));
						notifyDataSetChanged();
				}
			}
		});
			
			
			holder.goods_buy_detail = (TextView)convertView.findViewById(R.id.goods_buy_detail);
			holder.delete = (TextView)convertView.findViewById(R.id.delete);
			holder.delete.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					ToastUtil.showLongToast("删除商品");
				}
				
			});
			
			holder.goodsCheck = (CheckBox) convertView
					.findViewById(R.id.goodsCheck);
			holder.pro_num = (TextView) convertView.findViewById(R.id.pro_num);
			holder.totalmoney = (TextView) convertView.findViewById(R.id.totalmoney);

			// The holder rides on the row so later binds skip the findViewById calls.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

        final GoodsBuy item = getItem(position);
		if(item != null){
			holder.goodsNameTV.setText(item.getGoodsName());
			holder.goodsColorTV.setText("颜色："+item.getGoodsColor());
			holder.goodsSizeTV.setText(item.getGoodsSize());
			holder.pro_count.setText(item.getGoodsCount());
			holder.pro_add.setTag(position);
			holder.pro_reduce.setTag(position);
			holder.goods_buy_detail.setText("￥"+item.getGoodsPrice()+"*"+item.getGoodsCount());
			// Clearing the listener first stops setChecked on a recycled row from firing the
			// previous item's listener and adding or removing entries.
			holder.goodsCheck.setOnCheckedChangeListener(null);
			// The tick is restored by finding this row's own item object in checkedData.
			holder.goodsCheck.setChecked(checkedData.contains(item));
			// A fresh listener each bind captures this bind's item, so toggles act on the row
			// currently shown.
			holder.goodsCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) { 
					if(isChecked){
					  ToastUtil.showLongToast("选中商品");
					  checkedData.add(item);
					  // Only the id is copied into the object handed to callers.
					  GoodsBuy gooddelete = new GoodsBuy();
					  gooddelete.setId(item.getId());
					  goodsDeleteData.add(gooddelete);
					} else {
						ToastUtil.showLongToast("取消选中");
						checkedData.remove(item);
						GoodsBuy gooddelete = new GoodsBuy();
						gooddelete.setId(item.getId());
						goodsDeleteData.remove(gooddelete);
					}
				}
			});
			holder.pro_num.setText("共"+item.getGoodsCount()+"件商品");
			
			// Count and price are parsed as doubles and multiplied; count "2" and price "9.5" give
			// 19.0, shown as "￥19.0". A value that is not a number throws NumberFormatException.
			Double count = Double.valueOf(item.getGoodsCount());
			Double price = Double.valueOf(item.getGoodsPrice());
			Double totalFee = count * price;
			holder.totalmoney.setText("￥"+totalFee);
			
		}
		return convertView;
	}


	/**
	 * Caches the row's views so findViewById runs only when a row is inflated.
	 */
	private class ViewHolder {
		ImageView goodsPicIV;// 图片
		TextView goodsNameTV;// 商品名
		TextView goodsColorTV;// 颜色分类
		TextView goodsSizeTV;// 尺寸

		TextView pro_count; // 数量
		TextView pro_add; // 加号
		TextView pro_reduce; // 减号
		
		TextView goods_buy_detail;//商品价格
		TextView delete;
		
		CheckBox goodsCheck;// 选中
		TextView pro_num; // 商品数量
		TextView totalmoney; // 商品总价
		
	}

}
