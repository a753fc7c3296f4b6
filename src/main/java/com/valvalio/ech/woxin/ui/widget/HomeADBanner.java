/*
 * Shows a looping image carousel with indicator dots. The adapter exposes bannerEntitys with a
 * copy of the last entry before the first and a copy of the first after the last, and
 * onPageSelected swaps each copy for its real page without animation. Auto-play is a chain of
 * delayed CAROUSEL_STATE messages: play or setHeadView schedules one, the handler advances the
 * pager, and onPageScrollStateChanged schedules the next once scrolling settles. An optional head
 * view is represented by a flagged entry at index 0. There is one dot per entry, so the list and
 * the dots must change together.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.content.Intent;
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
import com.valvalio.ech.woxin.ui.activity.PkgRemainActivity;
import com.valvalio.ech.woxin.utils.MyLog;
import com.valvalio.ech.woxin.utils.NetWorkUtil;
import com.valvalio.ech.woxin.utils.ResourceUtil;
import com.valvalio.ech.woxin.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Description: 单向循环轮播
 */
public class HomeADBanner extends RelativeLayout implements ViewPager.OnPageChangeListener {


    /**
     * Auto-play delays in milliseconds: 5 s for normal pages, 15 s while the head view page is
     * shown.
     */
    private static final long DELAYTIME = 5000;
    private static final long HEADDELAYTIME = 15000;
    private static final int CAROUSEL_STATE = 0x01;
    private List<BannerEntity> bannerEntitys;//存放轮播数据
    private ViewPager mViewPager;
    private List<View> views;
    private LinearLayout pointGrouply;
    private LinearLayout.LayoutParams pointparams;
    /**
     * Cleared while the user drags or the pager settles, so a message arriving then does nothing.
     */
    private boolean autoPlay = false;//是否自动播放；
    private int actualWidth;//屏幕宽度

    private int actualHeight;//Banner 的自适应高度；
    private static final int BANNER_HEIGHT = 197;//Banner 的高度（dp）

    private Context mContext;

    /**
     * Real index of the dot currently marked selected, so the next page change can deselect it.
     */
    private int preIndex;
    private View headView;
    private boolean isLogin;
    private JudgeUrlLogic mLogic;

    public HomeADBanner(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the layout and wires the pager, adapter and listener. The
     * list is still empty here, so initPoints adds no dots and the adapter reports a single page.
     */
    public HomeADBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.home_banner_layout, this, true);


        mViewPager = (ViewPager) findViewById(R.id.banner_pager);
        pointGrouply = (LinearLayout) findViewById(R.id.banner_pointer_group);
        actualWidth = getResources().getDisplayMetrics().widthPixels;


        bannerEntitys = new ArrayList<BannerEntity>();
        views = new ArrayList<View>();
        actualHeight = Math.round(ResourceUtil.getDensity() * BANNER_HEIGHT);
        pointparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        pointparams.gravity = Gravity.CENTER;
        mViewPager.setAdapter(adapter);

