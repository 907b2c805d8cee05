/*
 * Builds main-thread Handlers whose messages are asynchronous, so they are not held back by sync
 * barriers. On API level 28 and up it calls Handler.createAsync reflectively; below that it tries
 * the hidden three-argument constructor and, if that is absent, falls back to an ordinary Handler.
 */
package app.compat

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.asCoroutineDispatcher

object HandlerFactory {
    const val DEFAULT_VALUE: Int = 0

    @Volatile
    private var choreographer: Choreographer? = null

    init {
        runCatching { createMainHandler(Looper.getMainLooper()).asCoroutineDispatcher() }
    }

    fun createMainHandler(looper: Looper): Handler {
        return if (Build.VERSION.SDK_INT >= 28) {
            Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper) as Handler
        } else {
            try {
                // Passing true as the third argument marks every message from this handler as
                // asynchronous.
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType,
                ).newInstance(looper, null, true)
            } catch (_: NoSuchMethodException) {
                Handler(looper)
            }
        }
    }
}
