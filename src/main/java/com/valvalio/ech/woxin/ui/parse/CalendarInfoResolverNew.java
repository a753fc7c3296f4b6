/*
 * Turns an activity-calendar JSON response into a list of ActivityCalendarBean objects and reports
 * the outcome to the caller's Handler. The base HttpJsonResolver invokes onResponseFailed or
 * onResponseSuccess. Results go out as Messages: CALENDAR_ACT_OK carries the bean list,
 * CALENDAR_ACT_ERROR carries a text, and NET_ERR reports a failed request. The private helpers
 * getPrefreList and getActImg build preferential-activity beans, each with the first entry of its
 * image list. writeLogintoFile appends text to a file on external storage.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.preferential.ActivityCalendarBean;
import com.valvalio.ech.woxin.model.preferential.ActivityImageBean;
import com.valvalio.ech.woxin.model.preferential.PreferentialActivityInfoBeanBean;
import com.valvalio.ech.woxin.utils.JsonUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动日历数据解析
 * @ClassName: CalendarInfoResolverNew
 */
public class CalendarInfoResolverNew extends HttpJsonResolver<JSONObject> {
    public static final String TAG = "CalendarInfoResolverNew";
    //查询成功
    public static final int CALENDAR_ACT_OK = 1003;
    //查询失败
    public static final int CALENDAR_ACT_ERROR = 1004;
    public static final int CALENDAR_ACT_SPECIAL_CODE= 4016;

    /**
     * Both constructors hand the Handler to the base class, which exposes it as the handler field
     * that every message below is sent through.
     */
    public CalendarInfoResolverNew(Handler handler, Context context) {
        super(handler, context);
    }

    public CalendarInfoResolverNew(Handler handler) {
        super(handler);
    }

    @Override
    public void onResponseFailed(int statusCode, String content, Throwable error) {
        // A non-empty response body travels as msg.obj so the receiver can show it; otherwise
        // NET_ERR is sent with no object, leaving msg.obj null.
        if (!TextUtils.isEmpty(content)) {
            handler.sendMessage(handler.obtainMessage(NET_ERR, content));
        } else {
            handler.sendMessage(handler.obtainMessage(NET_ERR));
        }
    }

    @Override
    public void onResponseSuccess(JSONObject object) {
        // Only JSONException is caught. It covers fields read with the throwing org.json getters
        // and turns them into CALENDAR_ACT_ERROR with a fixed parse-failure text.
        try {
            JSONObject pactive_node = JsonUtils.getJSONObject(object,
                "pactive_node");
            // errorMessage is read with the throwing getString before resultCode is checked, so a
            // response without an errorMessage key ends in the catch block even when resultCode is
            // "1".
            String errorMessage = pactive_node.getString("errorMessage");
            if (pactive_node != null) {
                String resultCode = pactive_node.getString("resultCode");

                // resultCode is compared as the string "1"; any other value, for example "0",
                // posts CALENDAR_ACT_ERROR with the server's errorMessage as obj.
                if (resultCode.equals("1")) {// 成功
                    JSONObject resultObj =
                        JsonUtils.getJSONObject(pactive_node, "resultObj");
                    // If resultObj is absent, ERROR is sent with the server's errorMessage.
                    if (resultObj != null) {//转换
                        JSONArray activityCalendarList =
                            JsonUtils.getJSONArray(resultObj,
                                "activityCalendarList");
                        // The list is created before the array check, so a missing or empty
                        // activityCalendarList still yields CALENDAR_ACT_OK with an empty list
                        // rather than null.
                        List<ActivityCalendarBean> activityCalendarBeanList = new ArrayList<ActivityCalendarBean>();
                        if (activityCalendarList != null) {
                            for (int i = 0; i < activityCalendarList.length(); i++) {
                                // getJSONObject(i) throws JSONException when an element isn't an
                                // object, which aborts the whole parse and reports an error
                                // instead of skipping that one entry.
                                JSONObject activityCalendarBean = activityCalendarList.getJSONObject(i);
                                if (activityCalendarBean != null) {
                                    ActivityCalendarBean bean =
                                        new ActivityCalendarBean();
                                    // Each field is copied as a string from the key of the same
                                    // name.
                                    bean.setF_content(JsonUtils.getString(activityCalendarBean, "f_content"));
                                    bean.setF_end_time(JsonUtils.getString(activityCalendarBean, "f_end_time"));
                                    bean.setF_platform(JsonUtils.getString(activityCalendarBean, "f_platform"));
                                    bean.setF_name(JsonUtils.getString(activityCalendarBean, "f_name"));
                                    bean.setF_start_time(JsonUtils.getString(activityCalendarBean, "f_start_time"));
                                    bean.setF_sort(JsonUtils.getString(activityCalendarBean, "f_sort"));
                                    bean.setF_state(JsonUtils.getString(activityCalendarBean, "f_state"));
                                    bean.setF_type(JsonUtils.getString(activityCalendarBean, "f_type"));
                                    bean.setF_version(JsonUtils.getString(activityCalendarBean, "f_version"));
                                    bean.setF_url(JsonUtils.getString(activityCalendarBean, "f_url"));
                                    // Entries with an empty or missing start time are dropped, so
                                    // three entries of which one lacks f_start_time give a list of
                                    // two; the remaining entries keep response order.
                                    if(!TextUtils.isEmpty(bean.getF_start_time())) {
                                        activityCalendarBeanList.add(bean);
                                    }
                                }
                            }
                        }
                        // The filtered list is the obj of the CALENDAR_ACT_OK message.
                        popMsg(CALENDAR_ACT_OK, activityCalendarBeanList);
                    } else {
                        popMsg(CALENDAR_ACT_ERROR, errorMessage);
                    }
                } else {//失败
                    popMsg(CALENDAR_ACT_ERROR, errorMessage);
                }
            }
        } catch (JSONException e1) {

            popMsg(CALENDAR_ACT_ERROR, "json解析失败");
            e1.printStackTrace();
        } 
    }

