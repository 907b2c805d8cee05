/*
 * Implements twelve fixed, stateless Compose content blocks behind one Function2 class, chosen by
 * an integer index given at construction. The literal-holder classes of this package wrap each
 * shared static instance in a composable lambda. Compose then calls invoke with the current
 * composer and an integer of change flags. The index picks one of several outputs: a label from a
 * string resource, one of three icons, or an image painted from a resource. No instance state
 * changes after construction, so callers can share the static instances.
 */
package app.chat.ui;

import functions.Function2;
import app.ui.util.AppUiHelpers;
import material.ColorScheme;
import material.LocalColors;
import material.LocalTextStyles;
import material.Text;
import material.TextStyles;
import app.ui.compose.UiHelpersKt;

public final class ChatComposables implements Function2 {
    /**
     * Ready-made instances, one per branch of invoke; variantNN has caseIndex NN, so variant11
     * reaches the default branch.
     */
    public static final ChatComposables variant00 = new ChatComposables(0);
    public static final ChatComposables variant01 = new ChatComposables(1);
    public static final ChatComposables variant02 = new ChatComposables(2);
    public static final ChatComposables variant03 = new ChatComposables(3);
    public static final ChatComposables variant04 = new ChatComposables(4);
    public static final ChatComposables variant05 = new ChatComposables(5);
    public static final ChatComposables variant06 = new ChatComposables(6);
    public static final ChatComposables variant07 = new ChatComposables(7);
    public static final ChatComposables variant08 = new ChatComposables(8);
    public static final ChatComposables variant09 = new ChatComposables(9);
    public static final ChatComposables variant10 = new ChatComposables(10);
    public static final ChatComposables variant11 = new ChatComposables(11);

    /**
     * Selects the branch in invoke and is final, so an instance always draws the same content; 0
     * to 10 have their own branch and every other value, including 11 and negatives, takes the
     * default branch.
     */
    public final int caseIndex;

