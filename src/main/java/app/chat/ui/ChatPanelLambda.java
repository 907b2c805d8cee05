/*
 * Captures every argument of ChatComposables.ChatPanel, including the two flag words, so the panel
 * can be composed again later from just a Composer. Invoking it null-checks the Integer argument,
 * rebuilds both changed words and forwards the stored values in constructor order.
 */
package app.chat.ui;

import androidx.compose.runtime.Composer;
import app.chat.components.ChatComposables;
import app.provider.Message;
import java.util.List;
import java.util.Map;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ChatPanelLambda implements Function2 {
    public final Message config;
    public final Map extras;
    public final List items;
    public final boolean expanded;
    public final boolean checked;
    public final Long startMillis;
    public final Long endMillis;
    public final Function1 onStart;
    public final Function2 content;
    public final Function1 onEnd;
    public final Function1 onCancel;
    public final Function1 onDone;
    public final String title;
    public final String subtitle;
    public final boolean dismissible;
    public final MessageOptions options;
    /**
     * changed and flags are the two bit masks forwarded as the last arguments of ChatPanel.
     */
    public final int changed;
    public final int flags;

    /**
     * Each argument is stored as given, in the same order as ChatPanel's parameters, and that
     * order must stay aligned with it.
     */
    public ChatPanelLambda(Message config, Map extras, List items, boolean expanded, boolean checked, Long startMillis, Long endMillis, Function1 onStart, Function2 content, Function1 onEnd, Function1 onCancel, Function1 onDone, String title, String subtitle, boolean dismissible, MessageOptions options, int changed, int flags) {
        this.config = config;
        this.extras = extras;
        this.items = items;
        this.expanded = expanded;
        this.checked = checked;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.onStart = onStart;
        this.content = content;
        this.onEnd = onEnd;
        this.onCancel = onCancel;
        this.onDone = onDone;
        this.title = title;
        this.subtitle = subtitle;
        this.dismissible = dismissible;
        this.options = options;
        this.changed = changed;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        ((Integer) o1).getClass();
        // Bit 1 is ORed into changed only; flags goes through updateChangedFlags with no extra
        // bits.
        int changedBits = P.d_2.updateChangedFlags(changed | 1);
        int flagsBits = P.d_2.updateChangedFlags(flags);
        Message config = this.config;
        boolean dismissible = this.dismissible;
        MessageOptions options = this.options;
        // Several callbacks share the type Function1, so swapping onEnd, onCancel or onDone here
        // would still compile and would pass them silently to the wrong parameters.
        ChatComposables.ChatPanel(config, extras, items, expanded, checked, startMillis, endMillis, this.onStart, content, onEnd, onCancel, onDone, title, this.subtitle, dismissible, options, composer, changedBits, flagsBits);
        return Unit.INSTANCE;
    }
}
