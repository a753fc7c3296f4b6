/*
 * Holds one touch sub-item: the time it was triggered, kept as a string rather than a parsed date.
 */
package ralrivia.mail139.common.touch;

//触点子项
public class TouchDetail {
    //触点子项   触点触发时间
    private String touch_time;

    public TouchDetail(){}

    public TouchDetail(String touch_time){this.touch_time = touch_time;}

    /**
     * 触点触发时间
     */
    public String getTouch_time() {
        return touch_time;
    }

    /**
     * 设置触点触发时间
     * @param touch_time 触点触发时间
     */
    public void setTouch_time(String touch_time) {
        this.touch_time = touch_time;
    }
}
