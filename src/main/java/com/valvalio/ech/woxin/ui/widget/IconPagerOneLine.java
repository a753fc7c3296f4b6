/*
 * Shows two icon grids in a ViewPager with a row of two indicator dots, and moves between them
 * automatically every five seconds. updateData builds the page list. With both icon lists it holds
 * four pages: an extra grid for the second list, the two real grids, then an extra grid for the
 * first list. onPageSelected jumps silently from an end page to the matching real page, so the
 * carousel appears to loop. With only the first list there is one page and the dots are hidden.
 * The handler, onPageScrollStateChanged and autoPlay together schedule each move, and
 * setBizAdapter must be called before updateData for any grid to be built.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.HomeIcon;
import com.valvalio.ech.woxin.ui.adapter.AdapterHomeIconBis;
import com.valvalio.ech.woxin.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class IconPagerOneLine extends RelativeLayout implements
        OnPageChangeListener {

    private Context mContext;

    private ViewPager mViewPager;

    /**
     * Height in dp; the constructor scales it by screen density into actualHeight, so density 2.0
     * gives 394 px.
     */
    private static final int BANNER_HEIGHT = 197;

    /**
     * Checked by the handler: play and each idle scroll state set it true, while updateData,
     * dragging and settling set it false.
     */
    private boolean autoPlay = false; // 是否开启轮播

    private static final int CAROUSEL_STATE = 1; // 自动轮播信息状态

    private static final long DELAYTIME = 5000L; // 轮播延迟时间

    private Handler handler = new Handler() { // 消息处理器
        public void dispatchMessage(Message msg) {
            // A message only moves the page while autoPlay is true; updateData and any scroll
            // state other than idle set autoPlay to false.
            if (msg.what == CAROUSEL_STATE && autoPlay) {
                // Moves one page forward with animation; when that scroll settles to idle,
                // onPageScrollStateChanged queues the next message, so a single message keeps the
                // cycle running.
                mViewPager.setCurrentItem(getNextIndex());
                Log.d("viewpagertime", "viewpagertime");
            }
        };
    };

    private LinearLayout pointGrouply;

    /**
     * Holds the two dot views in the same order they were added to pointGrouply.
     */
    private List<View> mDots;

    private int actualWidth, actualHeight;

    /**
     * Pages served by the pager adapter, in page order; updateData replaces the whole list through
     * formatList.
     */
    List<GridView> mIConGvs;

    private JudgeUrlLogic mLogic;

    private AdapterHomeIconBis mBizAdapter;

    private AdapterHomeIconBis mBizAdapter2;

    private GridView mBizGridView;

    private GridView mBizGridView2;

    private View mDot1;

    private View mDot2;

    private boolean isLogin;

    /**
     * Weight 1 with wrap-content size makes the dots share the row width equally, each one centred
     * in its share.
     */
    private LinearLayout.LayoutParams pointparams;

    public IconPagerOneLine(Context mContext, AttributeSet attrs) {
        super(mContext, attrs);
        this.mContext = mContext;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view makes the inflated layout its child, so the findViewById calls
        // below can find the pager and the dot group.
        inflater.inflate(R.layout.icon_lun_bo_one_line, this, true);
        mViewPager = (ViewPager) findViewById(R.id.fragment_main_biz_vp);
        pointGrouply = (LinearLayout) findViewById(R.id.banner_pointer_group);

        actualWidth = getResources().getDisplayMetrics().widthPixels;

        mDots = new ArrayList<View>();
        mIConGvs = new ArrayList<GridView>();
        actualHeight = Math.round(ResourceUtil.getDensity()
                * (BANNER_HEIGHT));

        pointparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        pointparams.gravity = Gravity.CENTER;
        // Needs pointGrouply and pointparams from the lines above, because it adds the two dots to
        // that group.
        initPoints();
        
        mLogic = new JudgeUrlLogic(mContext);
    }

    /**
     * Unlike the two-argument constructor, this one and the three-argument one inflate nothing and
     * leave mIConGvs null.
     */
    public IconPagerOneLine(Context context) {
        super(context);
    }

    public IconPagerOneLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * With four pages, page 1 goes to 2 and page 2 goes to 3. From the last page it returns 1, the
     * first real grid, rather than 0, which is a copy. Page 3 is normally left at once by
     * onPageSelected.
     */
    private int getNextIndex() {
        int curr = mViewPager.getCurrentItem();
        if (curr == adapter.getCount() - 1) {
            return 1;
        } else {
            return ++curr;
        }
    }

    /**
     * A null argument keeps the adapter already held, so either adapter can be replaced on its
     * own.
     */
    public void setBizAdapter(AdapterHomeIconBis mBizAdapter,
            AdapterHomeIconBis mBizAdapter2) {
        if (mBizAdapter != null) {
            this.mBizAdapter = mBizAdapter;
        }
        if (mBizAdapter2 != null) {
            this.mBizAdapter2 = mBizAdapter2;
        }
    }

    /**
     * Picks the dot by parity. Odd positions (grid 1 at 1 and its copy at 3) give dot 0, and even
     * positions (grid 2 at 2 and its copy at 0) give dot 1.
     */
    public int getRealPsition(int position) {
        return position % 2 == 0 ? 1 : 0;
    }

    /**
     * Cancels any pending carousel step, then rebuilds the pages from whichever lists are
     * non-empty; if the first list is null or empty, only autoPlay changes.
     */
    public void updateData(List<HomeIcon> filterList,
            List<HomeIcon> filterUserList, int specsNum) {
        handler.removeMessages(CAROUSEL_STATE);
        if (filterList != null && !filterList.isEmpty() && filterUserList != null && !filterUserList.isEmpty()) {
            // The real grids are built once and reused; later calls only swap their icon lists.
            mIConGvs.clear();
        if (mBizGridView == null) {
            if (mBizAdapter != null) {
                mBizGridView = createGridView(mBizAdapter, filterList, specsNum);
            }
        } else {
            if (mBizAdapter != null) {
                mBizAdapter.setListIcons(filterList);
                mBizAdapter.notifyDataSetChanged();
            }
        }
        if (mBizGridView2 == null) {
            if (mBizAdapter2 != null) {
                mBizGridView2 = createGridView(mBizAdapter2, filterUserList,
                        specsNum);
            }
        } else {
            if (mBizAdapter2 != null) {
                mBizAdapter2.setListIcons(filterUserList);
                mBizAdapter2.notifyDataSetChanged();
            }
        }
        mIConGvs.add(mBizGridView);
        mIConGvs.add(mBizGridView2);
        // Afterwards the list is [copy of grid 2, grid 1, grid 2, copy of grid 1]. The copies
        // share the adapters with the real grids, and each createGridView call loads the same
        // lists into those adapters again.
        mIConGvs = formatList(mIConGvs, createGridView(mBizAdapter,filterList,
                specsNum), createGridView(mBizAdapter2, filterUserList, specsNum));
        pointGrouply.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
        // Setting the adapter again makes the pager instantiate every page afresh from the new
        // list.
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(this);
        if(mIConGvs.size()>0){
        // Page 1 is the first real grid; page 0 is the copy that sits before it.
        setCurrentItem(1);
        }
        }else if (filterList !=null &&!filterList.isEmpty()&&(filterUserList==null||filterUserList.isEmpty())) {
            // One-list mode: one page with no dots and no copies, which onPageSelected ignores
            // because the count is 1.
            mIConGvs.clear();
            if (mBizGridView == null) {
                if (mBizAdapter != null) {
                    mBizGridView = createGridView(mBizAdapter, filterList, specsNum);
                }
            } else {
                if (mBizAdapter != null) {
                    mBizAdapter.setListIcons(filterList);
                    mBizAdapter.notifyDataSetChanged();
                }
            }

            mIConGvs.add(mBizGridView);
            
            pointGrouply.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
            mViewPager.setAdapter(adapter);
            mViewPager.setOnPageChangeListener(this);

            if (mIConGvs.size() > 0) {
                setCurrentItem(0);
            }
        }
        // Automatic paging stays off until play is called or the next scroll reaches idle.
        autoPlay = false;
    }
    /**
     * When both grids exist, puts gv1 last and gv2 first, so [a, b] becomes [gv2, a, b, gv1]. If
     * either grid is null the list is returned unchanged, and a null or empty list gives null.
     */
    private List<GridView> formatList(List<GridView> mIConGvs,GridView gv1,GridView gv2){
        if(mIConGvs!=null&&mIConGvs.size()>0){
            if (gv1 != null && gv2 != null) {
                mIConGvs.add(gv1);
                mIConGvs.add(0, gv2);
                return mIConGvs;
            }
            return mIConGvs;
        }else{
            return null;
        }
    }
    /**
     * Builds a grid 70 dp tall with specsNum columns and 4 dp of top padding. It also loads
     * filterList into the adapter, so a shared adapter shows the list from the latest call.
     */
    private GridView createGridView(AdapterHomeIconBis adapter, List<HomeIcon> filterList,
            int specsNum) {
        GridView gv = new GridView(mContext);
        gv.setLayoutParams(new ViewGroup.LayoutParams(
                LayoutParams.MATCH_PARENT, ResourceUtil.dip2px(70)));
        gv.setNumColumns(specsNum);
        gv.setPadding(0, ResourceUtil.dip2px(4), 0, 0);
        gv.setAdapter(adapter);
        adapter.setListIcons(filterList);
        adapter.notifyDataSetChanged();
        return gv;
    }

    /** One dot per real grid: dot 0 for grid 1, dot 1 for grid 2 (see getRealPsition). */
    private void initPoints() {
        mDot1 = getPointView();
        mDot2 = getPointView();
        mDots.add(mDot1);
        mDots.add(mDot2);
        pointGrouply.addView(mDot1, pointparams);
        pointGrouply.addView(mDot2, pointparams);
    }

    /**
     * Only the two real grids get listeners, and only after updateData has created them; the end
     * copies made by formatList get none.
     */
    public void setItemClickListener(OnItemClickListener l,
            OnItemClickListener ll) {
        if (l != null && mBizGridView != null) {
            mBizGridView.setOnItemClickListener(l);
        }
        if (ll != null && mBizGridView2 != null) {
            mBizGridView2.setOnItemClickListener(ll);
        }
    }

    private View getPointView() {
        // Inflated with attachToRoot false so that initPoints can add it with pointparams.
        return LayoutInflater.from(mContext).inflate(R.layout.point,
                pointGrouply, false);
    }

    /**
     * Selects the dot for index but leaves the other dot as it is; onPageSelected clears the
     * previous dot through preIndex.
     */
    private void setCurrentItem(final int index) {
        adapter.notifyDataSetChanged();
        // 索引转为实际页数
        pointGrouply.getChildAt(getRealPsition(index)).setSelected(true);
        // Posting runs the move on a later pass of the UI thread's message queue rather than
        // inside this call.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                mViewPager.setCurrentItem(index);
            }
        });
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        // Each return to idle replaces any pending carousel message with one due 5 s later.
        if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
            handler.removeMessages(CAROUSEL_STATE);
            autoPlay = true;
            handler.sendEmptyMessageDelayed(CAROUSEL_STATE, DELAYTIME);
        } else {
            // While the user drags or the pager settles, any queued message passes without moving
            // a page.
            autoPlay = false;
        }
    }

    /**
     * Dot index currently marked selected, as given by getRealPsition; it starts at 0.
     */
    private int preIndex;

    @Override
    public void onPageSelected(int position) {
        int count = adapter.getCount();
        // Three pages or fewer means there are no end copies to jump from, which here is one-list
        // mode.
        if(count<=3){
            return;
        }
        // Page 0 is a copy of grid 2, so with four pages it jumps without animation to page 2. The
        // last page is a copy of grid 1 and jumps to page 1.
        if (position == 0) {
            mViewPager.setCurrentItem(adapter.getCount() - 2, false);
        } else if (position == adapter.getCount() - 1) {
            mViewPager.setCurrentItem(1, false);
        }
        // Uses the position before the jump, which gives the same dot because each copy has the
        // same parity as its target page: 0 and 2 give dot 1, while 3 and 1 give dot 0.
        pointGrouply.getChildAt(getRealPsition(position)).setSelected(true);
        if (preIndex != getRealPsition(position)) {
            if (pointGrouply != null
                    && pointGrouply.getChildAt(preIndex) != null) {
                pointGrouply.getChildAt(preIndex).setSelected(false);
            }
            preIndex = getRealPsition(position);
        }
    }

    private PagerAdapter adapter = new PagerAdapter() {

        @Override
        public int getCount() {
            // Returns 1 for an empty list as well as for a single grid.
            if (mIConGvs.isEmpty() || mIConGvs.size() == 1) {
                return 1;
            }
            return mIConGvs.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is its grid. destroyItem removes nothing, so a grid may still sit in a
            // parent and is detached first, because Android will not add a view that already has
            // one.
            GridView iv = mIConGvs.get(position);
            ViewGroup parent = (ViewGroup) iv.getParent();
            if (parent != null) {
                parent.removeView(iv);
            }
            container.addView(iv);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes notifyDataSetChanged rebuild all pages from
            // mIConGvs.
            return POSITION_NONE;
        }

    };

    public void play() {// 启动轮播
        // With no grids there is nothing to turn, so no delayed message is queued.
        if (!mIConGvs.isEmpty()) {
            autoPlay = true;
            handler.sendEmptyMessageDelayed(CAROUSEL_STATE, DELAYTIME);
        }
    }

    public void clear() {// 回到初始页
        if (mIConGvs.size() > 0) {
            // Returns to the first real grid and resets preIndex to its dot, 0.
            setCurrentItem(1);
            preIndex = 0;
        }
    }

    public void stopPlay() {// 停止轮播
        // Removes only the queued steps and leaves autoPlay unchanged, so the next idle scroll
        // state restarts the cycle.
        handler.removeMessages(CAROUSEL_STATE);
    }

}
