package com.valvalio.ech.woxin.http.parser;

/**
 * 服务端应答 {"response_node":{"resultCode","errorCode","errorMessage","resultObj"}}, resultObj 直接为 T.
 */
public class ResolveSignEntity<T> {

    private ResponseNode<T> response_node;

    public ResponseNode<T> getResponse_node() {
        return response_node;
    }

    public static class ResponseNode<T> {
        private String resultCode;
        private String errorCode;
        private String errorMessage;
        private T resultObj;

        public String getResultCode() {
            return resultCode;
        }

        public String getErrorCode() {
            return errorCode;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public T getResultObj() {
            return resultObj;
        }
    }
}
