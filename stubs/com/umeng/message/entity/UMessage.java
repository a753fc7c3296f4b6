/* Stand-in for the Umeng push SDK (com.umeng.message), an outside push service that is not served: no server
 * connection; PushAgent keeps the handlers it is given and hands each message passed to deliver() on to them. */
package com.umeng.message.entity;

public class UMessage {
    public String msg_id;
    public String title;
    public String text;
    public String url;
    public String after_open;
    public String custom;
}
