/*
 * Shows one flight's status in a popup that covers the whole display. The constructor inflates the
 * layout, sizes the window and binds all views once, so one instance can be shown again with new
 * data. show copies the text fields from a FlightTypeBean, then judgeState hides every status
 * widget, matches the status string against the state constants and turns on the widgets and
 * colors for that state, including an early or late message from setDelayTime. A tap anywhere on
 * the content dismisses it.
 */
package cn.cj.pe.enterprise.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cj.pe.R;
import cn.cj.pe.enterprise.modle.FlightTypeBean;

public class FlightTypePoup {
	/**
	 * Matched with equals against getFltState; a status equal to none of them leaves every status
	 * widget hidden and the backgrounds from the previous showing.
	 */
	private static final String PLANE_STATE = "计划", FLY_STATE = "起飞", IN_STATE = "在途中", ARRIVE_STATE = "到达", DELAY_STATE = "可能延误",
			CACEL_STATE = "取消", ALTERNATE_STATE = "备降", BACK_STATE = "返航", MISTAKE_STATE = "失事";
	private TextView tvName, tvNum, tvPlace, tvDestination, tvFlightTime, tvFlightEndTime, tvFlightDate, tvFlightEndDate, tvPassenger, tvCounter,
			tvGate, tvArrive, tvLuggage, tvPlane, tvTip, tvTip2, tvReason, tvStatuetime;
	private RelativeLayout rlTip;
	private ImageView ivState, ivHalfWay;
	private PopupWindow popupWindow;
	private View alertView;
	private Context mContext;
	private Point point;
	/**
	 * Indexed by setStatusColor: 0 serves PLANE_STATE, FLY_STATE, IN_STATE and ARRIVE_STATE, 1
	 * serves DELAY_STATE, 2 the remaining four; both arrays must keep the same length and order.
	 */
	private int[] poupStateTitle = { R.color.pe_sdk_card_poup_fly_big, R.color.pe_sdk_card_poup_delay_big,
			R.color.pe_sdk_card_poup_mistake_big };
	private int[] poupState = { R.color.pe_sdk_card_poup_fly, R.color.pe_sdk_card_poup_delay, R.color.pe_sdk_card_poup_mistake };
	/**
	 * Template filled by setDelayTime: {text} gets early or late, {h} and {m} the hours and
	 * minutes, {fly} take-off or arrival.
	 */
	private String reason = "比计划时间{text}点{h}小时{m}分钟{fly}";

	public FlightTypePoup(Context context) {
		this.mContext = context;
		initPoup();
	}

