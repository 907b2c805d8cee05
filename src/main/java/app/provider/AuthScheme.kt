package app.provider

/** How a provider takes its API key: `Authorization: Bearer` or `X-Api-Key`. */
enum class AuthScheme { BEARER, X_API_KEY }
