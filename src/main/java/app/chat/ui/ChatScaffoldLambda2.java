/*
 * Holds forty-three values captured from a chat screen. Each time invoke runs, it either skips or
 * builds four X.a_2 pieces and hands them to M.y2_2.a. The pieces wrap ChatScreenContent2,
 * ChatScreenLambda2, a ComposeActionLambda over noticeService, and ChatScreenContent5, so fields
 * flow from the constructor unchanged into those classes. Several fields reach more than one piece
 * and are therefore shared: viewModel and scrollState go to three pieces each, and composerState,
 * listState, memoryState, modeState, sheetState, contextMenuState and context go to two each.
 */
package app.chat.ui;

import android.content.Context;
import com.quadavia.agent.ui.chat.ChatViewModel;
import app.provider.Project;
import java.util.List;
import java.util.Map;

public final class ChatScaffoldLambda2 implements c3.e_2 {

    public final P.d0_2 titleState;
    public final n3.v_2 repository;
    public final M.x0 menuState;
    public final c.f_2 onAction;
    public final Context context;
    public final ChatViewModel viewModel;
    public final c3.a_2 contentLambda;
    public final P.d0_2 inputState;
    public final P.d0_2 scrollState;
    public final P.d0_2 composerState;
    public final P.d0_2 settingsState;
    public final P.d0_2 streamingState;
    public final P.d0_2 modeState;
    public final P.d0_2 usageState;
    public final P.d0_2 listState;
    public final P.d0_2 showMessagesState;
    public final P.d0_2 remindersState;
    public final P.d0_2 focusState;
    public final P.d0_2 errorState;
    public final P.d0_2 pendingItemsState;
    public final P.d0_2 memoryState;
    public final P.d0_2 sendingState;
    /**
     * queryBridge and showSheetRunnable reach ChatScreenLambda2 in its onAttach and onOpenSettings
     * slots, where each is wrapped in a Source.
     */
    public final c.f_2 queryBridge;
    public final c.f_2 showSheetRunnable;
    public final P.d0_2 sheetState;
    public final P.d0_2 pendingState;
    public final P.d0_2 contextMenuState;
    public final P.d0_2 showReasoningState;
    public final P.d0_2 activeSheetState;
    public final P.d0_2 queuedItemsState;
    public final M.q3_2 noticeService;
    public final boolean source;
    public final c.f_2 settingsHandler;
    public final c3.a_2 onCancel;
    public final List items;
    public final c3.a_2 onRetry;
    public final y.x_2 sessionListState;
    public final List references;
    public final P.d0_2 selectionHandle;
    public final Map labels;
    public final String project;
    public final Project projectInfo;
    public final P.d0_2 collapsed;

