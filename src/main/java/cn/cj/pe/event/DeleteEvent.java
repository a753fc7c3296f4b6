/*
 * Holds a long id and a String uid, starting at 0 and null.
 */
package cn.cj.pe.event;

public class DeleteEvent
{
    public long messageId;
    
    public String messageUid;
}
