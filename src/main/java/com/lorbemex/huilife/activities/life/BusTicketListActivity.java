/*
 * Bus ticket list screen bound to activity_bus_ticket_list through xUtils, with a ListView of
 * results, a city label and a TextSwitcher for the travel day. Its data path runs through
 * onActivityResult: a city result replaces fromCity and the city label, a filter result replaces
 * filterBean, and either calls getFromToTicket with fromCity plus the filter's time intervals,
 * stations, start-time flag and car types. So fromCity and filterBean are the state every re-query
 * reads.
 */
package com.lorbemex.huilife.activities.life;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.ali.fixHelper;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.adapter.BusTicketListAdapter;
import com.lorbemex.huilife.bean.BusClassInfo;
import com.lorbemex.huilife.bean.BusTicketFilterBean;
import com.lorbemex.huilife.bean.CarType;
import com.lorbemex.huilife.bean.StationInfo;
import com.lorbemex.huilife.bean.TimeInteoval;
import com.lorbemex.huilife.util.Constant;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.List;

@ContentView(R.layout.activity_bus_ticket_list)
public class BusTicketListActivity extends BaseActivity {

    static {
        // Runs once at class initialization, passing a fixed list of ints to fixHelper.fixfunc.
        fixHelper.fixfunc(new int[]{14538, 14539, 14540, 14541, 14542, 14543, 14544, 14545, 14546, 14547, 14548, 14549,
                14550, 14551, 14552, 14553});
    }

    @ViewInject(R.id.lv_busTicket)
    private ListView lv_busTicket;

    @ViewInject(R.id.tv_city)
    private TextView tv_city;
    @ViewInject(R.id.tv_select_day_hide)
    private TextView tv_select_day_hide;
    @ViewInject(R.id.tv_before_day)
    private TextView tv_before_day;
    @ViewInject(R.id.tv_select_day)
    private TextSwitcher tv_select_day;

    /**
     * fromCity holds a city code, not a name: onActivityResult stores CONST_EXTRA_REGION_CITYCODE
     * here and shows the city name in tv_city.
     */
    private String fromCity,toCity,remark;
    /**
     * Replaced whole by each filter result; the city branch of onActivityResult calls its getters,
     * so it must be non-null before a city result arrives.
     */
    private BusTicketFilterBean filterBean;
    /**
     * The field shares its name with its type, and in expressions Java resolves the simple name to
     * the field, so static members of that class need the full package name here.
     */
    private BusTicketListAdapter BusTicketListAdapter;
    private List<BusClassInfo> busClassInfos;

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

    public void setDefaultData(){

    }

    @Override
    public void onResume() {
    }

    /**
     * xUtils routes row clicks on lv_busTicket here; position is the index of the clicked row.
     */
    @OnItemClick(R.id.lv_busTicket)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id){

    }


    /**
     * All four ids share this handler, so the clicked view's id tells them apart.
     */
    @OnClick({R.id.btn_back,R.id.tv_before_day, R.id.tv_select_day,R.id.btn_search
    })
    public void onClickBtn(View v){

    }
    private void getFromToTicket(String cityCode, List<TimeInteoval> timeInteovals, List<StationInfo> stationInfos, boolean isNotStartTime, List<CarType> carTypes){

    }

    public void refreshListBusTicket(){

    }

    @Override
    public void getBusTicketListFailed(String msg) {

    }

    @Override
    public void getBusTicketListSuccess(List<BusClassInfo> busClassInfos) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatch on the request this result answers; other request codes, or matching ones with
        // other result codes, change nothing.
        switch (requestCode){
            case Constant.CONST_REQUESTCODE_CITY:
                // data is read without a null check, so a matching result code must come with an
                // Intent.
                if(resultCode == Constant.CONST_RESULTCODE_CITYSELECT){
                    fromCity = data.getStringExtra(Constant.CONST_EXTRA_REGION_CITYCODE);
                    tv_city.setText(data.getStringExtra(Constant.CONST_EXTRA_REGION_CITYNAME));
                    // Re-query at once with the new city and the unchanged filter.
                    getFromToTicket(fromCity, filterBean.getTimeInteovals(),filterBean.getStationInfos(),filterBean.IsNotStartTime(),filterBean.getCarTypes());
                }
                break;
            case Constant.CONST_REQUESTCODE_BUS_TICKET_FILTER:
                if (resultCode == Constant.CONST_RESULTCODE_BUS_TICKET_FILTER){
                    // A missing extra gives null, and the getter calls on the next line then throw
                    // NullPointerException.
                    filterBean = (BusTicketFilterBean) data.getSerializableExtra(Constant.CONST_EXTRA_BUS_TICKET_FILTER);
                    // Same call as the city branch, so both results end in one query using the
                    // latest city and filter.
                    getFromToTicket(fromCity, filterBean.getTimeInteovals(),filterBean.getStationInfos(),filterBean.IsNotStartTime(),filterBean.getCarTypes());
                }
            // The filter case has no break and continues here; default only breaks, so nothing
            // more runs.
            default:
                break;
        }
    }

    public void dateSlidingEffect(boolean isOrigin, String dateMsg){

    }

    public void refreshDate(final boolean isMiddle){

    }
}
