/*
 * Captures every argument of a call to ChatInputComposables.show together with its change and
 * default bitmasks, so the call can be replayed when Compose recomposes this scope. invoke ignores
 * the incoming flag value and passes the stored values back in the order show takes them.
 */
package app.chat.ui;

import kotlin.Unit;
import app.provider.ReasoningLevel;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import input.ChatInputComposables;

import java.util.List;

public final class ChatScreenContent implements Function2 {
    public final String $query;
    public final boolean $isOpen;
    public final String $title;
    public final Function1 $titleAction;
    public final List $items;
    public final Function1 $onMore;
    public final ReasoningLevel $agent;
    public final Function0 $onNew;
    public final int $changedBits;
    public final Function0 $onSearch;
    public final Function1 $onSelect;
    public final boolean $isPinned;
    public final int $defaultBits;
    public final Function0 $onDelete;
    public final boolean $isEnabled;
    public final List $sessions;
    public final Function0 $onRename;
    public final Function1 $onShare;
    public final boolean $isBusy;
    public final Function0 $onPin;

    /**
     * Fields are declared in a different order from the parameters, so each assignment matches by
     * name; any change to the parameter list must be mirrored both here and in invoke.
     */
    public ChatScreenContent(String str, Function1 function1, boolean isBusy, boolean isEnabled, ReasoningLevel reasoningLevel, boolean isOpen, String str2, List list, boolean isPinned, Function0 function0, Function0 function02, Function0 function03, Function1 function12, Function0 function04, Function0 function05, Function1 function13, List list2, Function1 function14, int changedBits, int defaultBits) {
        this.$title = str;
        this.$titleAction = function1;
        this.$isBusy = isBusy;
        this.$isEnabled = isEnabled;
        this.$agent = reasoningLevel;
        this.$isOpen = isOpen;
        this.$query = str2;
        this.$sessions = list;
        this.$isPinned = isPinned;
        this.$onNew = function0;
        this.$onSearch = function02;
        this.$onPin = function03;
        this.$onSelect = function12;
        this.$onDelete = function04;
        this.$onRename = function05;
        this.$onShare = function13;
        this.$items = list2;
        this.$onMore = function14;
        this.$changedBits = changedBits;
        this.$defaultBits = defaultBits;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // OR-ing in 1 sets bit 0 before updateChangedFlags, which Compose reads as a forced
        // recomposition; e.g. stored bits 0x10 become 0x11.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$changedBits | 1);
        // Default bits pass through without the forcing bit, so parameters that relied on defaults
        // keep doing so in the replayed call.
        int defaultFlags = RecomposeScopeImplKt.updateChangedFlags(this.$defaultBits);
        List list = this.$items;
        Function1 function1 = this.$onMore;
        ChatInputComposables.show(this.$title, this.$titleAction, this.$isBusy, this.$isEnabled, this.$agent, this.$isOpen, this.$query, this.$sessions, this.$isPinned, this.$onNew, this.$onSearch, this.$onPin, this.$onSelect, this.$onDelete, this.$onRename, this.$onShare, list, function1, composer, changedFlags, defaultFlags);
        return Unit.INSTANCE;
    }
}
