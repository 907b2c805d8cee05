package app.chat.ui;

import com.quadavia.agent.ui.chat.ChatViewModel;

// Continuation of ChatViewModel.collectTurn
public final class CollectTurnContinuation extends V2.c_2 {

    public int state;
    public Object result;
    public ChatViewModel viewModelRef;
    public final ChatViewModel viewModel;
    public boolean mObserveChoice;
    public String content;

    public CollectTurnContinuation(ChatViewModel viewModel, T2.d_2 continuation) {
        super(continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // Sets the sign bit of state and keeps the incoming value in result. Then it re-enters
        // collectTurn with this object and null for the other arguments.
        state |= Integer.MIN_VALUE;
        return viewModel.collectTurn(null, false, null, this);
    }
}
