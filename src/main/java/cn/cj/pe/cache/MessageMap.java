/*
 * Plain holder pairing a message's uid with its message_id.
 */
package cn.cj.pe.cache;

public class MessageMap {
    public String uid;
    public String message_id;
}
