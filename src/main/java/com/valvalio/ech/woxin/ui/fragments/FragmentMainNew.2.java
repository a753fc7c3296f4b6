package com.valvalio.ech.woxin.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.constants.Constant;
import com.valvalio.ech.woxin.listener.ILoginRefreshFragment;
import com.valvalio.ech.woxin.listener.ScrollViewTouchListener;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.ComboFlowNodeBean;
import com.valvalio.ech.woxin.model.HomeIcon;
import com.valvalio.ech.woxin.ui.activity.HomeActivity;
import com.valvalio.ech.woxin.ui.activity.ptp.model.CallInfo;
import com.valvalio.ech.woxin.ui.adapter.AdapterHomeIconBisNew;
import com.valvalio.ech.woxin.ui.adapter.AdapterHomeIconRecycler;
import com.valvalio.ech.woxin.ui.adapter.AdatperBanner;
import com.valvalio.ech.woxin.ui.widget.HomeADBanner2;
import com.valvalio.ech.woxin.ui.widget.PullRelativeLayout;
import com.valvalio.ech.woxin.ui.widget.seekcircle.CircleProcessView;
import com.valvalio.ech.woxin.utils.DialogUtil;
import com.valvalio.ech.woxin.utils.NetWorkUtil;
import com.valvalio.ech.woxin.utils.PopUtils;
import com.valvalio.ech.woxin.utils.RxUtils;
import com.valvalio.ech.woxin.utils.SPUtils;
import com.valvalio.ech.woxin.utils.StatusBarUtil;
import com.cmic.cmccssolibrary.auth.AuthnHelper;
import com.cmic.cmccssolibrary.auth.TokenListener;
import com.sdu.didi.openapi.DIOpenSDK;
import io.reactivex.subjects.PublishSubject;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/**
 * Home page fragment with the ad banner, two icon grids, flow and call rings, pull-down to show
 * flow, and a title bar that fades in on scroll.
 */
public class FragmentMainNew extends BaseFragment implements View.OnClickListener, AdatperBanner.OnPageListener, ILoginRefreshFragment, ScrollViewTouchListener {

    private HomeADBanner2 banner;
    private RelativeLayout mTitleLayout;

    private AdapterHomeIconBisNew mUsualAdapter;
    private AdapterHomeIconRecycler mBizAdapter;
    private PullRelativeLayout mPullLayout;

    private LinearLayout mFlowPercentLy;
    private TextView mFlowBannerCostTx;
    private TextView mBillBannerCostTx;

    private TextView flowRemainTx;
    private TextView flowPercentTx;
    private TextView flowLoadTx;
    private TextView flowTitleTxt;

    private TextView homeBillPercentTx;
    private LinearLayout homeFlowInfoLy;
    private LinearLayout homeBillInfoLy;
    private CircleProcessView mFlowCircle;
    private CircleProcessView homeBillCircle;
    private TextView homeBillLoadTx;
    private TextView homeBillRemainTx;

    private HomeActivity mContext;

    private AuthnHelper mAuthnHelper;
    private JudgeUrlLogic mJudgeLogic;

