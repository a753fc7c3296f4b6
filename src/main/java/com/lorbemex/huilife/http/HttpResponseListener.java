/*
 * Declares the callback contract through which request results reach the code that asked for them.
 * Most operations come as a pair: a ...Success method carrying a parsed bean, a list, an id, a
 * count or a raw string, and a ...Failed method carrying a message. Generic hooks such as
 * networkError, requestStart and requestFinish sit beside them, as does the onSuccess/onFailure
 * pair keyed by a request code. None of the methods has a default body, so any implementing class
 * must define every one, even those it never expects to receive, and adding a method here breaks
 * every implementer until it is updated.
 */
package com.lorbemex.huilife.http;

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

import java.util.List;

import org.json.JSONObject;

public interface HttpResponseListener {
    /**
     * Has the same signature as loginSuccess below, and both receive a parsed UserInfo, so an
     * implementation can only tell the two flows apart by which method is called, not by the
     * argument.
     */
    void userLoginSuccess(UserInfo userInfo);

    void userLoginFailed(String message);

    void loginSuccess(UserInfo userInfo);

    void loginFailed(String message);

    /**
     * Unlike most success callbacks, this one receives both the unparsed response text and a
     * separate message, and leaves any parsing of jsonStr to the implementation.
     */
    void getServiceticketSuccess(String jsonStr, String message);

    void getServiceticketFailed(String message);

    /**
     * Takes no argument, so an implementation learns nothing about which request failed or why; it
     * has to rely on its own state to decide what to show or retry.
     */
    void networkError();

    /**
     * Receives the response body as a plain String rather than a parsed object, so each
     * implementation does its own parsing and must handle malformed text itself.
     */
    void requestSuccess(String jsonStr);

    void requestFailed(String message);

    /**
     * The explicit public modifier changes nothing: every method of a Java interface is implicitly
     * public and abstract, so declarations with and without it behave the same.
     */
    public void requestFinish();

    /**
     * Carries no data, so when several requests overlap, an implementation cannot tell from this
     * call alone which request has started; any counting of pending requests has to be kept by the
     * implementation.
     */
    public void requestStart();

    /**
     * The String tag arrives together with the result, so an implementation can use it to tell
     * apart several user-info requests it has issued, without changing this signature.
     */
    public void requestUserInfoSuccess(String tag, UserInfo userInfo);

    public void requestUserInfoFailed(String message);

    public void updateUserInfoSuccess(String tag, UserInfo userInfo);

    public void updateUserInfoFailed(String message);

    public void registerSuccess(String strResult);

    public void registerFailed(String message);


    /**
     * Follows the same tag-plus-result shape as the user-info callbacks; the PowerBean arrives
     * already parsed.
     */
    public void getPowerSuccess(String tag, PowerBean powerBean);

    public void getPowerFailed(String message);

    /**
     * Version arrives as a parsed bean; any comparison with the running build's version is left to
     * the implementation.
     */
    public void getVersionSuccess(Version version);

    public void getVersionFailed(String message);


    public void getFreeSuccess(FreeInfo info);

    public void getFreeFailed(String message);

    public void getBannerSuccess(List<AdsInfo> ads);

    public void getBannerFailed(String message);

    /**
     * List-returning callbacks like this one hand over the parsed collection directly; nothing in
     * the signature says whether an empty list or a failure call is used when there are no
     * results.
     */
    public void getBusTicketListSuccess(List<BusClassInfo> list);

    public void getBusTicketListFailed(String message);

    public void getBusTicketSitequerySuccess(List<SortModel> list);

    public void getBusTicketSitequeryFailed(String message);

    public void cashTicketQuerySuccess(List<CashTicketPicture> list);

    public void cashTicketQueryFailed(String message);

    public void getBusTicketAreaSuccess(List<SortModel> list);

    public void getBusTicketAreaFailed(String message);

    /**
     * Receives StationInfo items, while the neighbouring area and site queries receive SortModel
     * items, so adapters written for those lists cannot be reused here as they are.
     */
    public void getBusTicketAreaCheckSuccess(List<StationInfo> list);

    public void getBusTicketOrderSuccess(List<BusTicketOrder> list);

    /**
     * The payment outcome arrives as a PayResult bean, while commonPaySuccess and getPaySuccess
     * below receive only a String message.
     */
    public void busPaySuccess(PayResult payResult);

    public void busPayFailed(String message);

    public void deleteBusorderSuccess(String msg);

    public void deleteBusorderFailed(String message);


    public void detailByOrderIdSuccess(BusTicketOrder busTicketOrder);

