package app.chat.ui

import app.data.MessageRepositoryImpl
import com.quadavia.agent.ui.chat.ChatViewModel

/**
 * Loads the selected session in the repository; any failure is caught and dropped.
 */
class LoadSessionMessages(private val model: ChatViewModel, private val sessionId: String) : suspend (n3.v_2) -> Unit {

    override suspend fun invoke(scope: n3.v_2) {
        // Any failure, including a repository that is not a MessageRepositoryImpl, is caught here
        // and discarded.
        scope.runCatching {
            (model.messageRepository as MessageRepositoryImpl).loadSession(sessionId)
        }
    }
}
