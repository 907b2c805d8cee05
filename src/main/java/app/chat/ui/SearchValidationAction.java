/*
 * Callback with two uses that share generic fields, so what each field holds depends on kind and
 * invoke casts accordingly. Kind 0 comes from the drawer: it launches a ChatActions built from
 * four MutableStates through launchInScope with the stored scope and drawer state. Kind 1
 * validates a ModelForm, putting the first error message into state, or clearing state and running
 * the stored callback when every check passes.
 */
package app.chat.ui;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import app.models.screen.ModelForm;
import kotlin.jvm.functions.Function0;
import androidx.compose.material3.DrawerState;
import androidx.compose.runtime.MutableState;
import screens.ChatComposables;

import kotlin.text.StringsKt;

public final class SearchValidationAction implements Function0 {
    public final int kind;
    public final MutableState state;
    public final Object form;
    public final Object onInvalid;
    public final Object errorValue;
    public final Object emptyValue;
    public final Object fallbackValue;

    /**
     * In this kind 1 constructor, emptyValue is the message for a blank model id, fallbackValue
     * for a blank provider id and errorValue for a bad context window; onInvalid is the callback
     * run only when the form passes.
     */
    public SearchValidationAction(ModelForm modelForm, String str, String str2, String str3, Function0 function0, MutableState booleanState) {
        this.kind = 1;
        this.form = modelForm;
        this.emptyValue = str;
        this.fallbackValue = str2;
        this.errorValue = str3;
        this.onInvalid = function0;
        this.state = booleanState;
    }

    public SearchValidationAction(MutableState booleanState, MutableState booleanState2, MutableState booleanState3, MutableState booleanState4, CoroutineScope coroutineScope, DrawerState panelState) {
        // Kind 0 stores four states, a scope and a panel state in the generic fields. invoke hands
        // them to ChatActions and launchInScope in this order.
        this.kind = 0;
        this.state = booleanState;
        this.form = booleanState2;
        this.emptyValue = booleanState3;
        this.fallbackValue = booleanState4;
        this.errorValue = coroutineScope;
        this.onInvalid = panelState;
    }

    @Override
    public final Object invoke() {
        // valid starts true and a failed check clears it; the checks form an else-if chain, so
        // only the first failure reaches state.
        boolean valid = true;
        switch (this.kind) {
            case 0:
                ChatActions chatActions2 = new ChatActions(this.state, (MutableState) this.form, (MutableState) this.emptyValue, (MutableState) this.fallbackValue);
                ChatComposables.launchInScope((CoroutineScope) this.errorValue, (DrawerState) this.onInvalid, chatActions2);
                break;
            default:
                // Shows the first validation error; when the form is valid clears it and runs the callback.
                ModelForm modelForm = (ModelForm) this.form;
                boolean modelIdBlank = StringsKt.isBlank(modelForm.getModelId());
                MutableState booleanState = this.state;
                if (modelIdBlank) {
                    booleanState.setValue((String) this.emptyValue);
                    valid = false;
                } else if (StringsKt.isBlank(modelForm.getProviderId())) {
                    booleanState.setValue((String) this.fallbackValue);
                    valid = false;
                } else {
                    // The context window is optional and blank passes; otherwise it must parse to
                    // a positive int, e.g. "4096" passes while "0", "-1", "abc" and an overflowing
                    // "99999999999" (null from toIntOrNull, read as 0) all show errorValue.
                    String str = modelForm.getContextWindow();
                    if (!StringsKt.isBlank(str)) {
                        Integer intOrNull = StringsKt.toIntOrNull(str);
                        if ((intOrNull != null ? intOrNull.intValue() : 0) <= 0) {
                            booleanState.setValue((String) this.errorValue);
                            valid = false;
                        }
                    }
                }
                if (valid) {
                    // The message is cleared before the callback runs, so the callback never sees
                    // a stale error.
                    booleanState.setValue(null);
                    ((Function0) this.onInvalid).invoke();
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
