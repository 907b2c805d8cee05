/*
 * Produces InstallTool instances that wrap a TermuxCommandRunner. The runner is taken from the
 * stored provider in get() or passed directly to newInstance.
 */
package com.quadavia.agent.data.agent.tools;

import dagger.internal.Factory;

import app.process.TermuxCommandRunner;

import app.tools.InstallTool;

import javax.inject.Provider;

public final class InstallToolsTool_Factory implements Factory {
  private final Provider<TermuxCommandRunner> termuxProvider;

  public InstallToolsTool_Factory(Provider<TermuxCommandRunner> termuxProvider) {
    this.termuxProvider = termuxProvider;
  }

  @Override
  public InstallTool get() {
    // Queries the provider and constructs a new InstallTool on every call.
    return newInstance(termuxProvider.get());
  }

  public static InstallToolsTool_Factory create(
      Provider<TermuxCommandRunner> termuxProvider) {
    return new InstallToolsTool_Factory(termuxProvider);
  }

  public static InstallTool newInstance(TermuxCommandRunner termux) {
    return new InstallTool(termux);
  }
}
