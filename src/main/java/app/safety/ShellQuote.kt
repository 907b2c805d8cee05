package app.safety

/** POSIX single-quote quoting for generated shell commands. */
object ShellQuote {
    /**
     * Each ' becomes '"'"', so it's turns into 'it'"'"'s'.
     */
    fun quote(value: String): String = "'${value.replace("'", "'\"'\"'")}'"
}
