/*
 * Event carrying a notice for the top of the screen, with a priority from 0 to 100, an event type
 * and a target view.
 */
package ralrivia.mail139.common.event;

import ralrivia.mail139.common.module.notice.TopNoticeFactory;

public class TopNoticeEvent {

	/***************************************事件类型**************************************/
	/**
	 * 清理邮件事件
	 */
	public static final String EVENT_TYPE_EMAIL_CLEAR_NOTICE = "event_type_email_clear";
	/**
	 * 网页提示事件
	 */
	public static final String EVENT_TYPE_WEB_NOTICE = "event_type_web_notice";
	/*************************************************************************************/

	private TopNoticeEvent(){}
	private TopNoticeEvent(int priority){
		this.noticePriority = priority;
	}

	/**
	 * 最高优先级
	 */
	public static final int PRIORITY_MAX = 100;
	/**
	 * 最低优先级
	 */
	public static final int PRIORITY_MIN = 0;

	/**
	 * 优先级 默认最低
	 */
	public int noticePriority = PRIORITY_MIN;

	public String eventType;

	/**
	 * 提示内容
	 */
	public TopNoticeFactory.Notice noticeContent;

	/**
	 * 指定场景
	 */
	public int targetView;

	@Override
	public String toString() {
		// Falls back to an empty string, so logging an event that has no notice prints nothing
		// rather than null.
		if(noticeContent != null){
			return noticeContent.toString();
		} else {
			return "";
		}
	}

	/**
	 * Always builds the event at PRIORITY_MAX and copies the notice's type and designatedLocation,
	 * so noticeContent must not be null.
	 */
	public static TopNoticeEvent getNoticeEvent(TopNoticeFactory.Notice noticeContent){
		TopNoticeEvent noticeEvent = new TopNoticeEvent(PRIORITY_MAX);
		noticeEvent.noticeContent = noticeContent;
		noticeEvent.eventType = noticeContent.type;
		noticeEvent.targetView = noticeContent.designatedLocation;
		return noticeEvent;
	}
}
