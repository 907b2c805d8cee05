/*
 * Renders one of two small composable pieces for a tool call card, chosen by kind. Kind 0 draws an
 * icon picked by matching the ToolCall's name; any other kind draws the call's arguments as
 * monospaced text in a padded box. Both bodies take the composer and flags that Compose passes to
 * a Function2, read the call from the shared ToolCardData and return Unit. Three hand-built vector
 * icons are kept in static fields, so once any instance builds one, every later instance reuses it
 * and the path steps do not run again.
 */
package app.chat.ui;

import M.O3;


import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.outlined.DescriptionKt;
import androidx.compose.material.icons.outlined.EditKt;
import app.ui.util.AppUiHelpers;
import androidx.compose.material3.ColorScheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.SolidColor;
import androidx.compose.ui.graphics.StrokeCap;
import androidx.compose.ui.graphics.StrokeJoin;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.GenericFontFamily;
import app.ui.compose.UiHelpersKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.ui.models.ModelsUiKt;
import llm.ToolCall;

public final class ToolIconContent implements Function2 {
    /**
     * Selects the body in invoke: 0 draws the icon and every other value draws the arguments text.
     */
    public final int kind;
    /**
     * Source of the ToolCall. getCall() is read on each invocation, so the icon and the text
     * follow whatever call the data holds at composition time.
     */
    public final ToolCardData state;

