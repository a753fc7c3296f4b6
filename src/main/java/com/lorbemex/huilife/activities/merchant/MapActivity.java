/*
 * Shows one shop's position on a Baidu map. onCreate reads a Location from the intent extras under
 * "latitude_longitued". When one is present, addPoint centers the map on it at zoom 15 and adds a
 * marker whose icon is drawn from a view in the layout. onResume and onPause forward to the
 * MapView so the map follows the activity lifecycle. The back button's listener only finishes the
 * activity.
 */
package com.lorbemex.huilife.activities.merchant;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.bean.Location;

/**
 * 地图界面
 */
public class MapActivity extends BaseActivity {
    /**
     * Assigned in onCreate. The lifecycle methods below check it for null before forwarding.
     */
    MapView mMapView;
    private BaiduMap map;
    private Location mLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        initTitleView();

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("店铺位置");
        mMapView = (MapView) findViewById(R.id.map);
        map = mMapView.getMap();
        Bundle bundle = getIntent().getExtras();
        // getExtras() must be non-null here. A missing Location is accepted and leaves the map
        // without a marker.
        mLocation = (Location) bundle.getSerializable("latitude_longitued");
        findViewById(R.id.btn_back).setOnClickListener(new MapClickListener(this));
        if (mLocation != null) {
            addPoint(mLocation.getLatitude(), mLocation.getLongtitude());
        }
    }

    /**
     * 设置地图状态并增加marker
     */
    private void addPoint(String latitude, String longtitude) {
        // Both coordinates arrive as strings. If either one is empty, all map setup is skipped.
        // Non-numeric text would make Double.valueOf throw NumberFormatException.
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longtitude)) {
            map.setMapType(BaiduMap.MAP_TYPE_NORMAL);
            // Zoom is limited to the range 8 to 15, so the zoomTo(15) below sits at the closest
            // allowed level.
            map.setMaxAndMinZoomLevel(15, 8);
            LatLng sourceLatLng = new LatLng(Double.valueOf(latitude), Double.valueOf(longtitude));
            MapStatusUpdate u1 = MapStatusUpdateFactory.newLatLng(sourceLatLng);
            MapStatusUpdate u2 = MapStatusUpdateFactory.zoomTo(15);
            // u1 moves the center to the shop, then u2 zooms to 15 around that center.
            map.setMapStatus(u1);

            map.setMapStatus(u2);
            View markView = findViewById(R.id.marker);
            // The in-layout marker view is made visible before fromView captures it as the marker
            // bitmap.
            markView.setVisibility(View.VISIBLE);
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(markView);
            OverlayOptions options = new MarkerOptions().position(sourceLatLng).icon(bitmapDescriptor);
            // The marker is placed at the same LatLng the map was centered on.
            map.addOverlay(options);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return null;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The Baidu MapView must receive the activity's onResume and onPause to start and stop its
        // rendering.
        if (null != mMapView) {
            mMapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != mMapView) {
            mMapView.onPause();
        }
    }

    /**
     * Description：地图界面返回点击监听者
     */
    static class MapClickListener implements View.OnClickListener {

        private MapActivity mapActivity;

        MapClickListener(MapActivity mapActivity) {
            this.mapActivity = mapActivity;
        }

        @Override
        public void onClick(View v) {
            mapActivity.finish();
        }

    }
}
