/*
 * Declares the UI actions PE forwards to the host: composing a message, opening a contact's
 * message screen, showing, hiding, locking or releasing the menu, and toggling the bottom action
 * bar.
 */
package ralrivia.contactlib.contacts.peinterface;

import android.app.Activity;
import android.content.Context;

import ralrivia.contactlib.contacts.model.ContactInfo;

/**
 *  * 与UI交互接口
 *
 */
public interface UIInterface {
	void actionCompose(Context context, String sendTo, String depict);

	void lockMenu();

	void releaseMenu();

	void actionMessageContactActivity(Activity context, ContactInfo info);

	boolean isMenuVisiable();

	void openMenu();

	void closeMenu();

	void hideBottomActionBar();

	void showBottomActionBar();

}
