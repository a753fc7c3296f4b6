package com.zendarel.video.components.widgets.bean.display.parse;

import com.zendarel.video.components.widgets.bean.MGSVPlayUrlBean;

import org.json.JSONObject;

/**
 * 展示组件数据解析
 */
public class MGSVParseTools {

    /**
     * 解析播放地址：body(或根节点)下的 content.contId 与 urlInfo.url；解析失败返回null
     */
    public static MGSVPlayUrlBean parseMGSVPlayUrlBean(String channelId, String result) {
        try {
            JSONObject root = new JSONObject(result);
            JSONObject body = root.optJSONObject("body") != null ? root.optJSONObject("body") : root;
            MGSVPlayUrlBean bean = new MGSVPlayUrlBean();
            JSONObject content = body.optJSONObject("content");
            if (content != null) {
                bean.setContent_contId(content.optString("contId"));
            }
            JSONObject urlInfo = body.optJSONObject("urlInfo");
            if (urlInfo != null) {
                bean.setUrlInfo_url(urlInfo.optString("url"));
            }
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
