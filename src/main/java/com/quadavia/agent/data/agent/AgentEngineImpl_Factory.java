/*
 * Builds AgentService instances from fifteen providers: a chat client, seven repositories, a
 * workspace provider, a context builder, a tool registry, a permission broker and policy, a
 * license manager and an IO coroutine dispatcher. The constructor and create only store the
 * providers. get resolves each provider and passes the results to newInstance, which calls the
 * AgentService constructor. Adding a dependency means changing the fields, the constructor,
 * create, get and newInstance together.
 */
package com.quadavia.agent.data.agent;

import dagger.internal.Factory;

import agent.session.AgentService;

import app.chat2.ContextBuilder;

import checkpoint2.WorkspaceProvider;

import com.quadavia.agent.license.LicenseManager;

import kotlinx.coroutines.CoroutineDispatcher;

import agent.PermissionBroker;
import agent.ToolRegistry;

import permission.PermissionPolicy;

import javax.inject.Provider;

import llm.ChatClient;

import app.domain.CheckpointRepository;
import app.domain.MessageRepository;
import app.domain.ModelRepository;
import app.domain.ProjectRepository;
import app.domain.ProviderRepository;
import app.domain.SessionRepository;
import app.domain.SettingsRepository;

public final class AgentEngineImpl_Factory implements Factory {
  /**
   * Resolved first in get, so a failure creating the chat client happens before any repository is
   * obtained.
   */
  private final Provider<ChatClient> chatClientProvider;

  private final Provider<ProviderRepository> providerRepositoryProvider;

  private final Provider<ModelRepository> modelRepositoryProvider;

  private final Provider<ProjectRepository> projectRepositoryProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<MessageRepository> messageRepositoryProvider;

  private final Provider<CheckpointRepository> checkpointRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  /**
   * Named without the Provider suffix the other fields use, but it is likewise a Provider and is
   * only resolved in get.
   */
  private final Provider<WorkspaceProvider> workspaceProvider;

  private final Provider<ContextBuilder> contextBuilderProvider;

  private final Provider<ToolRegistry> toolRegistryProvider;

  private final Provider<PermissionBroker> permissionBrokerProvider;

  private final Provider<PermissionPolicy> permissionPolicyProvider;

  private final Provider<LicenseManager> licenseManagerProvider;

  /**
   * Supplies the value passed to AgentService as ioDispatcher; which dispatcher arrives depends on
   * the binding behind this provider, not on this class.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  /**
   * Only stores the providers and calls get on none of them, so no dependency is created until get
   * runs.
   */
  public AgentEngineImpl_Factory(Provider<ChatClient> chatClientProvider,
      Provider<ProviderRepository> providerRepositoryProvider,
      Provider<ModelRepository> modelRepositoryProvider,
      Provider<ProjectRepository> projectRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<MessageRepository> messageRepositoryProvider,
      Provider<CheckpointRepository> checkpointRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<WorkspaceProvider> workspaceProvider, Provider<ContextBuilder> contextBuilderProvider,
      Provider<ToolRegistry> toolRegistryProvider, Provider<PermissionBroker> permissionBrokerProvider,
      Provider<PermissionPolicy> permissionPolicyProvider,
      Provider<LicenseManager> licenseManagerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.chatClientProvider = chatClientProvider;
    this.providerRepositoryProvider = providerRepositoryProvider;
    this.modelRepositoryProvider = modelRepositoryProvider;
    this.projectRepositoryProvider = projectRepositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.messageRepositoryProvider = messageRepositoryProvider;
    this.checkpointRepositoryProvider = checkpointRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.workspaceProvider = workspaceProvider;
    this.contextBuilderProvider = contextBuilderProvider;
    this.toolRegistryProvider = toolRegistryProvider;
    this.permissionBrokerProvider = permissionBrokerProvider;
    this.permissionPolicyProvider = permissionPolicyProvider;
    this.licenseManagerProvider = licenseManagerProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public AgentService get() {
    // Each call resolves every provider again, so whether dependencies are shared between
    // AgentService instances depends on each provider's scope. Java evaluates the arguments left
    // to right, so the dependencies are created in constructor order.
    return newInstance(chatClientProvider.get(), providerRepositoryProvider.get(), modelRepositoryProvider.get(), projectRepositoryProvider.get(), sessionRepositoryProvider.get(), messageRepositoryProvider.get(), checkpointRepositoryProvider.get(), settingsRepositoryProvider.get(), workspaceProvider.get(), contextBuilderProvider.get(), toolRegistryProvider.get(), permissionBrokerProvider.get(), permissionPolicyProvider.get(), licenseManagerProvider.get(), ioDispatcherProvider.get());
  }

  /**
   * Equivalent to calling the constructor with the same providers in the same order.
   */
  public static AgentEngineImpl_Factory create(Provider<ChatClient> chatClientProvider,
      Provider<ProviderRepository> providerRepositoryProvider,
      Provider<ModelRepository> modelRepositoryProvider,
      Provider<ProjectRepository> projectRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<MessageRepository> messageRepositoryProvider,
      Provider<CheckpointRepository> checkpointRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<WorkspaceProvider> workspaceProvider, Provider<ContextBuilder> contextBuilderProvider,
      Provider<ToolRegistry> toolRegistryProvider, Provider<PermissionBroker> permissionBrokerProvider,
      Provider<PermissionPolicy> permissionPolicyProvider,
      Provider<LicenseManager> licenseManagerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new AgentEngineImpl_Factory(chatClientProvider, providerRepositoryProvider, modelRepositoryProvider, projectRepositoryProvider, sessionRepositoryProvider, messageRepositoryProvider, checkpointRepositoryProvider, settingsRepositoryProvider, workspaceProvider, contextBuilderProvider, toolRegistryProvider, permissionBrokerProvider, permissionPolicyProvider, licenseManagerProvider, ioDispatcherProvider);
  }

  /**
   * Builds an AgentService directly from dependencies that are already resolved, bypassing the
   * providers; get delegates here, so the constructor call lives in one place.
   */
  public static AgentService newInstance(ChatClient chatClient,
      ProviderRepository providerRepo, ModelRepository modelRepo,
      ProjectRepository projectRepo, SessionRepository sessionRepo,
      MessageRepository messageRepo, CheckpointRepository checkpointRepo,
      SettingsRepository settingsRepo, WorkspaceProvider workspace,
      ContextBuilder contextBuilder, ToolRegistry toolRegistry,
      PermissionBroker permissionBroker, PermissionPolicy permissionPolicy,
      LicenseManager licenseManager, CoroutineDispatcher ioDispatcher) {
    // Arguments go straight to the AgentService constructor in the same order as this method's
    // parameters, with no checks of their own.
    return new AgentService(chatClient, providerRepo, modelRepo, projectRepo, sessionRepo, messageRepo, checkpointRepo, settingsRepo, workspace, contextBuilder, toolRegistry, permissionBroker, permissionPolicy, licenseManager, ioDispatcher);
  }
}
