/*
 * Resumes ChatViewModel.compactSession. invokeSuspend saves the incoming value in result and ORs
 * Integer.MIN_VALUE into state, which sets the sign bit, so 0 becomes -2147483648. It then calls
 * compactSession with a null first argument and this object; the other fields are not touched
 * here.
 */
package app.chat.ui;

import com.quadavia.agent.ui.chat.ChatViewModel;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import java.io.Serializable;

public final class CompactSessionContinuation extends ContinuationImpl {

    public Object pendingValue;
    public Object pending;
    public int state;
    public StringBuilder summary;
    public Object result;
    public Serializable snapshot;
    public Object sessionIdValue;
    public Object result2;
    public Object resultPayload;
    public final ChatViewModel model;

    public CompactSessionContinuation(ChatViewModel chatViewModel, Continuation continuation) {
        super(continuation);
        this.model = chatViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.model.compactSession(null, this);
    }
}
