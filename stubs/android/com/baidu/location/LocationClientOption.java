// Stand-in for the Baidu location SDK (com.baidu.location): the options of a LocationClient. The
// stand-in client reports the same fixed location whatever is set, so the options are not kept.
package com.baidu.location;

/**
 * Location request options.
 */
public class LocationClientOption {

    /**
     * Which positioning sources to use.
     */
    public enum LocationMode {
        Hight_Accuracy
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
    }

    public void setLocationMode(LocationMode locationMode) {
    }

    public void setOpenGps(boolean openGps) {
    }

    /**
     * Coordinate system of the result, for example "bd09ll".
     */
    public void setCoorType(String coorType) {
    }

    /**
     * Interval in milliseconds between repeated fixes.
     */
    public void setScanSpan(int scanSpan) {
    }
}
