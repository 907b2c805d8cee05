/*
 * Supplies ChatViewModel objects wired with twenty dependencies: seven repositories, the chat and
 * agent engines, a permission broker, a WorkspaceProvider, checkpoint, export and model catalog
 * services, a root fallback notifier, an attachment store, the license manager and API, a
 * Summarizer and a Context. Each arrives as a Provider stored at construction; get() pulls one
 * value from every provider and forwards them to newInstance, which calls the ChatViewModel
 * constructor. The same twenty-slot order runs through the fields, the constructor, create, get
 * and newInstance, and must match ChatViewModel's constructor.
 */
package com.quadavia.agent.ui.chat;

import android.content.Context;

import agent.AgentEngine;
import agent.PermissionBroker;

import chat.ChatEngine;

import checkpoint2.CheckpointService;
import checkpoint2.WorkspaceProvider;

import com.quadavia.agent.license.LicenseApi;
import com.quadavia.agent.license.LicenseManager;

import app.chat2.AttachmentStore;
import app.chat2.Summarizer;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.domain.CheckpointRepository;
import app.domain.MessageRepository;
import app.domain.ModelRepository;
import app.domain.ProjectRepository;
import app.domain.ProviderRepository;
import app.domain.SessionRepository;
import app.domain.SettingsRepository;

import app.root.RootFallbackNotifier;

import service.ExportService;
import app.catalog.ModelCatalogService;

public final class ChatViewModel_Factory implements Factory {
  /**
   * Every provider field is final and set only in the constructor, so a factory's wiring cannot
   * change after create; each one is read exactly once per get() call.
   */
  private final Provider<ProjectRepository> projectRepositoryProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<MessageRepository> messageRepositoryProvider;

  private final Provider<ProviderRepository> providerRepositoryProvider;

  private final Provider<ModelRepository> modelRepositoryProvider;

  private final Provider<CheckpointRepository> checkpointRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<ChatEngine> chatEngineProvider;

  private final Provider<AgentEngine> agentEngineProvider;

  private final Provider<PermissionBroker> permissionBrokerProvider;

  /**
   * The project folder opener: the ProjectFolderManager that WorkspaceProviderImpl_Factory builds.
   */
  private final Provider<WorkspaceProvider> workspaceProvider;

  private final Provider<CheckpointService> checkpointServiceProvider;

  private final Provider<ExportService> exportServiceProvider;

  private final Provider<ModelCatalogService> modelCatalogServiceProvider;

  private final Provider<RootFallbackNotifier> rootFallbackNotifierProvider;

  private final Provider<AttachmentStore> attachmentStoreProvider;

  /**
   * The manager and the API are injected separately, so the view model holds a LicenseApi directly
   * as well as through the manager; LicenseManager_Factory gives the manager its own LicenseApi
   * from a provider, which may or may not be the same object.
   */
  private final Provider<LicenseManager> licenseManagerProvider;

  private final Provider<LicenseApi> licenseApiProvider;

  /**
   * Fills the Summarizer parameter of ChatViewModel, nineteenth of the twenty slots.
   */
  private final Provider<Summarizer> compactionServiceProvider;

  /**
   * Passed as the twentieth and last argument; its declared type is a plain Context, so which
   * context the view model keeps is decided by the provider.
   */
  private final Provider<Context> appContextProvider;

  /**
   * Arguments are assigned one-to-one to fields with no checks, so a null provider only surfaces
   * when get() calls it and a NullPointerException is thrown.
   */
  public ChatViewModel_Factory(Provider<ProjectRepository> projectRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<MessageRepository> messageRepositoryProvider,
      Provider<ProviderRepository> providerRepositoryProvider,
      Provider<ModelRepository> modelRepositoryProvider,
      Provider<CheckpointRepository> checkpointRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<ChatEngine> chatEngineProvider, Provider<AgentEngine> agentEngineProvider,
      Provider<PermissionBroker> permissionBrokerProvider, Provider<WorkspaceProvider> workspaceProvider,
      Provider<CheckpointService> checkpointServiceProvider,
      Provider<ExportService> exportServiceProvider,
      Provider<ModelCatalogService> modelCatalogServiceProvider,
      Provider<RootFallbackNotifier> rootFallbackNotifierProvider,
      Provider<AttachmentStore> attachmentStoreProvider,
      Provider<LicenseManager> licenseManagerProvider, Provider<LicenseApi> licenseApiProvider,
      Provider<Summarizer> compactionServiceProvider, Provider<Context> appContextProvider) {
    this.projectRepositoryProvider = projectRepositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.messageRepositoryProvider = messageRepositoryProvider;
    this.providerRepositoryProvider = providerRepositoryProvider;
    this.modelRepositoryProvider = modelRepositoryProvider;
    this.checkpointRepositoryProvider = checkpointRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.chatEngineProvider = chatEngineProvider;
    this.agentEngineProvider = agentEngineProvider;
    this.permissionBrokerProvider = permissionBrokerProvider;
    this.workspaceProvider = workspaceProvider;
    this.checkpointServiceProvider = checkpointServiceProvider;
    this.exportServiceProvider = exportServiceProvider;
    this.modelCatalogServiceProvider = modelCatalogServiceProvider;
    this.rootFallbackNotifierProvider = rootFallbackNotifierProvider;
    this.attachmentStoreProvider = attachmentStoreProvider;
    this.licenseManagerProvider = licenseManagerProvider;
    this.licenseApiProvider = licenseApiProvider;
    this.compactionServiceProvider = compactionServiceProvider;
    this.appContextProvider = appContextProvider;
  }

