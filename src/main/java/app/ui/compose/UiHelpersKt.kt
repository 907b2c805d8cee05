/*
 * Supplies shared Compose helpers and screens for an Android chat app. It has vector icons built
 * on first read and cached in top-level vars, and adapters that turn text-field values and key
 * events into IME and Compose types. It also resolves text styles and layout constraints, stores
 * composer operation arguments, walks jsoup node trees, and quotes and runs shell commands.
 * ChatScreen chooses between a splash box, an update card and ChatContent, whose NavHost links the
 * chat, providers, provider detail, settings, models and license routes through addElement. The
 * screens read view-model StateFlows with collectWithLifecycle. They show error and action
 * messages in a snackbar before clearing them in the model, and they ask through dialogs before
 * deleting, requesting root or restoring defaults.
 */
@file:JvmName("UiHelpersKt")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_RECEIVER_TYPE")

package app.ui.compose

import androidx.compose.runtime.changelist.Operation
import androidx.compose.runtime.changelist.Operations
import androidx.compose.runtime.throwIllegalStateException
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.KeyEvent
import android.view.inputmethod.ExtractedText
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.derivedStateOf
import app.models.screen.ModelsScreenContent
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.Hyphens
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.text.style.TextForegroundStyle
import androidx.compose.ui.text.style.TextGeometricTransform
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.text.style.TextMotion
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.isUnspecified
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.ComposeNavigatorDestinationBuilder
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import androidx.navigation.get
import com.quadavia.agent.domain.chat.AttachmentKind
import app.chat.ChatScreen as ChatConversationScreen
import com.quadavia.agent.domain.chat.ChatAttachment
import com.quadavia.agent.ui.chat.ChatViewModel
import com.quadavia.agent.ui.providers.ProvidersViewModel
import com.quadavia.agent.ui.settings.SettingsViewModel
import com.quadavia.agent.ui.update.UpdateViewModel
import com.topjohnwu.superuser.Shell
import components.UploadDone
import components.UploadIdle
import components.UploadState
import components.loadUploadState
import app.ui.util.AppUiHelpers.ConfirmDialog
import app.chat.ui.MarkdownBlock
import app.provider.PermissionState
import app.provider.Provider
import app.provider.ProviderKind
import app.ui.models.contextTextValue
import app.ui.models.modelsScreen
import ui.license.LicenseScreen
import app.provider.ModeOption
import java.io.IOException
import java.io.InputStream
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.StateFlow
import org.jsoup.helper.Validate
import org.jsoup.nodes.Node
import org.jsoup.select.NodeVisitor
import providers.ProviderForm
import settings.SettingsContent
import theme.AppTheme
import update.UpdateState

/**
 * Icon caches, one per getter below: each stays null until its getter first runs, and the getter
 * then returns the stored vector on every later read instead of building the path again.
 */
var cachedDescription: ImageVector? = null
var cachedExpandLess: ImageVector? = null
var cachedRefresh: ImageVector? = null
var cachedVpnKey: ImageVector? = null

/**
 * Wraps the Android key code in a Compose Key, so two events compare equal as keys exactly when
 * their keyCode values match.
 */
fun KeyEvent.keyOf(): Key = Key(keyCode)

/**
 * Builds the Refresh icon on first access and stores it in cachedRefresh; later reads skip the
 * builder and return that instance.
 */
val Refresh: ImageVector get() {
    val cached = cachedRefresh
    if (cached != null) return cached
    // The 24 by 24 viewport matches the 24dp size, so one path unit maps to one dp when the icon
    // is drawn at its default size.
    val icon = ImageVector.Builder("Outlined.Refresh", 24.0.dp, 24.0.dp, 24.0f, 24.0f).apply {
        val fill = SolidColor(Color.Black)
        path(fill = fill) {
            moveTo(17.65f, 6.35f)
            curveTo(16.2f, 4.9f, 14.21f, 4.0f, 12.0f, 4.0f)
            curveToRelative(-4.42f, 0.0f, -7.99f, 3.58f, -7.99f, 8.0f)
            reflectiveCurveToRelative(3.57f, 8.0f, 7.99f, 8.0f)
            curveToRelative(3.73f, 0.0f, 6.84f, -2.55f, 7.73f, -6.0f)
            horizontalLineToRelative(-2.08f)
            curveToRelative(-0.82f, 2.33f, -3.04f, 4.0f, -5.65f, 4.0f)
            curveToRelative(-3.31f, 0.0f, -6.0f, -2.69f, -6.0f, -6.0f)
            reflectiveCurveToRelative(2.69f, -6.0f, 6.0f, -6.0f)
            curveToRelative(1.66f, 0.0f, 3.14f, 0.69f, 4.22f, 1.78f)
            lineTo(13.0f, 11.0f)
            horizontalLineToRelative(7.0f)
            verticalLineTo(4.0f)
            lineToRelative(-2.35f, 2.35f)
            close()
        }
    }.build()
    // Storing before returning lets each later read take the early return above.
    cachedRefresh = icon
    return icon
}

/**
 * Uses selection.min and selection.max, so a reversed selection still yields a forward range; for
 * selection (5, 2) this returns characters 2 through 4.
 */
fun TextFieldValue.selectedText(): AnnotatedString =
    annotatedString.subSequence(selection.min, selection.max)

/**
 * The end is clamped to the text length; with text length 10, selection end 8 and maxChars 5, the
 * range is 8 to 10, so only 2 characters come back.
 */
fun TextFieldValue.textAfterSelection(maxChars: Int): AnnotatedString =
    annotatedString.subSequence(selection.max, min(selection.max + maxChars, text.length))

/**
 * The start is clamped at 0; with selection start 3 and maxChars 5, the range is 0 to 3 rather
 * than a negative index.
 */
fun TextFieldValue.textBeforeSelection(maxChars: Int): AnnotatedString =
    annotatedString.subSequence(max(0, selection.min - maxChars), selection.min)

