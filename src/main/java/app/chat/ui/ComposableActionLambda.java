/*
 * Replays one of three AppUiHelpers composables, chosen by the constructor that built the
 * instance. The shared fields text, owner and callback are loosely typed and are cast back per
 * mode in invoke, so each constructor's parameter types decide what its branch may assume.
 */
package app.chat.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import app.provider.Session;
import app.ui.util.AppUiHelpers;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableActionLambda implements Function2 {
    /**
     * Set to 0 by the icon-row constructor, 1 by the session constructor and 2 by the header
     * constructor; no other value is ever set.
     */
    public final int mode;
    /**
     * Holds a String in modes 0 and 2, but a Function0 in mode 1.
     */
    public final Object text;
    public final Object owner;
    public final Function callback;
    public final int changed;

    public ComposableActionLambda(String text, Modifier owner, Function2 callback, int changed) {
        this.mode = 2;
        this.text = text;
        this.owner = owner;
        this.callback = callback;
        this.changed = changed;
    }

    public ComposableActionLambda(ImageVector owner, String text, Function0 callback, int changed) {
        this.mode = 0;
        this.owner = owner;
        this.text = text;
        this.callback = callback;
        this.changed = changed;
    }

    /**
     * The third parameter is a Function0 stored in text, which mode 1 later passes as SessionRow's
     * third argument.
     */
    public ComposableActionLambda(Session owner, Function0 callback, Function0 text, int changed) {
        this.mode = 1;
        this.owner = owner;
        this.callback = callback;
        this.text = text;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        int mode = this.mode;
        Composer composer = (Composer) o;
        Integer integer = (Integer) o1;
        switch (mode) {
            case 0:
                {
                    integer.intValue();
                    // Each branch ORs bit 1 into the stored changed mask before forwarding it.
                    int changedBits = P.d_2.updateChangedFlags(this.changed | 1);
                    AppUiHelpers.ClickableIconRow((ImageVector) this.owner, (String) this.text, (Function0) this.callback, composer, changedBits);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    integer.intValue();
                    int changedBits = P.d_2.updateChangedFlags(this.changed | 1);
                    AppUiHelpers.SessionRow((Session) this.owner, (Function0) this.callback, (Function0) this.text, composer, changedBits);
                    return Unit.INSTANCE;
                }
            default:
                {
                    // The default branch only null-checks the Integer and serves mode 2, casting
                    // owner to Modifier and callback to Function2.
                    integer.getClass();
                    int changedBits = P.d_2.updateChangedFlags(this.changed | 1);
                    Modifier modifier = (Modifier) this.owner;
                    Function2 content = (Function2) this.callback;
                    AppUiHelpers.SectionHeader((String) this.text, modifier, content, composer, changedBits);
                    return Unit.INSTANCE;
                }
        }
    }
}
