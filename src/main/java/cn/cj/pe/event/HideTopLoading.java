/*
 * Holds an optional String key; the no-argument constructor leaves it null.
 */
package cn.cj.pe.event;

public class HideTopLoading {
    public HideTopLoading() {
    }

    public HideTopLoading(String key) {
        this.key = key;
    }

    public String key;
}
