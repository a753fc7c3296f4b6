package com.zendarel.video.components.widgets.bean.display.parse;

import com.zendarel.video.components.widgets.bean.MGSVDisplayCompBean;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;
import com.zendarel.video.components.widgets.bean.MGSVPlayUrlBean;
import com.zendarel.video.components.widgets.bean.display.MGSVDisplayComponentNavBarOneExtraDataBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataLabelBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataMatch;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataMatchTeam;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentExtraDataSliderBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVDisplayCompDataPicBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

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

    /**
     * 解析页面的展示组件：body(或根节点)下的 comps 数组，每项为 compType、compStyle、displayCount、
     * extraData(labels、matches 或 title/subTitle/backgroundImg/buttons)与 data(节目条目)；解析失败返回null
     */
    public static List<MGSVDisplayCompBean> parseDisplayComps(String result) {
        try {
            JSONObject root = new JSONObject(result);
            JSONObject body = root.optJSONObject("body") != null ? root.optJSONObject("body") : root;
            JSONArray comps = body.optJSONArray("comps");
            List<MGSVDisplayCompBean> list = new ArrayList<>();
            for (int i = 0; comps != null && i < comps.length(); i++) {
                JSONObject c = comps.optJSONObject(i);
                if (c == null) {
                    continue;
                }
                MGSVGroupItemComponentBean comp = new MGSVGroupItemComponentBean();
                comp.setCompType(c.optString("compType"));
                comp.setCompStyle(c.optString("compStyle"));
                comp.setDisplayCount(c.optInt("displayCount"));
                JSONObject extra = c.optJSONObject("extraData") != null ? c.optJSONObject("extraData") : new JSONObject();
                comp.setExtraDataNew(extra.toString());
                MGSVGroupItemComponentExtraDataBean extraData = new MGSVGroupItemComponentExtraDataBean();
                List<MGSVGroupItemComponentExtraDataLabelBean> labels = new ArrayList<>();
                JSONArray la = extra.optJSONArray("labels");
                for (int j = 0; la != null && j < la.length(); j++) {
                    JSONObject l = la.optJSONObject(j);
                    MGSVGroupItemComponentExtraDataLabelBean label = new MGSVGroupItemComponentExtraDataLabelBean();
                    label.setTitle(l.optString("title"));
                    label.setIcon(l.optString("icon"));
                    label.setDefaultTextColor(l.optString("defaultTextColor"));
                    label.setAction(l.optString("action"));
                    labels.add(label);
                }
                extraData.setLabels(labels);
                List<MGSVGroupItemComponentExtraDataMatch> matches = new ArrayList<>();
                JSONArray ma = extra.optJSONArray("matches");
                for (int j = 0; ma != null && j < ma.length(); j++) {
                    JSONObject m = ma.optJSONObject(j);
                    MGSVGroupItemComponentExtraDataMatch match = new MGSVGroupItemComponentExtraDataMatch();
                    match.setAction(m.optString("action"));
                    match.setActionId(m.optString("actionId"));
                    match.setRound(m.optString("round"));
                    match.setStartTime(m.optString("startTime"));
                    match.setEndTime(m.optString("endTime"));
                    List<MGSVGroupItemComponentExtraDataMatchTeam> teams = new ArrayList<>();
                    JSONArray ta = m.optJSONArray("teams");
                    for (int k = 0; ta != null && k < ta.length(); k++) {
                        JSONObject t = ta.optJSONObject(k);
                        MGSVGroupItemComponentExtraDataMatchTeam team = new MGSVGroupItemComponentExtraDataMatchTeam();
                        team.setTeamName(t.optString("teamName"));
                        team.setTeamLogo(t.optString("teamLogo"));
                        team.setScore(t.optString("score"));
                        teams.add(team);
                    }
                    match.setTeams(teams);
                    matches.add(match);
                }
                extraData.setMatches(matches);
                comp.setExtraData(extraData);
                MGSVGroupItemComponentExtraDataSliderBean slider = new MGSVGroupItemComponentExtraDataSliderBean();
                slider.setTitle(extra.optString("title"));
                slider.setSubTitle(extra.optString("subTitle"));
                slider.setBackgroundImg(extra.optString("backgroundImg"));
                JSONArray ba = extra.optJSONArray("buttons");
                if (ba != null) {
                    List<String> buttons = new ArrayList<>();
                    for (int j = 0; j < ba.length(); j++) {
                        buttons.add(ba.optString(j));
                    }
                    slider.setButtons(buttons);
                }
                comp.setExtraDataSlider(slider);
                List<MGSVDisplayCompDataBean> data = new ArrayList<>();
                JSONArray da = c.optJSONArray("data");
                for (int j = 0; da != null && j < da.length(); j++) {
                    JSONObject d = da.optJSONObject(j);
                    MGSVDisplayCompDataBean item = new MGSVDisplayCompDataBean();
                    item.setName(d.optString("name"));
                    item.setTitle(d.optString("title"));
                    item.setSubTitle(d.optString("subTitle"));
                    item.setpID(d.optString("pID"));
                    item.setDetail(d.optString("detail"));
                    item.setAction(d.optString("action"));
                    item.setVideoType(d.optString("videoType"));
                    item.setAssetID(d.optString("assetID"));
                    item.setProgramType(d.optString("programType"));
                    item.setUpdateTimeDesc(d.optString("updateTimeDesc"));
                    item.setScore(d.optString("score"));
                    JSONObject tip = d.optJSONObject("tip");
                    if (tip != null) {
                        item.setTip_code(tip.optString("code"));
                        item.setTip_msg(tip.optString("msg"));
                    }
                    MGSVDisplayCompDataPicBean pics = new MGSVDisplayCompDataPicBean();
                    JSONObject p = d.optJSONObject("pics");
                    if (p != null) {
                        pics.setLowResolutionH(p.optString("lowResolutionH"));
                        pics.setLowResolutionV(p.optString("lowResolutionV"));
                        pics.setHighResolutionH(p.optString("highResolutionH"));
                        pics.setHighResolutionV(p.optString("highResolutionV"));
                        pics.setGkResolution1(p.optString("gkResolution1"));
                    }
                    item.setPics(pics);
                    data.add(item);
                }
                MGSVDisplayCompBean bean = new MGSVDisplayCompBean();
                bean.setComponent(comp);
                bean.setData(data);
                list.add(bean);
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 解析播放次数：body(或根节点)下的 playTimes 对象，节目 pID 对应播放次数；解析失败返回null
     */
    public static Map<String, String> parsePlayTime(String result) {
        try {
            JSONObject root = new JSONObject(result);
            JSONObject body = root.optJSONObject("body") != null ? root.optJSONObject("body") : root;
            Map<String, String> map = new HashMap<>();
            JSONObject playTimes = body.optJSONObject("playTimes");
            if (playTimes != null) {
                Iterator<String> keys = playTimes.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map.put(key, playTimes.optString(key));
                }
            }
            return map;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 解析导航栏(分页)的附加数据：menus 数组，每项为 name 与 pageId；解析失败返回null
     */
    public static MGSVDisplayComponentNavBarOneExtraDataBean parseNavBarOneExtraDataBean(String extraData) {
        try {
            JSONArray ma = new JSONObject(extraData).optJSONArray("menus");
            List<MGSVDisplayComponentNavBarOneExtraDataBean.Menu> menus = new ArrayList<>();
            for (int i = 0; ma != null && i < ma.length(); i++) {
                JSONObject m = ma.optJSONObject(i);
                MGSVDisplayComponentNavBarOneExtraDataBean.Menu menu = new MGSVDisplayComponentNavBarOneExtraDataBean.Menu();
                menu.setName(m.optString("name"));
                menu.setPageId(m.optString("pageId"));
                menus.add(menu);
            }
            MGSVDisplayComponentNavBarOneExtraDataBean bean = new MGSVDisplayComponentNavBarOneExtraDataBean();
            bean.setMenus(menus);
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
