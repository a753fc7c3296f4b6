package ralrivia.contactlib.company.model;

/**
 * A JSON-RPC answer of the enterprise address book: its result, or its error.
 */
public class BaseBean<T> {

    private String jsonrpc;
    private String id;
    private T result;
    private Error error;

    /** The error of a failed call. */
    public static class Error {
        private int code;
        private String message;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        @Override
        public String toString() {
            return "{\"code\":" + code + ",\"message\":\"" + message + "\"}";
        }
    }

    public String getJsonrpc() {
        return jsonrpc;
    }

    public String getId() {
        return id;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public Error getError() {
        return error;
    }

    @Override
    public String toString() {
        return "{\"id\":\"" + id + "\",\"result\":" + result + ",\"error\":" + error + "}";
    }
}
