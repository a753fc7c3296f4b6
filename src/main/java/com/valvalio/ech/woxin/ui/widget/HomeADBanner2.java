/*
 * A home-page carousel: a ViewPager shows a list of BannerEntity items padded with one extra page
 * at each end, so swiping past either end wraps around. getRealPsition maps pager positions to
 * list indexes, and onPageSelected jumps from a padding page to its real twin without animation. A
 * row of indicator dots in pointGrouply holds one dot per entity. A Handler message drives the
 * auto-advance and is posted again each time scrolling goes idle. A shared head view can be put in
 * as a special entity, data from other sources is merged in around it, and an optional listener is
 * told of scrolls, jumps, entity changes and head removal.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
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
import com.valvalio.ech.woxin.utils.GlideUtils;
import com.valvalio.ech.woxin.utils.MyLog;
import com.valvalio.ech.woxin.utils.NetWorkUtil;
import com.valvalio.ech.woxin.utils.ResourceUtil;
import com.valvalio.ech.woxin.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * The widget is its own page-change listener; the two-argument constructor registers it on the
 * pager.
 */
public class HomeADBanner2 extends RelativeLayout implements ViewPager.OnPageChangeListener{

    private Context mContext;
    private ViewPager mViewPager;
    private LinearLayout pointGrouply;
    private LinearLayout.LayoutParams pointparams;
    private static final int BANNER_HEIGHT = 197;
    /**
     * Real items only: pager positions 1..size map onto indexes 0..size-1. The dots are indexed
     * with the same numbers, so their count must follow this list.
     */
    private List<BannerEntity> bannerEntitys;
    private List<View> views;
    /**
     * Gates the handler: a carousel message that arrives while this is false is dropped. It is set
     * false while the user drags.
     */
    private boolean autoPlay = false;
    /**
     * Message code for the auto-advance timer. Callers remove pending messages with it before
     * posting, to keep one timer.
     */
    private static final int CAROUSEL_STATE = 1;
    private final static long DELAYTIME = 5*1000;
    private JudgeUrlLogic mLogic;

    /**
     * A non-null value also means a head entity has been placed in bannerEntitys; setHeadView
     * refuses a second one.
     */
    private View headView;//头部View

    /**
     * Only stores the reference. Unlike setHeadView, it adds no entity or dot and does not restart
     * the timer.
     */
    public void addHeadView(View headView) {
        this.headView = headView;
    }

    public boolean headViewIsNull() {
        return headView == null;
    }
    private int actualWidth;
    private int actualHeight;
    private boolean isLogin;
    /**
     * Only its nullness is read: when set, slot 0 is left to it, so the head view and merged data
     * go one slot later.
     */
    private BannerEntity mTopBanner;
    private final static long HEADDELAYTIME = 5*1000;
    /**
     * Copied onto the head entity's empty image when the pager goes idle; see
     * onPageScrollStateChanged.
     */
    private String mHeadViewBgImg;
 

    public void setTopBanner(BannerEntity mTopBanner) {
        this.mTopBanner = mTopBanner;
    }

    private OnBannerSwitchListener onBannerSwitchListener;
    
    /**
     * Does nothing if a head view is already set. The view is detached from any old parent because
     * the adapter later adds it to the pager, and a view can have only one parent.
     */
    public void setHeadView(View headView,int type) {
        if (this.headView != null) {
            return;
        }
        if(headView.getParent()!=null){
            ((ViewGroup)headView.getParent()).removeView(headView);
        }
        handler.removeMessages(CAROUSEL_STATE);
        this.headView = headView;
     
        // Where the head entity goes: for type 0 it goes at index 0 when logged out, at 1 after
        // the top banner when logged in with one, else at 0. For type above 0 it is appended only
        // when logged in, and nothing is added when logged out. For a negative type it goes at
        // index 0.
        if(type==0){//旧版
            if(!MainApplication.getIns().isLogin()){//没有登录
                bannerEntitys.add(0,new BannerEntity(true));
            }else{//已登录
                if(mTopBanner!=null){
                    bannerEntitys.add(1,new BannerEntity(true));
                }else{
                    bannerEntitys.add(0,new BannerEntity(true));
                }
            }
        }else if(type>0){//新版
            if(MainApplication.getIns().isLogin()){//登录
                bannerEntitys.add(new BannerEntity(true));
            }
        }else{
            bannerEntitys.add(0,new BannerEntity(true));
        }
     
        //点击事件
        this.headView.setOnClickListener(jump);
        
        // Uses the same condition under which an entity was inserted above, so dots stay one per
        // entity. Pager position 1 is the first real item.
        if(type<=0||MainApplication.getIns().isLogin()){
            pointGrouply.addView(getPointView(),pointparams);
            setCurrentItem(1);
        }
        // Auto-advance restarts after HEADDELAYTIME however the head was placed.
        autoPlay = true;
        handler.sendEmptyMessageDelayed(CAROUSEL_STATE, HEADDELAYTIME);
    }
    
