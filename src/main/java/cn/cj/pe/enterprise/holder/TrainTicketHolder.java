/*
 * Binds a train-ticket card from a TrainBean: service name and logo, departure date and time,
 * stations, train number and the combined passenger text. Unlike the flight card, it shows dashes
 * when the departure time is not positive.
 */
package cn.cj.pe.enterprise.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cj.pe.R;
import cn.cj.pe.enterprise.modle.TrainBean;

import java.util.Calendar;

/**
 * description：火车票卡牌显示
 */
public class TrainTicketHolder extends BaseHolder<TrainBean> {

    private ImageView mIvIcon;
    private TextView mTvStartDate, mTvFlightTime, mTvFlightPlace, mTvFlightNum, mTvDestination;
    private TextView mLLPassnger, mTvIcon;
    //操作菜单
    private LinearLayout mLLMenu;

    public TrainTicketHolder(View view) {
        super(view);
        mIvIcon = getView(R.id.iv_icon);
        mTvIcon = getView(R.id.tv_icon);
        mTvStartDate = getView(R.id.tv_start_date);
        mTvFlightTime = getView(R.id.tv_flight_time);
        mTvFlightPlace = getView(R.id.tv_flight_place);
        mTvFlightNum = getView(R.id.tv_flight_num);
        mTvDestination = getView(R.id.tv_destination);
        mLLPassnger = getView(R.id.ll_passenger);
        mLLMenu = getView(R.id.ll_menu);
    }

    @Override
    public void setData(TrainBean data) {
        // The base class gets the bean before the views are filled.
        super.setData(data);
        mTvIcon.setText(data.getServiceName());
        loadImageLogo(mIvIcon, data.getIconURL());
        long time = parseTime(data.getDepTime());
        setTime(time, mTvStartDate, mTvFlightTime);
        mTvFlightPlace.setText(data.getDepStation());
        mTvFlightNum.setText(data.getTrainNum());
        mTvDestination.setText(data.getDesStation());
        // Holds one "passenger seat" line per ticket, joined by BaseCardBean.parseCardList onto
        // the first ticket.
        mLLPassnger.setText(data.getAllPassengers());

    }

    private void setTime(long time, TextView mTvStartDate, TextView mTvFlightTime) {
        String one = "-", two = "-";
        // A time of zero or less leaves both views showing "-". Otherwise the output has the same
        // form as the flight card, e.g. 9:07 becomes "09:07".
        if (time > 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            one = calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DATE) + "日";
            String hourOfDay, min;
            if (calendar.get(Calendar.HOUR_OF_DAY) > 9) {
                hourOfDay = calendar.get(Calendar.HOUR_OF_DAY) + "";
            } else {
                hourOfDay = "0" + calendar.get(Calendar.HOUR_OF_DAY);
            }
            if (calendar.get(Calendar.MINUTE) > 9) {
                min = calendar.get(Calendar.MINUTE) + "";
            } else {
                min = "0" + calendar.get(Calendar.MINUTE);
            }
            two = hourOfDay + ":" + min;
        }
        mTvStartDate.setText(one);
        mTvFlightTime.setText(two);

    }



}
