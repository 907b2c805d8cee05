/*
 * Storage-access callback chosen by kind: kinds 0 to 2 delegate to
 * ChatComposables.requestFileAccess with the launcher and context, while any other kind asks
 * directly, opening the all-files access intent on API 30 and later or requesting the read and
 * write external storage permissions on older versions.
 */
package app.chat.ui;

import android.content.Context;
import android.os.Build;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.ResultKt;
import androidx.activity.result.ActivityResultLauncher;
import screens.ChatComposables;

public final class StoragePermissionAction implements Function0 {
    public final int kind;
    public final ActivityResultLauncher launcher;
    public final Context context;

    public StoragePermissionAction(ActivityResultLauncher launcher, Context context, int kind) {
        this.kind = kind;
        this.launcher = launcher;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ChatComposables.requestFileAccess(this.launcher, this.context);
                return Unit.INSTANCE;
            case 1:
                ChatComposables.requestFileAccess(this.launcher, this.context);
                return Unit.INSTANCE;
            case 2:
                ChatComposables.requestFileAccess(this.launcher, this.context);
                return Unit.INSTANCE;
            default:
                Context context = this.context;
                // API 30 is Android 11; from there the intent from allFilesAccessIntent is started
                // instead of a runtime permission request.
                if (Build.VERSION.SDK_INT >= 30) {
                    try {
                        context.startActivity(ChatComposables.allFilesAccessIntent(context));
                    } catch (Throwable th) {
                        // If starting the activity throws, e.g. when no activity handles the
                        // intent, the failure is wrapped and discarded, so the action simply does
                        // nothing.
                        ResultKt.createFailure(th);
                    }
                } else {
                    String[] strArr = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
                    // Both permissions are requested in a single launch, so the launcher must
                    // accept a String array.
                    this.launcher.launch(strArr);
                }
                return Unit.INSTANCE;
        }
    }
}
