/*
 * Draws a tool permission request as the body of a sheet, in the caller's column scope and
 * composer: a fixed title, the request's title and detail, then optional blocks for paths, command
 * and diff, and a right-aligned row of decision buttons. Deny calls onDeny directly, while both
 * allow buttons pass a PermissionDecision to onDecision. onDecision is held untyped and cast on
 * each invoke, so the caller must supply a callback that takes a PermissionDecision.
 */
package app.chat.ui

import agent.AgentPermissionRequest
import agent.PermissionDecision
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import com.quadavia.agent.R

/**
 * Kind 2: the tool permission sheet's body: title, the request's tool, detail, paths, command and
 * diff, then deny, allow once and (when the request can be remembered) allow for the session.
 */
class PermissionSheetContent(
    private val onDeny: () -> Unit,
    private val request: AgentPermissionRequest,
    private val onDecision: Function1<*, Unit>,
    private val kind: Int,
) : (ColumnScope, Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        // The cast is unchecked, so a callback of the wrong type fails only when an allow button
        // is clicked, not here.
        val decide = onDecision as (PermissionDecision) -> Unit
        val body: @Composable () -> Unit = {
            Column(Modifier.fillMaxWidth().padding(20.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(stringResource(R.string.permission_request_title), style = MaterialTheme.typography.titleMedium)
                Text(request.title, style = MaterialTheme.typography.bodyLarge)
                Text(request.detail, style = MaterialTheme.typography.bodySmall)
                // The paths block shows only for a non-empty list, one path per line: ["a.txt",
                // "b.txt"] gives two lines.
                if (request.paths.isNotEmpty()) {
                    Text(stringResource(R.string.permission_paths), style = MaterialTheme.typography.labelSmall)
                    Text(request.paths.joinToString("\n"), fontFamily = FontFamily.Monospace, style = MaterialTheme.typography.bodySmall)
                }
                // Command and diff each show only when not null; an empty string still shows its
                // label with an empty body.
                request.command?.let {
                    Text(stringResource(R.string.permission_command), style = MaterialTheme.typography.labelSmall)
                    Text(it, fontFamily = FontFamily.Monospace, style = MaterialTheme.typography.bodySmall)
                }
                request.diff?.let {
                    Text(stringResource(R.string.permission_diff), style = MaterialTheme.typography.labelSmall)
                    // The diff is capped at 20 lines; longer diffs are cut off at the 20th line.
                    Text(it, fontFamily = FontFamily.Monospace, style = MaterialTheme.typography.bodySmall, maxLines = 20)
                }
                // The buttons pack to the right end, 8 dp apart, in the order deny, allow for
                // session, allow once.
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp, androidx.compose.ui.Alignment.End)) {
                    TextButton(onClick = onDeny) { Text(stringResource(R.string.permission_deny)) }
                    // Allow for the session is offered only for rememberable requests; otherwise
                    // the choice is deny or allow once.
                    if (request.rememberable) {
                        OutlinedButton(onClick = { decide(PermissionDecision.ALLOW_SESSION) }) {
                            Text(stringResource(R.string.permission_allow_always))
                        }
                    }
                    Button(onClick = { decide(PermissionDecision.ALLOW_ONCE) }) { Text(stringResource(R.string.permission_allow)) }
                }
            }
        }
        (body as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }
}
