/*
 * Shows one car-wash shop from the intent and drives the flow for claiming its offers. onCreate
 * fills in the shop's basic info, then requests the shop detail, whose voucher list decides which
 * offer panels appear. Clicking an offer either sends the subscribe request directly or opens a
 * banner dialog that sends it. The business dialog reports back through onConfirm, which submits a
 * confirmation or fetches a code. subscribeConfirmSuccess then uses isOnGetTicket and the tips
 * text to choose between doing nothing, passing the tips to the dialog, or opening the service
 * ticket screen.
 */
package com.lorbemex.huilife.activities.washcar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbemex.huilife.Application;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.adapter.BusinessServiceAdapter;
import com.lorbemex.huilife.bean.CarWashTicket;
import com.lorbemex.huilife.bean.CreateTicketRes;
import com.lorbemex.huilife.bean.ShopDetailRes;
import com.lorbemex.huilife.bean.SubscribeWashCarBusRes;
import com.lorbemex.huilife.bean.WashCarShop;
import com.lorbemex.huilife.model.WashCarModel;
import com.lorbemex.huilife.util.UserHelper;
import com.lorbemex.huilife.util.Utils;
import com.lorbemex.huilife.widget.ListViewForScroll;
import com.lorbemex.huilife.widget.WashCarBannerBusDialog;
import com.lorbemex.huilife.widget.WashCarBusinessDialog;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 洗车店铺详情界面<br/>
 */