    public void detailByOrderIdFailed(String message);

    public void deleteOrderSuccess(String msg);

    public void deleteOrderFailed(String message);

    public void requestWeatherSuccess(WeatherItem weatherItem);

    public void requestWeatherFailed(String message);

    public void getCarNoSuccess(String carNo);

    public void getCarNoFailed(String message);

    public void queryPassgenerSuccess(List<PassengerInfo> list);

    public void queryPassgenerFailed(String message);

    /**
     * The created passenger is reported as an int id, whereas the update and delete callbacks
     * below report an int named size.
     */
    public void createPassgenerSuccess(int id);

    public void createPassgenerFailed(String message);

    /**
     * Receives an int count rather than a flag; an implementation that needs proof that a row
     * actually changed should check that the count is above zero.
     */
    public void updatePassgenerSuccess(int size);

    public void updatePassgenerFailed(String message);

    public void deletePassengerSuccess(int size);

    public void deletePassengerFailed(String message);

    /**
     * Takes no argument at all, so the outcome of the exchange must already be known to the
     * implementation or fetched separately.
     */
    public void comexchangeSuccess();

    public void comexchangeFailed(String message);

    public void commonPaySuccess(String msg);

    public void commonPayFailed(String message);

    public void createRecordSuccess(String msg);

    public void createRecordFailed(String message);

    public void getShopListSuccess(String tag, List<ShopItem> list);

    public void getShopListFailed(String message);


    public void getOrderListSuccess(String tag, List<OrderItem> list);

    public void getOrderListFailed(String message);


    public void getRecordSuccess(String tag, List<Record> list);

    public void getRecordFailed(String message);

    public void requestHomeListSuccess(String tag, List<HomePageInfo> list);

    public void requestHomeListFailed(String message);

    public void getUserAddressSuccess(String tag, List<Address> list);

    public void getUserAddressFailed(String message);

    public void deleteUserAddressSuccess(String msg);

    public void deleteUserAddressFailed(String message);

    /**
     * Hands back both the address id and an int position, so an implementation can update the
     * affected row of its own list in place instead of reloading the whole address list.
     */
    public void setDefaultAddressSuccess(String addressId, int position);

    public void setDefaultAddressFailed(String message);

    public void updateUserAddressSuccess(String msg);

    public void updateUserAddressFailed(String message);

    public void createUserAddressSuccess(String msg);

    public void createUserAddressFailed(String message);

    public void getSelectListSuccess(List<ForwardInfo> list);

    public void getSelectListFailed(String message);

    public void getOrderCarListSuccess(String tag, List<Product> list);

    public void getOrderCarListFailed(String message);

    public void requestUpdateCartSuccess(String msg);

    public void requestUpdateCartFailed(String message);

    public void getTicketRecordListSuccess(List<TicketRecordInfo> list);

    public void getTicketRecordListFailed(String message);


    /**
     * Passes the org.json JSONObject straight through instead of a bean, so the implementation
     * must read the fields itself, for example with optString, which falls back to a default when
     * a key is absent.
     */
    public void requestRequestPaySuccess(JSONObject json);

    public void requestRequestPayFailed(String message);

    /**
     * Like requestRequestPaySuccess, this hands over the raw JSONObject, leaving the field names
     * and their checking to the implementation.
     */
    public void requestConfirmPaySuccess(JSONObject json);

    public void requestConfirmPayFailed(String message);

    /**
     * The phone-lookup pair is one of the few where the failure side also receives a JSONObject
     * instead of a String message.
     */
    public void onGetPhoneSuccess(JSONObject json);

    /**
     * Failure details come as a JSONObject, so an implementation that wants a text to display must
     * extract it from the object itself.
     */
    public void onGetPhoneFailed(JSONObject json);

    public void onCheckPhoneSuccess(JSONObject json);

    public void onCheckPhoneFailed(JSONObject json);

    public void requestMerchantsListSuccess(String tag, List<StoreItem> list);

    public void requestMerchantsFailed(String message);

    public void requestCreateUserSuccess(String msg);

    public void requestCreateUserFailed(String message);

    public void subjectConfigSuccess(SubjectConfigBean subjectConfigBean);

    public void subjectConfigFailed(String message);

    public void getSubjectConfigSuccess(SubjectConfigInfo subjectConfigInfo);

    public void getSubjectConfigFailed(String message);

    public void productByClassSuccess(List<ProductByClass> list);

    public void productByClassFailed(String message);

    public void requestGoodsViewFailed(String message);

    public void requestGoodsSuccess(List<ShopItem> list);

