/*
 * Produces TermuxCommandRunner instances from an Android Context. The Context comes either from
 * the stored provider in get() or from the caller of newInstance.
 */
package com.quadavia.agent.data.agent.exec;

import dagger.internal.Factory;

import android.content.Context;

import app.process.TermuxCommandRunner;

import javax.inject.Provider;

public final class TermuxExecEngine_Factory implements Factory {
  private final Provider<Context> contextProvider;

  public TermuxExecEngine_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public TermuxCommandRunner get() {
    // Each call queries the Context provider again and returns a newly constructed runner.
    return newInstance(contextProvider.get());
  }

  public static TermuxExecEngine_Factory create(Provider<Context> contextProvider) {
    return new TermuxExecEngine_Factory(contextProvider);
  }

  public static TermuxCommandRunner newInstance(Context context) {
    return new TermuxCommandRunner(context);
  }
}
