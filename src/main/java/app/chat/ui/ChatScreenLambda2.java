/*
 * Reads the chat input's current values from its state holders and passes them, with a set of
 * callbacks, to ChatInputComposables.show. Each callback is built inside a block opened by S with
 * a fixed key and closed by p(false). Within a block, the value from H() is reused unless a flag
 * is true or the value equals P.l_2.b; in that case a new callback is built and stored with c0.
 * The flags come from f on states and h on the view model or a callback, so the inputs checked in
 * each block decide when that callback is rebuilt.
 */
package app.chat.ui;

import app.ui.bindings.ViewModelActionFunction;
import app.ui.bindings.ViewModelFunctionAdapter;
import com.quadavia.agent.ui.chat.ChatViewModel;
import app.provider.AppSettings;
import app.provider.PermissionState;
import app.provider.Project;
import app.provider.ReasoningLevel;
import input.ChatInputComposables;
import java.util.List;

public final class ChatScreenLambda2 implements c3.e_2 {

    /**
     * The input text lives here; the text-change, send and pending-item callbacks all capture it.
     */
    public final P.d0_2 titleState;
    public final ChatViewModel viewModel;
    public final P.d0_2 attachmentsState;
    public final c.f_2 onAttach;
    public final c.f_2 onOpenSettings;
    public final P.d0_2 settingsState;
    public final P.d0_2 streamingState;
    public final P.d0_2 sessionState;
    public final P.d0_2 sessionInfoState;
    public final P.d0_2 selectedItemState;
    public final P.d0_2 showReasoningState;
    public final P.d0_2 listState;
    public final P.d0_2 pendingItemsState;

    public ChatScreenLambda2(P.d0_2 titleState, ChatViewModel viewModel, P.d0_2 attachmentsState, c.f_2 onAttach,
            c.f_2 onOpenSettings, P.d0_2 settingsState, P.d0_2 streamingState, P.d0_2 sessionState,
            P.d0_2 sessionInfoState, P.d0_2 selectedItemState, P.d0_2 showReasoningState, P.d0_2 listState,
            P.d0_2 pendingItemsState) {
        this.titleState = titleState;
        this.viewModel = viewModel;
        this.attachmentsState = attachmentsState;
        this.onAttach = onAttach;
        this.onOpenSettings = onOpenSettings;
        this.settingsState = settingsState;
        this.streamingState = streamingState;
        this.sessionState = sessionState;
        this.sessionInfoState = sessionInfoState;
        this.selectedItemState = selectedItemState;
        this.showReasoningState = showReasoningState;
        this.listState = listState;
        this.pendingItemsState = pendingItemsState;
    }

