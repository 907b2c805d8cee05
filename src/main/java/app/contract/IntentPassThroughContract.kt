/*
 * Launches the Intent given as input unchanged and wraps the returned code and Intent in an
 * ActivityResult.
 */
package app.contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import java.io.Serializable

class IntentPassThroughContract : ActivityContract() {
    /**
     * The input must be an Intent, or the cast throws.
     */
    override fun createIntent(context: Context, input: Serializable): Intent =
        input as Intent

    override fun parseResult(intent: Intent?, resultCode: Int): Any? =
        ActivityResult(resultCode, intent)

    companion object
}