    public ChatComposables(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override // functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        int index = this.caseIndex;
        runtime.Composer composer = (runtime.Composer) composerArg;
        // Only the low two bits of this value are tested: 6 gives 6 & 3 = 2, so the body can be
        // skipped, while 3 or 0 give 3 and 0 and always draw.
        int intValue = ((Number) changedArg).intValue();
        // In every case: skip when the composer reports nothing changed, else emit the content
        switch (index) {
            case 0:
                // Both conditions are needed, because bits equal to 2 do not skip unless the
                // composer also reports that it is skipping.
                if ((intValue & 3) == 2 && ((runtime.ComposerImpl) composer).isSkipping()) {
                    ((runtime.ComposerImpl) composer).skipToGroupEnd();
                } else {
                    // Styled label whose colour and text style are read from the LocalColors and
                    // LocalTextStyles composition locals at draw time, with a modifier built from
                    // the value 10.
                    Text.show(common.ComposeUtils.stringResource(2131558735, composer), androidx.compose.foundation.layout.a_2.i(modifier.ModifierCompanion.Companion, 10), ((ColorScheme) ((runtime.ComposerImpl) composer).consume(LocalColors.local)).foregroundColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, ((TextStyles) ((runtime.ComposerImpl) composer).consume(LocalTextStyles.local)).textStyle, composer, 48, 0, 65528);
                }
                return core.Unit.INSTANCE;
            case 1:
                if ((intValue & 3) == 2 && ((runtime.ComposerImpl) composer).isSkipping()) {
                    ((runtime.ComposerImpl) composer).skipToGroupEnd();
                } else {
                    // Plain label: only the resource text and the composer are given and every
                    // other argument is left null or zero; cases 2 to 6 and 10 repeat this with
                    // other resource ids.
                    Text.show(common.ComposeUtils.stringResource(2131558752, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                }
                return core.Unit.INSTANCE;
            case 2:
                if ((intValue & 3) == 2 && ((runtime.ComposerImpl) composer).isSkipping()) {
                    ((runtime.ComposerImpl) composer).skipToGroupEnd();
                } else {
                    Text.show(common.ComposeUtils.stringResource(2131558749, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                }
                return core.Unit.INSTANCE;
            case 3:
                if ((intValue & 3) == 2 && ((runtime.ComposerImpl) composer).isSkipping()) {
                    ((runtime.ComposerImpl) composer).skipToGroupEnd();
                } else {
                    Text.show(common.ComposeUtils.stringResource(2131558750, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                }
                return core.Unit.INSTANCE;
            case 4:
                if ((intValue & 3) == 2 && ((runtime.ComposerImpl) composer).isSkipping()) {
                    ((runtime.ComposerImpl) composer).skipToGroupEnd();
                } else {
                    Text.show(common.ComposeUtils.stringResource(2131558756, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                }
                return core.Unit.INSTANCE;
            case 5:
                if ((intValue & 3) == 2 && ((runtime.ComposerImpl) composer).isSkipping()) {
                    ((runtime.ComposerImpl) composer).skipToGroupEnd();
                } else {
                    Text.show(common.ComposeUtils.stringResource(2131558690, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                }
                return core.Unit.INSTANCE;
            case 6:
                if ((intValue & 3) == 2 && ((runtime.ComposerImpl) composer).isSkipping()) {
                    ((runtime.ComposerImpl) composer).skipToGroupEnd();
                } else {
                    Text.show(common.ComposeUtils.stringResource(2131558755, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                }
                return core.Unit.INSTANCE;
            case 7:
                if ((intValue & 3) == 2 && ((runtime.ComposerImpl) composer).isSkipping()) {
                    ((runtime.ComposerImpl) composer).skipToGroupEnd();
                } else {
                    // Search icon with no content description and a modifier built from 18.
                    material.IconView.show(AppUiHelpers.getSearchIcon(), null, androidx.compose.foundation.layout.c_2.i(modifier.ModifierCompanion.Companion, 18), 0L, composer, 432, 8);
                }
                return core.Unit.INSTANCE;
            case 8:
                if ((intValue & 3) == 2 && ((runtime.ComposerImpl) composer).isSkipping()) {
                    ((runtime.ComposerImpl) composer).skipToGroupEnd();
                } else {
                    // Refresh icon whose content description comes from a string resource, giving
                    // accessibility services a label for it.
                    material.IconView.show(UiHelpersKt.getRefreshIcon(), common.ComposeUtils.stringResource(2131558541, composer), null, 0L, composer, 0, 12);
                }
                return core.Unit.INSTANCE;
            case 9:
                if ((intValue & 3) == 2 && ((runtime.ComposerImpl) composer).isSkipping()) {
                    ((runtime.ComposerImpl) composer).skipToGroupEnd();
                } else {
                    // Content-copy icon with a modifier built from 16, tinted with the theme
                    // foreground colour read from LocalColors.
                    material.IconView.show(AppUiHelpers.getContentCopyIcon(), null, androidx.compose.foundation.layout.c_2.i(modifier.ModifierCompanion.Companion, 16), ((ColorScheme) ((runtime.ComposerImpl) composer).consume(LocalColors.local)).foregroundColor, composer, 432, 0);
                }
                return core.Unit.INSTANCE;
            case 10:
                if ((intValue & 3) == 2 && ((runtime.ComposerImpl) composer).isSkipping()) {
                    ((runtime.ComposerImpl) composer).skipToGroupEnd();
                } else {
                    Text.show(common.ComposeUtils.stringResource(2131558462, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                }
                return core.Unit.INSTANCE;
            // Reached by index 11 and by any index outside 0 to 10.
            default:
                if ((intValue & 3) == 2 && ((runtime.ComposerImpl) composer).isSkipping()) {
                    ((runtime.ComposerImpl) composer).skipToGroupEnd();
                } else {
                    // Image from rememberResourcePainter, called here with the composer so it runs
                    // inside this composition, with no content description and a modifier built
                    // from 4.
                    image.ImageBox.show(AppUiHelpers.rememberResourcePainter(composer), null, androidx.compose.foundation.layout.a_2.i(modifier.ModifierCompanion.Companion, 4), null, null, 0.0f, null, composer, 432, 120);
                }
                return core.Unit.INSTANCE;
        }
    }
}