    /**
     * Typed as Object, so an implementation has to cast the argument to whatever it expects; a
     * cast to the wrong type throws ClassCastException at runtime.
     */
    public void requestDaytejiaSuccess(Object object);

    public void requestDaytejiaFailed(String message);

    /**
     * Shares the JifenTicket type with getUserJifenSuccess below; the tag and the method called
     * are what distinguish the two results.
     */
    public void getUserTicketSuccess(String tag, JifenTicket jifenTicket);

    public void getUserTicketFailed(String message);

    public void getUserJifenSuccess(String tag, JifenTicket jifenTicket);

    public void getUserJifenFailed(String message);

    /**
     * Uses JifenTicket1, a different type from the JifenTicket used by the two callbacks above, so
     * code handling those cannot take this argument without change.
     */
    public void exchangeTicketSuccess(String tag, JifenTicket1 jifenTicket1);

    public void exchangeTicketFailed(String message);

    public void requesConmentCreatSuccess(String msg);

    public void requestConmentCreatFailed(String message);

    public void requestCommentViewSuccess(List<EvaluateItem> list);

    public void requestCommentViewFailed(String message);

    public void requestAwardDetailSuccess(ScoreAwardDetailBean detailBean);

    public void requestAwardDetailFailed(String message);

    public void integralSuccess(IntegralRes integralRes);

    public void integralFailed(String message);

    public void getPaySuccess(String msg);

    public void getPayFailed(String message);

    public void requestCreatOrderSuccess(OrderItem orderItem);

    public void requestCreatOrderFailed(String message);

    public void subscribeConfirmSuccess(SubscribeWashCarBusRes subscribeRes);

    public void subscribeConfirmFailed(String message);

    public void shopsSuccess(List<WashCarShop> list);

    public void shopsFailed(String message);

    public void unSubscribeSuccess(UnSubscribeWashCarBusRes subscribeRes);

    public void unSubscribeFailed(String message);

    public void recordsSuccess(List<CarRecord> list);

    public void recordsFailed(String message);

    public void pageInfoSuccess(WashCarPageInfoRes washCarPageInfoRes);

    public void pageInfoFailed(String message);

    public void queryProductSuccess(List<Product> list);

    public void queryProductFailed(String message);

    public void queryProducDetailSuccess(ProductDetail productDetail);

    public void queryProducDetailFailed(String message);

    public void subscribeRequest(String msg);

    public void subscribeRequestFailed(String message);

    public void createVehicleSuccess(String msg);

    public void createVehicleFailed(String message);

    public void deleteVehicleSuccess(String msg);

    public void deleteVehicleFailed(String message);

    public void upDataVehicleSuccess(String msg);

    public void upDataVehicleFailed(String message);

    public void familyQuerySuccess(List<FamilyInfo> list);

    public void familyQueryFailed(String message);

    public void familyUpdateSuccess(int updateSize);

    public void familyUpdateFailed(String message);

    public void familyDeleteSuccess(int size);

    public void familyDeleteFailed(String message);

    /**
     * The created record's id arrives as a long, while createPassgenerSuccess above uses an int,
     * so ids from the two callbacks should not be stored in the same int field.
     */
    public void familyCreateSuccess(long orderId);

    public void familyCreateFailed(String message);

    public void telephoneSuccess(TelephoneRes telephoneRes);

    public void telephoneFailed(String message);

    public void storeDetailQuerySuccess(StoreItem storeItem);

    public void storeDetailQueryFailed(String message);

    public void orderSuccess(OrderResult orderResult);

    public void orderFailed(String message);

    public void lotteryConfirmSuccess(String msg);

    public void lotteryConfirmFailed(String message);

    public void getHtmlUrlSuccess(List<HtmlInfo> list);

    public void getHtmlUrlFailed(String message);

    public void lotteryrequestSuccess(String msg);

    public void lotteryrequestFailed(String message);

    public void lotteryQuerySuccess(LotteryconfigBean lotteryconfigBean);

    public void lotteryQueryFailed(String message);

    /**
     * The boxed Boolean can legally be null in Java; using it directly in a condition unboxes it
     * and throws NullPointerException if null is ever passed, so Boolean.TRUE.equals(is) is the
     * safer test.
     */
    public void lotteryMessageSuccess(Boolean is);

    public void lotteryMessageFailed(String message);

    public void boundCreateSuccess(BoundCreateRes boundCreateRes);

    public void boundCreateFailed(String message);

    public void listQuerySuccess(List<StoreInfo> list);

    public void listQueryFailed(String message);

