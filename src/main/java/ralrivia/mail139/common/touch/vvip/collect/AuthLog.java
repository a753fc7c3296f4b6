/*
 * Records an authentication (鉴权) request failure. collectData stores the url, request type, token
 * and error details in an AuthLogBean, keeps it with the account and calls writeLog. initTempBean
 * copies both into the report under type 鉴权.
 */
package ralrivia.mail139.common.touch.vvip.collect;

import android.content.Context;

import ralrivia.mail139.common.touch.vvip.bean.VvipCollectBean;
import ralrivia.mail139.common.touch.vvip.bean.VvipDataBean;

public class AuthLog extends VvipBaseLog {

    private String account;
    private Object data;

    /**
     * This type field is the request's type, separate from the report's fixed type label.
     */
    class AuthLogBean extends VvipDataBean {
        String url; // 发出请求的url
        String type;// 请求的类型
        String token;// 请求带入的token
    }

    public AuthLog(Context context) {
        super(context);
    }

    public void collectData(String account, String url, String type, String token,String errCode, String errMsg) {
        AuthLogBean tempBean = new AuthLogBean();
        tempBean.errCode = errCode;
        tempBean.errMsg=errMsg;
        tempBean.token=token;
        tempBean.type=type;
        tempBean.url=url;
        // The values go into fields because initTempBean takes no event arguments and reads them
        // from there.
        this.account = account;
        this.data = tempBean;
        writeLog(account);
    }

    @Override
    protected void initTempBean(VvipCollectBean tempBean) {
        tempBean.setZipnum("");
        tempBean.setType("鉴权");
        tempBean.setAccount(account);
        tempBean.setData(data);
    }

}
