/*
 * Reports an update's success with its result, or its failure with a message, each with the
 * caller's tag.
 */
package cn.cj.pe.enterprise.operator;

public interface IUpdateDataCallback<T> {

    void onUpdateDataSuccess(Object tag,T t);

    void onUpdateDataFailed(Object tag,String message);

}