    public OnBannerSwitchListener getOnBannerSwitchListener() {
        return onBannerSwitchListener;
    }
    
    
    public void setOnBannerSwitchListener(OnBannerSwitchListener onBannerSwitchListener) {
        this.onBannerSwitchListener = onBannerSwitchListener;
    }
    
    /**
     * Calls that let an outside party mirror this pager. Each is made after the banner acts, and
     * only when a listener is set.
     */
    public interface OnBannerSwitchListener {

        public abstract void onPageScrolled(int arg0, float arg1, int arg2, ViewPager mViewPager, List<BannerEntity> bannerEntitys);

        public abstract void setCurrentItem(int index, boolean smoothScroll);

        public abstract void onBannerEntityChanges(List<BannerEntity> bannerEntitys);
    
        public abstract void clear();

    }
    
    public HomeADBanner2(Context context) {
        super(context);
    }

    
    
    /**
     * From the trailing padding page (count-1) it returns 1; otherwise it returns the next
     * position. With 3 entities the count is 5: 3 gives 4 (padding, which onPageSelected swaps to
     * 1), and 4 gives 1.
     */
    private int getNextIndex() {
        int currentIndex = mViewPager.getCurrentItem();
        if (currentIndex == adapter.getCount() - 1) {
            return 1;
        } else {
            return currentIndex+1;
        }
    }

    /**
     * Delegates to clear, which repeats the null check.
     */
    public void removHeadView() {
        if (headView == null) {
            return;
        }
        clear();
    }

