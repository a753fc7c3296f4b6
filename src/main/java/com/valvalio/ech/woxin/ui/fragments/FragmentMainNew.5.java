package com.valvalio.ech.woxin.ui.fragments;

import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.listener.ILoginRefreshFragment;
import com.valvalio.ech.woxin.listener.ScrollViewTouchListener;
import com.valvalio.ech.woxin.model.BannerEntity;
import com.valvalio.ech.woxin.ui.activity.HomeActivity;
import com.valvalio.ech.woxin.ui.adapter.AdapterHomeIconRecycler;
import com.valvalio.ech.woxin.ui.adapter.AdatperBanner;
import com.valvalio.ech.woxin.ui.adapter.HomeBGViewPagerAdapter;
import com.valvalio.ech.woxin.ui.adapter.HomeViewPagerAdapter;
import com.valvalio.ech.woxin.ui.widget.FourGenerationPagerNew;
import com.valvalio.ech.woxin.ui.widget.HomeADBanner2;
import com.valvalio.ech.woxin.ui.widget.HomeViewPager;
import com.valvalio.ech.woxin.ui.widget.IconPagerOneLineFIve;
import com.valvalio.ech.woxin.ui.widget.MaxGridView;
import com.valvalio.ech.woxin.ui.widget.PullRelativeLayout;
import com.valvalio.ech.woxin.ui.widget.UiLoadingAnimationLayout;
import com.valvalio.ech.woxin.ui.widget.homefloorwidget.DashBoardWidget;
import com.valvalio.ech.woxin.ui.widget.homefloorwidget.HomeFloorMany;
import com.valvalio.ech.woxin.ui.widget.homefloorwidget.HomeFloorTwoGerneWidget;
import com.valvalio.ech.woxin.ui.widget.homefloorwidget.OneImgFourLineGenerationWidget;
import com.valvalio.ech.woxin.ui.widget.homefloorwidget.Window22FuGenerationWidget;
import com.valvalio.ech.woxin.ui.widget.homefloorwidget.WindowFourLineGenerationWidget;
import com.valvalio.ech.woxin.ui.widget.menu.Menu;
import com.valvalio.ech.woxin.utils.ResourceUtil;
import com.valvalio.ech.woxin.utils.StatusBarUtil;
import com.valvalio.ech.woxin.utils.Util;
import com.lannovo.view.EmailEntView;
import java.util.ArrayList;
import java.util.List;

/**
 * Home screen fragment. It handles clicks, banner page callbacks, login refresh and pull-layout
 * scrolling for the home page.
 */
public class FragmentMainNew extends BaseFragment implements View.OnClickListener, AdatperBanner.OnPageListener, ILoginRefreshFragment, ScrollViewTouchListener {
    List<BannerEntity> mHomeBgViewlist = new ArrayList<>();
    private HomeActivity mContext;

    private View mRootView;

    private RelativeLayout mTitleLayout;

    //搜索 扫一扫容器
    private RelativeLayout mSearchContainer;
    private RelativeLayout mSaoYiSaoContainer;

    private PullRelativeLayout mPullLayout;

    private ImageView mGuangGaoCloseImg;

    private ImageView mGuangGaoContentImg;
    /**
     * 广告背景
     */
    private ImageView mGuangGaoBgImg;
    //背景图
    private ViewPager vp_bg;

    private ImageView mEmailImg;
    private ImageView mSearchImg;
    private ImageView mSaoYiSaoImg;
    private TextView msgTipIv;

    private LinearLayout mFloatWinLl;
    private ImageView mFloatWinImg;
    private ImageView mFloatWinCloseImg;

    private RelativeLayout mToVoucherRl;
    private ImageView mToVoucherImg;
    private ImageView mCloseVoucherImg;

    private LinearLayout fragment_title_msg_layout;

    private TextView tv_search_hint;

    private HomeViewPager mViewPager;

    private RelativeLayout mGuangGaoContainer;
    private LinearLayout mFloorLayout;

    private UiLoadingAnimationLayout mLoadingRl;

    /*图标区*/
    private View mIconDivider;
    private RecyclerView mIconPager;
    private AdapterHomeIconRecycler mBizAdapter;

    private EmailEntView emailView;

    private HomeADBanner2 banner;

