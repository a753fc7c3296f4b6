/*
 * Calls login on the owner's event callback when the owner's current login button is clicked and a
 * callback exists.
 */
package com.neusoft.html.layout.nodes.widget;

class GuestMaskLoginListener implements WidgetListener {
	final GuestMaskWidget owner;

	GuestMaskLoginListener(final GuestMaskWidget owner) {
		this.owner = owner;
	}

	@Override
	public void onWidgetClick(InteractiveWidget widget) {
		if (owner.eventCallback != null && widget == owner.loginButton) {
			owner.eventCallback.login();
		}
	}

}
