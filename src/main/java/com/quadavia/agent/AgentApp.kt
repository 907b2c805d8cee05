package com.quadavia.agent

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.chat.ChatScreen
import app.provider.ModeOption
import com.quadavia.agent.ui.chat.ChatViewModel
import theme.AppTheme

/**
 * The app's root, set by MainActivity behind the signature gate: the theme from the setting
 * (system, light or dark) around the navigation host. Its routes are the screens in the build:
 * "chat" (start). The chat screen's links to providers, models, settings and the licence screen
 * stay unset until those screens compile (UiHelpersKt's ProvidersListScreen/ProviderDetailScreen/
 * SettingsScreen wait for ModelsUiKt.contextTextValue, the models screen for ModelsUiKt, the
 * licence screen for LicenseScreenContent).
 */
@Composable
fun AgentApp() {
    val model: ChatViewModel = hiltViewModel()
    val settings = model.settings.collectAsStateWithLifecycle()
    val dark = when (settings.value.theme) {
        ModeOption.SYSTEM -> isSystemInDarkTheme()
        ModeOption.LIGHT -> false
        ModeOption.DARK -> true
    }
    AppTheme(dark) {
        val navController = rememberNavController()
        NavHost(navController, startDestination = "chat") {
            composable("chat") {
                ChatScreen(onOpenSettings = {}, onOpenProviders = {}, onOpenModels = {}, onOpenLicense = {}, viewModel = model)
            }
        }
    }
}
