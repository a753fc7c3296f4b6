/*
 * Wraps one public boolean flag, set at construction and writable afterward.
 */
package cn.cj.pe.event;

public class AccountPhotoUpdataEvent {

    public boolean isUpdata;

    public AccountPhotoUpdataEvent(boolean isUpdata) {
        this.isUpdata = isUpdata;
    }
}