    private Handler respHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handleResp(msg);
        }

        private void loadBannerData(ComboFlowNodeBean combo) {
            // An empty value counts as 0. Any other non-numeric text makes Float.parseFloat throw
            // NumberFormatException.
            float total = TextUtils.isEmpty(combo.getTotalFlow()) ? 0 : Float.parseFloat(combo.getTotalFlow());
            float left = TextUtils.isEmpty(combo.getLeftFlow()) ? 0 : Float.parseFloat(combo.getLeftFlow());
            float extral = TextUtils.isEmpty(combo.getExtFlow()) ? 0 : Float.parseFloat(combo.getExtFlow());

            int percent0 = 0;
            if (total > 0) {
                // Remaining share is rounded, for example left 300 and total 1000 give 30, so the
                // ring shows 70 used. A total of 0 leaves it at 0.
                percent0 = Math.round((left * 100) / total);
            }
            // Any overage forces 0% remaining, so the ring below is drawn full.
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
            // Remaining minutes must be a whole number, because Integer.parseInt throws on a
            // decimal string.
            int left2 = TextUtils.isEmpty(combo.getLeftCall()) ? 0 : Integer.parseInt(combo.getLeftCall());
            int percent2 = 0;
            if (total2 > 0) {
                // left2 * 100 is integer arithmetic, then divided as float, for example 45 of 150
                // minutes gives 30.
                percent2 = Math.round((left2 * 100) / total2);
            }
            homeBillInfoLy.setVisibility(View.VISIBLE);
            homeBillLoadTx.setVisibility(View.GONE);
            homeBillPercentTx.setText(percent2 + "");
            // 设置首页已用通话时长占比
            homeBillCircle.setBannerPercent(100 - percent2);
            homeBillRemainTx.setTypeface(Typeface.SERIF);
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


    private Handler mHomeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handleHome(msg);
        }
    };

    private Handler mCacheHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handleCache(msg);
        }
    };

    private Handler mIOPHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handleIOP(msg);
        }
    };

    private Handler tokenHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 300:
                    loginMail139((String) msg.obj);
                    break;
                // Only when logged in with the same mobile as the CallInfo is a token requested.
                // The result comes back as message 300, so loginMail139 runs on this handler's
                // thread, not in the listener callback.
                case 18:
                    CallInfo mLoginCallInfo = (CallInfo) msg.obj;
                    if (mLoginCallInfo == null) {
                        return;
                    }
                    if (MainApplication.getIns().isLogin() && MainApplication.getIns().getMainAppMobile().equals(mLoginCallInfo.getMobile()) && mAuthnHelper != null) {
                        mAuthnHelper.getTokenImp("3", new TokenListener() {
                            @Override
                            public void onGetTokenComplete(JSONObject jsonObject) {
                                // Only result code "103000" together with a token counts as
                                // success; any other result is dropped without notice.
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
        // These fields persist across gestures because the listener instance is shared.
        boolean isNeedShowFlowView = false;
        float lastY = -1;
        float detalY = -1;
        float lastMoveY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            int screenHeight = v.getHeight();
            int maxHeight = mPullLayout.getChildAt(0).getMeasuredHeight();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Pull distance is tracked only while the view is scrolled to the top.
                    if (v.getScrollY() == 0) {
                        if (v instanceof PullRelativeLayout) {
                            // PullRelativeLayout records its own down position, which is used
                            // instead of the one stored on ACTION_DOWN.
                            detalY = event.getY() - ((PullRelativeLayout) v).getLastY();
                        } else {
                            detalY = event.getY() - lastY;
                        }
                        // The pull must exceed a fifth of the screen height, for example 384 px on
                        // a 1920 px screen, using integer division.
                        isNeedShowFlowView = detalY > MainApplication.getIns().getScreenHeight() / 5 ? true : false;
                        // Any upward movement since the last move event cancels the pending pull.
                        if (lastMoveY - event.getY() > 0) {
                            isNeedShowFlowView = false;
                        }
                        lastMoveY = event.getY();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Returning true consumes the up event, so a completed pull does not also act
                    // as a click.
                    if (isNeedShowFlowView) {
                        showFlowView();

                        if (!MainApplication.getIns().isLogin()) {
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

            return false;
        }
    };

    private Handler mNoticeHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            handleNotice(msg);
        }
    };

    private Handler mPopInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handlePopInfo(msg);
        }
    };

    private Handler mWaveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handleWave(msg);
        }
    };

    private BroadcastReceiver dbReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The grid icons are reloaded whenever this broadcast arrives.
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
            // Clicks from any other adapter are ignored, so this listener is bound only to the
            // business grid.
            if (parent.getAdapter() != mBizAdapter) {
                return;
            }
            HomeIcon tempIcon = null;
            if (null != mBizAdapter.getListIcons()) {
                if (null != mBizAdapter.getListIcons().get(position)) {
                    tempIcon = mBizAdapter.getListIcons().get(position);
                }
            }
            final HomeIcon icon = tempIcon;
            Map<String, String> params = new HashMap<String, String>();
            if (icon != null) {
                params.put("WT.event", "宫格-" + icon.getName());
                params.put("WT.js", "宫格-" + (position + 1));
                params.put("WT.click", icon.getWsClick());
                params.put("WT.bh", "xuanchuan");//固定值
            }
            // Tracking is sent even when no icon is found, with an empty map.
            wTEvent(params);


            if (icon != null) {
                // This one icon, matched by its display name, opens the DiDi SDK page instead of a
                // URL.
                if ("滴滴出行".equals(icon.getName())) {
                    HashMap<String, String> map = new HashMap<>();
                    DIOpenSDK.showDDPage(mContext, map);
                } else {

                    String params1 = "appKey=YOUR_APP_KEY&companyId=ynapp_h5&provinceCode=871" +
                            "&apiVersion=" + MainApplication.getIns().getVersionName() +
                            "&deviceNo=" + NetWorkUtil.getImei() +
                            "&ent=" + Constant.HOME_ICON_ENT.get(position) +
                            "&cityCode=" + (MainApplication.getIns().isLogin() ? Constant.AREA_NUM_MAP.get(MainApplication.userBean.getCbn()) : "871");

                    // Only a loginFlag of exactly "1" marks the target as needing login.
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
            // The same guard applies for the usual-icons grid.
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

    BroadcastReceiver pushMsgReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            displayMsgTips(0);
        }
    };

    /**
     * The text is built once, when the field is initialised, so it shows the mobile number logged
     * in at that moment.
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

    private void handleResp(Message msg) {
        switch (msg.what) {
            case 18: {
                Object obj = msg.obj;
                break;
            }
            case 512:
                // The comma-separated domain list is applied in memory and saved under
                // "refer_white_domain" for later launches.
                if (msg.obj != null && msg.obj instanceof String) {
                    String domains = (String) msg.obj;
                    MainApplication.getIns().whiteDomains = domains.split(",");
                    SPUtils.put(mContext, "refer_white_domain", domains);
                }
                break;
            case 611:
                if (msg.obj != null) {
                    // msg.obj must be a HashMap whose "title" and "content" values are Strings.
                    HashMap popInfo = (HashMap) msg.obj;
                    PopUtils.showSystemErrorPopInfo(mContext, (String) popInfo.get("title"), (String) popInfo.get("content"));
                }
                break;
            case 8112:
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
            // Before layout the banner height is 0, so no fade is computed and the previous alpha
            // is kept.
            if (banner.getHeight() > 0) {
                int bannerHei = banner.getHeight();
                if (y < bannerHei) {
                    // Title opacity follows scroll across the banner's height, for example y = 60
                    // and bannerHei = 240 gives 63, or hex "3F". Because y < bannerHei here, the
                    // value stays within 0..254.
                    int progress = (int) (new Float(y) / new Float(bannerHei) * 255);
                    mTitleLayout.getBackground()
                            .setAlpha(progress);
                    // The alpha must stay two hex digits so the string keeps the 9-character
                    // #AARRGGBB form; progress 10 gives "A", padded to "0A", while an unpadded
                    // "#A43AAE8" is a length Color.parseColor rejects.
                    String hexAlpha = StringUtils.leftPad(Integer.toHexString(progress).toUpperCase(), 2, '0');
                    StatusBarUtil.setColorNoTranslucent(mContext, Color.parseColor("#" + hexAlpha + "43AAE8"));
                } else {
                    // Once scrolled past the banner, the title and status bar are fully opaque.
                    mTitleLayout.getBackground()
                            .setAlpha(255);
                    StatusBarUtil.setColorNoTranslucent(mContext, Color.parseColor("#FF43AAE8"));
                }
            }
        }

    }
}
