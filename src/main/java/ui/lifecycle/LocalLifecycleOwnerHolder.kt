package ui.lifecycle

import androidx.compose.runtime.ProvidableCompositionLocal as t0_2
import androidx.compose.runtime.staticCompositionLocalOf as e1_2
import kotlin.Deprecated as d_2
import androidx.lifecycle.LifecycleOwner as q_2
import androidx.lifecycle.LifecycleOwner as x_2

object LocalLifecycleOwnerHolder {
    val LocalLifecycleOwner: t0_2<q_2>

    init {
        var candidate: Any? = null

        // Reuse the Compose UI local when it can be found and is not deprecated.
        try {
            // Looked up by reflection, so this compiles and runs without a direct dependency on
            // Compose UI.
            val getter = x_2::class.java
                .classLoader!!
                .loadClass("androidx.compose.ui.platform.AndroidCompositionLocals_androidKt")
                .getMethod("getLocalLifecycleOwner")
            val isDeprecated = getter.annotations.any { annotation -> annotation is d_2 }
            if (!isDeprecated) {
                candidate = getter.invoke(null)
            }
        } catch (error: Throwable) {
            // Any failure, whether a missing class or method or a failed invoke, falls back to the
            // default.
            candidate = null
        }

        // A value of any other type is also discarded.
        LocalLifecycleOwner = if (candidate is t0_2<*>) {
            candidate as t0_2<q_2>
        } else {
            e1_2(DefaultLocalLifecycleOwner)
        }
    }
}
