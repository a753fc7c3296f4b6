/*
 * Records a full-text search outcome: collectData packs the search condition, email and error
 * fields into an inner bean and stores it with the account before calling the base writeLog. When
 * the base class assembles the record on a pool thread, initTempBean supplies a fixed type label,
 * an empty zipnum and those stored values.
 */
package ralrivia.mail139.common.touch.vvip.collect;

import android.content.Context;

import ralrivia.mail139.common.touch.vvip.bean.VvipCollectBean;
import ralrivia.mail139.common.touch.vvip.bean.VvipDataBean;

public class SearchAllLog extends VvipBaseLog {

    private String account;
    private Object data;

    public SearchAllLog(Context context) {
        super(context);
    }

    public void collectData(String account, String searchCondiction, String email, String errCode, String errMsg) {
        SearchAllLogBean searchAllLogBean = new SearchAllLogBean();
        searchAllLogBean.email = email;
        searchAllLogBean.searchCondiction = searchCondiction;
        searchAllLogBean.errCode = errCode;
        searchAllLogBean.errMsg = errMsg;

        // Stored rather than passed, because initTempBean receives only the record bean.
        this.account = account;
        this.data = searchAllLogBean;

        writeLog(account);
    }

    @Override
    protected void initTempBean(VvipCollectBean vvipCollectBean) {
        vvipCollectBean.setZipnum("");
        vvipCollectBean.setType("全文搜索");
        vvipCollectBean.setAccount(account);
        vvipCollectBean.setData(data);
    }

    class SearchAllLogBean extends VvipDataBean {
        String email;
        String searchCondiction;
    }
}
