/*
 * Wraps one private SharedPreferences file named by the caller. The typed getter or setter is
 * chosen from the runtime type of the default value or the stored value.
 */
package com.bz.ziti.diy.util

import android.content.Context

class SharedPreferencesUtils(context: Context, name: String) {

    private val sp = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    @Suppress("UNCHECKED_CAST")
    fun <T> getValue(key: String, defValue: T): T = when (defValue) {
        is Int -> sp.getInt(key, defValue)
        is Long -> sp.getLong(key, defValue)
        is Boolean -> sp.getBoolean(key, defValue)
        is Float -> sp.getFloat(key, defValue)
        else -> sp.getString(key, defValue as String?)
    } as T

    fun putValue(key: String, value: Any?) {
        val editor = sp.edit()
        // Any other type is stored as its toString text. A null value goes to putString(null),
        // which removes the key.
        when (value) {
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value?.toString())
        }
        // apply writes to disk in the background, while the in-memory value changes at once.
        editor.apply()
    }
}
