package ralrivia.photoviewlibrary.dragphoto.listeners;

/**
 * 是否可以拖拽
 */
public interface OnCanSwipeListener {

    /**
     * 是否可以拖拽
     */
    boolean canSwipe();
}
