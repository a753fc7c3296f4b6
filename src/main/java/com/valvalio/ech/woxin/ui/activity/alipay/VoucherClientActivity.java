/*
 * Runs the phone top-up screen. It reads optional preset number, amount and tip extras from the
 * launching intent and fills the views. It then posts a voucher-info query. The reply, delivered
 * to proTicketsHandler, supplies the amount tickets, coupon cards, pay modes and banner texts. The
 * user's number, amount, coupon and pay method live in phoneList (a single PhoneItem), mSelectCard
 * and mRechargeMethod, and each change recomputes the totals through getMoney and getCount and
 * decides whether submit is enabled. clickChongzhi validates the input and either opens a web
 * payment page or posts an order, whose reply reaches one of three order handlers that start the
 * matching order screen. Every request carries a fresh uuId, and the handlers drop replies that
 * echo an older one.
 */
package com.valvalio.ech.woxin.ui.activity.alipay;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.constants.Variable;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.http.HttpUtils;
import com.valvalio.ech.woxin.logic.JudgeUrlLogic;
import com.valvalio.ech.woxin.model.PayMode;
import com.valvalio.ech.woxin.model.UserBean;
import com.valvalio.ech.woxin.model.VoucPopwin;
import com.valvalio.ech.woxin.model.YhCardBean;
import com.valvalio.ech.woxin.model.YhCardGroup;
import com.valvalio.ech.woxin.ui.BaseActivity;
import com.valvalio.ech.woxin.ui.activity.LoginActivity;
import com.valvalio.ech.woxin.ui.activity.RechargeRecordsActivity;
import com.valvalio.ech.woxin.ui.activity.ShareActivity;
import com.valvalio.ech.woxin.ui.activity.WebViewAcitivty;
import com.valvalio.ech.woxin.ui.activity.alipay.adapter.GridViewAdapterForItemByZcNew;
import com.valvalio.ech.woxin.ui.activity.alipay.adapter.HistroyListAdapter;
import com.valvalio.ech.woxin.ui.activity.alipay.adapter.VoucherGridViewAdapter;
import com.valvalio.ech.woxin.ui.activity.alipay.bean.PhoneItem;
import com.valvalio.ech.woxin.ui.activity.alipay.bean.SCaleBean;
import com.valvalio.ech.woxin.ui.activity.alipay.bean.VoucherItem;
import com.valvalio.ech.woxin.ui.activity.alipay.bean.VoucherTicket;
import com.valvalio.ech.woxin.ui.activity.alipay.view.VoucherGridView;
import com.valvalio.ech.woxin.ui.activity.alipay.view.VoucherListView;
import com.valvalio.ech.woxin.ui.parse.VoucherDetailsResolver;
import com.valvalio.ech.woxin.ui.parse.VoucherOrderResolver;
import com.valvalio.ech.woxin.ui.widget.KeyboardLayout;
import com.valvalio.ech.woxin.ui.widget.UiLoadingAnimationLayout;
import com.valvalio.ech.woxin.ui.widget.title.TitleWidget;
import com.valvalio.ech.woxin.utils.ACache;
import com.valvalio.ech.woxin.utils.BitmapUtil;
import com.valvalio.ech.woxin.utils.DialogUtil;
import com.valvalio.ech.woxin.utils.MongolialayerUtil;
import com.valvalio.ech.woxin.utils.MyLog;
import com.valvalio.ech.woxin.utils.NetWorkUtil;
import com.valvalio.ech.woxin.utils.ResourceUtil;
import com.valvalio.ech.woxin.utils.TimeUtil;
import com.valvalio.ech.woxin.utils.Util;
import com.valvalio.ech.woxin.utils.WebViewUtil;
import com.calnenix.mobile.analytics.CalnenixDataCollector;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * @ClassName: {@link VoucherClientActivity}
 * @Description: 充值缴费初始页面
 */
@SuppressLint("HandlerLeak")
public class VoucherClientActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, KeyboardLayout.onKybdsChangeListener {
    public static final String TAG = "VoucherClientActivityNew";
    /**
     * Pay-mode ids compared with mRechargeMethod in clickChongzhi. mRechargeMethod comes from
     * PayMode.getId in the server reply, so these values must match the server's numbering of pay
     * modes.
     */
    private static final int TLZF_WEB_INDEX = 6;
    private static final int YHK_WEB_INDEX = 7;
    /**
     * Cap on the stored recent-number history. Once lsPhone holds this many entries, clickChongzhi
     * drops the last one before it adds a new number at the front.
     */
    private static final int MAX_FRIEND = 5;
    int type = 0;
    /**
     * Loading dialog. showDialog creates it lazily when an order is posted, and each order handler
     * dismisses it through dimissDialog when the reply arrives.
     */
    Dialog dialog;

    private LinearLayout ttt;
    private LinearLayout sss;
    private LinearLayout pay_his_btn, isloacalnum;
    private ImageView img_tip, error_img;
    private RelativeLayout iv_tip;
    private TextView tv_tip, error_txt, count_content;
    private LinearLayout layYhqList;

    private String centernum;
    private TextView tvnext;
    private PopupWindow popupWindow;
    ScrollView scroll;
    private LinearLayout count_voucher;
    private ImageView imgYhIcon;
    private LinearLayout layYhbt;
    private RelativeLayout mYhqTitlecontainer;
    private AutoCompleteTextView etPhone_i;
    private ImageView ivContact_i;
    private VoucherGridView moneyGridView_i;

    private ImageView ivclear_i;
    /**
     * Grade value, parsed as an int after each info reply, whose ticket is marked selected. With
     * "10", every grid ticket with grade 10 gets state 1 in setLsProTicketsSeleted.
     */
    private String centermoney = "10";
    private int isFirstRechargeFlag = 0;

    private RelativeLayout voucher_edti_relatic;
    private LinearLayout add_voucher;
    private boolean isTvShow = false;

    /**
     * Recent recharge numbers, newest first. They are loaded from and saved to the "phone" key of
     * voucher_info, and the same list backs the history drop-down through HistroyListAdapter.
     */
    private ArrayList<String> lsPhone = new ArrayList<String>();

    private VoucherGridViewAdapter mVoucherAdapter;
    private VoucherListView mDropDownList;

    /**
     * The voucher_info preferences. They hold the serialised ticket lists, the day of month they
     * were saved and the phone history; setData opens them before the first query, and the reply
     * handler writes through the editor.
     */
    private SharedPreferences voucher_province_info;
    private SharedPreferences.Editor voucher_province_editor;

    List<SCaleBean> scaleList;
    private String content;
    /**
     * Two ticket lists. ls_pro_tickets feeds the amount grid: tickets with isShow 0, an optional
     * edit tile, optionally filtered by mWebMoney. ls_pro_ticketss is the full server list, used
     * for rewards, scale ranges, the first selection and maxMoney.
     */
    private ArrayList<VoucherTicket> ls_pro_tickets;
    private ArrayList<VoucherTicket> ls_pro_ticketss;

    private UiLoadingAnimationLayout mLoadingLayout;

    private GridViewAdapterForItemByZcNew myadapter;

    private KeyboardLayout layout;

    /**
     * Id of the chosen pay mode. It is set from the mode flagged "1" in the reply and by taps on
     * the pay-mode grid, then switched on in clickChongzhi; an id matching none of the cases makes
     * submit do nothing.
     */
    private int mRechargeMethod = 0;

    private GridView mRechargeClientGv;
    private ArrayList<VoucherItem> mRechargeMethodLists;

    private TextView mRechargeTipTxt;

    private UserBean userBean;

    private LinearLayout mScoreContainer;

    private TextView mScoreTitleTxt;

    private TextView mRealMoneyTxt;

    private double selectValue;

    private ImageView mHomeGuideImgView;

    private Bitmap mPayBannerBmp;

    private DecimalFormat format = new DecimalFormat("#.#");

    public String url;

    private boolean isFromMobileCenter;

    /**
     * Number sent with every info query. An empty string means no number yet, and the reply
     * handler then treats the number as short of 11 digits and greys out submit.
     */
    private String currentMobile = "";
    private String errorMobile = "";

    public String mobileErroMessage = "";

    private boolean yhState = false;

    /**
     * Validation state read by initMobileType and isEnableOrder2: 0 means empty, 1 accepted, 2
     * refused by a reply carrying errorCode -20040, and 3 shorter than 11 characters. Only 1 lets
     * isEnableOrder2 enable the submit button.
     */
    public int mobileType = 0;
    public int minMoney = 0;
    public int maxMoney = 0;
    /**
     * Minimum amount taken from the reply. Any order amount below it keeps submit disabled in both
     * isEnableOrder and isEnableOrder2.
     */
    public int otherMinMoney = 0;

    /**
     * Set to 1 when the last grid index is picked. The next isEnableOrder2 pass with an illegal
     * amount then skips disabling the button once and moves the flag to 2; later passes disable as
     * usual.
     */
    public int isFirstEditMoney = 0;
    public int isFirstMobileinit = 0;

    private LinearLayout phone_layout_i;

    /**
     * Recharge orders. initPhoneView clears the list and adds one item, and the single phone field
     * and amount grid edit the item at index position.
     */
    private List<PhoneItem> phoneList = new ArrayList<PhoneItem>();

    /**
     * Index into phoneList that the phone field, amount grid and keyboard callbacks work on.
     * notifyChanged returns early when it is past the end of the list.
     */
    private int position;

    private String payCardNum;

    /**
     * Token for the latest info or order request, echoed by the server as "u". Every handler
     * compares it, so replies to superseded requests are dropped.
     */
    private String uuId;

    private String voucherBannerUrl = "";

    private LinearLayout mFriendListTxt;

    private TextView mYhqNum;

    /**
     * When "ON" (case-insensitive), an editable tile is appended to the amount grid list.
     */
    private String mIsInputMoney;

    private YhCardGroup mCardGroup;

    /**
     * Coupon chosen for this order, or null. It supplies cardNumber, cardType and prizeId to the
     * order request, and it is cleared when a tapped grade is below its minimum spend.
     */
    private YhCardBean mSelectCard;

    private int mCardSelectPosition;

    /**
     * Amount last picked or typed. It is fed back into getMoney whenever the coupon choice
     * changes, so the shown total follows the coupon.
     */
    private double mSelectCzMoney;

    private TextView mYhqContentTxt;

    /**
     * Face value of the selected coupon as a string; "0" when none is selected. getMoney parses it
     * and adds it to the total, so it must always hold a number.
     */
    private String mCardMoney = "0";
    /**
     * Request codes for the card screen. TOCARD comes from the coupon bar; TOCARDFROMDIA comes
     * from the submit prompt, and its result always continues into clickChongzhi.
     */
    public static final int TOCARD = 115;
    public static final int TOCARDFROMDIA = 2642;
    private static final int MOBLIE_WEB_INDEX = 3;
    private static final int WEIXIN_CLENT_INDEX = 4;
    private static final int ZFB_CLIENT_INDEX = 2;
    private static final int YL_INDEX = 8;
    private double mUseCardMinMoney;

    private TextView mNoYhqTitle;

    /**
     * Extras from the launching intent, copied by getWebIntent only when non-empty and otherwise
     * left null. The phone and money values shape the initial number and grid; tip, url and share
     * type are forwarded to every order screen.
     */
    private String mWebPhone;
    private String mWebMoney;
    private String mWebTip;
    private String mWebUrl;
    private String mWebShareType;

    private ImageView mMyHeadIconImg;
    private TextView mMyNameTxt;

    private LinearLayout mScoreImgLl;

    private String mScoreUrl;

    private VoucherContactActivity.OnSelectedMobile mSelectedMobileListener;

    /**
     * Static, so the contact screen can hand a number back. The callback built in
     * selectConcatToMobile reads selectMobileFromContact when the contact screen signals a choice.
     */
    public static boolean isFromContact = false;
    public static String selectMobileFromContact = "";
    /**
     * Last 13-character field text seen by afterTextChanged, or "-1". When the same 13-character
     * text arrives twice in a row, the second time resets this and returns before the avatar
     * update.
     */
    private String mob = "-1";
    private View mHandleSoft;
    public LinearLayout tijiao;
    /**
     * Scale mode for getSacle and getSacleIndex. With "OFF", a range's scale applies only to an
     * amount equal to the range start; any other value scales every amount inside the range.
     */
    private String mAllowedInputMoneyScale = "OFF";
    /**
     * Amount-grid index to preselect, taken from the reply. -1, or an index not below the grid
     * size, falls back to index 1 in initPhoneView.
     */
    private int mDefaultPayPosition = -1;

    /**
     * Receives the voucher-info reply from both initData and getYnMobile. What 200 carries a
     * HashMap of reply fields; any other what carries an optional error string. Because every
     * number check also lands here, a number change rebuilds the grid list, the order item and the
     * pay-mode grid.
     */
    private Handler proTicketsHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                //判读当前时间是否可以充值
                if (!TimeUtil.getCurretnTimeIsVouch()) {
                    //show error message

                    mLoadingLayout.setErrorText("尊敬的客户：每天23:50-次日0:05是支付宝和微信充值的结算时间，\n该时间段将暂停支付宝和微信的充值，\n请您选择手机支付充值或者等到次日0:05以后再进行充值。\n给您带来的不便，敬请谅解！");
                    mLoadingLayout.setLoadingState(UiLoadingAnimationLayout.LoadingState.ERROR);
                    return;
                }

                ArrayList<PayMode> payModes;

                String u = (String) ((HashMap) msg.obj).get("u");
                // A reply to an older request has an echoed u that differs from the latest uuId.
                // It is rejected before any state changes.
                if (!uuId.equals(u)) {
                    mLoadingLayout.setErrorText("uuid校验不通过");
                    mLoadingLayout.setLoadingState(UiLoadingAnimationLayout.LoadingState.ERROR);
                    return;
                }

                etPhone_i.clearFocus();