    /**
     * The argument order (state, kind) is the reverse of the field order, so callers pass the card
     * data first.
     */
    public ToolIconContent(ToolCardData state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    // The icons built on first use by the icon body (Outlined.Language, Outlined.Build, Outlined.Terminal).
    static ImageVector refreshIcon;
    /**
     * Drawn for any tool name not matched by an earlier branch of invokeToolIcon; stays null until
     * that branch first runs.
     */
    static ImageVector buildIcon;
    /**
     * Holds the Outlined.Terminal vector drawn for exec, build_android and install_tools.
     */
    static ImageVector warningIcon;

    /** The tool card's collapse chevron. */
    public static ImageVector expandLess() {
        // Delegates to UiHelpersKt on every call; nothing is cached here, unlike the three static
        // fields.
        return UiHelpersKt.getExpandLess();
    }

    // Draws the icon that matches the tool's name
    private final Object invokeToolIcon(Object arg1, Object arg2) {
        Composer currentComposer = (Composer) arg1;
        // The group is skipped, and no icon drawn, only when the low two bits equal 2 and the
        // composer reports getSkipping(). Flags 6 (6 & 3 = 2) can skip; flags 3 or 0 always draw.
        if ((((Number) arg2).intValue() & 3) == 2) {
            Composer skipComposer = currentComposer;
            if (skipComposer.getSkipping()) {
                skipComposer.skipToGroupEnd();
                return Unit.INSTANCE;
            }
        }
        ToolCall tool = this.state.getCall();
        String name = tool.getName();
        // Matching uses String.equals, so it is exact and case-sensitive: 'Exec' or 'READ' match
        // nothing here and end at the Outlined.Build fallback. The three shell-like names are
        // tested first and lead to the Terminal icon in the outer else.
        if (!name.equals("exec") && !name.equals("build_android") && !name.equals("install_tools")) {
            if (name.equals("read")) {
                ImageVector icon = DescriptionKt.getDescription(Icons.Outlined.INSTANCE);
                // Every branch passes the same modifier chain, a null second argument and a tint
                // from M.a0_2.s applied to the ColorScheme read from the M.c0_2.a composition
                // local. Only the vector differs between tool names.
                M.V0_2.a(icon, null, androidx.compose.foundation.layout.c_2.i(androidx.compose.foundation.layout.a_2.i(Modifier.Companion, 6), 16), M.a0_2.s((ColorScheme) currentComposer.consume(M.c0_2.a)), currentComposer, 432, 0);
            } else if (name.equals("write") || name.equals("edit")) {
                ImageVector icon2 = EditKt.getEdit(Icons.Outlined.INSTANCE);
                M.V0_2.a(icon2, null, androidx.compose.foundation.layout.c_2.i(androidx.compose.foundation.layout.a_2.i(Modifier.Companion, 6), 16), M.a0_2.s((ColorScheme) currentComposer.consume(M.c0_2.a)), currentComposer, 432, 0);
            } else if (name.equals("glob")) {
                // glob and grep are separate branches but draw the same search icon from
                // AppUiHelpers.
                ImageVector icon3 = AppUiHelpers.getSearchIcon();
                M.V0_2.a(icon3, null, androidx.compose.foundation.layout.c_2.i(androidx.compose.foundation.layout.a_2.i(Modifier.Companion, 6), 16), M.a0_2.s((ColorScheme) currentComposer.consume(M.c0_2.a)), currentComposer, 432, 0);
            } else if (name.equals("grep")) {
                ImageVector icon4 = AppUiHelpers.getSearchIcon();
                M.V0_2.a(icon4, null, androidx.compose.foundation.layout.c_2.i(androidx.compose.foundation.layout.a_2.i(Modifier.Companion, 6), 16), M.a0_2.s((ColorScheme) currentComposer.consume(M.c0_2.a)), currentComposer, 432, 0);
            } else if (name.equals("ls")) {
                // ls uses the folder-open vector from ModelsUiKt rather than one built in this
                // class.
                ImageVector icon5 = ModelsUiKt.folderOpenIcon();
                M.V0_2.a(icon5, null, androidx.compose.foundation.layout.c_2.i(androidx.compose.foundation.layout.a_2.i(Modifier.Companion, 6), 16), M.a0_2.s((ColorScheme) currentComposer.consume(M.c0_2.a)), currentComposer, 432, 0);
            } else if (name.equals("web_fetch") || name.equals("web_search")) {
                // Cached icon, built on first use
                ImageVector refresh_icon = refreshIcon;
                // The cache is a static field of this class, so the first instance to reach this
                // branch builds it for every instance. It is not rebuilt while the field stays
                // non-null.
                if (refresh_icon == null) {
                    // Runs only while the cache is empty. The builder is named Outlined.Language,
                    // the path steps below are added to pathBuilder, and builder.b() then yields
                    // the ImageVector that is stored back into refreshIcon.
                    o0.e_2 builder = new o0.e_2("Outlined.Language", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                    int fillType = o0.H_2.a;
                    i0.B_2.Companion.getClass();
                    long colorValue = i0.B_2.b;
                    SolidColor solidColor = i0.q0_2.a(colorValue);
                    StrokeCap.Companion.getClass();
                    StrokeJoin.Companion.getClass();
                    P.c1 pathBuilder = new P.c1(1);
                    // Path steps are applied in call order, so reordering or dropping any one of
                    // them changes the outline that is drawn.
                    pathBuilder.h(11.99f, 2.0f);
                    pathBuilder.b(6.47f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f);
                    pathBuilder.k(4.47f, 10.0f, 9.99f, 10.0f);
                    pathBuilder.b(17.52f, 22.0f, 22.0f, 17.52f, 22.0f, 12.0f);
                    pathBuilder.j(17.52f, 2.0f, 11.99f, 2.0f);
                    pathBuilder.a();
                    pathBuilder.h(18.92f, 8.0f);
                    pathBuilder.e(-2.95f);
                    pathBuilder.c(-0.32f, -1.25f, -0.78f, -2.45f, -1.38f, -3.56f);
                    pathBuilder.c(1.84f, 0.63f, 3.37f, 1.91f, 4.33f, 3.56f);
                    pathBuilder.a();
                    pathBuilder.h(12.0f, 4.04f);
                    pathBuilder.c(0.83f, 1.2f, 1.48f, 2.53f, 1.91f, 3.96f);
                    pathBuilder.e(-3.82f);
                    pathBuilder.c(0.43f, -1.43f, 1.08f, -2.76f, 1.91f, -3.96f);
                    pathBuilder.a();
                    pathBuilder.h(4.26f, 14.0f);
                    pathBuilder.b(4.1f, 13.36f, 4.0f, 12.69f, 4.0f, 12.0f);
                    pathBuilder.k(0.1f, -1.36f, 0.26f, -2.0f);
                    pathBuilder.e(3.38f);
                    pathBuilder.c(-0.08f, 0.66f, -0.14f, 1.32f, -0.14f, 2.0f);
                    pathBuilder.k(0.06f, 1.34f, 0.14f, 2.0f);
                    pathBuilder.f(4.26f, 14.0f);
                    pathBuilder.a();
                    pathBuilder.h(5.08f, 16.0f);
                    pathBuilder.e(2.95f);
                    pathBuilder.c(0.32f, 1.25f, 0.78f, 2.45f, 1.38f, 3.56f);
                    pathBuilder.c(-1.84f, -0.63f, -3.37f, -1.9f, -4.33f, -3.56f);
                    pathBuilder.a();
                    pathBuilder.h(8.03f, 8.0f);
                    pathBuilder.f(5.08f, 8.0f);
                    pathBuilder.c(0.96f, -1.66f, 2.49f, -2.93f, 4.33f, -3.56f);
                    pathBuilder.b(8.81f, 5.55f, 8.35f, 6.75f, 8.03f, 8.0f);
                    pathBuilder.a();
                    pathBuilder.h(12.0f, 19.96f);
                    pathBuilder.c(-0.83f, -1.2f, -1.48f, -2.53f, -1.91f, -3.96f);
                    pathBuilder.e(3.82f);
                    pathBuilder.c(-0.43f, 1.43f, -1.08f, 2.76f, -1.91f, 3.96f);
                    pathBuilder.a();
                    pathBuilder.h(14.34f, 14.0f);
                    pathBuilder.f(9.66f, 14.0f);
                    pathBuilder.c(-0.09f, -0.66f, -0.16f, -1.32f, -0.16f, -2.0f);
                    pathBuilder.k(0.07f, -1.35f, 0.16f, -2.0f);
                    pathBuilder.e(4.68f);
                    pathBuilder.c(0.09f, 0.65f, 0.16f, 1.32f, 0.16f, 2.0f);
                    pathBuilder.k(-0.07f, 1.34f, -0.16f, 2.0f);
                    pathBuilder.a();
                    pathBuilder.h(14.59f, 19.56f);
                    pathBuilder.c(0.6f, -1.11f, 1.06f, -2.31f, 1.38f, -3.56f);
                    pathBuilder.e(2.95f);
                    pathBuilder.c(-0.96f, 1.65f, -2.49f, 2.93f, -4.33f, 3.56f);
                    pathBuilder.a();
                    pathBuilder.h(16.36f, 14.0f);
                    pathBuilder.c(0.08f, -0.66f, 0.14f, -1.32f, 0.14f, -2.0f);
                    pathBuilder.k(-0.06f, -1.34f, -0.14f, -2.0f);
                    pathBuilder.e(3.38f);
                    pathBuilder.c(0.16f, 0.64f, 0.26f, 1.31f, 0.26f, 2.0f);
                    pathBuilder.k(-0.1f, 1.36f, -0.26f, 2.0f);
                    pathBuilder.e(-3.38f);
                    pathBuilder.a();
                    // The finished path from pathBuilder.b is added to the builder with the solid
                    // colour before builder.b() produces the vector.
                    o0.e_2.a(builder, pathBuilder.b, solidColor);
                    refresh_icon = builder.b();
                    // The cache is written only after building completes, so a partly built vector
                    // is never stored. Later calls on any instance read this field and skip the
                    // path steps.
                    refreshIcon = refresh_icon;
                }
                M.V0_2.a(refresh_icon, null, androidx.compose.foundation.layout.c_2.i(androidx.compose.foundation.layout.a_2.i(Modifier.Companion, 6), 16), M.a0_2.s((ColorScheme) currentComposer.consume(M.c0_2.a)), currentComposer, 432, 0);
            } else {
                // Cached icon, built on first use
                ImageVector build_icon = buildIcon;
                // Same build-once pattern as the web icon, under the name Outlined.Build. It is
                // reached by every name not listed above, for example 'task' or an empty name.
                if (build_icon == null) {
                    o0.e_2 builder3 = new o0.e_2("Outlined.Build", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                    int fillType3 = o0.H_2.a;
                    i0.B_2.Companion.getClass();
                    long colorValue3 = i0.B_2.b;
                    SolidColor solidColor3 = i0.q0_2.a(colorValue3);
                    StrokeCap.Companion.getClass();
                    StrokeJoin.Companion.getClass();
                    P.c1 pathBuilder3 = new P.c1(1);
                    pathBuilder3.h(22.61f, 18.99f);
                    pathBuilder3.g(-9.08f, -9.08f);
                    pathBuilder3.c(0.93f, -2.34f, 0.45f, -5.1f, -1.44f, -7.0f);
                    pathBuilder3.b(9.79f, 0.61f, 6.21f, 0.4f, 3.66f, 2.26f);
                    pathBuilder3.f(7.5f, 6.11f);
                    pathBuilder3.f(6.08f, 7.52f);
                    pathBuilder3.f(2.25f, 3.69f);
                    pathBuilder3.b(0.39f, 6.23f, 0.6f, 9.82f, 2.9f, 12.11f);
                    pathBuilder3.c(1.86f, 1.86f, 4.57f, 2.35f, 6.89f, 1.48f);
                    pathBuilder3.g(9.11f, 9.11f);
                    pathBuilder3.c(0.39f, 0.39f, 1.02f, 0.39f, 1.41f, 0.0f);
                    pathBuilder3.g(2.3f, -2.3f);
                    pathBuilder3.c(0.4f, -0.38f, 0.4f, -1.01f, 0.0f, -1.41f);
                    pathBuilder3.a();
                    pathBuilder3.h(19.61f, 20.59f);
                    pathBuilder3.g(-9.46f, -9.46f);
                    pathBuilder3.c(-0.61f, 0.45f, -1.29f, 0.72f, -2.0f, 0.82f);
                    pathBuilder3.c(-1.36f, 0.2f, -2.79f, -0.21f, -3.83f, -1.25f);
                    pathBuilder3.b(3.37f, 9.76f, 2.93f, 8.5f, 3.0f, 7.26f);
                    pathBuilder3.g(3.09f, 3.09f);
                    pathBuilder3.g(4.24f, -4.24f);
                    pathBuilder3.g(-3.09f, -3.09f);
                    pathBuilder3.c(1.24f, -0.07f, 2.49f, 0.37f, 3.44f, 1.31f);
                    pathBuilder3.c(1.08f, 1.08f, 1.49f, 2.57f, 1.24f, 3.96f);
                    pathBuilder3.c(-0.12f, 0.71f, -0.42f, 1.37f, -0.88f, 1.96f);
                    pathBuilder3.g(9.45f, 9.45f);
                    pathBuilder3.g(-0.88f, 0.89f);
                    pathBuilder3.a();
                    // Attaches the path and caches the result in buildIcon, in the same order of
                    // steps used for refreshIcon.
                    o0.e_2.a(builder3, pathBuilder3.b, solidColor3);
                    build_icon = builder3.b();
                    buildIcon = build_icon;
                }
                M.V0_2.a(build_icon, null, androidx.compose.foundation.layout.c_2.i(androidx.compose.foundation.layout.a_2.i(Modifier.Companion, 6), 16), M.a0_2.s((ColorScheme) currentComposer.consume(M.c0_2.a)), currentComposer, 432, 0);
            }
        } else {
            // Cached icon, built on first use
            ImageVector warning_icon = warningIcon;
            // Build-once step for the Outlined.Terminal vector shared by exec, build_android and
            // install_tools.
            if (warning_icon == null) {
                o0.e_2 builder2 = new o0.e_2("Outlined.Terminal", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                int fillType2 = o0.H_2.a;
                i0.B_2.Companion.getClass();
                long colorValue2 = i0.B_2.b;
                SolidColor solidColor2 = i0.q0_2.a(colorValue2);
                StrokeCap.Companion.getClass();
                StrokeJoin.Companion.getClass();
                P.c1 pathBuilder2 = new P.c1(1);
                pathBuilder2.h(20.0f, 4.0f);
                pathBuilder2.d(4.0f);
                pathBuilder2.b(2.89f, 4.0f, 2.0f, 4.9f, 2.0f, 6.0f);
                pathBuilder2.m(12.0f);
                pathBuilder2.c(0.0f, 1.1f, 0.89f, 2.0f, 2.0f, 2.0f);
                pathBuilder2.e(16.0f);
                pathBuilder2.c(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
                pathBuilder2.l(6.0f);
                pathBuilder2.b(22.0f, 4.9f, 21.11f, 4.0f, 20.0f, 4.0f);
                pathBuilder2.a();
                pathBuilder2.h(20.0f, 18.0f);
                pathBuilder2.d(4.0f);
                pathBuilder2.l(8.0f);
                pathBuilder2.e(16.0f);
                pathBuilder2.l(18.0f);
                pathBuilder2.a();
                pathBuilder2.h(18.0f, 17.0f);
                pathBuilder2.e(-6.0f);
                pathBuilder2.m(-2.0f);
                pathBuilder2.e(6.0f);
                pathBuilder2.l(17.0f);
                pathBuilder2.a();
                pathBuilder2.h(7.5f, 17.0f);
                pathBuilder2.g(-1.41f, -1.41f);
                pathBuilder2.f(8.67f, 13.0f);
                pathBuilder2.g(-2.59f, -2.59f);
                pathBuilder2.f(7.5f, 9.0f);
                pathBuilder2.g(4.0f, 4.0f);
                pathBuilder2.f(7.5f, 17.0f);
                pathBuilder2.a();
                // The vector is stored into warningIcon only after builder2.b() returns, as with
                // the other two caches.
                o0.e_2.a(builder2, pathBuilder2.b, solidColor2);
                warning_icon = builder2.b();
                warningIcon = warning_icon;
            }
            M.V0_2.a(warning_icon, null, androidx.compose.foundation.layout.c_2.i(androidx.compose.foundation.layout.a_2.i(Modifier.Companion, 6), 16), M.a0_2.s((ColorScheme) currentComposer.consume(M.c0_2.a)), currentComposer, 432, 0);
        }
        // Each branch above draws exactly one icon before Unit is returned.
        return Unit.INSTANCE;
    }

    // Draws the tool call's text in a rounded, padded box
    private final Object invokeToolText(Object arg1, Object arg2) {
        Composer currentComposer = (Composer) arg1;
        // Same skip test as the icon body; when it skips, no text is laid out.
        if ((((Number) arg2).intValue() & 3) == 2) {
            Composer skipComposer = currentComposer;
            if (skipComposer.getSkipping()) {
                skipComposer.skipToGroupEnd();
                return Unit.INSTANCE;
            }
        }
        ToolCall tool = this.state.getCall();
        FontFamily.Companion.getClass();
        // Monospace family for the raw arguments string that tool.getArguments() returns.
        GenericFontFamily color = FontFamily.Companion.getMonospace();
        // Q2.N_2.F is applied to 11 here and to 15 below. The two results go to separate O3.b
        // parameters: size is the fourth argument and fontSize the eleventh.
        long size = Q2.N_2.F(11);
        long fontSize = Q2.N_2.F(15);
        Modifier.Companion id = Modifier.Companion;
        Modifier fillElement = androidx.compose.foundation.layout.c_2.a;
        id.then(fillElement);
        ProvidableCompositionLocal<ColorScheme> localColors = M.c0_2.a;
        // Used twice, once in C.e_2.a for the inner modifier and again in the outer a_2.i call, so
        // changing it moves both.
        float spacing = 8;
        // The modifier is built from the inside out. fillElement comes first, then
        // androidx.compose.foundation.a_2.a with a colour from M.a0_2.p of the consumed
        // ColorScheme and C.e_2.a(spacing), then a_2.i with spacing. The text shown is the
        // arguments string, unmodified.
        O3.b(tool.getArguments(), androidx.compose.foundation.layout.a_2.i(androidx.compose.foundation.a_2.a(fillElement, M.a0_2.p(currentComposer.consume(localColors)), C.e_2.a(spacing)), spacing), 0L, size, null, null, color, 0L, null, null, fontSize, 0, false, 0, 0, null, null, currentComposer, 3072, 6, 129972);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        // kind 0 selects the icon body; 1 or any other value, negative ones included, falls
        // through to the text body.
        switch (this.kind) {
            case 0:
                return invokeToolIcon(arg1, arg2);
            default:
                return invokeToolText(arg1, arg2);
        }
    }
}
