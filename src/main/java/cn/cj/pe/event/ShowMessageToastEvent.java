/*
 * Wraps a message string readable only through getMessage, with no setter.
 */
package cn.cj.pe.event;

public class ShowMessageToastEvent {
    private String mMessage;

    public ShowMessageToastEvent(String message) {
        this.mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
   
}
