// Stands in for Baidu's GeoCoder. There is no Baidu search service here: a point is answered with itself and
// empty address parts (no place names are known offline).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (listener == null) return false;
        ReverseGeoCodeResult result = new ReverseGeoCodeResult(option.location, new ReverseGeoCodeResult.AddressComponent());
        if (option.location == null) result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        // Answers inside this call; Baidu's answers later, over the network.
        listener.onGetReverseGeoCodeResult(result);
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
