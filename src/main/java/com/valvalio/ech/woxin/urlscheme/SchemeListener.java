package com.valvalio.ech.woxin.urlscheme;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * SchemeListener.java
 * URLScheme监听器
 * 外部调用者需要实现的接口，详细的说明查询接口里的方法的注释
 * 写处理URLScheme的Activity时用于返回回调的监听事件
 */
public interface SchemeListener {
	/**
	 * 用于获取当前页面内容，在现在的解析类实现中用于获取Resource对象
	 * @return 获取当前页面的上下文对象
	 * @see Context#getResources()
	 */
	public Context getCurrentContext();

	/**
	 * 用于底栏菜单按键时间的跳转处理
	 * @param position 切换到的底栏的位置
	 */
	public void navigation(int position);

	/**
	 * 用于URLScheme中的Intent实现跳转
	 * @param intent 跳转使用的Intent
	 */
	public void jump(Intent intent);

	/**
	 * 用于URLScheme中的特定Fragment的跳转
	 * @param tag Fragment的定义TAG
	 */
	public Fragment toFragment(String tag);
}
