// Stands in for Baidu location's BDAbstractLocationListener: told of each position LocationClient finds.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
