/*
 * Holds the fields shared by every message card, plus the parser that turns a mail's card JSON
 * into at most one typed card. parseCardList tests a key built from its first argument and the
 * subject against fixed match strings. It then parses the order content with Gson into the bean
 * class for the matched type, stamps service details on each bean and keeps only the first one.
 * Beans sort newest first by date.
 */
package cn.cj.pe.enterprise.modle;

import android.support.annotation.NonNull;

import cn.cj.pe.enterprise.EnterpriseManager;

import com.google.gson.Gson;

import ralrivia.utils.LogicLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * description：卡片数据类
 */
public class BaseCardBean implements Comparable<BaseCardBean> {
    //卡片类型
    public final static int COUSUM_BILL = 1;
    public final static int CREDIT_BILL = 2;
    public final static int HOTEL = 3;
    public final static int PLANE = 4;
    public final static int TRAIN = 5;
    public final static int MOBILE_BILL = 6;
    //隐藏卡片标识
    public final static int NONE = 7;
    //卡片匹配唯一标识符
    private final static String COUSUM_BILL_CHECK = "ccsvc@message.cmbchina.com信用管家消费提醒";
    /**
     * Each match string joins a sender address with a mail subject; a card type is chosen when the
     * key contains any one of its strings.
     */
    private final static String CREDIR_BILL_CHECK = "ccsvc@message.cmbchina.com招商银行信用卡电子账单";
    private final static String RAIL_TRAIN_CHECK = "12306@rails.com.cn网上购票系统用户支付通知";
    private final static String RAILS_TRAIN_CHECK = "12306@rails.com.cn网上购票系统用户改签通知";
    private final static String SL_PLANE_CHECK = "supportservice@chinamobile.com机票预订邮件通知";
    private final static String YL_PLANE_CHECK = "airadmin@autoelong.com艺龙网—您的机票已出";
    private final static String YL_PLANE_CHECKS = "callcenter@corp.elong.com艺龙网—您的机票已出";


    private final static String YL_HOTEL_CHECK = "callcenter@corp.elong.com您已成功预订";
    private final static String YL_HOTEL_CHECKS = "airadmin@autoelong.com您已成功预订";
    private final static String EC_PLANE_CHECK = "ec@csair.com南航电子客票订单确认";
    private final static String XC_PLANE_CHECK = "ia_rsv@ctrip.com机票行程确认单";
    private final static String CHINA_PLANE_CHECK = "ace@airchina.com预定确认";
    private final static String XC_PLANE_CHECKS = "a_rsv@ctrip.com机票确认单";
    private final static String XC_PLANE_CHECKS2 = "ia_rsv@ctrip.com机票确认单";

    private final static String QNE_HOTEL_CHECK = "HotelService@qunar.com【去哪儿网提醒您：您预订的酒店订单已确认】";
    private final static String XC_HOTEL_CHECKS = "ia_rsv@ctrip.com您预订的";
    private final static String XC_HOTEL_CHECK = "h_rsv@ctrip.com您预订的";

    /**
     * One of the type constants above, set by jsonToList or by the placeholder path.
     */
    private int type;

    private String iconURL;
    private String serviceName;
    private String uid;
    private String sendId;
    private List<ServiceNumberDetail.Menu> menus;
    /**
     * Message date used by compareTo; parseCardList overwrites it with the mail's date on the kept
     * card.
     */
    private long date;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getIconURL() {
        return iconURL;
    }

