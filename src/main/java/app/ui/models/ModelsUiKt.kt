/*
 * Builds the models screen and several related dialogs and sheets for files, new projects, model
 * picking and permission requests. It also provides helpers for vector icons, packed text ranges,
 * UiText resolution and view-model creation. Every composable here follows one pattern: it opens a
 * restart group, folds per-argument change checks into a dirty bit set, skips to the group end
 * when nothing changed, and otherwise emits layout nodes or hands remembered content lambdas to
 * dialog, sheet or scaffold wrappers, then registers a restart block with the same arguments.
 * modelsScreen obtains its ModelsViewModel through createHiltViewModelFactory, viewModelOf and
 * createViewModel, collects its flows, groups models by provider and opens modelFormDialog or a
 * delete confirmation from remembered state. textRange and constrainTextRange share one packing of
 * two Ints into a Long.
 */
@file:JvmName("ModelsUiKt") // Java callers name the file class ModelsUiKt
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class) // compoundKeyHash, startReusableNode, ... of the inlined Layout code
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // Result.Failure, LocalColorScheme, LocalTypography, RowScopeInstance, BackStackEntryIdViewModel, maybeCachedBoxMeasurePolicy are internal

package app.ui.models

import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.ui.unit.dp
import android.view.View
import android.view.inputmethod.ExtractedText

import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSavedStateRegistryOwner
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import agent.AgentPermissionRequest

import app.ui.models.DialogButtonContent
import app.chat.ui.ChatComposableSingletons
import app.chat.ui.FileBrowserContent
import app.chat.ui.FileBrowserRestart
import app.chat.ui.FilePreviewContent
import app.chat.ui.FilePreviewDialogRestart
import screen.FilePreview
import app.chat.ui.FolderDefaultsEffect
import app.chat.ui.ItemContent
import app.chat.ui.ModelAction
import app.chat.ui.ModelCardRestart
import app.chat.ui.SortKeyComparator
import app.chat.ui.ModelPickerContent
import app.chat.ui.ModelPickerRestart
import app.chat.ui.ModelRowRestart
import app.chat.ui.NewProjectDialogRestart
import app.chat.ui.NewProjectFormContent
import app.chat.ui.PermissionDialogRestart
import app.chat.ui.PermissionSheetContent
import app.chat.ui.ProjectFile
import app.chat.ui.RowRestart
import app.chat.ui.SnackbarHostContent
import app.chat.ui.StateResetAction

import app.models.screen.ClearActionMessageTask
import app.models.screen.SaveModelTask
import app.models.screen.EditDialogContent
import app.models.screen.ModelFormScreen
import app.models.screen.ModelForm
import app.models.screen.ModelFormRestart
import app.models.screen.CaseInsensitiveComparator
import app.models.screen.ModelsScreenContent

import app.provider.ModelSource
import app.provider.ModelWithProvider
import app.provider.Project

import app.ui.bindings.ComparatorAdapter
import app.ui.bindings.ObserveViewModelRestart
import app.ui.bindings.ProvideLocalsRestart

import com.quadavia.agent.ui.models.ModelsViewModel

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory

import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

import androidx.compose.ui.geometry.Rect

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor

import android.app.Activity

import org.jsoup.nodes.Document
import org.jsoup.nodes.Node
import org.jsoup.parser.Parser

import org.jsoup.parser.HtmlTreeBuilder

import androidx.compose.ui.text.input.TextFieldValue

import androidx.compose.runtime.internal.ComposableLambda
import lambdas.ComposableLambdas

import androidx.compose.foundation.layout.Arrangement
import layout.Boxes
import layout.ColumnPolicies
import layout.RowPolicies
import androidx.compose.foundation.layout.RowScopeInstance

import material.AlertDialogs
import material.IconViews
import androidx.compose.material3.LocalTypography
import androidx.compose.material3.LocalColorScheme
import material.ModalSheets
import material.Scaffolds
import androidx.compose.material3.SnackbarHostState
import material.Surfaces
import androidx.compose.material3.Typography
import material.Texts
import androidx.compose.material3.ColorScheme

import androidx.navigation.NavBackStackEntry

import androidx.navigation.compose.BackStackEntryIdViewModel

import node.ComposeUiNode
import node.GroupHelper


import providers.ProvideContentLambda

import res.UiResources

import kotlin.Result.Failure

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composer.Companion as ComposerCompanion
import runtime.block
import runtime.end
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.runtime.ProvidedValue
import runtime.RuntimeFunctions
import runtime.RuntimeSingletons

import androidx.compose.runtime.saveable.SaveableStateHolder
import saveable.saveableStateProvider

import screens.ScreenRestart
import screens.ScreenSlotContent


import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape

import support.UiSupport


import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import ui.ModifierMaterializer
import ui.lifecycle.LocalLifecycleOwnerHolder


import updater.KeyHashUpdater

import androidx.compose.ui.graphics.vector.ImageVector

import androidx.lifecycle.ViewModelProvider.NewInstanceFactory as DefaultViewModelFactory

import viewmodelowner.LocalViewModelStoreOwner


import app.ui.util.fwd.AppUiHelpers

import java.lang.ref.WeakReference
import java.util.Arrays

import kotlin.reflect.KClass
import kotlin.reflect.KFunction0
import kotlin.reflect.KFunction1

/**
 * Lazily filled icon caches. Each builder function below checks its field first and writes it once
 * after a successful build. Nothing here resets a field, so after the first call every caller gets
 * the same ImageVector instance.
 */
@JvmField
var leadingIconCache: ImageVector? = null

@JvmField
var secondLeadingIconCache: ImageVector? = null

/**
 * Written by closeIcon after its first build.
 */
@JvmField
var closeIconCache: ImageVector? = null

/**
 * Written by deleteIcon after its first build.
 */
@JvmField
var deleteIconCache: ImageVector? = null

/**
 * Written by errorOutlineIcon after its first build.
 */
@JvmField
var errorOutlineIconCache: ImageVector? = null

/**
 * Written by folderOpenIcon after its first build.
 */
@JvmField
var folderOpenIconCache: ImageVector? = null

@JvmField
var middleIconCache: ImageVector? = null

/**
 * Written by pushPinIcon after its first build.
 */
@JvmField
var pushPinIconCache: ImageVector? = null

/**
 * Written by settingsIcon after its first build.
 */
@JvmField
var settingsIconCache: ImageVector? = null

@JvmField
var trailingIconCache: ImageVector? = null

@JvmField
var secondTrailingIconCache: ImageVector? = null

/**
 * Returns the cached close vector or builds it. The early return keeps repeated calls, for example
 * one on every recomposition, from rebuilding the path list.
 */
fun closeIcon(): ImageVector {
    val cached = closeIconCache
    if (cached != null) {
        return cached
    }
    // Builder arguments are the icon name, a default width and height of 24 dp, and a 24 by 24
    // viewport, so the path coordinates below are in viewport units and scale with whatever size
    // the icon is drawn at.
    val builder = ImageVector.Builder("Outlined.Close", 24.0f.dp, 24.0f.dp, 24.0f, 24.0f)
    val fill = SolidColor(Color.Black)
    val path = PathBuilder()
    // Absolute coordinates in the 24-unit viewport. Each lineTo adds a straight edge from the
    // current point, tracing one outline that ends back at (19, 6.41).
    path.moveTo(19.0f, 6.41f)
    path.lineTo(17.59f, 5.0f)
    path.lineTo(12.0f, 10.59f)
    path.lineTo(6.41f, 5.0f)
    path.lineTo(5.0f, 6.41f)
    path.lineTo(10.59f, 12.0f)
    path.lineTo(5.0f, 17.59f)
    path.lineTo(6.41f, 19.0f)
    path.lineTo(12.0f, 13.41f)
    path.lineTo(17.59f, 19.0f)
    path.lineTo(19.0f, 17.59f)
    path.lineTo(13.41f, 12.0f)
    path.lineTo(19.0f, 6.41f)
    // close adds the closing segment and ends the subpath, even though the previous lineTo already
    // returned to the start point.
    path.close()
    // All recorded nodes become one path in the vector's root group, painted with the solid fill.
    builder.addPath(path.nodes, fill = fill)
    val icon = builder.build()
    // The cache is written only after build succeeds, so an exception during building leaves the
    // field null and the next call tries again.
    closeIconCache = icon
    return icon
}

/**
 * Same check-cache-then-build flow as closeIcon, with deleteIconCache as the store.
 */
fun deleteIcon(): ImageVector {
    val cached = deleteIconCache
    if (cached != null) {
        return cached
    }
    val builder = ImageVector.Builder("Outlined.Delete", 24.0f.dp, 24.0f.dp, 24.0f, 24.0f)
    val fill = SolidColor(Color.Black)
    val path = PathBuilder()
    // First subpath: from (16, 9) it goes down 10 to (16, 19), across to x 8, up to y 9, and right
    // 8 back to (16, 9).
    path.moveTo(16.0f, 9.0f)
    path.verticalLineToRelative(10.0f)
    path.horizontalLineTo(8.0f)
    path.verticalLineTo(9.0f)
    path.horizontalLineToRelative(8.0f)
    // Relative move from (16, 9) by (-1.5, -6) starts a second subpath at (14.5, 3) without
    // drawing a connecting edge.
    path.moveToRelative(-1.5f, -6.0f)
    path.horizontalLineToRelative(-5.0f)
    path.lineToRelative(-1.0f, 1.0f)
    path.horizontalLineTo(5.0f)
    path.verticalLineToRelative(2.0f)
    path.horizontalLineToRelative(14.0f)
    path.verticalLineTo(4.0f)
    path.horizontalLineToRelative(-3.5f)
    path.lineToRelative(-1.0f, -1.0f)
    path.close()
    // After close the current point returns to the subpath start, so the next subpath begins with
    // an absolute move to (18, 7).
    path.moveTo(18.0f, 7.0f)
    path.horizontalLineTo(6.0f)
    path.verticalLineToRelative(12.0f)
    // curveToRelative gives two control points and an end point, all as offsets from the current
    // point. This curve ends 2 units right and 2 units down.
    path.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
    path.horizontalLineToRelative(8.0f)
    path.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
    path.verticalLineTo(7.0f)
    path.close()
    builder.addPath(path.nodes, fill = fill)
    val icon = builder.build()
    deleteIconCache = icon
    return icon
}

/**
 * Cache-or-build like the other icon functions, filling errorOutlineIconCache. The path holds
 * several subpaths, and each one begins with an absolute moveTo.
 */
fun errorOutlineIcon(): ImageVector {
    val cached = errorOutlineIconCache
    if (cached != null) {
        return cached
    }
    val builder = ImageVector.Builder("Outlined.ErrorOutline", 24.0f.dp, 24.0f.dp, 24.0f, 24.0f)
    val fill = SolidColor(Color.Black)
    val path = PathBuilder()
    path.moveTo(11.0f, 15.0f)
    path.horizontalLineToRelative(2.0f)
    path.verticalLineToRelative(2.0f)
    path.horizontalLineToRelative(-2.0f)
    path.verticalLineToRelative(-2.0f)
    path.close()
    path.moveTo(11.0f, 7.0f)
    path.horizontalLineToRelative(2.0f)
    path.verticalLineToRelative(6.0f)
    path.horizontalLineToRelative(-2.0f)
    path.lineTo(11.0f, 7.0f)
    path.close()
    path.moveTo(11.99f, 2.0f)
    // curveTo takes absolute control points and an absolute end point. This curve ends at (2, 12).
    path.curveTo(6.47f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f)
    // reflectiveCurveToRelative mirrors the previous curve's second control point about the
    // current point, so only one control point and the end offset are given. From (2, 12) this
    // curve ends at (11.99, 22).
    path.reflectiveCurveToRelative(4.47f, 10.0f, 9.99f, 10.0f)
    path.curveTo(17.52f, 22.0f, 22.0f, 17.52f, 22.0f, 12.0f)
    path.reflectiveCurveTo(17.52f, 2.0f, 11.99f, 2.0f)
    path.close()
    path.moveTo(12.0f, 20.0f)
    // This subpath is drawn as four quarter curves, one explicit relative curve and three
    // reflective ones, each moving 8 units along both axes.
    path.curveToRelative(-4.42f, 0.0f, -8.0f, -3.58f, -8.0f, -8.0f)
    path.reflectiveCurveToRelative(3.58f, -8.0f, 8.0f, -8.0f)
    path.reflectiveCurveToRelative(8.0f, 3.58f, 8.0f, 8.0f)
    path.reflectiveCurveToRelative(-3.58f, 8.0f, -8.0f, 8.0f)
    path.close()
    builder.addPath(path.nodes, fill = fill)
    val icon = builder.build()
    errorOutlineIconCache = icon
    return icon
}

