/*
 * Replaces every ${JSESSIONID} placeholder in a URL with the current session id held by
 * CommonResource. The stored value may carry a JSESSIONID= prefix, which getSessionStr strips so
 * that only the bare id is inserted. test and process follow the same contract as the other
 * processors, with no callback when nothing matches.
 */
package com.evrerel.universalapp.index.presenter.web;

import android.text.TextUtils;

import com.evrerel.universalapp.resourcestore.CommonResource;
import com.evrerel.universalapp.util.MyLogger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SessionProcesser implements UrlProcesser {

    private static final MyLogger LOGGER = MyLogger.getLogger(SessionProcesser.class.getSimpleName());
    private static final String PATTERN = "(\\$\\{JSESSIONID\\})";
    private static final String SPLITE = "JSESSIONID=";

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

    private String getSessionStr() {
        String sessionid = CommonResource.getInstance().getSessionId();
        if (TextUtils.isEmpty(sessionid))
            return "";
        // For example, JSESSIONID=ABC123 becomes ABC123. A null or empty session yields an empty
        // string, so the placeholder is dropped.
        return sessionid.replace(SPLITE, "");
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
                // The session is fetched at call time, so a URL processed after the session
                // changes picks up the new id.
                String sessionStr = getSessionStr();
                url = matcher.replaceAll(sessionStr);
                callBack.onSuccess(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callBack.onFail("exception in encryption");
        }
    }
}
