/*
 * Holds one public int count, given at construction and mutable afterward.
 */
package cn.cj.pe.event;

public class CloseLayoutEvent {

    public CloseLayoutEvent(int attCount) {
        this.attCount = attCount;
    }

    public int attCount;
}
