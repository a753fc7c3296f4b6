/*
 * Builds and refreshes the home tab: onCreateView wires views and listeners, then, unless the host
 * reports the home as shown first, asks for a cached and a fresh home response, each answered on
 * its own Handler and applied section by section. A fresh response for a logged-in user chains the
 * IOP request, whose result merges banners, icons and floor content, rotates the drop-down ad and
 * feeds one of two subjects that jointly decide the top-up pop; the dashboard response feeds the
 * other. Rotation indices and the pull-down flag live in shared preferences, so they persist
 * across launches.
 */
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
import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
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
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.AdapterView;
import android.widget.ScrollView;
import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.constants.Constant;
import com.valvalio.ech.woxin.model.ComboFlowNodeBean;
import com.valvalio.ech.woxin.model.HomeIcon;
import com.valvalio.ech.woxin.ui.activity.ptp.model.CallInfo;
import com.valvalio.ech.woxin.utils.DialogUtil;
import com.valvalio.ech.woxin.utils.NetWorkUtil;
import com.valvalio.ech.woxin.utils.PopUtils;
import com.valvalio.ech.woxin.utils.SPUtils;
import com.valvalio.ech.woxin.utils.StatusBarUtil;
import com.cmic.cmccssolibrary.auth.TokenListener;
import com.sdu.didi.openapi.DIOpenSDK;
import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.parser.ResolveSignEntity;
import com.valvalio.ech.woxin.http.parser.Resolver;
import com.valvalio.ech.woxin.model.HomeDashBoardBean;
import com.valvalio.ech.woxin.services.FlowNotityService;
import com.valvalio.ech.woxin.utils.MyLog;
import com.cmic.numberportable.sdk.HdhSDK;
import com.evrerel.universalapp.sdk.LoginManager;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import java.util.Calendar;
import java.util.Date;
import com.valvalio.ech.woxin.model.MyIconsBean;
import com.valvalio.ech.woxin.utils.ImageLoadUtil;
import com.lannovo.MailSdkEntry;
import com.lannovo.login.IEmailAccountLoginListener;
import com.lannovo.login.LoginData;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import com.valvalio.ech.woxin.ui.adapter.HomeViewPagerAdapter;
import com.valvalio.ech.woxin.utils.ResourceUtil;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.model.PopInfo;
import com.valvalio.ech.woxin.model.PopInfoListBean;
import com.valvalio.ech.woxin.ui.activity.ShareActivity;
import com.valvalio.ech.woxin.ui.message.MsgCenterActivityNew;
import com.valvalio.ech.woxin.ui.parse.SystemErrorPopResolver;
import com.valvalio.ech.woxin.ui.parse.TokenJTResolver;
import com.valvalio.ech.woxin.ui.parse.WhiteDomainResolver;
import com.valvalio.ech.woxin.utils.CookieUtils;
import com.valvalio.ech.woxin.utils.PreferenceUtil;
import com.valvalio.ech.woxin.utils.ThirdDESToolsUtil;
import java.text.SimpleDateFormat;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import com.valvalio.ech.woxin.db.dao.MainMenu;
import com.valvalio.ech.woxin.db.services.MainMenuService;
import com.valvalio.ech.woxin.kedaxunfei.SmartDeerActivity;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.qrcode.ui.CaptureActivity;
import com.valvalio.ech.woxin.ui.activity.BillAndDetailActivity;
import com.valvalio.ech.woxin.ui.activity.HomeSearchActivity;
import com.valvalio.ech.woxin.ui.activity.fee.FeeBillActivity;
import com.valvalio.ech.woxin.ui.widget.menu.MenuItem;
import com.valvalio.ech.woxin.utils.PermissionUtil;
import com.valvalio.ech.woxin.utils.WebViewUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import android.os.Parcel;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.SuperscriptSpan;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import com.valvalio.ech.woxin.model.HomeFooter;
import com.valvalio.ech.woxin.model.HomeFooterItem;
import com.valvalio.ech.woxin.model.HomeOftenUrl;
import com.valvalio.ech.woxin.model.VoucPopwin;
import com.valvalio.ech.woxin.utils.ACache;
import com.valvalio.ech.woxin.utils.DbLogic;
import com.valvalio.ech.woxin.utils.PushHelper;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.calnenix.mobile.analytics.CalnenixDataCollector;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import android.support.annotation.NonNull;
import com.valvalio.ech.woxin.ui.activity.LoginActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import java.io.File;
import jp.wasabeef.glide.transformations.BlurTransformation;
import pl.droidsonroids.gif.GifDrawable;

/**
 * Serves as its own click, banner-page, login-refresh and scroll-touch listener, so all of those
 * callbacks arrive on this one instance and share its fields.
 *
 * fragment碎片：首页
 *
 * Home page fragment with the ad banner, two icon grids, flow and call rings, pull-down to show
 * flow, and a title bar that fades in on scroll. It loads the home page, dashboard, banners,
 * floors, pop-ups and welcome data through Handler-backed resolvers, and toggles between the main
 * view and a pull-down pager; it also covers the recommendation notice rotation, the drop-down
 * item rotation, the top-up pop and logout handling.
 *
 * Home data arrives either fresh (handleHome) or from cache (handleCache), and both apply it with
 * the same section-by-section calls. Only fresh data stores homeBean, sets mShowBannerMeter, and
 * applies the background images and float window.
 */
public class FragmentMainNew extends BaseFragment implements View.OnClickListener, AdatperBanner.OnPageListener, ILoginRefreshFragment, ScrollViewTouchListener {

    /**
     * Same value as the literal 34 that notifyFragmentRefresh adds to a clicked child menu id when
     * it matches a returning login request against clickChildrenMenu.
     */
    public static final int JUMP_WAP_REQ_CODE = 34;
    public static final int SHAKE_HTTP_TYPE = 4;
    /**
     * Request code passed to jumpLoginActivty by consumeItemClick when the user is logged out;
     * notifyFragmentRefresh compares the returned requestCode with it to send the bill-query event
     * after login.
     */
    public static final int PHONE_BILL_REQ_CODE = 0x2647;
    /**
     * Request code passed to jumpLoginActivty by flowItemClick; when login comes back with it,
     * notifyFragmentRefresh sends the flow-query event instead of the bill one.
     */
    public static final int FLOW_REQ_CODE = 0x2648;

    private float mExceedingFlow;

    private UiLoadingAnimationLayout homeLoadingRl;
    private HomeADBanner2 banner;  // 客户端banner控件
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

    /*底部容器*/
    private LinearLayout mBottomContainer;


    private RelativeLayout mHomeRefreshLayout;
    private FrameLayout fl_swip_container;
    private RecyclerView mIconPager;

    private AdapterHomeIconRecycler mBizAdapter;
    /**
     * 业务推荐图标
     */
    private ImageView fragmentMainBizRecommendTxt;
    /**
     * 业务推荐
     */
    private LinearLayout fragmentMainBizRecommendRl;

    //入口图标
    private IconPagerOneLineFIve mUsualPager;
    /*图标区*/
    private View mIconDivider;
    private ImageView mSearchImg;
    private ImageView mToVoucherImg;
    private ImageView mVoiceImg;
    private TextView mHomeSearchEditTxt;
    private ImageView mHomeSearchEditImg;
    private View mStarImgView;
    private View guangGaoRootView;
    /**
     * 广告背景
     */
    private ImageView mGuangGaoBgImg;
    private ImageView mGuangGaoCloseImg;
    private ImageView mGuangGaoContentImg;
    //     悬浮窗
    private ImageView mFloatWinCloseImg;
    private ImageView mFloatWinImg; // 浮窗imageview
    private LinearLayout mFloatWinLl;  // 调研问卷的容器（包含图片和提交取消图片）
    //     代金券
    private ImageView mCloseVoucherImg;
    private RelativeLayout mToVoucherRl;  // 弹出框根视图：底部余额不足提醒弹出框（余额不足，请及时充值）
    /*顶部带LOGO 的 标题栏*/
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
    /**
     * 业务推荐按钮
     */
    private LinearLayout fragmentMainBizRecommendOperLayout;
    private View mRootView;  // 根视图
    private LinearLayout mLLZZLayout;
    private PullRelativeLayout mPullLayout;
    private LinearLayout mLLQMFLayout;
    private LinearLayout mLLBQLLayout;
    /*图标*/
    private MaxGridView floorsContentGv;
    //搜索 扫一扫容器
    private RelativeLayout mSearchContainer;
    private IOPBean mShowChongzhiBean;
    private LinearLayout mLLAXBLayout;
    private TextView tv_search_hint;  // 顶部搜索框
    private ValueAnimator mColorAnim;

    private ImageView mEmailImg;
    /**
     * Email switch copied from the home response by both handleHome and handleCache; hySSOLogin
     * continues only when this equals "ON" ignoring case, so null or any other value keeps the
     * email entry hidden.
     */
    private String mHomeEmailOn;
    // components
    private HomeActivity mContext;  // 客户端主界面

    /**
     * Raw screen coordinates at ACTION_DOWN; ACTION_UP compares the release point with these to
     * tell a tap from a drag.
     */
    private int mPopStartx;
    private int mPopStarty;
    /**
     * Last raw coordinates seen by the drag listener; only mPopTop is updated on each move, so
     * every ACTION_MOVE shifts the icon by the vertical distance since the previous event.
     */
    private int mPopLeft, mPopTop;

    // Drags the voice assistant icon vertically between the title bar and the bottom of the root view
    private View.OnTouchListener mPopTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean isclick = false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Both the start point and the running point are reset on each new press, so a
                    // drag never carries offsets from an earlier gesture.
                    mPopStartx = mPopLeft = (int) event.getRawX();
                    mPopStarty = mPopTop = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Only vertical movement is applied: l and r keep the current horizontal
                    // edges, t and b are shifted by dy. Example: finger moves from raw y 800 to
                    // 830, so dy is 30 and the icon moves 30 px down.
                    int dy = (int) event.getRawY() - mPopTop;
                    int l = ivVoiceAssis.getLeft();
                    int t = ivVoiceAssis.getTop() + dy;
                    int r = ivVoiceAssis.getRight();
                    int b = ivVoiceAssis.getBottom() + dy;
                    // Clamps the top edge to the bottom of the title bar; b is recomputed from the
                    // icon height so the icon keeps its size when it hits the limit.
                    if (t < mTitleLayout.getHeight()) {
                        t = mTitleLayout.getHeight();
                        b = t + ivVoiceAssis.getHeight();
                    }
                    // Clamps the bottom edge to the root view height, again recomputing the other
                    // edge from the icon height; with both clamps the icon stays between the title
                    // bar and the bottom of the screen area.
                    if (b > mRootView.getHeight()) {
                        b = mRootView.getHeight();
                        t = b - ivVoiceAssis.getHeight();
                    }
                    // layout() moves the view immediately, but a later layout pass would put it
                    // back, which is why ACTION_UP also writes the position into layout params.
                    ivVoiceAssis.layout(l, t, r, b);
                    mPopTop = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    // 处理点击事件
                    int startxOffset = Math.abs((int) event.getRawX()
                            - mPopStartx);
                    int startyOffset = Math.abs((int) event.getRawY()
                            - mPopStarty);
                    // isclick is true when the finger moved at all; returning true then consumes
                    // the UP event so a drag does not also fire the click listener, while a tap
                    // with zero movement returns false and lets onClick run.
                    isclick = !(startxOffset == 0 && startyOffset == 0);

                    RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params1.leftMargin = ivVoiceAssis.getLeft();
                    params1.topMargin = ivVoiceAssis.getTop();

                    // setMargins replaces the two margins assigned just above, pinning the icon at
                    // its current left and top with a negative right margin of 30 dp, so the
                    // dragged position survives the next layout pass.
                    params1.setMargins(ivVoiceAssis.getLeft(),ivVoiceAssis.getTop(), -Util.dp2px(30f),0);

