/*
 * Removes one session's messages through the repository's DAO, then sets the model's notice to a
 * fixed resource text; the scope is unused.
 */
package app.chat.ui

import app.repository.MessageRepository as MessageRepositoryImpl
import app.ui.models.ResourceText
import com.quadavia.agent.ui.chat.ChatViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Deletes all messages of a session and then posts a notice.
 */
class DeleteSessionMessages(private val model: ChatViewModel, private val sessionId: String) : suspend (CoroutineScope) -> Unit {

    /**
     * A repository of another type fails the cast; a throw from deletion leaves the notice
     * unchanged.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        (model.messageRepository as MessageRepositoryImpl).messageDao.deleteBySession(sessionId)
        val notice = ResourceText(2131558894)
        model._notice.value = notice
    }
}
