/*
 * Provides twelve shared content bodies, one per index 0 to 11, created in the static block.
 * Invoke switches on index, casting the first argument to P.m_2 and reading the second as the
 * changed word. Indices 0 to 4 and 11 pass a String from a.a_2.J0 to O3.b, with every other
 * argument left null, zero or false. Indices 5 to 10 pass an icon and a J0 description to V0_2.a;
 * 7 to 10 add a modifier from c_2.i, and 10 also adds a long read from an a0_2 field. Unknown
 * indices fall to the default branch, drawn like 11.
 */
package app.models.screen;

import M.O3;
import M.V0_2;
import M.a0_2;
import M.c0_2;

import P2.G_2;

import app.ui.models.ModelsUiKt;

// Composable bodies for the model screen's texts and icons, chosen by index.
public final class SlotContent implements c3.e_2 {
    public static final SlotContent contentSlot0;
    public static final SlotContent contentSlot1;
    public static final SlotContent contentSlot10;
    public static final SlotContent contentSlot11;
    public static final SlotContent contentSlot2;
    public static final SlotContent contentSlot3;
    public static final SlotContent contentSlot4;
    public static final SlotContent contentSlot5;
    public static final SlotContent contentSlot6;
    public static final SlotContent contentSlot7;
    public static final SlotContent contentSlot8;
    public static final SlotContent contentSlot9;
    /**
     * Fixed at construction; values 0 to 10 pick their own case and every other value, including
     * 11, takes default.
     */
    public final int index;

    static {
        // Instances are created in index order and each field holds the body of the same number,
        // so contentSlotN has index N.
        SlotContent slotContent0 = new SlotContent(0);
        contentSlot0 = slotContent0;
        SlotContent slotContent1 = new SlotContent(1);
        contentSlot1 = slotContent1;
        SlotContent slotContent2 = new SlotContent(2);
        contentSlot2 = slotContent2;
        SlotContent slotContent3 = new SlotContent(3);
        contentSlot3 = slotContent3;
        SlotContent slotContent4 = new SlotContent(4);
        contentSlot4 = slotContent4;
        SlotContent slotContent5 = new SlotContent(5);
        contentSlot5 = slotContent5;
        SlotContent slotContent6 = new SlotContent(6);
        contentSlot6 = slotContent6;
        SlotContent slotContent7 = new SlotContent(7);
        contentSlot7 = slotContent7;
        SlotContent slotContent8 = new SlotContent(8);
        contentSlot8 = slotContent8;
        SlotContent slotContent9 = new SlotContent(9);
        contentSlot9 = slotContent9;
        SlotContent slotContent10 = new SlotContent(10);
        contentSlot10 = slotContent10;
        SlotContent slotContent11 = new SlotContent(11);
        contentSlot11 = slotContent11;
    }

