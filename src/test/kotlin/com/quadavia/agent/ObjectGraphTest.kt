/*
 * Inspects the application's Hilt singleton component directly. The first test reflects over the
 * component's static Provider getters, requires a fixed number of them, and checks that each
 * returns the same instance on repeated calls. It then builds the view-model map the way
 * HiltViewModelFactory does and checks that the chat and settings view models hold the component's
 * own singletons. The second test drives the providers, models and settings view models through
 * their setters and save calls, then reads the results from repositories taken from the same
 * component. This shows the screens and the data layer share one graph.
 */
package com.quadavia.agent

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.test.core.app.ApplicationProvider
import app.domain.ModelRepository
import app.domain.ProviderRepository
import app.domain.SettingsRepository
import app.provider.ProviderKind
import app.security.TestAndroidKeyStore
import com.quadavia.agent.DaggerQuadaViaApplication_HiltComponents_SingletonC.ActivityRetainedCImpl
import com.quadavia.agent.DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl
import com.quadavia.agent.ui.chat.ChatViewModel
import com.quadavia.agent.ui.license.LicenseViewModel
import com.quadavia.agent.ui.models.ModelsViewModel
import com.quadavia.agent.ui.providers.ProvidersViewModel
import com.quadavia.agent.ui.providers.awaitUntil
import com.quadavia.agent.ui.settings.SettingsViewModel
import com.quadavia.agent.ui.update.UpdateViewModel
import dagger.hilt.EntryPoints
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ObjectGraphTest {
    private val app = ApplicationProvider.getApplicationContext<QuadaViaApplication>()
    /**
     * Every test reads the same application component, so instances fetched from it are the ones
     * the view models receive.
     */
    private val component = app.generatedComponent() as SingletonCImpl

    /** The view models as Hilt's factory gets them: retained component, view-model component, its map. */
    private fun viewModels(): Map<Class<*>, ViewModel> {
        // No activity exists, so no SavedStateHandleHolder is passed. The view-model component is
        // then given a fresh SavedStateHandle and lifecycle, the inputs Hilt's factory would
        // supply.
        val retained = component.retainedComponentBuilder().savedStateHandleHolder(null).build() as ActivityRetainedCImpl
        val vmComponent = retained.viewModelComponentBuilder.savedStateHandle(SavedStateHandle())
            .viewModelLifecycle(RetainedLifecycleImpl()).build()
        val map = EntryPoints.get(vmComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint::class.java).hiltViewModelMap
        // The retained component's declared view-model keys must equal the factory map's keys, so
        // no view model is declared without a factory, and no factory exists without a
        // declaration.
        assertEquals(retained.viewModelKeys.keys, map.keys)
        // Each Provider is called once, creating one instance per view-model class for the caller.
        return map.mapValues { it.value.get() }
    }

    @Test
    fun applicationComponentGivesEveryBindingOnceAndTheSixViewModels() {
        assertSame(component, app.generatedComponent())
        // Counts only one-parameter methods ending in Provider. They are called with a null
        // receiver below, so they must be static. The expected count of 45 fails whenever the
        // number of such getters changes.
        val getters = SingletonCImpl::class.java.declaredMethods
            .filter { it.name.endsWith("Provider") && it.parameterCount == 1 }
        assertEquals(45, getters.size)
        for (getter in getters) {
            val provider = getter.invoke(null, component) as javax.inject.Provider<*>
            val first = provider.get()
            // Two get() calls returning the same object means the binding yields one instance. The
            // getter's name labels any failure.
            assertSame(getter.name, first, provider.get())
        }
        val vms = viewModels()
        assertEquals(
            setOf(ChatViewModel::class.java, LicenseViewModel::class.java, ModelsViewModel::class.java,
                ProvidersViewModel::class.java, SettingsViewModel::class.java, UpdateViewModel::class.java),
            vms.keys,
        )
        // The map's keys are class objects only, so each value is checked to be an instance of its
        // key.
        vms.forEach { (type, vm) -> assertTrue(type.isInstance(vm)) }
        // The chat and settings screens answer the one permission broker the agent asks.
        val chat = vms.getValue(ChatViewModel::class.java) as ChatViewModel
        val settings = vms.getValue(SettingsViewModel::class.java) as SettingsViewModel
        // assertSame proves identity: both view models hold the very broker object, and the lines
        // below tie each field to the component's own instance.
        assertSame(chat.permissionBroker, settings.permissionBroker)
        assertSame(SingletonCImpl.getAgentPermissionBrokerImplProvider(component).get(), chat.permissionBroker)
        assertSame(SingletonCImpl.getRootFallbackNotifierImplProvider(component).get(), chat.rootFallbackNotifier)
        assertSame(SingletonCImpl.getLicenseManagerProvider(component).get(), chat.licenseManager)
        assertSame(SingletonCImpl.getProvideDatabaseProvider(component).get(), settings.database)
    }

    @Test
    fun providerModelAndSettingScreensReachTheComponentsRepositories() = runBlocking<Unit> {
        // Installed before any view model saves, so key-store work done during a save uses the
        // test store.
        TestAndroidKeyStore.install()
        val vms = viewModels()
        val providers = SingletonCImpl.getProviderRepositoryImplProvider(component).get() as ProviderRepository
        val models = SingletonCImpl.getModelRepositoryImplProvider(component).get() as ModelRepository
        val settings = SingletonCImpl.getSettingsRepositoryImplProvider(component).get() as SettingsRepository

        val providersVm = vms.getValue(ProvidersViewModel::class.java) as ProvidersViewModel
        providersVm.startNew(ProviderKind.OPENAI)
        providersVm.setName("Local")
        providersVm.setBaseUrl("http://127.0.0.1/v1")
        providersVm.setApiKey("sk-local-1234567890")
        providersVm.save()
        // The write may finish after save() returns, so the saved flag is polled before the
        // repository is read.
        awaitUntil { providersVm.saved.value }
        // single() also asserts that exactly one provider is stored: the one just saved.
        val provider = providers.providersFlow.first().single()
        assertEquals("Local", provider.name)
        // Reading the key back through the repository must return the same plain string that was
        // entered.
        assertEquals("sk-local-1234567890", providers.getApiKey(provider.id))

        val modelsVm = vms.getValue(ModelsViewModel::class.java) as ModelsViewModel
        modelsVm.startNew(provider.id)
        modelsVm.setModelId("local-7b")
        modelsVm.save()
        awaitUntil { modelsVm.saved.value }
        // The model was created under the provider id read above, so this also checks that the two
        // screens' data are linked.
        assertEquals(listOf("local-7b"), models.listByProvider(provider.id).map { it.modelId })

        (vms.getValue(SettingsViewModel::class.java) as SettingsViewModel).setMaxSteps(30)
        // The inner runBlocking reads the settings flow's first value on each poll until the step
        // limit reads 30.
        awaitUntil { runBlocking { settings.settings.first().maxAgentSteps == 30 } }
    }
}
