/*
 * Replays one of three composables chosen by a mode the caller passes in, so the types of value,
 * first and second are checked only when invoke casts them. Mode 0 expects a Project and two
 * Function0 for HighlightedCard. Mode 1 expects a ModelWithProvider, a Function0 and an Integer
 * for modelRow. Any other mode expects a String and two Long values for TimeRange.
 */
package app.chat.ui;

import androidx.compose.runtime.Composer;
import app.chat.components.ChatComposables;
import app.provider.ModelWithProvider;
import app.provider.Project;
import app.ui.models.ModelsUiKt;
import app.ui.util.AppUiHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class IconLambda implements Function2 {
    public final int mode;
    public final Object value;
    public final boolean enabled;
    public final Object first;
    public final Object second;
    public final int changed;

    /**
     * A wrong pairing of mode and argument types is accepted here and fails with
     * ClassCastException only when invoke runs.
     */
    public IconLambda(Object value, boolean enabled, Object first, Object second, int changed, int mode) {
        this.mode = mode;
        this.value = value;
        this.enabled = enabled;
        this.first = first;
        this.second = second;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (mode) {
            case 0:
                {
                    Composer composer = (Composer) o;
                    ((Integer) o1).intValue();
                    int changedBits = P.d_2.updateChangedFlags(this.changed | 1);
                    AppUiHelpers.HighlightedCard((Project) this.value, this.enabled, (Function0) this.first, (Function0) this.second, composer, changedBits);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    Composer composer = (Composer) o;
                    ((Integer) o1).getClass();
                    int changedBits = P.d_2.updateChangedFlags(this.changed | 1);
                    Function0 first = (Function0) this.first;
                    // A null second passes through as a null Integer, because the cast does not
                    // unbox it.
                    Integer second = (Integer) this.second;
                    ModelsUiKt.modelRow((ModelWithProvider) this.value, this.enabled, first, second, composer, changedBits);
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) o;
                    ((Integer) o1).intValue();
                    int changedBits = P.d_2.updateChangedFlags(this.changed | 1);
                    // The Long casts keep nulls, so a null first or second reaches TimeRange as
                    // null.
                    ChatComposables.TimeRange((String) this.value, this.enabled, (Long) this.first, (Long) this.second, composer, changedBits);
                    return Unit.INSTANCE;
                }
        }
    }
}
