/*
 * Produces AndroidBuildTool instances from an Android Context and a TermuxCommandRunner. get()
 * resolves both on each call, or a caller can supply them directly to newInstance.
 */
package com.quadavia.agent.data.agent.tools;

import dagger.internal.Factory;

import android.content.Context;

import app.process.TermuxCommandRunner;

import app.tools.AndroidBuildTool;

import javax.inject.Provider;

public final class BuildAndroidTool_Factory implements Factory {
  /**
   * Provides the Context that becomes the tool's first constructor argument.
   */
  private final Provider<Context> appProvider;

  private final Provider<TermuxCommandRunner> termuxProvider;

  public BuildAndroidTool_Factory(Provider<Context> appProvider,
      Provider<TermuxCommandRunner> termuxProvider) {
    this.appProvider = appProvider;
    this.termuxProvider = termuxProvider;
  }

  @Override
  public AndroidBuildTool get() {
    // Builds a new tool on each call, querying the Context provider before the runner provider.
    return newInstance(appProvider.get(), termuxProvider.get());
  }

  public static BuildAndroidTool_Factory create(Provider<Context> appProvider,
      Provider<TermuxCommandRunner> termuxProvider) {
    return new BuildAndroidTool_Factory(appProvider, termuxProvider);
  }

  public static AndroidBuildTool newInstance(Context app, TermuxCommandRunner termux) {
    return new AndroidBuildTool(app, termux);
  }
}
