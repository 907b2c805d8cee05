package com.quadavia.agent

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.provider.ModeOption
import com.quadavia.agent.ui.chat.ChatViewModel
import theme.AppTheme

/**
 * The app's root, set by MainActivity behind the signature gate: the theme from the setting
 * (system, light or dark) around the app's content.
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
        Box(Modifier.fillMaxSize())
    }
}
