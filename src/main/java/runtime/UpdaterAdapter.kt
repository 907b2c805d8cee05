@file:JvmName("UpdaterAdapter")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // Updater's constructor is @PublishedApi internal

package runtime

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

/** `Updater.set` (JVM `Updater.set-impl`) under a name Java can call. */
@JvmName("set")
fun <T, V> set(composer: Composer, value: V, block: T.(V) -> Unit) = Updater<T>(composer).set(value, block)
