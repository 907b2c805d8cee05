/*
 * Coroutine body that copies a project name into two Compose states. It uses name, or fallbackName
 * when name is null, and does nothing if the chosen value is null or blank. Otherwise rootState
 * gets the full value, and pathState, if still blank, gets its last path segment.
 */
package app.chat.ui;

import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ProjectRootUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String name;
    public final String fallbackName;
    public final MutableState rootState;
    public final MutableState pathState;

    public ProjectRootUpdater(String name, String fallbackName, MutableState rootState, MutableState pathState, Continuation completion) {
        super(2, completion);
        this.name = name;
        this.fallbackName = fallbackName;
        this.rootState = rootState;
        this.pathState = pathState;
    }

    @Override
    public final Continuation create(Object o, Continuation completion) {
        MutableState rootState = this.rootState;
        MutableState pathState = this.pathState;
        return new ProjectRootUpdater(name, fallbackName, rootState, pathState, completion);
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        ProjectRootUpdater x = (ProjectRootUpdater) create((CoroutineScope) o, (Continuation) o1);
        Unit unit = Unit.INSTANCE;
        x.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any state is touched.
        ResultKt.throwOnFailure(o);
        String name = this.name;
        if (name == null) {
            // A blank but non-null name does not fall back, so fallbackName is used only when name
            // is null.
            name = fallbackName;
        }
        if (name != null && !kotlin.text.StringsKt.isBlank(name)) {
            rootState.setValue(name);
            MutableState pathState = this.pathState;
            // Only fills the second value when it is still blank.
            if (kotlin.text.StringsKt.isBlank((String) pathState.getValue())) {
                String dir = kotlin.text.StringsKt.trimEnd(name, '/');
                // For "/work/demo/", trimming gives "/work/demo" and the part after the last slash
                // is "demo". A value with no slash, such as "demo", is kept whole.
                pathState.setValue(kotlin.text.StringsKt.substringAfterLast(dir, '/', dir));
            }
        }
        return Unit.INSTANCE;
    }
}
