package com.lorbemex.huilife.activities.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.LoginActivity;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lorbemex.huilife.bean.AnyEventType;
import com.lorbemex.huilife.bean.MyMessage;
import com.lorbemex.huilife.http.CoreHttpClient;
import com.lorbemex.huilife.http.HttpResponseListener;
import com.lorbemex.huilife.http.RequestCenter;
import com.lorbemex.huilife.net.BusService;
import com.lorbemex.huilife.net.HousekeepingService;
import com.lorbemex.huilife.net.HuiLifeService;
import com.lorbemex.huilife.net.LearnAboutService;
import com.lorbemex.huilife.net.LifeService;
import com.lorbemex.huilife.net.PaymentService;
import com.lorbemex.huilife.util.TTLifeCirleSharedPreferences;
import com.lorbemex.huilife.util.UserManager;
import com.lorbemex.huilife.util.MyApplaction;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.lorbemex.huilife.bean.Address;
import com.lorbemex.huilife.bean.AdsInfo;
import com.lorbemex.huilife.bean.AmountInfo;
import com.lorbemex.huilife.bean.AttributeResDetail;
import com.lorbemex.huilife.bean.BillRecordInfo;
import com.lorbemex.huilife.bean.BoundCreateRes;
import com.lorbemex.huilife.bean.BoundInfo;
import com.lorbemex.huilife.bean.BrandDetailQueryResult;
import com.lorbemex.huilife.bean.BrandQueryBean;
import com.lorbemex.huilife.bean.BrandTickets;
import com.lorbemex.huilife.bean.BreakRolsReqBean;
import com.lorbemex.huilife.bean.BusClassInfo;
import com.lorbemex.huilife.bean.BusTicketOrder;
import com.lorbemex.huilife.bean.City;
import com.lorbemex.huilife.bean.CarModel;
import com.lorbemex.huilife.bean.CarRecord;
import com.lorbemex.huilife.bean.CashTicketInfo;
import com.lorbemex.huilife.bean.CashTicketPicture;
import com.lorbemex.huilife.bean.CreateTicketRes;
import com.lorbemex.huilife.bean.DocumentInfo;
import com.lorbemex.huilife.bean.EvaluateItem;
import com.lorbemex.huilife.bean.FamilyInfo;
import com.lorbemex.huilife.bean.FlowRes;
import com.lorbemex.huilife.bean.ForwardInfo;
import com.lorbemex.huilife.bean.FreeInfo;
import com.lorbemex.huilife.bean.FuncInfo;
import com.lorbemex.huilife.bean.HomePageInfo;
import com.lorbemex.huilife.bean.HtmlInfo;
import com.lorbemex.huilife.bean.IntegralRes;
import com.lorbemex.huilife.bean.JifenTicket;
import com.lorbemex.huilife.bean.JifenTicket1;
import com.lorbemex.huilife.bean.LotteryconfigBean;
import com.lorbemex.huilife.bean.MyCashTicket;
import com.lorbemex.huilife.bean.NoticeInfo;
import com.lorbemex.huilife.bean.OrderItem;
import com.lorbemex.huilife.bean.OrderResult;
import com.lorbemex.huilife.bean.PassengerInfo;
import com.lorbemex.huilife.bean.PayResult;
import com.lorbemex.huilife.bean.PowerBean;
import com.lorbemex.huilife.bean.Product;
import com.lorbemex.huilife.bean.ProductByClass;
import com.lorbemex.huilife.bean.ProductDetail;
import com.lorbemex.huilife.bean.Record;
import com.lorbemex.huilife.bean.Records;
import com.lorbemex.huilife.bean.ScoreAwardDetailBean;
import com.lorbemex.huilife.bean.ShareData;
import com.lorbemex.huilife.bean.ShopDetailRes;
import com.lorbemex.huilife.bean.ShopItem;
import com.lorbemex.huilife.bean.SortModel;
import com.lorbemex.huilife.bean.StationInfo;
import com.lorbemex.huilife.bean.StoreInfo;
import com.lorbemex.huilife.bean.StoreItem;
import com.lorbemex.huilife.bean.SubjectConfigBean;
import com.lorbemex.huilife.bean.SubjectConfigInfo;
import com.lorbemex.huilife.bean.SubscribeWashCarBusRes;
import com.lorbemex.huilife.bean.TelephoneRes;
import com.lorbemex.huilife.bean.TicketRecordInfo;
import com.lorbemex.huilife.bean.UnSubscribeWashCarBusRes;
import com.lorbemex.huilife.bean.UserInfo;
import com.lorbemex.huilife.bean.Version;
import com.lorbemex.huilife.bean.WashCarPageInfoRes;
import com.lorbemex.huilife.bean.WashCarShop;
import com.lorbemex.huilife.bean.WeatherItem;
import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 所有界面的基类: 用 xUtils 注入 @ContentView 与 @ViewInject, 登记到 MyApplaction, 并对每个网络回调
 * 给出空的默认实现, 子类只覆盖自己用到的回调.
 */
