/*
 * Presenter contract that receives lifecycle events and Observable updates, plus a run entry
 * point.
 */
package ralrivia.mail139.common.module.globalnotice;

import android.arch.lifecycle.GenericLifecycleObserver;

import java.util.Observer;

/** *****************************
 * @description : 全局通知控制
 * ***************************** 
 */
public interface INoticePresenter extends GenericLifecycleObserver, Observer {

    void run();
}
