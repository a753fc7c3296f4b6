/*
 * Shows a one-month calendar in an AlertDialog and reports a tapped day to an OnDateSetListener.
 * The constructor inflates date_picker and sets it as the dialog view. init wires the close,
 * previous and next buttons, then setDate writes the year.month title and initDays rebuilds the
 * day grid from mCalendar. The previous and next buttons shift mCalendar by one month, and each
 * hides itself and shows the other, so only the current month and the month before can be reached.
 * Tapping a selectable day highlights it, resets the others, calls the listener with mCustomView
 * and dismisses the dialog.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.utils.MyLog;

import java.util.ArrayList;
import java.util.Calendar;

public class FlowDatePickerDialog extends AlertDialog implements View.OnClickListener {

    public interface OnDateSetListener {

        /**
         * @param view
         *            The view associated with this listener.
         * @param year
         *            The year that was set.
         * @param month
         *            The month that was set (0-11) for compatibility with
         *            {@link java.util.Calendar}.
         * @param day
         *            The day of the month that was set.
         */
        void onDateSet(View view, int year, int month, int day);
    }

    /**
     * Starts at Calendar.getInstance(), the current date and time. Only onClick changes it.
     */
    private final Calendar mCalendar;

    private final OnDateSetListener mCallBack;

    private LinearLayout mCloseBtn;
    private LinearLayout mPreviousBtn;
    private LinearLayout mNextBtn;
    private TextView mCurrentDateTv;
    private TableLayout mDaysTableLayout;
    private static final String TAG = "FlowDatePickerDialog";
    private View mCustomView;
    /**
     * Day views that received the click listener in the latest initDays run, in ascending day
     * order. The list is cleared and refilled on every rebuild.
     */
    private ArrayList<TextView> mDayTvList = new ArrayList<TextView>();
    /**
     * Normal day text color, read from calender_text_color. It is used to restore days that lose
     * the highlight.
     */
    private int mTextColor;

    /**
     * A theme of 0, passed by the shorter constructor, lets AlertDialog fall back to its default
     * dialog theme.
     */
    public FlowDatePickerDialog(Context context, int theme, OnDateSetListener callBack,
            View customView, int year, int monthOfYear, int dayOfMonth) {
        super(context, theme);
        mCallBack = callBack;
        mCalendar = Calendar.getInstance();

        Context context2 = this.getContext();
        mCustomView = customView;
        LayoutInflater inflater = (LayoutInflater) context2
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.date_picker, null);
        mTextColor = this.getContext().getResources().getColor(R.color.calender_text_color);
        setView(view);
        init(view);
    }

    public FlowDatePickerDialog(Context context, OnDateSetListener callBack, View customView,
            int year, int monthOfYear, int dayOfMonth) {
        this(context, 0, callBack, customView, year, monthOfYear, dayOfMonth);
    }

    /**
     * setDate must run after mCurrentDateTv is found, and initDays after mDaysTableLayout is
     * found, because each writes into that view.
     */
    public void init(View view) {
        mCloseBtn = (LinearLayout) view.findViewById(R.id.close);
        mCloseBtn.setOnClickListener(this);
        mPreviousBtn = (LinearLayout) view.findViewById(R.id.previous);
        mPreviousBtn.setOnClickListener(this);
        mNextBtn = (LinearLayout) view.findViewById(R.id.next);
        // Next starts hidden because the dialog opens on the current month, and forward navigation
        // is only offered after stepping back.
        mNextBtn.setVisibility(View.INVISIBLE);
        mNextBtn.setOnClickListener(this);
        mCurrentDateTv = (TextView) view.findViewById(R.id.cur_date);
        setDate();
        mDaysTableLayout = (TableLayout) view.findViewById(R.id.days);
        initDays();
    }

    private void setDate() {
        int curYear = mCalendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so 1 is added. MONTH 0 shows as year.1.
        int curMonth = mCalendar.get(Calendar.MONTH) + 1;

        mCurrentDateTv.setText(curYear + "." + curMonth);
    }

    /**
     * Rebuilds the grid: four full rows for days 1 to 28, then a fifth row for 29 to 35, with
     * cells past the month's length made invisible. Days are numbered from the first cell with no
     * weekday offset. A day gets the listener and a place in mDayTvList only when it can be
     * chosen.
     */
    private void initDays() {
        // 判断所设日期是否是本月，如果是本月那么只有不晚于今天的日期可以点击
        Calendar temp = Calendar.getInstance();
        int currentYear = temp.get(Calendar.YEAR);
        int currentMonth = temp.get(Calendar.MONTH);
        int currentDay = temp.get(Calendar.DAY_OF_MONTH);

        int settedYear = mCalendar.get(Calendar.YEAR);
        int settedMonth = mCalendar.get(Calendar.MONTH);
        int settedDay = mCalendar.get(Calendar.DAY_OF_MONTH);

        MyLog.d(TAG, "currentMonth = " + currentMonth);
        MyLog.d(TAG, "settedMonth = " + settedMonth);

        MyLog.d(TAG, "currentDay = " + currentDay);
        MyLog.d(TAG, "settedDay = " + settedDay);

        // Clearing both the table and the list first stops cells and list entries from piling up
        // across month changes.
        mDaysTableLayout.removeAllViews();
        mDayTvList.clear();
        // The number of days in the shown month, from 28 to 31.
        int days = mCalendar.getActualMaximum(Calendar.DATE);

        View.OnClickListener chooseDayListener = new ChooseDayListener();
        for (int i = 0; i < 4; i++) {
            TableRow row = new TableRow(getContext());
            // The height of 70 is in pixels. A width of 1 with weight 1 makes the seven cells
            // share the row width equally.
            TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 70);
            params.width = 1;
            params.weight = 1;
            params.gravity = Gravity.CENTER;

            for (int j = 0; j < 7; j++) {
                TextView item = new TextView(getContext());

                // a is the day number. Row 2, column 3 gives 2*7+3+1 = 18.
                int a = i * 7 + j + 1;
                item.setText(String.valueOf(a));
                item.setTextSize(18);
                item.setGravity(Gravity.CENTER);
                item.setTextColor(mTextColor);

                // 如果所设日期早于当前月那么所有日期都侦听点击事件, 否则说明月份是一样的，那么对于日期来说，判断
                // a的值是否是大于当前天，如果要大于当前天的话，那么就不添加侦听器
                if (settedYear < currentYear || settedMonth < currentMonth) {
                    // 直接添加侦听，不需要考虑其他
                    item.setOnClickListener(chooseDayListener);
                    // Reached when the shown year is earlier or the shown month index is smaller,
                    // which makes every cell clickable. Going back from month 0 gives month 11 of
                    // the previous year, which passes through the year test.
                    mDayTvList.add(item);
                } else if (settedMonth == currentMonth) {
                    // In the current month only days up to today can be chosen. If today is the
                    // 12th, cells 1 to 12 get the listener and 13 onward do not.
                    if (a <= currentDay) {
                        item.setOnClickListener(chooseDayListener);
                        mDayTvList.add(item);
                    }
                }
                // The tag carries the day number as a string for ChooseDayListener.
                item.setTag(String.valueOf(a));
                row.addView(item,params);
                // Today gets the white-on-selected look only while the current month is shown.
                if (currentYear == settedYear && currentMonth == settedMonth && currentDay == a) {
                    item.setTextColor(Color.WHITE);
                    item.setBackgroundResource(R.drawable.calender_selected);
                }
            }
            mDaysTableLayout.addView(row);
        }

        // left is how many days fall past 28: 3 for a 31-day month, 0 for a 28-day February. When
        // left is 0 the fifth row is still added, with every cell invisible.
        int left = days - 28;
        {
            TableRow row = new TableRow(getContext());
            TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 70);
            params.width = 1;
            params.weight = 1;
            params.gravity = Gravity.CENTER;
            for (int j = 0; j < 7; j++) {
                TextView item = new TextView(getContext());
                int a = 4 * 7 + j + 1;
                item.setText(String.valueOf(a));
                item.setTextSize(18);
                item.setGravity(Gravity.CENTER);
                item.setTextColor(mTextColor);
                // 如果所设日期早于当前月那么所有日期都侦听点击事件
                if (settedYear < currentYear || settedMonth < currentMonth) {
                    // 直接添加侦听，不需要考虑其他
                    item.setOnClickListener(chooseDayListener);
                    mDayTvList.add(item);
                } else if (settedMonth == currentMonth) {
                    if (a <= currentDay) {
                        item.setOnClickListener(chooseDayListener);
                        mDayTvList.add(item);
                    }
                }
                item.setTag(String.valueOf(a));
                row.addView(item,params);
                // Hides cells past the month's end. With left 2, for a 30-day month, cells 29 and
                // 30 stay and 31 to 35 are hidden. Invisible views receive no taps even when they
                // hold a listener.
                if (j >= left) {
                    item.setVisibility(View.INVISIBLE);
                }
                if (currentYear == settedYear && currentMonth == settedMonth && currentDay == a) {
                    item.setTextColor(Color.WHITE);
                    item.setBackgroundResource(R.drawable.calender_selected);
                }
            }
            mDaysTableLayout.addView(row);
        }
    }

    @Override
    public void onClick(View view) {
        int curYear = mCalendar.get(Calendar.YEAR);
        int curMonth = mCalendar.get(Calendar.MONTH);
        switch (view.getId()) {
        case R.id.close:
            dismiss();
            break;
        case R.id.previous:
            // Stepping back from month 0 wraps to month 11 of the previous year.
            curMonth -= 1;
            if (curMonth < 0) {
                curMonth = 11;
                curYear -= 1;
            }
            // The day is set to 1 before the month changes, so a day such as the 31st cannot roll
            // into the following month when the target month is shorter.
            mCalendar.set(Calendar.DAY_OF_MONTH, 1);
            mCalendar.set(Calendar.YEAR, curYear);
            mCalendar.set(Calendar.MONTH, curMonth);
            // Hiding previous after one step back limits navigation to the month before the
            // current one.
            mPreviousBtn.setVisibility(View.INVISIBLE);
            mNextBtn.setVisibility(View.VISIBLE);
            setDate();
            initDays();
            break;
        case R.id.next:
            curMonth += 1;
            if (curMonth > 11) {
                curMonth = 0;
                curYear += 1;
            }
            mCalendar.set(Calendar.YEAR, curYear);
            mCalendar.set(Calendar.MONTH, curMonth);
            mPreviousBtn.setVisibility(View.VISIBLE);
            mNextBtn.setVisibility(View.INVISIBLE);
            setDate();
            initDays();
            break;
        }
    }

    private class ChooseDayListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            String tag = (String) view.getTag();
            // List position i holds day i+1 whether every day or only days up to today were added.
            // So day minus 1 is the tapped view's position, and that view is skipped in the reset.
            int index = Integer.valueOf(tag) - 1;
            TextView textView = ((TextView) view);
            textView.setBackgroundResource(R.drawable.calender_selected);
            textView.setTextColor(Color.WHITE);
            for (int i = 0; i < mDayTvList.size(); i++) {
                if (i != index) {
                    TextView tempView = mDayTvList.get(i);
                    tempView.setTextColor(mTextColor);
                    tempView.setBackgroundColor(Color.WHITE);
                }
            }
            int year = mCalendar.get(Calendar.YEAR);
            int month = mCalendar.get(Calendar.MONTH);
            // The month is passed as Calendar's 0-based value, matching the 0-11 range documented
            // on OnDateSetListener.
            mCallBack.onDateSet(mCustomView, year, month, Integer.parseInt(tag));
            dismiss();
        }
    }
}
