package engine

/** The commands the chat input handles when a message starts with "/". */
enum class SlashCommand(val command: String, val aliases: List<String> = emptyList()) {
    COMPACT("compact"),
    CLEAR("clear"),
    NEW("new"),
    TASK("task"),
    STATUS("status"),
    USAGE("usage"),
    EXPORT("export"),
    STOP("stop"),
    HELP("help"),
}
