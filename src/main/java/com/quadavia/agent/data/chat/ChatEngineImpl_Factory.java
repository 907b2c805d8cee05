/*
 * Dagger factory that assembles a ChatService from a chat client, six repositories, a context
 * builder, a license manager, a web tool set and an IO dispatcher. The constructor or create()
 * stores the eleven providers, and get() resolves each once and forwards the results to
 * newInstance. Nothing here caches an instance, so every get() returns a new ChatService.
 * newInstance lets callers that already hold concrete dependencies build the same engine without
 * providers.
 */
package com.quadavia.agent.data.chat;

import dagger.internal.Factory;

import com.quadavia.agent.license.LicenseManager;

import app.tools.WebToolSet;

import app.chat2.ChatService;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import llm.ChatClient;

import app.domain.ModelRepository;
import app.domain.ProviderRepository;
import app.domain.ProjectRepository;
import app.domain.SessionRepository;
import app.domain.MessageRepository;
import app.domain.SettingsRepository;

import app.chat2.ContextBuilder;

/**
 * Dagger factory for ChatService. All eleven dependencies are passed by position, so the order
 * of fields, constructor parameters, create() and newInstance() must match the ChatService
 * constructor exactly. Several are repositories, and a swap between two of them of the same type
 * would compile without error.
 */
public final class ChatEngineImpl_Factory implements Factory<ChatService> {
  /**
   * Listed first because chatClient is the first ChatService constructor argument, and each later
   * field follows that constructor's parameter order.
   */
  private final Provider<ChatClient> chatClientProvider;

  private final Provider<ProviderRepository> providerRepositoryProvider;

  private final Provider<ModelRepository> modelRepositoryProvider;

  private final Provider<ProjectRepository> projectRepositoryProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<MessageRepository> messageRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<ContextBuilder> contextBuilderProvider;

  private final Provider<LicenseManager> licenseManagerProvider;

  /**
   * Named webResearchProvider but typed WebToolSet. It fills the webResearch parameter, which is
   * tenth in the ChatService constructor.
   */
  private final Provider<WebToolSet> webResearchProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public ChatEngineImpl_Factory(Provider<ChatClient> chatClientProvider,
      Provider<ProviderRepository> providerRepositoryProvider,
      Provider<ModelRepository> modelRepositoryProvider,
      Provider<ProjectRepository> projectRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<MessageRepository> messageRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<ContextBuilder> contextBuilderProvider,
      Provider<LicenseManager> licenseManagerProvider, Provider<WebToolSet> webResearchProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    // The constructor only stores providers, so building the factory requests no dependency until
    // get() runs.
    this.chatClientProvider = chatClientProvider;
    this.providerRepositoryProvider = providerRepositoryProvider;
    this.modelRepositoryProvider = modelRepositoryProvider;
    this.projectRepositoryProvider = projectRepositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.messageRepositoryProvider = messageRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.contextBuilderProvider = contextBuilderProvider;
    this.licenseManagerProvider = licenseManagerProvider;
    this.webResearchProvider = webResearchProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public ChatService get() {
    // Java evaluates these arguments left to right, so the providers are queried in constructor
    // order. If one throws, the later ones are never called and no ChatService is built.
    return newInstance(chatClientProvider.get(), providerRepositoryProvider.get(), modelRepositoryProvider.get(), projectRepositoryProvider.get(), sessionRepositoryProvider.get(), messageRepositoryProvider.get(), settingsRepositoryProvider.get(), contextBuilderProvider.get(), licenseManagerProvider.get(), webResearchProvider.get(), ioDispatcherProvider.get());
  }

  /**
   * Static entry point that takes the same providers as the constructor and does nothing beyond
   * calling it, so the two parameter lists must stay identical.
   */
  public static ChatEngineImpl_Factory create(Provider<ChatClient> chatClientProvider,
      Provider<ProviderRepository> providerRepositoryProvider,
      Provider<ModelRepository> modelRepositoryProvider,
      Provider<ProjectRepository> projectRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<MessageRepository> messageRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<ContextBuilder> contextBuilderProvider,
      Provider<LicenseManager> licenseManagerProvider, Provider<WebToolSet> webResearchProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new ChatEngineImpl_Factory(chatClientProvider, providerRepositoryProvider, modelRepositoryProvider, projectRepositoryProvider, sessionRepositoryProvider, messageRepositoryProvider, settingsRepositoryProvider, contextBuilderProvider, licenseManagerProvider, webResearchProvider, ioDispatcherProvider);
  }

  /**
   * Builds an engine from concrete instances with no providers involved, in the same positional
   * order as the ChatService constructor.
   */
  public static ChatService newInstance(ChatClient chatClient,
      ProviderRepository providerRepository, ModelRepository modelRepository,
      ProjectRepository projectRepository, SessionRepository sessionRepository,
      MessageRepository messageRepository, SettingsRepository settingsRepository,
      ContextBuilder contextBuilder, LicenseManager licenseManager, WebToolSet webResearch,
      CoroutineDispatcher ioDispatcher) {
    // Passing the same instances on two calls gives two distinct ChatService objects that share
    // those dependencies.
    return new ChatService(chatClient, providerRepository, modelRepository, projectRepository, sessionRepository, messageRepository, settingsRepository, contextBuilder, licenseManager, webResearch, ioDispatcher);
  }
}
