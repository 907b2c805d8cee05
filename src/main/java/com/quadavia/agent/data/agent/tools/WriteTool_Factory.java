/*
 * Produces WriteFileTool instances, each built around a CheckpointService. get() fetches the
 * service from the stored provider, or a caller passes it to newInstance.
 */
package com.quadavia.agent.data.agent.tools;

import dagger.internal.Factory;

import app.tools.WriteFileTool;

import javax.inject.Provider;

import checkpoint2.CheckpointService;

public final class WriteTool_Factory implements Factory {
  private final Provider<CheckpointService> checkpointServiceProvider;

  public WriteTool_Factory(Provider<CheckpointService> checkpointServiceProvider) {
    this.checkpointServiceProvider = checkpointServiceProvider;
  }

  @Override
  public WriteFileTool get() {
    // Resolves the provider on every call and returns a new WriteFileTool. Each tool therefore
    // receives whatever checkpoint service the provider yields at that moment.
    return newInstance(checkpointServiceProvider.get());
  }

  public static WriteTool_Factory create(
      Provider<CheckpointService> checkpointServiceProvider) {
    return new WriteTool_Factory(checkpointServiceProvider);
  }

  public static WriteFileTool newInstance(CheckpointService checkpointService) {
    return new WriteFileTool(checkpointService);
  }
}
