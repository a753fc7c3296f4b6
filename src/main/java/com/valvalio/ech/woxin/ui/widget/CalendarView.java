/*
 * Month calendar widget: a header with year and month text, two arrow buttons, and one grid of day
 * cells inside a ViewFlipper. initData fills the grid for the current month. Arrow clicks and
 * slide callbacks from the grid go to enterPrevMonth or enterNextMonth, which recompute
 * currentYear and currentMonth, rebuild calist through initCalendar, give the grid a new adapter
 * and animate the flip. The DateActDetailListener is told before and after each switch and sees
 * every in-month cell as it is built, so it should be set before initData to mark the first month.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.CalenderCommonBean;
import com.valvalio.ech.woxin.ui.activity.alipay.view.VoucherGridView;
import com.valvalio.ech.woxin.ui.adapter.ActPredictionGridAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/***
 * 日历控件
 */
public class CalendarView extends LinearLayout implements View.OnClickListener, VoucherGridView.ViewSlideListener {

    /**
     * Callbacks around month switching and day taps; every call site checks the listener for null
     * first, so none is required.
     */
    public interface DateActDetailListener {

        /**
         * Called from initCalendar for each cell in the shown month, after the today mark, so it
         * can set or replace that cell's type.
         */
        public void setBeanType(CalenderCommonBean temp);

        public void onDateClick(CalenderCommonBean temp);

        /**
         * Called at the start of each month switch, before the grid is rebuilt; afterSwitchMouth
         * follows once the flip has started.
         */
        public void switchMouth();

        public void afterSwitchMouth();
    }

    private Button left_arrow, right_arrow;
    private TextView month, year;
    ViewFlipper flipper;
    /**
     * Last selected cell view, kept so a tap on another cell can clear its selected state.
     */
    private View preView;
    private VoucherGridView gridView;
    private Context mContext; // 上下文
    /**
     * Cells of the shown month, 35 or 42 entries; initCalendar replaces it with a new list each
     * time, and grid item positions index into it.
     */
    private List<CalenderCommonBean> calist = new ArrayList<CalenderCommonBean>();
    private ActPredictionGridAdapter adapter;
    private DateActDetailListener mActDetail;

    public void setActDetail(DateActDetailListener tp) {
        this.mActDetail = tp;
    }

    /**
     * Index at which addGridView inserts the grid; reset to 0 before every re-add so the grid
     * returns to the front after removeViewAt(0).
     */
    private int gvFlag = 0; // 每次添加gridview到viewflipper中时给的标记
    /**
     * Full year and 1-based month of the shown grid, written by initCalendar; isToday and the
     * month-switch methods read them.
     */
    int currentYear = 0;
    int currentMonth = 0;
    int actPosition = 0;

    public CalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public CalendarView(Context context) {
        super(context);
        init(context);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates into this layout and attaches the result, so the findViewById calls in initView
        // find the header views and the flipper.
        li.inflate(R.layout.calendarview_month_layout, this, true);
        initView();
        // The grid is in the flipper from here on but has no adapter until initData runs.
        addGridView(); // 添加一个gridView
    }

    /**
     * Must be called once after construction to show the current month; it runs initCalendar, so
     * set the listener first if cells need types.
     */
    public void initData() {
        Calendar calendar = Calendar.getInstance();
        initCalendar(calendar);
        adapter = new ActPredictionGridAdapter(calist, mContext);
        gridView.setAdapter(adapter);
    }

    private void initView() {
        flipper = (ViewFlipper) findViewById(R.id.flipper);
        // Clears the flipper's children so it holds only the one reused grid.
        flipper.removeAllViews();
        year = (TextView) findViewById(R.id.year);
        month = (TextView) findViewById(R.id.month);
        left_arrow = (Button) findViewById(R.id.left_arrow);
        right_arrow = (Button) findViewById(R.id.right_arrow);
        left_arrow.setOnClickListener(this);
        right_arrow.setOnClickListener(this);
    }

