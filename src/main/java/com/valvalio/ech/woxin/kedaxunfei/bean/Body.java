/*
 * Plain data object with public fields and no behaviour: several strings such as userId and name,
 * plus a nested Guide.
 */
package com.valvalio.ech.woxin.kedaxunfei.bean;

public class Body{

	   public String headPic;//头像

	    public String searchId;

	    public String personalTitle;//签名

	    public Guide guide;

	    public String userId;

	    public String birth;

	    public String constellation;//星座

	    public String name;//姓名

}
