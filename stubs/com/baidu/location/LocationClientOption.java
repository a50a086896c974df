// Stands in for Baidu location's LocationClientOption: how LocationClient should locate. The stand-in client
// only reports a set position, so the options are taken and not used.
package com.baidu.location;

public class LocationClientOption {
    public boolean openGps;

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int millis) {
    }

    public void setIsNeedAddress(boolean need) {
    }
}
