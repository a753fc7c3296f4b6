/*
 * Shows one pay company's account and pays its outstanding bill. setDefault reads the PayCompany
 * passed in the intent, fills the header, and sends an inquiry built from that company and the
 * login user. It also starts a family search whose reply fills in a missing card number or phone
 * number from the first family. The inquiry result is kept in boundCreateRes through
 * boundCreateSuccess. payCost turns it, together with the company, into a PayCostInfo sent as JSON
 * inside a link to the payment panel, and only once the agreement toggle is selected.
 */
package com.lorbemex.huilife.activities.life;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.bean.BoundCreateRes;
import com.lorbemex.huilife.bean.DebtInfo;
import com.lorbemex.huilife.bean.FamilyInfo;
import com.lorbemex.huilife.bean.PayCompany;
import com.lorbemex.huilife.bean.PayCostInfo;
import com.lorbemex.huilife.net.BaseResult;
import com.lorbemex.huilife.net.LifeAction;
import com.lorbemex.huilife.util.DBUtils;
import com.lorbemex.huilife.util.DateUtil;
import com.lorbemex.huilife.util.LinkUtils;
import com.lorbemex.huilife.util.ToastUtil;
import com.lorbemex.huilife.util.UriUtils;
import com.lorbemex.huilife.util.UrlString;
import com.lorbemex.huilife.db.HuiLifeDB;
import com.lorbemex.huilife.widget.HorizontalVariableListView.HListView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 缴费
 */
@ContentView(R.layout.activity_pay_cost)
public class PayCostActivity extends BaseActivity {

	@ViewInject(R.id.frm_tv)
	private FrameLayout frm_tv;

	@ViewInject(R.id.frm_list_debt)
	private FrameLayout frm_list_debt;

	@ViewInject(R.id.frm_has_no_owe)
	private FrameLayout frm_has_no_owe;

	@ViewInject(R.id.ll_has_no_owe)
	private LinearLayout ll_has_no_owe;

	@ViewInject(R.id.tv_smalltitle)
	private TextView tv_smalltitle;

	@ViewInject(R.id.list_debt)
	private HListView list_debt;

	@ViewInject(R.id.btn_pay_cost)
	private Button btn_pay_cost;

	@ViewInject(R.id.tv_agree)
	private TextView tv_agree;

	@ViewInject(R.id.tv_userName)
	private TextView tv_userName;

	@ViewInject(R.id.tv_billType)
	private TextView tv_billType;

	@ViewInject(R.id.tv_doorNo)
	private TextView tv_doorNo;

	@ViewInject(R.id.tv_balance)
	private TextView tv_balance;

	@ViewInject(R.id.tv_city)
	private TextView tv_city;

	@ViewInject(R.id.lay_back)
	private RelativeLayout lay_back;
	
	private BoundCreateRes boundCreateRes;

	private HuiLifeDB huiLifeDB;

	/** 当前操作户主 */
	private PayCompany curPayCompany;
	
	private boolean isHasOwe;

	@Override
	public void onBackPressed() {
		this.finish();
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}

	@Override
	public View onCreateView(View parent, String name, Context context,
			AttributeSet attrs) {
		return super.onCreateView(parent, name, context, attrs);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setDefault();
	}

	public void setDefault() {
		// familyQuerySuccess reads curPayCompany, which is assigned a few lines below this call.
		familyQuery();
		huiLifeDB = HuiLifeDB.getInstance(this);
		Bundle bundle = getIntent().getExtras();
		// The intent extras must carry a PayCompany under "payCompany"; the header joins its city
		// name and company name with no separator.
		curPayCompany = (PayCompany) bundle.get("payCompany");
		tv_city.setText(curPayCompany.getCityName() + curPayCompany.getName());
		tv_userName.setText(curPayCompany.getUserName());
		// 查询欠费
		isHasOwe = false;
		lay_back.setVisibility(View.GONE);
		// The inquiry body is one JSON object built from the company and the login user, sent as
		// the single "json" form parameter.
		JSONObject json = new JSONObject();
		json.put("cityName", curPayCompany.getCityName());
		json.put("userId", DBUtils.getLoginInfo().getId());
		json.put("cardNumber", curPayCompany.getCardNumber());
		json.put("payCompId", curPayCompany.getId());
		json.put("billType", curPayCompany.getBillType());
		json.put("cellPhone", curPayCompany.getPhoneNumber());
		json.put("userNo", curPayCompany.getUserNo());
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("json", json.toString());
		LifeAction.startInquiry(params,
				BaseResult.getHandler(this, moduleClazz, true));
	}

	public void familyQuery() {
		HashMap<String, String> params = new HashMap<String, String>();
		LifeAction.searchFamily(params,
				BaseResult.getHandler(this, moduleClazz, true, true));
	}

	@Override
	public void familyQuerySuccess(List<FamilyInfo> families) {
		// Card number and phone are filled only when null or empty, and then from the first family
		// in the reply.
		if (null == curPayCompany.getCardNumber()
				|| "".equals(curPayCompany.getCardNumber())) {
			curPayCompany.setCardNumber(families.get(0).getCertNo());
		}
		if (null == curPayCompany.getPhoneNumber()
				|| "".equals(curPayCompany.getPhoneNumber())) {
			curPayCompany.setPhoneNumber(families.get(0).getMobile());
		}
	}

	@Override
	public void familyQueryFailed(String error) {

	}

	@Override
	public void boundCreateSuccess(BoundCreateRes boundCreateRes) {
		// Kept for payCost; setDefault does not clear it, so a rerun keeps the last result until a
		// new one arrives.
		this.boundCreateRes = boundCreateRes;
	}

