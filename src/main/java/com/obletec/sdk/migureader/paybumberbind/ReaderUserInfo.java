package com.obletec.sdk.migureader.paybumberbind;

import com.obletec.mgreadsdkbase.entity.abs.AbsModel;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 该类封装了基本用户信息
 */
@Root(name = "ReaderUserInfo", strict = false)
public class ReaderUserInfo extends AbsModel
{
	
    /**
     * 联系方式
     */
    @Element(required = false)
    public String msisdn;
    
    /**
     * 帐号的信息状态
     */
    @Element(required = false)
    public String status;
    
}
