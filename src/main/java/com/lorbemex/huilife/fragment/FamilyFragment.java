/*
 * Page for one family's utility bills. It combines a scroll-friendly grid of payment items, a list
 * of bound accounts and an account-binding layout, all three located by xUtils view injection.
 * Accounts are queried by bound id through detailQuery and payamountQuery, and the class overrides
 * the matching Success and Failed callbacks, which receive a BoundCreateRes, a List of AmountInfo
 * or an error message. insertPointBound combines a list of AmountInfo with a whole list of
 * BoundInfo, and filterAmountInfoByBoundId does so for a single BoundInfo. All of these methods
 * are declared native.
 */
package com.lorbemex.huilife.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.adapter.PayCostItemAdapter;
import com.lorbemex.huilife.bean.AmountInfo;
import com.lorbemex.huilife.bean.BoundCreateRes;
import com.lorbemex.huilife.bean.BoundInfo;
import com.lorbemex.huilife.bean.FamilyInfo;
import com.lorbemex.huilife.fragment.base.BaseFragment;
import com.lorbemex.huilife.widget.GridViewForScroll;
import com.lorbemex.huilife.widget.ListViewForScroll;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.List;

/**
 * 生活缴费
 */
public class FamilyFragment extends BaseFragment {
	private View rootView;
	@ViewInject(R.id.lv_bill)
	private ListViewForScroll lv_bill;
	@ViewInject(R.id.gd_items)
	private GridViewForScroll gd_items;
	@ViewInject(R.id.rel_binding_account)
	private RelativeLayout rel_binding_account;

	PayCostBillAdapter payCostBillAdapter;
	PayCostItemAdapter payCostItemAdapter;

	private List<BoundInfo> boundInfos;// 绑定列表，一直维护的是响应的实体对象

	public FamilyInfo familyInfo; // 家庭列表显示model 方法传递

	static {
		fixHelper.fixfunc(new int[]{10604, 10605, 10606, 10607, 10608, 10609, 10610, 10611, 10612, 10613, 10614, 10615});
	}

	/** 本页家庭的名称 (户主)、登录用户号、是否一打开就显示 */
	private String onlyName;
	private String userId;
	private boolean isShown;

	/**
	 * The no-argument constructor, which Android uses to recreate fragments, leaves onlyName and
	 * userId null and isShown false, so getOnlyName returns null on such an instance.
	 */
	public FamilyFragment() {
	}

	/**
	 * The Context argument is accepted but not stored; only the other three arguments are kept.
	 */
	public FamilyFragment(String onlyName, String userId, boolean isShown, Context context) {
		this.onlyName = onlyName;
		this.userId = userId;
		this.isShown = isShown;
	}

	/** 界面据此找页 */
	public String getOnlyName() {
		return onlyName;
	}

	@Override
	public native View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState);

	/**
	 * xUtils binds this method to the gd_items grid through the OnItemClick annotation, so it
	 * receives that grid's item taps once injection has run.
	 */
	@OnItemClick(R.id.gd_items)
	public native void onItemClick(AdapterView<?> parent, View view,
			int position, long id);

	/**
	 * 水电煤信息查询，成功时返回水电煤信息和绑定号
	 * 
	 * @param boundId
	 *            绑定号
	 */
	public native void detailQuery(String boundId);

	@Override
	public native void detailQuerySuccess(BoundCreateRes result);

	@Override
	public native void detailQueryFailed(String message);

	/**
	 * 分页查询欠款，成功时获取该账户所有欠款项
	 * 
	 * @param boundId
	 *            绑定号
	 */
	public native void payamountQuery(String boundId);

	@Override
	public native void payamountQuerySuccess(List<AmountInfo> result);

	@Override
	public native void payamountQueryFailed(String message);

	/**
	 * 设置滚动适配器
	 * 
	 */
	public native void setAdapter();

	/**
	 * 列表 datav大于等于0,则可以点击图标，图标显示可缴费的总费用
	 * 
	 */
	public native List<BoundInfo> insertPointBound(
			List<AmountInfo> amountInfos, List<BoundInfo> boundInfos);

	public native AmountInfo filterAmountInfoByBoundId(
			List<AmountInfo> amountInfos, BoundInfo boundInfo);

	/**
	 * Static nested adapter with no reference to the fragment; it keeps the caller's list object
	 * itself, so fragment and adapter can share one list.
	 */
	static class PayCostBillAdapter extends BaseAdapter {
		/** 上下文对象 */
		private Context mContext;
		private LayoutInflater mLayoutInflater;
		public List<BoundInfo> bInfos;

		static {
			fixHelper.fixfunc(new int[]{1722, 1723, 1724, 1725, 1726});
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
		public native View getView(int position, View convertView,
				ViewGroup parent);

		/**
		 * Holds one row's views: five TextViews, two Buttons, two LinearLayouts, an ImageView and
		 * a ProgressBar. It is static, so it keeps no adapter reference.
		 */
		private static class ViewHolder {
			TextView tv_pay_cost_item_name;
			TextView tv_pay_cost_count;
			TextView tv_account;
			TextView tv_has_no_owe;
			TextView tv_lab;
			Button btn_pay_cost;
			Button btn_prestore;
			LinearLayout ll_pay;
			LinearLayout ll_btn;
			ImageView image_icon_mark;
			ProgressBar pb_load;

			static {
				fixHelper.fixfunc(new int[]{9463, 9464});
			}
		}

	}
}
