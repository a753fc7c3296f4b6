/*
 * Sends one load-time report: setRequestParams reads four strings from a Bundle, and getParamsBody
 * joins them into a single pipe-separated XML param.
 */
package com.obletec.miguread.bookstore.presenter;

import android.os.Bundle;

import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;

public class TimeConsumeFeedbackPresenter extends ObleTecXmlPresenter {

    private String uuid;
    private String type;
    private String timeInterval;
    private String timeConsume;

    public TimeConsumeFeedbackPresenter(int action, RequestResultListener listener, Class<?> m) {
        super(action, listener, m);
        setRetryPolicy(2500, 0);
    }

    @Override
    public void setRequestParams(Bundle params) {
        // params must be non-null or getString throws NullPointerException; missing keys default
        // to empty strings, and type defaults to "1".
        uuid = params.getString("uuid", "");
        type = params.getString("type", "1");
        timeInterval = params.getString("timeInterval", "");
        timeConsume = params.getString("timeConsume", "");
    }

    @Override
    public Object getParamsBody() {
        // The field order is uuid|type|timeConsume|timeInterval, with consume before interval, for
        // example "abc|4|900|400".
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Request><TimeConsumeFeedbackRequest><param>" + uuid + "|" + type + "|"
                + timeConsume + "|" + timeInterval + "</param></TimeConsumeFeedbackRequest></Request>";
    }

    @Override
    public String getReqName() {
        return "timeConsumeFeedback";
    }
}