fun folderOpenIcon(): ImageVector {
    val cached = folderOpenIconCache
    if (cached != null) {
        return cached
    }
    val builder = ImageVector.Builder("Outlined.FolderOpen", 24.0f.dp, 24.0f.dp, 24.0f, 24.0f)
    val fill = SolidColor(Color.Black)
    val path = PathBuilder()
    path.moveTo(20.0f, 6.0f)
    path.horizontalLineToRelative(-8.0f)
    path.lineToRelative(-2.0f, -2.0f)
    path.lineTo(4.0f, 4.0f)
    // Relative curve from (4, 4) ending at (2.01, 6), with control points offset by (-1.1, 0) and
    // (-1.99, 0.9).
    path.curveToRelative(-1.1f, 0.0f, -1.99f, 0.9f, -1.99f, 2.0f)
    path.lineTo(2.0f, 18.0f)
    path.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
    path.horizontalLineToRelative(16.0f)
    path.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
    path.lineTo(22.0f, 8.0f)
    path.curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
    path.close()
    // Second subpath starts at an absolute point after close and traces a rectangle from (20, 18)
    // to (4, 8).
    path.moveTo(20.0f, 18.0f)
    path.lineTo(4.0f, 18.0f)
    path.lineTo(4.0f, 8.0f)
    path.horizontalLineToRelative(16.0f)
    path.verticalLineToRelative(10.0f)
    path.close()
    builder.addPath(path.nodes, fill = fill)
    val icon = builder.build()
    folderOpenIconCache = icon
    return icon
}

/**
 * Cache-or-build for pushPinIconCache. The path has two subpaths, and the second starts with an
 * absolute move to (17, 2) without a close before it.
 */
fun pushPinIcon(): ImageVector {
    val cached = pushPinIconCache
    if (cached != null) {
        return cached
    }
    val builder = ImageVector.Builder("Outlined.PushPin", 24.0f.dp, 24.0f.dp, 24.0f, 24.0f)
    val fill = SolidColor(Color.Black)
    val path = PathBuilder()
    path.moveTo(14.0f, 4.0f)
    path.verticalLineToRelative(5.0f)
    path.curveToRelative(0.0f, 1.12f, 0.37f, 2.16f, 1.0f, 3.0f)
    path.horizontalLineTo(9.0f)
    path.curveToRelative(0.65f, -0.86f, 1.0f, -1.9f, 1.0f, -3.0f)
    path.verticalLineTo(4.0f)
    path.horizontalLineTo(14.0f)
    path.moveTo(17.0f, 2.0f)
    path.horizontalLineTo(7.0f)
    path.curveTo(6.45f, 2.0f, 6.0f, 2.45f, 6.0f, 3.0f)
    path.curveToRelative(0.0f, 0.55f, 0.45f, 1.0f, 1.0f, 1.0f)
    // A curve whose offsets are all 0 leaves the current point where it is and adds no extent to
    // the outline.
    path.curveToRelative(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f)
    path.lineToRelative(1.0f, 0.0f)
    path.verticalLineToRelative(5.0f)
    path.curveToRelative(0.0f, 1.66f, -1.34f, 3.0f, -3.0f, 3.0f)
    path.verticalLineToRelative(2.0f)
    path.horizontalLineToRelative(5.97f)
    path.verticalLineToRelative(7.0f)
    path.lineToRelative(1.0f, 1.0f)
    path.lineToRelative(1.0f, -1.0f)
    path.verticalLineToRelative(-7.0f)
    path.horizontalLineTo(19.0f)
    path.verticalLineToRelative(-2.0f)
    path.curveToRelative(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f)
    path.curveToRelative(-1.66f, 0.0f, -3.0f, -1.34f, -3.0f, -3.0f)
    path.verticalLineTo(4.0f)
    path.lineToRelative(1.0f, 0.0f)
    path.curveToRelative(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f)
    path.curveToRelative(0.55f, 0.0f, 1.0f, -0.45f, 1.0f, -1.0f)
    path.curveTo(18.0f, 2.45f, 17.55f, 2.0f, 17.0f, 2.0f)
    path.lineTo(17.0f, 2.0f)
    path.close()
    builder.addPath(path.nodes, fill = fill)
    val icon = builder.build()
    pushPinIconCache = icon
    return icon
}

/**
 * Cache-or-build for settingsIconCache. The path has four subpaths, and each is closed before the
 * next absolute moveTo.
 */
fun settingsIcon(): ImageVector {
    val cached = settingsIconCache
    if (cached != null) {
        return cached
    }
    val builder = ImageVector.Builder("Outlined.Settings", 24.0f.dp, 24.0f.dp, 24.0f, 24.0f)
    val fill = SolidColor(Color.Black)
    val path = PathBuilder()
    // Outer outline, built almost entirely from relative segments, so each coordinate below is an
    // offset from where the previous command ended.
    path.moveTo(19.43f, 12.98f)
    path.curveToRelative(0.04f, -0.32f, 0.07f, -0.64f, 0.07f, -0.98f)
    path.curveToRelative(0.0f, -0.34f, -0.03f, -0.66f, -0.07f, -0.98f)
    path.lineToRelative(2.11f, -1.65f)
    path.curveToRelative(0.19f, -0.15f, 0.24f, -0.42f, 0.12f, -0.64f)
    path.lineToRelative(-2.0f, -3.46f)
    path.curveToRelative(-0.09f, -0.16f, -0.26f, -0.25f, -0.44f, -0.25f)
    path.curveToRelative(-0.06f, 0.0f, -0.12f, 0.01f, -0.17f, 0.03f)
    path.lineToRelative(-2.49f, 1.0f)
    path.curveToRelative(-0.52f, -0.4f, -1.08f, -0.73f, -1.69f, -0.98f)
    path.lineToRelative(-0.38f, -2.65f)
    path.curveTo(14.46f, 2.18f, 14.25f, 2.0f, 14.0f, 2.0f)
    path.horizontalLineToRelative(-4.0f)
    path.curveToRelative(-0.25f, 0.0f, -0.46f, 0.18f, -0.49f, 0.42f)
    path.lineToRelative(-0.38f, 2.65f)
    path.curveToRelative(-0.61f, 0.25f, -1.17f, 0.59f, -1.69f, 0.98f)
    path.lineToRelative(-2.49f, -1.0f)
    path.curveToRelative(-0.06f, -0.02f, -0.12f, -0.03f, -0.18f, -0.03f)
    path.curveToRelative(-0.17f, 0.0f, -0.34f, 0.09f, -0.43f, 0.25f)
    path.lineToRelative(-2.0f, 3.46f)
    path.curveToRelative(-0.13f, 0.22f, -0.07f, 0.49f, 0.12f, 0.64f)
    path.lineToRelative(2.11f, 1.65f)
    path.curveToRelative(-0.04f, 0.32f, -0.07f, 0.65f, -0.07f, 0.98f)
    path.curveToRelative(0.0f, 0.33f, 0.03f, 0.66f, 0.07f, 0.98f)
    path.lineToRelative(-2.11f, 1.65f)
    path.curveToRelative(-0.19f, 0.15f, -0.24f, 0.42f, -0.12f, 0.64f)
    path.lineToRelative(2.0f, 3.46f)
    path.curveToRelative(0.09f, 0.16f, 0.26f, 0.25f, 0.44f, 0.25f)
    path.curveToRelative(0.06f, 0.0f, 0.12f, -0.01f, 0.17f, -0.03f)
    path.lineToRelative(2.49f, -1.0f)
    path.curveToRelative(0.52f, 0.4f, 1.08f, 0.73f, 1.69f, 0.98f)
    path.lineToRelative(0.38f, 2.65f)
    path.curveToRelative(0.03f, 0.24f, 0.24f, 0.42f, 0.49f, 0.42f)
    path.horizontalLineToRelative(4.0f)
    path.curveToRelative(0.25f, 0.0f, 0.46f, -0.18f, 0.49f, -0.42f)
    path.lineToRelative(0.38f, -2.65f)
    path.curveToRelative(0.61f, -0.25f, 1.17f, -0.59f, 1.69f, -0.98f)
    path.lineToRelative(2.49f, 1.0f)
    path.curveToRelative(0.06f, 0.02f, 0.12f, 0.03f, 0.18f, 0.03f)
    path.curveToRelative(0.17f, 0.0f, 0.34f, -0.09f, 0.43f, -0.25f)
    path.lineToRelative(2.0f, -3.46f)
    path.curveToRelative(0.12f, -0.22f, 0.07f, -0.49f, -0.12f, -0.64f)
    path.lineToRelative(-2.11f, -1.65f)
    path.close()
    // Second subpath, starting at (17.45, 11.27), lying inside the first.
    path.moveTo(17.45f, 11.27f)
    path.curveToRelative(0.04f, 0.31f, 0.05f, 0.52f, 0.05f, 0.73f)
    path.curveToRelative(0.0f, 0.21f, -0.02f, 0.43f, -0.05f, 0.73f)
    path.lineToRelative(-0.14f, 1.13f)
    path.lineToRelative(0.89f, 0.7f)
    path.lineToRelative(1.08f, 0.84f)
    path.lineToRelative(-0.7f, 1.21f)
    path.lineToRelative(-1.27f, -0.51f)
    path.lineToRelative(-1.04f, -0.42f)
    path.lineToRelative(-0.9f, 0.68f)
    path.curveToRelative(-0.43f, 0.32f, -0.84f, 0.56f, -1.25f, 0.73f)
    path.lineToRelative(-1.06f, 0.43f)
    path.lineToRelative(-0.16f, 1.13f)
    path.lineToRelative(-0.2f, 1.35f)
    path.horizontalLineToRelative(-1.4f)
    path.lineToRelative(-0.19f, -1.35f)
    path.lineToRelative(-0.16f, -1.13f)
    path.lineToRelative(-1.06f, -0.43f)
    path.curveToRelative(-0.43f, -0.18f, -0.83f, -0.41f, -1.23f, -0.71f)
    path.lineToRelative(-0.91f, -0.7f)
    path.lineToRelative(-1.06f, 0.43f)
    path.lineToRelative(-1.27f, 0.51f)
    path.lineToRelative(-0.7f, -1.21f)
    path.lineToRelative(1.08f, -0.84f)
    path.lineToRelative(0.89f, -0.7f)
    path.lineToRelative(-0.14f, -1.13f)
    path.curveToRelative(-0.03f, -0.31f, -0.05f, -0.54f, -0.05f, -0.74f)
    path.reflectiveCurveToRelative(0.02f, -0.43f, 0.05f, -0.73f)
    path.lineToRelative(0.14f, -1.13f)
    path.lineToRelative(-0.89f, -0.7f)
    path.lineToRelative(-1.08f, -0.84f)
    path.lineToRelative(0.7f, -1.21f)
    path.lineToRelative(1.27f, 0.51f)
    path.lineToRelative(1.04f, 0.42f)
    path.lineToRelative(0.9f, -0.68f)
    path.curveToRelative(0.43f, -0.32f, 0.84f, -0.56f, 1.25f, -0.73f)
    path.lineToRelative(1.06f, -0.43f)
    path.lineToRelative(0.16f, -1.13f)
    path.lineToRelative(0.2f, -1.35f)
    path.horizontalLineToRelative(1.39f)
    path.lineToRelative(0.19f, 1.35f)
    path.lineToRelative(0.16f, 1.13f)
    path.lineToRelative(1.06f, 0.43f)
    path.curveToRelative(0.43f, 0.18f, 0.83f, 0.41f, 1.23f, 0.71f)
    path.lineToRelative(0.91f, 0.7f)
    path.lineToRelative(1.06f, -0.43f)
    path.lineToRelative(1.27f, -0.51f)
    path.lineToRelative(0.7f, 1.21f)
    path.lineToRelative(-1.07f, 0.85f)
    path.lineToRelative(-0.89f, 0.7f)
    path.lineToRelative(0.14f, 1.13f)
    path.close()
    // Third subpath is a circle of radius 4 around (12, 12). It starts at (12, 8) and is drawn as
    // one relative curve and three reflective curves through (8, 12), (12, 16) and (16, 12).
    path.moveTo(12.0f, 8.0f)
    path.curveToRelative(-2.21f, 0.0f, -4.0f, 1.79f, -4.0f, 4.0f)
    path.reflectiveCurveToRelative(1.79f, 4.0f, 4.0f, 4.0f)
    path.reflectiveCurveToRelative(4.0f, -1.79f, 4.0f, -4.0f)
    path.reflectiveCurveToRelative(-1.79f, -4.0f, -4.0f, -4.0f)
    path.close()
    // Fourth subpath uses the same construction with radius 2, starting at (12, 14) and passing
    // (10, 12), (12, 10) and (14, 12).
    path.moveTo(12.0f, 14.0f)
    path.curveToRelative(-1.1f, 0.0f, -2.0f, -0.9f, -2.0f, -2.0f)
    path.reflectiveCurveToRelative(0.9f, -2.0f, 2.0f, -2.0f)
    path.reflectiveCurveToRelative(2.0f, 0.9f, 2.0f, 2.0f)
    path.reflectiveCurveToRelative(-0.9f, 2.0f, -2.0f, 2.0f)
    path.close()
    builder.addPath(path.nodes, fill = fill)
    val icon = builder.build()
    settingsIconCache = icon
    return icon
}

