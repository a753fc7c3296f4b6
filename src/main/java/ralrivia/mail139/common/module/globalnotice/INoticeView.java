/*
 * View contract for the global notice: show a message, or hide it.
 */
package ralrivia.mail139.common.module.globalnotice;

/** *****************************
 * @description : 全局通知页面
 * ***************************** 
 */
public interface INoticeView {

    void show(String msg);

    void hide();
}
