/*
 * Lists opened services as rows, each showing a title, effective and expiry times, a monthly price
 * and an unsubscribe label, and each row can either expand a description or start an unsubscribe
 * flow. setDataSource supplies the list and, in its two-argument form, the Handler that every
 * unsubscribe request is built with; without that Handler, taps on cancellable rows are ignored.
 * setCurrentTab must be set before a confirmed unsubscribe, since its value picks one of three
 * request builders and reply resolvers. Each dialog step reports a tracking event, and the tapped
 * position is kept so getClickPositonName can return that row's name later.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.model.OpenService;
import com.valvalio.ech.woxin.ui.parse.TDBuniessResolver;
import com.valvalio.ech.woxin.ui.parse.TDBuniessResolverBaseBiz;
import com.valvalio.ech.woxin.ui.parse.TDBuniessResolverNewAction;
import com.valvalio.ech.woxin.utils.ACache;
import com.valvalio.ech.woxin.utils.DialogUtil;
import com.valvalio.ech.woxin.utils.NetWorkUtil;
import com.valvalio.ech.woxin.utils.Util;
import com.calnenix.mobile.analytics.CalnenixDataCollector;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HasOpenedBusinessListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater layoutInflater;
	private List<OpenService> openServiceList;
	/**
	 * Holds the holder of the most recently bound row; getView overwrites it on every call, so it
	 * only describes the row being bound.
	 */
	private ViewHolder viewHolder;
	/**
	 * 1 selects the base-business unsubscribe, 3 the action unsubscribe, and any other value,
	 * including the default 0, the add-on business route.
	 */
	private int currentTab;
	/**
	 * Set to System.currentTimeMillis() when an unsubscribe is confirmed; public so code outside
	 * the adapter can read it.
	 */
	public long mTuiDingStartTime;
	public HasOpenedBusinessListAdapter(Context context) {
		super();
		this.mContext = context;
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * A null list keeps the previous data, and the list is stored by reference. The Handler is
	 * cleared, so unsubscribe taps stop until the two-argument overload supplies one.
	 */
	public void setDataSource(List<OpenService> openBusinessList) {
		if (openBusinessList != null) {
			this.openServiceList = openBusinessList;
		}
		this.mHandler = null;
		notifyDataSetChanged();
	}

	/**
	 * Same as the one-argument form, but keeps the Handler that the unsubscribe requests are built
	 * with.
	 */
	public void setDataSource(List<OpenService> openBusinessList, Handler handler) {
		if (openBusinessList != null) {
			this.openServiceList = openBusinessList;
		}
		this.mHandler = handler;
		notifyDataSetChanged();
	}

	public void setCurrentTab(int currentTab) {
		this.currentTab = currentTab;
	}

	@Override
	public int getCount() {
		return openServiceList == null ? 0 : openServiceList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for an absent or empty list; otherwise an out-of-range position throws from
		// List.get.
		return openServiceList == null || openServiceList.isEmpty() ? null : openServiceList
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflation and view lookups happen only when no recycled view is given. A recycled row
		// reuses its holder from the tag, so the binding below resets every visibility and
		// listener it may have changed for an earlier item.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_has_opened_business, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.mTitleLayout = (LinearLayout) convertView
					.findViewById(R.id.has_opened_item_title_layout);
			viewHolder.mTitleTxtView = (TextView) convertView
					.findViewById(R.id.has_opened_item_title);
			viewHolder.mEffectiveDateTxtView = (TextView) convertView
					.findViewById(R.id.has_opened_item_effective_date);
			viewHolder.mExpiryDateTxtView = (TextView) convertView
					.findViewById(R.id.has_opened_item_expiry_date);
			viewHolder.mUnsubscribeTxtView = (TextView) convertView
					.findViewById(R.id.has_opened_item_cancel_btn);
			viewHolder.mArrowImgView = (ImageView) convertView
					.findViewById(R.id.has_opened_item_arrow);
			viewHolder.mContentTxtView = (TextView) convertView
					.findViewById(R.id.has_opened_item_content);
			viewHolder.mMoneyTxt = (TextView) convertView
					.findViewById(R.id.has_opened_item_money);
			// 融合包的内容
			viewHolder.layPackDtl = (LinearLayout) convertView.findViewById(R.id.lay_pack_detail);
			viewHolder.txtPackageTel = (TextView) convertView.findViewById(R.id.txtPackageTel);
			viewHolder.txtPackageFlow = (TextView) convertView.findViewById(R.id.txtPackageFlow);
			viewHolder.txtPackageName = (TextView) convertView.findViewById(R.id.txt_package_name);
			viewHolder.packageNameContainer = (LinearLayout) convertView.findViewById(R.id.package_name_container);
			viewHolder.mTcEffectiveDateTxtView = (TextView) convertView
					.findViewById(R.id.has_opened_item_tc_effective_date);
			viewHolder.mTcTitleTxtView = (TextView) convertView
					.findViewById(R.id.has_opened_tc_item_title);
			viewHolder.mTcExpiryDateTxtView = (TextView) convertView
					.findViewById(R.id.has_opened_item_tc_expiry_date);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The description starts collapsed on every bind, because a recycled row may still show
		// text expanded for a different item.
		viewHolder.mContentTxtView.setVisibility(View.GONE);
		// With no data, the inflated row is returned without binding.
		if (openServiceList == null || openServiceList.isEmpty()) {
			return convertView;
		}
		OpenService service = openServiceList.get(position);
		String title = service.getName();
		String effectiveDate = service.getEffectTime();
		String expiryDate = service.getCloseTime();
		if (title != null) {
			// 融合套餐使用单独的标题控件
			if (service.getCallTotal() != null) {
				viewHolder.mTitleLayout.setVisibility(View.GONE);
				viewHolder.mTcTitleTxtView.setVisibility(View.VISIBLE);
				viewHolder.mTcTitleTxtView.setText(title);
				viewHolder.mTcEffectiveDateTxtView.setVisibility(View.VISIBLE);
				viewHolder.mTcEffectiveDateTxtView.setText(title);
			}else {
				viewHolder.mTitleLayout.setVisibility(View.VISIBLE);
				viewHolder.mTcTitleTxtView.setVisibility(View.GONE);
				viewHolder.mTcEffectiveDateTxtView.setVisibility(View.GONE);
				viewHolder.mTitleTxtView.setVisibility(View.VISIBLE);
				viewHolder.mTitleTxtView.setText(title);
			}
		} else {
			// No title: both title variants and the package effective view are hidden and cleared.
			viewHolder.mTitleTxtView.setVisibility(View.GONE);
			viewHolder.mTitleTxtView.setText("");
			viewHolder.mTcTitleTxtView.setVisibility(View.GONE);
			viewHolder.mTcTitleTxtView.setText("");
			viewHolder.mTcEffectiveDateTxtView.setVisibility(View.GONE);
			viewHolder.mTcEffectiveDateTxtView.setText("");
		}
		if (effectiveDate != null) {
			// A 21-character value loses its last two characters, leaving 19; any other length is
			// shown as received.
			if (effectiveDate.length() == 21) {
				effectiveDate = TextUtils.substring(effectiveDate, 0, effectiveDate.length() - 2);
			}
			viewHolder.mEffectiveDateTxtView.setVisibility(View.VISIBLE);
			viewHolder.mEffectiveDateTxtView.setText("生效时间 " + effectiveDate);
		} else {
			viewHolder.mEffectiveDateTxtView.setVisibility(View.GONE);
			viewHolder.mEffectiveDateTxtView.setText("");
		}
		// The expiry is shown only when it is non-empty and its first four characters parse to a
		// number below 2050; otherwise both expiry views are hidden. A value shorter than four
		// characters, or with non-digits there, throws from substring or parseInt.
		if (!TextUtils.isEmpty(expiryDate)
				&& Integer.parseInt(expiryDate.substring(0, 4)) < 2050) {
			if (expiryDate.length() == 21) {
				expiryDate = TextUtils.substring(expiryDate, 0, expiryDate.length() - 2);
			}
			viewHolder.mTcEffectiveDateTxtView.setVisibility(View.GONE); //将该控件不显示
			// 融合包仅在有次月套餐名称时显示失效时间
			if (service.getCallTotal()!=null) {
				viewHolder.mExpiryDateTxtView.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(service.getNextBrandName())) {
					viewHolder.mTcExpiryDateTxtView.setVisibility(View.VISIBLE);
					viewHolder.mTcExpiryDateTxtView.setText("失效时间 " + expiryDate);
				}else {
					viewHolder.mTcExpiryDateTxtView.setVisibility(View.GONE);
				}
			} else {
				viewHolder.mTcExpiryDateTxtView.setVisibility(View.GONE);
				viewHolder.mExpiryDateTxtView.setVisibility(View.VISIBLE);
				viewHolder.mExpiryDateTxtView.setText("失效时间 " + expiryDate);
			}

		} else {
			viewHolder.mExpiryDateTxtView.setVisibility(View.GONE);
			viewHolder.mExpiryDateTxtView.setText("");
			viewHolder.mTcExpiryDateTxtView.setVisibility(View.GONE);
			viewHolder.mTcExpiryDateTxtView.setText("");
		}
		//退订按钮
		boolean isExitBus = service.isExitBus();
		boolean isPriceEmpty = TextUtils.isEmpty(service.getPrice());
		if (isExitBus) {
			viewHolder.mUnsubscribeTxtView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.mUnsubscribeTxtView.setVisibility(View.INVISIBLE);
		}
		//资费
		if (!isExitBus || isPriceEmpty) {
			viewHolder.mMoneyTxt.setVisibility(View.GONE);
		} else {
			viewHolder.mMoneyTxt.setVisibility(View.VISIBLE);
			viewHolder.mMoneyTxt.setText(service.getPrice() + "元/月");
		}
		//展开/收起
		if (service.isShowArrow()) {
			
			// Rows with a description get a down arrow and an expanding listener. The listener
			// stores the position rather than the text and reads the description from the list at
			// tap time.
			if (openServiceList.get(position).getBizDesc() == null || "".equals(openServiceList.get(position).getBizDesc())) {
				viewHolder.mArrowImgView.setVisibility(View.GONE);
				viewHolder.mTitleLayout.setOnClickListener(null);
			} else {
				viewHolder.mArrowImgView.setVisibility(View.VISIBLE);
				viewHolder.mArrowImgView.setBackgroundDrawable(mContext.getResources().getDrawable(
						R.drawable.arrow_down));
				viewHolder.mTitleLayout.setOnClickListener(new PkgBizClickListener(
						viewHolder.mContentTxtView, position, viewHolder.mArrowImgView));
			}
			// 融合包的内容
			viewHolder.layPackDtl.setVisibility(View.VISIBLE);
			viewHolder.txtPackageTel.setText(service.getCallTotal());
			viewHolder.txtPackageFlow.setText(service.getGprsTotal());
			// 综合融合包 次月生效需要显示：名称
			if (!TextUtils.isEmpty(service.getNextBrandName())) {
				viewHolder.packageNameContainer.setVisibility(View.VISIBLE);
				viewHolder.txtPackageName.setText(service.getNextBrandName());
			} else {
				viewHolder.packageNameContainer.setVisibility(View.GONE);
			}
		} else {
			// Non-arrow rows hide the package detail. Only cancellable rows get the unsubscribe
			// listener; other rows have any listener left from an earlier binding removed.
			viewHolder.mArrowImgView.setVisibility(View.GONE);
			viewHolder.layPackDtl.setVisibility(View.GONE);
			if (isExitBus) {
				viewHolder.mTitleLayout.setOnClickListener(new AddBizClickListener(position));
			} else {
				viewHolder.mTitleLayout.setOnClickListener(null);
			}
		}
		return convertView;
	}

	/**
	 * Caches one inflated row's child views so findViewById runs once per row. The Tc-prefixed
	 * views are the combined-package versions of the title, effective and expiry views.
	 */
	private static class ViewHolder {
		LinearLayout mTitleLayout;
		TextView mTitleTxtView;
		TextView mEffectiveDateTxtView;
		TextView mExpiryDateTxtView;
		TextView mUnsubscribeTxtView;
		ImageView mArrowImgView;
		TextView mContentTxtView;
		TextView mMoneyTxt;
		public LinearLayout layPackDtl;
		public TextView txtPackageTel;
		public TextView txtPackageFlow;
		public LinearLayout packageNameContainer;
		public TextView txtPackageName;
		TextView mTcTitleTxtView;
		TextView mTcEffectiveDateTxtView;
		TextView mTcExpiryDateTxtView;
	}

	/**
	 * Expands or collapses the description of the row at mPos. mContentParent is that row's
	 * content TextView and mArrowView its arrow.
	 */
	private class PkgBizClickListener implements View.OnClickListener {
		private final int mPos;
		private final View mArrowView;
		private final View mContentParent;
		
		public PkgBizClickListener(View contentParent, int pos, View arrowView) {
			mContentParent = contentParent;
			mPos = pos;
			mArrowView = arrowView;
		}

		@Override
		public void onClick(View v) {
			OpenService service = openServiceList.get(mPos);
			toggle(mContentParent, service.getBizDesc(), mArrowView);
		}
	}

	/**
	 * Flips the content between GONE and VISIBLE and swaps the arrow between down and up; the text
	 * is set only when opening. A null or empty description does nothing, and content must be a
	 * TextView for the cast.
	 */
	private void toggle(View content, String desc, View arrow) {
		if (desc == null || "".equals(desc)) {
			return;
		}
		boolean isVisible = content.getVisibility() == View.VISIBLE;
		if (isVisible) {
			content.setVisibility(View.GONE);
			arrow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.arrow_down));
		} else {
			content.setVisibility(View.VISIBLE);
			((TextView) content).setText(desc);
			arrow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.arrow_up));
		}
	}

	/**
	 * Handles taps on cancellable rows: it records the position, reports a tracking event and
	 * shows a two-button confirmation dialog asking whether to unsubscribe.
	 */
	private class AddBizClickListener implements View.OnClickListener {
		private final int position;

		public AddBizClickListener(int position2) {
			this.position = position2;
		}

		@Override
		public void onClick(View arg0) {
			// Without the Handler from the two-argument setDataSource the tap is ignored, because
			// each request below is built with that Handler.
			if (mHandler == null) {
				return;
			}
			// Kept so getClickPositonName can report which row the last dialog was opened for.
			clickPosition = position;
			final OpenService openService = openServiceList.get(position);
			final DialogUtil.DialogParams dialogParams = new DialogUtil.DialogParams("您确定要退订吗?",
					mContext.getResources().getString(R.string.cancel), mContext.getResources()
							.getString(R.string.ok));
			Map<String,String> map = new HashMap<String, String>();
			// The si_x values tell the three steps apart: 21 opening the dialog, 22 confirming and
			// -22 cancelling.
			map.put("WT.si_x", "21");
			map.put("WT.si_n", openService.getName());
			map.put("WT.event", "已开业务-业务退订");
			Util.wTEvent(map, "已开业务", "yktywcx");
			dialogParams.setConfirmListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The dialog is dismissed and the start time recorded before any request is
					// sent.
					dialogParams.dismiss();
					Map<String,String> map = new HashMap<String, String>();
					map.put("WT.si_x", "22");
					map.put("WT.si_n", openService.getName());
					map.put("WT.event", "已开业务-确认退订");
					Util.wTEvent(map, "已开业务", "yktywcx");
						mTuiDingStartTime = System.currentTimeMillis();
						if (currentTab == 1) {
							sendBaseUnsubscribeReq(openService);
						} else if (currentTab == 3) {
							sendActionUnsubscribeReq(openService);
						} else {
							// Other tabs need all five identifiers to be non-empty; otherwise a
							// toast says the service cannot be unsubscribed and nothing is sent.
							if (!TextUtils.isEmpty(openService.getBizCode())
									&& !TextUtils.isEmpty(openService.getBizTypeCode())
									&& !TextUtils.isEmpty(openService.getSpCode())
									&& !TextUtils.isEmpty(openService.getOprSource())
									&& !TextUtils.isEmpty(openService.getServiceId())) {
								sendBizUnsubscribeReq(openService.getBizTypeCode(), openService.getBizCode(),
										openService.getOprSource(), openService.getSpCode(),
										openService.getServiceId());
							} else {
								Toast.makeText(mContext, "亲,该业务不能退定噢!", Toast.LENGTH_SHORT).show();
							}
						}
					
				}
			});
			dialogParams.setCancelListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Map<String,String> map = new HashMap<String, String>();
					map.put("WT.si_x", "-22");
					map.put("WT.si_n", openService.getName());
					map.put("WT.event", "已开业务-取消退订");
					Util.wTEvent(map, "已开业务", "yktywcx");
					dialogParams.dismiss();
				}
			});
			DialogUtil.showTwoButtonDialog(mContext, dialogParams);
		}

	}

	/**
	 * Passed to every resolver; it is null after the one-argument setDataSource.
	 */
	private Handler mHandler;

	/**
	 * Defaults to 0, so before any tap getClickPositonName returns the first row's name.
	 */
	private int clickPosition = 0;

	private void sendBizUnsubscribeReq(String bizTypeCode, String bizCode, String oprSource,
			String spCode, String serviceId) {
		if (HttpUtils.isNetOK()) {
			TDBuniessResolver baseNode = new TDBuniessResolver(mHandler, mContext);
			baseNode.setDialogTxt(R.string.bus_operate_txt);

			String httpurl = HttpUtils
					.replace("jsonParam=[{\"dynamicURI\":\"/business\",\"dynamicParameter\":{\"method\":\"unsubscribeAddbiz\",\"operType\":\"@1\",\"bizTypeCode\":\"@2\",\"bizCode\":\"@3\",\"oprSource\":\"@4\",\"spCode\":\"@5\",\"serviceId\":\"@6\"},\"dynamicDataNodeName\":\"transactBusiness_node\"}]",
							"2", bizTypeCode, bizCode, oprSource, spCode, serviceId);
			HttpRequestClient.postMyServer(mContext, httpurl, baseNode);
		} else {
			Toast.makeText(mContext, mContext.getResources().getString(R.string.http_toast_error),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Uses busiNum taken from the biz code and an empty operType. The reply goes to
	 * TDBuniessResolverBaseBiz.
	 */
	private void sendBaseUnsubscribeReq(OpenService service) {
		if (HttpUtils.isNetOK()) {
			TDBuniessResolverBaseBiz baseNode = new TDBuniessResolverBaseBiz(mHandler, mContext);
			baseNode.setDialogTxt(R.string.bus_operate_txt);

			String httpurl = HttpUtils.replace("jsonParam=[{\"dynamicURI\":\"/business\",\"dynamicParameter\":{\"method\":\"transactBusinessU\",\"busiNum\":\"@1\",\"operNum\":\"2\",\"operType\":\"@2\"},\"dynamicDataNodeName\":\"business_node\"}]",
					service.getBizCode(), "");
			HttpRequestClient.postMyServer(mContext, httpurl, baseNode);
		} else {
			Toast.makeText(mContext, mContext.getResources().getString(R.string.http_toast_error),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Sends the same template as the base request, but the reply goes to
	 * TDBuniessResolverNewAction.
	 */
	private void sendActionUnsubscribeReq(OpenService service) {
		if (HttpUtils.isNetOK()) {

			TDBuniessResolverNewAction baseNode = new TDBuniessResolverNewAction(mHandler, mContext);
			baseNode.setDialogTxt(R.string.bus_operate_txt);

			String httpurl = HttpUtils.replace("jsonParam=[{\"dynamicURI\":\"/business\",\"dynamicParameter\":{\"method\":\"transactBusinessU\",\"busiNum\":\"@1\",\"operNum\":\"2\",\"operType\":\"@2\"},\"dynamicDataNodeName\":\"business_node\"}]",
					service.getBizCode(), "");
			HttpRequestClient.postMyServer(mContext, httpurl, baseNode);
		} else {
			Toast.makeText(mContext, mContext.getResources().getString(R.string.http_toast_error),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 埋点：手机号，设备码，渠道号，以及自定义参数
	 */
	public static void wTEvent(Map<String, String> map, String siName, String wt_si_x) {
		// Adds to the caller's map the phone number (the logged-in mobile, else the cached
		// myCellPhone value), the device id, the channel meta-data, si_n when given, si_x and the
		// platform tag. It then sends the map as a custom click event. Any exception is caught and
		// dropped, so tracking cannot interrupt the caller.
		try {
			// 手机号码
			if (MainApplication.getIns().isLogin()) {
				map.put("WT.mobile", MainApplication.getIns().getMainAppMobile());
			} else if (!TextUtils.isEmpty(ACache.get(MainApplication.getIns()).getAsString(
					"myCellPhone"))) {
				map.put("WT.mobile", ACache.get(MainApplication.getIns()).getAsString("myCellPhone"));
			}
			// 设备号
			map.put("WT.cid", NetWorkUtil.getImei());
			// 渠道号
			String baiduChannel = MainApplication.getAppMetaData(MainApplication.getIns(),
					"BaiduMobAd_CHANNEL");
			map.put("WT.channel", baiduChannel);
			if (siName != null) {
				map.put("WT.si_n", siName);
			}
			map.put("WT.si_x", wt_si_x);
			map.put("WT.plat", "ynapp_hsh");

			CalnenixDataCollector.getInstance().onCustomEvent("yktywcx", "click",
					map);
		} catch (Exception e) {
		}
	}

	/**
	 * Returns the name of the row last opened for unsubscribing. If the list is null, the stored
	 * position is out of range after a data change, or anything else throws, it returns an empty
	 * string.
	 */
	public String getClickPositonName() {
		try {
			OpenService item = openServiceList.get(clickPosition);
			return item.getName();
		} catch (Exception e) {
			return "";
		}

	}
}
