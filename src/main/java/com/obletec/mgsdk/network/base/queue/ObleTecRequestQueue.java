/*
 * Subclasses Volley's RequestQueue; each of its three constructors passes its arguments unchanged
 * to the matching parent constructor, adding no state.
 */
package com.obletec.mgsdk.network.base.queue;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.ResponseDelivery;

public class ObleTecRequestQueue extends RequestQueue {

    public ObleTecRequestQueue(Cache cache, Network network, int threadPoolSize, ResponseDelivery delivery) {
        super(cache, network, threadPoolSize, delivery);
    }

    public ObleTecRequestQueue(Cache cache, Network network, int threadPoolSize) {
        super(cache, network, threadPoolSize);
    }

    public ObleTecRequestQueue(Cache cache, Network network) {
        super(cache, network);
    }

    /**
     * Only delegates to the parent, so requests are cancelled exactly as Volley's own tag matching
     * decides.
     */
    @Override
    public void cancelAll(Object tag) {
        super.cancelAll(tag);
    }

}
