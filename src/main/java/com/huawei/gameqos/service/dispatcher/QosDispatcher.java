package com.huawei.gameqos.service.dispatcher;

import android.content.Context;

/**
 * Ways of passing start, stop and request commands to the QoS service; each implementation chooses
 * the transport.
 */
public interface QosDispatcher {
    /**
     * Request an immediate start.
     * 
     * @param context the current context
     * @param params the start parameters as a JSON string
     * @see com.huawei.gameqos.api.GameQosStartParameters
     */
    void start(Context context, String params);

    /**
     * Request an immediate stop.
     * 
     * @param context the current context
     */
    void stop(Context context);

    /**
     * Request an immediate QoS request using the supplied JSON string as request parameters.
     * 
     * @param context the current context
     * @param params the request parameters as a JSON string
     * @see com.huawei.gameqos.api.GameQosStartParameters
     */
    void request(Context context, String params);
}
