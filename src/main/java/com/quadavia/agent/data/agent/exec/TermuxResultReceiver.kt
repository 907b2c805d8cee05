package com.quadavia.agent.data.agent.exec

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.process.TermuxResultCache

/**
 * Receives Termux command results and completes the pending request registered
 * under the last path segment of the intent's data URI.
 */
class TermuxResultReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // A result without a data URI cannot be matched to any pending request, so it is dropped.
        val execId = intent.data?.lastPathSegment ?: return
        // A missing bundle becomes an error result, so the waiting request still completes.
        val resultBundle = intent.getBundleExtra("result") ?: Bundle().apply {
            putInt("err", 1)
            putString("errmsg", "Termux returned no result bundle.")
        }
        // Removing before completing means each id completes at most once; unknown ids are
        // ignored.
        TermuxResultCache.pendingResults.remove(execId)?.complete(resultBundle)
    }
}
