/*
 * Defers member injection of the held Hilt_MainActivity until its context becomes available, then
 * calls inject on it; the context passed in is ignored.
 */
package com.quadavia.agent;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class MainActivityInjector implements OnContextAvailableListener {
    public final Hilt_MainActivity activity;
    public MainActivityInjector(Hilt_MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onContextAvailable(Context activityHost) {
        activity.inject();
    }
}