                VoucPopwin voucherSuccessBanner = (VoucPopwin) ((HashMap) msg.obj).get("voucherSuccessBanner");
                savePayResultVoucPopwin(voucherSuccessBanner);

                // otherMinMoney is replaced only when the reply carries it, and the value must
                // parse as an int.
                if (((HashMap) msg.obj).get("otherMinMoney") != null) {
                    otherMinMoney = Integer.parseInt((String) (((HashMap) msg.obj).get("otherMinMoney")));
                }

                ls_pro_ticketss = (ArrayList<VoucherTicket>) ((HashMap) msg.obj).get("voucherTickets");

                // The coupon group is read without a null check below, so the reply must carry
                // yhCards.
                mCardGroup = (YhCardGroup) ((HashMap) msg.obj).get("yhCards");

                mIsInputMoney = (String) ((HashMap) msg.obj).get("allowedInputMoney");
                mAllowedInputMoneyScale = (String) ((HashMap) msg.obj).get("allowedInputMoneyScale");

                String s1 = (String) ((HashMap) msg.obj).get("defaultPayPosition");
                if (!TextUtils.isEmpty(s1)) {
                    mDefaultPayPosition = Integer.parseInt(s1);
                }
                // Status "3" shows the card-count bar and resets any chosen coupon to none. Other
                // statuses hide the bar, render the prompt as HTML and make it clickable; onClick
                // then treats status "2" as a login request and others as a link.
                if ("3".equals(mCardGroup.getReceivecardstatus())) {
                    mNoYhqTitle.setVisibility(View.GONE);
                    mYhqTitlecontainer.setVisibility(View.VISIBLE);
                    mYhqNum.setText(String.valueOf(mCardGroup.getCardList().size()) + "张可用，点击立即使用");
                    mCardMoney = "0";
                    mUseCardMinMoney = 0;
                    mSelectCard = null;
                    mYhqContentTxt.setVisibility(View.GONE);
                    mYhqNum.setVisibility(View.VISIBLE);
                } else {
                    mYhqTitlecontainer.setVisibility(View.GONE);
                    mNoYhqTitle.setVisibility(View.VISIBLE);
                    mNoYhqTitle.setText(Html.fromHtml(mCardGroup.getReceivecardprompt()));
                    mNoYhqTitle.setOnClickListener(VoucherClientActivity.this);
                    mCardMoney = "0";
                }

                // A missing or empty ticket list leaves the loading layout in its error state with
                // whatever text it already had.
                if (null == ls_pro_ticketss || ls_pro_ticketss.isEmpty()) {
                    mLoadingLayout.setLoadingState(UiLoadingAnimationLayout.LoadingState.ERROR);
                    return;
                }

                ls_pro_tickets = new ArrayList<VoucherTicket>();
                // Only tickets with isShow 0 enter the grid list; the full list keeps hidden
                // tickets for rewards and scales.
                for (VoucherTicket ticket : ls_pro_ticketss) {
                    if (ticket.getIsShow() == 0) {
                        ls_pro_tickets.add(ticket);
                    }
                }
                // The appended edit tile has grade 0 and setEdit(true). getIndexMoney recognises
                // it by isEdit and uses the typed amount instead of its grade.
                if ("ON".equalsIgnoreCase(mIsInputMoney)) {
                    VoucherTicket voucherTicket = new VoucherTicket();
                    voucherTicket.setAddValue(0);
                    voucherTicket.setCreateTime("2015-5-28 9:33:34");
                    voucherTicket.setGradeValue(0);
                    voucherTicket.setState(0);
                    voucherTicket.setTicketName("编辑数据");
                    voucherTicket.setTicketNo("009");
                    voucherTicket.setType(0);
                    voucherTicket.setRewardValue(0);
                    voucherTicket.setEdit(true);
                    ls_pro_tickets.add(voucherTicket);
                }

