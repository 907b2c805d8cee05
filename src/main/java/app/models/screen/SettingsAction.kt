/*
 * Runs one of several fixed actions on an untyped target, chosen by an Int kind: starting a new
 * model, copying a shell setup command to the clipboard, building the settings preferences file
 * path, or hashing a serial descriptor. Each branch casts target, so a target of the wrong type
 * throws ClassCastException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // SerialDescriptorImpl is internal to kotlinx-serialization

package app.models.screen

import android.content.Context
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import com.quadavia.agent.ui.models.ModelsViewModel
import java.io.File
import kotlinx.serialization.descriptors.SerialDescriptorImpl

internal class SettingsAction(
    private val kind: Int,
    private val target: Any,
) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0 -> (target as ModelsViewModel).startNew()
        1 -> (target as ClipboardManager).setText(
            AnnotatedString(
                "mkdir -p ~/.termux; printf '\\nallow-external-apps=true\\n' >> ~/.termux/termux.properties; termux-reload-settings; termux-setup-storage"
            )
        )
        // Preferences DataStore file of the settings store
        2 -> File(
            (target as Context).applicationContext.filesDir,
            "datastore/" + "demoapp_ai_settings" + ".preferences_pb"
        )
        else -> (target as SerialDescriptorImpl).hashCode()
    }
}
