package ralrivia.photoviewlibrary.dragphoto.listeners;

/**
 * 处理滑动变化接口
 */
public interface OnSwipeListener {

    /**
     * 开始滑动
     * @param translateY
     */
    void onSwiping(float translateY);

    /**
     * 滑动复位
     */
    void overSwipe();

    /**
     * 关闭界面
     */
    void downSwipe();
}
