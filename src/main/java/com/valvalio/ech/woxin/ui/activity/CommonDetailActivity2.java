/*
 * Shows a month's call or internet-usage detail records, fetched a week at a time, and filters
 * them by date range, contact name, number or charged/free. onCreate picks the mode from the
 * queryType extra and wires that mode's popup menus and adapter. iniData then reads the bill
 * period, the paging cursor mQueryDay and any records passed in. Requests built by obtainParams
 * come back to respHandler, which replaces the list, or to loadHandler, which appends to it; both
 * pass the page to onDetailResp and move mQueryDay back a week. Searches filter the cached datas
 * when it already covers the range and fetch otherwise.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.BillDetailData;
import com.valvalio.ech.woxin.model.CalenderCommonBean;
import com.valvalio.ech.woxin.model.DetailBillTitle;
import com.valvalio.ech.woxin.model.DetailCollectEntity;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.activity.alipay.bean.FriendRingMode;
import com.valvalio.ech.woxin.ui.adapter.AdapterPhoneDetail;
import com.valvalio.ech.woxin.ui.adapter.AdapterWlanDetail;
import com.valvalio.ech.woxin.ui.adapter.GridCalenderAdapter;
import com.valvalio.ech.woxin.ui.parse.DetailResolver;
import com.valvalio.ech.woxin.ui.widget.UiLoadingAnimationLayout;
import com.valvalio.ech.woxin.ui.widget.xlistview.XListView;
import com.valvalio.ech.woxin.utils.PopupWindowUtils;
import com.valvalio.ech.woxin.utils.ResourceUtil;
import com.valvalio.ech.woxin.utils.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles clicks for every clickable view and popup item, plus the XListView callbacks. Only
 * onLoadMore does any work, because initView turns pull-to-refresh off.
 */
