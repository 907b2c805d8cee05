package runtime;

import androidx.compose.runtime.SnapshotMutationPolicy;
import androidx.compose.runtime.SnapshotStateKt;

/** The structural-equality snapshot policy, as compiled-form callers read it. */
public final class RuntimeSingletons {
    private RuntimeSingletons() {}

    @SuppressWarnings("rawtypes")
    public static final SnapshotMutationPolicy structuralEquality = SnapshotStateKt.structuralEqualityPolicy();
}
