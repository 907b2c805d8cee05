package app.providers.screen;

import M.O3;
import M.V0_2;
import M.a0_2;
import M.c0_2;

import P.m_2;
import P.q_2;

import P2.G_2;

import androidx.compose.foundation.layout.c_2;

import functions.e_2;

/**
 * One class serves eleven slots; index picks the body. Any index other than 0 to 9 runs the
 * default body, which is how contentSlot10 is drawn.
 */
public final class PreviewContents implements e_2 {

    public static final PreviewContents contentSlot0 = new PreviewContents(0);
    public static final PreviewContents contentSlot1 = new PreviewContents(1);
    public static final PreviewContents contentSlot2 = new PreviewContents(2);
    public static final PreviewContents contentSlot3 = new PreviewContents(3);
    public static final PreviewContents contentSlot4 = new PreviewContents(4);
    public static final PreviewContents contentSlot5 = new PreviewContents(5);
    public static final PreviewContents contentSlot6 = new PreviewContents(6);
    public static final PreviewContents contentSlot7 = new PreviewContents(7);
    public static final PreviewContents contentSlot8 = new PreviewContents(8);
    public static final PreviewContents contentSlot9 = new PreviewContents(9);
    public static final PreviewContents contentSlot10 = new PreviewContents(10);
    public final int index;

    public PreviewContents(int index) {
        this.index = index;
    }

    // Each slot is skipped when the composer reports it can skip this group
    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.index) {
            case 0: {
                m_2 composer = (m_2) obj;
                // Only the low two bits of the int mask matter. The body runs unless those bits
                // equal 2 and y() returns true; otherwise M() is called. For example, mask 6
                // (binary 110) has low bits 2, so y() decides, while mask 7 has low bits 3 and
                // always runs the body.
                if ((((Number) obj2).intValue() & 3) != 2 || !((q_2) composer).y()) {
                    // Cases 0 to 6 differ only in the number passed to J0. Every other argument is
                    // fixed, ending with 131070, so a new text slot should copy this call whole.
                    O3.b(a.a_2.J0(2131558799, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                } else {
                    ((q_2) composer).M();
                }
                // Every path returns G_2.a, whether the body ran or M() was called.
                return G_2.a;
            }
            case 1: {
                m_2 composer1 = (m_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !((q_2) composer1).y()) {
                    O3.b(a.a_2.J0(2131558785, composer1), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer1, 0, 0, 131070);
                } else {
                    ((q_2) composer1).M();
                }
                return G_2.a;
            }
            case 2: {
                m_2 composer2 = (m_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !((q_2) composer2).y()) {
                    O3.b(a.a_2.J0(2131558766, composer2), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer2, 0, 0, 131070);
                } else {
                    ((q_2) composer2).M();
                }
                return G_2.a;
            }
            case 3: {
                m_2 composer3 = (m_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !((q_2) composer3).y()) {
                    O3.b(a.a_2.J0(2131558762, composer3), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer3, 0, 0, 131070);
                } else {
                    ((q_2) composer3).M();
                }
                return G_2.a;
            }
            case 4: {
                m_2 composer4 = (m_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !((q_2) composer4).y()) {
                    O3.b(a.a_2.J0(2131558763, composer4), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer4, 0, 0, 131070);
                } else {
                    ((q_2) composer4).M();
                }
                return G_2.a;
            }
            case 5: {
                m_2 composer5 = (m_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !((q_2) composer5).y()) {
                    O3.b(a.a_2.J0(2131558768, composer5), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer5, 0, 0, 131070);
                } else {
                    ((q_2) composer5).M();
                }
                return G_2.a;
            }
            case 6: {
                m_2 composer6 = (m_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !((q_2) composer6).y()) {
                    O3.b(a.a_2.J0(2131558790, composer6), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer6, 0, 0, 131070);
                } else {
                    ((q_2) composer6).M();
                }
                return G_2.a;
            }
            case 7: {
                m_2 composer7 = (m_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !((q_2) composer7).y()) {
                    // Cases 7, 8 and the default pass null and 0L with trailing 0 and 12. Only the
                    // first argument and the J0 number differ between them.
                    V0_2.a(a.a_2.p0(), a.a_2.J0(2131558524, composer7), null, 0L, composer7, 0, 12);
                } else {
                    ((q_2) composer7).M();
                }
                return G_2.a;
            }
            case 8: {
                m_2 composer8 = (m_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !((q_2) composer8).y()) {
                    V0_2.a(y3.b_2.G(), a.a_2.J0(2131558760, composer8), null, 0L, composer8, 0, 12);
                } else {
                    ((q_2) composer8).M();
                }
                return G_2.a;
            }
            case 9: {
                m_2 composer9 = (m_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !((q_2) composer9).y()) {
                    // Unlike the other V0_2 cases, this one builds a modifier from c_2.i with 18
                    // and reads the s field of the value at c0_2.a. That changes the trailing ints
                    // to 384 and 0.
                    V0_2.a(e3.a_2.B(), a.a_2.J0(2131558771, composer9), c_2.i(b0.q_2.Companion, 18), ((a0_2) ((q_2) composer9).k(c0_2.a)).s, composer9, 384, 0);
                } else {
                    ((q_2) composer9).M();
                }
                return G_2.a;
            }
            // Index 10 lands here, and this body is identical to case 7.
            default: {
                m_2 composer10 = (m_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !((q_2) composer10).y()) {
                    V0_2.a(a.a_2.p0(), a.a_2.J0(2131558524, composer10), null, 0L, composer10, 0, 12);
                } else {
                    ((q_2) composer10).M();
                }
                return G_2.a;
            }
        }
    }
}
