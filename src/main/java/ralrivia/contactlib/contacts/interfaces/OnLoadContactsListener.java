/*
 * Single callback a loader calls when contacts finish loading, passing a boolean about the source.
 */
package ralrivia.contactlib.contacts.interfaces;

/**
 * 文件名称: OnLoadContactsListener.java
 *
 * 类描述: 加载手机通讯录完成接口（或自定义通讯录初始化完毕接口）
 *
 */
public interface OnLoadContactsListener {
    void onLoadContacts(boolean isLoadFromWeb);
}
