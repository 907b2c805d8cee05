/*
 * Keeps the suspended state of ChatViewModel.maybeAutoCompact: the view model, text, settings and
 * model it works with are saved here, result receives the resumed value and label tracks how far
 * it got.
 */
package app.chat.ui;

import com.quadavia.agent.ui.chat.ChatViewModel;
import kotlin.coroutines.Continuation;
import app.provider.AppSettings;
import app.provider.ModelWithProvider;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AutoCompactContinuation extends ContinuationImpl {
    public ChatViewModel savedViewModel;
    public String savedText;
    public AppSettings savedSettings;
    public ModelWithProvider savedModel;
    public Object result;
    public int label;
    public final ChatViewModel viewModelRef;

    public AutoCompactContinuation(ChatViewModel chatViewModel, Continuation continuation) {
        super(continuation);
        this.viewModelRef = chatViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flagging the sign bit of label before re-entering maybeAutoCompact lets it tell a
        // resumption from a first call.
        this.label |= Integer.MIN_VALUE;
        return this.viewModelRef.maybeAutoCompact(null, this);
    }
}
