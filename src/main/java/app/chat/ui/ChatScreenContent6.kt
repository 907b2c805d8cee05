/*
 * Acts as a one-argument function that packs its inputs into untyped slots and branches on a kind
 * fixed by its constructor, in the same way as ChatActions. Kind 0 is an effect body: it registers
 * an AgentRunObserver on a lifecycle and returns a DisposeCallback that holds the same owner and
 * observer. Kind 1 turns the ModelWithProvider it receives into a ChatRequest and returns a flow
 * that runs RegenerateMessageAction on the engine's IO dispatcher. Kind 2 fills a LazyListScope
 * with the providers screen's headers and sections in a fixed order and returns Unit. Kind 0
 * ignores the argument p1, and the other kinds cast it to different types.
 */
package app.chat.ui

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.lifecycle.LifecycleOwner
import app.chat.engine.ChatRequest
import app.chat.engine.impl.ChatEngineImpl
import app.chat2.RegenerateMessageAction
import app.providers.screen.ProvidersContent
import app.providers.ui.ProvidersScreenSingletons
import app.providers.ui.ProvidersUiState
import app.ui.effects.DisposeCallback
import app.provider.ModelWithProvider
import app.provider.ReasoningLevel
import com.quadavia.agent.ui.chat.ChatViewModel
import com.quadavia.agent.ui.providers.ProvidersViewModel
import kotlinx.coroutines.flow.flowOn

/**
 * The slot names do not always match their contents. In kind 2, the chatViewModel slot holds a
 * Boolean state, not a view model.
 */
@Suppress("UNCHECKED_CAST")
class ChatScreenContent6 private constructor(
    private val kind: Int,
    private val chatViewModel: Any?,
    private val owner: Any?,
    private val extra: Any?,
    private val state: Any
) : (Any?) -> Any? {

    constructor(
        owner: LifecycleOwner,
        observerExtra: Context?,
        chatViewModel: ChatViewModel,
        state: MutableState<Boolean>
    ) : this(0, chatViewModel, owner, observerExtra, state)

    /**
     * These two strings become the second and fourth arguments of RegenerateMessageAction, and the
     * reasoning level goes into the request.
     */
    constructor(
        chatViewModel: ChatViewModel,
        owner: String,
        extra: String,
        state: ReasoningLevel
    ) : this(1, chatViewModel, owner, extra, state)

    /**
     * The fourth argument lands in the chatViewModel slot and is used only by the last list item.
     */
    constructor(
        owner: ProvidersViewModel,
        state: MutableState<ProvidersUiState>,
        extra: MutableState<Boolean>,
        chatViewModel: MutableState<Boolean>
    ) : this(2, chatViewModel, owner, extra, state)

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                // Builds the observer from the stored Context, view model and Boolean state.
                val lifecycleObserver = AgentRunObserver(
                    extra as Context,
                    chatViewModel as ChatViewModel,
                    state as MutableState<Boolean>,
                    0
                )
                val lifecycleOwner = owner as LifecycleOwner
                // The observer starts receiving lifecycle events as soon as this call returns.
                lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
                // The callback is given the same owner and observer that were just registered.
                return DisposeCallback(lifecycleOwner, 2, lifecycleObserver)
            }

            1 -> {
                val pair = p1 as ModelWithProvider
                val viewModel = chatViewModel as ChatViewModel
                val chatService = viewModel.chatEngine
                // The stream flag is read from the settings at the moment of invocation, so a
                // later change to the settings does not alter this request.
                val chatRequest = ChatRequest(
                    providerId = pair.provider.id,
                    model = pair.model.modelId,
                    thinkingLevel = state as ReasoningLevel,
                    stream = viewModel.settings.value.streamEnabled
                )
                // The cast to the concrete engine is needed to reach its ioDispatcher.
                val engine = chatService as ChatEngineImpl
                // flowOn moves the work upstream of it, including the RegenerateMessageAction
                // block, onto the IO dispatcher, while the collector keeps its own context.
                return LambdaFlow(
                    RegenerateMessageAction(
                        engine,
                        owner as String,
                        chatRequest,
                        extra as String,
                        null
                    )
                ).flowOn(engine.ioDispatcher)
            }

            else -> {
                // The order of the item calls below sets the order of the sections in the list.
                val listScope = p1 as LazyListScope
                val vm = owner as ProvidersViewModel
                val uiState = state as MutableState<ProvidersUiState>
                // Headers are shared singleton content rather than lambdas built on each call.
                listScope.item(content = ProvidersScreenSingletons.firstSectionHeader)
                // Each section is wrapped with its own fixed key and with tracking enabled, and
                // differs only in the variant number passed to ProvidersContent.
                val section3 = composableLambdaInstance(
                    1066514699,
                    true,
                    ProvidersContent(vm, uiState, 3)
                );
                listScope.item(content = section3)
                listScope.item(content = ProvidersScreenSingletons.secondSectionHeader)
                val section5 =
                    composableLambdaInstance(1750475405, true, ProvidersContent(vm, uiState, 5));
                listScope.item(content = section5)
                val section6 =
                    composableLambdaInstance(-55027890, true, ProvidersContent(vm, uiState, 6));
                listScope.item(content = section6)
                val section7 =
                    composableLambdaInstance(-1860531185, true, ProvidersContent(vm, uiState, 7));
                listScope.item(content = section7)
                // The form receives the extra Boolean state as well as the view model and UI
                // state.
                val formSection = composableLambdaInstance(
                    628932816,
                    true,
                    ProviderForm(vm, uiState, extra as MutableState<Boolean>)
                );
                listScope.item(content = formSection)
                // The key section is included only when hasExistingKey is true at the moment this
                // builder runs.
                if (uiState.value.hasExistingKey) {
                    val keySection = composableLambdaInstance(
                        402771503,
                        true,
                        ActionButtonContent(uiState, 4)
                    );
                    listScope.item(content = keySection)
                }
                val section8 =
                    composableLambdaInstance(-1176570479, true, ProvidersContent(vm, uiState, 8));
                listScope.item(content = section8)
                listScope.item(content = ProvidersScreenSingletons.thirdSectionHeader)
                val section9 =
                    composableLambdaInstance(-492609773, true, ProvidersContent(vm, uiState, 9));
                listScope.item(content = section9)
                val section10 =
                    composableLambdaInstance(-674871347, true, ProvidersContent(vm, uiState, 10));
                listScope.item(content = section10)
                // The last item is bound to the Boolean state from the chatViewModel slot instead
                // of uiState, with variant 2.
                listScope.item(
                    content = composableLambdaInstance(
                        1814592654,
                        true,
                        ProvidersContent(vm, chatViewModel as MutableState<Boolean>, 2)
                    )
                )
                // Returns Unit to satisfy the (Any?) -> Any? function type.
                return Unit
            }
        }
    }
}
