/*
 * Shows a floor of icons as a horizontal pager with four icons per page, an optional title bar and
 * a row of page dots. The constructor splits the icon list into FourGenerationWidgetNewThird
 * pages, builds one dot per page, attaches the adapter and listener, and then sets up the title.
 * Auto-advance is a loop between handler and onPageScrollStateChanged: each idle scroll state
 * queues one CAROUSEL_STATE message 5 s later, and that message moves to getNextIndex while
 * autoPlay is true. play starts the loop, while stopPlay and updateData drop the pending message.
 * A click on the more text opens the floor link and records an analytics event.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.FloorEntity;
import com.valvalio.ech.woxin.model.HomeFloor;
import com.valvalio.ech.woxin.model.HomeIcon;
import com.valvalio.ech.woxin.ui.widget.homefloorwidget.FourGenerationWidgetNewThird;
import com.valvalio.ech.woxin.utils.NetWorkUtil;
import com.valvalio.ech.woxin.utils.Util;
import com.calnenix.mobile.analytics.CalnenixDataCollector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FourGenerationTitlePager extends RelativeLayout implements ViewPager.OnPageChangeListener,View.OnClickListener {
	private ViewPager mViewPager;
	/**
	 * Pages of up to four icons each, built once in the constructor; the adapter reuses these same
	 * widget objects for every position.
	 */
	public List<FourGenerationWidgetNewThird> mIConGvs;
	private int actualWidth;
	private static final int BANNER_HEIGHT = 197;//banner的原始高度
	private int actualHeight;
	private LinearLayout pointGrouply;
	private List<View> mDots;
	private Context mContext;
	/**
	 * Index of the page whose dot is currently selected, so onPageSelected knows which dot to
	 * deselect.
	 */
	private int preIndex;
	private static final long DELAYTIME = 5000;
	private static final int CAROUSEL_STATE = 1;
	/**
	 * Gates the handler: a queued tick moves the page only while this is true, and any drag or
	 * settle clears it.
	 */
	private boolean autoPlay = false;
	private LinearLayout.LayoutParams pointparams;
	private HomeFloor mFloor;
	protected RelativeLayout mTitleLayout;
	protected TextView mTitleTxtView;
	protected TextView mMoreTxtView;
	
	@SuppressWarnings("deprecation")
	public FourGenerationTitlePager(Context context, List<FloorEntity> iCons, HomeFloor floor, String mobile) {
		super(context);
		this.mContext = context;
		this.mFloor = floor;
		this.mobile = mobile;
		LayoutInflater layoutinflate = (LayoutInflater)context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutinflate.inflate(R.layout.four_generation_pager_has_title_layout, this, true);				
		mViewPager = (ViewPager)findViewById(R.id.fragment_main_biz_vp);
		pointGrouply = (LinearLayout) findViewById(R.id.banner_pointer_group);
		mTitleLayout = (RelativeLayout)findViewById(R.id.home_floor_title);
		mTitleTxtView = (TextView)findViewById(R.id.home_floor_title_text);
		mMoreTxtView = (TextView)findViewById(R.id.click_more_txt);		
		actualWidth = getResources().getDisplayMetrics().widthPixels;  
		
		mIConGvs = new ArrayList<FourGenerationWidgetNewThird>();
		if(iCons != null){
			// Page count is the ceiling of size / 4. For 10 icons, 10 % 4 is 2, so there are 10 /
			// 4 + 1 = 3 pages holding items 0–3, 4–7 and 8–9; an empty list gives no pages.
			int pageCount = iCons.size() % 4 == 0 ? iCons.size() / 4 : iCons.size() / 4 + 1;
			for(int i = 1;i <= pageCount;i++){
				// Every page but the last takes exactly four items, and the last takes what
				// remains, so subList never runs past the end.
				if(i < pageCount){
					FourGenerationWidgetNewThird widget = new FourGenerationWidgetNewThird(context, iCons.subList((i -1) * 4, i * 4),mobile);
					mIConGvs.add(widget);
				} else{
					FourGenerationWidgetNewThird widget = new FourGenerationWidgetNewThird(context,iCons.subList((i - 1) * 4, iCons.size()),mobile);
					mIConGvs.add(widget);
				}
			}
		}		
		
		// Dots must be built after mIConGvs is filled, because their count and visibility come
		// from the page count.
		initPoints();//初始化ViewPager的圆点 
		// adapter and handler are set by field initializers, which run before this constructor
		// body, so they are not null here.
		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(this);
		mViewPager.setCurrentItem(0);
		mLogic = new JudgeUrlLogic(mContext);
		buildHeadAndTail();
	}
	/**
	 * These constructors only call super and inflate nothing, so the pager, dot group and title
	 * views stay null.
	 */
	public FourGenerationTitlePager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FourGenerationTitlePager(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	private Handler handler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			// Only CAROUSEL_STATE is handled, and it moves the page only while
			// autoPlay is true.
			if(msg.what == CAROUSEL_STATE){
				if(autoPlay){
					// Moving the page ends in SCROLL_STATE_IDLE, where onPageScrollStateChanged
					// queues the next tick, so the cycle continues without the handler
					// rescheduling itself.
					int nextIndex = getNextIndex();
					mViewPager.setCurrentItem(nextIndex);
					Log.d("viewpagertime", "viewpagertime");
				}
			}	
		};
	};
	
	private int getNextIndex(){
		int currentItem = mViewPager.getCurrentItem();
		
		// At the last page the result is the constant CAROUSEL_STATE, which is 1. With 3 pages,
		// index 2 leads to 1; on any other page the result is the current index plus one.
		if(currentItem == adapter.getCount()-1){
			return CAROUSEL_STATE;
		}
		return currentItem+1;
	}

			private ICongridAdapterThird adapter = new ICongridAdapterThird();


			private String mobile;
			private JudgeUrlLogic mLogic;

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
		    
			@Override
			public void onPageSelected(int arg0) {
		        // Selects the new dot, then deselects the one at preIndex when it differs; the
		        // null checks cover a missing previous dot.
		        pointGrouply.getChildAt(arg0).setSelected(true);  
		        if(preIndex!=arg0){  
		            
		            if(pointGrouply!=null&&pointGrouply.getChildAt(preIndex)!=null){  
		                pointGrouply.getChildAt(preIndex).setSelected(false);  
		            }  
		            
		            preIndex=arg0;  
		        }
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
								
				// Any pending tick is cleared so only one is
				// queued, then one tick is scheduled DELAYTIME (5 s) later.
				if(arg0 == ViewPager.SCROLL_STATE_IDLE){
					handler.removeMessages(CAROUSEL_STATE);
					autoPlay = true;
					handler.sendEmptyMessageDelayed(CAROUSEL_STATE, DELAYTIME);
				}else{
					// Any other state (dragging or settling) turns autoPlay off, so a tick that
					// fires mid-scroll leaves the page alone.
					autoPlay = false;
				}
			}	
			
			class ICongridAdapterThird extends PagerAdapter {

				@Override
				public int getCount() {
					// The count equals the number of pre-built widgets, and is zero when no icons
					// were given.
					return mIConGvs.isEmpty() ? 0 : mIConGvs.size();
				}

				@Override
				public boolean isViewFromObject(View arg0, Object arg1) {
					return arg0 == arg1;
				}

				@Override
				public Object instantiateItem(ViewGroup container, int position) {
						// The same widget may still be attached from an earlier call because
						// destroyItem never removes it, so it is detached first; adding a view
						// that already has a parent throws IllegalStateException.
						if (mIConGvs.get(position).getParent() != null) {
						((ViewGroup)mIConGvs.get(position).getParent()).removeView(mIConGvs.get(position));
					}
					mIConGvs.get(position).notifyData();
					container.addView(mIConGvs.get(position));
					return mIConGvs.get(position);
				}

				@Override
				public void destroyItem(ViewGroup container, int position,
						Object object) {
				}
				
				@Override
			    public int getItemPosition(Object object) {
			        // POSITION_NONE makes notifyDataSetChanged rebuild every page, which is how
			        // setCurrentItem refreshes the pages through instantiateItem.
			        return POSITION_NONE;
			    }
			}

			/**
			 * 刷新当前页和点
			 */
			public void updateData(List<HomeIcon> homeFloors,List<HomeIcon> activityIcons) {
				// The pending tick is always dropped, even when either list is null or empty and
				// the method returns early.
				handler.removeMessages(CAROUSEL_STATE);  
				if (homeFloors == null || homeFloors.isEmpty() || activityIcons == null || activityIcons.isEmpty()) {
					return;
				}
				if (mIConGvs.size() > 0) {
					// Jumps to index CAROUSEL_STATE (1); autoPlay then stays off until the next
					// idle scroll state or a play call.
					setCurrentItem(CAROUSEL_STATE);
				}	
				autoPlay = false;
			}

			/**
			 * 给viewpager设置轮询
			 */
				public void play() {
					// Nothing is queued for an empty pager.
					if (!mIConGvs.isEmpty()) {
						autoPlay = true;
						handler.sendEmptyMessageDelayed(CAROUSEL_STATE, DELAYTIME);
					}
				}
				
				public void clear() {
					if (mIConGvs.size() > 0) {
						// Goes to index CAROUSEL_STATE (1) and resets preIndex to 0, so the next
						// onPageSelected deselects the first dot.
						setCurrentItem(CAROUSEL_STATE);
						preIndex = 0;
					}
				}
				
				public void stopPlay() {
					// Only the pending tick is removed and autoPlay keeps its value, so the next
					// idle scroll state restarts the loop.
					handler.removeMessages(CAROUSEL_STATE);
				}
	 
			private View getPointView() {
				return LayoutInflater.from(mContext).inflate(R.layout.point_blue, pointGrouply, false);
			}

			/**
			 * 设置当前页
			 */
			private void setCurrentItem(final  int index) {
				// Rebuilds all pages (see getItemPosition), marks the target dot, and posts the
				// page change so it runs on the UI thread after the current work finishes.
				adapter.notifyDataSetChanged();	
				if (pointGrouply.getChildAt(index) != null) {
					pointGrouply.getChildAt(index).setSelected(true);
				}
		        mViewPager.post(new Runnable() {
					public void run() {
						mViewPager.setCurrentItem(index);
					}
				});
			}
								
				private void initPoints(){				
					// Dots appear only with two or more pages; a single page or none hides the
					// group.
					if(mIConGvs!=null&&mIConGvs.size()>1){
						for(int i=0;i<mIConGvs.size();i++){
							View point = getPointView();
							pointGrouply.addView(point);
						}
						pointGrouply.setVisibility(View.VISIBLE);
						pointGrouply.getChildAt(0).setSelected(true);
					}   
					if(mIConGvs==null||mIConGvs.size()<=1){  
			            pointGrouply.setVisibility(View.GONE); 
					}    
				} 
			
		    private void buildHeadAndTail(){
		    	// The title bar is shown only when the floor's show flag is "0", and within it the
		    	// more link is visible only if the floor has a more URL.
		    	if("0".equals(this.mFloor.getShow())){
		    		mTitleLayout.setVisibility(VISIBLE);
		    		mTitleTxtView.setText(this.mFloor.getName());
		    		mMoreTxtView.setOnClickListener(this);
		            if(!TextUtils.isEmpty(this.mFloor.getMoreUrl())){
		            	mMoreTxtView.setVisibility(VISIBLE);
		             }else{
		            	mMoreTxtView.setVisibility(GONE);
		             }
		    		
		    	}
		    }

			@Override
			public void onClick(View v) {
				Map<String,String> contentMap = new HashMap<String,String>();
				// Only the more text logs the floor-specific event; Util.wTEvent then runs for
				// every click, with an empty map for any other view.
				if(v.getId() == R.id.click_more_txt){
					mLogic.jumpUrl(mFloor.getMoreUrl(), mFloor.getName(), " ",mFloor.getIsParentGOAL());
					contentMap.put("WT.event", "异网首页-楼层-"+this.mFloor.getName()+"-更多");
					contentMap.put("WT.bh", "xuanchuan");
					WTEvent(contentMap);
				}
				Util.wTEvent(contentMap, "异网首页","yiwangshouye");
			}
			private void WTEvent(Map<String, String> contentMap){
				// Adds the user, device, channel and page fields shared by these events and sends
				// them to the analytics collector; any exception is swallowed and never reaches
				// the click handler.
				try{
					contentMap.put("WT.mobile", mobile);
					contentMap.put("WT.cid", NetWorkUtil.getImei());
					contentMap.put("WT.channel", MainApplication.getAppMetaData(MainApplication.getIns(), "BaiduMobAd_CHANNEL"));
					contentMap.put("WT.es", "首页");
					contentMap.put("WT.ti", "首页");
					contentMap.put("WT.plat", "ynapp_hsh");
					CalnenixDataCollector.getInstance().onCustomEvent("shouye", "click", contentMap);
				}catch(Exception e){
					
				}
			}

}
