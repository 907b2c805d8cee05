/*
 * Renders a composable whose click action is a SearchValidationAction built from the captured form
 * state, name, label, key, callback and mutable state. When the low two bits of the changed word
 * equal 2 and the composer is skipping, it skips to the group end. Otherwise it fetches or
 * rebuilds the remembered action inside a replace group. It then passes that action to e1_2.b,
 * together with the negated enabled flag and an EditMode(enabled) wrapped by X.g_2.c with a fixed
 * int.
 */
package app.models.screen;

import app.chat.ui.SearchValidationAction;

import M.e1_2;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;

public final class EditDialogContent implements kotlin.jvm.functions.Function2 {
    public final ModelForm state;
    public final String name;
    public final String label;
    public final String key;
    public final kotlin.jvm.functions.Function0 onClick;
    public final boolean enabled;
    public final MutableState colors;

    public EditDialogContent(ModelForm state, String name, String label, String key, kotlin.jvm.functions.Function0 onClick, boolean enabled, MutableState colors) {
        this.state = state;
        this.name = name;
        this.label = label;
        this.key = key;
        this.onClick = onClick;
        this.enabled = enabled;
        this.colors = colors;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p1;
        int changed = ((java.lang.Number) p2).intValue();
        // Example: changed 2 gives 2 & 3 = 2, so it skips if getSkipping is true; changed 0 or 1
        // always composes.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            androidx.compose.runtime.Composer composerImpl = composer;
            composerImpl.startReplaceGroup(1420329260);
            // Uses | rather than || so every changed call runs on every pass; enabled and colors
            // are not among the checked inputs, so a new colors object alone keeps the earlier
            // action.
            boolean inputsChanged = composerImpl.changed(this.state) | composerImpl.changed(this.name) | composerImpl.changed(this.label) | composerImpl.changed(this.key) | composerImpl.changed(this.onClick);
            Object cached = composerImpl.rememberedValue();
            // Recreate the click action only when an input changed or nothing is remembered yet.
            if (inputsChanged || cached == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                ModelForm state = this.state;
                String label = this.label;
                String key = this.key;
                String name = this.name;
                kotlin.jvm.functions.Function0 onClick = this.onClick;
                MutableState colors = this.colors;
                SearchValidationAction searchValidationAction = new SearchValidationAction(state, name, label, key, onClick, colors);
                composerImpl.updateRememberedValue(searchValidationAction);
                cached = searchValidationAction;
            }
            kotlin.jvm.functions.Function0 action = (kotlin.jvm.functions.Function0) cached;
            composerImpl.endReplaceGroup();
            boolean enabled = this.enabled;
            e1_2.b(action, null, !enabled, null, null, null, null, null, null, X.g_2.c(-263193743, new EditMode(enabled), composerImpl), composerImpl, 805306368, 506);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
