package com.obletec.sdk.migureader.ui;

import com.obletec.sdk.migureader.config.ButtonType;

/**
 * Tool bar's observer.
 */
public interface ToolBarObserver {
	/**
	 * Called when a button in top bar or navigation bar is checked.
	 * 
	 * @param type
	 *            The button's tag.
	 */
	void onBottomBarChecked(ButtonType type);
	
	/**
	 * Called when a button in top bar or navigation bar is checked.
	 * 
	 * @param type
	 *            The button's tag.
	 */
	void onTopBarChecked(ButtonType type, boolean menuVisible);
	
	/**
	 * get navigation bar's height.
	 * @return
	 */
	int getNavigationBarHeight();
	
	/**
	 * Called when toolsbar visibility changed
	 */
	void onFullScreenChanged(boolean isFullScreen);
	
	/**
	 * Called when toolsbar visibility changed
	 */
	void onFullScreenChanged(boolean isFullScreen, int barHeight);
}
