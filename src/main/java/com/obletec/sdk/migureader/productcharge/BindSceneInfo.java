/*
 * Simple XML mapping of a BindSceneInfo element; strict = false skips unknown child elements, and
 * each tip is optional, staying null when absent.
 */
package com.obletec.sdk.migureader.productcharge;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 绑定场景信息
 */
@Root(name = "BindSceneInfo", strict = false)
public class BindSceneInfo
{
	/**
     * 所有方式绑定公共提示语
     */
    @Element(required = false)
    public String fixedEntryTip;
	
    /**
     * 手机号码绑定提示语
     */
    @Element(required = false)
    public String phoneFixedEntryTip;
    
    /**
     * 邮箱绑定提示语
     */
    @Element(required = false)
    public String emailFixedEntryTip;
    
    /**
     * Optional like the other tips.
     */
    @Element(required = false)
    public String abcFixedEntryTip;
    
}
