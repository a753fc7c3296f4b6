/*
 * Binds a flight-ticket card from a PlaneBean, filling departure and arrival date and time,
 * airports, flight number and passengers, then builds the card's row of menu buttons. A menu named
 * for flight search is relabelled as flight status when departure is within four whole days of
 * now. Tapping that button, or the single built-in button added when the bean has no menus,
 * fetches flight status on a thread pool and shows it in a popup. The bound bean is kept in a
 * field because the menu builder and the background fetch read it after setData returns.
 */
package cn.cj.pe.enterprise.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cj.pe.AppInfo;
import cn.cj.pe.R;
import cn.cj.pe.enterprise.modle.FlightTypeBean;
import cn.cj.pe.enterprise.modle.PlaneBean;
import cn.cj.pe.enterprise.modle.ServiceNumberDetail;
import cn.cj.pe.enterprise.remote.RemoteApi;
import cn.cj.pe.enterprise.view.FlightTypePoup;

import ralrivia.common.CommonThreadPool;
import ralrivia.contactlib.contacts.tools.GlideUtils;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * description：机票卡牌holder
 */
public class PlaneTicketHolder extends BaseHolder<PlaneBean> {
    /**
     * Menu name that gets swapped for the status label below; that label also serves as the tag
     * marker that sends a click to the status lookup instead of a URL.
     */
    private static final String FLIGHT_SEARCH = "航班查询";
    private static final String FLIGHT_SYNAMIC = "航班动态";
    private ImageView mIvIcon;
    private TextView mTvStartDate, mTvFlightTime, mTvFlightPlace, mTvPassenger;
    private TextView mTvFlightNum, mTvEndDate, mTvFlightEndTime, mTvDestination;
    private TextView mTvIcon;
    //操作菜单
    private LinearLayout mLLMenu;
    /**
     * Last bean passed to setData; dealEmptyMenu and getFlightTypeData read it, so setData must
     * have run first.
     */
    private PlaneBean data;
    private RemoteApi api = new RemoteApi();
    private FlightTypePoup poup = new FlightTypePoup(context);

    public PlaneTicketHolder(View view) {
        super(view);
        mIvIcon = getView(R.id.iv_icon);
        mTvIcon = getView(R.id.tv_icon);
        mTvStartDate = getView(R.id.tv_start_date);
        mTvFlightTime = getView(R.id.tv_flight_time);
        mTvFlightPlace = getView(R.id.tv_flight_place);
        mTvFlightNum = getView(R.id.tv_flight_num);
        mTvEndDate = getView(R.id.tv_end_date);
        mTvFlightEndTime = getView(R.id.tv_flight_end_time);
        mTvDestination = getView(R.id.tv_destination);
        mTvPassenger = getView(R.id.tv_passenger);
        mLLMenu = getView(R.id.ll_menu);
    }

    @Override
    public void setData(PlaneBean data) {
        this.data = data;
        LogUtil.i("TAG", "---->" + data.toString());
        mTvIcon.setText(data.getServiceName());
        loadImageLogo(mIvIcon, data.getIconURL());
        long upTime = parseTime(data.getUpTime());
        setTime(upTime, mTvStartDate, mTvFlightTime);
        // Arrival time and airport come from the nested detail object, so getDetai() must not
        // return null here.
        long dwTime = parseTime(data.getDetai().getDwTime());
        setTime(dwTime, mTvEndDate, mTvFlightEndTime);
        mTvFlightPlace.setText(data.getDepAirport());
        mTvDestination.setText(data.getDetai().getArrAirport());
        mTvFlightNum.setText(data.getFltNum());
        mTvPassenger.setText(data.getPassengers());
        super.setData(data);
    }

