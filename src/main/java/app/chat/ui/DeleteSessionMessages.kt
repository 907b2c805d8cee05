package app.chat.ui

import app.data.MessageRepositoryImpl
import app.ui.compose.MessageResource
import com.quadavia.agent.ui.chat.ChatViewModel

/**
 * Deletes all messages of a session and then posts a notice.
 */
class DeleteSessionMessages(private val model: ChatViewModel, private val sessionId: String) : suspend (n3.v_2) -> Unit {

    /**
     * The delete runs before the notice. If it throws, no notice is posted.
     */
    override suspend fun invoke(scope: n3.v_2) {
        (model.messageRepository as MessageRepositoryImpl).messageDao.deleteBySession(sessionId)
        // The notice carries a resource id and is resolved to text where it is shown.
        val notice = MessageResource(2131558894)
        (model._notice as q3.c0_2).m(null, notice)
    }
}
