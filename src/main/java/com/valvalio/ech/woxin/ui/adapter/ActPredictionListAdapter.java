/*
 * Shows a vertical timeline of ActivityCalendarBean entries, each with a dot, a name and its start
 * date as yyyy-MM-dd. A row is highlighted when its start date matches selectDate; while
 * selectDate is still -1, the first row is highlighted instead. Each getView call inflates a fresh
 * row rather than reusing convertView. The connector line above the first row and the one below
 * the last row are hidden.
 */
package com.valvalio.ech.woxin.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.preferential.ActivityCalendarBean;

import java.util.List;

/**
 * 未来日期线编写
 *
 */
@SuppressLint({ "SimpleDateFormat", "ViewHolder" })
public class ActPredictionListAdapter extends BaseAdapter {

    private Context context;
    private List<ActivityCalendarBean> calendarList;
    // -1 means no date is chosen yet. Any other value is a yyyyMMdd integer, compared with the
    // first eight characters of each start time.
    private int selectDate = -1;

    public ActPredictionListAdapter(List<ActivityCalendarBean> calendarList,
                                    Context context) {
        this.context = context;
        this.calendarList = calendarList;
    }

    // Only stores the value and does not notify the adapter, so the caller has to refresh the list
    // to see the new highlight.
    public void setSelectDate(int selectDate) {
        this.selectDate = selectDate;
    }

    public List<ActivityCalendarBean> getLs() {
        return calendarList;
    }

    public void setLs(List<ActivityCalendarBean> calendarList) {
        this.calendarList = calendarList;
    }

    @Override
    public int getCount() {
        return calendarList.size();
    }

    @Override
    public Object getItem(int position) {
        return calendarList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        convertView = LayoutInflater.from(context).inflate(
                R.layout.act_prediction_list_item, parent, false);
        holder.acti_dot = (ImageView) convertView
                .findViewById(R.id.bhd_list_img);
        holder.title = (TextView) convertView
                .findViewById(R.id.bhd_list_tx);
        holder.date = (TextView) convertView
                .findViewById(R.id.bhd_list_date_tx);
        holder.title.setText(calendarList.get(position).getF_name());
        holder.date.setText(formatDate(calendarList.get(position).getF_start_time()));
        // 选中首个活动
        if (position == 0 && selectDate == -1) {
            holder.acti_dot.setSelected(true);
            holder.title.setSelected(true);
        }

        // 选中
        String startTime = calendarList.get(position).getF_start_time();
        // The double negation reduces to equality: the row is selected when the leading
        // characters, at most eight, parse to selectDate. Start times must begin with digits, or
        // parseInt throws. A shorter string such as "123" is parsed whole through Math.min.
        if (!TextUtils.isEmpty(startTime)
                && !(Integer.parseInt(startTime.substring(0, Math.min(8, startTime.length()))) != selectDate)) {
            holder.acti_dot.setSelected(true);
            holder.title.setSelected(true);
        }
        // The last row's lower line and the first row's upper line are hidden so the timeline has
        // no loose ends; a single-row list hides both.
        if (position == getCount() - 1) {
            holder.underLine = convertView.findViewById(R.id.underline);
            holder.underLine.setVisibility(View.INVISIBLE);
        }
        if (position == 0) {
            holder.topLine = convertView.findViewById(R.id.top_line);
            holder.topLine.setVisibility(View.INVISIBLE);
        }
        convertView.setTag(holder);
        return convertView;
    }

    class ViewHolder {
        public ImageView acti_dot;
        public TextView title;
        public TextView date;
        private View underLine;
        private View topLine;
    }


    /**
     * 格式化日期
     */
    private String formatDate(String date) {
        // Expects at least eight characters in yyyyMMdd order, and anything after the eighth is
        // dropped; "12345678" becomes "1234-56-78".
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        String year = date.substring(0, 4);
        String month = date.substring(4, 6);
        String day = date.substring(6, 8);
        return String.format("%s-%s-%s", year, month, day);
    }
}
