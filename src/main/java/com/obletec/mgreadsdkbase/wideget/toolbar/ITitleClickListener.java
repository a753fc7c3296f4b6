/*
 * Callback contract for title bar clicks, with one method per control such as back, search, share,
 * close, catalog or settings. Only onMoreClickListener receives an argument, a View named anchor.
 * An implementer must provide every method.
 */
package com.obletec.mgreadsdkbase.wideget.toolbar;

import android.view.View;

/**
 * 头管理器
 */
public interface ITitleClickListener {

	/**
	 * 返回点击事件
	 */
	void onBackClickListener();
	
	void onClearClickListener();
	
	/**
	 * 书房搜索框点击事件
	 */
	void onSearchClickListener();
	
	/**
	 * 添加按钮点击事件
	 */
	void onMoreClickListener(View anchor);
	
	/**
	 * 点击分享按钮触发
	 */
	void onShareClickListener();
	
	/**
	 * 点击关闭按钮，退出页面
	 */
	void onCloseClickListener();
	
	/**
	 * 点击关闭按钮，退出页面
	 */
	void onPersonalCloseClickListener();
	
	/**
	 * 听书模式点击事件
	 */
	void onListeningClickListener();
	
	/**
	 * 书城点击事件
	 */
	void onBookStoreClickListener();
	
	/**
	 * 目录点击事件
	 */
	void onCatalogClickListener();
	
	/**
	 * 设置点击事件
	 */
	void onSettingClickListener();
	
	/**
	 * 客户端点击设置弹出页面事件
	 */
	void onWlanRegistClickListener();
	
    /**
     * 手动包月点击事件
     */
    void onBillClickListener();

    /**
     * 注册&换机后，“开始体验”按钮点击事件
     */
    void onMenuClickListener();
    
    /**
     * 包月阅读页面天气点击事件
     */
    void onWeatherClickListener();
}
