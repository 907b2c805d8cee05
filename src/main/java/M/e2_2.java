/*
 * Forwards material3 OutlinedTextField with its String value straight to OutlinedTextFieldKt. Its
 * parameters hold no inline value class, so the Java-callable name needs no Kotlin adapter.
 * Arguments and flag words pass through unchanged and in order.
 */
package M;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.text.KeyboardActions;
import androidx.compose.foundation.text.KeyboardOptions;
import androidx.compose.material3.OutlinedTextFieldKt;
import androidx.compose.material3.TextFieldColors;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.input.VisualTransformation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** material3 OutlinedTextField(String, ...) for callers in compiled form (Kotlin ones can't pass a composer). */
public final class e2_2 {
    private e2_2() {}

    /**
     * The 23 parameters need three changed ints, changed, changed1 and changed2, since each holds
     * three bits for at most ten parameters.
     */
    @SuppressWarnings({"rawtypes", "unchecked"}) // slots come as ComposableLambdas, onValueChange as a Kotlin function
    public static void a(String value, Function1 onValueChange, Modifier modifier, boolean enabled, boolean readOnly,
            TextStyle textStyle, Function2 label, Function2 placeholder, Function2 leadingIcon, Function2 trailingIcon,
            Function2 prefix, Function2 suffix, Function2 supportingText, boolean isError,
            VisualTransformation visualTransformation, KeyboardOptions keyboardOptions,
            KeyboardActions keyboardActions, boolean singleLine, int maxLines, int minLines,
            MutableInteractionSource interactionSource, Shape shape, TextFieldColors colors, Composer composer,
            int changed, int changed1, int changed2, int defaults) {
        // onValueChange receives each edited string, but the field shows only value, so a caller
        // that ignores the callback keeps the text unchanged.
        OutlinedTextFieldKt.OutlinedTextField(value, onValueChange, modifier, enabled, readOnly, textStyle, label,
                placeholder, leadingIcon, trailingIcon, prefix, suffix, supportingText, isError, visualTransformation,
                keyboardOptions, keyboardActions, singleLine, maxLines, minLines, interactionSource, shape, colors,
                composer, changed, changed1, changed2, defaults);
    }
}
