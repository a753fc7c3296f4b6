package com.lorbemex.huilife.common;

import com.ali.fixHelper;

public class UrlHelper {
	
	private static UrlHelper instance = null;

	static {
		// Runs once at class initialization, so it completes before any of the native getters
		// below can be called.
		fixHelper.fixfunc(new int[]{13870, 13871, 13872, 13873, 13874, 13875, 13876, 13877, 13878, 13879, 13880, 13881,
				13882, 13883, 13884, 13885, 13886, 13887, 13888, 13889, 13890, 13891, 13892, 13893, 13894, 13895, 13896,
				13897, 13898, 13899, 13900});
	}
	
	/**
	 * Creates the single instance lazily; every later call returns the same object.
	 */
	public static UrlHelper getInstance() {
		if (instance == null) {
			instance = new UrlHelper();
		}
		return instance;
	}
	
	/**
	 * Private so that the only instance is the one handed out by getInstance.
	 */
	private UrlHelper() {
		
	}
	
	
	/**
	 * Private, so only the getters of this class can call it.
	 */
	private native String getUserId();
	
	/**
	 * 登录请求
	 * @return
	 */
	public native String getLoginUrl();
	
	/**
	 * 创建用户请求
	 * @return
	 */
	public native String getCreateUserUrl();
	
	/**
	 * 获取图形验证码请求
	 * @return
	 */
	public native String getGetCarnoUrl();
	
	/**
	 * 下载APP（H5）
	 * @return
	 */
	public native String getAppHtml();
	
	
	/**
	 * 下载文档（H5）
	 * @return
	 */
	public native String getDocumentUrl();
	
	/**
	 * 版本升级
	 * @return
	 */
	public native String getVersionUrl();
	
	
	/**
	 * 查询通知列表（HTML）
	 * @return
	 */
	public native String getNoticeUrl();
	
	/**
	 * token验证
	 * @return
	 */
	public native String getTokenvalidateUrl();
	
	/**
	 * 申请解绑用户请求
	 * @return
	 */
	public native String getDeleteBoundUrl();
	
	/**
	 * 其他类申请解绑请求
	 * @return
	 */
	public native String getUpdateBoundUrl();
	
	/**
	 * 查询匯币流水
	 * @return
	 */
	public native String getFlowUrl();
	
	/**
	 * 兑吧积分
	 * @return
	 */
	public native String getIntegralUrl();
	
	
	/**
	 * 获取电子发票明细
	 * @return
	 */
	public native String getRecordsUrl();
	
	/**
	 * 创建发票到数据库
	 * @return
	 */
	public native String getCreateTicketUrl();
	
	public native String getComexChangeUrl();
	
	/**
	 * 关于HuiLife(H5)
	 * @return
	 */
	public native String getAttributeUrl();
	
	
	
	/**
	 * 获取banner列表
	 * @return
	 */
	public native String getBannerListUrl();
	
	/**
	 * 获取推广链接Url
	 * @return
	 */
	public native String getShopDetailtUrl();
	
	/**
	 *  轮换显示的图片接口地址
	 * @return
	 */
	public native String getPageinfoUrl();
	
	/**
	 *  底部九宫格数据接口地址
	 * @return
	 */
	public native String getFunctioninfoUrl();
	
	
	/**
	 * 获取固定变化的字段分类信息 
	 * @return
	 */
	public native String getSelectListUrl();
	
	/**
	 * 根据字段分类Code获取商铺列表
	 * @return
	 */
	public native String getShopsUrl();
	
	
	/**
	 * 根据字段分类Code获取品牌列表
	 * @return
	 */
	public native String getBrandsUrl();


	/**
	 * 底部九宫格窗口的电话信息
	 * @return
	 */
	public native String getTelephoneUrl();
	
	/**
	 * 获取分享信息
	 * @return
	 */
	public native String getShareData();
	/**
	 * 获取订阅请求
	 * @return
	 */
	public native String getSubscribeRequestUrl();
	
	
	/**
	 * 确认订阅请求
	 * @return
	 */
	public native String getSubscribeConfirmUrl();
	
	/**
	 * 取消订阅请求
	 * @return
	 */
	public native String getUnSubscribeUrl();
	
	/**
	 *  班车退订接口
	 * @return
	 */
	public native String getBusOrderCancelUrl();
}
