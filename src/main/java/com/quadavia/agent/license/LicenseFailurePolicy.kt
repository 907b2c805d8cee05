package com.quadavia.agent.license

import java.util.Locale

/**
 * Phân loại lỗi KHÔNG phải do license: nội dung lỗi chứa dấu hiệu
 * upstream/provider từ chối.
 */
object LicenseFailurePolicy {

    // Dấu hiệu trong nội dung lỗi cho thấy upstream/provider từ chối.
    private val providerMarkers = listOf(
        "upstream_rejected",
        "upstream rejected",
        "model_not_allowed",
        "client_not_allowed",
        "invalid_api_key",
        "insufficient_quota",
        "rate_limited",
        "provider is not available",
        "x-provider-id",
        "quota_exceeded",
    )

    /** true = lỗi do upstream model/provider. */
    fun isProviderRejection(body: String): Boolean {
        // A blank body is never a provider rejection, so it triggers a license recheck.
        if (body.isBlank()) return false
        // Markers are lowercase. Locale.ROOT keeps lowercasing independent of the device locale.
        val lower = body.lowercase(Locale.ROOT)
        // This is a substring match, so a marker anywhere in the body counts.
        return providerMarkers.any { lower.contains(it) }
    }

    /** true = nên kiểm tra lại license. */
    fun shouldRecheckLicense(body: String): Boolean = !isProviderRejection(body)
}
