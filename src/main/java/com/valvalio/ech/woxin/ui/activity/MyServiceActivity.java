/*
 * Loads a grid-based "my services" page from one server request and sends taps on its tiles and
 * banner to the matching destination. onCreate finds the views, attaches two grid adapters and
 * their listeners, then posts the request; the Resolver reports back through mHandler, and onResp
 * splits the returned floor list over the service grid, the banner and the product grid. The
 * banner and item listeners later read the stored floors: the banner floor supplies the login flag
 * for every generic jump. One special tile starts an SMS-check activity for result, and
 * onActivityResult then runs the mail registration query.
 */
package com.valvalio.ech.woxin.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.http.parser.ResolveSignEntity;
import com.valvalio.ech.woxin.http.parser.Resolver;
import com.valvalio.ech.woxin.logic.Email139Logic;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.FloorEntity;
import com.valvalio.ech.woxin.model.HomeFloor;
import com.valvalio.ech.woxin.model.MyServiceGVItemBean;
import com.valvalio.ech.woxin.model.MyServiceHomeBean;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.widget.UiLoadingLayout;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.Util;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class MyServiceActivity extends BaseActivity {

	private GridView gvService;
	private GridView gvProduct;
	/**
	 * Shown as the title by initTitleView, which skips an empty value so the widget keeps its own
	 * text.
	 */
	private String title = "更多";;
	
	private MyServiceGVAdapter myServiceAdapter;
	private MyServiceGVBigAdapter myServiceProAdapter;
	private Context context;
	private Map<String, List<MyServiceGVItemBean>> myServiceGVDataMap;
	private JudgeUrlLogic mUrlLogic;
	
	private ImageView imgBanner;
	/**
	 * Filled by onResp from floor index 1; stays null until a response with at least two floors
	 * arrives, and both click listeners check for that.
	 */
	private HomeFloor mBannerFloor;
	/**
	 * Floor index 0 of the response, whose entities feed the service grid.
	 */
	private HomeFloor mMyserviceFloor;
	/**
	 * Floor index 2, whose entities feed the product grid; a response with only two floors leaves
	 * the product grid empty.
	 */
	private HomeFloor mMyserviceProFloor;

	private Email139Logic email139Logic;
	/**
	 * Used both for the login screen and for the SMS-check screen, so onActivityResult handles
	 * either path with one code check.
	 */
	private static final int EMAIL_139_REQ_CODE = 0x440;
	
	/**
	 * Success switches the loading layout to FINISH before binding data; a failure code, network
	 * error or timeout all show the ERROR state, and other codes are ignored.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Resolver.RESPONSE_SUCCESS_CODE:
				mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.FINISH);
				onResp(msg.obj);
				break;
			case Resolver.RESPONSE_FAIL_CODE:
			case HttpJsonResolver.NET_ERR:
			case HttpJsonResolver.NET_TIME_OUT:
				mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.ERROR);
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * On the error state this handler closes the screen instead of retrying the request.
	 */
	private View.OnClickListener errorListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myservice);
		email139Logic=new Email139Logic(this, null);
		context = this;
		mUrlLogic = new JudgeUrlLogic(this);
		
		//data should be "MyServiceHomeBean"
		initViews();
		// initViewsAdapter and initListeners use the grids and banner found by initViews, and
		// initViewsData uses mLoadingLayout, so this order must be kept.
		initViewsAdapter();
		initListeners();
		initViewsData();
		Map<String,String> params = new HashMap<String, String>();
		Util.wTEvent(params, "我的服务", "wodefuwu");
	}

	private void initViewsData() {
		syncRequest();
	}

	/**
	 * obj is cast to MyServiceHomeBean, matching the type token given to the Resolver; a null obj
	 * or an empty floor list leaves all views as they were. Each floor is bound only when it
	 * exists and has entities, so a list of two floors fills the service grid and banner and
	 * leaves the product grid untouched.
	 */
	protected void onResp(Object obj) {
		if (obj != null) {
			List<HomeFloor> myCenterMoreList = ((MyServiceHomeBean)obj).getMyCenterMoreList();
			if (myCenterMoreList!=null&&myCenterMoreList.size()>0) {
				if (myCenterMoreList.size()>0) {
					mMyserviceFloor = myCenterMoreList.get(0);
					if (null != mMyserviceFloor.getHomeFloors()&&mMyserviceFloor.getHomeFloors().size()>0) {
						myServiceAdapter.setGvData(mMyserviceFloor.getHomeFloors());
					}
				}
				if (myCenterMoreList.size()>1) {
					mBannerFloor = myCenterMoreList.get(1);
					// Only the first entity of the banner floor is used, and only when it has a
					// non-empty image URL.
					if (null != mBannerFloor.getHomeFloors()&&mBannerFloor.getHomeFloors().size()>0
							&&!TextUtils.isEmpty(mBannerFloor.getHomeFloors().get(0).getImage())) {
						ImageLoader.getInstance().displayImage(mBannerFloor.getHomeFloors().get(0).getImage(), imgBanner);
					}
				}
				if (myCenterMoreList.size()>2) {
					mMyserviceProFloor = myCenterMoreList.get(2);
					if (null != mMyserviceProFloor.getHomeFloors()&&mMyserviceProFloor.getHomeFloors().size()>0) {
						myServiceProAdapter.setGvData(mMyserviceProFloor.getHomeFloors());
					}
				}
				
			}
		}
		
	}

	private void initViews() {
		TitleWidget titleWidget = (TitleWidget) this.findViewById(R.id.top);
		gvService = (GridView) this.findViewById(R.id.gv_service);
		gvProduct = (GridView) this.findViewById(R.id.gv_product);
		titleWidget.setMenuBtnDrawable(-1);
		initTitleView(titleWidget);
		imgBanner = (ImageView) findViewById(R.id.img_middle_banner);
		// mLoadingLayout is not declared in this class; it is assigned here and must be set before
		// syncRequest changes its state.
		mLoadingLayout = (UiLoadingLayout) findViewById(R.id.my_service_loading_layout);
	}

	private void initListeners() {
		gvService.setOnItemClickListener(new GVItemClickListener());
		gvProduct.setOnItemClickListener(new GVItemClickListener());
		// errorListener goes in the middle of the three listener slots, with the other two left
		// null.
		mLoadingLayout.setOnClickListener(null, errorListener, null);
		imgBanner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != mBannerFloor && null != mBannerFloor.getHomeFloors()&&mBannerFloor.getHomeFloors().size()>0) {
					// The banner floor's login value of "1" means the jump is made with login
					// required; any other value, including null, gives false.
					boolean login = "1".equals(mBannerFloor.getLogin());
					if (!TextUtils.isEmpty(mBannerFloor.getHomeFloors().get(0).getUrl())) {
						mUrlLogic.jumpUrl(mBannerFloor.getHomeFloors().get(0).getUrl(), mBannerFloor.getHomeFloors().get(0).getName(), " ", login);
					}
				}
				// The banner event is reported on every tap, even when there is no banner data or
				// no URL to open.
				Map<String,String> params = new HashMap<String, String>();
				params.put("WT.event", "banner");
				Util.wTEvent(params, "我的服务", "wodefuwu");
			}
		});
	}

	private void initViewsAdapter() {
		myServiceAdapter = new MyServiceGVAdapter();
		gvService.setAdapter(myServiceAdapter);
		myServiceProAdapter = new MyServiceGVBigAdapter();
		gvProduct.setAdapter(myServiceProAdapter);
	}

	private void initTitleView(TitleWidget Title) {
		if (!TextUtils.isEmpty(title)) {
			Title.setTitle(title);
		}

		Title.setTitleButtonEvents(new TitleWidget.TitleButtonEvents() {

			@Override
			public void doTitleBtnEvent(View v) {
				switch (v.getId()) {
				case R.id.title_btn_back:
					// close MyServiceActivity
					finish();
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Shows LOADING, then posts the query; the reply reaches mHandler, which clears the loading
	 * state.
	 */
	private void syncRequest() {
		mLoadingLayout.setLoadingState(UiLoadingLayout.LoadingState.LOADING);
		// The replace turns the data node name "myMoveMobile_node" into "response_node", so the
		// posted jsonParam asks for "response_node".
		HttpRequestClient.postMyServer(
				this, "jsonParam=[{\"dynamicURI\":\"/myMoveMobile\",\"dynamicParameter\":{\"method\":\"myIconMoreInfoU\"},\"dynamicDataNodeName\":\"myMoveMobile_node\"}]".replace("myMoveMobile_node", "response_node"),
				new Resolver(
						mHandler, new TypeToken<ResolveSignEntity<MyServiceHomeBean>>() {
						}, true));
		
	}

	/**
	 * View holder kept in each grid cell's tag so a recycled cell skips the findViewById lookups;
	 * both adapters use it because both layouts have iv_item and tv_item.
	 */
	private final class MyServiceGVItemCache {
		public ImageView imgView;
		public TextView txtView;
	}

	private class MyServiceGVAdapter extends BaseAdapter {

		private List<FloorEntity> gvData = new ArrayList<FloorEntity>();
		
		public MyServiceGVAdapter() {
			super();
		}

		public MyServiceGVAdapter(List<FloorEntity> gvData) {
			super();
			this.gvData = gvData;
		}

		/**
		 * Keeps the given list itself, not a copy, and notifyDataSetChanged makes the grid rebuild
		 * its cells from it.
		 */
		public void setGvData(List<FloorEntity> gvData) {
			this.gvData = gvData;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return gvData == null ? -1 : gvData.size();
		}

		@Override
		public Object getItem(int position) {
			return -1 == position ? null : gvData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			MyServiceGVItemCache gvItemCache;

			// A new cell is inflated and tagged only when the grid has none to recycle; otherwise
			// the holder comes from the recycled cell's tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_gv_myservice, null);

				gvItemCache = new MyServiceGVItemCache();
				gvItemCache.imgView = (ImageView) convertView
						.findViewById(R.id.iv_item);
				gvItemCache.txtView = (TextView) convertView
						.findViewById(R.id.tv_item);
				convertView.setTag(gvItemCache);
			} else {
				gvItemCache = (MyServiceGVItemCache) convertView.getTag();
			}

			FloorEntity serviceBean = gvData.get(position);

			// An entity with no image URL shows a blank icon and blank text even if it has a name;
			// both are cleared because a recycled cell may still show the previous item.
			if ((null != serviceBean) && (null != serviceBean.getImage())) {

				ImageLoader.getInstance().displayImage(serviceBean.getImage(), gvItemCache.imgView);
				gvItemCache.txtView.setText(serviceBean.getName());

			} else {
				gvItemCache.imgView.setImageDrawable(null);
				gvItemCache.txtView.setText("");
			}

			return convertView;
		}
	}
	
	/**
	 * Same binding as MyServiceGVAdapter, but inflates item_gv_big_myservice, so the product grid
	 * gets the larger cell layout.
	 */
	private class MyServiceGVBigAdapter extends BaseAdapter {

		private List<FloorEntity> gvData = new ArrayList<FloorEntity>();
		
		public MyServiceGVBigAdapter() {
			super();
		}

		public MyServiceGVBigAdapter(List<FloorEntity> gvData) {
			super();
			this.gvData = gvData;
		}

		public void setGvData(List<FloorEntity> gvData) {
			this.gvData = gvData;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return gvData == null ? -1 : gvData.size();
		}

		@Override
		public Object getItem(int position) {
			return -1 == position ? null : gvData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			MyServiceGVItemCache gvItemCache;

			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_gv_big_myservice, null);

				gvItemCache = new MyServiceGVItemCache();
				gvItemCache.imgView = (ImageView) convertView
						.findViewById(R.id.iv_item);
				gvItemCache.txtView = (TextView) convertView
						.findViewById(R.id.tv_item);
				convertView.setTag(gvItemCache);
			} else {
				gvItemCache = (MyServiceGVItemCache) convertView.getTag();
			}

			FloorEntity serviceBean = gvData.get(position);

			if ((null != serviceBean) && (null != serviceBean.getImage())) {


				ImageLoader.getInstance().displayImage(serviceBean.getImage(), gvItemCache.imgView);
				gvItemCache.txtView.setText(serviceBean.getName());

			} else {
				gvItemCache.imgView.setImageDrawable(null);
				gvItemCache.txtView.setText("");
			}

			return convertView;
		}
	}

	private class GVItemClickListener implements
			android.widget.AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The same listener class serves both grids, so the entity is read from whichever
			// adapter the tapped grid has.
			FloorEntity entity = (FloorEntity) parent.getAdapter().getItem(position);
			// Entities with an empty URL do nothing when tapped, including the special names
			// checked below.
			if (!TextUtils.isEmpty(entity.getUrl())) {
				// This exact name goes to the SMS-check path, not to its URL.
				if ("139邮箱".equals(entity.getName())) {
					to139Email();
				}else if (entity.getName().contains("实名制")) {  
	                Uri uri = Uri.parse(entity.getUrl());  
	                Intent intent = new Intent(Intent.ACTION_VIEW,uri);  
	                startActivity(intent);  
	            }else{
					// The login flag comes from the banner floor, not the tapped item's floor, so
					// it is false until a response with a banner floor has loaded.
					boolean login = null != mBannerFloor && "1".equals(mBannerFloor.getLogin());
					mUrlLogic.jumpUrl(entity.getUrl(), entity.getName(), " ", login);
					Map<String,String> params = new HashMap<String, String>();
					params.put("WT.event", "我的服务-" + entity.getName());
					Util.wTEvent(params, "我的服务", "wodefuwu");
	            }
			}
		}

	}

	/**
	 * A logged-in user goes straight to the SMS-check screen; otherwise the login screen opens
	 * with the same request code.
	 */
	private void to139Email() {

		if (MainApplication.getIns().isLogin()) {
			toSmsCode(EMAIL_139_REQ_CODE);

		} else {
			jumpLoginActivty(EMAIL_139_REQ_CODE);
		}

	}
	private void toSmsCode(int reqCode) {
		Intent intent = new Intent(this, SMSChkCodeActivity.class);
		startActivityForResult(intent, reqCode);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the result code and request code must match; a cancelled or failed check runs
		// nothing.
		if (resultCode == SMSChkCodeActivity.MSG_NET_SUCESS && requestCode == EMAIL_139_REQ_CODE) {
			// The query runs 50 ms later through mHandler, and only if the user is still logged in
			// at that point.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (MainApplication.getIns().isLogin()) {
						email139Logic.regAndQueryEmail(false, true);
					}
				}
			}, 50L);

		}
	}
}
