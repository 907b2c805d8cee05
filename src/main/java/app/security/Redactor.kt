package app.security

/**
 * Hides secrets in a command line before it is written to the root audit log: the value of a
 * key-like assignment (`token=…`, `API_KEY: …`) and the word after `Bearer` or a secret flag
 * (`--password …`).
 */
object Redactor {
    private val assignment =
        Regex("""(?i)((?:api[_-]?key|token|secret|password|passwd)\w*\s*[=:]\s*)[^\s'"]+""")
    private val flag = Regex("""(?i)((?:bearer|--(?:api[_-]?key|token|secret|password))\s+)[^\s'"]+""")

    fun redact(text: String): String =
        text.replace(assignment) { it.groupValues[1] + "[REDACTED]" }
            .replace(flag) { it.groupValues[1] + "[REDACTED]" }
}
