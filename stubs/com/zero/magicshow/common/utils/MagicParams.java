// Stands in for MagicShow's MagicParams (com.zero.magicshow): the context the camera library works with.
package com.zero.magicshow.common.utils;

import android.content.Context;

public class MagicParams {
    public static Context context;
}
