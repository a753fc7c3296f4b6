/*
 * Holds one int type; the constructor argument always replaces the 0 initializer.
 */
package cn.cj.pe.event;

public class NetworkChangeEvent {
    public int type = 0;

    public NetworkChangeEvent(int type){
        this.type = type;
    }
}
