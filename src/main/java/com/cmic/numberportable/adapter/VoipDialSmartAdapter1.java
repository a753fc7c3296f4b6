/*
 * Fills a ListView with smart-dial search results, one ContactSmart per row. Rows whose contact id
 * equals ContactInfoProvider.ISNOTACONTACTID get a hidden empty view. Other rows get
 * item_dail_smart. A row with an empty search calling id and a stored dial record shows a main or
 * vice-number badge, place, date and call-direction icon; any other row shows only name, number
 * and a badge from its search calling id. getView then marks the matched part of the name or
 * number with HTML font tags. The more button opens CallDetailActivity and posts GO_TO_DETAIL to
 * the handler.
 */
package com.cmic.numberportable.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ParseException;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cmic.numberportable.R;
import com.cmic.numberportable.activity.CallDetailActivity;
import com.cmic.numberportable.bean.ContactSmart;
import com.cmic.numberportable.bean.DialRecordData;
import com.cmic.numberportable.bean.ViceNumberInfo;
import com.cmic.numberportable.fragment.MainCalledFragment;
import com.cmic.numberportable.provider.ContactInfoProvider;
import com.cmic.numberportable.provider.ViceNumberProvider;
import com.cmic.numberportable.utils.CallRecordManager1;
import com.cmic.numberportable.utils.ContactUtil;
import com.cmic.numberportable.utils.GlobalData;
import com.cmic.numberportable.utils.MatchUtilBetter2;
import com.cmic.numberportable.utils.MsgUtilDate;
import com.cmic.numberportable.utils.Utils;
import com.isoft.contactmanager.FindBelongTo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 智能匹配Adapter
 */
