/*
 * Collects a flow into ChatViewModel state, in one of two roles fixed by mode. In mode 0, each
 * emitted path either clears the project file list and its error, when the path is null, or calls
 * loadProjectFiles. In any other mode, each emission sets the root fallback flag to true. emit
 * never suspends, because every branch returns Unit.INSTANCE directly.
 */
package app.chat.ui;

import com.quadavia.agent.ui.chat.ChatViewModel;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class ProjectFilesCallback implements FlowCollector {
    public final int mode;
    public final ChatViewModel viewModel;

    public ProjectFilesCallback(ChatViewModel viewModel, int mode) {
        this.mode = mode;
        this.viewModel = viewModel;
    }

    @Override
    public final Object emit(Object o, Continuation completion) {
        switch (this.mode) {
            case 0:
                {
                    // Values in mode 0 must be a String or null; anything else throws
                    // ClassCastException.
                    String path = (String) o;
                    ChatViewModel viewModel = this.viewModel;
                    // Without a path the file list and its error are cleared.
                    if (path == null) {
                        MutableStateFlow projectFiles = viewModel.get_projectFiles();
                        kotlin.collections.EmptyList empty = kotlin.collections.EmptyList.INSTANCE;
                        MutableStateFlow stateFlow = (MutableStateFlow) projectFiles;
                        stateFlow.getClass();
                        stateFlow.setValue(empty);
                        ((MutableStateFlow) viewModel.get_projectFilesError()).setValue(null);
                    } else {
                        // The path value itself is not passed to loadProjectFiles.
                        viewModel.loadProjectFiles();
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    // The cast requires each emission to be Unit, although its value is not used;
                    // repeated emissions keep setting the same true value.
                    Unit unit = (Unit) o;
                    MutableStateFlow rootFallbackVisible = this.viewModel.get_rootFallbackVisible();
                    Boolean visible = Boolean.TRUE;
                    MutableStateFlow stateFlow = (MutableStateFlow) rootFallbackVisible;
                    stateFlow.getClass();
                    stateFlow.setValue(visible);
                    return Unit.INSTANCE;
                }
        }
    }
}
