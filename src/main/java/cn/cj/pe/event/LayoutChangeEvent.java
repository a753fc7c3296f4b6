/*
 * Mutable holder of open and delete flags (false), a count (0) and a name (null).
 */
package cn.cj.pe.event;

public class LayoutChangeEvent {

    public boolean isOpen = false;

    public int attCount = 0;

    public String attName;

    public boolean isDelete = false;
}