                    ivVoiceAssis.setLayoutParams(params1);
                    return isclick;
                default:
                    break;
            }
            return isclick;
        }
    };


    private ImageView ivVoiceAssis;
    private boolean isVoiceAssisOpen = true;

    //语音助手标识
    public String HY_APP_ID = "YOUR_HY_APP_ID";
    //语音助手条件密钥 应用密钥
    public String HY_APP_KEY = "YOUR_HY_APP_KEY";
    //背景图
    private ViewPager vp_bg;
    HomeBGViewPagerAdapter mHomeBGViewPageradapter;  // 首页背景ViewPager适配器
    /**
     * Backing list handed to HomeBGViewPagerAdapter in initBanner; afterwards the adapter content
     * is replaced through setBannerEntitys rather than by editing this list.
     */
    List<BannerEntity> mHomeBgViewlist = new ArrayList<>();


    private String totalFlowUnit;
    /**
     * Assigned only by handleHome; the cached path in handleCache never sets it, so it stays null
     * until a fresh response succeeds.
     */
    private HomeBean2 homeBean;
    private TextView msgTipIv;
    private TextView msgNums;
    private ImageView ivCellBanner;
    private String extFlow;
    private List<HomeBean2.SearchItemBean> mSearchList;  // 轮播查询内容集合（要播放的是查询内容）
    private int mSearchIndex;  // 查询内容索引（要播放的是查询内容）

    /**
     * Reset to 0 by hideFlowView each time the pull-down pager is closed.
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
     * -1 means the welcome rotation position has not yet been read from the "welcome_show_index"
     * preference; onWelcomeResp loads it on first use.
     */
    private int mWelcomeIndex = -1;
    private Bitmap bannerBit;
    private LinearLayout mBannerLl;

    private OneImgFiveGenerationWidget mFlowWidget;
    private Up3Down3WidgetNew mUp3Down3Widget;
    private OneImgFourLineGenerationWidget mVideoFloor;//视频会员
    private OneImgFourLineGenerationWidget mTaoCanYuYinFloor;//套餐语音
    private OneImgFourLineGenerationWidget mCardFloor;
    private OneImgFourLineGenerationWidget mFlowFloor;//定向流量
    private OneImgFourLineGenerationWidget mCyypFloor;//超优优品
    private DashBoardWidget dashBoardWidget;  // 仪表盘控件
    private OneImgFourLineGenerationWidget mFamiLyFloor;//家庭宽带
    private RelativeLayout mTitleLayout;  // 客户端主界面标题布局
    private FrameLayout flChuchuangContainer;
    /**
     * 为你推荐
     */
    private FrameLayout flCainixihuan;
    private LinearLayout fragment_title_msg_layout;
    private String userTag;//用户标签
    private boolean isFirstShowFlag = true;
    private List<String> mSectionNameList = new ArrayList<>();
    private Map<String,ViewGroup> mSectionMap = new HashMap<>();
    private List<View> mSectionIndicatorList = new ArrayList<View>();
    private boolean isIndicatorReady = false;

    private Canvas blureCanvas;
    private String boardBlureImg;
    private TextView caiNiMore;
    private ChildrenMenu clickChildrenMenu;  // 选中的二级菜单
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
    /**
     * Slot for the dashboard inside the banner, copied as text from each home response;
     * onBannerResp parses it and falls back to slot 0 when it is empty or not a number.
     */
    private String mDashBoardPosition;
    private DropDownBean mDropDownBean;  // 下拉广告悬浮框
    private FloatWindowBean mFloatWindowBean;  // 底部楼层调研悬浮框
    private FloatWindowBean mFloatWindowBeanNew;  // 右侧客服悬浮框
    private LinearLayout mFloorLayout;  // 客户端主界面的楼层布局
    private long mFlowStartTime;
    private HomeFloorWidget mFourLineWidget;
    private Window22FuGenerationWidget mFuChuChuan;
    private RelativeLayout mGuangGaoContainer;
    private HomeFloorWidget mImgMarket;
    // data
    private int mIndex;  // 自动轮播查看猜你喜欢栏目的位置
    private boolean mIsDoingFlowAnim;
    private JudgeUrlLogic mJudgeLogic;
    private UiLoadingAnimationLayout mLoadingRl;
    private WindowFourLineGenerationWidget mMainChuChuan;
    private HomeFloorWidgetNew mMarketFiveItemWidget;
    private Menu mMenu;  // 一级菜单
    private HomeFloorMobileMarketNew mMobileMarket;
    private HomeFloorWidgetNew mOneImg4Widget;
    private RelativeLayout mSaoYiSaoContainer;
    private ImageView mSaoYiSaoImg;
    private ScaleAnimLogic mScaleAnim;
    private FloatWindowBean mSearchVoiceBean;  // 顶部搜索框后的语音助手图标：不同则跳转不同，否则跳转直接捷答
    /**
     * "ON" or "OFF" dashboard switch; handleHome stores "OFF" when the response has none, but
     * handleCache leaves it untouched, so before the first fresh response it can still be null and
     * every ON/OFF comparison then fails.
     */
    private String mShowBannerMeter;
    private double mStepFlow;
    private double mTotalFlow;
    private double mUsedFlow;
    private AdapterHomeIconBisNew mUsualAdapter;
    private HomeViewPager mViewPager;
    // 抬头余额不足弹层
    private DropDownBean mVoucherPopBean;  // 余额不足弹层数据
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
    private PublishSubject<RxUtils.RxEvent<String, String>> subject = PublishSubject.create();
    private boolean mIsFlowRefreshing = false;
    private boolean mIsPhoneBillRefreshing = false;
    /**
     * 彩奶info集合
     */
    private List<String> mBizRecommendContentList = new ArrayList<String>();
    /**
     * 业务
     */
    private List<FloorEntity> mBizRecommendEntityList = new ArrayList<FloorEntity>();
    /**
     * Mirror of the "mIsShowTopView" preference; null until isShowTop first reads it, and written
     * back through readShowTop whenever the pull-down pager opens or closes.
     */
    private Boolean mIsShowTopView = null;
    /**
     * Account whose unread count was last shown; loadUnReadMsg recounts only when the logged-in
     * mobile differs from this value.
     */
    private String mPreMobile = "";
    /**
     * Candidate drop-down ads: onDropDownGuangGResp resets it to the single entry from the home
     * response, and parseData inserts IOP entries in front of it.
     */
    private List<DropDownBean> mDropDownList = new ArrayList<>();
    /**
     * Position of the next drop-down ad to show; -1 means not yet loaded from the "dropdown_index"
     * preference, and a stored -2 (written at logout) restarts the rotation at 0.
     */
    private int mDropDownIndex = -1;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Receives "1" or "0" from handleWave after the balance check; registShowChongZhiPop pairs it
     * with onChongZhiSub to decide which top-up pop to show.
     */
    private PublishSubject<String> isShowChongZhiSub = PublishSubject.create();
    /**
     * Receives the IOP bean from parseData; together with isShowChongZhiSub it drives popChongZhi,
     * whichever of the two arrives second showing the pop.
     */
    private PublishSubject<IOPBean> onChongZhiSub = PublishSubject.create();

    // Forwards login-out results to handleLoginOut
    private Handler loginOutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            handleLoginOut(msg);
        }
    };


    /**
     * Shared target for the white-domain, system-error-pop and token resolvers; handleResp tells
     * them apart by msg.what.
     */
    private Handler respHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handleResp(msg);
        }

        private void loadBannerData(ComboFlowNodeBean combo) {
            // Each quantity falls back to 0 when the string is empty; a non-numeric string would
            // make parseFloat throw.
            float total = TextUtils.isEmpty(combo.getTotalFlow()) ? 0 : Float.parseFloat(combo.getTotalFlow());
            float left = TextUtils.isEmpty(combo.getLeftFlow()) ? 0 : Float.parseFloat(combo.getLeftFlow());
            float extral = TextUtils.isEmpty(combo.getExtFlow()) ? 0 : Float.parseFloat(combo.getExtFlow());

            // Remaining share of the flow quota, rounded. Example: total 1024, left 256 gives
            // round(25600 / 1024) = 25, and the ring later shows 100 - 25 = 75 percent used.
            int percent0 = 0;
            if (total > 0) {
                percent0 = Math.round((left * 100) / total);
            }
            // Any overage forces the remaining percentage to 0, so the ring is drawn full at 100
            // percent used.
            if (extral > 0) {
                percent0 = 0;
            }

            homeFlowInfoLy.setVisibility(View.VISIBLE);
            flowLoadTx.setVisibility(View.GONE);
            flowRemainTx.setTypeface(Typeface.SERIF);

            // 设置banner中的数字格式
            if (extral > 0 && left > 0) {
                flowTitleTxt.setText("流量超出");
                bannerTextSpan(showRemainFlow(extral, "M"), flowRemainTx, 1);
                mFlowPercentLy.setVisibility(View.VISIBLE);
                textSpan("剩余" + showRemainFlow(left, "M"), flowPercentTx);
            } else if (extral > 0 && left == 0) {
                flowTitleTxt.setText("流量超出");
                bannerTextSpan(showRemainFlow(extral, "M"), flowRemainTx, 1);
                mFlowPercentLy.setVisibility(View.GONE);
            } else {
                flowTitleTxt.setText("本月剩余");
                bannerTextSpan(showRemainFlow(left, "M"), flowRemainTx, 1);
                mFlowPercentLy.setVisibility(View.VISIBLE);
                flowPercentTx.setText(percent0 + "");
                textSpan("剩余" + percent0 + "%", flowPercentTx);
            }
            // 设置首页已用流量占比
            mFlowCircle.setBannerPercent(100 - percent0);
            mFlowBannerCostTx.setText("当月消费:" + combo.getCurMonthPay() + "元");



            // 设置通话时长百分比
            float total2 = TextUtils.isEmpty(combo.getTotalCall()) ? 0 : Float.parseFloat(combo.getTotalCall());
            // Call minutes: left2 is an int but total2 a float, so the division below is floating
            // point. Example: 150 left of 500 gives round(15000 / 500) = 30 percent remaining and
            // a ring at 70.
            int left2 = TextUtils.isEmpty(combo.getLeftCall()) ? 0 : Integer.parseInt(combo.getLeftCall());
            int percent2 = 0;
            if (total2 > 0) {
                percent2 = Math.round((left2 * 100) / total2);
            }
            homeBillInfoLy.setVisibility(View.VISIBLE);
            homeBillLoadTx.setVisibility(View.GONE);
            homeBillPercentTx.setText(percent2 + "");
            // 设置首页已用通话时长占比
            homeBillCircle.setBannerPercent(100 - percent2);
            homeBillRemainTx.setTypeface(Typeface.SERIF);
            // The last two characters (the unit) get the small superscript style from
            // bannerTextSpan.
            bannerTextSpan(left2 + " 分钟", homeBillRemainTx, 2);
            textSpan("剩余" + percent2 + "%", homeBillPercentTx);
            mBillBannerCostTx.setText("实时余额:" + combo.getCurMonthBlance() + "元");


            new android.os.Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 500);

        }

        private void loadBannerDataFail(Object val) {
        }
    };

	/**
	 * Target for fresh home responses from syncHomeRequest; every result, including failures, goes
	 * to handleHome.
	 */
	private Handler mHomeHandler = new Handler() {

		public void handleMessage(Message msg) {
			handleHome(msg);
		}
	};


    /**
     * 缓存数据句柄
     */
    private Handler mCacheHandler = new Handler() {
        // Besides routing cached home results to handleCache, onResume posts its delayed banner
        // tasks on this handler.
        @Override
        public void handleMessage(Message msg) {
            handleCache(msg);
        }
    };


	/**
	 * Target for the IOP request sent by syncIOPRequest; handleIOP merges success and falls back
	 * on failure.
	 */
	private Handler mIOPHandler = new Handler() {

		public void handleMessage(Message msg) {
			handleIOP(msg);
		}
	};


    private Handler tokenHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Private code 300 carries a login token string; both the direct and the
                // phone-number token paths end here before loginMail139 is called.
                case 300:
                    loginMail139((String) msg.obj);
                    break;
                // Result of syncGetPhoneNumByToken: the mail login continues only when the
                // returned mobile equals the logged-in mobile, and then a second token is fetched
                // for loginMail139.
                case Resolver.RESPONSE_SUCCESS_CODE:
                    CallInfo mLoginCallInfo = (CallInfo) msg.obj;
                    if (mLoginCallInfo == null) {
                        return;
                    }
                    if (MainApplication.getIns().isLogin() && MainApplication.getIns().getMainAppMobile().equals(mLoginCallInfo.getMobile()) && mAuthnHelper != null) {
                        mAuthnHelper.getTokenImp("3", new TokenListener() {
                            @Override
                            public void onGetTokenComplete(JSONObject jsonObject) {
                                // The token is used only when the JSON has both fields and the
                                // result code equals the one literal accepted here; any other
                                // reply is dropped silently.
                                if (jsonObject != null && jsonObject.has("resultCode") && "103000".equals(jsonObject.optString("resultCode")) && jsonObject.has("token")) {
                                    String loginToken = jsonObject.optString("token");
                                    tokenHandler.sendMessage(tokenHandler.obtainMessage(300, loginToken));
                                }
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 首页下拉事件监听
     */
    private View.OnTouchListener mPullDownListener = new View.OnTouchListener() {
        // Gesture state lives in the listener instance and is shared across touch sequences, so
        // lastMoveY is reset to 0 after a pull-down is triggered.
        boolean isNeedShowFlowView = false;
        float lastY = -1;
        float detalY = -1;
        float lastMoveY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // screenHeight and maxHeight are computed on every event but not used by the logic
            // below.
            int screenHeight = v.getHeight();
            int maxHeight = mPullLayout.getChildAt(0).getMeasuredHeight();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A pull-down counts only while the content is scrolled to the very top; at
                    // any other scroll position moves are ignored.
                    if (v.getScrollY() == 0) {
                        if (v instanceof PullRelativeLayout) {
                            // PullRelativeLayout keeps its own last-Y record, which is preferred
                            // over this listener's ACTION_DOWN value when the touched view is that
                            // layout.
                            detalY = event.getY() - ((PullRelativeLayout) v).getLastY();
                        } else {
                            detalY = event.getY() - lastY;
                        }
                        // Threshold is one fifth of the screen height. Example: on a 1920 px
                        // screen the finger must travel more than 384 px downward from the press
                        // point.
                        isNeedShowFlowView = detalY > MainApplication.getIns().getScreenHeight() / 5 ? true : false;
                        // Any upward step during the move cancels the pull, so the user can back
                        // out by dragging up before releasing.
                        if (lastMoveY - event.getY() > 0) {
                            isNeedShowFlowView = false;
                        }
                        lastMoveY = event.getY();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // On release after a long enough downward pull the pager opens and the UP
                    // event is consumed so the content does not treat it as a click.
                    if (isNeedShowFlowView) {
                        showFlowView();

                        if (!MainApplication.getIns().isLogin()) {
                            isNeedShowFlowView = false;
                            lastMoveY = 0;
                            return true;
                        }
                        isNeedShowFlowView = false;
                        lastMoveY = 0;
                        return true;
                    }
                    break;
                default:
                    break;
            }

            // Returning false keeps normal scrolling working for all other events.
            return false;
        }
    };


    /**
     * 播放通知句柄
     */
    private Handler mNoticeHandler = new Handler() {
        // Overriding dispatchMessage rather than handleMessage sends every message on this handler
        // to handleNotice, whatever its what value; removeMessages(0) is how the rotation is
        // stopped.
        @Override
        public void dispatchMessage(Message msg) {
            handleNotice(msg);
        }
    };


	/**
	 * Target of syncPopRequest; only successful responses reach onPopInfoResp.
	 */
	private Handler mPopInfoHandler = new Handler() {
		public void handleMessage(Message msg) {
			handlePopInfo(msg);
		}
	};


	/**
	 * Target of syncDashData; handleWave updates the dashboard and decides the low-balance flag.
	 */
	private Handler mWaveHandler = new Handler() {

		public void handleMessage(Message msg) {
			handleWave(msg);
		}
	};



    /**
     * Registered by registerDBReceiver for the SQL-script result action and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver dbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadBisData();
        }
    };


    /**
     * 宫格点击监听
     **/
    private AdapterView.OnItemClickListener bisListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The listener is shared by grids; only clicks on the grid backed by mBizAdapter are
            // handled.
            if (parent.getAdapter() != mBizAdapter) {
                return;
            }
            HomeIcon tempIcon = null;
            // The icon stays null when the adapter has no list or the entry at this position is
            // null; the tracking event is still sent, just without icon fields.
            if (null != mBizAdapter.getListIcons()) {
                if (null != mBizAdapter.getListIcons().get(position)) {
                    tempIcon = mBizAdapter.getListIcons().get(position);
                }
            }
            final HomeIcon icon = tempIcon;
            Map<String, String> params = new HashMap<String, String>();
            if (icon != null) {
                // Tracking position is 1-based. Example: the third icon (position 2) reports
                // "宫格-3".
                params.put("WT.event", "宫格-" + icon.getName());
                params.put("WT.js", "宫格-" + (position + 1));
                params.put("WT.click", icon.getWsClick());
                params.put("WT.bh", "xuanchuan");//固定值
            }
            wTEvent(params);


            if (icon != null) {
                // One fixed icon name opens the DIOpenSDK page directly instead of a URL.
                if ("滴滴出行".equals(icon.getName())) {
                    HashMap<String, String> map = new HashMap<>();
                    DIOpenSDK.showDDPage(mContext, map);
                } else {

                    // Extra query appended by jumpUrl; ent comes from Constant.HOME_ICON_ENT by
                    // grid position, and cityCode comes from the area map for the logged-in user's
                    // cbn, or the fixed default when logged out.
                    String params1 = "appKey=YOUR_APP_KEY&companyId=ynapp_h5&provinceCode=871" +
                            "&apiVersion=" + MainApplication.getIns().getVersionName() +
                            "&deviceNo=" + NetWorkUtil.getImei() +
                            "&ent=" + Constant.HOME_ICON_ENT.get(position) +
                            "&cityCode=" + (MainApplication.getIns().isLogin() ? Constant.AREA_NUM_MAP.get(MainApplication.userBean.getCbn()) : "871");

                    // A login flag of "1" asks jumpUrl to require login before opening the link.
                    mJudgeLogic.jumpUrl(icon.getUrl(), icon.getName(), " "
                            , "1".equals(icon.getLoginFlag()) ? true : false, params1);
                }
            }
        }
    };


    private AdapterView.OnItemClickListener bisListener2 = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Second listener for the grid backed by mUsualAdapter; its tracking names use the
            // "主宫格" prefix.
            if (parent.getAdapter() != mUsualAdapter) {
                return;
            }

            HomeIcon tempIcon = null;
            if (null != mUsualAdapter.getListIcons()) {
                if (null != mUsualAdapter.getListIcons().get(position)) {
                    tempIcon = mUsualAdapter.getListIcons().get(position);
                }
            }
            final HomeIcon icon = tempIcon;

            Map<String, String> params = new HashMap<String, String>();
            if (icon != null) {
                params.put("WT.event", "主宫格-" + icon.getName());
                params.put("WT.js", "主宫格-" + (position + 1));
                params.put("WT.click", icon.getWsClick());
                params.put("WT.bh", "xuanchuan");//固定值
            }
            wTEvent(params);

            if (icon != null) {
                if ("滴滴出行".equals(icon.getName())) {
                    HashMap<String, String> map = new HashMap<>();
                    DIOpenSDK.showDDPage(mContext, map);
                } else {

                    String params1 = "appKey=YOUR_APP_KEY&companyId=ynapp_h5&provinceCode=871" +
                            "&apiVersion=" + MainApplication.getIns().getVersionName() +
                            "&deviceNo=" + NetWorkUtil.getImei() +
                            "&ent=" + Constant.HOME_ICON_ENT.get(position + 10) +
                            "&cityCode=" + (MainApplication.getIns().isLogin() ? Constant.AREA_NUM_MAP.get(MainApplication.userBean.getCbn()) : "871");

                    mJudgeLogic.jumpUrl(icon.getUrl(), icon.getName(), " "
                            , "1".equals(icon.getLoginFlag()) ? true : false, params1);
                }
            }
        }
    };


    private PublishSubject<RxUtils.RxMsg> rxHandler = RxUtils.createPublishSub();


    /**
     * Registered in initData only when the user is logged in; each push broadcast redraws the
     * unread badge through displayMsgTips.
     */
    BroadcastReceiver pushMsgReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            displayMsgTips(View.VISIBLE);
        }
    };


    /**
     * The message is built from the mobile at construction time; showChangeUserDia replaces it
     * with the masked number before each display.
     */
    private DialogUtil.DialogParams changeUserparams = new DialogUtil.DialogParams("尊敬的用户，您当前登录的账号为"
            + MainApplication.getIns().getMainAppMobile() + "，确定要切换其它账号登录吗？",
            "取消", "确定", "提示");


    private Handler mVoucherHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handleVoucher(msg);
        }
    };

    private OneImgFourLineGenerationWidget mHotActivityFloor;//热销活动


    private void handleResp(Message msg) {
        switch (msg.what) {
            case 18: {
                Object obj = msg.obj;
                break;
            }
            // The reply is a comma-separated list. Example: "a.example,b.example" becomes a
            // two-element whiteDomains array and the raw string is saved under
            // "refer_white_domain".
            case WhiteDomainResolver.RESP_SUCCESS:
                if (msg.obj != null && msg.obj instanceof String) {
                    String domains = (String) msg.obj;
                    MainApplication.getIns().whiteDomains = domains.split(",");
                    SPUtils.put(mContext, "refer_white_domain", domains);
                }
                break;
            // The pop data arrives as a map; only its "title" and "content" entries are shown.
            case SystemErrorPopResolver.RESP_SUCCESS:
                if (msg.obj != null) {
                    HashMap popInfo = (HashMap) msg.obj;
                    PopUtils.showSystemErrorPopInfo(mContext, (String) popInfo.get("title"), (String) popInfo.get("content"));
                }
                break;
            // Stores the token in the application object, which onResume checks to decide whether
            // getLoginToken must run again.
            case TokenJTResolver.RESP_SUCCESS:
                if (msg.obj != null && msg.obj instanceof String) {
                    String token = (String) msg.obj;
                    MainApplication.getIns().mJtToken = token;
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx,
                                int oldy) {
        int screenHeight = scrollView.getHeight();
        int maxHeight = mPullLayout.getChildAt(0).getMeasuredHeight();
        // 判断title背景色渐变
        if (x == 0 && y == 0) {
            mTitleLayout.getBackground()
                    .setAlpha(0);
            StatusBarUtil.setColorNoTranslucent(mContext, Color.parseColor("#0043AAE8"));
        } else {
            if (banner.getHeight() > 0) {
                int bannerHei = banner.getHeight();
                if (y < bannerHei) {
                    // Alpha grows linearly over the banner height. Example: banner 600 px, scroll
                    // 300 px gives 300 / 600 * 255 = 127.
                    int progress = (int) (new Float(y) / new Float(bannerHei) * 255);
                    mTitleLayout.getBackground()
                            .setAlpha(progress);
                    // The alpha is written as two hex digits in front of the fixed color so the
                    // status bar matches the title bar. Example: 127 gives "7F", and 10 gives "A"
                    // padded to "0A".
                    String hexAlpha = StringUtils.leftPad(Integer.toHexString(progress).toUpperCase(), 2, '0');
                    StatusBarUtil.setColorNoTranslucent(mContext, Color.parseColor("#" + hexAlpha + "43AAE8"));
                } else {
                    mTitleLayout.getBackground()
                            .setAlpha(255);
                    StatusBarUtil.setColorNoTranslucent(mContext, Color.parseColor("#FF43AAE8"));
                }
            }
        }

    }



    private void handleNotice(Message msg) {
        // Advances to the next notice, wrapping to 0 at the end of the list. Example with 3
        // notices: 1, 2, then 3 wraps to 0.
        mIndex++;
        mIndex = mIndex == mBizRecommendContentList.size() ? 0 : mIndex;
        fragmentMainBizRecommendContent01.setVisibility(View.VISIBLE);
        fragmentMainBizRecommendContent02.setVisibility(View.VISIBLE);
        final Animation in = AnimationUtils.loadAnimation(mContext, R.anim.pull_slide_in_from_bottom);
        fragmentMainBizRecommendContent01.startAnimation(in);
        final Animation out = AnimationUtils.loadAnimation(mContext, R.anim.pull_slide_out_to_top);
        fragmentMainBizRecommendContent01.startAnimation(out);

        // preIndex is the notice that was on screen before; at 0 it wraps to the last one.
        int preIndex = mIndex - 1;
        preIndex = preIndex == -1 ? mBizRecommendContentList.size() - 1 : preIndex;

        // The two rows alternate: on even indices row 01 receives the new notice and slides in
        // while row 02 shows the previous one and slides out; odd indices swap the roles.
        if (mIndex % 2 == 0) {
            fragmentMainBizRecommendContentTxt01.setText(Html.fromHtml(mBizRecommendContentList.get(mIndex)));
            if(!TextUtils.isEmpty(mBizRecommendEntityList.get(mIndex).getImage())){
                ImageLoader.getInstance().displayImage(mBizRecommendEntityList.get(mIndex).getImage(), fragmentMainBizRecommendContentImg01);
                fragmentMainBizRecommendContentImg01.setVisibility(View.VISIBLE);
            }else{
                fragmentMainBizRecommendContentImg01.setVisibility(View.GONE);
            }
            fragmentMainBizRecommendContentTxt02.setText(Html.fromHtml(mBizRecommendContentList.get(preIndex)));
            if(!TextUtils.isEmpty(mBizRecommendEntityList.get(preIndex).getImage())){
                ImageLoader.getInstance().displayImage(mBizRecommendEntityList.get(preIndex).getImage(), fragmentMainBizRecommendContentImg02);
                fragmentMainBizRecommendContentImg02.setVisibility(View.VISIBLE);
            }else{
                fragmentMainBizRecommendContentImg02.setVisibility(View.GONE);
            }
            // When the outgoing animation ends the outgoing row is hidden so only the new notice
            // remains visible.
            fragmentMainBizRecommendContent01.startAnimation(in);
            fragmentMainBizRecommendContent02.startAnimation(out);
            out.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    fragmentMainBizRecommendContent02.setVisibility(View.GONE);
                }
            });
        } else {

            // Odd step: row 02 takes the new notice and row 01 the previous one, mirroring the
            // even branch.
            fragmentMainBizRecommendContentTxt02.setText(Html.fromHtml(mBizRecommendContentList.get(mIndex)));
            if(!TextUtils.isEmpty(mBizRecommendEntityList.get(mIndex).getImage())){
                ImageLoader.getInstance().displayImage(mBizRecommendEntityList.get(mIndex).getImage(), fragmentMainBizRecommendContentImg02);
                fragmentMainBizRecommendContentImg02.setVisibility(View.VISIBLE);
            }else{
                fragmentMainBizRecommendContentImg02.setVisibility(View.GONE);
            }
            fragmentMainBizRecommendContentTxt01.setText(Html.fromHtml(mBizRecommendContentList.get(preIndex)));

            if(!TextUtils.isEmpty(mBizRecommendEntityList.get(preIndex).getImage())){
                ImageLoader.getInstance().displayImage(mBizRecommendEntityList.get(preIndex).getImage(), fragmentMainBizRecommendContentImg01);
                fragmentMainBizRecommendContentImg01.setVisibility(View.VISIBLE);
            }else{
                fragmentMainBizRecommendContentImg01.setVisibility(View.GONE);
            }
            fragmentMainBizRecommendContent02.startAnimation(in);
            fragmentMainBizRecommendContent01.setAnimation(out);
            out.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    fragmentMainBizRecommendContent01.setVisibility(View.GONE);
                }
            });
        }

        // Re-posts itself every 3 s; the loop stops only when onStop or onTipResp removes message
        // 0.
        mNoticeHandler.sendEmptyMessageDelayed(0, 3000L);
    }


    private void handlePopInfo(Message msg) {
        // Failure codes are ignored, so a failed pop request simply shows nothing.
        switch (msg.what) {
            case Resolver.RESPONSE_SUCCESS_CODE:
                onPopInfoResp(msg.obj);
                break;
        }
    }


    public void consumeItemClick() {
        // Logged-in users only get a tracking event here; logged-out users go to login with
        // PHONE_BILL_REQ_CODE, which notifyFragmentRefresh recognises on return.
        if (MainApplication.getIns().isLogin()) {
            Map<String, String> mParams = new HashMap<String, String>();
            mParams.put("WT.event", "下拉-查消费");
            Util.wTEvent(mParams, "查消费", "chaxiaofei");
        } else {
            jumpLoginActivty(PHONE_BILL_REQ_CODE);
        }
    }

    private void getOnLifeResp(List<FloorEntity> list50,List<FloorEntity> list51){
        // Copies images from the two lists into the life floor by home type 50 and 51, pairing
        // entries by order and stopping at the shorter side. Example: 2 images for type 50 and 3
        // floors of that type update the first 2 floors only.
        if (mHomeFloorLife != null && mHomeFloorLife.getData() != null) {
            List<HomeFloor> homeFloors50 = new ArrayList<>();
            List<HomeFloor> homeFloors51 = new ArrayList<>();
            for (HomeFloor m : mHomeFloorLife.getData()){
                if(m.getHomeTypeId() == 50){
                    homeFloors50.add(m);
                }
                if(m.getHomeTypeId() == 51){
                    homeFloors51.add(m);
                }
            }
            int list50size = list50.size() < homeFloors50.size() ? list50.size(): homeFloors50.size();
            for(int i = 0 ; i < list50size ; i++){
                // Only the first entry of each floor's list gets the new image.
                homeFloors50.get(i).getHomeFloors().get(0).setImage(list50.get(i).getImage());
            }
            int list51size = list51.size() < homeFloors51.size() ? list51.size(): homeFloors51.size();
            for (int j = 0 ; j < list51size ; j++){
                homeFloors51.get(j).getHomeFloors().get(0).setImage(list51.get(j).getImage());
            }
            mHomeFloorLife.notifyAccurate();

        }



    }

    public void flowItemClick() {
        // Same pattern as consumeItemClick, using FLOW_REQ_CODE for the login round trip.
        if (MainApplication.getIns().isLogin()) {
            Map<String, String> mParams = new HashMap<String, String>();
            mParams.put("WT.event", "下拉-查流量");
            Util.wTEvent(mParams, "查流量", "chaliuliang");
        } else {
            jumpLoginActivty(FLOW_REQ_CODE);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment assumes a HomeActivity host; the cast fails for any other activity, and
        // many methods use HomeActivity members such as mBottomLL.
        mContext = (HomeActivity) getActivity();
        mJudgeLogic = new JudgeUrlLogic(mContext);
        mScaleAnim = new ScaleAnimLogic();
        // The scale animation is prepared once here, before any view exists.
        mScaleAnim.initAnim();
        // Reads the persisted pull-down flag into mIsShowTopView before the view is built.
        isShowTop();
        loginOutLogic = new LoginOutLogic(loginOutHandler,mContext);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created before inflation because handleWelcome may call it as soon as the first home
        // response arrives.
        downWelPicLogin = new DownWelPicLogin(mContext);
        mRootView = inflater.inflate(R.layout.fragment_main4, container, false);
        // initViews must come first: initData and setListener use the views it finds, and
        // initViews also creates the banner adapter that later handlers write to.
        initViews();
        initData();
        setListener();

        // The helper is initialised with the app id and key fields before hySSOLogin or
        // tokenHandler ask it for tokens.
        mAuthnHelper = AuthnHelper.getInstance(getContext());
        mAuthnHelper.setDebugMode(true);
        mAuthnHelper.init(HY_APP_ID, HY_APP_KEY);
        // White-domain sync is sent on every view creation, independent of the home-first check
        // below.
        syncWhiteDomain();
        // When the host reports the home as shown first these requests are skipped here; delayLoad
        // then starts the same load later.
        if (!mContext.isHomeFirst()) {
            mLoadingRl.setLoadingState(UiLoadingAnimationLayout.LoadingState.LOADING);
            // Same request body as syncHomeRequest, so the cached reply is the stored copy of that
            // request.
            String errorPara = "jsonParam=[{\"dynamicURI\":\"/homeNew\",\"dynamicParameter\":{\"method\":\"homeE\"},\"dynamicDataNodeName\":\"home_node\"}]"
                    .replace("home_node", "response_node");
            // The cached read uses 900000 ms, the same 15 minutes syncHomeRequest passes, and
            // reports to mCacheHandler so stale content shows while the fresh reply is pending.
            HttpRequestClient.getCache(mContext, "https://app.example/appsrv/actionDispatcher.do", errorPara, 900000L, false, new Resolver(mCacheHandler, new TypeToken<ResolveSignEntity<HomeBean2>>() {
            }, true));
            // isRefresh false: handleHome still applies the reply, and onFloorResp receives true
            // from handleHome regardless, so the IOP chain still starts for logged-in users.
            syncHomeRequest(false);
            syncPopRequest();
        }
        loadUnReadMsg();
        sendSystemErrorPop();

        // The logo is refreshed again 5 s later, after login state may have changed during
        // start-up.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showMobileNumber();
            }
        },5000);
        return mRootView;
    }


    private void registShowChongZhiPop() {
        // Both subjects are subscribed and observed on the main thread, so the shared fields below
        // are touched only there.
        onChongZhiSub
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<IOPBean>() {
                    @Override
                    public void accept(IOPBean bean) throws Exception {
                        MyLog.i("MainFragment", "onChongZhiSub");
                        // The bean is remembered so a later "1"/"0" from isShowChongZhiSub can
                        // still show the pop; when the flag is already known the pop is shown at
                        // once.
                        mShowChongzhiBean = bean;
                        if (bean == null)
                            return;
                        // "1" picks the low-balance pop and marks it with start time "1"; "0"
                        // picks the IOP ad pop marked "0"; onClick later branches on this marker.
                        if ("1".equals(isShowChongZhi)) {
                            DropDownBean mVoucherPopBean = bean.getFeePop();
                            if(mVoucherPopBean != null){
                                mVoucherPopBean.setStartTime("1");
                            }
                            popChongZhi(mVoucherPopBean);
                        } else if ("0".equals(isShowChongZhi)) {
                            DropDownBean mVoucherIopPopBean = bean.getFeePopIop();
                            if(mVoucherIopPopBean != null){
                                mVoucherIopPopBean.setStartTime("0");
                            }
                            popChongZhi(mVoucherIopPopBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MyLog.i("MainFragment", "onChongZhiSub--erro");
                    }
                });
        isShowChongZhiSub
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String string) throws Exception {
                        // The flag is stored first so a bean arriving later on onChongZhiSub can
                        // use it; the pop is shown now only when the bean is already present.
                        isShowChongZhi = string;
                        if ("1".equals(isShowChongZhi) && mShowChongzhiBean != null) {
                            DropDownBean mVoucherPopBean = mShowChongzhiBean.getFeePop();
                            if(mVoucherPopBean != null){
                                mVoucherPopBean.setStartTime("1");
                            }
                            popChongZhi(mVoucherPopBean);
                        } else if ("0".equals(isShowChongZhi) && mShowChongzhiBean != null) {
                            DropDownBean mVoucherIopPopBean = mShowChongzhiBean.getFeePopIop();
                            if(mVoucherIopPopBean != null){
                                mVoucherIopPopBean.setStartTime("0");
                            }
                            popChongZhi(mVoucherIopPopBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MyLog.i("MainFragment", "onChongZhiSub--erro");
                    }
                });
    }


    private void handleIOP(Message msg) {
        switch (msg.what) {
            case Resolver.RESPONSE_SUCCESS_CODE:
                // Success merges the IOP content; parseData also handles an empty bean.
                parseData((IOPBean) msg.obj);
                break;
            case Resolver.RESPONSE_FAIL_CODE:
            case HttpJsonResolver.NET_ERR:
            case HttpJsonResolver.NET_TIME_OUT:
                // On failure the dashboard is still requested when the switch is ON, or removed
                // from the banner when it is OFF, so the banner does not wait on the IOP reply.
                if (MainApplication.getIns().isLogin() && "ON".equalsIgnoreCase(mShowBannerMeter)) {
                    syncDashData();
                } else if (MainApplication.getIns().isLogin() && "OFF".equalsIgnoreCase(mShowBannerMeter)) {
                    banner.clear();
                    mHomeBGViewPageradapter.setBannerEntitys(banner.getBannerEntitys());
                }
                // Same drop-down rotation as in showFlowView: load the stored index once, restart
                // after a logout marker, wrap past the end, then show the next ad and store the
                // following index.
                if (mDropDownIndex == -1) {
                    mDropDownIndex = (int)SPUtils.get(mContext,"dropdown_index",0);
                }

                if((int)SPUtils.get(mContext,"dropdown_index",0) == -2){
                    mDropDownIndex = 0;
                    mDropDownBean = null;

                }
                if (!mDropDownList.isEmpty() && mDropDownIndex >= mDropDownList.size()) {
                    mDropDownIndex = 0;
                }

                if (mDropDownList.size() > mDropDownIndex && mDropDownBean == null && mDropDownIndex != -1) {
                    mDropDownBean = mDropDownList.get(mDropDownIndex);
                    setDropDownGuangGImg(mDropDownBean);
                    mDropDownIndex++;
                    SPUtils.put(mContext,"dropdown_index",mDropDownIndex);
                }

                break;
            default:
                break;

        }
    }


    private void handleWave(Message msg) {
        switch (msg.what) {
            case Resolver.RESPONSE_SUCCESS_CODE:
                HomeDashBoardBean mHomeBean = (HomeDashBoardBean) msg.obj;
                // An empty body leaves the dashboard untouched and sends nothing to
                // isShowChongZhiSub.
                if (!Util.checkAssertNotNull(mHomeBean))
                    return;
                // With the switch OFF the banner drops its dashboard head view, and the background
                // pager is reset to the remaining entries.
                if (MainApplication.getIns().isLogin() && "OFF".equalsIgnoreCase(mShowBannerMeter) && !banner.headViewIsNull()) {
                    banner.clear();
                    mHomeBGViewPageradapter.setBannerEntitys(banner.getBannerEntitys());
                }
                // The dashboard shows the logged-in data and the banner restarts its auto-play.
                dashBoardWidget.setLogin(mHomeBean);
                banner.play();

                // A missing balance sends "0", so only the IOP ad pop can appear.
                if (Util.checkAssertNotNull(mHomeBean.getBanlceFeeBean()) && Util.checkAssertNotNull(mHomeBean.getBanlceFeeBean().getBalance())) {
                    double balance = Double.parseDouble(mHomeBean.getBanlceFeeBean().getBalance());
                    // Below 30 the low-balance pop is considered, subject to the date stored by
                    // the last display or dismissal.
                    if (balance < 30) {
                        String todayDate = "";
                        // The date is stored as yyyyMMdd by popChongZhi and the voucher click and
                        // close handlers.
                        todayDate = mContext.getSharedPreferences("to_voucher_time",mContext.MODE_PRIVATE).getString("to_voucher_date","");
                        if (!TextUtils.isEmpty(todayDate)) {
                            Calendar finallyDate = Calendar.getInstance();
                            finallyDate.set(Integer.parseInt(todayDate.substring(0, 4)),
                                    Integer.parseInt(todayDate.substring(4, 6)) - 1,
                                    Integer.parseInt(todayDate.substring(6, 8)));
                            // Two days are added to the stored date, so the low-balance pop is
                            // suppressed for that day and the two following days.
                            finallyDate.add(Calendar.DATE, 2);

                            // Both dates are built the same way, so only their order matters.
                            // Example: stored day D gives D+2; the pop returns from day D+3 on.
                            Date finallyDay = new Date(finallyDate.get(Calendar.YEAR), finallyDate.get(Calendar.MONTH), finallyDate.get(Calendar.DATE));

                            Calendar today = Calendar.getInstance();
                            Date showDay = new Date(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE));
                            if (showDay.after(finallyDay)) {
                                isShowChongZhiSub.onNext("1");
                            } else {
                                isShowChongZhiSub.onNext("0");
                            }
                        } else {
                            // No stored date means the pop has never been shown or dismissed, so
                            // the low-balance pop is chosen.
                            isShowChongZhiSub.onNext("1");
                        }
                    } else {
                        isShowChongZhiSub.onNext("0");
                    }

                } else {
                    isShowChongZhiSub.onNext("0");
                }

                break;
            case Resolver.RESPONSE_FAIL_CODE:
            case HttpJsonResolver.NET_ERR:
            case HttpJsonResolver.NET_TIME_OUT:
                // On failure a logged-in user sees the loading dashboard and a logged-out user the
                // default one.
                if (MainApplication.getIns().isLogin()) {
                    dashBoardWidget.setLoading();
                } else {
                    dashBoardWidget.setDefault();
                }
                if (MainApplication.getIns().isLogin() && "OFF".equalsIgnoreCase(mShowBannerMeter) && !banner.headViewIsNull()) {
                    banner.clear();
                    mHomeBGViewPageradapter.setBannerEntitys(banner.getBannerEntitys());
                }
                break;
            default:
                break;

        }
    }


    private void handleLoginOut(Message msg) {
        // Only a successful logout starts the cleanup; other codes do nothing.
        if (msg.what == LoginOutLogic.LoginOutJsonResolver.LOGIN_OUT_SUCCESS) {

            // Logout side effects: flow service stopped, SMS verification reset, wap page flagged
            // for refresh.
            mContext.stopService(new Intent(mContext,FlowNotityService.class));
            Util.updateSmsVery(false);
            // Marks the wap fragment for refresh so it reloads for the next account.
            mContext.getSharedPreferences("fresh_wap_fragment",Context.MODE_PRIVATE).edit().putBoolean("is_refresh_wap",true).commit();
            changeUserparams.dismiss();
            showMobileNumber();
            dashBoardWidget.setDefault();
            jumpLoginActivty();
            LoginManager.getInstance().sdkLogout();
            HdhSDK.exit();
            // -2 is the marker that the drop-down rotation checks; the next pick restarts at index
            // 0 and clears the current ad.
            SPUtils.put(mContext,"dropdown_index",-2);

        }
    }


    /**
     * 处理首页数据
     * @param msg
     */
    private void handleHome(Message msg) {
        // 请求成功
        switch (msg.what) {
            case Resolver.RESPONSE_SUCCESS_CODE:

                if (msg.obj != null) {
                    HomeBean2 homeBeanDate = (HomeBean2) msg.obj;
                    // Only the fresh path keeps the whole bean in homeBean.
                    homeBean = homeBeanDate;
                    userTag=homeBeanDate.getUserTag();

                    setUsuallyUrl(homeBeanDate.getProtoenesisUrl());
                    // A missing switch is treated as "OFF", which makes later code remove the
                    // dashboard from the banner for logged-in users.
                    if (!Util.checkAssertNotNull(homeBeanDate.getHomeBannerMeter())) {
                        mShowBannerMeter = "OFF";
                    } else {
                        mShowBannerMeter = homeBeanDate.getHomeBannerMeter();
                    }
                    setupVoice(homeBeanDate.getSearchVoiceBean());
                    onWelcomeResp(homeBeanDate.getWelcomeBeanList());
                    // Must be set before onBannerResp, which reads it to place the dashboard.
                    mDashBoardPosition = homeBeanDate.getBannerMeterPlaceNum();
                    onBannerResp(homeBeanDate.getHomeBannerList(), homeBeanDate.getHomeTopBanner());
                    onIconsResp(homeBeanDate.getHomeIcons());
                    onFoldBannerResp(homeBeanDate.getFlodingBanner());
                    onSecondBannerResp(homeBeanDate.getSecondBanner());
                    mHomeEmailOn = homeBeanDate.getHomeEmail();//139邮箱开关
                    // true lets onFloorResp start the IOP request and the mail SSO for logged-in
                    // users.
                    onFloorResp(homeBeanDate.getHomeFloorList(), true);//正常加载楼层
                    onChuchuangResp(homeBeanDate.getWindowFloor(), homeBeanDate.getWindowSecondFloor());
                    onBottomResp(homeBeanDate.getHomeFooter());
                    onDropDownGuangGResp(homeBeanDate.getDropDownBean());
                    onTipResp(homeBeanDate.getNoticeTip());
                    onHomeBackImg(homeBeanDate.getHomeBackImageBean());
                    onFloatWindow(homeBeanDate.getFloatWindowBean());
                    onHintResp(homeBeanDate.getSerachTip());


                    //UI加载
                    mLoadingRl.setLoadingState(UiLoadingAnimationLayout.LoadingState.FINISH);

                    // mOpenTime is non-zero only until the first home load reports; resetting it
                    // to 0 keeps later loads from reporting again.
                    if (MainApplication.getIns().mOpenTime != 0) {
                        Map<String, String> wtEvent = new HashMap<>();
                        wtEvent.put("WT.event", "首页加载");
                        wtEvent.put("WT.si_x", "99");
                        wtEvent.put("WT.bh", "denglu");

                        // Elapsed time since app open in milliseconds, sent as WT.nv with success
                        // marker "99".
                        long spentTime = System.currentTimeMillis() - MainApplication.getIns().mOpenTime;
                        MainApplication.getIns().mOpenTime = 0;
                        wtEvent.put("WT.nv", String.valueOf(spentTime));
                        wTEvent(wtEvent);
                    }
                }
                break;
            case Resolver.RESPONSE_FAIL_CODE:
                // Failure retries the fresh request after 2 s; each failure schedules another
                // attempt, so repeated failures keep retrying every 2 s.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        syncHomeRequest(true);
                    }
                }, 2000);
                // The failed first load is reported with "-99" and no duration.
                if (MainApplication.getIns().mOpenTime != 0) {
                    MainApplication.getIns().mOpenTime = 0;
                    Map<String, String> wtEvent = new HashMap<>();
                    wtEvent.put("WT.event", "首页加载");
                    wtEvent.put("WT.si_x", "-99");
                    wtEvent.put("WT.bh", "denglu");
                    wTEvent(wtEvent);
                }
                break;
            // Network error and timeout also retry after 2 s but only clear mOpenTime without
            // reporting.
            case HttpJsonResolver.NET_ERR:
                if (MainApplication.getIns().mOpenTime != 0) {
                    MainApplication.getIns().mOpenTime = 0;
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        syncHomeRequest(true);
                    }
                }, 2000);
                break;
            case HttpJsonResolver.NET_TIME_OUT:
                if (MainApplication.getIns().mOpenTime != 0) {
                    MainApplication.getIns().mOpenTime = 0;
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        syncHomeRequest(true);
                    }
                }, 2000);
                break;
        }
    }


    /**
     * 浮窗图标获取
     *
     * @param floatWindowBean
     */
    private void onFloatWindow(FloatWindowBean floatWindowBean) {
        // Both branches store the bean, so mFloatWindowBeanNew is null when the response has no
        // float window and the right-side icon click does nothing.
        if (!Util.checkAssertNotNull(floatWindowBean)) {
            // 首页配置文件无浮窗图标
            mFloatWindowBeanNew = floatWindowBean;
            showFloatIcon(false, null);
        } else {
            mFloatWindowBeanNew = floatWindowBean;
            showFloatIcon(true, floatWindowBean);
        }
    }


    /**
     * The right-side icon ivVoiceAssis is the float window view; false hides it, true shows it
     * with the bean's image.
     */
    private void showFloatIcon(boolean show, FloatWindowBean floatWindowBean) {
        if (!show) {
            // 隐藏浮窗图标
            ivVoiceAssis.setVisibility(View.GONE);
        } else {
            // 显示浮窗图标
            ivVoiceAssis.setVisibility(View.VISIBLE);
            // 加载浮窗图标
            ImageLoadUtil.loadImage(ivVoiceAssis, floatWindowBean.getImage());
        }
    }


    private void onHomeBackImg(final HomeBean2.HomeBackImageBeanBean backImageBeanBean) {
        if (!Util.checkAssertNotNull(backImageBeanBean)) {
            // 配置文件没有返回背景图片配置
            return;
        } else {
            // When a banner background image is configured the paged background is hidden
            // (INVISIBLE keeps its space) and the static image shows instead.
            if (Util.checkAssertNotNull(backImageBeanBean.getBanner())) {
                mRootView.findViewById(R.id.vp_bg).setVisibility(View.INVISIBLE);
            } else {
                mRootView.findViewById(R.id.vp_bg).setVisibility(View.VISIBLE);
            }
            // The board image becomes the dashboard head background inside the banner and is kept
            // in boardBlureImg.
            if (Util.checkAssertNotNull(backImageBeanBean.getBoard())) {
                boardBlureImg = backImageBeanBean.getBoard();
                banner.setHearViewBg(boardBlureImg);
            }

            // Each section background is loaded even when its URL is missing; ImageLoadUtil
            // decides what a missing URL does.
            ImageLoadUtil.loadImage((ImageView) mRootView.findViewById(R.id.iv_bg_head), backImageBeanBean.getBanner());
            ImageLoadUtil.loadImage((ImageView) mRootView.findViewById(R.id.iv_bg_fold_banner), backImageBeanBean.getFloding());
            ImageLoadUtil.loadImage((ImageView) mRootView.findViewById(R.id.iv_bg_icon_pager), backImageBeanBean.getIcon());
            ImageLoadUtil.loadImage((ImageView) mRootView.findViewById(R.id.iv_bg_second_banner), backImageBeanBean.getSecondBanner());
            ImageLoadUtil.loadImage((ImageView) mRootView.findViewById(R.id.iv_bg_chuchuang), backImageBeanBean.getWindow());
            // Dashboard backgrounds for the logged-in and logged-out states.
            dashBoardWidget.setUpBg(backImageBeanBean.getLogin(), backImageBeanBean.getNologin());
        }
    }



    private void setupVoice(FloatWindowBean searchVoiceBean) {
        // Stored even when null; onClick checks it before acting on the voice icon.
        mSearchVoiceBean = searchVoiceBean;
        if (searchVoiceBean != null) {
            fragmentMainVoiceImg.setVisibility(View.VISIBLE);
            ImageLoadUtil.loadImage(fragmentMainVoiceImg, searchVoiceBean.getImage());
        } else {
            fragmentMainVoiceImg.setVisibility(View.GONE);
        }
    }


    private void onChuchuangResp(HomeFloor windowFloor, HomeFloor windowSecondFloor) {
        // The container is hidden only when both window floors are missing; otherwise each widget
        // is shown when its floor has entries.
        if (!Util.checkAssertNotNull(windowFloor) && !Util.checkAssertNotNull(windowSecondFloor)) {
            // 隐藏楼层
            flChuchuangContainer.setVisibility(View.GONE);
        } else {
            // parseData later updates these widgets only while they are visible, so a widget left
            // hidden here gets no IOP content.
            if (Util.checkAssertNotNull(windowFloor)) {
                if (Util.checkAssertNotNull(windowFloor.getHomeFloors())) {
                    mMainChuChuan.setVisibility(View.VISIBLE);
                    mMainChuChuan.setData(windowFloor);
                }
            }
            if (Util.checkAssertNotNull(windowSecondFloor)) {
                if (Util.checkAssertNotNull(windowSecondFloor.getHomeFloors())) {
                    mFuChuChuan.setVisibility(View.VISIBLE);
                    mFuChuChuan.setData(windowSecondFloor);
                }
            }


            flChuchuangContainer.setVisibility(View.VISIBLE);
        }
    }


    private void onSecondBannerResp(final MyIconsBean iconsBean) {
        if (!Util.checkAssertNotNull(iconsBean)) {
            mRootView.findViewById(R.id.fl_second_banner).setVisibility(View.GONE);
        } else {
            mRootView.findViewById(R.id.fl_second_banner).setVisibility(View.VISIBLE);
            ImageLoadUtil.loadImage(ivCellBanner, iconsBean.getImage(), R.drawable.second_banner_default);
            // The listener is replaced on each response and captures that response's bean, so
            // clicks always use the latest data.
            ivCellBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mJudgeLogic.jumpUrl(iconsBean.getUrl(), iconsBean.getName(),
                            " ", "1".equals(iconsBean.getLoginFlag()));

                    Map<String, String> tiemCountEvent = new HashMap<>();
                    tiemCountEvent.put("WT.event", "楼层-副banner-" + iconsBean.getName());
                    tiemCountEvent.put("WT.js", "副banner-1");
                    tiemCountEvent.put("WT.click", iconsBean.getWsClick());
                    tiemCountEvent.put("WT.bh", "xuanchuan");
                    wTEvent(tiemCountEvent);
                }
            });
        }
    }


    private void onFoldBannerResp(final MyIconsBean iconsBean) {
        if (!Util.checkAssertNotNull(iconsBean)) {
            mRootView.findViewById(R.id.fl_fold_banner).setVisibility(View.GONE);
        } else {
            mRootView.findViewById(R.id.fl_fold_banner).setVisibility(View.VISIBLE);
            ImageLoadUtil.loadImage(foldBanner, iconsBean.getImage(), R.drawable.second_banner_default);
            // Same pattern as the second banner, with the fold-floor tracking names.
            foldBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mJudgeLogic.jumpUrl(iconsBean.getUrl(), iconsBean.getName(),
                            " ", "1".equals(iconsBean.getLoginFlag()));

                    Map<String, String> tiemCountEvent = new HashMap<>();
                    tiemCountEvent.put("WT.event", "楼层-折叠楼层-" + iconsBean.getName());
                    tiemCountEvent.put("WT.js", "折叠楼层-1");
                    tiemCountEvent.put("WT.click", iconsBean.getWsClick());
                    tiemCountEvent.put("WT.bh", "xuanchuan");
                    wTEvent(tiemCountEvent);
                }
            });
        }
    }


    /**
     * 处理缓存的首页数据
     */
    private void handleCache(Message msg) {
        switch (msg.what) {
            case Resolver.RESPONSE_SUCCESS_CODE:
                // Applies the cached bean in the same order as handleHome, except that homeBean,
                // the banner switch, background images and the float window are left as they are.
                if (msg.obj != null) {
                    HomeBean2 homeBeanDate = (HomeBean2) msg.obj;
                    userTag=homeBeanDate.getUserTag();
                    setUsuallyUrl(homeBeanDate.getProtoenesisUrl());
                    setupVoice(homeBeanDate.getSearchVoiceBean());
                    onWelcomeResp(homeBeanDate.getWelcomeBeanList());
                    mDashBoardPosition = homeBeanDate.getBannerMeterPlaceNum();
                    onBannerResp(homeBeanDate.getHomeBannerList(), homeBeanDate.getHomeTopBanner());
                    onIconsResp(homeBeanDate.getHomeIcons());
                    onFoldBannerResp(homeBeanDate.getFlodingBanner());
                    onSecondBannerResp(homeBeanDate.getSecondBanner());
                    mHomeEmailOn = homeBeanDate.getHomeEmail();//139邮箱开关
                    // false keeps the cached pass from starting the IOP request and mail SSO;
                    // those run after the fresh reply.
                    onFloorResp(homeBeanDate.getHomeFloorList(), false);
                    onChuchuangResp(homeBeanDate.getWindowFloor(), homeBeanDate.getWindowSecondFloor());
                    onBottomResp(homeBeanDate.getHomeFooter());
                    onDropDownGuangGResp(homeBeanDate.getDropDownBean());
                    onTipResp(homeBeanDate.getNoticeTip());
                    onHintResp(homeBeanDate.getSerachTip());
                    // The loading layer is dismissed as soon as cached content is shown.
                    mLoadingRl.setLoadingState(UiLoadingAnimationLayout.LoadingState.FINISH);

                    if (MainApplication.getIns().mOpenTime != 0) {
                        Map<String, String> wtEvent = new HashMap<>();
                        wtEvent.put("WT.event", "首页加载");
                        wtEvent.put("WT.si_x", "99");
                        wtEvent.put("WT.bh", "denglu");

                        long spentTime = System.currentTimeMillis() - MainApplication.getIns().mOpenTime;
                        MainApplication.getIns().mOpenTime = 0;
                        wtEvent.put("WT.nv", String.valueOf(spentTime));
                        wTEvent(wtEvent);
                    }
                }
                break;
            // A failed cache read only clears mOpenTime; the fresh request sent alongside it still
            // runs.
            case Resolver.RESPONSE_FAIL_CODE:
            case HttpJsonResolver.NET_ERR:
                if (MainApplication.getIns().mOpenTime != 0) {
                    MainApplication.getIns().mOpenTime = 0;
                }
                break;
            case HttpJsonResolver.NET_TIME_OUT:
                if (MainApplication.getIns().mOpenTime != 0) {
                    MainApplication.getIns().mOpenTime = 0;
                }
                break;
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Restarts the notice rotation stopped in onStop, but only when the notice block is shown
        // and has more than one entry.
        if (flCainixihuan.getVisibility() == View.VISIBLE) {
            if (mBizRecommendContentList.size() > 1) {
                mNoticeHandler.sendEmptyMessageDelayed(0, 3 * 1000);
            }
        }
    }


    /**
     * 139邮箱SSO登录
     */
    private void loginMail139(String clientToken) {
        // Success loads the email view's data; failure or no network hides the email entry.
        MailSdkEntry.getInstance().loginByToken(clientToken,
                "",
                new IEmailAccountLoginListener() {
                    @Override
                    public void onSucc() {
                        show139EmailView(true);
                        emailView.loadData();
                    }

                    @Override
                    public void onFail(LoginData.LoginResult loginResult) {
                        show139EmailView(false);
                    }

                    @Override
                    public void onNoNetwork(String s) {
                        show139EmailView(false);
                    }
                });
    }


    private void show139EmailView(boolean show) {
        if (show) {
            mRootView.findViewById(R.id.rcl_email_container).setVisibility(View.VISIBLE);
        } else {
            mRootView.findViewById(R.id.rcl_email_container).setVisibility(View.GONE);
        }
    }


    private void hySSOLogin() {
        // The entry starts hidden and appears only after loginMail139 succeeds.
        show139EmailView(false);
        // Requires the home response's email switch to be "ON" and a logged-in user.
        if (TextUtils.isEmpty(mHomeEmailOn) || !"ON".equalsIgnoreCase(mHomeEmailOn)) {
            return;
        }

        if (!MainApplication.getIns().isLogin()) {
            //用户未登录
            return;
        }
        // Login state 2 fetches the token and goes straight to loginMail139; other states first
        // verify the phone number through syncGetPhoneNumByToken.
        if (MainApplication.getIns().getMainAppUserBean().getClientLoginState() == 2) {
            //直接取token
            if (null != mAuthnHelper) {
                mAuthnHelper.getTokenImp("3", new TokenListener() {
                    @Override
                    public void onGetTokenComplete(JSONObject jsonObject) {
                        if (null != jsonObject) {
                            if (jsonObject.has("resultCode") && "103000".equals(jsonObject.optString("resultCode"))) {
                                if (jsonObject.has("token")) {
                                    String authToken = jsonObject.optString("token");
                                    tokenHandler.sendMessage(tokenHandler.obtainMessage(300, authToken));
                                }
                            }
                        }
                    }
                });
            }
        } else {
            // 取token后再查询手机号
            mAuthnHelper.getTokenImp("3", new TokenListener() {
                @Override
                public void onGetTokenComplete(JSONObject jsonObject) {
                    if (null != jsonObject) {
                        if (jsonObject.has("resultCode") && "103000".equals(jsonObject.optString("resultCode"))) {
                            if (jsonObject.has("token")) {
                                final String authToken = jsonObject.optString("token");
                                // Posting through tokenHandler starts the phone-number request
                                // from that handler's thread; its reply returns to tokenHandler as
                                // RESPONSE_SUCCESS_CODE.
                                tokenHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        syncGetPhoneNumByToken(authToken);
                                    }
                                });
                            }
                        }
                    }
                }
            });
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Auto-play restarts 3 s after resume; onStop stopped it.
        mCacheHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                banner.play();
            }
        }, 1000 * 3);
        // 需要刷新首页数据
        if (MainApplication.getIns().isNeedRefreshHome) {
            loadUnReadMsg();
            // Reloads home, pops and the login token 200 ms later and clears the flag so this
            // happens once per request.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    syncHomeRequest(true);
                    syncPopRequest();
                    getLoginToken();
                }
            }, 200);

            MainApplication.getIns().isNeedRefreshHome = false;
        }
        // Logged-in users with dashboard state 120 or 100, the switch ON and the dashboard in the
        // banner get fresh dashboard data.
        if (MainApplication.getIns().isLogin() && (dashBoardWidget.getmCurrentState() == 120 || dashBoardWidget.getmCurrentState() == 100)
                && "ON".equalsIgnoreCase(mShowBannerMeter)
                && !banner.headViewIsNull()) {
            //登录后 并且仪表盘需要显示
            syncDashData();
        } else if (!MainApplication.getIns().isLogin()) {
            // Logged-out users always get the default dashboard inserted at banner position 0 when
            // it is missing.
            if (banner.headViewIsNull() && dashBoardWidget != null) {
                banner.setHeadView(dashBoardWidget, 0);
                mHomeBGViewPageradapter.setBannerEntitys(banner.getBannerEntitys());
                dashBoardWidget.setDefault();
            }
            // If the dashboard is present but not in state 100 it is reset to default for the
            // logged-out user.
            if (!banner.headViewIsNull() && dashBoardWidget.getmCurrentState() != 100) {
                dashBoardWidget.setDefault();
            }
        }
        //仪表盘开关关闭时 移除轮播图中的仪表盘
        mCacheHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 3 s, a logged-in user with the switch OFF and the dashboard in state 100
                // has the dashboard removed from the banner.
                if (MainApplication.getIns().isLogin() && !banner.headViewIsNull()
                        && dashBoardWidget != null && "OFF".equalsIgnoreCase(mShowBannerMeter)
                        && dashBoardWidget.getmCurrentState() == 100) {//用户登录 轮播图存在  正在显示仪表盘
                    banner.clear();
                    //背景控制
                    mHomeBGViewPageradapter.setBannerEntitys(banner.getBannerEntitys());
                }
            }
        }, 1000 * 3);

        // Keeps the title logo in step with the current login state.
        showMobileNumber();

        // Requests the token only when the application has none stored.
        if (TextUtils.isEmpty(MainApplication.getIns().mJtToken)) {
            getLoginToken();
        }
    }


    private void initViews() {
        flChuchuangContainer = mRootView.findViewById(R.id.fl_chuchuang_container);
        // The window-floor layout is inflated straight into its container; both window widgets
        // come from it.
        View mainChuangWidget = LayoutInflater.from(getContext()).inflate(R.layout.fra_main_dazhuanpan, flChuchuangContainer, true);
        mMainChuChuan = mainChuangWidget.findViewById(R.id.cl_chuchuang);
        mFuChuChuan = mainChuangWidget.findViewById(R.id.rcl_chuchuang2);

        homeContentLy = mRootView.findViewById(R.id.home_content_ly);
        //首页顶部轮播+付费栏
        mBannerLl = (LinearLayout) mRootView.findViewById(R.id.ll_1);
        banner = (HomeADBanner2) mRootView.findViewById(R.id.banner);
        // The banner keeps a reference to this fragment, which it uses to report back.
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
        // The title bar starts transparent; onScrollChanged raises its alpha as the content
        // scrolls.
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
        // The dashboard is created in code, not inflated; it is later inserted into the banner as
        // its head view.
        dashBoardWidget = new DashBoardWidget(getActivity());

        fragment_title_msg_layout = (LinearLayout) mRootView.findViewById(R.id.fragment_main_refresh_layout);
        tv_search_hint = (TextView) mRootView.findViewById(R.id.tv_search_hint);

        // Needs mTitleLayout and mBannerLl found above; both are pushed down by the status bar
        // height.
        initTitleBarMargin();

        StatusBarUtil.setColorNoTranslucent(mContext, Color.parseColor("#0043AAE8"));

        // The seven fixed floors are created once here; createFloorByStyleId fills them by
        // idenType, and onFloorResp hides those left without data.
        mCyypFloor = new OneImgFourLineGenerationWidget(mContext);
        mCardFloor = new OneImgFourLineGenerationWidget(mContext);
        mHotActivityFloor = new OneImgFourLineGenerationWidget(mContext);
        mFlowFloor = new OneImgFourLineGenerationWidget(mContext);
        mFamiLyFloor = new OneImgFourLineGenerationWidget(mContext);
        mVideoFloor = new OneImgFourLineGenerationWidget(mContext);
        mTaoCanYuYinFloor = new OneImgFourLineGenerationWidget(mContext);


        // The order of these seven calls fixes their order on screen, and onFloorResp keeps the
        // first seven children of mFloorLayout when it removes dynamic floors.
        addFloor(mHotActivityFloor);
        addFloor(mFlowFloor);
        addFloor(mTaoCanYuYinFloor);
        addFloor(mFamiLyFloor);
        addFloor(mVideoFloor);
        addFloor(mCardFloor);
        addFloor(mCyypFloor);
        // Creates mHomeBGViewPageradapter, which the next line uses, so the two calls cannot swap.
        initBanner(mRootView);

        mHomeBGViewPageradapter.setBannerEntitys(banner.getBannerEntitys());
        // Runs last because it needs the activity callback's menu and pager.
        initTopLayout();

    }


    private void initBanner(View view) {

        vp_bg = view.findViewById(R.id.vp_bg);
        mHomeBGViewPageradapter = new HomeBGViewPagerAdapter(getContext(), mHomeBgViewlist);
        vp_bg.setAdapter(mHomeBGViewPageradapter);
        // A page limit of 15 keeps up to 15 background pages on each side alive, so following the
        // banner does not recreate pages.
        vp_bg.setOffscreenPageLimit(15);
        // The background pager consumes all touches; the user cannot swipe it, and it moves only
        // through scrollTo from the banner listener.
        vp_bg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        onBannerSwitchListener = new HomeADBanner2.OnBannerSwitchListener() {
            @Override
            public void onPageScrolled(int currentItem, float v, int i1, ViewPager viewPager, List<BannerEntity> bannerEntityList) {
                // When the page count differs from the banner's adapter, the background list is
                // replaced first so both pagers have the same pages.
                if (mHomeBGViewPageradapter.getCount() != viewPager.getAdapter().getCount() && Util.checkAssertNotNull(bannerEntityList)) {
                    mHomeBGViewPageradapter.setBannerEntitys(bannerEntityList);
                }
                // Positions outside the background adapter are ignored.
                if (currentItem < 0 || currentItem >= mHomeBGViewPageradapter.getCount()) {
                    return;
                }

                // Scrolls the background by page plus offset. Example: page 1 at offset 0.5 on a
                // 1080 px wide pager scrolls to 1620 px, halfway between pages 1 and 2.
                vp_bg.scrollTo((int) ((currentItem + v) * vp_bg.getWidth()), 0);
            }

            @Override
            public void setCurrentItem(int currentItem, boolean smoothScroll) {

            }

            // Any banner data change is mirrored into the background adapter.
            @Override
            public void onBannerEntityChanges(List<BannerEntity> bannerEntityList) {
                mHomeBGViewPageradapter.setBannerEntitys(bannerEntityList);
            }

            @Override
            public void clear() {

            }
        };
    }


    private void initTopLayout() {
        // mCallback is the host callback; the menu and pager it returns belong to the activity,
        // not this fragment's layout.
        mMenu = mCallback.getMenu();
        mViewPager = mCallback.getViewPager();

        initGuangGaoPullDownLayout();

        ArrayList<View> viewLayout = new ArrayList<View>();
        // The activity pager receives a single page, the drop-down ad container.
        viewLayout.add(mGuangGaoContainer);

        HomeViewPagerAdapter pagerAdapter = new HomeViewPagerAdapter(viewLayout);
        mViewPager.setAdapter(pagerAdapter);
    }


    private View initGuangGaoPullDownLayout() {
        // Inflated without a parent; only the container found in it is used.
        View hotActivityRl = LayoutInflater.from(mContext).inflate(R.layout.pull_down_guang_gao_layout, null);
        mGuangGaoContainer = (RelativeLayout) hotActivityRl.findViewById(R.id.guang_gao_container);

        if (mGuangGaoContainer != null) {
            mGuangGaoContentImg = (ImageView) mGuangGaoContainer.findViewById(R.id.guang_gao_content_img);
            mGuangGaoCloseImg = (ImageView) mGuangGaoContainer.findViewById(R.id.guang_gao_close_img);
            mGuangGaoBgImg = (ImageView) mGuangGaoContainer.findViewById(R.id.guang_gao_bg_img);
            mGuangGaoContentImg.setOnClickListener(this);
            mGuangGaoCloseImg.setOnClickListener(this);
        }

        return hotActivityRl;
    }


    private void initData() {

        /*1.icon 五列网格*/

        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 5);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        // Five columns; items from position 5 on (second row and below) get a 10 dp top gap, so
        // the first row sits flush.
        mIconPager.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);

                if (position >= 5) {
                    outRect.top = ResourceUtil.dip2px(10.0F);
                }
            }
        });

        mIconPager.setLayoutManager(gridLayoutManager);

        mBizAdapter = new AdapterHomeIconRecycler(mContext);

        // Both receivers are registered here and removed in onDestroy; the message receiver only
        // when logged in.
        registerDBReceiver();
        registerMsgReceiver();
        //注册弹出充值界面广播
        registShowChongZhiPop();
        // The adapter is attached after the decoration and layout manager are set up; onIconsResp
        // fills it later.
        mIconPager.setAdapter(mBizAdapter);
    }


    private void setListener() {

        fragment_title_msg_layout.setOnClickListener(this);

        // The pull layout reports scroll changes to onScrollChanged for the title fade.
        mPullLayout.setScrollViewListener(this);
        // Pull-down detection runs as a touch listener on the same layout.
        mPullLayout.setOnTouchListener(mPullDownListener);

        // canClick false: the ad image closes the pull-down pager only after a long enough upward
        // drag, not on a tap.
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
        // The same drag listener is attached to two views, but its clamping always moves
        // ivVoiceAssis.
        mFloatWinImg.setOnTouchListener(mPopTouchListener);
        ivVoiceAssis.setOnTouchListener(mPopTouchListener);
        ivVoiceAssis.setOnClickListener(this);
    }


	private void showFlowView() {
		Map<String, String> map = new HashMap<String, String>();
		// Three steps pick the next drop-down ad: load the stored index once, restart at 0 after a
		// logout marker (-2), and wrap when the index passed the end.
		new HashMap<String, String>();
		if (mDropDownIndex == -1) {
			mDropDownIndex = (Integer) SPUtils
					.get(mContext,
						"dropdown_index", 0);
		}

		// A stored -2 also clears the current ad, so a new one is picked below.
		if ((((Integer) SPUtils.get(mContext,
				"dropdown_index", 0) == -2))) {
			mDropDownIndex = 0;
			mDropDownBean = null;
		}

		if (!mDropDownList.isEmpty()
				&& mDropDownIndex >= mDropDownList.size()) {
			mDropDownIndex = 0;
		}

		// A new ad is picked only when none is current; the index then advances and is stored.
		// Example: 2 ads, stored index 2: wraps to 0, shows ad 0, stores 1.
		if (mDropDownList.size() > mDropDownIndex) {

			if (mDropDownBean == null && mDropDownIndex != -1) {
				mDropDownBean = mDropDownList.get(mDropDownIndex);
				setDropDownGuangGImg(mDropDownBean);
				++mDropDownIndex;
				SPUtils.put(mContext,
					"dropdown_index",
								mDropDownIndex);
			}
		}

		// The exposure event is sent only when an ad exists; its click code gets the suffix "2".
		if (mDropDownBean != null) {
			map.put("WT.event", "下拉广告-" + mDropDownBean.getDesc() + "-显示");
			map.put("WT.click", mDropDownBean.getWsClick() + "2");
			map.put("WT.bh", "xuanchuan");
			wTEvent(map);
		}

		// The main content slides down and out while the activity pager slides in from the top,
		// both over 500 ms.
		Animation animation = AnimationUtils.loadAnimation(mContext,
				R.anim.pull_slide_out_to_bottom);
		animation.setDuration(500);
		mRootView.startAnimation(animation);

		Animation animation0 = AnimationUtils.loadAnimation(mContext,
				R.anim.pull_slide_in_from_top);
		animation0.setDuration(500);
		mViewPager.startAnimation(animation0);
		animation0.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {
				mViewPager.setVisibility(View.VISIBLE);
			}

			public void onAnimationRepeat(Animation animation) {

			}

			// The main content is hidden only when the animation ends, so it stays visible during
			// the slide.
			public void onAnimationEnd(Animation animation) {
				mRootView.setVisibility(View.GONE);
			}
		});
		// The open state is written to preferences, which hideFlowView and handleBackEvent read
		// back through isShowTop.
		mIsShowTopView = true;
		readShowTop(mIsShowTopView);
		MyLog.i("baidu", "eventId : M3T1    lable : 首页下拉-流量");
	}


	private void hideFlowView() {
		// Reads the persisted flag; when the pager is not open, nothing happens.
		if (!isShowTop()) {
			return;
		}
		mSendReqCount = 0;
		Animation animation0 = AnimationUtils.loadAnimation(mContext,
				R.anim.pull_slide_out_to_top);
		animation0.setDuration(500);
		mViewPager.startAnimation(animation0);

		Animation animation = AnimationUtils.loadAnimation(mContext,
				R.anim.pull_slide_in_from_bottom);
		animation.setDuration(500);
		mRootView.startAnimation(animation);
		// The reverse animation shows the main content at its start and hides the pager at its
		// end.
		animation.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {
				mRootView.setVisibility(View.VISIBLE);
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				mViewPager.setVisibility(View.GONE);
			}
		});

		mIsShowTopView = false;

		readShowTop(mIsShowTopView);
	}


	private void toShare() {
		Intent intent = new Intent(mContext, ShareActivity.class);
		intent.putExtra("shareType", "1");
		mContext.startActivity(intent);
	}


	private void toMsgCenter() {
		startWithActivityNeedLogin(mContext,
				MsgCenterActivityNew.class);
	}


	private void loadBisData() {

		if (mBizAdapter == null) {
			return;
		}

	}


	// 加载homes界面请求
	private void syncHomeRequest(boolean isRefresh) {
		String jsonParam = "jsonParam=[{\"dynamicURI\":\"/homeNew\",\"dynamicParameter\":{\"method\":\"homeE\"},\"dynamicDataNodeName\":\"home_node\"}]";
		// The node name is switched before sending, so the server's reply arrives under
		// "response_node".
		jsonParam = jsonParam.replace("home_node", "response_node");
		// 15 * 60 * 1000 ms = 900000 ms, the same value the cache read in onCreateView uses;
		// isRefresh is passed on to postMyServer.
		HttpRequestClient.postMyServer(mContext, jsonParam,
			15 * 60 * 1000L,
				isRefresh, new Resolver(mHomeHandler,
						new TypeToken<ResolveSignEntity<HomeBean2>>() {
						}, true));
	}


	/**
	 * 拨打电话弹层获取免密信息
	 * 
	 * @param token
	 */
	private void syncGetPhoneNumByToken(String token) {
		// The token replaces the "@1" placeholder in the request template.
		String jsonParam = HttpUtils.replace(
				"jsonParam=[{\"dynamicURI\":\"/myMoveMobile\",\"dynamicParameter\":{\"method\":\"getMtoken\",\"token\":\"@1\"},\"dynamicDataNodeName\":\"response_node\"}]",
				token);
		HttpRequestClient.postMyServer(mContext, jsonParam, new Resolver(
				tokenHandler, new TypeToken<ResolveSignEntity<CallInfo>>() {
		}, true));
	}


	// 首页弹层广告信息
	private void syncIOPRequest() {
		String jsonParam = "jsonParam=[{\"dynamicURI\":\"/homeNew\",\"dynamicParameter\":{\"method\":\"getHomeMarketInfoE\"},\"dynamicDataNodeName\":\"home_node\"}]";
		jsonParam = jsonParam.replace("home_node", "response_node");
		// The reply goes to mIOPHandler; onFloorResp starts this only for logged-in users after a
		// fresh home load.
		HttpRequestClient.postMyServer(mContext, jsonParam, new Resolver(
				mIOPHandler, new TypeToken<ResolveSignEntity<IOPBean>>() {
				}, true));
	}


	// 获取弹层
	private void syncPopRequest() {
		String jsonParam = "jsonParam=[{\"dynamicURI\":\"/home\",\"dynamicParameter\":{\"method\":\"getPopInfoMessage\"},\"dynamicDataNodeName\":\"home_node\"}]";
		jsonParam = jsonParam.replace("home_node", "response_node");
		HttpRequestClient.postMyServer(mContext, jsonParam, new Resolver(
				mPopInfoHandler,
						new TypeToken<ResolveSignEntity<PopInfoListBean>>() {
				}, true));
	}


	/**
	 * 请求白域名配置
	 */
	private void syncWhiteDomain() {
		String jsonParam = "jsonParam=[{\"dynamicURI\":\"/homeNew\",\"dynamicParameter\":{\"method\":\"whiteDomain\"},\"dynamicDataNodeName\":\"home_node\"}]";
		// Uses WhiteDomainResolver instead of the generic Resolver and keeps the node name as
		// written; the reply reaches handleResp.
		HttpRequestClient.postMyServer(mContext, jsonParam,
				new WhiteDomainResolver(respHandler));
	}


	/**
	 * 请求登录token
	 */
	private void getLoginToken() {
		if (MainApplication.getIns().isLogin()) {
			// States 0 and 2 ask the server for the token; other logged-in states build it locally
			// from the session cookie.
			if (MainApplication.getIns().getMainAppUserBean()
					.getClientLoginState() == 0
					|| MainApplication.getIns().getMainAppUserBean()
							.getClientLoginState() == 2) {
				String jsonParam = "jsonParam=[{\"dynamicURI\":\"/session\",\"dynamicParameter\":{\"method\":\"getToken\"},\"dynamicDataNodeName\":\"getCpTokenLogin_node\"}]";
				HttpRequestClient.postMyServer(mContext, jsonParam,
						new TokenJTResolver(respHandler));
			} else if (MainApplication.getIns().isLogin()) {
				String cookie = HttpRequestClient
						.getMyCookie("https://app.example/appsrv/actionDispatcher.do");
				if (cookie != null) {
					HashMap<String, String> cookiesMap = CookieUtils
							.parseCookiesToMap(cookie);
					// Only a cookie containing "cmtokenid" produces a token: its value, "@_@" and
					// a yyyyMMddHHmmss timestamp are joined and passed to
					// ThirdDESToolsUtil.getEncString.
					if (cookiesMap.containsKey("cmtokenid")) {
						Date date = new Date(System.currentTimeMillis());
						SimpleDateFormat formatter = new SimpleDateFormat(
								"yyyyMMddHHmmss");
						MainApplication.getIns().mJtToken = ThirdDESToolsUtil
								.getInstace()
								.getEncString(
										cookiesMap.get("cmtokenid")
												+ "@_@"
												+ formatter.format(date),
										"0105");
					}
				}
			}
		}
	}


	/**
	 * 获取系统错误弹层
	 */
	private void sendSystemErrorPop() {
		String url = "https://app.example/appsrv/notice.do";
		// Plain post to the notice endpoint with no body; handleResp shows the pop when one is
		// returned.
		HttpRequestClient.post(mContext, url, null, -1, false,
				new SystemErrorPopResolver(respHandler));
	}


	// 首页仪表盘数据
	private void syncDashData() {
		// The dashboard shows its loading state until handleWave receives the reply.
		dashBoardWidget.setLoading();
		String jsonParam = "jsonParam=[{\"dynamicURI\":\"/homeNew\",\"dynamicParameter\":{\"method\":\"getHomeDashboard\"},\"dynamicDataNodeName\":\"home_node\"}]";
		jsonParam = jsonParam.replace("home_node", "response_node");
		HttpRequestClient.postMyServer(mContext, jsonParam, new Resolver(
				mWaveHandler,
						new TypeToken<ResolveSignEntity<HomeDashBoardBean>>() {
				}, true));
	}


	private void onPopInfoResp(Object object) {
		if (object == null) {
			return;
		}
		if (object instanceof PopInfoListBean) {
			PopInfoListBean popListBean = (PopInfoListBean) object;
			List<PopInfo> popInfoList = popListBean.getPopInfoList();
			if (popInfoList == null) {
				return;
			}
			// 5分钟内最多弹一个
			long curTime = System.currentTimeMillis();
			// At most one pop every 5 minutes (300000 ms) across the app, since lastHomePopTime
			// lives in the application object.
			if (curTime
					- MainApplication.getIns().lastHomePopTime < 5 * 60 * 1000) {
				return;
			}
			// Walks the list in order and shows the first entry that was never shown and is not
			// past its deadline; the break keeps it to one pop per response.
			for (PopInfo info : popInfoList) {
				if (!PopUtils.IsPopOutBefore(mContext, info.getId())) {
					if (!PopUtils.IsMissDeadline(info)) {

						// 选择弹层呈现方式
						if (!TextUtils.isEmpty(info.getImage())) {
							PopUtils.showPopImg(mContext, info);
							MainApplication.getIns().lastHomePopTime = System
									.currentTimeMillis();
						} else {
							PopUtils.showPopInfo(mContext, info);
							MainApplication.getIns().lastHomePopTime = System
									.currentTimeMillis();
						}
						break;
					}
				}
			}
		}
	}


	private void onWelcomeResp(List<WelcomeBean> welcomeBean) {

		// A welcome entry is chosen once per fragment instance, since mWelcomeBean blocks later
		// picks.
		if (mWelcomeBean == null && Util.checkAssertNotNull(welcomeBean)) {

			// The stored rotation index is read once; a stored -2 restarts at 0.
			if (mWelcomeIndex == -1) {
				mWelcomeIndex = (Integer) SPUtils.get(mContext,
					"welcome_show_index",
						0);
			}

			if (((Integer) SPUtils.get(mContext,
					"welcome_show_index",
					0) == -2)) {
				mWelcomeIndex = 0;
			}

			// Wraps when the stored index passed the list end. Example: 3 entries and stored index
			// 3: entry 0 is used and 1 is stored.
			if (mWelcomeIndex >= welcomeBean.size()) {
				mWelcomeIndex = 0;
			}
			if (welcomeBean.size() > mWelcomeIndex) {

				if (mWelcomeIndex != -1) {
					WelcomeBean welcomeBeantw = welcomeBean.get(mWelcomeIndex);

					mWelcomeBean = welcomeBeantw;
					handleWelcome(mWelcomeBean);
					// The next position is stored immediately so the following launch shows the
					// next entry.
					++mWelcomeIndex;
					SPUtils.put(mContext,
						"welcome_show_index",
								mWelcomeIndex);
				}
			}
		}
		// An empty list removes the stored welcome picture.
		if (!Util.checkAssertNotNull(welcomeBean)) {
			PreferenceUtil.getIns().delWelPicHasCode();
		}
	}


	private void handleWelcome(Object object) {
		if (object == null) {
			PreferenceUtil.getIns().delWelPicHasCode();
			return;
		}
		// Each non-empty field is saved for the welcome screen; empty fields keep their earlier
		// stored values.
		if (object instanceof WelcomeBean) {
			WelcomeBean welcomeBean = (WelcomeBean) object;
			String url = welcomeBean.getUrl();
			if (!TextUtils.isEmpty(url)) {
				PreferenceUtil.getIns().saveWelLinkURL(url);
			}
			String title = welcomeBean.getTitle();
			if (!TextUtils.isEmpty(title)) {
				PreferenceUtil.getIns().saveWelTitle(title);
			}
			String time = welcomeBean.getEndTime();
			if (!TextUtils.isEmpty(time)) {
				PreferenceUtil.getIns().saveWelEndtime(time);
			}
			String wsClick = welcomeBean.getWsClick();
			if (!TextUtils.isEmpty(wsClick)) {
				PreferenceUtil.getIns().saveWelClick(wsClick);
			}
			String urlPath = welcomeBean.getImage();
			if (!TextUtils.isEmpty(urlPath)) {
				// Only http or https images are downloaded; any other value removes the stored
				// welcome picture.
				if (urlPath.startsWith("http")
						|| urlPath.startsWith("https")) {
					downWelPicLogin.downWelSkin(urlPath);
				} else {
					PreferenceUtil.getIns().delWelPicHasCode();
				}
			} else {
				PreferenceUtil.getIns().delWelPicHasCode();
			}
		}
	}


	private void onWelcomeAccResp(Object object) {

		if (object == null) {
			return;
		}
		if (object instanceof WelcomeBean) {
			WelcomeBean welcomeBean = (WelcomeBean) object;
			String url = welcomeBean.getUrl();
			if (!TextUtils.isEmpty(url)) {
				PreferenceUtil.getIns().saveWelLinkURL(url);
			}
			String title = welcomeBean.getTitle();
			if (!TextUtils.isEmpty(title)) {
				PreferenceUtil.getIns().saveWelTitle(title);
			}
			String time = welcomeBean.getEndTime();
			if (!TextUtils.isEmpty(time)) {
				PreferenceUtil.getIns().saveWelEndtime(time);
			}
			String wsClick = welcomeBean.getWsClick();
			if (!TextUtils.isEmpty(wsClick)) {
				PreferenceUtil.getIns().saveWelClick(wsClick);
			}
			String urlPath = welcomeBean.getImage();
			if (!TextUtils.isEmpty(urlPath)) {

				if (urlPath.startsWith("http")
						|| urlPath.startsWith("https")) {
					downWelPicLogin.downWelSkin(urlPath);
				} else {
					PreferenceUtil.getIns().delWelPicHasCode();
				}
			} else {
				PreferenceUtil.getIns().delWelPicHasCode();
			}
		}
	}


	private void onBannerResp(List<BannerEntity> bannerEntityList,
			BannerEntity topBannerEntity) {
		// An empty list leaves the banner unchanged, including the dashboard head view.
		if (!Util.checkAssertNotNull(bannerEntityList)) {
			return;
		}
		if (topBannerEntity != null) {
			// The top entry is inserted at index 0 of the caller's list, so the same list passed
			// to the background adapter below also contains it.
			bannerEntityList.add(0, topBannerEntity);// 0代表默认放入第一位
			banner.updateData(bannerEntityList);
			banner.setTopBanner(topBannerEntity);
		} else {
			banner.updateData(bannerEntityList);
		}
		// Logged out: the dashboard is inserted at position 0 in its default state when missing,
		// and reset to default when present in any state other than 100.
		if (!MainApplication.getIns().isLogin()) {
			if (banner.headViewIsNull() && dashBoardWidget != null) {
				banner.setHeadView(dashBoardWidget, 0);
				dashBoardWidget.setDefault();

			}

				if (!banner.headViewIsNull()) {
					if (dashBoardWidget.getmCurrentState() != 100) {
						dashBoardWidget.setDefault();
					}
				}

		} else {
				// 登录前是默认显示未登录的仪表盘，登录成功后显示登录状态的仪表盘
				if (banner.headViewIsNull() && dashBoardWidget != null
						&& "ON".equalsIgnoreCase(mShowBannerMeter)) {
					// Logged in with the switch ON and no dashboard yet: it is inserted at the
					// configured slot. Example: "2" gives slot 2, while "x" or empty gives slot 0.
					if (!TextUtils.isEmpty(mDashBoardPosition)) {
						int position = 0;
						try {
							position = Integer.parseInt(mDashBoardPosition);
						} catch (Exception e) {
							position = 0;
						}
						banner.setHeadView(dashBoardWidget, position);
					} else {
						banner.setHeadView(dashBoardWidget, 0);
					}
				} else {
					// Already present in state 100 with the switch ON: the dashboard switches to
					// loading until handleWave fills it.
					if (dashBoardWidget.getmCurrentState() == 100
							&& "ON".equalsIgnoreCase(mShowBannerMeter)) {
						if (!banner.headViewIsNull()) {
							dashBoardWidget.setLoading();
						}
					}
				}

		}

		// The background pager follows the banner list, including any top entry.
		mHomeBGViewPageradapter
				.setBannerEntitys(bannerEntityList);

		// The switch listener is attached only once, on the first successful banner update.
		if (banner.getOnBannerSwitchListener() == null) {
			banner.setOnBannerSwitchListener(onBannerSwitchListener);
		}
	}


	/**
	 * 添加楼层数据
	 * 
	 * @param homeFloorList
	 */
	private void onFloorResp(List<HomeFloor> homeFloorList, boolean isRefresh) {
		if (!Util.checkAssertNotNull(homeFloorList)) {
			return;
		}

		// Children past the seventh are dynamic floors from the previous response; removing from
		// the end keeps earlier indices valid.
		if (mFloorLayout.getChildCount() > 7) {

			// 从后往前删除，保留前7个固定楼层
			for (int i = mFloorLayout.getChildCount() - 1; i >= 7; i--) {
				mFloorLayout.removeViewAt(i);
			}

		}
		// Null entries are skipped; every other floor goes through createFloorByStyleId.
		for (int i = 0; i < homeFloorList.size(); i++) {
			final HomeFloor homeFloor = homeFloorList.get(i);

			if (homeFloor == null) {
				continue;
			}

			// "1" and "0" set the parent login flag; any other value leaves it as delivered.
			if ("1".equals(homeFloor.getLogin())) {
				homeFloor.setIsParentGOAL(true);
			} else if ("0".equals(homeFloor.getLogin())) {
				homeFloor.setIsParentGOAL(false);
			}

			// 手动重组楼层
			String idenType = homeFloor.getIdenType();
			createFloorByStyleId(idenType, homeFloor);
		}
		// A fixed floor that received no data in this pass is hidden; one with data keeps its
		// current visibility.
		if (mCyypFloor.getData() == null) {
			mCyypFloor.setVisibility(View.GONE);
		}
		if (mCardFloor.getData() == null) {
			mCardFloor.setVisibility(View.GONE);
		}
		if (mHotActivityFloor.getData() == null) {
			mHotActivityFloor.setVisibility(View.GONE);
		}
		if (mFlowFloor.getData() == null) {
			mFlowFloor.setVisibility(View.GONE);
		}
		if (mVideoFloor.getData() == null) {
			mVideoFloor.setVisibility(View.GONE);
		}
		if (mFamiLyFloor.getData() == null) {
			mFamiLyFloor.setVisibility(View.GONE);
		}
		if (mTaoCanYuYinFloor.getData() == null) {
			mTaoCanYuYinFloor.setVisibility(View.GONE);
		}
		// Only a fresh load for a logged-in user starts the IOP request and the mail SSO.
		if (MainApplication.getIns().isLogin()) {
			if (isRefresh) {
				syncIOPRequest();
				hySSOLogin();
			}
		}
	}


	private void createFloorByStyleId(String idenType, HomeFloor homeFloor) {

		// Floors without entries are skipped, so they neither fill a fixed widget nor add a new
		// one.
		if (null == homeFloor || null == homeFloor.getHomeFloors()
				|| homeFloor.getHomeFloors().isEmpty()) {
			return;
		}
		// Known idenType values fill one of the seven fixed widgets; a repeated value overwrites
		// the same widget, so the later floor wins.
		if ("cyyp".equals(homeFloor.getIdenType())) {
			mCyypFloor.setDate(homeFloor);
		} else if ("card".equals(homeFloor.getIdenType())) {
			mCardFloor.setDate(homeFloor);
		} else if ("rmhd".equals(homeFloor.getIdenType())) {
			mHotActivityFloor.setDate(homeFloor);
		} else if ("flow".equals(homeFloor.getIdenType())) {
			mFlowFloor.setDate(homeFloor);
		} else if ("video".equals(homeFloor.getIdenType())) {
			mVideoFloor.setDate(homeFloor);
		} else if ("bd".equals(homeFloor.getIdenType())) {
			mFamiLyFloor.setDate(homeFloor);
		} else if ("tcyy".equals(homeFloor.getIdenType())) {
			mTaoCanYuYinFloor.setDate(homeFloor);

		} else {
			// Any other type gets a new widget appended after the fixed floors; onFloorResp
			// removes these on the next response.
			addFloor(homeFloor, new OneImgFourLineGenerationWidget(mContext,
					homeFloor));
		}

	}


    /**
     * 切换导航栏图片选择器
     *
     * @param suffix 图片名后缀
     */
    private void changeMenuSelectorColor(String suffix) {
        // 一级菜单
        List<MainMenu> menus = MainMenuService.getIns().getMenus();
        // Pairs database menus with menu items by index, so both lists must have the same order
        // and the item list at least as many entries.
        for (int i = 0; i < menus.size(); i++) {
            MainMenu menu = menus.get(i);
            // The drawable is looked up by name, menu icon plus suffix; getIdentifier returns 0
            // when no such drawable exists.
            int resId = MainApplication.getIns().getResources().getIdentifier(menu.getMenuIcon() + suffix, "drawable", MainApplication.getIns().getPackageName());
            ((MenuItem) mMenu.getMenuItemList().get(i)).setIcon(resId);
        }
    }


    private void showMobileNumber() {
        // Toggles the logged-in logo against the logged-out logo and hint.
        if (MainApplication.getIns().isLogin()) {  // 已登录：显示登录图标；未登录：显示未登录图标和提示
            mRootView.findViewById(R.id.iv_logo_login).setVisibility(View.VISIBLE);
            mRootView.findViewById(R.id.iv_logo_unlogin).setVisibility(View.GONE);
            mRootView.findViewById(R.id.tv_logo_unlogin).setVisibility(View.GONE);
        } else {
            mRootView.findViewById(R.id.iv_logo_login).setVisibility(View.GONE);
            mRootView.findViewById(R.id.iv_logo_unlogin).setVisibility(View.VISIBLE);
            mRootView.findViewById(R.id.tv_logo_unlogin).setVisibility(View.VISIBLE);
        }
    }


    /**
     * 注册数据库sql执行完成广播
     */
    private void registerDBReceiver() {
        // Unregistered in onDestroy through unRegisterDBReceiver.
        IntentFilter formFinishIntentFilter = new IntentFilter("execute_sql_script_result_action");
        mContext.registerReceiver(dbReceiver, formFinishIntentFilter);
    }


    /**
     * 取消注册 数据库sql执行完成的广播
     */
    private void unRegisterDBReceiver() {
        mContext.unregisterReceiver(dbReceiver);
    }



    /**
     * 添加H5的楼层位置
     *
     * @param bean
     */
    private void addFloor(HomeFloor bean, ViewGroup floorView) {
        // Appends after all existing children, so H5 floors always follow the fixed floors; a
        // missing layout or view is ignored.
        if (mFloorLayout == null) {
            return;
        }
        if (floorView != null) {
            mFloorLayout.addView(floorView);
        }
    }


    /**
     * 添加楼层
     */
    private void addFloor(ViewGroup floorView) {
        // Used by initViews for the seven fixed floors, so their add order is their screen order.
        if (mFloorLayout == null) {
            return;
        }
        if (floorView != null) {
            mFloorLayout.addView(floorView);
        }
    }


    /**
     * 通知刷新
     *
     * @param bean 用户信息，可能为null
     * @param requestCode 请求码：9799查消费，9800查流量，或二级菜单id+34
     * @param responseCode 结果码：200或100时刷新数据
     * @param data
     */
    @Override
    public void notifyFragmentRefresh(UserBean bean, int requestCode, int responseCode, Intent data) {
        MyLog.d("FragmentMain", "=====================notifyFragmentRefresh");
        // 200 or 100 reloads unread messages, then home and pops after 500 ms, and refreshes the
        // login token.
        if (responseCode == 200 || responseCode == 100) {  // 成功返回刷新数据
            // 刷新未读消息数量
            loadUnReadMsg();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    syncHomeRequest(true);
                    syncPopRequest();
                }
            }, 500);
            getLoginToken();

        }
        // requestCode 0 with responseCode 0 advances the search hint. Example: 3 hints at index 2
        // wrap back to 0.
        if ((requestCode == 0 && responseCode == 0) && mSearchList != null && mSearchList.size() > 0) {  // 轮播搜索框提示内容
            mSearchIndex++;  // 搜索内容索引加1
            if (mSearchIndex >= mSearchList.size()) {  // 超出范围，重置为0
                mSearchIndex = 0;
            }
            tv_search_hint.setHint(mSearchList.get(mSearchIndex).getSerarch());
        }
        // A null user hides the email entry and, for a logged-out user, puts the default dashboard
        // back at banner position 0 when the first banner entry is not the head view.
        if (bean == null) {
            show139EmailView(false);//隐藏邮箱入口
            if (!MainApplication.getIns().isLogin() && !banner.headViewIsNull() && dashBoardWidget != null) {
                // banner.clear() removes the dashboard, and setHeadView puts it back at position
                // 0, so the first banner is the dashboard again.
                if (!banner.getBannerEntitys().get(0).isHeadView()) {
                    banner.clear();
                    banner.setHeadView(dashBoardWidget, 0);
                    mHomeBGViewPageradapter.setBannerEntitys(banner.getBannerEntitys());
                    dashBoardWidget.setDefault();
                }
            }
            return;
        }
        // The rest runs only with a user bean: the logo is updated, then the request code picks
        // the follow-up action.
        showMobileNumber();
        HashMap<String, String> parm = new HashMap<>();
        if (requestCode == PHONE_BILL_REQ_CODE) {  // 处理一键查询消费
            Util.wTEvent(parm, "查消费", "chaxiaofei");
        } else if (requestCode == FLOW_REQ_CODE) {
            Util.wTEvent(parm, "查流量", "chaliuliang");
        } else {
            //点击底部子菜单跳转点击url处理
            if (clickChildrenMenu != null && requestCode == (int) (34L + clickChildrenMenu.getId())) {
                WebViewUtil.jumpShowBottomWap(mContext, clickChildrenMenu.getName(), clickChildrenMenu.getMenuAction());
                clickChildrenMenu = null;
            }
        }

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // mBizAdapter is created in initData, so before the view exists this does nothing.
        if (mBizAdapter == null) return;
        if (!hidden) {
            // Refreshes the logo when the title still shows the fixed login prompt text while a
            // user is logged in.
            if (MainApplication.getIns().isLogin() && mPhoneNumTxtView != null && "点击登录云南移动和生活".equals(mPhoneNumTxtView.getText())) {
                showMobileNumber();
            }
            // Restores the status bar color from the title bar's current alpha, using the same
            // two-digit hex padding as onScrollChanged.
            String s = StringUtils.leftPad(Integer.toHexString(mTitleLayout.getBackground().getAlpha()).toUpperCase(), 2, '0');
            StatusBarUtil.setColorNoTranslucent(mContext, Color.parseColor("#" + s + "43AAE8"));
        }
    }


    @Override
    public void onClick(View v) {
        // 点击监听
        Map<String, String> params = new HashMap<String, String>();
        // params serves most cases, parms the voice icon, voucher and right-side float; each click
        // sends at most one tracking event.
        Map<String, String> parms = new HashMap<String, String>();
        switch (v.getId()) {
            case R.id.fl_cainixihuan:  // 点击处理：猜你喜欢
                // The notice currently at mIndex is opened, so the click follows the rotation
                // shown by handleNotice.
                if (mBizRecommendEntityList != null && mBizRecommendEntityList.size() > mIndex) {
                    JudgeUrlLogic judgeLogic = new JudgeUrlLogic(mContext);
                    FloorEntity entity = mBizRecommendEntityList.get(mIndex);
                    boolean result = "1".equals(entity.getLogin());
                    judgeLogic.jumpUrl(entity.getUrl(), entity.getName(), entity.getSharingLink(), result);

                    params.put("WT.event", "公告-" + entity.getName());
                    params.put("WT.js", "公告-" + (mIndex + 1));
                    params.put("WT.click", entity.getWsClick());
                    params.put("WT.bh", "xuanchuan");
                    wTEvent(params);
                }
                break;

            case R.id.fragment_main_sao_sao_layout:  // 点击处理：顶部的扫一扫图片
                if (!TextUtils.isEmpty(MainApplication.getIns().scanUrl)) { // 配置了跳转的地址
                    // The one built-in scan link opens the camera screen after the camera
                    // permission is granted; any other configured link opens through JudgeUrlLogic
                    // and requires login.
                    if (MainApplication.getIns().scanUrl.equals("yncmccyysh://yn10086/P121")) {
                        PermissionUtil.launchCamera(new PermissionUtil.RequestPermission() {
                            @Override
                            public void onRequestPermissionSuccess() { //请求摄像权限成功，启动摄像头
                                startWithActivityNeedLogin(mContext, CaptureActivity.class);
                            }

                            @Override
                            public void onRequestPermissionFailure() {
                            }
                        }, new RxPermissions(mContext), mContext);
                    } else {
                        new JudgeUrlLogic(mContext).jumpUrl(MainApplication.getIns().scanUrl, "扫一扫", " ", true);
                    }
                } else {
                    // Without a configured link the camera path is used directly.
                    PermissionUtil.launchCamera(new PermissionUtil.RequestPermission() {
                        @Override
                        public void onRequestPermissionSuccess() { //请求摄像权限成功，启动摄像头
                            startWithActivityNeedLogin(mContext, CaptureActivity.class);
                        }

                        @Override
                        public void onRequestPermissionFailure() {
                        }
                    }, new RxPermissions(mContext), mContext);
                }

                params.put("WT.event", "导航栏-扫一扫");
                params.put("WT.js", "导航栏-3");
                wTEvent(params);
                break;
            case R.id.fragment_main_search_layout:  // 点击处理：顶部的搜索图片

                // The built-in search link, or no link, opens HomeSearchActivity with the current
                // hint; other links open as a web page without requiring login.
                if (!TextUtils.isEmpty(MainApplication.getIns().serachUrl)) {
                    if (MainApplication.getIns().serachUrl.equals("yncmccyysh://yn10086/P140")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("search_hint", tv_search_hint.getHint().toString());
                        startWithActivityNeedLogin(mContext, HomeSearchActivity.class, bundle);
                    } else {
                        new JudgeUrlLogic(mContext).jumpUrl(MainApplication.getIns().serachUrl, "搜索", " ", false);
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("search_hint", tv_search_hint.getHint().toString());
                    startWithActivityNeedLogin(mContext, HomeSearchActivity.class, bundle);
                }
                params.put("WT.event", "导航栏-搜索");
                params.put("WT.js", "导航栏-2");
                wTEvent(params);
                break;
            case R.id.fragment_main_title_logo:  // 点击处理：顶部的切换用户用户图片
                // Logged out: login screen; logged in: the switch-account dialog, whose confirm
                // button logs out.
                if (!MainApplication.getIns().isLogin()) {
                    jumpLoginActivty();
                } else {
                    showChangeUserDia();  // 切换用户
                }
                params.put("WT.event", "导航栏-切换用户");
                params.put("WT.js", "导航栏-1");
                wTEvent(params);
                break;
            case R.id.fragment_main_refresh_layout:  // 点击处理：顶部的消息中心
                params.put("WT.event", "导航栏-消息");
                params.put("WT.js", "导航栏-4");
                wTEvent(params);
                // A configured message-center link takes precedence over the built-in message
                // screen.
                if (!TextUtils.isEmpty(MainApplication.getIns().messageCenterUrl)) {
                    String url = MainApplication.getIns().messageCenterUrl;
                    JudgeUrlLogic logic = new JudgeUrlLogic(mContext);
                    logic.jumpUrl(url, "我的消息", " ", true);
                } else {
                    toMsgCenter();
                }

                // Opening messages hides the unread badge.
                if (msgTipIv.getVisibility() == View.VISIBLE) {
                    msgTipIv.setVisibility(View.GONE);
                }
                break;

            case R.id.fragment_main_voice_img:  // 点击处理：顶部搜索框后的语音助手图标：不同则跳转不同，否则跳转直接捷答
                // Nothing happens without a voice bean; a bean without a URL opens
                // SmartDeerActivity.
                if (mSearchVoiceBean != null) {
                    if (!TextUtils.isEmpty(mSearchVoiceBean.getUrl())) {
                        mJudgeLogic.jumpUrl(mSearchVoiceBean.getUrl(), mSearchVoiceBean.getName(), " ", "1".equals(mSearchVoiceBean.getLogin()));
                        parms.put("WT.event", "导航栏-" + mSearchVoiceBean.getName());
                    } else {
                        startWithActivityNeedLogin(mContext, SmartDeerActivity.class);
                        parms.put("WT.event", "导航栏-语音助手");
                    }
                    parms.put("WT.bh", "xuanchuan");
                    parms.put("WT.js", "导航栏-5");
                    wTEvent(parms);
                }
                break;
            case R.id.pop_win_img:
                // mFloatWindowBean is set by onFloatWindowResp; the click code suffix "0" marks
                // the open event and "1" the close event.
                if (mFloatWindowBean != null) {
                    if (!TextUtils.isEmpty(mFloatWindowBean.getUrl())) {
                        JudgeUrlLogic judgeLogic = new JudgeUrlLogic(mContext);
                        boolean result = "1".equals(mFloatWindowBean.getLogin());
                        judgeLogic.jumpUrl(mFloatWindowBean.getUrl(), mFloatWindowBean.getName(), " ", result);

                        params.put("WT.event", "用户调研-" + mFloatWindowBean.getName());
                        params.put("WT.click", mFloatWindowBean.getWsClick() + "0");
                        wTEvent(params);
                    }
                }
                break;
            case R.id.pop_win_close_img:
                // Closing hides the float window only for this view; onFloatWindowResp shows it
                // again for a bean with a different id.
                mFloatWinLl.setVisibility(View.GONE);
                if (mFloatWindowBean != null) {
                    params.put("WT.event", "用户调研-" + mFloatWindowBean.getName() + "-取消");
                    params.put("WT.click", mFloatWindowBean.getWsClick() + "1");
                    wTEvent(params);
                }
                break;

            case R.id.guang_gao_content_img:
                // The ad opens only when it has a URL; the pull-down pager is then closed.
                if (mDropDownBean != null) {
                    if (!TextUtils.isEmpty(mDropDownBean.getUrl())) {
                        JudgeUrlLogic judgeLogic = new JudgeUrlLogic(mContext);
                        boolean result = "1".equals(mDropDownBean.getLogin());
                        judgeLogic.jumpUrl(mDropDownBean.getUrl(), mDropDownBean.getDesc(), " ", result);
                        params.put("WT.event", "下拉广告-" + mDropDownBean.getDesc());
                        params.put("WT.click", mDropDownBean.getWsClick() + "0");
                        params.put("WT.js", "下拉广告-1");
                        params.put("WT.bh", "xuanchuan");
                        wTEvent(params);
                        hideFlowView();
                    }
                }
                break;
            case R.id.guang_gao_close_img:
                // Close always hides the pager; the tracking event needs a description and click
                // code.
                hideFlowView();
                if (mDropDownBean != null && !TextUtils.isEmpty(mDropDownBean.getDesc()) && !TextUtils.isEmpty(mDropDownBean.getWsClick())) {
                    params.put("WT.event", "下拉广告-" + mDropDownBean.getDesc() + "-取消");
                    params.put("WT.click", mDropDownBean.getWsClick() + "1");
                    params.put("WT.js", "下拉广告-2");
                    params.put("WT.bh", "xuanchuan");
                    wTEvent(params);
                }
                break;

            case R.id.pop_win_voucher_img:// 余额不足点击监听
                // Start time "1" marks the low-balance pop: it opens the top-up page and stores
                // today's date, which keeps handleWave from choosing this pop again for the next
                // two days.
                if (mVoucherPopBean != null && StringUtils.equals("1", mVoucherPopBean.getStartTime())) {//1为默认弹窗
                    //充值跳转
                    WebViewUtil.jumpWap(mContext, "充值", mVoucherPopBean.getUrl(), false, "11");
                    mToVoucherRl.setVisibility(View.GONE);//充值跳转消失弹窗
                    parms.put("WT.event", "余额不足-点击");
                    wTEvent(parms);
                    // 记录当天日期
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                    String date = sdf.format(new Date());
                    SharedPreferences sharedPreferences = mContext.getSharedPreferences("to_voucher_time", Context.MODE_PRIVATE);
                    sharedPreferences.edit().putString("to_voucher_date", date).commit();
                } else if (mVoucherPopBean != null && StringUtils.equals("0", mVoucherPopBean.getStartTime())) {//操作广告位
                    // Start time "0" marks the IOP ad pop: it opens the ad link and stores no
                    // date.
                    new JudgeUrlLogic(mContext).jumpUrl(mVoucherPopBean.getUrl(), mVoucherPopBean.getDesc(), " ", "1".equals(mVoucherPopBean.getLogin()));
                    mToVoucherRl.setVisibility(View.GONE);//跳转底部弹窗消失
                    parms.put("WT.event", mVoucherPopBean.getDesc());
                    wTEvent(parms);
                }
                break;
            case R.id.pop_win_voucher_close_img:
                //首页余额不足关闭按钮
                mToVoucherRl.setVisibility(View.GONE);
                // Closing the low-balance pop stores today's date as well, so the suppression also
                // applies after a dismissal.
                if (mVoucherPopBean != null && StringUtils.equals("1", mVoucherPopBean.getStartTime())) {//关闭按钮仍然是余额不足关闭
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                    String date = sdf.format(new Date());
                    SharedPreferences sharedPreferences = mContext.getSharedPreferences("to_voucher_time", Context.MODE_PRIVATE);
                    sharedPreferences.edit().putString("to_voucher_date", date).commit();
                    parms.put("WT.event", "余额不足-关闭");
                } else if (mVoucherPopBean != null && StringUtils.equals("0", mVoucherPopBean.getStartTime())) {//关闭操作广告位
                    parms.put("WT.event", "余额不足-iop-关闭");
                }
                wTEvent(parms);
                break;
            case R.id.iv_voice_assis://右侧客服点击监听
                // Same float-window bean as onFloatWindow stored; without a URL the voice screen
                // opens.
                if (mFloatWindowBeanNew != null) {
                    if (!TextUtils.isEmpty(mFloatWindowBeanNew.getUrl())) {
                        mJudgeLogic.jumpUrl(mFloatWindowBeanNew.getUrl(), mFloatWindowBeanNew.getName(), " ", "1".equals(mFloatWindowBeanNew.getLogin()));
                    } else {
                        startWithActivityNeedLogin(mContext, SmartDeerActivity.class);
                    }
                    parms.put("WT.event", "右侧浮窗-" + mFloatWindowBeanNew.getName());
                    parms.put("WT.js", "右侧浮窗-1");
                    parms.put("WT.click", mFloatWindowBeanNew.getWsClick());
                    parms.put("WT.bh", "xuanchuan");
                    wTEvent(parms);
                }
                break;
            default:
                break;
        }
    }


    private void toJumpBillActivity(int selectedMonth) {
        Intent i = new Intent();
        // isNeedLogin asks the bill screen to require login; selectedMonth picks the month it
        // opens on.
        i.setClass(mContext, BillAndDetailActivity.class);
        i.putExtra("isNeedLogin", true);
        i.putExtra("selectedMonth", selectedMonth);
        mContext.startActivity(i);
    }



    private void toJumpFeeActivity() {
        startWithActivityNeedLogin(mContext, FeeBillActivity.class);
    }


    @Override
    public boolean handleBackEvent() {
        // Back closes the pull-down pager first and reports the event as handled; otherwise the
        // host handles it.
        if (isShowTop()) {
            hideFlowView();
            return true;
        }
        return false;
    }


    @Override
    public void onStop() {
        super.onStop();
        // Stops the notice rotation and banner auto-play; onStart and onResume restart them.
        mNoticeHandler.removeMessages(0);
        banner.stopPlay();
    }


    @Override
    public void onDestroy() {
        // Unregistering both receivers and logging out of the mail SDK here pairs with
        // registration in initData.
        unRegisterDBReceiver();
        unRegisterMsgReceiver();
        MailSdkEntry.getInstance().logOut();//退出139登录
        super.onDestroy();

    }


    private boolean isShowTop() {
        // The flag defaults to false when nothing is stored.
        mIsShowTopView = (Boolean) SPUtils.get(mContext, "mIsShowTopView", false);
        return mIsShowTopView == null ? false : mIsShowTopView;
    }


    private void readShowTop(Boolean show) {
        // Both the field and the preference change, so the state survives recreation of the
        // fragment.
        mIsShowTopView = show;
        SPUtils.put(mContext, "mIsShowTopView", mIsShowTopView);
    }


    private void onIconsResp(List<HomeIcon> icons) {
        // An empty list keeps the previous icons; otherwise the adapter is replaced and accIcon
        // later overrides single positions.
        if (!Util.checkAssertNotNull(icons))
            return;
        mBizAdapter.setListIcons(icons);
    }


    private void registerMsgReceiver() {
        // Logged-out users get no receiver; unRegisterMsgReceiver tolerates that.
        if (!MainApplication.getIns().isLogin()) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter("com.jsmcc.message_refresh");
        // Registration errors are swallowed so a failure here does not stop initData.
        try {
            mContext.registerReceiver(pushMsgReceiver, intentFilter);
        } catch (Exception e) {
        }
    }



    public void displayMsgTips(int visable) {
        msgTipIv.setVisibility(visable);
        if (visable == View.VISIBLE) {
            // Counts from 1 to 99 are shown as numbers; 0 and anything above 99 show "...".
            // Example: 120 unread shows "...".
            if (DbLogic.getUnReadMsg(MainApplication.getIns().getMainAppMobile()) > 0 && DbLogic
                    .getUnReadMsg(MainApplication.getIns().getMainAppMobile()) <= 99) {
                msgTipIv.setText(DbLogic.getUnReadMsg(MainApplication.getIns().getMainAppMobile()) + "");
            } else {
                msgTipIv.setText("...");
            }
        }
    }



    private void unRegisterMsgReceiver() {
        try {
            // Unregistering a receiver that was never registered throws IllegalArgumentException,
            // which is swallowed here.
            mContext.unregisterReceiver(pushMsgReceiver);
        } catch (Exception e) {
        }
    }



    private void onVoucPopwinResp(Object obj) {
        if (obj == null)
            return;

        if (obj instanceof VoucPopwin) {
            VoucPopwin vp = (VoucPopwin) obj;
            if (!TextUtils.isEmpty(vp.getImage())) {
                // The stored pop is compared by image; the image is saved and preloaded only when
                // no pop is stored or its image changed.
                VoucPopwin v = getVoucPopWin();
                if (v == null || !vp.getImage().equals(v.getImage())) {
                    saveVoucPopwin(vp);
                    ImageLoader.getInstance().loadImage(vp.getImage(), new SimpleImageLoadingListener() {

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            // The application flag records that the voucher image finished
                            // loading.
                            MainApplication.getIns().finishDownloadVoucherImg = true;
                        }
                    });
                }
            }
        }
    }



    /**
     * 获取到地址赋值给全局
     */
    private void setUsuallyUrl(List<HomeOftenUrl> mlist) {
        if (mlist == null) {
            return;
        }
        // Each known name sets one application URL; unknown names are ignored, and a repeated name
        // overwrites the earlier value.
        for (HomeOftenUrl mHomeOftenUrl : mlist) {
            if ("scan".equals(mHomeOftenUrl.getF_NAME())) {
                MainApplication.getIns().scanUrl = mHomeOftenUrl.getF_URL();
            } else if ("messageCenter".equals(mHomeOftenUrl.getF_NAME())) {
                MainApplication.getIns().messageCenterUrl = mHomeOftenUrl.getF_URL();
            } else if ("setting".equals(mHomeOftenUrl.getF_NAME())) {
                MainApplication.getIns().settingUrl = mHomeOftenUrl.getF_URL();
            } else if ("onlineCustomer".equals(mHomeOftenUrl.getF_NAME())) {
                MainApplication.getIns().onlineCustomerUrl = mHomeOftenUrl.getF_URL();
            } else if ("serach".equals(mHomeOftenUrl.getF_NAME())) {
                MainApplication.getIns().serachUrl = mHomeOftenUrl.getF_URL();
            } else if ("telephoneFareDetail".equals(mHomeOftenUrl.getF_NAME())) {
                MainApplication.getIns().telephoneFareDetailUrl = mHomeOftenUrl.getF_URL();
            } else if ("gprsDetail".equals(mHomeOftenUrl.getF_NAME())) {
                MainApplication.getIns().gprsDetailUrl = mHomeOftenUrl.getF_URL();
            } else if ("recharge".equals(mHomeOftenUrl.getF_NAME())) {
                MainApplication.getIns().rechargeUrl = mHomeOftenUrl.getF_URL();
            } else if ("rewardPoints".equals(mHomeOftenUrl.getF_NAME())) {
                MainApplication.getIns().rewardPointsUrl = mHomeOftenUrl.getF_URL();
            }
        }
    }


    /**
     * webtrends埋点
     * */
    private void wTEvent(Map<String, String>params){
        try {
            // The mobile comes from the logged-in account, else from the cached "myCellPhone", and
            // is omitted when neither exists.
            if(MainApplication.getIns().isLogin()){
                params.put("WT.mobile", MainApplication.getIns().getMainAppMobile());
            }else if(!TextUtils.isEmpty(ACache.get(MainApplication.getIns()).getAsString("myCellPhone"))){
                params.put("WT.mobile", ACache.get(MainApplication.getIns()).getAsString("myCellPhone"));
            }
            params.put("WT.cid", NetWorkUtil.getImei());
            // The channel is read from the app metadata key shown; page and title are fixed to the
            // home page.
            params.put("WT.channel", MainApplication.getAppMetaData(MainApplication.getIns(), "BaiduMobAd_CHANNEL"));
            params.put("WT.es", "首页");
            params.put("WT.ti", "首页");
            params.put("WT.plat", "ynapp_hsh");
            // Any exception while building or sending the event is swallowed so tracking cannot
            // crash the page.
            CalnenixDataCollector.getInstance().onCustomEvent("shouye", "click", params);
        }catch (Exception e){
            //WT埋点，不能让WT埋点发生异常导致程序终止
        }
    }


    private void wTEvent(Map<String, String>params,String wtKey,String wtKeyTag){
        // Same fields as the one-argument version, but the event key and page tags come from the
        // caller.
        try {
            if(MainApplication.getIns().isLogin()){
                params.put("WT.mobile", MainApplication.getIns().getMainAppMobile());
            }else if(!TextUtils.isEmpty(ACache.get(MainApplication.getIns()).getAsString("myCellPhone"))){
                params.put("WT.mobile", ACache.get(MainApplication.getIns()).getAsString("myCellPhone"));
            }
            params.put("WT.cid", NetWorkUtil.getImei());
            params.put("WT.channel", MainApplication.getAppMetaData(MainApplication.getIns(), "BaiduMobAd_CHANNEL"));
            params.put("WT.es", wtKeyTag);
            params.put("WT.ti", wtKeyTag);
            params.put("WT.plat", "ynapp_hsh");
            CalnenixDataCollector.getInstance().onCustomEvent(wtKey, "click", params);
        }catch (Exception e){
            //WT埋点，不能让WT埋点发生异常导致程序终止
        }
    }



    private void saveVoucPopwin(VoucPopwin pv) {
        FileOutputStream out = null;
        ObjectOutputStream oos = null;
        try {
            // Java serialization into a private app file; the bean class must be Serializable.
            out = mContext.openFileOutput("voucPopwin.s", Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(out);
            oos.writeObject(pv);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the object stream also closes the file stream under it, so only one
                // close is needed.
                if (oos != null) {
                    oos.close();
                } else if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    private VoucPopwin getVoucPopWin() {
        FileInputStream in = null;
        ObjectInputStream ois = null;
        try {
            in = mContext.openFileInput("voucPopwin.s");
            ois = new ObjectInputStream(in);
            Object object = ois.readObject();
            // Any failure, including a missing file, prints the stack trace and returns null,
            // which onVoucPopwinResp treats as nothing stored.
            return (VoucPopwin) object;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (ois != null) {
                    ois.close();
                } else if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    private void textSpan(String s, TextView view) {

        SpannableString styledText = new SpannableString(s);
        // The first two characters, the "剩余" prefix, get 10 dp; the rest gets 15 dp bold. 18 is
        // Spanned.SPAN_INCLUSIVE_INCLUSIVE. The string must have at least two characters.
        styledText.setSpan(new AbsoluteSizeSpan(10, true), 0, 2, 18);
        styledText.setSpan(new AbsoluteSizeSpan(15, true), 2, s.length(), 18);
        styledText.setSpan(new StyleSpan(Typeface.BOLD), 2, s.length(), 18);
        view.setText(styledText);

    }


    private void bannerTextSpan(String s, TextView view, int counts) {
        SpannableString styledText = new SpannableString(s);
        Parcel parcel = Parcel.obtain();
        // The last counts characters become small, semi-transparent superscript. Example: "2.0 G"
        // with counts 1 styles "G"; "150 分钟" with counts 2 styles "分钟".
        styledText.setSpan(new AbsoluteSizeSpan(10, true), s.length() - counts, s.length(), 18);
        styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#99ffffff")), s.length() - counts, s.length(), 18);
        styledText.setSpan(new SuperscriptSpan(parcel), s.length() - counts, s.length(), 18);
        view.setText(styledText);
    }



    private String showRemainFlow(double remainFlow, String dataunit) {
        String remain = null;
        // Gigabytes of at least 1 keep their unit without a space, e.g. 1.5 gives "1.5G"; below 1
        // they convert to megabytes, e.g. 0.5 gives "512.0 M".
        if (dataunit.equals("G") && remainFlow >= 1) {
            remain = String.format("%.1f", remainFlow) + dataunit;
        } else if (dataunit.equals("G") && remainFlow < 1) {
            remainFlow = remainFlow * 1024;
            remain = String.format("%.1f", remainFlow) + " M";
        } else if (dataunit.equals("M") && remainFlow > 1024) {
            remainFlow = remainFlow / 1024;
            remain = String.format("%.1f", remainFlow) + " G";
        } else {
            // Every other case keeps the value and unit with one decimal, e.g. 512 M gives "512.0
            // M".
            remain = String.format("%.1f", remainFlow) + " " + dataunit;
        }
        return remain;
    }


    public void delayLoad() {
        // Public start of the load that onCreateView skips when the home is shown first: loading
        // layer, fresh home request and pops.
        mLoadingRl.setLoadingState(UiLoadingAnimationLayout.LoadingState.LOADING);
        syncHomeRequest(false);
        syncPopRequest();
    }



    //我的信息加载未读消息
    private void loadUnReadMsg() {
        if (MainApplication.getIns().isLogin()) {
            String mobile = MainApplication.getIns().getMainAppMobile();
            // The badge is recomputed only when the account changed since the last call.
            if (!mobile.equals(mPreMobile)) {
                if (DbLogic.getUnReadMsg(mobile) > 0) {
                    displayMsgTips(View.VISIBLE);
                } else {
                    displayMsgTips(View.GONE);
                }
            }
            mPreMobile = MainApplication.getIns().getMainAppMobile();
        } else {
            // Logged out: the badge is hidden without reading the database.
            msgTipIv.setVisibility(View.GONE);
        }

    }


    private void onFloatWindowResp(FloatWindowBean bean) {
        //判断前后是否一致重复，如果重复不加载
        if (mFloatWindowBean != null && bean != null && !TextUtils.isEmpty(mFloatWindowBean.getId()) && !TextUtils.isEmpty(bean.getId()) && mFloatWindowBean.getId().equals(bean.getId()))
            return;

        // A bean with the same id as the current one is ignored above, so repeated responses do
        // not redraw or re-show a closed window.
        mFloatWindowBean = bean;

        // A null bean hides the window.
        if (mFloatWindowBean == null) {
            if (mFloatWinLl != null && mFloatWinLl.getVisibility() == View.VISIBLE) {
                mFloatWinLl.setVisibility(View.GONE);
            }
            return;
        }

        if (!TextUtils.isEmpty(mFloatWindowBean.getImage())) {
            mFloatWinLl.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mFloatWinLl.getLayoutParams());

            // Placed at half the screen height, 20 dp from the right edge.
            params.setMargins(0, MainApplication.getIns().getScreenHeight() / 2, ResourceUtil.dip2px(20.0f), 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mFloatWinLl.setLayoutParams(params);
            ImageLoader.getInstance().displayImage(mFloatWindowBean.getImage(), mFloatWinImg);
        }
    }



    private void showChangeUserDia() {
        // Listeners are set on the shared dialog parameters each time the dialog opens.
        changeUserparams.setConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirm sends the logout request and clears web cookies and the push
                // registration; handleLoginOut finishes once the server answers.
                loginOutLogic.sendLoginOut();
                CookieSyncManager.createInstance(mContext);
                if (CookieManager.getInstance().hasCookies()) {
                    CookieManager.getInstance().removeAllCookie();
                }
                PushHelper.unRegDevice();
            }
        });
        changeUserparams.setCancelListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeUserparams.dismiss();
            }
        });
        String showMobilFornat = MainApplication.getIns().getMainAppMobile();
        // Masks the middle of the number. Example: an 11-character "abcdefghijk" shows
        // "abc****hijk"; longer numbers use six asterisks; shorter ones show unmasked.
        if (!TextUtils.isEmpty(showMobilFornat) && showMobilFornat.length() == 11) {
            showMobilFornat = showMobilFornat.substring(0, 3) + "****" + showMobilFornat.substring((showMobilFornat.length() - 4), showMobilFornat.length());
        } else if (!TextUtils.isEmpty(showMobilFornat) && showMobilFornat.length() > 11) {
            showMobilFornat = showMobilFornat.substring(0, 3) + "******" + showMobilFornat.substring((showMobilFornat.length() - 4), showMobilFornat.length());
        }
        changeUserparams.setMsg("尊敬的用户，您当前登录的账号为" + showMobilFornat + "，确定要切换其它账号登录吗？");
        DialogUtil.showChangeUserDialog(mContext, changeUserparams);
    }


    private void onBottomResp(HomeFooter footerData) {
        // A null footer restores the default bottom background and removes server icons from every
        // menu item.
        if (footerData == null) {
            mContext.mBottomLL.setBackgroundResource(R.drawable.home_bottom_bg);
            if (mMenu != null && mMenu.getMenuItemList() != null) {
                for (int i = 0; i < mMenu.getMenuItemList().size(); i++) {
                    if (mMenu.getMenuItemList().get(i) != null) {
                        if (!TextUtils.isEmpty(((MenuItem) mMenu.getMenuItemList().get(i)).getSelectImg())) {
                            ((MenuItem) mMenu.getMenuItemList().get(i)).setSelectImg(null);
                        }
                        if (!TextUtils.isEmpty(((MenuItem) mMenu.getMenuItemList().get(i)).getUnSelectImg())) {
                            ((MenuItem) mMenu.getMenuItemList().get(i)).setUnSelectImg(null);
                        }
                    }
                }
            }
            return;
        } else {
            // A background image makes the bar transparent and loads the image behind it;
            // otherwise the default background is used.
            if (!TextUtils.isEmpty(footerData.getF_BACKGROUND_IMAGE())) {
                mContext.mBottomLL.setBackgroundColor(getResources().getColor(R.color.transparent));
                ImageLoader.getInstance().displayImage(footerData.getF_BACKGROUND_IMAGE(), mContext.mBottomImage);
            } else {
                mContext.mBottomLL.setBackgroundResource(R.drawable.home_bottom_bg);
            }
            if (footerData.getFooterList() != null && footerData.getFooterList().size() > 0) {
                //获取到服务器的数据列表
                List<HomeFooterItem> data = footerData.getFooterList();
                //获取数据和列表长度最小的，防止数组越界
                int size = mMenu.getMenuItemList().size() <= footerData.getFooterList().size() ? mMenu.getMenuItemList().size() : footerData.getFooterList().size();
                // Loops over the shorter of the two lists, so extra items on either side are
                // ignored.
                for (int i = 0; i < size; i++) {

                    //将底部菜单的地址赋值给全局变量
                    if (i == 1) {
                        // Items 1, 2 and 3 also publish their URLs to the application object;
                        // other indices only change icons.
                        if (data.get(i) != null && !TextUtils.isEmpty(data.get(i).getF_URL())) {
                            MainApplication.getIns().marketUrl = data.get(i).getF_URL();
                        }
                    }
                    if (i == 2) {
                        if (data.get(i) != null && !TextUtils.isEmpty(data.get(i).getF_URL())) {
                            MainApplication.getIns().cyypUrl = data.get(i).getF_URL();
                        }
                    }

                    if (i == 3) {
                        if (data.get(i) != null && !TextUtils.isEmpty(data.get(i).getF_URL())) {
                            MainApplication.getIns().miguUrl = data.get(i).getF_URL();
                        }
                    }

                    //设置选中时图标
                    if (!TextUtils.isEmpty(data.get(i).getF_CHECK_ICON())) {
                        ((MenuItem) mMenu.getMenuItemList().get(i)).setSelectImg(data.get(i).getF_CHECK_ICON());
                    } else {
                        ((MenuItem) mMenu.getMenuItemList().get(i)).setSelectImg(null);
                    }

                    //设置未选中时图标
                    if (!TextUtils.isEmpty(data.get(i).getF_ICON())) {
                        ((MenuItem) mMenu.getMenuItemList().get(i)).setUnSelectImg(data.get(i).getF_ICON());
                    } else {
                        ((MenuItem) mMenu.getMenuItemList().get(i)).setUnSelectImg(null);
                        ((MenuItem) mMenu.getMenuItemList().get(i)).setIcon(
                                MainApplication.getIns().getResources().getIdentifier(MainMenuService.getIns().getMenus().get(i).getMenuIcon(),
                                        "drawable", MainApplication.getIns().getPackageName()));
                    }

                    //设置按钮底部文字
                    if (!TextUtils.isEmpty(data.get(i).getF_NAME())) {
                        ((MenuItem) mMenu.getMenuItemList().get(i)).setSelectColor(data.get(i).getF_NAME());
                        ((MenuItem) mMenu.getMenuItemList().get(i)).setUnSelectColor(data.get(i).getF_NAME());
                    }

                    //当前选中的按钮使用服务器提供的选中图标
                    if (((MenuItem) mMenu.getMenuItemList().get(i)).isSelected()) {
                        // The selected item is given the server's checked icon again after the
                        // updates above.
                        if (!TextUtils.isEmpty(data.get(i).getF_CHECK_ICON())) {
                            ((MenuItem) mMenu.getMenuItemList().get(i)).setSelectImg(data.get(i).getF_CHECK_ICON());
                        }
                    }
                }
            }
        }
    }


    /**
     * Lists the names of the fragment's Handler fields.
     */
    private enum handlerEvent {
        respHandler,
        mCacheHandler,
        mHomeHandler,
        loginOutHandler,
        mWaveHandler,
        mVoucherHandler,
        mIOPHandler,
        tokenHandler,
        mPopInfoHandler
    }



    /**
     * 公告轮播数据
     *
     * @param homeBean2
     */
    private void onTipResp(HomeFloor homeBean2) {
        // 猜你喜欢没有不显示
        if (!Util.checkAssertNotNull(homeBean2)) {
            flCainixihuan.setVisibility(View.GONE);
            return;
        }
        List<FloorEntity> listFloor = homeBean2.getHomeFloors();
        if (!Util.checkAssertNotNull(listFloor)) {
            flCainixihuan.setVisibility(View.GONE);
            return;
        }
        flCainixihuan.setVisibility(View.VISIBLE);
        // The rotation is stopped before the lists are rebuilt, so handleNotice never reads a
        // half-filled list.
        mNoticeHandler.removeMessages(0);
        mBizRecommendContentList.clear();
        mBizRecommendEntityList.clear();
        if (null == homeBean2 || null == homeBean2.getHomeFloors()) {
            return;
        }
        mNoticeHandler.removeMessages(0);
        // An empty floor list hides the inner row, though the outer notice block stays visible.
        if (homeBean2.getHomeFloors().size() < 1) {
            fragmentMainBizRecommendRl.setVisibility(View.GONE);
            return;
        }
        fragmentMainBizRecommendRl.setVisibility(View.VISIBLE);
        mBizRecommendContentList.clear();
        mBizRecommendEntityList.clear();
        for (FloorEntity content : homeBean2.getHomeFloors()) {
            mBizRecommendContentList.add(content.getName());
            mBizRecommendEntityList.add(content);
        }
        // The rotation restarts at the first notice, which gets the "公告：" prefix; the second row
        // starts hidden.
        mIndex = 0;
        fragmentMainBizRecommendContent01.setVisibility(View.VISIBLE);
        fragmentMainBizRecommendContentTxt01.setText("公告：" + Html.fromHtml(mBizRecommendContentList.get(mIndex)));
        fragmentMainBizRecommendContent02.setVisibility(View.GONE);
        fragmentMainBizRecommendContentTxt02.setText("");
        // One notice is shown static; two or more rotate every 3 s.
        if (mBizRecommendContentList.size() > 1) {
            mNoticeHandler.sendEmptyMessageDelayed(0, 3000);
        }
    }


    /**
     * 下拉广告位
     *
     * @param dropDownList
     */
    private void onDropDownGuangGResp(DropDownBean dropDownList) {
        // Without an ad image the previous list and ad stay as they were.
        if (!Util.checkAssertNotNull(dropDownList))
            return;
        if (!Util.checkAssertNotNull(dropDownList.getImg()))
            return;
        // The list now holds only this home-response ad; parseData may prepend IOP ads later.
        mDropDownList.clear();
        mDropDownList.add(dropDownList);
        // Logged-out users get the rotation here, since the IOP request that also rotates runs
        // only for logged-in users.
        if (!MainApplication.getIns().isLogin()) {
            if (mDropDownIndex == -1) {
                mDropDownIndex = (int) SPUtils.get(mContext, "dropdown_index", 0);
            }
            // The parameter is cleared only on the logout marker, so below the ad is applied only
            // right after a logout.
            if ((int) SPUtils.get(mContext, "dropdown_index", 0) == -2) {
                mDropDownIndex = 0;
                dropDownList = null;
            }
            if (!mDropDownList.isEmpty() && mDropDownIndex >= mDropDownList.size()) {
                mDropDownIndex = 0;
            }
            // Same pick as elsewhere, but it does not set mDropDownBean, so showFlowView may still
            // pick its own ad.
            if (mDropDownList.size() > mDropDownIndex && dropDownList == null && mDropDownIndex != -1) {
                setDropDownGuangGImg(mDropDownList.get(mDropDownIndex));
                mDropDownIndex++;
                SPUtils.put(mContext, "dropdown_index", mDropDownIndex);
            }
        }
    }


    private void setDropDownGuangGImg(DropDownBean bean) {
        // GIF URLs are downloaded as a file and played with GifDrawable; the same drawable serves
        // the content and the background.
        if (!TextUtils.isEmpty(bean.getImg()) && bean.getImg().contains(".gif")) {
            Glide.with(MainApplication.getIns())
                    .load(bean.getImg())
                    .downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(File result, GlideAnimation<? super File> glideAnimation) {
                            File file = result;
                            try {
                                if (!file.exists())
                                    return;
                                // A missing file stops silently; a decoding error is printed.
                                GifDrawable gifFromFile = new GifDrawable(file);
                                mGuangGaoContentImg.setImageDrawable(gifFromFile);
                                mGuangGaoBgImg.setImageDrawable(gifFromFile);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            // Other images load twice: plain into the content view and blurred with radius 25 into
            // the background view.
            Glide.with(MainApplication.getIns())
                    .load(bean.getImg())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mGuangGaoContentImg);
            Glide.with(MainApplication.getIns())
                    .load(bean.getImg())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .bitmapTransform(new BlurTransformation(mContext, 25))
                    .into(mGuangGaoBgImg);
        }

        // The close icon is loaded only when configured; otherwise the layout's own icon stays.
        if (!TextUtils.isEmpty(bean.getCloseImageUrl())) {
            Glide.with(MainApplication.getIns())
                    .load(bean.getCloseImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mGuangGaoCloseImg);
        }

    }


    /**
     * 数据合并
     *
     * @param iopBean
     */
    private void parseData(@NonNull IOPBean iopBean) {
        // An empty bean still updates the dashboard and rotates the drop-down ad, as the failure
        // path in handleIOP does.
        if (!Util.checkAssertNotNull(iopBean)) {
            if (MainApplication.getIns().isLogin() && "ON".equalsIgnoreCase(mShowBannerMeter)) {
                syncDashData();
            } else if (MainApplication.getIns().isLogin() && "OFF".equalsIgnoreCase(mShowBannerMeter)) {
                banner.clear();
                mHomeBGViewPageradapter.setBannerEntitys(banner.getBannerEntitys());
            }

            if (mDropDownIndex == -1) {
                mDropDownIndex = (int) SPUtils.get(mContext, "dropdown_index", 0);
            }
            if ((int) SPUtils.get(mContext, "dropdown_index", 0) == -2) {
                mDropDownIndex = 0;
                mDropDownBean = null;
            }
            if (!mDropDownList.isEmpty() && mDropDownIndex >= mDropDownList.size()) {
                mDropDownIndex = 0;
            }
            if (mDropDownList.size() > mDropDownIndex && mDropDownBean == null && mDropDownIndex != -1) {
                mDropDownBean = mDropDownList.get(mDropDownIndex);
                setDropDownGuangGImg(mDropDownBean);
                mDropDownIndex++;
                SPUtils.put(mContext, "dropdown_index", mDropDownIndex);
            }
            return;
        }
        // Feeds the top-up pop pairing before anything else, so the pop does not wait for the
        // merge below.
        onChongZhiSub.onNext(iopBean);
        List<BannerEntity> iopBannerList = iopBean.getBannerList();
        if (iopBannerList != null && !iopBannerList.isEmpty()) {
            // IOP banners are flagged before the banner adds them; the background pager is then
            // refreshed.
            for (BannerEntity iip : iopBannerList) {
                iip.setIOP(true);
            }
            banner.addIOPData(iopBannerList);
            mHomeBGViewPageradapter.setBannerEntitys(banner.getBannerEntitys());
            if (MainApplication.getIns().isLogin() && "ON".equalsIgnoreCase(mShowBannerMeter)) {
                syncDashData();
            } else if (MainApplication.getIns().isLogin() && "OFF".equalsIgnoreCase(mShowBannerMeter)) {
                banner.clear();
                mHomeBGViewPageradapter.setBannerEntitys(banner.getBannerEntitys());
            }
        } else {
            if (MainApplication.getIns().isLogin() && "ON".equalsIgnoreCase(mShowBannerMeter)) {
                syncDashData();
            } else if (MainApplication.getIns().isLogin() && "OFF".equalsIgnoreCase(mShowBannerMeter)) {
                banner.clear();
                mHomeBGViewPageradapter.setBannerEntitys(banner.getBannerEntitys());
            }
        }

        if (iopBean.getIconList() != null && iopBean.getIconList().size() > 0) {
            accIcon(iopBean.getIconList());
        }
        // Window updates apply only to widgets that onChuchuangResp made visible.
        if (iopBean.getWindowList() != null && iopBean.getWindowList().size() > 0 && mMainChuChuan.getVisibility() == View.VISIBLE) {
            mMainChuChuan.updateUi(iopBean.getWindowList());
        }


        if (iopBean.getWindowItemList() != null && iopBean.getWindowItemList().size() > 0 && mFuChuChuan.getVisibility() == View.VISIBLE) {
            mFuChuChuan.updateUi(iopBean.getWindowItemList());
        }

        // Each fixed floor gets its IOP banner and list only when that list exists; a floor hidden
        // for lack of home data stays hidden.
        if (iopBean.getCloudFloorList() != null && mCyypFloor != null) {
            mCyypFloor.updateUi(iopBean.getCloudFloorList().getBanner(), iopBean.getCloudFloorList().getFloorList());
        }

        if (iopBean.getCasinoFloorList() != null && mVideoFloor != null) {
            mVideoFloor.updateUi(iopBean.getCasinoFloorList().getBanner(), iopBean.getCasinoFloorList().getFloorList());
        }

        if (iopBean.getNoCarFloorList() != null && mCardFloor != null) {
            mCardFloor.updateUi(iopBean.getNoCarFloorList().getBanner(), iopBean.getNoCarFloorList().getFloorList());
        }

        if (iopBean.getFlowFloorList() != null && mFlowFloor != null) {
            mFlowFloor.updateUi(iopBean.getFlowFloorList().getBanner(), iopBean.getFlowFloorList().getFloorList());
        }

        if (iopBean.getNetworkFloorList() != null && mFamiLyFloor != null) {
            mFamiLyFloor.updateUi(iopBean.getNetworkFloorList().getBanner(), iopBean.getNetworkFloorList().getFloorList());
        }

        List<DropDownBean> iopBeanDropDownList = iopBean.getDropDownList();
        if (null != iopBeanDropDownList && !iopBeanDropDownList.isEmpty()) {
            // IOP ads are placed in front, so the rotation index counts them before the home ad.
            mDropDownList.addAll(0, iopBeanDropDownList);
        }
        if (mDropDownIndex == -1) {
            mDropDownIndex = (int) SPUtils.get(mContext, "dropdown_index", 0);
        }
        if ((int) SPUtils.get(mContext, "dropdown_index", 0) == -2) {
            mDropDownIndex = 0;
            mDropDownBean = null;
        }
        if (!mDropDownList.isEmpty() && mDropDownIndex >= mDropDownList.size()) {
            mDropDownIndex = 0;
        }
        // Picks a new ad only when none is current. Example: 2 IOP ads plus 1 home ad with stored
        // index 3: wraps to 0 and shows the first IOP ad.
        if (mDropDownList.size() > mDropDownIndex && mDropDownBean == null && mDropDownIndex != -1) {
            mDropDownBean = mDropDownList.get(mDropDownIndex);
            setDropDownGuangGImg(mDropDownBean);
            mDropDownIndex++;
            SPUtils.put(mContext, "dropdown_index", mDropDownIndex);
        }
    }


    private void accIcon(List<HomeIcon> iconList) {
        // Nothing is replaced without icons or before initData created the adapter.
        if (iconList == null || iconList.isEmpty() || mBizAdapter == null) {
            return;
        }
        List<HomeIcon> listIcons = mBizAdapter.getListIcons();
        for (int i = 0; i < iconList.size(); i++) {
            HomeIcon HomeIcon = iconList.get(i);
            // getSort is a 0-based index into the current icons; out-of-range values are skipped.
            // Example: sort 3 replaces the fourth icon.
            if (listIcons != null && listIcons.size() > HomeIcon.getSort()) {
                listIcons.set(HomeIcon.getSort(), HomeIcon);
            }
        }
        // The list is changed in place, so a single refresh redraws all replaced icons.
        mBizAdapter.notifyDataSetChanged();
    }


    private void initAdBannerLayout() {
    }


    private void popChongZhi(DropDownBean chongzhi) {
        // Clearing the flag and bean means the next pop needs both a new dashboard flag and a new
        // IOP bean.
        isShowChongZhi = null;
        mShowChongzhiBean = null;
        mToVoucherRl.setVisibility(View.GONE);
        // A null pop stores null and leaves the layer hidden.
        if (chongzhi == null) {
            this.mVoucherPopBean = chongzhi;
            return;
        }
        this.mVoucherPopBean = chongzhi;
        mToVoucherRl.setVisibility(View.VISIBLE);
        Map<String, String> map = new HashMap<>();
        Glide.with(MainApplication.getIns())
                .load(chongzhi.getImg())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mToVoucherImg);

        // The close icon falls back to the built-in drawable when none is configured.
        if (!TextUtils.isEmpty(chongzhi.getCloseImageUrl())) {
            Glide.with(MainApplication.getIns())
                    .load(chongzhi.getCloseImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mCloseVoucherImg);
        } else {
            mCloseVoucherImg.setImageResource(R.drawable.close_voucher_img);
        }
        // The low-balance pop ("1") runs a 5-second countdown animation on the layer and stores
        // today's date; the IOP pop ("0") stores no date.
        if ("1".equals(chongzhi.getStartTime())) {
            Util.getCountDownAnimator(mToVoucherRl, 5000).start();
            String dataStr = new SimpleDateFormat("yyyyMMdd").format(new Date());
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("to_voucher_time", Context.MODE_PRIVATE);
            sharedPreferences.edit().putString("to_voucher_date", dataStr).commit();
            map.put("WT.event", "余额不足-弹出");
        } else if ("0".equals(chongzhi.getStartTime())) {
            map.put("WT.event", "余额不足-iop-弹出");
        }
        wTEvent(map);
    }


    private void onHintResp(List<HomeBean2.SearchItemBean> latest) {
        if (latest != null && latest.size() > 0) {
            mSearchList = latest;
            // A random start index in 0..size-1. Example: 4 hints give an index from 0 to 3.
            mSearchIndex = (int) (Math.random() * mSearchList.size());
            if (mSearchIndex < mSearchList.size()) {
                tv_search_hint.setHint(mSearchList.get(mSearchIndex).getSerarch());
            }
        }
    }


    /**
     * Touch listener that closes the pull-down pager; setListener attaches it to the drop-down ad
     * image with canClick false.
     */
    class PullUpListener implements View.OnTouchListener {
        float lastY = -1;
        float detalY = -1;
        boolean canClick;
        boolean isNeedHideFlowView = false;//标志这个滑动事件需不需要去操作背景rl

        /**
         * true closes the pager on any release after a move, false only after a long upward drag.
         */
        public PullUpListener(boolean yes) {
            canClick = yes;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (v instanceof PullRelativeLayout) {
                        detalY = event.getY() - ((PullRelativeLayout) v).getLastY();
                    } else {
                        detalY = event.getY() - lastY;
                    }
                    // Upward drags longer than one fifth of the screen height close the pager.
                    // Example: on 1920 px the finger must move more than 384 px up.
                    isNeedHideFlowView = detalY < -(MainApplication.getIns().getScreenHeight() / 5) || canClick;
                    break;
                case MotionEvent.ACTION_UP:
                    if (isNeedHideFlowView) {
                        // The release is consumed so the image's click handler does not also fire.
                        hideFlowView();
                        isNeedHideFlowView = false;
                        return true;
                    }
                    break;
            }
            return false;
        }
    }


    public void jumpLogin() {
        // Starts login for result 0 and uses the slide animations of the pull-down pager.
        getActivity().startActivityForResult(new Intent(getActivity(), LoginActivity.class), 0);
        getActivity().overridePendingTransition(R.anim.pull_slide_in_from_top, R.anim.pull_slide_out_to_bottom);
    }


    private void initTitleBarMargin() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitleLayout.getLayoutParams();
        // Pushes the title bar down by the status bar height so it sits below the status bar.
        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin + StatusBarUtil.getStatusBarHeight(mContext), layoutParams.rightMargin, layoutParams.bottomMargin);
        mTitleLayout.setLayoutParams(layoutParams);
        // The banner block moves by the same amount so it stays aligned under the title bar.
        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) mBannerLl.getLayoutParams();
        layoutParams2.setMargins(layoutParams2.leftMargin, layoutParams2.topMargin + StatusBarUtil.getStatusBarHeight(mContext), layoutParams2.rightMargin, layoutParams2.bottomMargin);
        mBannerLl.setLayoutParams(layoutParams2);
    }


    private void handleVoucher(Message message) {
    }


    private void onBackgroudImg(Object obj) {
    }


    private void initDashBoard() {
    }


    @Override
    public void onLoginChanged(BannerEntity entity) {
    }


    @Override
    public void onPageChanged(int position) {
    }


    @Override
    public void onScrollEnd() {
    }


    @Override
    public void onScrollStart() {
    }
}
