/*
 * Generic collector whose report type and account are fixed at construction. Callers either fill
 * the shared logData with the chained setters and then call upload, or use the deprecated
 * collectData, which builds a fresh bean on each call. Both paths point data at the payload that
 * initTempBean places in the report.
 */
package ralrivia.mail139.common.touch.vvip.collect;

import android.content.Context;

import ralrivia.common.CommonThreadPool;
import ralrivia.mail139.common.touch.vvip.bean.VvipCollectBean;
import ralrivia.mail139.common.touch.vvip.bean.VvipDataBean;

/**
 * 简单类， 用来实现通用采集类。
 */
public class CommonLog extends VvipBaseLog {

    private String logType;
    private String account;
    private Object data;
    /**
     * Reused across uploads and never reset, so a value set for one upload carries into the next
     * unless it is set again.
     */
    private CommonLogBean logData = new CommonLogBean();

    class CommonLogBean extends VvipDataBean {
        String action;
    }

    public CommonLog(Context context, String account, String logType) {
        super(context);
        this.account = account;
        this.logType = logType;
    }

    /**
     * Leaves logData untouched; this payload goes only into data.
     */
    @Deprecated
    public void collectData(String action, String errCode, String errMsg) {
        CommonLogBean logBean = new CommonLogBean();
        logBean.action = action;
        logBean.errCode = errCode;
        logBean.errMsg = errMsg;
        this.data = logBean;
        writeLog(account);
    }

    @Override
    protected void initTempBean(VvipCollectBean tempBean) {
        tempBean.setZipnum("");
        tempBean.setType(logType);
        tempBean.setAccount(account);
        tempBean.setData(data);
    }

    /**
     * 上传通过 setAction、setErrorCode、setErrMsg 设置的数据
     */
    public void upload() {
        this.data = logData;
        writeLog(account);
    }

    /**
     * With async true, the base class's uploadRun is submitted to CommonThreadPool instead of
     * calling writeLog on this thread; data is set first in both cases.
     */
    public void upload(boolean async) {
        this.data = logData;
        if (async) {
            CommonThreadPool.getInstance().submit(uploadRun);
        } else {
            writeLog(account);
        }
    }

    /**
     * Setters return this so calls can be chained, e.g. setAction(a).setErrorCode(c).upload().
     */
    public CommonLog setAction(String action) {
        logData.action = action;
        return this;
    }

    public CommonLog setErrorCode(String errorCode) {
        logData.errCode = errorCode;
        return this;
    }

    public CommonLog setErrMsg(String errMsg) {
        logData.errMsg = errMsg;
        return this;
    }
}
