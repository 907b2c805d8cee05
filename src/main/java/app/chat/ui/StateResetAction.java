/*
 * Sets one Compose state holder to a fixed value or flips it, as a no-argument callback whose
 * behaviour is fixed by an index given at construction. Most indices write FALSE, TRUE or null, so
 * repeated calls leave the same result. Indices 23 to 25 and the default branch instead invert the
 * current Boolean, so each call changes it.
 */
package app.chat.ui;

import kotlin.jvm.functions.Function0;

public final class StateResetAction implements Function0 {
    /**
     * May hold a Boolean or null depending on which index it is paired with; the toggle branches
     * need it to hold a non-null Boolean.
     */
    public final androidx.compose.runtime.MutableState stateHolder;
    /**
     * FALSE for 0, 2, 3, 5, 7 to 10, 12, 17, 18, 20, 22 and 26; TRUE for 4, 6, 11, 13 to 16, 19
     * and 21; null for 1, 27 and 28; a toggle for 23 to 25 and every other value.
     */
    public final int caseIndex;

    public StateResetAction(androidx.compose.runtime.MutableState stateHolder, int i) {
        this.caseIndex = i;
        this.stateHolder = stateHolder;
    }

    @Override // functions.Function0
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                this.stateHolder.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 1:
                this.stateHolder.setValue(null);
                return kotlin.Unit.INSTANCE;
            case 2:
                this.stateHolder.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 3:
                this.stateHolder.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 4:
                // The literal true is boxed to Boolean.TRUE, so this matches the other TRUE
                // branches, and false in case 5 likewise becomes Boolean.FALSE.
                this.stateHolder.setValue(true);
                return kotlin.Unit.INSTANCE;
            case 5:
                this.stateHolder.setValue(false);
                return kotlin.Unit.INSTANCE;
            case 6:
                Boolean bool = Boolean.TRUE;
                this.stateHolder.setValue(bool);
                return kotlin.Unit.INSTANCE;
            case 7:
                this.stateHolder.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 8:
                this.stateHolder.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 9:
                this.stateHolder.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 10:
                this.stateHolder.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 11:
                Boolean bool2 = Boolean.TRUE;
                this.stateHolder.setValue(bool2);
                return kotlin.Unit.INSTANCE;
            case 12:
                Boolean bool3 = Boolean.FALSE;
                this.stateHolder.setValue(bool3);
                return kotlin.Unit.INSTANCE;
            case 13:
                Boolean bool4 = Boolean.TRUE;
                this.stateHolder.setValue(bool4);
                return kotlin.Unit.INSTANCE;
            case 14:
                Boolean bool5 = Boolean.TRUE;
                this.stateHolder.setValue(bool5);
                return kotlin.Unit.INSTANCE;
            case 15:
                Boolean bool6 = Boolean.TRUE;
                this.stateHolder.setValue(bool6);
                return kotlin.Unit.INSTANCE;
            case 16:
                this.stateHolder.setValue(Boolean.TRUE);
                return kotlin.Unit.INSTANCE;
            case 17:
                this.stateHolder.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 18:
                this.stateHolder.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 19:
                Boolean bool7 = Boolean.TRUE;
                this.stateHolder.setValue(bool7);
                return kotlin.Unit.INSTANCE;
            case 20:
                this.stateHolder.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 21:
                Boolean bool8 = Boolean.TRUE;
                this.stateHolder.setValue(bool8);
                return kotlin.Unit.INSTANCE;
            case 22:
                this.stateHolder.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 23:
                // Reads, then writes: FALSE becomes TRUE and TRUE becomes FALSE; a null value
                // fails unboxing with NullPointerException and a non-Boolean value fails the cast.
                this.stateHolder.setValue(Boolean.valueOf(!((Boolean) this.stateHolder.getValue()).booleanValue()));
                return kotlin.Unit.INSTANCE;
            case 24:
                this.stateHolder.setValue(Boolean.valueOf(!((Boolean) this.stateHolder.getValue()).booleanValue()));
                return kotlin.Unit.INSTANCE;
            case 25:
                this.stateHolder.setValue(Boolean.valueOf(!((Boolean) this.stateHolder.getValue()).booleanValue()));
                return kotlin.Unit.INSTANCE;
            case 26:
                this.stateHolder.setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
            case 27:
                // Writing null clears the holder, and a holder left null must not then be passed
                // to a toggle index.
                this.stateHolder.setValue(null);
                return kotlin.Unit.INSTANCE;
            case 28:
                this.stateHolder.setValue(null);
                return kotlin.Unit.INSTANCE;
            // Any index above 28 or below 0 lands here, so it toggles instead of setting a fixed
            // value.
            default:
                this.stateHolder.setValue(Boolean.valueOf(!((Boolean) this.stateHolder.getValue()).booleanValue()));
                return kotlin.Unit.INSTANCE;
        }
    }
}
