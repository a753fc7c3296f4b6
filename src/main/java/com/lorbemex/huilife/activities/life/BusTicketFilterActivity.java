/*
 * Filter screen bound to activity_bus_ticket_filter through xUtils; clicks on the back button and
 * nine option images go to onClickBtn, and the station ListView is backed by the inner
 * StationInfoAdapter. Lists of StationInfo, TimeInteoval and CarType, four booleans and a
 * BusTicketFilterBean hold the filter state these methods share. The add and remove helpers each
 * take the value together with an ImageView.
 */
package com.lorbemex.huilife.activities.life;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.bean.BusTicketFilterBean;
import com.lorbemex.huilife.bean.CarType;
import com.lorbemex.huilife.bean.StationInfo;
import com.lorbemex.huilife.bean.TimeInteoval;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_bus_ticket_filter)
public class BusTicketFilterActivity extends BaseActivity {

    static {
        // Runs once at class initialization, before any instance, passing a fixed list of ints to
        // fixHelper.fixfunc.
        fixHelper.fixfunc(new int[]{14143, 14144, 14145, 14146, 14147, 14148, 14149, 14150, 14151, 14152, 14153, 14154,
                14155, 14156, 14157, 14158});
    }

    @ViewInject(R.id.tv_city)
    private TextView tv_city;
    @ViewInject(R.id.image_start_bus_time_is_not_limit)
    private ImageView image_start_bus_time_is_not_limit;
    @ViewInject(R.id.image_models_is_not_limit)
    private ImageView image_models_is_not_limit;
    @ViewInject(R.id.image_bus_is_not_limit)
    private ImageView image_bus_is_not_limit;
    @ViewInject(R.id.image_start_bus_morning)
    private ImageView image_start_bus_morning;
    @ViewInject(R.id.image_start_bus_noon)
    private ImageView image_start_bus_noon;
    @ViewInject(R.id.image_start_bus_afternoon)
    private ImageView image_start_bus_afternoon;
    @ViewInject(R.id.image_has_table)
    private ImageView image_has_table;
    @ViewInject(R.id.image_sleeper)
    private ImageView image_sleeper;
    @ViewInject(R.id.image_is_can_sell)
    private ImageView image_is_can_sell;

    @ViewInject(R.id.lv_bus_stations)
    private ListView lv_bus_stations;

    /**
     * Same type that BusTicketListActivity reads back from a filter result and takes its time
     * intervals, stations, start-time flag and car types from.
     */
    private BusTicketFilterBean filterBean;
    /**
     * mStationInfos and selectStationInfos are both StationInfo lists, the two arguments
     * createStationInfoList takes.
     */
    private List<StationInfo> mStationInfos;
    private StationInfoAdapter stationInfoAdapter;
    private List<StationInfo> selectStationInfos;
    private List<TimeInteoval> timeInteovals;
    private List<CarType> carTypes;
    /**
     * Java booleans start false, so each flag is off until code sets it.
     */
    private boolean isNotLimitStations;
    private boolean isNotLimitCarType;
    private boolean isNotStartTime;
    private boolean statusFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return null;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return null;
    }

    public void setDefaultData() {
    }

    /**
     * xUtils binds all ten listed ids to this one method, so the clicked view's id is the only way
     * to tell them apart; an id left off this list never reaches it.
     */
    @OnClick({R.id.btn_back, R.id.image_start_bus_time_is_not_limit,
            R.id.image_start_bus_morning,R.id.image_start_bus_noon,
            R.id.image_start_bus_afternoon,R.id.image_models_is_not_limit,
            R.id.image_has_table,R.id.image_sleeper,R.id.image_bus_is_not_limit,
            R.id.image_is_can_sell})
    public void onClickBtn(View v) {
    }

    public boolean isTimeInteovalSelect(TimeInteoval timeInteoval) {
        return false;
    }

    public void addTimeInteoval(TimeInteoval timeInteoval, ImageView imageView) {

    }

    public void removeTimeInteoval(TimeInteoval timeInteoval, ImageView imageView) {

    }

    public void addCarType(CarType carType, ImageView imageView) {

    }

    public boolean isCarTypeSelect(CarType carType) {
        return false;
    }

    public void removeCarType(CarType carType, ImageView imageView) {
    }

    /**
     * Non-static inner class, so each adapter holds a hidden reference to its enclosing activity
     * and can use its fields.
     */
    class StationInfoAdapter extends BaseAdapter {
        /**
         * Keys are boxed Integers; get on an absent key returns null, and unboxing that null into
         * a boolean throws NullPointerException.
         */
        private Map<Integer,Boolean> isCheckMap;
        public List<StationInfo> adstationInfos;
        private Context mContext;
        private LayoutInflater mLayoutInflater;

        public StationInfoAdapter(Context context, List<StationInfo> stationInfos) {

        }

        /**
         * ListView asks this for its row count; with 0 it draws no rows and never calls getView.
         */
        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return null;
        }

        /**
         * Groups one row's subviews: station name text, image and the enclosing layout.
         */
        class ViewHolder{
            TextView tv_station_name;
            ImageView image_station;
            RelativeLayout rel_station;
        }

        public void configCheckMap(){

        }

        public List<StationInfo> getSelectStations(){
            return null;
        }
    }

    private void getAreaTicket() {
    }

    /**
     * Receives a StationInfo list, the same type kept in mStationInfos and shown by the adapter.
     */
    @Override
    public void getBusTicketAreaCheckSuccess(List<StationInfo> stationInfos) {

    }

    @Override
    public void getBusTicketAreaFailed(String msg) {

    }

    public List<StationInfo> createStationInfoList(List<StationInfo> stations, List<StationInfo> selectedStations){
        return  null;
    }
}
