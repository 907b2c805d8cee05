package app.chat.ui;

import com.quadavia.agent.ui.chat.ChatViewModel;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowImpl;

/**
 * Flow collector whose role is chosen by mode. Mode 0 reacts to a project path. Any other mode
 * shows the root fallback.
 */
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
                    String path = (String) o;
                    ChatViewModel viewModel = this.viewModel;
                    // Without a path the file list and its error are cleared.
                    if (path == null) {
                        MutableStateFlow projectFiles = viewModel._projectFiles;
                        Q2.A_2 empty = Q2.A_2.b;
                        StateFlowImpl stateFlow = (StateFlowImpl) projectFiles;
                        stateFlow.getClass();
                        stateFlow.updateState(null, empty);
                        ((StateFlowImpl) viewModel._projectFilesError).l(null);
                    } else {
                        // Any non-null path triggers a reload. The path value itself is not passed
                        // to loadProjectFiles.
                        viewModel.loadProjectFiles();
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    // Values are cast to Unit, so any other emitted type fails here.
                    Unit unit = (Unit) o;
                    MutableStateFlow rootFallbackVisible = this.viewModel._rootFallbackVisible;
                    Boolean visible = Boolean.TRUE;
                    StateFlowImpl stateFlow = (StateFlowImpl) rootFallbackVisible;
                    stateFlow.getClass();
                    // This collector only ever sets the flag to true and never sets it back to
                    // false.
                    stateFlow.updateState(null, visible);
                    return Unit.INSTANCE;
                }
        }
    }
}
