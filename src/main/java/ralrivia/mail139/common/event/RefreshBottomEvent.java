/*
 * Event asking the bottom area to refresh. The tag picks cloud or find and defaults to find, and
 * sendRefreshCloudEvent posts a cloud one on the default EventBus.
 */
package ralrivia.mail139.common.event;

import de.greenrobot.event.EventBus;

public class RefreshBottomEvent {
	
	public final static int TAG_CLOUD = 1;
	public final static int TAG_FIND = 2;
	
	public int tag = TAG_FIND;
	public String uuid;

	public static void sendRefreshCloudEvent(){
		RefreshBottomEvent refreshBottomEvent = new RefreshBottomEvent();
		refreshBottomEvent.tag = TAG_CLOUD;
		EventBus.getDefault().post(refreshBottomEvent);
	}
}
