/*
 * A Function2 that replays a call to UiHelpersKt.ProviderRow with the provider, selection,
 * expansion state and six callbacks captured at construction. invoke takes the Composer from its
 * first argument. The Integer second argument is unboxed, but its value is unused, and the stored
 * changedFlags are passed on instead.
 */
package app.providers.screen;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.provider.Provider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.ui.compose.UiHelpersKt;

import kotlin.Unit;

public final class ProviderCardContent implements Function2 {
    /**
     * Flags captured from the original ProviderRow call. They are passed through
     * updateChangedFlags on every invoke and never recomputed.
     */
    public final int changedFlags;
    public final boolean expanded;
    public final Function0 onDelete;
    public final Function1 onEdit;
    public final Function0 onFetch;
    public final Function0 onSelect;
    public final Function0 onSetDefault;
    public final Function0 onTest;
    public final Provider provider;
    public final int selectedIndex;

    public ProviderCardContent(Provider provider, int selectedIndex, boolean expanded, Function0 onSelect, Function1 onEdit, Function0 onDelete, Function0 onTest, Function0 onFetch, Function0 onSetDefault, int changedFlags) {
        this.provider = provider;
        this.selectedIndex = selectedIndex;
        this.expanded = expanded;
        this.onSelect = onSelect;
        this.onEdit = onEdit;
        this.onDelete = onDelete;
        this.onTest = onTest;
        this.onFetch = onFetch;
        this.onSetDefault = onSetDefault;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // The lowest bit of changedFlags is always set before updateChangedFlags; for example, flags 4 become
        // 5.
        UiHelpersKt.ProviderRow(this.provider, this.selectedIndex, this.expanded, this.onSelect, this.onEdit, this.onDelete, this.onTest, this.onFetch, this.onSetDefault, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1 | this.changedFlags));
        // Returns Unit.INSTANCE once ProviderRow returns. An exception from ProviderRow passes
        // straight out of invoke.
        return Unit.INSTANCE;
    }
}
