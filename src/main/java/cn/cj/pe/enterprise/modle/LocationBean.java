package cn.cj.pe.enterprise.modle;

import java.util.List;

/**
 * Geocoding answer for an address. Each geocode holds its location as "longitude,latitude".
 */
public class LocationBean {

    private List<GeocodesBean> geocodes;

    public List<GeocodesBean> getGeocodes() {
        return geocodes;
    }

    public static class GeocodesBean {

        private String location;

        public String getLocation() {
            return location;
        }
    }
}
