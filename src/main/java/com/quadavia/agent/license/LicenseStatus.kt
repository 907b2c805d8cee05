package com.quadavia.agent.license

/** The server's verdict on a stored licence ([LicenseApi.licenseStatus]). */
data class LicenseStatus(
    val active: Boolean,
    val status: String,
    val subscriptionId: String,
)
