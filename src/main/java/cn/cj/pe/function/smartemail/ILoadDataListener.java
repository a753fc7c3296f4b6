/*
 * Callback fired once smart email data has finished loading.
 */
package cn.cj.pe.function.smartemail;

public interface ILoadDataListener {

    void onLoadFinish(Object ext);
}
