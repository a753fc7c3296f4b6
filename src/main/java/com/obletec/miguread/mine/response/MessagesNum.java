/*
 * One unread message count for one message type, an entry of the response's messageInfoList.
 */
package com.obletec.miguread.mine.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "MessagesNum", strict = false)
public class MessagesNum {
    @Element(required = false)
    private String messageType;
    /**
     * As a primitive int, a missing element leaves 0 rather than null, and text that is not an
     * integer makes parsing fail.
     */
    @Element(required = false)
    private int noReadTotalCount;

    public int getNoReadTotalCount() {
        return noReadTotalCount;
    }

    public void setNoReadTotalCount(int noReadTotalCount) {
        this.noReadTotalCount = noReadTotalCount;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }
}
