/*
 * Declares the host-side services the library reaches through PE: event and touch statistics, a
 * preferences store, an email subscription check, and sync and alert settings.
 */
package ralrivia.contactlib.contacts.peinterface;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 各种与原有工程交互的工具接口
 *
 */
public interface PEUtils {
	void onEvent(Context context, String eventId);
	void setTouchStatData(String title, String orientalId, String content);
	SharedPreferences Preferences(Context context);
	boolean isSubscribelEmail(String email);
	long getSynInterval();
	boolean getVibrateEnabled();
	boolean getRingtoneEnabled();
	String getRingtone();
}