/**
 * Only ACTION_DOWN and ACTION_UP have Compose counterparts here; any other action value, such as
 * ACTION_MULTIPLE, maps to KeyEventType.Unknown.
 */
fun KeyEvent.keyEventType(): KeyEventType = when (action) {
    KeyEvent.ACTION_DOWN -> KeyEventType.KeyDown
    KeyEvent.ACTION_UP -> KeyEventType.KeyUp
    else -> KeyEventType.Unknown
}

/**
 * Builds the VpnKey icon once and caches it in cachedVpnKey; it is drawn from four subpaths, each
 * ended by close().
 */
val VpnKey: ImageVector get() {
    val cached = cachedVpnKey
    if (cached != null) return cached
    val icon = ImageVector.Builder("Outlined.VpnKey", 24.0.dp, 24.0.dp, 24.0f, 24.0f).apply {
        val fill = SolidColor(Color.Black)
        path(fill = fill) {
            moveTo(22.0f, 19.0f)
            horizontalLineToRelative(-6.0f)
            verticalLineToRelative(-4.0f)
            horizontalLineToRelative(-2.68f)
            curveToRelative(-1.14f, 2.42f, -3.6f, 4.0f, -6.32f, 4.0f)
            curveToRelative(-3.86f, 0.0f, -7.0f, -3.14f, -7.0f, -7.0f)
            reflectiveCurveToRelative(3.14f, -7.0f, 7.0f, -7.0f)
            curveToRelative(2.72f, 0.0f, 5.17f, 1.58f, 6.32f, 4.0f)
            lineTo(24.0f, 9.0f)
            verticalLineToRelative(6.0f)
            horizontalLineToRelative(-2.0f)
            verticalLineToRelative(4.0f)
            close()
            moveTo(18.0f, 17.0f)
            horizontalLineToRelative(2.0f)
            verticalLineToRelative(-4.0f)
            horizontalLineToRelative(2.0f)
            verticalLineToRelative(-2.0f)
            lineTo(11.94f, 11.0f)
            lineToRelative(-0.23f, -0.67f)
            curveTo(11.01f, 8.34f, 9.11f, 7.0f, 7.0f, 7.0f)
            curveToRelative(-2.76f, 0.0f, -5.0f, 2.24f, -5.0f, 5.0f)
            reflectiveCurveToRelative(2.24f, 5.0f, 5.0f, 5.0f)
            curveToRelative(2.11f, 0.0f, 4.01f, -1.34f, 4.71f, -3.33f)
            lineToRelative(0.23f, -0.67f)
            lineTo(18.0f, 13.0f)
            verticalLineToRelative(4.0f)
            close()
            moveTo(7.0f, 15.0f)
            curveToRelative(-1.65f, 0.0f, -3.0f, -1.35f, -3.0f, -3.0f)
            reflectiveCurveToRelative(1.35f, -3.0f, 3.0f, -3.0f)
            reflectiveCurveToRelative(3.0f, 1.35f, 3.0f, 3.0f)
            reflectiveCurveToRelative(-1.35f, 3.0f, -3.0f, 3.0f)
            close()
            moveTo(7.0f, 11.0f)
            curveToRelative(-0.55f, 0.0f, -1.0f, 0.45f, -1.0f, 1.0f)
            reflectiveCurveToRelative(0.45f, 1.0f, 1.0f, 1.0f)
            reflectiveCurveToRelative(1.0f, -0.45f, 1.0f, -1.0f)
            reflectiveCurveToRelative(-0.45f, -1.0f, -1.0f, -1.0f)
            close()
        }
    }.build()
    cachedVpnKey = icon
    return icon
}

