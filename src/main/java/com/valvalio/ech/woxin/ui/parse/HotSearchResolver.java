/*
 * Parses the hot-search response into two lists of SearchHotBean plus a tip text, and reports the
 * outcome to the handler given at construction. onResponseSuccess hands the body to parseChild,
 * which takes the search_node object and passes it to parseClassEntity. A JSONException raised
 * while reading array elements is caught in parseChild and turned into MSG_HOT_EEROR. A successful
 * parse posts MSG_HOT_OK with a map of results. Failures post MSG_HOT_EEROR, either with the
 * server's errorMessage string as obj or as an empty message.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.SearchHotBean;
import com.valvalio.ech.woxin.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热词搜索
 */
public class HotSearchResolver extends HttpJsonResolver<JSONObject> {

    /**
     * Message.what value for a successful parse; obj is the map built in parseClassEntity.
     */
    public static final int MSG_HOT_OK = 22;

    /**
     * Message.what value for failure; obj is the errorMessage string when the server sent a
     * non-empty one, otherwise the message is sent empty.
     */
    public static final int MSG_HOT_EEROR = 33;
    public static final int MSG_HOT_NO_RESULT = 44;

    public HotSearchResolver(Handler handler) {
        super(handler);
    }

    @Override
    public void onResponseFailed(int errorCode, String content, Throwable error) {
        // Transport failures ignore the error code and content and report a bare MSG_HOT_EEROR.
        sendFaileMsg();
    }

    @Override
    public void onResponseSuccess(JSONObject result) {
        if (result == null) {
            sendFaileMsg();
        }
        parseChild(result);
    }

    private void parseChild(JSONObject object) {

        JSONObject searchNode = JsonUtils.getJSONObject(object, "search_node");
        if (searchNode != null) {
            try {
                parseClassEntity(searchNode);
            } catch (JSONException e) {
                sendFaileMsg();
            }
        }

    }

    /**
     * Success needs resultCode exactly "1" and an errorCode that is null or empty. For example,
     * resultCode "1" with errorCode "E01" skips the parse and falls to the errorMessage branch at
     * the end. A JSONException thrown here propagates to parseChild, which converts it into a
     * failure message.
     */
    protected void parseClassEntity(JSONObject obj) throws JSONException {
        String errCode = JsonUtils.getString(obj, "errorCode");
        String errMess = JsonUtils.getString(obj, "errorMessage");
        String resultCode = JsonUtils.getString(obj, "resultCode");

        if (!TextUtils.isEmpty(resultCode) && "1".equals(resultCode)) {
            if (errCode == null || "".equals(errCode) ) {
                JSONObject resultObj = JsonUtils.getJSONObject(obj, "resultObj");

                String hotDefMessage = JsonUtils.getString(resultObj, "hotDefMessage");
                JSONArray hotBusinessArray = JsonUtils.getJSONArray(resultObj, "hotBusiness");
                JSONArray hotGoodsArray = JsonUtils.getJSONArray(resultObj, "hotGoods");
                Map<String, Object> hotSearchTypeMap = new HashMap<String, Object>();
                List<SearchHotBean> hotBusList = new ArrayList<SearchHotBean>();
                List<SearchHotBean> hotGoodsList = new ArrayList<SearchHotBean>();

                // Each array entry becomes one bean, so the list size equals the array length. A
                // NAME, URL or VALUE that is empty is left unset on the bean rather than stored,
                // but the bean is still added.
                if (hotBusinessArray != null && hotBusinessArray.length() > 0) {
                    int arLength = hotBusinessArray.length();
                    for (int i = 0; i < arLength; i++) {
                        JSONObject jsonObject = hotBusinessArray.getJSONObject(i);
                        SearchHotBean searchHotBean = new SearchHotBean();
                        String name = JsonUtils.getString(jsonObject, "NAME");
                        if (!TextUtils.isEmpty(name)) {
                            searchHotBean.setName(name);
                        }
                        String url = JsonUtils.getString(jsonObject, "URL");
                        if (!TextUtils.isEmpty(url)) {
                            searchHotBean.setUrl(url);
                        }
                        String value = JsonUtils.getString(jsonObject, "VALUE");
                        if (!TextUtils.isEmpty(value)) {
                            searchHotBean.setValue(value);
                        }
                        hotBusList.add(searchHotBean);
                    }
                }

                // Same mapping as the business loop; the two lists are built independently, so
                // either may be empty while the other is filled.
                if (hotGoodsArray != null && hotGoodsArray.length() > 0) {
                    int arLength = hotGoodsArray.length();
                    for (int i = 0; i < arLength; i++) {
                        JSONObject jsonObject = hotGoodsArray.getJSONObject(i);
                        SearchHotBean searchHotBean = new SearchHotBean();
                        String name = JsonUtils.getString(jsonObject, "NAME");
                        if (!TextUtils.isEmpty(name)) {
                            searchHotBean.setName(name);
                        }
                        String url = JsonUtils.getString(jsonObject, "URL");
                        if (!TextUtils.isEmpty(url)) {
                            searchHotBean.setUrl(url);
                        }
                        String value = JsonUtils.getString(jsonObject, "VALUE");
                        if (!TextUtils.isEmpty(value)) {
                            searchHotBean.setValue(value);
                        }
                        hotGoodsList.add(searchHotBean);
                    }
                }

                // The map carries all three keys, with empty lists when an array is missing or
                // empty. Receivers must look up these exact key strings, including the spelling
                // hot_bussiness.
                hotSearchTypeMap.put("hot_bussiness", hotBusList);

                hotSearchTypeMap.put("hot_goods", hotGoodsList);

                hotSearchTypeMap.put("tip", hotDefMessage);

                // The return keeps the error reporting below from also running after a success.
                handler.sendMessage(handler.obtainMessage(MSG_HOT_OK, hotSearchTypeMap));
                return;
            }}

        // Reached when resultCode is not "1" or when errorCode is set.
        if (!TextUtils.isEmpty(errMess)) {
         
            handler.sendMessage(handler.obtainMessage(MSG_HOT_EEROR, errMess));
        } else {
            sendFaileMsg();
        }
    }

    private void sendFaileMsg() {
        handler.sendEmptyMessage(MSG_HOT_EEROR);
    }
}
