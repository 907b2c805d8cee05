/*
 * Composes the chat drawer: it reads the session lists, project, search query and title from
 * Compose state, builds or reuses each callback the drawer needs, and hands everything to
 * AppUiHelpers.ChatDrawerContent. Each callback sits in its own replace group with one remembered
 * slot, so the groups must keep their order from one composition to the next. Most callbacks
 * capture the coroutine scope and drawer state together with the view model or a MutableState. The
 * fields are set once in the constructor and only read during composition.
 */
package app.chat.ui;

import com.quadavia.agent.ui.chat.ChatViewModel;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import app.provider.Project;
import app.ui.util.AppUiHelpers;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.material3.DrawerState;
import kotlin.reflect.KFunction;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import java.util.List;

public final class ChatScreenBody implements Function2 {
    public final ChatViewModel viewModel;
    public final CoroutineScope scope;
    public final DrawerState state;
    public final Function0 $onBack;
    public final State $sessionsState;
    public final State $selectedState;
    public final State $agentState;
    public final State $queryState;
    public final MutableState $filterState;
    public final MutableState $sortState;
    public final MutableState $pinnedState;
    public final MutableState $renameState;
    public final MutableState $deleteState;
    public final State $titleState;

    /**
     * The four plain State values feed ChatDrawerContent directly, while the five MutableStates
     * are only captured by callbacks: filter, sort, pinned and rename by the search action, delete
     * by the settings handler.
     */
    public ChatScreenBody(ChatViewModel chatViewModel, CoroutineScope coroutineScope, DrawerState panelState, Function0 function0, State booleanState, State booleanState2, State booleanState3, State booleanState4, MutableState booleanState5, MutableState booleanState6, MutableState booleanState7, MutableState booleanState8, MutableState booleanState9, State booleanState10) {
        this.viewModel = chatViewModel;
        this.scope = coroutineScope;
        this.state = panelState;
        this.$onBack = function0;
        this.$sessionsState = booleanState;
        this.$selectedState = booleanState2;
        this.$agentState = booleanState3;
        this.$queryState = booleanState4;
        this.$filterState = booleanState5;
        this.$sortState = booleanState6;
        this.$pinnedState = booleanState7;
        this.$renameState = booleanState8;
        this.$deleteState = booleanState9;
        this.$titleState = booleanState10;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // changedBits carries the change flags Compose passes to this lambda; only its low two
        // bits are tested.
        int changedBits = ((Number) obj2).intValue();
        // The body runs unless the low two bits equal 2 and the composer is skipping; e.g.
        // changedBits 6 has low bits 2, so a skipping composer goes to skipToGroupEnd and keeps
        // the previous drawer.
        if ((changedBits & 3) != 2 || !((ComposerImpl) composer).getSkipping()) {
            // Reading these states during composition subscribes this scope to them, so a change
            // to sessions, selection, project or query recomposes the drawer.
            List list = (List) this.$sessionsState.getValue();
            List list2 = (List) this.$selectedState.getValue();
            Project project = (Project) this.$agentState.getValue();
            String str = (String) this.$queryState.getValue();
            ComposerImpl composer2 = (ComposerImpl) composer;
            // Each callback is remembered and only rebuilt when one of its inputs changed.
            composer2.startReplaceGroup(-758577383);
            boolean viewModelChanged = composer2.changedInstance(this.viewModel);
            Object remembered = composer2.rememberedValue();
            // The Empty marker means the slot was never filled, so the first composition always
            // builds the value and later ones reuse it until an input changes.
            if (viewModelChanged || remembered == Composer.Companion.getEmpty()) {
                Object callableReference = ChatDrawerReferences.setSearchQueryReference(this.viewModel);
                composer2.updateRememberedValue(callableReference);
                remembered = callableReference;
            }
            KFunction callableReference2 = (KFunction) remembered;
            composer2.endReplaceGroup();
            Function1 function13 = (Function1) callableReference2;
            composer2.startReplaceGroup(-758575605);
            // Changes are combined with a non-short-circuit |, so every changed call still runs
            // and records its input in the slot table; with || a true first term would skip the
            // later checks and misalign the slots.
            boolean changed = composer2.changedInstance(this.scope) | composer2.changed(this.state) | composer2.changedInstance(this.viewModel);
            Object remembered2 = composer2.rememberedValue();
            if (changed || remembered2 == Composer.Companion.getEmpty()) {
                // Kind 0 makes ChatSessionAction start a new chat; the kind 1 instance below
                // clears the search query instead.
                remembered2 = new ChatSessionAction(this.viewModel, this.scope, this.state, 0);
                composer2.updateRememberedValue(remembered2);
            }
            Function0 callableReference3 = (Function0) remembered2;
            composer2.endReplaceGroup();
            composer2.startReplaceGroup(-758573180);
            boolean changed2 = composer2.changedInstance(this.scope) | composer2.changed(this.state) | composer2.changedInstance(this.viewModel);
            Object remembered3 = composer2.rememberedValue();
            if (changed2 || remembered3 == Composer.Companion.getEmpty()) {
                remembered3 = new ChatSessionAction(this.viewModel, this.scope, this.state, 1);
                composer2.updateRememberedValue(remembered3);
            }
            Function0 callableReference4 = (Function0) remembered3;
            composer2.endReplaceGroup();
            composer2.startReplaceGroup(-758567899);
            boolean changed3 = composer2.changedInstance(this.scope) | composer2.changed(this.state) | composer2.changedInstance(this.viewModel);
            Object remembered4 = composer2.rememberedValue();
            if (changed3 || remembered4 == Composer.Companion.getEmpty()) {
                // This kind 0 handler and the kind 1 handler further down are separate remembered
                // instances with identical inputs, each kept in its own group so neither
                // overwrites the other's slot.
                remembered4 = new SessionSelectHandler(this.viewModel, this.scope, this.state, 0);
                composer2.updateRememberedValue(remembered4);
            }
            Function1 callableReference5 = (Function1) remembered4;
            composer2.endReplaceGroup();
            composer2.startReplaceGroup(-758563724);
            boolean viewModelChanged2 = composer2.changedInstance(this.viewModel);
            Object remembered5 = composer2.rememberedValue();
            if (viewModelChanged2 || remembered5 == Composer.Companion.getEmpty()) {
                Object callableReference6 = ChatDrawerReferences.togglePinReference(this.viewModel);
                composer2.updateRememberedValue(callableReference6);
                remembered5 = callableReference6;
            }
            KFunction callableReference7 = (KFunction) remembered5;
            composer2.endReplaceGroup();
            Function1 function14 = (Function1) callableReference7;
            composer2.startReplaceGroup(-758561777);
            // The view model is not an input here because the search action captures only the four
            // MutableStates, the scope and the drawer state.
            boolean changed4 = composer2.changedInstance(this.scope) | composer2.changed(this.state);
            Object remembered6 = composer2.rememberedValue();
            if (changed4 || remembered6 == Composer.Companion.getEmpty()) {
                MutableState booleanState = this.$pinnedState;
                MutableState booleanState2 = this.$renameState;
                MutableState booleanState3 = this.$filterState;
                MutableState booleanState4 = this.$sortState;
                // The argument order matters. Filter, sort, pinned and rename become state, form,
                // emptyValue and fallbackValue, and ChatActions receives them in that order.
                remembered6 = new SearchValidationAction(booleanState3, booleanState4, booleanState, booleanState2, this.scope, this.state);
                composer2.updateRememberedValue(remembered6);
            }
            Function0 callableReference8 = (Function0) remembered6;
            composer2.endReplaceGroup();
            composer2.startReplaceGroup(-758552121);
            boolean changed5 = composer2.changedInstance(this.scope) | composer2.changed(this.state) | composer2.changedInstance(this.viewModel);
            Object remembered7 = composer2.rememberedValue();
            if (changed5 || remembered7 == Composer.Companion.getEmpty()) {
                remembered7 = new SessionSelectHandler(this.viewModel, this.scope, this.state, 1);
                composer2.updateRememberedValue(remembered7);
            }
            Function1 callableReference9 = (Function1) remembered7;
            composer2.endReplaceGroup();
            composer2.startReplaceGroup(-758547680);
            boolean changed6 = composer2.changedInstance(this.scope) | composer2.changed(this.state);
            Object remembered8 = composer2.rememberedValue();
            if (changed6 || remembered8 == Composer.Companion.getEmpty()) {
                // RootSettingsHandler receives the delete state rather than the view model, so
                // only scope and drawer state are compared.
                remembered8 = new RootSettingsHandler(this.$deleteState, this.scope, this.state, 0);
                composer2.updateRememberedValue(remembered8);
            }
            Function1 callableReference10 = (Function1) remembered8;
            composer2.endReplaceGroup();
            composer2.startReplaceGroup(-758543549);
            boolean changed7 = composer2.changedInstance(this.scope) | composer2.changed(this.state);
            Function0 onBack = this.$onBack;
            // onBack joins the inputs, so a different back callback from the caller replaces the
            // remembered BackAction on the next composition.
            boolean changed8 = changed7 | composer2.changed(onBack);
            Object remembered9 = composer2.rememberedValue();
            if (changed8 || remembered9 == Composer.Companion.getEmpty()) {
                remembered9 = new BackAction(onBack, this.scope, this.state, 2);
                composer2.updateRememberedValue(remembered9);
            }
            Function0 callableReference11 = (Function0) remembered9;
            composer2.endReplaceGroup();
            // The title is read on each composition and is not remembered.
            // Help closes the drawer, then runs /help, whose notice lists the chat's commands.
            AppUiHelpers.ChatDrawerContent(list, list2, project, str, function13, callableReference3, callableReference4, callableReference5, function14, callableReference8, callableReference9, callableReference10, callableReference11, (String) this.$titleState.getValue(), new BackAction(() -> { this.viewModel.runSlashCommand("/help"); return Unit.INSTANCE; }, this.scope, this.state, 3), composer2, 0, 0, 0);
            return Unit.INSTANCE;
        }
        ((ComposerImpl) composer).skipToGroupEnd();
        return Unit.INSTANCE;
    }
}
