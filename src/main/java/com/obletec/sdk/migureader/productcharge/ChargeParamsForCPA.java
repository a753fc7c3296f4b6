/*
 * Collects the order details for one CPA upload and turns them into a string map that uses the
 * server's field codes. getUploadInfo reads the public fields. It maps order type and pay type
 * through convertOrderType and convertPayType, and converts the amount from yuan to fen with
 * yuan2Fen. The other fields are copied unchanged. Any field that is null or empty is left out of
 * the map.
 */
package com.obletec.sdk.migureader.productcharge;

import android.text.TextUtils;

import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.sdk.migureader.model.ChargeConstants;

import java.util.HashMap;

// 用于CPA上传的订购参数
public class ChargeParamsForCPA implements Cloneable {
    
    /**
     * Log tag used by getUploadInfo when it prints the assembled map.
     */
    private static final String TAG = "ChargeParamsForCPA";
    
    // 支付渠道(pay_type)
    // 咪咕币：02
    public static final String MIGUCOINS_FOR_CPA = "02";
    // 其他：99
    public static final String OTHERS_FOR_CPA = "99";
    
    // 手机：01
    public static final String MOBILE_FOR_CPA = "01";
    // 微信：03
    public static final String WECHAT_FOR_CPA = "03";
    // 支付宝：04
    public static final String ALIPAY_FOR_CPA = "04";
    // 优惠券专用：11
    public static final String COUPON_FOR_CPA = "11";
    
    // 订单类型(order_type)：01
    public static final String SERIAL_FOR_CPA = "01";
    
    // 订单类型(order_type)：03
    public static final String COMPLET_FOR_CPA = "03";    
    
    // 订单类型(order_type)：02
    public static final String BATCH_FOR_CPA = "02";       
    
    /**
     * order_type
     * 订单类型
     */
    public String order_type;
    /**
     * pay_amount
     * 单位: 元
     */
    public String pay_amount;
    /**
     * pay_type
     * 支付类型
     */
    public String pay_type;
    /**
     * order_id
     * CP订单号
     */
    public String order_id;
    /**
     * 实物交易CP编号
     */
    public String cp_id;
    /**
     * 实物交易图书编号
     */
    public String book_id;
    /**
     * 实物交易卡券个数
     */
    public String ticket_num;
    /**
     * 实物交易手机号码
     */
    public String order_phone;
 
    /**
     * Leaves every field null, so getUploadInfo on an untouched instance returns an empty map
     * unless fields are assigned first.
     */
    public ChargeParamsForCPA() {
    }
    
    /**
     * 构造函数
     * @param strOrderType 订单类型
     * @param strPayType   支付方式
     * @param strAmount    支付金额
     */
    public ChargeParamsForCPA(String strOrderType, String strPayType, String strAmount) {
        super();
        this.order_type = strOrderType;
        this.pay_type = strPayType;
        this.pay_amount = strAmount;
    }

    /**
     * 返回要上传的变量map
     * 从客户端枚举转换成上送所需字段
     */
    public HashMap<String, String> getUploadInfo() {
        // TextUtils.isEmpty is true for both null and "", so an unset field gives no key at all
        // rather than a key with a blank value.
        HashMap<String, String> params = new HashMap<String, String>();
        // 关键信息添加
        if (!TextUtils.isEmpty(this.order_type)) {
            // Unknown client order types are not dropped; convertOrderType turns them into "99".
            params.put("order_type", convertOrderType(this.order_type));
        }
        
        if (!TextUtils.isEmpty(this.pay_type)) {
            params.put("pay_type", convertPayType(this.pay_type));
        }
        
        if (!TextUtils.isEmpty(this.pay_amount)) {
            // yuan2Fen returns "" for text that is not a number, so in that case the key is still
            // present but with an empty value; "12.5" becomes "1250".
            params.put("pay_amount", yuan2Fen(this.pay_amount));
        }
        
        if (!TextUtils.isEmpty(this.order_id)) {
            params.put("order_id", this.order_id);
        }
        
        if (!TextUtils.isEmpty(this.cp_id)) {
            params.put("cp_id", this.cp_id);
        }
        if (!TextUtils.isEmpty(this.book_id)) {
            params.put("book_id", this.book_id);
        }
        if (!TextUtils.isEmpty(this.ticket_num)) {
            params.put("ticket_num", this.ticket_num);
        }
        if (!TextUtils.isEmpty(this.order_phone)) {
            params.put("order_phone", this.order_phone);
        }
        
        // Logs the map that is about to be returned.
        NLog.i(TAG, "upload info :" + params.toString());
        return params;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow field copy, so the copy and the original point at the same
        // String instances, which is harmless because Strings cannot change.
        return super.clone();
    }

