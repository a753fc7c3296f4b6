/*
 * Holds a CharSequence msg and an int type; the one-argument constructor leaves type at 0.
 */
package cn.cj.pe.event;

public class WriteConsoleEvent {
    public WriteConsoleEvent(CharSequence msg) {
        this.msg = msg;
    }

    public WriteConsoleEvent(CharSequence msg, int type) {
        this.msg = msg;
        this.type = type;
    }

    public int type = 0;
    public CharSequence msg;
}
