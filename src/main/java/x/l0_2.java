package x;

import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.ui.Modifier;

/** RowScope's {@code Modifier.weight(1f)} for Kotlin callers in compiled form (RowScopeInstance is internal in Kotlin). */
public final class l0_2 {
    private l0_2() {}

    public static Modifier a(Modifier modifier) {
        return RowScopeInstance.INSTANCE.weight(modifier, 1f, true);
    }
}
