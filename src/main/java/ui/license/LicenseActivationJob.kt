/*
 * Runs license activation through the view model's manager, then builds a copy of the current
 * LicenseUiState and passes it to the state's m with null. Success sets activated, the manager's
 * expiry, an empty code and a message. Any Exception instead sets error, using a fixed text when
 * its message is null. Both paths clear busy.
 */
package ui.license

import com.quadavia.agent.ui.license.LicenseViewModel
import q3.c0_2

class LicenseActivationJob(
    private val viewModel: LicenseViewModel,
    private val activationCode: String,
) {
    suspend fun run() {
        try {
            viewModel.manager.activate(activationCode)
            val cur = viewModel._state as c0_2
            val value = cur.value as LicenseUiState
            val newState = value.copy(
                activated = true, expiryMillis = viewModel.manager.expiryMillis(), activationCode = "",
                busy = false, message = "Lisensi aktif. Tambahkan provider dan API key milikmu di " +
                "Pengaturan > Providers."
            )
            cur.m(null, newState)
        } catch (e: Exception) {
            val cur = viewModel._state as c0_2
            val value = cur.value as LicenseUiState
            val newState = value.copy(
                busy = false, error = e.message ?: "Aktivasi lisensi gagal."
            )
            cur.m(null, newState)
        }
    }
}
