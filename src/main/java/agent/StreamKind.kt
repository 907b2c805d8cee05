package agent

/** The output stream a command chunk came from. */
enum class StreamKind { STDOUT, STDERR }
