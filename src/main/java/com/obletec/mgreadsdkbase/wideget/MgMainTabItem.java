/*
 * Holds one tab entry as an image resource id, a text resource id and the Fragment class to show
 * for that tab, with plain getters and setters.
 */
package com.obletec.mgreadsdkbase.wideget;

/**
 * 首页底部TAB对应的类
 */
public class MgMainTabItem {

    private int Image;
    private int Text;
    private Class Fragment;

    public MgMainTabItem(int image, int text, Class fragment) {
        super();
        this.Image = image;
        this.Text = text;
        this.Fragment = fragment;
    }

    public int getImage() {
        return Image;
    }

    public void setImage(int image) {
        Image = image;
    }

    public int getText() {
        return Text;
    }

    public void setText(int text) {
        Text = text;
    }

    public Class getFragment() {
        return Fragment;
    }

    public void setFragment(Class fragment) {
        Fragment = fragment;
    }
}