    /**
     * Only this constructor inflates the layout and creates the lists, the pager wiring and the
     * URL logic. The one- and three-argument constructors call only super.
     */
    public HomeADBanner2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.home_banner_layout2, this, true);
        mViewPager = (ViewPager) findViewById(R.id.banner_pager);
        pointGrouply = (LinearLayout) findViewById(R.id.banner_pointer_group);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        actualWidth = metrics.widthPixels;
        bannerEntitys = new ArrayList<BannerEntity>();
        views = new ArrayList<View>();
        // A weight of 1 on every dot spreads them evenly across the group's width.
        pointparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        pointparams.gravity = Gravity.CENTER;
        mViewPager.setPageMargin(ResourceUtil.dip2px(20));
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(this);
        // Position 1 skips the leading padding page.
        mViewPager.setCurrentItem(1);
        mLogic = new JudgeUrlLogic(mContext);
        // The list is still empty here, so no dots are added yet.
        initPoints();
    }

    public HomeADBanner2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private PagerAdapter adapter = new PagerAdapter() {

        private int mChildCount = 0;

        @Override
        public int getCount() {
            // An empty list gives a single page, for which instantiateItem returns null. Otherwise
            // size+2: position 0 mirrors the last item and size+1 mirrors the first, so 3 items
            // give 5 pages.
            return bannerEntitys.isEmpty() ? 1 : bannerEntitys.size() + 2;
        }

        @Override
        public int getItemPosition(Object object) {
            View view = (View) object;
            // Returning POSITION_NONE for every page makes notifyDataSetChanged destroy and
            // rebuild all pages. That is how inserted entities and a moved head view appear.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int tmpPositon) {
            if (bannerEntitys.isEmpty()) {
                return null;
            }
            View view = null;
            if (bannerEntitys != null && !bannerEntitys.isEmpty()) {
                // Padding positions map to real indexes, so the first and last items each get a
                // second page view.
                final BannerEntity item = bannerEntitys.get(getRealPsition(tmpPositon));
                if (item.isHeadView()) {
                    //显示头部
                    Log.d("homead","headview:"+tmpPositon);
                    // The same headView instance is returned for every position that maps to the
                    // head entity, including its padding twin.
                    view = headView;
                }else{
                    // An entity with an empty image gets no page view; view stays null and nothing
                    // is added.
                    if (item != null && !TextUtils.isEmpty(item.getImg())) {
                        view = LayoutInflater.from(mContext).inflate(R.layout.banner_img_round, null);
                        GlideUtils.picassoLoad(MainApplication.getIns(), item.getImg(), (ImageView) view, R.drawable.banner_new_default);
                        view.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MyLog.i("baidu", "eventId : M3A    lable : 首页头部广告-" + item.getUrl());
                                Map<String, String> map = new HashMap<String, String>();
                                if (TextUtils.isEmpty(item.getDesc())) {
                                    map.put("WT.event", "楼层-banner");
                                } else {
                                    map.put("WT.event", "楼层-banner-" + item.getDesc());
                                }
                                // Reports the pager position plus one, so the first real item
                                // (position 1) is logged as "banner-2".
                                map.put("WT.js", "banner-" + (tmpPositon + 1));
                                map.put("WT.bh", "xuanchuan");
                                map.put("WT.click", item.getWsClick());
                                Util.wTEvent(map, "首页", "shouye");
                                // The tracking event above is sent before this check, so a fast
                                // second tap is still counted but does not open the URL twice.
                                if (Util.isFastDoubleClick()) {
                                    return;
                                }
                                String urlStr = item.getUrl();
                                String title = item.getSharingLink();
                                // The target needs login only when the entity's login field is
                                // exactly "1".
                                boolean isLogin = "1".equals(item.getLogin());
                                // cityCode is looked up from the user's cbn when logged in;
                                // otherwise it uses the same fixed code as provinceCode.
                                String body = "appKey=APP_KEY_PLACEHOLDER" + "&companyId=ynapp_h5" + "&provinceCode=871" + "&apiVersion=" + MainApplication.getIns().getVersionName() + "&deviceNo=" + NetWorkUtil.getImei() + "&ent=" + Constant.BANNER_ENT + "&cityCode=" + (MainApplication.getIns().isLogin() ? Constant.AREA_NUM_MAP.get(MainApplication.userBean.getCbn()) : "871");
                                mLogic.jumpUrl(urlStr, "优惠活动", title, isLogin, body);
                            }
                        });
                    }
                }
                // The shared head view may still be attached at another position, so it is
                // detached before being added again.
                if (view != null && view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                if (view != null) {
                    // destroyItem compares against this tag before removing the view.
                    view.setTag(tmpPositon);
                    container.addView(view);
                }
            }
            // Null when the list is empty or the item has no image. isViewFromObject then matches
            // no child.
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            // The shared head view may already sit at another position, so only a view still
            // tagged with this position is removed.
            if (view != null && Integer.valueOf(position).equals(view.getTag())) {
                container.removeView(view);
            }

        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    };

    /**
     * Click handler for the head view. When logged out, it asks the fragment, if one is set, to
     * open login and logs an event. When logged in, a click does nothing.
     */
    private OnClickListener jump = new OnClickListener() {
        public void onClick(View v) {
            if (!MainApplication.getIns().isLogin()) {
                if(mFrgment!=null){
                    mFrgment.jumpLogin();
                }

                Map<String, String> map = new HashMap<String, String>();
                map.put("WT.js", "banner-1");
                map.put("WT.event", "楼层-banner-登录");
                Util.wTEvent(map, "首页", "shouye");
            }
        }
    };
   
    
    /**
     * With 3 entities: 0 gives 2, 4 gives 0, and 1..3 give 0..2. An empty list gives -1 for
     * position 0.
     */
    public int getRealPsition(int tmpPositon) {
        if (tmpPositon == 0) {
            return bannerEntitys.size() - 1;
        } else if (tmpPositon == bannerEntitys.size() + 1) {
            return 0;
        } else {
            return tmpPositon - 1;
        }
    }

    /**
     * Replaces every entity. The timer is cancelled even when data is null or empty, and in that
     * case nothing else changes. The head reference is dropped because the new list has no head
     * entity. autoPlay is set, but no message is posted here; play() or the next idle scroll posts
     * one.
     */
    public void updateData(List<BannerEntity> data) {
        handler.removeMessages(CAROUSEL_STATE);
        if (data != null && !data.isEmpty()) {
            bannerEntitys.clear();
            headView = null;
            pointGrouply.removeAllViews();
            this.bannerEntitys.addAll(data);
          
            // Dots are rebuilt, one per new entity.
            for (int i = 0; i < bannerEntitys.size(); i++) {
                pointGrouply.addView(getPointView(), pointparams);
            }
            if (bannerEntitys.size() > 0) {
                setCurrentItem(1);
            }
            autoPlay = true;
        }
    }

    /**
     * Removes from the caller's list any entity whose image equals an existing entity's image,
     * then inserts the rest at the front, or after the top banner. The timer is not cancelled
     * here.
     */
    public void addDiffAreaData(List<BannerEntity> data) {
        if (data != null && !data.isEmpty()) {
            Iterator<BannerEntity> iterator = data.iterator();
            while (iterator.hasNext()) {
                BannerEntity bannerentity = iterator.next();
                for (BannerEntity b : bannerEntitys) {
                    if (b != null && !TextUtils.isEmpty(b.getImg())) {
                        if (b.getImg().equals(bannerentity.getImg())) {
                            iterator.remove();
                            break;
                        }
                    }
                }
            }
            // If every incoming entity was a duplicate, nothing changes.
            if (data.size() == 0) {
                return;
            }
            if(mTopBanner==null){
                this.bannerEntitys.addAll(0,data);
            }else{
                this.bannerEntitys.addAll(1,data);
            }
            // New dots are appended at the end while the entities go in near the front. All dots
            // come from one layout, so only their count has to match.
            for (int i = 0; i < data.size(); i++) {
                pointGrouply.addView(getPointView(), pointparams);
            }
            adapter.notifyDataSetChanged();
            autoPlay = true;
        }
    }
    
    /**添加iopData*/
    public void addIOPData(List<BannerEntity> data) {
        // Returns at once, with the timer untouched, when Util.checkAssertNotNull rejects the
        // data.
        if(!Util.checkAssertNotNull(data)){
            return ;
        }
        handler.removeMessages(CAROUSEL_STATE);
        
        // With a head view, duplicates are dropped and the data is placed after the head. Without
        // one, it falls back to addDiffAreaData.
        if(headView!=null){//添加头部
            
            //IOP待调制数据去除与默认数据相同图片 
            if(!Util.checkAssertNotNull(bannerEntitys)){
                return ;
            }
            
            // Same duplicate-image removal as addDiffAreaData, but null entries and entries with
            // null images are skipped, not compared.
            ListIterator<BannerEntity> iterator = data.listIterator();
            while (iterator.hasNext()) {
                BannerEntity iopEntity = iterator.next();
                if (Util.checkAssertNotNull(iopEntity) && Util.checkAssertNotNull(iopEntity.getImg())) {
                    for (BannerEntity defaultEntity : bannerEntitys) {
                        if (Util.checkAssertNotNull(defaultEntity) && Util.checkAssertNotNull(defaultEntity.getImg())) {
                            if (iopEntity.getImg().equals(defaultEntity.getImg())) {
                                iterator.remove();
                                break;
                            }
                        }
                    }
                }
            }
                // Stops here, with the timer still cancelled, when every entity was a duplicate.
                if(!Util.checkAssertNotNull(data)){
                    return ;
                }
                
            //IOP数据添加到默认数据中,排在头部之后
            if(bannerEntitys!=null&&!bannerEntitys.isEmpty()){
                // Examples: [head, a] gives [head, x, a]. [top, head, a] gives [top, head, x, a].
                // [top, a, head] gives [top, x, a, head]. [a, head] without a top banner gives [x,
                // a, head].
                if(bannerEntitys.get(0).isHeadView()){
                    //头部在第0个
                    bannerEntitys.addAll(1,data);
                }else if(mTopBanner!=null&&bannerEntitys.size()>1&&bannerEntitys.get(1).isHeadView()){
                    //头部在第1个，有本地banner
                    bannerEntitys.addAll(2,data);
                }else if(mTopBanner!=null && bannerEntitys.get(bannerEntitys.size()-1).isHeadView()){
                    //头部在末位，有本地banner
                    bannerEntitys.addAll(1,data);
                }else if(mTopBanner==null && bannerEntitys.get(bannerEntitys.size()-1).isHeadView()){
                    //头部在末位，无本地banner
                    bannerEntitys.addAll(0,data);
                }else{
                    bannerEntitys.addAll(mTopBanner==null?0:1,data);
                }
                
            }
            
            for (int i = 0; i < data.size(); i++) {
                pointGrouply.addView(getPointView(), pointparams);
            }
            // The pager position is not reset here, unlike in updateData or addDiffAreaData2.
            adapter.notifyDataSetChanged();
            autoPlay = true;   
        }else{//不添加头部
            addDiffAreaData(data);
        }
      
    }

    /**
     * Inserts before the last two entities, or appends when there are fewer than two, without
     * checking for duplicates. With 5 entities, the data goes in at index 3. It then returns to
     * the first real item.
     */
    public void addDiffAreaData2(List<BannerEntity> data) {
        if (data != null && !data.isEmpty()) {

            handler.removeMessages(CAROUSEL_STATE);

            if (bannerEntitys.size() >= 2) {
                this.bannerEntitys.addAll(bannerEntitys.size() - 2, data);
            } else {
                this.bannerEntitys.addAll(data);
            }

            for (int i = 0; i < data.size(); i++) {
                pointGrouply.addView(getPointView(), pointparams);
            }

            if (bannerEntitys.size() > 0) {
                setCurrentItem(1);
            }
            autoPlay = true;
        }
    }

    /**
     * Index of the dot currently marked selected, so onPageSelected can clear it.
     */
    private int preIndex;

    private View getPointView() {
        // The group is passed only for layout parameters and the dot is not attached; callers add
        // it with pointparams.
        return LayoutInflater.from(mContext).inflate(R.layout.line, pointGrouply, false);
    }

    /**
     * Refreshes the pages, clears every dot and selects the dot for index; index 1 selects dot 0.
     * The pager move is posted, so it runs on a later pass of the main loop after this call
     * returns.
     */
    private void setCurrentItem(final int index) {
        adapter.notifyDataSetChanged();
        for (int i = 0; i < pointGrouply.getChildCount(); i++) {
            pointGrouply.getChildAt(i).setSelected(false);
        }
        pointGrouply.getChildAt(getRealPsition(index)).setSelected(true);
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                mViewPager.setCurrentItem(index, true);
                if (Util.checkAssertNotNull(onBannerSwitchListener)) {
                    onBannerSwitchListener.setCurrentItem(index, true);
                }
            }
        });
    }

    /**
     * Adds one dot per current entity.
     */
    private void initPoints() {
        for (int i = 0; i < bannerEntitys.size(); i++) {
            pointGrouply.addView(getPointView(), pointparams);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        // When scrolling settles, the timer is rearmed. Dragging and settling set autoPlay false,
        // so a message that fires mid-scroll is dropped.
        if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
            handler.removeMessages(CAROUSEL_STATE);
            autoPlay = true;
            //如果当前是头部
            if(isHeadView()){
                if(bannerEntitys.size()>0 && bannerEntitys.get(0).isHeadView() && !TextUtils.isEmpty(mHeadViewBgImg)&&TextUtils.isEmpty(bannerEntitys.get(0).getImg())){
                    bannerEntitys.get(0).setImg(mHeadViewBgImg);
                    if (Util.checkAssertNotNull(onBannerSwitchListener)) {
                        onBannerSwitchListener.onBannerEntityChanges(bannerEntitys);
                    }
                }else if(bannerEntitys.size()>1 && bannerEntitys.get(1).isHeadView() && !TextUtils.isEmpty(mHeadViewBgImg)&&TextUtils.isEmpty(bannerEntitys.get(1).getImg())){
                    bannerEntitys.get(1).setImg(mHeadViewBgImg);
                    if (Util.checkAssertNotNull(onBannerSwitchListener)) {
                        onBannerSwitchListener.onBannerEntityChanges(bannerEntitys);
                    }
                }else if(bannerEntitys.size()>0 && bannerEntitys.get(bannerEntitys.size()-1).isHeadView() && !TextUtils.isEmpty(mHeadViewBgImg)&&TextUtils.isEmpty(bannerEntitys.get(bannerEntitys.size()-1).getImg())){
                    bannerEntitys.get(bannerEntitys.size()-1).setImg(mHeadViewBgImg);
                    if (Util.checkAssertNotNull(onBannerSwitchListener)) {
                        onBannerSwitchListener.onBannerEntityChanges(bannerEntitys);
                    }
                }
            }
            //判断当前banner是否设置间隔
            if (!bannerEntitys.isEmpty() && bannerEntitys.get(getRealPsition(mViewPager.getCurrentItem())) != null && !TextUtils.isEmpty(bannerEntitys.get(getRealPsition(mViewPager.getCurrentItem())).getWaitTime())) {
                try {
                    long delayMillis = Long.parseLong(bannerEntitys.get(getRealPsition(mViewPager.getCurrentItem())).getWaitTime()) * 1000;
                    handler.sendEmptyMessageDelayed(CAROUSEL_STATE, delayMillis);
                } catch (NumberFormatException e) {
                    handler.sendEmptyMessageDelayed(CAROUSEL_STATE, DELAYTIME);
                }
            } else {
                handler.sendEmptyMessageDelayed(CAROUSEL_STATE, DELAYTIME);
            }
        } else {
            autoPlay = false;
        }
    }

    /**
     * Posts one message without removing any pending one, and only when there are entities.
     */
    public void play() {
        if (!bannerEntitys.isEmpty()) {
            handler.sendEmptyMessageDelayed(CAROUSEL_STATE, DELAYTIME);
        }
    }

    /**
     * Bound to the thread that builds the view. Each message moves the pager to getNextIndex; the
     * scroll then settles to idle, and onPageScrollStateChanged posts the next message, which
     * keeps the loop going.
     */
    private Handler handler = new Handler() {
        public void dispatchMessage(Message msg) {
            if (msg.what == CAROUSEL_STATE && autoPlay) {
                int nextIndex = getNextIndex();
                mViewPager.setCurrentItem(nextIndex, true);
                if (Util.checkAssertNotNull(onBannerSwitchListener)) {
                    onBannerSwitchListener.setCurrentItem(nextIndex, true);
                }
                Log.d("viewpagertime", "viewpagertime");
            }
        }
    };

    /**
     * Forwards every scroll step to the listener together with the pager and the live list.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (Util.checkAssertNotNull(onBannerSwitchListener)) {
            onBannerSwitchListener.onPageScrolled(position, positionOffset, positionOffsetPixels, mViewPager, bannerEntitys);
        }
    }



    /**
     * Removes the first head entity and the dot at the same index, then drops the reference. It
     * returns to the first real item and resets preIndex, or just refreshes the pages if the list
     * is now empty. Any exception is printed and swallowed.
     */
    public void clear() {
        if (headView == null) {
            return;
        }
        try {
            for (int i = 0; i < bannerEntitys.size(); i++) {
                if (bannerEntitys.get(i).isHeadView()) {
                    bannerEntitys.remove(i);
                    pointGrouply.removeViewAt(i);
                    headView = null;
                    if (bannerEntitys.size() > 0) {
                        setCurrentItem(1);
                        preIndex = 0;
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    if (Util.checkAssertNotNull(onBannerSwitchListener)) {
                        onBannerSwitchListener.clear();
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**轮播停留*/
    public void stopPlay() {
        handler.removeMessages(CAROUSEL_STATE);
    }

    /**
     * Checks only whether a head view is set, not whether the current page shows it.
     */
    private boolean isHeadView() {
        if (headView == null)
            return false;
        return true;
    }

    @Override
    public void onPageSelected(int arg0) {
        // One entity gives 3 pages. Fewer means an empty list, with no padding to wrap.
        if (adapter.getCount() < 3) {
            return;
        }
        // Wrap-around: with 3 entities, position 0 jumps to 3 and position 4 jumps to 1, both
        // without animation. The dot below still follows arg0, whose real index is the same as the
        // target's.
        if (arg0 == 0) {
            mViewPager.setCurrentItem(adapter.getCount() - 2, false);
            if (Util.checkAssertNotNull(onBannerSwitchListener)) {
                onBannerSwitchListener.setCurrentItem(adapter.getCount() - 2, false);
            }
        } else if (arg0 == adapter.getCount() - 1) {
            mViewPager.setCurrentItem(1, false);
            if (Util.checkAssertNotNull(onBannerSwitchListener)) {
                onBannerSwitchListener.setCurrentItem(1, false);
            }
        }
        pointGrouply.getChildAt(getRealPsition(arg0)).setSelected(true);
        if (preIndex != getRealPsition(arg0)) {
            if (pointGrouply != null && pointGrouply.getChildAt(preIndex) != null) {
                pointGrouply.getChildAt(preIndex).setSelected(false);
            }
            preIndex = getRealPsition(arg0);
        }
    }

    public void setFragment(FragmentMainNew fragmentHomePage) {
        mFrgment = fragmentHomePage;
    }

    /**
     * Used only by the head click handler, to open login.
     */
    private FragmentMainNew mFrgment;

    /**
     * Returns the widget's own list object. Changes through it do not update the dots or the
     * pages.
     */
    public  List<BannerEntity> getBannerEntitys(){
        return bannerEntitys;
    }
    
    /**
     * Only stores the URL; it is applied at the next idle scroll while a head view is set.
     */
    public void setHearViewBg(String url) {
        mHeadViewBgImg = url;
    }

}
