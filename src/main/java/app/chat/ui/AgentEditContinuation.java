/*
 * Keeps the suspended state of ChatViewModel.prepareAgentEdit between suspension points: the saved
 * fields hold its locals, result receives the value it resumes with, and label records where
 * execution continues.
 */
package app.chat.ui;

import com.quadavia.agent.ui.chat.ChatViewModel;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AgentEditContinuation extends ContinuationImpl {
    public ChatViewModel savedViewModel;
    public String savedText;
    public Object savedValue;
    public Object result;
    public int label;
    public final ChatViewModel viewModelRef;

    public AgentEditContinuation(ChatViewModel chatViewModel, Continuation continuation) {
        super(continuation);
        this.viewModelRef = chatViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks a resumption, so prepareAgentEdit can recognise this
        // object and carry on from label.
        this.label |= Integer.MIN_VALUE;
        return this.viewModelRef.prepareAgentEdit(null, null, null, this);
    }
}
