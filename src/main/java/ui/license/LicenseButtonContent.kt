package ui.license

import M.O3
import M.a0_2
import M.c0_2
import a.a_2
import androidx.compose.runtime.Composable
import x.l0_2

@Composable
public fun ui.license.LicenseButtonContent() {
    // Colour is read from c0_2.a at this point in composition.
    O3.b(
        text = a_2.J0(2131558590),
        color = (c0_2.a.current as a0_2).w,
    )
}
