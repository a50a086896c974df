// Stands in for Baidu's LocationClient. There is no Baidu location service here: start() reports the position a
// test set with setTestLocation, or nothing.
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static BDLocation testLocation;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption locOption = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    /** TEST ONLY: the position the "service" finds (null: none is found). */
    public static void setTestLocation(BDLocation location) {
        testLocation = location;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public LocationClientOption getLocOption() {
        return locOption;
    }

    public void setLocOption(LocationClientOption option) {
        locOption = option;
    }

    public void start() {
        started = true;
        if (testLocation == null) return;
        for (BDAbstractLocationListener l : new ArrayList<>(listeners)) {
            // Listeners are called inside start() on the caller's thread; Baidu's client reports
            // later, asynchronously.
            if (started) l.onReceiveLocation(testLocation);
        }
    }

    public void stop() {
        started = false;
    }
}
