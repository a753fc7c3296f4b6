package com.lorbemex.huilife.net;

import com.lorbemex.huilife.bean.City;
import com.lorbemex.huilife.util.SharedPreferencesUtils;
import com.lorbemex.huilife.util.StringUtils;

/**
 * 用户所在的城市, 取自 "city" 设置: 名称按手选、定位的顺序 (都没有时为昆明, 同 LivePayCostBoundUtils), 另有城市编号与电力合作编号.
 */
public class LearnAboutService {

    public City getCurrentCity() {
        City city = new City();
        String name = SharedPreferencesUtils.getStringPreferences("city", "handCity");
        if (StringUtils.isEmpty(name)) {
            name = SharedPreferencesUtils.getStringPreferences("city", "gpsCity");
        }
        city.setName(StringUtils.isEmpty(name) ? "昆明" : name);
        city.setCityId(SharedPreferencesUtils.getStringPreferences("city", "cityId"));
        city.setCoopId(SharedPreferencesUtils.getStringPreferences("city", "coopId"));
        return city;
    }
}
