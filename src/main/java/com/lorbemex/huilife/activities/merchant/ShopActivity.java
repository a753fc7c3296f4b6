/*
 * Shows a paged, pull-to-refresh list of shops for one scope and brand, with an optional banner
 * and three dropdown headers. onCreate reads the extras, then getShopList sends the merchants
 * request and starts the banner chain. In that chain, getBanner passes a BANNER_LIST entry to
 * requestHomeListSuccess, which requests the banners tagged getBanner, and that reply sets the
 * image and banner_link. requestMerchantsListSuccess builds or extends the ShopAdapter and sets
 * isFinish, which onLoadMore checks before moving pageNo forward. Choosing a dropdown row changes
 * only the header text.
 */
package com.lorbemex.huilife.activities.merchant;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.adapter.ShopAdapter;
import com.lorbemex.huilife.bean.HomePageInfo;
import com.lorbemex.huilife.bean.PicSizeType;
import com.lorbemex.huilife.bean.ScopeName;
import com.lorbemex.huilife.bean.StoreItem;
import com.lorbemex.huilife.http.RequestCenter;
import com.lorbemex.huilife.util.ClientConstants;
import com.lorbemex.huilife.util.ImgLoader;
import com.lorbemex.huilife.widget.XListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.view.annotation.ContentView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description：店铺列表
 */