    public void setIconURL(String iconURL) {
        this.iconURL = iconURL;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public List<ServiceNumberDetail.Menu> getMenus() {
        return menus;
    }

    public void setMenus(List<ServiceNumberDetail.Menu> menus) {
        this.menus = menus;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    //判断哪一种卡片
    public static List<? extends BaseCardBean> parseCardList(String json,MessageCardDetail mesageData, ServiceNumberDetail mcardDetail, ServiceNumber serviceNumber) {
        // The key is the first argument followed by the subject, with ASCII hyphens removed; none
        // of the match strings contain an ASCII hyphen, so only the key is changed.
        String key = json + mesageData.getSubject();
        key = key.replace("-", "");

        List<? extends BaseCardBean> list = new ArrayList<>(), messageList = null;
        //卡片匹配
        BaseCardBean baseCardBean = null;
        //消费账单
        if (key.contains(COUSUM_BILL_CHECK)) {
            LogicLog.i(EnterpriseManager.LOAG_TAG, "解析消费账单卡片数据");
            messageList = jsonToList(mcardDetail.getOrderConten(), CousumBean[].class, COUSUM_BILL, serviceNumber, mcardDetail.getUid());
            // Bill types get a placeholder bean when the JSON is unparsable or yields no entries,
            // so the card still shows with service details only.
            if (messageList == null || messageList.isEmpty()) {
                baseCardBean = new CousumBean();
                baseCardBean.setType(COUSUM_BILL);
            }
        }
        //信用卡账单
        if (key.contains(CREDIR_BILL_CHECK)) {
            LogicLog.i(EnterpriseManager.LOAG_TAG, "解析信用卡数据");
            messageList = jsonToList(mcardDetail.getOrderConten(), CreditBean[].class, CREDIT_BILL, serviceNumber, mcardDetail.getUid());
            if (messageList == null || messageList.isEmpty()) {
                baseCardBean = new CreditBean();
                baseCardBean.setType(CREDIT_BILL);
            }
        }
        //酒店
        if (key.contains(XC_HOTEL_CHECK) || key.contains(YL_HOTEL_CHECK)
                || key.contains(QNE_HOTEL_CHECK)|| key.contains(XC_HOTEL_CHECKS)|| key.contains(YL_HOTEL_CHECKS)) {
            LogicLog.i(EnterpriseManager.LOAG_TAG, "解析酒店卡片数据");
            messageList = jsonToList(mcardDetail.getOrderConten(), HotelBean[].class, HOTEL, serviceNumber, mcardDetail.getUid());
        }
        //机票
        if (key.contains(CHINA_PLANE_CHECK) || key.contains(EC_PLANE_CHECK)
                || key.contains(XC_PLANE_CHECK) || key.contains(YL_PLANE_CHECK)
                || key.contains(SL_PLANE_CHECK) || key.contains(XC_PLANE_CHECKS)|| key.contains(YL_PLANE_CHECKS)
                || key.contains(XC_PLANE_CHECKS2)) {
            LogicLog.i(EnterpriseManager.LOAG_TAG, "解析飞机航班片数据");
            messageList = jsonToList(mcardDetail.getOrderConten(), PlaneBean[].class, PLANE, serviceNumber, mcardDetail.getUid());
        }
        //火车
        if (key.contains(RAIL_TRAIN_CHECK) || key.contains(RAILS_TRAIN_CHECK)) {
            LogicLog.i(EnterpriseManager.LOAG_TAG, "解析火车卡片数据");
            messageList = jsonToList(mcardDetail.getOrderConten(), TrainBean[].class, TRAIN, serviceNumber, mcardDetail.getUid());
            // Tickets in one mail are merged: each adds "passenger seat", with lines joined by
            // newline, and the result is stored on the first bean because only that one is kept.
            // Two tickets give "P1 S1\nP2 S2".
            if (messageList != null && messageList.size() > 0) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < messageList.size(); i++) {
                    builder.append(((TrainBean) messageList.get(i)).getPassengers()).append(" ").append(((TrainBean) messageList.get(i)).getSeatNum());
                    if (i < messageList.size() - 1) {
                        builder.append("\n");
                    }
                }
                ((TrainBean) messageList.get(0)).setAllPassengers(builder.toString());
            }
        }
        // A bill placeholder replaces whatever list was parsed, including one from a later branch.
        // The second setServiceName call wins, so the service number's name is shown rather than
        // the subject.
        if (baseCardBean != null) {
            baseCardBean.setServiceName(mesageData.getSubject());
            baseCardBean.setMenus(mcardDetail.getMenuObjList());
            baseCardBean.setUid(mesageData.getUid());
            baseCardBean.setDate(mesageData.getDate());
            baseCardBean.setIconURL(serviceNumber.getIconUrl());
            baseCardBean.setSendId(serviceNumber.getSendId());
            baseCardBean.setServiceName(serviceNumber.getServiceNumberName());
            messageList = new ArrayList<>(Arrays.asList(baseCardBean));
        }
        //只保留第一张卡片
        if (messageList != null && messageList.size() > 0) {
            // subList returns a view of messageList. The detail's menus replace the bean's own
            // only when non-empty, and the date is always the mail's. When nothing matches or the
            // parse is empty, an empty list is returned.
            list = messageList.subList(0, 1);
            if (mcardDetail.getMenuObjList() != null && mcardDetail.getMenuObjList().size() > 0) {
                (list.get(0)).setMenus(mcardDetail.getMenuObjList());
            }
            (list.get(0)).setDate(mesageData.getDate());
        }
        return list;
    }

    /**
     * Parses json as an array of the given bean class; a Gson failure is logged and, like a null
     * result, returns null. Each bean is stamped with the type, the service number's icon, send id
     * and name, and the detail's uid. The result is a fixed-size list backed by the array, and an
     * empty JSON array gives an empty list.
     */
    private static <T extends BaseCardBean> List<T> jsonToList(String json, Class<T[]> cls, int type, ServiceNumber s, String uid) {
        T[] list = null;
        try {
            list = new Gson().fromJson(json, cls);
        } catch (Exception e) {
            LogicLog.i(EnterpriseManager.LOAG_TAG, "解析卡片数据异常:", e + "json 数据\n" + json);
        }
        LogicLog.i(EnterpriseManager.LOAG_TAG, "解析卡片数据type:" + type + " json数据: " + json);
        if (list == null) {
            return null;
        }
        for (T t : list) {
            t.setType(type);
            t.setIconURL(s.getIconUrl());
            t.setUid(uid);
            t.setSendId(s.getSendId());
            t.setServiceName(s.getServiceNumberName());
        }
        return Arrays.asList(list);
    }

    @Override
    public int compareTo(@NonNull BaseCardBean o) {
        // Orders by descending date so newer cards come first: dates 200 and 100 compare as -1,
        // putting 200 ahead.
        if (date > o.getDate()) {
            return -1;
        } else if (date < o.getDate()) {
            return 1;
        } else {
            return 0;
        }
    }

}
