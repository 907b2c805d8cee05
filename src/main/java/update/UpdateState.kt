package update

import com.quadavia.agent.license.AgentUpdateInfo

/**
 * The agent update check as the update card and banner read it. A failed check leaves [result]
 * null: nothing to show, and the card falls back to its fixed download address.
 */
data class UpdateState(
    val checking: Boolean = false,
    val result: AgentUpdateInfo? = null,
) {
    /** Shown only for a build newer than this one (versionCode 10255, LicenseApi's X-App-Version-Code). */
    val visible: Boolean get() = (result?.versionCode ?: 0) > 10255
    val latestVersion: String get() = result?.version.orEmpty()
    val url: String get() = result?.downloadUrl.orEmpty()
}
