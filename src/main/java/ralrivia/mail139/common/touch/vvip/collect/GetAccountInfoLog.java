/*
 * Records a 获取账号签名信息 failure. collectData stores the request params and error details in a
 * GetAccountInfoLogBean with the account and calls writeLog. initTempBean labels the report with
 * that same string.
 */
package ralrivia.mail139.common.touch.vvip.collect;

import android.content.Context;

import ralrivia.mail139.common.touch.vvip.bean.VvipCollectBean;
import ralrivia.mail139.common.touch.vvip.bean.VvipDataBean;

public class GetAccountInfoLog extends VvipBaseLog {

    /**
     * Both fields are replaced on each collectData call, so only the latest event is kept.
     */
    private String account;
    private Object data;

    class GetAccountInfoLogBean extends VvipDataBean {
        String params;
    }

    public GetAccountInfoLog(Context context) {
        super(context);
    }


    public void collectData(String account, String params, String errCode, String errMsg) {
        GetAccountInfoLogBean tempBean = new GetAccountInfoLogBean();
        tempBean.params = params;
        tempBean.errCode = errCode;
        tempBean.errMsg = errMsg;
        this.account = account;
        this.data = tempBean;
        writeLog(account);
    }

    @Override
    protected void initTempBean(VvipCollectBean tempBean) {
        tempBean.setZipnum("");
        tempBean.setType("获取账号签名信息");
        tempBean.setAccount(account);
        tempBean.setData(data);
    }

}
