package updater;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;

/** The body of Updater.set for the composite key hash once the caller found it new: remember it and apply the setter. */
public final class KeyHashUpdater {
    private KeyHashUpdater() {}

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void update(int rememberedHash, Composer composer, int hash, Function2 setter) {
        composer.updateRememberedValue(rememberedHash);
        composer.apply(hash, setter);
    }
}
