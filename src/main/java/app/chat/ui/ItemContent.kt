/*
 * Picks one of two bodies by kind, which each public constructor fixes, and leaves the other
 * kind's fields null. The first constructor sets kind 0 and fills the model-card fields. The
 * second sets kind 1, stores the all-files flag in selected and fills the create-button fields.
 * invoke builds the chosen body as a composable and runs it with the given composer and 0 as its
 * flags. The not-null assertions in each branch hold only because the matching constructor filled
 * those fields.
 */
package app.chat.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.Star
import androidx.compose.material.icons.outlined.StarOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.provider.ModelSource
import app.provider.ModelWithProvider
import app.ui.models.deleteIcon
import app.ui.util.AppUiHelpers
import com.quadavia.agent.R

/**
 * Kind 0: a model card's body (star, name, model id, capability chips; edit and delete for manual
 * models). Kind 1: the new-project dialog's create button, which passes name, path and the picked
 * folder on; disabled while a field is blank or the path needs all-files access.
 */
class ItemContent private constructor(
    private val kind: Int,
    private val selected: Boolean,
    private val onEdit: (() -> Unit)?,
    private val item: ModelWithProvider?,
    private val onClick: (() -> Unit)?,
    private val onDelete: (() -> Unit)?,
    private val onCreate: Function3<*, *, *, Unit>?,
    private val folderLabel: String?,
    private val nameState: MutableState<Any?>?,
    private val pathState: MutableState<Any?>?,
) : (Composer, Int) -> Unit {
    /**
     * Kind 0: item and all three click lambdas are non-null here, which the not-null assertions in
     * the kind 0 branch rely on.
     */
    constructor(selected: Boolean, onEdit: () -> Unit, item: ModelWithProvider, onClick: () -> Unit, onDelete: () -> Unit) :
        this(0, selected, onEdit, item, onClick, onDelete, null, null, null, null)

    /**
     * Kind 1: needsAllFilesAccess is stored in selected. In this kind, selected true means the
     * create button stays disabled; it does not mean a starred model.
     */
    constructor(
        onCreate: Function3<*, *, *, Unit>,
        folderLabel: String?,
        needsAllFilesAccess: Boolean,
        nameState: MutableState<Any?>,
        pathState: MutableState<Any?>,
    ) : this(1, needsAllFilesAccess, null, null, null, null, onCreate, folderLabel, nameState, pathState)

    @OptIn(ExperimentalLayoutApi::class)
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        // The body reads nameState and pathState while composing, so each edit to either field
        // recomposes it and re-evaluates the button's enabled check.
        val body: @Composable () -> Unit = {
            if (kind == 0) {
                val entry = item!!
                val model = entry.model
                Row(Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                    // When selected, the star is filled and tinted primary; otherwise it is an
                    // outline star in the outline colour.
                    IconButton(onClick = onClick!!) {
                        Icon(
                            if (selected) Icons.Outlined.Star else Icons.Outlined.StarOutline,
                            stringResource(R.string.model_set_default),
                            tint = if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outline,
                        )
                    }
                    // weight(1f) gives the text column the row's remaining width, which pushes the
                    // edit and delete buttons to the row's end.
                    Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        Text(model.displayName, fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal)
                        Text(model.modelId, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                        FlowRow(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                            // The tools chip is drawn for every model. The reasoning and vision
                            // chips appear only when the model's flags say so.
                            AppUiHelpers.tagChip(stringResource(R.string.model_cap_tools))
                            if (model.supportsReasoning) AppUiHelpers.tagChip(stringResource(R.string.model_cap_reasoning))
                            if (model.supportsVision) AppUiHelpers.tagChip(stringResource(R.string.model_cap_vision))
                        }
                    }
                    // Only manual models can be edited or deleted.
                    if (model.source == ModelSource.MANUAL) {
                        // onEdit and onDelete come from the kind 0 constructor, so the assertions
                        // hold whenever kind is 0.
                        IconButton(onClick = onEdit!!) { Icon(Icons.Outlined.Edit, stringResource(R.string.common_edit)) }
                        IconButton(onClick = onDelete!!) {
                            Icon(deleteIcon(), stringResource(R.string.common_delete), tint = MaterialTheme.colorScheme.onSurfaceVariant)
                        }
                    }
                }
            } else {
                // Both states must hold a String when this runs, because the casts throw on null
                // or on any other type.
                val name = nameState!!.value as String
                val path = pathState!!.value as String
                // onCreate receives name, then path, then folderLabel, which may be null.
                val create = onCreate as Function3<String, String, String?, Unit>
                // For example, name "  Demo " and path "/p" with no access needed enable the
                // button, and a tap calls create("Demo", "/p", folderLabel). A name of only spaces
                // keeps it disabled.
                TextButton(
                    onClick = { create(name.trim(), path.trim(), folderLabel) },
                    enabled = name.isNotBlank() && path.isNotBlank() && !selected,
                ) { Text(stringResource(R.string.project_folder_save)) }
            }
        }
        (body as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }
}
