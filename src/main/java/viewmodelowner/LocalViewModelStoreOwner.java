package viewmodelowner;

import androidx.compose.runtime.Composer;
import androidx.lifecycle.ViewModelStoreOwner;

/** lifecycle-viewmodel-compose's LocalViewModelStoreOwner for compiled-form Kotlin callers: its composable current, and the local itself. */
public final class LocalViewModelStoreOwner {
    private LocalViewModelStoreOwner() {}

    public static final androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner local =
            androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner.INSTANCE;

    public static ViewModelStoreOwner current(Composer composer) {
        return local.getCurrent(composer, 0);
    }
}
