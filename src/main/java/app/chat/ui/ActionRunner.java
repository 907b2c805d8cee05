package app.chat.ui;

import app.provider.ModelWithProvider;
import domain.Provider2;
import java.util.Set;

/**
 * kind decides how first and second are cast. Passing them in the wrong roles fails with
 * ClassCastException when invoke runs.
 */
public final class ActionRunner implements c3.a_2 {

    public final int kind;
    public final Object first;
    public final Object second;

    public ActionRunner(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                P.d0_2 expandedState = (P.d0_2) this.second;
                MessageEntry messageEntry = (MessageEntry) this.first;
                // Stores Q2.M_2.b0 of the current set and this message's id as the new expanded
                // set.
                expandedState.setValue(Q2.M_2.b0((Set) expandedState.getValue(), messageEntry.message.id));
                return P2.G_2.a;
            }
            case 1: {
                ProjectFile projectFile = (ProjectFile) this.first;
                // Directories are ignored. Only files reach onSelected, and they arrive with their
                // path.
                if (!projectFile.isDirectory) {
                    c3.c_2 onSelected = (c3.c_2) this.second;
                    onSelected.invoke(projectFile.path);
                }
                return P2.G_2.a;
            }
            case 2: {
                ModelWithProvider selection = (ModelWithProvider) this.first;
                P.d0_2 selectionState = (P.d0_2) this.second;
                selectionState.setValue(selection);
                return P2.G_2.a;
            }
            case 3: {
                // Here, unlike the default case, first is the callback and second is the provider.
                c3.c_2 onSelect = (c3.c_2) this.first;
                Provider2 selectedProvider = (Provider2) this.second;
                String selectedProviderId = selectedProvider.id;
                onSelect.invoke(selectedProviderId);
                return P2.G_2.a;
            }
            // Any kind other than 0 to 3 treats first as the provider and second as its state.
            default: {
                Provider2 provider = (Provider2) this.first;
                P.d0_2 providerState = (P.d0_2) this.second;
                providerState.setValue(provider);
                return P2.G_2.a;
            }
        }
    }
}
