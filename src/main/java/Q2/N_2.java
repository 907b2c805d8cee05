package Q2;

import androidx.compose.foundation.ScrollKt;
import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.unit.TextUnitKt;

/** rememberScrollState() and Int.sp for Kotlin callers in compiled form (they can't pass a composer to a @Composable). */
public final class N_2 {
    private N_2() {}

    public static ScrollState Q(Composer composer) {
        return ScrollKt.rememberScrollState(0, composer, 0, 1);
    }

    /** {@code value.sp}: a TextUnit as its packed long. */
    public static long F(int value) {
        return TextUnitKt.getSp(value);
    }
}