    /**
     * Builds a fresh Message instead of using handler.obtainMessage and posts it on the resolver's
     * handler; obj is a List or a String depending on what.
     */
    private void popMsg(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    /**
     * 获取优惠活动列表
     * @param array
     */
    private List<PreferentialActivityInfoBeanBean> getPrefreList(JSONArray array)
            throws JSONException {
        // Returns null for a null array but an empty list for an empty one, so a missing key and
        // an empty list stay distinguishable. Each object element becomes one
        // PreferentialActivityInfoBeanBean with string fields.
        List<PreferentialActivityInfoBeanBean> list = null;
        if (array != null) {
            list = new ArrayList<PreferentialActivityInfoBeanBean>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject prefreObj = array.getJSONObject(i);
                if (prefreObj != null) {
                    PreferentialActivityInfoBeanBean bean =
                        new PreferentialActivityInfoBeanBean();
                    bean.setActivityInfoAreaNum(JsonUtils.getString(prefreObj,
                        "activityInfoAreaNum"));
                    bean.setActivityInfoEndTime(JsonUtils.getString(prefreObj,
                        "activityInfoEndTime"));
                    bean.setActivityInfoChannel(JsonUtils.getString(prefreObj,
                        "activityInfoChannel"));
                    bean.setActivityInfoFlag(JsonUtils.getString(prefreObj,
                        "activityInfoEndTime"));
                    bean.setActivityInfoID(JsonUtils.getString(prefreObj,
                        "activityInfoID"));
                    bean.setActivityInfoIntroduce(JsonUtils.getString(prefreObj,
                        "activityInfoIntroduce"));
                    bean.setActivityInfoLink(JsonUtils.getString(prefreObj,
                        "activityInfoLink"));
                    bean.setActivityInfoPeriodType(JsonUtils.getString(prefreObj,
                        "activityInfoPeriodType"));
                    bean.setActivityInfoStartTime(JsonUtils.getString(prefreObj,
                        "activityInfoStartTime"));
                    bean.setActivityInfoState(JsonUtils.getString(prefreObj,
                        "activityInfoState"));
                    bean.setActivityInfoTitle(JsonUtils.getString(prefreObj,
                        "activityInfoTitle"));
                    //获取图片链接
                    JSONArray aaf =
                        JsonUtils.getJSONArray(prefreObj, "activityImageList");
                    // When activityImageList is absent getActImg receives null and returns null,
                    // so the bean's image stays null.
                    bean.setActivityImagebean(getActImg(aaf));
                    list.add(bean);
                }
            }
        }
        return list;
    }

    /**
     * 获取图片
     * @param array
     * @throws JSONException 
     */
    private ActivityImageBean getActImg(JSONArray array) throws JSONException {
        // Only element 0 is read and later images are ignored; a null or empty array, or a null
        // first element, yields null.
        ActivityImageBean actImg = null;

        if (array != null && array.length() > 0) {
            JSONObject prefreObj = array.getJSONObject(0);

            if (prefreObj == null) {
                return null;
            }
            actImg = new ActivityImageBean();
            // fActivityPkid is the only field read as an Integer; the others are strings.
            actImg.setfActivityPkid(JsonUtils.getInteger(prefreObj,
                "fActivityPkid"));
            actImg.setfCreateTime(JsonUtils.getString(prefreObj, "fCreateTime"));
            actImg.setfPkid(JsonUtils.getString(prefreObj, "fPkid"));
            actImg.setfRelativePath(JsonUtils.getString(prefreObj,
                "fRelativePath"));
            actImg.setfState(JsonUtils.getString(prefreObj, "fState"));
        }

        return actImg;
    }

    /**
     * Appends content to huodong.txt inside a toolonglog directory at the external storage root,
     * creating the directory first. An IOException is printed and swallowed, so the caller gets no
     * signal of failure.
     */
    private void writeLogintoFile(String content){
        try {
            String SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath() 
                     + File.separator + "toolonglog";
            File dir = new File(SDPATH);
            if (! dir.exists()){
                dir.mkdirs();
            }
            File loginFile = new File(SDPATH + File.separator + "huodong.txt");
            // The true argument opens the file in append mode, so successive calls accumulate
            // rather than overwrite.
            FileWriter loginFileWriter = new FileWriter(loginFile, true); 
            loginFileWriter.write(content);
            loginFileWriter.flush();
            loginFileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        } 
    }
}