    public void payrecordQuerySuccess(List<BillRecordInfo> list);

    public void payrecordQueryFailed(String message);

    public void payamountQuerySuccess(List<AmountInfo> list);

    public void payamountQueryFailed(String message);

    /**
     * Same boxed Boolean parameter as lotteryMessageSuccess, with the same unboxing risk if the
     * value is null.
     */
    public void userVerifySuccess(Boolean is);

    public void userVerifyFailed(String message);

    /**
     * Receives the same BoundCreateRes type as boundCreateSuccess, so one rendering method can
     * serve both the create and detail results.
     */
    public void detailQuerySuccess(BoundCreateRes boundCreateRes);

    public void detailQueryFailed(String message);

    /**
     * Both the update and delete callbacks for bindings receive a List of BoundInfo rather than a
     * count, so the implementation can replace its displayed list with the one it is handed.
     */
    public void updateBoundSuccess(List<BoundInfo> list);

    public void updateBoundFailed(String message);

    public void deleteBoundSuccess(List<BoundInfo> list);

    public void deleteBoundFailed(String message);

    public void brandDetailQuerySuccess(BrandDetailQueryResult brandDetailQueryResult);

    public void brandDetailQueryFailed(String message);

    public void brandQuerySuccess(List<BrandQueryBean> list);

    public void brandQueryFailed(String message);

    public void shopDetailSuccess(ShopDetailRes shopDetailRes);

    public void shopDetailFailed(String message);

    public void functioninfoSuccess(List<FuncInfo> list);

    public void functioninfoFailed(String message);

    public void checkVehicleSuccess(List<BreakRolsReqBean> list);

    public void checkVehicleFailed(String message);

    public void noticeSuccess(List<NoticeInfo> list);

    public void noticeFailed(String message);

    public void documentSuccess(List<DocumentInfo> list);

    public void documentFailed(String message);

    /**
     * Receives the same CashTicketInfo element type as queryCashticketSuccess below, so list
     * adapters can be shared between the two queries.
     */
    public void queryTicketByProductIdSuccess(List<CashTicketInfo> list);

    public void queryTicketByProductIdFailed(String message);

    public void createTicketSuccess(CreateTicketRes createTicketRes);

    public void createTicketFailed(String message);

    public void brandsSuccess(List<CarModel> list);

    public void brandsFailed(String message);

    public void listByCitySuccess(List<BrandTickets> list);

    public void listByCityFailed(String message);

    /**
     * List of Product is also the type used by queryProductSuccess and getOrderCarListSuccess;
     * only the method called tells the implementation which query produced it.
     */
    public void productByPageSuccess(List<Product> list);

    public void productByPageFailed(String message);

    /**
     * Uses the Records type together with a tag, which is a different type from the Record items
     * passed to getRecordSuccess above.
     */
    public void getBreakRulesSuccess(String tag, List<Records> list);

    public void getBreakRulesFailed(String message);

    public void payCostSuccess(String str);

    public void payCostFailed(String message);

    public void tokenvalidateSuccess(String str);

    public void tokenvalidateFailed(String message);

    public void attributeSuccess(AttributeResDetail attributeResDetail);

    public void attributeFailed(String message);

    public void flowSuccess(FlowRes flowRes);

    public void flowFailed(String message);

    public void assessSuccess(String msg);

    public void assessFailed(String message);

    /**
     * The share payload arrives as a parsed ShareData bean, and failures are reported through
     * getShareDataFailed as a message only.
     */
    public void getShareDataSuccess(ShareData shareData);
    public void getShareDataFailed(String message);

    public void queryCashticketSuccess(List<CashTicketInfo> list);
    public void queryCashticketFailed(String message);

    /**
     * The count is a primitive int, so it can never be null; zero is a valid value and has to be
     * handled as "no tickets", not as an error.
     */
    public void queryCashticketCountSuccess(int count);
    public void queryCashticketCountFailed(String message);

    public void queryExpressreceivedSuccess(String msg);
    public void queryExpressreceivedFailed(String message);

    /**
     * Its failure counterpart is declared as queryCashticketLisFailed, so an implementation must
     * use that exact name when overriding it.
     */
    public void queryCashticketListSuccess(List<MyCashTicket> list);
    public void queryCashticketLisFailed(String message);

    /**
     * CoreHttpClient 的应答: 解析好的 JSON 和发请求时给的请求码.
     */
    public void onSuccess(JSONObject json, int requestCode);

    /**
     * CoreHttpClient 的请求失败: 失败的说明和发请求时给的请求码.
     */
    public void onFailure(String message, int requestCode);

}
