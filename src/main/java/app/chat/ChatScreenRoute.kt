/*
 * Supplies the body of a navigation destination as a lambda that takes the animation scope, back
 * stack entry, composer and change flags. The kind chosen by the constructor decides between
 * ChatScreen with four ChatActionHandler callbacks (handler kinds 0 to 3) and SettingsScreen with
 * five (handler kinds 4 to 8). Each handler is cached in the composition and rebuilt only when the
 * navigator instance changes between recompositions, so the screens keep receiving the same
 * callback objects.
 */
package app.chat

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.cache
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.quadavia.agent.ui.chat.ChatViewModel

/**
 * Content of a navigation route: [kind] 0 shows the chat screen, any other kind the settings screen.
 * Each navigation callback is remembered per navigator.
 */
class ChatScreenRoute private constructor(
    val kind: Int,
    val navigator: NavHostController,
    val viewModel: ChatViewModel
) : (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit {

  // Chat screen content
  constructor(navigator: NavHostController, viewModel: ChatViewModel) : this(0, navigator, viewModel)

  // Settings screen content
  constructor(viewModel: ChatViewModel, navigator: NavHostController) : this(1, navigator, viewModel)

  override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
    // Any kind other than 0 takes the settings branch, including values that neither constructor
    // produces.
    if (kind == 0) {
      // Each cache call sits in its own replace group with a distinct key, which keeps each
      // remembered handler in its own keyed slot.
      composer.startReplaceGroup(1673658953)
      // changed(navigator) is true when a different navigator arrives, which makes cache build a
      // new handler; otherwise the stored handler is returned unchanged.
      val firstAction = composer.cache(composer.changed(navigator)) { ChatActionHandler(navigator, 0) }
      composer.endReplaceGroup()
      composer.startReplaceGroup(1673661482)
      val secondAction = composer.cache(composer.changed(navigator)) { ChatActionHandler(navigator, 1) }
      composer.endReplaceGroup()
      composer.startReplaceGroup(1673663943)
      val thirdAction = composer.cache(composer.changed(navigator)) { ChatActionHandler(navigator, 2) }
      composer.endReplaceGroup()
      composer.startReplaceGroup(1673666344)
      val fourthAction = composer.cache(composer.changed(navigator)) { ChatActionHandler(navigator, 3) }
      composer.endReplaceGroup()
      ChatScreen(
          firstAction, secondAction,
          thirdAction, fourthAction,
          viewModel, composer, 0
      )
    } else {
      // The settings handlers use kinds 4 to 8, so none of them shares a kind with the chat
      // handlers.
      composer.startReplaceGroup(1673674270)
      val firstAction = composer.cache(composer.changed(navigator)) { ChatActionHandler(navigator, 4) }
      composer.endReplaceGroup()
      composer.startReplaceGroup(1673676458)
      val secondAction = composer.cache(composer.changed(navigator)) { ChatActionHandler(navigator, 5) }
      composer.endReplaceGroup()
      composer.startReplaceGroup(1673678919)
      val thirdAction = composer.cache(composer.changed(navigator)) { ChatActionHandler(navigator, 6) }
      composer.endReplaceGroup()
      composer.startReplaceGroup(1673681320)
      val fourthAction = composer.cache(composer.changed(navigator)) { ChatActionHandler(navigator, 7) }
      composer.endReplaceGroup()
      composer.startReplaceGroup(1673683653)
      val fifthAction = composer.cache(composer.changed(navigator)) { ChatActionHandler(navigator, 8) }
      composer.endReplaceGroup()
      SettingsScreen(
          viewModel,
          firstAction, secondAction,
          thirdAction, fourthAction,
          fifthAction, null, composer, 0
      )
    }
  }
}
