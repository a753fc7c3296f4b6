/*
 * Callbacks for call and send clicks on list rows, plus a send-all that takes one position.
 */
package ralrivia.contactlib.contacts.interfaces;

import android.view.View;

/**
 * 文件名称: SendAndCallClickListener.java
 *
 * 类描述: 发送与呼叫点击接口
 *
 */
public interface SendAndCallClickListener {
    void doCallClick(View view, int position, int pos);

    void doSendClick(View v, int groupPosition, int childPosition);

    void doSendAll(View v, int position);

}
