/*
 * Base for result contracts with Serializable input: subclasses build the launch Intent, turn the
 * returned Intent and code into a result, and may answer without launching.
 */
package app.contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract.SynchronousResult
import java.io.Serializable

abstract class ActivityContract {
    abstract fun createIntent(context: Context, input: Serializable): Intent
    abstract fun parseResult(intent: Intent?, resultCode: Int): Any?

    open fun getSynchronousResult(
        context: Context,
        input: Serializable
    ): SynchronousResult<*>? = null
}
