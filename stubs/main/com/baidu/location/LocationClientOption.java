// Stand-in for the Baidu location SDK's LocationClientOption: the SDK is not served by any registry.
// The stand-in answers with the last known fix, so mode, coordinate type and scan span change nothing.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    boolean openGps;

    public void setLocationMode(LocationMode locationMode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }
}
