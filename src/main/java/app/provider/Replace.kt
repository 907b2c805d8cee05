package app.provider

/** Replace the stored API key with a new [value]. */
data class Replace(val value: String) : ApiKeyUpdate
