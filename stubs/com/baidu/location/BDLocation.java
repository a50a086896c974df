// Stands in for Baidu location's BDLocation: one located position.
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final String addrStr;

    public BDLocation(double latitude, double longitude, String addrStr) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }

    /** The address's province; this stand-in gives none. */
    public String getProvince() {
        return null;
    }

    /** Accuracy in metres. */
    public float getRadius() {
        // Always 0 in this stub, unlike Baidu's, which gives the accuracy of the fix.
        return 0f;
    }

    public float getDirection() {
        return 0f;
    }
}
