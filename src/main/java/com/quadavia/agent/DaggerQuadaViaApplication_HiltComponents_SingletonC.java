/*
 * Builds the app's dependency graph as linked component levels: SingletonCImpl holds a fixed array
 * of lazily created, memoized providers; each retained component it builds hands out activity
 * components; those inject MainActivity and give Hilt's view-model factory its keys and builder;
 * and ViewModelCImpl maps the six view-model classes to factories that also draw on the singleton.
 * Every child keeps the SingletonCImpl that built it, so all levels read the same provider array.
 * Bindings are addressed only by their position in that array, so every index a getter reads must
 * match the binding built at that index.
 */
package com.quadavia.agent;

import android.app.Activity;
import android.view.View;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.agent.checks.SignatureVerifier;
import app.root.RootManager;
import app.process.TermuxCommandRunner;
import app.tools.AndroidBuildTool;
import app.tools.EditTool;
import app.tools.InstallTool;
import app.tools.ShellCommandTool;
import app.tools.WriteFileTool;

import agent.CommandRunner;

import checkpoint2.CheckpointService;

import com.quadavia.agent.data.local.QuadaViaDatabase;
import com.quadavia.agent.data.local.dao.CheckpointDao;
import com.quadavia.agent.data.local.dao.MessageDao;
import com.quadavia.agent.data.local.dao.ModelDao;
import com.quadavia.agent.data.local.dao.ProjectDao;
import com.quadavia.agent.data.local.dao.ProviderDao;
import com.quadavia.agent.data.local.dao.RootAuditDao;
import com.quadavia.agent.data.local.dao.SessionDao;
import com.quadavia.agent.ui.chat.ChatViewModel;
import com.quadavia.agent.ui.chat.ChatViewModel_HiltModules;
import com.quadavia.agent.ui.license.LicenseViewModel;
import com.quadavia.agent.ui.license.LicenseViewModel_HiltModules;
import com.quadavia.agent.ui.models.ModelsViewModel;
import com.quadavia.agent.ui.models.ModelsViewModel_HiltModules;
import com.quadavia.agent.ui.providers.ProvidersViewModel;
import com.quadavia.agent.ui.providers.ProvidersViewModel_HiltModules;
import com.quadavia.agent.ui.settings.SettingsViewModel;
import com.quadavia.agent.ui.settings.SettingsViewModel_HiltModules;
import com.quadavia.agent.ui.update.UpdateViewModel;
import com.quadavia.agent.ui.update.UpdateViewModel_HiltModules;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

/**
 * The singleton component and its children, written by hand in the shape Hilt generates. Every
 * binding is SingletonFactory kind 0 (one instance each) and every view model SingletonFactory
 * kind 1 (a new one per request).
 */
public final class DaggerQuadaViaApplication_HiltComponents_SingletonC {
  /**
   * Private: the outer class only groups the nested components and is never instantiated.
   */
  private DaggerQuadaViaApplication_HiltComponents_SingletonC() {
  }

  /**
   * The root level; the levels below reach bindings through its providers array, mostly via the
   * static getters, which take the instance explicitly instead of using this.
   */
  public static final class SingletonCImpl implements SingletonComponent, GeneratedComponent,
      QuadaViaApplicationEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint {
    /**
     * Kept for the application Context it supplies, read through getApplicationContextModule and
     * by getAndroidTool.
     */
    private final ApplicationContextModule applicationContextModule;

    /**
     * One slot per binding, indexed 0 to 44 as the getters at the end of this class name them; the
     * array is filled once in the constructor and its slots are not replaced.
     */
    private final Provider<Object>[] providers;

    @SuppressWarnings("unchecked")
    public SingletonCImpl(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = applicationContextModule;
      // Java cannot create a generic array, so a raw Provider array is allocated, hence the
      // unchecked suppression above.
      this.providers = new Provider[45];
      for (int i = 0; i < providers.length; i++) {
        // DoubleCheck.provider defers creating the binding until the first get() and returns that
        // same object afterwards, even across threads. With 45 slots the valid indices are 0
        // through 44.
        providers[i] = DoubleCheck.provider(new SingletonFactory(this, i, 0));
      }
    }

    @Override
    public void injectQuadaViaApplication(QuadaViaApplication quadaViaApplication) {
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Each call returns a new builder, and each build() returns a new retained component; the
      // savedStateHandleHolder step stores nothing and only returns the builder so the chained
      // call can continue.
      return new ActivityRetainedComponentBuilder() {
        @Override
        public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
          return this;
        }

        @Override
        public ActivityRetainedComponent build() {
          return new ActivityRetainedCImpl(SingletonCImpl.this);
        }
      };
    }

    /**
     * Static and taking the component explicitly, like the other getters of this class.
     */
    public static ApplicationContextModule getApplicationContextModule(SingletonCImpl impl) {
      return impl.applicationContextModule;
    }

