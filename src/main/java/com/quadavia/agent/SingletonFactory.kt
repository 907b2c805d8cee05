/*
 * Builds the objects of one injection component: each instance is a Provider whose get() chooses a
 * constructor from its kind and index pair and returns the object it builds. Kind 0 selects a
 * table of 45 service, repository, network and storage bindings (indexes 0 to 44), and any other
 * kind selects a table of six view models (indexes 0 to 5). get() resolves every dependency by
 * calling a provider getter on the component and casting that provider's result to the type the
 * constructor expects. Building one object can therefore set off a chain of other get() calls. For
 * example, the HTTP client asks for the HMAC interceptor, which asks for the license manager,
 * which asks for the license store, device identity, license API and signature verifier.
 */
package com.quadavia.agent

import javax.inject.Provider

import androidx.room.Room
import androidx.room.RoomDatabase

import agent.AgentEngine
import agent.PermissionBroker
import agent.ToolRegistry

import checkpoint.CheckpointService
import checkpoint2.WorkspaceProvider

import app.agent.checks.SignatureVerifier

import llm.ChatClient
import chat.ChatEngine

import app.chat2.AttachmentStore
import app.chat2.ChatService
import app.chat2.ContextBuilder
import app.chat2.SessionExporter
import app.chat2.Summarizer

import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

import app.domain.CheckpointRepository
import app.domain.MessageRepository
import app.domain.ModelRepository
import app.domain.ProjectRepository
import app.domain.ProviderRepository
import app.domain.RootAuditRepository
import app.domain.SessionRepository
import app.domain.SettingsRepository

import checkpoint.CheckpointService as CheckpointServiceImpl

import network.RequestHeaderInterceptor
import network.ResponseLogInterceptor

import app.chat3.ChatCompletionClient
import app.chat3.JsonHolder
import app.chat3.ModelListService
import app.chat3.ModelsClient
import app.chat3.OpenAiRequestBuilder
import app.chat3.ProviderRequestFactory

import permission.AgentPermissionBrokerImpl
import permission.PermissionPolicy

import app.root.RootFallbackNotifier
import app.root.RootManager

import app.process.CommandRouter
import app.process.RootExecEngine
import app.process.StandardExecEngine
import app.process.TermuxCommandRunner

import app.project.ProjectFolderManager

import app.repository.CheckpointService as CheckpointRepositoryImpl
import app.repository.MessageRepository as MessageRepositoryImpl
import app.repository.ModelRepository as ModelRepositoryImpl
import app.repository.ProjectRepository as ProjectRepositoryImpl
import app.repository.ProviderRepository as ProviderRepositoryImpl
import app.repository.RootAuditRepository as RootAuditRepositoryImpl
import app.repository.SessionService

import app.root.RootDetector
import app.root.RootFallbackNotifierImpl

import app.models.screen.SettingsAction

import app.security.ApiKeyCipher
import app.security.KeyStoreApiKeyCipher

import service.ExportService
import app.catalog.ModelCatalogService

import agent.session.AgentService

import app.settings.SettingsRepositoryImpl

import app.tools.FindFilesTool
import app.tools.ListTool
import app.tools.ReadTool
import app.tools.SearchTool
import app.tools.ToolRegistry as ToolRegistryImpl
import app.tools.WebFetchTool
import app.tools.WebSearchTool
import app.tools.WebToolSet

import app.validation.ConfigValidator

import com.quadavia.agent.data.local.QuadaViaDatabase
import com.quadavia.agent.license.DeviceIdentity
import com.quadavia.agent.license.LicenseApi
import com.quadavia.agent.license.LicenseHmacInterceptor
import com.quadavia.agent.license.LicenseManager
import com.quadavia.agent.license.LicenseStore
import com.quadavia.agent.ui.chat.ChatViewModel
import com.quadavia.agent.ui.license.LicenseViewModel
import com.quadavia.agent.ui.models.ModelsViewModel
import com.quadavia.agent.ui.providers.ProvidersViewModel
import com.quadavia.agent.ui.settings.SettingsViewModel
import com.quadavia.agent.ui.update.UpdateViewModel

import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory

import kotlinx.serialization.json.Json

import okhttp3.CertificatePinner
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient

import java.io.File
import java.util.concurrent.TimeUnit