    private ImageView ivCellBanner;

    private ImageView foldBanner;

    private IconPagerOneLineFIve mUsualPager;//常用

    private FourGenerationPagerNew mFourGerPager;

    private RelativeLayout homeContentLy;

    /*顶部带LOGO 的 标题栏*/
    private TextView mPhoneNumTxtView;
    private View mStarImgView;
    private ImageView mHomeSearchEditImg;
    private TextView mHomeSearchEditTxt;

    private LinearLayout mBannerLl;

    private ImageView fragmentMainVoiceImg;

    private ImageView ivVoiceAssis;

    /*图标*/
    private MaxGridView floorsContentGv;
    /*底部容器*/
    private LinearLayout mBottomContainer;

    private Menu mMenu;

    /**
     * 业务推荐
     */
    private LinearLayout fragmentMainBizRecommendRl;
    /**
     * 业务推荐图标
     */
    private ImageView fragmentMainBizRecommendTxt;
    /**
     * 业务推荐按钮
     */
    private LinearLayout fragmentMainBizRecommendOperLayout;
    private LinearLayout fragmentMainBizRecommendContent01;
    private ImageView fragmentMainBizRecommendContentImg01;
    private TextView fragmentMainBizRecommendContentTxt01;
    private LinearLayout fragmentMainBizRecommendContent02;
    private ImageView fragmentMainBizRecommendContentImg02;
    private TextView fragmentMainBizRecommendContentTxt02;


    /**
     * 为你推荐
     */
    private FrameLayout flCainixihuan;
    private TextView caiNiMore;

    private HomeFloorMany mHomeFloorMany;

    private HomeFloorTwoGerneWidget mTwoGernerwidget;
    private DashBoardWidget dashBoardWidget;

    HomeBGViewPagerAdapter mHomeBGViewPageradapter;

    private OneImgFourLineGenerationWidget mCyypFloor;//超优优品

    private OneImgFourLineGenerationWidget mCardFloor;

    private OneImgFourLineGenerationWidget mFlowFloor;//定向流量

    private OneImgFourLineGenerationWidget mFamiLyFloor;//家庭宽带

    private OneImgFourLineGenerationWidget mHotActivityFloor;//热销活动

    private OneImgFourLineGenerationWidget mVideoFloor;//视频会员

    private OneImgFourLineGenerationWidget mTaoCanYuYinFloor;//套餐语音

    private FrameLayout flChuchuangContainer;
    private WindowFourLineGenerationWidget mMainChuChuan;
    private Window22FuGenerationWidget mFuChuChuan;

