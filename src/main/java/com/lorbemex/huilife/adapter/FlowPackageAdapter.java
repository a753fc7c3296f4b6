/*
 * List adapter over FlowPackageBean entries that keeps two string codes, openCode and selCode,
 * side by side. The native setOpenCode, setSelCode and clearSelected maintain those codes. Rows
 * hold three text views, a selection image and a background layout, and the BaseAdapter overrides
 * are native as well.
 */
package com.lorbemex.huilife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.bean.FlowPackageBean;

import java.util.List;

public class FlowPackageAdapter extends BaseAdapter {
	/**
	 * Public, so callers can reach the package list directly.
	 */
	public List<FlowPackageBean> flowPackageBeans;
	// 当前流量包
	private String openCode;
	// 选中流量包
	private String selCode;

	private Context mContext;

	private LayoutInflater mLayoutInflater;

	static {
		fixHelper.fixfunc(new int[]{7534, 7535, 7536, 7537, 7538, 7539, 7540, 7541});
	}

	public FlowPackageAdapter(Context context, List<FlowPackageBean> flowPackageBeans) {
	}

	@Override
	public native int getCount();

	@Override
	public native Object getItem(int position);

	@Override
	public native long getItemId(int position);

	@Override
	public native View getView(int position, View convertView, ViewGroup parent);

	/**
	 * Public row holder with three text views, a selection marker image and the item's background
	 * layout.
	 */
	public class ViewHolder {
		TextView tv_cfgType;
		TextView tv_cfgPrice;
		TextView tv_cfgIntegral;
		ImageView image_selected;
		LinearLayout ll_cmcc_item_bg;
	}

	public native void setOpenCode(String openCode);

	public native void setSelCode(String selCode);

	public native void clearSelected();

}
