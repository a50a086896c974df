/*
 * Parses a JSON array into a mutable list of the given element class, using one shared Gson
 * instance.
 */
package com.bz.ziti.diy.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object GsonUtil {

    private val gson = Gson()

    //json 数组转 List
    @JvmStatic
    fun <T> gsonToList(json: String?, cls: Class<T>): MutableList<T> {
        // Null or empty input returns a new empty list instead of null.
        if (json.isNullOrEmpty()) return mutableListOf()
        // getParameterized builds the List type for cls at runtime, because the generic T is
        // erased.
        return gson.fromJson(json, TypeToken.getParameterized(MutableList::class.java, cls).type)
    }
}
