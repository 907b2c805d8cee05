package app.chat.ui;

import com.quadavia.agent.ui.chat.ChatViewModel;
import events.SessionEvent;

// Flow collector that forwards each session event to the view model.
public final class EventCollector implements q3.i_2 {

    public final boolean replay;
    public final ChatViewModel viewModel;

    public EventCollector(ChatViewModel chatViewModel, boolean replay) {
        this.viewModel = chatViewModel;
        this.replay = replay;
    }

    @Override
    public final Object a(Object obj, T2.d_2 continuation) {
        SessionEvent event = (SessionEvent) obj;
        this.viewModel.handleEvent(event, this.replay);
        return P2.G_2.a;
    }
}
