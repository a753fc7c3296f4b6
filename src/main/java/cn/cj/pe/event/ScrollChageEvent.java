/*
 * Holds an int x and a boolean flag, both set by the only constructor.
 */
package cn.cj.pe.event;

public class ScrollChageEvent {
    public ScrollChageEvent(int x, boolean isAttachment) {
        this.x = x;
        this.isAttachment = isAttachment;
    }
    public int x;
    public boolean isAttachment = false;
}