// Fills every unset span and paragraph attribute with its default and resolves text direction against the layout direction.
fun resolveTextStyle(style: TextStyle, layoutDirection: LayoutDirection): TextStyle {
    // Works on the span and paragraph halves separately, then joins them in a new TextStyle, so
    // the caller's style is never changed.
    val spanStyle = style.spanStyle
    val foreground = spanStyle.textForegroundStyle
    // Each null or Unspecified span field gets a fixed default. For example, an Unspecified
    // fontSize becomes 14.sp, an Unspecified letterSpacing becomes 0.sp and an unspecified
    // background becomes Transparent through takeOrElse, while platformStyle is passed through as
    // it is.
    val resolvedSpanStyle = SpanStyle(
        textForegroundStyle = if (foreground == TextForegroundStyle.Unspecified) TextForegroundStyle.from(Color.Black) else foreground,
        fontSize = if (spanStyle.fontSize.isUnspecified) 14.sp else spanStyle.fontSize,
        fontWeight = spanStyle.fontWeight ?: FontWeight.Normal,
        fontStyle = spanStyle.fontStyle ?: FontStyle.Normal,
        fontSynthesis = spanStyle.fontSynthesis ?: FontSynthesis.All,
        fontFamily = spanStyle.fontFamily ?: FontFamily.Default,
        fontFeatureSettings = spanStyle.fontFeatureSettings ?: "",
        letterSpacing = if (spanStyle.letterSpacing.isUnspecified) 0.sp else spanStyle.letterSpacing,
        baselineShift = spanStyle.baselineShift ?: BaselineShift.None,
        textGeometricTransform = spanStyle.textGeometricTransform ?: TextGeometricTransform.None,
        localeList = spanStyle.localeList ?: LocaleList.current,
        background = spanStyle.background.takeOrElse { Color.Transparent },
        textDecoration = spanStyle.textDecoration ?: TextDecoration.None,
        shadow = spanStyle.shadow ?: Shadow.None,
        platformStyle = spanStyle.platformStyle,
        drawStyle = spanStyle.drawStyle ?: Fill
    )
    val paragraphStyle = style.paragraphStyle
    // An Unspecified alignment becomes Start, which follows the resolved direction rather than
    // always meaning left.
    val textAlign = if (paragraphStyle.textAlign == TextAlign.Unspecified) TextAlign.Start else paragraphStyle.textAlign
    // Content becomes ContentOrLtr or ContentOrRtl, so the text's own characters still decide and
    // the layout direction is only the fallback. Unspecified takes the layout direction outright,
    // so Unspecified in an Rtl layout resolves to Rtl. Every other value is kept as it is.
    val textDirection = when (paragraphStyle.textDirection) {
        TextDirection.Content -> when (layoutDirection) {
            LayoutDirection.Ltr -> TextDirection.ContentOrLtr
            LayoutDirection.Rtl -> TextDirection.ContentOrRtl
        }
        TextDirection.Unspecified -> when (layoutDirection) {
            LayoutDirection.Ltr -> TextDirection.Ltr
            LayoutDirection.Rtl -> TextDirection.Rtl
        }
        else -> paragraphStyle.textDirection
    }
    val lineHeight = if (paragraphStyle.lineHeight.isUnspecified) TextUnit.Unspecified else paragraphStyle.lineHeight
    // lineBreak Unspecified becomes Simple, hyphens Unspecified becomes None and a null textMotion
    // becomes Static; lineHeightStyle and platformStyle are copied unchanged.
    val resolvedParagraphStyle = ParagraphStyle(
        textAlign = textAlign,
        textDirection = textDirection,
        lineHeight = lineHeight,
        textIndent = paragraphStyle.textIndent ?: TextIndent.None,
        platformStyle = paragraphStyle.platformStyle,
        lineHeightStyle = paragraphStyle.lineHeightStyle,
        lineBreak = if (paragraphStyle.lineBreak == LineBreak.Unspecified) LineBreak.Simple else paragraphStyle.lineBreak,
        hyphens = if (paragraphStyle.hyphens == Hyphens.Unspecified) Hyphens.None else paragraphStyle.hyphens,
        textMotion = paragraphStyle.textMotion ?: TextMotion.Static
    )
    // The style-level platformStyle is reattached so that platform settings survive the rebuild.
    return TextStyle(resolvedSpanStyle, resolvedParagraphStyle, style.platformStyle)
}

// Stores an int argument of the top operation; each argument may only be pushed once.
fun Operations.pushIntArgument(index: Int, value: Int) {
    // Each argument index owns one bit of an Int mask; shl uses only the low five bits of the
    // shift count, so indices 0 to 31 get distinct bits. For example, index 2 gives the flag
    // 0b100.
    val flag = 1 shl index
    // pushedIntMask records which int arguments of the top operation are already written; this
    // function only ever sets bits in it.
    val mask = pushedIntMask
    // A second push of the same index is reported through throwIllegalStateException, naming the argument.
    if ((mask and flag) != 0) {
        throwIllegalStateException("Already pushed argument " + peekOperation().intParamName(Operation.IntParameter(index)))
    }
    // The bit is set before the value is stored. For example, with a top operation of 3 ints and
    // intArgsSize 10, that operation's ints occupy slots 7 to 9, and index 2 writes slot 9.
    pushedIntMask = flag or mask
    // The slot is offset from intArgsSize by the operation's int count, and the index is added to that.
    intArgs[intArgsSize - peekOperation().ints + index] = value
}

// Stores an object argument of the top operation; each argument may only be pushed once.
fun Operations.pushObjectArgument(index: Int, value: Any?) {
    // Same per-index bit scheme as the int version, tracked separately in pushedObjectMask.
    val flag = 1 shl index
    val mask = pushedObjectMask
    // A repeated index throws through throwIllegalStateException, with the parameter name taken
    // from the top operation's objectParamName.
    if ((mask and flag) != 0) {
        throwIllegalStateException("Already pushed argument " + peekOperation().objectParamName(Operation.ObjectParameter<Any?>(index)))
    }
    pushedObjectMask = flag or mask
    // The operation's object arguments are the last `objects` slots before objectArgsSize. With 2
    // objects and objectArgsSize 5, index 1 lands in slot 4.
    objectArgs[objectArgsSize - peekOperation().objects + index] = value
}

// Depth-first walk calling head on entry and tail on exit; copes with the visitor removing or replacing the current node.
fun NodeVisitor.traverse(root: Node) {
    // Fails fast on a null root before any visitor call is made.
    Validate.notNull(root)
    var node: Node? = root
    var depth = 0
    while (node != null) {
        // Parent, child count and next sibling are captured before head runs, because head may
        // detach or replace the node and these are the only way back into the tree afterward.
        val parent = node.parentNode()
        val originalSize = parent?.childNodeSize() ?: 0
        val next = node.nextSibling()
        head(node, depth)
        // After head, a node with no parent was taken out of the tree. A changed child count of
        // the old parent means it was removed outright, while an unchanged count means another
        // node took its place.
        if (parent != null && !node.hasParent()) {
            if (originalSize != parent.childNodeSize()) {
                // A removed node with no following sibling sends the walk one level up to its
                // parent; otherwise the walk carries on at the sibling saved before head ran.
                if (next == null) {
                    depth--
                    node = parent
                    continue
                }
                node = next
                continue
            }
            // Fetches the replacement at the same sibling index so the walk continues into the new
            // node and its children.
            node = parent.childNode(node.siblingIndex())
        }
        // Descends to the first child before any tail call, so tail fires only after a node's
        // whole subtree is done.
        if (node.childNodeSize() > 0) {
            node = node.childNode(0)
            depth++
            continue
        }
        // Climbs out of finished subtrees, calling tail on each last child and then on its parent.
        // The depth > 0 test stops the climb at the root's level.
        while (node!!.nextSibling() == null && depth > 0) {
            tail(node, depth)
            node = node.parentNode()
            depth--
        }
        // Runs tail for a node that still has a next sibling, or for the node reached at depth 0.
        tail(node, depth)
        // Ends at the root so the walk never wanders into the root's own siblings. For a root with
        // leaf children A and B the calls are head root, head A, tail A, head B, tail B, tail
        // root.
        if (node === root) {
            break
        }
        node = node.nextSibling()
    }
}

