package app.process

import android.content.Context
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Executes commands via Android's /system/bin/sh without root.
 * Runs exclusively on IO dispatcher.
 */
class StandardExecEngine(
    val context: Context,
    val ioDispatcher: CoroutineDispatcher,
)
