package support;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.outlined.InsertDriveFileKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.vector.ImageVector;
import kotlinx.coroutines.flow.StateFlow;

/** collectAsState and the file icon for compiled-form Kotlin callers (they can't pass a composer to a @Composable). */
public final class UiSupport {
    private UiSupport() {}

    public static <T> State<T> collectAsState(StateFlow<? extends T> flow, Composer composer) {
        return SnapshotStateKt.collectAsState(flow, null, composer, 0, 1);
    }

    public static ImageVector fileIcon() {
        return InsertDriveFileKt.getInsertDriveFile(Icons.Outlined.INSTANCE);
    }
}