/**
 * Splits the 64 bits into the low 11 bits and the upper 53 bits (ushr keeps it unsigned), both
 * exact as doubles, then recombines them as high * 2048 + low. ULong.MAX_VALUE gives about
 * 1.8446744073709552E19 instead of a negative value.
 */
fun ULong.toUnsignedDouble(): Double = (toLong() and 2047) + (toLong() ushr 11) * 2048.0

@Composable
fun LocalImageCard(path: String, description: String, modifier: Modifier, size: Dp = 240.dp) {
    // Keyed on path and size, so the file is decoded once per pair and decoded again only when
    // either one changes; the decoding runs during composition.
    val thumb = remember(path, size) {
        // Any exception thrown while decoding becomes a null thumbnail, which leads to the
        // placeholder branch below.
        runCatching {
            val bounds = BitmapFactory.Options()
            // A bounds-only decode reads the image dimensions without allocating pixel memory.
            bounds.inJustDecodeBounds = true
            BitmapFactory.decodeFile(path, bounds)
            // Non-positive dimensions mean the file could not be read as an image, so the result
            // is null.
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return@runCatching null
            // Halve the sample size until the decoded bitmap fits roughly three times the displayed size.
            val targetThumbPx = max((3 * size.value).toInt(), 64)
            var sampleSize = 1
            while (bounds.outWidth / sampleSize > targetThumbPx || bounds.outHeight / sampleSize > targetThumbPx) {
                sampleSize *= 2
            }
            val decode = BitmapFactory.Options()
            // The second decode uses the power-of-two sample size found above and keeps default
            // options otherwise.
            decode.inSampleSize = sampleSize
            BitmapFactory.decodeFile(path, decode)?.asImageBitmap()
        }.getOrNull()
    }
    // The placeholder sizes itself to 120dp after the caller's modifier and shows the description
    // as text.
    if (thumb != null) {
        // Crop fills the modifier's bounds and cuts off whatever overflows, so the image keeps its
        // aspect ratio.
        Image(thumb, description, modifier, contentScale = ContentScale.Crop)
    } else {
        Surface(modifier = modifier.size(120.dp), shape = RoundedCornerShape(12.dp), color = MaterialTheme.colorScheme.surface) {
            Box(contentAlignment = Alignment.Center) {
                Text(description, Modifier.padding(8.dp), style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}

@Composable
fun ContentSection(item: MarkdownBlock) {
    Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(10.dp), color = MaterialTheme.colorScheme.surfaceContainerLow) {
        // Shows the block's toString output as plain text inside a padded, rounded surface.
        Text(item.toString(), Modifier.padding(12.dp))
    }
}

@Composable
fun ApkUpdateCard(state: UpdateState, onCheckAgain: () -> Unit) {
    val context = LocalContext.current
    // A blank URL in the state falls back to the fixed download address, so the button always has
    // a target to open.
    val url = if (state.url.isBlank()) "https://downloads.example/api/agent-apk" else state.url
    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        Column(Modifier.padding(24.dp)) {
            // Opens the URL with an ACTION_VIEW intent, leaving it to the system to choose the app
            // that handles it.
            TextButton(onClick = { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }) {
                Text(url)
            }
            // Hands the retry to the caller, which ChatScreen wires to updateModel.check().
            IconButton(onClick = onCheckAgain) {
                Icon(Refresh, contentDescription = null)
            }
        }
    }
}

@Composable
fun ChatScreen(model: ChatViewModel = hiltViewModel(), updateModel: UpdateViewModel = hiltViewModel()) {
    // rememberSaveable keeps the flag across activity recreation. The effect below clears it once
    // after the first composition, so the empty splash box shows only until that effect runs, and
    // a recreated screen skips it.
    val showSplash = rememberSaveable { mutableStateOf(true) }
    LaunchedEffect(Unit) {
        showSplash.value = false
    }
    // All three flows are collected only while the lifecycle is at least STARTED; see
    // collectWithLifecycle.
    val settings = model.settings.collectWithLifecycle()
    val updateState = updateModel.state.collectWithLifecycle()
    val licenseBlocked = model.licenseBlocked.collectWithLifecycle()
    // Maps the saved theme option to the dark flag, and only SYSTEM consults the device setting.
    val dark = when (settings.value.theme) {
        ModeOption.SYSTEM -> isSystemInDarkTheme()
        ModeOption.LIGHT -> false
        ModeOption.DARK -> true
    }
    AppTheme(dark) {
        // The order matters: the splash wins over everything, a license block wins over chat, and
        // the chat content shows only when neither applies.
        when {
            showSplash.value -> Box(Modifier.fillMaxSize())
            licenseBlocked.value -> ApkUpdateCard(updateState.value, onCheckAgain = { updateModel.check() })
            else -> ChatContent(model)
        }
    }
}

@Composable
fun ChatContent(model: ChatViewModel) {
    // The nav controller is remembered here, so the back stack lives as long as ChatContent stays
    // in composition.
    val navController = rememberNavController()
    // Every route below is registered through addElement, which sets no destination transitions of
    // its own.
    NavHost(navController, startDestination = "chat") {
        addElement("chat") {
            ChatConversationScreen(
                model,
                onOpenProviders = { navController.navigate("providers") },
                onOpenModels = { navController.navigate("models") },
                onOpenLicense = { navController.navigate("license") },
                onOpenSettings = { navController.navigate("settings") }
            )
        }
        // Adding opens the "provider" route with no id, and editing opens "provider/{id}" with the
        // provider's id.
        addElement("providers") {
            ProvidersListScreen(
                onBack = { navController.popBackStack() },
                onAdd = { navController.navigate("provider") },
                onEdit = { provider -> navController.navigate("provider/${provider.id}") }
            )
        }
        // Passing null for both first arguments means model.initialize receives no id and no kind.
        addElement("provider") {
            ProviderDetailScreen(null, null, onBack = { navController.popBackStack() })
        }
        // The id path argument is read as a string and passed as ProviderDetailScreen's title
        // parameter, which in turn feeds model.initialize.
        addElement("provider/{id}") { entry ->
            ProviderDetailScreen(entry.arguments?.getString("id"), null, onBack = { navController.popBackStack() })
        }
        // The settings screen receives the shared chat view model along with the same navigation
        // callbacks that the chat screen gets.
        addElement("settings") {
            SettingsScreen(
                onBack = { navController.popBackStack() },
                onOpenProviders = { navController.navigate("providers") },
                onOpenModels = { navController.navigate("models") },
                onOpenLicense = { navController.navigate("license") },
                chatModel = model,
            )
        }
        addElement("models") {
            // modelsScreen is called directly with the back action, null, the current composer and
            // 0.
            modelsScreen({ navController.popBackStack() }, null, currentComposer, 0)
        }
        addElement("license") {
            LicenseScreen(onBack = { navController.popBackStack() })
        }
    }
}

@Composable
fun UploadStatus(name: String, path: String, status: String, detail: String) {
    val context = LocalContext.current
    // Any change to path, status or detail resets the state to UploadIdle until the effect below
    // finishes loading.
    val state = remember(path, status, detail) { mutableStateOf<UploadState>(UploadIdle) }
    // Keyed on path alone, so an open dialog stays open when only status or detail change.
    val showDialog = remember(path) { mutableStateOf(false) }
    // Restarted on every key change, which cancels any load still in flight, so only the newest
    // inputs can write the state.
    LaunchedEffect(path, status, detail) {
        state.value = loadUploadState(context, path, status, detail)
    }
    Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp), color = MaterialTheme.colorScheme.surfaceVariant) {
        // A tap only sets the flag; the dialog below appears once the state is UploadDone, so a
        // tap made during loading opens it as soon as loading ends.
        Row(Modifier.clickable { showDialog.value = true }.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(Description, contentDescription = null)
            Column(Modifier.padding(start = 8.dp)) {
                Text(name, style = MaterialTheme.typography.bodyMedium)
                Text(path, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
    // Any state other than UploadDone leaves done null, so the dialog stays hidden.
    val done = state.value as? UploadDone
    if (showDialog.value && done != null) {
        Dialog(onDismissRequest = { showDialog.value = false }) {
            Surface(shape = RoundedCornerShape(16.dp)) {
                Column(Modifier.padding(16.dp)) {
                    Text(name, style = MaterialTheme.typography.titleMedium)
                    Text(done.text)
                }
            }
        }
    }
}

@Composable
fun AttachmentPreview(attachment: ChatAttachment) {
    // Image attachments get a 200 by 150dp clipped thumbnail, and every other kind gets a one-line
    // file row capped at 260dp wide.
    if (attachment.kind == AttachmentKind.IMAGE) {
        LocalImageCard(attachment.localPath, attachment.name, Modifier.size(200.dp, 150.dp).clip(RoundedCornerShape(12.dp)))
    } else {
        Surface(
            modifier = Modifier.widthIn(max = 260.dp),
            shape = RoundedCornerShape(10.dp),
            color = MaterialTheme.colorScheme.surface.copy(alpha = 0.7f)
        ) {
            Row(Modifier.padding(10.dp), verticalAlignment = Alignment.CenterVertically) {
                Icon(Description, contentDescription = null)
                Text(attachment.name, Modifier.padding(start = 8.dp), maxLines = 1)
            }
        }
    }
}

@Composable
fun AttachmentChip(attachment: ChatAttachment, onRemove: () -> Unit) {
    if (attachment.kind == AttachmentKind.IMAGE) {
        // The 58dp box stacks the thumbnail and a 20dp circular remove badge drawn over its
        // top-end corner.
        Box(Modifier.size(58.dp)) {
            LocalImageCard(attachment.localPath, attachment.name, Modifier.size(58.dp).clip(RoundedCornerShape(10.dp)))
            Box(
                Modifier
                    .align(Alignment.TopEnd)
                    .padding(2.dp)
                    .size(20.dp)
                    .background(MaterialTheme.colorScheme.surface.copy(alpha = 0.9f), CircleShape)
                    .clickable(onClick = onRemove),
                contentAlignment = Alignment.Center
            ) {
                // The 12dp close icon takes its content description from a string resource.
                Icon(Icons.Outlined.Close, stringResource(2131558431), Modifier.size(12.dp))
            }
        }
    } else {
        // The name takes weight(1f), so a long name is cut to one line while the remove button
        // keeps its room within the 190dp cap.
        Surface(modifier = Modifier.widthIn(max = 190.dp), shape = RoundedCornerShape(10.dp), color = MaterialTheme.colorScheme.surface) {
            Row(Modifier.padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                Icon(Description, contentDescription = null, modifier = Modifier.size(18.dp))
                Text(attachment.name, Modifier.weight(1f).padding(horizontal = 6.dp), maxLines = 1)
                IconButton(onClick = onRemove) {
                    Icon(Icons.Outlined.Close, contentDescription = null)
                }
            }
        }
    }
}

@Composable
fun ProvideContentColor(color: Color, textStyle: TextStyle, content: @Composable () -> Unit) {
    // The given style is merged over the inherited one, so its unset fields keep the values from
    // the surrounding LocalTextStyle.
    val mergedStyle = LocalTextStyle.current.merge(textStyle)
    // Supplies both the color and the merged style to every composable inside content.
    CompositionLocalProvider(LocalContentColor provides color, LocalTextStyle provides mergedStyle, content = content)
}

@Composable
fun ProviderRow(
    provider: Provider,
    modelCount: Int,
    isFetchingModels: Boolean,
    onSetDefault: () -> Unit,
    onEdit: (Provider) -> Unit,
    onDelete: () -> Unit,
    onTest: () -> Unit,
    onFetchModels: () -> Unit,
    onSetDefaultModel: () -> Unit
) {
    // Tapping anywhere on the row that is not a button calls onSetDefault.
    Surface(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onSetDefault),
        shape = RoundedCornerShape(14.dp),
        color = MaterialTheme.colorScheme.surfaceContainerLow
    ) {
        Column(Modifier.padding(16.dp)) {
            Text(provider.name, style = MaterialTheme.typography.titleMedium)
            // The model count is shown as a bare number with no label.
            Text("$modelCount", style = MaterialTheme.typography.bodySmall)
            Row(verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = { onEdit(provider) }) { Icon(Icons.Outlined.Edit, contentDescription = null) }
                IconButton(onClick = onTest) { Icon(VpnKey, contentDescription = null) }
                // Fetching is disabled while isFetchingModels is true, so a second fetch can't
                // start from this row.
                IconButton(onClick = onFetchModels, enabled = !isFetchingModels) { Icon(Refresh, contentDescription = null) }
                IconButton(onClick = onSetDefaultModel) { Icon(Icons.Outlined.Check, contentDescription = null) }
                IconButton(onClick = onDelete) { Icon(Icons.Outlined.Delete, contentDescription = null) }
            }
        }
    }
}

@Composable
fun ProviderDetailScreen(title: String?, kind: ProviderKind?, onBack: () -> Unit, model: ProvidersViewModel = hiltViewModel()) {
    val context = LocalContext.current
    val snackbarHostState = remember { SnackbarHostState() }
    val form = model.form.collectWithLifecycle()
    val loading = model.loading.collectWithLifecycle()
    val saving = model.saving.collectWithLifecycle()
    val saved = model.saved.collectWithLifecycle()
    val error = model.error.collectWithLifecycle()
    // showKey is handed to ProviderForm as a mutable state, letting the form toggle it while the
    // state survives recomposition here.
    val showKey = remember { mutableStateOf(false) }
    // initialize runs again whenever title or kind change, not on every recomposition.
    LaunchedEffect(title, kind) {
        model.initialize(title, kind)
    }
    // Leaves the screen as soon as the model reports a save, consuming it first (ConsumeSavedEffect).
    LaunchedEffect(saved.value) {
        if (saved.value) { model.consumeSaved(); onBack() }
    }
    // showSnackbar suspends until the snackbar goes away, and clearError runs only after that. If
    // the error changes in the meantime, this effect is cancelled before it clears and restarts
    // with the new value.
    LaunchedEffect(error.value) {
        val message = error.value ?: return@LaunchedEffect
        snackbarHostState.showSnackbar(contextTextValue(message, context))
        model.clearError()
    }
    Scaffold(
        topBar = {
            Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = null) }
                Spacer(Modifier.weight(1f))
                // Save is disabled while saving is true, which blocks a second save from starting.
                IconButton(onClick = { model.save() }, enabled = !saving.value) { Icon(Icons.Outlined.Check, contentDescription = null) }
            }
        },
        snackbarHost = { SnackbarHost(snackbarHostState) }
    ) { padding ->
        ProviderForm(model, form.value, saving.value, loading.value, showKey, Modifier.padding(padding))
    }
}

