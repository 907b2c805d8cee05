/*
 * Function2 that receives a Compose Composer and an int of change flags. Unless the composer lets
 * it skip, it draws a Material 3 SnackbarHost bound to the held SnackbarHostState.
 * ChatScaffoldLambda2 builds one with kind 0 as the value it names bottomBar and passes it to
 * M.y2_2.a.
 */
package app.chat.ui;

import androidx.compose.material3.SnackbarHostKt;
import androidx.compose.material3.SnackbarHostState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Draws SnackbarHost for screenState. Every kind, including values outside 0 to 4, makes the same
 * call, so kind does not change the output.
 */
public final class ComposeActionLambda implements Function2 {

    public final int kind;
    /**
     * The same host state is passed to SnackbarHost on every draw, so snackbars shown through it
     * appear wherever this lambda is placed.
     */
    public final SnackbarHostState screenState;

    public ComposeActionLambda(SnackbarHostState screenState, int kind) {
        this.kind = kind;
        this.screenState = screenState;
    }

    /**
     * obj must be a Composer and obj2 a Number, as both are cast without checks.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) obj;
                ComposerImpl composerImpl;
                // Skipping needs both conditions: the low two bits of the flags must equal 2 and
                // the ComposerImpl must report getSkipping. Flags 6 give 6 & 3 = 2 and may skip;
                // flags 4 give 0 and always draw. Because && short-circuits, the cast happens only
                // when the bits equal 2, and then the composer must be a ComposerImpl.
                if ((((Number) obj2).intValue() & 3) == 2 && (composerImpl = (ComposerImpl) composer).getSkipping()) {
                    // skipToGroupEnd leaves the previously drawn SnackbarHost in place instead of
                    // calling it again.
                    composerImpl.skipToGroupEnd();
                } else {
                    SnackbarHostKt.SnackbarHost(this.screenState, null, null, composer, 6, 6);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer2 = (Composer) obj;
                ComposerImpl composerImpl;
                if ((((Number) obj2).intValue() & 3) == 2 && (composerImpl = (ComposerImpl) composer2).getSkipping()) {
                    composerImpl.skipToGroupEnd();
                } else {
                    SnackbarHostKt.SnackbarHost(this.screenState, null, null, composer2, 6, 6);
                }
                return Unit.INSTANCE;
            }
            case 2: {
                Composer composer3 = (Composer) obj;
                ComposerImpl composerImpl;
                if ((((Number) obj2).intValue() & 3) == 2 && (composerImpl = (ComposerImpl) composer3).getSkipping()) {
                    composerImpl.skipToGroupEnd();
                } else {
                    SnackbarHostKt.SnackbarHost(this.screenState, null, null, composer3, 6, 6);
                }
                return Unit.INSTANCE;
            }
            case 3: {
                Composer composer4 = (Composer) obj;
                ComposerImpl composerImpl;
                if ((((Number) obj2).intValue() & 3) == 2 && (composerImpl = (ComposerImpl) composer4).getSkipping()) {
                    composerImpl.skipToGroupEnd();
                } else {
                    SnackbarHostKt.SnackbarHost(this.screenState, null, null, composer4, 6, 6);
                }
                return Unit.INSTANCE;
            }
            case 4: {
                Composer composer5 = (Composer) obj;
                ComposerImpl composerImpl;
                if ((((Number) obj2).intValue() & 3) == 2 && (composerImpl = (ComposerImpl) composer5).getSkipping()) {
                    composerImpl.skipToGroupEnd();
                } else {
                    SnackbarHostKt.SnackbarHost(this.screenState, null, null, composer5, 6, 6);
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer6 = (Composer) obj;
                ComposerImpl composerImpl;
                if ((((Number) obj2).intValue() & 3) == 2 && (composerImpl = (ComposerImpl) composer6).getSkipping()) {
                    composerImpl.skipToGroupEnd();
                } else {
                    SnackbarHostKt.SnackbarHost(this.screenState, null, null, composer6, 6, 6);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
