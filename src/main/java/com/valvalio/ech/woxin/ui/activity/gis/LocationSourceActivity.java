package com.valvalio.ech.woxin.ui.activity.gis;

import android.os.Bundle;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;

/**
 * 网页取当前位置：定位后显示经纬度，并记到 MainApplication.mLocationResult 供网页读取。
 */
public class LocationSourceActivity extends BaseActivity implements BDLocationListener {

    private LocationClient mLocationClient;
    private TextView mLocationTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.woxin_ui_activity_location_source);
        TitleWidget titleWidget = (TitleWidget) findViewById(R.id.location_source_title);
        titleWidget.setTitle(getString(R.string.woxin_ui_location_title));
        mLocationTxt = (TextView) findViewById(R.id.location_source_txt);
        mLocationClient = new LocationClient(this);
        mLocationClient.registerLocationListener(this);
        mLocationClient.start();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location != null) {
            MainApplication.getIns().mLocationResult = location.getLongitude() + "," + location.getLatitude();
            mLocationTxt.setText(MainApplication.getIns().mLocationResult);
        } else {
            mLocationTxt.setText("没有位置！");
        }
        mLocationClient.stop();
    }
}
