package app.chat.ui;

/**
 * Draws M.e1_2.j for screenState. Every kind, including values outside 0 to 4, makes the same
 * call, so kind does not change the output.
 */
public final class ComposeActionLambda implements c3.e_2 {

    public final int kind;
    public final M.q3_2 screenState;

    public ComposeActionLambda(M.q3_2 screenState, int kind) {
        this.kind = kind;
        this.screenState = screenState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                P.m_2 composer = (P.m_2) obj;
                P.q_2 composerImpl;
                // As in the other bodies, M() is called and nothing is drawn only when the low two
                // bits equal 2 and y() returns true.
                if ((((Number) obj2).intValue() & 3) == 2 && (composerImpl = (P.q_2) composer).y()) {
                    composerImpl.M();
                } else {
                    // The two nulls and the 6 are the same for every kind.
                    M.e1_2.j(this.screenState, null, null, composer, 6);
                }
                return P2.G_2.a;
            }
            case 1: {
                P.m_2 composer2 = (P.m_2) obj;
                P.q_2 composerImpl;
                if ((((Number) obj2).intValue() & 3) == 2 && (composerImpl = (P.q_2) composer2).y()) {
                    composerImpl.M();
                } else {
                    M.e1_2.j(this.screenState, null, null, composer2, 6);
                }
                return P2.G_2.a;
            }
            case 2: {
                P.m_2 composer3 = (P.m_2) obj;
                P.q_2 composerImpl;
                if ((((Number) obj2).intValue() & 3) == 2 && (composerImpl = (P.q_2) composer3).y()) {
                    composerImpl.M();
                } else {
                    M.e1_2.j(this.screenState, null, null, composer3, 6);
                }
                return P2.G_2.a;
            }
            case 3: {
                P.m_2 composer4 = (P.m_2) obj;
                P.q_2 composerImpl;
                if ((((Number) obj2).intValue() & 3) == 2 && (composerImpl = (P.q_2) composer4).y()) {
                    composerImpl.M();
                } else {
                    M.e1_2.j(this.screenState, null, null, composer4, 6);
                }
                return P2.G_2.a;
            }
            case 4: {
                P.m_2 composer5 = (P.m_2) obj;
                P.q_2 composerImpl;
                if ((((Number) obj2).intValue() & 3) == 2 && (composerImpl = (P.q_2) composer5).y()) {
                    composerImpl.M();
                } else {
                    M.e1_2.j(this.screenState, null, null, composer5, 6);
                }
                return P2.G_2.a;
            }
            default: {
                P.m_2 composer6 = (P.m_2) obj;
                P.q_2 composerImpl;
                if ((((Number) obj2).intValue() & 3) == 2 && (composerImpl = (P.q_2) composer6).y()) {
                    composerImpl.M();
                } else {
                    M.e1_2.j(this.screenState, null, null, composer6, 6);
                }
                return P2.G_2.a;
            }
        }
    }
}
