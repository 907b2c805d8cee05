/*
 * Builds, once at class load, a single composable lambda instance with a fixed integer key and
 * tracking off, whose body is ButtonShowcase.textButtonEleven.
 */
package app.chat.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ChatBarLiterals {
    public static final ComposableLambda barLiteral;

    static {
        ButtonShowcase textButtonEleven = ButtonShowcase.textButtonEleven;
        barLiteral = ComposableLambdaKt.composableLambdaInstance(381287647, false, textButtonEleven);
    }
}
