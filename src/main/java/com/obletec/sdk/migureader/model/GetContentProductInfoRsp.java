package com.obletec.sdk.migureader.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;

/**
 * 获取内容计费信息(getContentProductInfo)的响应；元素名与 ContentProductInfo 的字段同名，
 * 由 ContentProductInfo_XMLDataParser 转为 ContentProductInfo
 */
@Root(name = "GetContentProductInfoRsp", strict = false)
public class GetContentProductInfoRsp {
    @Element(required = false)
    public String volume;
    @Element(required = false)
    public String fee;
    @Element(required = false)
    public String vipFee;
    @Element(required = false)
    public String chapter;
    @Element(required = false)
    public String productID;
    @Element(required = false)
    public String isAdd;
    @Element(required = false)
    public String orderType;
    @Element(required = false)
    public String chargeMode;
    @Element(required = false)
    public String resourceType;
    @Element(required = false)
    public String startVolume;
    @Element(required = false)
    public String startChapter;
    @Element(required = false)
    public String totalPurchaseNum;
    @Element(required = false)
    public String chaptersize;
    @Element(required = false)
    public String isIncludePresentTicket;
    @Element(required = false)
    public String newFeeImageUrl;
    @Element(required = false)
    public String newFeeDesc;
    @Element(required = false)
    public String newRecommendTxt;
    @Element(required = false)
    public String noodFeeUrl;
    @Element(required = false)
    public String remainTicket;
    @Element(required = false)
    public String ticketEnough;
    @Element(required = false)
    public String productName;
    @Element(required = false)
    public String isTicket;
    @Element(required = false)
    public String catalogId;
    @Element(required = false)
    public String catalogUrl;
    @Element(required = false)
    public String catalogName;
    @Element(required = false)
    public String cataLogDesc;
    @Element(required = false)
    public String bindCMCC;
    @Element(required = false)
    public String isOpenBookTicket;
    @Element(required = false)
    public String isUserSDK;
    @Element(required = false)
    public String subscribePhone;
    @Element(required = false)
    public String transId;
    @Element(required = false)
    public String userLevel;
    @Element(required = false)
    public String bookName;
    @Element(required = false)
    public String productType;
    @Element(required = false)
    public String productTypeDesc;
    @Element(required = false)
    public String topBannerText;
    @Element(required = false)
    public String warmTipsText;
    @Element(required = false)
    public String userDiscount;
    @Element(required = false)
    public String cp_id;
    @Element(required = false)
    public String charpterList;
    @Element(required = false)
    public String chapterNum;
    @Element(required = false)
    public String mChapterList;
    @Element(required = false)
    public String mChapterNum;
    @Element(required = false)
    public String userGuidedText;
    @Element(required = false)
    public String userGuidedUrl;
    @Element(required = false)
    public String isMiguAccount;
    @Element(required = false)
    public String comTicketButtonTxt;
    @Element(required = false)
    public String comTicketTipsTxt1;
    @Element(required = false)
    public String comTicketTipsTxt2;
    @Element(required = false)
    public String commonTicketUrl;
    @Element(required = false)
    public String commonTicketRuleUrl;
    @Element(required = false)
    public String effectiveQuatity;
    @Element(required = false)
    public String consumeQuatity;
    @Element(required = false)
    public String equityPeriod;
    @Element(required = false)
    public String showEquityStatus;
    @Element(required = false)
    public String remainChapterEquityNum;
    @Element(required = false)
    public String remainBookEquityNum;
    @Element(required = false)
    public String needDeductibleEquityNum;
    @Element(required = false)
    public String prevChapterId;
    @Element(required = false)
    public String nextChapterId;
    /** "1"或"true"表示已订购 */
    @Element(required = false)
    public String isOrdered;
    /** "1"或"true"表示支持下载 */
    @Element(required = false)
    public String isSupportDownload;
    @Element(required = false)
    public String touristBindButton;
    @ElementList(name = "payInfoList", entry = "payInfo", required = false)
    public ArrayList<PayInfo> payInfoList;
    @ElementList(name = "levelInfoList", entry = "levelInfo", required = false)
    public ArrayList<LevelInfo> levelInfoList;
    /** 试听资源 */
    @Element(name = "stream", required = false)
    public StreamAudition auditionStream;
}
