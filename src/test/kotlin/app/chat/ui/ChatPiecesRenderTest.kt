/*
 * Renders chat building blocks directly inside MaterialTheme and checks that their text reaches
 * the semantics tree. Button labels are called as standalone composable functions inside
 * TextButton rows. Message body pieces are built as (Composer, Int) -> Unit values and invoked
 * with the current composer. The markdown test runs MarkdownRenderer.parse output through
 * MessageItemsContent, tying the parser to what the screen draws.
 */
package app.chat.ui

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Chat pieces in their compiled or singleton form draw on real material3 through the adapters. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChatPiecesRenderTest {
    @get:Rule
    val compose = createComposeRule()

    private val res get() = ApplicationProvider.getApplicationContext<Context>().resources

    @Test
    fun buttonShowcaseLabelsFollowTheirKind() {
        compose.setContent {
            MaterialTheme {
                Column {
                    // Each label is called with the TextButton's RowScope as receiver, the current
                    // composer and 0 as its last argument.
                    TextButton(onClick = {}) { ButtonShowcase.filledTonalButton(this, currentComposer, 0) }
                    // through the literal holder's ComposableLambda, which calls the erased invoke
                    TextButton(onClick = {}) { ChatBarLiterals.barLiteral(this, currentComposer, 0) }
                    TextButton(onClick = {}) { ButtonShowcase.undoIconButton(this, currentComposer, 0) }
                }
            }
        }
        compose.onNodeWithText(res.getString(2131558702)).assertExists() // new chat
        compose.onNodeWithText("Close preview").assertExists()
        compose.onNodeWithText(res.getString(2131558519)).assertExists() // undo, with its built icon
    }

    @Test
    fun quoteBlockRowDrawsItsText() {
        // The quote block and a Long colour are wrapped into a body function, which is then
        // invoked like any composable lambda.
        val body: (Composer, Int) -> Unit = MessageBodyContent(QuoteBlock("Quoted line"), 0xFF000000L shl 32)
        compose.setContent {
            MaterialTheme { body(currentComposer, 0) }
        }
        compose.onNodeWithText("Quoted line").assertExists()
    }

    @Test
    fun markdownBlocksRenderThroughMessageItemsContent() {
        // One input with a heading, a paragraph with bold, a bullet, a quote, a rule and a fenced
        // kotlin block, each separated by a blank line.
        val blocks = MarkdownRenderer.parse("# Title\n\nSome **bold** text\n\n- first item\n\n> quoted\n\n---\n\n```kotlin\nval x = 1\n```")
        val body: (Composer, Int) -> Unit = MessageItemsContent(Modifier, blocks, 0xFF000000L shl 32, "", "")
        compose.setContent {
            MaterialTheme { body(currentComposer, 0) }
        }
        compose.onNodeWithText("Title").assertExists()
        // The bold markers are gone and the pieces are joined, so the paragraph matches as plain
        // text.
        compose.onNodeWithText("Some bold text").assertExists()
        compose.onNodeWithText("first item").assertExists()
        compose.onNodeWithText("quoted").assertExists()
        // A substring match, so the check holds whatever else the code block's text node carries.
        compose.onNodeWithText("val x = 1", substring = true).assertExists()
    }
}