	@OnClick({ R.id.lay_back, R.id.btn_pay_cost, R.id.tv_agree, R.id.btn_back })
	public void onBtnClick(View v) {
		switch (v.getId()) {
		case R.id.lay_back:
			// lay_back reruns the whole setup, both requests included.
			setDefault();
			break;
		case R.id.btn_pay_cost:
			// Payment goes ahead only while the agreement view is in its selected state, which the
			// tv_agree case below toggles.
			if (tv_agree.isSelected()) {
				payCost();
			} else {
				ToastUtil.showShortToast(this, "请先同意相关协议！");
			}
			break;
		case R.id.tv_agree:
			if (tv_agree.isSelected()) {
				tv_agree.setSelected(false);
			} else {
				tv_agree.setSelected(true);
			}
			break;
		case R.id.btn_back:
			this.finish();
			break;
		}
	}

	public void payCost() {
		UrlString urlString = new UrlString(UriUtils.URI_INSURANCE_DETAIL_PANEL);
		HashMap<String, String> params = new HashMap<String, String>();
		String amount = "";
		// Nothing is paid until the inquiry (boundCreateSuccess) has found debts.
		if (null == boundCreateRes || null == boundCreateRes.getDebts()) {
			return;
		}
		List<DebtInfo> debts = boundCreateRes.getDebts();
		for (DebtInfo debtInfo : debts) {
			// Debts are joined with a full-width comma: a debt with bill "12.50" and one with an
			// empty bill and amount "30" give "12.50，30".
			if (!"".equals(amount)) {
				amount += "，";
			}
			// A non-empty bill is used in place of the amount, the same rule the debt list rows
			// follow.
			if (null != debtInfo.getBill() && !"".equals(debtInfo.getBill())) {
				amount += debtInfo.getBill();
			} else {
				amount += debtInfo.getAmount();
			}
		}
		PayCostInfo payCostInfo = new PayCostInfo();
		payCostInfo.setAmount(amount);
		// The inquiry balance is sent as the arrearage here and again as the "balance" link
		// parameter below.
		payCostInfo.setArrearage(boundCreateRes.getBalance());
		payCostInfo.setBoundKey(boundCreateRes.getBoundId());
		payCostInfo.setMobile(curPayCompany.getPhoneNumber());
		payCostInfo.setIsCurrent("1");
		payCostInfo.setCompId(curPayCompany.getId());
		payCostInfo.setStatus("2");
		payCostInfo.setCollectionName(boundCreateRes.getPayName());
		payCostInfo.setTcStatus("1");
		payCostInfo.setType("COST_PAY");
		payCostInfo.setServiceChargeFee("0.00");
		payCostInfo.setUserId(DBUtils.getLoginInfo().getId());
		payCostInfo.setUserNo(boundCreateRes.getUserNo());
		payCostInfo.setTime(DateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
		payCostInfo.setCostTypeName(curPayCompany.getName());
		payCostInfo.setCostType(curPayCompany.getType());
		payCostInfo.setBillType(curPayCompany.getBillType());
		payCostInfo.setCardNumber(curPayCompany.getCardNumber());
		payCostInfo.setAddress(boundCreateRes.getAddress());
		params.put("json", JSONObject.toJSONString(payCostInfo));
		// The payment JSON goes in as a map under cashParams, with the payment URI, method and
		// type given as the wechat_ fields.
		urlString.put("cashParams", params);
		urlString.put("wechat_uri", "/payment/addPayOrder");
		urlString.put("wechat_method", "send");
		urlString.put("wechat_type", "JKT_BILL");
		urlString.put("balance", boundCreateRes.getBalance());
		LinkUtils.startUri(mContext, urlString.toString());
	}

	/**
	 * One row per debt: the bill when it is non-empty, otherwise the amount, with a space before
	 * and " 元" after, followed by the debt date padded with spaces.
	 */
	public class DebtListAdapter extends BaseAdapter {
		private Context mContext;

		private LayoutInflater mLayoutInflater;

		private List<DebtInfo> debtInfos;

		public DebtListAdapter(Context context, List<DebtInfo> debtInfos) {
			this.mContext = context;
			this.mLayoutInflater = LayoutInflater.from(context);
			this.debtInfos = debtInfos;
		}

		@Override
		public int getCount() {
			return debtInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return debtInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are recycled through a ViewHolder kept in the view's tag, so the views are
			// looked up only when a row is first inflated.
			if (null == convertView) {
				convertView = mLayoutInflater.inflate(
						R.layout.item_insurance_amount, null);
				holder = new ViewHolder();
				holder.tv_amount = (TextView) convertView
						.findViewById(R.id.tv_amount);
				holder.tv_dabtDate = (TextView) convertView
						.findViewById(R.id.tv_dabtDate);
				holder.ll_dabt = (LinearLayout) convertView
						.findViewById(R.id.ll_dabt);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			DebtInfo debtInfo = debtInfos.get(position);
			if (null != debtInfo.getBill()
					&& !"".equals(debtInfo.getBill())) {
				holder.tv_amount.setText(" " + debtInfo.getBill() + " 元");
			} else {
				holder.tv_amount.setText(" " + debtInfo.getAmount() + " 元");
			}
			holder.tv_dabtDate.setText(" " + debtInfo.getDabtDate() + " ");
			return convertView;
		}

		private class ViewHolder {
			TextView tv_amount;
			TextView tv_dabtDate;
			LinearLayout ll_dabt;
		}
	}

	@Override
	public void payCostSuccess(String result) {

	}

	@Override
	public void payCostFailed(String error) {
	}
}
