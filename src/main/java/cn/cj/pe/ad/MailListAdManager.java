/*
 * Keeps the message-list in-feed ads, plus the send-page and side-activity data, as JSON strings
 * in the main SharedPreferences behind an in-memory cache. Background refresh starts at
 * requestADService, which must run off the main thread. It fetches send-page data for all
 * accounts, then the list ads for each 139 account. For each account it merges the server list
 * with the locally kept read and hide lists and overwrites the stored JSON. The UI calls getModel
 * to pick at most one visible ad per placement, and calls setReadAd or setHideAd to record clicks
 * and dismissals, which rewrite the same stored JSON. Every read goes through getJson and every
 * write through saveJSON, so the cache and the preferences are kept equal by these two methods.
 */
package cn.cj.pe.ad;

import android.content.SharedPreferences.Editor;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.R;
import cn.cj.pe.fragment.AppSettingFragment;
import cn.cj.pe.fragment.MessageListFragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melteza.account.util.AccountManager;
import com.melteza.contacts.net.NetMigConstant;
import com.melteza.managers.SettingManager;
import com.melteza.managers.constant.NetAliCloud;
import com.melteza.menu.mode.SideActivity;

import ralrivia.afinal.FinalHttp;
import ralrivia.afinal.http.AjaxCallBack;
import ralrivia.afinal.http.AjaxParams;
import ralrivia.common.MessageListAd;
import ralrivia.common.MessageListAdBean;
import ralrivia.contactlib.contacts.tools.GlideUtils;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.http.constant.NetURL;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.DES2;
import ralrivia.mail139.common.utils.DateUtil;
import ralrivia.mail139.common.utils.PersistTool;
import ralrivia.mail139.common.utils.SharedPreferencesUtil;
import ralrivia.utils.LogUtil;
import ralrivia.utils.LogicLog;
import ralrivia.utils.ThreadUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 信息流广告数据管理类
 */
public class MailListAdManager {

    private static final String TAG = "广告";


    /**
     * Suffixes appended to an account uuid to form preference keys. JSON holds the full bean list,
     * JSON_READ the read ads and JSON_HIDE the hidden ads. JSON_SEND and SIDEACTIVITY are used as
     * keys on their own, so one value is shared by all accounts.
     */
    private static final String JSON = "MailListADManagerJson";
    private static final String JSON_READ = "Json_Read";
    private static final String JSON_HIDE = "Json_Hide";
    public static final String JSON_SEND = "SendADJson";
    private static final String SIDEACTIVITY = "SideActivity";
    /**
     * Last value passed to setMessageCount. isLoadingMail only looks at the folder's loading flag
     * while this is zero or below.
     */
    private int messageCount = 0;
    private static final int AD_COUNT = 3;
    private static final long OVERTIME = 3600000 * 24L;
    //请求服务端状态码
    public static final String REQUEST_STATE_CODE = "20000";
    //请求服务端返回时，json外层的状态key，用以获取是否开启净邮
    public static final String STATUS_FLAG = "status";
    /**
     * Values sent as the status query parameter by setAusleseOnOff, and compared with the status
     * field the server returns.
     */
    public static final String AUSLESE_ON = "1";
    public static final String AUSLESE_OFF = "0";

    /**
     * Lazily created singleton, created only through getInstance.
     */
    private static MailListAdManager instance;

    /**
     * Every call takes the class lock, so the instance is created at most once even when
     * background threads and the UI thread race to get it first.
     */
    public static MailListAdManager getInstance() {
		synchronized (MailListAdManager.class){
			if (instance == null) {
				instance = new MailListAdManager();

			}
		}
        return instance;
    }

    /**
     * 记录是否开启净邮通知，key为账户Uuid
     **/
    @NonNull
    Map<String, Boolean> mIsShowAusleseMap = new HashMap<>();
    /**
     * 列表数据，key为账户Uuid
     **/
    @NonNull
    Map<String, List<MessageListAd>> mModelAdMap = new HashMap<>();

    /**
     * MessageList广告json数据，key为账户Uuid
     **/
    @NonNull
    Map<String, String> mModelJsonMap = new HashMap<>();

    /**
     * json缓存，key为存储的表名
     **/
    @NonNull
    private Map<String, String> mCacheJsonMap = new HashMap<>();

