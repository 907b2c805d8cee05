/*
 * Runs one of two click actions on a ChatViewModel, using Compose state passed in by the caller
 * and chosen by a fixed index: 0 deletes a session, and any other index sends the current text.
 */
package app.chat.ui;

import com.quadavia.agent.ui.chat.ChatViewModel;

import java.util.List;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

public final class SendActions implements Function0 {
    public final ChatViewModel chatViewModel;
    /**
     * Holds the session id in case 0 and the message text otherwise; case 0 accepts null, while
     * the send branch needs a non-null String for the blank check.
     */
    public final MutableState textState;
    /**
     * Holds a Boolean flag in case 0 but a List in every other case, so each index must be paired
     * with state of the matching type or the casts fail.
     */
    public final MutableState pendingItems;
    public final int caseIndex;

    public SendActions(ChatViewModel chatViewModel, MutableState textState, MutableState pendingItems, int i) {
        this.caseIndex = i;
        this.chatViewModel = chatViewModel;
        this.textState = textState;
        this.pendingItems = pendingItems;
    }

    @Override // functions.Function0
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                // Deletes the held session id, then clears the flag
                String str = (String) this.textState.getValue();
                if (str != null) {
                    this.chatViewModel.deleteSession(str);
                }
                this.pendingItems.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            default:
                // Sends when there is text or pending items, then clears the text
                if (!StringsKt.isBlank((String) this.textState.getValue()) || !((List) this.pendingItems.getValue()).isEmpty()) {
                    this.chatViewModel.send((String) this.textState.getValue());
                    // The text is cleared only after send has read it, and only when a send took
                    // place.
                    this.textState.setValue("");
                }
                return Unit.INSTANCE;
        }
    }
}
