/*
 * Shows one month's itemised fee bill as an expandable list, with rows for last month's balance
 * and this month's balances. The month comes from the fragment arguments. When the view is built,
 * a bill already cached for that month is shown directly; otherwise a request is posted whose
 * resolver reports back through mHandler. mHandler sets the loading layout's state and then shows
 * the bill, a special hint, or an error. Tapping the error state sends the request again.
 * showFeeBillView fills the same group and child list objects that were given to the adapter, then
 * expands every group.
 */
package com.valvalio.ech.woxin.ui.activity.fee;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.FeeBillEntity;
import com.valvalio.ech.woxin.model.FeeTypeEntity;
import com.valvalio.ech.woxin.ui.BaseSuperFragment;
import com.valvalio.ech.woxin.ui.adapter.FeeExpandableListAdapterByZc;
import com.valvalio.ech.woxin.ui.parse.QueryFeeBillDetailResolver;
import com.valvalio.ech.woxin.ui.widget.MaxExpandableListView;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 某月的费用详单
 */
public class BaseMonthFragment extends BaseSuperFragment implements ExpandableListView.OnGroupClickListener{
	/**
	 * The bill currently shown; it keeps its value when the view is rebuilt for the same fragment
	 * instance.
	 */
	private FeeBillEntity feeBillEntity;
	/** 某一种消费群组 **/
	private List<FeeTypeEntity> groupFeeTypeList = new ArrayList<FeeTypeEntity>();
	/** 某一种消费群组下的消费群组的子级标题类别 **/
	private List<List<FeeTypeEntity>> childFeeTypeList = new ArrayList<List<FeeTypeEntity>>();

	/** 某月话费详单 **/
	private Map<String, FeeBillEntity> feeBillMap = new HashMap<String, FeeBillEntity>();
	/** 某月的费用详单列表 **/
	private MaxExpandableListView mExpandableListView;
	private UiLoadingLayout mUiLoadingLayout;
	private LinearLayout curAndLastdetailLayout;
	private RelativeLayout lastMonthLayout;
	private RelativeLayout curMonthLayout;
	private View lastMonthLine;
	private TextView lastMonthBalTv;
	private TextView curRealTv;
	private TextView curMonthTv;
	private RelativeLayout feeSpecialLayout;
	private TextView feeSpecailHintTv;
	private ScrollView feeSv;
	private String month;
	private FeeExpandableListAdapterByZc mExpandableListAdapter;
	private QueryFeeBillDetailResolver queryDetailResolver;
	
