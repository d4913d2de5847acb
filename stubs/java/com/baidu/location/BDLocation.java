package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocation: one fix with the province and city it lies in.
 */
public class BDLocation {
    private final String province;
    private final String city;

    BDLocation(String province, String city) {
        this.province = province;
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
