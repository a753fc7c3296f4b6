/*
 * Bundles response data with a Status and the BaseRequestTag of the request that produced it; all
 * three fields stay changeable through setters.
 */
package com.evrerel.universalapp.base.http2extension;

/**
 * 处理逻辑后的接口数据
 */
public class Result<T> {
    private T data;
    private Status status;
    private BaseRequestTag tag;

    public Result(T data, Status status, BaseRequestTag tag) {
        this.data = data;
        this.status = status;
        this.tag = tag;
    }

    /**
     * Leaves the tag null.
     */
    public Result(T data, Status status) {
        this.data = data;
        this.status = status;
    }

    /**
     * Copies the three references of another Result into a new one, casting its data to T without
     * a check.
     */
    public Result(Result result) {
        this((T) result.getData(), result.getStatus(), result.getTag());
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public BaseRequestTag getTag() {
        return tag;
    }

    public void setTag(BaseRequestTag tag) {
        this.tag = tag;
    }
}
