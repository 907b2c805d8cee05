/*
 * Resumes ChatViewModel.createSession. invokeSuspend saves the incoming value in result and sets
 * the sign bit of state, so 2 becomes -2147483646. It then calls createSession with five null
 * arguments and this object.
 */
package app.chat.ui;

import com.quadavia.agent.ui.chat.ChatViewModel;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CreateSessionContinuation extends ContinuationImpl {

    public int state;
    public Object result;
    public ChatViewModel viewModelRef;
    public final ChatViewModel model;

    public CreateSessionContinuation(ChatViewModel chatViewModel, Continuation continuation) {
        super(continuation);
        this.model = chatViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.model.createSession(null, null, null, null, null, this);
    }
}
