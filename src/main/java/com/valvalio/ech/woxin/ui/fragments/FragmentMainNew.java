package com.valvalio.ech.woxin.ui.fragments;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.valvalio.ech.woxin.db.dao.ChildrenMenu;
import com.valvalio.ech.woxin.listener.ILoginRefreshFragment;
import com.valvalio.ech.woxin.listener.ScrollViewTouchListener;
import com.valvalio.ech.woxin.logic.DownWelPicLogin;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.logic.ScaleAnimLogic;
import com.valvalio.ech.woxin.logic.login.LoginOutLogic;
import com.valvalio.ech.woxin.model.BannerEntity;
import com.valvalio.ech.woxin.model.DropDownBean;
import com.valvalio.ech.woxin.model.FloatWindowBean;
import com.valvalio.ech.woxin.model.FloorEntity;
import com.valvalio.ech.woxin.model.HomeBean2;
import com.valvalio.ech.woxin.model.HomeFloor;
import com.valvalio.ech.woxin.model.IOPBean;
import com.valvalio.ech.woxin.model.WelcomeBean;
import com.valvalio.ech.woxin.ui.activity.HomeActivity;
import com.valvalio.ech.woxin.ui.adapter.AdapterHomeIconBisNew;
import com.valvalio.ech.woxin.ui.adapter.AdapterHomeIconRecycler;
import com.valvalio.ech.woxin.ui.adapter.AdatperBanner;
import com.valvalio.ech.woxin.ui.adapter.HomeBGViewPagerAdapter;
import com.valvalio.ech.woxin.ui.parse.ReqestHomeResolver;
import com.valvalio.ech.woxin.ui.widget.FourGenerationPagerNew;
import com.valvalio.ech.woxin.ui.widget.HomeADBanner2;
import com.valvalio.ech.woxin.ui.widget.HomeViewPager;
import com.valvalio.ech.woxin.ui.widget.IconPagerOneLineFIve;
import com.valvalio.ech.woxin.ui.widget.MaxGridView;
import com.valvalio.ech.woxin.ui.widget.PullRelativeLayout;
import com.valvalio.ech.woxin.ui.widget.UiLoadingAnimationLayout;
import com.valvalio.ech.woxin.ui.widget.homefloorwidget.ChooseNumberWidget;
import com.valvalio.ech.woxin.ui.widget.homefloorwidget.DashBoardWidget;
import com.valvalio.ech.woxin.ui.widget.homefloorwidget.HomeFirstFloorLayout;
import com.valvalio.ech.woxin.ui.widget.homefloorwidget.HomeFloorCaiYunNew;
import com.valvalio.ech.woxin.ui.widget.homefloorwidget.HomeFloorLife;
import com.valvalio.ech.woxin.ui.widget.homefloorwidget.HomeFloorMany;
import com.valvalio.ech.woxin.ui.widget.homefloorwidget.HomeFloorMobileMarketNew;
import com.valvalio.ech.woxin.ui.widget.homefloorwidget.HomeFloorTwoGerneWidget;
import com.valvalio.ech.woxin.ui.widget.homefloorwidget.HomeFloorWidget;
import com.valvalio.ech.woxin.ui.widget.homefloorwidget.HomeFloorWidgetNew;
import com.valvalio.ech.woxin.ui.widget.homefloorwidget.NumberCardWidget;
import com.valvalio.ech.woxin.ui.widget.homefloorwidget.OneImgFiveGenerationWidget;
import com.valvalio.ech.woxin.ui.widget.homefloorwidget.OneImgFourLineGenerationWidget;
import com.valvalio.ech.woxin.ui.widget.homefloorwidget.SpecialProLayout;
import com.valvalio.ech.woxin.ui.widget.homefloorwidget.Up3Down3WidgetNew;
import com.valvalio.ech.woxin.ui.widget.homefloorwidget.Window22FuGenerationWidget;
import com.valvalio.ech.woxin.ui.widget.homefloorwidget.WindowFourLineGenerationWidget;
import com.valvalio.ech.woxin.ui.widget.menu.Menu;
import com.valvalio.ech.woxin.ui.widget.seekcircle.CircleProcessView;
import com.valvalio.ech.woxin.utils.RxUtils;
import com.valvalio.ech.woxin.utils.Util;
import com.cmic.cmccssolibrary.auth.AuthnHelper;
import com.nineoldandroids.animation.ValueAnimator;
import com.lannovo.view.EmailEntView;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own click, banner-page, login-refresh and scroll-touch listener, so all of those
 * callbacks arrive on this one instance and share its fields.
 */