	/**
	 * The month is stored in the arguments because onCreate reads it from there without a null
	 * check, so the fragment must be created through this method.
	 */
	public static final BaseMonthFragment newInstance(String month) {
		BaseMonthFragment fragment = new BaseMonthFragment();
		Bundle bundle = new Bundle();
		bundle.putString("month", month);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		month = getArguments().getString("month");
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.first_fee_bill, container, false);
		initView(view);
		initData();
		return view;
	}

	private void initView(View view) {
		mExpandableListView = (MaxExpandableListView) view.findViewById(R.id.first_fee_lv);
		mUiLoadingLayout = (UiLoadingLayout) view.findViewById(R.id.fee_detail_layout);
		curAndLastdetailLayout = (LinearLayout) view.findViewById(R.id.cur_detail_layout);
		lastMonthLayout = (RelativeLayout) view.findViewById(R.id.last_month_layout);
		curMonthLayout = (RelativeLayout) view.findViewById(R.id.cur_month_layout);
		lastMonthLine = view.findViewById(R.id.cur_month_line);
		lastMonthBalTv = (TextView) view.findViewById(R.id.last_month_bal_tv);
		curRealTv = (TextView) view.findViewById(R.id.cur_real_tv);
		curMonthTv = (TextView) view.findViewById(R.id.cur_month_tv);
		feeSpecialLayout = (RelativeLayout) view.findViewById(R.id.fee_special_layout);
		feeSpecailHintTv = (TextView) view.findViewById(R.id.fee_hint_tv);
		feeSv = (ScrollView) view.findViewById(R.id.fee_sv);
	}

	/**
	 * feeBillMap belongs to this fragment instance and starts empty. A cached bill is therefore
	 * found only when the view is rebuilt after an earlier successful load.
	 */
	private void initData() {
		mUiLoadingLayout.setOnClickListener(null, errorListener, null);
		mExpandableListAdapter = new FeeExpandableListAdapterByZc(groupFeeTypeList, childFeeTypeList);
		mExpandableListView.setAdapter(mExpandableListAdapter);
		mExpandableListView.setOnGroupClickListener(this);
		if(!TextUtils.isEmpty(month)){
			feeBillEntity = feeBillMap.get(month);
		}
		if (feeBillEntity == null) {
			sendFeeBillDetailReq();
		} else {
			showFeeBillView(feeBillEntity);
		}
	}
	
	/**
	 * Registered as the second listener of the loading layout; it sends the request again using
	 * the same month and resolver.
	 */
	private View.OnClickListener errorListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			sendFeeBillDetailReq();
		}
	};

	/**
	 * An empty month returns without touching the loading state. Without a network, the layout
	 * shows LOADING for one second and then ERROR, so the user sees an attempt before the error.
	 */
	private void sendFeeBillDetailReq() {
		if(TextUtils.isEmpty(month)){
			return;
		}
		mUiLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.LOADING);
		if (HttpUtils.isNetOK()) {
			// Created once and reused on later retries; it reports its results through mHandler.
			if (queryDetailResolver == null) {
				queryDetailResolver = new QueryFeeBillDetailResolver(mHandler);
			}
			// The request template and the month are passed to HttpUtils.replace to build the post
			// body.
			String jsonParam = HttpUtils.replace("jsonParam=[{\"dynamicURI\":\"/XFMXQuery\",\"dynamicParameter\":{\"method\":\"getConsumeBillU\",\"queryMonth\":\"@1\"},\"dynamicDataNodeName\":\"XFMXQuery_node\"}]", month);
			HttpRequestClient.postMyServer(getActivity(), jsonParam, 900000L, false, queryDetailResolver);
		} else {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mUiLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
				}
			}, 1000);
		}
	}
	
	/**
	 * Success and the special code both set the layout to FINISH but show different content. Parse
	 * failure, network error and timeout all show ERROR, and a toast is added only when the
	 * message carries a String.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 解析成功
			case QueryFeeBillDetailResolver.QUERY_FEE_DETAIL_SUC:
				mUiLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.FINISH);
				showFeeBillView(msg.obj);
				break;
			// 解析失败、无数据或请求出错
			case QueryFeeBillDetailResolver.QUERY_FEE_DETAIL_FAIL:
			case HttpJsonResolver.NET_ERR:
			case HttpJsonResolver.NET_TIME_OUT:
				mUiLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
				if(msg.obj != null && msg.obj instanceof String){
					MainApplication.getIns().tip((String) msg.obj);
				}
				break;
			// 特殊提示
			case QueryFeeBillDetailResolver.QUERY_FEE_SPECIAL_CODE:
				mUiLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.FINISH);
				showSpecailView(msg.obj);
				break;
			default:
				break;
			}
		};
	};

	// 重用此费用详单界面
	private void showFeeBillView(Object obj) {
		// Any object other than a non-null FeeBillEntity is ignored, leaving the view unchanged.
		if (obj != null && obj instanceof FeeBillEntity) {
			feeBillEntity = (FeeBillEntity) obj;
			feeSv.setVisibility(View.VISIBLE);
			feeSpecialLayout.setVisibility(View.GONE);
			// The bill is cached before its lists are checked, so a bill with empty lists is still
			// stored for this month.
			feeBillMap.put(month, feeBillEntity);
			List<FeeTypeEntity> groupFeeTypeList = feeBillEntity.getGroupFeeTypeList();
			List<List<FeeTypeEntity>> childFeeTypeList = feeBillEntity.getChildFeeTypeList();
			// If either list is null or empty, the method returns after showing the scroll view,
			// and the list rows and balance rows keep their previous contents.
			if(groupFeeTypeList == null || childFeeTypeList == null || groupFeeTypeList.isEmpty() || childFeeTypeList.isEmpty()){
				return;
			}
			// The adapter's own list objects are cleared and refilled in place rather than
			// replaced, and the adapter is notified afterwards.
			this.groupFeeTypeList.clear();
			this.childFeeTypeList.clear();
			this.groupFeeTypeList.addAll(groupFeeTypeList);
			this.childFeeTypeList.addAll(childFeeTypeList);
			mExpandableListAdapter.notifyDataSetChanged();
			// All groups are expanded. Because onGroupClick returns true, the user cannot collapse
			// them by tapping.
			for (int i = 0; i < groupFeeTypeList.size(); i++) {
				mExpandableListView.expandGroup(i);
			}
			String lastMonthBalance = feeBillEntity.getLastMonthBalance();
			String curRealMonth = feeBillEntity.getCurRealMonth();
			String curMonthBlance = feeBillEntity.getCurMonthBlance();
			//分别处理当月、上月数据显示
			if(TextUtils.isEmpty(lastMonthBalance) 
					&& TextUtils.isEmpty(curRealMonth) 
					&& TextUtils.isEmpty(curMonthBlance)){
				curAndLastdetailLayout.setVisibility(View.GONE);
			}else{
				curAndLastdetailLayout.setVisibility(View.VISIBLE);
			}
			if(TextUtils.isEmpty(lastMonthBalance)){
				lastMonthLayout.setVisibility(View.GONE);
				lastMonthLine.setVisibility(View.GONE);
			}else{
				lastMonthLayout.setVisibility(View.VISIBLE);
				lastMonthLine.setVisibility(View.VISIBLE);
				String textStr = String.format(MainApplication.getIns().getResources().getString(R.string.charge_item_str), lastMonthBalance);
				SpannableStringBuilder stringBuilder = new SpannableStringBuilder(textStr);
				ForegroundColorSpan colorSpan = new ForegroundColorSpan(MainApplication.getIns().getResources().getColor(R.color.bill_detail_moth));
				// The colour covers the text from index 0 to length - 1, so the last character
				// keeps the default colour.
				stringBuilder.setSpan(colorSpan, 0, textStr.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				lastMonthBalTv.setText(stringBuilder);
			}		
			if(TextUtils.isEmpty(curRealMonth) && TextUtils.isEmpty(curMonthBlance)){
				curMonthLayout.setVisibility(View.GONE);
			}else{
				curMonthLayout.setVisibility(View.VISIBLE);
				// Each current-month TextView is set only when its own value is present; an empty
				// value leaves that TextView's earlier text in place.
				if(!TextUtils.isEmpty(curMonthBlance)){
					String textStr = String.format(MainApplication.getIns().getResources().getString(R.string.cur_bal_str), curMonthBlance);
					SpannableStringBuilder stringBuilder = new SpannableStringBuilder(textStr);
					ForegroundColorSpan colorSpan = new ForegroundColorSpan(MainApplication.getIns().getResources().getColor(R.color.bill_detail_moth));
					// The colour runs from index 5 to length - 1; for a 12-character string that
					// colours characters 5 to 10. This span assumes the formatted text is longer
					// than five characters.
					stringBuilder.setSpan(colorSpan, 5, textStr.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					curMonthTv.setText(stringBuilder);
				}
				if(!TextUtils.isEmpty(curRealMonth)){
					String textStr = String.format(MainApplication.getIns().getResources().getString(R.string.cur_real_bal_str), curRealMonth);
					SpannableStringBuilder stringBuilder = new SpannableStringBuilder(textStr);
					ForegroundColorSpan colorSpan = new ForegroundColorSpan(MainApplication.getIns().getResources().getColor(R.color.bill_detail_moth));
					stringBuilder.setSpan(colorSpan, 5, textStr.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					curRealTv.setText(stringBuilder);
				}
			}
		}
	}
	
	/**
	 * Switches from the bill list to the hint panel. A non-String obj still switches panels but
	 * leaves the previous hint text.
	 */
	protected void showSpecailView(final Object obj) {
		feeSv.setVisibility(View.GONE);
		feeSpecialLayout.setVisibility(View.VISIBLE);
		if (obj != null && obj instanceof String) {
			String msg = ResourceUtil.toDBC((String) obj);
			feeSpecailHintTv.setText(msg);
		}
	
	}

	/**
	 * Returning true consumes the group click, which keeps every group expanded.
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		return true;
	}
	
}
