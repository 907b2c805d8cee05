/*
 * Produces ShellCommandTool instances from a CommandRunner and a TermuxCommandRunner. get()
 * resolves both from providers in that order and delegates to newInstance, which passes them
 * straight to the constructor.
 */
package com.quadavia.agent.data.agent.tools;

import dagger.internal.Factory;

import app.process.TermuxCommandRunner;

import app.tools.ShellCommandTool;

import javax.inject.Provider;

import agent.CommandRunner;

public final class ExecTool_Factory implements Factory {
  /**
   * Supplies the CommandRunner that is passed as the first constructor argument.
   */
  private final Provider<CommandRunner> commandRunnerProvider;

  private final Provider<TermuxCommandRunner> termuxProvider;

  public ExecTool_Factory(Provider<CommandRunner> commandRunnerProvider,
      Provider<TermuxCommandRunner> termuxProvider) {
    this.commandRunnerProvider = commandRunnerProvider;
    this.termuxProvider = termuxProvider;
  }

  @Override
  public ShellCommandTool get() {
    // A fresh tool is constructed on every call, from whatever the two providers return at that
    // moment.
    return newInstance(commandRunnerProvider.get(), termuxProvider.get());
  }

  public static ExecTool_Factory create(Provider<CommandRunner> commandRunnerProvider,
      Provider<TermuxCommandRunner> termuxProvider) {
    return new ExecTool_Factory(commandRunnerProvider, termuxProvider);
  }

  public static ShellCommandTool newInstance(CommandRunner commandRunner,
      TermuxCommandRunner termux) {
    return new ShellCommandTool(commandRunner, termux);
  }
}
