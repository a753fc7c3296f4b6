/*
 * Builds URLs from the fixed HttpConstant server and default port, taking the path either as given
 * or from BusinessTypeMapping for a business type and optional arguments. The getHttpUrl variants
 * return the built string, while the getHttpUrlBuilder variants return the configured builder
 * unbuilt, leaving build to the caller.
 */
package com.evrerel.universalapp.base.http2extension;

import com.evrerel.universalapp.base.http2.HttpConstant;
import com.evrerel.universalapp.base.http2.URLBuilder;

/**
 * url builder 工厂
 */
public class UrlBuilderFactory {
    public static String getHttpUrl(HttpConstant.BUSINESSTYPE businessType, Object... values) {
        URLBuilder builder = new URLBuilder();
        builder.host(HttpConstant.SERVER).port(HttpConstant.PORT_DEFAULT).path(BusinessTypeMapping.getPathByBusinessType(businessType, values));
        return builder.build();
    }

    /**
     * Calls the one-argument getPathByBusinessType instead of passing an empty varargs array.
     */
    public static String getHttpUrl(HttpConstant.BUSINESSTYPE businessType) {
        URLBuilder builder = new URLBuilder();
        builder.host(HttpConstant.SERVER).port(HttpConstant.PORT_DEFAULT).path(BusinessTypeMapping.getPathByBusinessType(businessType));
        return builder.build();
    }

    /**
     * The path is used exactly as given, with no BusinessTypeMapping lookup.
     */
    public static URLBuilder getHttpUrlBuilder(String path) {
        URLBuilder builder = new URLBuilder();
        builder.host(HttpConstant.SERVER).port(HttpConstant.PORT_DEFAULT).path(path);
        return builder;
    }

    public static URLBuilder getHttpUrlBuilder(HttpConstant.BUSINESSTYPE businessType, Object... o) {
        URLBuilder builder = new URLBuilder();
        builder.host(HttpConstant.SERVER).port(HttpConstant.PORT_DEFAULT).path(BusinessTypeMapping.getPathByBusinessType(businessType, o));
        return builder;
    }
}