    @Override
    public final Object invoke(Object obj, Object object2) {
        P.m_2 composer = (P.m_2) obj;
        P.q_2 skippingComposer;
        // When the low two bits of object2 equal 2 and y() returns true, only M() runs and show is
        // not called. For flags 7, 7 & 3 = 3, so the body runs.
        if ((((Number) object2).intValue() & 3) == 2 && (skippingComposer = (P.q_2) composer).y()) {
            skippingComposer.M();
        } else {
            P.d0_2 titleState = this.titleState;
            String text = (String) titleState.getValue();
            P.q_2 composer2 = (P.q_2) composer;
            composer2.S(-1664048498);
            boolean titleChanged = composer2.f(titleState);
            ChatViewModel chatViewModel = this.viewModel;
            // Uses | rather than ||, so h(chatViewModel) runs even when titleChanged is already
            // true.
            boolean invalid = titleChanged | composer2.h(chatViewModel);
            Object any = composer2.H();
            P.X_2 empty = P.l_2.b;
            if (invalid || any == empty) {
                any = new ChatInputCallback(chatViewModel, titleState, 0);
                composer2.c0(any);
            }
            c3.c_2 onTextChange = (c3.c_2) any;
            composer2.p(false);

            // settingsState must hold a ChatStreamState; only its active flag is used.
            boolean active = ((ChatStreamState) this.settingsState.getValue()).active;
            // Because of unboxing, streamingState must hold a non-null Boolean or a
            // NullPointerException is thrown; the same holds for showReasoningState.
            boolean streaming = (Boolean) this.streamingState.getValue();

            ReasoningLevel pending = (ReasoningLevel) this.sessionState.getValue();
            P.d0_2 sessionInfoState = this.sessionInfoState;
            // A pending level overrides the default. Null picks AppSettings.defaultReasoning,
            // while any non-null level is used as-is.
            ReasoningLevel reasoning = pending == null
                    ? ((AppSettings) sessionInfoState.getValue()).defaultReasoning
                    : pending;

            // Both conditions must hold. rootEnabled true with any cache value other than GRANTED
            // gives false.
            boolean rootGranted = ((AppSettings) sessionInfoState.getValue()).rootEnabled
                    && ((AppSettings) sessionInfoState.getValue()).rootStateCache == PermissionState.GRANTED;
            Project project = (Project) this.selectedItemState.getValue();
            String projectName = project != null ? project.name : null;
            P.d0_2 attachmentsState = this.attachmentsState;
            List attachments = (List) attachmentsState.getValue();
            boolean showReasoning = (Boolean) this.showReasoningState.getValue();
            composer2.S(-1664029026);
            // All three flags are evaluated every time because | does not short-circuit. If any is
            // true, a new ChatInputCallbackTwo with kind 1 replaces the held value.
            boolean invalid2 = composer2.f(titleState) | composer2.f(attachmentsState) | composer2.h(chatViewModel);
            Object any2 = composer2.H();
            if (invalid2 || any2 == empty) {
                any2 = new ChatInputCallbackTwo(chatViewModel, titleState, attachmentsState, 1);
                composer2.c0(any2);
            }
            c3.a_2 onSend = (c3.a_2) any2;
            composer2.p(false);
            composer2.S(-1664021106);
            boolean invalid3 = composer2.h(chatViewModel);
            Object any3 = composer2.H();
            if (invalid3 || any3 == empty) {
                // Names the view model's stop method by name and JVM descriptor. It is rebuilt
                // only when h(chatViewModel) is true or the held value is P.l_2.b.
                ViewModelActionFunction viewModelActionFunction = new ViewModelActionFunction(0, chatViewModel, ChatViewModel.class, "stop", "stop()V", 0, 6);
                composer2.c0(viewModelActionFunction);
                any3 = viewModelActionFunction;
            }
            c3.a_2 onStop = (c3.a_2) (i3.f_2) any3;
            composer2.p(false);
            composer2.S(-1664019469);
            Object any4 = composer2.H();
            // No flag is read here, so the reset callback is built only when H() returns P.l_2.b
            // and is reused after that. A later listState is not picked up once a value is held.
            if (any4 == empty) {
                any4 = new ChatStateResetAction(this.listState, 16);
                composer2.c0(any4);
            }
            c3.a_2 onReset = (c3.a_2) any4;
            composer2.p(false);
            composer2.S(-1664017482);
            boolean invalid4 = composer2.h(chatViewModel);
            Object any5 = composer2.H();
            if (invalid4 || any5 == empty) {
                // Same pattern as onStop, but for setReasoning, which takes a ReasoningLevel.
                ViewModelFunctionAdapter viewModelFunctionAdapter = new ViewModelFunctionAdapter(1, chatViewModel, ChatViewModel.class, "setReasoning", "setReasoning(Lcom/quadavia/agent/domain/model/ReasoningLevel;)V", 0, 2);
                composer2.c0(viewModelFunctionAdapter);
                any5 = viewModelFunctionAdapter;
            }
            c3.c_2 onReasoningChange = (c3.c_2) (i3.f_2) any5;
            composer2.p(false);
            composer2.S(-1664015584);
            c.f_2 onAttach = this.onAttach;
            boolean invalid5 = composer2.h(onAttach);
            Object any6 = composer2.H();
            if (invalid5 || any6 == empty) {
                // Source with kind 2 wraps onAttach; openSettings below uses kind 3 with
                // onOpenSettings.
                any6 = new Source(onAttach, 2);
                composer2.c0(any6);
            }
            c3.a_2 attach = (c3.a_2) any6;
            composer2.p(false);
            composer2.S(-1664013404);
            c.f_2 onOpenSettings = this.onOpenSettings;
            boolean invalid6 = composer2.h(onOpenSettings);
            Object any7 = composer2.H();
            if (invalid6 || any7 == empty) {
                any7 = new Source(onOpenSettings, 3);
                composer2.c0(any7);
            }
            c3.a_2 openSettings = (c3.a_2) any7;
            composer2.p(false);
            composer2.S(-1664010854);
            boolean invalid7 = composer2.h(chatViewModel);
            Object any8 = composer2.H();
            if (invalid7 || any8 == empty) {
                ViewModelFunctionAdapter removeAttachment = new ViewModelFunctionAdapter(1, chatViewModel, ChatViewModel.class, "removeAttachment", "removeAttachment(Ljava/lang/String;)V", 0, 3);
                composer2.c0(removeAttachment);
                any8 = removeAttachment;
            }
            c3.c_2 onRemoveAttachment = (c3.c_2) (i3.f_2) any8;
            composer2.p(false);
            List list = (List) this.pendingItemsState.getValue();
            composer2.S(-1664006752);
            boolean invalid8 = composer2.f(titleState) | composer2.h(chatViewModel);
            Object any9 = composer2.H();
            if (invalid8 || any9 == empty) {
                // Same class as onTextChange but with kind 1. It uses its own key block, so the
                // two callbacks are held separately.
                any9 = new ChatInputCallback(chatViewModel, titleState, 1);
                composer2.c0(any9);
            }
            c3.c_2 onPendingItem = (c3.c_2) any9;
            composer2.p(false);
            // Argument order must match show's parameters exactly, since neighbouring arguments
            // share types: onSend, onStop, onReset, attach and openSettings are all c3.a_2.
            ChatInputComposables.show(text, onTextChange, active, streaming, reasoning, rootGranted, projectName,
                    attachments, showReasoning, onSend, onStop, onReset, onReasoningChange, attach, openSettings,
                    onRemoveAttachment, list, onPendingItem, composer2, 0, 48);
        }
        // Returns P2.G_2.a whether or not show ran.
        return P2.G_2.a;
    }
}
