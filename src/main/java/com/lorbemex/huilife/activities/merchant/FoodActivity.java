/*
 * Shows a paged list of food shops with a tab bar, a sub-category side bar, a category popup and a
 * banner image. onCreate reads level1Sort and level2Sort from the intent, builds the views, sets
 * the header from ShopTypeApi.FOOD[level2Sort], and then asks HomePageApi for the first page of
 * shops and for the banner. Replies arrive in requestHomeListSuccess or requestHomeListFailed,
 * which stop XListView's refresh and load-more indicators and then either create FoodAdapter on
 * page 1 or append to it. pageNo is the shared paging state that refresh, load-more and the reply
 * handler all read or change. One onClick handles the tabs, the banner, the back button and the
 * search menu.
 */
package com.lorbemex.huilife.activities.merchant;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.adapter.FoodAdapter;
import com.lorbemex.huilife.adapter.SubAdapter;
import com.lorbemex.huilife.bean.HomePageInfo;
import com.lorbemex.huilife.bean.StoreItem;
import com.lorbemex.huilife.util.Constant;
import com.lorbemex.huilife.util.Utils;
import com.lorbemex.huilife.widget.XListView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class FoodActivity extends BaseActivity implements View.OnClickListener,PopupWindow.OnDismissListener,AbsListView.OnScrollListener,XListView.IXListViewListener{
	/**
	 * Holds the id of the last clicked view. onDismiss enables the tab label whose index equals
	 * idx minus R.id.lay_all, so after a click on lay_all the difference is 0 and tv_all is
	 * enabled.
	 */
	private int idx = 0;
	private RelativeLayout lay_all;
	private RelativeLayout lay_hot;
	private RelativeLayout lay_price;
	private TextView tv_all;
	private TextView tv_hot;
	private TextView tv_price;
	/**
	 * Filled by initScreenWidth. showPopupWindow uses width minus 2 and a third of the height, so
	 * a 1080x1920 display gives a popup 1078 wide and 640 high.
	 */
	private int screenWidth;
	private int screenHeight;
	private XListView listView;
	private FoodAdapter foodAdapter;
	/**
	 * A reply with fewer than pageSize entries turns pull-to-load off. For example, 7 entries is
	 * less than 10, so paging stops.
	 */
	private int pageSize=10;
	/**
	 * While this is 1, the next successful non-empty reply replaces the adapter. Larger values
	 * make the reply append.
	 */
	private int pageNo=1;
	private String brand;
	private Long scope;
	private String handCity;
	private String gpsCity;
	private String gpsDistrict;
	private BitmapUtils bitmapUtils;
	private ImageView iv_food_banner;
	private HomePageInfo brandInfo;
	private String banner_link;
	/**
	 * Set false when a refresh or load starts and true when any reply, success or failure, comes
	 * back.
	 */
	private boolean isFinish;
	/**
	 * The sort from the launching intent, 0 when absent. getShopList calls from onCreate, refresh
	 * and load-more reuse it.
	 */
	private int level1Sort;
	//边栏
	private LinearLayout lv1_layout;
	/**
	 * Side-bar list. Each setHeadText call gives it a new SubAdapter and item listener.
	 */
	private ListView lv1;
	private SubAdapter adapter;

	/**
	 * Static bridge that lets FoodActivity$2 reach the private setHeadText.
	 */
	static void callSetHeadText(FoodActivity activity, int level1Sort, String headText) {
		activity.setHeadText(level1Sort, headText);
	}
	
	@Override
	@SuppressLint("InflateParams")
	protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this runs ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_food);
		//获得菜缺省的数据
		Intent intent = getIntent();
		// Both sorts default to 0 when the extra is missing. level2Sort indexes ShopTypeApi.FOOD,
		// so it must lie inside that array's bounds or setHeadText's argument throws.
		level1Sort = intent.getIntExtra("level1Sort", 0);
		int level2Sort = intent.getIntExtra("level2Sort", 0);
		
		// Order matters: initView must run before setHeadText, which uses lv1 and lv1_layout, and
		// the screen size must be known before any popup is built.
		initScreenWidth();
		initView();
		setHeadText(level1Sort,ShopTypeApi.FOOD[level2Sort]);
		
		getShopList(scope,brand,level1Sort,handCity,gpsCity);
		getBanner();
	}

	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		return super.onCreateView(parent, name, context, attrs);
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}

	//初始化屏幕宽高
	private void initScreenWidth(){
        // The display metrics from the default display feed only the popup's size in
        // showPopupWindow.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
	}

	/**
	 * Must run after setContentView, because findViewById searches the inflated activity_food
	 * layout.
	 */
	private void initView(){
		lay_all = (RelativeLayout) findViewById(R.id.lay_all); 
		lay_hot = (RelativeLayout) findViewById(R.id.lay_hot); 
		lay_price = (RelativeLayout) findViewById(R.id.lay_price); 
		tv_all = (TextView) findViewById(R.id.tv_all); 
		tv_hot = (TextView) findViewById(R.id.tv_hot); 
		tv_price = (TextView) findViewById(R.id.tv_price); 
		lay_all.setOnClickListener(this);
		lay_hot.setOnClickListener(this);
		lay_price.setOnClickListener(this);
		listView = (XListView) findViewById(R.id.listView);
		// Pull-to-load starts enabled; requestHomeListSuccess switches it off when a reply comes
		// back short.
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		// Row taps open the shop page through FoodActivity$1.
		listView.setOnItemClickListener(new FoodActivity$1(this));
		bitmapUtils=new BitmapUtils(this);
		iv_food_banner = (ImageView) findViewById(R.id.iv_food_banner); 
		iv_food_banner.setOnClickListener(this);
		
		lv1_layout = (LinearLayout) findViewById(R.id.view_layout); 
		lv1 = (ListView) findViewById(R.id.listView1); 
	}
	
	@Override
	public void onClick(View v) {
		// idx is recorded for every click, back and menu included, before the switch runs;
		// onDismiss reads it later.
		idx = v.getId();
		switch (v.getId())
		{
		case R.id.lay_all:
			// The all-tab opens the side bar instead of a popup.
			ListDown(tv_all);
			break;

		case R.id.lay_hot:
			// Fills the category popup from the ShopFoodSort string array resource.
			showPopupWindow(v,R.array.ShopFoodSort);
			break;

		case R.id.lay_price:
			Intent intent = new Intent(this, ShopNearbyActivity.class);
			intent.putExtra(Constant.FROM_JUMP_PAGE , "ShopFoodAllActivity");
			// Launched for a result with request code 0, with the page name under FROM_JUMP_PAGE.
			startActivityForResult(intent,0);
			break;
		case R.id.iv_food_banner:
			Intent intent1 = new Intent(this, WebviewActivity.class);
			intent1.putExtra("fromJumpPage", Constant.BANNER);
			intent1.putExtra("url", banner_link);
			startActivity(intent1);
			break;
		// et_top_left and tv_menu get this listener in setHeadText, not in initView.
		case R.id.et_top_left: 
			FoodActivity.this.finish();
			// The back transition slides in from the left, the reverse of the push used when
			// opening pages.
			overridePendingTransition(R.anim.push_from_left_in,R.anim.push_from_left_out);
			break;
		case R.id.tv_menu:
			Intent intent2 = new Intent(this, NewMerchantSearchActivity.class);
			intent2.putExtra("fromJumpPage", Constant.MERCHANT);
			startActivity(intent2);
			overridePendingTransition(R.anim.push_from_right_in,R.anim.push_from_right_out);
			break;

		}
	}

	//展开边栏
	public void ListDown(TextView textView) {
		// Enables the tab label and shows the side bar; ListDimss reverses both steps.
		textView.setEnabled(true);
		lv1_layout.setVisibility(View.VISIBLE);
	}

	//收起边栏
	public void ListDimss(TextView textView) {
		// Disables the label and removes the side bar from layout with GONE.
		textView.setEnabled(false);
		lv1_layout.setVisibility(View.GONE);
	}
	
    /** 
     * 显示更多的窗口 
     * @param parent 
     */  
    @SuppressLint("InlinedApi")
	public void showPopupWindow(View parent,int str) {  
        // A new PopupWindow is built on every call; its dismissal always routes to this activity's
        // onDismiss.
        final PopupWindow popupWindow = new PopupWindow(this); 
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        // Inflating with a null root and attachToRoot false returns popup_layout's own root view,
        // which becomes the popup content.
        View popupView = inflater.inflate(R.layout.popup_layout, null,false);  
        popupWindow.setOnDismissListener(this);
        popupWindow.setContentView(popupView);  
        // Width is the screen width minus 2 and height is one third of the screen height, both
        // from initScreenWidth.
        popupWindow.setWidth(screenWidth-2);  
        popupWindow.setHeight(screenHeight/3);
        // Focusable together with a non-null background and outside-touchable lets a touch outside
        // the popup, or the back key, dismiss it, which then fires onDismiss.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable()); 
        popupWindow.setOutsideTouchable(true);
        int[] location= new int[2];
        parent.getLocationOnScreen(location);
        // The y offset adds the anchor's screen top to its height on top of the drop-down
        // position. For example, a tab at y=300 and 100 high gives an offset of 400 below the tab.
        popupWindow.showAsDropDown(parent,1,location[1]+parent.getHeight());
        
        
        GridView gridView = (GridView) popupView.findViewById(R.id.gv_category); 
        // Category labels in the order of the array resource that str names.
        List<String> arrayData = initArrayData(str);
        ListViewAdapter lva = new ListViewAdapter(this,arrayData,true);
        gridView.setAdapter(lva);
        // The literal 00000000 is the int 0, which gives a fully transparent selector, so tapped
        // cells show no highlight.
        gridView.setSelector(new ColorDrawable(00000000));
        // The array resource id goes on to FoodActivity$2 as its flag, together with the popup so
        // the listener can dismiss it.
        gridView.setOnItemClickListener(new FoodActivity$2(this, str, popupWindow));
    }

	@Override
	public void onDismiss() {
    	// The array order has to match the id offsets from R.id.lay_all. Index 0, tv_all, is
    	// enabled only when idx equals R.id.lay_all. Every other label is disabled, and when no
    	// index matches, all three are.
    	TextView[] tvs={
                tv_all,
                tv_hot,
                tv_price,
    	};
    	for(int i=0;i<tvs.length;i++){
    		if(i==idx-R.id.lay_all){
    			((TextView)tvs[i]).setEnabled(true);
    		}else{
    			((TextView)tvs[i]).setEnabled(false);
    		}
    	}
	}

	/**
	 * The scroll callbacks do nothing; they exist because the class implements
	 * AbsListView.OnScrollListener.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

    /**
     * Copies the string array resource into a new ArrayList in the same order. An empty array
     * gives an empty list.
     */
    private List<String> initArrayData(int CategoryType){
        String[] strs = getResources().getStringArray(CategoryType); 
        List<String> list =  new ArrayList<String>();
        List<String> listView = new ArrayList<String>();
        for(String str :strs){
            list.add(str);
        }
        listView =new ArrayList<String>();
        for(String str:list){
            listView.add(str);
        }
        return listView;
    }
    
    public void getShopList(Long scope,String brand,int level1Sort,String handCity,String gpsCity) {
		// Once an adapter exists, its rows are cleared through initData and pageNo goes back to 1
		// before the request is sent.
		if(foodAdapter!=null){
			foodAdapter.initData();
			pageNo=1;
		}
		// Passes this activity, whose requestHomeListSuccess and requestHomeListFailed overrides
		// handle the reply.
		HomePageApi.getInstance().getShopList(this,scope,brand,level1Sort,handCity,gpsCity);
	}
    
	@Override  
	public void requestHomeListSuccess(String errcode, List<HomePageInfo> merchantList) {
		isFinish = true;
		listView.setVisibility(View.VISIBLE);
		hideProgressDialog();
		// The size test counts HomePageInfo entries, not the stores inside them, so 4 entries
		// holding 30 stores still turn pull-to-load off.
		if (merchantList.size() < pageSize) {  
			// The no-more-data toast appears only on later pages. A short first page ends paging
			// without a message.
			if(pageNo!=1){
				Utils.showShortToast(this, "没有更多数据");
			}
			listView.setPullLoadEnable(false);
		} else {  
			listView.setPullLoadEnable(true);
		}
		// Both indicators are stopped whichever gesture started the request.
		listView.stopLoadMore();
		listView.stopRefresh();
		List<StoreItem> shopList = new ArrayList<StoreItem>();
		// On page 1 a no-data code shows an empty-data toast and returns. On later pages the code
		// falls through and nothing more happens.
		if (OperationResult.LOADING_NODATA.equals(errcode)) {
			if(pageNo==1){
				Utils.showShortToast(this, "没有数据");
				return;
			}
		} else if (OperationResult.SUCCESS.equals(errcode)) {
			// Flattens every entry's store list into one list. An entry whose getStoreList returns
			// null makes addAll throw NullPointerException.
			for (int i = 0; i < merchantList.size(); i++) {
				shopList.addAll(merchantList.get(i).getStoreList());
			}
			// A success with no stores at all leaves both the adapter and pageNo unchanged.
			if(shopList.size()>0){
				// Page 1 replaces the adapter, so a refresh drops the old rows; later pages
				// append. pageNo advances only here, so the first success moves it from 1 to 2.
				if (pageNo == 1) {
					foodAdapter = new FoodAdapter(this, shopList);
					listView.setAdapter(foodAdapter);
					pageNo = pageNo + 1;
				} else {
					foodAdapter.addData(shopList);
					pageNo = pageNo + 1;
				}
			}
			return;
		} else {
			// Any other code is shown to the user as a toast without changes.
			Utils.showShortToast(this, errcode);
			return;
		}
	}

	@Override
	public void requestHomeListFailed(String errcode) {
		isFinish = true;
		hideProgressDialog();
		listView.stopLoadMore();
		listView.stopRefresh();
		// On a timeout or connect error two toasts are shown in turn: first the raw errcode, then
		// the retry message.
		if (errcode != null) {
			Utils.showShortToast(FoodActivity.this, errcode);
		}
		if (NetworkApi.CONNECT_TIME_OUT.equals(errcode)
				|| NetworkApi.CONNECT_ERROR.equals(errcode)) {
			Utils.showShortToast(FoodActivity.this, "网络错误，请重试!");
		}
	}


	@Override
	public void onRefresh() {
		// The reload uses the level1Sort from the launching intent.
		isFinish = false;
		// Resetting to 1 makes the reply replace the list instead of appending to it.
		pageNo=1;
		getShopList(scope,brand,level1Sort,handCity,gpsCity);
	}

	@Override
	public void onLoadMore() {
		isFinish = false;
		// Unlike onRefresh, this does not reset pageNo itself; getShopList's own reset still
		// applies once foodAdapter exists.
		getShopList(scope,brand,level1Sort,handCity,gpsCity);
	}

	private void loadAction() {
		isFinish = false;
		// Requests with level1Sort fixed at 1 instead of the level1Sort field.
		getShopList(scope,brand,1,handCity,gpsCity);
	}
	
    private void getBanner(){
    	HomePageApi.getInstance().getBrand(this, 2);
    }

	private void loadBrand() {
		getBanner();
	}
    
	@Override
	public void requestMerchantsListSuccess(String errcode,List<StoreItem> storeList) {
		
	}

	@Override
	public void requestMerchantsFailed(String errcode) {
		
	}
	
    /**
     * Reconfigures the side bar and the title bar. It hides lv1_layout, gives lv1 a new SubAdapter
     * for level1Sort, shows et_title1 with headText, and hides et_title and the three scan and pay
     * icons. It also shows the menu and back buttons. FoodActivity$2 calls it again on every popup
     * pick.
     */
    private void setHeadText(int level1Sort,String headText) {
		//边栏的配置
		lv1_layout.setVisibility(View.GONE);
		
		adapter = new SubAdapter(level1Sort, ShopTypeApi.FOOD, this);
		lv1.setAdapter(adapter);
		// Side-bar taps go to FoodSideBarItemClickListener, which gets the same lv1_layout and the
		// new adapter.
		lv1.setOnItemClickListener(new FoodSideBarItemClickListener(this, lv1_layout,	adapter));
    	
    	
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        View popupView = inflater.inflate(R.layout.food_popu_menu, null,false);  
        popupView.setFocusable(true);
        popupView.setBackgroundDrawable(new BitmapDrawable()); 
        // popup_left's clicks end at FoodSideBarToggleClickListener, which receives lv1_layout and
        // the button itself.
        Button popup_left=(Button) popupView.findViewById(R.id.popup_left);
		popup_left.setOnClickListener(this);
		popup_left.setOnClickListener(new FoodSideBarToggleClickListener(this, lv1_layout, popup_left));
		
		
    	// The title-bar views are looked up with the activity's findViewById, so they belong to
    	// activity_food, not to the inflated menu view.
    	TextView tv_saomachongzhi=(TextView) findViewById(R.id.et_title);
    	tv_saomachongzhi.setVisibility(View.GONE);
    	TextView tv_saoma=(TextView) findViewById(R.id.et_title1);
    	tv_saoma.setVisibility(View.VISIBLE);
    	tv_saoma.setText(headText);
    	ImageView tv_sao=(ImageView) findViewById(R.id.tv_scan);
    	tv_sao.setVisibility(View.GONE);
    	ImageView tv_saomiao=(ImageView) findViewById(R.id.tv_sao);
    	tv_saomiao.setVisibility(View.GONE);
    	ImageView tv_fuku=(ImageView) findViewById(R.id.tv_fuku);
    	tv_fuku.setVisibility(View.GONE);
    	TextView tv_menu=(TextView) findViewById(R.id.tv_menu);
    	tv_menu.setVisibility(View.VISIBLE);
    	// tv_menu and et_top_left clicks reach the matching cases in onClick.
    	tv_menu.setOnClickListener(this);
        Button tv_et_top_left=(Button) findViewById(R.id.et_top_left);
        tv_et_top_left.setVisibility(View.VISIBLE);
        tv_et_top_left.setOnClickListener(this);
    }

}
