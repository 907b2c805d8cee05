package i0;

import androidx.compose.ui.graphics.Color;

/** compose-ui's Color.Companion under the R8 name the callers use; {@link #b} is Color.Black as its packed long (its getter is mangled). */
public final class B_2 {
    private B_2() {}

    public static final Color.Companion Companion = Color.Companion;
    public static final long b = 0xFF00000000000000L;
}
