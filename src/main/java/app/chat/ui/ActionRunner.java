/*
 * Runs one of five no-argument actions chosen by kind, each pairing first and second in a fixed
 * way. The actions are: adding a message id to a set of expanded ids, passing a non-directory file
 * path to a callback, storing a model selection or a provider in a MutableState, and passing a
 * provider id to a callback. The types of first and second depend on kind, and a mismatch shows up
 * as a ClassCastException when invoke runs. Every branch returns kotlin.Unit.
 */
package app.chat.ui;

import app.provider.ModelWithProvider;
import app.provider.Provider;
import java.util.Set;

public final class ActionRunner implements kotlin.jvm.functions.Function0 {

    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * Arguments arrive as first, kind, second, unlike the field order. The caller must pair each
     * kind with objects of the types its branch casts to.
     */
    public ActionRunner(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                androidx.compose.runtime.MutableState expandedState = (androidx.compose.runtime.MutableState) this.second;
                Entry messageEntry = (Entry) this.first;
                // Stores the current set plus this message's id as the new expanded
                // set.
                expandedState.setValue(kotlin.collections.SetsKt.plus((Set) expandedState.getValue(), messageEntry.getMessage().getId()));
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                ProjectFile projectFile = (ProjectFile) this.first;
                // For a directory the callback is not invoked and only Unit is returned.
                if (!projectFile.isDirectory()) {
                    kotlin.jvm.functions.Function1 onSelected = (kotlin.jvm.functions.Function1) this.second;
                    onSelected.invoke(projectFile.getPath());
                }
                return kotlin.Unit.INSTANCE;
            }
            case 2: {
                ModelWithProvider selection = (ModelWithProvider) this.first;
                androidx.compose.runtime.MutableState selectionState = (androidx.compose.runtime.MutableState) this.second;
                selectionState.setValue(selection);
                return kotlin.Unit.INSTANCE;
            }
            case 3: {
                kotlin.jvm.functions.Function1 onSelect = (kotlin.jvm.functions.Function1) this.first;
                Provider selectedProvider = (Provider) this.second;
                String selectedProviderId = selectedProvider.getId();
                onSelect.invoke(selectedProviderId);
                return kotlin.Unit.INSTANCE;
            }
            // Kind 4, and any value not matched above, lands here and stores the provider.
            default: {
                Provider provider = (Provider) this.first;
                androidx.compose.runtime.MutableState providerState = (androidx.compose.runtime.MutableState) this.second;
                providerState.setValue(provider);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
