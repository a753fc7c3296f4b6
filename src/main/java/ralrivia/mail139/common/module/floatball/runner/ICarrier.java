/*
 * Host contract a scroll animation needs: a Context, posting and removing tasks on an ordered
 * queue, and callbacks for each scroll step and for completion.
 */
package ralrivia.mail139.common.module.floatball.runner;

import android.content.Context;

/** *****************************
 * @description : 携带了Activity信息和必备的主线程队列操作接口
 * ***************************** 
 */
public interface ICarrier {

    /** 
    * Activity
            */
    Context getContext();

    /** 
    * 将任务按顺序放到队列中
            */
    boolean post(Runnable action);

    boolean removeCallbacks(Runnable action);

    /** 
    * 滚动过程中的回调
            */
    void onMove(int startX, int startY, int x, int y);

    /** 
    * 滚动动画完成后的回调
            */
    void onDone();

}
