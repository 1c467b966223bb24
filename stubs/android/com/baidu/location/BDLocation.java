// Stand-in for the Baidu location SDK (com.baidu.location): one location result with its address
// parts and coordinates, as LocationClient builds it from the app's settings.
package com.baidu.location;

/**
 * A location result.
 */
public class BDLocation {
    private final String province;
    private final String city;
    private final String district;
    private final String addrStr;
    private final double latitude;
    private final double longitude;

    BDLocation(String province, String city, String district, String addrStr,
               double latitude, double longitude) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.addrStr = addrStr;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * The source of an indoor fix; this result is never an indoor fix, so 0.
     */
    public int getIndoorLocationSource() {
        return 0;
    }
}
