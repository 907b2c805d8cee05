/*
 * Hands material3 Text calls from callers that already hold a Composer on to the Kotlin adapters
 * TextAdapter.b and TextAdapter.c, which take the same parameters and defaults and call material3
 * Text. Each argument, the composer and the flag words pass through in the same order, so
 * Compose's default and changed bits keep matching their parameters. A Color or TextUnit travels
 * as its packed long and a TextOverflow as its int.
 */
package M;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontStyle;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.style.TextAlign;
import androidx.compose.ui.text.style.TextDecoration;
import java.util.Map;
import kotlin.jvm.functions.Function1;

/** material3 Text(String) and Text(AnnotatedString) for callers in compiled form (Kotlin ones can't pass a composer to a @Composable). */
public final class O3 {
    /**
     * Only static forwarders; no instance is made.
     */
    private O3() {}

    /**
     * With 17 parameters the changed flags need two ints, changed and changed1, since each int
     * holds three bits for at most ten parameters.
     */
    @SuppressWarnings({"rawtypes", "unchecked"}) // compiled-form callers hold onTextLayout as Function1<*, *>
    public static void b(String text, Modifier modifier, long color, long fontSize, FontStyle fontStyle,
            FontWeight fontWeight, FontFamily fontFamily, long letterSpacing, TextDecoration textDecoration,
            TextAlign textAlign, long lineHeight, int overflow, boolean softWrap, int maxLines, int minLines,
            Function1 onTextLayout, TextStyle style, Composer composer, int changed, int changed1, int defaults) {
        TextAdapter.b(text, modifier, color, fontSize, fontStyle, fontWeight, fontFamily, letterSpacing,
                textDecoration, textAlign, lineHeight, overflow, softWrap, maxLines, minLines, onTextLayout, style,
                composer, changed, changed1, defaults);
    }

    /**
     * The AnnotatedString form adds inlineContent before onTextLayout, so the default bits for
     * onTextLayout and style sit one place further along than in b.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void c(AnnotatedString text, Modifier modifier, long color, long fontSize, FontStyle fontStyle,
            FontWeight fontWeight, FontFamily fontFamily, long letterSpacing, TextDecoration textDecoration,
            TextAlign textAlign, long lineHeight, int overflow, boolean softWrap, int maxLines, int minLines,
            Map inlineContent, Function1 onTextLayout, TextStyle style, Composer composer, int changed, int changed1,
            int defaults) {
        TextAdapter.c(text, modifier, color, fontSize, fontStyle, fontWeight, fontFamily, letterSpacing,
                textDecoration, textAlign, lineHeight, overflow, softWrap, maxLines, minLines, inlineContent,
                onTextLayout, style, composer, changed, changed1, defaults);
    }
}
