/*
 * Groups a license JWT, user ID, plan and expiry as plain strings.
 */
package com.quadavia.agent.license

data class ActivationResult(
    val licenseJwt: String,
    val userId: String,
    val plan: String,
    val expiresAt: String,
)
