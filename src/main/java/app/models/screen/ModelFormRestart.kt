/*
 * Captures every argument of one modelFormDialog call so the composition can run it again. Each
 * invoke calls modelFormDialog with the same captured values and the composer it is given.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // updateChangedFlags is internal to compose runtime

package app.models.screen

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.ui.models.modelFormDialog

/** Restart lambda of [modelFormDialog]. */
class ModelFormRestart(
    private val form: ModelForm, private val providers: List<*>, private val saving: Boolean,
    private val onProviderChange: (String) -> Unit, private val onModelIdChange: (String) -> Unit,
    private val onDisplayNameChange: (String) -> Unit, private val onReasoningChange: (Boolean) -> Unit,
    private val onVisionChange: (Boolean) -> Unit, private val onContextWindowChange: (String) -> Unit,
    private val onSave: () -> Unit, private val onDismiss: () -> Unit, private val changed: Int, private val changed1: Int,
) : (Composer, Int) -> Unit {
    /**
     * The first flag set has bit 1 set before updateChangedFlags, while the second passes through
     * updateChangedFlags unchanged. The Int argument is ignored.
     */
    override fun invoke(composer: Composer, ignored: Int) = modelFormDialog(
        form, providers, saving, onProviderChange, onModelIdChange, onDisplayNameChange, onReasoningChange, onVisionChange,
        onContextWindowChange, onSave, onDismiss, composer, updateChangedFlags(changed or 1), updateChangedFlags(changed1),
    )
}