@Composable
fun ProvidersListScreen(onBack: () -> Unit, onAdd: () -> Unit, onEdit: (Provider) -> Unit, model: ProvidersViewModel = hiltViewModel()) {
    val context = LocalContext.current
    val snackbarHostState = remember { SnackbarHostState() }
    val providers = model.providers.collectWithLifecycle()
    val models = model.models.collectWithLifecycle()
    val busyProviderId = model.busyProviderId.collectWithLifecycle()
    val error = model.error.collectWithLifecycle()
    val actionMessage = model.actionMessage.collectWithLifecycle()
    // Holds the provider waiting for delete confirmation; null means no dialog.
    val pendingDelete = remember { mutableStateOf<Provider?>(null) }
    // Errors and action messages each get their own effect, so one message does not cancel the
    // other; each value is cleared only after its snackbar is dismissed.
    LaunchedEffect(error.value) {
        val message = error.value ?: return@LaunchedEffect
        snackbarHostState.showSnackbar(contextTextValue(message, context))
        model.clearError()
    }
    LaunchedEffect(actionMessage.value) {
        val message = actionMessage.value ?: return@LaunchedEffect
        snackbarHostState.showSnackbar(contextTextValue(message, context))
        model.clearActionMessage()
    }
    Scaffold(
        topBar = {
            Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = null) }
            }
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        floatingActionButton = {
            FloatingActionButton(onClick = onAdd) { Icon(Icons.Outlined.Add, contentDescription = null) }
        }
    ) { padding ->
        // The compiled providers list (ModelsScreenContent variant 1): the empty state, or one full row per provider
        // (kind, base URL, masked key, model count, enabled switch, test / fetch / set default / delete); its edit icon gives the id.
        val modelList = remember { derivedStateOf { models.value.map { it.model } } }
        // The edit callback maps an id back to a provider in the current list; an id with no match
        // does nothing.
        ModelsScreenContent(providers, modelList, busyProviderId, pendingDelete, { id -> providers.value.firstOrNull { it.id == id }?.let(onEdit) }, model).Content(padding)
    }
    val deleting = pendingDelete.value
    // Confirming deletes the provider and then clears the pending state, while dismissing only
    // clears it, so either choice closes the dialog.
    if (deleting != null) {
        ConfirmDialog(
            stringResource(2131558771),
            stringResource(2131558772),
            stringResource(2131558530),
            {
                model.delete(deleting)
                pendingDelete.value = null
            },
            { pendingDelete.value = null },
            false
        )
    }
}