                // mWebMoney is a comma list of grades from the launching intent. With "50,100",
                // the grid keeps, in that order, each ticket whose grade prints as "50" or "100".
                // If nothing matches, the unfiltered list stays.
                if (!TextUtils.isEmpty(mWebMoney)) {
                    String[] s = mWebMoney.split(",");
                    if (null != s && s.length > 0) {
                        ArrayList<VoucherTicket> list = new ArrayList<VoucherTicket>();
                        for (int i = 0; i < s.length; i++) {
                            for (int j = 0; j < ls_pro_tickets.size(); j++) {
                                if (s[i].equals(String.valueOf(ls_pro_tickets.get(j).getGradeValue()))) {
                                    list.add(ls_pro_tickets.get(j));
                                }
                            }
                        }
                        if (list.size() > 0) {
                            ls_pro_tickets = list;
                        }
                    }
                }
                // The later steps index ls_pro_tickets directly, so they run only when the grid
                // list is non-empty.
                if (ls_pro_tickets.size() > 0) {
                    int day = 0;

                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(System.currentTimeMillis());
                    day = cal.get(Calendar.DAY_OF_MONTH);

                    // Both lists are serialised into voucher_info together with today's day of
                    // month, and committed synchronously.
                    voucher_province_editor.putString("lsProvince", Variable.saveObjectToShared(ls_pro_tickets));
                    voucher_province_editor.putString("lsProvinces", Variable.saveObjectToShared(ls_pro_ticketss));
                    voucher_province_editor.putInt("day", day);
                    voucher_province_editor.commit();
                    setLsProTicketsSeleted(Integer.parseInt(centermoney));
                    content = (String) ((HashMap) msg.obj).get("content");
                    // Rebuilds scaleList from the full list, which must already be set.
                    initSacle(content);
                    // With no number yet, submit is greyed and the hint message notes the 11-digit
                    // shortfall.
                    if (currentMobile == null || currentMobile.equals("")) {
                        mobileType = 0;
                        mobileErroMessage = "您输入的手机号码不足11位";
                        tvnext.setEnabled(false);
                        tvnext.setTextColor(Color.parseColor("#BEBEBE"));
                    } else {
                        String errorCode = (String) ((HashMap) msg.obj).get("errorCode");
                        // errorCode must be present in the reply. With -20040, only the logged-in
                        // user's own number is accepted; another number gets mobileType 2 and the
                        // server's errorMessage, or an empty message. Any other code accepts the
                        // number.
                        if (errorCode.equals("-20040")) {
                            if (currentMobile.equals(MainApplication.getIns().getMainAppMobile())) {
                                mobileType = 1;
                                tvnext.setEnabled(true);
                                tvnext.setTextColor(Color.parseColor("#ffffff"));
                            } else {
                                mobileType = 2;
                                tvnext.setEnabled(false);
                                String string = (String) ((HashMap) msg.obj).get("errorMessage");
                                if (string == null || "".equals(string)) {
                                    string = "";
                                }
                                mobileErroMessage = string;
                                tvnext.setTextColor(Color.parseColor("#BEBEBE"));
                            }
                        } else {
                            mobileType = 1;
                            tvnext.setEnabled(true);
                            tvnext.setTextColor(Color.parseColor("#ffffff"));
                        }
                    }
                    // initPhoneView needs both ticket lists set above. initRechargeClient then
                    // rebuilds the pay-mode grid before the content is revealed.
                    initPhoneView();
                    payModes = (ArrayList<PayMode>) ((HashMap) msg.obj).get("payModes");
                    initRechargeClient(payModes);
                    mLoadingLayout.setLoadingState(UiLoadingAnimationLayout.LoadingState.FINISH);
                    mLoadingLayout.setVisibility(View.GONE);
                    scroll.setVisibility(View.VISIBLE);

                    voucherBannerUrl = (String) ((HashMap) msg.obj).get("voucherBannerUrl");

                    String voucherMessage = (String) ((HashMap) msg.obj).get("voucherMessage");
                    mRechargeTipTxt.setText(voucherMessage);

                    // Link opened when the tip line mRechargeTipTxt is tapped.
                    mVoucherMsgUrl = (String) ((HashMap) msg.obj).get("voucherMessageURL");

                    String integralBanner = (String) ((HashMap) msg.obj).get("integralBanner");
                    mScoreUrl = (String) ((HashMap) msg.obj).get("integralBannerUrl");

                    // A non-empty integral banner shows the score row; otherwise the row is hidden
                    // and given a placeholder text.
                    if (!TextUtils.isEmpty(integralBanner)) {
                        mScoreContainer.setVisibility(View.VISIBLE);
                        mScoreTitleTxt.setText(integralBanner);
                    } else {
                        mScoreContainer.setVisibility(View.GONE);
                        mScoreTitleTxt.setText("暂无积分信息");
                    }

                }

            } else {

                // A failed reply shows its string message when there is one, and the generic busy
                // text otherwise.
                if ((msg.obj != null) && (msg.obj instanceof String)) {
                    mLoadingLayout.setErrorText((String) msg.obj);
                    mLoadingLayout.setLoadingState(UiLoadingAnimationLayout.LoadingState.ERROR);
                } else {
                    mLoadingLayout.setErrorText("系统繁忙请稍候再试。");
                    mLoadingLayout.setLoadingState(UiLoadingAnimationLayout.LoadingState.ERROR);
                }

            }
        }

    };

    /**
     * Handles replies to postOrderRequest, which sends pay type "2". On success with a matching u
     * and a non-null orderNo, it logs the submit event with the time since mVoucherTime and starts
     * VoucherOrderActivity with the order fields; coupon fields are added only when useCard is
     * "1". Every outcome then restores the submit button and dismisses the loading dialog that
     * clickChongzhi set up.
     */
    private Handler orderHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String payType;//支付方式
            String phone;//充值手机号码
            String moneyOrc;//实付金额
            String moneySrc;
            String orderNo;//支付订单号
            String url;
            String acc;
            String pid;
            String prikey;
            String pubkey;
            String useCard;
            String useCardValue;
            String useCardMessage;
            String rewardMessage;
            String rewardMoney;
            String money;

            if (msg.what == VoucherOrderResolver.RESP_ORDER_SUCCESS) {
                Object o = msg.obj;
                if (o != null) {
                    String u = (String) ((HashMap) o).get("u");
                    if (uuId.equals(u)) {
                        orderNo = (String) ((HashMap) o).get("orderNo");
                        url = (String) ((HashMap) o).get("url");
                        acc = (String) ((HashMap) o).get("acc");
                        pid = (String) ((HashMap) o).get("pid");
                        prikey = (String) ((HashMap) o).get("prikey");
                        pubkey = (String) ((HashMap) o).get("pubkey");

                        phone = (String) ((HashMap) o).get("mobiles");
                        moneyOrc = (String) ((HashMap) o).get("realMoney");
                        moneySrc = (String) ((HashMap) o).get("scaleMoney");
                        rewardMoney = (String) ((HashMap) o).get("rewardMoney");
                        money = (String) ((HashMap) o).get("money");
                        payType = (String) ((HashMap) o).get("payType");
                        useCard = (String) ((HashMap) o).get("useCard");
                        useCardValue = (String) ((HashMap) o).get("useCardValue");
                        useCardMessage = (String) ((HashMap) o).get("useCardMessage");
                        rewardMessage = ((String) ((HashMap) o).get("rewardMessage"));

                        if (orderNo != null) {
                            Map<String, String> eventMap = new HashMap<String, String>();
                            eventMap.put("WT.event", "提交订单");
                            // Elapsed milliseconds since onCreate stamped mVoucherTime on the
                            // application.
                            eventMap.put("WT.nv", String.valueOf((System.currentTimeMillis() - MainApplication.getIns().mVoucherTime)));
                            Util.wTEvent(eventMap, "充值", "chongzhi");
                            //点击充值至此结束
                            Intent intent = new Intent(VoucherClientActivity.this, VoucherOrderActivity.class);
                            intent.putExtra("payType", payType);
                            intent.putExtra("phone", phone);
                            intent.putExtra("moneyOrc", moneyOrc);
                            intent.putExtra("moneySrc", moneySrc);
                            intent.putExtra("orderNo", orderNo);
                            intent.putExtra("url", url);
                            intent.putExtra("account", acc);
                            intent.putExtra("pid", pid);
                            intent.putExtra("prikey", prikey);
                            intent.putExtra("pubkey", pubkey);
                            intent.putExtra("rewardMoney", rewardMoney);
                            intent.putExtra("money", money);
                            intent.putExtra("rewardMessage", rewardMessage);

                            if ("1".equals(useCard)) {
                                intent.putExtra("useCardValue", useCardValue);
                                intent.putExtra("useCardMessage", useCardMessage);

                            }
                            if (!TextUtils.isEmpty(mWebTip)) {
                                intent.putExtra("webTip", mWebTip);
                            }
                            if (!TextUtils.isEmpty(mWebUrl)) {
                                intent.putExtra("webUrl", mWebUrl);
                            }
                            if (!TextUtils.isEmpty(mWebShareType)) {
                                intent.putExtra("webShareType", mWebShareType);
                            }
                            startActivity(intent);
                        }
                    } else {
                        tip("uuid校验失败");
                    }


                } else {
                    tip("充值请求失败，请重试(01)。");
                }
            } else {
                if (null != msg.obj && !"".equals(msg.obj)) {
                    tip((String) msg.obj);
                } else {
                    tip("充值请求失败，请重试(02)。");
                }
            }
            tvnext.setEnabled(true);
            tvnext.setTextColor(Color.parseColor("#ffffff"));
            tvnext.setText("立即充值");
            dimissDialog();
        }
    };
    /**
     * Same flow as orderHandler for postOrderRequests, which sends pay type "4". It passes appId,
     * mchId and apiKey instead of account and key fields, and opens VoucherOrderWxActivity.
     */
    private Handler orderWXPAYHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String url;
            String appId;
            String mchId;
            String apiKey;
            String orderNo;
            String realMoney;
            String scaleMoney;
            String useCard;
            String useCardValue;
            String useCardMessage;
            String rewardMessage;
            String money;
            String mobiles;
            String payType;
            String rewardMoney;

            if (msg.what == VoucherOrderResolver.RESP_ORDER_SUCCESS) {
                Object o = msg.obj;
                if (o != null) {
                    String u = (String) ((HashMap) o).get("u");
                    if (uuId.equals(u)) {
                        orderNo = (String) ((HashMap) o).get("orderNo");//支付订单号
                        url = (String) ((HashMap) o).get("url");
                        appId = (String) ((HashMap) o).get("appId");
                        mchId = (String) ((HashMap) o).get("mchId");
                        apiKey = (String) ((HashMap) o).get("apiKey");
                        mobiles = (String) ((HashMap) o).get("mobiles");
                        realMoney = (String) ((HashMap) o).get("realMoney");
                        scaleMoney = (String) ((HashMap) o).get("scaleMoney");
                        payType = (String) ((HashMap) o).get("payType");
                        rewardMoney = (String) ((HashMap) o).get("rewardMoney");
                        money = (String) ((HashMap) o).get("money");
                        useCard = (String) ((HashMap) o).get("useCard");
                        useCardValue = (String) ((HashMap) o).get("useCardValue");
                        useCardMessage = (String) ((HashMap) o).get("useCardMessage");
                        rewardMessage = ((String) ((HashMap) o).get("rewardMessage"));

                        if (orderNo != null) {
                            Map<String, String> eventMap = new HashMap<String, String>();
                            eventMap.put("WT.event", "提交订单");
                            eventMap.put("WT.nv", String.valueOf((System.currentTimeMillis() - MainApplication.getIns().mVoucherTime)));
                            Util.wTEvent(eventMap, "充值", "chongzhi");
                            //点击充值至此结束
                            Intent intent = new Intent(VoucherClientActivity.this, VoucherOrderWxActivity.class);
                            intent.putExtra("payType", payType);
                            intent.putExtra("phone", mobiles);
                            intent.putExtra("moneyOrc", realMoney);
                            intent.putExtra("moneySrc", scaleMoney);
                            intent.putExtra("orderNo", orderNo);
                            intent.putExtra("url", url);
                            intent.putExtra("appId", appId);
                            intent.putExtra("mchId", mchId);
                            intent.putExtra("apiKey", apiKey);
                            intent.putExtra("rewardMoney", rewardMoney);
                            intent.putExtra("money", money);
                            intent.putExtra("rewardMessage", rewardMessage);
                            if ("1".equals(useCard)) {
                                intent.putExtra("useCardValue", useCardValue);
                                intent.putExtra("useCardMessage", useCardMessage);

                            }
                            if (!TextUtils.isEmpty(mWebTip)) {
                                intent.putExtra("webTip", mWebTip);
                            }
                            if (!TextUtils.isEmpty(mWebUrl)) {
                                intent.putExtra("webUrl", mWebUrl);
                            }
                            if (!TextUtils.isEmpty(mWebShareType)) {
                                intent.putExtra("webShareType", mWebShareType);
                            }
                            startActivity(intent);
                        }
                    } else {
                        tip("uuid校验失败");
                    }


                } else {
                    tip("充值请求失败，请重试(01)。");
                }
            } else {
                if (null != msg.obj && !"".equals(msg.obj)) {
                    tip((String) msg.obj);
                } else {
                    tip("充值请求失败，请重试(02)。");
                }
            }
            tvnext.setEnabled(true);
            tvnext.setTextColor(Color.parseColor("#ffffff"));
            tvnext.setText("立即充值");
            dimissDialog();
        }
    };

    /**
     * Same flow for postYlOrderRequest, which sends pay type "8". It passes transNum, logs it, and
     * opens VoucherOrderYlActivity.
     */
    private Handler orderYlHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String url;
            String orderNo;
            String realMoney;
            String scaleMoney;
            String useCard;
            String useCardValue;
            String useCardMessage;
            String rewardMessage;
            String money;
            String mobiles;
            String payType;
            String transNum;
            String rewardMoney;

            if (msg.what == VoucherOrderResolver.RESP_ORDER_SUCCESS) {
                Object o = msg.obj;
                if (o != null) {
                    String u = (String) ((HashMap) o).get("u");
                    if (uuId.equals(u)) {
                        orderNo = (String) ((HashMap) o).get("orderNo");//支付订单号
                        url = (String) ((HashMap) o).get("url");
                        mobiles = (String) ((HashMap) o).get("mobiles");
                        realMoney = (String) ((HashMap) o).get("realMoney");
                        scaleMoney = (String) ((HashMap) o).get("scaleMoney");
                        rewardMoney = (String) ((HashMap) o).get("rewardMoney");
                        money = (String) ((HashMap) o).get("money");
                        payType = (String) ((HashMap) o).get("payType");
                        transNum = (String) ((HashMap) o).get("transNum");
                        useCard = (String) ((HashMap) o).get("useCard");
                        useCardValue = (String) ((HashMap) o).get("useCardValue");
                        useCardMessage = (String) ((HashMap) o).get("useCardMessage");
                        rewardMessage = ((String) ((HashMap) o).get("rewardMessage"));

                        if (orderNo != null) {
                            Map<String, String> eventMap = new HashMap<String, String>();
                            eventMap.put("WT.event", "提交订单");
                            eventMap.put("WT.nv", String.valueOf((System.currentTimeMillis() - MainApplication.getIns().mVoucherTime)));
                            Util.wTEvent(eventMap, "充值", "chongzhi");
                            //点击充值至此结束
                            Intent intent = new Intent(VoucherClientActivity.this, VoucherOrderYlActivity.class);
                            intent.putExtra("payType", payType);
                            intent.putExtra("phone", mobiles);
                            intent.putExtra("moneyOrc", realMoney);
                            intent.putExtra("moneySrc", scaleMoney);
                            intent.putExtra("orderNo", orderNo);
                            intent.putExtra("url", url);
                            intent.putExtra("transNum", transNum);
                            MyLog.d("VoucherClientActivity", "=========transNum:" + transNum);
                            intent.putExtra("rewardMoney", rewardMoney);
                            intent.putExtra("money", money);
                            intent.putExtra("rewardMessage", rewardMessage);

                            if ("1".equals(useCard)) {
                                intent.putExtra("useCardValue", useCardValue);
                                intent.putExtra("useCardMessage", useCardMessage);
                            }
                            if (!TextUtils.isEmpty(mWebTip)) {
                                intent.putExtra("webTip", mWebTip);
                            }
                            if (!TextUtils.isEmpty(mWebUrl)) {
                                intent.putExtra("webUrl", mWebUrl);
                            }
                            if (!TextUtils.isEmpty(mWebShareType)) {
                                intent.putExtra("webShareType", mWebShareType);
                            }
                            startActivity(intent);
                        }
                    } else {
                        tip("uuid校验失败");
                    }


                } else {
                    tip("充值请求失败，请重试(01)。");
                }
            } else {
                if (null != msg.obj && !"".equals(msg.obj)) {
                    tip((String) msg.obj);
                } else {
                    tip("充值请求失败，请重试(02)。");
                }
            }
            tvnext.setEnabled(true);
            tvnext.setTextColor(Color.parseColor("#ffffff"));
            tvnext.setText("立即充值");
            dimissDialog();
        }
    };


    /**
     * Registered in onCreate for the CLIENT action and unregistered in onDestroy. A broadcast
     * whose int extra type is 1 closes this screen; any other value, including a missing extra
     * (0), is ignored.
     */
    private BroadcastReceiver orderReicervier = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            int type = intent.getIntExtra("type", 0);
            if (type == 1) {
                finish();
            }
        }
    };

    /**
     * Passed to the loading layout's click hooks, so taps there close the screen.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private boolean yhqFlag = false;

    private boolean isShowBottomLayout = true;

    /**
     * The setup order matters. getWebIntent runs before initView and setData, which read
     * mWebPhone. initView creates mDropDownList, which setListener needs. setData opens the
     * preferences that the reply handler writes, and only then starts the first query.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.voucher_client_new);

        initTitle((TitleWidget) findViewById(R.id.top));

        IntentFilter intentFilter = new IntentFilter(CLIENT);
        this.registerReceiver(orderReicervier, intentFilter);
        getWebIntent();
        initView();
        setListener();
        // Registered after setListener, so the amount-grid listener set here replaces the activity
        // as the grid's click listener.
        initEvent(position);
        setData();
        mongolialayerUtil = new MongolialayerUtil();
        // The guide overlay appears only the first time MongolialayerUtil reports for the
        // "voucherClient" key.
        if (mongolialayerUtil.isFrist("voucherClient")) {
            mongolialayerUtil.showMongo("voucherClient", mHomeGuideImgView);
        }

        if (MainApplication.getIns().finishDownloadVoucherImg) {
            final VoucPopwin voucPopwin = getVoucPopWin();
            SharedPreferences page_home = getSharedPreferences("vouc_pop", Context.MODE_PRIVATE);
            String img_url = page_home.getString("pop_img", "");

            // The cached popup is shown only when its image differs from the one recorded under
            // vouc_pop/pop_img. The new image is recorded before showing, so each distinct image
            // appears once.
            if (voucPopwin != null && !voucPopwin.getImage().equals(img_url)) {
                page_home.edit().putString("pop_img", voucPopwin.getImage()).commit();
                final Dialog popDialog = DialogUtil.showOneimgCloseDialogByVoucher(this,
                        voucPopwin.getImage(), voucPopwin.getTitle());
                popDialog.findViewById(R.id.content_img).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Tapping the popup image closes it, opens its link through JudgeUrlLogic
                        // and logs an event named after the title, or a fixed name when the title
                        // is empty.
                        DialogUtil.dismiss(popDialog);
                        new JudgeUrlLogic(VoucherClientActivity.this).
                                jumpUrl(voucPopwin.getUrl(), voucPopwin.getTitle(), "", false);

                        Map<String, String> eventMap = new HashMap<String, String>();
                        eventMap.put("WT.event", TextUtils.isEmpty(voucPopwin.getTitle()) ? "充值弹窗-图片-确定" : ("充值弹窗-" + voucPopwin.getTitle() + "-确定"));
                        Util.wTEvent(eventMap, "充值", "chongzhi");

                    }
                });
            }
        }
        Util.wTEvent(new HashMap<String, String>(), "充值", "chongzhi");
        wTEvent(new HashMap<String, String>(), "充值", null, "1");
        // Start time for the "WT.nv" duration the order handlers report.
        MainApplication.getIns().mVoucherTime = System.currentTimeMillis();
    }

    /**
     * Releases the banner bitmap and the CLIENT receiver registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BitmapUtil.recycleBitmap(mPayBannerBmp);
        unregisterReceiver(orderReicervier);
    }

    private void postOrderRequest(String mobile, String money, String payCardNum, String firstFlag,
                                  String payType, String cardNumber, String cardType, String prizeId, String u) {

        HttpRequestClient.postMyServer(this, HttpUtils.replace("jsonParam=[{\"dynamicURI\":\"/aliPay\",\"dynamicParameter\":{\"method\":\"queryAliPayNoZ\",\"mobile\":\"@1\",\"money\":\"@2\",\"payCardNum\":\"@3\",\"firstFlag\":\"@4\",\"payType\":\"@5\",\"cardNumber\":\"@6\",\"cardType\":\"@7\",\"prizeId\":\"@8\",\"u\":\"@9\"},\"dynamicDataNodeName\":\"aliPay_node\"}]", mobile, money,
                payCardNum, firstFlag, payType, cardNumber, cardType, prizeId, u), new VoucherOrderResolver(
                orderHandler));
    }

    private void postOrderRequests(String mobile, String money, String payCardNum, String firstFlag,
                                   String payType, String cardNumber, String cardType, String prizeId, String u) {

        HttpRequestClient.postMyServer(this, HttpUtils.replace("jsonParam=[{\"dynamicURI\":\"/aliPay\",\"dynamicParameter\":{\"method\":\"queryAliPayNoZ\",\"mobile\":\"@1\",\"money\":\"@2\",\"payCardNum\":\"@3\",\"firstFlag\":\"@4\",\"payType\":\"@5\",\"cardNumber\":\"@6\",\"cardType\":\"@7\",\"prizeId\":\"@8\",\"u\":\"@9\"},\"dynamicDataNodeName\":\"aliPay_node\"}]", mobile, money,
                payCardNum, firstFlag, payType, cardNumber, cardType, prizeId, u), new VoucherOrderResolver(
                orderWXPAYHandler));
    }

    private void postYlOrderRequest(String mobile, String money, String payCardNum, String firstFlag,
                                    String payType, String cardNumber, String cardType, String prizeId, String u) {
        HttpRequestClient.postMyServer(this, HttpUtils.replace("jsonParam=[{\"dynamicURI\":\"/aliPay\",\"dynamicParameter\":{\"method\":\"queryAliPayNoZ\",\"mobile\":\"@1\",\"money\":\"@2\",\"payCardNum\":\"@3\",\"firstFlag\":\"@4\",\"payType\":\"@5\",\"cardNumber\":\"@6\",\"cardType\":\"@7\",\"prizeId\":\"@8\",\"u\":\"@9\"},\"dynamicDataNodeName\":\"aliPay_node\"}]", mobile, money,
                payCardNum, firstFlag, payType, cardNumber, cardType, prizeId, u), new VoucherOrderResolver(
                orderYlHandler));
    }

    /**
     * Shows the loading state, generates a new uuId and posts the voucher-info query for
     * currentMobile. The reply reaches proTicketsHandler, which drops it if another request has
     * replaced uuId meanwhile.
     */
    public void initData() {

        mLoadingLayout.setLoadingState(UiLoadingAnimationLayout.LoadingState.LOADING);
        uuId = UUID.randomUUID().toString();
        HttpRequestClient.postMyServer(this, HttpUtils.replace("jsonParam=[{\"dynamicURI\":\"/aliPay\",\"dynamicParameter\":{\"method\":\"queryVoucherInfoZ\",\"mobile\":\"@1\",\"u\":\"@2\"},\"dynamicDataNodeName\":\"aliPay_node\"}]", currentMobile, uuId), new VoucherDetailsResolver(proTicketsHandler));
    }

    private void initView() {

        mLoadingLayout = (UiLoadingAnimationLayout) findViewById(R.id.user_info_charge_loading);
        // null for the first hook and onClickListener for the other two, so those taps on the
        // loading layout close the screen.
        mLoadingLayout.setOnClickListener(null, onClickListener, onClickListener);
        tvnext = (TextView) findViewById(R.id.next);
        initPopupWindow();
        pay_his_btn = (LinearLayout) findViewById(R.id.pay_his_btn);
        iv_tip = (RelativeLayout) findViewById(R.id.iv_tip);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        img_tip = (ImageView) findViewById(R.id.img_tip);
        tv_tip.setVisibility(View.GONE);
        img_tip.setBackgroundResource(R.drawable.voucher_new_left_menu);
        setTipMessage();
        scroll = (ScrollView) findViewById(R.id.scroll);
        add_voucher = (LinearLayout) findViewById(R.id.add_voucher);
        add_voucher.setVisibility(View.GONE);
        count_content = (TextView) findViewById(R.id.count_content);
        tijiao = (LinearLayout) findViewById(R.id.tijiao);
        layout = (KeyboardLayout) findViewById(R.id.layout);
        ttt = (LinearLayout) findViewById(R.id.ttt);
        sss = (LinearLayout) findViewById(R.id.sss);
        layYhqList = (LinearLayout) findViewById(R.id.lay_yhq_and_score);
        count_voucher = (LinearLayout) findViewById(R.id.count_voucher);
        imgYhIcon = (ImageView) findViewById(R.id.yh_icon);
        layYhbt = (LinearLayout) findViewById(R.id.yh_bt);
        mYhqTitlecontainer = (RelativeLayout) findViewById(R.id.yhq_title_container_ll);
        mNoYhqTitle = (TextView) findViewById(R.id.no_yhq_title_txt);
        mYhqNum = (TextView) findViewById(R.id.yhq_num_txt);
        phone_layout_i = (LinearLayout) findViewById(R.id.phone_layout_i);
        etPhone_i = (AutoCompleteTextView) findViewById(R.id.etPhone_i);
        ivContact_i = (ImageView) findViewById(R.id.ivContact_i);
        moneyGridView_i = (VoucherGridView) findViewById(R.id.moneyGridView_i);
        ivclear_i = (ImageView) findViewById(R.id.ivclear_i);
        voucher_edti_relatic = (RelativeLayout) findViewById(R.id.voucher_edti_relatic);
        isloacalnum = (LinearLayout) findViewById(R.id.isloacalnum);
        error_txt = (TextView) findViewById(R.id.error_txt);
        error_img = (ImageView) findViewById(R.id.error_img);
        mRechargeClientGv = (GridView) findViewById(R.id.recharge_client);
        mRechargeTipTxt = (TextView) findViewById(R.id.recharge_money_txt);
        mScoreContainer = (LinearLayout) findViewById(R.id.lay_score_title);
        mScoreTitleTxt = (TextView) findViewById(R.id.score_num_txt);
        mRealMoneyTxt = (TextView) findViewById(R.id.real_content);
        mYhqContentTxt = (TextView) findViewById(R.id.yhq_content_txt);
        mMyHeadIconImg = (ImageView) findViewById(R.id.head_icon_my_img);
        mMyNameTxt = (TextView) findViewById(R.id.myself_txt);
        mScoreImgLl = (LinearLayout) findViewById(R.id.score_bt);
        mHomeGuideImgView = (ImageView) findViewById(R.id.home_guide_img);
        mFriendListTxt = (LinearLayout) findViewById(R.id.for_love_txt);
        mHandleSoft = findViewById(R.id.handle_soft_keyb);
        // Initial number for the field. A logged-in user sees their own number unless a different
        // web_phone extra was given; a logged-out user sees only the extra, and the name label is
        // hidden. getScape inserts the display spaces.
        if (MainApplication.getIns().isLogin()) {
            if (TextUtils.isEmpty(mWebPhone)
                    || TextUtils.isEmpty(MainApplication.getIns().getMainAppMobile())
                    || MainApplication.getIns().getMainAppMobile().equals(mWebPhone)) {

                etPhone_i.setText(getScape(MainApplication.getIns().getMainAppMobile()));
            } else {
                etPhone_i.setText(getScape(mWebPhone));
            }
        } else {
            if (!TextUtils.isEmpty(mWebPhone)) {
                etPhone_i.setText(getScape(mWebPhone));
            }
            mMyNameTxt.setVisibility(View.GONE);
        }
    }

    private void setListener() {

        mYhqTitlecontainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Map<String, String> eventMap = new HashMap<String, String>();
                eventMap.put("WT.event", "优惠券-按钮");
                Util.wTEvent(eventMap, "充值", "chongzhi");
                // Opens the card screen only when cards exist. It passes the card list and the
                // amounts of all orders joined by commas; with one order of 50 the extra is "50".
                // The result comes back under TOCARD.
                if ((null != mCardGroup && mCardGroup.getCardList() != null && mCardGroup
                        .getCardList().size() > 0)) {
                    Intent intent = new Intent(VoucherClientActivity.this,
                            VoucherCardActivity.class);
                    intent.putExtra("cards",
                            (Serializable) mCardGroup.getCardList());
                    String money = "";
                    for (PhoneItem item : phoneList) {
                        money = money + item.getMoney() + ",";
                    }
                    intent.putExtra("money",
                            money.substring(0, money.length() - 1));
                    startActivityForResult(intent, TOCARD);
                    overridePendingTransition(R.anim.pull_slide_in_from_bottom,
                            R.anim.pull_slide_in_from_top);
                }
            }
        });

        layYhbt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The coupon button reuses the coupon bar's click handling.
                mYhqTitlecontainer.performClick();
            }
        });

        add_voucher.setOnClickListener(this);
        tvnext.setOnClickListener(this);
        // Picking a history entry dismisses the drop-down and applies that number to the slot
        // recorded in postion.
        mDropDownList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                closePopWindow(lsPhone.get(position));

            }
        });
        pay_his_btn.setOnClickListener(this);
        iv_tip.setOnClickListener(VoucherClientActivity.this);
        tv_tip.setOnClickListener(this);
        moneyGridView_i.setOnItemClickListener(this);
        mRechargeClientGv.setOnItemClickListener(this);
        mRechargeTipTxt.setOnClickListener(this);
        mFriendListTxt.setOnClickListener(this);
        mScoreContainer.setOnClickListener(this);
        layout.setOnkbdStateListener(this);
    }

    /**
     * 监听软键盘弹出和收起
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutLisener = new ViewTreeObserver.OnGlobalLayoutListener() {
        // When the keyboard is hidden, the phone field still has focus, loading is finished and
        // the field is not empty, the unspaced number goes through changeMobile to be
        // re-validated.
        @Override
        public void onGlobalLayout() {
            if (!isKeyboardShown(layout) && etPhone_i.isFocused() && (mLoadingLayout.getVisibility() == View.GONE)) {
                if (!TextUtils.isEmpty(etPhone_i.getText().toString())) {
                    changeMobile(clearSape(etPhone_i.getText().toString()), position);
                }
            }
        }
    };

    /**
     * 判断软键盘是否弹出
     */
    private boolean isKeyboardShown(View rootView) {
        // Compares the root view's bottom with the visible window frame; a gap over 100 dp counts
        // as a shown keyboard. At density 3.0 the gap must exceed 300 pixels.
        final int softKeyboardHeight = 100;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        int heightDiff = rootView.getBottom() - r.bottom;
        return heightDiff > softKeyboardHeight * dm.density;
    }

    /**
     * Number priority: the logged-in user's number when no web_phone extra was given, else the
     * extra, else empty. The query then starts with that number.
     */
    private void setData() {

        voucher_province_info = getSharedPreferences("voucher_info", Context.MODE_PRIVATE);
        voucher_province_editor = voucher_province_info.edit();
        userBean = MainApplication.getIns().getMainAppUserBean();
        if (userBean != null && userBean.getMobile() != null && !"".equals(userBean.getMobile()) &&
                TextUtils.isEmpty(mWebPhone)) {
            currentMobile = userBean.getMobile();
        } else if (!TextUtils.isEmpty(mWebPhone)) {
            currentMobile = mWebPhone;
        } else {
            currentMobile = "";
        }
        loadProTickets();
    }

    private void loadProTickets() {
        initData();
    }

    /**
     * Marks with state 1 every grid ticket whose grade equals money; other tickets keep their
     * state. It needs ls_pro_tickets to be set.
     */
    private void setLsProTicketsSeleted(int money) {
        for (VoucherTicket proTicket : this.ls_pro_tickets) {
            if (proTicket.getGradeValue() == money)
                proTicket.setState(1);
        }
    }

    /**
     * 手机号码和金额都正确眼，"立即充值"可以点击。
     */
    private void isEnableOrder(boolean changeType) {
        boolean f = true; //判断手机号码是否合法的
        boolean isMoneyLegal = true; //判断金额是否合理的。
        // An amount is illegal when empty, a zero spelling ("0", "0.0", "0.00") or below
        // otherMinMoney. The last item's number decides f, and veryfy may start a new query as a
        // side effect.
        for (PhoneItem item : phoneList) {
            if (TextUtils.isEmpty(item.getMoney())
                    || item.getMoney().equals("0.0")
                    || item.getMoney().equals("0")
                    || item.getMoney().equals("0.00")) {
                isMoneyLegal = false;
            } else if (Double.parseDouble(item.getMoney()) < otherMinMoney) {
                isMoneyLegal = false;
            }
            // Each branch of veryfy returns false, so this pass disables submit. For a number of
            // 11 or more characters, veryfy also sets currentMobile and calls getYnMobile, and the
            // reply handler enables the button again.
            f = veryfy(item.getMobile(), changeType);


        }
        // With mobileType 2 and no errorMobile recorded, the views are refreshed so initMobileType
        // shows the refusal message.
        if (mobileType == 2 && !f) {

            if (errorMobile == null || errorMobile.equals("")) {
                notifyChanged();
            }
        }
        if (isMoneyLegal && f) {
            tvnext.setEnabled(true);
            tvnext.setTextColor(Color.parseColor("#ffffff"));
        } else {
            tvnext.setEnabled(false);
            tvnext.setTextColor(Color.parseColor("#BEBEBE"));
        }

    }

    /**
     * 手机号码和金额都正确眼，"立即充值"可以点击。
     */
    private void isEnableOrder2() {
        boolean isMoneyLegal = true; //判断金额是否合理的。
        // Stops at the first illegal amount, using the same rules as isEnableOrder. Here
        // mobileType alone, not a fresh check, decides the number.
        for (PhoneItem item : phoneList) {
            if (TextUtils.isEmpty(item.getMoney())
                    || item.getMoney().equals("0.0")
                    || item.getMoney().equals("0")
                    || item.getMoney().equals("0.00")) {
                isMoneyLegal = false;
                break;
            } else if (Double.parseDouble(item.getMoney()) < otherMinMoney) {
                isMoneyLegal = false;
                break;
            }
        }
        if (isMoneyLegal) {
            if (mobileType == 1) {
                tvnext.setEnabled(true);
                tvnext.setTextColor(Color.parseColor("#ffffff"));
            } else {
                tvnext.setEnabled(false);
                tvnext.setTextColor(Color.parseColor("#BEBEBE"));
            }
        } else {
            // The first illegal-amount pass after the last grid tile is picked leaves the button
            // as it is and sets the flag to 2; later passes grey it out.
            if (isFirstEditMoney == 1) {
                isFirstEditMoney = 2;
            } else {
                tvnext.setEnabled(false);
                tvnext.setTextColor(Color.parseColor("#BEBEBE"));
            }
        }

    }

    private void initPhoneView() {

        // Rebuilds the single order item from scratch after each reply, so earlier per-order edits
        // are replaced.
        phoneList.clear();
        int a = 0;
        PhoneItem phoneItem = new PhoneItem();
        if (currentMobile != null && !"".equals(currentMobile)) {
            phoneItem.setMobile(currentMobile);
        } else {
            phoneItem.setMobile("");
        }
        // The second ticket in the full list whose isShow is not 1 is marked selected and supplies
        // the item's first amount.
        for (int i = 0; i < ls_pro_ticketss.size(); i++) {

            VoucherTicket centerBeanNew = ls_pro_ticketss.get(i);
            if (centerBeanNew != null && 1 != centerBeanNew.getIsShow()) {
                a++;
                if (2 == a) {
                    centerBeanNew.setState(1);
                    ls_pro_ticketss.add(i, centerBeanNew);
                    phoneItem.setMoney("" + centerBeanNew.getGradeValue());
                }
            }
        }
        // The preselected grid index is mDefaultPayPosition when it is set and in range, and 1
        // otherwise, so the grid list must hold at least two tickets in the fallback case.
        if (mDefaultPayPosition != -1 && ls_pro_tickets.size() > mDefaultPayPosition) {
            phoneItem.setSelectIndex(mDefaultPayPosition);
        } else {
            phoneItem.setSelectIndex(1);
        }

        phoneItem.setClose(false);
        phoneItem.setEditMoney(false);
        // minMoney comes from the first grid ticket and maxMoney from the last ticket of the full
        // list; both lists must be non-empty here.
        minMoney = (int) ls_pro_tickets.get(0).getGradeValue();
        maxMoney = (int) ls_pro_ticketss.get(ls_pro_ticketss.size() - 1).getGradeValue();
        phoneItem.setUuid(UUID.randomUUID().toString());
        phoneList.add(phoneItem);
        // notifyChanged and getCount run with the first amount. Afterwards the shown total,
        // mSelectCzMoney and the item's money are set from the preselected grid index.
        notifyChanged();
        getCount();
        if (mDefaultPayPosition != -1 && ls_pro_tickets.size() > mDefaultPayPosition) {
            getMoney(ls_pro_tickets.get(mDefaultPayPosition).getGradeValue());
            mSelectCzMoney = ls_pro_tickets.get(mDefaultPayPosition).getGradeValue();
            phoneItem.setMoney("" + mSelectCzMoney);
        } else {
            getMoney(ls_pro_tickets.get(1).getGradeValue());
            mSelectCzMoney = ls_pro_tickets.get(1).getGradeValue();
            phoneItem.setMoney("" + ls_pro_tickets.get(1).getGradeValue());
        }
    }

    private void readPhoneFromCatch() {
        // "-1" is the default for a missing key and leaves lsPhone unchanged. A read or cast
        // failure is logged and also keeps the current list.
        String provinces = voucher_province_info.getString("phone", "-1");
        if (!"-1".equals(provinces)) {
            try {
                ObjectInputStream ois = Variable.readObjectFromShared(provinces);
                lsPhone = (ArrayList<String>) ois.readObject();
            } catch (OptionalDataException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Routes clicks from the views registered with this activity. Most branches also log an
     * analytics event through Util.wTEvent.
     */
    @Override
    public void onClick(View v) {

        Map<String, String> map = new HashMap<String, String>();
        switch (v.getId()) {

            case R.id.no_yhq_title_txt:
                // Coupon prompt: status "2" asks for login under TOLOGIN. Otherwise a non-empty
                // receive-card link opens in a web view flagged as needing login, under TOWAP, and
                // its result re-runs the number query.
                if ("2".equals(mCardGroup.getReceivecardstatus())) {
                    startActivityForResult(new Intent(VoucherClientActivity.this,
                            LoginActivity.class), TOLOGIN);
                } else {
                    if (!TextUtils.isEmpty(mCardGroup.getReceivecardurl())) {
                        Intent intent2 = new Intent(VoucherClientActivity.this,
                                WebViewAcitivty.class);
                        intent2.putExtra("url", mCardGroup.getReceivecardurl());
                        intent2.putExtra("isNeedLogin", true);
                        intent2.putExtra("shareType", " ");
                        intent2.putExtra("isShow", true);
                        startActivityForResult(intent2, TOWAP);

                    }
                }

                map.put("WT.event", "卡券标题点击");

                Util.wTEvent(map, "充值", "chongzhi");
                break;

            case R.id.for_love_txt:
                Intent intent = new Intent(VoucherClientActivity.this, VoucherFriendsListActivity.class);
                startActivityForResultNeedLogin(intent, TOADDFRIEND);
                break;
            case R.id.pay_banner_view:
                // The banner opens its link only when one was supplied, but the event is logged
                // either way.
                if ((null != voucherBannerUrl) && !"".equals(voucherBannerUrl)) {
                    WebViewUtil.jumpPushWebView(this, "充值banner", voucherBannerUrl);
                }
                Map<String, String> map1 = new HashMap<String, String>();
                map1.put("WT.event", "充话费-banner");
                Util.wTEvent(map1, "充值", "chongzhi");
                break;
            case R.id.lay_score_title:
                Map<String, String> map2 = new HashMap<String, String>();
                // The score event name is added only when a link exists; an empty map is still
                // sent otherwise.
                if (!TextUtils.isEmpty(mScoreUrl)) {
                    new JudgeUrlLogic(this).jumpUrl(mScoreUrl, "积分", " ", true);

                    map2.put("WT.event", "积分-按钮");
                }
                Util.wTEvent(map2, "充值", "chongzhi");
                break;
            case R.id.iv_tip:
                // Toggles the help text and arrow icon. When opening, it takes focus and scrolls
                // to the bottom so the text comes into view; both directions hide the keyboard.
                if (isTvShow) {
                    isTvShow = false;
                    tv_tip.setVisibility(View.GONE);
                    img_tip.setBackgroundResource(R.drawable.voucher_new_left_menu);
                } else {
                    isTvShow = true;
                    tv_tip.setVisibility(View.VISIBLE);
                    img_tip.setBackgroundResource(R.drawable.voucher_new_icon_up);
                    tv_tip.requestFocus();
                    tv_tip.setFocusable(true);
                    scrollToBottom(scroll, tv_tip);
                }

                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null)
                    im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

                Map<String, String> map4 = new HashMap<String, String>();
                map4.put("WT.event", "帮助");

                Util.wTEvent(map4, "充值", "chongzhi");
                break;
            case R.id.pay_his_btn:
                toRechangeRecode();
                map = new HashMap<String, String>();
                map.put("WT.event", "到账记录");
                Util.wTEvent(map, "充值", "chongzhi");
                break;
            case R.id.next:
                // With cards available (status "3") and none chosen, submit first asks through
                // showSelectCardDia; otherwise it submits at once.
                if ((null != mCardGroup) && "3".equals(mCardGroup.getReceivecardstatus())
                        && (mCardGroup.getCardList().size() > 0) && (null == mSelectCard)) {
                    showSelectCardDia(mCardGroup.getCardList().size());
                } else {
                    clickChongzhi();
                    Util.wTEvent(map, "充值", "chongzhi");
                }

                break;
            case R.id.recharge_money_txt:
                new JudgeUrlLogic(VoucherClientActivity.this).
                        jumpUrl(mVoucherMsgUrl, "充值优惠提示语", " ", true);
                Map<String, String> map5 = new HashMap<String, String>();
                map5.put("WT.event", "轮播广告语-" + mRechargeTipTxt.getText());
                Util.wTEvent(map5, "充值", "chongzhi");
                break;
            default:
                break;
        }

    }

    /**
     * Posts the scroll through a Handler on the calling thread, so it runs after the current
     * layout pass instead of inside it. scrollView must be a ScrollView because of the cast.
     */
    public static void scrollToBottom(final View scrollView, final View view) {

        Handler mHandler = new Handler();
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                ((ScrollView) scrollView).fullScroll(View.FOCUS_DOWN);
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        int vId = parent.getId();
        Map<String, String> map = new HashMap<String, String>();
        switch (vId) {
            case R.id.lay_yhq_list:
                // Toggles the tapped card. Selecting stores its face value and minimum spend and
                // deselects the others; deselecting resets to no card. The total is then
                // recomputed for the current amount.
                boolean status = !mCardGroup.getCardList().get(position).isSelected();
                mCardGroup.getCardList().get(position).setSelected(status);
                if (status) {
                    mCardMoney = mCardGroup.getCardList().get(position).getFeeVal();
                    mUseCardMinMoney = Double.parseDouble(mCardGroup.getCardList()
                            .get(position).getMinConsumptionAmount());
                    mSelectCard = mCardGroup.getCardList().get(position);
                } else {
                    mCardMoney = "0";
                    mUseCardMinMoney = 0;
                    mSelectCard = null;
                }
                for (int i = 0; i < mCardGroup.getCardList().size(); i++) {
                    if (i != position) {
                        mCardGroup.getCardList().get(i).setSelected(false);
                    }
                }
                getMoney(mSelectCzMoney);
                map.put("WT.event", "卡券点击");
                Util.wTEvent(map, "充值", "chongzhi");
                break;
            case R.id.moneyGridView_i:
                VoucherTicket voucherItem = ls_pro_tickets.get(position);
                // A chosen coupon whose minimum spend exceeds the tapped grade is dropped, so a
                // coupon with minimum 50 is cleared by tapping 30.
                if (mSelectCard != null
                        && Double.parseDouble(mSelectCard.getMinConsumptionAmount()) > voucherItem.getGradeValue()) {
                    mCardMoney = "0";
                    mUseCardMinMoney = 0;
                    mSelectCard.setSelected(false);
                    mSelectCard = null;
                    mYhqContentTxt.setVisibility(View.GONE);
                    mYhqNum.setVisibility(View.VISIBLE);
                }
                selelctMoney(position, position);
                etPhone_i.clearFocus();
                indexs = -1;
                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null)
                    im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                if (voucherItem.getGradeValue() == 0) {
                    map.put("WT.event", "金额-其他");
                } else {
                    map.put("WT.event", "金额-" + voucherItem.getGradeValue());
                }
                Util.wTEvent(map, "充值", "chongzhi");
                break;
            case R.id.recharge_client:
                // Marks only the tapped pay mode, stores its id for clickChongzhi and redraws the
                // grid.
                mRechargeMethod = mRechargeMethodLists.get(position).getId();
                mRechargeMethodLists.get(position).setState(1);
                for (int i = 0; i < mRechargeMethodLists.size(); i++) {
                    if (i != position) {
                        mRechargeMethodLists.get(i).setState(0);
                    }
                }
                mVoucherAdapter.notifyDataSetChanged();
                im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null)
                    im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                map.put("WT.event", "支付方式-" + mRechargeMethodLists.get(position).getItemDes());
                Util.wTEvent(map, "充值", "chongzhi");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refills the number from the logged-in user only when it is null; an empty string is left
        // as it is.
        if (currentMobile == null) {
            userBean = MainApplication.getIns().getMainAppUserBean();
            if (userBean != null) {
                currentMobile = userBean.getMobile();
            }
        }
    }

    private void initRechargeClient(ArrayList<PayMode> payModes) {
        mRechargeMethodLists = new ArrayList<VoucherItem>();
        // Maps each PayMode to a grid item. A mode with isSelect "1" is marked and becomes
        // mRechargeMethod; if several are flagged, the last one wins.
        for (PayMode payMode : payModes) {
            VoucherItem voucherItem = new VoucherItem();
            voucherItem.setImage(payMode.getImage());
            voucherItem.setItemDes(payMode.getName());
            voucherItem.setId(payMode.getId());
            if (payMode.getIsSelect().equals("1")) {
                voucherItem.setState(1);
                mRechargeMethod = payMode.getId();
            }
            mRechargeMethodLists.add(voucherItem);
        }
        mVoucherAdapter = new VoucherGridViewAdapter(VoucherClientActivity.this, mRechargeMethodLists);
        mRechargeClientGv.setAdapter(mVoucherAdapter);
    }

    private void setTipMessage() {
        //充话费提示
        String message = "<br><b>1、充值话费到账：</b>扣款成功后，所充值金额将于10分钟左右" +
                "到账，如遇系统繁忙等情况到账可能会延迟，请您耐心等待。如在24小时内话费还未到账，" +
                "可详询400-000-0000。<\br><br><b>2、话费到账查询：</b>您可至客户端“缴费记录查询”页面进行查询。<\br><br>" +
                "<b>3、充值号码和充值金额输入错误：</b>因为充值业务为系统直充，且在充值支付过程中进行了核对。" +
                "若因您输入错误而造成的损失，示例通信不承担任何责任，并且不承诺有为您追回损失的义务，感谢" +
                "您的谅解！<\br><br><b>4、充值优惠劵的使用：</b>仅限获赠号码在登陆状态下为本机使用，选择充" +
                "值优惠劵并完成相对应档次充值即可。每张优惠劵的规则请查看优惠劵“使用规则”，并以此规则为准。<\br><br>" +
                "<b>5、充值限额：</b>具体网上支付的额度是否支持，由客户使用支付方式的限额决定。<\br><br>" +
                "<b>6、发票补打：</b>通过示例通信客户端充值的客户（除了“营销活动赠送话费”不能打印发票），可凭" +
                "手机号码、服务密码及本人身份证原件至指定营业厅补打近3个月（含当月）的预存发票或近6个月的月结发票。<\br><br>" +
                "<b>7、充值号码：</b>仅限示例通信号码充值，无线公话、无线商话、全额代付家庭副号、"
                + "非实名制客户暂不支持。<\br>";
        // Rendered as HTML with link movement, so links inside the help text respond to taps.
        tv_tip.setText(Html.fromHtml(message));
        tv_tip.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void initPopupWindow() {
        // Builds the history drop-down once. Focusable, with a background drawable and outside
        // touch enabled, it closes on a tap outside. mDropDownList must exist before setListener
        // runs.
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.voucher_history_record, null);
        popupWindow = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        mDropDownList = (VoucherListView) layout.findViewById(R.id.droplist);
    }

    public void showPopupWindow(View view) {
        // Shows the drop-down below the given view only when it is not already showing; errors
        // while showing are logged and ignored.
        if (popupWindow != null && !popupWindow.isShowing()) {
            try {
                popupWindow.showAsDropDown(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Broadcast action that orderReicervier listens for to close this screen.
     */
    public static final String CLIENT = "com.ynmcc.alipay.Client";


    public void closePopWindow(String phoneNum) {
        // Acts only while the drop-down is showing. If a slot was recorded in postion, it writes
        // the picked number there, resets the slot's index, makes the number current and
        // re-queries through getYnMobile. postion then returns to -1.
        if ((null != popupWindow) && popupWindow.isShowing()) {
            try {
                popupWindow.dismiss();
                if (postion != -1) {
                    if (postion < phoneList.size()) {
                        phoneList.get(postion).setIndex(0);
                        phoneList.get(postion).setMobile(phoneNum);
                    }
                    notifyChanged();
                    currentMobile = phoneNum;
                    getYnMobile();
                }
                postion = -1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void closePopWindow() {
        // Dismisses without applying a number, clears the slot's index flag, refreshes the views
        // and forgets the slot.
        if ((null != popupWindow) && popupWindow.isShowing()) {
            try {
                popupWindow.dismiss();
                if (postion != -1) {
                    if (postion < phoneList.size()) {
                        phoneList.get(postion).setIndex(0);
                    }
                    notifyChanged();
                }
                postion = -1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void tip(String message) {
        Toast.makeText(this, "" + message, Toast.LENGTH_LONG).show();
    }

    public void showToast(int resid) {
        Toast.makeText(this, resid, Toast.LENGTH_SHORT).show();
    }

    /**
     * Order slot the history drop-down was opened for, or -1 when none.
     */
    int postion = -1;

    public void changeMobile(int position, View parent) {
        // Flags the slot and records it, reloads the history, then toggles the drop-down under
        // parent. With no saved numbers, it shows a toast instead.
        if (this.postion < phoneList.size()) {
            phoneList.get(position).setIndex(1);
        }
        this.postion = position;
        readPhoneFromCatch();
        if (lsPhone.size() > 0) {
            HistroyListAdapter droplistAdapter = new HistroyListAdapter(VoucherClientActivity.this, lsPhone);
            mDropDownList.setAdapter(droplistAdapter);
            if (popupWindow.isShowing()) {
                closePopWindow();
            } else {
                showPopupWindow(parent);
            }
        } else {
            showToast(R.string.quick_recharge_no_history_record_text);
        }
    }

    public void selectConcatToMobile(final int position) {
        // Registers a static callback on VoucherContactActivity, then opens it. When called back,
        // it copies selectMobileFromContact into the slot, shows it spaced and re-validates the
        // unspaced form.
        mSelectedMobileListener = new VoucherContactActivity.OnSelectedMobile() {
            @Override
            public void setSelectedMobile() {
                if (position < phoneList.size()) {
                    PhoneItem phoneItem = phoneList.get(position);
                    phoneItem.setMobile(selectMobileFromContact);
                    etPhone_i.setText(getScape(phoneItem.getMobile()));
                    changeMobile(clearSape(etPhone_i.getText().toString()), position);
                }
            }
        };
        VoucherContactActivity.setOnSelectedMobileListener(mSelectedMobileListener);
        Intent intent = new Intent(VoucherClientActivity.this, VoucherContactActivity.class);
        startActivity(intent);
    }

    public void changeMobile(String phoneNum, int position) {

        // Out-of-range positions are ignored. A stored number triggers the full check, which can
        // start a new info query.
        if (position < phoneList.size()) {
            phoneList.get(position).setMobile(phoneNum);
            //输入框变动，判断是否可以充值
            isEnableOrder(true);
        }
    }

    public void change(int position, boolean isClose) {

        if (position < phoneList.size()) {
            phoneList.get(position).setClose(isClose);
            notifyChanged();
        }
    }

    /**
     * Switches the slot to a typed amount. Select index -1 makes getCount scale the value through
     * getSacle instead of reading a grid ticket.
     */
    public void changeISEditiMoney(int position, String money, boolean isEdit) {

        if (position < phoneList.size()) {
            PhoneItem phoneItem = phoneList.get(position);
            phoneItem.setEditMoney(isEdit);
            phoneItem.setSelectIndex(-1);
            phoneItem.setMoney(money);
            notifyChanged();
            getCount();
        }
    }

    public void editMoneyiMoney(int position, String money) {

        // money must parse as a double. It becomes mSelectCzMoney and refreshes both the shown
        // total and the count.
        if (position < phoneList.size()) {
            PhoneItem phoneItem = phoneList.get(position);
            phoneItem.setMoney(money);
            phoneItem.setEditMoney(true);
            mSelectCzMoney = Double.parseDouble(money);
            getMoney(Double.parseDouble(money));
            getCount();

        }
    }

    private void getCount() {

        // Sums the order amounts for the count label. Typed amounts (index -1) go through
        // getSacle, grid picks through getIndexMoney, and empty amounts add nothing. Example: one
        // order on a grid ticket of grade 100 with add value 10 adds 100, shown with two decimals.
        // The submit state is then re-checked.
        double count = 0;
        if (phoneList != null && !phoneList.isEmpty()) {
            for (PhoneItem item : phoneList) {
                String s = item.getMoney();
                if (s != null && !"".equals(s)) {
                    int index = item.getSelectIndex();
                    if (index == -1) {
                        count = count + getSacle(Double.parseDouble(item.getMoney()));
                    } else {
                        count = count + getIndexMoney(index, item.getMoney());
                    }
                }
            }
        }

        count_content.setText("￥" + String.format("%.2f", ResourceUtil.getTwoScale(getShort(count))));
        //输入款动变动，检查下是否需要立即充值
        isEnableOrder2();
    }

    /**
     * 选择金额
     *
     * @param position 充值单位置
     * @param index    金额档位
     */
    public void selelctMoney(int position, int index) {

        // Positions past the order list are ignored.
        if (position >= phoneList.size()) {
            return;
        }

        PhoneItem phoneItem = phoneList.get(position);
        phoneItem.setEditMoney(false);

        // Picking the last grid index flags the item as edited and sets isFirstEditMoney. When
        // typed input is allowed, that index is the appended edit tile.
        if (index == ls_pro_tickets.size() - 1) {
            isFirstEditMoney = 1;
            phoneItem.setEditMoney(true);
        }
        getMoney(ls_pro_tickets.get(index).getGradeValue());
        mSelectCzMoney = ls_pro_tickets.get(index).getGradeValue();
        phoneItem.setMoney("" + ls_pro_tickets.get(index).getGradeValue());
        phoneItem.setSelectIndex(index);
        getCount();
        notifyChanged();
    }

    public void deleteItem(int position) {

        // Refuses to remove the last order, so phoneList keeps at least one item; position must be
        // in range.
        if (phoneList == null || phoneList.isEmpty()) {
            tip("已无充值单可删了！");
            return;
        }
        if (phoneList.size() <= 1) {
            tip("最后一个充值单啦，不能再删啦！");
            return;
        } else {
            phoneList.remove(position);
            getCount();
            notifyChanged();
            tip("删除充值单成功！");
        }
    }

    public double getIndexMoney(int i, String num) {

        VoucherTicket voucherTicket = ls_pro_tickets.get(i);
        if (voucherTicket.isEdit()) {
            if (num != null && !"".equals(num)) {
                return getSacle(Double.parseDouble(num));
            } else {
                return 0;
            }
        }
        double scale = voucherTicket.getAddValue() / 10;

        return getShort(voucherTicket.getGradeValue() * scale);
    }

    private double getShort(double f) {

        double s = 0;
        String sum = f + "";
        if (sum.contains(".")) {
            String midde = sum.split("\\.")[0];
            String midde1 = sum.split("\\.")[1];
            s = Double.parseDouble(String.format("%.2f", ResourceUtil.getTwoScale(f)));
        } else {
            return f;
        }
        return s;
    }

    public void initSacle(String sacleString) {

        scaleList = initList(ls_pro_ticketss);
    }

    private static List<SCaleBean> initList(List<VoucherTicket> VoucherTickets) {

        List<SCaleBean> list = new ArrayList<SCaleBean>();
        SCaleBean scaleBean = null;
        String str = "";
        for (int i = 0; i < VoucherTickets.size(); i++) {
            System.out.println(VoucherTickets.get(i).getAddValue());
            if (scaleBean != null && !"".equals(scaleBean)) {
                String[] split = str.substring(0, str.length() - 1).split(",");
                if (split[split.length - 1].equals(VoucherTickets.get(i).getAddValue())) {
                    scaleBean.setEndIndex(VoucherTickets.get(i).getGradeValue());
                } else {
                    scaleBean.setEndIndex(VoucherTickets.get(i).getGradeValue() - 1);
                    scaleBean = new SCaleBean();
                    scaleBean.setScale(VoucherTickets.get(i).getAddValue());
                    scaleBean.setStartIndex(VoucherTickets.get(i).getGradeValue());
                    scaleBean.setEndIndex(VoucherTickets.get(i).getGradeValue());
                    list.add(scaleBean);
                    str += VoucherTickets.get(i).getAddValue() + ",";
                }
            } else {
                scaleBean = new SCaleBean();
                scaleBean.setScale(VoucherTickets.get(i).getAddValue());
                scaleBean.setStartIndex(VoucherTickets.get(i).getGradeValue());
                scaleBean.setEndIndex(VoucherTickets.get(i).getGradeValue());
                list.add(scaleBean);
                str += VoucherTickets.get(i).getAddValue() + ",";
            }
        }
        return list;
    }

    public double getSacle(double f) {

        for (SCaleBean scaleBean : scaleList) {
            if ("OFF".equalsIgnoreCase(mAllowedInputMoneyScale)) {
                if (f == (scaleBean.getStartIndex())) {
                    f = scaleBean.getScale() * f / 10;
                    return getShort(f);
                } else if (f > scaleBean.getStartIndex() && f <= scaleBean.getEndIndex()) {
                    return getShort(f);
                }
            } else {
                if (f >= scaleBean.getStartIndex() && f <= scaleBean.getEndIndex()) {
                    f = scaleBean.getScale() * f / 10;
                    return getShort(f);
                }
            }
        }
        return 0;
    }

    public double getSacleIndex(double f) {

        for (SCaleBean scaleBean : scaleList) {
            if ("OFF".equalsIgnoreCase(mAllowedInputMoneyScale)) {
                if (f == (scaleBean.getStartIndex())) {
                    f = scaleBean.getScale();
                    return getShort(f);
                } else if (f > scaleBean.getStartIndex() && f <= scaleBean.getEndIndex()) {
                    return 0;
                }
            } else {
                if (f >= scaleBean.getStartIndex() && f <= scaleBean.getEndIndex()) {
                    f = scaleBean.getScale();
                    return getShort(f);
                }
            }
        }
        return 0;
    }

    public void clear(int position) {

        // Out-of-range positions are ignored; the field text itself is cleared by the caller.
        if (position >= phoneList.size()) {
            return;
        }

        phoneList.get(position).setMobile("");
        notifyChanged();
    }

    private void initTitle(TitleWidget titleWidget) {
        if (!TextUtils.isEmpty(title)) {
            titleWidget.setTitle(title);
        }
        titleWidget.setMenuBtnDrawable(R.drawable.online_kefu_home);
        // The back button closes the screen; the menu button opens the online customer-service
        // page.
        titleWidget.setTitleButtonEvents(new TitleWidget.TitleButtonEvents() {
            @Override
            public void doTitleBtnEvent(View v) {
                switch (v.getId()) {
                    case R.id.title_btn_back:
                        dealFinishWebView();
                        break;
                    case R.id.title_btn_menu:
                        WebViewUtil.jumpWap(VoucherClientActivity.this, "在线客服",
                                "http://wap.example/chat.html", true, " ");
                        break;

                }
            }
        });
    }

    private void dealFinishWebView() {
        finish();
    }

    private String title = "交话费";

    private void toShare() {

        Bundle bundle = new Bundle();
        bundle.putSerializable("shareType", "6");
        startWithActivity(VoucherClientActivity.this, ShareActivity.class, bundle);

    }

    public interface ClearFocus {

        void clear();
    }

    private void showDialog() {
        // Creates the loading dialog on first use and skips showing it while the activity is
        // finishing.
        if (dialog != null) {
            if (!dialog.isShowing()) {
                if (!isFinishing()) {
                    dialog.show();
                }
            }
        } else {
            dialog = DialogUtil.createLoadingDialog(VoucherClientActivity.this);
            if (!isFinishing()) {
                dialog.show();
            }
        }
    }

    private void dimissDialog() {
        if ((null != dialog) && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void toRechangeRecode() {
        startWithActivityNeedLogin(VoucherClientActivity.this, RechargeRecordsActivity.class);
    }

    protected void startWithActivityNeedLogin(Context packageContext, Class<?> cls) {

        // Starts cls with isNeedLogin set to true.
        Intent intent = new Intent();
        intent.setClass(packageContext, cls);
        intent.putExtra("isNeedLogin", true);
        packageContext.startActivity(intent);
    }

    /**
     * 获取充值档位对应的奖励金额
     *
     * @param moeny 充值金额
     * @return 奖励金额，无对应档位时为0
     */
    public double getReward(double moeny) {
        // Searches the full list, including tickets hidden from the grid, for an exact grade
        // match. With a ticket of grade 100 and reward 5, getReward(100) is 5, and 101 gives 0.
        for (VoucherTicket proTicket : this.ls_pro_ticketss) {
            if (moeny == proTicket.getGradeValue())
                return proTicket.getRewardValue();
        }
        return 0;
    }

    @Override
    public void onKeyBoardStateChange(int state) {
        // State -3 hides the submit bar and shows mHandleSoft. State -2 shows the bar again and
        // re-validates the typed number when the phone field is focused, loading is finished and
        // text is present. Any other state only restores the bar.
        switch (state) {
            case -3:
                tijiao.setVisibility(View.GONE);
                mHandleSoft.setVisibility(View.VISIBLE);
                break;
            case -2:
                tijiao.setVisibility(View.VISIBLE);
                if (etPhone_i.isFocused() && mLoadingLayout.getVisibility() == View.GONE
                        && !TextUtils.isEmpty(etPhone_i.getText().toString())) {
                    changeMobile(clearSape(etPhone_i.getText().toString()), position);
                }
                mHandleSoft.setVisibility(View.GONE);
                break;
            default:
                tijiao.setVisibility(View.VISIBLE);
                mHandleSoft.setVisibility(View.GONE);
                break;
        }
    }

    private int indexs;
    private MongolialayerUtil mongolialayerUtil;
    private String mVoucherMsgUrl;

    /**
     * Request codes read in onActivityResult. TOLOGIN with result 100 re-queries the number;
     * OFTENCONTACTTOLOGIN with result 100 reloads the user's own number; TOADDFRIEND brings back a
     * friend's number and avatar.
     */
    public static final int TOLOGIN = 111;
    public static final int TOWAP = 112;
    public static final int TOADDFRIEND = 113;
    public static final int TOSMSCODE = 114;
    public static final int OFTENCONTACTTOLOGIN = 116;

    /**
     * Attaches the phone field, contact, touch, amount-grid and clear listeners, each bound to the
     * order slot index passed in.
     */
    private void initEvent(final int position) {

        etPhone_i.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                // Reformats only when count is 1, meaning one typed character. The setText calls
                // re-enter this watcher with larger counts, so they do not loop.
                if (arg3 == 1) {
                    s = clearSape(s.toString());
                    // Spaces follow a 3-4-4 layout: typing the third digit of "123" yields "123 "
                    // with the cursor after the space.
                    if (s.length() == 3) {
                        etPhone_i.setText("" + s + " ");
                        etPhone_i.setSelection(s.length() + 1);
                    } else if (s.length() > 3 && s.length() < 9) {

                        CharSequence sq1 = s.subSequence(0, 3);
                        CharSequence sq2 = s.subSequence(3, s.length());
                        // Once the digits after the first three reach a multiple of four, the text
                        // is rebuilt. After "1234567" it becomes "123 4567 ", and the cursor goes
                        // to index 9, its end.
                        if (clearSape(sq2.toString()).length() % 4 == 0 && clearSape(sq2.toString()).length() != 0) {
                            String pp = "";
                            int len = 0;
                            int type = clearSape(sq2.toString()).length() / 4;
                            StringBuffer sb = new StringBuffer();
                            String sbb = "";
                            for (int i = 0; i <= type - 1; i++) {
                                sbb = sq2.subSequence(i * 4, (i + 1) * 4) + " ";
                                len++;
                                sb.append(sbb);
                            }
                            pp = sb.toString();

                            etPhone_i.setText("" + sq1 + " " + pp);
                            etPhone_i.setSelection(s.length() + (len == 1 ? len + 1 : len));
                        }

                    }

                }

            }


            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {

                // The clear icon follows whether the field has any text.
                if (arg0 != null && !"".equals(arg0.toString())) {
                    ivclear_i.setVisibility(View.VISIBLE);
                } else {
                    ivclear_i.setVisibility(View.GONE);
                }
                // A repeat of the same 13-character text resets mob and skips the avatar update
                // below.
                if (arg0.toString().length() == 13) {
                    if(mob.equals(arg0.toString())){
                        mob = "-1";
                        return;
                    }else{
                        mob = arg0.toString();
                    }
                }

                // A logged-in user entering their own number sees the "自己" label; every branch
                // sets the same avatar image.
                if (MainApplication.getIns().isLogin()) {

                    if (MainApplication.getIns().getMainAppMobile().equals
                            (clearSape(arg0.toString()))) {
                        mMyNameTxt.setVisibility(View.VISIBLE);
                        mMyNameTxt.setText("自己");
                        mMyHeadIconImg.setImageResource(R.drawable.money_head_icon7);
                    } else {
                        mMyHeadIconImg.setImageResource(R.drawable.money_head_icon7);
                        mMyNameTxt.setVisibility(View.GONE);
                    }
                } else {
                    mMyNameTxt.setVisibility(View.GONE);
                    mMyHeadIconImg.setImageResource(R.drawable.money_head_icon7);
                }

            }
        });

        ivContact_i.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Opens the contact picker for this slot, then drops focus and hides the keyboard.
                Map<String, String> map = new HashMap<String, String>();
                map.put("WT.event", "通讯录");
                Util.wTEvent(map, "充值", "chongzhi");
                selectConcatToMobile(position);
                etPhone_i.clearFocus();
                indexs = -1;
                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null)
                    im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        });

        etPhone_i.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // Requests focus on release and returns false, so the field still handles the
                // touch normally.
                if (arg1.getAction() == MotionEvent.ACTION_UP) {
                    etPhone_i.requestFocus();
                }
                return false;
            }
        });
        moneyGridView_i.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long arg3) {
                // A chosen coupon whose minimum spend exceeds the tapped grade is dropped before
                // the grade is applied to the slot.
                Map<String, String> map = new HashMap<String, String>();
                VoucherTicket voucherItem = ls_pro_tickets.get(index);
                if (mSelectCard != null
                        && Double.parseDouble(mSelectCard.getMinConsumptionAmount()) > voucherItem.getGradeValue()) {
                    mCardMoney = "0";
                    mUseCardMinMoney = 0;
                    mSelectCard.setSelected(false);
                    mSelectCard = null;
                    mYhqContentTxt.setVisibility(View.GONE);
                    mYhqNum.setVisibility(View.VISIBLE);
                }

                selelctMoney(position, index);
                etPhone_i.clearFocus();
                indexs = -1;
                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null)
                    im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                if (voucherItem.getGradeValue() == 0) {
                    map.put("WT.event", "金额-其他");
                } else {
                    map.put("WT.event", "金额-" + voucherItem.getGradeValue());
                }
                Util.wTEvent(map, "充值", "chongzhi");
            }
        });


        ivclear_i.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Empties the slot and the field, then re-validates the empty number, so
                // mobileType becomes 0 and submit is disabled.
                clear(position);
                etPhone_i.setText("");
                etPhone_i.clearFocus();
                indexs = -1;
                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null)
                    im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                changeMobile("", position);
            }
        });

    }

    public void initMobileType(int type) {
        // Type 0 hides the hint. Type 1 shows the green double-check hint unless a logged-in user
        // entered their own number. Types 2 and 3 show mobileErroMessage in amber.
        switch (type) {
            case 0:
                isloacalnum.setVisibility(View.GONE);
                break;
            case 1:
                if (MainApplication.getIns().isLogin()) {
                    String s1 = (etPhone_i.getText().toString()).replace(" ", "");
                    if (s1.equals(MainApplication.getIns().getMainAppMobile())) {
                        isloacalnum.setVisibility(View.GONE);
                        break;
                    } else {
                        isloacalnum.setVisibility(View.VISIBLE);
                        error_txt.setText("再仔细看看号码，充错找不回来哦");
                        error_txt.setTextColor(Color.parseColor("#2d774e"));
                        error_img.setImageResource(R.drawable.recharge_error_phone_green);
                    }
                    break;
                }else{
                    isloacalnum.setVisibility(View.VISIBLE);
                    error_txt.setText("再仔细看看号码，充错找不回来哦");
                    error_txt.setTextColor(Color.parseColor("#2d774e"));
                    error_img.setImageResource(R.drawable.recharge_error_phone_green);
                }
                break;
            case 2:
                isloacalnum.setVisibility(View.VISIBLE);
                error_txt.setText(mobileErroMessage);
                error_txt.setTextColor(Color.parseColor("#ffba00"));
                error_img.setImageResource(R.drawable.huang);
                break;
            case 3:
                isloacalnum.setVisibility(View.VISIBLE);
                error_txt.setText(mobileErroMessage);
                error_txt.setTextColor(Color.parseColor("#ffba00"));
                error_img.setImageResource(R.drawable.huang);
                break;
        }

    }

    public void notifyChanged() {
        // Rebuilds the amount-grid adapter from ls_pro_tickets with the slot's amount (0 when
        // empty) and selected index. It then toggles the clear icon by whether a number exists and
        // refreshes the hint for mobileType. A non-empty amount must parse as a double.
        if (position >= phoneList.size()) {
            return;
        }
        PhoneItem phoneItem = phoneList.get(position);

        if (ls_pro_tickets != null && !ls_pro_tickets.isEmpty()) {
            if (phoneItem.getMoney() != null && !"".equals(phoneItem.getMoney())) {
                myadapter = new GridViewAdapterForItemByZcNew(this, ls_pro_tickets, Double.parseDouble(phoneItem.getMoney()), position
                        , phoneItem.getSelectIndex());
            } else {
                myadapter = new GridViewAdapterForItemByZcNew(this, ls_pro_tickets, 0, position, phoneItem.getSelectIndex());
            }
            moneyGridView_i.setAdapter(myadapter);
        }


        if (!phoneItem.isEditMoney() && (phoneItem.getSelectIndex() != -1)) {
            double reward = getReward(ls_pro_tickets.get(phoneItem.getSelectIndex()).getGradeValue());
        }

        if (phoneItem.getMobile() != null && !"".equals(phoneItem.getMobile())) {

            ivclear_i.setVisibility(View.VISIBLE);
            //有号码的输入框边有一个"×",号码切换时，"×"也应跟着号码变换位置。

        } else {

            ivclear_i.setVisibility(View.GONE);
        }
        phoneItem.isClose();
        initMobileType(mobileType);
    }

    /**
     * @Description: 利用ACache存访号码 若没登陆为sharePrefence-myCellPhone ，登录后为mainAppMobile
     */

    public static void wTEvent(Map<String, String> map, String siN, String siS, String siX) {
        // Adds the logged-in number, or the cached myCellPhone when logged out, along with the
        // device id and the channel from the app meta-data. si_n and si_s are added only when
        // non-null, followed by si_x and the platform tag. The map is sent as a custom "chongzhi"
        // click event, and any Exception is swallowed so logging never interrupts the caller.
        try {
            if (MainApplication.getIns().isLogin()) {
                map.put("WT.mobile", MainApplication.getIns().getMainAppMobile());
            } else {
                if (!TextUtils.isEmpty(ACache.get(MainApplication.getIns()).getAsString("myCellPhone"))) {
                    map.put("WT.mobile", ACache.get(MainApplication.getIns()).getAsString("myCellPhone"));
                }

            }
            map.put("WT.cid", NetWorkUtil.getImei());

            map.put("WT.channel", MainApplication.getAppMetaData(MainApplication.getIns(), "BaiduMobAd_CHANNEL"));
            if (null != siN) {
                map.put("WT.si_n", siN);
            }
            if (null != siS) {
                map.put("WT.si_s", siS);
            }
            map.put("WT.si_x", siX);
            map.put("WT.plat", "ynapp_hsh");
            CalnenixDataCollector.getInstance().onCustomEvent("chongzhi", "click", map);

        } catch (Exception e) {
        }

    }

    private VoucPopwin getVoucPopWin() {

        ObjectInputStream oin = null;
        FileInputStream fin = null;
        VoucPopwin cacheMobelActivity = null;
        try {
            fin = openFileInput("voucPopwin.s");
            oin = new ObjectInputStream(fin);
            cacheMobelActivity = (VoucPopwin) oin.readObject();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return cacheMobelActivity;
    }

    private void savePayResultVoucPopwin(VoucPopwin ticket) {
        // Serialises the reply's success banner to the private file payResultvoucPopwin.s; write
        // failures are logged and ignored.
        FileOutputStream fou = null;
        ObjectOutputStream oout = null;
        try {
            fou = openFileOutput("payResultvoucPopwin.s", MODE_PRIVATE);
            oout = new ObjectOutputStream(fou);
            oout.writeObject(ticket);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void getWebIntent() {
        // Copies only non-empty extras, so a missing or empty extra leaves its field null.
        Intent intent = getIntent();
        String web_phone = intent.getStringExtra("web_phone");
        if (!TextUtils.isEmpty(web_phone)) {
            mWebPhone = web_phone;
        }
        String web_money = intent.getStringExtra("web_money");
        if (!TextUtils.isEmpty(web_money)) {
            mWebMoney = web_money;
        }
        String web_tip = intent.getStringExtra("web_tip");
        if (!TextUtils.isEmpty(web_tip)) {
            mWebTip = web_tip;
        }
        String web_url = intent.getStringExtra("web_url");
        if (!TextUtils.isEmpty(web_url)) {
            mWebUrl = web_url;
        }
        String web_shareType = intent.getStringExtra("web_shareType");
        if (!TextUtils.isEmpty(web_shareType)) {
            mWebShareType = web_shareType;
        }

    }

    private void clickChongzhi() {//提交订单点击

        Map<String, String> map = new HashMap<String, String>();

        HashMap<String, String> hashMap = new HashMap<String, String>();

        Map<String, String> mapPhone = new HashMap<String, String>();

        String mobile = "";
        String money = "";
        // Every order needs a number of at least 11 characters; the first failing order stops
        // submission with a toast.
        for (PhoneItem item : phoneList) {
            //没有输入手机号时，点击充值按钮，进行提示
            if ("".equals(item.getMobile())) {
                tip("手机号不能为空!");
                return;
            }
            //输入的手机号不足11位时，点击充值按钮，进行提示
            if (item.getMobile().length() < 11) {
                tip("手机号不足11位!");
                return;
            }
            // Refreshes the history, trims it to fewer than MAX_FRIEND entries and puts a new
            // number at the front; the list is saved after the loop.
            readPhoneFromCatch();
            if (lsPhone.size() >= MAX_FRIEND) {
                lsPhone.remove(lsPhone.size() - 1);
            }
            if (!lsPhone.contains(item.getMobile())) {
                lsPhone.add(0, item.getMobile());
            }
            mobile = mobile + item.getMobile() + ",";
            String s1 = item.getMoney();
            int selectIndex = item.getSelectIndex();
            money = money + s1 + ",";
        }
        // Drops the trailing commas. With the single order from initPhoneView, money holds one
        // number.
        mobile = mobile.substring(0, mobile.length() - 1);
        money = money.substring(0, money.length() - 1);
        MyLog.e("HttpJsonResolver", "支付提交金额： money =  " + money);
        voucher_province_editor.putString("phone", Variable.saveObjectToShared(lsPhone));
        voucher_province_editor.commit();
        //使用优惠券判断是否能够点击充值按钮
        if (mSelectCard != null && Double.parseDouble(mSelectCard.getMinConsumptionAmount()) > Double.parseDouble(money)) {
            tip("使用该优惠券至少充值" + mSelectCard.getMinConsumptionAmount() + "元");
            return;
        }
        if (money.equals("0.0")) {
            tip("请选择或输入充值金额");
            return;
        }
        mapPhone.put("WT.event", "充值号码");
        mapPhone.put("WT.si_s", mobile);

        Util.wTEvent(mapPhone, "充值", "chongzhi");
        //							统计开始
        map.put("WT.event", "提交订单");

        // Logs the submit with the amount as si_s and si_x "20".
        wTEvent(hashMap, "充值", money, "20");

        //统计结束

        //						跳转充电 开始
        switch (mRechargeMethod) {
            case ZFB_CLIENT_INDEX:
                tvnext.setEnabled(false);
                tvnext.setTextColor(Color.parseColor("#BEBEBE"));
                tvnext.setText("提交中..");
                showDialog();
                if (null != mSelectCard) {

                    postOrderRequest(mobile, money, "", "", "2", mSelectCard.getCardNumber(), mSelectCard.getCardType(), mSelectCard.getPrizeId(), uuId);

                } else {
                    postOrderRequest(mobile, money, "", "", "2", "", "", "", uuId);
                }
                MyLog.i("baidu", "eventId : CZZFB    lable : 充值-支付宝支付");
                break;
            case MOBLIE_WEB_INDEX:
                if (null != mSelectCard) {
                    tip("和包支付不能使用卡券");
                    return;
                }
                WebViewUtil.jumpPushWebView(VoucherClientActivity.this, "手机快充", "http://wap.example/WSCZYL.thtml?mobile="
                        + mobile + "&total_fee=" + money + "&channel=app&pay_type=3");
                MyLog.i("baidu", "eventId : CZSJZF    lable : 充值-手机支付");
                break;
            case WEIXIN_CLENT_INDEX:
                showDialog();
                tvnext.setEnabled(false);
                tvnext.setTextColor(Color.parseColor("#BEBEBE"));
                tvnext.setText("提交中..");
                if (null != mSelectCard) {
                    postOrderRequests(mobile, money, "", "", "4", mSelectCard.getCardNumber(), mSelectCard.getCardType(), mSelectCard.getPrizeId(), uuId);
                } else {
                    postOrderRequests(mobile, money, "", "", "4", "", "", "", uuId);
                }
                MyLog.i("baidu", "eventId : CZWX    lable : 充值-微信支付");
                break;
            case TLZF_WEB_INDEX:
                if (null != mSelectCard) {
                    tip("通联支付不能使用卡券");
                    return;
                }
                WebViewUtil.jumpPushWebView(VoucherClientActivity.this, "通联支付", "http://wap.example/WSCZYL.thtml?mobile="
                        + mobile + "&total_fee=" + money + "&channel=app&pay_type=6");
                MyLog.i("baidu", "eventId : CZYHK    lable : 充值-通联支付");
                break;
            case YHK_WEB_INDEX:
                if (null != mSelectCard) {
                    tip("和包支付不能使用卡券");
                    return;
                }
                WebViewUtil.jumpPushWebView(VoucherClientActivity.this, "银行支付", "http://wap.example/WSCZYL.thtml?mobile="
                        + mobile + "&total_fee=" + money + "&channel=app&pay_type=3");
                MyLog.i("baidu", "eventId : CZYHK    lable : 充值-银行卡支付");
                break;
            case YL_INDEX:
                tvnext.setEnabled(false);
                tvnext.setTextColor(Color.parseColor("#BEBEBE"));
                tvnext.setText("提交中..");
                showDialog();
                if (null != mSelectCard) {
                    postYlOrderRequest(mobile, money, "", "", "8", mSelectCard.getCardNumber(), mSelectCard.getCardType(), mSelectCard.getPrizeId(), uuId);
                } else {
                    postYlOrderRequest(mobile, money, "", "", "8", "", "", "", uuId);
                }
                break;
        }
//						跳转充电 结束
    }

    private void showSelectCardDia(int num) {
        // Offers the num available cards. Confirm opens the card list under TOCARDFROMDIA; cancel
        // submits without a card.
        final DialogUtil.DialogParams dialogParams = new DialogUtil.DialogParams("有" + num + "张话费券可用，是否选择立即使用？", "放弃", "立即使用", "温馨提示");
        dialogParams.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                toCardActivity();
                dialogParams.dismiss();
            }
        });
        dialogParams.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                clickChongzhi();
                dialogParams.dismiss();
            }
        });
        DialogUtil.showIsSecectCardDialog(this, dialogParams);

    }

    private void toCardActivity() {
        // Same launch as the coupon bar, but under TOCARDFROMDIA, so the result continues into
        // submission.
        if ((null != mCardGroup && mCardGroup.getCardList() != null
                && mCardGroup.getCardList().size() > 0)) {
            Intent intent = new Intent(VoucherClientActivity.this,
                    VoucherCardActivity.class);
            intent.putExtra("cards",
                    (Serializable) mCardGroup.getCardList());
            String money = "";
            for (PhoneItem item : phoneList) {
                money = money + item.getMoney() + ",";
            }
            intent.putExtra("money",
                    money.substring(0, money.length() - 1));
            startActivityForResult(intent, TOCARDFROMDIA);
            overridePendingTransition(R.anim.pull_slide_in_from_bottom,
                    R.anim.pull_slide_in_from_top);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A login that returns 100, or any return from the receive-card page, re-runs the number
        // query.
        if ((requestCode == TOLOGIN && resultCode == 100) || (requestCode == TOWAP)) {
            getYnMobile();
        }
        if (requestCode == OFTENCONTACTTOLOGIN && resultCode == 100) {
            if (MainApplication.getIns().isLogin()) {
                currentMobile = MainApplication.getIns().getMainAppMobile();
                etPhone_i.setText(getScape(MainApplication.getIns().getMainAppMobile()));
            }
        }
        if (requestCode == TOADDFRIEND && resultCode == VoucherFriendsListActivity.VOUCHERRESULT) {
            String num = data.getStringExtra("my_friend_num");
            String pic = data.getStringExtra("my_friend_pic");
            if (!TextUtils.isEmpty(num)) {
                etPhone_i.setText(getScape(num));
                changeMobile(clearSape(etPhone_i.getText().toString()), position);
            }
            if (!TextUtils.isEmpty(pic)) {
                // Avatar codes "0" to "7" select head icons 1 to 8; other codes keep the current
                // image.
                if ("0".equals(pic)) {
                    mMyHeadIconImg.setImageResource(R.drawable.money_head_icon1);
                } else if ("1".equals(pic)) {
                    mMyHeadIconImg.setImageResource(R.drawable.money_head_icon2);
                } else if ("2".equals(pic)) {
                    mMyHeadIconImg.setImageResource(R.drawable.money_head_icon3);
                } else if ("3".equals(pic)) {
                    mMyHeadIconImg.setImageResource(R.drawable.money_head_icon4);
                } else if ("4".equals(pic)) {
                    mMyHeadIconImg.setImageResource(R.drawable.money_head_icon5);
                } else if ("5".equals(pic)) {
                    mMyHeadIconImg.setImageResource(R.drawable.money_head_icon6);
                } else if ("6".equals(pic)) {
                    mMyHeadIconImg.setImageResource(R.drawable.money_head_icon7);
                } else if ("7".equals(pic)) {
                    mMyHeadIconImg.setImageResource(R.drawable.money_head_icon8);
                }
            }
        }

        if (requestCode == TOCARD && resultCode == VoucherCardActivity.CARD_RESULT) {
            YhCardBean yhCardBean = (YhCardBean) data.getSerializableExtra("yh_card_bean");
            mCardSelectPosition = data.getIntExtra("card_position", -1);
            String cardMinMoney = data.getStringExtra("card_min_money");// 卡券最小充值金额
            // Applies the returned card only when it is selected and its position lies within the
            // list; otherwise the coupon is cleared. The returned selection is then copied onto
            // that position and every other card is deselected.
            if ((null != yhCardBean) && yhCardBean.isSelected() && (mCardSelectPosition != -1) && (mCardGroup.getCardList() != null && mCardGroup.getCardList().size() > mCardSelectPosition)) {
                mCardMoney = mCardGroup.getCardList().get(mCardSelectPosition).getFeeVal();
                mUseCardMinMoney = Double.parseDouble(mCardGroup.getCardList()
                        .get(mCardSelectPosition).getMinConsumptionAmount());
                mSelectCard = mCardGroup.getCardList().get(mCardSelectPosition);
                mYhqNum.setVisibility(View.GONE);
                mYhqContentTxt.setVisibility(View.VISIBLE);
                mYhqContentTxt.setText(mSelectCard.getCardName());
            } else {
                mCardMoney = "0";
                mUseCardMinMoney = 0;
                mSelectCard = null;
                mYhqContentTxt.setVisibility(View.GONE);
                mYhqNum.setVisibility(View.VISIBLE);
            }
            if ((-1 != mCardSelectPosition) && (mCardGroup.getCardList().size() > mCardSelectPosition) &&
                    (null != yhCardBean)) {
                for (int i = 0; i < mCardGroup.getCardList().size(); i++) {
                    if (i != mCardSelectPosition) {
                        mCardGroup.getCardList().get(i).setSelected(false);
                    }
                }
                mCardGroup.getCardList().get(mCardSelectPosition).setSelected(yhCardBean.isSelected());
            }
            // When card_min_money equals a grid grade, that grade is picked for order 0 and the
            // order is submitted at once. -2 marks no match, and then only the total is refreshed.
            if (!TextUtils.isEmpty(cardMinMoney)) {
                int i = 0;
                for (; i < ls_pro_tickets.size(); i++) {
                    if (Double.parseDouble(cardMinMoney) == ls_pro_tickets.get(i).getGradeValue()) {
                        break;
                    }
                }
                if (i == ls_pro_tickets.size()) {
                    i = -2;
                }
                if (i != -2) {
                    selelctMoney(0, i);
                    clickChongzhi();
                    return;
                }

            }
            getMoney(mSelectCzMoney);

        }
        // Same handling as TOCARD, except that this path began at the submit prompt, so it always
        // ends in clickChongzhi.
        if (requestCode == TOCARDFROMDIA && resultCode == VoucherCardActivity.CARD_RESULT) {
            YhCardBean yhCardBean = (YhCardBean) data.getSerializableExtra("yh_card_bean");
            mCardSelectPosition = data.getIntExtra("card_position", -1);
            String cardMinMoney = data.getStringExtra("card_min_money");// 卡券最小充值金额
            if ((null != yhCardBean) && yhCardBean.isSelected() && (mCardSelectPosition != -1)) {
                mCardMoney = mCardGroup.getCardList().get(mCardSelectPosition).getFeeVal();
                mUseCardMinMoney = Double.parseDouble(mCardGroup.getCardList()
                        .get(mCardSelectPosition).getMinConsumptionAmount());
                mSelectCard = mCardGroup.getCardList().get(mCardSelectPosition);
                mYhqNum.setVisibility(View.GONE);
                mYhqContentTxt.setVisibility(View.VISIBLE);
                mYhqContentTxt.setText(mSelectCard.getCardName());
            } else {
                mCardMoney = "0";
                mUseCardMinMoney = 0;
                mSelectCard = null;
                mYhqContentTxt.setVisibility(View.GONE);
                mYhqNum.setVisibility(View.VISIBLE);
            }
            if ((-1 != mCardSelectPosition) && (mCardGroup.getCardList().size() > mCardSelectPosition) &&
                    (null != yhCardBean)) {
                for (int i = 0; i < mCardGroup.getCardList().size(); i++) {
                    if (i != mCardSelectPosition) {
                        mCardGroup.getCardList().get(i).setSelected(false);
                    }
                }
                mCardGroup.getCardList().get(mCardSelectPosition).setSelected(yhCardBean.isSelected());
            }
            if (!TextUtils.isEmpty(cardMinMoney)) {
                int i = 0;
                for (; i < ls_pro_tickets.size(); i++) {
                    if (Double.parseDouble(cardMinMoney) == ls_pro_tickets.get(i).getGradeValue()) {
                        break;
                    }
                }
                if (i == ls_pro_tickets.size()) {
                    i = -2;
                }
                if (i != -2) {
                    selelctMoney(0, i);
                    clickChongzhi();
                    return;
                }

            }
            getMoney(mSelectCzMoney);
            clickChongzhi();

        }
    }

    public void getMoney(double centermonys) {

        // Shown total = coupon face value + amount + the reward for that amount from getReward. A
        // coupon of "5" with an amount of 50 and a reward of 2 shows ￥57.00.
        double realMoney = Double.parseDouble(mCardMoney) + centermonys + getReward(centermonys);
        mRealMoneyTxt.setText("￥" + String.format("%.2f",
                ResourceUtil.getTwoScale(realMoney)));
    }

    //检测手机号码
    public boolean veryfy(String phone, boolean changeType) {
        // Sets mobileType: empty gives 0, under 11 characters gives 3, and otherwise 1, with the
        // number becoming currentMobile and getYnMobile re-querying. The message and hint change
        // only when changeType is true. Each branch returns false.
        if (TextUtils.isEmpty(phone)) {
            mobileType = 0;
            if (changeType) {
                mobileErroMessage = "您输入的手机号码不足11位";
                initMobileType(0);
            }
            return false;
        } else {
            if (phone.length() < 11) {
                mobileType = 3;
                if (changeType) {
                    mobileErroMessage = "您输入的手机号码不足11位";
                    initMobileType(3);
                }
                return false;
            } else {
                mobileType = 1;
                currentMobile = phone;
                getYnMobile();
                return false;
            }
        }
    }

    //检测手机号码归属地
    public void getYnMobile() {
        // A new uuId makes replies to earlier queries fail the u check. This resolver is also
        // given the activity.
        uuId = UUID.randomUUID().toString();
        HttpRequestClient.postMyServer(this, HttpUtils.replace("jsonParam=[{\"dynamicURI\":\"/aliPay\",\"dynamicParameter\":{\"method\":\"queryVoucherInfoZ\",\"mobile\":\"@1\",\"u\":\"@2\"},\"dynamicDataNodeName\":\"aliPay_node\"}]", currentMobile, uuId), new VoucherDetailsResolver(proTicketsHandler, this));
    }

    public String getScape(String s) {
        // Inserts a space after the first three characters and after each following group of four.
        // "12345678901" becomes "123 4567 8901 ", and strings of three characters or fewer are
        // returned unchanged.
        if (s.length() <= 3) {
            return s;
        }
        String rest = s.substring(3);
        int groups = rest.length() / 4;
        String head = s.substring(0, 3) + " ";
        StringBuffer sb = new StringBuffer();
        for (int i = 1; i <= groups; i++) {
            sb.append(s.substring((i - 1) * 4 + 3, i * 4 + 3) + " ");
        }
        String tail = rest.substring(groups * 4);
        return head + sb.toString() + tail;
    }

    public String clearSape(String s) {
        // Removes every space, undoing getScape, before numbers are compared or stored.
        return s.replace(" ", "");
    }

}
