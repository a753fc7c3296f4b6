/*
 * Callback run when a top notice is hidden, receiving the event and a Context.
 */
package ralrivia.mail139.common.module.notice;

import android.content.Context;

import ralrivia.mail139.common.event.TopNoticeEvent;

/** 
 *@description : 隐藏通知回调
 */
public interface HiddenNoticeListener {

    void onHiddenNotice(TopNoticeEvent topNoticeEvent, Context context);

}