@Composable
fun SettingsScreen(
    onBack: () -> Unit,
    model: SettingsViewModel = hiltViewModel(),
    onOpenProviders: () -> Unit = {},
    onOpenModels: () -> Unit = {},
    onOpenLicense: () -> Unit = {},
    chatModel: ChatViewModel? = null,
) {
    val context = LocalContext.current
    val snackbarHostState = remember { SnackbarHostState() }
    val settings = model.settings.collectWithLifecycle()
    val rootStatus = model.rootStatus.collectWithLifecycle()
    val audit = model.audit.collectWithLifecycle()
    val busy = model.busy.collectWithLifecycle()
    val error = model.error.collectWithLifecycle()
    val actionMessage = model.actionMessage.collectWithLifecycle()
    val showDialog = remember { mutableStateOf(false) }
    val showBackupDialog = remember { mutableStateOf(false) }
    // Refreshes once when the screen first enters composition; the top-bar button can refresh
    // again.
    LaunchedEffect(Unit) {
        model.refresh()
    }
    // The error and action message effects work like those on the providers screen: the snackbar
    // is shown first, then the value is cleared in the model.
    LaunchedEffect(error.value) {
        val message = error.value ?: return@LaunchedEffect
        snackbarHostState.showSnackbar(contextTextValue(message, context))
        model.clearError()
    }
    LaunchedEffect(actionMessage.value) {
        val message = actionMessage.value ?: return@LaunchedEffect
        snackbarHostState.showSnackbar(contextTextValue(message, context))
        model.clearActionMessage()
    }
    Scaffold(
        topBar = {
            Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = null) }
                Spacer(Modifier.weight(1f))
                // Refresh is disabled while busy is true, so refreshes can't overlap from this
                // button.
                IconButton(onClick = { model.refresh() }, enabled = !busy.value) { Icon(Refresh, contentDescription = null) }
            }
        },
        snackbarHost = { SnackbarHost(snackbarHostState) }
    ) { padding ->
        SettingsContent(model, settings.value, rootStatus.value, audit.value, busy.value, showDialog, showBackupDialog, Modifier.padding(padding),
            onOpenProviders, onOpenModels, onOpenLicense, chatModel, snackbarHostState)
    }
    // OK requests root and then closes the dialog; Cancel and outside dismissal only close it.
    if (showDialog.value) {
        AlertDialog(
            onDismissRequest = { showDialog.value = false },
            confirmButton = {
                TextButton(onClick = {
                    model.requestRoot()
                    showDialog.value = false
                }) { Text(stringResource(android.R.string.ok)) }
            },
            dismissButton = {
                TextButton(onClick = { showDialog.value = false }) { Text(stringResource(android.R.string.cancel)) }
            },
            title = { Text(stringResource(android.R.string.dialog_alert_title)) },
            text = { Icon(VpnKey, contentDescription = null) }
        )
    }
    // Confirming restores defaults and then closes the dialog; dismissing only closes it.
    if (showBackupDialog.value) {
        ConfirmDialog(
            stringResource(2131558810),
            stringResource(2131558811),
            stringResource(2131558530),
            {
                model.restoreDefaults()
                showBackupDialog.value = false
            },
            { showBackupDialog.value = false },
            false
        )
    }
}

