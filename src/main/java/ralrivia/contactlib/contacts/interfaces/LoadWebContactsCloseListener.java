package ralrivia.contactlib.contacts.interfaces;

/**
 * 文件名称: LoadWebContactsCloseListener.java
 *
 * 类描述: 刷新网络通讯录完毕
 *
 */
public interface LoadWebContactsCloseListener {

    /**
     * Called when the web contact list refresh has finished.
     */
    public void onCloseRefresh();
}