public class FragmentMainNew extends BaseFragment implements View.OnClickListener, AdatperBanner.OnPageListener, ILoginRefreshFragment, ScrollViewTouchListener {

    /**
     * Request codes are matched against returned results, so the three values here must stay
     * distinct from each other.
     */
    public static final int JUMP_WAP_REQ_CODE = 34;
    public static final int SHAKE_HTTP_TYPE = 4;
    public static final int PHONE_BILL_REQ_CODE = 0x2647;
    public static final int FLOW_REQ_CODE = 0x2648;

    private float mExceedingFlow;

    private UiLoadingAnimationLayout homeLoadingRl;
    private HomeADBanner2 banner;
    private ReqestHomeResolver mHomeRequestResolver;
    private RelativeLayout homeContentLy;

    private SpecialProLayout mSpecialProLayout;
    private RelativeLayout homeFlowBannerLy;
    private CircleProcessView mFlowCircle;
    private TextView mFlowCirTopTxtView;
    private TextView mHomeFlowRemainTitleTxt;
    private LinearLayout mFlowPercentLy;
    private LinearLayout homeFlowInfoLy;
    private TextView mFlowBannerCostTx;
    private TextView flowTitleTxt;
    private TextView flowLoadTx;
    private TextView flowPercentTx;
    private TextView flowRemainTx;
    private RelativeLayout mPhoneBillTipRl;
    private LinearLayout homeBillInfoLy;
    private RelativeLayout homeBillBannerLy;
    private TextView mPhoneBillTipTx;
    private TextView mPhoneBillRechangeTx;
    private TextView mProvinceFlowRemainTitleTxt;
    private TextView mOtherFlowRemainTitleTxt;
    private FrameLayout fl_second_floor_caontainer;
    private TextView mBillBannerCostTx;
    private TextView homeBillLoadTx;
    private TextView homeBillPercentTx;
    private TextView homeBillRemainTx;
    private CircleProcessView homeBillCircle;
    private ImageView foldBanner;
    private LinearLayout homeBottomContainer;
    private LinearLayout fragmentMainRefreshLayout;
    private boolean isLoadSpecial;//是否下载了第一屏的特属楼层数据
    private LinearLayout mBottomContainer;


    private RelativeLayout mHomeRefreshLayout;
    private FrameLayout fl_swip_container;
    private RecyclerView mIconPager;

    private AdapterHomeIconRecycler mBizAdapter;
    private ImageView fragmentMainBizRecommendTxt;
    private LinearLayout fragmentMainBizRecommendRl;

    //入口图标
    private IconPagerOneLineFIve mUsualPager;
    private View mIconDivider;
    private ImageView mSearchImg;
    private ImageView mToVoucherImg;
    private ImageView mVoiceImg;
    private TextView mHomeSearchEditTxt;
    private ImageView mHomeSearchEditImg;
    private View mStarImgView;
    private View guangGaoRootView;
    private ImageView mGuangGaoBgImg;
    private ImageView mGuangGaoCloseImg;
    private ImageView mGuangGaoContentImg;
    //     悬浮窗
    private ImageView mFloatWinCloseImg;
    private ImageView mFloatWinImg;
    private LinearLayout mFloatWinLl;
    //     代金券
    private ImageView mCloseVoucherImg;
    private RelativeLayout mToVoucherRl;
    private TextView mPhoneNumTxtView;

