/*
 * Replaces every ${appversion} placeholder in a URL with the app's displayed version. test only
 * reports whether the placeholder is present. process rebuilds the URL and hands it to the
 * callback, but it fires no callback at all when nothing matches, so callers are expected to call
 * test first.
 */
package com.evrerel.universalapp.index.presenter.web;

import android.text.TextUtils;

import com.evrerel.universalapp.util.MyLogger;
import com.evrerel.universalapp.util.PackageUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppversionProcesser implements UrlProcesser {

    private static final MyLogger LOGGER = MyLogger.getLogger(AppversionProcesser.class.getSimpleName());
    /**
     * Matches the literal text ${appversion}; the $, { and } are escaped so the regex does not
     * read them as an anchor or a quantifier.
     */
    private static final String PATTERN = "(\\$\\{appversion\\})";
    private static final String SPLITE = "appversion=";

    @Override
    public boolean test(String url) {
        try {
            Pattern pattern = Pattern.compile
                    (PATTERN);
            Matcher matcher = pattern.matcher(url);
            return matcher.find();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private String getAppversionStr() {
        String appversion = PackageUtil.getCurrentShowVersion();
        if (TextUtils.isEmpty(appversion))
            return "";
        // Strips any appversion= prefix, so appversion=2.3.1 becomes 2.3.1. A null or empty
        // version yields an empty string, so the placeholder is removed rather than left in the
        // URL.
        return appversion.replace(SPLITE, "");
    }

    @Override
    public void process(String url, CallBack callBack) {
        if (null == callBack) {
            return;
        }
        try {
            LOGGER.d("pattern --> " + PATTERN);
            Pattern pattern = Pattern.compile
                    (PATTERN);
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                LOGGER.d("group --> " + matcher.group(0));
                String sessionStr = getAppversionStr();
                // find only checks that a match exists; replaceAll resets the matcher and rewrites
                // every occurrence. Any exception thrown here is reported through onFail.
                url = matcher.replaceAll(sessionStr);
                callBack.onSuccess(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callBack.onFail("exception in encryption");
        }
    }
}