    /**
     * 将客户端的支付类型转为统计服务器接受的类型
     * @param strPayType 客户单支付类型
     * @return 支付类型（服务器接受）
     */
    public static String convertPayType(String strPayType) {
        // Starts from "99", so any value that matches no branch below is reported as "other"; the
        // first branch that matches wins.
        String ret = OTHERS_FOR_CPA;
        if (ChargeConstants.PayType.COUPON.typeId.equals(strPayType)) {
            ret = COUPON_FOR_CPA;
        } else if (ChargeConstants.PayType.ALIPAY.typeId.equals(strPayType)) {
            ret = ALIPAY_FOR_CPA;
        } else if (ChargeConstants.PayType.WECHATPAY.typeId.equals(strPayType)) {
            ret = WECHAT_FOR_CPA;
        } else if (ChargeConstants.PayType.MOBILE.typeId.equals(strPayType)) {
            ret = MOBILE_FOR_CPA;
        } else if (ChargeConstants.PayType.MIGUPAY.typeId.equals(strPayType)) {
            ret = MIGUCOINS_FOR_CPA;
        } else if ("AP".equals(strPayType)){
        	 ret = ALIPAY_FOR_CPA;
        }else if("WX".equals(strPayType)){
        	ret = WECHAT_FOR_CPA;
        }else if("MGB".equals(strPayType)){
        	ret = MIGUCOINS_FOR_CPA;
        }
        return ret;
    }
    
    /**
     * 将客户端的订单类型转为统计服务器接受的类型
     * @param strOrderType 客户单订单类型
     * @return 订单类型（服务器接受）
     */
    public static String convertOrderType(String strOrderType) {
        // Defaults to OTHERS_FOR_CPA ("99"), the pay-type "other" code, because there is no
        // separate order-type "other" constant. Null and unlisted values stay at "99".
        String ret = OTHERS_FOR_CPA;
        // "1" becomes "03", "2" and "4" both become "02", and "3" becomes "01".
        if ("1".equals(strOrderType)) {
            ret = COMPLET_FOR_CPA;
        } else if ("2".equals(strOrderType)) {
            ret = BATCH_FOR_CPA;
        } else if ("4".equals(strOrderType)) {
            ret = BATCH_FOR_CPA;
        } else if ("3".equals(strOrderType)) {
            ret = SERIAL_FOR_CPA;
        } 
        return ret;
    }
    
    /**
     * 将元为单位的浮点数转为分为单位的整形数字符串串
     * 适用于没有四舍五入需求的单位转换
     *  
     * @param yuan 元
     * @return String 分
     */
    public static String yuan2Fen(String yuan) {
        // Empty input and text that fails to parse both return "".
        String fen = "";
        if (!TextUtils.isEmpty(yuan)) {
            try {
                // Multiplies as a float and then casts to int, which truncates toward zero with no
                // rounding: "1.239" gives 123.9, which becomes "123".
                float fenFloat = Float.parseFloat(yuan) * 100;
                fen = String.valueOf((int) fenFloat);
            } catch (NumberFormatException e) {
                // The failure is only printed, and fen keeps its initial "".
                e.printStackTrace();
            }
        }
        return fen;
    }
    
}
