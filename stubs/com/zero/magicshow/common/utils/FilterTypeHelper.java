// Stands in for MagicShow's FilterTypeHelper (com.zero.magicshow): thumbnail and display name of each filter.
package com.zero.magicshow.common.utils;

import com.zero.magicshow.core.filter.utils.MagicFilterType;

public class FilterTypeHelper {
    private static final String[] NAMES = {"原图", "温暖", "清凉", "日出", "日落", "浪漫", "樱花", "复古", "怀旧", "拿铁", "素描", "黑白"};

    public static int FilterType2Thumb(MagicFilterType type) {
        return type == MagicFilterType.NONE ? android.R.drawable.ic_menu_gallery : android.R.drawable.ic_menu_camera;
    }

    public static String FilterType2Name(MagicFilterType type) {
        return NAMES[type.ordinal()];
    }
}
