package app.error

/** An error whose message is meant for the user as it stands. */
class KamiError(message: String) : Exception(message)
