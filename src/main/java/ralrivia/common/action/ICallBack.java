package ralrivia.common.action;

/**
 * Two-outcome callback: onSucceed with the result, or onError with a message and error code.
 */
public interface ICallBack<T> {
    /**
     * 成功回调
     *
     * @param result 执行成功的结果对象
     */
    void onSucceed(T result);

    /**
     * 失败回调
     *
     * @param msg  失败消息
     * @param code 异常编号
     */
    void onError(String msg, int code);
}
