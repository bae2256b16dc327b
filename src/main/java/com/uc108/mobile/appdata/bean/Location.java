package com.uc108.mobile.appdata.bean;

/**
 * 地理位置：省、市、区的名称
 */
public class Location {
    private final String provinceName;
    private final String cityName;
    private final String districtName;

    public Location(String provinceName, String cityName, String districtName) {
        this.provinceName = provinceName;
        this.cityName = cityName;
        this.districtName = districtName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDistrictName() {
        return districtName;
    }
}
