/*
 * Draws one row of a lazy list, picked by the id given at construction: id 0 renders a project and
 * any other id renders a model entry. The index argument selects the element from items. The
 * composer is passed on with zero change flags, and the scope and changed arguments are unused.
 */
package app.chat.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.quadavia.agent.ui.models.ModelsViewModel
import app.provider.AppSettings
import model.ModelEntry
import app.provider.Project
import models.ModelAction

class RowContent(
    private val items: List<*>,
    private val items2: Any?,
    private val items3: Any?,
    private val items4: Any?,
    private val _id: Int
) : Function4<Any, Any, Any, Any, Any> {
    override fun invoke(
        scope: Any,
        index: Any,
        composer: Any,
        changed: Any
    ): Any {
        when (_id) {
            0 -> {
                val index: Int = (index as Number).toInt()
                val project = items[index] as Project
                // When there is no current project, nothing matches, so no row is selected.
                val isSelected = project.id == (items2 as Project?)?.id
                y3.b_2.h(project, isSelected, { (items3 as Function1<Project, Unit>).invoke(project) }, { (items4 as Function1<Project, Unit>).invoke(project) }, composer as Composer, 0)
            }
            else -> {
                val index: Int = (index as Number).toInt()
                val item = items[index] as ModelEntry
                val config = (items3 as MutableState<*>).value as AppSettings
                // A row counts as selected only when both its provider id and model id equal those
                // in the current settings. items3 must hold AppSettings, or the cast throws.
                val isSelected = config.providerId == item.provider.id && config.modelId == item.model.id
                val viewModel = items2 as ModelsViewModel
                e3.a_2.h(item, isSelected, ModelAction(item, viewModel), ModelAction(viewModel, item), ItemStateCallback(item, 2, items4 as MutableState<*>), composer as Composer, 0)
            }
        }
        return Unit
    }
}
