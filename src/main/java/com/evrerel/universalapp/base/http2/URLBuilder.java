/*
 * Assembles a URL string from a scheme, host, port, ordered path pieces and query parameters,
 * collected by chained setters that each return the builder. Nothing is checked or encoded until
 * build joins the parts in that order, and build leaves the state untouched, so it can be called
 * repeatedly.
 */
package com.evrerel.universalapp.base.http2;

import java.util.ArrayList;
import java.util.List;

/**
 * URL创建工具
 */
public class URLBuilder {

    private String scheme = HttpConstant.HTTPSPROTOCOL;// http https

    private String host = null;
    /**
     * Always written into the URL, so a URL built without calling port contains :80 whatever the
     * scheme.
     */
    private int port = 80;
    private List<Object> pathAndSegments = new ArrayList<Object>();
    private List<String> queryParams = new ArrayList<String>();

    private String fragment = null;

    public URLBuilder host(String host) {
        if (host == null) {
            return this;
        }
        // Removes every slash, not just the edges, so "host/" becomes "host".
        this.host = host.replace("/", "");
        return this;
    }


    public URLBuilder port(int port) {
        this.port = port;
        return this;
    }


    public URLBuilder segment(String pair) {
        if (pair == null) {
            return this;
        }
        pair = pair.trim();
        // strip one trailing '/'
        pair = pair.length() > 0 && pair.lastIndexOf(47) == pair.length() - 1 ? pair.substring(0, pair.length() - 1) : pair;
        // For example " api/v1/ " is stored as "api/v1"; only one trailing slash is removed, so
        // "a//" keeps "a/".
        pathAndSegments.add(pair);
        return this;
    }

    public URLBuilder urlParam(String key, Object value) {
        if (value == null) {
            return this;
        }
        // Neither key nor value is URL-encoded, and a null key appears as "null".
        queryParams.add(key + "=" + value.toString());
        return this;
    }

    /**
     * @param path 路径
     * @return 链接创建器
     */
    public URLBuilder path(String path) {
        // Stored unchanged, unlike segment; a null path is rendered by build as "/null".
        pathAndSegments.add(path);
        return this;
    }


    public URLBuilder scheme(String scheme) {

        if (scheme == null) {
            return this;
        }
        this.scheme = scheme;
        return this;
    }

    public String build() {
        StringBuilder builder = new StringBuilder();
        builder.append(this.scheme).append("://").append(this.host).append(":").append(this.port);
        for (int i = 0, size = pathAndSegments.size(); i < size; i++) {
            Object item = pathAndSegments.get(i);
            // Items already starting with "/" are appended as they are, and others get one: pieces
            // "a" and "/b" give "/a/b".
            if (item != null && item.toString().startsWith("/")) {
                builder.append(pathAndSegments.get(i));
            } else {
                builder.append("/").append(pathAndSegments.get(i));
            }
        }

        int paramsize = queryParams.size();
        if (paramsize != 0) {
            builder.append("?");
            for (int j = 0; j < paramsize; j++) {
                Object item = queryParams.get(j);
                // A parameter already starting with "&" gets no extra separator, so "a=1" then
                // "&b=2" joins as "a=1&b=2".
                if (j != 0 && (item == null || !item.toString().startsWith("&"))) {
                    builder.append("&");
                }
                builder.append(queryParams.get(j));
            }
        }
        if (fragment != null) {
            if (!fragment.startsWith("#")) {
                builder.append("#");
            }
            builder.append(fragment);
        }
        return builder.toString();
    }
}
