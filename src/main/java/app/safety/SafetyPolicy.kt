/*
 * Classifies a planned write by its path. It checks the reserved state directory first, then
 * protected files, then blocked prefixes, then elevated partitions, and the first match decides.
 */
package app.safety

import checkpoint2.FileRef

/**
 * Classifies paths as allowed, elevated or blocked writes.
 */
object SafetyPolicy {
    private val blockedPrefixes = listOf(
        "/acct", "/boot", "/config", "/data/adb", "/data/dalvik-cache",
        "/data/misc", "/data/property", "/data/system", "/data/vendor",
        "/dev", "/efs", "/firmware", "/metadata", "/modem", "/persist",
        "/proc", "/sys",
    )

    private val blockedFiles = listOf(
        "/default.prop", "/init", "/init.rc", "/prop.default",
        "/sepolicy", "/verity_key",
    )

    private val elevatedPrefixes = listOf(
        "/odm", "/product", "/system", "/system_ext", "/vendor",
    )

    fun assess(path: FileRef): SafetyAssessment {
        // The reserved-directory test uses path with backslashes turned into slashes; the other
        // tests use absolutePath.
        val directory = path.path.replace('\\', '/')
        if (directory == ".quadavia" || directory.startsWith(".quadavia/")) {
            return SafetyAssessment(
                SafetyLevel.BLOCKED,
                "The .quadavia state directory is reserved for checkpoints.",
            )
        }

        val file = path.absolutePath.replace('\\', '/')
        // A match needs the exact path or a slash right after it, so "/initrd" is not caught by
        // "/init", but "/init/x" is.
        if (blockedFiles.any { file == it || file.startsWith("$it/") }) {
            return SafetyAssessment(SafetyLevel.BLOCKED, "This system file is protected.")
        }

        // Example: "/system/app/a.apk" misses every blocked prefix and reaches the elevated check,
        // which matches "/system"; "/data/system/x" is blocked here first.
        blockedPrefixes.firstOrNull { file == it || file.startsWith("$it/") }?.let { prefix ->
            return SafetyAssessment(
                SafetyLevel.BLOCKED,
                "Writes below $prefix are blocked by the safety policy.",
            )
        }

        elevatedPrefixes.firstOrNull { file == it || file.startsWith("$it/") }?.let { prefix ->
            return SafetyAssessment(
                SafetyLevel.ELEVATED,
                "This changes a protected system partition ($prefix).",
            )
        }

        // Any other path gets the default ALLOWED level with no reason.
        return SafetyAssessment()
    }
}
