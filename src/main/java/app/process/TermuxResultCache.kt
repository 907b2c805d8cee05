package app.process

import android.os.Bundle
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CompletableDeferred

/** Termux results awaited by TermuxCommandRunner, keyed by run id; TermuxResultReceiver completes them. */
object TermuxResultCache {
    val pendingResults = ConcurrentHashMap<String, CompletableDeferred<Bundle>>()
}
