package com.cmic.numberportable.ui.component;

/**
 * 字母快速索引：选中字母的回调
 */
public class A_ZQuickIndexBar {

	public interface OnQuickIndexSelectedListener {
		void onQuickIndexSelected(String letter);
	}
}
