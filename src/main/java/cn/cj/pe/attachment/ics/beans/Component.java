/*
 * An empty abstract base type that declares nothing beyond its no-argument constructor.
 */
package cn.cj.pe.attachment.ics.beans;

public abstract class Component {
    public Component() {
    }
}
