/*
 * Asks for runtime permissions through the request-permissions action. It answers at once when
 * nothing needs asking, and otherwise maps each returned permission name to whether it was
 * granted.
 */
package app.contract

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContract.SynchronousResult
import androidx.core.content.ContextCompat
import java.io.Serializable

// Requests runtime permissions; when all of them are already granted the result is produced without launching.
class RequestPermissionsContract() : ActivityContract() {

    constructor(@Suppress("UNUSED_PARAMETER") variant: Int) : this()

    override fun createIntent(context: Context, input: Serializable): Intent =
        Intent(ACTION_REQUEST_PERMISSIONS)
            .putExtra(EXTRA_PERMISSIONS, input as Array<String>)

    /**
     * Checked before launching: a non-null result is delivered in place of starting the request.
     */
    override fun getSynchronousResult(
        context: Context,
        input: Serializable
    ): SynchronousResult<*>? {
        val permissions = input as Array<String>
        // An empty request gives an empty map without checking anything.
        if (permissions.isEmpty()) return SynchronousResult(emptyMap<String, Boolean>())
        // Example: if CAMERA and RECORD_AUDIO are both granted, the result is {CAMERA=true,
        // RECORD_AUDIO=true}; if either is missing, null is returned and the request is launched.
        return if (permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED })
            SynchronousResult(permissions.associateWith { true })
        else null
    }

    override fun parseResult(intent: Intent?, resultCode: Int): Any? {
        // A cancelled or non-OK result is reported as an empty map, not as all denied.
        if (resultCode != RESULT_OK || intent == null) return emptyMap<String, Boolean>()

        val permissions = intent.getStringArrayExtra(EXTRA_PERMISSIONS)
        val grantResults = intent.getIntArrayExtra(EXTRA_PERMISSION_GRANT_RESULTS)

        if (grantResults == null || permissions == null) return emptyMap<String, Boolean>()

        val statuses = grantResults.map { it == PackageManager.PERMISSION_GRANTED }
        // zip stops at the shorter array, so any extra names or grant codes are dropped.
        return permissions.toList().zip(statuses).toMap()
    }

    companion object {
        const val ACTION_REQUEST_PERMISSIONS = "androidx.activity.result.contract.action.REQUEST_PERMISSIONS"
        const val EXTRA_PERMISSIONS = "androidx.activity.result.contract.extra.PERMISSIONS"
        const val EXTRA_PERMISSION_GRANT_RESULTS = "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS"
    }
}
