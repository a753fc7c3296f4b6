/*
 * Turns JSON response strings from the video service into values for the player widgets. Each
 * static method parses its input with org.json and, where it uses one, checks a top-level "code"
 * of 200. Fields are read with opt* getters, so absent keys become empty strings or zero instead
 * of errors. Any exception is caught and printed, in several methods also logged, and the method
 * falls back to "", 0 or null, which callers must treat as no data. The methods share no state and
 * can be called in any order.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.network.parse;

import android.text.TextUtils;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVDisplayCompDataPicBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVProgrammeBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVTVDataBean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description 解析方法
 */
public class MGSVParseTools {
    /**
     * 解析视频播放 视频地址json数据
     */
    public static String parseMGSVPlayUrlData(String json_data) {
        // Only a non-200 code yields text: the server's "message", or "" if it is absent. For
        // example, {"code":500,"message":"busy"} returns "busy". A 200 response or an unparseable
        // string returns "". A missing code reads as 0, so it is treated as an error.
        try {
            JSONObject obj = new JSONObject(json_data);
            int code = obj.optInt("code");
            if (code != 200) {
                return obj.optString("message", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取子内容总页数
     */
    public static int getMGSVSubContentInfoTotalPage(String json_data) {
        try {
            JSONObject object = new JSONObject(json_data);
            int code = object.optInt("code");
            // A page count comes only from a 200 response that has a "body" object; every other
            // case, including malformed JSON, returns 0.
            if (code == 200) {
                JSONObject body = object.optJSONObject("body");
                if (body != null) {
                    return body.optInt("totalPage");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 解析视频节目单json数据
     */
    public static MGSVProgrammeBean parseMGSVProgrammeBean(String json_data) {
        try {
            JSONObject obj = new JSONObject(json_data);
            int code = obj.optInt("code");
            // The bean is built only for code 200. A response lacking "body" throws on the next
            // call and the catch returns null, the same as a non-200 code.
            if (code == 200) {
                MGSVProgrammeBean data = new MGSVProgrammeBean();
                JSONObject body = obj.optJSONObject("body");
                JSONArray array = body.optJSONArray("program");
                // Because an empty list returns null here, a non-null result always holds at least
                // one program.
                if (array == null || array.length() <= 0) {//若没有节目单返回空
                    return null;
                }
                int size = array.length();
                for (int i = 0; i < size; i++) {
                    MGSVProgrammeBean.ProgramBean pBean = new MGSVProgrammeBean.ProgramBean();
                    // Programs and their content keep the server's array order. If an entry is not
                    // an object, optJSONObject gives null, the following call throws, and the
                    // whole result is discarded.
                    JSONObject o = array.optJSONObject(i);
                    pBean.setProgramName(o.optString("programName"));
                    JSONArray cA = o.optJSONArray("content");
                    // A program without a content array is still added, just with no content
                    // items.
                    if (cA != null && cA.length() > 0) {
                        int cSize = cA.length();
                        for (int j = 0; j < cSize; j++) {
                            JSONObject c = cA.optJSONObject(j);
                            MGSVProgrammeBean.ProgramContentBean pcBean = new MGSVProgrammeBean.ProgramContentBean();
                            pcBean.setContId(c.optString("contId"));
                            pcBean.setContName(c.optString("contName"));
                            pcBean.setEndHours(c.optString("endHours"));
                            pcBean.setEndTime(c.optString("endTime"));
                            pcBean.setpID(c.optString("pID"));
                            pcBean.setSequence(c.optString("sequence"));
                            pcBean.setStartHours(c.optString("startHours"));
                            pcBean.setStartTime(c.optString("startTime"));
                            // A missing or non-numeric status reads as 0.
                            pcBean.setStatus(c.optInt("status"));
                            pBean.addContent(pcBean);
                        }
                    }
                    data.addProgram(pBean);
                }
                return data;
            }
        } catch (Exception e) {
            e.printStackTrace();
            MGLog.e("robin", "e=" + e.toString());
        }
        return null;
    }

    /**
     * 解析视频数据
     */
    public static MGSVTVDataBean parseMGSVTVDataBean(String json_data) {
        try {
            JSONObject obj = new JSONObject(json_data);
            int code = obj.optInt("code");
            // A bean is returned only when the code is 200 and a body object exists. The live and
            // data lists are each optional and stay empty when missing. Entries that are not
            // objects are skipped rather than failing the parse.
            if (code == 200) {
                MGSVTVDataBean data = new MGSVTVDataBean();
                JSONObject body = obj.optJSONObject("body");
                if (body != null) {
                    JSONArray array = body.optJSONArray("liveList");
                    if (array != null) {
                        int liveSize = array.length();
                        for (int i = 0; i < liveSize; i++) {
                            JSONObject jo = array.optJSONObject(i);
                            if (jo == null) {
                                continue;
                            }
                            MGSVTVDataBean.LiveListItem bean = new MGSVTVDataBean.LiveListItem();
                            bean.setName(jo.optString("name"));
                            bean.setVomsID(jo.optString("vomsID"));
                            data.addLiveList(bean);
                        }
                    }

                    JSONArray array1 = body.optJSONArray("dataList");
                    if (array1 != null) {
                        int size1 = array1.length();
                        for (int i = 0; i < size1; i++) {
                            JSONObject jo = array1.optJSONObject(i);
                            if (jo == null) {
                                continue;
                            }
                            MGSVTVDataBean.DataListItem bean = new MGSVTVDataBean.DataListItem();
                            bean.setName(jo.optString("name"));
                            bean.setpID(jo.optString("pID"));
                            bean.setVideoType(jo.optString("videoType"));
                            bean.setNowPlaying(jo.optString("nowPlaying"));
                            bean.setStartTime(jo.optString("startTime"));
                            bean.setEndTime(jo.optString("endTime"));
                            // Pictures are attached only when a "pics" object is present, so
                            // callers must allow getPics() to be null. All five fields are read
                            // from that same object.
                            if (jo.optJSONObject("pics") != null) {
                                MGSVDisplayCompDataPicBean viewBean = new MGSVDisplayCompDataPicBean();
                                viewBean.setLowResolutionH(
                                        jo.optJSONObject("pics").optString("lowResolutionH"));
                                viewBean.setLowResolutionV(
                                        jo.optJSONObject("pics").optString("lowResolutionV"));
                                viewBean.setHighResolutionV(
                                        jo.optJSONObject("pics").optString("highResolutionV"));
                                viewBean.setHighResolutionH(
                                        jo.optJSONObject("pics").optString("highResolutionH"));
                                viewBean.setGkResolution1(
                                        jo.optJSONObject("pics").optString("gkResolution1"));
                                bean.setPics(viewBean);
                            }
                            data.addDataList(bean);
                        }
                    }
                    // Read after both lists; it is "" when absent.
                    data.setNowVomsId(body.optString("nowVomsId"));
                    return data;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            MGLog.e("robin", "e=" + e.toString());
        }
        return null;
    }

    public static boolean containsString(JSONArray contentIds, String mediaId) {
        // Missing input counts as a match: a null or empty mediaId, or a null or empty array,
        // returns true. Only a non-empty id checked against a non-empty list can give false.
        // Elements are compared through optString, so a numeric entry 42 matches the id "42".
        if (mediaId == null || TextUtils.isEmpty(mediaId) || contentIds == null
                || contentIds.length() <= 0) {
            return true;
        }
        for (int i = 0; i < contentIds.length(); i++) {
            String contentId = contentIds.optString(i);
            if (mediaId.equals(contentId)) {
                return true;
            }
        }
        return false;
    }

    public static String parseMember(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // Reads the resultCode string inside the "result" object, with no top-level code
            // check. An absent result, an empty resultCode or unparseable JSON all return "".
            JSONObject parObject = object.optJSONObject("result");
            if (parObject != null) {
                String result = parObject.optString("resultCode");
                if (!TextUtils.isEmpty(result)) {
                    return result;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MGLog.e("robin", "e=" + e.toString());
        }
        return "";
    }

}