/**
 * Returns the parser of the Document that owns the node when there is one. A node with no owning
 * Document gets a fresh parser built on an HtmlTreeBuilder instead.
 */
fun parser(node: Node): Parser {
    // ownerDocument walks up to the root node. The is-check below treats a null result like any
    // non-Document root.
    val owner = node.ownerDocument()
    val document: Document?
    if (owner is Document) {
        document = owner
    } else {
        document = null
    }
    return if (document != null) document.parser() else Parser(HtmlTreeBuilder())
}

/**
 * Rounds with Math.round, which rounds halves toward positive infinity: 2.5f gives 3 and -2.5f
 * gives -2. NaN is rejected up front, because Math.round would return 0 for it. Infinities and
 * out-of-range values saturate to Int.MAX_VALUE or Int.MIN_VALUE.
 */
fun roundToInt(value: Float): Int {
    if (value.isNaN()) {
        throw IllegalArgumentException("Cannot round NaN value.")
    }
    return Math.round(value)
}

/**
 * Double counterpart of roundToInt with the same NaN rule. Math.round on a Double returns a Long,
 * so 1e20 saturates to Long.MAX_VALUE.
 */
fun roundToLong(value: Double): Long {
    if (value.isNaN()) {
        throw IllegalArgumentException("Cannot round NaN value.")
    }
    return Math.round(value)
}

/**
 * Stores the owner as a view tag under a fixed resource id, so code that reads that tag id from
 * this view gets it back. Passing null stores null under the same key.
 */
fun setViewTreeOwner(view: View, owner: ViewModelStoreOwner?) {
    view.setTag(2131230904, owner)
}

/**
 * Rethrows the exception held by a Failure. Every other value, including null and ordinary success
 * values, passes through without effect.
 */
fun throwOnFailure(value: Any?) {
    if (value is Failure) {
        throw value.exception
    }
}

/**
 * Converts a text field value into the ExtractedText an input method asks for, always reporting
 * the whole text rather than a changed slice.
 */
fun toExtractedText(value: TextFieldValue): ExtractedText {
    val extractedText = ExtractedText()
    val text = value.annotatedString.text
    extractedText.text = text
    // Offsets are relative to the start of the full text, so 0 means the reported text begins at
    // index 0.
    extractedText.startOffset = 0
    extractedText.partialEndOffset = text.length
    // partialStartOffset -1 tells the input method that text holds the full content and that the
    // partial range is not in use. partialEndOffset is still set to the length.
    extractedText.partialStartOffset = -1
    // The selection comes from the same value as the text, so its offsets index into it. Empty
    // text has no line break, so it counts as single-line for the flag below.
    val selection = value.selection
    // min and max order the selection, so a backward selection with start 5 and end 2 is reported
    // as 2 to 5.
    extractedText.selectionStart = selection.min
    extractedText.selectionEnd = selection.max
    // Single-line flag when the text has no line break
    extractedText.flags = if (!value.annotatedString.text.contains('\n')) 1 else 0
    return extractedText
}

/**
 * Creates or fetches the view model inside its own replaceable group, always with no key, so each
 * call site resolves to the store's default entry for modelClass.
 */
fun <T : ViewModel> viewModelOf(
    modelClass: Class<T>,
    owner: ViewModelStoreOwner,
    factory: ViewModelProvider.Factory?,
    extras: CreationExtras,
    composer: Composer
): T {
    composer.startReplaceableGroup(-1566358618)
    // Delegates to createViewModel, which uses factory first, then the owner's default factory,
    // then NewInstanceFactory.
    val viewModel = createViewModel(owner, modelClass.kotlin, null, factory, extras)
    // end(false) closes the replaceable group opened above. The group must be closed before
    // returning, or the composer's group stack would no longer match.
    composer.end(false)
    return viewModel
}

/**
 * Shows an alert dialog for a non-null preview and nothing for null. onDismiss serves as the
 * dialog's dismiss request and also goes to the button content, and both body slots render from
 * preview.
 */