	private void initPoup() {
		alertView = LayoutInflater.from(mContext).inflate(R.layout.pe_sdk_card_plane_popup, null);
		// The context is cast to Activity, so passing any other Context throws ClassCastException.
		Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
		point = new Point();
		display.getSize(point);
		// The window takes the full display size; with clipping disabled it may also extend past
		// the screen bounds.
		popupWindow = new PopupWindow(alertView, point.x, point.y);
		popupWindow.setClippingEnabled(false);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		initView();
		alertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
			}
		});
	}

	private void initView() {
		tvName = (TextView) alertView.findViewById(R.id.tv_name);
		tvNum = (TextView) alertView.findViewById(R.id.tv_flight_num);
		tvPlace = (TextView) alertView.findViewById(R.id.tv_flight_place);
		tvDestination = (TextView) alertView.findViewById(R.id.tv_destination);
		tvFlightTime = (TextView) alertView.findViewById(R.id.tv_flight_time);
		tvFlightEndTime = (TextView) alertView.findViewById(R.id.tv_flight_end_time);
		tvFlightDate = (TextView) alertView.findViewById(R.id.tv_flight_plane_time);
		tvFlightEndDate = (TextView) alertView.findViewById(R.id.tv_plane_end_time);
		tvPassenger = (TextView) alertView.findViewById(R.id.tv_passenger);
		tvCounter = (TextView) alertView.findViewById(R.id.tv_counter);
		tvGate = (TextView) alertView.findViewById(R.id.tv_gate);
		tvArrive = (TextView) alertView.findViewById(R.id.tv_arrive);
		tvLuggage = (TextView) alertView.findViewById(R.id.tv_luggage);
		tvPlane = (TextView) alertView.findViewById(R.id.tv_plane);
		rlTip = (RelativeLayout) alertView.findViewById(R.id.rl_tip);
		ivState = (ImageView) alertView.findViewById(R.id.iv_state);
		ivHalfWay = (ImageView) alertView.findViewById(R.id.iv_halfway);
		tvReason = (TextView) alertView.findViewById(R.id.tv_reason);
		tvTip = (TextView) alertView.findViewById(R.id.tv_tip);
		tvTip2 = (TextView) alertView.findViewById(R.id.tv_tip2);
		tvStatuetime = (TextView) alertView.findViewById(R.id.tv_delay_time);
	}

	public void show(View parent, FlightTypeBean flightTypeBean, String passengerName) {
		tvName.setText(flightTypeBean.getFltCompany());
		tvNum.setText(flightTypeBean.getFltNo());
		tvPlace.setText(flightTypeBean.getDepCity());
		tvDestination.setText(flightTypeBean.getArrCity());
		tvFlightTime.setText(flightTypeBean.getPlanUpTime());
		tvFlightEndTime.setText(flightTypeBean.getPlanDwTime());
		// A date in the form YYYY-MM-DD becomes MM-DD; anything with fewer than three
		// dash-separated parts gives an empty string.
		String date = parseDate(flightTypeBean.getFltDate());
		tvFlightDate.setText("计划 " + date + " " + flightTypeBean.getPlanUpTime());
		tvFlightEndDate.setText("计划 " + date + " " + flightTypeBean.getPlanDwTime());
		tvPassenger.setText(passengerName);
		tvCounter.setText(judgeNull(flightTypeBean.getCheckInBar()));
		tvGate.setText(judgeNull(flightTypeBean.getUpBar()));
		tvArrive.setText(judgeNull(flightTypeBean.getDwBar()));
		tvLuggage.setText(judgeNull(flightTypeBean.getBagCarousel()));
		judgeState(flightTypeBean);
		showPoup(parent);
	}

	private void judgeState(FlightTypeBean data) {
		// Reset first because the same views are reused across show calls and each branch below
		// only turns on what it needs.
		setStatusViewGone();
		String status = data.getFltState();
		tvPlane.setText(status);
		if (PLANE_STATE.equals(status)) {
			setStatusColor(0);
			tvTip.setVisibility(View.VISIBLE);
			tvStatuetime.setVisibility(View.VISIBLE);
			tvTip.setText("139邮箱预计\n *值机时间不变");
			tvStatuetime.setText(data.getPlanUpTime());
		} else if (FLY_STATE.equals(status)) {
			setStatusColor(0);
			ivState.setVisibility(View.VISIBLE);
			tvReason.setVisibility(View.VISIBLE);
			// Take-off compares planned with actual departure time; the arrival branch below does
			// the same with landing times.
			setDelayTime(true, data.getPlanUpTime(), data.getFactUpTime());
		} else if (IN_STATE.equals(status)) {
			setStatusColor(0);
			ivHalfWay.setVisibility(View.VISIBLE);
		} else if (ARRIVE_STATE.equals(status)) {
			setStatusColor(0);
			ivState.setImageResource(R.drawable.pe_sdk_icon_daoda);
			ivState.setVisibility(View.VISIBLE);
			tvReason.setVisibility(View.VISIBLE);
			setDelayTime(false, data.getPlanDwTime(), data.getFactDwTime());
		} else if (DELAY_STATE.equals(status)) {
			setStatusColor(1);
			tvTip.setVisibility(View.VISIBLE);
			tvStatuetime.setVisibility(View.VISIBLE);
			tvTip.setText("139邮箱预计\n *值机时间不变");
			tvStatuetime.setText(data.getPlanUpTime());
		} else if (CACEL_STATE.equals(status)) {
			setStatusColor(2);
			tvTip2.setVisibility(View.VISIBLE);
			tvTip2.setText("139邮箱提醒\n *航班取消");
		} else if (ALTERNATE_STATE.equals(status)) {
			setStatusColor(2);
			tvTip2.setVisibility(View.VISIBLE);
			tvTip2.setText("139邮箱提醒\n *航班备降");
		} else if (BACK_STATE.equals(status)) {
			setStatusColor(2);
			tvTip2.setVisibility(View.VISIBLE);
			tvTip2.setText("139邮箱提醒\n *航班返航");
		} else if (MISTAKE_STATE.equals(status)) {
			setStatusColor(2);
			tvTip2.setVisibility(View.VISIBLE);
			tvTip2.setText("139邮箱提醒\n *航班失事");
		}
	}

	private void setStatusViewGone() {
		tvReason.setVisibility(View.GONE);
		ivState.setVisibility(View.GONE);
		ivHalfWay.setVisibility(View.GONE);
		tvStatuetime.setVisibility(View.GONE);
		tvTip2.setVisibility(View.GONE);
		tvTip.setVisibility(View.GONE);
	}

	/**
	 * 设置晚点时间
	 */
	private void setDelayTime(boolean isFly, String planTime, String fackTime) {
		// An empty time on only one side is caught by parseTime instead, since splitting an empty
		// string yields one part and so null.
		if ("".equals(planTime) && "".equals(fackTime))
			return;
		int[] planTimes = parseTime(planTime);
		int[] fackTimes = parseTime(fackTime);
		if (planTimes == null || fackTimes == null)
			return;
		String result = reason;
		// Actual more than 12 hours before plan is treated as crossing midnight. For example plan
		// 23:50 and actual 00:20 gives hour -23 + 24 = 1 and minute -30, so 30 minutes late.
		int hour = fackTimes[0] - planTimes[0];
		int minute = fackTimes[1] - planTimes[1];
		int time = 0;
		if (hour * 60 + minute < -12 * 60) {
			hour += 24;
			time = hour * 60 + minute;
		} else {
			time = hour * 60 + minute;
		}
		// This is negative when the actual time is earlier. For example 10:30 to 10:10 gives -20,
		// shown as 0 hours 20 minutes early.
		if (time < 0) {
			result = result.replace("{text}", "早");
			time = -time;
		} else {
			result = result.replace("{text}", "晚");
		}
		// For example 95 minutes becomes 1 hour and 35 minutes.
		hour = time / 60;
		minute = time % 60;
		result = result.replace("{h}", hour + "");
		result = result.replace("{m}", minute + "");
		if (isFly) {
			tvReason.setText(result.replace("{fly}", "起飞"));
		} else {
			tvReason.setText(result.replace("{fly}", "到达"));
		}
	}

	private String parseDate(String fltDate) {
		String[] dates;
		String date = "";
		if (!TextUtils.isEmpty(fltDate)) {
			dates = fltDate.split("-");
			if (dates.length > 2) {
				date = dates[1] + "-" + dates[2];
			}
		}
		return date;
	}

	private String judgeNull(String str) {
		// Null or empty values show as "--" so the field never appears blank.
		if (TextUtils.isEmpty(str)) {
			return "--";
		}
		return str;
	}

	/**
	 * 解析时间
	 * @param times 时间
	 * @return 第一位小时，第二位分钟
	 */
	private int[] parseTime(String times) {
		int time[] = new int[2];
		// Only the first two parts are used, so "08:05" and "08:05:30" both give {8, 5}; a value
		// without a colon gives null, and a non-numeric part throws NumberFormatException.
		String[] result = times.split(":");
		if (result.length > 1) {
			time[0] = Integer.parseInt(result[0]);
			time[1] = Integer.parseInt(result[1]);
			return time;
		}
		return null;
	}

	private void setStatusColor(int state) {
		// state must be 0, 1 or 2, the shared index into poupStateTitle and poupState.
		tvPlane.setBackgroundResource(poupStateTitle[state]);
		rlTip.setBackgroundResource(poupState[state]);
	}

	private void showPoup(View view) {
		// NO_GRAVITY with offsets 0, 0 places the full-display window at the top-left of the
		// window that holds the given view.
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
	}

}