    /**
     * Index 6 is the database slot. The cast is unchecked at compile time, so a different binding
     * at that index would only fail with a ClassCastException when a DAO is first requested.
     */
    private static QuadaViaDatabase database(SingletonCImpl impl) {
      return (QuadaViaDatabase) impl.providers[6].get();
    }

    /**
     * Each DAO getter goes through the one memoized database and asks it for the DAO on every
     * call; no DAO has a slot of its own.
     */
    public static ProjectDao getProjectDao(SingletonCImpl impl) {
      return database(impl).projectDao();
    }

    public static SessionDao getSessionDao(SingletonCImpl impl) {
      return database(impl).sessionDao();
    }

    public static MessageDao getMessageDao(SingletonCImpl impl) {
      return database(impl).messageDao();
    }

    public static ProviderDao getProviderDao(SingletonCImpl impl) {
      return database(impl).providerDao();
    }

    public static ModelDao getModelDao(SingletonCImpl impl) {
      return database(impl).modelDao();
    }

    public static CheckpointDao getCheckpointDao(SingletonCImpl impl) {
      return database(impl).checkpointDao();
    }

    public static RootAuditDao getRootAuditDao(SingletonCImpl impl) {
      return database(impl).rootAuditDao();
    }

    /**
     * Tool getters build a new tool on every call but share memoized collaborators: index 31 is
     * the checkpoint service, so the write and edit tools back up files through the same instance.
     */
    public static WriteFileTool getWriteTool(SingletonCImpl impl) {
      return new WriteFileTool((CheckpointService) impl.providers[31].get());
    }

    public static EditTool getEditTool(SingletonCImpl impl) {
      return new EditTool((CheckpointService) impl.providers[31].get());
    }

    /**
     * Index 32 is the command runner and 35 the slot the table below names TermuxExecEngine, cast
     * here to TermuxCommandRunner; that slot must yield a TermuxCommandRunner, or each tool getter
     * that reads it fails on the cast.
     */
    public static ShellCommandTool getExecTool(SingletonCImpl impl) {
      return new ShellCommandTool((CommandRunner) impl.providers[32].get(), (TermuxCommandRunner) impl.providers[35].get());
    }

    public static InstallTool getInstallToolsTool(SingletonCImpl impl) {
      return new InstallTool((TermuxCommandRunner) impl.providers[35].get());
    }

    /**
     * The Context comes straight from the application context module rather than from a slot.
     */
    public static AndroidBuildTool getAndroidTool(SingletonCImpl impl) {
      return new AndroidBuildTool(ApplicationContextModule_ProvideContextFactory.provideContext(impl.applicationContextModule), (TermuxCommandRunner) impl.providers[35].get());
    }