fun filePreviewDialog(preview: FilePreview?, onDismiss: () -> Unit, composer: Composer, changed: Int) {
    composer.startRestartGroup(285596014)
    val dirty: Int
    // Each parameter owns three bits of changed and dirty, starting at bit 1. In a slot, value 2
    // means unchanged and 4 means changed. When the caller left preview's slot unset, this call
    // compares preview itself and writes 4 or 2.
    if ((changed and 6) == 0) {
        // Bit 3 (value 8), when set by the caller, switches the comparison from equals-based
        // changed to identity-based changedInstance.
        dirty = (if (if ((changed and 8) == 0) composer.changed(preview) else composer.changedInstance(preview)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    // onDismiss sits in the second slot, bits 4 to 6. There 32 marks a new lambda instance and 16
    // marks the same one.
    val dirtyAll = if ((changed and 0x30) == 0) dirty or (if (composer.changedInstance(onDismiss)) 32 else 16) else dirty
    // 0x13 selects bit 0, the force-recompose bit, plus the low bit of both slots. A result of 18
    // means force is clear and both slots read unchanged, so when skipping is allowed nothing is
    // re-emitted. Example: dirty 0x12 skips, while dirty 0x14 (preview changed) masks to 16 and
    // recomposes.
    if ((dirtyAll and 0x13) == 18 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        // A null preview closes the restart group here and registers its own restart block, so no
        // dialog nodes are emitted and the later endRestartGroup is not reached.
        if (preview == null) {
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.block = FilePreviewDialogRestart(preview, onDismiss, changed, 0)
            }
            return
        }
        // The flags argument dirtyAll shr 3 and 0xe moves onDismiss from bits 4 to 6 down to bits
        // 1 to 3, the dialog's first parameter slot, with fixed bits or-ed in.
        AlertDialogs.alertDialog(
            onDismiss, ComposableLambdas.remember(1350389686, DialogButtonContent(onDismiss, 4), composer), null, null, null,
            ComposableLambdas.remember(-1968483398, FilePreviewContent(preview, 0), composer),
            ComposableLambdas.remember(423023803, FilePreviewContent(preview, 1), composer), null, 0L, 0L,
            0L, 0L, 0.0f, null, composer, dirtyAll shr 3 and 0xe or 0x1b0030, 0, 16284
        )
    }
    // The restart block holds the same arguments and the original changed value, and the runtime
    // runs it when this scope must recompose.
    val scope = composer.endRestartGroup()
    if (scope != null) {
        scope.block = FilePreviewDialogRestart(preview, onDismiss, changed, 1)
    }
}

/**
 * Draws one file or folder row: an indented clickable row with an icon, the last path segment and,
 * when changedMark is true, a small dot. Folders get no click handling and use the default font;
 * files use serif.
 */
fun fileRow(file: ProjectFile, changedMark: Boolean, onClick: () -> Unit, composer: Composer, changed: Int) {
    composer.startRestartGroup(-891714080)
    var dirty: Int
    if ((changed and 6) == 0) {
        dirty = (if (composer.changed(file)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.changed(changedMark)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.changedInstance(onClick)) 256 else 128)
    }
    // 0x93 checks bit 0 and the low bit of all three slots, and 146 (0x92) means all three
    // arguments are unchanged. The condition is the negation, so the body runs when anything
    // changed or when skipping is not allowed.
    if ((dirty and 0x93) != 146 || !composer.skipping) {
        val fillWidth = Modifier.fillMaxWidth()
        // enabled is !file.isDirectory, so directory rows ignore taps while file rows call
        // onClick.
        val clickableModifier = fillWidth.clickable(!file.isDirectory, null, null, onClick)
        // Nesting depth is the number of '/' in the path
        var index = 0
        var depth = 0
        val path = file.path
        // Counts slashes by index rather than by splitting the path. An empty path leaves depth at
        // 0.
        while (index < path.length) {
            if (path[index] == '/') {
                depth++
            }
            index++
        }
        val iconSize = 16f
        val verticalPadding = 7f
        // Start padding is min(depth, 8) times 14, plus 16 dp. Example: src/app/Main.kt has 2
        // slashes and gets 44 dp, while a path with 10 slashes is capped at 8 and gets 128 dp. Top
        // and bottom padding are 7 dp and end padding is 16 dp.
        val rowModifier = clickableModifier.padding(
            (((if (depth > 8) 8 else depth) * 14 + 16).toFloat()).dp, verticalPadding.dp, iconSize.dp, verticalPadding.dp
        )
        // Children sit 8 dp apart and are centred vertically.
        val rowPolicy = RowPolicies.rowMeasurePolicy(Arrangement.spacedBy(8f.dp), Alignment.CenterVertically, composer, 54)
        // The key hash, local map and materialized modifier are read before startReusableNode and
        // then written into the node below.
        val keyHash = composer.compoundKeyHash
        val localMap = composer.currentCompositionLocalMap
        val materialized = ModifierMaterializer.materialize(composer, rowModifier)
        val nodeFactory = ComposeUiNode.nodeFactory
        // A new layout node is created on first insertion and the existing node is reused on
        // recomposition. In both cases the setters below write the measure policy, locals, key
        // hash and modifier into it.
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }
        RuntimeFunctions.updateNode(composer, ComposeUiNode.setMeasurePolicy, rowPolicy)
        RuntimeFunctions.updateNode(composer, ComposeUiNode.setCompositionLocalMap, localMap)
        val setKeyHash = ComposeUiNode.setCompositeKeyHash
        // The key hash is written on insertion, or when the value remembered in this slot differs
        // from the current hash.
        if (composer.inserting || composer.rememberedValue() != keyHash) {
            KeyHashUpdater.update(keyHash, composer, keyHash, setKeyHash)
        }
        RuntimeFunctions.updateNode(composer, ComposeUiNode.setModifier, materialized)
        val isDirectory = file.isDirectory
        // Directories use folderIcon tinted with the primary colour; files use fileIcon tinted
        // with onSurfaceVariant.
        val icon = if (isDirectory) UiResources.folderIcon() else UiSupport.fileIcon()
        val modifierCompanion = Modifier.Companion
        val iconModifier = modifierCompanion.size(iconSize.dp)
        val tint: Long
        if (isDirectory) {
            // Each branch has its own replace group, so a row switching between file and directory
            // swaps whole groups instead of reusing the other branch's slots.
            composer.startReplaceGroup(1428856865)
            tint = (composer.consume(LocalColorScheme) as ColorScheme).primary.value.toLong()
            composer.end(false)
        } else {
            composer.startReplaceGroup(1428927576)
            tint = (composer.consume(LocalColorScheme) as ColorScheme).onSurfaceVariant.value.toLong()
            composer.end(false)
        }
        IconViews.icon(icon, null, iconModifier, tint, composer, 432, 0)
        // Shows the part after the last slash, or the whole path when there is no slash. Both
        // Main.kt and src/app/Main.kt show Main.kt.
        val name = path.substringAfterLast('/', path)
        val nameStyle = (composer.consume(LocalTypography) as Typography).bodyMedium
        val fontFamily = if (isDirectory) FontFamily.Default else FontFamily.Serif
        // The name takes weight 1 in the row, which pushes the optional dot to the end.
        Texts.text(
            name, with(RowScopeInstance) { modifierCompanion.weight(1f) }, 0L, 0L, null, null, fontFamily, 0L, null, null, 0L, 2, false, 1, 0,
            null, nameStyle, composer, 0, 3120, 55228
        )
        composer.startReplaceGroup(184657131)
        // The dot is a 7 dp circle in the primary colour. Its group is always opened and closed,
        // so the slot layout is the same whether or not the mark is shown.
        if (changedMark) {
            Boxes.box(
                modifierCompanion.size(verticalPadding.dp).background(
                    (composer.consume(LocalColorScheme) as ColorScheme).primary, CircleShape
                ), composer, 0
            )
        }
        composer.end(false)
        // end(true) closes the row node opened by startReusableNode.
        composer.end(true)
    } else {
        composer.skipToGroupEnd()
    }
    val scope = composer.endRestartGroup()
    if (scope != null) {
        // Restart block with the same arguments and changed flags.
        scope.block = RowRestart(file, changedMark, onClick, changed)
    }
}

/**
 * Opens a modal bottom sheet whose content lambda is built from every argument, and whose own
 * dismiss request calls onClose.
 */
fun fileBrowserSheet(
    project: Project?,
    files: List<*>,
    loading: Boolean,
    error: UiText?,
    changedPaths: Set<*>,
    onRefresh: () -> Unit,
    onOpenFile: Function1<*, Unit>,
    onClose: () -> Unit,
    onSecondaryAction: (() -> Unit)?,
    onTertiaryAction: (() -> Unit)?,
    composer: Composer,
    changed: Int
) {
    composer.startRestartGroup(1928996436)
    var dirty: Int
    // Ten parameters fill slots 0 to 9 at three bits each, reaching bit 30, so all their flags fit
    // in one Int.
    if ((changed and 6) == 0) {
        dirty = (if (composer.changed(project)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.changedInstance(files)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.changed(loading)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        // error is compared by equals unless bit 12 (0x1000) of changed asks for identity
        // comparison.
        dirty = dirty or (if (if ((changed and 0x1000) == 0) composer.changed(error) else composer.changedInstance(error)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composer.changedInstance(changedPaths)) 16384 else 8192)
    }
    if ((0x30000 and changed) == 0) {
        dirty = dirty or (if (composer.changedInstance(onRefresh)) 131072 else 65536)
    }
    if ((0x180000 and changed) == 0) {
        dirty = dirty or (if (composer.changedInstance(onOpenFile)) 1048576 else 524288)
    }
    if ((0xc00000 and changed) == 0) {
        dirty = dirty or (if (composer.changedInstance(onClose)) 8388608 else 4194304)
    }
    if ((0x6000000 and changed) == 0) {
        dirty = dirty or (if (composer.changedInstance(onSecondaryAction)) 67108864 else 33554432)
    }
    val dirtyAll = if ((0x30000000 and changed) == 0) dirty or (if (composer.changedInstance(onTertiaryAction)) 536870912 else 268435456) else dirty
    // 0x12492493 takes bit 0 and the low bit of each of the ten slots. The value 306783378
    // (0x12492492) means all ten are unchanged and no recompose is forced.
    if ((dirtyAll and 0x12492493) == 306783378 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        // rememberSheetState keeps the sheet state across recompositions, and the container colour
        // is the theme surface passed as its packed Long value. dirtyAll shr 21 and 0xe moves
        // onClose's slot, bits 22 to 24, down to bits 1 to 3 for the sheet's first slot.
        ModalSheets.modalBottomSheet(
            onClose, null, ModalSheets.rememberSheetState(true, composer, 6, 2), 0.0f, null,
            (composer.consume(LocalColorScheme) as ColorScheme).surface.value.toLong(), 0L, 0.0f, 0L, null, null, null,
            ComposableLambdas.remember(
                -39401807,
                FileBrowserContent(onClose, project, loading, error, files, changedPaths, onOpenFile, onRefresh, onSecondaryAction, onTertiaryAction),
                composer
            ),
            composer, dirtyAll shr 21 and 0xe, 384
        )
    }
    val scope = composer.endRestartGroup()
    if (scope != null) {
        scope.block = FileBrowserRestart(
            project, files, loading, error, changedPaths, onRefresh, onOpenFile, onClose, onSecondaryAction, onTertiaryAction, changed
        )
    }
}

/**
 * Makes the back-stack entry the ViewModelStoreOwner, LifecycleOwner and SavedStateRegistryOwner
 * seen by content. Content is then run through a remembered wrapper that also receives holder.
 */
fun localOwnersProvider(entry: NavBackStackEntry, holder: SaveableStateHolder, content: ComposableLambda, composer: Composer, changed: Int) {
    composer.startRestartGroup(-1579360880)
    var dirty: Int
    if ((changed and 6) == 0) {
        dirty = (if (composer.changedInstance(entry)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.changedInstance(holder)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.changedInstance(content)) 256 else 128)
    }
    // Skips when entry, holder and content are all unchanged. entry and holder are compared by
    // identity.
    if ((dirty and 0x93) == 146 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        // All three locals are provided together, so view models, lifecycle and saved state
        // resolved inside content come from this entry and not from an outer owner.
        RuntimeFunctions.compositionLocalProvider(
            arrayOf<ProvidedValue<*>>(
                LocalViewModelStoreOwner.local.provides(entry),
                LocalLifecycleOwnerHolder.LocalLifecycleOwner.provides(entry),
                LocalSavedStateRegistryOwner.provides(entry)
            ),
            ComposableLambdas.remember(-52928304, ProvideContentLambda(2, content, holder), composer), composer, 56
        )
    }
    val scope = composer.endRestartGroup()
    if (scope != null) {
        scope.block = ProvideLocalsRestart(entry, holder, content, changed, 4)
    }
}

fun modelFormDialog(
    form: ModelForm,
    providers: List<*>,
    saving: Boolean,
    onProviderChange: (String) -> Unit,
    onModelIdChange: (String) -> Unit,
    onDisplayNameChange: (String) -> Unit,
    onReasoningChange: (Boolean) -> Unit,
    onVisionChange: (Boolean) -> Unit,
    onContextWindowChange: (String) -> Unit,
    onSave: () -> Unit,
    onDismiss: () -> Unit,
    composer: Composer,
    changed: Int,
    changed1: Int
) {
    composer.startRestartGroup(2059455289)
    var dirty: Int
    // The first ten parameters fill changed. onDismiss, the eleventh, uses slot 0 of the second
    // word, changed1.
    if ((changed and 6) == 0) {
        dirty = (if (composer.changed(form)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.changedInstance(providers)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.changed(saving)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.changedInstance(onProviderChange)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composer.changedInstance(onModelIdChange)) 16384 else 8192)
    }
    if ((0x30000 and changed) == 0) {
        dirty = dirty or (if (composer.changedInstance(onDisplayNameChange)) 131072 else 65536)
    }
    if ((0x180000 and changed) == 0) {
        dirty = dirty or (if (composer.changedInstance(onReasoningChange)) 1048576 else 524288)
    }
    if ((0xc00000 and changed) == 0) {
        dirty = dirty or (if (composer.changedInstance(onVisionChange)) 8388608 else 4194304)
    }
    if ((0x6000000 and changed) == 0) {
        dirty = dirty or (if (composer.changedInstance(onContextWindowChange)) 67108864 else 33554432)
    }
    if ((0x30000000 and changed) == 0) {
        dirty = dirty or (if (composer.changedInstance(onSave)) 536870912 else 268435456)
    }
    val dirty1: Int
    if ((changed1 and 6) == 0) {
        // The operands are swapped here, but the result is still 2 for the same onDismiss instance
        // and 4 for a new one.
        dirty1 = changed1 or (if (!composer.changedInstance(onDismiss)) 2 else 4)
    } else {
        dirty1 = changed1
    }
    // Skips only when all ten slots in dirty read unchanged, onDismiss's slot reads unchanged, and
    // skipping is allowed. The check dirty1 and 3 equals 2 also requires bit 0 of changed1 to be
    // clear.
    if ((dirty and 0x12492493) == 306783378 && (dirty1 and 3) == 2 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        composer.startReplaceGroup(-1631074566)
        // pendingState is created once with a null value and kept across recompositions. The
        // confirm content and the form screen both receive this same state object.
        var pendingRemembered = composer.rememberedValue()
        if (pendingRemembered == ComposerCompanion.Empty) {
            pendingRemembered = RuntimeFunctions.mutableStateOf(null, RuntimeSingletons.structuralEquality)
            composer.updateRememberedValue(pendingRemembered)
        }
        val pendingState = pendingRemembered as MutableState<Any?>
        composer.end(false)
        val context = composer.consume(LocalContext) as Context
        // Three string resources are read during composition and handed to the confirm content.
        val firstLabel = UiResources.stringResource(2131558670, composer)
        val secondLabel = UiResources.stringResource(2131558679, composer)
        val thirdLabel = UiResources.stringResource(2131558686, composer)
        // The dialog flags take onDismiss's slot from dirty1, bits 1 to 3, with fixed bits or-ed
        // in.
        AlertDialogs.alertDialog(
            onDismiss,
            ComposableLambdas.remember(-2118032511, EditDialogContent(form, secondLabel, thirdLabel, firstLabel, onSave, saving, pendingState), composer),
            null,
            ComposableLambdas.remember(-1834046973, DialogButtonContent(onDismiss, 9), composer), null,
            ComposableLambdas.remember(-1550061435, ScreenSlotContent(6, form), composer),
            ComposableLambdas.remember(
                739414982,
                ModelFormScreen(
                    providers as List<app.provider.Provider>, form, onModelIdChange, onDisplayNameChange, onContextWindowChange, onReasoningChange,
                    onVisionChange, onProviderChange, pendingState as MutableState<String?>
                ),
                composer
            ),
            null, 0L, 0L, 0L, 0L, 0.0f, null, composer, dirty1 and 0xe or 0x1b0c30, 0, 16276
        )
    }
    val scope = composer.endRestartGroup()
    if (scope != null) {
        scope.block = ModelFormRestart(
            form, providers, saving, onProviderChange, onModelIdChange, onDisplayNameChange, onReasoningChange,
            onVisionChange, onContextWindowChange, onSave, onDismiss, changed, changed1
        )
    }
}

fun modelPickerSheet(
    models: List<*>,
    selected: ModelWithProvider?,
    loading: Boolean,
    onSelect: Function1<*, Unit>,
    onRefresh: () -> Unit,
    onManage: () -> Unit,
    onClose: () -> Unit,
    showNotices: Boolean,
    notices: List<*>?,
    onItemAction: Function1<*, Unit>?,
    onItemDetails: Function1<*, Unit>?,
    composer: Composer,
    changed: Int,
    changed1: Int
) {
    composer.startRestartGroup(917040242)
    var dirty: Int
    if ((changed and 6) == 0) {
        dirty = (if (composer.changedInstance(models)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.changed(selected)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.changed(loading)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.changedInstance(onSelect)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composer.changedInstance(onRefresh)) 16384 else 8192)
    }
    if ((0x30000 and changed) == 0) {
        dirty = dirty or (if (composer.changedInstance(onManage)) 131072 else 65536)
    }
    if ((0x180000 and changed) == 0) {
        dirty = dirty or (if (composer.changedInstance(onClose)) 1048576 else 524288)
    }
    if ((0xc00000 and changed) == 0) {
        dirty = dirty or (if (composer.changed(showNotices)) 8388608 else 4194304)
    }
    if ((0x6000000 and changed) == 0) {
        dirty = dirty or (if (composer.changedInstance(notices)) 67108864 else 33554432)
    }
    val dirtyAll = if ((0x30000000 and changed) == 0) dirty or (if (composer.changedInstance(onItemAction)) 536870912 else 268435456) else dirty
    // onItemDetails is the eleventh parameter and lives in slot 0 of changed1.
    val dirty1 = if ((changed1 and 6) == 0) changed1 or (if (!composer.changedInstance(onItemDetails)) 2 else 4) else changed1
    if ((dirtyAll and 0x12492493) == 306783378 && (dirty1 and 3) == 2 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        val empty = ComposerCompanion.Empty
        composer.startReplaceGroup(1249274180)
        // The query starts empty and survives recomposition. The sheet content receives the state
        // object itself, not its current value.
        var queryRemembered = composer.rememberedValue()
        if (queryRemembered == empty) {
            queryRemembered = RuntimeFunctions.mutableStateOf("", RuntimeSingletons.structuralEquality)
            composer.updateRememberedValue(queryRemembered)
        }
        val query = queryRemembered as MutableState<Any?>
        composer.end(false)
        val queryText = query.value as String
        composer.startReplaceGroup(1249276344)
        // The filtered list is recomputed when models changes by equals or the query text changes,
        // and on first composition.
        val invalid = composer.changed(models) or composer.changed(queryText)
        var filteredRemembered = composer.rememberedValue()
        if (invalid || filteredRemembered == empty) {
            // The query is trimmed, and an empty result keeps every model. Otherwise a model
            // matches when displayName, modelId or its provider's name contains the text, ignoring
            // case. Each item must be a ModelWithProvider, or the cast fails. Example: query '
            // mini ' trims to 'mini' and matches a model named 'Fast-Mini'.
            val trimmed = (query.value as String).trim()
            val matches = ArrayList<Any?>()
            val iterator = models.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                val candidate = item as ModelWithProvider
                if (trimmed.length == 0
                    || (candidate.model.displayName.contains(trimmed, true) || candidate.model.modelId.contains(trimmed, true)
                            || candidate.provider.name.contains(trimmed, true))
                ) {
                    matches.add(item)
                }
            }
            // Matches are sorted into a new list with SortKeyComparator(1) through
            // ComparatorAdapter, leaving models untouched. The sorted list is what gets
            // remembered.
            val comparator = SortKeyComparator<Any?>(1)
            filteredRemembered = matches.sortedWith(ComparatorAdapter(3, comparator))
            composer.updateRememberedValue(filteredRemembered)
        }
        val filtered = filteredRemembered as List<*>
        composer.end(false)
        // dirtyAll shr 18 and 0xe moves onClose from slot 6, bits 19 to 21, to slot 0, so the
        // sheet's dismiss flag follows the caller's flag for onClose.
        ModalSheets.modalBottomSheet(
            onClose, null, ModalSheets.rememberSheetState(true, composer, 6, 2), 0.0f, null,
            (composer.consume(LocalColorScheme) as ColorScheme).surface.value.toLong(), 0L, 0.0f, 0L, null, null, null,
            ComposableLambdas.remember(
                1164148405,
                ModelPickerContent(
                    onClose, showNotices, notices, loading, filtered, selected, onItemDetails, onSelect, onManage,
                    onRefresh, onItemAction, query
                ),
                composer
            ),
            composer, dirtyAll shr 18 and 0xe, 384
        )
    }
    val scope = composer.endRestartGroup()
    if (scope != null) {
        scope.block = ModelPickerRestart(
            models, selected, loading, onSelect, onRefresh, onManage, onClose, showNotices, notices, onItemAction,
            onItemDetails, changed, changed1
        )
    }
}

fun modelCard(
    item: ModelWithProvider,
    selected: Boolean,
    onClick: () -> Unit,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
    composer: Composer,
    changed: Int
) {
    composer.startRestartGroup(232873558)
    var dirty: Int
    if ((changed and 6) == 0) {
        dirty = (if (composer.changed(item)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.changed(selected)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.changedInstance(onClick)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.changedInstance(onEdit)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composer.changedInstance(onDelete)) 16384 else 8192)
    }
    // 0x2493 covers bit 0 and the five slots, and 9362 (0x2492) means all five are unchanged.
    if ((dirty and 0x2493) == 9362 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        // The Int overload of RoundedCornerShape takes a percentage, so the corners are 12 percent
        // of the shorter side rather than a fixed dp size.
        val shape = RoundedCornerShape(12)
        val containerColor = (composer.consume(LocalColorScheme) as ColorScheme).surfaceContainerLowest.value.toLong()
        val fillWidth = Modifier.fillMaxWidth()
        val model = item.model
        val manualSource = ModelSource.MANUAL
        // The surface is clickable only when model.source equals ModelSource.MANUAL; cards from
        // other sources render the same but ignore taps. The remembered content lambda receives
        // selected, onEdit, item, onClick and onDelete.
        Surfaces.surface(
            fillWidth.clickable(model.source == manualSource, null, null, onClick), shape,
            containerColor, 0L, 0.0f, 0.0f, null,
            ComposableLambdas.remember(1708767771, ItemContent(selected, onEdit, item, onClick, onDelete), composer),
            composer, 12582912, 120
        )
    }
    val scope = composer.endRestartGroup()
    if (scope != null) {
        scope.block = ModelCardRestart(item, selected, onClick, onEdit, onDelete, changed)
    }
}

fun modelRow(item: ModelWithProvider, selected: Boolean, onClick: () -> Unit, badgeNumber: Int?, composer: Composer, changed: Int) {
    composer.startRestartGroup(-1691529923)
    var dirty: Int
    if ((changed and 6) == 0) {
        dirty = (if (composer.changed(item)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.changed(selected)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.changedInstance(onClick)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.changed(badgeNumber)) 2048 else 1024)
    }
    // 0x493 covers bit 0 and four slots, and 1170 (0x492) means item, selected, onClick and
    // badgeNumber are all unchanged.
    if ((dirty and 0x493) == 1170 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        val modifierCompanion = Modifier.Companion
        val fillWidth = Modifier.fillMaxWidth()
        modifierCompanion.then(fillWidth)
        val clickableModifier = fillWidth.clickable(onClick = onClick)
        val leadingSize = 20f
        val spacing = 10f
        // Two-value padding gives 20 dp horizontally and 10 dp vertically, and the same 10 dp also
        // spaces the row's children.
        val rowModifier = clickableModifier.padding(leadingSize.dp, spacing.dp)
        val rowPolicy = RowPolicies.rowMeasurePolicy(Arrangement.spacedBy(spacing.dp), Alignment.CenterVertically, composer, 54)
        val rowKeyHash = composer.compoundKeyHash
        val rowLocals = composer.currentCompositionLocalMap
        val rowMaterialized = ModifierMaterializer.materialize(composer, rowModifier)
        // One node factory serves every layout node in this row. Each node below follows the same
        // order: create or reuse, then set policy, locals, key hash and modifier. Each node is
        // closed by end(true).
        val nodeFactory = ComposeUiNode.nodeFactory
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }
        val setMeasurePolicy = ComposeUiNode.setMeasurePolicy
        RuntimeFunctions.updateNode(composer, setMeasurePolicy, rowPolicy)
        val setCompositionLocalMap = ComposeUiNode.setCompositionLocalMap
        RuntimeFunctions.updateNode(composer, setCompositionLocalMap, rowLocals)
        val setKeyHash = ComposeUiNode.setCompositeKeyHash
        if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
            KeyHashUpdater.update(rowKeyHash, composer, rowKeyHash, setKeyHash)
        }
        val setModifier = ComposeUiNode.setModifier
        RuntimeFunctions.updateNode(composer, setModifier, rowMaterialized)
        val leadingModifier = modifierCompanion.size(leadingSize.dp)
        val center = Alignment.Center
        // Box measure policy that centres its child and does not propagate minimum constraints.
        val leadingPolicy = maybeCachedBoxMeasurePolicy(center, false)
        val leadingKeyHash = composer.compoundKeyHash
        val leadingLocals = composer.currentCompositionLocalMap
        val leadingMaterialized = ModifierMaterializer.materialize(composer, leadingModifier)
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }
        RuntimeFunctions.updateNode(composer, setMeasurePolicy, leadingPolicy)
        RuntimeFunctions.updateNode(composer, setCompositionLocalMap, leadingLocals)
        if (composer.inserting || composer.rememberedValue() != leadingKeyHash) {
            KeyHashUpdater.update(leadingKeyHash, composer, leadingKeyHash, setKeyHash)
        }
        RuntimeFunctions.updateNode(composer, setModifier, leadingMaterialized)
        // badgeNumber takes precedence over selected, so a row with a badge shows the number and
        // no check mark even when it is selected.
        if (badgeNumber != null) {
            composer.startReplaceGroup(-1575058245)
            // The badge fills the 20 dp box as a primary-coloured circle holding the number in
            // bold labelSmall text coloured onPrimary. For example, badgeNumber 3 shows 3.
            val badgeSize = modifierCompanion.size(leadingSize.dp)
            val colorsLocal = LocalColorScheme
            val badgeModifier = badgeSize.background(
                (composer.consume(colorsLocal) as ColorScheme).primary, CircleShape
            )
            val badgePolicy = maybeCachedBoxMeasurePolicy(center, false)
            val badgeKeyHash = composer.compoundKeyHash
            val badgeLocals = composer.currentCompositionLocalMap
            val badgeMaterialized = ModifierMaterializer.materialize(composer, badgeModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            RuntimeFunctions.updateNode(composer, setMeasurePolicy, badgePolicy)
            RuntimeFunctions.updateNode(composer, setCompositionLocalMap, badgeLocals)
            if (composer.inserting || composer.rememberedValue() != badgeKeyHash) {
                KeyHashUpdater.update(badgeKeyHash, composer, badgeKeyHash, setKeyHash)
            }
            RuntimeFunctions.updateNode(composer, setModifier, badgeMaterialized)
            val badgeText = badgeNumber.toString()
            val badgeStyle = (composer.consume(LocalTypography) as Typography).labelSmall
            val badgeColor = (composer.consume(colorsLocal) as ColorScheme).onPrimary.value.toLong()
            Texts.text(
                badgeText, null, badgeColor, 0L, null, FontWeight.Bold, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                badgeStyle, composer, 196608, 0, 65498
            )
            // end(true) closes the badge node, and end(false) closes the badge's replace group.
            composer.end(true)
            composer.end(false)
        } else if (selected) {
            composer.startReplaceGroup(-1574388986)
            IconViews.icon(
                UiResources.checkIcon(), null, modifierCompanion.size(18f.dp),
                (composer.consume(LocalColorScheme) as ColorScheme).primary.value.toLong(), composer, 432, 0
            )
            composer.end(false)
        } else {
            // The empty branch still opens and closes a group with its own key, so each of the
            // three leading states keeps a distinct group.
            composer.startReplaceGroup(-1574127594)
            composer.end(false)
        }
        // Closes the leading box node.
        composer.end(true)
        // The column takes the remaining width through weight 1 in the row.
        val columnModifier = with(RowScopeInstance) { modifierCompanion.weight(1f) }
        val columnPolicy = ColumnPolicies.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
        val columnKeyHash = composer.compoundKeyHash
        val columnLocals = composer.currentCompositionLocalMap
        val columnMaterialized = ModifierMaterializer.materialize(composer, columnModifier)
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }
        RuntimeFunctions.updateNode(composer, setMeasurePolicy, columnPolicy)
        RuntimeFunctions.updateNode(composer, setCompositionLocalMap, columnLocals)
        if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
            KeyHashUpdater.update(columnKeyHash, composer, columnKeyHash, setKeyHash)
        }
        RuntimeFunctions.updateNode(composer, setModifier, columnMaterialized)
        val model = item.model
        val stylesLocal = LocalTypography
        val titleStyle = (composer.consume(stylesLocal) as Typography).bodyLarge
        // Selected models show their name in SemiBold, others in Normal.
        val titleWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal
        Texts.text(
            model.displayName, null, 0L, 0L, null, titleWeight, null, 0L, null, null, 0L, 2, false, 1, 0, null,
            titleStyle, composer, 0, 3120, 55262
        )
        val provider = item.provider
        val providerStyle = (composer.consume(stylesLocal) as Typography).labelSmall
        val providerColor = (composer.consume(LocalColorScheme) as ColorScheme).onSurfaceVariant.value.toLong()
        Texts.text(
            provider.name, null, providerColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
            providerStyle, composer, 0, 0, 65530
        )
        // Capability chips sit in a row, 4 dp apart and top-aligned.
        val tagsPolicy = RowPolicies.rowMeasurePolicy(Arrangement.spacedBy(4f.dp), Alignment.Top, composer, 6)
        val tagsKeyHash = composer.compoundKeyHash
        val tagsLocals = composer.currentCompositionLocalMap
        val tagsMaterialized = ModifierMaterializer.materialize(composer, modifierCompanion)
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }
        RuntimeFunctions.updateNode(composer, setMeasurePolicy, tagsPolicy)
        RuntimeFunctions.updateNode(composer, setCompositionLocalMap, tagsLocals)
        if (composer.inserting || composer.rememberedValue() != tagsKeyHash) {
            KeyHashUpdater.update(tagsKeyHash, composer, tagsKeyHash, setKeyHash)
        }
        RuntimeFunctions.updateNode(composer, setModifier, tagsMaterialized)
        // The first chip is always shown. The reasoning and vision chips follow only when the
        // model sets those flags.
        AppUiHelpers.tagChip(UiResources.stringResource(2131558667, composer), null, false, composer, 0, 6)
        composer.startReplaceGroup(-1574497798)
        // capabilities is the same model object, and supportsReasoning and supportsVision are read
        // from it.
        val capabilities = item.model
        if (capabilities.supportsReasoning) {
            AppUiHelpers.tagChip(UiResources.stringResource(2131558666, composer), null, false, composer, 0, 6)
        }
        composer.end(false)
        composer.startReplaceGroup(-1574492684)
        if (capabilities.supportsVision) {
            AppUiHelpers.tagChip(UiResources.stringResource(2131558668, composer), null, false, composer, 0, 6)
        }
        composer.end(false)
        // Closes the tags row, then the text column, then the outer row.
        composer.end(true)
        composer.end(true)
        composer.end(true)
    }
    val scope = composer.endRestartGroup()
    if (scope != null) {
        scope.block = ModelRowRestart(item, selected, onClick, badgeNumber, changed, 1)
    }
}

