/*
 * Produces EditTool instances, each built around a CheckpointService. The service comes from the
 * stored provider in get() or from a caller of newInstance.
 */
package com.quadavia.agent.data.agent.tools;

import dagger.internal.Factory;

import app.tools.EditTool;

import javax.inject.Provider;

import checkpoint2.CheckpointService;

public final class EditTool_Factory implements Factory {
  private final Provider<CheckpointService> checkpointServiceProvider;

  public EditTool_Factory(Provider<CheckpointService> checkpointServiceProvider) {
    this.checkpointServiceProvider = checkpointServiceProvider;
  }

  @Override
  public EditTool get() {
    // The checkpoint service is fetched from the provider again on every call, and each call
    // returns a new EditTool.
    return newInstance(checkpointServiceProvider.get());
  }

  public static EditTool_Factory create(
      Provider<CheckpointService> checkpointServiceProvider) {
    return new EditTool_Factory(checkpointServiceProvider);
  }

  public static EditTool newInstance(CheckpointService checkpointService) {
    return new EditTool(checkpointService);
  }
}
