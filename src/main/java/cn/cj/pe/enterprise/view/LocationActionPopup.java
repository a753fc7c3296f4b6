/*
 * Shows a full-screen popup that lists the map choices passed in by the caller, followed by a "取消"
 * (cancel) row, and hands the chosen entry's text to a listener. The constructor inflates the
 * layout, sizes the window to the display and wires the list. show then supplies the entries,
 * attaches a fresh adapter and displays the window at the top-left corner. Tapping any row or the
 * surrounding root view dismisses the window, and only non-cancel rows reach the listener. The
 * class also exposes map app package names and URL templates, whose brace placeholders it never
 * fills in.
 */
package cn.cj.pe.enterprise.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.cj.pe.R;

import java.util.ArrayList;
import java.util.List;

public class LocationActionPopup {

    /**
     * Package names offered to callers; nothing in this class reads them.
     */
    public static final String GAODE_PACK = "com.autonavi.minimap";
    public static final String BAIDU_PACK = "com.baidu.BaiduMap";
    public static final String TECENT_PACK = "com.tencent.map";
    public static final String BAIDU_PACK_PAD = "com.baidu.BaiduMap.pad";

    //用给定的招牌名（或地址）查出进行导航，参数
    // 为lat 纬度，lon 经度，地址名poiname
    public static String ACTION_APP_GAODE_APP
            = "androidamap://viewMap?sourceApplication=PE&poiname={address}&lat={x}&lon={y}&dev=1";
    /**
     * These templates are non-final statics, so any code can reassign them at runtime; {address},
     * {x} and {y} stay literal here.
     */
    public static String ACTION_URL_GAODE_MAP =
            "http://restapi.amap.com/v3/geocode/geo?key=YOUR_AMAP_KEY&address={address}&city=";
    //百度地图信息
    public static String ACTION_URL_BAIDU_MAP
            = "http://api.map.baidu.com/geocoder?address={address}&output=html&src=yourCompanyName|yourAppName";
    public static String ACTION_APP_BAIDU_MAP =
            "baidumap://map/geocoder?src=openApiDemo&address={address}";
    //腾讯地图信息
    public static String ACTION_APP_TECENT_MAP
            = "qqmap://map/search?keyword={address}";

    private PopupWindow popupWindow;
    private View alertView;
    /**
     * Display size in pixels, filled by initPopup and used as the window's width and height.
     */
    private Point point;
    private Context context;
    private List<String> maps;
    private ListView mLvMap;

    public interface OnItemClickListener {
        void onItemClick(String map);
    }

    private OnItemClickListener locationListener;

    /**
     * The context must be an Activity, because initPopup casts it to reach the window manager; any
     * other Context throws ClassCastException.
     */
    public LocationActionPopup(Context context) {
        this.context = context;
        initPopup();
    }

    public void initPopup() {
        alertView = LayoutInflater.from(context).inflate(R.layout.pe_sdk_card_loaction_popup, null);

        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        point = new Point();
        display.getSize(point);

        // Sizing the window to the whole display lets taps outside the list land on alertView,
        // whose listener below closes the window.
        popupWindow = new PopupWindow(alertView, point.x, point.y);
        popupWindow.setClippingEnabled(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        initView();

        // Only taps on the root area close the window here; taps on list rows are handled by the
        // list's own listener set in initView.
        alertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

            }
        });
    }

    private void initView() {
        // Starts empty so the row listener always has a list; show replaces it with the caller's
        // list.
        maps = new ArrayList<>();
        mLvMap = alertView.findViewById(R.id.lv_map);
        mLvMap.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row whose text equals "取消" only closes the window, even if the caller passed
                // that text itself; every other row's text goes to the listener, if one is set.
                if (locationListener != null && !maps.get(position).equals("取消")) {
                    locationListener.onItemClick(maps.get(position));
                }
                popupWindow.dismiss();
            }
        });
    }


    /**
     * Appends the cancel row to the caller's own list, so it must be mutable (a fixed-size or
     * unmodifiable list throws), and each call adds one more row. Example: passing two app names
     * gives three rows, and position 2 is the cancel row.
     */
    public void show(View view, List<String> mMaps) {
        this.maps = mMaps;
        maps.add("取消");
        mLvMap.setAdapter(new MyAdapter());
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);

    }

    /**
     * Reads the outer maps field on every call and builds a new TextView for each row without
     * reusing convertView. Clicks depend only on position, since getItem returns null and every id
     * is 0.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return maps.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = new TextView(context);
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setText(maps.get(position));
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.pe_sdk_item_selector);
            textView.setTextColor(context.getResources().getColor(R.color.pe_sdk_default_text_color));
            // The 35 is in raw pixels, not dp, so the row height varies with screen density.
            textView.setPadding(0, 35, 0, 35);
            return textView;
        }
    }


    public void setLocationListener(OnItemClickListener listener) {
        this.locationListener = listener;
    }

}
