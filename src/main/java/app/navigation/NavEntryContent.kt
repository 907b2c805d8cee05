@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // ComposeNavigator.Destination.content is internal to navigation-compose

package app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.ComposeNavigator

/**
 * The content of a NavHost entry (navigation-compose's own lambda, which the copy in ChatItemContent names):
 * the entry's destination content in the animated scope. Kind 3 is the only kind any caller passes.
 */
class NavEntryContent(
    private val entry: NavBackStackEntry,
    private val kind: Int,
    private val scope: AnimatedContentScope,
) : (Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        val content = (entry.destination as ComposeNavigator.Destination).content
        (content as Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit>).invoke(scope, entry, composer, 0)
    }
}
