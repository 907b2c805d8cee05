package app.chat.ui

data class ReadyState(val bitmap: i0.Q_2) : ImageLoadState {
    /**
     * Prints as Ready(bitmap=...) rather than with the full class name.
     */
    override fun toString(): String = "Ready(bitmap=$bitmap)"
}
