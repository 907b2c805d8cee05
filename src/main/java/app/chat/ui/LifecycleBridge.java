/*
 * Lifecycle observer with two behaviours chosen by kind, holding its three collaborators in
 * untyped fields that each branch casts. Kind 0 reacts to ON_RESUME: it rechecks file access into
 * a BooleanState and asks the chat view model to refresh licence, server role and project files.
 * Any other kind registers a provider with a ProviderHost on one event and unregisters it on
 * another, both derived from the second field, and removes it on ON_DESTROY.
 */
package app.chat.ui;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.quadavia.agent.ui.chat.ChatViewModel;
import hosting.Provider;
import hosting.ProviderHost;
import runtime.BooleanState;
import screens.ChatComposables;

import java.util.concurrent.CopyOnWriteArrayList;

public final class LifecycleBridge implements LifecycleEventObserver {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * The casts in onStateChanged fix the field types per kind: kind 0 needs a Context, a
     * ChatViewModel and a BooleanState, other kinds a ProviderHost, a lifecycle state and a
     * Provider; a wrong type throws ClassCastException when that branch runs.
     */
    public LifecycleBridge(Object obj, Object obj2, Object obj3, int kind) {
        this.kind = kind;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        switch (this.kind) {
            case 0:
                if (event == Lifecycle.Event.ON_RESUME) {
                    // Access is rechecked on every resume, so a change made while the screen was
                    // paused is picked up.
                    Boolean bool = ChatComposables.hasFileAccess((Context) this.first);
                    ((BooleanState) this.third).setValue(bool);
                    ChatViewModel chatViewModel = (ChatViewModel) this.second;
                    chatViewModel.refreshLicense();
                    chatViewModel.refreshServerRole();
                    chatViewModel.loadProjectFiles();
                    break;
                }
                break;
            default:
                ProviderHost host = (ProviderHost) this.first;
                host.getClass();
                Lifecycle.Event.Companion.getClass();
                androidx.lifecycle.p_2 state = (androidx.lifecycle.p_2) this.second;
                // Both events compared below come from the same state value, through c and a.
                Lifecycle.Event targetEvent = androidx.lifecycle.m_2.c(state);
                Runnable onInvalidate = host.onInvalidate;
                // providers is a CopyOnWriteArrayList, so an add or remove here never disturbs an
                // iteration already in progress over it.
                CopyOnWriteArrayList providers = host.providers;
                Provider provider = (Provider) this.third;
                if (event == targetEvent) {
                    // onInvalidate runs after each add or list removal so the host sees the
                    // updated provider list.
                    providers.add(provider);
                    onInvalidate.run();
                } else {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        // Unless the first event is itself ON_DESTROY, destruction goes through
                        // host.removeProvider rather than the bare list, and this branch does not
                        // run onInvalidate.
                        host.removeProvider(provider);
                        break;
                    } else if (event == androidx.lifecycle.m_2.a(state)) {
                        providers.remove(provider);
                        onInvalidate.run();
                    }
                }
                break;
        }
    }
}