    /**
     * Any int is accepted; no range check is made here, so out-of-range values rely on the default
     * branch.
     */
    public SlotContent(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Each case skips its body when the composer reports nothing changed.
        switch (this.index) {
            case 0: {
                P.m_2 composer = (P.m_2) p1;
                int changed = ((java.lang.Number) p2).intValue();
                // Example: changed 6 gives 6 & 3 = 2, so when y() returns true the body is skipped
                // through M(); changed 1 or 5 gives 1 and the text is always emitted.
                if ((changed & 3) != 2 || !((P.q_2) composer).y()) {
                    // The number given to J0 is the only difference among cases 0 to 4 and
                    // default; the other arguments of O3.b are identical.
                    O3.b(a.a_2.J0(2131558698, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                } else {
                    ((P.q_2) composer).M();
                }
                // Every branch returns G_2.a whether it drew or skipped.
                return G_2.a;
            }
            case 1: {
                P.m_2 composer = (P.m_2) p1;
                int changed = ((java.lang.Number) p2).intValue();
                if ((changed & 3) != 2 || !((P.q_2) composer).y()) {
                    O3.b(a.a_2.J0(2131558675, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                } else {
                    ((P.q_2) composer).M();
                }
                return G_2.a;
            }
            case 2: {
                P.m_2 composer = (P.m_2) p1;
                int changed = ((java.lang.Number) p2).intValue();
                if ((changed & 3) != 2 || !((P.q_2) composer).y()) {
                    O3.b(a.a_2.J0(2131558674, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                } else {
                    ((P.q_2) composer).M();
                }
                return G_2.a;
            }
            case 3: {
                P.m_2 composer = (P.m_2) p1;
                int changed = ((java.lang.Number) p2).intValue();
                if ((changed & 3) != 2 || !((P.q_2) composer).y()) {
                    O3.b(a.a_2.J0(2131558671, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                } else {
                    ((P.q_2) composer).M();
                }
                return G_2.a;
            }
            case 4: {
                P.m_2 composer = (P.m_2) p1;
                int changed = ((java.lang.Number) p2).intValue();
                if ((changed & 3) != 2 || !((P.q_2) composer).y()) {
                    O3.b(a.a_2.J0(2131558669, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                } else {
                    ((P.q_2) composer).M();
                }
                return G_2.a;
            }
            case 5: {
                P.m_2 composer = (P.m_2) p1;
                int changed = ((java.lang.Number) p2).intValue();
                if ((changed & 3) != 2 || !((P.q_2) composer).y()) {
                    // Icon cases 5 and 6 pass no modifier; cases 7 to 9 add one built by c_2.i
                    // with a number that differs per case (17, 18, 15), and their trailing ints
                    // change from 0, 12 to 384, 8 alongside it.
                    V0_2.a(a.a_2.p0(), a.a_2.J0(2131558524, composer), null, 0L, composer, 0, 12);
                } else {
                    ((P.q_2) composer).M();
                }
                return G_2.a;
            }
            case 6: {
                P.m_2 composer = (P.m_2) p1;
                int changed = ((java.lang.Number) p2).intValue();
                if ((changed & 3) != 2 || !((P.q_2) composer).y()) {
                    // Cases 6 and 8 draw the same y3.b_2.G() icon with different description
                    // numbers; case 8 also adds a modifier.
                    V0_2.a(y3.b_2.G(), a.a_2.J0(2131558659, composer), null, 0L, composer, 0, 12);
                } else {
                    ((P.q_2) composer).M();
                }
                return G_2.a;
            }
            case 7: {
                P.m_2 composer = (P.m_2) p1;
                int changed = ((java.lang.Number) p2).intValue();
                if ((changed & 3) != 2 || !((P.q_2) composer).y()) {
                    // Case 7 takes its icon from s0.f_2.B(), the same class whose static field i
                    // caches the star icon built in StarIconContent.
                    V0_2.a(s0.f_2.B(), a.a_2.J0(2131558688, composer), androidx.compose.foundation.layout.c_2.i(b0.q_2.Companion, 17), 0L, composer, 384, 8);
                } else {
                    ((P.q_2) composer).M();
                }
                return G_2.a;
            }
            case 8: {
                P.m_2 composer = (P.m_2) p1;
                int changed = ((java.lang.Number) p2).intValue();
                if ((changed & 3) != 2 || !((P.q_2) composer).y()) {
                    V0_2.a(y3.b_2.G(), a.a_2.J0(2131558660, composer), androidx.compose.foundation.layout.c_2.i(b0.q_2.Companion, 18), 0L, composer, 384, 8);
                } else {
                    ((P.q_2) composer).M();
                }
                return G_2.a;
            }
            case 9: {
                P.m_2 composer = (P.m_2) p1;
                int changed = ((java.lang.Number) p2).intValue();
                if ((changed & 3) != 2 || !((P.q_2) composer).y()) {
                    // Case 9 draws a.a_2.r0() with modifier value 15, the same value case 10 uses.
                    V0_2.a(a.a_2.r0(), a.a_2.J0(2131558532, composer), androidx.compose.foundation.layout.c_2.i(b0.q_2.Companion, 15), 0L, composer, 384, 8);
                } else {
                    ((P.q_2) composer).M();
                }
                return G_2.a;
            }
            case 10: {
                P.m_2 composer = (P.m_2) p1;
                int changed = ((java.lang.Number) p2).intValue();
                if ((changed & 3) != 2 || !((P.q_2) composer).y()) {
                    // Unlike the other icon cases, the delete icon comes from
                    // ModelsUiKt.getDeleteIcon().
                    o0.g_2 deleteIcon = ModelsUiKt.getDeleteIcon();
                    String description = a.a_2.J0(2131558530, composer);
                    b0.q_2 modifier = androidx.compose.foundation.layout.c_2.i(b0.q_2.Companion, 15);
                    // Case 10 is the only one that sets a color: it reads composer.k(c0_2.a),
                    // casts the result to a0_2 and uses its field s; its last int is 0 where cases
                    // 7 to 9 pass 8.
                    Object colorScheme = ((P.q_2) composer).k(c0_2.a);
                    V0_2.a(deleteIcon, description, modifier, ((a0_2) colorScheme).s, composer, 384, 0);
                } else {
                    ((P.q_2) composer).M();
                }
                return G_2.a;
            }
            default: {
                P.m_2 composer = (P.m_2) p1;
                int changed = ((java.lang.Number) p2).intValue();
                if ((changed & 3) != 2 || !((P.q_2) composer).y()) {
                    // Reached by index 11 and by any index not matched above, so an out-of-range
                    // index still renders this text instead of throwing.
                    O3.b(a.a_2.J0(2131558678, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                } else {
                    ((P.q_2) composer).M();
                }
                return G_2.a;
            }
        }
    }
}
