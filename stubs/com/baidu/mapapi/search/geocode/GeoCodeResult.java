// Stands in for Baidu search's GeoCodeResult: the answer to address-to-point search (the app never asks one).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
