/*
 * Reports the start of a data load, its success with the result, or its failure with a message,
 * each with the caller's tag.
 */
package cn.cj.pe.enterprise.operator;

public interface IGetDataCallback<T> {

    void onGetDataStart(Object tag);

    void onGetDataSuccess(Object tag,T t);

    void onGetDataFailed(Object tag,String message);

}
