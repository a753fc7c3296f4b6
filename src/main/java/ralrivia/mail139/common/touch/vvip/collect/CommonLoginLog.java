/*
 * Records a 普通登录 failure. collectData stores a password marker, the error code and the message in
 * a CommonLoginLogBean with the account, then calls writeLog. initTempBean labels the report 普通登录.
 */
package ralrivia.mail139.common.touch.vvip.collect;

import android.content.Context;

import ralrivia.mail139.common.touch.vvip.bean.VvipCollectBean;
import ralrivia.mail139.common.touch.vvip.bean.VvipDataBean;

public class CommonLoginLog extends VvipBaseLog {

    private String account;
    private Object data;

    class CommonLoginLogBean extends VvipDataBean {
        String pwd;
    }

    public CommonLoginLog(Context context) {
        super(context);
    }

    public void collectData(String account, String pwd, String errCode, String errMsg) {
        CommonLoginLogBean tempBean = new CommonLoginLogBean();
        // 密码不写入日志，只记录是否传入
        tempBean.pwd = pwd == null ? null : "******";
        tempBean.errCode = errCode;
        tempBean.errMsg = errMsg;
        // The values go into fields because initTempBean takes no event arguments and reads them
        // from there.
        this.account = account;
        this.data = tempBean;
        writeLog(account);
    }

    @Override
    protected void initTempBean(VvipCollectBean tempBean) {
        tempBean.setZipnum("");
        tempBean.setType("普通登录");
        tempBean.setAccount(account);
        tempBean.setData(data);
    }

}
