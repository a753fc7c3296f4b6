package com.evrerel.universalapp.index.presenter.web;

import android.content.Context;
import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrerel.universalapp.util.MyLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class FixDataProcesser implements UrlProcesser {

    private Context context;
    private static final MyLogger LOGGER = MyLogger.getLogger(FixDataProcesser.class.getSimpleName());
    private static final String FILE_NAME = "fix_redirect.config";
    /**
     * Filled once by the constructor and only read afterwards. A key must equal the incoming URL
     * character for character to match.
     */
    private Map<String, String> fixMap = new HashMap<>();

    public FixDataProcesser(Context context) {
        this.context = context;
        loadJSONFromAsset();
    }


    private void loadJSONFromAsset() {
        long assetStartTime, assetEndTime;
        // currentThreadTimeMillis counts only the time this thread spent running, so the logged
        // difference is the load cost without time spent waiting.
        assetStartTime = SystemClock.currentThreadTimeMillis();
        String config = null;
        try {

            InputStream is = context.getAssets().open(FILE_NAME);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            config = new String(buffer, "UTF-8");
            LOGGER.d("loadJSONFromAsset-->\n" + config);
            JSONObject confJson = JSON.parseObject(config);
            for (String key : confJson.keySet()) {
                fixMap.put(key, confJson.getString(key));
            }
        } catch (IOException ex) {
            // A missing or unparsable asset is only logged. fixMap then stays empty, and test
            // rejects every URL.
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        assetEndTime = SystemClock.currentThreadTimeMillis();
        LOGGER.e("loadJSONFromAsset->diff-> asset --> " + (assetEndTime - assetStartTime));
    }

    @Override
    public boolean test(String url) {
        return fixMap.containsKey(url);
    }

    @Override
    public void process(String url, CallBack callBack) {
        if (null != callBack) {
            // Assumes test matched first. For an unknown URL, get returns null and string
            // concatenation would produce a path ending in the text null.
            callBack.onSuccess("file:///android_asset/" + fixMap.get(url));
        }
    }
}