public class CommonDetailActivity2 extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    private LinearLayout ll_calender;
    private TextView tv_calender_title;
    private GridView gv_calender;

    private TextView tv_sort_by;
    private RelativeLayout rl_search;
    private TextView tv_hint;
    private ImageView iv_clear_btn;
    private EditText et_search_content;
    private FrameLayout fl_input_box;
    private FrameLayout fl_select_type;
    private TextView tv_select_type;
    private LinearLayout ll_select_time;
    private TextView tv_time_start;
    private TextView tv_time_end;
    private ImageView iv_back;
    private XListView mDetailListView;
    private UiLoadingAnimationLayout mUiLoadingLayout;
    private TextView tv_right;
    private TextView mSearchTxt;

    private TextView tv_title;

    /**
     * Starts at 2, which equals NET, so any queryType other than YYXD or SWXD falls through to the
     * internet-detail setup in onCreate.
     */
    private int currenPage = 2;
    private int currentMonth;
    private int currentYear;

    /**
     * Popup contents are inflated once in onCreate. menuView2, the charged/free choice, exists
     * only in the NET mode. popMenu and popMenu2 are fetched again each time their anchor is
     * tapped.
     */
    private View menuView;
    private View menuView2;
    private PopupWindow popMenu;
    private PopupWindow popMenu2;

    /**
     * Holds an AdapterPhoneDetail or an AdapterWlanDetail, depending on the mode. Later code casts
     * it back to the type of its mode, which works because each mode wires only its own menu
     * items.
     */
    private BaseAdapter myAdapter;

    private List<CalenderCommonBean> list;

    private LinearLayout commFailLayout;
    /**
     * This default lasts only until onCreate overwrites it with the queryType extra. The value
     * decides the title, the menus, the adapter cast and the prefix of every WT.event.
     */
    private String mQueryType = "YYXD";

    /**
     * Records shown so far, each a map with keys such as start_time, contact_name, opp_number and
     * charge. Local searches filter this list, and load-more pages are appended to it.
     */
    private List<Map<String, String>> datas = new ArrayList<Map<String, String>>();
    private List<DetailBillTitle> titles = new ArrayList<DetailBillTitle>();

    /**
     * True while a load-more request is outstanding.
     */
    private boolean isRefreshing;
    /**
     * reqResolver reports to respHandler and loadMoreResolver to loadHandler. The latter is
     * created only when the period spans more than seven days.
     */
    private DetailResolver reqResolver;
    private DetailResolver loadMoreResolver;

    private Drawable drawable;
    
    public ArrayList<FriendRingMode> friendRingModes = new  ArrayList<FriendRingMode>();

    /**
     * 用于保存当前查询的主要日期信息，用于分页查询时使用</br>
     * 起始时间点
     */
    private int mStartDay;

    /**
     * 结束时间点
     */
    private int mEndDay;

    /**
     * 页面当前已刷新的时间点
     */
    private int mQueryDay;

    /**
     * Starts at 11, which equals TIME, matching the date-range controls that initView shows.
     */
    private int mSearchType = 11;
    private String mSearchStartDay;
    private String mSearchEndDay;

    /**
     * Screen kinds that currenPage is compared against in onCreate.
     */
    private static final int CALL = 0x1;
    private static final int NET = 0x2;
    private static final int SMS = 0x3;
    private static final int BILL = 0x4;
    private static final int FIXED = 0x5;
    /**
     * Search modes stored in mSearchType and switched on in clickSearch and onDetailResp.
     */
    private static final int TIME = 0xb;
    private static final int NAME = 0xc;
    private static final int PHONE = 0xd;
    private static final int CHARGE = 0xe;

    /**
     * Time at which a request or search started. WT.nv reports the milliseconds elapsed since
     * then.
     */
    private long mStartTime;

    @Override
    protected void onCreate(Bundle instance) {
        super.onCreate(instance);
        setContentView(R.layout.activity_common_detail2);
        // This is null if the extra is missing. Neither branch below then matches, and currenPage
        // keeps its NET default.
        mQueryType = getIntent().getStringExtra("queryType");
        initView();
        if ("YYXD".equals(mQueryType)) {
            currenPage = CALL;
        } else if ("SWXD".equals(mQueryType)) {
            currenPage = NET;
        }
        switch (currenPage) {
        case CALL:
            tv_title.setText("通话详单");
            rl_search.setVisibility(View.VISIBLE);
            fl_input_box.setVisibility(View.VISIBLE);
            tv_hint.setVisibility(View.VISIBLE);
            tv_sort_by.setText("按日期");
            // Only this mode wires the date, name and number items. That is why clickSearch and
            // onDetailResp can cast myAdapter to AdapterPhoneDetail for NAME and PHONE.
            menuView = View.inflate(this, R.layout.menu_tonghuaxiangdang, null);
            menuView.findViewById(R.id.tv_sort_by_date).setOnClickListener(this);
            menuView.findViewById(R.id.tv_sort_by_name).setOnClickListener(this);
            menuView.findViewById(R.id.tv_sort_by_num).setOnClickListener(this);
            myAdapter = new AdapterPhoneDetail(this);
            mDetailListView.setAdapter(myAdapter);

            // Friends list passed by the caller, read with an unchecked cast. onDetailResp uses it
            // to replace contact_name with the friend's name wherever the number matches.
            friendRingModes = (ArrayList<FriendRingMode>) getIntent().getSerializableExtra("contacts");
            break;
        case NET:
            tv_title.setText("上网详单");
            rl_search.setVisibility(View.VISIBLE);
            tv_hint.setVisibility(View.VISIBLE);
            tv_sort_by.setText("时间段");
            ll_select_time.setVisibility(View.VISIBLE);
            // In this mode the sort menu offers time range and charge, and the second menu chooses
            // charged or free. The CHARGE search casts myAdapter to AdapterWlanDetail.
            menuView = View.inflate(this, R.layout.menu_shangwangxiangdang, null);
            menuView.findViewById(R.id.tv_sort_by_shijianduan).setOnClickListener(this);
            menuView.findViewById(R.id.tv_sort_by_shoufei).setOnClickListener(this);
            menuView2 = View.inflate(this, R.layout.menu_bill_type, null);
            menuView2.findViewById(R.id.tv_sort_by_charge).setOnClickListener(this);
            menuView2.findViewById(R.id.tv_sort_by_free).setOnClickListener(this);
            myAdapter = new AdapterWlanDetail(this);
            mDetailListView.setAdapter(myAdapter);
            break;
        default:
            break;
        }
        // Runs after the adapter is set, since iniData may enable load-more on the list view.
        iniData();
    }

    private void initView() {
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        tv_sort_by = (TextView) findViewById(R.id.tv_sort_by);
        iv_clear_btn = (ImageView) findViewById(R.id.iv_clear_btn);
        et_search_content = (EditText) findViewById(R.id.et_search_content);
        fl_input_box = (FrameLayout) findViewById(R.id.fl_input_box);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        fl_select_type = (FrameLayout) findViewById(R.id.fl_select_type);
        ll_select_time = (LinearLayout) findViewById(R.id.ll_select_time);
        tv_select_type = (TextView) findViewById(R.id.tv_select_type);
        tv_time_start = (TextView) findViewById(R.id.tv_time_start);
        tv_time_end = (TextView) findViewById(R.id.tv_time_end);
        ll_calender = (LinearLayout) findViewById(R.id.ll_calender);
        tv_calender_title = (TextView) findViewById(R.id.tv_calender_title);
        gv_calender = (GridView) findViewById(R.id.gv_calender);
        mDetailListView = (XListView) findViewById(R.id.m_list);
        // Only paging backwards through load-more is used; onRefresh is empty.
        mDetailListView.setPullRefreshEnable(false);
        tv_right = (TextView) findViewById(R.id.tv_right);
        mSearchTxt = (TextView) findViewById(R.id.tv_search);
        mUiLoadingLayout = (UiLoadingAnimationLayout) findViewById(R.id.detail_loading_layout);
        // A click on either error-area view retries the current page through syncReqData.
        mUiLoadingLayout.setOnClickListener(null, errorOnClickListener, errorOnClickListener);
        commFailLayout = (LinearLayout) findViewById(R.id.comm_fail_layout);
        detailSpecialLayout = (RelativeLayout) findViewById(R.id.detail_special_layout);
        specialHintTv = (TextView) findViewById(R.id.detail_hint_tv);

        // The starting layout matches the default mSearchType of TIME: date fields shown, text box
        // and charge selector hidden.
        et_search_content.setVisibility(View.GONE);
        ll_select_time.setVisibility(View.VISIBLE);
        fl_select_type.setVisibility(View.GONE);

        iv_back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        tv_select_type.setOnClickListener(this);
        tv_time_start.setOnClickListener(this);
        tv_time_end.setOnClickListener(this);
        tv_sort_by.setOnClickListener(this);
        iv_clear_btn.setOnClickListener(this);
        mSearchTxt.setOnClickListener(this);

        // Shows the clear button only while the search box holds text.
        et_search_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    iv_clear_btn.setVisibility(View.GONE);
                } else {
                    iv_clear_btn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Each menu choice sets its label through onSortOrderChanged, shows the input its mode uses
     * (date row, text box or charge selector) and records the mode in mSearchType. The
     * charged/free choice only changes the label on tv_select_type, and clickSearch reads that
     * label back.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_back:
            finish();
            break;
        case R.id.tv_select_type:
            // The arrow turns up only if the popup reports that it is showing after this call.
            popMenu2 = PopupWindowUtils.getPopupWindowAsDropDown(menuView2, tv_select_type.getWidth(),
                    ViewGroup.LayoutParams.WRAP_CONTENT, tv_select_type, 0, 0);
            if (popMenu2.isShowing()) {
                drawable = getResources().getDrawable(R.drawable.arrow_up);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                tv_select_type.setCompoundDrawables(null, null, drawable, null);
                drawable = null;
            }
            break;
        case R.id.tv_sort_by_date:
            onSortOrderChanged(tv_sort_by, "按日期");
            ll_select_time.setVisibility(View.VISIBLE);
            fl_select_type.setVisibility(View.GONE);
            et_search_content.setVisibility(View.GONE);
            mSearchType = TIME;
            break;
        case R.id.tv_sort_by_name:
            onSortOrderChanged(tv_sort_by, "按姓名");
            // Names get the text keyboard here; the number search below gets the phone keyboard.
            et_search_content.setInputType(InputType.TYPE_CLASS_TEXT);
            et_search_content.setVisibility(View.VISIBLE);
            ll_select_time.setVisibility(View.GONE);
            fl_select_type.setVisibility(View.GONE);
            mSearchType = NAME;
            break;
        case R.id.tv_sort_by_num:
            onSortOrderChanged(tv_sort_by, "按号码");
            et_search_content.setInputType(InputType.TYPE_CLASS_PHONE);
            et_search_content.setVisibility(View.VISIBLE);
            ll_select_time.setVisibility(View.GONE);
            fl_select_type.setVisibility(View.GONE);
            mSearchType = PHONE;
            break;
        case R.id.tv_sort_by_charge:
            onSortOrderChanged(tv_select_type, "收费");
            break;
        case R.id.tv_sort_by_free:
            onSortOrderChanged(tv_select_type, "免费");
            break;
        case R.id.tv_sort_by_shijianduan:
            onSortOrderChanged(tv_sort_by, "时间段");
            ll_select_time.setVisibility(View.VISIBLE);
            fl_select_type.setVisibility(View.GONE);
            et_search_content.setVisibility(View.GONE);
            mSearchType = TIME;
            break;
        case R.id.tv_sort_by_shoufei:
            onSortOrderChanged(tv_sort_by, "收费");
            ll_select_time.setVisibility(View.GONE);
            fl_select_type.setVisibility(View.VISIBLE);
            et_search_content.setVisibility(View.GONE);
            mSearchType = CHARGE;
            break;
        case R.id.tv_sort_by:
            popMenu = PopupWindowUtils.getPopupWindowAsDropDown(
                    menuView, tv_sort_by.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, tv_sort_by, 0, 0);
            if (popMenu.isShowing()) {
                drawable = getResources().getDrawable(R.drawable.arrow_up);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                tv_sort_by.setCompoundDrawables(null, null, drawable, null);
                drawable = null;
            }
            // An open calendar is closed when the menu opens, and again when a search starts.
            hindCalender();
            break;
        case R.id.tv_search:
            hindCalender();
            clickSearch();
            break;
        case R.id.tv_time_end:
            showCalender(tv_time_end);
            break;
        case R.id.tv_time_start:
            showCalender(tv_time_start);
            break;
        case R.id.iv_clear_btn:
            et_search_content.setText("");
            iv_clear_btn.setVisibility(View.GONE);
            break;
        }
    }

    /**
     * Opens the month grid for the billing month and writes the tapped date into target as
     * yyyy-MM-dd. The month extra is read as yyyyMM: for 201703 the year is 2017 and the
     * zero-based MONTH is 3 - 1 = 2.
     */
    private void showCalender(final TextView target) {
        ll_calender.setVisibility(View.VISIBLE);
        String month = getIntent().getStringExtra("month");
        Calendar calender = Calendar.getInstance();
        // Pins the day to the 1st, so the resulting date is the first of the chosen month whatever
        // today's date is.
        calender.set(Calendar.DAY_OF_MONTH, 1);
        int monthNum = Integer.parseInt(month.substring(4, 6)) - 1;
        calender.set(Calendar.YEAR, Integer.valueOf(month.substring(0, 4)));
        calender.set(Calendar.MONTH, monthNum);
        list = initCalendar(calender);
        // The title uses the one-based month, so March 2017 shows as 2017年3月.
        tv_calender_title.setText(calender.get(Calendar.YEAR) + "年" + (calender.get(Calendar.MONTH) + 1) + "月");
        gv_calender.setAdapter(new GridCalenderAdapter(list));
        gv_calender.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Padding cells keep an empty year and month, so their joined text reads like --30
                // and they are ignored. Only days of the shown month can be picked.
                if ((list.get(position).getYear() + "-" + list.get(position).getMonth() + "-" + list.get(position)
                        .getDay()).contains("--")) {
                    return;
                }
                String month2;
                String day2;
                // Pads month and day to two digits: the char '0' plus the string "3" concatenates
                // to "03". So 2017, 3, 9 gives 2017-03-09, the form that the yyyy-MM-dd parsing
                // and substring(8, 10) elsewhere expect.
                month2 = (Integer.parseInt(list.get(position).getMonth()) < 10)
                        && (Integer.parseInt(list.get(position).getMonth()) > 0) ? '0'
                        + list.get(position).getMonth() : list.get(position).getMonth();
                day2 = (Integer.parseInt(list.get(position).getDay()) < 10)
                        && (Integer.parseInt(list.get(position).getDay()) > 0) ? '0' + list.get(position).getDay()
                        : list.get(position).getDay();
                String info = list.get(position).getYear() + "-" + month2 + "-" + day2;
                // Picking a new start date clears the end date, so the range is chosen again in
                // order.
                if (target.getId() == R.id.tv_time_start) {
                    if (!TextUtils.isEmpty(tv_time_end.getText().toString())) {
                        tv_time_end.setText("");
                    }
                }

                // An end date needs a start date and must not come before it. If either date fails
                // to parse, the stack trace is printed and the choice is accepted.
                if (target.getId() == R.id.tv_time_end) {
                    String startTime = tv_time_start.getText().toString();
                    if (TextUtils.isEmpty(startTime)) {
                        tip("请选择开始日期");
                        return;
                    }
                    try {
                        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
                        Date d1 = fmt.parse(startTime);
                        Date d2 = fmt.parse(info);
                        if (d1.getTime() > d2.getTime()) {
                            tip("查询终止日期必须小于启始日期,请重新选择");
                            return;
                        }
                    } catch (java.text.ParseException e) {
                        e.printStackTrace();
                    }
                }
                target.setText(info);
                hindCalender();
            }
        });
    }

    private void hindCalender() {
        if (ll_calender.getVisibility() == View.VISIBLE) {
            ll_calender.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the label, closes the sort menu and any type menu, and points the arrow on target back
     * down. Calls come only from popup items, and those are reachable only after the sort menu has
     * been opened.
     */
    private void onSortOrderChanged(TextView target, String title) {
        target.setText(title);
        popMenu.dismiss();
        if (popMenu2 != null) {
            popMenu2.dismiss();
        }
        drawable = getResources().getDrawable(R.drawable.arrow_down);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        target.setCompoundDrawables(null, null, drawable, null);
        drawable = null;
    }

    /**
     * Builds a Sunday-first grid of 35 or 42 cells for the month of calendar. Cells of the month
     * carry year, month and day, and today's cell gets type today. The other cells have an empty
     * year and month but show the adjacent month's day number. It also sets currentYear and
     * currentMonth, which isToday reads.
     */
    private List<CalenderCommonBean> initCalendar(Calendar calendar) {
        List<CalenderCommonBean> calenderList = new ArrayList<CalenderCommonBean>();
        Calendar cl = Calendar.getInstance();
        cl.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        cl.set(Calendar.MONTH, calendar.get(Calendar.MONTH));

        cl = updateStartDateForMonth(cl);
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        int count = 0;

        // Six weeks of cells always suffice: at most 7 leading cells plus 31 days is 38, which is
        // under 42.
        while (count < 42) {
            CalenderCommonBean model = new CalenderCommonBean();
            if (cl.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)) {
                model.setYear("" + cl.get(Calendar.YEAR));
                model.setMonth("" + (cl.get(Calendar.MONTH) + 1));
                model.setDay("" + cl.get(Calendar.DAY_OF_MONTH));
                if (isToday(cl.get(Calendar.DAY_OF_MONTH))) {
                    model.setType("today");
                }
            } else {
                model.setYear("");
                model.setMonth("");
                model.setDay("");
                model.setType("");
            }
            calenderList.add(model);
            cl.add(Calendar.DATE, 1);
            count++;
        }
        List<CalenderCommonBean> newCalenderList = new ArrayList<CalenderCommonBean>();
        // Cell 35 starts the sixth row; if it is blank, the month ended within five rows and the
        // first 35 cells are kept. Otherwise, a blank cell 6 means the whole first row belongs to
        // the previous month (the 1st was a Sunday), so that row is dropped. A 31-day month
        // starting on a Saturday has day 1 at cell 6 and day 30 at cell 35, so all 42 cells
        // remain.
        if (calenderList.get(35).getDay().equals("")) {
            for (int i = 0; i < 35; i++) {
                newCalenderList.add(calenderList.get(i));
            }
            calenderList = newCalenderList;
        } else if (calenderList.get(6).getDay().equals("")) {
            for (int i = 7; i < calenderList.size(); i++) {
                newCalenderList.add(calenderList.get(i));
            }
            calenderList = newCalenderList;
        }
        // last day of the previous month
        Calendar calendar_last_day = Calendar.getInstance();
        calendar_last_day.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        calendar_last_day.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
        calendar_last_day.set(Calendar.DAY_OF_MONTH, 1);
        calendar_last_day.add(Calendar.DATE, -1);
        int day1 = calendar_last_day.get(Calendar.DAY_OF_MONTH);

        // Counts the leading blanks and fills them backwards from the previous month's last day.
        // With 3 blanks after a 28-day month, cells 0, 1 and 2 read 26, 27 and 28.
        int tts = 0;
        for (int i = 0; i < 7; i++) {
            if (calenderList.get(i).getDay().equals("")) {
                tts++;
            }
        }
        for (int i = tts; i > 0; i--) {
            calenderList.get(i - 1).setDay("" + day1);
            day1--;
        }

        // Blank cells from index 28 on are the next month's first days, numbered 1, 2, 3 in order.
        // Leading blanks sit within the first 7 cells, so this loop never renumbers them.
        int day2 = 1;
        for (int i = 28; i < calenderList.size(); i++) {
            if (calenderList.get(i).getDay().equals("")) {
                calenderList.get(i).setDay("" + day2);
                day2++;
            }
        }
        return calenderList;
    }

    /**
     * True only when the device's current date falls on this day of the month most recently laid
     * out by initCalendar.
     */
    private boolean isToday(int day) {
        Calendar cl = Calendar.getInstance();
        if ((cl.get(Calendar.MONTH) + 1) != currentMonth) {
            return false;
        }
        if ((cl.get(Calendar.YEAR)) != currentYear) {
            return false;
        }
        if ((cl.get(Calendar.DAY_OF_MONTH)) != day) {
            return false;
        }
        return true;
    }

    /**
     * Moves calendar to the Sunday on or before the 1st, or a full week earlier when the 1st is a
     * Sunday. DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); subtracting 2 gives the days back
     * to Monday, with Sunday's -1 mapped to 6. For a Wednesday 1st: 4 - 2 = 2, back 2 days to
     * Monday, then 1 more to Sunday, which puts the 1st at cell 3.
     */
    private Calendar updateStartDateForMonth(Calendar calendar) {
        calendar.set(Calendar.DATE, 1);
        int day_of_week = calendar.get(Calendar.DAY_OF_WEEK);
        day_of_week = day_of_week - 2;
        if (day_of_week < 0) {
            day_of_week = 6;
        }
        calendar.add(Calendar.DAY_OF_WEEK, -day_of_week);
        calendar.add(Calendar.DATE, -1);// Sunday
        return calendar;
    }

    /**
     * Reads the bill period and paging state from the intent. start_date and end_date are day
     * numbers within month, and query_day (default 0) is the last day of the next page to request.
     * Load-more is enabled only when the period spans more than seven days, which is more than one
     * page in obtainParams.
     */
    private void iniData() {
        reqResolver = new DetailResolver(respHandler);
        Intent intent = getIntent();
        String month = intent.getStringExtra("month");

        String startDate = intent.getStringExtra("start_date");
        String endDate = intent.getStringExtra("end_date");
        if (!TextUtils.isEmpty(month) && !TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            // The day strings are appended as given: month 201703 with days 1 and 31 reads
            // 2017-03-1 至 2017-03-31.
            tv_hint.setText("账期日： " + month.substring(0, 4) + "-" + month.substring(4, 6) + "-" + startDate + " 至 "
                    + month.substring(0, 4) + "-" + month.substring(4, 6) + "-" + endDate);
        }

        mStartDay = Integer.parseInt(startDate);
        mEndDay = Integer.parseInt(endDate);
        mQueryDay = intent.getIntExtra("query_day", 0);

        if (mEndDay - mStartDay > 6) {
            mDetailListView.setPullLoadEnable(true);
            mDetailListView.setXListViewListener(this);
            loadMoreResolver = new DetailResolver(loadHandler);
        }

        // Records and titles already fetched by the caller, read with unchecked casts. Either may
        // be null, and the search paths check for that before filtering locally.
        datas = (List<Map<String, String>>) intent.getSerializableExtra("datas");
        titles = (List<DetailBillTitle>) intent.getSerializableExtra("titles");
    }

    /**
     * Empty, because initView disables pull-to-refresh.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // mQueryDay falls below mStartDay once the page holding the first day of the period has
        // been fetched, so nothing is left to load.
        if (mQueryDay < mStartDay) {
            tip("没有更多数据啦");
            mDetailListView.stopLoadMore();
            return;
        }

        // Only one load-more request runs at a time. The flag is cleared at the top of the two
        // handlers when a response message arrives, or right away when offline.
        if (!isRefreshing) {
            isRefreshing = true;
            if (HttpUtils.isNetOK()) {
                mStartTime = System.currentTimeMillis();
                // obtainParams derives the window from mQueryDay. The cursor moves only when
                // loadHandler receives a reply.
                HttpRequestClient.postMyServer(this, obtainParams(), loadMoreResolver);
            } else {
                // Offline, no request is sent and no response message follows, so the flag and
                // the footer are reset here along with the tip.
                loadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        isRefreshing = false;
                        mDetailListView.stopLoadMore();
                        tip("请检查网络状态");
                    }
                });
            }
        }
    }

    /**
     * Runs the search for the current mSearchType. Name, number and charge searches only filter
     * the cached datas, and do nothing when the cache is empty or null. A date search filters
     * locally if the cache already holds the whole chosen range; otherwise it starts a fresh fetch
     * for that range.
     */
    private void clickSearch() {

        switch (mSearchType) {

        case TIME:
            if (TextUtils.isEmpty(tv_time_start.getText().toString())) {
                tip("请选择开始时间");
                return;
            }
            if (TextUtils.isEmpty(tv_time_end.getText().toString())) {
                tip("请选择结束时间");
                return;
            }

            mStartTime = System.currentTimeMillis();
            // The saved range also limits later name, number and charge searches, and it appears
            // in the hint after a refreshed page.
            mSearchStartDay = tv_time_start.getText().toString();
            mSearchEndDay = tv_time_end.getText().toString();

            // Local filtering needs both cached records and titles; without them the chosen range
            // is fetched.
            if (datas != null && datas.size() > 0 && titles != null && titles.size() > 0) {
                SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date date1 = fmt.parse(tv_time_start.getText().toString());
                    // Takes the day of month from yyyy-MM-dd: 2017-03-09 gives 9.
                    int day1 = Integer.parseInt(tv_time_start.getText().toString().substring(8, 10));
                    Date date2 = fmt.parse(tv_time_end.getText().toString());
                    int day2 = Integer.parseInt(tv_time_end.getText().toString().substring(8, 10));

                    // Filters locally only when both chosen days lie inside the loaded period and
                    // mStartDay > mQueryDay. The latter means every page down to the first day is
                    // already in datas.
                    if (day1 >= mStartDay && day2 <= mEndDay && mStartDay > mQueryDay) {

                        List<Map<String, String>> list = new ArrayList<Map<String, String>>();

                        for (Map<String, String> map : datas) {
                            if (!TextUtils.isEmpty(map.get("start_time"))) {
                                // Compares only the yyyy-MM-dd prefix of start_time, so both ends
                                // of the range are inclusive whole days. A start_time on
                                // 2017-03-09 matches a range ending on 2017-03-09.
                                Date d = fmt.parse(map.get("start_time").substring(0, 10));
                                if ((d.getTime() >= date1.getTime()) && (d.getTime() <= date2.getTime())) {
                                    list.add(map);
                                }
                            }
                        }

                        if ("YYXD".equals(mQueryType)) {
                            ((AdapterPhoneDetail) myAdapter).setDataSource(titles, list);
                            // The hint is rewritten to the chosen range. The filtered list
                            // replaces the rows even when it is empty, and no tip is shown.
                            tv_hint.setText("账期日： " + tv_time_start.getText().toString() + " 至 "
                                    + tv_time_end.getText().toString());
                            Map<String, String> map = new HashMap<String, String>();
                            // WT.nv is the milliseconds since the search began. WT.si_x is 99 on
                            // these success paths, while the error branches of the handlers send
                            // -99.
                            map.put("WT.nv", String.valueOf(System.currentTimeMillis() - mStartTime));
                            map.put("WT.si_x", "99");
                            map.put("WT.event", mQueryType + "-按日期");
                            map.put("WT.bh", "chaxun");
                            map.put("WT.le", "查询类-详单查询");
                            Util.wTEvent(map, "详单查询", "xdcx");
                        } else if ("SWXD".equals(mQueryType)) {
                            ((AdapterWlanDetail) myAdapter).setDataSource(titles, list);

                            tv_hint.setText("账期日： " + tv_time_start.getText().toString() + " 至 "
                                    + tv_time_end.getText().toString());

                            Map<String, String> map = new HashMap<String, String>();
                            map.put("WT.nv", String.valueOf(System.currentTimeMillis() - mStartTime));
                            map.put("WT.si_x", "99");
                            map.put("WT.event", mQueryType + "-按日期");
                            map.put("WT.bh", "chaxun");
                            map.put("WT.le", "查询类-详单查询");
                            Util.wTEvent(map, "详单查询", "xdcx");
                        }
                    } else {
                        // Otherwise the chosen days become the new period and paging restarts from
                        // its last day. For the 5th to the 20th, the first request covers 14 to
                        // 20, and load-more is enabled because 20 - 5 = 15 > 6. Only the day
                        // number changes; queryMonth still comes from the intent.
                        mStartDay = Integer.parseInt(tv_time_start.getText().toString().substring(8, 10));
                        mEndDay = Integer.parseInt(tv_time_end.getText().toString().substring(8, 10));
                        mQueryDay = mEndDay;

                        syncReqData();

                        if (mEndDay - mStartDay > 6) {
                            mDetailListView.setPullLoadEnable(true);
                            mDetailListView.setXListViewListener(this);
                            if (loadMoreResolver == null) {
                                // Creates the resolver only once, reusing any resolver made in
                                // iniData.
                                loadMoreResolver = new DetailResolver(loadHandler);
                            }
                        } else {
                            mDetailListView.setPullLoadEnable(false);
                        }
                    }
                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }
            } else {
                // With no cache to filter, this does the same reset and fetch as above.
                mStartDay = Integer.parseInt(tv_time_start.getText().toString().substring(8, 10));
                mEndDay = Integer.parseInt(tv_time_end.getText().toString().substring(8, 10));
                mQueryDay = mEndDay;

                syncReqData();

                if (mEndDay - mStartDay > 6) {
                    mDetailListView.setPullLoadEnable(true);
                    mDetailListView.setXListViewListener(this);
                    if (loadMoreResolver == null) {
                        loadMoreResolver = new DetailResolver(loadHandler);
                    }
                } else {
                    mDetailListView.setPullLoadEnable(false);
                }
            }
            break;
        case NAME:

            if (TextUtils.isEmpty(et_search_content.getText().toString())) {
                tip("请输入搜索内容");
                return;
            }

            mStartTime = System.currentTimeMillis();

            if (datas != null && datas.size() > 0 && titles != null && titles.size() > 0) {
                List<Map<String, String>> list = new ArrayList<Map<String, String>>();
                for (Map<String, String> map : datas) {
                    // Substring match on contact_name; records without one never match. After a
                    // date search, records whose start_time falls outside that range are dropped,
                    // while records without a start_time are kept.
                    if (!TextUtils.isEmpty(map.get("contact_name"))) {
                        if (map.get("contact_name").contains(et_search_content.getText().toString())) {

                            if (TextUtils.isEmpty(mSearchStartDay) || TextUtils.isEmpty(mSearchEndDay)
                                    || TextUtils.isEmpty(map.get("start_time"))) {
                                list.add(map);
                            } else {
                                SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
                                try {
                                    Date target = fmt.parse(map.get("start_time").substring(0, 10));
                                    Date date1 = fmt.parse(mSearchStartDay);
                                    Date date2 = fmt.parse(mSearchEndDay);
                                    if ((target.getTime() >= date1.getTime()) && (target.getTime() <= date2.getTime())) {
                                        list.add(map);
                                    }
                                } catch (java.text.ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }

                // An empty result still replaces the list, so the tip appears over an empty list.
                if (list.size() == 0) {
                    tip("抱歉！未搜索到匹配结果");
                }

                ((AdapterPhoneDetail) myAdapter).setDataSource(titles, list);
                Map<String, String> map = new HashMap<String, String>();
                map.put("WT.nv", String.valueOf(System.currentTimeMillis() - mStartTime));
                map.put("WT.si_x", "99");
                map.put("WT.event", mQueryType + "-按姓名");
                map.put("WT.bh", "chaxun");
                map.put("WT.le", "查询类-详单查询");
                Util.wTEvent(map, "详单查询", "xdcx");
            }
            break;
        case PHONE:
            if (TextUtils.isEmpty(et_search_content.getText().toString())) {
                tip("请输入搜索内容");
                return;
            }

            mStartTime = System.currentTimeMillis();

            if (datas != null && datas.size() > 0 && titles != null && titles.size() > 0) {
                List<Map<String, String>> list = new ArrayList<Map<String, String>>();
                for (Map<String, String> map : datas) {
                    if (!TextUtils.isEmpty(map.get("opp_number"))) {
                        // Same rules as the name search, applied to opp_number.
                        if (map.get("opp_number").contains(et_search_content.getText().toString())) {
                            if (TextUtils.isEmpty(mSearchStartDay) || TextUtils.isEmpty(mSearchEndDay)
                                    || TextUtils.isEmpty(map.get("start_time"))) {
                                list.add(map);
                            } else {
                                SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
                                try {
                                    Date target = fmt.parse(map.get("start_time").substring(0, 10));
                                    Date date1 = fmt.parse(mSearchStartDay);
                                    Date date2 = fmt.parse(mSearchEndDay);
                                    if ((target.getTime() >= date1.getTime()) && (target.getTime() <= date2.getTime())) {
                                        list.add(map);
                                    }
                                } catch (java.text.ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }

                if (list.size() == 0) {
                    tip("抱歉！未搜索到匹配结果");
                }

                ((AdapterPhoneDetail) myAdapter).setDataSource(titles, list);
                Map<String, String> map = new HashMap<String, String>();
                map.put("WT.nv", String.valueOf(System.currentTimeMillis() - mStartTime));
                map.put("WT.si_x", "99");
                map.put("WT.event", mQueryType + "-按号码");
                map.put("WT.bh", "chaxun");
                map.put("WT.le", "查询类-详单查询");
                Util.wTEvent(map, "详单查询", "xdcx");
            }
            break;
        case CHARGE:

            mStartTime = System.currentTimeMillis();

            if (datas != null && datas.size() > 0 && titles != null && titles.size() > 0) {
                List<Map<String, String>> list = new ArrayList<Map<String, String>>();
                for (Map<String, String> map : datas) {

                    // The selector label decides. 收费 keeps records whose charge parses to
                    // non-zero, and 免费 keeps those equal to zero, so 0.00 counts as free. With any
                    // other label, or with no charge value, nothing is kept.
                    if ("收费".equals(tv_select_type.getText().toString()) && !TextUtils.isEmpty(map.get("charge"))
                            && (Double.parseDouble(map.get("charge")) != 0)) {
                        if (TextUtils.isEmpty(mSearchStartDay) || TextUtils.isEmpty(mSearchEndDay)
                                || TextUtils.isEmpty(map.get("start_time"))) {
                            list.add(map);
                        } else {
                            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
                            try {
                                Date target = fmt.parse(map.get("start_time").substring(0, 10));
                                Date date1 = fmt.parse(mSearchStartDay);
                                Date date2 = fmt.parse(mSearchEndDay);
                                if ((target.getTime() >= date1.getTime()) && (target.getTime() <= date2.getTime())) {
                                    list.add(map);
                                }
                            } catch (java.text.ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if ("免费".equals(tv_select_type.getText().toString()) && !TextUtils.isEmpty(map.get("charge"))
                            && (Double.parseDouble(map.get("charge")) == 0)) {
                        if (TextUtils.isEmpty(mSearchStartDay) || TextUtils.isEmpty(mSearchEndDay)
                                || TextUtils.isEmpty(map.get("start_time"))) {
                            list.add(map);
                        } else {
                            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
                            try {
                                Date target = fmt.parse(map.get("start_time").substring(0, 10));
                                Date date1 = fmt.parse(mSearchStartDay);
                                Date date2 = fmt.parse(mSearchEndDay);
                                if ((target.getTime() >= date1.getTime()) && (target.getTime() <= date2.getTime())) {
                                    list.add(map);
                                }
                            } catch (java.text.ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                if (list.size() == 0) {
                    tip("抱歉！未搜索到匹配结果");
                }
                ((AdapterWlanDetail) myAdapter).setDataSource(titles, list);
                Map<String, String> map = new HashMap<String, String>();
                map.put("WT.nv", String.valueOf(System.currentTimeMillis() - mStartTime));
                map.put("WT.si_x", "99");
                map.put("WT.event", mQueryType + "-按收费");
                map.put("WT.bh", "chaxun");
                map.put("WT.le", "查询类-详单查询");
                Util.wTEvent(map, "详单查询", "xdcx");
            }
            break;
        }
    }

    /**
     * Retrying from the error view re-sends the current window. Failures leave mQueryDay
     * unchanged, so the same week is requested again.
     */
    View.OnClickListener errorOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            syncReqData();
        }
    };

    /**
     * Requests the page ending at mQueryDay as a first page; its response goes through reqResolver
     * to respHandler and replaces the list. Offline, the loading view switches to its error state
     * after one second instead.
     */
    private void syncReqData() {
        mUiLoadingLayout.setLoadingState(UiLoadingAnimationLayout.LoadingState.LOADING);
        if (HttpUtils.isNetOK()) {
            mStartTime = System.currentTimeMillis();
            HttpRequestClient.postMyServer(this, obtainParams(), reqResolver);
        } else {
            respHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mUiLoadingLayout.setLoadingState(UiLoadingAnimationLayout.LoadingState.ERROR);
                }
            }, 1000);
        }
    }

    /**
     * Builds the form body for the request: a jsonParam array carrying queryMonth, queryType, the
     * page's startDate and endDate, and the phone number. Everything but the dates comes from the
     * intent. The window ends at mQueryDay and covers at most seven days, clamped at mStartDay.
     * With mStartDay 1, mQueryDay 24 gives 18 to 24 and mQueryDay 3 gives 1 to 3.
     */
    private String obtainParams() {
        Intent intent = getIntent();
        String queryType = intent.getStringExtra("queryType");
        String month = intent.getStringExtra("month");
        String phoneNum = intent.getStringExtra("phone_num");

        String startDate = null;
        String endDate = null;
        // When mQueryDay is below mStartDay, both dates stay null and %s writes them as the text
        // null.
        if (mQueryDay >= mStartDay) {
            endDate = String.valueOf(mQueryDay);
            if ((mQueryDay - 6) >= mStartDay) {
                startDate = String.valueOf(mQueryDay - 6);
            } else {
                startDate = String.valueOf(mStartDay);
            }
        }

        // The placeholders are positional, so the argument order (type, month, start, end, phone)
        // differs from the order they appear in the text.
        return String
                .format("jsonParam=[{\"dynamicURI\":\"/bill\",\"dynamicParameter\":{\"method\":\"getFeelListDetail\",\"queryMonth\":\"%2$s\",\"queryType\":\"%1$s\",\"startDate\":\"%3$s\",\"endDate\":\"%4$s\",\"queryFilterMobile\":\"%5$s\"},\"dynamicDataNodeName\":\"getFeelListDetail_node\"}]",
                        queryType, month, startDate, endDate, phoneNum);
    }

    /**
     * Request codes passed to startActivityForResult for the two verification screens.
     */
    private static final int COMM_DETAIL_REQ_CODE = 0x1998;
    private static final int COMM_DETAIL_SER_CODE = 0x1994;

    /**
     * 跳转到短信验证登录界面
     */
    private void jumpSmsCodeActivity() {
        startActivityForResult(new Intent(this, SMSChkCodeActivity.class), COMM_DETAIL_REQ_CODE);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 跳转到服务密码验证界面
     */
    private void toServiceCode() {
        startActivityForResult(new Intent(this, ServicePwdChkActivity.class), COMM_DETAIL_SER_CODE);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

    }

    /**
     * 是否为短信或一键登录
     */
    private boolean isMsgOrOneKeyLogin() {
        // A missing user counts as neither state, which leads the handlers to the SMS check
        // screen.
        UserBean bean = MainApplication.getIns().getMainAppUserBean();
        return bean != null
                && (bean.getClientLoginState() == 0 || bean.getClientLoginState() == 2);
    }

    //语音详单无号码特殊处理
    private RelativeLayout detailSpecialLayout;
    private TextView specialHintTv;

    /**
     * Shows the special-case panel over the list. When the payload is a String, its text is set
     * through ResourceUtil.toDBC; any other payload leaves the previous hint text.
     */
    protected void onSpecialResp(Object obj) {
        detailSpecialLayout.setVisibility(View.VISIBLE);
        if (obj != null && obj instanceof String) {
            String str = (String) obj;
            specialHintTv.setText(ResourceUtil.toDBC(str));

        }
    }

    /**
     * Applies one page. refresh true (from respHandler) replaces titles and datas with the page;
     * false (from loadHandler) appends it and re-applies any active name, number or charge filter
     * to the whole list. A page with no titles, no records and no summary shows the failure
     * layout. A page with no titles hides the list.
     */
    public void onDetailResp(Object obj, boolean refresh) {
        mDetailListView.setVisibility(View.VISIBLE);
        detailSpecialLayout.setVisibility(View.GONE);
        if (obj == null) {
            return;
        }
        BillDetailData data = (BillDetailData) obj;
        List<DetailBillTitle> tmpTitles = data.getListDetailBillTitles();
        List<Map<String, String>> tmpDatas = data.getDetailDatas();
        List<DetailCollectEntity> listDetailCollectList = data.getListDetailCollectList();

        if ((tmpTitles == null || tmpTitles.isEmpty()) && (tmpDatas == null || tmpDatas.isEmpty())
                && (listDetailCollectList == null || listDetailCollectList.isEmpty())) {
            commFailLayout.setVisibility(View.VISIBLE);
            mDetailListView.setVisibility(View.GONE);
        } else {

            commFailLayout.setVisibility(View.GONE);
            mDetailListView.setVisibility(View.VISIBLE);
            if (tmpTitles != null && !tmpTitles.isEmpty()) {
                mDetailListView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(mQueryType) && "YYXD".equals(mQueryType)) {
                    //通话详单增加好友取正网名,没找到不做处理 start
                    for (Map<String, String> map : tmpDatas) {
                        if(friendRingModes != null && friendRingModes.size() >0){
                            for (FriendRingMode friendRingMode : friendRingModes) {
                                if(!TextUtils.isEmpty(map.get("opp_number")) && map.get("opp_number").equals(friendRingMode.getFriendNumber())){
                                    map.put("contact_name", friendRingMode.getFriendName());
                                    break;
                                }
                            }
                          
                          
                        }
                    }
                    
                    
                    //通话详单增加好友取正网名,没找到不做处理 end
                    if (refresh) {
                        tv_hint.setText("账期日： " + mSearchStartDay + " 至 " + mSearchEndDay);
                        titles = tmpTitles;
                        // Each page is reversed before use, so its rows appear in the opposite
                        // order from the response.
                        Collections.reverse(tmpDatas);
                        datas = tmpDatas;
                        ((AdapterPhoneDetail) myAdapter).setDataSource(titles, datas);
                    } else {
                        // Appending keeps earlier pages first. Pages move back one week at a time,
                        // so older weeks collect at the end of the list.
                        titles.addAll(tmpTitles);
                        Collections.reverse(tmpDatas);
                        datas.addAll(tmpDatas);

                        // When the search box is empty, the NAME and PHONE branches leave the
                        // adapter as it was.
                        if (mSearchType == NAME) {
                            if (!TextUtils.isEmpty(et_search_content.getText().toString())) {
                                List<Map<String, String>> list = new ArrayList<Map<String, String>>();
                                for (Map<String, String> map : datas) {
                                    if (!TextUtils.isEmpty(map.get("contact_name"))) {
                                        if (map.get("contact_name").contains(et_search_content.getText().toString())) {

                                            if (TextUtils.isEmpty(mSearchStartDay) || TextUtils.isEmpty(mSearchEndDay)
                                                    || TextUtils.isEmpty(map.get("start_time"))) {
                                                list.add(map);
                                            } else {
                                                SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
                                                try {
                                                    Date target = fmt.parse(map.get("start_time").substring(0, 10));
                                                    Date date1 = fmt.parse(mSearchStartDay);
                                                    Date date2 = fmt.parse(mSearchEndDay);
                                                    if ((target.getTime() >= date1.getTime())
                                                            && (target.getTime() <= date2.getTime())) {
                                                        list.add(map);
                                                    }
                                                } catch (java.text.ParseException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                }
                                ((AdapterPhoneDetail) myAdapter).setDataSource(titles, list);
                            }
                        } else if (mSearchType == PHONE) {
                            if (!TextUtils.isEmpty(et_search_content.getText().toString())) {
                                List<Map<String, String>> list = new ArrayList<Map<String, String>>();
                                for (Map<String, String> map : datas) {
                                    if (!TextUtils.isEmpty(map.get("opp_number"))) {
                                        if (map.get("opp_number").contains(et_search_content.getText().toString())) {

                                            if (TextUtils.isEmpty(mSearchStartDay) || TextUtils.isEmpty(mSearchEndDay)
                                                    || TextUtils.isEmpty(map.get("start_time"))) {
                                                list.add(map);
                                            } else {
                                                SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
                                                try {
                                                    Date target = fmt.parse(map.get("start_time").substring(0, 10));
                                                    Date date1 = fmt.parse(mSearchStartDay);
                                                    Date date2 = fmt.parse(mSearchEndDay);
                                                    if ((target.getTime() >= date1.getTime())
                                                            && (target.getTime() <= date2.getTime())) {
                                                        list.add(map);
                                                    }
                                                } catch (java.text.ParseException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                }
                                ((AdapterPhoneDetail) myAdapter).setDataSource(titles, list);
                            }
                        } else {
                            ((AdapterPhoneDetail) myAdapter).setDataSource(titles, datas);
                        }
                    }
                } else if (!TextUtils.isEmpty(mQueryType) && "SWXD".equals(mQueryType)) {
                    if (refresh) {
                        tv_hint.setText("账期日： " + mSearchStartDay + " 至 " + mSearchEndDay);
                        titles = tmpTitles;
                        Collections.reverse(tmpDatas);
                        datas = tmpDatas;
                        ((AdapterWlanDetail) myAdapter).setDataSource(titles, datas);
                    } else {
                        titles.addAll(tmpTitles);
                        Collections.reverse(tmpDatas);
                        datas.addAll(tmpDatas);

                        // Re-applies the charged/free filter, using the same rules as clickSearch.
                        if (mSearchType == CHARGE) {
                            List<Map<String, String>> list = new ArrayList<Map<String, String>>();
                            for (Map<String, String> map : datas) {
                                if ("收费".equals(tv_select_type.getText().toString())
                                        && !TextUtils.isEmpty(map.get("charge"))
                                        && (Double.parseDouble(map.get("charge")) != 0)) {
                                    if (TextUtils.isEmpty(mSearchStartDay) || TextUtils.isEmpty(mSearchEndDay)
                                            || TextUtils.isEmpty(map.get("start_time"))) {
                                        list.add(map);
                                    } else {
                                        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
                                        try {
                                            Date target = fmt.parse(map.get("start_time").substring(0, 10));
                                            Date date1 = fmt.parse(mSearchStartDay);
                                            Date date2 = fmt.parse(mSearchEndDay);
                                            if ((target.getTime() >= date1.getTime())
                                                    && (target.getTime() <= date2.getTime())) {
                                                list.add(map);
                                            }
                                        } catch (java.text.ParseException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else if ("免费".equals(tv_select_type.getText().toString())
                                        && !TextUtils.isEmpty(map.get("charge"))
                                        && (Double.parseDouble(map.get("charge")) == 0)) {
                                    if (TextUtils.isEmpty(mSearchStartDay) || TextUtils.isEmpty(mSearchEndDay)
                                            || TextUtils.isEmpty(map.get("start_time"))) {
                                        list.add(map);
                                    } else {
                                        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
                                        try {
                                            Date target = fmt.parse(map.get("start_time").substring(0, 10));
                                            Date date1 = fmt.parse(mSearchStartDay);
                                            Date date2 = fmt.parse(mSearchEndDay);
                                            if ((target.getTime() >= date1.getTime())
                                                    && (target.getTime() <= date2.getTime())) {
                                                list.add(map);
                                            }
                                        } catch (java.text.ParseException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                            ((AdapterWlanDetail) myAdapter).setDataSource(titles, list);
                        } else {
                            ((AdapterWlanDetail) myAdapter).setDataSource(titles, datas);
                        }
                    }
                }
            } else {
                mDetailListView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Receives first-page results from reqResolver. It is created with the no-arg constructor
     * during field setup, so it runs on the thread that builds the activity. Success hides the
     * loading view and reports WT.nv. Errors put the loading view in its error state with a retry
     * prompt, and a verification failure opens a check screen.
     */
    private Handler respHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int rspCode = msg.what;
            isRefreshing = false;
            switch (rspCode) {
            case DetailResolver.MSG_SPECIAL_CODE:
                mUiLoadingLayout.setLoadingState(UiLoadingAnimationLayout.LoadingState.FINISH);
                onSpecialResp(msg.obj);
                mDetailListView.stopLoadMore();
                Map<String, String> map2 = new HashMap<String, String>();
                map2.put("WT.si_x", "99");
                map2.put("WT.event", mQueryType + "-按日期");
                map2.put("WT.bh", "chaxun");
                map2.put("WT.le", "查询类-详单查询");
                Util.wTEvent(map2, "详单查询", "xdcx");
                break;
            case DetailResolver.MSG_DETAIL_OK:
                mUiLoadingLayout.setLoadingState(UiLoadingAnimationLayout.LoadingState.FINISH);
                onDetailResp(msg.obj, true);
                Map<String, String> map = new HashMap<String, String>();
                map.put("WT.nv", String.valueOf(System.currentTimeMillis() - mStartTime));
                map.put("WT.si_x", "99");
                map.put("WT.event", mQueryType + "-按日期");
                map.put("WT.bh", "chaxun");
                map.put("WT.le", "查询类-详单查询");
                Util.wTEvent(map, "详单查询", "xdcx");

                // Moves the cursor to the day before the window just fetched. From 24 with
                // mStartDay 1 it goes to 17. From 3 it goes to 0, below mStartDay, which makes
                // onLoadMore report that there is no more data.
                if (mQueryDay - 6 >= mStartDay) {
                    mQueryDay = mQueryDay - 7;
                } else {
                    mQueryDay = mStartDay - 1;
                }
                mDetailListView.stopLoadMore();
                break;
            case DetailResolver.MSG_DETAIL_ERROR:
            case HttpJsonResolver.NET_ERR:
            case HttpJsonResolver.NET_TIME_OUT:
                // Uses the server's hint text when one is given, otherwise a fixed busy message.
                // An empty hint string changes no text.
                if (msg.obj != null) {
                    String hint = (String) msg.obj;
                    if (!TextUtils.isEmpty(hint)) {
                        mUiLoadingLayout.setErrorText(hint);
                        mUiLoadingLayout.getCheckOrRefreshTxt().setVisibility(View.VISIBLE);
                        mUiLoadingLayout.getCheckOrRefreshTxt().setText("请点击刷新");
                    }
                } else {
                    mUiLoadingLayout.setErrorText("系统繁忙请稍候再试。");
                    mUiLoadingLayout.getCheckOrRefreshTxt().setVisibility(View.VISIBLE);
                    mUiLoadingLayout.getCheckOrRefreshTxt().setText("请点击刷新");
                }
                mUiLoadingLayout.setLoadingState(UiLoadingAnimationLayout.LoadingState.ERROR);
                mDetailListView.stopLoadMore();
                Map<String, String> m2 = new HashMap<String, String>();
                m2.put("WT.si_x", "-99");
                m2.put("WT.event", mQueryType + "-按日期");
                m2.put("WT.bh", "chaxun");
                m2.put("WT.le", "查询类-详单查询");
                Util.wTEvent(m2, "详单查询", "xdcx");
                break;
            // isMsgOrOneKeyLogin chooses the screen. The retry prompt is hidden and the loading
            // view stays in its error state.
            case DetailResolver.MSG_VERSION_FAILURE:
                if (isMsgOrOneKeyLogin()) {
                    toServiceCode();
                } else {
                    jumpSmsCodeActivity();
                }
                mUiLoadingLayout.getCheckOrRefreshTxt().setVisibility(View.GONE);
                mUiLoadingLayout.setLoadingState(UiLoadingAnimationLayout.LoadingState.ERROR);
                mDetailListView.stopLoadMore();
                Map<String, String> m3 = new HashMap<String, String>();
                m3.put("WT.si_x", "-99");
                m3.put("WT.event", mQueryType + "-按日期");
                m3.put("WT.bh", "chaxun");
                m3.put("WT.le", "查询类-详单查询");
                Util.wTEvent(m3, "详单查询", "xdcx");
                break;
            }
        }
    };
    /**
     * Receives load-more pages from loadMoreResolver and never touches the loading view. Failures
     * appear as a tip, and every handled message stops the list footer.
     */
    private Handler loadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int rspCode = msg.what;
            isRefreshing = false;
            switch (rspCode) {
            case DetailResolver.MSG_SPECIAL_CODE:
                onSpecialResp(msg.obj);
                mDetailListView.stopLoadMore();
                Map<String, String> map2 = new HashMap<String, String>();
                map2.put("WT.si_x", "99");
                map2.put("WT.event", mQueryType + "-按日期");
                map2.put("WT.bh", "chaxun");
                map2.put("WT.le", "查询类-详单查询");
                Util.wTEvent(map2, "详单查询", "xdcx");
                break;
            case DetailResolver.MSG_DETAIL_OK:
                onDetailResp(msg.obj, false);
                Map<String, String> map = new HashMap<String, String>();
                map.put("WT.nv", String.valueOf(System.currentTimeMillis() - mStartTime));
                map.put("WT.si_x", "99");
                map.put("WT.event", mQueryType + "-按日期");
                map.put("WT.bh", "chaxun");
                map.put("WT.le", "查询类-详单查询");
                Util.wTEvent(map, "详单查询", "xdcx");
                // Same cursor step as in respHandler, so the next load-more asks for the preceding
                // week.
                if (mQueryDay - 6 >= mStartDay) {
                    mQueryDay = mQueryDay - 7;
                } else {
                    mQueryDay = mStartDay - 1;
                }
                mDetailListView.stopLoadMore();
                break;
            case DetailResolver.MSG_DETAIL_ERROR:
            case HttpJsonResolver.NET_ERR:
            case HttpJsonResolver.NET_TIME_OUT:
                if (msg.obj != null) {
                    String hint = (String) msg.obj;
                    if (!TextUtils.isEmpty(hint)) {
                        tip(hint);
                    }
                }
                mDetailListView.stopLoadMore();
                Map<String, String> m2 = new HashMap<String, String>();
                m2.put("WT.si_x", "-99");
                m2.put("WT.event", mQueryType + "-按日期");
                m2.put("WT.bh", "chaxun");
                m2.put("WT.le", "查询类-详单查询");
                Util.wTEvent(m2, "详单查询", "xdcx");
                break;
            case DetailResolver.MSG_VERSION_FAILURE:
                if (isMsgOrOneKeyLogin()) { // 判断是短信验证或者一键绑定登录
                    toServiceCode(); // 跳转密码验证
                } else {
                    jumpSmsCodeActivity(); // 跳转短信验证
                }
                mDetailListView.stopLoadMore();
                Map<String, String> m3 = new HashMap<String, String>();
                m3.put("WT.si_x", "-99");
                m3.put("WT.event", mQueryType + "-按日期");
                m3.put("WT.bh", "chaxun");
                m3.put("WT.le", "查询类-详单查询");
                Util.wTEvent(m3, "详单查询", "xdcx");
                break;
            // An empty page still advances the cursor, so the next load-more asks for the week
            // before instead of repeating this one.
            case DetailResolver.MSG_NO_DATA_CODE:
                if (mQueryDay - 6 >= mStartDay) {
                    mQueryDay = mQueryDay - 7;
                } else {
                    mQueryDay = mStartDay - 1;
                }
                mDetailListView.stopLoadMore();
                break;
            }
        }
    };
}
