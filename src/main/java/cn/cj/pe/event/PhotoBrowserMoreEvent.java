/*
 * Stores the constructor argument in type; the -1 initializer runs first and is always replaced.
 */
package cn.cj.pe.event;

public class PhotoBrowserMoreEvent {

    public PhotoBrowserMoreEvent(int indetify) {
        type = indetify;
    }

    public int type = -1;
}
