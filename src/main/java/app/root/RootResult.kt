package app.root

import app.provider.PermissionState

/** One root detection: status, the su binary found, the root manager app and when it ran. */
data class RootResult(
    val status: PermissionState,
    val suPath: String?,
    val managerName: String?,
    val message: String?,
    val checkedAtEpochMillis: Long?,
) {
    // Names the callers read the same fields under.
    val state: PermissionState get() = status
    val path: String? get() = suPath
    val version: String? get() = managerName
    val checkedAt: Long? get() = checkedAtEpochMillis
}
