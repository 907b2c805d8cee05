package app.ui.placeholder;

import P.X_2;
import P.m_2;
import P.q_2;
import P.z_2;

import android.view.View;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.lifecycle.e0_2;
import androidx.lifecycle.u0_2;

public abstract class ViewModelStoreOwnerHelper {

    public static final z_2 ViewModelStoreOwnerLocal = new z_2(X_2.g, DefaultOwnerFactory.INSTANCE);

    // Falls back to the owner looked up from the current view when none is provided
    public static final u0_2 getViewModelStoreOwner(m_2 composer) {
        ((q_2) composer).T(-584162872);
        u0_2 owner = (u0_2) ((q_2) composer).k(ViewModelStoreOwnerLocal);
        // The inner T/p(false) pair wraps only the fallback lookup and the outer pair wraps the
        // whole method, so every path must close each T with exactly one p(false).
        if (owner == null) {
            ((q_2) composer).T(1382572291);
            owner = e0_2.f((View) ((q_2) composer).k(AndroidCompositionLocals_androidKt.f));
            ((q_2) composer).p(false);
        }
        ((q_2) composer).p(false);
        return owner;
    }
}
