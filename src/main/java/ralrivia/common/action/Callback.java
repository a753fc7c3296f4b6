package ralrivia.common.action;

/**
 * Single-result callback that receives the produced value of type T.
 */
public interface Callback<T> {
    /**
     * 执行结果
     *
     * @param data T对象结果
     */
    void result(T data);
}