    private LinearLayout mMoreLayout;
    private LinearLayout mBJHLayout;
    private FourGenerationPagerNew mFourGerPager;
    private TextView fragmentMainBizRecommendContentTxt01;
    private ImageView fragmentMainBizRecommendContentImg01;
    private TextView fragmentMainBizRecommendContentTxt02;
    private ImageView fragmentMainBizRecommendContentImg02;
    private LinearLayout fragmentMainBizRecommendContent01;
    private LinearLayout fragmentMainBizRecommendContent02;
    private LinearLayout fragmentMainBizRecommendOperLayout;
    private View mRootView;
    private LinearLayout mLLZZLayout;
    private PullRelativeLayout mPullLayout;
    private LinearLayout mLLQMFLayout;
    private LinearLayout mLLBQLLayout;
    private MaxGridView floorsContentGv;
    private RelativeLayout mSearchContainer;
    private IOPBean mShowChongzhiBean;
    private LinearLayout mLLAXBLayout;
    private TextView tv_search_hint;
    private ValueAnimator mColorAnim;

    private ImageView mEmailImg;
    private String mHomeEmailOn;
    private HomeActivity mContext;

    private int mPopStartx;
    private int mPopStarty;
    private int mPopLeft, mPopTop;

    // Drags the voice assistant icon vertically between the title bar and the bottom of the root view
    private View.OnTouchListener mPopTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean isclick = false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The start point is kept fixed for the whole gesture to measure total travel
                    // on release, while mPopTop moves with every ACTION_MOVE.
                    mPopStartx = mPopLeft = (int) event.getRawX();
                    mPopStarty = mPopTop = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // dy is the change since the previous event, not since ACTION_DOWN, because
                    // mPopTop is reset at the end of each move.
                    int dy = (int) event.getRawY() - mPopTop;
                    // Left and right are reused unchanged, so the icon only ever moves vertically.
                    int l = ivVoiceAssis.getLeft();
                    int t = ivVoiceAssis.getTop() + dy;
                    int r = ivVoiceAssis.getRight();
                    int b = ivVoiceAssis.getBottom() + dy;
                    // Clamp so the icon never covers the title bar. With a 120px title, a 150px
                    // icon and a computed top of 100, top becomes 120 and bottom 270.
                    if (t < mTitleLayout.getHeight()) {
                        t = mTitleLayout.getHeight();
                        b = t + ivVoiceAssis.getHeight();
                    }
                    // Clamp the other edge so the icon stays inside the root view. This check runs
                    // second, so if the space is shorter than the icon, the bottom edge wins.
                    if (b > mRootView.getHeight()) {
                        b = mRootView.getHeight();
                        t = b - ivVoiceAssis.getHeight();
                    }
                    // layout() moves the view for now only. The next layout pass places it from
                    // its layout params again, which is why ACTION_UP writes the position back
                    // into them.
                    ivVoiceAssis.layout(l, t, r, b);
                    mPopTop = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    // 处理点击事件
                    int startxOffset = Math.abs((int) event.getRawX()
                            - mPopStartx);
                    int startyOffset = Math.abs((int) event.getRawY()
                            - mPopStarty);
                    // Any movement of even one pixel on either axis sets this to true, so
                    // returning it consumes the release and keeps a drag from also firing the
                    // icon's click. A touch with no movement returns false and the click goes
                    // through.
                    isclick = !(startxOffset == 0 && startyOffset == 0);

                    // New params are built from the position the view has reached, so the dragged
                    // position survives later layout passes. Any rules or other margins the old
                    // params carried are dropped.
                    RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params1.leftMargin = ivVoiceAssis.getLeft();
                    params1.topMargin = ivVoiceAssis.getTop();

                    params1.setMargins(ivVoiceAssis.getLeft(),ivVoiceAssis.getTop(), -Util.dp2px(30f),0);

