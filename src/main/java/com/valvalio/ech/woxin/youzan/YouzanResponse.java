package com.valvalio.ech.woxin.youzan;

/**
 * 有赞登录接口的应答, 数据在 data 中.
 */
public class YouzanResponse<T> {

    private T data;

    public T getData() {
        return data;
    }
}
