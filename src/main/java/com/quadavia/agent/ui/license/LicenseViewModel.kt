/*
 * Backs the license screen with one immutable state snapshot that every action replaces by copying
 * the previous value. Activation status and expiry are read from the manager, while the typed
 * code, busy flag and the message and error texts live only here. Construction runs one refresh,
 * and activate is the only action that waits on the manager in a coroutine.
 */
package com.quadavia.agent.ui.license

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quadavia.agent.license.LicenseManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import ui.license.LicenseUiState

@HiltViewModel
class LicenseViewModel @Inject constructor(
    private val manager: LicenseManager,
) : ViewModel() {
    /**
     * Start values stand until the refresh launched from init writes the manager's real status.
     */
    private val _state = MutableStateFlow(
        LicenseUiState(
            activated = false,
            expiryMillis = 0L,
            activationCode = "",
            busy = false,
            message = null,
            error = null,
        )
    )
    val state: StateFlow<LicenseUiState> = _state.asStateFlow()

    init {
        viewModelScope.launch {
            refresh()
        }
    }

    /**
     * Reads the manager directly and empties the typed code, leaving busy, message and error as
     * they were.
     */
    fun refresh() {
        _state.value = _state.value.copy(
            activated = manager.isActivated(),
            expiryMillis = manager.expiryMillis(),
            activationCode = "",
        )
    }

    fun setActivationCode(value: String) {
        _state.value = _state.value.copy(activationCode = value, error = null)
    }

    fun activate() {
        val current = _state.value
        // Ignores repeated taps while an activation is running, so only one request is in flight
        // at a time.
        if (current.busy) return
        // Only the trimmed code is sent, so "  ABC " becomes "ABC", while the field keeps what was
        // typed.
        val code = current.activationCode.trim()
        if (code.isBlank()) {
            _state.value = current.copy(error = "Kode aktivasi wajib diisi.")
            return
        }
        // Busy is set before the coroutine starts, so a second activate call sees it and returns
        // at once.
        _state.value = current.copy(busy = true, message = null, error = null)
        viewModelScope.launch {
            val result = manager.activate(code)
            // On failure the typed code is kept for correction. activated also reads the
            // manager, so a failed retry doesn't hide an existing activation.
            _state.value = _state.value.copy(
                busy = false,
                activated = result.isSuccess || manager.isActivated(),
                expiryMillis = manager.expiryMillis(),
                activationCode = result.fold({ "" }, { _state.value.activationCode }),
                error = result.exceptionOrNull()?.message,
            )
        }
    }

    fun clearLicense() {
        // Clears the manager first, then resets local fields without asking the manager again;
        // busy and error are left unchanged.
        manager.clear()
        _state.value = _state.value.copy(
            activated = false,
            expiryMillis = 0L,
            activationCode = "",
            message = "Lisensi di perangkat ini dihapus.",
        )
    }

    fun clearMessage() {
        _state.value = _state.value.copy(message = null, error = null)
    }
}