  /**
   * Builds a fresh ChatViewModel on every call. Java evaluates the twenty provider.get() calls
   * left to right, so dependencies are requested in field order; if any provider throws, the
   * providers after it are not called and no view model is built.
   */
  @Override
  public ChatViewModel get() {
    return newInstance(projectRepositoryProvider.get(), sessionRepositoryProvider.get(), messageRepositoryProvider.get(), providerRepositoryProvider.get(), modelRepositoryProvider.get(), checkpointRepositoryProvider.get(), settingsRepositoryProvider.get(), chatEngineProvider.get(), agentEngineProvider.get(), permissionBrokerProvider.get(), workspaceProvider.get(), checkpointServiceProvider.get(), exportServiceProvider.get(), modelCatalogServiceProvider.get(), rootFallbackNotifierProvider.get(), attachmentStoreProvider.get(), licenseManagerProvider.get(), licenseApiProvider.get(), compactionServiceProvider.get(), appContextProvider.get());
  }

  /**
   * Because all twenty provider types differ, passing two providers in the wrong order is a
   * compile error unless one type is assignable to the other, so the order here must still be kept
   * in step with the constructor.
   */
  public static ChatViewModel_Factory create(
      Provider<ProjectRepository> projectRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<MessageRepository> messageRepositoryProvider,
      Provider<ProviderRepository> providerRepositoryProvider,
      Provider<ModelRepository> modelRepositoryProvider,
      Provider<CheckpointRepository> checkpointRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<ChatEngine> chatEngineProvider, Provider<AgentEngine> agentEngineProvider,
      Provider<PermissionBroker> permissionBrokerProvider, Provider<WorkspaceProvider> workspaceProvider,
      Provider<CheckpointService> checkpointServiceProvider,
      Provider<ExportService> exportServiceProvider,
      Provider<ModelCatalogService> modelCatalogServiceProvider,
      Provider<RootFallbackNotifier> rootFallbackNotifierProvider,
      Provider<AttachmentStore> attachmentStoreProvider,
      Provider<LicenseManager> licenseManagerProvider, Provider<LicenseApi> licenseApiProvider,
      Provider<Summarizer> compactionServiceProvider, Provider<Context> appContextProvider) {
    return new ChatViewModel_Factory(projectRepositoryProvider, sessionRepositoryProvider, messageRepositoryProvider, providerRepositoryProvider, modelRepositoryProvider, checkpointRepositoryProvider, settingsRepositoryProvider, chatEngineProvider, agentEngineProvider, permissionBrokerProvider, workspaceProvider, checkpointServiceProvider, exportServiceProvider, modelCatalogServiceProvider, rootFallbackNotifierProvider, attachmentStoreProvider, licenseManagerProvider, licenseApiProvider, compactionServiceProvider, appContextProvider);
  }

  /**
   * Static constructor call used by get(); callers that already hold the twenty objects can build
   * a view model here without going through providers.
   */
  public static ChatViewModel newInstance(ProjectRepository projectRepository,
      SessionRepository sessionRepository, MessageRepository messageRepository,
      ProviderRepository providerRepository, ModelRepository modelRepository,
      CheckpointRepository checkpointRepository, SettingsRepository settingsRepository,
      ChatEngine chatEngine, AgentEngine agentEngine, PermissionBroker permissionBroker,
      WorkspaceProvider workspace, CheckpointService checkpointService, ExportService exportService,
      ModelCatalogService modelCatalogService, RootFallbackNotifier rootFallbackNotifier,
      AttachmentStore attachmentStore, LicenseManager licenseManager, LicenseApi licenseApi,
      Summarizer compactionService, Context appContext) {
    // Arguments are forwarded in exactly the order they arrive, so ChatViewModel's constructor
    // must declare its parameters in this same order.
    return new ChatViewModel(projectRepository, sessionRepository, messageRepository, providerRepository, modelRepository, checkpointRepository, settingsRepository, chatEngine, agentEngine, permissionBroker, workspace, checkpointService, exportService, modelCatalogService, rootFallbackNotifier, attachmentStore, licenseManager, licenseApi, compactionService, appContext);
  }
}