    /**
     * One Gson instance serves all parsing and serialising here; requestSideActivity uses its own
     * local one instead.
     */
    @NonNull
    private final Gson gson = new Gson();

    /**
     * Private, so the only instance comes from getInstance.
     */
    private MailListAdManager() {

    }

    /**
     * True only when the message list is open on the folder named "INBOX" and the fragment reports
     * threaded level 1. Any missing piece leaves the folder name null or the level 0, so the
     * answer is false.
     */
    public boolean isShowAd() {
        boolean isShow = false;
        try {
            int threadedLevel = 0;
            String currentFolderName = null;
            MessageListFragment mMessageListFragment = null;
            if (AppInfo.messageListInstance != null) {
                mMessageListFragment = AppInfo.messageListInstance.mMessageListFragment;
                if (mMessageListFragment != null) {
                    currentFolderName = mMessageListFragment.mCurrentFolder.name;
                    if (mMessageListFragment.getThreadedLevel() == 1) {
                        threadedLevel = 1;
                    }
                }
            }
            isShow = "INBOX".equals(currentFolderName) && threadedLevel == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isShow;
    }

    /**
     * Callers push the current message count here. It is the only outside input isLoadingMail uses
     * besides the fragment.
     */
    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    /**
     * Reports the current folder's loading flag only while no messages are known, so a list that
     * already has messages is never reported as loading. Exceptions fall back to false.
     */
    public boolean isLoadingMail() {
        boolean isLoading = false;
        try {
            if (messageCount <= 0 && AppInfo.messageListInstance != null) {
                MessageListFragment mMessageListFragment = AppInfo.messageListInstance.mMessageListFragment;
                if (mMessageListFragment != null) {
                    isLoading = mMessageListFragment.mCurrentFolder.loading;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isLoading;
    }

    /**
     * Builds the visible ads for the default account. It takes at most one ad per placement, in
     * stored order, after reviving old hides and dropping clicked, hidden and expired ads, and
     * type "1" ads while the auslese setting is off.
     */
    public List<MessageListAd> getModel() {
        Account defaultAccount = AccountManager.getInstance().getDefaultAccount(AppInfo.getApp());
        //没有默认账号时不进行广告计算，返回空list
        if (defaultAccount == null) {
            return new ArrayList<>();
        }
        String uuid = defaultAccount.getUuid();
        // An absent key comes back as "" from getJson, which yields an empty list here.
        String modelJson = getJson(uuid + JSON);
        if (TextUtils.isEmpty(modelJson)) {
            return new ArrayList<>();
        }
        //获取该账上是否开启净邮通知
        boolean showAuslese = SettingManager.getInstance().getShowAusleseEnabled();
        // Side effect: records the current auslese setting under the account uuid on every call.
        mIsShowAusleseMap.put(uuid, showAuslese);
        List<MessageListAdBean> mMessageListAdBeanList = gson.fromJson(modelJson, new TypeToken<List<MessageListAdBean>>() {
        }.getType());
        List<MessageListAd> mModel = new ArrayList<>();
        // map records which place_postion already has an ad, so the first eligible ad in list
        // order wins its slot. For example, if ads A (clicked) and B (valid) share position 2, B
        // is shown, and a later C at position 2 is skipped.
        if (mMessageListAdBeanList.size() > 0) {
            Map<Integer, MessageListAd> map = new HashMap<>();
            for (int i = 0; i < mMessageListAdBeanList.size(); i++) {
                //把超过24小时的已隐藏广告显示
                int place_postion = mMessageListAdBeanList.get(i).getPlace_postion();
                List<MessageListAd> content = mMessageListAdBeanList.get(i).getContent();
                if (content != null) {
                    for (MessageListAd mMessageListAd : content) {
                        boolean isOverDateTime = false;
                        // A hidden ad with a hide time is revived when DateUtil.IsYesterday
                        // reports true for that time. Reviving clears the hide time, hide and
                        // click, so the filter below lets the ad through. If parsing fails, the ad
                        // stays hidden.
                        if (mMessageListAd.isHide() && mMessageListAd.getHideTime() > 0) {
                            try {
                                isOverDateTime = DateUtil.IsYesterday(DateUtil.getTimestampDatetime(mMessageListAd.getHideTime()));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            if (isOverDateTime) {
                                mMessageListAd.setHideTime(0);
                                mMessageListAd.setHide(false);
                                mMessageListAd.setClick(false);
                            }
                        }
                        //已过期的广告，以及未开启净邮时的净邮广告，不展示
                        boolean isOverDate = mMessageListAd.getEndDate() < System.currentTimeMillis();
                        boolean isOverAusleese = ("1".equals(mMessageListAd.getAdParamType()) && !showAuslese );
                        // The empty branch skips the ad. Only ads that pass every check claim
                        // their placement.
                        if (mMessageListAd.isClick() || mMessageListAd.isHide() || isOverDate || isOverAusleese || map.containsKey(place_postion)) {

                        } else {
                            map.put(place_postion, mMessageListAd);
                            mModel.add(mMessageListAd);
                        }
                    }
                }
            }
            // The revivals above changed the beans only in memory. Re-serialising and comparing
            // with the stored string writes them back only when something actually changed, which
            // avoids a preference commit on every list refresh.
            String json = gson.toJson(mMessageListAdBeanList);
            if (!modelJson.equals(json)) {
                saveJSON(uuid + JSON, json);
            }
        }

        return mModel;

    }


    /**
     * Returns the 1-based rank of the given ad among the non-"1" ads of a fresh getModel result,
     * matching on id, title and guide. For example, model [type-1 X, Y, Z] with target Z gives 2.
     * With no match, the count of all non-"1" ads is returned; an empty model gives 0.
     */
    public int getADPosition(@NonNull MessageListAd mMessageListAd) {
        List<MessageListAd> mModel = getModel();
        int adPosition = 0;
        for (int i = 0; i < mModel.size(); i++) {
            MessageListAd mAd = mModel.get(i);
            if ("1".equals(mAd.getAdParamType())) {
                continue;
            }
            adPosition++;
            if (mAd.getId() == mMessageListAd.getId()
                    && mAd.getTitle().equals(mMessageListAd.getTitle()) && mAd.getGuide().equals(mMessageListAd.getGuide())) {
                break;
            }
        }
        return adPosition;
    }

    /**
     * The view is cast to ImageView, so any other View type throws ClassCastException. The
     * drawable is passed to GlideUtils as the default picture.
     */
    public void setImageBitmap(View imageView, String pic_url) {
        GlideUtils.loadImage(BaseApp.app, pic_url, (ImageView) imageView, R.drawable.pe_sdk_ic_ad_pic_default);
    }


    /**
     * Records a dismissal. The hide time stamped in saveMessageListAdData is what getModel and
     * requestMailListADService later test to show the ad again.
     */
    public void setHideAd(@NonNull Account account, @NonNull MessageListAd mMessageListAd) {
        saveMessageListAdData(mMessageListAd, account, true);
    }

    /**
     * Records a click. The matching stored ad is marked read and clicked, and is appended to the
     * account's read list.
     */
    public void setReadAd(@NonNull Account account, @NonNull MessageListAd mMessageListAd) {
        saveMessageListAdData(mMessageListAd, account, false);

    }

    /**
     * Updates the stored bean list for the account, then the read list. Only the bean whose
     * place_postion equals the ad's is touched, and the search stops after that bean.
     */
    @NonNull
    private void saveMessageListAdData(@NonNull MessageListAd mMessageListAd, Account account, boolean isHide) {
        //获取当前账号是否开启净邮
        boolean showAuslese = SettingManager.getInstance().getShowAusleseEnabled();
        String uuid = account.getUuid();
        String modelJson = getJson(uuid + JSON);
        if (!TextUtils.isEmpty(modelJson)) {
            List<MessageListAdBean> mMessageListAdBeanList = gson.fromJson(modelJson, new TypeToken<List<MessageListAdBean>>() {
            }.getType());
            for (int i = 0; i < mMessageListAdBeanList.size(); i++) {
                if (mMessageListAdBeanList.get(i).getPlace_postion() == mMessageListAd.getPlace_postion()) {
                    // hideCount counts the items in this slot that getModel would skip: clicked,
                    // type "1" while auslese is off, or expired.
                    int hideCount = 0;
                    List<MessageListAd> mMessageListAdList = mMessageListAdBeanList.get(i).getContent();
                    for (MessageListAd mItem : mMessageListAdList) {
                        boolean isAuslese =  ("1".equals(mItem.getAdParamType()) && !showAuslese );
                        boolean isOverDate = mItem.getEndDate() < System.currentTimeMillis();
                        if (isHide) {
                            if (isHide) {
                                mItem.setHide(true);
                                mItem.setHideTime(System.currentTimeMillis());
                            }
                            mItem.setRead(true);
                            mItem.setClick(true);
                            mMessageListAd = mItem;
                        } else {
                            if (mMessageListAd.getId() == mItem.getId() && mMessageListAd.getTitle().equals(mItem.getTitle())
                                    && mMessageListAd.getGuide().equals(mItem.getGuide())) {
                                if (isHide) {
                                    mItem.setHide(true);
                                    mItem.setHideTime(System.currentTimeMillis());
                                }
                                mItem.setRead(true);
                                mItem.setClick(true);
                                // The argument is replaced by the stored instance, so the
                                // read-list entry written below carries the stored flags and
                                // fields.
                                mMessageListAd = mItem;
                            }
                        }

                        if (mItem.isClick() || isAuslese
                                || isOverDate) {
                            hideCount++;
                        }
                    }
                    if (isHide) {
                        String jsonHide = gson.toJson(mMessageListAdList);
                        saveJSON(uuid + JSON_HIDE, jsonHide);
                    }
                    // Once every item in the slot is used up, clicks are cleared on the items that
                    // are not hidden, so the slot cycles through its ads again. For example, with
                    // three ads and the third just clicked, hideCount is 3 and all three are reset
                    // unless hidden. Expired and disabled type "1" ads still stay filtered in
                    // getModel.
                    if (mMessageListAdList.size() == hideCount) {
                        for (MessageListAd item : mMessageListAdList) {
                            if (!item.isHide()) {
                                item.setClick(false);
                            }
                        }
                    }
                    break;
                }
            }
            // Writes the whole bean list back, even when no placement matched.
            saveJSON(uuid + JSON, gson.toJson(mMessageListAdBeanList));
        }

        // For a read, modelJson now holds the read list. JSON_READ is only updated once it holds
        // something; requestMailListADService writes it, at least as "[]", after every non-empty
        // response.
        if (!isHide) {
            modelJson = getJson(uuid + JSON_READ);
        }
        if (!TextUtils.isEmpty(modelJson)) {
            List<MessageListAd> mMessageListAdList1 = gson.fromJson(modelJson, new TypeToken<List<MessageListAd>>() {
            }.getType());
            // Removes any earlier entry with the same id, title and guide before appending, so
            // each ad appears once and the latest copy is last.
            for (MessageListAd item : mMessageListAdList1) {
                if (mMessageListAd.getId() == item.getId() && mMessageListAd.getTitle().equals(item.getTitle())
                        && mMessageListAd.getGuide().equals(item.getGuide())) {
                    mMessageListAdList1.remove(item);
                    break;
                }
            }
            mMessageListAdList1.add(mMessageListAd);
            if (!isHide) {
                saveJSON(uuid + JSON_READ, gson.toJson(mMessageListAdList1));
            }
        }
    }

    /* 请求广告需要包含全部账户的手机号、群发地址
	 * 以及净邮开关状态
	 * */
    public void requestADService() throws Exception {

        // Throws instead of blocking, because every request below runs synchronously on the
        // calling thread.
        if (ThreadUtil.isMainThread()){
            throw new Exception("Cannot call on main thread");
        }
        // Builds a semicolon-separated list of phone numbers for 139 accounts and emails for the
        // rest. For example, one of each gives "phone;mail;", and the trailing semicolon is
        // trimmed below.
        String clientEmail = "";
        List<Account> accounts = AccountManager.getInstance().getAllAccountList();
        if (accounts != null) {
            for (Account account : accounts) {
                if (account.is139Account()) {
                    clientEmail += account.getPhoneNum() + ";";
                } else {
                    clientEmail += account.getEmail() + ";";
                }
            }
        }
        // With no accounts, or a null account list, the send-page request is skipped.
        if (!TextUtils.isEmpty(clientEmail)) {
            clientEmail = clientEmail.substring(0, clientEmail.length() - 1);
            requestSendADService(clientEmail);
        }

        // Each 139 account is fetched and merged in turn; the auslese setting is set only after
        // all of them.
        List<Account> account139s = AccountManager.getInstance().get139AccountList();
        if (account139s != null && !account139s.isEmpty()) {
            for (int i = 0; i < account139s.size(); i++) {
                Account account = account139s.get(i);
                requestMailListADService(account);
            }
            // 设置净邮状态
            requestAusleseState(account139s);
        }
    }

    /* 请求发送页数据并保存
     * */
    private void requestSendADService(String clientEmail) {
        try {
            // The same timestamp string forms the DES2 key "A"+time+"B" and is sent as the
            // Authorization header, so the key changes with every second.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmss");
            String time = sdf.format(System.currentTimeMillis());
            DES2 mDES2 = new DES2();
            JSONObject mJSONObject = new JSONObject();
            mJSONObject.put("mobileNum", clientEmail);
            int osType = 1;
            mJSONObject.put("osType", osType);
            mJSONObject.put("version", "1.0");
            int type = 1;
            mJSONObject.put("type", type);
            mJSONObject.put("clientVer", AndroidUtil.getVerName(BaseApp.app));

            String aesStr = mDES2.authcode(mJSONObject.toString(), "ENCODE", "A" + time + "B");
            FormBody requestBody = new FormBody.Builder()
                    .add("params", aesStr)
                    .build();
            OkHttpClient mOkHttpClient = getOkHttpClient();
            String url = NetAliCloud.SEND_PAGE_URL;
            Request request = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .addHeader("Authorization", time)
                    .build();
            Call call = mOkHttpClient.newCall(request);
            // The blocking execute is why callers must be off the main thread. The body is stored
            // as-is under the shared JSON_SEND key.
            Response response = call.execute();
            String responseBody = response.body().string();
            saveJSON(JSON_SEND, responseBody);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a new client on each call, with 60-second connect, read and write timeouts.
     */
    private OkHttpClient getOkHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    /**
     * 获取悬浮广告数据
     */
    public void requestSideActivity(List<Account> mAccounts ) throws Exception {
        if (ThreadUtil.isMainThread()){
            throw new Exception("Cannot call on main thread");
        }
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyyMMddhhmmss");
        String time = sdf.format(System.currentTimeMillis());
        FinalHttp mFinalHttp = new FinalHttp();
        mFinalHttp.addHeader("Authorization", time);
        DES2 mDES2 = new DES2();
        try {
            // The payload is encrypted with the same timestamp-keyed DES2 scheme as the other
            // requests.
            String jsonContent = mDES2.authcode(
                    getRequestContent(), "ENCODE", "A" + time + "B");
            AjaxParams params = new AjaxParams();
            params.put("content", jsonContent);
            String result = (String) mFinalHttp.postSync(NetAliCloud.SIDE_ACTIVITY, params);
            // The result is parsed only to check that it is a non-empty list. The raw string is
            // stored, but a null or empty list stores "" so readers find no activity. A parse
            // failure is caught below and keeps the old value.
            if (!TextUtils.isEmpty(result)) {
                Gson gson = new Gson();
                List<SideActivity> lists = gson.fromJson(result, new TypeToken<ArrayList<SideActivity>>() {
                }.getType());
                saveJSON(SIDEACTIVITY, (lists == null || lists.size() <= 0) ? "" : result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.i("WLY", "加密错误！" + e.getMessage());
        }
    }

    /**
     * Builds the side-activity payload from the god account's phone number. clientVer is the
     * channel followed by the stored login type, with ".ty00" as the default.
     */
    @NonNull
    public static String getRequestContent() {
        JSONObject mJSONObject = new JSONObject();
        try {
            mJSONObject.put("mobileNum",
                    AccountManager.getInstance().getGodAccountPhoneNumber(AppInfo.getApp()));
            mJSONObject.put("osType", "1");
            mJSONObject.put("clientVer",
                    AndroidUtil.getMIGChannel() + PersistTool.getString("login_type_register", ".ty00"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJSONObject.toString();
    }

    /*请求廣告*/
    private void requestMailListADService(@NonNull Account account) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyyMMddhhmmss");
            String time = sdf.format(System.currentTimeMillis());
            FinalHttp mFinalHttp = new FinalHttp();
            mFinalHttp.addHeader("Authorization", time);
            AjaxParams params = new AjaxParams();
            DES2 mDES2 = new DES2();

            // Builds the payload for this account's phone number, then encrypts it with the
            // timestamp-keyed DES2 scheme.
            String requestJson = getParamJson(account);
            String resultStr = mDES2.authcode(requestJson,
                    "ENCODE", "A" + time + "B");
            params.put("content", resultStr);

            // Synchronous post. The response is parsed below as a JSON array of beans.
            String responseJson = (String) mFinalHttp.postSync(NetURL.Active.MAIL_LIST_ACTIVE_V2_URL, params);
            LogicLog.i(TAG,"信息流接口链接" + NetURL.Active.MAIL_LIST_ACTIVE_V2_URL);
            LogicLog.i(TAG,"信息流接口数据", String.format("请求报文requestJson=%s,返回报文responseJson=%s", requestJson, responseJson));
            // An empty response changes nothing. Otherwise the steps below merge the new list with
            // local state and overwrite all three per-account keys.
            if (!TextUtils.isEmpty(responseJson)) {
                String uuid = account.getUuid();
                String modelJson = getJson(uuid + JSON);
                List<MessageListAdBean> mOldMessageListAdBeanList = new ArrayList<>();
                if (!TextUtils.isEmpty(modelJson)) {
                    mOldMessageListAdBeanList = gson.fromJson(modelJson,
                            new TypeToken<List<MessageListAdBean>>() {
                            }.getType());
                }

                List<MessageListAdBean> mMessageListAdBeanList = gson.fromJson(responseJson,
                        new TypeToken<List<MessageListAdBean>>() {
                        }.getType());
                // First pass: collects the ads marked read in the previously stored bean list.
                List<MessageListAd> mNoExposureMessageListAdList = new ArrayList<>();
                for (int i = 0; i < mOldMessageListAdBeanList.size(); i++) {
                    List<MessageListAd> mAdList = mOldMessageListAdBeanList.get(i).getContent();
                    if (mAdList != null) {
                        for (MessageListAd mMessageListAd : mAdList) {
                            //判断已读列表
                            if (mMessageListAd.isRead()) {
                                mNoExposureMessageListAdList.add(mMessageListAd);
                            }
                        }
                    }
                }

                // Copies the read and click flags onto new ads that match on id, title and guide.
                // A refreshed ad thus keeps its clicked state, and getModel keeps skipping it.
                for (int i = 0; i < mMessageListAdBeanList.size(); i++) {
                    List<MessageListAd> mAdList = mMessageListAdBeanList.get(i).getContent();
                    for (MessageListAd messageListAd : mAdList) {
                        for (MessageListAd readAd : mNoExposureMessageListAdList) {
                            if (messageListAd.getId() == readAd.getId()
                                    && messageListAd.getTitle().equals(readAd.getTitle())
                                    && messageListAd.getGuide().equals(readAd.getGuide())) {
                                messageListAd.setRead(readAd.isRead());
                                messageListAd.setClick(readAd.isClick());
                                LogicLog.i(TAG, "信息流设置是否已读状态：" + readAd.isRead() + " 是否点击过：" + readAd.isClick());
                            }
                        }
                    }
                }

                // mMessageListAdList receives the stored read list, and mMessageListAdReadList the
                // stored hide list.
                List<MessageListAd> mMessageListAdList = new ArrayList<>();
                    List<MessageListAd> mMessageListAdReadList = new ArrayList<>();
                String jsonOld = getJson(uuid + JSON_READ);
                if (!TextUtils.isEmpty(jsonOld)) {
                    mMessageListAdList = gson.fromJson(jsonOld, new TypeToken<List<MessageListAd>>() {
                    }.getType());
                }
                String jsonHide = getJson(uuid + JSON_HIDE);
                if (!TextUtils.isEmpty(jsonHide)) {
                    mMessageListAdReadList = gson.fromJson(jsonHide, new TypeToken<List<MessageListAd>>() {
                    }.getType());
                }
                // These rebuilt lists collect only the entries that still match a live ad. Entries
                // for ads the server no longer sends are therefore dropped when the lists are
                // saved.
                List<MessageListAd> mMessageListAdFinishList = new ArrayList<>();
                List<MessageListAd> mMessageListAdOldList = new ArrayList<>();
                for (int i = 0; i < mMessageListAdBeanList.size(); i++) {
                    //把超过24小时的已隐藏广告显示
                    boolean isOverDateTime = false;
                    List<MessageListAd> oldAdList = mMessageListAdBeanList.get(i).getContent();
                    // 倒序遍历，移除元素时不会跳过后面的广告
                    for (int j = oldAdList.size() - 1; j >= 0; j--) {
                        MessageListAd mItem = oldAdList.get(j);
                        // Type "1" ads bypass the expiry, read and hide checks and always stay in
                        // the list.
                        if ("1".equals(mItem.getAdParamType())) {
                            //净邮广告不做处理
                            continue;
                        }
                        //判断广告是否过期，不展示
                        if (mItem.getEndDate() < System.currentTimeMillis()) {
                            // Expired ads are removed from the bean content itself, so they are
                            // gone from the stored bean list.
                            oldAdList.remove(mItem);
                            LogicLog.i(TAG, "信息流不显示已过期广告：" + mItem.isRead() + " title:" + mItem.getTitle() + " id:" + mItem.getId());
                            continue;
                        }
                        for (int q = mMessageListAdList.size() - 1; q >= 0; q--) {
                            MessageListAd mMessageListAd = mMessageListAdList.get(q);
                            //判断已读列表
                            if (mItem.getId() == mMessageListAd.getId()
                                    && mItem.getTitle().equals(mMessageListAd.getTitle())
                                    && mItem.getGuide().equals(mMessageListAd.getGuide())) {
                                mMessageListAdOldList.add(mMessageListAd);
                                mItem.setRead(mMessageListAd.isRead());
                                LogicLog.i(TAG, "信息流设置是否已读状态：" + mMessageListAd.isRead() + " title:" + mMessageListAd.getTitle() + " id:" + mMessageListAd.getId());
                            }
                        }
                        for (int q = mMessageListAdReadList.size() - 1; q >= 0; q--) {
                            MessageListAd mMessageListAd = mMessageListAdReadList.get(q);
                            //判断隐藏列表
                            if (mItem.getId() == mMessageListAd.getId()
                                    && mItem.getTitle().equals(mMessageListAd.getTitle())
                                    && mItem.getGuide().equals(mMessageListAd.getGuide())) {
                                mMessageListAdFinishList.add(mMessageListAd);
                                // A hide entry with a time is revived once DateUtil.IsYesterday
                                // reports true for it. An entry with hide time 0 removes the ad
                                // from the new list outright.
                                if (mMessageListAd.getHideTime() > 0) {
                                    //隐藏超过24小时，重新展示广告
                                    isOverDateTime = false;
                                    try {
                                        isOverDateTime = DateUtil.IsYesterday(DateUtil.getDate(mMessageListAd.getHideTime()));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    if (isOverDateTime) {
                                        mItem.setHideTime(0);
                                        mItem.setHide(false);
                                        mItem.setClick(false);
                                        LogicLog.i(TAG, "信息流隐藏的广告超过24小时后可显示");
                                    }
                                } else {
                                    oldAdList.remove(mItem);
                                    LogicLog.i(TAG, "信息流移除 title:" + mItem.getTitle() + " id:" + mItem.getId());
                                }
                            }
                        }
                    }
                }
                //重新覆盖已读列表
                saveJSON(uuid + JSON_READ, gson.toJson(mMessageListAdOldList));
                // The bean list is written last. Other accounts use different uuid keys, so each
                // account's data is overwritten only by its own fetch.
                saveJSON(uuid + JSON_HIDE, gson.toJson(mMessageListAdFinishList));
                saveJSON(uuid + JSON, gson.toJson(mMessageListAdBeanList));
                LogUtil.i(TAG, "requestADService context:" + responseJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, "requestADService onFailure:" + e.getMessage());
        }
    }

    /**
     * 净邮状态直接设为开启
     */
    private void requestAusleseState(@NonNull List<Account> account139s) {
        // Ignores the account list and switches the setting on unconditionally.
        SettingManager.getInstance().setShowAusleseEnabled(true);
    }

    /**
     * 修改净邮开关状态
     * @param isOn 需要设置的状态
     * @param mListener 回调，要考虑到两个account，有可能两个都修改失败了，或者有一个失败，有一个成功
     */
    public synchronized void setAusleseOnOff(boolean isOn, @NonNull AppSettingFragment.AusleseStateListener mListener){
        // Joins the phone numbers with ";" and no trailing separator; for example, two accounts
        // give "p1;p2".
        List<Account> account139s = AccountManager.getInstance().get139AccountList();
        //获取群发的地址，以分号相隔
        StringBuilder data = new StringBuilder();
        for (int i = 0; i<account139s.size(); i++){
            Account account = account139s.get(i);
            data.append(account.getPhoneNum());
            //账户之间用分号隔开，最后一个后面不添加
            if (i < account139s.size()-1){
                data.append(";");
            }
        }

        FinalHttp fh = new FinalHttp();
        String url = NetMigConstant.AUSLESE139_ONOFF_URL + "?mobile=" + data +"&status="+getOnOff(isOn);
        // The listener is called from these callbacks, not from this method directly.
        fh.get(url, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // An empty body calls neither succeed nor fail.
                if (!TextUtils.isEmpty(content)) {
                    String code = getJsonValue("code", content);
                    // Only code "20000" counts as success; succeed then receives whether the
                    // status field is "1". Any other code, including "" from an unparsable body,
                    // calls fail.
                    if (REQUEST_STATE_CODE.equals(code) ){
                        if (AUSLESE_ON.equals(getJsonValue(STATUS_FLAG, content))){
                            mListener.succeed(true);

                        }else {
                            mListener.succeed(false);

                        }
                    }else{
                        mListener.fail();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int strMsg, String errorMsg) {
                super.onFailure(t, strMsg, errorMsg);
                // Transport failures are also reported through fail.
                mListener.fail();
            }
        });
    }

    /**
     * Returns "" when the text is not a JSON object or lacks the key, since JSONObject.getString
     * throws JSONException in both cases.
     */
    private String getJsonValue(String key, @NonNull String json){
        String returnValue = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            returnValue = jsonObject.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    /**
     * Per-account list-ad payload. It has the same shape as getRequestContent but uses the
     * account's own phone number and adds version "3.0".
     */
    public String getParamJson(@NonNull Account account) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("mobileNum", account.getPhoneNum());
            obj.put("osType", "1");
            obj.put("version", "3.0");
            obj.put("clientVer", AndroidUtil.getMIGChannel()
                + PersistTool.getString("login_type_register", ".ty00"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * 保存json数据，广告已读已隐藏状态执行本地更新操作
     */
    private void saveJSON(@NonNull String uuid, String modelJson){
        // The key is a full preference key, such as uuid + JSON. commit writes synchronously, and
        // the cache is then set, so a following getJson returns the new value.
        LogicLog.i(TAG, "保存后的json数据：" + uuid + " \n" +modelJson );
        Editor editor = SharedPreferencesUtil.getMainPreference(AppInfo.getApp()).edit();
        editor.putString(uuid, modelJson).commit();
        mCacheJsonMap.put(uuid, modelJson);
    }

    /**
     * 获取缓存信息，如果缓存中没有，从SharedPreferences中取出信息，且存入缓存中
     */
    public String getJson(@NonNull String uuid){
        // Checks the cache first. A missing preference is cached as "", so later lookups for that
        // key skip the preferences until saveJSON writes it.
        String modelJson = null;
        if (mCacheJsonMap.containsKey(uuid)){
            modelJson = mCacheJsonMap.get(uuid);
        }
        if (modelJson == null ){
            modelJson = SharedPreferencesUtil.getMainPreference(AppInfo.getApp()).getString(uuid, "");
            mCacheJsonMap.put(uuid,  modelJson);
        }
        return modelJson;
    }

    @NonNull
    private String getOnOff(boolean isOn) {
        // Maps the switch to the server's status values, "1" for on and "0" for off.
        return isOn ? AUSLESE_ON : AUSLESE_OFF;
    }

}
