/*
 * Adapter for call history rows, one per DialRecordData. The constructor sorts the given list in
 * place, newest record time first, using IntegerComparator. For each row getView fills the number
 * and time, a category badge that tells the main line from vice lines by the "12583" prefix of the
 * original number, and a direction icon and duration that depend on the call type. It also removes
 * the divider margin on the last row. The badge colour depends on the vice numbers from
 * ViceNumberProvider, which getView queries again for every row.
 */
package com.cmic.numberportable.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmic.numberportable.R;
import com.cmic.numberportable.bean.DialRecordData;
import com.cmic.numberportable.bean.ViceNumberInfo;
import com.cmic.numberportable.log.Log;
import com.cmic.numberportable.provider.ViceNumberProvider;
import com.cmic.numberportable.utils.MsgUtilDate;
import com.cmic.numberportable.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CallDetailAdapter extends BaseAdapter {

  private Context context;
  private ArrayList<DialRecordData> datas;
  String chooseNum;
  ArrayList<String> allNum;
  boolean isMakeTag;
  private static final String TAG = CallDetailAdapter.class.getSimpleName();

  public CallDetailAdapter(Context context, ArrayList<DialRecordData> datas, String chooseNum,
      ArrayList<String> allNum, boolean isMakeTag) {
    this.context = context;
    this.datas = datas;
    this.chooseNum = chooseNum;
    this.allNum = allNum;
    // The sort changes the caller's own list, so the caller sees the same newest-first order the
    // rows use.
    Collections.sort(this.datas, new IntegerComparator());
    this.isMakeTag = isMakeTag;

  }

  @Override
  public int getCount() {
    return datas.size();
  }

  @Override
  public Object getItem(int position) {
    return datas.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    if (convertView == null) {
      LayoutInflater inflater = LayoutInflater.from(context);
      holder = new ViewHolder();
      convertView = inflater.inflate(R.layout.item_call_detaill, null);

      holder.callDuration = (TextView) convertView.findViewById(R.id.callDuration);
      holder.category = (TextView) convertView.findViewById(R.id.numberKind_detail);
      holder.phoneNum = (TextView) convertView.findViewById(R.id.personNum);
      holder.time = (TextView) convertView.findViewById(R.id.callTime);
      holder.callType = (ImageView) convertView.findViewById(R.id.recordState);
      holder.missCall = (TextView) convertView.findViewById(R.id.missCall);
      holder.diver_line = convertView.findViewById(R.id.diver_line);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    DialRecordData data = datas.get(position);
    String name = data.getPhoneNum();
    holder.phoneNum.setText(name);
    // The record time string is parsed as a long before formatting; a non-numeric value throws
    // NumberFormatException.
    holder.time.setText(MsgUtilDate.getDate(Long.parseLong(data.getRecordTime())));
    int callID = Integer.valueOf(data.getCallId());

    String orginNum = data.getOrginNum();

    // Joins every vice CallingID into one string, e.g. ids "1" and "3" give "13", which the badge
    // code below searches with contains.
    ArrayList<ViceNumberInfo> listViceNumberInfo = ViceNumberProvider.getViceNumbers(context, -2);
    String callIDAll = "";
    if (listViceNumberInfo != null && listViceNumberInfo.size() > 0) {
      String[] callIDArray = new String[listViceNumberInfo.size()];
      for (int i = 0; i < listViceNumberInfo.size(); i++) {
        callIDArray[i] = listViceNumberInfo.get(i).CallingID;
        callIDAll += callIDArray[i];
      }
    }
    // A row counts as a vice line when its original number starts with 12583 followed by 1, 2 or 3
    // and is longer than six characters; the digit after the prefix is the line number.
    if ((orginNum.startsWith("12583" + "1") || orginNum
        .startsWith("12583" + "2")
        || orginNum.startsWith("12583" + "3"))
        && orginNum
            .length() > ("12583".length() + 1)) {
      String orginNumSubStr = orginNum.substring("12583".length(),
          "12583".length() + 1);
      holder.category.setTextColor(Color.parseColor("#ffffff"));
      // Given the prefix check, the digit is 1 to 3, so the badge reads 副号 plus that digit; it is
      // green when callIDAll contains the digit and gray otherwise, e.g. "125832..." with ids "13"
      // gives 副号2 on gray.
      if (orginNumSubStr.matches("[1-3]*")) {
        holder.category.setText("副号" + Integer.valueOf(orginNumSubStr));
        if (callIDAll.contains(orginNumSubStr)) {
          holder.category.setBackgroundResource(R.drawable.btn_bg_green);
        } else {
          holder.category.setBackgroundResource(R.drawable.btn_bg_gray);
        }
      }

    } else {
      // Every other original number gets the blue 主号 badge.
      holder.category.setTextColor(Color.parseColor("#ffffff"));
      holder.category.setText(" 主号 ");
      holder.category.setBackgroundResource(R.drawable.btn_bg_blue);
    }

    int callType = data.getCallType();
    // Dial calls, and voicemail-type calls when Utils.isCooipad is true, get the outgoing icon, a
    // formatted duration and black number text.
    if (callType == (Utils.CALL_DIAL) || (callType == (Utils.VOICEMAIL_TYPE)&&Utils.isCooipad==true)) {
      Log.d(TAG, "outgoing call");
      holder.callType.setBackgroundResource(R.drawable.h_dial_out);
      holder.callDuration.setText(Utils.getTimeBySecond(data.getCallDuration()));
      holder.callDuration.setVisibility(View.VISIBLE);
      holder.category.setVisibility(View.VISIBLE);
      holder.missCall.setVisibility(View.GONE);
      holder.phoneNum.setTextColor(Color.parseColor("#000000"));
    } else if (callType == (Utils.CALL_RECEIVE) || (callType == (Utils.CUT_DOWN))
        || (callType == (Utils.CUT_DOWN1))||(callType == (Utils.VOICEMAIL_TYPE)&&!Utils.isCooipad==true)) {
      // Received calls, both cut-down types, and voicemail when isCooipad is false get the
      // incoming icon with a duration.
      Log.d(TAG, "incoming call");
      holder.callDuration.setText(Utils.getTimeBySecond(data.getCallDuration()));
      holder.callDuration.setVisibility(View.VISIBLE);
      holder.category.setVisibility(View.VISIBLE);
      holder.callType.setBackgroundResource(R.drawable.h_dial_in);
      holder.missCall.setVisibility(View.GONE);
      holder.phoneNum.setTextColor(Color.parseColor("#000000"));
    } else if (callType == (Utils.CALL_MISS)) {
      // Missed calls hide the duration, colour the number red and show the missCall label; a call
      // type that matches no branch keeps whatever the recycled row last showed.
      Log.d(TAG, "miss calls");
      holder.category.setVisibility(View.VISIBLE);
      holder.callDuration.setVisibility(View.GONE);
      holder.callType.setBackgroundResource(R.drawable.record_item_miss);
      holder.phoneNum.setTextColor(Color.RED);
      holder.missCall.setVisibility(View.VISIBLE);
    }

    // The padding is applied after the background because setBackgroundResource can replace a
    // view's padding with the drawable's own.
    holder.category.setPadding(6, 6, 6, 6);
    // Only the last position gets zero margins on its divider line, so that divider runs the full
    // width.
    if (datas.size() - 1 == position) {
      RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.diver_line.getLayoutParams();
      lp.setMargins(0, 0, 0, 0);
      holder.diver_line.setLayoutParams(lp);
    }

    return convertView;
  }

  /**
   * Clears the list in place; because the constructor kept the caller's list, the caller's list is
   * emptied as well, and the adapter is not notified here.
   */
  public void cleanDatas() {
    if (datas != null && datas.size() > 0) {
      datas.clear();
    }
  }

  // 按记录时间倒序排列，最新的在前
  class IntegerComparator implements Comparator<DialRecordData> {

    @Override
    public int compare(DialRecordData arg0, DialRecordData arg1) {
      // Record times are parsed as longs and compared by the sign of their difference, so no long
      // is cut down to int; e.g. 2000 against 1000 returns -1, which puts 2000 first.
      long num1 = Long.valueOf(arg0.getRecordTime());
      long num2 = Long.valueOf(arg1.getRecordTime());
      long gap = num1 - num2;
      if (gap == 0) {
        return 0;
      } else if (gap < 0) {
        return 1;
      } else {
        return -1;
      }

    }
  }

  /**
   * Holds the row's views, looked up once when the row is inflated and then stored as its tag.
   */
  public class ViewHolder {
    TextView phoneNum;
    TextView time;
    TextView callDuration;
    TextView category;
    ImageView callType;
    TextView missCall;
    View diver_line;
  }
}
