/*
 * Page that lists the utility accounts bound to one family in a ListViewForScroll, using a static
 * nested adapter whose rows have views for an item name, an account, a delete icon, an edit icon
 * and a mark icon. The family comes from the one-argument constructor, and getOnlyName reads its
 * name from it, so getOnlyName needs familyInfo to be set first. Deletion goes through the private
 * deleteBound, which classes outside this one reach via the static access$0. The class overrides
 * deleteBoundSuccess, which receives a List of BoundInfo, and deleteBoundFailed.
 */
package com.lorbemex.huilife.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.bean.BoundInfo;
import com.lorbemex.huilife.bean.FamilyInfo;
import com.lorbemex.huilife.fragment.base.BaseFragment;
import com.lorbemex.huilife.widget.ListViewForScroll;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 水电煤缴费单
 */
public class FamilyEdiFragment extends BaseFragment {
	private View rootView;
	/**
	 * Filled by xUtils view injection from the view with id lv_bill; until injection runs it is
	 * null.
	 */
	@ViewInject(R.id.lv_bill)
	private ListViewForScroll lv_bill;
	PayCostBillAdapter payCostBillAdapter;

	private List<BoundInfo> boundInfos;// 绑定列表，一直维护的是响应的实体对象
	public FamilyInfo familyInfo; // 家庭列表显示model 方法传递

	static {
		fixHelper.fixfunc(new int[]{16118, 16119, 16120, 16121, 16122, 16123, 16124});
	}

	/**
	 * Android recreates fragments through the public no-argument constructor, which leaves
	 * familyInfo null.
	 */
	public FamilyEdiFragment() {
	}

	/** 显示并编辑所给家庭的页 */
	public FamilyEdiFragment(FamilyInfo familyInfo) {
		this.familyInfo = familyInfo;
	}

	/** 本页家庭的名称 (户主), 界面据此找页 */
	public String getOnlyName() {
		return familyInfo.getFamilyName();
	}

	// 供删除确认弹框调用
	static void access$0(FamilyEdiFragment fragment, String s) {
		fragment.deleteBound(s);
	}

	@Override
	public native View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState);

	@Override
	public native void onActivityResult(int requestCode, int resultCode,
			Intent data);

	/**
	 * 设置适配器
	 * 
	 */
	public native void setAdapter();

	private native void deleteBound(String boundId);

	@Override
	public native void deleteBoundSuccess(List<BoundInfo> result);

	@Override
	public native void deleteBoundFailed(String message);

	/**
	 * Static nested adapter with no reference to the fragment; it keeps the caller's list object
	 * itself, so fragment and adapter can share one list.
	 */
	static class PayCostBillAdapter extends BaseAdapter {

		private Context mContext;
		private LayoutInflater mLayoutInflater;
		public List<BoundInfo> bInfos;

		static {
			fixHelper.fixfunc(new int[]{3015, 3016, 3017, 3018, 3019});
		}

		public PayCostBillAdapter(Context context, List<BoundInfo> bInfos) {
			this.mContext = context;
			this.mLayoutInflater = LayoutInflater.from(mContext);
			this.bInfos = bInfos;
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
		 * Static, so a row holder keeps no reference to the adapter.
		 */
		private static class ViewHolder {
			TextView tv_pay_cost_item_name;
			TextView tv_account;
			ImageView image_del;
			ImageView image_edi;
			ImageView image_icon_mark;

			static {
				fixHelper.fixfunc(new int[]{3213, 3214});
			}
		}

	}

}
