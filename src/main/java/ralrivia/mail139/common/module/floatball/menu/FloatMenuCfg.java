package ralrivia.mail139.common.module.floatball.menu;

/**
 * The menu of a float ball: its width and the size of its items, in pixels.
 */
public class FloatMenuCfg {

    public final int mSize;
    public final int mItemSize;

    public FloatMenuCfg(int size, int itemSize) {
        mSize = size;
        mItemSize = itemSize;
    }
}
