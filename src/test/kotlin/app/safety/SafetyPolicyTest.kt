/*
 * Checks how paths and shell commands are sorted into blocked, elevated and allowed levels, using
 * a project rooted at / so that absolute system paths resolve as written.
 */
package app.safety

import app.project.ProjectFileSystem
import org.junit.Assert.assertEquals
import org.junit.Test

class SafetyPolicyTest {
    // A project at the file system root, as a root workspace of the whole device would be.
    private val fs = ProjectFileSystem("/")

    /**
     * Paths are resolved through the project file system before they are assessed, so relative
     * paths are judged after resolution.
     */
    private fun level(path: String) = SafetyPolicy.assess(fs.resolve(path, true)).level

    @Test
    fun systemPathsAreBlockedOrElevated() {
        assertEquals(SafetyLevel.BLOCKED, level("/proc/self/status"))
        // /init.rc is blocked, while /initial/notes.txt below is allowed, so the match is not a
        // plain string prefix.
        assertEquals(SafetyLevel.BLOCKED, level("/init.rc"))
        // A relative path into the checkpoints folder resolves under / and is still blocked.
        assertEquals(SafetyLevel.BLOCKED, level(".quadavia/checkpoints/x"))
        assertEquals(SafetyLevel.ELEVATED, level("/system/etc/hosts"))
        assertEquals(SafetyLevel.ALLOWED, level("/initial/notes.txt"))
        assertEquals(SafetyLevel.ALLOWED, level("/tmp/app/Main.kt"))
    }

    @Test
    fun shellCommandsAreBlockedOrElevated() {
        // Blocked patterns are tried first, so a command that matches both lists counts as
        // blocked.
        fun level(command: String) = when {
            blockedPatterns.any { it.containsMatchIn(command) } -> SafetyLevel.BLOCKED
            elevatedPatterns.any { it.containsMatchIn(command) } -> SafetyLevel.ELEVATED
            else -> SafetyLevel.ALLOWED
        }
        assertEquals(SafetyLevel.BLOCKED, level("rm -rf /"))
        // The dangerous part can follow other commands and extra flags and still be caught.
        assertEquals(SafetyLevel.BLOCKED, level("cd /tmp && rm -rf --no-preserve-root / "))
        assertEquals(SafetyLevel.BLOCKED, level("dd if=/dev/zero of=/dev/block/sda"))
        assertEquals(SafetyLevel.BLOCKED, level("echo 1 > /proc/sys/kernel/sysrq"))
        assertEquals(SafetyLevel.ELEVATED, level("cp hosts /system/etc/hosts"))
        assertEquals(SafetyLevel.ELEVATED, level("mount -o remount,rw /"))
        assertEquals(SafetyLevel.ELEVATED, level("pm uninstall com.example"))
        // Reading /system and writing to /dev/null stays allowed.
        assertEquals(SafetyLevel.ALLOWED, level("ls /system/bin > out.txt 2>/dev/null"))
        // A recursive delete of a relative folder is allowed; only the delete of / is blocked.
        assertEquals(SafetyLevel.ALLOWED, level("rm -rf build/"))
    }
}
