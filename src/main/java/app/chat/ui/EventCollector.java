/*
 * Hands each collected value to the view model with one replay flag, chosen when the collector is
 * built and the same for every event.
 */
package app.chat.ui;

import com.quadavia.agent.ui.chat.ChatViewModel;
import engine.AgentEvent;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

// Flow collector that forwards each session event to the view model.
public final class EventCollector implements FlowCollector {

    public final boolean replay;
    public final ChatViewModel viewModel;

    public EventCollector(ChatViewModel chatViewModel, boolean replay) {
        this.viewModel = chatViewModel;
        this.replay = replay;
    }

    /**
     * Casts each value to AgentEvent, so any other type throws ClassCastException. handleEvent is
     * called directly, and emit returns Unit without suspending.
     */
    @Override
    public final Object emit(Object obj, Continuation continuation) {
        AgentEvent event = (AgentEvent) obj;
        this.viewModel.handleEvent(event, this.replay);
        return Unit.INSTANCE;
    }
}