public class VoipDialSmartAdapter1 extends BaseAdapter {
    /**
     * Used to inflate rows and query providers, and cast to Activity to start the detail screen,
     * so it must be an Activity.
     */
    private Context context;
    /**
     * Backing list, read by position on every bind; the adapter keeps the caller's reference.
     */
    ArrayList<ContactSmart> list;
    ListView listView;
    ContactSmart contactSmart;
    /**
     * Search input used for highlighting; the number-highlight branch overwrites this field with a
     * stripped and escaped form, so later rows see that form.
     */
    String key;
    /**
     * Receives a GO_TO_DETAIL message each time the detail screen is opened from a row.
     */
    private Handler handler;
    public VoipDialSmartAdapter1(Context context, ListView listView, ArrayList<ContactSmart> list, String key, Handler handler) {
        super();
        this.context = context;
        this.listView = listView;
        this.list = list;
        this.key = key;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Two types make the ListView recycle hidden empty rows and item_dail_smart rows separately,
     * so a convertView for a contact row always carries a ViewHolder tag.
     */
    public int getViewTypeCount() {
        return 2;
    }

    public int MyString = 0; // 非联系人typeID
    public int SHUJU = 1; // 联系人typeID

    @Override
    public int getItemViewType(int position) {
        // Contact ids are parsed as int, so a non-numeric id throws NumberFormatException here and
        // in getView.
        if (Integer.parseInt(list.get(position).getContactId()) == ContactInfoProvider.ISNOTACONTACTID) {
            return MyString;
        } else {
            return SHUJU;
        }
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewgroup) {
        View view1 = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        final ViewHolder viewHolder ;
        // Non-contact rows are inflated fresh and set GONE on every call; convertView is not
        // reused for them.
        if (getItemViewType(i) == MyString) {
            view1 = inflater.inflate(R.layout.empty, null);
            view1.setVisibility(View.GONE);
        } else {
            if (view == null) {
                viewHolder = new ViewHolder();
                view1 = inflater.inflate(R.layout.item_dail_smart, null);
                viewHolder.text_Name = (TextView) view1.findViewById(R.id.personName);
                viewHolder.text_Number = (TextView) view1.findViewById(R.id.personNum);
                viewHolder.text_callid = (TextView) view1.findViewById(R.id.numberKind);
                viewHolder.text_recordPlace = (TextView) view1.findViewById(R.id.recordPlace);
                viewHolder.text_date = (TextView) view1.findViewById(R.id.date);
                viewHolder.img_More = (ImageView) view1.findViewById(R.id.imageView);
                viewHolder.recordState = (ImageView) view1.findViewById(R.id.recordState);
                // A focusable child inside a ListView row would stop the row itself from taking
                // clicks, so the button is made non-focusable.
                viewHolder.img_More.setFocusable(false);
                view1.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
                view1=view;
            }
            final ContactSmart item = list.get(i);
            // Strips the leading 12583 prefix plus its following digit from name and number for
            // display, e.g. number "1258311234" becomes "1234".
            String name = item.getName().replaceAll("^(12583[1,2,3])", "");
            String num = item.getNumber().replaceAll("^(12583[1,2,3])", "");
            // Key is the normalized number with spaces removed; objs, when found, supplies
            // contactId at index 0 and number at index 1 to the click listener.
            Object[] objs = GlobalData.getContactsIdNumberMap().get(ContactUtil.getNumber(num).replace(" ", ""));

            // The singleton must exist before the record query below may need it.
            if (CallRecordManager1.getInstance() == null) {
                CallRecordManager1.createInstance(context);
            }

            // 拨号记录
            DialRecordData dialRecord = null;
            // Records are keyed by the raw item number, prefix included; the cached map is used
            // when present, otherwise the map returned by a full query.
            HashMap<String, DialRecordData> allCallMessageMap = GlobalData.allCallMessageMap;
            if (GlobalData.allCallMessageMap == null) {
                dialRecord = CallRecordManager1.getInstance().queryAllCallRecordAndSave(context).get(item.getNumber());
            } else {
                dialRecord = allCallMessageMap.get(item.getNumber());
            }

            // 获取通话类型
            int callType=0;


            // The full record layout is used only for an empty search calling id plus an existing
            // record. Every other row gets the short layout, with a badge only for calling ids 0-3.
            if ("".equals(list.get(i).getSearchCallingId())&&dialRecord!=null){

                // callType picks the direction icon further down.
                callType = dialRecord.getCallType();
                viewHolder.text_Name.setText(name);
                viewHolder.text_Number.setVisibility(View.VISIBLE);
                viewHolder.text_Number.setText(num);


                // The raw number keeps its prefix, unlike num, so the vice-number test below can
                // read it.
                String callingId = item.getNumber();
                // TODO:设置坐席类型(主号、副号)
                viewHolder.text_callid.setVisibility(View.VISIBLE);
                // Concatenates the user's vice-number calling ids into one string, e.g. ids "1"
                // and "3" give "13"; the badge colour then tests the digit against it with
                // contains.
                String callingID = "";
                ArrayList<ViceNumberInfo> viceNumbers = ViceNumberProvider.getViceNumbers(context, -2);
                int size = viceNumbers.size();
                if (viceNumbers != null && size > 0) {
                    String[] callingIDs = new String[viceNumbers.size()];
                    for (int j = 0; j < callingIDs.length; j++) {
                        callingIDs[j] = viceNumbers.get(j).CallingID;
                        callingID += callingIDs[j];
                    }
                }


                // 号码是副号
                if (callingId.startsWith("125831") || callingId.startsWith("125832") || callingId.startsWith("125833") && callingId.length() > "12583".length() + 1) {
                    String substring = callingId.substring("12583".length(), "12583".length() + 1);
                    viewHolder.text_callid.setTextColor(Color.parseColor("#ffffff"));
                    if (substring.matches("[0-9]*")) {
                        viewHolder.text_callid.setText("副号" + Integer.valueOf(substring));
                        if (callingID.contains(substring)) {
                            viewHolder.text_callid.setBackgroundResource(R.drawable.btn_bg_green);
                        } else {
                            // 副号不属于该用户
                            viewHolder.text_callid.setBackgroundResource(R.drawable.btn_bg_gray);
                        }
                    }

                } else {// 号码是主号
                    viewHolder.text_callid.setTextColor(Color.parseColor("#ffffff"));
                    viewHolder.text_callid.setText("主号");
                    viewHolder.text_callid.setBackgroundResource(R.drawable.btn_bg_blue);
                }
                viewHolder.text_recordPlace.setVisibility(View.VISIBLE);
                viewHolder.text_date.setVisibility(View.VISIBLE);

                // The place comes from Utils.allCallPlaceMap by normalized number. Only when
                // placeName is still exactly "" (also the case when the map is null) does
                // FindBelongTo fill it in, with 未知 when that lookup gives null or "".
                String placeName = "";
                if (num != null) {
                    if (Utils.allCallPlaceMap != null) {
                        placeName = Utils.allCallPlaceMap.get(ContactUtil
                                .getNumber(num));
                        viewHolder.text_recordPlace.setText(placeName);
                    }
                }

                if ("".equals(placeName)) {
                    String findBelongTo = FindBelongTo.getAddressByNumber(
                            ContactUtil.getNumber(num), context);
                    if (!"".equals(findBelongTo) && findBelongTo != null) {
                        viewHolder.text_recordPlace.setText(findBelongTo);

                    } else {
                        viewHolder.text_recordPlace.setText("未知");
                    }
                }
                // Record time is read first as epoch millis, then as "yyyy-MM-dd hh:mm:ss"; if
                // both parses fail recordTimes stays 0 and is still formatted.
                long recordTimes = 0;
                try {
                    recordTimes = Long.parseLong(dialRecord.getRecordTime());
                } catch (Exception e1) {
                    e1.printStackTrace();
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                    try {
                        Date date = format.parse(dialRecord.getRecordTime());
                        recordTimes = date.getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    } catch (java.text.ParseException e) {
                        e.printStackTrace();
                    }
                }
                String datetime = MsgUtilDate.getDate(recordTimes);

                viewHolder.text_date.setText(datetime);


                int dialNumberFrom = Integer.parseInt(dialRecord.getCallId());
                // Outgoing icon for dialled calls, or voicemail when Utils.isCooipad; incoming for
                // received, cut-down types and other voicemail; missed for CALL_MISS and
                // CUT_DOWN2. Any other type leaves recordState as the recycled view had it.
                if ((callType == Utils.CALL_DIAL)
                        || (callType == Utils.VOICEMAIL_TYPE && Utils.isCooipad)) {

                    viewHolder.recordState.setVisibility(View.VISIBLE);
                    viewHolder.recordState.setBackgroundResource(R.drawable.h_dial_out);
                } else if (callType == Utils.CALL_RECEIVE
                        || callType == Utils.CUT_DOWN || callType == Utils.CUT_DOWN1
                        || callType == Utils.VOICEMAIL_TYPE) {

                    viewHolder.recordState.setVisibility(View.VISIBLE);
                    viewHolder.recordState.setBackgroundResource(R.drawable.h_dial_in);
                } else if (callType == Utils.CALL_MISS
                        || callType == Utils.CUT_DOWN2) {

                    viewHolder.recordState.setBackgroundResource(R.drawable.record_item_miss);
                    viewHolder.recordState.setVisibility(View.VISIBLE);
                }

            } else {


                // INVISIBLE rather than GONE keeps the space of place, date and icon, so short
                // rows keep the full row's layout.
                viewHolder.text_Name.setText(name);
                viewHolder.text_Number.setVisibility(View.VISIBLE);
                viewHolder.text_Number.setText(num);
                viewHolder.text_recordPlace.setVisibility(View.INVISIBLE);
                viewHolder.text_date.setVisibility(View.INVISIBLE);
                viewHolder.recordState.setVisibility(View.INVISIBLE);


                viewHolder.text_callid.setVisibility(View.VISIBLE);
                String currentCallingID = list.get(i).getSearchCallingId();
                String currentNumberID = list.get(i).getContactId();
                // Calling id "0" gives the blue main badge, "1" to "3" green vice badges; anything
                // else, including "" with no record, hides the badge.
                if ("0".equals(currentCallingID)) {
                    viewHolder.text_callid.setVisibility(View.VISIBLE);
                    viewHolder.text_callid.setText(" 主号 ");
                    viewHolder.text_callid.setTextColor(Color.parseColor("#ffffff"));
                    viewHolder.text_callid.setBackgroundResource(R.drawable.btn_bg_blue);

                } else if ("1".equals(currentCallingID)) {
                    viewHolder.text_callid.setVisibility(View.VISIBLE);
                    viewHolder.text_callid.setText("副号1");
                    viewHolder.text_callid.setTextColor(Color.parseColor("#ffffff"));
                    viewHolder.text_callid.setBackgroundResource(R.drawable.btn_bg_green);
                } else if ("2".equals(currentCallingID)) {
                    viewHolder.text_callid.setVisibility(View.VISIBLE);
                    viewHolder.text_callid.setText("副号2");
                    viewHolder.text_callid.setTextColor(Color.parseColor("#ffffff"));
                    viewHolder.text_callid.setBackgroundResource(R.drawable.btn_bg_green);
                } else if ("3".equals(currentCallingID)) {
                    viewHolder.text_callid.setVisibility(View.VISIBLE);
                    viewHolder.text_callid.setText("副号3");
                    viewHolder.text_callid.setTextColor(Color.parseColor("#ffffff"));
                    viewHolder.text_callid.setBackgroundResource(R.drawable.btn_bg_green);
                } else {
                    viewHolder.text_callid.setVisibility(View.GONE);
                }
            }

            // Applied after the badge backgrounds are set, because setting a background can
            // replace a view's padding with the drawable's.
            viewHolder.text_callid.setPadding(6, 6, 6, 6);
            // 打开通话详情
            viewHolder.img_More.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(VoipDialSmartAdapter1.this.context, CallDetailActivity.class);
                    intent.putExtra("contact", item);
                    // A number matching a known contact sends its id and stored number; otherwise
                    // the item number with dashes and blanks removed.
                    if (objs != null) {
                        intent.putExtra("contactId", Integer.parseInt(objs[0].toString()));
                        intent.putExtra("number", objs[1].toString());
                    } else {
                        intent.putExtra("number", item.getNumber().replaceAll("-|\\p{Blank}", ""));
                    }
                    intent.putExtra("call_detail_from", VoipDialSmartAdapter1.class.getSimpleName());
                    intent.putExtra("showType", 1);
                    intent.putExtra("originNumber", ContactUtil.getNumber(item.getNumber()));
                    intent.putExtra("isMakeTag", true);
                    ((Activity) context).startActivity(intent);
                    // Sent after startActivity so the fragment learns the detail screen was
                    // opened.
                    Message message = Message.obtain();
                    message.what = MainCalledFragment.GO_TO_DETAIL;
                    handler.sendMessage(message);

                }
            });
            // A result with more than one element is treated as a name match and its parts give
            // the range to highlight; otherwise the number is highlighted.
            String[] findResult = MatchUtilBetter2.isMatch(key, item.getQuanpin(), name, item.getShoupin());
            int resultLength = findResult.length;
            if (resultLength > 1) {
                String copyOfName = new String(name);
                String position = findResult[2];
                int matchLength = position.length();
                int start = 0;
                int end = 0;

                // 姓名匹配:高亮匹配到的部分
                try {
                    // For a 6-element result the range is recomputed, e.g. findResult[2]="1",
                    // findResult[4]="0", key "zs" give start 1 and end 1+2+0=3, so
                    // name.substring(1,3) is wrapped in bold blue.
                    if (Integer.valueOf(position.substring(0, 1)) + resultLength == 5) {
                        start = Integer.valueOf(findResult[4]);
                    }
                    end = start + matchLength;
                    if (resultLength == 6) {
                        start = Integer.valueOf(findResult[2]);
                        end = Integer.valueOf(findResult[2]) + key.length() + Integer.valueOf(findResult[4]);
                    }
                    String matchName = copyOfName.substring(start, end);
                    name = name.replaceFirst(matchName,
                            "<font color='#3981C2'><b>" + matchName + "</b></font>");
                } catch (Exception e) {
                    if (end > name.length()) {
                        name = "<font color='#3981C2'><b>" + name
                                + "</b></font>";
                    }
                    e.printStackTrace();
                }

                viewHolder.text_Name.setText(Html.fromHtml(name));
                viewHolder.text_Number.setText(num);
            } else {
                // 号码匹配:高亮匹配到的字符
                key = ignorPlusMark(key);
                String matchNumber = "<font color='#3981C2'><b>" + key
                        + "</b></font>";
                key = key.replace("*", "\\*");
                key = key.replace("#", "\\#");
                num = num.replaceFirst(key, matchNumber);


                viewHolder.text_Name.setText(name);
                viewHolder.text_Number.setText(Html.fromHtml(num));

            }
        }
        return view1;
    }

    /**
     * Cached child views of one item_dail_smart row, stored as the row's tag.
     */
    public class ViewHolder {
        public TextView text_callid;
        public TextView text_recordPlace;
        public TextView text_date;
        public LinearLayout groupslayout;
        public TextView text_Name;
        public TextView text_Number;
        public ImageView img_More;
        public ImageView recordState;
    }

    /**
     * 拨号界面悬浮提示视图
     */
    public final static class ZMViewHolder {
        public TextView zimuid;

    }

    /**
     * 去 + 号
     */
    private String ignorPlusMark(String number) {
        // Removes one '+' per pass until none remain, e.g. "+8613+" becomes "8613".
        while (true) {
            int index = number.indexOf("+");
            if (index == -1) {
                break;
            } else { // 找到了
                if (index == number.length()) {
                    number = number.substring(0, index);
                } else {
                    number = number.substring(0, index)
                            + number.substring(index + 1);
                }
            }
        }


        return number;
    }
}
