/*
 * Coroutine body that keeps two sets of message ids in line with the current list. It collects the
 * id of every message in $sessions; if the selected set is still null it becomes that whole set,
 * otherwise only ids absent from it are added, both to it and to the pending set. Ids are never
 * removed, and when nothing is new neither state is written.
 */
package app.chat.ui;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import app.provider.Message;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import androidx.compose.runtime.MutableState;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class SelectionSync extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List<Message> $sessions;
    public final MutableState $selectedState;
    public final MutableState $pendingState;

    public SelectionSync(List sessions, MutableState selectedState, MutableState pendingState, Continuation continuation) {
        super(2, continuation);
        this.$sessions = sessions;
        this.$selectedState = selectedState;
        this.$pendingState = pendingState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        MutableState selectedState = this.$selectedState;
        MutableState pendingState = this.$pendingState;
        return new SelectionSync(this.$sessions, selectedState, pendingState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke runs the body straight through and returns Unit without checking for suspension;
        // the body has no suspension points.
        SelectionSync selectionSync = (SelectionSync) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        selectionSync.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resumption result is rethrown before any state is touched.
        ResultKt.throwOnFailure(obj);
        // The HashSet drops duplicates: three messages sharing one id count once.
        HashSet hashSet = new HashSet();
        for (Message message : this.$sessions) {
            hashSet.add(message.getId());
        }
        MutableState state = this.$selectedState;
        Set value = (Set) state.getValue();
        // Null means no set yet, so the first run adopts all current ids and leaves the pending
        // set untouched.
        if (value == null) {
            state.setValue(hashSet);
        } else {
            Iterable iterable = value;
            Collection known;
            if (iterable instanceof Collection) {
                known = (Collection) iterable;
            } else {
                known = CollectionsKt.toList(iterable);
            }
            // Ids that are not yet known are added to both the known and the pending set.
            Set added;
            // An empty known set makes every current id new; e.g. known {} with ids {a, b} adds
            // {a, b}.
            if (known.isEmpty()) {
                added = CollectionsKt.toSet(hashSet);
            } else {
                LinkedHashSet difference;
                // Example: known {a, b} and current ids {b, c} give difference {c}, so pending
                // gains c and selected becomes {a, b, c}.
                if (known instanceof Set) {
                    difference = new LinkedHashSet();
                    for (Object id : hashSet) {
                        if (!known.contains(id)) {
                            difference.add(id);
                        }
                    }
                } else {
                    difference = new LinkedHashSet(hashSet);
                    difference.removeAll(known);
                }
                added = difference;
            }
            if (!added.isEmpty()) {
                MutableState booleanState = this.$pendingState;
                Set value2 = (Set) booleanState.getValue();
                Iterable addedIds = added;
                // SetsKt.plus builds new sets rather than mutating, so each setValue stores a
                // fresh object; the pending state must already hold a non-null set here.
                booleanState.setValue(SetsKt.plus(value2, addedIds));
                state.setValue(SetsKt.plus(value, addedIds));
            }
        }
        return Unit.INSTANCE;
    }
}
