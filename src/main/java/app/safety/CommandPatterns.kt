package app.safety

// Guards for shell commands (exec tool), matched anywhere in the trimmed command. They follow the
// path lists of SafetyPolicy: a command that wipes storage or writes below a blocked system path is
// refused; one that writes to a protected partition or changes system state is elevated.

/** Commands that change the files they name. */
private const val MODIFYING = """\b(rm|rmdir|mv|cp|ln|dd|tee|touch|mkdir|truncate|chmod|chown|chgrp|chcon|sed\s+-i)\b[^;&|]*"""

private const val BLOCKED_PATHS =
    "/acct|/boot|/config|/data/adb|/data/dalvik-cache|/data/misc|/data/property|/data/system|/data/vendor|" +
        "/dev/block|/efs|/firmware|/metadata|/modem|/persist|/proc|/sys|" +
        "/default\\.prop|/init|/init\\.rc|/prop\\.default|/sepolicy|/verity_key"

private const val ELEVATED_PATHS = "/odm|/product|/system|/system_ext|/vendor"

/** A path argument equal to or below one of [paths]. */
private fun pathArgument(paths: String) = """(^|[\s='"])($paths)(/|['"\s]|$)"""

val blockedPatterns: List<Regex> = listOf(
    // rm of the file system root, the home folder, all app data or all of shared storage
    Regex("""\brm\s+(-\S+\s+)*['"]?(/|/\*|~|\${'$'}HOME|/data|/sdcard|/storage|/storage/emulated/0)/?['"]?(\s|$)"""),
    Regex(MODIFYING + pathArgument(BLOCKED_PATHS)),
    Regex(""">\s*['"]?($BLOCKED_PATHS)(/|['"\s]|$)"""),
    Regex("""\bdd\b[^;&|]*\bof=['"]?/dev/"""),
    Regex("""\b(mkfs(\.\w+)?|mke2fs|wipefs|blkdiscard)\b"""),
    // fork bomb
    Regex(""":\(\)\s*\{\s*:\s*\|\s*:\s*&\s*}\s*;\s*:"""),
)

val elevatedPatterns: List<Regex> = listOf(
    Regex(MODIFYING + pathArgument(ELEVATED_PATHS)),
    Regex(""">\s*['"]?($ELEVATED_PATHS)(/|['"\s]|$)"""),
    Regex("""\b(mount|umount|setprop|resetprop|setenforce|reboot|svc|magisk|su)\b"""),
    Regex("""\bpm\s+(install|uninstall|disable|disable-user|enable|clear|grant|revoke|hide|unhide)\b"""),
    Regex("""\bsettings\s+(put|delete)\b"""),
)
