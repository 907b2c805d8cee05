package app.ui.placeholder;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.DynamicProvidableCompositionLocal;
import androidx.compose.runtime.SnapshotStateKt;

import android.view.View;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.ViewTreeViewModelStoreOwner;

public abstract class ViewModelStoreOwnerHelper {

    public static final DynamicProvidableCompositionLocal ViewModelStoreOwnerLocal = new DynamicProvidableCompositionLocal(SnapshotStateKt.structuralEqualityPolicy(), NullSupplierKt.getNullSupplier());

    // Falls back to the owner looked up from the current view when none is provided
    public static final ViewModelStoreOwner getViewModelStoreOwner(Composer composer) {
        composer.startReplaceableGroup(-584162872);
        ViewModelStoreOwner owner = (ViewModelStoreOwner) composer.consume(ViewModelStoreOwnerLocal);
        // The inner start/end pair wraps only the fallback lookup and the outer pair wraps the
        // whole method, so every path must close each start with exactly one end.
        if (owner == null) {
            composer.startReplaceableGroup(1382572291);
            owner = ViewTreeViewModelStoreOwner.get((View) composer.consume(AndroidCompositionLocals_androidKt.getLocalView()));
            composer.endReplaceableGroup();
        }
        composer.endReplaceableGroup();
        return owner;
    }
}
