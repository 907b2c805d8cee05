/*
 * Chooses the lifecycle-owner composition local once, when the object is initialized. It looks up
 * Compose UI's getLocalLifecycleOwner by reflection and reuses its value when that getter is not
 * deprecated. Otherwise it creates a static local whose default throws.
 */
package ui.lifecycle

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.lifecycle.LifecycleOwner

object LocalLifecycleOwnerHolder {
    val LocalLifecycleOwner: ProvidableCompositionLocal<LifecycleOwner>

    init {
        var candidate: Any? = null

        // Reuse the Compose UI local when it can be found and is not deprecated.
        try {
            val getter = LifecycleOwner::class.java
                .classLoader!!
                .loadClass("androidx.compose.ui.platform.AndroidCompositionLocals_androidKt")
                .getMethod("getLocalLifecycleOwner")
            val isDeprecated = getter.annotations.any { annotation -> annotation is Deprecated }
            if (!isDeprecated) {
                candidate = getter.invoke(null)
            }
        } catch (error: Throwable) {
            candidate = null
        }

        LocalLifecycleOwner = if (candidate is ProvidableCompositionLocal<*>) {
            candidate as ProvidableCompositionLocal<LifecycleOwner>
        } else {
            staticCompositionLocalOf(DefaultLocalLifecycleOwner)
        }
    }
}
