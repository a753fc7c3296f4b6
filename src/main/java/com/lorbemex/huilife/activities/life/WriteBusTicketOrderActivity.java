/*
 * Activity for entering a bus ticket order whose lifecycle, clicks, ordering, payment callbacks
 * and input checks are native methods. The Java code names the xUtils layout and injected views,
 * and holds the order state: bus class, passengers, price strings, status, order id and a delete
 * position. Nested listener classes read and write that state only through the static access$
 * methods. InsInfoAdapter is a BaseAdapter over a PassengerInfo list, with a ViewHolder for row
 * views.
 */
package com.lorbemex.huilife.activities.life;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.bean.BusClassInfo;
import com.lorbemex.huilife.bean.PassengerInfo;
import com.lorbemex.huilife.util.EditTextUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

@ContentView(R.layout.activity_write_bus_ticket_order)
public class WriteBusTicketOrderActivity extends BaseActivity implements PopupWindow.OnDismissListener {
	/**
	 * Not view-injected; nested classes read it through access$16.
	 */
	private BusClassInfo busClassInfo;
	@ViewInject(R.id.tv_start_city)
	private TextView tv_start_city;
	@ViewInject(R.id.tv_start_station)
	private TextView tv_start_station;
	@ViewInject(R.id.tv_to_city)
	private TextView tv_to_city;
	@ViewInject(R.id.tv_to_station)
	private TextView tv_to_station;
	@ViewInject(R.id.tv_start_bus_time)
	private TextView tv_start_bus_time;
	@ViewInject(R.id.tv_bus_models)
	private TextView tv_bus_models;

	@ViewInject(R.id.tv_fare)
	private TextView tv_fare;
	@ViewInject(R.id.tv_explain)
	private TextView tv_explain;
	@ViewInject(R.id.tv_stationLeg)
	private TextView tv_stationLeg;

	@ViewInject(R.id.lv_passengers)
	private ListView lv_passengers;

	@ViewInject(R.id.tv_insurance)
	private TextView tv_insurance;
	@ViewInject(R.id.tv_insurance_introduce)
	private TextView tv_insurance_introduce;
	@ViewInject(R.id.tv_service_fee)
	private TextView tv_service_fee;
	@ViewInject(R.id.tv_detail)
	private TextView tv_detail;

	/**
	 * A custom EditTextUtils view rather than a plain EditText, reached by nested code through
	 * access$8; the phone field is reached through access$17.
	 */
	@ViewInject(R.id.edi_get_tickets_people)
	private EditTextUtils edi_get_tickets_people;
	@ViewInject(R.id.edi_take_ticket_persons_phone)
	private EditText edi_take_ticket_persons_phone;
	
	/**
	 * ll_bottom and overlay have no accessor, so only the activity's own methods use them.
	 */
	@ViewInject(R.id.ll_bottom)
	private LinearLayout ll_bottom;
	
	@ViewInject(R.id.overlay)
	private ImageView overlay;
		 
	/**
	 * Written through access$4 and read through access$6, so nested code can replace the adapter
	 * the activity holds.
	 */
	private InsInfoAdapter insInfoAdapter;
	/**
	 * Current passenger, written through access$7 and read through access$9.
	 */
	private PassengerInfo passengerInfo;
	/**
	 * Nested code reads this through access$15 as a raw List; InsInfoAdapter keeps its own
	 * reference to whatever list it is given.
	 */
	private List<PassengerInfo> passengerInfos;
	/**
	 * Prices are held as strings and read through access$13, access$12 and access$11; order also
	 * takes its prices as strings.
	 */
	private String ticketPrice;
	private String servicePrice;
	private String insurancePrice;
	private String status;
	private String orderId;
	/**
	 * Row index written through access$2 and read through access$3; as a field, it outlives the
	 * callback that sets it.
	 */
	private int deletePos;

	// the native method bodies are registered at class load
	static {
		fixHelper.fixfunc(new int[]{16487, 16488, 16489, 16490, 16491, 16492, 16493, 16494, 16495, 16496, 16497, 16498,
				16499, 16500, 16501, 16502});
	}

	// accessors used by the native bodies of the nested classes
	static ListView access$5(WriteBusTicketOrderActivity activity) {
		return activity.lv_passengers;
	}

	static EditTextUtils access$8(WriteBusTicketOrderActivity activity) {
		return activity.edi_get_tickets_people;
	}

	static EditText access$17(WriteBusTicketOrderActivity activity) {
		return activity.edi_take_ticket_persons_phone;
	}

	static TextView access$10(WriteBusTicketOrderActivity activity) {
		return activity.tv_detail;
	}

