/*
 * Holds alarm trigger data, either as an absolute time in milliseconds or as a duration.
 */
package cn.cj.pe.attachment.ics.beans;

public class Triggle {
    /**
     * ICSItemView treats zero as "no absolute time" and then falls back to the duration.
     */
    public long dateTime;
    public String relative;
    public Dur duration;

    public Triggle() {
    }

    public static class Dur {
        public Dur() {
        }
    }
}
