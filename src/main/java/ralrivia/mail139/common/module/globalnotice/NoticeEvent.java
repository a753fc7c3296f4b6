/*
 * Process-wide Observable that turns upload results from EventBus into a summary text and passes
 * it to its observers. The single instance registers itself with the default EventBus when the
 * class first loads.
 */
package ralrivia.mail139.common.module.globalnotice;

import ralrivia.mail139.common.module.attachment.event.UploadResultEvent;
import ralrivia.utils.LogUtil;

import de.greenrobot.event.EventBus;

import java.text.MessageFormat;
import java.util.Observable;

/** 
 *@description : 通知事件
 */
public class NoticeEvent extends Observable {
    private static final NoticeEvent ourInstance = new NoticeEvent();

    public static NoticeEvent getInstance() {
        return ourInstance;
    }

    private NoticeEvent() {
        EventBus.getDefault().register(this);
    }

    /** 
    * 接收上传结果的通知
            */
    public void onEventMainThread(UploadResultEvent event) {
        LogUtil.i("cloud_upload", "----- UploadResultEvent");
        int successCount = event.getSuccessCount();
        int errorCount = event.getErrorCount();
        // With 3 successes and 1 error, the text reports 4 files, 3 succeeded and 1 failed.
        String msg = MessageFormat
                .format("上传{0}份文件，成功{1}份，失败{2}份", successCount + errorCount, successCount, errorCount);
        sendNotice(msg);
    }

    public void sendNotice(String msg) {
        // notifyObservers does nothing unless setChanged was called first.
        setChanged();
        notifyObservers(msg);
    }
}
