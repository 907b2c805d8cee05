package com.quadavia.agent.license

import app.agent.checks.SignatureVerifier
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The licence gate. A licence counts as active only in an untampered app ([SignatureVerifier])
 * that holds a licence JWT whose expiry is known and still ahead, and which the server has not
 * refused.
 */
@Singleton
class LicenseManager @Inject constructor(
    private val store: LicenseStore,
    internal val identity: DeviceIdentity,
    private val api: LicenseApi,
    private val securityGuard: SignatureVerifier,
) {
    private val _blocked = MutableStateFlow(false)
    /** True once the server has refused the stored licence. */
    val blocked: StateFlow<Boolean> = _blocked.asStateFlow()

    private val _active = MutableStateFlow(isActivated())
    val active: StateFlow<Boolean> = _active.asStateFlow()

    @Volatile
    private var revokedSubscriptionId: String? = null

    fun licenseJwt(): String? = store.getString(LicenseConfig.KEY_LICENSE_JWT)?.takeIf { it.isNotBlank() }

    fun isActivated(): Boolean {
        val jwt = licenseJwt() ?: return false
        // An expiry of 0 is one that can't be read, so such a licence doesn't count.
        return !_blocked.value && securityGuard.isAgentSigned() && api.expiryMillis(jwt) > System.currentTimeMillis()
    }

    fun expiryMillis(): Long = licenseJwt()?.let { api.expiryMillis(it) } ?: 0L

    /** Sends the code with this device's id and HMAC secret; only a returned licence is stored. */
    suspend fun activate(code: String): Result<ActivationResult> = runCatching {
        val result = api.activate(code, identity.deviceId(), identity.hmacSecret())
        store.putString(LicenseConfig.KEY_LICENSE_JWT, result.licenseJwt)
        store.putString(LicenseConfig.KEY_ACTIVATION_CODE, code)
        _blocked.value = false
        revokedSubscriptionId = null
        _active.value = isActivated()
        result
    }

    /** Removes the licence and what was bound to it; the device id stays. */
    fun clear() {
        listOf(
            LicenseConfig.KEY_LICENSE_JWT,
            LicenseConfig.KEY_HMAC_SECRET,
            LicenseConfig.KEY_API_KEY,
            LicenseConfig.KEY_ACTIVATION_CODE,
        ).forEach(store::remove)
        _blocked.value = false
        revokedSubscriptionId = null
        _active.value = false
    }

    /**
     * Re-reads the local state, then asks the server about a stored licence. A failed request
     * propagates and leaves the server's last verdict as it was.
     */
    suspend fun refresh() {
        _active.value = isActivated()
        val jwt = licenseJwt() ?: return
        if (!securityGuard.isAgentSigned()) return
        val status = api.licenseStatus(jwt, identity.deviceId())
        _blocked.value = !status.active
        revokedSubscriptionId = status.subscriptionId.takeIf { !status.active && it.isNotBlank() }
        _active.value = isActivated()
    }

    fun revokedSubscription(): String? = revokedSubscriptionId

    fun requireActiveLicense() {
        if (!isActivated()) throw IllegalStateException("Lisensi belum aktif. Buka Pengaturan > Lisensi.")
    }
}