        mViewPager.setOnPageChangeListener(this);
        mViewPager.setCurrentItem(1);
        mLogic = new JudgeUrlLogic(mContext);
        initPoints();


    }

    public HomeADBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only stores the view; no head entry or dot is added until updateData receives a list that
     * does not start with a head entry.
     */
    public void addHeadView(View v) {
        headView = v;

    }

    /**
     * Takes effect only once: it inserts the head entry at index 0 with its dot, shows page 1 (the
     * head page) and starts the 15 s timer.
     */
    public void setHeadView(View v) {
        if (headView != null) {
            return;
        }
        handler.removeMessages(CAROUSEL_STATE);
        headView = v;
        bannerEntitys.add(0, new BannerEntity(true));
        headView.setOnClickListener(jump);
        pointGrouply.addView(getPointView(), pointparams);
        setCurrentItem(1);
        autoPlay = true;
        handler.sendEmptyMessageDelayed(CAROUSEL_STATE, HEADDELAYTIME);
    }

    /**
     * From the trailing copy of the first page it returns 1, the real first page; otherwise it
     * moves one page on.
     */
    private int getNextIndex() {
        int currenTindex = mViewPager.getCurrentItem();
        if (currenTindex == adapter.getCount() - 1) {
            return 1;
        } else {
            return currenTindex + 1;
        }
    }

    public void removHeadView() {
        if (headView == null) {
            return;
        }
        clear();
    }

    /**
     * Maps an adapter position to a list index. Example with 3 entries (5 positions): 0→2, 1→0,
     * 2→1, 3→2, 4→0.
     */
    public int getRealPsition(int position) {
        if (position == 0) {
            return bannerEntitys.size() - 1;
        } else if (position == bannerEntitys.size() + 1) {
            return 0;
        } else {
            return position - 1;
        }
    }

    /**
     * A null or empty list keeps the current data but still cancels the pending message. Otherwise
     * the list and dots are rebuilt, a head entry is prepended when a head view is set and the new
     * list lacks one, and page 1 is shown; no message is scheduled here.
     */
    public void updateData(List<BannerEntity> newS) {
        handler.removeMessages(CAROUSEL_STATE);
        if (newS == null || newS.isEmpty()) {
            return;
        }
        bannerEntitys.clear();
        pointGrouply.removeAllViews();
        if (headView != null && !newS.get(0).isHeadView()) {
            bannerEntitys.add(new BannerEntity(true));
        }
        bannerEntitys.addAll(newS);
        for (int i = 0; i < bannerEntitys.size(); i++) {
            pointGrouply.addView(getPointView(), pointparams);
        }
        if (bannerEntitys.size() > 0) {
            setCurrentItem(1);
        }
        autoPlay = true;
    }

    public void addDiffAreaData(List<BannerEntity> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Removes from the caller's list every entry whose image URL matches an existing entry, so
        // the passed list is modified.
        Iterator<BannerEntity> it = list.iterator();
        while (it.hasNext()) {
            BannerEntity b = it.next();
            for (BannerEntity a : bannerEntitys) {
                if (a != null && !TextUtils.isEmpty(a.getImg())
                        && a.getImg().equals(b.getImg())) {
                    it.remove();
                    break;
                }
            }
        }
        if (list.size() == 0) {
            return;
        }
        // New entries go right after the head entry when there is one, else at the front; the data
        // is refreshed without changing the page.
        bannerEntitys.addAll(!bannerEntitys.isEmpty() && bannerEntitys.get(0) != null
                && bannerEntitys.get(0).isHeadView() ? 1 : 0, list);
        for (int i = 0; i < list.size(); i++) {
            pointGrouply.addView(getPointView(), pointparams);
        }
        adapter.notifyDataSetChanged();
        autoPlay = true;
    }

    public void addDiffAreaData2(List<BannerEntity> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        handler.removeMessages(CAROUSEL_STATE);
        // New entries go before the last two entries when there are at least two, otherwise at the
        // end.
        if (bannerEntitys.size() >= 2) {
            bannerEntitys.addAll(bannerEntitys.size() - 2, list);
        } else {
            bannerEntitys.addAll(list);
        }

        for (int i = 0; i < list.size(); i++) {
            pointGrouply.addView(getPointView(), pointparams);
        }
        if (bannerEntitys.size() > 0) {
            setCurrentItem(1);
        }
        autoPlay = true;
    }

    private PagerAdapter adapter = new PagerAdapter() {
        private int mChildCount = 0;

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            // The head view can appear at more than one position (its real page and a wrap-around
            // copy), and instantiateItem re-tags and moves it, so a stale destroy for the old
            // position must not remove it.
            if (view != null && view.getParent() == container && Integer.valueOf(position).equals(view.getTag())) {
                container.removeView(view);
            }
        }

        @Override
        public int getCount() {
            // One blank page when empty; otherwise the real entries plus the two wrap-around
            // copies.
            return bannerEntitys.isEmpty() ? 1 : bannerEntitys.size() + 2;
        }

        // 每次刷新数据时让所有页面重新创建
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged rebuild all pages, so inserted or
            // removed entries never reuse a page at a shifted position.
            View view = (View) object;
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        //开页面的时候就是调用 这个地方
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            if (bannerEntitys.isEmpty()) {
                return null;
            }
            View iv = null;
            if (bannerEntitys != null && !bannerEntitys.isEmpty()) {
                // An entry that is not the head and has no image yields no page, and null is
                // returned.
                final BannerEntity item = bannerEntitys.get(getRealPsition(position));
                if (item.isHeadView()) {
                    Log.d("homead", "headview:" + position);
                    iv = headView;
                } else if (item != null && !TextUtils.isEmpty(item.getImg())) {
                    iv = LayoutInflater.from(mContext).inflate(R.layout.banner_img, null);
                    ImageLoader.getInstance().displayImage(item.getImg(), (ImageView) iv);
                    iv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MyLog.i("baidu", "eventId : M3A    lable : 首页头部广告-" + item.getUrl());
                            Map<String, String> map = new HashMap<String, String>();
                            if (TextUtils.isEmpty(item.getDesc())) {
                                map.put("WT.event", "楼层-banner");
                            } else {
                                map.put("WT.event", "楼层-banner-" + item.getDesc());
                            }
                            map.put("WT.bh", "xuanchuan");
                            map.put("WT.click", item.getWsClick());
                            Util.wTEvent(map, "首页", "shouye");
                            // The analytics event is sent before the double-click check, so it is
                            // logged even for a click that is then ignored.
                            if (Util.isFastDoubleClick()) {
                                return;
                            }
                            String url = item.getUrl();
                            String share = item.getSharingLink();
                            boolean isLogin = "1".equals(item.getLogin());
                            // Query string passed with the jump; the city code comes from
                            // Constant.AREA_NUM_MAP for the logged-in user's getCbn() value, else
                            // the fixed default.
                            String packageId = "appKey=YOUR_APP_KEY&companyId=ynapp_h5&provinceCode=871&apiVersion=" + MainApplication.getIns().getVersionName() + "&deviceNo=" + NetWorkUtil.getImei() + "&ent=" + Constant.BANNER_ENT + "&cityCode=" + (MainApplication.getIns().isLogin() ? Constant.AREA_NUM_MAP.get(MainApplication.userBean.getCbn()) : "871");
                            mLogic.jumpUrl(url, "优惠活动", share, isLogin, packageId);
                        }
                    });
                }
                // A view, especially the head view, may still be attached from another position,
                // so it is detached before being added here.
                if (iv != null && iv.getParent() != null) {
                    ((ViewGroup) iv.getParent()).removeView(iv);
                }
                if (iv != null) {
                    // The tag records the position this view was added for, which destroyItem
                    // checks before removing it.
                    iv.setTag(position);
                    container.addView(iv);
                }
            }
            return iv;
        }
    };

    /**
     * Click handler for the head view: opens PkgRemainActivity with isNeedLogin set, then logs an
     * event.
     */
    private View.OnClickListener jump = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent mServicesIntent = new Intent();
            mServicesIntent.setClass(mContext, PkgRemainActivity.class);
            mServicesIntent.putExtra("isNeedLogin", true);
            mContext.startActivity(mServicesIntent);
            Map<String, String> pmap = new HashMap<String, String>();
            pmap.put("WT.event", "楼层-banner-仪表盘");
            Util.wTEvent(pmap, "首页", "shouye");
        }
    };

    /**
     * 生成一个指示点 view
     *
     * @return
     */
    private View getPointView() {
        return LayoutInflater.from(mContext).inflate(R.layout.point, pointGrouply, false);
    }

    private void setCurrentItem(final int index) {
        adapter.notifyDataSetChanged();
        // Needs a dot at the mapped index, so the dots must already match the entries; the pager
        // move is posted so it runs after the data change is processed.
        pointGrouply.getChildAt(getRealPsition(index)).setSelected(true);
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                mViewPager.setCurrentItem(index);
            }
        });
    }


    /**
     * 初始化页面下方那个点点
     */
    private void initPoints() {

        for (int i = 0; i < bannerEntitys.size(); i++) {
            pointGrouply.addView(getPointView(), pointparams);
        }
    }


    /**
     * 滑到首尾的占位页时跳转到对应的真实页面，并更新指示点的选中状态
     */
    @Override
    public void onPageSelected(int position) {
        // Fewer than 3 pages means the list is empty and only the single blank page exists.
        if (adapter.getCount() < 3) {
            return;
        }
        // Landing on a copy jumps without animation to the matching real page: position 0 goes to
        // count-2 (the last entry), and the last position goes to 1.
        if (position == 0) {
            mViewPager.setCurrentItem(adapter.getCount() - 2, false);
        } else if (position == adapter.getCount() - 1) {
            mViewPager.setCurrentItem(1, false);
        }
        pointGrouply.getChildAt(getRealPsition(position)).setSelected(true);
        // preIndex moves only when the real index changes, so the jump from a copy to its real
        // page does not deselect the dot just selected.
        if (preIndex != getRealPsition(position)) {
            if (pointGrouply != null && pointGrouply.getChildAt(preIndex) != null) {
                pointGrouply.getChildAt(preIndex).setSelected(false);
            }
            preIndex = getRealPsition(position);
        }

    }

    /**
     * Overrides dispatchMessage, so messages are handled here directly; it only moves the pager,
     * and the next message is scheduled once the scroll settles.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == CAROUSEL_STATE && autoPlay) {
                mViewPager.setCurrentItem(getNextIndex());
                Log.d("viewpagertime", "viewpagertime");
            }
        }


    };

    public void stopPlay() {
        handler.removeMessages(CAROUSEL_STATE);
    }

    public void clear() {
        if (headView != null) {
            // Relies on the head entry and its dot sitting at index 0, where setHeadView and
            // updateData put them.
            bannerEntitys.remove(0);
            pointGrouply.removeViewAt(0);
            headView = null;
            adapter.notifyDataSetChanged();
        }
        if (bannerEntitys.size() > 0) {
            setCurrentItem(1);
            // Resets selection tracking to the first dot.
            preIndex = 0;
        }
    }

    public void play() {
        if (bannerEntitys.isEmpty()) {
            return;
        }
        // The first delay depends on whether the current page is the head view.
        if (isHeadView()) {
            handler.sendEmptyMessageDelayed(CAROUSEL_STATE, HEADDELAYTIME);
        } else {
            handler.sendEmptyMessageDelayed(CAROUSEL_STATE, DELAYTIME);
        }
    }

    private boolean isHeadView() {
        return (headView != null && getRealPsition(mViewPager.getCurrentItem()) == 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Each time scrolling stops, any pending message is replaced and auto-play is re-enabled,
        // so a manual swipe restarts the full delay; during dragging or settling, auto-play is
        // off.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            handler.removeMessages(CAROUSEL_STATE);
            autoPlay = true;
            if (isHeadView()) {
                handler.sendEmptyMessageDelayed(CAROUSEL_STATE, HEADDELAYTIME);
            } else {
                handler.sendEmptyMessageDelayed(CAROUSEL_STATE, DELAYTIME);
            }

        } else {
            autoPlay = false;
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

}
