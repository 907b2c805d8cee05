package com.quadavia.agent.license

import android.content.Context
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The persisted activation state: private preferences [LicenseConfig.LICENSE_PREFS], keyed by the
 * LicenseConfig KEY_* names.
 */
@Singleton
class LicenseStore @Inject constructor(context: Context) {
    private val prefs = context.getSharedPreferences(LicenseConfig.LICENSE_PREFS, Context.MODE_PRIVATE)

    fun getString(key: String): String? = prefs.getString(key, null)

    fun putString(key: String, value: String) {
        prefs.edit().putString(key, value).apply()
    }

    fun remove(key: String) {
        prefs.edit().remove(key).apply()
    }
}
