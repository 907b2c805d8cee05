/*
 * Exposes the node factory and four setters of androidx's ComposeUiNode.Companion as static
 * fields, read once when the class loads. Java-shaped layout code uses the factory to create a UI
 * node. It then applies a measure policy, composition locals, a key hash and a modifier to that
 * node through these setters.
 */
package node;

import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/** ComposeUiNode.Companion's node constructor and setters, as the inlined Layout code of compiled-form Kotlin callers reads them. */
public final class ComposeUiNode {
    private ComposeUiNode() {}

    /**
     * Declared before the fields that read it, so Java's textual static-initialiser order has it
     * set when their initialisers run.
     */
    private static final androidx.compose.ui.node.ComposeUiNode.Companion NODE = androidx.compose.ui.node.ComposeUiNode.Companion;

    public static final Function0<androidx.compose.ui.node.ComposeUiNode> nodeFactory = NODE.getConstructor();
    public static final Function2<androidx.compose.ui.node.ComposeUiNode, MeasurePolicy, Unit> setMeasurePolicy = NODE.getSetMeasurePolicy();
    public static final Function2<androidx.compose.ui.node.ComposeUiNode, CompositionLocalMap, Unit> setCompositionLocalMap = NODE.getSetResolvedCompositionLocals();
    public static final Function2<androidx.compose.ui.node.ComposeUiNode, Integer, Unit> setCompositeKeyHash = NODE.getSetCompositeKeyHash();
    public static final Function2<androidx.compose.ui.node.ComposeUiNode, Modifier, Unit> setModifier = NODE.getSetModifier();
}
