// Stands in for MagicShow's Constants (com.zero.magicshow): the filters offered in the filter list.
package com.zero.magicshow.common.utils;

import com.zero.magicshow.core.filter.utils.MagicFilterType;

public class Constants {
    public static final MagicFilterType[] FILTER_TYPES = MagicFilterType.values();
}
