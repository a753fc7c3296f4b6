package com.chinamobile.icloud.im.sync.platform;

/**
 * 云端通讯录同步
 */
public class ContactSyncManager {

    /**
     * 同步方向：上传本机联系人或下载云端联系人
     */
    public enum SyncAction {
        CONTACT_UPLOAD, CONTACT_DOWNLOAD
    }
}
