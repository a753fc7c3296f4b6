/*
 * Records a 一键登录 failure. collectData bundles the auth data, temp data, error code and message
 * into an AutoLoginLogBean, keeps it with the account and calls writeLog. initTempBean fills the
 * report with type 一键登录 and an empty zipnum.
 */
package ralrivia.mail139.common.touch.vvip.collect;

import android.content.Context;

import ralrivia.mail139.common.touch.vvip.bean.VvipCollectBean;
import ralrivia.mail139.common.touch.vvip.bean.VvipDataBean;

public class AutoLoginLog extends VvipBaseLog {

    /**
     * Both fields are replaced on each collectData call, so only the latest event is kept.
     */
    private String account;
    private Object data;

    class AutoLoginLogBean extends VvipDataBean {
        String tempData;
        String authData;
    }

    public AutoLoginLog(Context context) {
        super(context);
    }


    public void collectData(String account, String authData,String tempData,String errCode, String errMsg) {
        AutoLoginLogBean tempBean = new AutoLoginLogBean();
        tempBean.authData = authData;
        tempBean.errCode = errCode;
        tempBean.errMsg=errMsg;
        tempBean.tempData=tempData;
        this.account = account;
        this.data = tempBean;
        writeLog(account);
    }

    @Override
    protected void initTempBean(VvipCollectBean tempBean) {
        tempBean.setZipnum("");
        tempBean.setType("一键登录");
        tempBean.setAccount(account);
        tempBean.setData(data);
    }
}
