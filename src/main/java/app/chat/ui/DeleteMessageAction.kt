/*
 * Deletes one message by id through the message DAO.
 */
package app.chat.ui

import app.repository.MessageRepository as MessageRepositoryImpl
import com.quadavia.agent.ui.chat.ChatViewModel

class DeleteMessageAction(
    private val viewModel: ChatViewModel,
    private val messageId: String
) {
    suspend operator fun invoke() {
        try {
            (viewModel.messageRepository as MessageRepositoryImpl).messageDao.deleteById(messageId)
        } catch (throwable: Throwable) {
            // Any failure is turned into an error message on the view model instead of being
            // thrown to the caller.
            viewModel._error.value = viewModel.errorMessage(throwable)
        }
    }
}
