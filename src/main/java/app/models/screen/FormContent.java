/*
 * Forwards a captured model form, its item list, the expanded flag, six c3.c_2 callbacks and two
 * c3.a_2 callbacks to ModelsUiKt.ModelFormContent, along with the P.m_2 it is invoked with, then
 * returns G_2.a. Both flag words passed on come from the fields, each run through P.d_2.W.
 */
package app.models.screen;

import P2.G_2;

import java.util.List;

/**
 * All fields are set once in the constructor and read unchanged on each call.
 */
public final class FormContent implements c3.e_2 {
    public final ModelForm state;
    public final List items;
    public final boolean expanded;
    public final c3.c_2 callbackE;
    public final c3.c_2 callbackF;
    public final c3.c_2 callbackG;
    public final c3.c_2 callbackH;
    public final c3.c_2 callbackI;
    public final c3.c_2 callbackJ;
    public final c3.a_2 onConfirm;
    public final c3.a_2 onDismiss;
    public final int flags;
    public final int extraFlags;

    public FormContent(ModelForm state, List items, boolean expanded, c3.c_2 callbackE, c3.c_2 callbackF, c3.c_2 callbackG, c3.c_2 callbackH, c3.c_2 callbackI, c3.c_2 callbackJ, c3.a_2 onConfirm, c3.a_2 onDismiss, int flags, int extraFlags) {
        this.state = state;
        this.items = items;
        this.expanded = expanded;
        this.callbackE = callbackE;
        this.callbackF = callbackF;
        this.callbackG = callbackG;
        this.callbackH = callbackH;
        this.callbackI = callbackI;
        this.callbackJ = callbackJ;
        this.onConfirm = onConfirm;
        this.onDismiss = onDismiss;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        P.m_2 composer = (P.m_2) p1;
        ((Integer) p2).intValue();
        ModelForm modelForm = this.state;
        List alternatives = this.items;
        boolean expanded = this.expanded;
        c3.c_2 callbackE = this.callbackE;
        c3.c_2 callbackF = this.callbackF;
        c3.c_2 callbackG = this.callbackG;
        c3.c_2 callbackH = this.callbackH;
        c3.c_2 callbackI = this.callbackI;
        c3.c_2 callbackJ = this.callbackJ;
        c3.a_2 onConfirm = this.onConfirm;
        c3.a_2 onDismiss = this.onDismiss;
        // The lowest bit is set before conversion: flags 0 becomes 1 and flags 6 becomes 7, while
        // an odd value stays the same; extraFlags goes through W without that bit.
        int updatedFlags = P.d_2.W(this.flags | 1);
        int updatedExtraFlags = P.d_2.W(this.extraFlags);
        // Arguments go in ModelFormContent's parameter order, with items passed as its
        // alternatives list.
        app.ui.models.ModelsUiKt.ModelFormContent(modelForm, alternatives, expanded, callbackE, callbackF, callbackG, callbackH, callbackI, callbackJ, onConfirm, onDismiss, composer, updatedFlags, updatedExtraFlags);
        return G_2.a;
    }
}