	static List access$15(WriteBusTicketOrderActivity activity) {
		return activity.passengerInfos;
	}

	/**
	 * Among the accessors, only access$4, access$7 and access$2 write fields; the rest only read
	 * them.
	 */
	static void access$4(WriteBusTicketOrderActivity activity, InsInfoAdapter insInfoAdapter) {
		activity.insInfoAdapter = insInfoAdapter;
	}

	static InsInfoAdapter access$6(WriteBusTicketOrderActivity activity) {
		return activity.insInfoAdapter;
	}

	static void access$7(WriteBusTicketOrderActivity activity, PassengerInfo passengerInfo) {
		activity.passengerInfo = passengerInfo;
	}

	static PassengerInfo access$9(WriteBusTicketOrderActivity activity) {
		return activity.passengerInfo;
	}

	static BusClassInfo access$16(WriteBusTicketOrderActivity activity) {
		return activity.busClassInfo;
	}

	static void access$2(WriteBusTicketOrderActivity activity, int deletePos) {
		activity.deletePos = deletePos;
	}

	static int access$3(WriteBusTicketOrderActivity activity) {
		return activity.deletePos;
	}

	static String access$11(WriteBusTicketOrderActivity activity) {
		return activity.insurancePrice;
	}

	static String access$12(WriteBusTicketOrderActivity activity) {
		return activity.servicePrice;
	}

	static String access$13(WriteBusTicketOrderActivity activity) {
		return activity.ticketPrice;
	}

	static String access$14(WriteBusTicketOrderActivity activity) {
		return activity.status;
	}

	public WriteBusTicketOrderActivity() {
	}

	@Override
	protected native void onCreate(Bundle savedInstanceState);

	/**
	 * One handler serves all seven listed view ids and receives the clicked View to tell them
	 * apart.
	 */
	@OnClick({2131165420, 2131165328, 2131165820, 2131165825, 2131165350, 2131165817, 2131165824})
	public native void onClickBtn(View v);

	/**
	 * Takes an int key, the three prices, then carrier, vehicle, line, date, departure, time,
	 * beyond and contact values, all as strings in this fixed order.
	 */
	public native void order(int orderkey, String ticketPrice, String servicePrice, String insPrice, String carrierCode, String vehicleId, String lineId, String busDate,
			String dept, String busTime, String beyond, String contacts);

	/**
	 * Unlike the other activity, the success callback here receives a trade number.
	 */
	@Override
	public native void commonPaySuccess(String tradeNumber);

	@Override
	public native void commonPayFailed(String errorMsg);

	@Override
	public native void onActivityResult(int requestCode, int resultCode, Intent data);

	/**
	 * Called when a PopupWindow that has this activity as its dismiss listener closes, as
	 * PopupWindow.OnDismissListener requires.
	 */
	@Override
	public native void onDismiss();

	@Override
	public native View onCreateView(View parent, String name, Context context, AttributeSet attrs);

	@Override
	public native View onCreateView(String name, Context context, AttributeSet attrs);

	/**
	 * ****************************** 乘车人列表适配器 ******************************
	 */
	static class InsInfoAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mLayoutInflater;
		public List<PassengerInfo> passengerInfos;

		static {
			fixHelper.fixfunc(new int[]{848, 849, 850, 851, 852});
		}

		public InsInfoAdapter(Context context, List<PassengerInfo> infos) {
			this.passengerInfos = infos;
			mContext = context;
			mLayoutInflater = LayoutInflater.from(mContext);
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
		 * Caches one row's name and card number text views plus its edit and delete images.
		 */
		private static class ViewHolder {
			TextView tv_name;
			TextView tv_cardNo;
			ImageView btn_edi;
			ImageView image_delete;

			static {
				fixHelper.fixfunc(new int[]{15515, 15516});
			}

			private ViewHolder() {
			}

			ViewHolder(ViewHolder other) {
				this();
			}
		}
	}

	public native void setDefaultData();

	/**
	 * Returns a String given an insurance price, carrier code, origin and terminal, all passed as
	 * strings.
	 */
	public native String getPrice(String insurPrice, String carriercode, String origin, String terminal);

	public native boolean inputCheck();

	/**
	 * Overrides Activity's touch dispatch; the two helpers below take the touched view with the
	 * event, and an IBinder window token.
	 */
	@Override
	public native boolean dispatchTouchEvent(MotionEvent ev);

	private native boolean isShouldHideKeyboard(View v, MotionEvent event);

	/**
	 * Android's InputMethodManager identifies the window whose soft keyboard to hide by an IBinder
	 * token like this one.
	 */
	private native void hideKeyboard(IBinder token);

}
