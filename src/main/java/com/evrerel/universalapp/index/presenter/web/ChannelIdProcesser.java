/*
 * Replaces every ${channelId} placeholder in a URL with AppConstant.CHANNEL_ID. As in the other
 * processors, test only detects the placeholder. process invokes onSuccess with the rewritten URL,
 * or invokes neither callback when no placeholder is found.
 */
package com.evrerel.universalapp.index.presenter.web;

import com.evrerel.universalapp.base.AppConstant;
import com.evrerel.universalapp.util.MyLogger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChannelIdProcesser implements UrlProcesser {

    private static final MyLogger LOGGER = MyLogger.getLogger(PassidProcesser.class.getSimpleName());
    private static final String PATTERN = "(\\$\\{channelId\\})";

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
                // The value comes from AppConstant rather than from PersonalInfo, so it does not
                // depend on which user is logged in. Every occurrence in the URL receives the same
                // value, and any exception is reported as onFail.
                String passId = AppConstant.CHANNEL_ID;
                url = matcher.replaceAll(passId);
                callBack.onSuccess(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callBack.onFail("exception in encryption");
        }
    }
}
