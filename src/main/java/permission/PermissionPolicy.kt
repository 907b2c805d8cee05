package permission

import agent.PermissionType
import app.provider.PermissionMode

/** Decides, under the permission mode, whether a prepared tool call runs, asks the user or is refused. */
class PermissionPolicy {
    enum class Verdict { ALLOW, ASK, DENY }

    /** explicit: the call needs the user's approval of its diff whatever the mode (a fuzzy edit). */
    fun evaluate(mode: PermissionMode, permissionType: PermissionType?, explicit: Boolean): Verdict = when {
        permissionType == null || permissionType == PermissionType.SAFE -> Verdict.ALLOW
        mode == PermissionMode.READ_ONLY -> Verdict.DENY
        // Workspace mode keeps changes inside the project.
        mode == PermissionMode.WORKSPACE && permissionType == PermissionType.SYSTEM_MODIFY -> Verdict.DENY
        mode == PermissionMode.FULL_ACCESS && permissionType != PermissionType.SYSTEM_MODIFY && !explicit -> Verdict.ALLOW
        else -> Verdict.ASK
    }
}