/**
 * Uses 1024-based thresholds: 5242880 gives "5.0 MB", 1536 gives "2 KB" since %.0f rounds, and 512
 * gives "512 B". The two formatted branches use the default locale, so the decimal separator can
 * differ.
 */
fun formatBinaryType(size: Long): String =
    if (size >= 1048576L) "%.1f MB".format(size / 1048576.0f)
    else if (size >= 1024L) "%.0f KB".format(size / 1024.0f)
    else "$size B"

@Composable
fun getStatusText(state: PermissionState): String = stringResource(
    when (state) {
        PermissionState.GRANTED -> 2131558844
        PermissionState.DENIED -> 2131558841
        PermissionState.PERMANENTLY_DENIED -> 2131558843
        PermissionState.UNKNOWN -> 2131558842
        PermissionState.UNSUPPORTED -> com.quadavia.agent.R.string.root_check
    }
)

/**
 * Reports the whole text as extracted. partialStartOffset -1 marks a full snapshot rather than a
 * partial change, and the selection is sent as min and max so a reversed selection still arrives
 * in order.
 */
fun TextFieldValue.createExtractedText(): ExtractedText {
    val value = text
    return ExtractedText().apply {
        text = value
        startOffset = 0
        partialEndOffset = value.length
        partialStartOffset = -1
        selectionStart = selection.min
        selectionEnd = selection.max
        // Flag value 1 is ExtractedText.FLAG_SINGLE_LINE, set only when the text has no newline.
        flags = if (!value.contains('\n')) 1 else 0
    }
}

/**
 * Throws IllegalStateException naming the class, such as "com.example.Foo must be set", when the
 * instance is null; a non-null instance passes without any type check.
 */
fun checkProvided(instance: Any?, type: Class<*>) {
    if (instance == null) throw IllegalStateException(type.canonicalName + " must be set")
}

/**
 * Throws NullPointerException with a fixed message when value is null; any non-null value returns
 * normally.
 */
fun requireProvided(value: Any?) {
    if (value == null) {
        throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
    }
}

/**
 * Skips whatever available() reports until it reports 0, so it never waits for data that hasn't
 * arrived yet. An IOException from either call ends the loop silently.
 */
fun drainStream(stream: InputStream) {
    try {
        while (stream.available() != 0) {
            stream.skip(stream.available().toLong())
        }
    } catch (_: IOException) {
    }
}

