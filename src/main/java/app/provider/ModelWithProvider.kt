/*
 * Pairs a Model with the Provider it belongs to, as one value.
 */
package app.provider

data class ModelWithProvider(
    val model: Model,
    val provider: Provider
)