/**
 * singletonImpl is the component whose static getters supply every dependency, and kind picks the
 * table. index is only meaningful within that table, so the same index builds unrelated objects:
 * index 1 gives RootDetector under kind 0 and LicenseViewModel otherwise.
 */
public class SingletonFactory(
    val singletonImpl: DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl,
    val index: Int,
    val kind: Int
) : Provider<Any> {
  // kind 0 builds singleton bindings, any other kind builds view models
  override fun get(): Any {
    val impl = this.singletonImpl
    val kind = this.kind
    val index = this.index
    // Only kind 0 is tested, so any other value, such as 1, -3 or 7, falls through to the
    // view-model table. For example, kind 5 with index 2 returns a ModelsViewModel.
    when (kind) {
        // Each branch calls a constructor, so every get() on this provider builds a new object.
        // Any reuse of one instance comes from how the component holds and calls the provider. An
        // index outside 0 to 44 reaches the else branch and throws AssertionError carrying that
        // index.
        0 -> when (index) {
            // Passes the context from the application context module, so the verifier holds the
            // application context and not a shorter-lived one.
            0 -> return SignatureVerifier(ApplicationContextModule_ProvideContextFactory.provideContext(DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getApplicationContextModule(impl)))
            // Each dependency is cast to its interface after get(). If a provider returns an
            // object that does not implement SettingsRepository, this line throws
            // ClassCastException when it runs, not when the project is compiled.
            1 -> return RootDetector(DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getSettingsRepositoryImplProvider(impl).get() as SettingsRepository, Dispatchers.IO)
            // The cast to DataStore<Preferences> is unchecked because generic arguments are
            // erased. A DataStore of another element type would pass here and fail only later,
            // when the repository reads a value.
            2 -> return SettingsRepositoryImpl(DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getProvidePreferencesDataStoreProvider(impl).get() as DataStore<Preferences>)
            // If reading the preferences file throws a corruption error, the replace handler
            // writes empty preferences in place of the file. Stored settings are then lost, but
            // nothing crashes. The DataStore runs in the application scope obtained from its
            // provider. DataStore allows only one active instance per file in a process, and this
            // branch makes a new one on every call, so it must be reached once per process.
            3 -> return PreferenceDataStoreFactory.create(corruptionHandler = ReplaceFileCorruptionHandler { emptyPreferences() }, scope = DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getProvideApplicationScopeProvider(impl).get() as CoroutineScope) { SettingsAction(2, ApplicationContextModule_ProvideContextFactory.provideContext(DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getApplicationContextModule(impl))).invoke() as File }
            // The scope combines a supervisor job with the IO dispatcher. Work launched in it runs
            // off the main thread.
            4 -> return CoroutineScope(SupervisorJob() + Dispatchers.IO)
            // The project DAO comes from a direct component getter, not from a provider's get().
            // Settings come through the settings repository provider.
            5 -> return ProjectRepositoryImpl(DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getProjectDao(impl), DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getSettingsRepositoryImplProvider(impl).get() as SettingsRepository)
            // Room opens the named database file with the application context and upgrades older
            // schemas by chaining the listed steps. For example, a version 2 file runs 2 to 3, 3
            // to 4, then 4 to 5. No fallback is configured, so a schema version with no path to
            // the current one makes Room throw when the database is opened. Raising the version
            // means adding its migration to this array. Write-ahead logging lets readers proceed
            // while a write is in progress.
            6 -> return Room.databaseBuilder(ApplicationContextModule_ProvideContextFactory.provideContext(DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getApplicationContextModule(impl)), QuadaViaDatabase::class.java, "quadavia_ai.db").addMigrations(*arrayOf(QuadaViaDatabase.MIGRATION_1_2, QuadaViaDatabase.MIGRATION_2_3, QuadaViaDatabase.MIGRATION_3_4, QuadaViaDatabase.MIGRATION_4_5)).setJournalMode(RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING).build() as QuadaViaDatabase
            7 -> return SessionService(DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getSessionDao(impl), DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getProjectDao(impl))
            // Receives the database object itself, through the database provider, along with the
            // message and session DAOs.
            8 -> return MessageRepositoryImpl(DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getProvideDatabaseProvider(impl).get() as QuadaViaDatabase, DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getMessageDao(impl), DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getSessionDao(impl))
            // API key encryption and config validation come in through the cipher and validator
            // providers. The repository also receives the IO dispatcher.
            9 -> return ProviderRepositoryImpl(DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getProviderDao(impl), DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getKeystoreApiKeyCipherProvider(impl).get() as ApiKeyCipher, DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getProviderConfigValidatorProvider(impl).get() as ConfigValidator, Dispatchers.IO)
            10 -> return KeyStoreApiKeyCipher()
            11 -> return ConfigValidator(DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getProvideJsonProvider(impl).get() as Json)
            // With ignoreUnknownKeys, decoding {"name":"a","extra":1} into a class without an
            // extra field succeeds and drops the field. With coerceInputValues, a null or unknown
            // enum value for a non-nullable property that has a default yields that default. For
            // example, {"count":null} gives count = 3 when the default is 3. encodeDefaults writes
            // default-valued properties, explicitNulls = false omits null properties when
            // encoding, and isLenient accepts loosely quoted input.
            12 -> return Json { ignoreUnknownKeys = true; isLenient = true; explicitNulls = false; encodeDefaults = true; coerceInputValues = true }
            // Uses both the model DAO and the provider DAO, plus the same cipher provider that the
            // provider repository uses, with the IO dispatcher.
            13 -> return ModelRepositoryImpl(DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getProvideDatabaseProvider(impl).get() as QuadaViaDatabase, DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getModelDao(impl), DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getProviderDao(impl), DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getKeystoreApiKeyCipherProvider(impl).get() as ApiKeyCipher, Dispatchers.IO)
            14 -> return CheckpointRepositoryImpl(DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getCheckpointDao(impl), DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getSessionDao(impl))
            // ChatService takes eleven arguments by position. The interface casts prevent swaps
            // between different types, but any reordering must still match the constructor
            // exactly. The chat client, the license manager and the web tool set are all wired in
            // here alongside the repositories.
            15 -> return ChatService(DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getOpenAiChatClientProvider(impl).get() as ChatClient, DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getProviderRepositoryImplProvider(impl).get() as ProviderRepository, DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getModelRepositoryImplProvider(impl).get() as ModelRepository, DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getProjectRepositoryImplProvider(impl).get() as ProjectRepository, DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getSessionRepositoryImplProvider(impl).get() as SessionRepository, DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getMessageRepositoryImplProvider(impl).get() as MessageRepository, DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getSettingsRepositoryImplProvider(impl).get() as SettingsRepository, DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getChatContextBuilderProvider(impl).get() as ContextBuilder, DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getLicenseManagerProvider(impl).get() as LicenseManager, DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getWebToolSetProvider(impl).get() as WebToolSet, Dispatchers.IO)
            // The response decoder provider yields a JsonHolder, and the request factory provider
            // yields a ProviderRequestFactory. Both are built around the shared Json provider that
            // is also passed here directly.
            16 -> return ChatCompletionClient(DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getProvideOkHttpClientProvider(impl).get() as OkHttpClient, DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getOpenAiRequestFactoryProvider(impl).get() as ProviderRequestFactory, DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getOpenAiResponseDecoderProvider(impl).get() as JsonHolder, DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getProvideJsonProvider(impl).get() as Json, Dispatchers.IO)
            // Connect 20 s and write 60 s are bounded. Read and call timeouts of 0 mean no limit,
            // so a slow or long-running response can keep a call open indefinitely. Up to 12 idle
            // connections are kept for 5 minutes, and HTTP/2 connections are pinged every 25 s.
            // For the pinned host, a TLS connection is accepted only if its chain matches one of
            // the two listed pins. The three application interceptors run in the order added, and
            // each runs once per call, not for each redirect or retry. The HMAC interceptor
            // therefore sees the request after the header interceptor has changed it.
            17 -> return OkHttpClient.Builder().connectTimeout(20L, TimeUnit.SECONDS).readTimeout(0L, TimeUnit.SECONDS).writeTimeout(60L, TimeUnit.SECONDS).callTimeout(0L, TimeUnit.SECONDS).connectionPool(ConnectionPool(12, 5L, TimeUnit.MINUTES)).pingInterval(25L, TimeUnit.SECONDS).certificatePinner(CertificatePinner.Builder().add("api.service.example", "sha256/+bOsnKHhKE8oZMj6BrLh0yqx7oSmUEq6s1n8OXnaM4Q=").add("api.service.example", "sha256/brzvtCELCIZUo4sD/qPX0ccRtPsd3DY6RfmxpOU9oB4=").build()).retryOnConnectionFailure(true).followRedirects(true).followSslRedirects(true).addInterceptor(RequestHeaderInterceptor()).addInterceptor(ResponseLogInterceptor()).addInterceptor(DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getLicenseHmacInterceptorProvider(impl).get() as LicenseHmacInterceptor).build()
            // Constructing the interceptor resolves the license manager, so the first HTTP client
            // build also builds the license store, device identity, license API and signature
            // verifier if they are not already held.
            18 -> return LicenseHmacInterceptor(DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getLicenseManagerProvider(impl).get() as LicenseManager)
            // The signature verifier is fetched through the security guard provider getter, and
            // its result is cast to SignatureVerifier.
            19 -> return LicenseManager(DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getLicenseStoreProvider(impl).get() as LicenseStore, DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getDeviceIdentityProvider(impl).get() as DeviceIdentity, DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getLicenseApiProvider(impl).get() as LicenseApi, DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getSecurityGuardProvider(impl).get() as SignatureVerifier)
            20 -> return LicenseStore(ApplicationContextModule_ProvideContextFactory.provideContext(DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getApplicationContextModule(impl)))
            // Device identity is built on the license store provider, the same getter that
            // LicenseManager uses.
            21 -> return DeviceIdentity(DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getLicenseStoreProvider(impl).get() as LicenseStore)
            22 -> return LicenseApi()
            // The OpenAiRequestBuilder comes from the reasoning request mapper provider and is
            // combined with the shared Json instance.
            23 -> return ProviderRequestFactory(DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getProvideJsonProvider(impl).get() as Json, DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getReasoningRequestMapperProvider(impl).get() as OpenAiRequestBuilder)
            24 -> return OpenAiRequestBuilder(DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getProvideJsonProvider(impl).get() as Json)
            25 -> return JsonHolder(DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getProvideJsonProvider(impl).get() as Json)
            26 -> return ContextBuilder()
            27 -> return WebToolSet()
            // AgentService takes fifteen positional arguments. Beyond what ChatService uses, it
            // adds checkpoints, the workspace, the tool registry, the permission broker and the
            // permission policy. It omits the web tool set.
            28 -> return AgentService(DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getOpenAiChatClientProvider(impl).get() as ChatClient, DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getProviderRepositoryImplProvider(impl).get() as ProviderRepository, DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getModelRepositoryImplProvider(impl).get() as ModelRepository, DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getProjectRepositoryImplProvider(impl).get() as ProjectRepository, DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getSessionRepositoryImplProvider(impl).get() as SessionRepository, DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getMessageRepositoryImplProvider(impl).get() as MessageRepository, DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getCheckpointRepositoryImplProvider(impl).get() as CheckpointRepository, DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getSettingsRepositoryImplProvider(impl).get() as SettingsRepository, DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getWorkspaceProviderImplProvider(impl).get() as WorkspaceProvider, DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getChatContextBuilderProvider(impl).get() as ContextBuilder, DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getAgentToolRegistryImplProvider(impl).get() as ToolRegistry, DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getAgentPermissionBrokerImplProvider(impl).get() as PermissionBroker, DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getPermissionPolicyProvider(impl).get() as PermissionPolicy, DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getLicenseManagerProvider(impl).get() as LicenseManager, Dispatchers.IO)
            29 -> return ProjectFolderManager(ApplicationContextModule_ProvideContextFactory.provideContext(DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getApplicationContextModule(impl)), DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getRootManagerImplProvider(impl).get() as RootManager, DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getSettingsRepositoryImplProvider(impl).get() as SettingsRepository)
            // The registry receives eleven tools in a fixed positional order. Read, list, search,
            // find-files, web search and web fetch are built here with no arguments, so each
            // registry gets its own instances of those six. Write, edit, exec, install-tools and
            // Android come from component getters, which can supply their dependencies.
            30 -> return ToolRegistryImpl(ReadTool(), DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getWriteTool(impl), DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getEditTool(impl), ListTool(), SearchTool(), FindFilesTool(), DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getExecTool(impl), WebSearchTool(), WebFetchTool(), DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getInstallToolsTool(impl), DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getAndroidTool(impl))
            // Both CheckpointServiceImpl and CheckpointService name checkpoint.CheckpointService
            // through imports, so index 31 builds the type that ChatViewModel receives.
            // CheckpointRepositoryImpl, built at index 14, is app.repository.CheckpointService, a
            // different class.
            31 -> return CheckpointServiceImpl(DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getCheckpointRepositoryImplProvider(impl).get() as CheckpointRepository, Dispatchers.IO)
            // The router receives all three execution engines together with root state, settings,
            // the root audit repository and the fallback notifier, so choosing between engines
            // happens inside CommandRouter.
            32 -> return CommandRouter(DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getStandardExecEngineProvider(impl).get() as StandardExecEngine, DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getRootExecEngineProvider(impl).get() as RootExecEngine, DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getTermuxExecEngineProvider(impl).get() as TermuxCommandRunner, DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getRootManagerImplProvider(impl).get() as RootManager, DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getSettingsRepositoryImplProvider(impl).get() as SettingsRepository, DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getRootAuditRepositoryImplProvider(impl).get() as RootAuditRepository, DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getRootFallbackNotifierImplProvider(impl).get() as RootFallbackNotifier)
            33 -> return StandardExecEngine(ApplicationContextModule_ProvideContextFactory.provideContext(DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getApplicationContextModule(impl)), Dispatchers.IO)
            // The root engine depends on the root manager provider, the same getter used by the
            // router, ProjectFolderManager and SettingsViewModel.
            34 -> return RootExecEngine(DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getRootManagerImplProvider(impl).get() as RootManager, Dispatchers.IO)
            35 -> return TermuxCommandRunner(ApplicationContextModule_ProvideContextFactory.provideContext(DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getApplicationContextModule(impl)))
            36 -> return RootAuditRepositoryImpl(DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getRootAuditDao(impl))
            37 -> return RootFallbackNotifierImpl()
            38 -> return AgentPermissionBrokerImpl()
            39 -> return PermissionPolicy()
            // The exporter reads sessions and messages through their repositories and serializes
            // them with the shared Json configuration.
            40 -> return SessionExporter(DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getSessionRepositoryImplProvider(impl).get() as SessionRepository, DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getMessageRepositoryImplProvider(impl).get() as MessageRepository, DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getProvideJsonProvider(impl).get() as Json)
            // Combines the stored providers and models with the models HTTP client, which is
            // obtained from the models client provider getter.
            41 -> return ModelListService(DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getProviderRepositoryImplProvider(impl).get() as ProviderRepository, DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getModelRepositoryImplProvider(impl).get() as ModelRepository, DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getOpenAiModelsClientProvider(impl).get() as ModelsClient)
            42 -> return ModelsClient(DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getProvideOkHttpClientProvider(impl).get() as OkHttpClient, DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getOpenAiRequestFactoryProvider(impl).get() as ProviderRequestFactory, DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getProvideJsonProvider(impl).get() as Json, Dispatchers.IO)
            43 -> return AttachmentStore(ApplicationContextModule_ProvideContextFactory.provideContext(DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getApplicationContextModule(impl)), Dispatchers.IO)
            // Summarizer is given the chat client. ChatViewModel obtains it through the compaction
            // service provider getter.
            44 -> return Summarizer(DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getOpenAiChatClientProvider(impl).get() as ChatClient)
            else -> throw AssertionError(this.index)
        }
        else -> when (index) {
            // The first seven dependencies are fetched into locals, in the same order they are
            // passed, before the remaining thirteen are resolved inline. All twenty arguments are
            // positional and must match the ChatViewModel constructor.
            0 -> {
                val newProjectRepositoryImplProvider = DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getProjectRepositoryImplProvider(impl).get() as ProjectRepository
                val newSessionRepositoryImplProvider = DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getSessionRepositoryImplProvider(impl).get() as SessionRepository
                val newMessageRepositoryImplProvider = DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getMessageRepositoryImplProvider(impl).get() as MessageRepository
                val newProviderRepositoryImplProvider2 = DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getProviderRepositoryImplProvider(impl).get() as ProviderRepository
                val newModelRepositoryImplProvider2 = DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getModelRepositoryImplProvider(impl).get() as ModelRepository
                val newCheckpointRepositoryImplProvider = DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getCheckpointRepositoryImplProvider(impl).get() as CheckpointRepository
                val newSettingsRepositoryImplProvider = DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getSettingsRepositoryImplProvider(impl).get() as SettingsRepository
                // The application context, passed last, comes from the context module as in the
                // singleton table, so the view model does not hold an activity context.
                return ChatViewModel(newProjectRepositoryImplProvider, newSessionRepositoryImplProvider, newMessageRepositoryImplProvider, newProviderRepositoryImplProvider2, newModelRepositoryImplProvider2, newCheckpointRepositoryImplProvider, newSettingsRepositoryImplProvider, DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getChatEngineImplProvider(impl).get() as ChatEngine, DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getAgentEngineImplProvider(impl).get() as AgentEngine, DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getAgentPermissionBrokerImplProvider(impl).get() as PermissionBroker, DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getWorkspaceProviderImplProvider(impl).get() as WorkspaceProvider, DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getCheckpointServiceImplProvider(impl).get() as CheckpointService, DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getChatExportServiceImplProvider(impl).get() as ExportService, DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getModelCatalogServiceImplProvider(impl).get() as ModelCatalogService, DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getRootFallbackNotifierImplProvider(impl).get() as RootFallbackNotifier, DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getAttachmentStoreProvider(impl).get() as AttachmentStore, DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getLicenseManagerProvider(impl).get() as LicenseManager, DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getLicenseApiProvider(impl).get() as LicenseApi, DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getCompactionServiceProvider(impl).get() as Summarizer, ApplicationContextModule_ProvideContextFactory.provideContext(DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getApplicationContextModule(impl)))
            }
            // The license screen's view model depends only on the license manager.
            1 -> return LicenseViewModel(DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getLicenseManagerProvider(impl).get() as LicenseManager)
            // ModelsViewModel and ProvidersViewModel take the same four dependencies in the same
            // order: providers, models, settings and the model catalog.
            2 -> return ModelsViewModel(DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getProviderRepositoryImplProvider(impl).get() as ProviderRepository, DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getModelRepositoryImplProvider(impl).get() as ModelRepository, DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getSettingsRepositoryImplProvider(impl).get() as SettingsRepository, DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getModelCatalogServiceImplProvider(impl).get() as ModelCatalogService)
            3 -> return ProvidersViewModel(DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getProviderRepositoryImplProvider(impl).get() as ProviderRepository, DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getModelRepositoryImplProvider(impl).get() as ModelRepository, DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getSettingsRepositoryImplProvider(impl).get() as SettingsRepository, DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getModelCatalogServiceImplProvider(impl).get() as ModelCatalogService)
            // SettingsViewModel receives the database object directly through the database
            // provider. It also receives root state, the root audit repository and the permission
            // broker.
            4 -> {
                val newSettingsRepositoryImplProvider2 = DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getSettingsRepositoryImplProvider(impl).get() as SettingsRepository
                val newProviderRepositoryImplProvider3 = DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getProviderRepositoryImplProvider(impl).get() as ProviderRepository
                val newModelRepositoryImplProvider3 = DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getModelRepositoryImplProvider(impl).get() as ModelRepository
                val newRootManagerImplProvider = DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getRootManagerImplProvider(impl).get() as RootManager
                val newRootAuditRepositoryImplProvider = DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getRootAuditRepositoryImplProvider(impl).get() as RootAuditRepository
                val newAgentPermissionBrokerImplProvider = DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getAgentPermissionBrokerImplProvider(impl).get() as PermissionBroker
                val newProvideDatabaseProvider = DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getProvideDatabaseProvider(impl).get() as QuadaViaDatabase
                // The IO dispatcher is handed to the view model as a constructor argument and is
                // not looked up through a provider.
                val ioDispatcher = Dispatchers.IO
                return SettingsViewModel(newSettingsRepositoryImplProvider2, newProviderRepositoryImplProvider3, newModelRepositoryImplProvider3, newRootManagerImplProvider, newRootAuditRepositoryImplProvider, newAgentPermissionBrokerImplProvider, newProvideDatabaseProvider, ioDispatcher)
            }
            // The update view model uses the license API provider, the same one that
            // LicenseManager and ChatViewModel receive.
            5 -> return UpdateViewModel(DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl.getLicenseApiProvider(impl).get() as LicenseApi)
            else -> throw AssertionError(this.index)
        }
    }
  }
}
