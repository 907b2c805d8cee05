package ui.license

/**
 * State UI untuk [LicenseViewModel].
 */
data class LicenseUiState(
    val activated: Boolean,
    val expiryMillis: Long,
    val activationCode: String,
    val busy: Boolean,
    val message: String?,
    val error: String?,
)
