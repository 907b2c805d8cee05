package app.models.screen;

import app.chat.ui.SearchValidationAction;

import M.e1_2;

import P.d0_2;

import P2.G_2;

public final class EditDialogContent implements c3.e_2 {
    public final ModelForm state;
    public final String name;
    public final String label;
    public final String key;
    public final c3.a_2 onClick;
    public final boolean enabled;
    public final d0_2 colors;

    public EditDialogContent(ModelForm state, String name, String label, String key, c3.a_2 onClick, boolean enabled, d0_2 colors) {
        this.state = state;
        this.name = name;
        this.label = label;
        this.key = key;
        this.onClick = onClick;
        this.enabled = enabled;
        this.colors = colors;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        P.m_2 composer = (P.m_2) p1;
        int changed = ((java.lang.Number) p2).intValue();
        if ((changed & 3) != 2 || !((P.q_2) composer).y()) {
            P.q_2 composerImpl = (P.q_2) composer;
            // This S is closed by p(false) below on both the reuse path and the rebuild path.
            composerImpl.S(1420329260);
            // Uses | rather than || so that every f call runs on each pass, even after an earlier
            // one has returned true.
            boolean inputsChanged = composerImpl.f(this.state) | composerImpl.f(this.name) | composerImpl.f(this.label) | composerImpl.f(this.key) | composerImpl.f(this.onClick);
            Object cached = composerImpl.H();
            // Recreate the click action only when an input changed or nothing is remembered yet.
            if (inputsChanged || cached == P.l_2.b) {
                ModelForm state = this.state;
                String label = this.label;
                String key = this.key;
                String name = this.name;
                c3.a_2 onClick = this.onClick;
                d0_2 colors = this.colors;
                SearchValidationAction searchValidationAction = new SearchValidationAction(state, name, label, key, onClick, colors);
                composerImpl.c0(searchValidationAction);
                cached = searchValidationAction;
            }
            c3.a_2 action = (c3.a_2) cached;
            composerImpl.p(false);
            boolean enabled = this.enabled;
            // The third argument is the negation of enabled, while EditMode receives enabled
            // itself; enabled false gives true in that third position.
            e1_2.b(action, null, !enabled, null, null, null, null, null, null, X.g_2.c(-263193743, new EditMode(enabled), composerImpl), composerImpl, 805306368, 506);
        } else {
            ((P.q_2) composer).M();
        }
        return G_2.a;
    }
}