@SuppressWarnings("deprecation")
@ContentView(R.layout.activity_carwash_detail)
public class CarwashDetailActivity extends BaseActivity implements
        WashCarBusinessDialog.OnConfirmListener {

    @ViewInject(R.id.iv_banner)
    private ImageView iv_banner;

    @ViewInject(R.id.iv_busLogo)
    private ImageView iv_busLogo;

    @ViewInject(R.id.tv_name)
    private TextView tv_name;

    @ViewInject(R.id.tv_distance)
    private TextView tv_distance;

    @ViewInject(R.id.tv_address)
    private TextView tv_address;

    @ViewInject(R.id.tv_linkPhone)
    private TextView tv_linkPhone;

    @ViewInject(R.id.tv_businessTime)
    private TextView tv_businessTime;

    @ViewInject(R.id.btn_right)
    private ImageView btn_right;

    @ViewInject(R.id.le_bus)
    private View le_bus;

    @ViewInject(R.id.ll_noHandleBus) // 你没办理此活动
    private LinearLayout ll_noHandleBus;

    @ViewInject(R.id.ll_getFreetialWashCarVouchers) // 领取免费优惠券
    private LinearLayout ll_getFreetialWashCarVouchers;

    @ViewInject(R.id.tv_getFreetialBusDes)
    private TextView tv_getFreetialBusDes;
    @ViewInject(R.id.tv_preferentialBusDes)
    private TextView tv_preferentialBusDes;

    @ViewInject(R.id.tv_smalltitle)
    private TextView tv_smalltitle;

    @ViewInject(R.id.ll_getPreferentialWashCarVouchers) // 领取优惠
    private LinearLayout ll_getPreferentialWashCarVouchers;

    @ViewInject(R.id.ll_getPreferentialWashCarVouchersRes) // 办理优惠券活动
    private LinearLayout ll_getPreferentialWashCarVouchersRes;

    @ViewInject(R.id.tv_preferentialResBusDes)
    private TextView tv_preferentialResBusDes;

    @ViewInject(R.id.tv_carModelPreferentia)
    private TextView tv_carModelPreferentia;

    @ViewInject(R.id.tv_voucherPreferentia)
    private TextView tv_voucherPreferentia;

    @ViewInject(R.id.tv_lastDatePreferentia)
    private TextView tv_lastDatePreferentia;

    @ViewInject(R.id.ll_getFreeWashCarVouchersRes) // 办理免费活动
    private LinearLayout ll_getFreeWashCarVouchersRes;
    @ViewInject(R.id.tv_freeResBusDes)
    private TextView tv_freeResBusDes;
    @ViewInject(R.id.tv_carModelFree)
    private TextView tv_carModelFree;
    @ViewInject(R.id.tv_voucherFree)
    private TextView tv_voucherFree;
    @ViewInject(R.id.tv_lastDateFree)
    private TextView tv_lastDateFree;
    @ViewInject(R.id.lv_services)
    private ListViewForScroll lv_services;
    @ViewInject(R.id.tv_couponsLab)
    private TextView tv_couponsLab;
    /**
     * The shop comes from the intent's "model" extra. setDefault finishes the screen when it is
     * missing, and shopDetail checks it again before sending its request.
     */
    private WashCarShop washCarShop;

    /**
     * The business dialog is created on the first reminder click and then reused, so later confirm
     * results can reach the same dialog through handleGoToMD.
     */
    private WashCarBusinessDialog handleBusDialog;
    /**
     * Set by subscribeRequest and cleared by the next subscribeConfirmSuccess, which then skips
     * both the tips branch and the navigation branch.
     */
    private boolean isOnGetTicket;
    /**
     * Remark text for the offer panels and the small title. When both it and diaglogUrl are empty,
     * the right button is hidden.
     */
    private String diaglogRemark;
    /**
     * When this is empty, offer clicks subscribe directly; otherwise they go through the banner
     * dialog. It is also handed to the business dialog when that dialog is built.
     */
    private String diaglogUrl;
    /**
     * Keeps the confirm result whose tips text was handed to the business dialog.
     */
    private SubscribeWashCarBusRes subscribeWashCarBusForResult;
    /**
     * Ticket data used by onConfirm and subscribeConfirm, both of which return early while it is
     * null.
     */
    private CreateTicketRes createTicketRes;

    // 供办理活动回调使用
    static void callSubscribeRequest(CarwashDetailActivity activity) {
        activity.subscribeRequest();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setDefault may call finish, but onCreate still goes on to shopDetail, which returns on
        // its own null check.
        setDefault();
        shopDetail();
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    // 初始化数据
    private void setDefault() {
        washCarShop = (WashCarShop) getIntent().getSerializableExtra("model");
        if (washCarShop == null) {
            this.finish();
        } else {
            setShopBaseInfoToView(washCarShop);
            // Because && binds tighter than ||, the button shows when either the remark or the URL
            // is non-empty.
            if (diaglogRemark != null && !"".equals(diaglogRemark)
                    || (diaglogUrl != null && !"".equals(diaglogUrl))) {
                btn_right.setVisibility(View.VISIBLE);
            } else {
                btn_right.setVisibility(View.GONE);
            }
            if (diaglogRemark == null || "".equals(diaglogRemark)) {
                tv_smalltitle.setVisibility(View.GONE);
            } else {
                tv_smalltitle.setVisibility(View.VISIBLE);
                tv_smalltitle.setText(diaglogRemark);
            }

        }

    }

    // 获取店铺详情请求
    private void shopDetail() {
        if (washCarShop == null) {
            return;
        }
        String shopId = washCarShop.getId(); // 店铺id
        // The reply is handled in the shopDetailSuccess and shopDetailFailed overrides below.
        new WashCarModel(this).shopDetail(shopId);
    }

    @Override
    public void shopDetailSuccess(ShopDetailRes shopDetailRes) {
        setCarWashTicketToView(shopDetailRes);
    }

    @Override
    public void shopDetailFailed(String errmsg) {
        showToast(errmsg);
    }

    // 设置洗车券信息
    private void setCarWashTicketToView(ShopDetailRes shopDetailRes) {
        // A null list shows the not-handled panel. An empty list leaves every panel hidden.
        List<CarWashTicket> carWashTickets = shopDetailRes.getNewCarWashVouchersRes();
        // Every panel is hidden first, so only the panels chosen for this reply stay visible, even
        // when the detail is loaded again.
        ll_getPreferentialWashCarVouchersRes.setVisibility(View.GONE);
        ll_getFreeWashCarVouchersRes.setVisibility(View.GONE);
        ll_getFreetialWashCarVouchers.setVisibility(View.GONE);
        ll_getPreferentialWashCarVouchers.setVisibility(View.GONE);
        ll_noHandleBus.setVisibility(View.GONE);
        if (carWashTickets == null) {
            setHasNoHandleBusToView(diaglogRemark);
        } else { // 有洗车券信息
            // Each ticket shows its own panel, so a list with several types can make several
            // panels visible at once. Two tickets of the same type write the same views, and the
            // later one wins.
            for (CarWashTicket carWashTicket : carWashTickets) {
                CarWashTicket ticket = carWashTicket;
                String ticketType = ticket.getCarWashVoucherType(); // 票券的状态0:未活动1：免费活动2：领取优惠活动3：办理优惠活动
                // Types 0 and 2 both show the preferential claim panel. A null or unrecognised
                // type falls through to the final else and shows the free result panel with the
                // ticket's details.
                if ("0".equals(ticketType)) { // 当前无活动
                    setDataToPreferentialWashCarVouchersStateView(diaglogRemark);
                } else if ("1".equals(ticketType)) { // 免费活动
                    setDataToFreetialWashCarVouchersStateView(diaglogRemark);
                } else if ("2".equals(ticketType)) { // 领取优惠活动
                    setDataToPreferentialWashCarVouchersStateView(diaglogRemark);
                } else if ("3".equals(ticketType)) { // 办理优惠券
                    setDataToPreferentialWashCarVouchersRes(ticket,
                            diaglogRemark);
                } else {
                    // 还未开通活动，折扣券活动
                    setDataToFreeWashCarVouchersResStateView(ticket,
                            diaglogRemark);
                }
            }
        }
    }

    // 设置免费洗车券
    private void setDataToFreetialWashCarVouchersStateView(String remark) {// 指定车型免费**次优惠-----右滑未领取，成功领取后不显示
        // Only the remark is shown here; the ticket's own fields are not used.
        ll_getFreetialWashCarVouchers.setVisibility(View.VISIBLE);
        tv_getFreetialBusDes.setText(remark);
    }

    // 设置优惠券固定金额活办理免费活动
    private void setDataToFreeWashCarVouchersResStateView(CarWashTicket carWashTicket,
                                                          String remark) {// 指定车型每次消费金额多少元的优惠----下次消费获得使用
        ll_getFreeWashCarVouchersRes.setVisibility(View.VISIBLE);
        tv_freeResBusDes.setText(remark);
        String carModelLimit = carWashTicket.getCarModelLimit(); // 汽车车型限制
        String integral = carWashTicket.getIntegral(); // 单次续费积分
        String subscribeCount = carWashTicket.getSubscribeCount(); // 续费次数
        String vouchersDateEnd = carWashTicket.getVouchersDateEnd(); // 优惠券截止日期
        String goods = carWashTicket.getGoods();

        tv_carModelFree.setText(carModelLimit);
        // Integral 10 and count 3 give "10积分 次/3次". A null part prints as "null" through string
        // concatenation.
        tv_voucherFree.setText(integral + "积分 次/" + subscribeCount + "次");
        tv_lastDateFree.setText(vouchersDateEnd);
        // The service list starts hidden and is shown only together with its label, when goods is
        // non-empty.
        lv_services.setVisibility(View.GONE);
        if (goods == null || "".equals(goods)) {
            tv_couponsLab.setVisibility(View.GONE);
        } else {
            tv_couponsLab.setVisibility(View.VISIBLE);
            lv_services.setVisibility(View.VISIBLE);
            // Goods is a "~"-separated list, so "wash~wax" gives two adapter rows.
            String[] goodsArray = goods.split("~");
            BusinessServiceAdapter services = new BusinessServiceAdapter(this,
                    goodsArray);
            lv_services.setAdapter(services);
        }
    }

    // 设置固定金额优惠券
    private void setDataToPreferentialWashCarVouchersStateView(String remark) {// 固定金额优惠券活动**次优惠---------右滑按钮点击，去办理
        ll_getPreferentialWashCarVouchers.setVisibility(View.VISIBLE);
        tv_preferentialBusDes.setText(remark);
    }

    // 设置优惠券固定金额活动办理优惠活动
    private void setDataToPreferentialWashCarVouchersRes(CarWashTicket carWashTicket,
                                                         String remark) {// 固定金额优惠券活动办理**次优惠---------右滑按钮点击，去办理
        ll_getPreferentialWashCarVouchersRes.setVisibility(View.VISIBLE);
        tv_preferentialResBusDes.setText(remark);
        String carModelLimit = carWashTicket.getCarModelLimit(); // 汽车车型限制
        String integral = carWashTicket.getIntegral(); // 单次续费积分
        String subscribeCount = carWashTicket.getSubscribeCount(); // 续费次数
        String vouchersDateEnd = carWashTicket.getVouchersDateEnd(); // 优惠券截止日期

        tv_carModelPreferentia.setText(carModelLimit);
        // Same text format as the free result panel: integral first, then count.
        tv_voucherPreferentia.setText(integral + "积分 次/" + subscribeCount + "次");
        tv_lastDatePreferentia.setText(vouchersDateEnd);
    }

    // 没有活动优惠券 活动:未开通，折扣券活动
    private void setHasNoHandleBusToView(String remark) {
        // 你没办理此活动
        ll_noHandleBus.setVisibility(View.VISIBLE);
        tv_carModelPreferentia.setText(remark);
    }

    // 设置商户基本信息
    private void setShopBaseInfoToView(WashCarShop washCarShop) {
        // The banner always uses the bundled default image; only the logo is loaded from the
        // shop's URL through ImageLoader.
        iv_banner.setBackgroundResource(R.drawable.bg_carwash_default_banner);
        DisplayImageOptions option = Utils.getBusinessLogoImageOption();
        ImageLoader.getInstance().displayImage(washCarShop.getBusinessLogo(),
                iv_busLogo, option);
        tv_name.setText(washCarShop.getName());
        // getDistance must return a numeric string, because parseDouble throws on null or on
        // non-numeric text. The int cast drops the fractional part.
        int distance = (int) Double.parseDouble(washCarShop.getDistance());
        // Uses integer division: 2500 becomes 2 and 2999 also becomes 2, while any value up to
        // 1000, including 0, shows as 1.
        distance = (distance > 1000) ? distance / 1000 : 1;
        tv_distance.setText(Application.nullStrToEmpty(distance + "km"));
        tv_address.setText(Application.nullStrToEmpty(washCarShop.getBusinessAddress()));
        tv_linkPhone.setText(Application.nullStrToEmpty(washCarShop.getLinkPhone()));
        tv_businessTime.setText(Application.nullStrToEmpty(washCarShop
                .getBusinessStartTime() + "-" + washCarShop.getBusinessEndTime()));
    }

    @OnClick({R.id.tv_getFreetialBusDes, R.id.btn_right, R.id.tv_smalltitle,
            R.id.tv_preferentialBusDes, R.id.ll_noHandleBus,
            R.id.tv_preferentialLab, R.id.tv_getFreetialLab,
            R.id.tv_getFreetialBusDes2, R.id.tv_getPreferentialBusDes,
            R.id.tv_getPreferentialBusDes2})
    public void onClickBtn(View view) {
        switch (view.getId()) {
            case R.id.btn_right: // 优惠提醒
                // The dialog is built once with the URL held at that moment and is reused by later
                // clicks from either button group.
                if (handleBusDialog == null) {
                    handleBusDialog = new WashCarBusinessDialog(this,
                            washCarShop, diaglogUrl, true);
                    handleBusDialog.setOnConfirmListener(CarwashDetailActivity.this);
                }
                handleBusDialog.show();
                break;
            case R.id.tv_getFreetialBusDes:
            case R.id.ll_noHandleBus:
            case R.id.tv_preferentialBusDes:
            case R.id.tv_getPreferentialBusDes2:
            case R.id.tv_getFreetialBusDes2:// 领取免费洗车卷
                // Without a URL the request goes out directly; with one, the banner dialog's start
                // action triggers the same request through CarwashDetailActivity$1.
                if (diaglogUrl == null || "".equals(diaglogUrl)) {
                    // 请求精致优惠信息， 确认提交，参数:0不填，1:固定金额2:免费洗车次数3:优惠4：令牌5:验车 6:验车费7:商户优惠
                    subscribeRequest(); // 领取优惠券
                } else { // 优惠提醒活动
                    // A new banner dialog is created on every click, unlike the business dialog,
                    // which is reused.
                    WashCarBannerBusDialog washCarBannerBusDialog = new WashCarBannerBusDialog(
                            this, diaglogUrl, washCarShop);
                    washCarBannerBusDialog
                            .setOnStartHandleBusListener(new CarwashDetailActivity$1(this));
                    washCarBannerBusDialog.show();
                }
                break;
            case R.id.tv_smalltitle:
            case R.id.tv_preferentialLab:
            case R.id.tv_getFreetialLab:
            case R.id.tv_getPreferentialBusDes:
                // Same lazily built business dialog as the btn_right case.
                if (handleBusDialog == null) {
                    handleBusDialog = new WashCarBusinessDialog(this,
                            washCarShop, diaglogUrl, true);
                    handleBusDialog.setOnConfirmListener(CarwashDetailActivity.this);
                }
                handleBusDialog.show();
                break;
        }
    }

    // 请求精致优惠信息， 确认提交，参数:0不填，1:固定金额2:免费洗车次数3:优惠4：令牌5:验车 6:验车费7:商户优惠
    private void subscribeRequest() {
        // The flag is set before the login check, so it stays true after a redirect to login. The
        // next confirm success is then still treated as the ticket step.
        isOnGetTicket = true; // 领取活动票券
        if (UserHelper.isNotLogin()) {
            showToast("请先登录");
            goLoginActivity();
        } else {
            String deviceStyle = "2";
            new WashCarModel(this).subscribeRequest(deviceStyle, washCarShop
                    .getId());
        }
    }

    @Override
    public void subscribeRequest(String errmsg) {
    }

    @Override
    public void subscribeRequestFailed(String errmsg) {
        showToast(errmsg);
    }

    /**
     * 确认预订<br/>
     * type 1表示获取的是确认预订的返回 2表示获取的是成功创建服务单的结果
     */
    @Override
    public void onConfirm(int type, String info) {
        // Any type other than 1 or 2 is ignored.
        if (type == 1) {
            // 确认提交服务信息
            subscribeConfirm(info);
        } else if (type == 2) {
            // 系统自动获取车牌号创建服务单
            if (createTicketRes == null) {
                return;
            }
            WashCarModel washModel = new WashCarModel(this);
            // Requests a code for the ticket's car number, passing an empty string when that
            // number is null.
            washModel.getCode(Application.nullStrToEmpty(createTicketRes.getCarNo()));
        }
    }

    // 确认提交服务信息
    private void subscribeConfirm(String code) {
        if (createTicketRes == null) {
            return;
        }
        // Uses getCarWashVouchers and falls back to getNewCarWashVouchers when it is null. The
        // call also needs washCarShop and the current Application.uid.
        new WashCarModel(this).subscribeConfirm(Application.uid, washCarShop
                .getId(), createTicketRes.getCarWashVouchers() == null ? createTicketRes
                .getNewCarWashVouchers() : createTicketRes.getCarWashVouchers(),
                code, Application.nullStrToEmpty(createTicketRes.getCarNo()),
                true, false);
    }

    @Override
    public void subscribeConfirmSuccess(SubscribeWashCarBusRes subscribeWashCarBusRes) {
        String serviceName = subscribeWashCarBusRes.getServiceName();
        String tips = subscribeWashCarBusRes.getTips();
        if (isOnGetTicket) { // 创建服务单
            isOnGetTicket = false; // 置为false，下次点就不去领取票券
        } else if (!"".equals(Application.nullStrToEmpty(tips))) {  // 请求刷卡
            if (handleBusDialog != null) {
                handleBusDialog.handleGoToMD(tips, serviceName);
            }
            subscribeWashCarBusForResult = subscribeWashCarBusRes;
        } else { // 完成扣卡
            // 跳转到服务单页面
            openActivity(ServiceTicketActivity.class, serviceName);
            // Closing here means that back from the service ticket screen does not return to this
            // shop.
            finish(); // 关闭当前界面
        }
    }

    @Override
    public void subscribeConfirmFailed(String errmsg) {
        showToast(errmsg);
        // messageNeedLogin, from the base class, decides from the error text whether to redirect
        // to login.
        if (messageNeedLogin(errmsg)) {
            // 跳到登录页面
            goLoginActivity();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Both branches finish the screen, so back always closes it whatever isOnGotoDock holds.
        if (Application.isOnGotoDock) {
            finish();
        } else {
            finish();
        }
    }

}
