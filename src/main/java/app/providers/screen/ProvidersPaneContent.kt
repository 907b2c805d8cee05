/*
 * Lays out the providers pane inside the padding handed in by its container. A boolean state
 * chooses between a centered subtitle and a scrolling list. The view model and the remaining state
 * holders go straight to ProvidersLazyContent, which serves as the LazyColumn's item builder.
 */
package app.providers.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.provider.Provider
import app.providers.content.ProvidersLazyContent
import app.ui.message.ErrorMessage
import app.ui.util.OptionalSubtitle
import com.quadavia.agent.R
import com.quadavia.agent.ui.providers.ProvidersViewModel

/** Padded content: a centered message when [isEmptyState] is set, otherwise the providers list. */
class ProvidersPaneContent(
    private val viewModel: ProvidersViewModel,
    private val providerIdState: MutableState<String?>,
    private val providersState: MutableState<List<Provider>>,
    private val isEmptyState: MutableState<Boolean>,
    private val messageState: MutableState<ErrorMessage?>,
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(contentPadding: PaddingValues) {
        // Reading isEmptyState here makes the pane recompose and switch branches when the flag
        // changes; the provider list itself is not checked.
        if (isEmptyState.value) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(contentPadding),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center,
            ) {
                OptionalSubtitle(
                    text = stringResource(R.string.providers_subtitle),
                )
            }
        } else {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(contentPadding),
                contentPadding = PaddingValues(start = 20.dp, top = 8.dp, end = 20.dp, bottom = 40.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                content = ProvidersLazyContent(viewModel, providerIdState, messageState, providersState),
            )
        }
    }
}
