/*
 * Builds a Volley cache entry whose lifetime is set by the caller rather than by the server's
 * cache headers, and returns null for an expires of 0 or less so the response is not cached. The
 * server Date and ETag are copied into the entry, and expiry is local time plus expires. With
 * expires 60000 at time T, both softTtl and ttl are T+60000, leaving no window in which a stale
 * copy is served while refreshing.
 */
package com.obletec.mgsdk.network.base;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

public class ObleTecHttpHeaderParser extends HttpHeaderParser
{
    public static Cache.Entry parseCacheHeaders(long expires, NetworkResponse response)
    {
        long now = 0;
        long serverDate = 0;
        long softExpire = 0L;
        String serverEtag = null;
        boolean positive = expires > 0;
        String headerValue;

        if (!positive)
        {
            //return null 表示不需要缓存
            return null;
        }

        Map<String, String> headers = response.headers;

        now = System.currentTimeMillis();

        headerValue = headers.get("Date");
        if (headerValue != null) {
            serverDate = parseDateAsEpoch(headerValue);
        }

        serverEtag = headers.get("ETag");

        softExpire = now + expires;

        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.etag = serverEtag;
        entry.softTtl = softExpire;
        entry.ttl = entry.softTtl;
        entry.serverDate = serverDate;
        entry.responseHeaders = headers;

        return entry;
    }
}
