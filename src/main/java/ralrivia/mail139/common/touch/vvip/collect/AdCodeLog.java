/*
 * Records an 插码 error for an account. collectData packs the code and data into an AdCodeLogBean,
 * stores it and the account in fields, and then calls the base class's writeLog. initTempBean
 * copies both into the report, with type 插码异常 and an empty zipnum.
 */
package ralrivia.mail139.common.touch.vvip.collect;

import android.content.Context;

import ralrivia.mail139.common.touch.vvip.bean.VvipCollectBean;
import ralrivia.mail139.common.touch.vvip.bean.VvipDataBean;

public class AdCodeLog extends VvipBaseLog {

    /**
     * These fields are overwritten by every collectData call, so an instance holds only the latest
     * event.
     */
    private String account;
    private Object data;

    class AdCodeLogBean extends VvipDataBean {
        String data;
    }

    public AdCodeLog(Context context) {
        super(context);
    }


    public void collectData(String account,String errCode,String data) {
        AdCodeLogBean logBean = new AdCodeLogBean();
        logBean.data=data;
        logBean.errCode=logBean.errCode=errCode;
        this.data = logBean;
        this.account=account;
        writeLog(account);
    }

    @Override
    protected void initTempBean(VvipCollectBean tempBean) {
        tempBean.setZipnum("");
        tempBean.setType("插码异常");
        tempBean.setAccount(account);
        tempBean.setData(data);
    }


}