    /**
     * Needs mRootView and mContext set before it runs. It binds the views, builds the floors and
     * the background banner, and then sets up the top pager.
     */
    private void initViews() {
        flChuchuangContainer = mRootView.findViewById(R.id.fl_chuchuang_container);
        // With attachToRoot true, inflate returns flChuchuangContainer rather than the inflated
        // layout. The lookups below therefore search the whole container.
        View mainChuangWidget = LayoutInflater.from(getContext()).inflate(R.layout.fra_main_dazhuanpan, flChuchuangContainer, true);
        mMainChuChuan = mainChuangWidget.findViewById(R.id.cl_chuchuang);
        mFuChuChuan = mainChuangWidget.findViewById(R.id.rcl_chuchuang2);

        homeContentLy = mRootView.findViewById(R.id.home_content_ly);
        //首页顶部轮播+付费栏
        mBannerLl = (LinearLayout) mRootView.findViewById(R.id.ll_1);
        banner = (HomeADBanner2) mRootView.findViewById(R.id.banner);
        banner.setFragment(this);
        //顶部轮播和付费栏切换按钮
        ivCellBanner = (ImageView) mRootView.findViewById(R.id.iv_cell_banner);
        foldBanner = (ImageView) mRootView.findViewById(R.id.iv_fold_banner);
        //业务推荐
        fragmentMainBizRecommendRl = (LinearLayout) mRootView.findViewById(R.id.fragment_main_biz_recommend_rl);
        fragmentMainBizRecommendTxt = (ImageView) mRootView.findViewById(R.id.fragment_main_biz_recommend_txt);
        fragmentMainBizRecommendOperLayout = (LinearLayout) mRootView.findViewById(R.id.fragment_main_biz_recommend_oper_layout);
        fragmentMainBizRecommendContent01 = (LinearLayout) mRootView.findViewById(R.id.fragment_main_biz_recommend_content_01);
        fragmentMainBizRecommendContentImg01 = (ImageView) mRootView.findViewById(R.id.fragment_main_biz_recommend_content_img01);
        fragmentMainBizRecommendContentTxt01 = (TextView) mRootView.findViewById(R.id.fragment_main_biz_recommend_content_txt01);
        fragmentMainBizRecommendContent02 = (LinearLayout) mRootView.findViewById(R.id.fragment_main_biz_recommend_content_02);
        fragmentMainBizRecommendContentImg02 = (ImageView) mRootView.findViewById(R.id.fragment_main_biz_recommend_content_img02);
        fragmentMainBizRecommendContentTxt02 = (TextView) mRootView.findViewById(R.id.fragment_main_biz_recommend_content_txt02);

        //为你推荐
        flCainixihuan = mRootView.findViewById(R.id.fl_cainixihuan);

        mFloorLayout = (LinearLayout) mRootView.findViewById(R.id.floor_layout);
        emailView = (EmailEntView) mRootView.findViewById(R.id.emailView);
        caiNiMore = (TextView) mRootView.findViewById(R.id.cai_ni_more);
        floorsContentGv = (MaxGridView) mRootView.findViewById(R.id.floors_content_gv);

        // 顶部标题栏
        mTitleLayout = (RelativeLayout) mRootView.findViewById(R.id.fragment_main_title_layout);
        // The title bar starts with a fully transparent background.
        mTitleLayout.getBackground().setAlpha(0);
        mStarImgView = mRootView.findViewById(R.id.fragment_main_title_logo);

        mPhoneNumTxtView = (TextView) mRootView.findViewById(R.id.fragment_main_phone_num);
        mHomeSearchEditImg = (ImageView) mRootView.findViewById(R.id.left_search_img);
        mHomeSearchEditTxt = (TextView) mRootView.findViewById(R.id.home_search_txt);

        mPullLayout = (PullRelativeLayout) mRootView.findViewById(R.id.fragment_main_pull_layout);
        mEmailImg = (ImageView) mRootView.findViewById(R.id.fragment_main_refresh_img);
        mSaoYiSaoImg = (ImageView) mRootView.findViewById(R.id.fragment_main_sao_sao_img);
        mSearchImg = (ImageView) mRootView.findViewById(R.id.fragment_main_search_img);

        mSearchContainer = (RelativeLayout) mRootView.findViewById(R.id.fragment_main_search_layout);
        mSaoYiSaoContainer = (RelativeLayout) mRootView.findViewById(R.id.fragment_main_sao_sao_layout);
        msgTipIv = (TextView) mRootView.findViewById(R.id.msg_nums);

        mBottomContainer = (LinearLayout) mRootView.findViewById(R.id.home_bottom_container);
        mLoadingRl = (UiLoadingAnimationLayout) mRootView.findViewById(R.id.home_loading_rl);

        mFloatWinLl = (LinearLayout) mRootView.findViewById(R.id.pop_win_ll);
        mFloatWinImg = (ImageView) mRootView.findViewById(R.id.pop_win_img);
        mFloatWinCloseImg = (ImageView) mRootView.findViewById(R.id.pop_win_close_img);

        mToVoucherRl = (RelativeLayout) mRootView.findViewById(R.id.pop_win_voucher_ll);
        mToVoucherImg = (ImageView) mRootView.findViewById(R.id.pop_win_voucher_img);
        mCloseVoucherImg = (ImageView) mRootView.findViewById(R.id.pop_win_voucher_close_img);

        mIconDivider = mRootView.findViewById(R.id.icon_divider);
        mIconPager = (RecyclerView) mRootView.findViewById(R.id.icon_pager);
        mUsualPager = (IconPagerOneLineFIve) mRootView.findViewById(R.id.usual_pager);
        mFourGerPager = (FourGenerationPagerNew) mRootView.findViewById(R.id.four_chu_pg);
        mHomeFloorMany = (HomeFloorMany) mRootView.findViewById(R.id.home_floor_many);
        mTwoGernerwidget = (HomeFloorTwoGerneWidget) mRootView.findViewById(R.id.easy_chu_widget);
        //声音
        fragmentMainVoiceImg = (ImageView) mRootView.findViewById(R.id.fragment_main_voice_img);
        //悬浮语音助手
        ivVoiceAssis = (ImageView) mRootView.findViewById(R.id.iv_voice_assis);
        // Built in code rather than found in the layout, so it is not part of mRootView until
        // something adds it.
        dashBoardWidget = new DashBoardWidget(getActivity());

        fragment_title_msg_layout = (LinearLayout) mRootView.findViewById(R.id.fragment_main_refresh_layout);
        tv_search_hint = (TextView) mRootView.findViewById(R.id.tv_search_hint);

        initTitleBarMargin();

        // An 8-digit hex colour is read as ARGB. The leading 00 makes the status bar colour fully
        // transparent.
        StatusBarUtil.setColorNoTranslucent(mContext, Color.parseColor("#0043AAE8"));

        mCyypFloor = new OneImgFourLineGenerationWidget(mContext);
        mCardFloor = new OneImgFourLineGenerationWidget(mContext);
        mHotActivityFloor = new OneImgFourLineGenerationWidget(mContext);
        mFlowFloor = new OneImgFourLineGenerationWidget(mContext);
        mFamiLyFloor = new OneImgFourLineGenerationWidget(mContext);
        mVideoFloor = new OneImgFourLineGenerationWidget(mContext);
        mTaoCanYuYinFloor = new OneImgFourLineGenerationWidget(mContext);


        // The floors are passed to addFloor in this order, which differs from the order they are
        // created in.
        addFloor(mHotActivityFloor);
        addFloor(mFlowFloor);
        addFloor(mTaoCanYuYinFloor);
        addFloor(mFamiLyFloor);
        addFloor(mVideoFloor);
        addFloor(mCardFloor);
        addFloor(mCyypFloor);
        initBanner(mRootView);

        // Must run after initBanner, which creates mHomeBGViewPageradapter. Called earlier, it
        // throws a NullPointerException.
        mHomeBGViewPageradapter.setBannerEntitys(banner.getBannerEntitys());
        // Relies on mCallback already being set, since it reads the menu and view pager from it.
        initTopLayout();

    }

