/*
 * Holds a subscription response that Simple XML reads from a SubscribeContentRsp element, filling
 * each field from the child element of the same name, and turns part of it into union-pay request
 * parameters. Because the root is not strict and every element is optional, unknown elements are
 * skipped and absent ones leave their field null. The getters and setters only read and write
 * these fields. getUnionPayParams reads transactionCode, miguToken, idValue and payAmount, copies
 * only the non-empty ones into a new JSONObject, and divides the amount by 100 on the way.
 */
package com.obletec.sdk.migureader.productcharge;

import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "SubscribeContentRsp", strict = false)
public class SubscribeContentRsp
{
    
    /** 咪咕币不足 */
    public static final String MIGU_COINS_NOT_ENOUGH = "2099";
    
    /** 黑名单用户 */
    public static final String MOBILE_PAY_IN_BLACK = "7187";
    
    /** 阳光沟通返回码 */
    public static final String RESULT_CODE_SUNSHINE_PAY = "9229";
    
    /** 银联支付 */
    public static final String MIGU_UNION_PAY = "9232";
    
    @Element(required = false)
    private String subscribePhone;
    
    @Element(required = false)
    private String expirationTime;
    
    @Element(required = false)
    private String continuousToken;
    
    @Element(required = false)
    private String payAmount;
    
    @Element(required = false)
    private String mcpId;
    
    @Element(required = false)
    private String productId;
    
    @Element(required = false)
    private String miguToken;
    
    @Element(required = false)
    private String promptHeader;
    
    @Element(required = false)
    private String promptBody;
    
    @Element(required = false)
    private String sdkParam;
    
    @Element(required = false)
    private String paymentId;
    
    @Element(required = false)
    private String preferential;
    
    /**
     * productID differs from productId only in case; Simple XML takes the element name from the
     * field name, so the two fields bind to two different child elements, and only productId has
     * accessors here.
     */
    @Element(required = false)
    private String productID;
    
    /**
     * transactionCode and idValue have no accessors; only getUnionPayParams reads them.
     */
    @Element(required = false)
    private String transactionCode;
    
    @Element(required = false)
    private String idValue;
    
    @Element(required = false)
    private String returnUrl;
    
    /**
     * @return the paymentId
     */
    public String getPaymentId()
    {
        return paymentId;
    }
    
    /**
     * @param paymentId
     *            the paymentId to set
     */
    public void setPaymentId(String paymentId)
    {
        this.paymentId = paymentId;
    }
    
    /**
     * @return the sdkParam
     */
    public String getSdkParam()
    {
        return sdkParam;
    }
    
    /**
     * @param sdkParam
     *            the sdkParam to set
     */
    public void setSdkParam(String sdkParam)
    {
        this.sdkParam = sdkParam;
    }
    
    /**
     * @return the continuousToken
     */
    public String getContinuousToken()
    {
        return continuousToken;
    }
    
    /**
     * @param continuousToken
     *            the continuousToken to set
     */
    public void setContinuousToken(String continuousToken)
    {
        this.continuousToken = continuousToken;
    }
    
    /**
     * @return the expirationTime
     */
    public String getExpirationTime()
    {
        return expirationTime;
    }
    
    /**
     * @param expirationTime
     *            the expirationTime to set
     */
    public void setExpirationTime(String expirationTime)
    {
        this.expirationTime = expirationTime;
    }
    
    /**
     * @return the payAmount
     */
    public String getPayAmount()
    {
        return payAmount;
    }
    
    /**
     * @param payAmount
     *            the payAmount to set
     */
    public void setPayAmount(String payAmount)
    {
        this.payAmount = payAmount;
    }
    
    /**
     * @return the subscribePhone
     */
    public String getSubscribePhone()
    {
        return subscribePhone;
    }
    
    /**
     * @param subscribePhone
     *            the subscribePhone to set
     */
    public void setSubscribePhone(String subscribePhone)
    {
        this.subscribePhone = subscribePhone;
    }
    
    /**
     * @return the mcpId
     */
    public String getMcpId()
    {
        return mcpId;
    }
    
    /**
     * @param mcpId
     *            the mcpId to set
     */
    public void setMcpId(String mcpId)
    {
        this.mcpId = mcpId;
    }
    
    /**
     * @return the productId
     */
    public String getProductId()
    {
        return productId;
    }
    
    /**
     * @param productId
     *            the productId to set
     */
    public void setProductId(String productId)
    {
        this.productId = productId;
    }
    
    /**
     * @return the miguToken
     */
    public String getMiguToken()
    {
        return miguToken;
    }
    
    /**
     * @param miguToken
     *            the miguToken to set
     */
    public void setMiguToken(String miguToken)
    {
        this.miguToken = miguToken;
    }
    
    /**
     * @return the promptHeader
     */
    public String getPromptHeader()
    {
        return promptHeader;
    }
    
    /**
     * @param promptHeader
     *            the promptHeader to set
     */
    public void setPromptHeader(String promptHeader)
    {
        this.promptHeader = promptHeader;
    }
    
    /**
     * @return the promptBody
     */
    public String getPromptBody()
    {
        return promptBody;
    }
    
    /**
     * @param promptBody
     *            the promptBody to set
     */
    public void setPromptBody(String promptBody)
    {
        this.promptBody = promptBody;
    }
    
    /**
     * 组装银联支付请求参数.
     */
    public JSONObject getUnionPayParams()
    {
        // A new object is built on each call, so changes to the returned JSON never reach this
        // response.
        JSONObject jsonObject = new JSONObject();
        try
        {
            // A key is added only when its field is neither null nor empty, so a response missing
            // all four fields yields an empty object rather than keys with null values.
            if (!StringUtil.isNullOrEmpty(transactionCode))
            {
                jsonObject.put("transactionCode", transactionCode);
            }
            
            if (!StringUtil.isNullOrEmpty(miguToken))
            {
                // The miguToken field is sent under the key token, not under its own name.
                jsonObject.put("token", miguToken);
            }
            
            if (!StringUtil.isNullOrEmpty(idValue))
            {
                jsonObject.put("idValue", idValue);
            }
            
            // Float.valueOf parses the text as a float, and dividing by the int 100 stays in float
            // before widening to double. For payAmount "1990" this gives 19.9f, about 19.8999996
            // as a double, which %.2f rounds to "19.90". Text that does not parse throws
            // NumberFormatException, which this method does not catch.
            if (!StringUtil.isNullOrEmpty(payAmount))
            {
                //分转换成元，取2位小数
                double amount = Float.valueOf(payAmount) / 100;
                // totalPrice is stored as a formatted string, not a number, and String.format uses
                // the default locale for the decimal separator.
                jsonObject.put("totalPrice", String.format("%.2f", amount));
            }
            
        }
        catch (JSONException e)
        {
            // On a JSONException the error is only logged and the object built so far is returned,
            // so callers can receive a partial parameter set.
            NLog.i("SubscribeContentrsp", "----qrt----json封装失败" + e.getMessage());
        }
        
        return jsonObject;
    }
    
}
