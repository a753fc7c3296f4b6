package com.valvalio.ech.woxin.http.parser;

/**
 * 服务端应答 {"response_node":{"resultCode","errorCode","errorMessage","resultObj":{"data"}}}, 数据在 resultObj.data.
 */
public class ResolveEntity<T> {

    private ResponseNode<T> response_node;

    public ResponseNode<T> getResponse_node() {
        return response_node;
    }

    public static class ResponseNode<T> {
        private String resultCode;
        private String errorCode;
        private String errorMessage;
        private ResultObj<T> resultObj;

        public String getResultCode() {
            return resultCode;
        }

        public String getErrorCode() {
            return errorCode;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public ResultObj<T> getResultObj() {
            return resultObj;
        }
    }

    public static class ResultObj<T> {
        private T data;

        public T getData() {
            return data;
        }
    }
}
