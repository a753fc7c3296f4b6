/*
 * Fills user-location placeholders in a URL from PersonalInfo: the province name and code, the
 * city name and code, and gb province and city codes derived from the city code. test reports
 * whether any of the six placeholders is present. process applies all six substitutions in a fixed
 * order to one running string. Unlike the single-placeholder processors, process always calls
 * onSuccess when no exception occurs, even if nothing was replaced.
 */
package com.evrerel.universalapp.index.presenter.web;

import android.text.TextUtils;

import com.evrerel.universalapp.login.model.PersonalInfo;
import com.evrerel.universalapp.util.MyLogger;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserAreaProcesser implements UrlProcesser {

    private static final MyLogger LOGGER = MyLogger.getLogger(UserAreaProcesser.class.getSimpleName());
    private static final String PATTERN_PROVINCE = "(\\$\\{userProvince\\})";
    private static final String PATTERN_PROVINCE_CODE = "(\\$\\{userProviceCode\\})";
    private static final String PATTERN_CITY = "(\\$\\{userCity\\})";
    private static final String PATTERN_CITY_CODE = "(\\$\\{userCityCode\\})";
    private static final String PATTERN_GB_CITY_CODE = "(\\$\\{gbcityCode\\})";
    private static final String PATTERN_GB_PROVINCE_CODE = "(\\$\\{gbprovinceCode\\})";

    /**
     * Both tables are keyed by the same seven two-character city codes. They are filled once in
     * the static block and only read afterwards.
     */
    private static final HashMap<String, String> GB_CITY_CODE_MAP = new HashMap<>();
    private static final HashMap<String, String> GB_PROVINCE_CODE_MAP;

    static {
        GB_CITY_CODE_MAP.put("32", "110100");
        GB_CITY_CODE_MAP.put("40", "310100");
        GB_CITY_CODE_MAP.put("33", "120100");
        GB_CITY_CODE_MAP.put("53", "500100");
        GB_CITY_CODE_MAP.put("64", "810000");
        GB_CITY_CODE_MAP.put("65", "820000");
        GB_CITY_CODE_MAP.put("63", "710000");

        GB_PROVINCE_CODE_MAP = new HashMap<>();
        GB_PROVINCE_CODE_MAP.put("32", "110000");
        GB_PROVINCE_CODE_MAP.put("40", "310000");
        GB_PROVINCE_CODE_MAP.put("33", "120000");
        GB_PROVINCE_CODE_MAP.put("53", "500000");
        GB_PROVINCE_CODE_MAP.put("64", "810000");
        GB_PROVINCE_CODE_MAP.put("65", "820000");
        GB_PROVINCE_CODE_MAP.put("63", "710000");

    }

    private PersonalInfo personalInfo;

    public UserAreaProcesser(PersonalInfo personalInfo) {
        this.personalInfo = personalInfo;
    }

    @Override
    public boolean test(String url) {
        try {
            Pattern pattern = Pattern.compile
                    (PATTERN_PROVINCE);
            Matcher matcher = pattern.matcher(url);
            boolean result = matcher.find();
            pattern = Pattern.compile(PATTERN_PROVINCE_CODE);
            matcher = pattern.matcher(url);
            // find runs before the ||, so every pattern is checked even after one has matched. The
            // result is true if any placeholder occurs.
            result = matcher.find() || result;
            pattern = Pattern.compile(PATTERN_CITY);
            matcher = pattern.matcher(url);
            result = matcher.find() || result;
            pattern = Pattern.compile(PATTERN_CITY_CODE);
            matcher = pattern.matcher(url);
            result = matcher.find() || result;
            pattern = Pattern.compile(PATTERN_GB_PROVINCE_CODE);
            matcher = pattern.matcher(url);
            result = matcher.find() || result;
            pattern = Pattern.compile(PATTERN_GB_CITY_CODE);
            matcher = pattern.matcher(url);
            result = matcher.find() || result;
            return result;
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
            Pattern pattern = Pattern.compile
                    (PATTERN_PROVINCE);
            Matcher matcher = pattern.matcher(url);
            // Each step matches against newUrl, the output of the previous step. A substituted
            // value that itself contains a later placeholder would therefore be replaced as well.
            String newUrl = url;
            if (matcher.find()) {
                newUrl = matcher.replaceAll(personalInfo.getProvince());
            }
            pattern = Pattern.compile(PATTERN_PROVINCE_CODE);
            matcher = pattern.matcher(newUrl);
            if (matcher.find()) {
                newUrl = matcher.replaceAll(personalInfo.getProvinceCode());
            }
            pattern = Pattern.compile(PATTERN_CITY);
            matcher = pattern.matcher(newUrl);
            if (matcher.find()) {
                newUrl = matcher.replaceAll(personalInfo.getCity());
            }
            pattern = Pattern.compile(PATTERN_CITY_CODE);
            matcher = pattern.matcher(newUrl);
            if (matcher.find()) {
                newUrl = matcher.replaceAll(personalInfo.getCityCode());
            }
            pattern = Pattern.compile(PATTERN_GB_PROVINCE_CODE);
            matcher = pattern.matcher(newUrl);
            if (matcher.find()) {
                // Both gb placeholders are derived from the city code, not the province code. For
                // a city code of 32 they become 110000 and 110100; for 320500 they become 320000
                // and 320500.
                newUrl = matcher.replaceAll(getGbProvinceCode(personalInfo.getCityCode()));
            }
            pattern = Pattern.compile(PATTERN_GB_CITY_CODE);
            matcher = pattern.matcher(newUrl);
            if (matcher.find()) {
                newUrl = matcher.replaceAll(getGbCityCode(personalInfo.getCityCode()));
            }
            // Reached whether or not any placeholder matched, so a URL without placeholders comes
            // back unchanged.
            callBack.onSuccess(newUrl);
            LOGGER.e("process --> result = "+newUrl);
        } catch (Exception e) {
            e.printStackTrace();
            callBack.onFail("exception in pattern replace");
        }

    }

    /**
     * Maps a city code through GB_CITY_CODE_MAP when it has a non-empty entry, and otherwise
     * returns the code unchanged. For example, 32 gives 110100, while 320500 and null pass through
     * as they are.
     */
    private String getGbCityCode(String cityCode) {
        if (GB_CITY_CODE_MAP != null && !TextUtils.isEmpty(GB_CITY_CODE_MAP.get(cityCode))) {
            return GB_CITY_CODE_MAP.get(cityCode);
        } else {
            return cityCode;
        }
    }

    /**
     * Codes of two characters or fewer, such as 32, are looked up in GB_PROVINCE_CODE_MAP, which
     * gives 110000. A longer code like 320500 becomes 320000. A null or unlisted short code is
     * returned unchanged.
     */
    private String getGbProvinceCode(String cityCode) {
        // a full city code keeps its two-digit province prefix, padded to six digits
        if (cityCode != null && cityCode.length() > 2) {
            return cityCode.substring(0, 2) + "0000";
        } else if (GB_PROVINCE_CODE_MAP != null && !TextUtils.isEmpty(GB_PROVINCE_CODE_MAP.get(cityCode))) {
            return GB_PROVINCE_CODE_MAP.get(cityCode);
        } else {
            return cityCode;
        }
    }
}
