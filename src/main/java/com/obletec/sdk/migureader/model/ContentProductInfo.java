/*
 * Carries the product and charge details of one content purchase: prices, order type and mode,
 * chapter and volume range, ticket balance, equity balances, pay options, audition stream, and
 * previous and next chapter ids. Most values are public String fields, numbers and flags included,
 * so callers compare them as text, as ChargeConstants.sdkMobilePayValid does with ticketEnough and
 * bindCMCC. The private fields go through getters and setters. The object can be serialized and
 * cloned, and toString prints a subset of the fields.
 */
package com.obletec.sdk.migureader.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ContentProductInfo implements Serializable, Cloneable {

/**
 * A fixed id keeps serialized instances readable after compatible field changes. Changing it makes
 * previously written data fail to deserialize with InvalidClassException.
 */
private static final long serialVersionUID = -8740155032066531047L;

    public String volume;
    public String fee;
    public String vipFee;
    public String chapter;
    public String productID;
    public String isAdd;
    public String orderType;
    public String chargeMode;
    public String resourceType;//资源类型
    public String startVolume;
    public String startChapter;
    public String totalPurchaseNum;
    public String chaptersize;
    public String isIncludePresentTicket;//是否包含赠券
    public String newFeeImageUrl;
    public String newFeeDesc;//角标文案
    public String newRecommendTxt;
    public String noodFeeUrl;
    /**
     * Public, yet also reached through getLevelInfoList and setLevelInfoList, so both routes share
     * the same list.
     */
    public ArrayList<LevelInfo> levelInfoList;//权益档位

    public String remainTicket;
    /**
     * ChargeConstants.sdkMobilePayValid reads this with "0" meaning not enough tickets, and reads
     * bindCMCC with "1" meaning a bound mobile number.
     */
    public String ticketEnough;
    public String productName;
    public String isTicket;
    public String catalogId;  //章节目录ID
    public String catalogUrl; //章节目录URL地址
    public String catalogName;   //章节目录名称 
    public String cataLogDesc;
	public String bindCMCC;
	public String isOpenBookTicket;
    public String isUserSDK;
    public String subscribePhone;
    public String transId;
    public String userLevel;
    public String bookName;
    
    public String productType; //商品类型
    public String productTypeDesc; //商品类型标签
    public String topBannerText;
    public String warmTipsText;
    public String userDiscount;
    public String cp_id;
    public String charpterList;
    public String chapterNum;
    public String mChapterList;
    public String mChapterNum;
    public String userGuidedText;//引导用户续包文本
    public String userGuidedUrl;//引导用户续包跳转地址
    public String isMiguAccount;
    
    public String comTicketButtonTxt;
    public String comTicketTipsTxt1;
    public String comTicketTipsTxt2;
    public String commonTicketUrl;
    public String commonTicketRuleUrl;
    
    private String showEquityStatus;
    private String remainChapterEquityNum; //单章权益余额
    private String remainBookEquityNum; //全本权益余额
    private String needDeductibleEquityNum;
    
    public String effectiveQuatity;
    public String consumeQuatity;
    public String equityPeriod; //权益结算周期
    /**
     * A plain boolean, unlike the string flags around it, so it defaults to false.
     */
    public boolean isOrdered;
    
    /**
     * ChargeConstants.hasValidPayType searches this list for the default pay type. While it is
     * null or empty, that check fails unless the default is coupon.
     */
    private ArrayList<LocalPayInfo> payInfoList; //计费支付类型小结构list 
    private LocalPayInfo otherPayInfo; //其他支付类型小结构 
    /**
     * Any non-null LocalPayInfo, LevelInfo or StreamAudition reached from this object must be
     * Serializable, or Java serialization throws NotSerializableException.
     */
    private StreamAudition auditionStream;

    private boolean hasAuditionResource;
    
    private String prevChapterId;
    private String nextChapterId;
    private boolean isSupportDownload;
    
    public int touristBindButton = 0;
    
    /**
     * Stores the caller's list itself, not a copy, and getPayInfoList returns that same list, so
     * changes on either side are shared.
     */
    public void setPayInfoList(ArrayList<LocalPayInfo> orderInfoList){
		payInfoList = orderInfoList;
	}
	
	public ArrayList<LocalPayInfo> getPayInfoList(){
		return payInfoList;
	}
	
	public LocalPayInfo getOtherPayInfo() {
		return otherPayInfo;
	}

	public void setOtherPayInfo(LocalPayInfo otherPayInfo) {
		this.otherPayInfo = otherPayInfo;
	}
	
	/**
	 * Object.clone makes a shallow copy: field values are copied, but the clone shares
	 * payInfoList, levelInfoList, otherPayInfo and auditionStream with the original, so changes
	 * inside one of those objects show in both.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	
    public String getShowEquityStatus() {
        return showEquityStatus;
    }
    public String getRemainChapterEquityNum() {
        return remainChapterEquityNum;
    }
    public String getRemainBookEquityNum() {
        return remainBookEquityNum;
    }
    public String getNeedDeductibleEquityNum() {
        return needDeductibleEquityNum;
    }
    
    public void setShowEquityStatus(String showEquityStatus) {
        this.showEquityStatus = showEquityStatus;
    }
    public void setRemainChapterEquityNum(String remainChapterEquityNum) {
        this.remainChapterEquityNum = remainChapterEquityNum;
    }
    public void setRemainBookEquityNum(String remainBookEquityNum) {
        this.remainBookEquityNum = remainBookEquityNum;
    }
    public void setNeedDeductibleEquityNum(String needDeductibleEquityNum) {
        this.needDeductibleEquityNum = needDeductibleEquityNum;
    }
    public ArrayList<LevelInfo> getLevelInfoList() {
		return levelInfoList;
	}

	public void setLevelInfoList(ArrayList<LevelInfo> levelInfoList) {
		this.levelInfoList = levelInfoList;
	}

	public boolean hasAuditionResource() {
		return hasAuditionResource;
	}

	public void setHasAuditionResource(boolean hasAuditionResource) {
		this.hasAuditionResource = hasAuditionResource;
	}

	public StreamAudition getAuditionStream() {
		return auditionStream;
	}

	public void setAuditionStream(StreamAudition auditionStream) {
		this.auditionStream = auditionStream;
	}

	/**
	 * Unlike the public mPreChapterId and mNextChapterId of ChapterListRsp_ChapterInfo,
	 * prevChapterId and nextChapterId are private and reached only through these accessors.
	 */
	public String getPrevChapterId() {
		return prevChapterId;
	}

	public void setPrevChapterId(String prevChapterId) {
		this.prevChapterId = prevChapterId;
	}

	public String getNextChapterId() {
		return nextChapterId;
	}

	public void setNextChapterId(String nextChapterId) {
		this.nextChapterId = nextChapterId;
	}

	public boolean isSupportDownload() {
		return isSupportDownload;
	}

	public void setSupportDownload(boolean isSupportDownload) {
		this.isSupportDownload = isSupportDownload;
	}

	/**
	 * Among others, this leaves out levelInfoList, the ticket and banner texts, the audition
	 * fields, prevChapterId, nextChapterId and isSupportDownload. payInfoList and otherPayInfo are
	 * printed through their own toString.
	 */
	@Override
	public String toString() {
		return "ContentProductInfo{" +
				"bindCMCC='" + bindCMCC + '\'' +
				", isOrdered=" + isOrdered +
				", chargeMode='" + chargeMode + '\'' +
				", orderType='" + orderType + '\'' +
				", resourceType='" + resourceType + '\'' +
				", productID='" + productID + '\'' +
				", volume='" + volume + '\'' +
				", chapter='" + chapter + '\'' +
				", startVolume='" + startVolume + '\'' +
				", startChapter='" + startChapter + '\'' +
				", totalPurchaseNum='" + totalPurchaseNum + '\'' +
				", chaptersize='" + chaptersize + '\'' +
				", remainTicket='" + remainTicket + '\'' +
				", fee='" + fee + '\'' +
				", vipFee='" + vipFee + '\'' +
				", ticketEnough='" + ticketEnough + '\'' +
				", isAdd='" + isAdd + '\'' +
				", newFeeDesc='" + newFeeDesc + '\'' +
				", newRecommendTxt='" + newRecommendTxt + '\'' +
				", noodFeeUrl='" + noodFeeUrl + '\'' +
				", productName='" + productName + '\'' +
				", isTicket='" + isTicket + '\'' +
				", catalogId='" + catalogId + '\'' +
				", catalogUrl='" + catalogUrl + '\'' +
				", catalogName='" + catalogName + '\'' +
				", cataLogDesc='" + cataLogDesc + '\'' +
				", payInfoList=" + payInfoList +
				", otherPayInfo=" + otherPayInfo +
				", touristBindButton=" + touristBindButton +
				", isUserSDK='" + isUserSDK + '\'' +
				", subscribePhone='" + subscribePhone + '\'' +
				", transId='" + transId + '\'' +
				", userLevel='" + userLevel + '\'' +
				", bookName='" + bookName + '\'' +
				", productType='" + productType + '\'' +
				", productTypeDesc='" + productTypeDesc + '\'' +
				", userDiscount='" + userDiscount + '\'' +
				", cp_id='" + cp_id + '\'' +
				", charpterList='" + charpterList + '\'' +
				", chapterNum='" + chapterNum + '\'' +
				", mChapterList='" + mChapterList + '\'' +
				", mChapterNum='" + mChapterNum + '\'' +
				", showEquityStatus='" + showEquityStatus + '\'' +
				", remainChapterEquityNum='" + remainChapterEquityNum + '\'' +
				", remainBookEquityNum='" + remainBookEquityNum + '\'' +
				", needDeductibleEquityNum='" + needDeductibleEquityNum + '\'' +
				'}';
	}
}
