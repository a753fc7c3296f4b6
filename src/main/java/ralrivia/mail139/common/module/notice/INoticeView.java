package ralrivia.mail139.common.module.notice;

import ralrivia.mail139.common.event.TopNoticeEvent;

/** 
 *@description : 接收通知界面
 */
public interface INoticeView {

    /*设置隐藏监听*/
    void setOnHiddenNoticeListener(HiddenNoticeListener listener);

    /*显示*/
    void showNotice(TopNoticeEvent event);

    /*设置显示/隐藏*/
    void setNoticeVisibility(int visibility, boolean isVisiablOk);

    /*是否接收事件通知*/
    boolean isReceiveNoticeEvent(String eventType);

    /*对应的类型*/
    int getViewType();

}