    /**
     * Only assigns each argument to its field. Nothing is checked, and the lists and map are held
     * by reference, so they stay shared with the caller.
     */
    public ChatScaffoldLambda2(
            P.d0_2 titleState,
            n3.v_2 repository,
            M.x0 menuState,
            c.f_2 onAction,
            Context context,
            ChatViewModel viewModel,
            c3.a_2 contentLambda,
            P.d0_2 inputState,
            P.d0_2 scrollState,
            P.d0_2 composerState,
            P.d0_2 settingsState,
            P.d0_2 streamingState,
            P.d0_2 modeState,
            P.d0_2 usageState,
            P.d0_2 listState,
            P.d0_2 showMessagesState,
            P.d0_2 remindersState,
            P.d0_2 focusState,
            P.d0_2 errorState,
            P.d0_2 pendingItemsState,
            P.d0_2 memoryState,
            P.d0_2 sendingState,
            c.f_2 queryBridge,
            c.f_2 showSheetRunnable,
            P.d0_2 sheetState,
            P.d0_2 pendingState,
            P.d0_2 contextMenuState,
            P.d0_2 showReasoningState,
            P.d0_2 activeSheetState,
            P.d0_2 queuedItemsState,
            M.q3_2 noticeService,
            boolean source,
            c.f_2 settingsHandler,
            c3.a_2 onCancel,
            List items,
            c3.a_2 onRetry,
            y.x_2 sessionListState,
            List references,
            P.d0_2 selectionHandle,
            Map labels,
            String project,
            Project projectInfo,
            P.d0_2 collapsed) {
        this.titleState = titleState;
        this.repository = repository;
        this.menuState = menuState;
        this.onAction = onAction;
        this.context = context;
        this.viewModel = viewModel;
        this.contentLambda = contentLambda;
        this.inputState = inputState;
        this.scrollState = scrollState;
        this.composerState = composerState;
        this.settingsState = settingsState;
        this.streamingState = streamingState;
        this.modeState = modeState;
        this.usageState = usageState;
        this.listState = listState;
        this.showMessagesState = showMessagesState;
        this.remindersState = remindersState;
        this.focusState = focusState;
        this.errorState = errorState;
        this.pendingItemsState = pendingItemsState;
        this.memoryState = memoryState;
        this.sendingState = sendingState;
        this.queryBridge = queryBridge;
        this.showSheetRunnable = showSheetRunnable;
        this.sheetState = sheetState;
        this.pendingState = pendingState;
        this.contextMenuState = contextMenuState;
        this.showReasoningState = showReasoningState;
        this.activeSheetState = activeSheetState;
        this.queuedItemsState = queuedItemsState;
        this.noticeService = noticeService;
        this.source = source;
        this.settingsHandler = settingsHandler;
        this.onCancel = onCancel;
        this.items = items;
        this.onRetry = onRetry;
        this.sessionListState = sessionListState;
        this.references = references;
        this.selectionHandle = selectionHandle;
        this.labels = labels;
        this.project = project;
        this.projectInfo = projectInfo;
        this.collapsed = collapsed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        P.m_2 composer = (P.m_2) obj;
        P.q_2 composerImpl;
        // The cast to P.q_2 and the y() call happen only when the low two bits of obj2 equal 2,
        // because && short-circuits. Flags 6 give 6 & 3 = 2 and reach y(), while flags 5 give 1
        // and go straight to building. When y() is true, M() is called and nothing is built.
        if ((((Number) obj2).intValue() & 3) == 2 && (composerImpl = (P.q_2) composer).y()) {
            composerImpl.M();
        } else {
            X.a_2 content = X.g_2.c(1570091563, new ChatScreenContent2(this.titleState, this.repository, this.menuState, this.onAction, this.context, this.viewModel, this.contentLambda, this.inputState, this.scrollState, this.composerState, this.settingsState, this.streamingState, this.modeState, this.usageState, this.listState, this.showMessagesState, this.remindersState, this.focusState, this.errorState, this.pendingItemsState), composer);
            // Arguments go to ChatScreenLambda2 by position under different names. memoryState
            // lands in its titleState and is read as the input text, scrollState lands in its
            // settingsState and is read as a ChatStreamState, and composerState lands in its
            // sessionInfoState and is read as AppSettings, so these states must hold those types.
            X.a_2 topBar = X.g_2.c(529799724, new ChatScreenLambda2(this.memoryState, this.viewModel, this.sendingState, this.queryBridge, this.showSheetRunnable, this.scrollState, this.sheetState, this.pendingState, this.composerState, this.contextMenuState, this.showReasoningState, this.activeSheetState, this.queuedItemsState), composer);
            // Kind 0 selects ComposeActionLambda's first branch, which draws a SnackbarHost for
            // noticeService.
            X.a_2 bottomBar = X.g_2.c(-510492115, new ComposeActionLambda(this.noticeService, 0), composer);
            // The four pieces go into the second, third, fourth and tenth argument slots. The
            // other slots get null, zero or 0L, and the call ends with composer and two fixed
            // ints.
            M.y2_2.a(null, content, topBar, bottomBar, null, 0, 0L, 0L, null,
                    X.g_2.c(1539944182,
                    new ChatScreenContent5(this.viewModel, this.source, this.context, this.settingsHandler, this.onCancel, this.items, this.memoryState, this.onRetry, this.sessionListState, this.references, this.selectionHandle, this.labels, this.listState, this.scrollState, this.project, this.projectInfo, this.collapsed, this.sheetState, this.modeState, this.contextMenuState),
                    composer), composer, 805309872, 497);
        }
        // Returns P2.G_2.a on both paths.
        return P2.G_2.a;
    }
}
