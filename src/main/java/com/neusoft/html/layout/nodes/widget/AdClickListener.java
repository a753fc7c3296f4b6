/*
 * Forwards clicks from the chapter-end ad's two child buttons to the owner's event callback. The
 * detail button reports its last touch point, the ad data and the ad's rectangle in page
 * coordinates. The remove button asks for the ad to be removed.
 */
package com.neusoft.html.layout.nodes.widget;

import android.graphics.Point;
import android.graphics.RectF;

class AdClickListener implements WidgetListener {
	final ChapterEndAdWidget owner;

	AdClickListener(final ChapterEndAdWidget owner) {
		this.owner = owner;
	}

	@Override
	public void onWidgetClick(InteractiveWidget widget) {
		if (owner.eventCallback != null) {
			if (widget == owner.detailButton) {
				Point touch = owner.detailButton.getLastTouchPoint();
				// Both coordinates stay (0, 0) when the button recorded no touch point.
				int touchX = 0, touchY = 0;
				if(touch != null) {
					touchX = touch.x;
					touchY = touch.y;
				}
				// The rectangle starts at the owner's box origin and spans the width and height
				// that prepareStage computed.
				owner.eventCallback.showAdDetail(touchX, touchY, owner.adData,
						new RectF(owner.box.x, owner.box.y,
								owner.box.x + owner.width, owner.box.y + owner.height));
			} else if (widget == owner.removeButton) {
				owner.eventCallback.removeAd();
			}
		}
	}

}
