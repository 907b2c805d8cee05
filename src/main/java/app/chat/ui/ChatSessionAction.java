/*
 * Runs a chat-level drawer action through ChatComposables.launchInScope with the captured scope
 * and drawer state: kind 0 starts a new chat and any other kind clears the search query. The
 * action passed on is a ClearSearchOrNewChat, whose kinds run the other way round.
 */
package app.chat.ui;

import com.quadavia.agent.ui.chat.ChatViewModel;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function0;
import androidx.compose.material3.DrawerState;
import screens.ChatComposables;

public final class ChatSessionAction implements Function0 {
    public final int kind;
    public final ChatViewModel viewModel;
    public final CoroutineScope scope;
    public final DrawerState state;

    public ChatSessionAction(ChatViewModel chatViewModel, CoroutineScope coroutineScope, DrawerState panelState, int kind) {
        this.kind = kind;
        this.viewModel = chatViewModel;
        this.scope = coroutineScope;
        this.state = panelState;
    }

    @Override
    public final Object invoke() {
        // Kind 0 here builds ClearSearchOrNewChat kind 1, which calls newChat, and the default
        // builds kind 0, which resets the query.
        switch (this.kind) {
            case 0:
                Function0 onNewChat = new ClearSearchOrNewChat(this.viewModel, 1);
                DrawerState panelState = this.state;
                ChatComposables.launchInScope(this.scope, panelState, onNewChat);
                break;
            default:
                Function0 onClearSearch = new ClearSearchOrNewChat(this.viewModel, 0);
                DrawerState panelState2 = this.state;
                ChatComposables.launchInScope(this.scope, panelState2, onClearSearch);
                break;
        }
        return Unit.INSTANCE;
    }
}
