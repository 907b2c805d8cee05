package com.quadavia.agent;

import b.q_2;

import d.b_2;

public final class MainActivityInjector implements b_2 {
    public final Hilt_MainActivity activity;
    public MainActivityInjector(Hilt_MainActivity activity) {
        this.activity = activity;
    }
    /**
     * activityHost is ignored. Injection always targets the activity given at construction.
     */
    @Override
    public void a(q_2 activityHost) {
        activity.inject();
    }
}
