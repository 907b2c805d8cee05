/*
 * Provider kinds, each fixing the auth scheme its API key uses.
 */
package app.provider

enum class ProviderKind(val authScheme: AuthScheme) {
    OPENAI(AuthScheme.BEARER),
    OPENROUTER(AuthScheme.BEARER),
    ANTHROPIC(AuthScheme.X_API_KEY),
    DEEPSEEK(AuthScheme.BEARER),
}
