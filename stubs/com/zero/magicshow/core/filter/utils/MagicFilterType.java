// Stands in for MagicShow's MagicFilterType (com.zero.magicshow): the filter kinds (no caller names a value; NONE comes first).
package com.zero.magicshow.core.filter.utils;

public enum MagicFilterType {
    NONE, WARM, COOL, SUNRISE, SUNSET, ROMANCE, SAKURA, ANTIQUE, NOSTALGIA, LATTE, SKETCH, BLACKWHITE
}