@ContentView(R.layout.activity_shop)
public class ShopActivity extends BaseActivity implements View.OnClickListener,
        PopupWindow.OnDismissListener, AbsListView.OnScrollListener, XListView.IXListViewListener {
    /**
     * Shared image loader for the banner. Its loading and failure images are configured in
     * onCreate.
     */
    private BitmapUtils bitmapUtils;
    /**
     * The XListView gives both pull gestures; this activity is its listener.
     */
    private XListView listView;
    private RelativeLayout lay_all;
    private RelativeLayout lay_hot;
    private RelativeLayout lay_price;
    private TextView tv_all;
    private TextView tv_hot;
    private TextView tv_price;
    private LinearLayout lv1_layout;
    private ShopAdapter adapter;
    /**
     * Set only by a getBranList reply. When present, loadAction sizes the banner from its height,
     * and an empty getBanner reply falls back to its picture.
     */
    private HomePageInfo brandInfo;
    /**
     * Hidden at start and shown only when a getBanner reply has at least one entry.
     */
    private ImageView iv_mart_banner;
    /**
     * 块ID
     **/
    private Long scope;
    /**
     * 品牌ID
     **/
    private String brand;
    /**
     * True once a page comes back null or with fewer than pageSize rows. For example, 7 rows with
     * pageSize 10 marks the last page.
     */
    private boolean isFinish;
    /**
     * pageNo starts from the intent, defaulting to 1. Page 1 binds in mode 0 and later pages in
     * mode 1. idx goes to ShopAdapter and to the banner lookup.
     */
    private int pageNo = 1, pageSize = 10, idx;
    /**
     * banner 和 text跳转地址
     **/
    private String banner_link;
    /**
     * Rebuilt on each showPopupWindow call. PopupItemClickListener reads the current instance to
     * find the chosen row.
     */
    private ListView lv1;
    private ShopAdapter shopAdapter;
    /**
     * 当前手机中拿到的定位
     **/
    private String gpsCity, gpsDistrict;

    /**
     * 获取屏幕宽度
     **/
    private int screenWidth, screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bitmapUtils = new BitmapUtils(ShopActivity.this);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        bitmapUtils.configDefaultLoadingImage(R.drawable.default_icon_4);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.error_t);

        // getExtras() must be non-null. getLong and getInt return 0 for a missing scope or idx,
        // and a scope of 0 makes getBanner hide the banner.
        scope = getIntent().getExtras().getLong("scope");
        idx = getIntent().getExtras().getInt("idx");
        pageNo = getIntent().getExtras().getInt("pageNo",1);
        brand = getIntent().getExtras().getString("brandId");
        // The header shows the title extra; a missing extra sets null text.
        setHeadText(R.id.tv_activity_name, getIntent().getExtras().getString("title"));
        initView();
        getShopList(scope, brand, pageNo, gpsCity, gpsDistrict);

        // Fills screenWidth and screenHeight. showPopupWindow uses half the width, and loadAction
        // scales the banner to the full width.
        initScreenWidth();
    }

    /**
     * 设置标题文字
     */
    private void setHeadText(int id, String t) {
        TextView textView = (TextView) findViewById(id);
        textView.setText(t);
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private void initScreenWidth() {
        Display display = getWindowManager().getDefaultDisplay();
        // Display.getSize exists from API 13. Older devices fall back to the deprecated getWidth
        // and getHeight.
        if (Build.VERSION.SDK_INT >= 13) {
            Point size = new Point();
            display.getSize(size);
            screenWidth = size.x;
            screenHeight = size.y;
            return;
        }
        screenWidth = display.getWidth();
        screenHeight = display.getHeight(); // Deprecated
    }

    private void initView() {
        lv1_layout = (LinearLayout) findViewById(R.id.lv1_layout);
        lay_all = (RelativeLayout) findViewById(R.id.lay_all);
        lay_all.setOnClickListener(this);
        lay_hot = (RelativeLayout) findViewById(R.id.lay_hot);
        lay_hot.setOnClickListener(this);
        lay_price = (RelativeLayout) findViewById(R.id.lay_price);
        lay_price.setOnClickListener(this);
        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_hot = (TextView) findViewById(R.id.tv_hot);
        tv_price = (TextView) findViewById(R.id.tv_price);

        listView = (XListView) findViewById(R.id.lv2);
        // Both pull directions are enabled. Because this activity is the XListView listener,
        // onRefresh and onLoadMore below handle the gestures.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        listView.setOnScrollListener(this);
        // Row taps open StoreDetailActivity with the tapped StoreItem.
        listView.setOnItemClickListener(new ShopItemClickListener(this));

        iv_mart_banner = (ImageView) findViewById(R.id.iv_mart_banner);
        iv_mart_banner.setVisibility(View.GONE);
    }

    /**
     * PopupWindow
     *
     * @param v    弹窗锚点
     * @param flag 标志数据
     */
    public void showPopupWindow(View v, int flag) {

        // This local shadows the field. The popup is half the screen wide, and its height is the
        // display height minus the filter bar. For example, a 1080 by 1920 screen with a 120-pixel
        // bar gives 540 by 1800.
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        int heighth = lv1_layout.getHeight();

        lv1 = new ListView(this);
        lv1.setDividerHeight(0);
        lv1.setBackgroundColor(0xf3f3f3);
        PopupWindow window = new PopupWindow(lv1, screenWidth / 2, screenHeight - heighth);
        // The listener keeps the flag and the window, so a choice updates the matching header and
        // then dismisses.
        lv1.setOnItemClickListener(new PopupItemClickListener(this, flag, window));
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(screenWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        lv1.setLayoutParams(params);

        window.setOnDismissListener(this);
        // 设置列表的adapter
        if (flag == 1) {
            // Flag 1 rows show an icon and a label through pop1, flag 2 shows labels through pop2,
            // and flag 3 shows labels through pop1. The map keys must match SimpleAdapter's
            // from-array.
            int[] number = {R.drawable.mall_tab_allcontent_select,
                    R.drawable.mall_tab_saleprice_select,
                    R.drawable.mall_tab_listprice_select};
            String[] name = {"综合", "按销量", "按价格"};
            List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
            // number and name must have the same length, because the loop runs to number.length
            // and indexes both arrays.
            for (int i = 0; i < number.length; i++) {
                Map<String, Object> listItem = new HashMap<String, Object>();
                listItem.put("image", number[i]);
                listItem.put("name", name[i]);
                listItems.add(listItem);
            }
            lv1.setAdapter(new SimpleAdapter(this, listItems, R.layout.pop1,
                    new String[]{"image", "name"}, new int[]{R.id.image,
                    R.id.name}));
        } else if (flag == 2) {
            String[] name = {"综合", "人气", "距离"};
            List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
            for (int i = 0; i < name.length; i++) {
                Map<String, Object> listItem = new HashMap<String, Object>();
                listItem.put("name", name[i]);
                listItems.add(listItem);
            }

            lv1.setAdapter(new SimpleAdapter(this, listItems, R.layout.pop2,
                    new String[]{"name"}, new int[]{R.id.name}));
        } else if (flag == 3) {
            String[] name = {"全部品牌", "耐克", "阿迪", "鸿星尔克"};
            List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
            for (int i = 0; i < name.length; i++) {
                Map<String, Object> listItem = new HashMap<String, Object>();
                listItem.put("name", name[i]);
                listItems.add(listItem);
            }
            lv1.setAdapter(new SimpleAdapter(this, listItems, R.layout.pop1,
                    new String[]{"name"}, new int[]{R.id.name}));

        }

        // 获取popupwindow焦点
        window.setFocusable(true);
        // 设置popupwindow如果点击外面区域，便关闭。
        window.setOutsideTouchable(true);
        // With focus and outside touch enabled, a tap outside or Back dismisses the window. That
        // fires onDismiss, which resets the headers.
        window.update();
        // A background drawable is set because older Android versions do not dismiss a PopupWindow
        // on outside touch without one.
        window.setBackgroundDrawable(ShopActivity.this.getResources()
                .getDrawable(R.drawable.record_button_bg));
        // 设置菜单显示的位置
        window.showAsDropDown(v);
    }

    /**
     * Closed look of a header: the mall_sort_open arrow on the right and black text. setBounds is
     * needed because setCompoundDrawables, unlike the WithIntrinsicBounds variant, uses the bounds
     * already set on the drawable.
     */
    public void ListDimss(TextView tv) {

        Drawable down = ShopActivity.this.getResources().getDrawable(
                R.drawable.mall_sort_open);
        down.setBounds(0, 0, down.getMinimumWidth(), down.getMinimumHeight());
        tv.setCompoundDrawables(null, null, down, null);
        tv.setTextColor(Color.BLACK);

    }

    /**
     * Open look of a header: the orange arrow and yellow text. onClick applies it right after
     * showing the popup, and onDismiss undoes it.
     */
    public void ListDown(TextView tv) {
        Drawable down = ShopActivity.this.getResources().getDrawable(
                R.drawable.orange_mall_sort_open);
        down.setBounds(0, 0, down.getMinimumWidth(), down.getMinimumHeight());
        tv.setCompoundDrawables(null, null, down, null);
        tv.setTextColor(Color.YELLOW);
    }

    @Override
    public void onClick(View v) {
        // Every header anchors its popup below lv1_layout. The flags 1, 2 and 3 choose which row
        // set the popup shows.
        switch (v.getId()) {
            case R.id.lay_all:
                showPopupWindow(lv1_layout, 1);
                ListDown(tv_all);
                break;
            case R.id.lay_hot:
                showPopupWindow(lv1_layout, 2);
                ListDown(tv_hot);
                break;
            case R.id.lay_price:
                showPopupWindow(lv1_layout, 3);
                ListDown(tv_price);
                break;

            default:
                break;
        }

    }

    /**
     * Description： 请求店铺列表并获取banner
     */
    public void getShopList(Long scope, String brand, int pageNo, String gpsCity, String gpsDistrict) {
        // The page request is tagged getShopList, and requestMerchantsListSuccess passes that tag
        // on to ShopAdapter. The banner is fetched again on every page, including load-more.
        RequestCenter.requestMerchantsList(this, scope.toString(), brand, pageNo, pageSize, "getShopList", gpsCity, gpsDistrict);
        getBanner();
    }


    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return null;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return null;
    }

    /**
     * 获取banner
     */
    private void getBanner() {
        // Makes no request itself. One HomePageInfo named ScopeName.banners and carrying idx goes
        // straight into requestHomeListSuccess, which turns it into the real banner request. A
        // scope of 0 or less hides the banner instead.
        if (scope > 0) {
            List<HomePageInfo> homePageInfoList = new ArrayList<HomePageInfo>();
            HomePageInfo info = new HomePageInfo();
            info.setIdx(idx);
            info.setName(ScopeName.banners);
            homePageInfoList.add(info);

            requestHomeListSuccess("BANNER_LIST", homePageInfoList);
        } else {
            iv_mart_banner.setVisibility(View.GONE);
        }
    }

    private void loadBrand() {
    }

    @Override
    public void requestHomeListFailed(String errorMsg) {

    }

    @SuppressLint("DefaultLocale")
    @Override
    public void requestHomeListSuccess(String tag,
                                       List<HomePageInfo> homePageInfoList) {
        // One callback serves three tags. BANNER_LIST is the local trigger, getBranList brings
        // brand info, and getBanner brings the banner reply. Any other tag is ignored.
        if (TextUtils.isEmpty(tag))
            return;
        if (tag.equals("BANNER_LIST")) {
            if (homePageInfoList == null || homePageInfoList.isEmpty())
                return;
            String scopeName = homePageInfoList.get(0).getName();
            if (TextUtils.isEmpty(scopeName) || TextUtils.isEmpty(scope + ""))
                return;
            // Sends the upper-cased scope name and the scope id as text. The reply comes back here
            // with the tag getBanner.
            RequestCenter.getBannerListForShop(this, "getBanner", scopeName.toUpperCase(), scope + "", false, "false");
        } else if (tag.equals("getBranList")) {
            if (homePageInfoList == null || homePageInfoList.isEmpty()) return;
            // Only the first entry is kept. It later serves as the fallback image and as the
            // height source in loadAction.
            brandInfo = homePageInfoList.get(0);
            if (!TextUtils.isEmpty(brandInfo.getPic(PicSizeType.SMALL_IMG))) {
                // The image URL is ClientConstants.socket followed by the path that
                // ImgLoader.getImageWidth returns for the small picture.
                bitmapUtils.display(iv_mart_banner, ClientConstants.socket + ImgLoader.getImageWidth(brandInfo.getPic(PicSizeType.SMALL_IMG)));
            } else {
                iv_mart_banner.setImageResource(R.drawable.error_t);
            }
        } else if (tag.equals("getBanner")) {
            // If the banner list is empty, the brand picture is used when a getBranList reply came
            // earlier, and visibility is left as it was. If it is not empty, the first banner is
            // shown and its link is kept in banner_link.
            if (homePageInfoList == null || homePageInfoList.isEmpty()) {
                if (brandInfo != null) {
                    bitmapUtils.display(iv_mart_banner, ClientConstants.socket + ImgLoader.getImageWidth(brandInfo.getPic(PicSizeType.SMALL_IMG)));
                }
            } else {
                iv_mart_banner.setVisibility(View.VISIBLE);
                HomePageInfo bannerInfo = homePageInfoList.get(0);
                if (!TextUtils.isEmpty(bannerInfo.getPic(PicSizeType.SMALL_IMG))) {
                    bitmapUtils.display(iv_mart_banner, ClientConstants.socket + ImgLoader.getImageWidth(bannerInfo.getPic(PicSizeType.SMALL_IMG)));
                }
                banner_link = bannerInfo.getLink();
            }
        }
    }

    @Override
    public void requestMerchantsListSuccess(String tag, List<StoreItem> productList) {
        isFinish = (null == productList || productList.size() < pageSize);
        // There are four cases. With no adapter and no rows, an empty adapter is made and the
        // banner hidden. With no adapter and some rows, they are bound in mode 0. With an adapter
        // and rows, they are bound in mode 0 for page 1 and mode 1 for later pages. With an
        // adapter and a null list, only a toast is shown. Every case leaves adapter non-null for
        // notifyDataSetChanged.
        if (adapter == null && (null == productList || productList.size() == 0)) {
            adapter = new ShopAdapter(this, idx, tag);
            adapter.setImageLoader(bitmapUtils);
            iv_mart_banner.setVisibility(View.GONE);
        } else if (adapter == null && null != productList) {
            loadAction();
            adapter = new ShopAdapter(this, idx, tag);
            adapter.bind(productList, 0);
        } else if (null != productList) {
            loadAction();
            adapter.bind(productList, pageNo == 1 ? 0 : 1);
        } else {
            showToast("服务器繁忙你，请稍后！");
        }
        adapter.notifyDataSetChanged();
        // The adapter is attached only once. Later pages rebind and notify.
        if (listView.getAdapter() == null) {
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void requestMerchantsFailed(String errorMsg) {
        // The server's message is shown as it is, and pageNo is not rolled back.
        showToast(errorMsg);
    }

    /**
     * Description:初始化布局Banner高度
     */
    private void loadAction() {
        // Runs only on page 1 with brand info. The banner scales from a 720-pixel-wide design:
        // brand height 300 on a 1080-wide screen gives 1080 * 300 / 720 = 450.
        if (pageNo == 1 && brandInfo != null) {
            int height = (int) ((screenWidth * brandInfo.getHeight()) / 720f);
            ViewGroup.LayoutParams params = iv_mart_banner
                    .getLayoutParams();
            params.width = screenWidth;
            params.height = height;
            iv_mart_banner.setLayoutParams(params);
            if (!TextUtils
                    .isEmpty(brandInfo.getPic(PicSizeType.SMALL_IMG))) {
                bitmapUtils.display(iv_mart_banner, ClientConstants.socket + ImgLoader.getImageWidth(brandInfo.getPic(PicSizeType.SMALL_IMG)));
            } else {
                iv_mart_banner.setImageResource(R.drawable.error_t);
            }
        }
    }

    /**
     * 列表初始化数据
     */
    private List<String> initArrayData(int length) {
        List<String> listItems = new ArrayList<String>();
        for (int i = 0; i < length; i++) {
            listItems.add("");
        }
        return listItems;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onRefresh() {
        // Refresh starts again at page 1, which requestMerchantsListSuccess binds in mode 0. The
        // pull indicator stops as soon as the request is sent.
        pageNo = 1;
        getShopList(scope, brand, pageNo, gpsCity, gpsDistrict);
        listView.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        // isFinish comes from the last reply. For example, after a full 10-row page 2, pageNo
        // becomes 3 and page 3 is requested.
        if (!isFinish) {
            pageNo++;
            getShopList(scope, brand, pageNo, gpsCity, gpsDistrict);
            listView.stopLoadMore();
        } else {
            showToast("已经是最后一页！");
            listView.stopLoadMore();
        }
    }

    @Override
    public void onDismiss() {
        // Any dismissal, whether by a choice or an outside tap, resets all three headers, not only
        // the one that was opened.
        ListDimss(tv_all);
        ListDimss(tv_hot);
        ListDimss(tv_price);
    }

    /**
     * Description：店铺列表点击监听者
     */
    static class ShopItemClickListener implements AdapterView.OnItemClickListener {
        private ShopActivity shopActivity;

        ShopItemClickListener(ShopActivity shopActivity) {
            this.shopActivity = shopActivity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Bundle bundle = new Bundle();
            // The tapped StoreItem goes under the key shopdetail, which is the key
            // StoreDetailActivity reads.
            bundle.putSerializable("shopdetail", (StoreItem) parent.getItemAtPosition(position));
            Intent intent = new Intent(shopActivity, StoreDetailActivity.class);
            intent.putExtras(bundle);
            shopActivity.startActivity(intent);
        }
    }

    /**
     * Description：Popu点击监听者
     */
    static class PopupItemClickListener implements AdapterView.OnItemClickListener {
        private ShopActivity shopActivity;
        private int flag;
        private PopupWindow popupWindow;

        PopupItemClickListener(ShopActivity shopActivity, int flag, PopupWindow popupWindow) {
            this.shopActivity = shopActivity;
            this.flag = flag;
            this.popupWindow = popupWindow;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // Dismissing first runs onDismiss. Then this method sets the chosen label and resets
            // the arrows again.
            popupWindow.dismiss();
            popupWindow = null;
            // 列表项是SimpleAdapter的Map数据，取其中的"name"
            String name = String.valueOf(((Map<?, ?>) shopActivity.lv1.getItemAtPosition(position)).get("name"));
            // The flag decides which header takes the label: 1 is tv_all, 2 is tv_hot and 3 is
            // tv_price.
            if (this.flag == 1) {
                shopActivity.tv_all.setText(name);
            }
            if (this.flag == 2) {
                shopActivity.tv_hot.setText(name);
            }
            if (this.flag == 3) {
                shopActivity.tv_price.setText(name);
            }
            shopActivity.ListDimss(shopActivity.tv_all);
            shopActivity.ListDimss(shopActivity.tv_hot);
            shopActivity.ListDimss(shopActivity.tv_price);

        }

    }

}