    /**
     * 进入下一个月
     */
    public void enterNextMonth() {
        if (mActDetail != null) {
            mActDetail.switchMouth();
        }
        // With currentMonth 12 the year is bumped and MONTH set to 0, January; with currentMonth 5
        // the zero-based MONTH 5 is June. The currentMonth++ below is overwritten when
        // initCalendar reads the month back from cca.
        Calendar cca = Calendar.getInstance();
        // Detaches the reused grid so addGridView can put it back at index 0.
        flipper.removeViewAt(0);
        if (currentMonth == 12) {
            currentYear++;
            cca.set(Calendar.MONTH, 0);
        } else {
            cca.set(Calendar.MONTH, currentMonth);
        }
        cca.set(Calendar.YEAR, currentYear);
        currentMonth++;
        // Moving to day 1 keeps the chosen month from rolling over when today's day number is past
        // that month's length, such as the 31st moved into a 30-day month.
        cca.set(Calendar.DAY_OF_MONTH, 1);
        gvFlag = 0;
        addGridView();
        initCalendar(cca);
        // Clearing the adapter makes refreshActivity build a new one over the new calist instead
        // of updating the old one.
        adapter = null;
        refreshActivity();
        flipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_left_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_left_out));
        flipper.showNext();
        if (mActDetail != null) {
            mActDetail.afterSwitchMouth();
        }
    }

    /**
     * 进入上一个月
     */
    public void enterPrevMonth() {
        if (mActDetail != null) {
            mActDetail.switchMouth();
        }
        Calendar calendar = Calendar.getInstance();
        // With currentMonth 1 the year drops and MONTH becomes 11, December; otherwise
        // currentMonth - 2 is the zero-based previous month, e.g. 5 (May) gives 3, April.
        if (currentMonth == 1) {
            currentYear--;
            calendar.set(Calendar.MONTH, 11);
        } else {
            calendar.set(Calendar.MONTH, currentMonth - 2);
        }
        calendar.set(Calendar.YEAR, currentYear);
        currentMonth--;
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        flipper.removeViewAt(0);
        gvFlag = 0;
        addGridView();
        initCalendar(calendar);
        adapter = null;
        refreshActivity();
        flipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_right_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_right_out));
        flipper.showPrevious();
        if (mActDetail != null) {
            mActDetail.afterSwitchMouth();
        }
    }

    /**
     * 把显示每天的GridView放进ViewFlipper中显示。
     */
    private void addGridView() {
        if (null == gridView) {
            gridView = new VoucherGridView(mContext, null);
            gridView = (VoucherGridView) LayoutInflater.from(mContext).inflate(R.layout.month_gridview, null);
            gridView.setSlideListener(this);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    // The adapter item is the tapped cell; cells outside the month have an empty
                    // year and return here, so they never become selected.
                    CalenderCommonBean temp = (CalenderCommonBean) arg0.getAdapter().getItem(position);
                    if (TextUtils.isEmpty(temp.getYear())) {
                        return;
                    }
                    arg1.setSelected(true);
                    // At most one cell stays selected: the previous view is cleared unless the
                    // same view was tapped again.
                    if (preView != null && preView != arg1) {
                        preView.setSelected(false);
                    }
                    preView = arg1;
                    // Only cells of type "0" or "1" reach the listener; "today", empty and other
                    // types are selected but not reported.
                    if (null != mActDetail && !TextUtils.isEmpty(temp.getType())) {
                        if (temp.getType().equals("0") || temp.getType().equals("1")) {
                            // position indexes calist because the adapter was built on that same
                            // list.
                            mActDetail.onDateClick(calist.get(position));
                            if (!TextUtils.isEmpty(temp.getUrl())) {
                                JudgeUrlLogic urlLogic = new JudgeUrlLogic(mContext);
                                urlLogic.jumpUrl(temp.getUrl(), " ", " ", true);
                            }
                        }
                    }
                }
            });
        }
        // Every call adds the same grid instance, so the callers first remove it with
        // removeViewAt(0).
        flipper.addView(gridView, gvFlag);
    }

    /**
     * Rebuilds calist for the month of clickOnDate as a 42-cell, six-week block starting from
     * updateStartDateForMonth. Days outside that month are blanked, and then one all-blank row is
     * trimmed where the tests below find it.
     */
    private void initCalendar(Calendar clickOnDate) {
        List<CalenderCommonBean> ls = new ArrayList<CalenderCommonBean>();
        Calendar clNow = Calendar.getInstance();
        // Works on a copy so updateStartDateForMonth can move the date without changing
        // clickOnDate, whose month is compared against each cell below.
        clNow.setTimeInMillis(clickOnDate.getTimeInMillis());
        Calendar cd = updateStartDateForMonth(clNow);
        // Set before the loop because isToday compares against currentYear and currentMonth.
        currentYear = clickOnDate.get(Calendar.YEAR);
        currentMonth = clickOnDate.get(Calendar.MONTH) + 1;
        year.setText(currentYear + "年");
        month.setText(currentMonth + "月");
        for (int i = 0; i < 42; i++) {
            CalenderCommonBean temp = new CalenderCommonBean();
            // Cells are matched by month only; days of neighbouring months get empty strings,
            // which the click handler and the trim tests rely on.
            if (cd.get(Calendar.MONTH) == clickOnDate.get(Calendar.MONTH)) {
                temp.setYear(cd.get(Calendar.YEAR) + "");
                temp.setMonth((cd.get(Calendar.MONTH) + 1) + "");
                temp.setDay(cd.get(Calendar.DAY_OF_MONTH) + "");
                if (isToday(cd.get(Calendar.DAY_OF_MONTH))) {
                    temp.setType("today");
                }

                if (null != mActDetail) {
                    mActDetail.setBeanType(temp);
                }
            } else {
                temp.setYear("");
                temp.setMonth("");
                temp.setDay("");
                temp.setType("");
            }
            ls.add(temp);
            cd.add(Calendar.DAY_OF_MONTH, 1);
        }
        calist = new ArrayList<CalenderCommonBean>();
        // A blank cell 35 means the month ended within the first five rows, so row six is dropped.
        // Otherwise a blank cell 6, the last of row one, means the whole first row comes before
        // the 1st and is dropped. The first test wins, so a month filling only rows two to five
        // keeps its blank first row.
        if (ls.get(35).getDay().equals("")) {
            for (int k = 0; k < 35; k++) {
                calist.add(ls.get(k));
            }
        } else if (ls.get(6).getDay().equals("")) {
            for (int m = 7; m < ls.size(); m++) {
                calist.add(ls.get(m));
            }
        } else {
            calist = ls;
        }
    }

    /**
     * Moves calendar to the 1st and then back to the Sunday before it, which becomes the first
     * cell. A 1st on Wednesday (DAY_OF_WEEK 4) gives overSite 2 plus one more day, three back, a
     * Sunday. A 1st on Sunday (1) gives -1, turned into 6, plus one, a full week back, so row one
     * is blank.
     */
    private Calendar updateStartDateForMonth(Calendar calendar) {
        calendar.set(Calendar.DATE, 1);// 设置成某个月的1号
        int overSite = calendar.get(Calendar.DAY_OF_WEEK) - 2;// 第一天从星期一开始，故-2
        overSite = (overSite < 0) ? 6 : overSite;
        calendar.add(Calendar.DAY_OF_WEEK, -overSite);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return calendar;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.left_arrow:
            enterPrevMonth();
            break;
        case R.id.right_arrow:
            enterNextMonth();
            break;
        }
    }

    /**
     * Both month-switch methods null the adapter first, so from them this always takes the else
     * branch.
     */
    private void refreshActivity() {
        if (null != adapter) {
            adapter.setLs(calist);
            adapter.notifyDataSetChanged();
        } else {
            adapter = new ActPredictionGridAdapter(calist, mContext);
            gridView.setAdapter(adapter);
        }
    }

    @Override
    public void orientation(int position) {
        // The grid's slide listener passes 0 to go back a month and 1 to go forward; other values
        // do nothing.
        if (position == 0) {
            enterPrevMonth();
        } else if (position == 1) {
            enterNextMonth();
        }
    }

    /**
     * Compares the device's current date with the shown year and month and the given day, so
     * currentYear and currentMonth must already belong to the grid being built.
     */
    private boolean isToday(int dayInMonth) {
        Calendar clNow = Calendar.getInstance();
        int monty = clNow.get(Calendar.MONTH) + 1;
        if (monty != currentMonth) {
            return false;
        }
        int year = clNow.get(Calendar.YEAR);
        if (year != currentYear) {
            return false;
        }
        int day = clNow.get(Calendar.DAY_OF_MONTH);
        if (day != dayInMonth) {
            return false;
        }
        return true;
    }
}
