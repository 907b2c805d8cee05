/*
 * Helpers for navigation options, jsoup element search, view tree owners and fonts: one fills a
 * builder from a scope lambda and packs it into ConfigValues, two walk an element tree as a lazy
 * stream and take the first match, and the last two climb view parents or build a font resolver.
 */
package app.ui.models

import android.content.Context
import android.os.Build
import android.view.View
import androidx.compose.ui.text.font.PlatformFontLoader
import org.jsoup.nodes.Element
import org.jsoup.select.Evaluator
import org.jsoup.select.NodeIterator
import java.util.Spliterators
import java.util.stream.Stream
import java.util.stream.StreamSupport
import navigation.ConfigScope
import navigation.ConfigValues
import font.FontResolver
import font.FontWeightAdjustment
import font.FontWeightInterceptor
import viewtree.ViewOwner
import viewtree.ViewOwnerLookup

// Copies of library internals from ModelsUiKt.kt that can't be compiled against the libraries the app builds with
// (see build-excludes.txt); nothing calls them.

fun buildNavOptions(block: (ConfigScope) -> Unit): ConfigValues {
    val configScope = ConfigScope()
    block.invoke(configScope)
    val launchSingleTop = configScope.launchSingleTop
    val configBuilder = configScope.builder
    configBuilder.singleTop = launchSingleTop
    configBuilder.restoreState = configScope.restoreState
    val popUpToId = configScope.popUpToId
    val saveState = configScope.saveState
    configBuilder.popUpToId = popUpToId
    // Inclusive is always false here, whatever the scope holds.
    configBuilder.popUpToInclusive = false
    configBuilder.popUpToSaveState = saveState
    return ConfigValues(
        configBuilder.singleTop,
        configBuilder.restoreState,
        configBuilder.popUpToId,
        configBuilder.popUpToInclusive,
        configBuilder.popUpToSaveState,
        configBuilder.enterAnim,
        configBuilder.exitAnim
    )
}

fun <T> stream(start: Element, type: Class<T>): Stream<T> {
    // 273 = ORDERED | DISTINCT | NONNULL
    return StreamSupport.stream(Spliterators.spliteratorUnknownSize(NodeIterator(start, type), 273), false)
}

fun findFirst(evaluator: Evaluator, root: Element): Element? {
    // The evaluator is reset before each search, and root is passed as the match root for every
    // element.
    evaluator.reset()
    return stream(root, Element::class.java).filter { element -> evaluator.matches(root, element) }.findFirst().orElse(null)
}

fun findViewTreeOwner(view: View): ViewOwner? {
    // The walk stops at the first view whose tag gives an owner, or gives null once parentView
    // returns null.
    return generateSequence(view, ViewOwnerLookup.parentView).mapNotNull(ViewOwnerLookup.ownerTag).firstOrNull() as ViewOwner?
}

fun createFontFamilyResolver(context: Context): FontResolver {
    val loader = PlatformFontLoader(5)
    context.applicationContext
    // Below API 31 the weight adjustment is 0.
    val weightAdjustment = if (Build.VERSION.SDK_INT >= 31) FontWeightAdjustment.api31.of(context) else 0
    val interceptor = FontWeightInterceptor(weightAdjustment)
    return FontResolver(loader, interceptor)
}
