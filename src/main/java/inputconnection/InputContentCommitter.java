/*
 * Wraps an input connection so that content committed by an input method is repackaged as a
 * one-item ClipData payload and handed, with the listener's b field, to I.f. The wrapped
 * connection's own commitContent runs only when requestPermission fails or I.f returns non-null.
 */
package inputconnection;

import A3.l_2;
import A3.n_2;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import l1.I;
import l1.c_2;
import l1.d_2;

import m.b0_2;
import m.w_2;

public final class InputContentCommitter extends InputConnectionWrapper {
    public final l_2 callback;

    public InputContentCommitter(InputConnection inputConnection, l_2 listener) {
        // Passing false fixes the wrapped target, so setTarget cannot swap it.
        super(inputConnection, false);
        this.callback = listener;
    }

    @Override
    public final boolean commitContent(InputContentInfo inputContentInfo, int i, Bundle bundle) {
        b0_2 contentInfo = inputContentInfo == null ? null : new b0_2(3, new b0_2(2, inputContentInfo));
        l_2 listener = this.callback;
        Bundle extras;
        // Flag 1 asks for a read permission grant; the granted info is passed on in the extras.
        if ((i & 1) != 0) {
            try {
                ((InputContentInfo) ((b0_2) contentInfo.c).c).requestPermission();
            } catch (Exception e) {
                // On failure the listener is skipped and the original arguments go straight to the
                // wrapped connection.
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return super.commitContent(inputContentInfo, i, bundle);
            }
            InputContentInfo grantedInfo = (InputContentInfo) ((b0_2) contentInfo.c).c;
            // Copies the caller's bundle so the added entry never alters it; a null bundle gets a
            // fresh one.
            extras = bundle == null ? new Bundle() : new Bundle(bundle);
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", grantedInfo);
        } else {
            extras = bundle;
        }
        b0_2 wrapper = (b0_2) contentInfo.c;
        InputContentInfo inputContentInfo2 = (InputContentInfo) wrapper.c;
        // Only the description and the content URI go in; the link URI is passed to the builder's
        // p separately.
        ClipData clipData = new ClipData(inputContentInfo2.getDescription(), new ClipData.Item(inputContentInfo2.getContentUri()));
        c_2 builder;
        // API 31 and up use n_2 and older levels fill a d_2 directly; both get the clip and the
        // value 2.
        if (Build.VERSION.SDK_INT >= 31) {
            builder = new n_2(clipData, 2);
        } else {
            d_2 legacyBuilder = new d_2();
            builder = legacyBuilder;
            legacyBuilder.c = clipData;
            legacyBuilder.d = 2;
        }
        builder.p(((InputContentInfo) wrapper.c).getLinkUri());
        builder.setExtras(extras);
        // Returns true without calling super when I.f yields null; otherwise it returns whatever
        // the wrapped commitContent returns.
        return I.f((w_2) listener.b, builder.build()) == null || super.commitContent(inputContentInfo, i, bundle);
    }
}