                    ivVoiceAssis.setLayoutParams(params1);
                    // Returns at once so the release result is reported directly rather than
                    // falling through to the shared return.
                    return isclick;
                default:
                    break;
            }
            // DOWN and MOVE return false, leaving the event unconsumed by this listener.
            return isclick;
        }
    };


    private ImageView ivVoiceAssis;
    /**
     * Starts out true before any other setting is applied.
     */
    private boolean isVoiceAssisOpen = true;

    //语音助手标识
    public String HY_APP_ID = "YOUR_HY_APP_ID";
    //语音助手条件密钥 应用密钥
    public String HY_APP_KEY = "YOUR_HY_APP_KEY";

    private ViewPager vp_bg;
    HomeBGViewPagerAdapter mHomeBGViewPageradapter;
    List<BannerEntity> mHomeBgViewlist = new ArrayList<>();


    private String totalFlowUnit;
    private HomeBean2 homeBean;
    private TextView msgTipIv;
    private TextView msgNums;
    private ImageView ivCellBanner;
    private String extFlow;

    private List<HomeBean2.SearchItemBean> mSearchList;
    private int mSearchIndex;

    /**
     * Counts requests sent and starts at zero each time the fragment is created.
     */
    private int mSendReqCount = 0;

    /**
     * 首页楼层
     */
    private HomeFirstFloorLayout mFirstFloorLayout;
    private HomeFloorLife mHomeFloorLife;
    private HomeFloorMany mHomeFloorMany;
    private ChooseNumberWidget mChooseNumberWidget;
    private NumberCardWidget mNumberCardWidget;
    private HomeFloor mSpecialFloor;
    private HomeFloorWidgetNew mRecommandWidget;
    private HomeFloorWidgetNew mOneGenerationWidget;
    private HomeFloorWidget mImgUp2Down3Widget;
    private HomeFloorTwoGerneWidget mTwoGernerwidget;
    private HomeFloorWidget mMobilenWidget;
    private HomeFloorWidgetNew mLef1Righ2Widet;
    private HomeFloorWidgetNew mYuLeWidget;
    private HomeFloorWidget mMarketWidget;
    private HomeFloorWidget mMarket2Widget;

    /**
     * -1 lies before any valid list index, so it cannot be mistaken for the first item.
     */
    private int mWelcomeIndex = -1;
    private Bitmap bannerBit;
    private LinearLayout mBannerLl;

    private OneImgFiveGenerationWidget mFlowWidget;
    private Up3Down3WidgetNew mUp3Down3Widget;
    private OneImgFourLineGenerationWidget mVideoFloor;
    private OneImgFourLineGenerationWidget mTaoCanYuYinFloor;
    private OneImgFourLineGenerationWidget mCardFloor;
    private OneImgFourLineGenerationWidget mFlowFloor;
    private OneImgFourLineGenerationWidget mCyypFloor;
    private DashBoardWidget dashBoardWidget;
    private OneImgFourLineGenerationWidget mFamiLyFloor;


    private RelativeLayout mTitleLayout;
    private FrameLayout flChuchuangContainer;
    private FrameLayout flCainixihuan;
    private LinearLayout fragment_title_msg_layout;
    private String userTag;//用户标签
    private boolean isFirstShowFlag = true;
    /**
     * mSectionMap is a HashMap and keeps no order, so the order of sections can only come from
     * this list.
     */
    private List<String> mSectionNameList = new ArrayList<>();
    private Map<String,ViewGroup> mSectionMap = new HashMap<>();
    private List<View> mSectionIndicatorList = new ArrayList<View>();
    /**
     * Starts false and stays false until the indicators are set up.
     */
    private boolean isIndicatorReady = false;

    private Canvas blureCanvas;
    private String boardBlureImg;
    private TextView caiNiMore;
    private ChildrenMenu clickChildrenMenu;
    private DownWelPicLogin downWelPicLogin;
    private EmailEntView emailView;
    private ViewGroup.MarginLayoutParams fl_swip_container_layoutParams;
    private FourGenerationPagerNew fourChuPg;
    private HomeFloorWidgetNew fourGenerationWidget;
    private ImageView fragmentMainRefreshImg;
    private ImageView fragmentMainSaoSaoImg;
    private RelativeLayout fragmentMainSaoSaoLayout;
    private ImageView fragmentMainSearchImg;
    private RelativeLayout fragmentMainSearchLayout;
    private ImageView fragmentMainTitleLogo;
    private ImageView fragmentMainVoiceImg;
    private String isShowChongZhi;
    private ImageView ivBlure;
    private ImageView ivFloor;
    private ImageView ivHeader;
    private LoginOutLogic loginOutLogic;
    private HomeFloorWidget mActionWidget;
    private AuthnHelper mAuthnHelper;
    private long mBillStartTime;
    private HomeFloorCaiYunNew mCaiyunWidget1;
    private HomeFloorCaiYunNew mCaiyunWidget2;
    private String mDashBoardPosition;
    private DropDownBean mDropDownBean;
    private FloatWindowBean mFloatWindowBean;
    private FloatWindowBean mFloatWindowBeanNew;
    private LinearLayout mFloorLayout;
    private long mFlowStartTime;
    private HomeFloorWidget mFourLineWidget;
    private Window22FuGenerationWidget mFuChuChuan;
    private RelativeLayout mGuangGaoContainer;
    private HomeFloorWidget mImgMarket;
    private int mIndex;
    private boolean mIsDoingFlowAnim;
    private JudgeUrlLogic mJudgeLogic;
    private UiLoadingAnimationLayout mLoadingRl;
    private WindowFourLineGenerationWidget mMainChuChuan;
    private HomeFloorWidgetNew mMarketFiveItemWidget;
    private Menu mMenu;
    private HomeFloorMobileMarketNew mMobileMarket;
    private HomeFloorWidgetNew mOneImg4Widget;
    private RelativeLayout mSaoYiSaoContainer;
    private ImageView mSaoYiSaoImg;
    private ScaleAnimLogic mScaleAnim;
    private FloatWindowBean mSearchVoiceBean;
    private String mShowBannerMeter;
    private double mStepFlow;
    private double mTotalFlow;
    private double mUsedFlow;
    private AdapterHomeIconBisNew mUsualAdapter;
    private HomeViewPager mViewPager;
    private DropDownBean mVoucherPopBean;
    private WelcomeBean mWelcomeBean;
    private HomeADBanner2.OnBannerSwitchListener onBannerSwitchListener;
    private ImageView popWinCloseImg;
    private ImageView popWinImg;
    private LinearLayout popWinLl;
    private ImageView popWinVoucherCloseImg;
    private ImageView popWinVoucherImg;
    private RelativeLayout popWinVoucherLl;
    private RecyclerView recycler;
    private HomeFloorWidgetNew twoGenerationWidget;
    /**
     * A PublishSubject delivers only the events emitted after a subscriber attaches; earlier ones
     * are not replayed.
     */
    private PublishSubject<RxUtils.RxEvent<String, String>> subject = PublishSubject.create();
    private boolean mIsFlowRefreshing = false;
    private boolean mIsPhoneBillRefreshing = false;
    private List<String> mBizRecommendContentList = new ArrayList<>();
    private List<FloorEntity> mBizRecommendEntityList = new ArrayList<>();
    /**
     * Boxed on purpose: null means not yet decided, as distinct from true or false. Unboxing it
     * while null throws NullPointerException.
     */
    private Boolean mIsShowTopView = null;
    /**
     * Starts empty rather than null, so it can be compared as a string before any number has been
     * stored.
     */
    private String mPreMobile = "";
    private List<DropDownBean> mDropDownList = new ArrayList<>();
    /**
     * -1 before any entry of mDropDownList is chosen.
     */
    private int mDropDownIndex = -1;
    /**
     * Holds subscriptions so they can all be disposed together with a single call.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Neither subject replays its last value, so a subscriber added after an emission does not see
     * it.
     */
    private PublishSubject<String> isShowChongZhiSub = PublishSubject.create();
    private PublishSubject<IOPBean> onChongZhiSub = PublishSubject.create();

    // Forwards login-out results to handleLoginOut
    private Handler loginOutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            handleLoginOut(msg);
        }
    };
}
