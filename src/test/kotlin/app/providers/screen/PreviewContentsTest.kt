/*
 * Draws two composable lambdas held by PreviewContents inside a MaterialTheme column. Each lambda
 * is cast to a function taking a Composer and an Int, then called with the current composer and 0.
 * The test then checks that one text and one content description, both read from the app's
 * resources by id, appear in the tree.
 */
package app.providers.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import android.content.Context
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The compiled-form provider-form slots draw through the Text/Icon adapters onto real material3. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PreviewContentsTest {
    @get:Rule
    val compose = createComposeRule()

    /**
     * Needed for the unchecked casts of the lambdas to Function2.
     */
    @Suppress("UNCHECKED_CAST")
    @Test
    fun titleAndDeleteIconSlotsRender() {
        compose.setContent {
            MaterialTheme {
                Column {
                    (PreviewContents.contentSlot0 as Function2<Composer, Int, Any?>).invoke(currentComposer, 0)
                    (PreviewContents.contentSlot9 as Function2<Composer, Int, Any?>).invoke(currentComposer, 0)
                }
            }
        }
        // The expected strings come from the same resources the lambdas use, so the assertions
        // follow whatever those resources hold.
        val res = ApplicationProvider.getApplicationContext<Context>().resources
        compose.onNodeWithText(res.getString(2131558799)).assertExists()
        compose.onNodeWithContentDescription(res.getString(2131558771)).assertExists()
    }
}
