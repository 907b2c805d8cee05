package app.provider

/** What an update does to the stored API key. */
sealed interface ApiKeyUpdate {
    data object Keep : ApiKeyUpdate

    data object Clear : ApiKeyUpdate

    /** Replace the stored API key with a new [value]. */
    data class Replace(val value: String) : ApiKeyUpdate
}
