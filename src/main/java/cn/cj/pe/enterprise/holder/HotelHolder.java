/*
 * Shows a hotel booking card from a HotelBean and launches map navigation to the hotel address.
 * setData fills the name, guests and address, splits the check-in and check-out texts into a year
 * part and a month-day part, and wires two listeners: a long press copies the address to the
 * clipboard, and the nav button picks among map apps found installed. Choices from the popup or
 * the single-app shortcut arrive in onItemClick, which dispatches by label. One path geocodes the
 * address over HTTP on a worker thread and then opens the app with coordinates on the main thread,
 * with a loading dialog spanning the request.
 */
package cn.cj.pe.enterprise.holder;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cj.pe.AppInfo;
import cn.cj.pe.R;
import cn.cj.pe.activity.WebViewActivity;
import cn.cj.pe.enterprise.modle.HotelBean;
import cn.cj.pe.enterprise.modle.LocationBean;
import cn.cj.pe.enterprise.view.LocationActionPopup;

import com.google.gson.Gson;

import ralrivia.common.CommonThreadPool;
import ralrivia.mail139.common.common.OkHttpUtils;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class HotelHolder extends BaseHolder<HotelBean> implements LocationActionPopup.OnItemClickListener{


    private ImageView mIvIcon;
    private TextView mTvIcon;
    private TextView mTvHotelName;
    private TextView mTvStartDate;
    private TextView mTvCheckDate;
    private TextView mTvEndDate;
    private TextView mTvOutDate;
    private TextView mTvPassenger;
    private EditText mTvAddress;
    private TextView mTvNav;
    private LinearLayout mLLMenu;

    /**
     * Created once per holder; its selections come back through onItemClick.
     */
    private LocationActionPopup actionPopup;

    public HotelHolder(View view) {
        super(view);
        mIvIcon = (ImageView) getView(R.id.iv_icon);
        mTvIcon = (TextView) getView(R.id.tv_icon);
        mTvHotelName = (TextView) getView(R.id.tv_hotel_name);
        mTvStartDate = (TextView) getView(R.id.tv_start_date);
        mTvCheckDate = (TextView) getView(R.id.tv_flight_time);
        mTvEndDate = (TextView) getView(R.id.tv_end_date);
        mTvOutDate = (TextView) getView(R.id.tv_flight_end_time);
        mTvPassenger = (TextView) getView(R.id.tv_passenger);
        mTvAddress = (EditText) getView(R.id.tv_address);

        mTvNav = (TextView) getView(R.id.tv_nav);
        mLLMenu = (LinearLayout) getView(R.id.ll_menu);
        actionPopup = new LocationActionPopup(context);
        actionPopup.setLocationListener(this);
    }

    @Override
    public void setData(final HotelBean bean) {
        super.setData(bean);
        mTvIcon.setText(bean.getServiceName());
        loadImageLogo(mIvIcon,bean.getIconURL());
        mTvHotelName.setText(bean.getHotelName());
        mTvPassenger.setText(bean.getPersonnels());
        mTvAddress.setText(bean.getHotelAddress());

        // The check-in text must contain the year, month and day markers in that order: a value
        // shaped Y年M月D日 shows Y年 in the first view and M月D日 in the second.
        String startDate = bean.getCheckInTime(); //入住时间

        if (startDate != null) {
            mTvStartDate.setText(startDate.substring(0,startDate.indexOf("年"))+"年");
            mTvCheckDate.setText(startDate.substring(startDate.indexOf("年")+1,startDate.indexOf("月"))+"月"+
                    startDate.substring(startDate.indexOf("月")+1,startDate.indexOf("日"))+"日");
        }

        // Split the same way as the check-in time.
        String endDate = bean.getCheckOutTime();      //离店时间
        if(endDate != null){
            mTvEndDate.setText(endDate.substring(0,endDate.indexOf("年"))+"年");
            mTvOutDate.setText(endDate.substring(endDate.indexOf("年")+1,endDate.indexOf("月"))+"月"+
                    endDate.substring(endDate.indexOf("月")+1,endDate.indexOf("日"))+"日");
        }

        // Returning false leaves the long press unconsumed, so the field's own long-press handling
        // still runs after the copy.
        mTvAddress.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                //将地址复制到粘贴板
                ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(mTvAddress.getText().toString());
                return false;
            }
        });

        mTvNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The order of this list decides which app the one-entry case opens and the order
                // of the popup entries; an empty address stops before any of them is used.
                List<String> mapList = getInstallMap();
                if (TextUtils.isEmpty(bean.getHotelAddress())){
                    ToastUtils.showShort(R.string.pe_sdk_prase_null_tip);
                    return;
                }
                // With no map app detected, action2BaiDuMap still gives a result through its web
                // fallback; one app opens directly through onItemClick, and two or more let the
                // user choose in the popup.
                if (mapList.size() == 0){
                    action2BaiDuMap(bean.getHotelAddress());
                } else if(mapList.size() == 1){
                    onItemClick(mapList.get(0));
                } else {
                    actionPopup.show(v,mapList);
                }

            }
        });
    }

    private void action2BaiDuMap(String address) {
        // Either package name counts as installed; the address fills the {address} placeholder of
        // the app URI, or else of a web URL opened in WebViewActivity.
        if (checkApkExist(context, "com.baidu.BaiduMap")||checkApkExist(context, "com.baidu.BaiduMap.pad")) {
            String baidu_action_2 = LocationActionPopup.ACTION_APP_BAIDU_MAP.replace("{address}", address);
            Intent mapIntent2 = new Intent();
            mapIntent2.setData(Uri.parse(baidu_action_2));
            context.startActivity(mapIntent2);
        }else {
            String url = LocationActionPopup.ACTION_URL_BAIDU_MAP.replace("{address}",address);
            WebViewActivity.startWebViewActivity(context,url);
        }
    }

    /**
     * Runs after onItemClick has shown the loading dialog and dismisses it on every exit: offline,
     * empty response, no usable geocode, or after launching the app.
     */
    private void paresLocation(final String hotelAddress) {

        if (!AndroidUtil.isNetworkConnected(context)) {
            ToastUtils.showShort(R.string.pe_sdk_toash_netword_error);
            accountloadingDialog.dismiss();
            return;
        }

        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                String url  = LocationActionPopup.ACTION_URL_GAODE_MAP.replace("{address}",hotelAddress);
                // The blocking HTTP call and the Gson parse run on the pool thread; only the
                // toast, app launch and dialog work are posted back through AppInfo.post.
                final String json = (String) OkHttpUtils.get(url);
                if (!TextUtils.isEmpty(json)){
                    final LocationBean data = new Gson().fromJson(json, LocationBean.class);
                    AppInfo.post(new Runnable() {
                        @Override
                        public void run() {
                            // Only the first geocode is used, and only if its location string is
                            // non-empty.
                            if (data.getGeocodes().size() > 0) {
                                LocationBean.GeocodesBean o = data.getGeocodes().get(0);
                                if (o != null && !TextUtils.isEmpty(o.getLocation()))
                                    action2GaodeMap(o.getLocation());
                                else {
                                    ToastUtils.showShort(R.string.pe_sdk_prase_null_tip);
                                }
                            }else {
                                ToastUtils.showShort(R.string.pe_sdk_prase_null_tip);
                            }
                            accountloadingDialog.dismiss();
                        }
                    });

                }else {
                    AppInfo.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShort(R.string.pe_sdk_prase_null_tip);
                            accountloadingDialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    private void action2GaodeMap(String location) {

        if (TextUtils.isEmpty(location)){
            ToastUtils.showShort(R.string.pe_sdk_prase_null_tip);
            return;
        }
        // The location is a comma-separated pair whose first part fills {y} and second fills {x},
        // so "a,b" gives {y}=a and {x}=b; the address comes from the bound bean, not from a
        // parameter.
        String[] split = location.split(",");
        Uri uri = Uri.parse(LocationActionPopup.ACTION_APP_GAODE_APP.replace("{x}",split[1])
                .replace("{address}",data.getHotelAddress())
                .replace("{y}",split[0]));
        Intent it = new Intent(Intent.ACTION_VIEW,uri);
        // FLAG_ACTIVITY_NEW_TASK lets the map app start even when context is not an Activity.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    private void action2Tecent(String address) {
        Uri uri = Uri.parse(LocationActionPopup.ACTION_APP_TECENT_MAP.replace("{address}",address));
        Intent it = new Intent(Intent.ACTION_VIEW,uri);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    /**
     * Called by the popup and directly by the nav click when one map is installed, so each label
     * must match the one added in getInstallMap exactly; the labels are distinct, so at most one
     * branch runs, and only the geocoding branch shows the loading dialog first.
     */
    @Override
    public void onItemClick(final String item) {

        final String hotelAddress = data.getHotelAddress();
        if (item.equals("百度地图")){
            action2BaiDuMap(hotelAddress);
        }
        if (item.equals("高德地图")){
            showLoadingDialog(context,0,R.string.pe_sdk_under_loading,true);
            paresLocation(hotelAddress);
        }
        if (item.equals("腾讯地图")){
            action2Tecent(hotelAddress);
        }
    }

    /**
     * Checks installed packages and returns display labels in a fixed order; the local list
     * shadows the holder's data field inside this method.
     */
    private List<String> getInstallMap() {
        List<String> data = new ArrayList<>();
        if (BaseHolder.checkApkExist(context,"com.baidu.BaiduMap") || BaseHolder.checkApkExist(context,"com.baidu.BaiduMap.pad"))
            data.add("百度地图");
        if (BaseHolder.checkApkExist(context,"com.autonavi.minimap"))
            data.add("高德地图");
        if (BaseHolder.checkApkExist(context,"com.tencent.map"))
            data.add("腾讯地图");

        return data;
    }

}
