// Stands in for Baidu's BaiduMap: the map's state (centre and zoom, markers, the user's dot) that MapView draws,
// and the tap listener MapView calls.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        void onMapPoiClick(MapPoi poi);
    }

    private final MapView view;
    final List<MarkerOptions> markers = new ArrayList<>();
    MapStatus status = new MapStatus.Builder().target(new LatLng(39.915, 116.404)).build();
    MyLocationData myLocationData;
    private boolean myLocationEnabled;
    private OnMapClickListener clickListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.invalidate();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        view.invalidate();
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.status.target != null) status = update.status;
        view.invalidate();
    }

    public void addOverlay(MarkerOptions marker) {
        markers.add(marker);
        view.invalidate();
    }

    public void clear() {
        markers.clear();
        view.invalidate();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    /**
     * Taps here only ever reach onMapClick, whereas the SDK's map calls onMapPoiClick when a named
     * place is tapped.
     */
    void click(LatLng latLng) {
        if (clickListener != null) clickListener.onMapClick(latLng);
    }
}
