/*
 * Pairs a reason string with a list of AttachmentDownloadTask objects; both start null.
 */
package cn.cj.pe.event;

import cn.cj.pe.attachment.AttachmentDownloadTask;

import java.util.List;

public class MessageLoad {
    public String reason;
    public List<AttachmentDownloadTask> tasks;
}
