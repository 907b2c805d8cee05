/*
 * Replays either ChatComposables.MessageDialog or AppUiHelpers.ConfirmDialog, depending on which
 * constructor built the instance. Both constructors fill loosely typed shared fields that invoke
 * casts back. The Message constructor sets mode 0 and stores options, a content function and
 * Function1 callbacks. The String constructor sets mode 1 and stores three strings and Function0
 * callbacks.
 */
package app.chat.ui;

import androidx.compose.runtime.Composer;
import app.chat.components.ChatComposables;
import app.provider.Message;
import app.ui.util.AppUiHelpers;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DialogLambda implements Function2 {
    public final int mode;
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * Holds a Function1 in mode 0 and a Function0 in mode 1; the cast in invoke depends on the
     * mode matching.
     */
    public final Function firstCallback;
    public final Function secondCallback;
    public final boolean enabled;
    public final int changed;

    /**
     * The three strings are passed to ConfirmDialog in this same order.
     */
    public DialogLambda(String first, String second, String third, Function0 firstCallback, Function0 secondCallback, boolean enabled, int changed) {
        this.mode = 1;
        this.first = first;
        this.second = second;
        this.third = third;
        this.firstCallback = firstCallback;
        this.secondCallback = secondCallback;
        this.enabled = enabled;
        this.changed = changed;
    }

    /**
     * Here second holds the MessageOptions and third holds the Function2, while enabled uses the
     * same field as in the other constructor.
     */
    public DialogLambda(Message first, boolean enabled, MessageOptions second, Function2 third, Function1 firstCallback, Function1 secondCallback, int changed) {
        this.mode = 0;
        this.first = first;
        this.enabled = enabled;
        this.second = second;
        this.third = third;
        this.firstCallback = firstCallback;
        this.secondCallback = secondCallback;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        // The mode selects which constructor filled the shared fields.
        switch (mode) {
            case 0:
                {
                    Composer composer = (Composer) o;
                    ((Integer) o1).intValue();
                    int changedBits = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                    // Only the constructors set mode, so a Message is never stored with mode 1 and
                    // strings are never stored with mode 0; these casts rely on that.
                    ChatComposables.MessageDialog((Message) first, this.enabled, (MessageOptions) second, (Function2) third, (Function1) firstCallback, (Function1) this.secondCallback, composer, changedBits);
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) o;
                    ((Integer) o1).getClass();
                    int changedBits = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                    Function0 secondAction = (Function0) this.secondCallback;
                    boolean enabled = this.enabled;
                    // Unlike the mode-0 branch, this one only null-checks the Integer instead of
                    // unboxing it, and neither branch uses its value.
                    AppUiHelpers.ConfirmDialog((String) first, (String) second, (String) third, (Function0) firstCallback, secondAction, enabled, composer, changedBits);
                    return Unit.INSTANCE;
                }
        }
    }
}
