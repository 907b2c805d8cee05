/*
 * Small callback on the chat view model: kind 0 resets the search query to an empty string, and
 * any other kind starts a new chat; both return Unit.
 */
package app.chat.ui;

import com.quadavia.agent.ui.chat.ChatViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClearSearchOrNewChat implements Function0 {
    public final int kind;
    public final ChatViewModel viewModel;

    public ClearSearchOrNewChat(ChatViewModel chatViewModel, int kind) {
        this.kind = kind;
        this.viewModel = chatViewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.viewModel.setSearchQuery("");
                break;
            default:
                this.viewModel.newChat();
                break;
        }
        return Unit.INSTANCE;
    }
}
