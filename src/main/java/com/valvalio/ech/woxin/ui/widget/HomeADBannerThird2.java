/*
 * Shows a looping, self-advancing image banner built on a ViewPager, with a row of indicator dots
 * and an optional caller-supplied head view shown as the first banner. The adapter surrounds the
 * entity list with two wrap-around pages, getRealPsition maps pager pages back to list indexes,
 * and onPageSelected jumps silently from a wrap page to its real counterpart. Data methods edit
 * bannerEntitys and the dot row together so that dot i always matches entity i. A Handler message
 * advances the pager, and every time scrolling returns to idle the next message is queued, so one
 * message keeps the carousel running.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.constants.Constant;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.BannerEntity;
import com.valvalio.ech.woxin.ui.fragments.FragmentMainNew;
import com.valvalio.ech.woxin.utils.MyLog;
import com.valvalio.ech.woxin.utils.NetWorkUtil;
import com.valvalio.ech.woxin.utils.Util;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class HomeADBannerThird2 extends RelativeLayout implements ViewPager.OnPageChangeListener{
	private int actualWidth;
	private int actualHeight;
	/**
	 * Entities in display order; while headView is set, index 0 holds a BannerEntity(true) marker
	 * that stands for it.
	 */
	private List<BannerEntity> bannerEntitys;
	private List<View> views;
	private ViewPager mViewPager;
	private LinearLayout pointGrouply;
	private static final int BANNER_HEIGHT = 197;
	/**
	 * Weight 1 with centered gravity, so the dots share the row's width equally.
	 */
	private LinearLayout.LayoutParams pointparams;
	/**是否正在轮播*/
	private boolean autoPlay = false;
	/**无交互状态下轮播时间*/
	private static final long DELAYTIME = 5000;
	/**无交互状态下轮播时间*/
	private static final long HEADDELAYTIME = 5000;
	/**
	 * Message code for the carousel tick; every start and stop works by sending or removing it.
	 */
	private static final int CAROUSEL_STATE = 1;
	/**上一个未被选中的索引 */
	private int preIndex;
	/**
	 * Caller-supplied view shown as the first banner; non-null exactly while bannerEntitys starts
	 * with the head marker.
	 */
	private View headView;
	private FragmentMainNew mFrgment;
	private boolean isLogin;

	public HomeADBannerThird2(Context context){
		super(context);
	}

	/**
	 * Field initializers run before this body, so adapter and handler already exist when they are
	 * wired up here; the list is still empty, so initPoints adds no dots yet.
	 */
	public HomeADBannerThird2(Context context, AttributeSet attrs){
		super(context, attrs);
		this.mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.home_banner_layout2, this,true);
		mViewPager = (ViewPager) findViewById(R.id.banner_pager);
		pointGrouply = (LinearLayout) findViewById(R.id.banner_pointer_group);
		actualWidth = getResources().getDisplayMetrics().widthPixels ;
		
		bannerEntitys = new ArrayList<BannerEntity>();
		views = new ArrayList<View>();
		pointparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,1);
		pointparams.gravity = Gravity.CENTER;
		mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(this);
        
        mViewPager.setCurrentItem(1);
		mLogic = new JudgeUrlLogic(mContext);
		initPoints();
	}


	public HomeADBannerThird2(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	public void addHeadView(View headView){
		this.headView = headView;
	}
	
	public boolean headViewIsNull() {
		return headView==null;
	}
	
	/**
	 * Takes effect only once: a second head view is ignored until clear removes the first. The
	 * view is detached from any old parent first, because a view can belong to only one parent and
	 * the adapter adds it to the pager.
	 */
	public void setHeadView(View headView) {
		if(null != this.headView){
			return;
		}
		if(null!=headView.getParent()){
			((ViewGroup)headView.getParent()).removeView(headView);
		}
		handler.removeMessages(CAROUSEL_STATE);
		this.headView = headView;
		BannerEntity bannerEntity = new BannerEntity(true);
		// Marker entry plus one dot keep the list and dot row the same length.
		bannerEntitys.add(0,bannerEntity);
		this.headView.setOnClickListener(jump);
		pointGrouply.addView(getPointView(), pointparams);
		// Page 1 is the first real item, which is now the head view; the carousel then restarts
		// after HEADDELAYTIME.
		setCurrentItem(1);
		autoPlay = true;
		handler.sendEmptyMessageDelayed(CAROUSEL_STATE, HEADDELAYTIME);
	}
	
	public OnBannerSwitchListener getOnBannerSwitchListener() {
		return onBannerSwitchListener;
	}

	public void setOnBannerSwitchListener(
			OnBannerSwitchListener onBannerSwitchListener) {
		this.onBannerSwitchListener = onBannerSwitchListener;
	}
	
	/**
	 * Steps to the next page; from the last wrap page it goes back to 1. With 3 entities (count
	 * 5): 1→2→3→4, then 4→1.
	 */
	private int getNextIndex(){
		int index = mViewPager.getCurrentItem();
		if(index == adapter.getCount()-1){
			index = 1;
		}else{
			index++;
		}
		return index;
	}
	
	public void removHeadView(){
		if(headView == null){
			return;
		}
		clear();
		
	}
	
	/**
	 * Maps a pager page to a list index. With 3 entities, page 0 → 2 (wrap copy of the last), page
	 * 4 → 0 (wrap copy of the first), page 2 → 1.
	 */
	public int getRealPsition(int index){
		if(index == 0){
			return bannerEntitys.size()-1;
		}else if(index==bannerEntitys.size()+1){
			return 0;
		}else{
			return index -1;
		}
	}
	
	private OnBannerSwitchListener onBannerSwitchListener;
	
	private JudgeUrlLogic mLogic;
	private Context mContext;
	
	public interface OnBannerSwitchListener{
		/** 当banner轮播到下一个 */
		public void onViewPagerSelected(ViewGroup containerView, Drawable containerBackgroudDrawable);
	}

	/**
	 * Replaces all banners but keeps the head marker in front if a head view exists. Pending ticks
	 * are removed and none is queued here, so auto-play resumes after play() or the next time
	 * scrolling settles.
	 */
	public void updateData(List<BannerEntity> data){
		handler.removeMessages(CAROUSEL_STATE);
		
		if(null == data || data.isEmpty()){
			return;
		}
		bannerEntitys.clear();
		pointGrouply.removeAllViews();
		if(headView!=null){
			BannerEntity bannerEntity = new BannerEntity(true);
			bannerEntitys.add(0,bannerEntity);
		}
		bannerEntitys.addAll(data);
		for (int i = 0; i < bannerEntitys.size(); i++) {
			pointGrouply.addView(getPointView(),pointparams);
		}
		if(bannerEntitys.size() > 0){
			setCurrentItem(1);
		}
		autoPlay = true;
	}
	
	/**
	 * Removes from the caller's list every entry whose image URL is already shown, then puts the
	 * rest before all current entries, ahead of any head marker, with matching dots. The current
	 * page is not reset.
	 */
	public void addDiffAreaData(List<BannerEntity> data){
		if(null==data || data.isEmpty()){
			return;
		}
		for (Iterator<BannerEntity> iterator = data.iterator(); iterator.hasNext();) {
			BannerEntity entity = iterator.next();
			for (BannerEntity bannerEntity : bannerEntitys) {
				if(bannerEntity!=null && !TextUtils.isEmpty(bannerEntity.getImg())&& bannerEntity.getImg().equals(entity.getImg())){
					iterator.remove();
					break;
				}
			}
		}
		if(data.size()==0){
			return;
		}
		bannerEntitys.addAll(0,data);
		for (int i = 0; i < data.size(); i++) {
			pointGrouply.addView(getPointView(),pointparams);
		}
		adapter.notifyDataSetChanged();
		autoPlay = true;
	}
	
	/**
	 * With a head view, it removes duplicate image URLs like addDiffAreaData, then takes out the
	 * head marker and its dot and puts a new marker at the front of data. The new items therefore
	 * follow the head view instead of preceding it. Pending ticks are removed and not re-queued.
	 */
	public void addIOPData(List<BannerEntity> data){
		if(!Util.checkAssertNotNull(data)){
			return;
		}
		
		handler.removeMessages(CAROUSEL_STATE);

		if(headView!=null){
			if(!Util.checkAssertNotNull(bannerEntitys)){
				return;
			}
			ListIterator<BannerEntity> iterator = data.listIterator();
			while(iterator.hasNext()){
				BannerEntity entity = iterator.next();
				if(!Util.checkAssertNotNull(entity)){
					continue;
				}
				if(!Util.checkAssertNotNull(entity.getImg())){
					continue;
				}
				for (BannerEntity bannerEntity : bannerEntitys) {
					if(Util.checkAssertNotNull(bannerEntity) && 
							Util.checkAssertNotNull(bannerEntity.getImg())&& 
							entity.getImg().equals(bannerEntity.getImg())){
						iterator.remove();
						break;
					}
						
				}
			}
			if(!Util.checkAssertNotNull(data)){
				return;
			}
			bannerEntitys.remove(0);
			pointGrouply.removeViewAt(0);
			data.add(0,new BannerEntity(true));
			bannerEntitys.addAll(0,data);
			
			for (int i = 0; i < data.size(); i++) {
				pointGrouply.addView(getPointView(),pointparams);
			}
			adapter.notifyDataSetChanged();
			autoPlay = true;
		}else{
			// Without a head view, there is no marker to keep first, so the plain prepend is used.
			addDiffAreaData(data);
		}
	}
	
	/**
	 * 
	 * 添加到倒数第二个位置
	 * @param data
	 */
	public void addDiffAreaData2(List<BannerEntity> data){
		if(null==data){
			return;
		}
		if(data.size()==0){
			return;
		}
		handler.removeMessages(CAROUSEL_STATE);
		// Inserts before the last two entries: with 4 entries, the data goes in at index 2, and
		// old entries 2 and 3 follow it. There is no duplicate check.
		if(bannerEntitys.size()>=2){
			bannerEntitys.addAll(bannerEntitys.size()-2,data);
		}else{
			bannerEntitys.addAll(data);
		}
		for (int i = 0; i < data.size(); i++) {
			pointGrouply.addView(getPointView(),pointparams);
		}
		if(bannerEntitys.size() > 0){
			setCurrentItem(1);
		}
		autoPlay = true;
	}
	
	private View getPointView(){
		return LayoutInflater.from(mContext).inflate(R.layout.line, pointGrouply, false);
	}
	
	/**
	 * Click handler for the head view: when no user is logged in, it asks the fragment (if set) to
	 * open login and records an analytics event. It does nothing for a logged-in user.
	 */
	private OnClickListener jump = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
				if(!MainApplication.getIns().isLogin()){
						if(null != mFrgment) {
							mFrgment.jumpLogin();
						}
						Map<String, String> map = new HashMap<String, String>();
						map.put("WT.js", "banner-1");
						map.put("WT.event", "楼层-banner-登录");
						Util.wTEvent(map , "首页", "shouye");
				}
			
		}
	};
	
	/**
	 * Refreshes the pages, lights only the dot for index, then switches the page in a posted
	 * Runnable, so the switch runs later on the UI thread instead of inside this call.
	 */
	private void setCurrentItem(final int index){
		adapter.notifyDataSetChanged();

		for (int i = 0; i < pointGrouply.getChildCount(); i++) {
			pointGrouply.getChildAt(i).setSelected(false);
		}
		pointGrouply.getChildAt(getRealPsition(index)).setSelected(true);
		mViewPager.post(new Runnable() {
			@Override
			public void run() {
				mViewPager.setCurrentItem(index);
			}
		});
		
	}

	
	/**
	 * 初始化滑动的点
	 */
	private void initPoints(){
		for (int i = 0; i < bannerEntitys.size(); i++) {
			pointGrouply.addView(getPointView(),pointparams);
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// The count is 1 only for an empty list; any entry gives at least 3 pages, so the guard
		// skips only the empty case.
		if(adapter.getCount()<3){
			return;
		}
		// Landing on a wrap page jumps without animation to the real page it copies, which makes
		// the loop endless in both directions.
		if(position == 0){
			mViewPager.setCurrentItem(adapter.getCount()-2,false);
		}else if(position == adapter.getCount()-1){
			mViewPager.setCurrentItem(1,false);
		}
		pointGrouply.getChildAt(getRealPsition(position)).setSelected(true);
		
		// preIndex is the dot lit last time; it is switched off only when the real index changed,
		// so swapping a wrap page for its twin keeps the same dot lit.
		if(preIndex!= getRealPsition(position)){
			if(pointGrouply !=null){
				View child = pointGrouply.getChildAt(preIndex);
				if(child!=null){
					child.setSelected(false);
				}
			}
			preIndex = getRealPsition(position);
		}
		
		
		if(null!=onBannerSwitchListener){
			onBannerSwitchListener.onViewPagerSelected(mViewPager, null);
		}
		
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		// Dragging or settling stops ticks from acting. Returning to idle, including after a
		// tick's own animated scroll, clears old ticks and queues a fresh one.
		if(arg0 == ViewPager.SCROLL_STATE_IDLE){
			handler.removeMessages(CAROUSEL_STATE);
			autoPlay = true;
			handler.sendEmptyMessageDelayed(CAROUSEL_STATE, HEADDELAYTIME);
		}else{
			autoPlay = false;
		}
	}
	
	/**
	 * Created in a field initializer, so it is bound to the thread that builds the view. Ticks
	 * that arrive while autoPlay is false are dropped.
	 */
	private Handler handler =new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			if(msg.what == CAROUSEL_STATE && autoPlay){
				mViewPager.setCurrentItem(getNextIndex());
				Log.d("viewpagertime", "viewpagertime");
			}
		}
	};
	
	//提供用户调用View的轮播
	public void play(){
		// Queues only the first tick; later ticks come from onPageScrollStateChanged.
		if(!bannerEntitys.isEmpty()){
			handler.sendEmptyMessageDelayed(CAROUSEL_STATE, DELAYTIME);
		}
	}
	//移除头部视图及其对应的条目和指示点
	public void clear(){
		// Removes the head marker and the first dot together so the two stay aligned.
		if(headView!=null){
			bannerEntitys.remove(0);
			pointGrouply.removeViewAt(0);
			headView=null;
			if(bannerEntitys.size() > 0){
				setCurrentItem(1);
				// setCurrentItem has just lit dot 0, so preIndex must match for the next selection
				// to switch it off.
				preIndex = 0;
			}else{
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Only removes pending ticks; autoPlay is unchanged, so the next idle scroll starts the
	 * carousel again.
	 */
	public void stopPlay(){
		handler.removeMessages(CAROUSEL_STATE);
	}
	
	/**
	 * Every page is rebuilt on each notifyDataSetChanged because getItemPosition returns
	 * POSITION_NONE.
	 */
	private PagerAdapter adapter = new PagerAdapter() {
		private int mChildCount = 0;
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The head view is the real item for both page 1 and the last wrap page, so it moves
			// between them. The position tag stops the destruction of its older page from removing
			// it from its newer one.
			if(object instanceof View && Integer.valueOf(position).equals(((View) object).getTag())){
				container.removeView((View) object);
			}
		}
		
		@Override
		public int getCount() {
			// The list plus two wrap pages, or a single empty page when there are no banners.
			return bannerEntitys.isEmpty() ? 1 : bannerEntitys.size() + 2;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		
		@Override
		public int getItemPosition(Object object) {
			View view = (View) object;
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// An empty list adds no view, and an entity with no image also yields no view, so null
			// is returned.
			if(bannerEntitys.isEmpty()){
				return null;
			}
			View view = null;
			if (bannerEntitys!=null && !bannerEntitys.isEmpty()) {
				final BannerEntity bannerItem = bannerEntitys.get(getRealPsition(position));
				if(bannerItem.isHeadView()){
					Log.d("homead", "headview:"+position);
					view = headView;
				}else if (bannerItem != null) {
					if(!TextUtils.isEmpty(bannerItem.getImg())) {
						// The inflated layout's root is used directly as the ImageView. Glide
						// shows default_03 until the image loads, and the image is cached on disk.
						view = LayoutInflater.from(mContext).inflate(R.layout.banner_img_round, null);
						final ImageView img = (ImageView) view;
						Glide.with(MainApplication.getIns()).load(bannerItem.getImg()).placeholder(R.drawable.default_03).diskCacheStrategy(DiskCacheStrategy.ALL).into(img);
						img.setOnClickListener(new OnClickListener() {
							
							
							@Override
							public void onClick(View v) {
								MyLog.i("baidu", "eventId : M3A" + 
										"    lable : 首页头部广告-" + bannerItem.getUrl());
								Map<String,String>map=new HashMap<String,String>();
								if(TextUtils.isEmpty(bannerItem.getDesc())) {
									map.put("WT.event", "楼层-banner");
								}else {
									map.put("WT.event", "楼层-banner-"+bannerItem.getDesc());
								}
								// Uses the pager position, which counts the leading wrap page, so
								// the first real banner reports "banner-2".
								map.put("WT.js", "banner-"+(position+1));
								map.put("WT.bh", "xuanchuan");
								map.put("WT.click", bannerItem.getWsClick());
								Util.wTEvent(map, "异网首页", "yiwangshouyeshouye");
								// The analytics event above is recorded before this check, so a
								// fast second tap is still logged but does not navigate.
								if (Util.isFastDoubleClick()) {
									return;
								} 
								
								String jumpContent = bannerItem.getUrl();
								String title = bannerItem.getSharingLink();
								boolean urlForcingLogin = "1".equals(bannerItem.getLogin());
								// Outside a logged-in session the city code falls back to the
								// province code; inside one it is looked up from the user's cbn.
								String urlParams = "appKey=YOUR_APP_KEY&companyId=ynapp_h5"
										+ "&provinceCode=871" 
										+ "&apiVersion=" +MainApplication.getIns().getVersionName()
										+ "&deviceNo=" +NetWorkUtil.getImei()
										+ "&ent=" + Constant.BANNER_ENT
										+ "&cityCode=" + (MainApplication.getIns().isLogin()? Constant.AREA_NUM_MAP.get(MainApplication.userBean.getCbn()):"871");
								mLogic.jumpUrl(jumpContent,"优惠活动",title,urlForcingLogin,urlParams);
							}
						});
					
					}
				}
				// The head view may still sit in the pager from another page, and it must be
				// detached before it is added again.
				if(view!=null && view.getParent()!=null){
					((ViewGroup) view.getParent()).removeView(view);
				}
				if(view != null) {
					view.setTag(Integer.valueOf(position));
					container.addView(view);
				}
			}
			return view;
		}

	};

	/**
	 * True when a head view exists and the current page shows it, which includes the wrap copy of
	 * the first item.
	 */
	private boolean isHeadView(){
		if(headView == null)	return false;
		return getRealPsition(mViewPager.getCurrentItem())==0;
	}

	public void setFragment(FragmentMainNew frg) {
		this.mFrgment = frg;
	}
	
}