@Suppress("UNCHECKED_CAST")
fun modelsScreen(onBack: () -> Unit, viewModel: ModelsViewModel?, composer: Composer, changed: Int) {
    composer.startRestartGroup(-1549901759)
    var dirty: Int
    if ((changed and 6) == 0) {
        dirty = (if (composer.changedInstance(onBack)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x30) == 0) {
        // The viewModel slot is always marked unchanged (16), so the skip check below depends only
        // on onBack and the force bit.
        dirty = dirty or 0x10
    }
    var screenViewModel = viewModel
    if ((dirty and 0x13) == 18 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        // Defaults section. When bit 0 of changed is set and the composer reports valid defaults,
        // the existing value is kept. Otherwise a view model is resolved here and replaces the
        // viewModel argument.
        composer.startDefaults()
        if ((changed and 1) != 0 && !composer.defaultsInvalid) {
            composer.skipToGroupEnd()
        } else {
            composer.startReplaceableGroup(1890788296)
            // A missing ViewModelStoreOwner raises an error instead of falling back to anything.
            val owner = LocalViewModelStoreOwner.current(composer)
                ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
            // A Hilt factory is built only when the owner offers a default factory. Otherwise
            // createHiltViewModelFactory returns null, and createViewModel then falls back to
            // NewInstanceFactory.
            val factory = createHiltViewModelFactory(owner, composer)
            composer.startReplaceableGroup(1729797275)
            // Extras come from the owner when it offers defaults, and are CreationExtras.Empty
            // otherwise.
            val extras = if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
            val created = viewModelOf(ModelsViewModel::class.java, owner, factory, extras, composer)
            composer.end(false)
            composer.end(false)
            screenViewModel = created
        }
        composer.endDefaults()
        // Throws if no view model was set. That can happen only when the defaults section is
        // skipped and the caller passed null.
        val model = screenViewModel!!
        val context = composer.consume(LocalContext) as Context
        // SnackbarHostState is created once and shared by both effects and the scaffold's snackbar
        // host.
        composer.startReplaceGroup(-644630303)
        var snackbarRemembered = composer.rememberedValue()
        val empty = ComposerCompanion.Empty
        if (snackbarRemembered == empty) {
            snackbarRemembered = SnackbarHostState()
            composer.updateRememberedValue(snackbarRemembered)
        }
        val snackbarHostState = snackbarRemembered as SnackbarHostState
        composer.end(false)
        // Each flow is collected into Compose state, and reading .value below subscribes this
        // scope to changes.
        val models = UiSupport.collectAsState(model.models, composer)
        val providers = UiSupport.collectAsState(model.providers, composer)
        val settings = UiSupport.collectAsState(model.settings, composer)
        val form = UiSupport.collectAsState(model.form, composer)
        val saving = UiSupport.collectAsState(model.saving, composer)
        val busyProviderId = UiSupport.collectAsState(model.busyProviderId, composer)
        val error = UiSupport.collectAsState(model.error, composer)
        val actionMessage = UiSupport.collectAsState(model.actionMessage, composer)
        composer.startReplaceGroup(-644610954)
        // pendingDelete holds the model awaiting delete confirmation and starts as null. The
        // screen content receives the state object, and the confirm dialog below reads it.
        var pendingRemembered = composer.rememberedValue()
        if (pendingRemembered == empty) {
            pendingRemembered = RuntimeFunctions.mutableStateOf(null, RuntimeSingletons.structuralEquality)
            composer.updateRememberedValue(pendingRemembered)
        }
        val pendingDelete = pendingRemembered as MutableState<Any?>
        composer.end(false)
        val errorValue = error.value as UiText?
        composer.startReplaceGroup(-644608286)
        // The effect block is rebuilt when the error State instance, context or view model
        // changes. The effect itself is keyed by errorValue, so each new error value restarts it.
        val errorInvalid = composer.changed(error) or composer.changedInstance(context) or composer.changedInstance(model)
        var errorEffect = composer.rememberedValue()
        if (errorInvalid || errorEffect == empty) {
            errorEffect = SaveModelTask(error, snackbarHostState, context, model)
            composer.updateRememberedValue(errorEffect)
        }
        val errorBlock = errorEffect as Function2<Any?, Any?, Any?>
        composer.end(false)
        RuntimeFunctions.launchedEffect(composer, errorBlock, errorValue)
        val messageValue = actionMessage.value as UiText?
        composer.startReplaceGroup(-644603253)
        // Same arrangement for the action message: the block is rebuilt when the State, context or
        // view model changes, and the effect restarts on each new message value.
        val messageInvalid = composer.changed(actionMessage) or composer.changedInstance(context) or composer.changedInstance(model)
        var messageEffect = composer.rememberedValue()
        if (messageInvalid || messageEffect == empty) {
            messageEffect = ClearActionMessageTask(actionMessage, snackbarHostState, context, model)
            composer.updateRememberedValue(messageEffect)
        }
        val messageBlock = messageEffect as Function2<Any?, Any?, Any?>
        composer.end(false)
        RuntimeFunctions.launchedEffect(composer, messageBlock, messageValue)
        val modelList = models.value as List<*>
        composer.startReplaceGroup(-644598074)
        // Grouping is recomputed only when the model list changes by equals.
        val listChanged = composer.changed(modelList)
        var groupedRemembered = composer.rememberedValue()
        if (listChanged || groupedRemembered == empty) {
            val currentModels = models.value as List<*>
            val order = CaseInsensitiveComparator()
            // Models are sorted with CaseInsensitiveComparator before grouping, so each group
            // keeps the sorted order.
            val sorted: Iterable<*> = currentModels.sortedWith(ComparatorAdapter(4, order))
            // Models grouped by provider id, in sorted order
            val grouped = LinkedHashMap<String, Any>()
            groupedRemembered = grouped
            // LinkedHashMap keeps provider ids in order of first appearance in the sorted list.
            // Example: sorted [a(p1), b(p2), c(p1)] becomes {p1: [a, c], p2: [b]}. An empty list
            // gives an empty map.
            for (entry in sorted) {
                val providerId = (entry as ModelWithProvider).provider.id
                var group = grouped[providerId]
                if (group == null) {
                    group = ArrayList<Any?>()
                    grouped[providerId] = group
                }
                (group as MutableList<Any?>).add(entry)
            }
            composer.updateRememberedValue(groupedRemembered)
        }
        val groupedModels = groupedRemembered as Map<*, *>
        composer.end(false)
        // The scaffold slots receive remembered lambdas: one built from onBack, a snackbar host
        // over snackbarHostState, one over the view model, and the main content. The main content
        // gets the grouped map, pendingDelete, and busyProviderId, settings and models as State
        // objects.
        Scaffolds.scaffold(
            null, ComposableLambdas.remember(1176409341, DialogButtonContent(onBack, 11), composer), null,
            ComposableLambdas.remember(843766203, SnackbarHostContent(snackbarHostState, 1), composer),
            ComposableLambdas.remember(-1470039014, ScreenSlotContent(8, model), composer), 0, 0L, 0L, null,
            ComposableLambdas.remember(-1372728750, ModelsScreenContent(groupedModels, busyProviderId, model, settings, models, pendingDelete), composer),
            composer, 805334064, 485
        )
        val formValue = form.value as ModelForm?
        composer.startReplaceGroup(-644420641)
        // The form dialog exists only while the form flow holds a non-null ModelForm. Its
        // callbacks are bound references to the view model's setters, save and closeForm.
        if (formValue != null) {
            val providerList = providers.value as List<*>
            val isSaving = saving.value as Boolean
            composer.startReplaceGroup(1943770326)
            // Each bound reference is remembered in its own group and rebuilt only when the view
            // model instance changes. modelFormDialog therefore receives stable lambda instances
            // and can skip.
            val providerInvalid = composer.changedInstance(model)
            var providerRef = composer.rememberedValue()
            if (providerInvalid || providerRef == empty) {
                providerRef = model::setProvider
                composer.updateRememberedValue(providerRef)
            }
            val setProvider = providerRef as KFunction1<String, Unit>
            composer.end(false)
            composer.startReplaceGroup(1943772053)
            val modelIdInvalid = composer.changedInstance(model)
            var modelIdRef = composer.rememberedValue()
            if (modelIdInvalid || modelIdRef == empty) {
                modelIdRef = model::setModelId
                composer.updateRememberedValue(modelIdRef)
            }
            val setModelId = modelIdRef as KFunction1<String, Unit>
            composer.end(false)
            composer.startReplaceGroup(1943773881)
            val displayNameInvalid = composer.changedInstance(model)
            var displayNameRef = composer.rememberedValue()
            if (displayNameInvalid || displayNameRef == empty) {
                displayNameRef = model::setDisplayName
                composer.updateRememberedValue(displayNameRef)
            }
            val setDisplayName = displayNameRef as KFunction1<String, Unit>
            composer.end(false)
            composer.startReplaceGroup(1943775775)
            val reasoningInvalid = composer.changedInstance(model)
            var reasoningRef = composer.rememberedValue()
            if (reasoningInvalid || reasoningRef == empty) {
                reasoningRef = model::setSupportsReasoning
                composer.updateRememberedValue(reasoningRef)
            }
            val setSupportsReasoning = reasoningRef as KFunction1<Boolean, Unit>
            composer.end(false)
            composer.startReplaceGroup(1943777756)
            val visionInvalid = composer.changedInstance(model)
            var visionRef = composer.rememberedValue()
            if (visionInvalid || visionRef == empty) {
                visionRef = model::setSupportsVision
                composer.updateRememberedValue(visionRef)
            }
            val setSupportsVision = visionRef as KFunction1<Boolean, Unit>
            composer.end(false)
            composer.startReplaceGroup(1943779867)
            val contextWindowInvalid = composer.changedInstance(model)
            var contextWindowRef = composer.rememberedValue()
            if (contextWindowInvalid || contextWindowRef == empty) {
                contextWindowRef = model::setContextWindow
                composer.updateRememberedValue(contextWindowRef)
            }
            val setContextWindow = contextWindowRef as KFunction1<String, Unit>
            composer.end(false)
            composer.startReplaceGroup(1943781455)
            val saveInvalid = composer.changedInstance(model)
            var saveRef = composer.rememberedValue()
            if (saveInvalid || saveRef == empty) {
                saveRef = model::save
                composer.updateRememberedValue(saveRef)
            }
            val save = saveRef as KFunction0<Unit>
            composer.end(false)
            composer.startReplaceGroup(1943782772)
            val closeInvalid = composer.changedInstance(model)
            var closeRef = composer.rememberedValue()
            if (closeInvalid || closeRef == empty) {
                closeRef = model::closeForm
                composer.updateRememberedValue(closeRef)
            }
            val closeForm = closeRef as KFunction0<Unit>
            composer.end(false)
            // Passing 0 for both changed words leaves every slot uncertain, so modelFormDialog
            // compares each argument itself.
            modelFormDialog(
                formValue, providerList, isSaving, setProvider, setModelId, setDisplayName, setSupportsReasoning,
                setSupportsVision, setContextWindow, save, closeForm, composer, 0, 0
            )
        }
        composer.end(false)
        // A non-null pendingDelete shows the confirmation, using the model's display name as the
        // message.
        val pending = pendingDelete.value as ModelWithProvider?
        if (pending != null) {
            val title = UiResources.stringResource(2131558673, composer)
            val pendingModel = pending.model
            val confirmText = UiResources.stringResource(2131558530, composer)
            composer.startReplaceGroup(1943792348)
            // The confirm action is rebuilt when the view model or the pending model changes, so
            // it refers to the model currently shown.
            val deleteInvalid = composer.changedInstance(model) or composer.changed(pending)
            var deleteRemembered = composer.rememberedValue()
            if (deleteInvalid || deleteRemembered == empty) {
                deleteRemembered = ModelAction(model, pending, pendingDelete, 4)
                composer.updateRememberedValue(deleteRemembered)
            }
            val onConfirmDelete = deleteRemembered as () -> Unit
            // The dismiss action depends only on the pendingDelete state object, so it is built
            // the first time its slot is empty and reused afterwards.
            var dismissRemembered = GroupHelper.nextGroup(composer, false, 1943796055)
            if (dismissRemembered == empty) {
                dismissRemembered = StateResetAction(pendingDelete, 27)
                composer.updateRememberedValue(dismissRemembered)
            }
            val onDismissDelete = dismissRemembered as () -> Unit
            composer.end(false)
            AppUiHelpers.confirmDialog(title, pendingModel.displayName, confirmText, onConfirmDelete, onDismissDelete, false, composer, 24576)
        }
    }
    val scope = composer.endRestartGroup()
    if (scope != null) {
        // The restart block carries screenViewModel, which holds the resolved view model after the
        // defaults section, so a restart passes it in explicitly.
        scope.block = ScreenRestart(changed, 5, onBack, screenViewModel)
    }
}

/**
 * New project dialog. It keeps name and path as local text states and runs FolderDefaultsEffect
 * with both whenever folderPath or defaultName changes. From the current path it decides whether
 * the content must ask for all-files access.
 */
@Suppress("UNCHECKED_CAST")
fun newProjectDialog(
    hasAllFilesAccess: Boolean,
    defaultName: String?,
    folderLabel: String?,
    folderPath: String?,
    onPickFolder: () -> Unit,
    onGrantAllFiles: () -> Unit,
    onCreate: Function3<*, *, *, Unit>,
    onDismiss: () -> Unit,
    composer: Composer,
    changed: Int
) {
    composer.startRestartGroup(-1516690372)
    var dirty: Int
    if ((changed and 6) == 0) {
        dirty = (if (composer.changed(hasAllFilesAccess)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.changed(defaultName)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.changed(folderLabel)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.changed(folderPath)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composer.changedInstance(onPickFolder)) 16384 else 8192)
    }
    if ((0x30000 and changed) == 0) {
        dirty = dirty or (if (composer.changedInstance(onGrantAllFiles)) 131072 else 65536)
    }
    if ((0x180000 and changed) == 0) {
        dirty = dirty or (if (composer.changedInstance(onCreate)) 1048576 else 524288)
    }
    val dirtyAll = if ((0xc00000 and changed) == 0) dirty or (if (composer.changedInstance(onDismiss)) 8388608 else 4194304) else dirty
    // 0x492493 covers bit 0 and eight slots, and 4793490 (0x492492) means all eight are unchanged.
    if ((0x492493 and dirtyAll) == 4793490 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        composer.startReplaceGroup(-1991265923)
        var nameRemembered = composer.rememberedValue()
        val empty = ComposerCompanion.Empty
        val policy = RuntimeSingletons.structuralEquality
        // Both text states start as empty strings and persist across recompositions.
        if (nameRemembered == empty) {
            nameRemembered = RuntimeFunctions.mutableStateOf("", policy)
            composer.updateRememberedValue(nameRemembered)
        }
        val nameState = nameRemembered as MutableState<Any?>
        // The path state uses the value returned by GroupHelper.nextGroup in the same way, and is
        // created only when that slot is Empty.
        var pathRemembered = GroupHelper.nextGroup(composer, false, -1991264387)
        if (pathRemembered == empty) {
            pathRemembered = RuntimeFunctions.mutableStateOf("", policy)
            composer.updateRememberedValue(pathRemembered)
        }
        val pathState = pathRemembered as MutableState<Any?>
        composer.end(false)
        composer.startReplaceGroup(-1991261355)
        // The effect block is rebuilt when folderPath's slot, bits 10 to 12, reads 2048 (changed),
        // or when defaultName's slot, bits 4 to 6, reads 32 (changed). Example: a new folderPath
        // with the same defaultName gives 1 or 0, which is 1, so the block is rebuilt.
        val effectInvalid = (if ((dirtyAll and 0x1c00) == 2048) 1 else 0) or (if ((dirtyAll and 0x70) == 32) 1 else 0)
        var effectRemembered = composer.rememberedValue()
        if (effectInvalid != 0 || effectRemembered == empty) {
            effectRemembered = FolderDefaultsEffect(folderPath, defaultName, pathState, nameState, null)
            composer.updateRememberedValue(effectRemembered)
        }
        val effect = effectRemembered as Function2<Any?, Any?, Any?>
        composer.end(false)
        // Keyed on folderPath and defaultName, so the effect restarts whenever either value
        // changes.
        RuntimeFunctions.launchedEffectTwoKeys(folderPath, defaultName, effect, composer)
        // Shared storage paths need the all-files permission unless it is already granted
        val needsAllFilesAccess: Boolean
        // Reads the editable path state, not folderPath. needsAllFilesAccess is true only when
        // that path starts with /storage/ or /sdcard/ and access is not yet granted. Example:
        // /sdcard/Projects without access gives true, /data/app/x gives false, and any path with
        // access gives false.
        if (!(pathState.value as String).startsWith("/storage/")
            && !(pathState.value as String).startsWith("/sdcard/") || hasAllFilesAccess) {
            needsAllFilesAccess = false
        } else {
            needsAllFilesAccess = true
        }
        // dirtyAll shr 21 and 0xe moves onDismiss from slot 7 to slot 0 of the dialog's flags. The
        // confirm content receives onCreate, folderLabel, needsAllFilesAccess and both text
        // states.
        AlertDialogs.alertDialog(
            onDismiss, ComposableLambdas.remember(-1292542220, ItemContent(onCreate, folderLabel, needsAllFilesAccess, nameState, pathState), composer), null,
            ComposableLambdas.remember(-722270414, DialogButtonContent(onDismiss, 5), composer), null, ChatComposableSingletons.projectDialogTitle,
            ComposableLambdas.remember(
                133137295,
                NewProjectFormContent(onPickFolder, folderLabel, folderPath, defaultName, needsAllFilesAccess, onGrantAllFiles, nameState, pathState),
                composer
            ),
            null, 0L, 0L, 0L, 0L, 0.0f, null, composer, dirtyAll shr 21 and 0xe or 0x1b0c30, 0, 16276
        )
    }
    val scope = composer.endRestartGroup()
    if (scope != null) {
        scope.block = NewProjectDialogRestart(
            hasAllFilesAccess, defaultName, folderLabel, folderPath, onPickFolder, onGrantAllFiles, onCreate, onDismiss, changed
        )
    }
}

/**
 * Shows a modal sheet for a pending permission request, and nothing when request is null.
 * Dismissing the sheet calls onDeny.
 */
fun permissionSheet(request: AgentPermissionRequest?, onDecision: Function1<*, Unit>, onDeny: () -> Unit, composer: Composer, changed: Int) {
    composer.startRestartGroup(-215390859)
    var dirty: Int
    if ((changed and 6) == 0) {
        dirty = (if (composer.changedInstance(request)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.changedInstance(onDecision)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.changedInstance(onDeny)) 256 else 128)
    }
    if ((dirty and 0x93) == 146 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        // A null request returns early after closing the restart group and registering its own
        // restart block.
        if (request == null) {
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.block = PermissionDialogRestart(request, onDecision, onDeny, changed, 0)
            }
            return
        }
        // dirty shr 6 and 0xe moves onDeny from slot 2, bits 7 to 9, to slot 0 of the sheet's
        // flags.
        ModalSheets.modalBottomSheet(
            onDeny, null, ModalSheets.rememberSheetState(true, composer, 6, 2), 0.0f, null,
            (composer.consume(LocalColorScheme) as ColorScheme).surface.value.toLong(), 0L, 0.0f, 0L, null, null, null,
            ComposableLambdas.remember(1815481080, PermissionSheetContent(onDeny, request, onDecision, 2), composer),
            composer, dirty shr 6 and 0xe, 384
        )
    }
    val scope = composer.endRestartGroup()
    if (scope != null) {
        scope.block = PermissionDialogRestart(request, onDecision, onDeny, changed, 1)
    }
}