public class BaseActivity extends FragmentActivity implements HttpResponseListener {

    public Handler handler = new BaseActivity$1(this);
    private ProgressDialog progressDialog;
    /** 标题栏的标题与副标题 (initTitle 找到并填写) */
    protected TextView tv_title;
    protected TextView tv_smalltitle;
    /** 标题栏左上角的返回 */
    protected View titleLeftTextView;
    /** 价格与库存的前缀 */
    protected static final String STR_PRICE = "￥";
    protected static final String STR_STOCK = "库存：";
    /** 本界面, 供子类作 Context 使用 */
    protected Context context = this;

    /** 请求码: 选城市、选日期、选出发地、选目的地、刷新常用乘客 */
    public static final int REQUEST_CHOOSE_CITY = 1001;
    public static final int REQUEST_SELECT_DATE = 1002;
    public static final int REQUEST_FROM_ADDRESS = 1003;
    public static final int REQUEST_TO_ADDRESS = 1004;
    public static final int REQUEST_REFRESH_COMMON_PASSENGER = 1005;

    /** 生活服务的请求 (回调到本界面) 与用户、城市、本地设置, onCreate 时备好 */
    protected Context mContext = this;
    protected UserManager userManager = new UserManager();
    protected LifeService lifeService = new LifeService(this);
    protected LearnAboutService learnAboutService = new LearnAboutService();
    protected PaymentService paymentService = new PaymentService();
    protected HousekeepingService housekeepingService = new HousekeepingService(this);
    protected BusService busService = new BusService(this);
    protected HuiLifeService huiLifeService = new HuiLifeService(this);
    protected TTLifeCirleSharedPreferences ttLifeCirleSharedPreferences;
    protected City currentCity;
    /** 当前账单信息 */
    protected String billInfo;
    /** 本界面所属的模块 (生活缴费的请求带上它, 见 BaseResult) */
    protected Class<?> moduleClazz = getClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ttLifeCirleSharedPreferences = new TTLifeCirleSharedPreferences(this);
        currentCity = learnAboutService.getCurrentCity();
        billInfo = paymentService.getBillInfo();
        ViewUtils.inject(this);
        MyApplaction.getInstance().addActivity(this);
    }

    /**
     * 查询当前用户的收货地址: 应答交给 getUserAddressSuccess 或 getUserAddressFailed.
     */
    public void getAddress(Context context) {
        RequestCenter.getUserAddress(this);
    }

    /**
     * 按条件向 url 查询订单: 应答交给 getOrderListSuccess 或 getOrderListFailed.
     */
    public void getOrderList(Context context, String url, Map<String, String> params) {
        RequestCenter.getOrderList(this, url, params);
    }

    /** triggerNet 的请求码从 NET_REQUEST 起, 依次对应 netMethods 里的方法名 */
    private static final int NET_REQUEST = 0x4e00;
    private final List<String> netMethods = new ArrayList<String>();
    /** 回调名与方法名不同的请求: 方法名 -> 回调名 (不含 Success/Failed) */
    private static final Map<String, String> NET_CALLBACKS = Collections.singletonMap("queryProductDetail", "queryProducDetail");

    /**
     * 按名称发起网络请求: 参数以 JSON 数组 POST 到后台的 "/" + method, 应答交给 requestSuccess 与
     * method + "Success", 失败交给 requestFailed 与 method + "Failed" (界面有这个回调时).
     */
    public void triggerNet(String method, Object... params) {
        requestStart();
        if (!netMethods.contains(method)) {
            netMethods.add(method);
        }
        CoreHttpClient.posts("/" + method, JSON.toJSONString(params), this, NET_REQUEST + netMethods.indexOf(method));
    }

    /** triggerNet 所发请求 (按请求码) 的回调 method + result, 只有一个参数; 不是它发的或没有这个回调时为 null */
    private Method netCallback(int requestCode, String result) {
        int index = requestCode - NET_REQUEST;
        if (index < 0 || index >= netMethods.size()) {
            return null;
        }
        String method = netMethods.get(index);
        String name = (NET_CALLBACKS.containsKey(method) ? NET_CALLBACKS.get(method) : method) + result;
        for (Method callback : getClass().getMethods()) {
            if (callback.getName().equals(name) && callback.getParameterTypes().length == 1) {
                return callback;
            }
        }
        return null;
    }

    /**
     * 发送"消息已更新"的通知: 还有未读消息时主界面显示红点, 否则隐藏.
     */
    public void sendNotify(Context context) {
        long unread = 0;
        try {
            unread = MyApplaction.getInstance().getDbUtils()
                    .count(Selector.from(MyMessage.class).where("isRead", "=", "0"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post(new AnyEventType(AnyEventType.TYPE_BOOLEAN, unread > 0));
    }

    /**
     * 判断服务端的错误信息是否要求重新登录.
     */
    public boolean messageNeedLogin(String errmsg) {
        return errmsg != null && errmsg.contains("登录");
    }

    /** 写点评 (CommentActivity) 发表评论的请求码: 应答交给 requesConmentCreatSuccess 或 requestConmentCreatFailed */
    private static final int COMMENT_CREAT = 998;
    /** 购物车删除 (GoodsCarDeleteActivity) 的请求码: 应答交给 requestUpdateCartSuccess 或 requestUpdateCartFailed */
    private static final int UPDATE_CART = 105;

    /**
     * 应答交给 requestSuccess, 发表评论的应答 (取 message) 再交给 requesConmentCreatSuccess, 购物车删除的应答 (取 message)
     * 再交给 requestUpdateCartSuccess; triggerNet 的应答
     * 再按回调的参数类型解析后交给 method + "Success":
     * 列表取应答的 data 数组, 字符串取 message, 其他类型 (如 ProductDetail) 取整个应答; 解析出错交给失败回调.
     */
    @Override
    public void onSuccess(JSONObject json, int requestCode) {
        requestSuccess(json.toString());
        if (requestCode == COMMENT_CREAT) {
            requesConmentCreatSuccess(json.optString("message"));
        }
        if (requestCode == UPDATE_CART) {
            requestUpdateCartSuccess(json.optString("message"));
        }
        Method success = netCallback(requestCode, "Success");
        if (success != null) {
            try {
                Type type = success.getGenericParameterTypes()[0];
                Object answer;
                if (type == String.class) {
                    answer = json.optString("message");
                } else if (success.getParameterTypes()[0] == List.class) {
                    JSONArray data = json.optJSONArray("data");
                    answer = JSON.parseObject(data != null ? data.toString() : "[]", type);
                } else {
                    answer = JSON.parseObject(json.toString(), type);
                }
                success.invoke(this, answer);
            } catch (Exception e) {
                e.printStackTrace();
                netFailed(requestCode, e.toString());
            }
        }
        requestFinish();
    }

    @Override
    public void onFailure(String message, int requestCode) {
        requestFailed(message);
        if (requestCode == COMMENT_CREAT) {
            requestConmentCreatFailed(message);
        }
        if (requestCode == UPDATE_CART) {
            requestUpdateCartFailed(message);
        }
        netFailed(requestCode, message);
        requestFinish();
    }

    private void netFailed(int requestCode, String message) {
        Method failed = netCallback(requestCode, "Failed");
        if (failed != null) {
            try {
                failed.invoke(this, message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 标题栏: tv_title 显示标题, tv_smalltitle 显示副标题, 点左上角的 lay_back 关闭界面 (界面没有的就不管).
     */
    protected void initTitle(String title, String subTitle) {
        titleLeftTextView = findViewById(R.id.lay_back);
        if (titleLeftTextView != null) {
            titleLeftTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        View titleView = findViewById(R.id.tv_title);
        if (titleView instanceof TextView) {
            tv_title = (TextView) titleView;
            tv_title.setText(title);
        }
        View subTitleView = findViewById(R.id.tv_smalltitle);
        if (subTitleView instanceof TextView) {
            tv_smalltitle = (TextView) subTitleView;
            tv_smalltitle.setText(subTitle);
        }
    }

    protected void initTitleView() {
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void toastMsg(String msg) {
        showToast(msg);
    }

    public void showProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 打开界面, 把对象以 "model" 传过去.
     */
    public void openActivity(Class<?> cls, Serializable model) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("model", model);
        startActivity(intent);
    }

    /** 去登录 */
    public void goLoginActivity() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startNextActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    @Override
    public void userLoginSuccess(UserInfo userInfo) {
    }

    @Override
    public void userLoginFailed(String message) {
    }

    @Override
    public void loginSuccess(UserInfo userInfo) {
    }

    @Override
    public void loginFailed(String message) {
    }

    @Override
    public void getServiceticketSuccess(String jsonStr, String message) {
    }

    @Override
    public void getServiceticketFailed(String message) {
    }

    @Override
    public void networkError() {
    }

    @Override
    public void requestSuccess(String jsonStr) {
    }

    @Override
    public void requestFailed(String message) {
    }

    @Override
    public void requestFinish() {
    }

    @Override
    public void requestStart() {
    }

    @Override
    public void requestUserInfoSuccess(String tag, UserInfo userInfo) {
    }

    @Override
    public void requestUserInfoFailed(String message) {
    }

    @Override
    public void updateUserInfoSuccess(String tag, UserInfo userInfo) {
    }

    @Override
    public void updateUserInfoFailed(String message) {
    }

    @Override
    public void registerSuccess(String strResult) {
    }

    @Override
    public void registerFailed(String message) {
    }

    @Override
    public void getPowerSuccess(String tag, PowerBean powerBean) {
    }

    @Override
    public void getPowerFailed(String message) {
    }

    @Override
    public void getVersionSuccess(Version version) {
    }

    @Override
    public void getVersionFailed(String message) {
    }

    @Override
    public void getFreeSuccess(FreeInfo info) {
    }

    @Override
    public void getFreeFailed(String message) {
    }

    @Override
    public void getBannerSuccess(List<AdsInfo> ads) {
    }

    @Override
    public void getBannerFailed(String message) {
    }

    @Override
    public void getBusTicketListSuccess(List<BusClassInfo> list) {
    }

    @Override
    public void getBusTicketListFailed(String message) {
    }

    @Override
    public void getBusTicketSitequerySuccess(List<SortModel> list) {
    }

    @Override
    public void getBusTicketSitequeryFailed(String message) {
    }

    @Override
    public void cashTicketQuerySuccess(List<CashTicketPicture> list) {
    }

    @Override
    public void cashTicketQueryFailed(String message) {
    }

    @Override
    public void getBusTicketAreaSuccess(List<SortModel> list) {
    }

    @Override
    public void getBusTicketAreaFailed(String message) {
    }

    @Override
    public void getBusTicketAreaCheckSuccess(List<StationInfo> list) {
    }

    @Override
    public void getBusTicketOrderSuccess(List<BusTicketOrder> list) {
    }

    @Override
    public void busPaySuccess(PayResult payResult) {
    }

    @Override
    public void busPayFailed(String message) {
    }

    @Override
    public void deleteBusorderSuccess(String msg) {
    }

    @Override
    public void deleteBusorderFailed(String message) {
    }

    @Override
    public void detailByOrderIdSuccess(BusTicketOrder busTicketOrder) {
    }

    @Override
    public void detailByOrderIdFailed(String message) {
    }

    @Override
    public void deleteOrderSuccess(String msg) {
    }

    @Override
    public void deleteOrderFailed(String message) {
    }

    @Override
    public void requestWeatherSuccess(WeatherItem weatherItem) {
    }

    @Override
    public void requestWeatherFailed(String message) {
    }

    @Override
    public void getCarNoSuccess(String carNo) {
    }

    @Override
    public void getCarNoFailed(String message) {
    }

    @Override
    public void queryPassgenerSuccess(List<PassengerInfo> list) {
    }

    @Override
    public void queryPassgenerFailed(String message) {
    }

    @Override
    public void createPassgenerSuccess(int id) {
    }

    @Override
    public void createPassgenerFailed(String message) {
    }

    @Override
    public void updatePassgenerSuccess(int size) {
    }

    @Override
    public void updatePassgenerFailed(String message) {
    }

    @Override
    public void deletePassengerSuccess(int size) {
    }

    @Override
    public void deletePassengerFailed(String message) {
    }

    @Override
    public void comexchangeSuccess() {
    }

    @Override
    public void comexchangeFailed(String message) {
    }

    @Override
    public void commonPaySuccess(String msg) {
    }

    @Override
    public void commonPayFailed(String message) {
    }

    @Override
    public void createRecordSuccess(String msg) {
    }

    @Override
    public void createRecordFailed(String message) {
    }

    @Override
    public void getShopListSuccess(String tag, List<ShopItem> list) {
    }

    @Override
    public void getShopListFailed(String message) {
    }

    @Override
    public void getOrderListSuccess(String tag, List<OrderItem> list) {
    }

    @Override
    public void getOrderListFailed(String message) {
    }

    @Override
    public void getRecordSuccess(String tag, List<Record> list) {
    }

    @Override
    public void getRecordFailed(String message) {
    }

    @Override
    public void requestHomeListSuccess(String tag, List<HomePageInfo> list) {
    }

    @Override
    public void requestHomeListFailed(String message) {
    }

    @Override
    public void getUserAddressSuccess(String tag, List<Address> list) {
    }

    @Override
    public void getUserAddressFailed(String message) {
    }

    @Override
    public void deleteUserAddressSuccess(String msg) {
    }

    @Override
    public void deleteUserAddressFailed(String message) {
    }

    @Override
    public void setDefaultAddressSuccess(String addressId, int position) {
    }

    @Override
    public void setDefaultAddressFailed(String message) {
    }

    @Override
    public void updateUserAddressSuccess(String msg) {
    }

    @Override
    public void updateUserAddressFailed(String message) {
    }

    @Override
    public void createUserAddressSuccess(String msg) {
    }

    @Override
    public void createUserAddressFailed(String message) {
    }

    @Override
    public void getSelectListSuccess(List<ForwardInfo> list) {
    }

    @Override
    public void getSelectListFailed(String message) {
    }

    @Override
    public void getOrderCarListSuccess(String tag, List<Product> list) {
    }

    @Override
    public void getOrderCarListFailed(String message) {
    }

    @Override
    public void requestUpdateCartSuccess(String msg) {
    }

    @Override
    public void requestUpdateCartFailed(String message) {
    }

    @Override
    public void getTicketRecordListSuccess(List<TicketRecordInfo> list) {
    }

    @Override
    public void getTicketRecordListFailed(String message) {
    }

    @Override
    public void requestRequestPaySuccess(JSONObject json) {
    }

    @Override
    public void requestRequestPayFailed(String message) {
    }

    @Override
    public void requestConfirmPaySuccess(JSONObject json) {
    }

    @Override
    public void requestConfirmPayFailed(String message) {
    }

    @Override
    public void onGetPhoneSuccess(JSONObject json) {
    }

    @Override
    public void onGetPhoneFailed(JSONObject json) {
    }

    @Override
    public void onCheckPhoneSuccess(JSONObject json) {
    }

    @Override
    public void onCheckPhoneFailed(JSONObject json) {
    }

    @Override
    public void requestMerchantsListSuccess(String tag, List<StoreItem> list) {
    }

    @Override
    public void requestMerchantsFailed(String message) {
    }

    @Override
    public void requestCreateUserSuccess(String msg) {
    }

    @Override
    public void requestCreateUserFailed(String message) {
    }

    @Override
    public void subjectConfigSuccess(SubjectConfigBean subjectConfigBean) {
    }

    @Override
    public void subjectConfigFailed(String message) {
    }

    @Override
    public void getSubjectConfigSuccess(SubjectConfigInfo subjectConfigInfo) {
    }

    @Override
    public void getSubjectConfigFailed(String message) {
    }

    @Override
    public void productByClassSuccess(List<ProductByClass> list) {
    }

    @Override
    public void productByClassFailed(String message) {
    }

    @Override
    public void requestGoodsViewFailed(String message) {
    }

    @Override
    public void requestGoodsSuccess(List<ShopItem> list) {
    }

    @Override
    public void requestDaytejiaSuccess(Object object) {
    }

    @Override
    public void requestDaytejiaFailed(String message) {
    }

    @Override
    public void getUserTicketSuccess(String tag, JifenTicket jifenTicket) {
    }

    @Override
    public void getUserTicketFailed(String message) {
    }

    @Override
    public void getUserJifenSuccess(String tag, JifenTicket jifenTicket) {
    }

    @Override
    public void getUserJifenFailed(String message) {
    }

    @Override
    public void exchangeTicketSuccess(String tag, JifenTicket1 jifenTicket1) {
    }

    @Override
    public void exchangeTicketFailed(String message) {
    }

    @Override
    public void requesConmentCreatSuccess(String msg) {
    }

    @Override
    public void requestConmentCreatFailed(String message) {
    }

    @Override
    public void requestCommentViewSuccess(List<EvaluateItem> list) {
    }

    @Override
    public void requestCommentViewFailed(String message) {
    }

    @Override
    public void requestAwardDetailSuccess(ScoreAwardDetailBean detailBean) {
    }

    @Override
    public void requestAwardDetailFailed(String message) {
    }

    @Override
    public void integralSuccess(IntegralRes integralRes) {
    }

    @Override
    public void integralFailed(String message) {
    }

    @Override
    public void getPaySuccess(String msg) {
    }

    @Override
    public void getPayFailed(String message) {
    }

    @Override
    public void requestCreatOrderSuccess(OrderItem orderItem) {
    }

    @Override
    public void requestCreatOrderFailed(String message) {
    }

    @Override
    public void subscribeConfirmSuccess(SubscribeWashCarBusRes subscribeRes) {
    }

    @Override
    public void subscribeConfirmFailed(String message) {
    }

    @Override
    public void shopsSuccess(List<WashCarShop> list) {
    }

    @Override
    public void shopsFailed(String message) {
    }

    @Override
    public void unSubscribeSuccess(UnSubscribeWashCarBusRes subscribeRes) {
    }

    @Override
    public void unSubscribeFailed(String message) {
    }

    @Override
    public void recordsSuccess(List<CarRecord> list) {
    }

    @Override
    public void recordsFailed(String message) {
    }

    @Override
    public void pageInfoSuccess(WashCarPageInfoRes washCarPageInfoRes) {
    }

    @Override
    public void pageInfoFailed(String message) {
    }

    @Override
    public void queryProductSuccess(List<Product> list) {
    }

    @Override
    public void queryProductFailed(String message) {
    }

    @Override
    public void queryProducDetailSuccess(ProductDetail productDetail) {
    }

    @Override
    public void queryProducDetailFailed(String message) {
    }

    @Override
    public void subscribeRequest(String msg) {
    }

    @Override
    public void subscribeRequestFailed(String message) {
    }

    @Override
    public void createVehicleSuccess(String msg) {
    }

    @Override
    public void createVehicleFailed(String message) {
    }

    @Override
    public void deleteVehicleSuccess(String msg) {
    }

    @Override
    public void deleteVehicleFailed(String message) {
    }

    @Override
    public void upDataVehicleSuccess(String msg) {
    }

    @Override
    public void upDataVehicleFailed(String message) {
    }

    @Override
    public void familyQuerySuccess(List<FamilyInfo> list) {
    }

    @Override
    public void familyQueryFailed(String message) {
    }

    @Override
    public void familyUpdateSuccess(int updateSize) {
    }

    @Override
    public void familyUpdateFailed(String message) {
    }

    @Override
    public void familyDeleteSuccess(int size) {
    }

    @Override
    public void familyDeleteFailed(String message) {
    }

    @Override
    public void familyCreateSuccess(long orderId) {
    }

    @Override
    public void familyCreateFailed(String message) {
    }

    @Override
    public void telephoneSuccess(TelephoneRes telephoneRes) {
    }

    @Override
    public void telephoneFailed(String message) {
    }

    @Override
    public void storeDetailQuerySuccess(StoreItem storeItem) {
    }

    @Override
    public void storeDetailQueryFailed(String message) {
    }

    @Override
    public void orderSuccess(OrderResult orderResult) {
    }

    @Override
    public void orderFailed(String message) {
    }

    @Override
    public void lotteryConfirmSuccess(String msg) {
    }

    @Override
    public void lotteryConfirmFailed(String message) {
    }

    @Override
    public void getHtmlUrlSuccess(List<HtmlInfo> list) {
    }

    @Override
    public void getHtmlUrlFailed(String message) {
    }

    @Override
    public void lotteryrequestSuccess(String msg) {
    }

    @Override
    public void lotteryrequestFailed(String message) {
    }

    @Override
    public void lotteryQuerySuccess(LotteryconfigBean lotteryconfigBean) {
    }

    @Override
    public void lotteryQueryFailed(String message) {
    }

    @Override
    public void lotteryMessageSuccess(Boolean is) {
    }

    @Override
    public void lotteryMessageFailed(String message) {
    }

    @Override
    public void boundCreateSuccess(BoundCreateRes boundCreateRes) {
    }

    @Override
    public void boundCreateFailed(String message) {
    }

    @Override
    public void listQuerySuccess(List<StoreInfo> list) {
    }

    @Override
    public void listQueryFailed(String message) {
    }

    @Override
    public void payrecordQuerySuccess(List<BillRecordInfo> list) {
    }

    @Override
    public void payrecordQueryFailed(String message) {
    }

    @Override
    public void payamountQuerySuccess(List<AmountInfo> list) {
    }

    @Override
    public void payamountQueryFailed(String message) {
    }

    @Override
    public void userVerifySuccess(Boolean is) {
    }

    @Override
    public void userVerifyFailed(String message) {
    }

    @Override
    public void detailQuerySuccess(BoundCreateRes boundCreateRes) {
    }

    @Override
    public void detailQueryFailed(String message) {
    }

    @Override
    public void updateBoundSuccess(List<BoundInfo> list) {
    }

    @Override
    public void updateBoundFailed(String message) {
    }

    @Override
    public void deleteBoundSuccess(List<BoundInfo> list) {
    }

    @Override
    public void deleteBoundFailed(String message) {
    }

    @Override
    public void brandDetailQuerySuccess(BrandDetailQueryResult brandDetailQueryResult) {
    }

    @Override
    public void brandDetailQueryFailed(String message) {
    }

    @Override
    public void brandQuerySuccess(List<BrandQueryBean> list) {
    }

    @Override
    public void brandQueryFailed(String message) {
    }

    @Override
    public void shopDetailSuccess(ShopDetailRes shopDetailRes) {
    }

    @Override
    public void shopDetailFailed(String message) {
    }

    @Override
    public void functioninfoSuccess(List<FuncInfo> list) {
    }

    @Override
    public void functioninfoFailed(String message) {
    }

    @Override
    public void checkVehicleSuccess(List<BreakRolsReqBean> list) {
    }

    @Override
    public void checkVehicleFailed(String message) {
    }

    @Override
    public void noticeSuccess(List<NoticeInfo> list) {
    }

    @Override
    public void noticeFailed(String message) {
    }

    @Override
    public void documentSuccess(List<DocumentInfo> list) {
    }

    @Override
    public void documentFailed(String message) {
    }

    @Override
    public void queryTicketByProductIdSuccess(List<CashTicketInfo> list) {
    }

    @Override
    public void queryTicketByProductIdFailed(String message) {
    }

    @Override
    public void createTicketSuccess(CreateTicketRes createTicketRes) {
    }

    @Override
    public void createTicketFailed(String message) {
    }

    @Override
    public void brandsSuccess(List<CarModel> list) {
    }

    @Override
    public void brandsFailed(String message) {
    }

    @Override
    public void listByCitySuccess(List<BrandTickets> list) {
    }

    @Override
    public void listByCityFailed(String message) {
    }

    @Override
    public void productByPageSuccess(List<Product> list) {
    }

    @Override
    public void productByPageFailed(String message) {
    }

    @Override
    public void getBreakRulesSuccess(String tag, List<Records> list) {
    }

    @Override
    public void getBreakRulesFailed(String message) {
    }

    @Override
    public void payCostSuccess(String str) {
    }

    @Override
    public void payCostFailed(String message) {
    }

    @Override
    public void tokenvalidateSuccess(String str) {
    }

    @Override
    public void tokenvalidateFailed(String message) {
    }

    @Override
    public void attributeSuccess(AttributeResDetail attributeResDetail) {
    }

    @Override
    public void attributeFailed(String message) {
    }

    @Override
    public void flowSuccess(FlowRes flowRes) {
    }

    @Override
    public void flowFailed(String message) {
    }

    @Override
    public void assessSuccess(String msg) {
    }

    @Override
    public void assessFailed(String message) {
    }

    @Override
    public void getShareDataSuccess(ShareData shareData) {
    }

    @Override
    public void getShareDataFailed(String message) {
    }

    @Override
    public void queryCashticketSuccess(List<CashTicketInfo> list) {
    }

    @Override
    public void queryCashticketFailed(String message) {
    }

    @Override
    public void queryCashticketCountSuccess(int count) {
    }

    @Override
    public void queryCashticketCountFailed(String message) {
    }

    @Override
    public void queryExpressreceivedSuccess(String msg) {
    }

    @Override
    public void queryExpressreceivedFailed(String message) {
    }

    @Override
    public void queryCashticketListSuccess(List<MyCashTicket> list) {
    }

    @Override
    public void queryCashticketLisFailed(String message) {
    }
}
