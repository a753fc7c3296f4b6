/*
 * Wraps one public String uid from the constructor, stored unchecked, even null.
 */
package cn.cj.pe.event;

public class ErrorAddressEvent {
    public String uid;

    public ErrorAddressEvent(String uid) {
        this.uid = uid;
    }
}
