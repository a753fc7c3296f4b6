/*
 * Collects charge-related constants and the helpers that decide which pay types apply. PayType
 * instances pair a pay type id with a string resource, and PAY_DESCRIPTION maps each id to its
 * resource for lookup. hasValidPayType and sdkMobilePayValid compare the default pay type stored
 * in LoginPreferences with fields of a ContentProductInfo. isUserFirstEntryChargePage reads a
 * stored first-visit flag and then clears it. The public static flags are mutable and shared by
 * every caller in the process.
 */
package com.obletec.sdk.migureader.model;

import android.os.Build;
import android.text.TextUtils;

import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.PhoneInfo;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.sdk.migureader.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @ClassName: ChargeConstants
 * @Description: 计费相关常量
 */
public class ChargeConstants {
    private final static String TAG = "ChargeConstants";
	public static boolean supportHWPorNot = false;
	
	public static boolean supportCouplePay = true;
	
	/**用券标识*/
	public static boolean useTicket = false;
	public static final String ZERO_COUPON = "0.00";
	
	public static final String TRUE_TYPE  = "1";
    public static final String FALSE_TYPE = "0";
    public static final String CUSTOMER_SERVICE_TELEPHONE_FOR_BLACK = "400 555 0100";
    
	public static final String SWITCH_STATUS_CLOSE = "0";//开关关闭
    public static final String SWITCH_STATUS_OPEN = "1";//开关打开
    
    /**
     * Order type codes are strings, so compare them with equals rather than ==.
     */
    public interface orderType {
        public static final String WHOLE_BOOK = "1";
        public static final String BATCH_CHAPTER = "2";
        public static final String SINGLE_CHAPTER = "3";
        public static final String FRONT_CHAPTER = "4";
    }

	/**
	 * The private constructor limits pay types to the instances below. Several instances share a
	 * display resource while keeping distinct ids, e.g. ALIPAY and UNIFYALIPAY both use
	 * pay_type_alipay. Every instance passes -1 as iconId.
	 */
	public static class PayType {
		public final String typeId;
		public final int nameId;
		public final int iconId;
		
		public static final PayType COUPON = new PayType("2", R.string.pay_type_coupon, -1);
		public static final PayType MOBILE = new PayType("205", R.string.pay_type_mobile, -1);
		public static final PayType ALIPAY = new PayType("101", R.string.pay_type_alipay, -1);
		public static final PayType WECHATPAY = new PayType("216", R.string.pay_type_wechat, -1);
		public static final PayType UNIFYPAY = new PayType("225", R.string.pay_type_other, -1);
		public static final PayType UNIFYALIPAY = new PayType("225AP", R.string.pay_type_alipay, -1);
		public static final PayType UNIFYWXPAY = new PayType("225WX", R.string.pay_type_wechat, -1);
		public static final PayType UNIFYMOPAY = new PayType("225MO", R.string.pay_type_mo, -1);
		public static final PayType UNIFY0APAY = new PayType("2250A", R.string.pay_type_0A, -1);
		
		public static final PayType MIGUPAY = new PayType("223", R.string.pay_type_migupay, -1);
				
		/**
		 * The static block fills this map from the instances above, so it relies on them already
		 * existing when it runs. The map is public and mutable.
		 */
		public static final HashMap<String, Integer> PAY_DESCRIPTION = new HashMap<String, Integer>();
		static {
			PAY_DESCRIPTION.put(COUPON.typeId, COUPON.nameId);
			PAY_DESCRIPTION.put(MOBILE.typeId, MOBILE.nameId);
			PAY_DESCRIPTION.put(ALIPAY.typeId, ALIPAY.nameId);
			PAY_DESCRIPTION.put(WECHATPAY.typeId, WECHATPAY.nameId);
			PAY_DESCRIPTION.put(UNIFYPAY.typeId, UNIFYPAY.nameId);
			PAY_DESCRIPTION.put(UNIFYALIPAY.typeId, UNIFYALIPAY.nameId);
			PAY_DESCRIPTION.put(UNIFYWXPAY.typeId, UNIFYWXPAY.nameId);
			PAY_DESCRIPTION.put(UNIFYMOPAY.typeId, UNIFYMOPAY.nameId);
			PAY_DESCRIPTION.put(UNIFY0APAY.typeId, UNIFY0APAY.nameId);
			PAY_DESCRIPTION.put(MIGUPAY.typeId, MIGUPAY.nameId);
		}
		
