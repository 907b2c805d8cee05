/*
 * Asks LicenseApi for the latest agent update and publishes the answer as an UpdateState
 * StateFlow. Creating the view model starts the first check. A finished check clears the checking
 * flag and stores the result, or null if the call threw.
 */
package com.quadavia.agent.ui.update

import update.UpdateState

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.quadavia.agent.license.LicenseApi

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class UpdateViewModel @Inject constructor(
    private val licenseApi: LicenseApi
) : ViewModel() {

    private val _state = MutableStateFlow(UpdateState())
    val state: StateFlow<UpdateState> = _state.asStateFlow()

    init {
        check()
    }

    /**
     * Verifica o status da licença/atualização.
     *
     * Ignorada enquanto uma verificação já está em andamento.
     */
    fun check() {
        // The flag is set synchronously before launching, so a second call made straight away
        // returns here.
        if (_state.value.checking) return
        val atual = _state.value
        _state.value = atual.copy(checking = true)

        viewModelScope.launch {
            _state.value = atual.copy(checking = false, result = runCatching { licenseApi.latestAgentUpdate() }.getOrNull())
        }
    }
}