    /**
     * Writes the date as year年month月day日 and the time as zero-padded HH:mm in the default time
     * zone; Calendar.MONTH is zero-based, hence the +1. For example 7:05 becomes "07:05".
     */
    private void setTime(long time, TextView mTvStartDate, TextView mTvFlightTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        mTvStartDate.setText(calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DATE) + "日");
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
        mTvFlightTime.setText(hourOfDay + ":" + min);
    }


    @Override
    public void dealEmptyMenu() {
        super.dealEmptyMenu();
        mLLMenu.removeAllViews();
        mLLMenu.setVisibility(View.VISIBLE);
        long startTime = parseTime(data.getUpTime());
        //判断时间
        long day = (System.currentTimeMillis() - startTime) / (60 * 60 * 24 * 1000);

        // Each server-supplied menu becomes a button; with none, one built-in status button is
        // added so the lookup is still offered.
        if (data.getMenus() != null && data.getMenus().size() > 0) {
            for (ServiceNumberDetail.Menu menu : data.getMenus()) {
                setMenuView(menu, (int) day);
            }
        } else {
            //这里自己添加一个机票行程动态
            View item = LayoutInflater.from(context).inflate(R.layout.pe_sdk_card_menu_item, null);
            item.setBackgroundResource(R.drawable.pe_sdk_item_selector);
            ImageView icon = (ImageView) item.findViewById(R.id.menu_icon);
            TextView title = (TextView) item.findViewById(R.id.menu_text);
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(R.drawable.pe_sdk_icon_hbcx);
            title.setText(context.getText(R.string.pe_sdk_plane_tip));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            item.setLayoutParams(params);
            mLLMenu.addView(item);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    accountloadingDialog.show();
                    getFlightTypeData();
                }
            });
        }
    }

    private void setMenuView(ServiceNumberDetail.Menu menu, int day) {
        View item = LayoutInflater.from(context).inflate(R.layout.pe_sdk_card_menu_item, null);
        item.setBackgroundResource(R.drawable.pe_sdk_item_selector);
        // Zero width with weight 1 gives every menu button an equal share of the row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        item.setLayoutParams(params);
        item.setClickable(true);
        ImageView icon = (ImageView) item.findViewById(R.id.menu_icon);
        TextView title = (TextView) item.findViewById(R.id.menu_text);
        GlideUtils.loadImage(context, menu.iconUrl, icon, 0);
        // Inside the window (absolute day below 4) the search menu becomes a status button tagged
        // with the marker; otherwise the tag holds the menu's URL. For example, day -3 gives the
        // status button and day 4 keeps the URL.
        if (FLIGHT_SEARCH.equals(menu.menuName) && Math.abs(day) < 4) {
            title.setText(FLIGHT_SYNAMIC);
            item.setTag(FLIGHT_SYNAMIC);
        } else {
            title.setText(menu.menuName);
            item.setTag(menu.url);
        }
        mLLMenu.addView(item);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag picks the action: the marker string starts the status lookup, any other
                // value goes to dealUrl.
                String url = (String) v.getTag();
                if (FLIGHT_SYNAMIC.equals(url)) {
                    accountloadingDialog.show();
                    getFlightTypeData();
                } else {
                    dealUrl(url);
                }
            }
        });
    }

    public void getFlightTypeData() {
        // When offline, shows a toast and dismisses the dialog the click handler opened, without
        // starting the request.
        if (!AndroidUtil.isNetworkConnected(context)) {
            ToastUtils.showShort(R.string.pe_sdk_toash_netword_error);
            accountloadingDialog.dismiss();
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                // The API takes the flight number plus the departure date as yyyy-MM-dd; the
                // request runs on the pool thread, and the UI work is handed to AppInfo.post.
                final String startTime = simpleDateFormat.format(parseTime(data.getUpTime()));
                try {
                    final FlightTypeBean bean = api.getFlightType(data.getFltNum(), startTime);
                    LogUtil.i("TAG", bean.toString());
                    AppInfo.post(new Runnable() {
                        @Override
                        public void run() {
                            accountloadingDialog.dismiss();
                            // No popup when the reply's flight company is empty or the literal
                            // text "null"; a toast is shown instead.
                            if (bean == null || "null".equals(bean.getFltCompany()) || TextUtils.isEmpty(bean.getFltCompany())) {
                                ToastUtils.showShort(R.string.pe_sdk_prase_null_tip);
                            } else {
                                poup.show(itemView, bean, data.getPassengers());
                            }
                        }
                    });
                } catch (Exception e) {
                    AppInfo.post(new Runnable() {
                        @Override
                        public void run() {
                            accountloadingDialog.dismiss();
                        }
                    });
                    e.printStackTrace();
                }
            }
        };
        CommonThreadPool.getInstance().submit(runnable);
    }
}
