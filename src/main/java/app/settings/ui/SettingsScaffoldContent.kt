/*
 * Fills the settings scaffold's body. The body can be skipped when y() allows it; otherwise it
 * lays out a list padded by the scaffold's inner padding, with padding values 20f, 8f, 20f and 40f
 * and a spacing of 12f. The list content is a SettingsLazyContentLambda built from the seven
 * constructor values. It is stored through c0 and rebuilt only when the change checks report a
 * difference or H() returns the empty sentinel.
 */
package app.settings.ui

import P.d0_2

import com.quadavia.agent.ui.settings.SettingsViewModel

import t.E0_2

import x.e0_2
import x.f0_2

class SettingsScaffoldContent(
    private val localeState: d0_2<*>,
    private val themeState: d0_2<*>,
    private val permissionState: d0_2<*>,
    private val errorState: d0_2<*>,
    private val statusState: d0_2<*>,
    private val actionState: d0_2<*>,
    private val settingsViewModel: SettingsViewModel
) : Function3<e0_2, P.m_2, Int, Unit> {
    override fun invoke(innerPadding: e0_2, composer: P.m_2, changed: Int) {
        // Worked example: changed 0 with f(innerPadding) false gives flags 2, and 2 and 0x13 is 2,
        // so the body is always built. Changed 16 with f false gives 18, which passes the test and
        // defers to y(). When changed already has a bit of 6 set, it is used unchanged.
        val flags = if ((changed and 6) == 0) changed or (if ((composer as P.q_2).f(innerPadding)) 4 else 2) else changed
        if ((flags and 0x13) == 18 && (composer as P.q_2).y()) {
            (composer as P.q_2).M()
        } else {
            val fillMaxSize = androidx.compose.foundation.layout.c_2.c
            val listModifier = androidx.compose.foundation.layout.a_2.h(fillMaxSize, innerPadding)
            val horizontal = 20f
            val contentPadding = f0_2(horizontal, 8f, horizontal, 40f)
            val verticalArrangement = x.j(12f)
            val composerImpl = composer as P.q_2
            composerImpl.S(-2068544041)
            // Only localeState, themeState, permissionState, the view model (checked with h) and
            // errorState take part in this change test. statusState and actionState are passed
            // into the lambda, but a change to those references alone does not rebuild it.
            val statesChanged = composerImpl.f(localeState) or composerImpl.f(themeState) or composerImpl.f(permissionState)
            val anyChanged = statesChanged or composerImpl.h(settingsViewModel) or composerImpl.f(errorState)
            var observedValue = composerImpl.H()
            if (anyChanged || observedValue === P.l_2.b) {
                // The argument order differs from the field order: statusState and actionState
                // come before errorState here, so keep the positions aligned with the lambda's
                // parameters.
                observedValue = SettingsLazyContentLambda(
                    localeState,
                    themeState,
                    permissionState,
                    statusState,
                    actionState,
                    errorState,
                    settingsViewModel
                )
                composerImpl.c0(observedValue)
            }
            @Suppress("UNCHECKED_CAST")
            val listContent = observedValue as (Any?) -> Unit
            composerImpl.p(false)
            // listContent goes in alongside listModifier, contentPadding and verticalArrangement;
            // the remaining null and false slots are left as given.
            E0_2.a(listModifier, null, contentPadding, false, verticalArrangement, null, null, false, listContent, composerImpl, 24576, 234)
        }
    }
}
