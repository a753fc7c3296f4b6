/*
 * Error code and message fields shared by every collector's payload bean.
 */
package ralrivia.mail139.common.touch.vvip.bean;

public class VvipDataBean {
    public String errCode;
    public String errMsg;
}