/**
 * Row with a label that takes the remaining width, followed by a control that receives checked and
 * onCheckedChange.
 */
fun labeledSwitch(label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit, composer: Composer, changed: Int) {
    composer.startRestartGroup(931617161)
    var dirty: Int
    if ((changed and 6) == 0) {
        dirty = (if (composer.changed(label)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.changed(checked)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.changedInstance(onCheckedChange)) 256 else 128)
    }
    if ((dirty and 0x93) == 146 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        val modifierCompanion = Modifier.Companion
        val fillWidth = Modifier.fillMaxWidth()
        modifierCompanion.then(fillWidth)
        val rowPolicy = RowPolicies.rowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically, composer, 48)
        val keyHash = composer.compoundKeyHash
        val localMap = composer.currentCompositionLocalMap
        val materialized = ModifierMaterializer.materialize(composer, fillWidth)
        val nodeFactory = ComposeUiNode.nodeFactory
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }
        RuntimeFunctions.updateNode(composer, ComposeUiNode.setMeasurePolicy, rowPolicy)
        RuntimeFunctions.updateNode(composer, ComposeUiNode.setCompositionLocalMap, localMap)
        val setKeyHash = ComposeUiNode.setCompositeKeyHash
        if (composer.inserting || composer.rememberedValue() != keyHash) {
            KeyHashUpdater.update(keyHash, composer, keyHash, setKeyHash)
        }
        RuntimeFunctions.updateNode(composer, ComposeUiNode.setModifier, materialized)
        // dirty and 0xe hands label's slot to the text call unchanged.
        Texts.text(
            label, with(RowScopeInstance) { modifierCompanion.weight(1f) }, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
            null, composer, dirty and 0xe, 0, 131068
        )
        // dirty shr 3 and 0x7e shifts the slots of checked and onCheckedChange from 1 and 2 down
        // to 0 and 1 for this call.
        androidx.compose.material3.a_2.a(checked, onCheckedChange, null, null, false, null, null, composer, dirty shr 3 and 0x7e, 124)
        composer.end(true)
    }
    val scope = composer.endRestartGroup()
    if (scope != null) {
        scope.block = RowRestart(label, checked, onCheckedChange, changed, 4)
    }
}

