/*
 * Builds the body of a Scaffold for either the models list or the providers list, chosen by the
 * integer variant that each secondary constructor sets. The Scaffold calls invoke with padding and
 * a composer, and invoke runs Content, which casts the generic state fields and the onAction slot
 * to the types its variant needs. Each branch shows an empty-state view when its backing list is
 * empty. Otherwise it remembers a LazyListScope builder from the matching list-content helper and
 * hands it to a LazyColumn. The same fields mean different things per variant, so constructor
 * argument order and Content's casts must stay in step.
 */
package app.models.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State as MutableState // the screens pass collectAsState results
import androidx.compose.runtime.State
import app.provider.Model
import app.provider.Provider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import app.providers.screen.ProvidersListContent
import app.ui.models.ModelListContent
import app.ui.util.AppUiHelpers
import app.ui.util.AppUiHelpers.EmptyStateView
import com.quadavia.agent.ui.models.ModelsViewModel
import com.quadavia.agent.ui.providers.ProvidersViewModel

/**
 * Scaffold content of the models screen (variant 0) or the providers screen (variant 1).
 * Shows an empty state when the list is empty, otherwise a lazy list of the entries.
 *
 * @param padding Scaffold padding to apply to the content.
 */
class ModelsScreenContent private constructor(
    private val variant: Int,
    private val busyState: MutableState<*>,
    private val selectionState: MutableState<*>,
    private val listState: MutableState<*>,
    private val formState: MutableState<*>,
    private val onAction: Any,
    private val viewModel: ViewModel,
) : Function3<PaddingValues, Composer, Int, Unit> {
    /**
     * Providers variant (1): busyState must hold the provider list, selectionState the model list,
     * listState a nullable String and formState a nullable Provider, matching the casts in
     * Content.
     */
    constructor(
        busyState: MutableState<*>,
        selectionState: MutableState<*>,
        listState: MutableState<*>,
        formState: MutableState<*>,
        onAction: (String) -> Unit,
        viewModel: ProvidersViewModel,
    ) : this(1, busyState, selectionState, listState, formState, onAction, viewModel)

    /**
     * Models variant (0): the grouped map is stored in the onAction slot, and listState is the
     * list tested for emptiness.
     */
    constructor(
        groupedModels: Map<*, *>,
        busyState: MutableState<*>,
        viewModel: ModelsViewModel,
        selectionState: MutableState<*>,
        listState: MutableState<*>,
        formState: MutableState<*>,
    ) : this(0, busyState, selectionState, listState, formState, groupedModels, viewModel)

    /** The Scaffold calls this slot with its composer; the body below is composed through it. */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(padding: PaddingValues, composer: Composer, changed: Int) {
        // The wrapped lambda is called directly with the Scaffold's composer and a changed mask of
        // 0, so the incoming changed flags are not passed on.
        val body: @Composable () -> Unit = { Content(padding) }
        (body as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    fun Content(
        padding: PaddingValues,
    ) {
        if (variant == 0) {
            // listState must hold a List in this variant; any other value fails this cast.
            if ((listState.value as List<*>).isEmpty()) {
                // Empty state for the models list.
                Column(modifier = Modifier.fillMaxSize().padding(padding)) {
                    EmptyStateView(
                        AppUiHelpers.emptyStateIcon(),
                        stringResource(2131558680),
                        stringResource(2131558788),
                        null,
                        null,
                    )
                }
            } else {
                val groupedModels = onAction as Map<*, *>
                val model = viewModel as ModelsViewModel
                // formState and listState are not keys, so the remembered builder keeps the
                // formState it was first given until one of the four keys changes.
                val content: LazyListScope.() -> Unit = remember(groupedModels, busyState, model, selectionState) {
                    ModelListContent(groupedModels, model, busyState, selectionState, formState as androidx.compose.runtime.MutableState<*>)
                }
                LazyColumn(
                    modifier = Modifier.fillMaxSize().padding(padding),
                    contentPadding = PaddingValues(16.dp, 8.dp, 16.dp, 90.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    content = content,
                )
            }
        } else {
            // In this variant busyState holds the provider list, so it decides between the empty
            // state and the list.
            if ((busyState.value as List<*>).isEmpty()) {
                // Empty state for the providers list.
                Column(modifier = Modifier.padding(padding)) {
                    EmptyStateView(
                        AppUiHelpers.emptyStateIcon(),
                        stringResource(2131558787),
                        stringResource(2131558681),
                        null,
                        null,
                    )
                }
            } else {
                val callback = onAction as (String) -> Unit
                val model = viewModel as ProvidersViewModel
                // formState is not a remember key here either; the builder captures it and is
                // rebuilt only when one of the five keys changes.
                val content: LazyListScope.() -> Unit = remember(busyState, selectionState, listState, callback, model) {
                    ProvidersListContent(busyState as State<List<Provider>>, callback as (String?) -> Unit, model, selectionState as State<List<Model>>, listState as State<String?>, formState as State<Provider?>)
                }
                LazyColumn(
                    modifier = Modifier.fillMaxSize().padding(padding),
                    contentPadding = PaddingValues(16.dp, 12.dp, 16.dp, 90.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    content = content,
                )
            }
        }
    }
}