    /**
     * Builds the background pager that mirrors the top banner. It also creates the listener that
     * keeps the two lists and scroll positions in step.
     */
    private void initBanner(View view) {

        vp_bg = view.findViewById(R.id.vp_bg);
        mHomeBGViewPageradapter = new HomeBGViewPagerAdapter(getContext(), mHomeBgViewlist);
        vp_bg.setAdapter(mHomeBGViewPageradapter);
        // Keeps up to 15 pages on each side of the current page created. This matters because
        // scrollTo moves the background without changing its current page.
        vp_bg.setOffscreenPageLimit(15);
        vp_bg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes every touch so the background cannot be swiped on its own. Its position
                // comes only from the scrollTo call in onPageScrolled.
                return true;
            }
        });
        onBannerSwitchListener = new HomeADBanner2.OnBannerSwitchListener() {
            @Override
            public void onPageScrolled(int currentItem, float v, int i1, ViewPager viewPager, List<BannerEntity> bannerEntityList) {
                // Resyncs the background list whenever its page count no longer matches the
                // banner's adapter. This requires the banner pager to have an adapter set, and the
                // list must pass Util.checkAssertNotNull.
                if (mHomeBGViewPageradapter.getCount() != viewPager.getAdapter().getCount() && Util.checkAssertNotNull(bannerEntityList)) {
                    mHomeBGViewPageradapter.setBannerEntitys(bannerEntityList);
                }
                // Even after a resync the counts can still differ, so an index outside the
                // background list skips the scroll for this frame.
                if (currentItem < 0 || currentItem >= mHomeBGViewPageradapter.getCount()) {
                    return;
                }

                // Moves the background pager in step with the banner by pixel offset rather than
                // by page, so a drag shows both images sliding together. For example, item 2 with
                // v = 0.5 on a 1080 px wide pager scrolls to x = 2700.
                vp_bg.scrollTo((int) ((currentItem + v) * vp_bg.getWidth()), 0);
            }

            @Override
            public void setCurrentItem(int currentItem, boolean smoothScroll) {

            }

            @Override
            public void onBannerEntityChanges(List<BannerEntity> bannerEntityList) {
                // Replaces the background list whenever the banner's list changes, so both pagers
                // show the same number of pages.
                mHomeBGViewPageradapter.setBannerEntitys(bannerEntityList);
            }

            @Override
            public void clear() {

            }
        };
    }

    private HomeADBanner2.OnBannerSwitchListener onBannerSwitchListener;

    private void initTopLayout() {
        mMenu = mCallback.getMenu();
        mViewPager = mCallback.getViewPager();

        initGuangGaoPullDownLayout();

        // The top pager holds exactly one page, the pull-down advert container.
        ArrayList<View> viewLayout = new ArrayList<View>();
        viewLayout.add(mGuangGaoContainer);

        HomeViewPagerAdapter pagerAdapter = new HomeViewPagerAdapter(viewLayout);
        mViewPager.setAdapter(pagerAdapter);
    }

    private View initGuangGaoPullDownLayout() {
        // Inflated without a parent, so the root's layout params are ignored. Only
        // mGuangGaoContainer is later handed to the pager.
        View hotActivityRl = LayoutInflater.from(mContext).inflate(R.layout.pull_down_guang_gao_layout, null);
        mGuangGaoContainer = (RelativeLayout) hotActivityRl.findViewById(R.id.guang_gao_container);

        // If the layout has no guang_gao_container, the content and close images stay null.
        // setListener then fails when it attaches the pull-up listener to mGuangGaoContentImg.
        if (mGuangGaoContainer != null) {
            mGuangGaoContentImg = (ImageView) mGuangGaoContainer.findViewById(R.id.guang_gao_content_img);
            mGuangGaoCloseImg = (ImageView) mGuangGaoContainer.findViewById(R.id.guang_gao_close_img);
            mGuangGaoBgImg = (ImageView) mGuangGaoContainer.findViewById(R.id.guang_gao_bg_img);
            mGuangGaoContentImg.setOnClickListener(this);
            mGuangGaoCloseImg.setOnClickListener(this);
        }

        return hotActivityRl;
    }

    /**
     * Sets up the icon grid, registers the receivers, and attaches the adapter once the layout
     * manager and decoration are in place.
     */
    private void initData() {

        /*1.icon 五列网格*/

        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 5);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mIconPager.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);

                // Positions 0 to 4 form the first row and get no top gap. Every later row is
                // pushed down by 10 dp, so position 7 on the second row gets the gap.
                if (position >= 5) {
                    outRect.top = ResourceUtil.dip2px(10.0F);
                }
            }
        });

        mIconPager.setLayoutManager(gridLayoutManager);

        mBizAdapter = new AdapterHomeIconRecycler(mContext);

        registerDBReceiver();
        registerMsgReceiver();
        //注册弹出充值界面广播
        registShowChongZhiPop();
        mIconPager.setAdapter(mBizAdapter);
    }

    /**
     * Needs initViews and initGuangGaoPullDownLayout to have run, because every view used here is
     * dereferenced without a null check.
     */
    private void setListener() {

        fragment_title_msg_layout.setOnClickListener(this);

        mPullLayout.setScrollViewListener(this);
        mPullLayout.setOnTouchListener(mPullDownListener);

        mGuangGaoContentImg.setOnTouchListener(new PullUpListener(false));

        fragmentMainVoiceImg.setOnClickListener(this);

        mSearchContainer.setOnClickListener(this);
        mSaoYiSaoContainer.setOnClickListener(this);

        mFloatWinImg.setOnClickListener(this);
        mFloatWinCloseImg.setOnClickListener(this);
        mStarImgView.setOnClickListener(this);
        mToVoucherImg.setOnClickListener(this);
        mCloseVoucherImg.setOnClickListener(this);
        flCainixihuan.setOnClickListener(this);
        // The click listener on mFloatWinImg and ivVoiceAssis only fires if mPopTouchListener
        // returns false for the event. A touch listener that consumes the event stops the click.
        mFloatWinImg.setOnTouchListener(mPopTouchListener);
        ivVoiceAssis.setOnTouchListener(mPopTouchListener);
        ivVoiceAssis.setOnClickListener(this);
    }
}
