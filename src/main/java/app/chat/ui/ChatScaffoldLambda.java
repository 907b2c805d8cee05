/*
 * Captures the arguments of ChatComposables.ChatScaffold and replays the call once a Composer is
 * supplied. Unlike the panel lambda it has no content slot and no MessageOptions, so sixteen
 * values are stored. Invoking it null-checks the Integer argument and rebuilds both flag words
 * before the call.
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

public final class ChatScaffoldLambda implements Function2 {
    public final Message config;
    public final Map extras;
    public final List items;
    public final boolean expanded;
    public final boolean checked;
    public final Long startMillis;
    public final Long endMillis;
    public final Function1 onStart;
    public final Function1 onEnd;
    public final Function1 onCancel;
    public final Function1 onDone;
    public final String title;
    public final String subtitle;
    public final boolean dismissible;
    public final int changed;
    public final int flags;

    /**
     * Parameters are stored unchanged, in ChatScaffold's parameter order.
     */
    public ChatScaffoldLambda(Message config, Map extras, List items, boolean expanded, boolean checked, Long startMillis, Long endMillis, Function1 onStart, Function1 onEnd, Function1 onCancel, Function1 onDone, String title, String subtitle, boolean dismissible, int changed, int flags) {
        this.config = config;
        this.extras = extras;
        this.items = items;
        this.expanded = expanded;
        this.checked = checked;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.onStart = onStart;
        this.onEnd = onEnd;
        this.onCancel = onCancel;
        this.onDone = onDone;
        this.title = title;
        this.subtitle = subtitle;
        this.dismissible = dismissible;
        this.changed = changed;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        ((Integer) o1).getClass();
        // Only the first flag word gets bit 1 ORed in; the second is forwarded as stored through
        // updateChangedFlags.
        int changedBits = P.d_2.updateChangedFlags(changed | 1);
        int flagsBits = P.d_2.updateChangedFlags(flags);
        Message config = this.config;
        String subtitle = this.subtitle;
        boolean dismissible = this.dismissible;
        // The four Function1 callbacks share one type, so their order here is the only thing that
        // keeps onStart, onEnd, onCancel and onDone in the slots ChatScaffold expects.
        ChatComposables.ChatScaffold(config, extras, items, expanded, checked, startMillis, endMillis, this.onStart, onEnd, onCancel, onDone, title, subtitle, dismissible, composer, changedBits, flagsBits);
        return Unit.INSTANCE;
    }
}
