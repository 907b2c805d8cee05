package A0;

import androidx.compose.ui.node.ComposeUiNode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * ComposeUiNode.Companion's node constructor and setters for Kotlin callers in compiled form: ComposeUiNode is
 * {@code @PublishedApi internal} in compose-ui, so Kotlin outside it can't name them.
 */
@SuppressWarnings("rawtypes") // the callers hand them on to Updater.set (P.d_2.S) and ComposerImpl.createNode
public final class k_2 {
    private k_2() {}

    public static final Function0 b = ComposeUiNode.Companion.getConstructor();
    public static final Function2 d = ComposeUiNode.Companion.getSetModifier();
    public static final Function2 e = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
    public static final Function2 f = ComposeUiNode.Companion.getSetMeasurePolicy();
    public static final Function2 g = ComposeUiNode.Companion.getSetCompositeKeyHash();
}
