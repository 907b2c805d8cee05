/*
 * Assembles a CommandRouter from seven dependencies: StandardExecEngine, RootExecEngine,
 * TermuxCommandRunner, RootManager, SettingsRepository, RootAuditRepository and
 * RootFallbackNotifier. The constructor or create stores the seven providers in final fields,
 * which are only read afterwards. Each get() resolves all seven providers and hands the results to
 * newInstance, which calls the CommandRouter constructor in the same positional order. newInstance
 * can also be called directly when the dependencies are already at hand.
 */
package com.quadavia.agent.data.agent.exec;

import dagger.internal.Factory;

import app.process.CommandRouter;
import app.process.RootExecEngine;
import app.process.StandardExecEngine;
import app.process.TermuxCommandRunner;

import javax.inject.Provider;

import app.domain.RootAuditRepository;
import app.domain.SettingsRepository;

import app.root.RootFallbackNotifier;
import app.root.RootManager;

public final class CommandRunnerImpl_Factory implements Factory {
  private final Provider<StandardExecEngine> standardExecEngineProvider;

  private final Provider<RootExecEngine> rootExecEngineProvider;

  /**
   * Supplies the third CommandRouter argument, which is typed TermuxCommandRunner.
   */
  private final Provider<TermuxCommandRunner> termuxExecEngineProvider;

  private final Provider<RootManager> rootManagerProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<RootAuditRepository> rootAuditRepositoryProvider;

  private final Provider<RootFallbackNotifier> rootFallbackNotifierProvider;

  public CommandRunnerImpl_Factory(Provider<StandardExecEngine> standardExecEngineProvider,
      Provider<RootExecEngine> rootExecEngineProvider,
      Provider<TermuxCommandRunner> termuxExecEngineProvider,
      Provider<RootManager> rootManagerProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<RootAuditRepository> rootAuditRepositoryProvider,
      Provider<RootFallbackNotifier> rootFallbackNotifierProvider) {
    this.standardExecEngineProvider = standardExecEngineProvider;
    this.rootExecEngineProvider = rootExecEngineProvider;
    this.termuxExecEngineProvider = termuxExecEngineProvider;
    this.rootManagerProvider = rootManagerProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.rootAuditRepositoryProvider = rootAuditRepositoryProvider;
    this.rootFallbackNotifierProvider = rootFallbackNotifierProvider;
  }

  @Override
  public CommandRouter get() {
    // The providers are resolved left to right, in declaration order, and a fresh CommandRouter is
    // built on every call. Nothing is cached here, so whether instances are shared depends only on
    // what the providers themselves return.
    return newInstance(standardExecEngineProvider.get(), rootExecEngineProvider.get(), termuxExecEngineProvider.get(), rootManagerProvider.get(), settingsRepositoryProvider.get(), rootAuditRepositoryProvider.get(), rootFallbackNotifierProvider.get());
  }

  public static CommandRunnerImpl_Factory create(
      Provider<StandardExecEngine> standardExecEngineProvider,
      Provider<RootExecEngine> rootExecEngineProvider,
      Provider<TermuxCommandRunner> termuxExecEngineProvider,
      Provider<RootManager> rootManagerProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<RootAuditRepository> rootAuditRepositoryProvider,
      Provider<RootFallbackNotifier> rootFallbackNotifierProvider) {
    return new CommandRunnerImpl_Factory(standardExecEngineProvider, rootExecEngineProvider, termuxExecEngineProvider, rootManagerProvider, settingsRepositoryProvider, rootAuditRepositoryProvider, rootFallbackNotifierProvider);
  }

  /**
   * The arguments pass straight to the CommandRouter constructor in the order received. All seven
   * parameter types differ, so a reordering in get() fails to compile instead of silently mixing
   * up dependencies.
   */
  public static CommandRouter newInstance(StandardExecEngine standardExecEngine,
      RootExecEngine rootExecEngine, TermuxCommandRunner termuxExecEngine,
      RootManager rootManager, SettingsRepository settingsRepository,
      RootAuditRepository rootAuditRepository, RootFallbackNotifier rootFallbackNotifier) {
    return new CommandRouter(standardExecEngine, rootExecEngine, termuxExecEngine, rootManager, settingsRepository, rootAuditRepository, rootFallbackNotifier);
  }
}
