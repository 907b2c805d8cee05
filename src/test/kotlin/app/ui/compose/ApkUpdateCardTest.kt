package app.ui.compose

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.security.TestAndroidKeyStore
import com.quadavia.agent.DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl
import com.quadavia.agent.QuadaViaApplication
import com.quadavia.agent.SingletonFactory
import com.quadavia.agent.license.LicenseManager
import com.quadavia.agent.ui.chat.ChatViewModel
import com.quadavia.agent.ui.update.UpdateViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The root screen (ChatScreen) while the licence server has refused the licence: the update card. */
@RunWith(AndroidJUnit4::class)
class ApkUpdateCardTest {
    @get:Rule
    val rule = createComposeRule()

    private val app = ApplicationProvider.getApplicationContext<QuadaViaApplication>()
    private val component = app.generatedComponent() as SingletonCImpl
    private val chat = run { TestAndroidKeyStore.install(); SingletonFactory(component, 0, 1).get() as ChatViewModel }
    private val update = SingletonFactory(component, 5, 1).get() as UpdateViewModel

    @After
    fun close() {
        chat.viewModelScope.cancel()
        update.viewModelScope.cancel()
    }

    /** Waits for [condition], running what the view model posted to the main thread meanwhile. */
    private fun await(condition: () -> Boolean) = rule.waitUntil(15_000) { shadowOf(Looper.getMainLooper()).idle(); condition() }

    @Test
    fun blockedAppShowsTheCardWhichChecksAgainAndOpensTheDownload() {
        // The refusal LicenseManager.refresh caches from the licence server, which can't be reached from here.
        val manager = SingletonCImpl.getLicenseManagerProvider(component).get() as LicenseManager
        @Suppress("UNCHECKED_CAST")
        (LicenseManager::class.java.getDeclaredField("_blocked").apply { isAccessible = true }.get(manager) as MutableStateFlow<Boolean>).value = true
        rule.setContent { ChatScreen(chat, update) }

        // No update info (the check fails here): the button opens the code's fallback address.
        val url = "https://downloads.example/api/agent-apk"
        rule.onNodeWithText(url).performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(url, intent.dataString)

        await { !update.state.value.checking } // the check the view model runs when it is made
        val checking = mutableListOf<Boolean>()
        val watch = CoroutineScope(Dispatchers.Unconfined).launch { update.state.collect { checking += it.checking } }
        rule.onAllNodes(hasClickAction())[1].performClick()
        await { checking.size == 3 }
        watch.cancel()
        assertEquals(listOf(false, true, false), checking)
    }
}
