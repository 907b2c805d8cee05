/*
 * An abstract coroutine dispatcher that can also be closed.
 */
package coroutines.dispatch

import java.io.Closeable
import kotlinx.coroutines.CoroutineDispatcher

public abstract class CloseableCoroutineDispatcher : CoroutineDispatcher(), Closeable
