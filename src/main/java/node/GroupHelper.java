package node;

import androidx.compose.runtime.Composer;

/** Closes the current replace group and opens the next one (key), returning its remembered value: the compiled-form sequence merged into one call. */
public final class GroupHelper {
    private GroupHelper() {}

    public static Object nextGroup(Composer composer, boolean isNode, int key) {
        if (isNode) {
            composer.endNode();
        } else {
            composer.endReplaceGroup();
        }
        composer.startReplaceGroup(key);
        return composer.rememberedValue();
    }
}
