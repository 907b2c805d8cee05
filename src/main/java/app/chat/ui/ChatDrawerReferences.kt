@file:JvmName("ChatDrawerReferences")

package app.chat.ui

import app.provider.Session
import com.quadavia.agent.ui.chat.ChatViewModel
import kotlin.reflect.KFunction1

// The drawer's bound references to the view model, which ChatScreenBody remembers per view model.
fun setSearchQueryReference(viewModel: ChatViewModel): KFunction1<String, Unit> = viewModel::setSearchQuery

fun togglePinReference(viewModel: ChatViewModel): KFunction1<Session, Unit> = viewModel::togglePin
