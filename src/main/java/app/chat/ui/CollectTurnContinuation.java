/*
 * Resumes ChatViewModel.collectTurn after a suspension. invokeSuspend stores the incoming value in
 * result and sets the sign bit of state, for example turning 1 into -2147483647. It then calls
 * collectTurn with null, false, null and this object.
 */
package app.chat.ui;

import com.quadavia.agent.ui.chat.ChatViewModel;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation of ChatViewModel.collectTurn
public final class CollectTurnContinuation extends ContinuationImpl {

    public int state;
    public Object result;
    public ChatViewModel viewModelRef;
    public final ChatViewModel viewModel;
    public boolean mObserveChoice;
    public String content;

    public CollectTurnContinuation(ChatViewModel viewModel, Continuation continuation) {
        super(continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        state |= Integer.MIN_VALUE;
        return viewModel.collectTurn(null, false, null, this);
    }
}
