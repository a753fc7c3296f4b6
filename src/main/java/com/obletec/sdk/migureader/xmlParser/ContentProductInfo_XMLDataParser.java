package com.obletec.sdk.migureader.xmlParser;

import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.sdk.migureader.model.ChargeConstants;
import com.obletec.sdk.migureader.model.ContentProductInfo;
import com.obletec.sdk.migureader.model.GetContentProductInfoRsp;
import com.obletec.sdk.migureader.model.LocalPayInfo;
import com.obletec.sdk.migureader.model.PayInfo;

import java.util.ArrayList;

/**
 * GetContentProductInfoRsp 转为计费页使用的 ContentProductInfo
 */
public class ContentProductInfo_XMLDataParser {

    private ContentProductInfo_XMLDataParser() {
    }

    /**
     * @param rsp 解析出的 GetContentProductInfoRsp；null 或其他类型时返回 null
     */
    public static ContentProductInfo getContentProductInfo(Object rsp) {
        if (!(rsp instanceof GetContentProductInfoRsp)) {
            return null;
        }
        GetContentProductInfoRsp r = (GetContentProductInfoRsp) rsp;
        ContentProductInfo info = new ContentProductInfo();
        info.volume = r.volume;
        info.fee = r.fee;
        info.vipFee = r.vipFee;
        info.chapter = r.chapter;
        info.productID = r.productID;
        info.isAdd = r.isAdd;
        info.orderType = r.orderType;
        info.chargeMode = r.chargeMode;
        info.resourceType = r.resourceType;
        info.startVolume = r.startVolume;
        info.startChapter = r.startChapter;
        info.totalPurchaseNum = r.totalPurchaseNum;
        info.chaptersize = r.chaptersize;
        info.isIncludePresentTicket = r.isIncludePresentTicket;
        info.newFeeImageUrl = r.newFeeImageUrl;
        info.newFeeDesc = r.newFeeDesc;
        info.newRecommendTxt = r.newRecommendTxt;
        info.noodFeeUrl = r.noodFeeUrl;
        info.remainTicket = r.remainTicket;
        info.ticketEnough = r.ticketEnough;
        info.productName = r.productName;
        info.isTicket = r.isTicket;
        info.catalogId = r.catalogId;
        info.catalogUrl = r.catalogUrl;
        info.catalogName = r.catalogName;
        info.cataLogDesc = r.cataLogDesc;
        info.bindCMCC = r.bindCMCC;
        info.isOpenBookTicket = r.isOpenBookTicket;
        info.isUserSDK = r.isUserSDK;
        info.subscribePhone = r.subscribePhone;
        info.transId = r.transId;
        info.userLevel = r.userLevel;
        info.bookName = r.bookName;
        info.productType = r.productType;
        info.productTypeDesc = r.productTypeDesc;
        info.topBannerText = r.topBannerText;
        info.warmTipsText = r.warmTipsText;
        info.userDiscount = r.userDiscount;
        info.cp_id = r.cp_id;
        info.charpterList = r.charpterList;
        info.chapterNum = r.chapterNum;
        info.mChapterList = r.mChapterList;
        info.mChapterNum = r.mChapterNum;
        info.userGuidedText = r.userGuidedText;
        info.userGuidedUrl = r.userGuidedUrl;
        info.isMiguAccount = r.isMiguAccount;
        info.comTicketButtonTxt = r.comTicketButtonTxt;
        info.comTicketTipsTxt1 = r.comTicketTipsTxt1;
        info.comTicketTipsTxt2 = r.comTicketTipsTxt2;
        info.commonTicketUrl = r.commonTicketUrl;
        info.commonTicketRuleUrl = r.commonTicketRuleUrl;
        info.effectiveQuatity = r.effectiveQuatity;
        info.consumeQuatity = r.consumeQuatity;
        info.equityPeriod = r.equityPeriod;
        info.setShowEquityStatus(r.showEquityStatus);
        info.setRemainChapterEquityNum(r.remainChapterEquityNum);
        info.setRemainBookEquityNum(r.remainBookEquityNum);
        info.setNeedDeductibleEquityNum(r.needDeductibleEquityNum);
        info.setPrevChapterId(r.prevChapterId);
        info.setNextChapterId(r.nextChapterId);
        info.isOrdered = isTrue(r.isOrdered);
        info.setSupportDownload(isTrue(r.isSupportDownload));
        info.touristBindButton = StringUtil.parseInt(r.touristBindButton);
        info.setLevelInfoList(r.levelInfoList);
        info.setAuditionStream(r.auditionStream);
        info.setHasAuditionResource(r.auditionStream != null);
        if (r.payInfoList != null) {
            ArrayList<LocalPayInfo> payInfoList = new ArrayList<LocalPayInfo>();
            for (PayInfo payInfo : r.payInfoList) {
                LocalPayInfo local = toLocalPayInfo(payInfo);
                payInfoList.add(local);
                // 统一支付(225)即"其他支付方式"
                if (ChargeConstants.PayType.UNIFYPAY.typeId.equals(local.payType)) {
                    info.setOtherPayInfo(local);
                }
            }
            info.setPayInfoList(payInfoList);
        }
        return info;
    }

    private static LocalPayInfo toLocalPayInfo(PayInfo payInfo) {
        LocalPayInfo local = new LocalPayInfo();
        local.payType = payInfo.getPayType();
        local.discountDesc = payInfo.getDiscountDesc();
        local.actualPriceNoneTicket = payInfo.getActualPriceNoneTicket();
        local.actualPrice = payInfo.getActualPrice();
        local.isCollapse = payInfo.getIsCollapse();
        return local;
    }

    private static boolean isTrue(String value) {
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }
}