/**
 * Packs a start and end index into one Long. Both must be non-negative, and an end smaller than
 * start is kept as given. Example: start 3 and end 7 give 0x0000000300000007.
 */
fun textRange(start: Int, end: Int): Long {
    if (start < 0) {
        val message = "start cannot be negative. [start: $start, end: $end]"
        throw IllegalArgumentException(message.toString())
    }
    if (end < 0) {
        val message = "end cannot be negative. [start: $start, end: $end]"
        throw IllegalArgumentException(message.toString())
    }
    // start in the high 32 bits, end in the low 32 bits
    return (end.toLong() and 0xffffffffL) or (start.toLong() shl 32)
}

/**
 * Gives content a saveable state scope keyed by a per-owner id. It fetches
 * BackStackEntryIdViewModel from the current ViewModelStoreOwner, links it to holder, and calls
 * holder.saveableStateProvider with that view model's id.
 */
fun saveableStateProvider(holder: SaveableStateHolder, content: ComposableLambda, composer: Composer, changed: Int) {
    composer.startRestartGroup(1211832233)
    var dirty: Int
    if ((changed and 6) == 0) {
        dirty = (if (composer.changedInstance(holder)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.changedInstance(content)) 32 else 16)
    }
    if ((dirty and 0x13) == 18 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        composer.startReplaceableGroup(1729797275)
        val owner = LocalViewModelStoreOwner.current(composer)
            ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        val extras = if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
        val modelClass = BackStackEntryIdViewModel::class
        composer.startReplaceableGroup(1673618944)
        // With no key and no factory, createViewModel uses the owner's default factory when there
        // is one and NewInstanceFactory otherwise. Later calls return the instance already in the
        // store.
        val created = createViewModel(owner, modelClass, null, null, extras)
        composer.end(false)
        composer.end(false)
        val idViewModel = created
        // The holder is kept through a WeakReference, so the view model does not keep it
        // reachable. The reference is reassigned every time this body runs.
        idViewModel.saveableStateHolderRef = WeakReference(holder)
        // dirty shl 6 and 0x380 moves holder's slot to slot 2, and dirty and 0x70 keeps content in
        // slot 1, for the callee's flags.
        holder.saveableStateProvider(idViewModel.id, content, composer, dirty shl 6 and 0x380 or (dirty and 0x70))
    }
    val scope = composer.endRestartGroup()
    if (scope != null) {
        scope.block = ObserveViewModelRestart(changed, 5, holder, content)
    }
}

