package app.providers.screen;

import P.d_2;
import P.m_2;

import app.provider.Provider2;

import functions.a_2;
import functions.c_2;
import functions.e_2;

import app.providers.components.ProviderRows;

import P2.G_2;

/**
 * Captures every argument of one ProviderRow call so the row can be redrawn later with the same
 * provider, selection state and callbacks.
 */
public final class ProviderCardContent implements e_2 {
    public final int changedFlags;
    public final boolean expanded;
    public final a_2 onDelete;
    public final c_2 onEdit;
    public final a_2 onFetch;
    public final a_2 onSelect;
    public final a_2 onSetDefault;
    public final a_2 onTest;
    public final Provider2 provider;
    public final int selectedIndex;

    public ProviderCardContent(Provider2 provider, int selectedIndex, boolean expanded, a_2 onSelect, c_2 onEdit, a_2 onDelete, a_2 onTest, a_2 onFetch, a_2 onSetDefault, int changedFlags) {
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
        // The lowest bit of changedFlags is always set before d_2.W; for example, flags 4 become
        // 5.
        ProviderRows.ProviderRow(this.provider, this.selectedIndex, this.expanded, this.onSelect, this.onEdit, this.onDelete, this.onTest, this.onFetch, this.onSetDefault, (m_2) obj, d_2.W(1 | this.changedFlags));
        return G_2.a;
    }
}
