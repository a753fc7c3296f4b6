package cn.cj.pe.enterprise.modle;

/**
 * Response of the service-number server: a result code, a summary and the payload in var.
 * isSuccess is true only for the code "S_OK".
 */
public class BaseResponse<T> {

    private String code;
    private String summary;
    private T var;

    public boolean isSuccess() {
        return "S_OK".equals(code);
    }

    public String getCode() {
        return code;
    }

    public String getSummary() {
        return summary;
    }

    public T getVar() {
        return var;
    }
}
