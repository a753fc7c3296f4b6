/*
 * Reports, as an int flag, which fragment is currently shown.
 */
package ralrivia.mail139.common.event;

public interface MessageListListener {
	int getCurrentDisplayFragmentFlag();
}