    /**
     * Name-to-index table for the 45 slots. These getters are the only place the indices are
     * named, and the hard-coded indices above must agree with them.
     */
    public static Provider<Object> getSecurityGuardProvider(SingletonCImpl impl) { return impl.providers[0]; }
    public static Provider<Object> getRootManagerImplProvider(SingletonCImpl impl) { return impl.providers[1]; }
    public static Provider<Object> getSettingsRepositoryImplProvider(SingletonCImpl impl) { return impl.providers[2]; }
    public static Provider<Object> getProvidePreferencesDataStoreProvider(SingletonCImpl impl) { return impl.providers[3]; }
    public static Provider<Object> getProvideApplicationScopeProvider(SingletonCImpl impl) { return impl.providers[4]; }
    public static Provider<Object> getProjectRepositoryImplProvider(SingletonCImpl impl) { return impl.providers[5]; }
    public static Provider<Object> getProvideDatabaseProvider(SingletonCImpl impl) { return impl.providers[6]; }
    public static Provider<Object> getSessionRepositoryImplProvider(SingletonCImpl impl) { return impl.providers[7]; }
    public static Provider<Object> getMessageRepositoryImplProvider(SingletonCImpl impl) { return impl.providers[8]; }
    public static Provider<Object> getProviderRepositoryImplProvider(SingletonCImpl impl) { return impl.providers[9]; }
    public static Provider<Object> getKeystoreApiKeyCipherProvider(SingletonCImpl impl) { return impl.providers[10]; }
    public static Provider<Object> getProviderConfigValidatorProvider(SingletonCImpl impl) { return impl.providers[11]; }
    public static Provider<Object> getProvideJsonProvider(SingletonCImpl impl) { return impl.providers[12]; }
    public static Provider<Object> getModelRepositoryImplProvider(SingletonCImpl impl) { return impl.providers[13]; }
    public static Provider<Object> getCheckpointRepositoryImplProvider(SingletonCImpl impl) { return impl.providers[14]; }
    public static Provider<Object> getChatEngineImplProvider(SingletonCImpl impl) { return impl.providers[15]; }
    public static Provider<Object> getOpenAiChatClientProvider(SingletonCImpl impl) { return impl.providers[16]; }
    public static Provider<Object> getProvideOkHttpClientProvider(SingletonCImpl impl) { return impl.providers[17]; }
    public static Provider<Object> getLicenseHmacInterceptorProvider(SingletonCImpl impl) { return impl.providers[18]; }
    public static Provider<Object> getLicenseManagerProvider(SingletonCImpl impl) { return impl.providers[19]; }
    public static Provider<Object> getLicenseStoreProvider(SingletonCImpl impl) { return impl.providers[20]; }
    public static Provider<Object> getDeviceIdentityProvider(SingletonCImpl impl) { return impl.providers[21]; }
    public static Provider<Object> getLicenseApiProvider(SingletonCImpl impl) { return impl.providers[22]; }
    public static Provider<Object> getOpenAiRequestFactoryProvider(SingletonCImpl impl) { return impl.providers[23]; }
    public static Provider<Object> getReasoningRequestMapperProvider(SingletonCImpl impl) { return impl.providers[24]; }
    public static Provider<Object> getOpenAiResponseDecoderProvider(SingletonCImpl impl) { return impl.providers[25]; }
    public static Provider<Object> getChatContextBuilderProvider(SingletonCImpl impl) { return impl.providers[26]; }
    public static Provider<Object> getWebToolSetProvider(SingletonCImpl impl) { return impl.providers[27]; }
    public static Provider<Object> getAgentEngineImplProvider(SingletonCImpl impl) { return impl.providers[28]; }
    public static Provider<Object> getWorkspaceProviderImplProvider(SingletonCImpl impl) { return impl.providers[29]; }
    public static Provider<Object> getAgentToolRegistryImplProvider(SingletonCImpl impl) { return impl.providers[30]; }
    public static Provider<Object> getCheckpointServiceImplProvider(SingletonCImpl impl) { return impl.providers[31]; }
    public static Provider<Object> getCommandRunnerImplProvider(SingletonCImpl impl) { return impl.providers[32]; }
    public static Provider<Object> getStandardExecEngineProvider(SingletonCImpl impl) { return impl.providers[33]; }
    public static Provider<Object> getRootExecEngineProvider(SingletonCImpl impl) { return impl.providers[34]; }
    public static Provider<Object> getTermuxExecEngineProvider(SingletonCImpl impl) { return impl.providers[35]; }
    public static Provider<Object> getRootAuditRepositoryImplProvider(SingletonCImpl impl) { return impl.providers[36]; }
    public static Provider<Object> getRootFallbackNotifierImplProvider(SingletonCImpl impl) { return impl.providers[37]; }
    public static Provider<Object> getAgentPermissionBrokerImplProvider(SingletonCImpl impl) { return impl.providers[38]; }
    public static Provider<Object> getPermissionPolicyProvider(SingletonCImpl impl) { return impl.providers[39]; }
    public static Provider<Object> getChatExportServiceImplProvider(SingletonCImpl impl) { return impl.providers[40]; }
    public static Provider<Object> getModelCatalogServiceImplProvider(SingletonCImpl impl) { return impl.providers[41]; }
    public static Provider<Object> getOpenAiModelsClientProvider(SingletonCImpl impl) { return impl.providers[42]; }
    public static Provider<Object> getAttachmentStoreProvider(SingletonCImpl impl) { return impl.providers[43]; }
    /**
     * Index 44 is the last slot, matching the array size of 45 set in the constructor. A new
     * binding needs a larger array and a getter with the next index, 45.
     */
    public static Provider<Object> getCompactionServiceProvider(SingletonCImpl impl) { return impl.providers[44]; }
  }

  /**
   * The retained level: it owns one retained lifecycle and builds an activity component for each
   * activity it is given, passing the shared singleton down.
   */
  public static final class ActivityRetainedCImpl implements ActivityRetainedComponent, GeneratedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {
    private final SingletonCImpl singletonCImpl;

    /**
     * Created with the component, so every call to getActivityRetainedLifecycle on this instance
     * returns the same object.
     */
    private final RetainedLifecycleImpl lifecycle = new RetainedLifecycleImpl();

    ActivityRetainedCImpl(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return lifecycle;
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // A new builder for each call. activity(...) must be called before build(), because build()
      // passes on whatever activity was set, or null if none was.
      return new ActivityComponentBuilder() {
        private Activity activity;

        @Override
        public ActivityComponentBuilder activity(Activity activity) {
          this.activity = activity;
          return this;
        }

        @Override
        public ActivityComponent build() {
          return new ActivityCImpl(singletonCImpl, ActivityRetainedCImpl.this, activity);
        }
      };
    }

    /** The view models an activity of this app can ask Hilt for, keyed as their *_HiltModules say. */
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // Six entries, one per view-model class. ViewModelCImpl.getHiltViewModelMap must list the
      // same six classes, because Hilt's factory uses this key set to decide which view models it
      // creates and then looks them up in that map.
      return MapBuilder.<Class<?>, Boolean>newMapBuilder(6)
          .put(ChatViewModel.class, ChatViewModel_HiltModules.KeyModule.provide())
          .put(LicenseViewModel.class, LicenseViewModel_HiltModules.KeyModule.provide())
          .put(ModelsViewModel.class, ModelsViewModel_HiltModules.KeyModule.provide())
          .put(ProvidersViewModel.class, ProvidersViewModel_HiltModules.KeyModule.provide())
          .put(SettingsViewModel.class, SettingsViewModel_HiltModules.KeyModule.provide())
          .put(UpdateViewModel.class, UpdateViewModel_HiltModules.KeyModule.provide())
          .build();
    }

    /**
     * A new builder on each call, tied to this retained component and the shared singleton.
     */
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelComponentBuilderImpl(singletonCImpl, this);
    }
  }

  /**
   * One per activity instance. It injects MainActivity and hands Hilt's view-model factory the
   * keys and builder it takes from the retained component.
   */
  public static final class ActivityCImpl implements ActivityComponent, GeneratedComponent,
      MainActivityEntryPoint, DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    final Activity activity;

    ActivityCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl, Activity activity) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activity = activity;
    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      // Both fields come from memoized slots 1 and 0, so every MainActivity instance receives the
      // same root manager and signature verifier objects.
      mainActivity.rootManager = (RootManager) SingletonCImpl.getRootManagerImplProvider(singletonCImpl).get();
      mainActivity.securityGuard = (SignatureVerifier) SingletonCImpl.getSecurityGuardProvider(singletonCImpl).get();
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Combines the retained component's keys and builder. Each call builds a new key map and a
      // new builder, while the bindings behind them stay shared.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), getViewModelComponentBuilder());
    }

    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // Delegated, so every activity under one retained component reports the same six keys.
      return activityRetainedCImpl.getViewModelKeys();
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return activityRetainedCImpl.getViewModelComponentBuilder();
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      // Passes the activity-level components along, but the view component keeps only the view.
      return new ViewComponentBuilderImpl(singletonCImpl, activityRetainedCImpl, this);
    }
  }

  /** Named by ViewWithFragmentComponentBuilderImpl; the app has no Hilt fragment that builds one. */
  public static final class FragmentCImpl implements FragmentComponent, GeneratedComponent {
    private FragmentCImpl() {
    }
  }

  public static final class ViewCImpl implements ViewComponent, GeneratedComponent {
    /**
     * Only the view is stored; the component arguments are accepted but not kept.
     */
    final View view;

    ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View view) {
      this.view = view;
    }
  }

  /**
   * As with ViewCImpl, only the view is kept of its constructor arguments.
   */
  public static final class ViewWithFragmentCImpl implements ViewWithFragmentComponent, GeneratedComponent {
    final View view;

    ViewWithFragmentCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, FragmentCImpl fragmentCImpl, View view) {
      this.view = view;
    }
  }

  /**
   * Keeps only the singleton. The retained component, saved-state handle and lifecycle it is given
   * are not stored, so no view model here is built from them.
   */
  public static final class ViewModelCImpl implements ViewModelComponent, GeneratedComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint {
    private final SingletonCImpl singletonCImpl;

    ViewModelCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        SavedStateHandle savedStateHandle, ViewModelLifecycle viewModelLifecycle) {
      this.singletonCImpl = singletonCImpl;
    }

    @SuppressWarnings("unchecked")
    private Provider<ViewModel> viewModel(int index) {
      // The index, 0 to 5, selects the view model in the order getHiltViewModelMap lists them.
      // Kind 1 and the absence of a DoubleCheck wrapper mean nothing here caches the result, and
      // the cast through Provider<?> is unchecked.
      return (Provider<ViewModel>) (Provider<?>) new SingletonFactory(singletonCImpl, index, 1);
    }

    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // Builds a fresh map and fresh factories on each call. Hilt looks the requested class up
      // here, so a class present in getViewModelKeys but missing from this map would find no
      // provider.
      return MapBuilder.<Class<?>, javax.inject.Provider<ViewModel>>newMapBuilder(6)
          .put(ChatViewModel.class, viewModel(0))
          .put(LicenseViewModel.class, viewModel(1))
          .put(ModelsViewModel.class, viewModel(2))
          .put(ProvidersViewModel.class, viewModel(3))
          .put(SettingsViewModel.class, viewModel(4))
          .put(UpdateViewModel.class, viewModel(5))
          .build();
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      // Empty: none of these view models takes assisted-injection arguments.
      return Collections.emptyMap();
    }
  }
}
