/*
 * Wraps the model and session id in a LoadSessionMessages and passes it with n3.j0_2.c to
 * n3.x_2.A; the received scope is unused.
 */
package app.chat.ui

import com.quadavia.agent.ui.chat.ChatViewModel

/**
 * Runs [LoadSessionMessages] on the background dispatcher.
 */
class StartChatSession(private val model: ChatViewModel, private val sessionId: String) : suspend (n3.v_2) -> Unit {

    override suspend fun invoke(scope: n3.v_2) {
        val dispatcher = n3.j0_2.c
        val load = LoadSessionMessages(model, sessionId)
        n3.x_2.A(dispatcher, load)
    }
}