		private PayType(String typeId, int nameId, int iconId) {
			this.typeId = typeId;
			this.nameId = nameId;
			this.iconId = iconId;
		}
	}
	
    /**
     * Returns a new list on each call, holding one LocalPayInfo whose payType is the mobile id.
     * The other LocalPayInfo fields keep their defaults.
     */
    public static ArrayList<LocalPayInfo> getMustPayTypes() {
        ArrayList<LocalPayInfo> list = new ArrayList<LocalPayInfo>();
        LocalPayInfo payInfo = new LocalPayInfo();
        payInfo.payType = PayType.MOBILE.typeId;

        list.add(payInfo);
        return list;
    }

	public static ArrayList<String> getLocalPayTypes() {
		ArrayList<String> list = new ArrayList<String>();
		list.add(PayType.MOBILE.typeId);
		return list;
	}
	
	/**
	 * Null or empty input yields the coupon id alone. When useTicket is on and the type is not the
	 * coupon id, the coupon id is put in front, e.g. "101" gives "2,101". Otherwise the type comes
	 * back unchanged, so "2" stays "2" and never becomes "2,2".
	 */
	public static String getSupportPayType(String type) {
        if (StringUtil.isNullOrEmpty(type)){
            return PayType.COUPON.typeId;
        }else if(useTicket &&  !type.equals(PayType.COUPON.typeId)){
            return PayType.COUPON.typeId + "," + type;
        }else{
            return type;
        }
    }
	
	/**
     * 默认支付方式是否为书券支付或在可用支付方式列表中
     * @param item
     * @return
     */
    public static boolean hasValidPayType(ContentProductInfo item){
        // A null item always gives false, even when the default is coupon. A coupon default is
        // accepted without looking at the list. Otherwise the result is true only when some
        // entry's payType equals the stored default.
        if (item != null){
            String defaultPaytype = LoginPreferences.getDefaultPayType();
            if ( ! TextUtils.isEmpty(defaultPaytype) && defaultPaytype.equals(PayType.COUPON.typeId)){
                return true;
            }else {
                ArrayList<LocalPayInfo> list = item.getPayInfoList();
                if (list == null || list.size() < 1) return false;
                for (LocalPayInfo info : list) {
                    if (info.payType.equals(defaultPaytype)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * 书券不足、默认支付方式为手机支付且已绑定移动号码时返回false，否则返回true
     */
    public static boolean sdkMobilePayValid(ContentProductInfo item) {
        boolean valid = true;
        String defaultPaytype = LoginPreferences.getDefaultPayType();
        // item is dereferenced without a null check, so it must be non-null. The result is false
        // only when all three string tests match.
        if("0".equals(item.ticketEnough)
                && ChargeConstants.PayType.MOBILE.typeId.equals(defaultPaytype)
                  && "1".equals(item.bindCMCC)) {
            valid = false;
        }
        return valid;
    }
	
    /**
     * 是否支持华为登录
     * 手机需为华为EMUI手机，系统版本为6.0以及以上(SDK >= 23)
     * @return
     */
    public static boolean isSupportHuaweiLogin(){
        // API level 23 is Android 6.0, and both the version check and the EMUI check must pass.
        return Build.VERSION.SDK_INT >= 23 && PhoneInfo.isEMUI();
    }
    
	/**
     * @Title: isUserFirstEntryChargePage 
     * @Description: 用户是否第一次进入计费页
     * @return
     * @return boolean
     */
    public static boolean isUserFirstEntryChargePage() {
        // Reading has a side effect: a call that sees true writes false back, so a second call
        // returns false. Call this once per page entry and keep the result.
        boolean bFirstEntryChargePage = LoginPreferences.isFirstEntryChargepage();
        
        if(bFirstEntryChargePage) {
            LoginPreferences.setIsFirstEntryChargepage(false);
            NLog.d(TAG,"---7718----首次进入资费页");
        }
        
        return bFirstEntryChargePage;
    }
}
