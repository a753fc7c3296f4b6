/*
 * Renders one editable row per phone entry in a voucher top-up list: a phone field that groups
 * digits as 3-4-4, a grid of voucher amounts, a price summary line, and delete, clear, history and
 * contact controls. Each row reads its state from phoneList (PhoneItem) and voucherList. Every
 * user action is passed to the owning VoucherClientActivity together with the row position.
 * getView builds each row from scratch, binds the amount grid through
 * GridViewAdapterForItemByZcNew and formats the summary from the activity's pricing methods. It
 * then wires the listeners in initEvent and shows the validation hint through initMobileType.
 */
package com.valvalio.ech.woxin.ui.activity.alipay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.activity.alipay.VoucherClientActivity;
import com.valvalio.ech.woxin.ui.activity.alipay.bean.PhoneItem;
import com.valvalio.ech.woxin.ui.activity.alipay.bean.VoucherTicket;
import com.valvalio.ech.woxin.ui.activity.alipay.view.VoucherGridView;
import com.valvalio.ech.woxin.utils.MyLog;
import com.valvalio.ech.woxin.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoucherPhoneAdapter extends BaseAdapter implements GridViewAdapterForItemByZcNew.EditListener{
	
	/**
	 * Points at the holder built by the most recent getView call and is replaced on each call, so
	 * it is not tied to any one row; the listeners capture their own holder instead.
	 */
	public ViewHolder holder;
	/** 用于显示各个输入框的信息 */
	private List<PhoneItem> phoneList = null;
	private ArrayList<VoucherTicket> voucherList = null;
	/**
	 * Last phone text seen with exactly 13 characters, which is 11 digits in 3-4-4 form with two
	 * spaces. "-1" means nothing is cached. afterTextChanged uses it to skip one immediate repeat
	 * of the same full number.
	 */
	private String mob = "-1";// 号码缓存
	private VoucherClientActivity client;
	/**
	 * Grid adapter for the row bound most recently; every getView that has vouchers replaces it.
	 */
	private GridViewAdapterForItemByZcNew myadapter; // 金额适配器
	
	/**
	 * Reset to -1 each time a row control drops focus and hides the keyboard.
	 */
	private int indexs;
	
	public List<PhoneItem> getPhoneList() {
		return phoneList;
	}

	public void setPhoneList(List<PhoneItem> phoneList) {
		this.phoneList = phoneList;
	}

	public ArrayList<VoucherTicket> getVoucherList() {
		return voucherList;
	}

	public void setVoucherList(ArrayList<VoucherTicket> voucherList) {
		this.voucherList = voucherList;
	}
	
	/** 构造函数
	 * @param el 绑定的电子券信息
	 * @param moneys 号码信息
	 * @param client 绑定的activity
	 * */
	public VoucherPhoneAdapter(List<PhoneItem> moneys,ArrayList<VoucherTicket> el,VoucherClientActivity client) {
		this.phoneList = moneys;
		this.voucherList = el;
		this.client = client;

	}

	@Override
	public int getCount() {
		// The row count follows phoneList, so that list must be non-null before the adapter is
		// attached.
		return phoneList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}
	
	/**
	 * View references for one inflated voucher_phone_item row. The private fields hold the number
	 * validation hint that initMobileType fills in.
	 */
	public class ViewHolder {
		public LinearLayout phone_layout_i;
		/** 输入框 */
		public AutoCompleteTextView etPhone_i;
		public ImageView ivContact_i,history_i;
		/** 金额选择框 */
		public VoucherGridView moneyGridView_i;
		
		public LinearLayout content_lay1,content_lay2;
		
		/**说明*/
		public TextView tail;
		
		public RelativeLayout clickCheck;
		
		public LinearLayout delete;
		/**清除*/
		public ImageView ivclear_i;
		
		/**序号*/
		public TextView voucher_numb;
		
		private RelativeLayout voucher_edti_relatic;
		
		private LinearLayout isloacalnum;
		
		private TextView error_txt;
		
		private ImageView error_img;
		
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyLog.d("VoucherPhoneAdapter", " --------getView position=" + position);
		holder = new ViewHolder();
		// A new row is inflated on every call and convertView is not reused. Each bind therefore
		// starts from the layout's defaults, and listeners never pile up on a reused view.
		convertView = LayoutInflater.from(this.client).inflate(R.layout.voucher_phone_item, null);
		
		holder.phone_layout_i = (LinearLayout)convertView.findViewById(R.id.phone_layout_i);
		holder.etPhone_i = (AutoCompleteTextView)convertView.findViewById(R.id.etPhone_i);
		holder.ivContact_i = (ImageView)convertView.findViewById(R.id.ivContact_i);
		holder.history_i = (ImageView)convertView.findViewById(R.id.history_i);
		holder.moneyGridView_i = (VoucherGridView)convertView.findViewById(R.id.moneyGridView_i);
		holder.content_lay1 = (LinearLayout)convertView.findViewById(R.id.content_lay1);
		holder.content_lay2 = (LinearLayout)convertView.findViewById(R.id.content_lay2);
		holder.tail = (TextView)convertView.findViewById(R.id.tail);
		holder.clickCheck = (RelativeLayout)convertView.findViewById(R.id.clickCheck);
		holder.delete = (LinearLayout)convertView.findViewById(R.id.delete);
		holder.ivclear_i = (ImageView)convertView.findViewById(R.id.ivclear_i);
		holder.voucher_numb = (TextView)convertView.findViewById(R.id.voucher_numb);
		holder.voucher_edti_relatic = (RelativeLayout)convertView.findViewById(R.id.voucher_edti_relatic);
		holder.isloacalnum = (LinearLayout)convertView.findViewById(R.id.isloacalnum);
		holder.error_txt = (TextView)convertView.findViewById(R.id.error_txt);
		holder.error_img = (ImageView)convertView.findViewById(R.id.error_img);
		convertView.setTag(holder);
	
		
		PhoneItem mi = phoneList.get(position);
		
		// The amount grid is bound only when vouchers exist. A blank money value is passed as 0 so
		// the grid adapter still gets a number; any other non-numeric money string makes
		// parseDouble throw.
		if(voucherList != null && !voucherList.isEmpty()) {
			if(mi.getMoney() != null && !"".equals(mi.getMoney())) {
				myadapter = new GridViewAdapterForItemByZcNew(this.client,voucherList,Double.parseDouble(mi.getMoney()),position,mi.getSelectIndex());//金额选择界面
			}else  {
				myadapter = new GridViewAdapterForItemByZcNew(this.client,voucherList,0d ,position,mi.getSelectIndex());//金额选择界面
			}
			holder.moneyGridView_i.setAdapter(myadapter);
		}
		
		// Custom-entered amounts are priced by the activity's getSacle and getSacleIndex from the
		// typed value, while a grid choice is priced through the selected VoucherTicket. A
		// non-zero getReward result adds a second line of the form 充X送Y元.
		if(mi.isEditMoney()){
			if(mi.getMoney() != null && !"".equals(mi.getMoney())){
				double money = Double.parseDouble(mi.getMoney());
				double reward = client.getReward(money);
				if(reward == 0d){
					holder.tail.setText(Html.fromHtml("<font color=\"#9f9f9f\">充值</font><font color=\"#e25044\">" + money + "</font><font color=\"#9f9f9f\">元</font><font color=\"#9f9f9f\">支付</font><font color=\"#e25044\">"+client.getSacle(money)+ "</font><font color=\"#9f9f9f\">元（已享受</font><font color=\"#e25044\">"
							+ client.getSacleIndex(money)+ "</font><font color=\"#9f9f9f\">折扣）</font>"));
				}else{
					holder.tail.setText(Html.fromHtml("<font color=\"#9f9f9f\">充值</font><font color=\"#e25044\">" + money + "</font><font color=\"#9f9f9f\">元</font><font color=\"#9f9f9f\">支付</font><font color=\"#e25044\">"+client.getSacle(money)+ "</font><font color=\"#9f9f9f\">元（已享受</font><font color=\"#e25044\">"
							+ client.getSacleIndex(money)+ "</font><font color=\"#9f9f9f\">折扣）</font><br/><font color=\"#9f9f9f\">充</font><font color=\"#e25044\">" + money+ "</font><font color=\"#9f9f9f\">送</font><font color=\"#e25044\">" + reward  + "</font><font color=\"#9f9f9f\">元</font>"));
				}
			}else{
				holder.tail.setText("0元");
			}
		}else{
			// selectIndex -1 means no grid cell is chosen. Any other value indexes voucherList
			// directly, so it must stay within that list's bounds.
			if(mi.getSelectIndex() == -1){
				holder.tail.setText("0元");
			}else{
				double reward = client.getReward(voucherList.get(mi.getSelectIndex()).getGradeValue());
				if(reward == 0d){
					holder.tail.setText(Html.fromHtml("<font color=\"#9f9f9f\">充值</font><font color=\"#e25044\">" + mi.getMoney() + "</font><font color=\"#9f9f9f\">元</font><font color=\"#9f9f9f\">支付</font><font color=\"#e25044\">"+client.getIndexMoney(mi.getSelectIndex(), mi.getMoney()) + "</font><font color=\"#9f9f9f\">元（已享受</font><font color=\"#e25044\">"
							+ voucherList.get(mi.getSelectIndex()).getAddValue()+ "</font><font color=\"#9f9f9f\">折扣）</font>"));
				}else{
					holder.tail.setText(Html.fromHtml("<font color=\"#9f9f9f\">充值</font><font color=\"#e25044\">" + mi.getMoney() + "</font><font color=\"#9f9f9f\">元</font><font color=\"#9f9f9f\">支付</font><font color=\"#e25044\">"+client.getIndexMoney(mi.getSelectIndex(), mi.getMoney()) + "</font><font color=\"#9f9f9f\">元（已享受</font><font color=\"#e25044\">"
							+ voucherList.get(mi.getSelectIndex()).getAddValue()+ "</font><font color=\"#9f9f9f\">折扣）</font><br/><font color=\"#9f9f9f\">充</font><font color=\"#e25044\">" + mi.getMoney()+ "</font><font color=\"#9f9f9f\">送</font><font color=\"#e25044\">" + reward  + "</font><font color=\"#9f9f9f\">元</font>"));
				}
			}
		}
		

		
		// The clear button shows only when the row already holds a number.
		if(mi.getMobile() != null && !"".equals(mi.getMobile())) 
			holder.ivclear_i.setVisibility(View.VISIBLE);
		else
			holder.ivclear_i.setVisibility(View.GONE);
		
		// isClose decides whether the delete strip shows; the clickCheck listener flips it through
		// the activity.
		if (mi.isClose()) {
			holder.delete.setVisibility(View.VISIBLE);
		}else{
			holder.delete.setVisibility(View.GONE);
		}
		
		/**显示分组后的号码*/
		String numbers = mi.getMobile(); 
		// Stored numbers are bare digits. getScape inserts the spaces, and trim drops the space it
		// leaves after a full group, so 12345678901 shows as 123 4567 8901.
		if(numbers != null && !"".equals(numbers)){
			holder.etPhone_i.setText(getScape(numbers).trim());
		}else{
			holder.etPhone_i.setText("");
		}
		
		MyLog.d("VoucherPhoneAdapter", " --------getView holder.etPhone_i.getText=" + holder.etPhone_i.getText().toString());
		
		/** 各种事件 */
		initEvent(holder,position);
		
		/** 号码提示信息 */
		initMobileType(client.mobileType, holder);
		
		return convertView;
	}
	
	
	
	/**
	 * 对应 输入框的问题 提示 和颜色
	 * @param type 各种错误的信息代码
	 * */
	public void initMobileType(int type,ViewHolder holder) {
		// Codes 0 and 2 show the activity's mobileErroMessage in amber with the yellow icon. Code
		// 1 shows a fixed red check-your-number message. Any other code leaves the hint as
		// inflated.
		switch (type) {
		case 0:
			holder.isloacalnum.setVisibility(View.VISIBLE);
			holder.error_txt.setText(client.mobileErroMessage);
			holder.error_txt.setTextColor(Color.parseColor("#ffba00"));
			holder.error_img.setImageResource(R.drawable.huang);
			
			break;
		case 1: // 号码输入有误
			holder.isloacalnum.setVisibility(View.VISIBLE);
			holder.error_txt.setText("请您核对号码输入正确");
			holder.error_txt.setTextColor(Color.parseColor("#fe0000"));
			holder.error_img.setImageResource(R.drawable.voucher_iserr);
			break;
		case 2:
			holder.isloacalnum.setVisibility(View.VISIBLE);
			holder.error_txt.setText(client.mobileErroMessage);
			holder.error_txt.setTextColor(Color.parseColor("#ffba00"));
			holder.error_img.setImageResource(R.drawable.huang);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 号码分组
	 * 
	 * @param phone
	 * @return
	 * 
	 */
	public String getScape(String phone) {
		// Splits off the first three characters, then writes each complete four-character group
		// followed by a space and appends any leftover. For example, 1234567 gives "123 4567 " and
		// 12345 gives "123 45". Three or fewer characters come back unchanged.
		if(phone.length() <= 3) return phone;
		phone.substring(3).toString().length();
		String tail = phone.substring(3);
		int count = tail.length() / 4;
		String a = phone.substring(0, 3) + " ";
		StringBuffer sp = new StringBuffer();
		for (int i = 1; i <= count; i++) {
			sp.append(phone.substring((i - 1) * 4 + 3, i * 4 + 3) + " ");
		}
		tail = tail.substring(count * 4);
		return a + sp.toString() + tail;
	}
	
	/**
	 * 去掉号码中的分隔符"空格"
	 * 
	 * @param phone
	 * @return
	 * 
	 */
	public String clearSape(String phone) {
		// Reverses getScape by removing every space, so the activity only ever receives bare
		// digits.
		return phone.replace(" ", "");
	}
	
	
	
	private void initEvent(final ViewHolder holder,final int position) {
		/** 手机号码 */
		
		holder.etPhone_i.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// count == 1 means a single character was inserted; pastes and deletions are left
				// as typed. The digits are re-spaced: reaching three digits appends a space, and
				// when the digits after the first three form complete groups of four, each group
				// is rewritten followed by a space.
				if (count == 1) {
					String string = clearSape(s.toString());
					if (string.length() == 3) {
						holder.etPhone_i.setText(string + " ");
						holder.etPhone_i.setSelection(string.length()+1);
					} else if (string.length() > 3) {
						CharSequence beforPhone = string.subSequence(0, 3);
						CharSequence behalfPhone = string.subSequence(3, string.length());
						if ((clearSape(behalfPhone.toString())).length() % 4 == 0
								&& (clearSape(behalfPhone.toString())).length() != 0) {
							int count1 = (clearSape(behalfPhone.toString())).length() / 4;
							StringBuffer sp = new StringBuffer();
							int lengths = 0;
							for (int i = 0; i <= count1 - 1; i++) {
								sp.append(behalfPhone.subSequence(i * 4,(i + 1) * 4)+ " ");
								lengths = i + 1;
							}
							String groupPhone = sp.toString();
							// setText re-enters this watcher with count equal to the whole new
							// length, so the nested call skips the regrouping.
							holder.etPhone_i.setText(beforPhone + " " + groupPhone);
							// One group means two inserted spaces, so the offset is raised to 2.
							// For example, typing the 7th digit gives "123 4567 " with the cursor
							// at 2 + 7 = 9, the end of the text.
							if(lengths == 1){
								lengths +=1;
							}
							
							holder.etPhone_i.setSelection(lengths + string.length());
						}
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				
				if(s != null && !"".equals(s.toString())) {
					holder.ivclear_i.setVisibility(View.VISIBLE);
				}else {
					holder.ivclear_i.setVisibility(View.GONE);
				}
				System.out.println("1231313");

				// A 13-character text such as 123 4567 8901 is reported only once. If the same
				// full number comes in again straight after, the cache resets to "-1" and that
				// change is not passed on. Every other text goes to the activity without spaces,
				// keyed by row position.
				if (s.toString().length() == 13) {
					if(mob.equals(s.toString())){
						mob = "-1";
						return;
					}
					mob = s.toString();
				}
				client.changeMobile(clearSape(s.toString()), position);
				
			}
		});
		holder.history_i.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the activity's history for this row, anchored to voucher_edti_relatic. The
				// field then drops focus and the soft keyboard is hidden; getCurrentFocus is
				// checked first because hiding the keyboard needs a focused window's token.
				client.changeMobile(position, holder.voucher_edti_relatic);
					/**收起键盘*/
					holder.etPhone_i.clearFocus();
					indexs=-1;
					InputMethodManager manager = (InputMethodManager) (client.getSystemService(Context.INPUT_METHOD_SERVICE));
					if(client.getCurrentFocus() != null) {
						manager.hideSoftInputFromWindow(client.getCurrentFocus().getWindowToken(), 0);
				}
			}
		});
		
		holder.ivContact_i.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Logs an analytics event for the contact picker before asking the activity to
				// fill this row from contacts.
				Map<String, String> map = new HashMap<String, String>();
				map.put("WT.event", "通讯录");
				Util.wTEvent(map, "充值", "chongzhi");
				client.selectConcatToMobile(position);
				
				/**收起键盘*/
				holder.etPhone_i.clearFocus();
				indexs=-1;
				InputMethodManager  manager;
				manager = (InputMethodManager) (client.getSystemService(Context.INPUT_METHOD_SERVICE));
				if(client.getCurrentFocus() != null) {
					manager.hideSoftInputFromWindow(client.getCurrentFocus().getWindowToken(), 0);
				}
				
			}
		});
		
		holder.clickCheck.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sends the inverse of the row's current isClose flag to the activity, which
				// controls whether the delete strip appears.
				boolean isClose = phoneList.get(position).isClose();
				client.change(position, !isClose);
				/**收起键盘*/
				holder.etPhone_i.clearFocus();
				indexs=-1;
				InputMethodManager manager = (InputMethodManager) (client.getSystemService(Context.INPUT_METHOD_SERVICE));
				if(client.getCurrentFocus() != null) {
					manager.hideSoftInputFromWindow(client.getCurrentFocus().getWindowToken(), 0);
				}
			}
		});
		
		holder.etPhone_i.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Focus is requested on finger-up only. Returning false lets the field still
				// handle the touch itself, placing the cursor and raising the keyboard.
				if(event.getAction() == MotionEvent.ACTION_UP){
					holder.etPhone_i.requestFocus();
				}
				return false;
			}
		});
		
		holder.moneyGridView_i.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int digit,
					long arg3) {
				Map<String, String> map = new HashMap<String, String>();
				// digit is the tapped grid cell and also indexes voucherList, because the grid
				// adapter was built from that same list.
				VoucherTicket ticket = voucherList.get(digit);
				client.selelctMoney(position,digit);
				/**收起键盘*/
				holder.etPhone_i.clearFocus();
				indexs=-1;
				InputMethodManager manager = (InputMethodManager) (client.getSystemService(Context.INPUT_METHOD_SERVICE));
				if(client.getCurrentFocus() != null) {
					manager.hideSoftInputFromWindow(client.getCurrentFocus().getWindowToken(), 0);
				}
				// A grade value of 0 is logged as the other-amount cell. Otherwise the event name
				// carries the amount, so 50.0 becomes 金额-50.0.
				if(ticket.getGradeValue() == 0d)
					map.put("WT.event", "金额-其他");
				else
					map.put("WT.event", "金额-" + ticket.getGradeValue());
				Util.wTEvent(map, "充值", "chongzhi");
			}
		});
		
		holder.delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Removes this row through the activity, then hides the keyboard if a view has
				// focus.
				client.deleteItem(position);
				/**收起键盘*/
				InputMethodManager manager = (InputMethodManager) (client.getSystemService(Context.INPUT_METHOD_SERVICE));
				if(client.getCurrentFocus() != null) {
					manager.hideSoftInputFromWindow(client.getCurrentFocus().getWindowToken(), 0);
				}
			}
		});
		
		holder.ivclear_i.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Clears the row in the activity, then sends an empty number, the same call
				// afterTextChanged makes when the field is emptied.
				client.clear(position);
				/**收起键盘*/
				holder.etPhone_i.clearFocus();
				indexs=-1;
				InputMethodManager manager = (InputMethodManager) (client.getSystemService(Context.INPUT_METHOD_SERVICE));
				if(client.getCurrentFocus() != null) {
					manager.hideSoftInputFromWindow(client.getCurrentFocus().getWindowToken(), 0);
				}
				client.changeMobile("", position);
			}
		});
		
	}

	/**
	 * Callback from the grid adapter's EditListener; this adapter takes no action on it.
	 */
	@Override
	public void changeEdit(String edit, int moneyPosition, int positions) {
		
	}
	
}
