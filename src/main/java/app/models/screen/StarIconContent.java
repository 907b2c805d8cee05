/*
 * Draws a star icon whose color depends on the selected flag. While the static s0.f_2.i is null it
 * is filled from a closed path, and afterwards every instance reads it from there. It then reads a
 * J0 description and a c_2.i modifier, picks a long from an a0_2 field and passes all four to
 * V0_2.a. When the changed bits equal 2 and y() is true, it calls M() instead.
 */
package app.models.screen;

import M.V0_2;
import M.a0_2;
import M.c0_2;

import P.c1;

import P2.G_2;

import i0.B_2;
import i0.q0_2;

import o0.H_2;

public final class StarIconContent implements c3.e_2 {
    public final boolean selected;

    public StarIconContent(boolean selected) {
        this.selected = selected;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        P.m_2 composer = (P.m_2) p1;
        int changed = ((java.lang.Number) p2).intValue();
        if ((changed & 3) != 2 || !((P.q_2) composer).y()) {
            // Builds the outlined star icon once and caches it.
            o0.g_2 icon = s0.f_2.i;
            if (icon == null) {
                o0.e_2 builder = new o0.e_2("Outlined.Star", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                int i = H_2.a;
                long fillColor = B_2.b;
                q0_2 fill = new q0_2(fillColor);
                c1 path = new c1(1);
                // Points stay between 2 and 22 inside the 24 by 24 size given to the builder, and
                // the path ends at its start, 12, 17.27.
                path.h(12.0f, 17.27f);
                path.f(18.18f, 21.0f);
                path.g(-1.64f, -7.03f);
                path.f(22.0f, 9.24f);
                path.g(-7.19f, -0.61f);
                path.f(12.0f, 2.0f);
                path.f(9.19f, 8.63f);
                path.f(2.0f, 9.24f);
                path.g(5.46f, 4.73f);
                path.f(5.82f, 21.0f);
                path.f(12.0f, 17.27f);
                path.a();
                o0.e_2.a(builder, path.b, fill);
                icon = builder.b();
                s0.f_2.i = icon;
            }
            String description = a.a_2.J0(2131558691, composer);
            b0.q_2 modifier = androidx.compose.foundation.layout.c_2.i(b0.q_2.Companion, 16);
            long tint;
            // selected true reads field a and false reads field A; each branch brackets the read
            // with S under its own key and p(false).
            if (this.selected) {
                P.q_2 composerImpl = (P.q_2) composer;
                composerImpl.S(947377585);
                tint = ((a0_2) composerImpl.k(c0_2.a)).a;
                composerImpl.p(false);
            } else {
                P.q_2 composerImpl = (P.q_2) composer;
                composerImpl.S(947471825);
                tint = ((a0_2) composerImpl.k(c0_2.a)).A;
                composerImpl.p(false);
            }
            V0_2.a(icon, description, modifier, tint, composer, 384, 0);
        } else {
            ((P.q_2) composer).M();
        }
        return G_2.a;
    }
}
