/*
 * Holds every argument of one ChatDrawerContent call and, when invoked with a Composer and an
 * Integer, calls AppUiHelpers.ChatDrawerContent again with those same values. The lists, project,
 * strings and callbacks are passed on unchanged and in the same order. Only the two flag ints are
 * transformed before the call. The second invoke argument is unboxed, but its value is not used.
 */
package app.chat.ui;

import java.util.List;

import app.provider.Project;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.ui.util.AppUiHelpers;

public final class ChatDrawerContentArgs implements Function2 {

    public final List items;

    public final List messages;

    public final Project config;

    public final String title;

    public final Function1 onAction;

    public final Function0 onDismiss;

    public final Function0 onConfirm;

    public final Function1 onSelect;

    public final Function1 onRetry;

    public final Function0 onToggle;

    public final Function1 onCopy;

    public final Function1 onOpen;

    public final Function0 onClose;

    public final String placeholder;

    /**
     * Flags from the original call. Bit 0 is forced on before reuse, so 4 becomes 5 and 5 stays 5;
     * the result then goes through P.d_2.W.
     */
    public final int changed;

    /**
     * Goes to P.d_2.W as stored, without the bit that is set on changed.
     */
    public final int changedDefault;

    public ChatDrawerContentArgs(List items, List messages, Project config, String title, Function1 onAction, Function0 onDismiss, Function0 onConfirm, Function1 onSelect, Function1 onRetry, Function0 onToggle, Function1 onCopy, Function1 onOpen, Function0 onClose, String placeholder, int changed, int changedDefault) {
        this.items = items;
        this.messages = messages;
        this.config = config;
        this.title = title;
        this.onAction = onAction;
        this.onDismiss = onDismiss;
        this.onConfirm = onConfirm;
        this.onSelect = onSelect;
        this.onRetry = onRetry;
        this.onToggle = onToggle;
        this.onCopy = onCopy;
        this.onOpen = onOpen;
        this.onClose = onClose;
        this.placeholder = placeholder;
        this.changed = changed;
        this.changedDefault = changedDefault;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        // arg1 must be a Composer and arg2 an Integer; any other type fails here with a
        // ClassCastException.
        Composer currentComposer = (Composer) arg1;
        ((Integer) arg2).intValue();
        List items = this.items;
        List messages = this.messages;
        Project config = this.config;
        String title = this.title;
        Function1 onAction = this.onAction;
        Function0 onDismiss = this.onDismiss;
        Function0 onConfirm = this.onConfirm;
        Function1 onSelect = this.onSelect;
        Function1 onRetry = this.onRetry;
        Function0 onToggle = this.onToggle;
        Function1 onCopy = this.onCopy;
        Function1 onOpen = this.onOpen;
        Function0 onClose = this.onClose;
        String placeholder = this.placeholder;
        int changedFlags = P.d_2.W(this.changed | 1);
        int defaultFlags = P.d_2.W(this.changedDefault);
        // Each stored field goes back in its original position. The fifteenth argument is always
        // null and the last is the constant 16384; neither comes from a field.
        AppUiHelpers.ChatDrawerContent(items, messages, config, title, onAction, onDismiss, onConfirm, onSelect, onRetry, onToggle, onCopy, onOpen, onClose, placeholder, null, currentComposer, changedFlags, defaultFlags, 16384);
        return kotlin.Unit.INSTANCE;
    }
}