@Composable
fun <T> StateFlow<T>.collectWithLifecycle(): State<T> {
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    val minActiveState = Lifecycle.State.STARTED
    val context = EmptyCoroutineContext
    // produceState restarts its producer when the flow, lifecycle, minimum state or context
    // changes.
    return produceState(value, this, lifecycle, minActiveState, context) {
        // Collection runs only while the lifecycle is at least STARTED. It is cancelled when the
        // lifecycle drops below that and starts again on return, so a StateFlow then delivers its
        // current value again.
        lifecycle.repeatOnLifecycle(minActiveState) {
            this@collectWithLifecycle.collect { this@produceState.value = it }
        }
    }
}

fun NavGraphBuilder.addElement(
    route: String,
    arguments: List<NamedNavArgument> = emptyList(),
    content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit
) {
    // Builds a composable destination from the ComposeNavigator registered on this graph's
    // provider, with content receiving the back-stack entry.
    val builder = ComposeNavigatorDestinationBuilder(provider[ComposeNavigator::class], route, content)
    for (argument in arguments) {
        // Each named argument is registered on the destination before it is added to the graph.
        builder.argument(argument.name, argument.argument)
    }
    // Null transitions mean the destination sets none of its own, so the NavHost-level transitions
    // decide how it animates.
    builder.enterTransition = null
    builder.exitTransition = null
    builder.popEnterTransition = null
    builder.popExitTransition = null
    builder.sizeTransform = null
    destination(builder)
}

/**
 * Wraps the argument in single quotes so the shell takes it literally; an empty argument becomes
 * ''.
 */
fun quoteShellArg(arg: String): String {
    val sb = StringBuilder()
    sb.append('\'')
    for (i in 0 until arg.length) {
        val ch = arg[i]
        if (ch == '\'') {
            // A single quote can't appear inside single quotes, so it closes the quoted run, adds
            // an escaped quote and reopens: it's becomes 'it'\''s'.
            sb.append("'\\''")
        } else {
            sb.append(ch)
        }
    }
    sb.append('\'')
    return sb.toString()
}

/**
 * Runs all the commands as one job and reports success only when the job's exit code is 0.
 */
fun Shell.execSucceeded(vararg commands: String): Boolean {
    val job = newJob()
    job.add(*commands)
    job.to(null)
    return job.exec().code == 0
}

// Width is bounded only when text wraps or ellipsizes; otherwise it may grow to its intrinsic width.
fun computeConstraints(constraints: Constraints, softWrap: Boolean, overflow: TextOverflow, maxIntrinsicWidth: Float): Constraints {
    val maxWidth = if ((softWrap || overflow == TextOverflow.Ellipsis) && constraints.hasBoundedWidth) {
        constraints.maxWidth
    } else {
        Constraints.Infinity
    }
    // When the width is not fixed, it is the intrinsic width rounded up and clamped into range:
    // min 0, max 300 and intrinsic 120.4 give 121. An unbounded max lets the full intrinsic width
    // through, and a fixed width is used as it is.
    val width = if (constraints.minWidth != maxWidth) {
        ceil(maxIntrinsicWidth).roundToInt().coerceIn(constraints.minWidth, maxWidth)
    } else {
        maxWidth
    }
    // fitPrioritizingWidth keeps the chosen width and lowers the height limit if both can't be
    // stored together in one Constraints value.
    return Constraints.fitPrioritizingWidth(minWidth = 0, maxWidth = width, minHeight = 0, maxHeight = constraints.maxHeight)
}

/**
 * Builds the document-style Description icon once and caches it in cachedDescription; it is used
 * by the upload row and the file attachment views.
 */
val Description: ImageVector get() {
    val cached = cachedDescription
    if (cached != null) return cached
    val icon = ImageVector.Builder("Outlined.Description", 24.0.dp, 24.0.dp, 24.0f, 24.0f).apply {
        val fill = SolidColor(Color.Black)
        path(fill = fill) {
            moveTo(8.0f, 16.0f)
            horizontalLineToRelative(8.0f)
            verticalLineToRelative(2.0f)
            lineTo(8.0f, 18.0f)
            close()
            moveTo(8.0f, 12.0f)
            horizontalLineToRelative(8.0f)
            verticalLineToRelative(2.0f)
            lineTo(8.0f, 14.0f)
            close()
            moveTo(14.0f, 2.0f)
            lineTo(6.0f, 2.0f)
            curveToRelative(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
            verticalLineToRelative(16.0f)
            curveToRelative(0.0f, 1.1f, 0.89f, 2.0f, 1.99f, 2.0f)
            lineTo(18.0f, 22.0f)
            curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
            lineTo(20.0f, 8.0f)
            lineToRelative(-6.0f, -6.0f)
            close()
            moveTo(18.0f, 20.0f)
            lineTo(6.0f, 20.0f)
            lineTo(6.0f, 4.0f)
            horizontalLineToRelative(7.0f)
            verticalLineToRelative(5.0f)
            horizontalLineToRelative(5.0f)
            verticalLineToRelative(11.0f)
            close()
        }
    }.build()
    cachedDescription = icon
    return icon
}

/**
 * Builds the ExpandLess icon, a single chevron path, once and caches it in cachedExpandLess.
 */
val ExpandLess: ImageVector get() {
    val cached = cachedExpandLess
    if (cached != null) return cached
    val icon = ImageVector.Builder("Outlined.ExpandLess", 24.0.dp, 24.0.dp, 24.0f, 24.0f).apply {
        val fill = SolidColor(Color.Black)
        path(fill = fill) {
            moveTo(12.0f, 8.0f)
            lineToRelative(-6.0f, 6.0f)
            lineToRelative(1.41f, 1.41f)
            lineTo(12.0f, 10.83f)
            lineToRelative(4.59f, 4.58f)
            lineTo(18.0f, 14.0f)
            lineToRelative(-6.0f, -6.0f)
            close()
        }
    }.build()
    cachedExpandLess = icon
    return icon
}
