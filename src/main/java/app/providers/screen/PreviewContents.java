/*
 * Eleven shared singleton Function2 objects, each of which uses its index to pick one fixed piece
 * of UI content to emit into a Compose Composer. invoke casts its first argument to Composer and
 * its second to a Number holding change flags. It then either emits the content or tells the
 * composer to skip the group, and every branch returns Unit.INSTANCE. Indexes 0 to 6 pass a string
 * resource to O3.b, while 7, 8, 9 and the default pass an icon vector and a string resource to
 * V0_2.a.
 */
package app.providers.screen;

import M.O3;
import M.V0_2;
import M.a0_2;

import androidx.compose.material.icons.Icons;
import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.res.StringResources_androidKt;

import kotlin.Unit;

import androidx.compose.foundation.layout.c_2;

import kotlin.jvm.functions.Function2;

public final class PreviewContents implements Function2 {

    /**
     * Instances are created once here and shared, and each one's behavior depends only on its
     * index.
     */
    public static final PreviewContents contentSlot0 = new PreviewContents(0);
    public static final PreviewContents contentSlot1 = new PreviewContents(1);
    public static final PreviewContents contentSlot2 = new PreviewContents(2);
    public static final PreviewContents contentSlot3 = new PreviewContents(3);
    public static final PreviewContents contentSlot4 = new PreviewContents(4);
    public static final PreviewContents contentSlot5 = new PreviewContents(5);
    public static final PreviewContents contentSlot6 = new PreviewContents(6);
    public static final PreviewContents contentSlot7 = new PreviewContents(7);
    public static final PreviewContents contentSlot8 = new PreviewContents(8);
    public static final PreviewContents contentSlot9 = new PreviewContents(9);
    public static final PreviewContents contentSlot10 = new PreviewContents(10);
    /**
     * Chooses the switch branch. The constructor accepts any int, and any value other than 0 to 9,
     * including 10, takes the default branch.
     */
    public final int index;

    public PreviewContents(int index) {
        this.index = index;
    }

    // Each slot is skipped when the composer reports it can skip this group
    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Content is emitted unless the low two bits of the flags equal 2 and the composer is
        // skipping. With flags 6, 6 & 3 is 2, so a skipping composer jumps to the group end. With
        // flags 1, 1 & 3 is 1, so the content is emitted even when the composer could skip.
        switch (this.index) {
            case 0: {
                Composer composer = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.getSkipping()) {
                    // Slots 0 to 6 share this call shape and differ only in the resource id passed
                    // to stringResource. The null and zero arguments and the final 131070 are the
                    // same in each.
                    O3.b(StringResources_androidKt.stringResource(2131558799, composer, 0), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                } else {
                    // skipToGroupEnd is the only call on this path, so nothing is emitted.
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer1 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer1.getSkipping()) {
                    O3.b(StringResources_androidKt.stringResource(2131558785, composer1, 0), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer1, 0, 0, 131070);
                } else {
                    composer1.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                Composer composer2 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer2.getSkipping()) {
                    O3.b(StringResources_androidKt.stringResource(2131558766, composer2, 0), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer2, 0, 0, 131070);
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 3: {
                Composer composer3 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer3.getSkipping()) {
                    O3.b(StringResources_androidKt.stringResource(2131558762, composer3, 0), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer3, 0, 0, 131070);
                } else {
                    composer3.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 4: {
                Composer composer4 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer4.getSkipping()) {
                    O3.b(StringResources_androidKt.stringResource(2131558763, composer4, 0), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer4, 0, 0, 131070);
                } else {
                    composer4.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 5: {
                Composer composer5 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer5.getSkipping()) {
                    O3.b(StringResources_androidKt.stringResource(2131558768, composer5, 0), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer5, 0, 0, 131070);
                } else {
                    composer5.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 6: {
                Composer composer6 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer6.getSkipping()) {
                    O3.b(StringResources_androidKt.stringResource(2131558790, composer6, 0), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer6, 0, 0, 131070);
                } else {
                    composer6.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 7: {
                Composer composer7 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer7.getSkipping()) {
                    // Slot 7 passes the auto-mirrored outlined ArrowBack vector with resource
                    // 2131558524 as its string. The default branch repeats this call exactly, so
                    // slots 7 and 10 emit the same content.
                    V0_2.a(androidx.compose.material.icons.automirrored.outlined.ArrowBackKt.getArrowBack(Icons.AutoMirrored.Outlined.INSTANCE), StringResources_androidKt.stringResource(2131558524, composer7, 0), null, 0L, composer7, 0, 12);
                } else {
                    composer7.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 8: {
                Composer composer8 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer8.getSkipping()) {
                    // Slot 8 passes the outlined Add vector, with null and 0L as the third and
                    // fourth arguments and 0 and 12 as the trailing ints, the same shape as slot
                    // 7.
                    V0_2.a(androidx.compose.material.icons.outlined.AddKt.getAdd(Icons.Outlined.INSTANCE), StringResources_androidKt.stringResource(2131558760, composer8, 0), null, 0L, composer8, 0, 12);
                } else {
                    composer8.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 9: {
                Composer composer9 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer9.getSkipping()) {
                    // Slot 9 is the only slot that fills the third and fourth arguments: c_2.i
                    // applied to Modifier.Companion and 18, and a0_2.s applied to the ColorScheme
                    // read from LocalColorScheme. Its trailing ints are 384 and 0 instead of 0 and
                    // 12.
                    V0_2.a(androidx.compose.material.icons.outlined.DeleteKt.getDelete(Icons.Outlined.INSTANCE), StringResources_androidKt.stringResource(2131558771, composer9, 0), c_2.i(Modifier.Companion, 18), a0_2.s((ColorScheme) composer9.consume(ColorSchemeKt.getLocalColorScheme())), composer9, 384, 0);
                } else {
                    composer9.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                // Reached by contentSlot10 and by any index not listed above.
                Composer composer10 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer10.getSkipping()) {
                    V0_2.a(androidx.compose.material.icons.automirrored.outlined.ArrowBackKt.getArrowBack(Icons.AutoMirrored.Outlined.INSTANCE), StringResources_androidKt.stringResource(2131558524, composer10, 0), null, 0L, composer10, 0, 12);
                } else {
                    composer10.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
