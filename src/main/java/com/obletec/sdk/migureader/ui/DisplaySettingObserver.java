/*
 * Callbacks for reporting the font size, page flip mode and theme chosen in display settings.
 */
package com.obletec.sdk.migureader.ui;

import com.obletec.sdk.migureader.config.ButtonType;

public interface DisplaySettingObserver{
	
	public void onCheckFontSize(ButtonType fontSizeType);

	public void onCheckFlipMode(ButtonType pageFlipMode);

	public void onCheckTheme(ButtonType theme);
}
