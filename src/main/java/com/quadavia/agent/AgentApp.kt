package com.quadavia.agent

import androidx.compose.runtime.Composable
import app.ui.compose.ChatScreen

/**
 * The app's root, set by MainActivity behind the signature gate: the root in UiHelpersKt, which
 * takes the theme from the setting (system, light or dark), shows the update card while the licence
 * is blocked, and otherwise the chat with its routes (providers, provider new/edit, settings).
 */
@Composable
fun AgentApp() = ChatScreen()
