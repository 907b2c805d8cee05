/*
 * Connects platform view translation to Compose semantics nodes exposed as virtual children of
 * host.view. buildRequests sends each node's current text in a request. Responses come back
 * through onVirtualTranslationResponses, and applyResponses writes each translated text back
 * through the node's text substitution action. Both directions look up nodes in host.currentNodes
 * by the id truncated to Int.
 */
package translation

import android.os.Build
import android.os.Looper
import android.util.LongSparseArray
import android.view.translation.TranslationRequestValue
import android.view.translation.ViewTranslationRequest
import android.view.translation.ViewTranslationResponse

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString

import java.util.function.Consumer

/**
 * Tradução de visualização (Android 12+) para os nós de semântica virtuais.
 *
 * Monta os pedidos de tradução com o texto atual de cada nó e aplica o texto traduzido
 * de volta como substituição de texto.
 */
internal object ViewTranslationHelper {

    fun buildRequests(
        host: TranslationHost,
        virtualIds: LongArray,
        supportedFormats: IntArray,
        requests: Consumer<ViewTranslationRequest>
    ) {
        // Ids with no current node or no Text property get no request. A node with several text
        // parts, such as ["a", "b"], is sent as "a\nb".
        virtualIds.forEach { virtualId ->
            val node = host.currentNodes[virtualId.toInt()]?.semanticsNode ?: return@forEach
            val builder = ViewTranslationRequest.Builder(host.view.autofillId, node.id.toLong())
            val text = node.unmergedConfig.getOrNull(SemanticsProperties.Text)
                ?.joinToString("\n") ?: return@forEach
            builder.setValue(
                ViewTranslationRequest.ID_TEXT,
                TranslationRequestValue.forText(AnnotatedString(text))
            )
            requests.accept(builder.build())
        }
    }

    fun onVirtualTranslationResponses(
        host: TranslationHost,
        responses: LongSparseArray<ViewTranslationResponse>
    ) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return
        // Substitutions are applied on the main thread: directly when already on it, and otherwise
        // posted to the view's queue.
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            applyResponses(host, responses)
        } else {
            // Fora da thread principal, aplica as respostas através da view.
            host.view.post { applyResponses(host, responses) }
        }
    }

    private fun applyResponses(
        host: TranslationHost,
        responses: LongSparseArray<ViewTranslationResponse>
    ) {
        for (index in 0 until responses.size()) {
            val key = responses.keyAt(index)
            val response = responses.get(key) ?: continue
            // A response with no text value is skipped, and so is one whose node is gone by now.
            // Nodes without a SetTextSubstitution action are left unchanged.
            val text = response.getValue(ViewTranslationRequest.ID_TEXT)?.text ?: continue
            val node = host.currentNodes[key.toInt()]?.semanticsNode ?: continue
            node.unmergedConfig.getOrNull(SemanticsActions.SetTextSubstitution)
                ?.action
                ?.invoke(AnnotatedString(text.toString()))
        }
    }
}