fun textValue(text: UiText, composer: Composer): String {
    composer.startReplaceGroup(-425282856)
    val result: String
    if (text is ResourceText) {
        val args = text.args
        val empty = args.isEmpty()
        val resId = text.resId
        // Arguments decide between a plain lookup and a formatted one. For example, a ResourceText
        // with args [3] formats its resource with 3.
        if (empty) {
            composer.startReplaceGroup(-1090172941)
            result = UiResources.stringResource(resId, composer)
            composer.end(false)
        } else {
            composer.startReplaceGroup(-1090132579)
            // The arguments are copied into a fresh array of the same size before being passed as
            // format arguments.
            val values = args.toTypedArray()
            result = UiResources.formattedStringResource(resId, Arrays.copyOf(values, values.size), composer)
            composer.end(false)
        }
    } else {
        // Any UiText that is neither ResourceText nor PlainText throws
        // NoWhenBranchMatchedException.
        if (text !is PlainText) {
            throw NoWhenBranchMatchedException()
        }
        result = text.value
    }
    composer.end(false)
    return result
}

/**
 * Resolves UiText through a Context without a composer, using the same branches as textValue. A
 * null text matches neither branch and throws NoWhenBranchMatchedException.
 */
fun contextTextValue(text: UiText?, context: Context): String {
    val string: String
    if (text is ResourceText) {
        val args = text.args
        val empty = args.isEmpty()
        val resId = text.resId
        if (empty) {
            string = context.getString(resId)
        } else {
            val values = args.toTypedArray()
            // The spread operator passes the arguments as varargs to the format overload of
            // getString.
            string = context.getString(resId, *values)
        }
    } else {
        if (text !is PlainText) {
            throw NoWhenBranchMatchedException()
        }
        string = text.value
    }
    return string
}

/**
 * Unpacks a range made by textRange and clamps both ends into 0..length, returning the same Long
 * when nothing moved. Example: with length 5, range (3, 7) becomes (3, 5), and (2, 4) is returned
 * unchanged.
 */
fun constrainTextRange(length: Int, range: Long): Long {
    val start = (range shr 32).toInt()
    val coercedStart = start.coerceIn(0, length)
    // toInt on the low 32 bits reads them as a signed Int, so a value above Int.MAX_VALUE comes
    // out negative and is clamped to 0.
    val end = (0xffffffffL and range).toInt()
    val coercedEnd = end.coerceIn(0, length)
    if (coercedStart == start && coercedEnd == end) {
        return range
    }
    // coerceIn throws when length is negative. Otherwise the clamped values are non-negative, so
    // textRange's checks pass.
    return textRange(coercedStart, coercedEnd)
}

/**
 * Inclusive on every edge: for a rect from (0, 0) to (10, 10), the point (10, 5) is inside. Any
 * NaN coordinate fails the comparisons and gives false.
 */
fun containsPoint(rect: Rect, x: Float, y: Float): Boolean {
    val left = rect.left
    return x <= rect.right && left <= x && y <= rect.bottom && rect.top <= y
}

/**
 * Wraps the throwable in a Result Failure, the form that throwOnFailure recognises and rethrows.
 */
fun createFailure(exception: Throwable): Any {
    return Failure(exception)
}

/**
 * Returns a Hilt factory that wraps the owner's default factory, or null when the owner offers no
 * default factory. All of this runs inside one replaceable group.
 */
fun createHiltViewModelFactory(owner: ViewModelStoreOwner, composer: Composer): ViewModelProvider.Factory? {
    composer.startReplaceableGroup(1770922558)
    val factory: ViewModelProvider.Factory?
    if (owner is HasDefaultViewModelProviderFactory) {
        var context = composer.consume(LocalContext) as Context
        val delegateFactory = owner.defaultViewModelProviderFactory
        // Walk the wrapper chain up to the hosting activity
        while (true) {
            // The wrapper check comes before the activity check, so a context that is not a
            // ContextWrapper fails even if it is an Activity. Walking off the chain through
            // baseContext also ends here.
            if (context !is ContextWrapper) {
                throw IllegalStateException("Expected an activity context for creating a HiltViewModelFactory but instead found: "
                        + context)
            }
            if (context is Activity) {
                break
            }
            // Example: a theme wrapper around an Activity takes one step through baseContext,
            // while an Activity itself stops at once because it is also a ContextWrapper.
            context = context.baseContext
        }
        // context is now the Activity found by the loop, and the owner's default factory becomes
        // the delegate.
        factory = HiltViewModelFactory.createInternal(context as Activity, delegateFactory)
    } else {
        factory = null
    }
    composer.end(false)
    return factory
}

/**
 * Builds an instance through the declared no-argument constructor. A missing constructor, an
 * abstract class or an inaccessible constructor is rethrown as a RuntimeException naming the
 * class. Other exceptions propagate unchanged, including one thrown by the constructor itself, and
 * a class that is not a ViewModel fails the cast.
 */
fun newViewModelInstance(modelClass: Class<*>): ViewModel {
    try {
        val instance = modelClass.getDeclaredConstructor().newInstance()
        return instance as ViewModel
    } catch (e: NoSuchMethodException) {
        throw RuntimeException("Cannot create an instance of $modelClass", e)
    } catch (e: InstantiationException) {
        throw RuntimeException("Cannot create an instance of $modelClass", e)
    } catch (e: IllegalAccessException) {
        throw RuntimeException("Cannot create an instance of $modelClass", e)
    }
}

/**
 * Builds a ViewModelProvider over the owner's store and returns the instance for key, or for the
 * class's default key when there is no key. An instance already in the store is returned instead
 * of creating a new one.
 */
fun <T : ViewModel> createViewModel(
    owner: ViewModelStoreOwner,
    modelClass: KClass<T>,
    key: String?,
    factory: ViewModelProvider.Factory?,
    extras: CreationExtras
): T {
    val viewModelProvider: ViewModelProvider
    // An explicit factory wins and is used together with the extras passed in.
    if (factory != null) {
        val viewModelStore = owner.viewModelStore
        viewModelProvider = ViewModelProvider(viewModelStore, factory, extras)
    } else {
        val hasDefaults = owner is HasDefaultViewModelProviderFactory
        // Without a factory, an owner with defaults supplies its default factory, and the caller's
        // extras are still used.
        if (hasDefaults) {
            val viewModelStore = owner.viewModelStore
            val defaultViewModelProviderFactory = (owner as HasDefaultViewModelProviderFactory)
                .defaultViewModelProviderFactory
            viewModelProvider = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory, extras)
        } else {
            // On this path the owner has no defaults, so the checks below always pick
            // NewInstanceFactory and CreationExtras.Empty, and the extras argument is not used.
            val defaultViewModelProviderFactory: ViewModelProvider.Factory
            if (hasDefaults) {
                defaultViewModelProviderFactory = (owner as HasDefaultViewModelProviderFactory)
                    .defaultViewModelProviderFactory
            } else {
                defaultViewModelProviderFactory = DefaultViewModelFactory.instance
            }
            val defaultViewModelCreationExtras: CreationExtras
            if (hasDefaults) {
                defaultViewModelCreationExtras = (owner as HasDefaultViewModelProviderFactory).defaultViewModelCreationExtras
            } else {
                defaultViewModelCreationExtras = CreationExtras.Empty
            }
            viewModelProvider = ViewModelProvider(owner.viewModelStore, defaultViewModelProviderFactory,
                defaultViewModelCreationExtras)
        }
    }
    // A keyed lookup lets one store hold several instances of the same class side by side.
    return if (key != null) viewModelProvider.get(key, modelClass) else viewModelProvider.get(modelClass)
}
