/*
 * Holds every global setting as one immutable value with a default for each field, so
 * AppSettings() alone gives a full default configuration. A change is made with copy(). The
 * nullable ids start as null, and the auto-model chain starts empty.
 */
package app.provider

/**
 * Immutable snapshot of the global settings.
 */
data class AppSettings(
    val theme: ModeOption = ModeOption.SYSTEM,
    val locale: LanguageSetting = LanguageSetting.SYSTEM,
    val defaultReasoning: ReasoningLevel = ReasoningLevel.DEFAULT,
    val permissionMode: PermissionMode = PermissionMode.MANUAL,
    val maxAgentSteps: Int = 12,
    val streamEnabled: Boolean = true,
    val rootEnabled: Boolean = false,
    val rootConsentGranted: Boolean = false,
    val rootStateCache: PermissionState = PermissionState.UNSUPPORTED,
    val tokenSaverEnabled: Boolean = true,
    val compactToolOutput: Boolean = true,
    val compressOutput: CompressOutput = CompressOutput.LITE,
    val autoCompactEnabled: Boolean = true,
    val compactContextTokens: Int = 0,
    val compactThresholdPercent: Int = 80,
    val activeProjectId: String? = null,
    val defaultProviderId: String? = null,
    val defaultModelId: String? = null,
    val autoModelEnabled: Boolean = false,
    val autoModelChain: List<Pair<String, String>> = emptyList()
) {
    /**
     * It is declared empty, so extension functions can be called as AppSettings.name without
     * editing this class.
     */
    companion object
}
