/*
 * Callback that first clears a boolean MutableState to false and then runs the wrapped next
 * action. Kinds 0 to 2 write Boolean.FALSE to the state directly, while every other kind goes
 * through ChatComposables.setFlag with false. Because of this order, next always sees the flag
 * already false.
 */
package app.chat.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;
import screens.ChatComposables;

public final class ResetFlagAction implements Function0 {
    public final int kind;
    public final Function0 next;

    public ResetFlagAction(Function0 function0, MutableState booleanState, int kind) {
        this.kind = kind;
        this.next = function0;
        this.flagState = booleanState;
    }

    @Override
    public final Object invoke() {
        // bool is the single FALSE value written by kinds 0 to 2.
        Boolean bool = Boolean.FALSE;
        switch (this.kind) {
            case 0:
                // The flag is cleared before next runs, so it stays false even if next throws.
                this.flagState.setValue(bool);
                this.next.invoke();
                break;
            case 1:
                this.flagState.setValue(bool);
                this.next.invoke();
                break;
            case 2:
                this.flagState.setValue(bool);
                this.next.invoke();
                break;
            case 3:
                ChatComposables.setFlag(this.flagState, false);
                this.next.invoke();
                break;
            case 4:
                ChatComposables.setFlag(this.flagState, false);
                this.next.invoke();
                break;
            case 5:
                ChatComposables.setFlag(this.flagState, false);
                this.next.invoke();
                break;
            case 6:
                ChatComposables.setFlag(this.flagState, false);
                this.next.invoke();
                break;
            case 7:
                ChatComposables.setFlag(this.flagState, false);
                this.next.invoke();
                break;
            case 8:
                ChatComposables.setFlag(this.flagState, false);
                this.next.invoke();
                break;
            case 9:
                ChatComposables.setFlag(this.flagState, false);
                this.next.invoke();
                break;
            default:
                ChatComposables.setFlag(this.flagState, false);
                this.next.invoke();
                break;
        }
        return Unit.INSTANCE;
    }

    /**
     * The flag this action clears; it is declared after invoke but set in the constructor like the
     * other fields.
     */
    public final MutableState flagState;
}
