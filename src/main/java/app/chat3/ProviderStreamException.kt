/*
 * Signals a stream decoding failure as a ProviderException, optionally wrapping the cause.
 */
package app.chat3

internal class ProviderStreamException(message: String, cause: Throwable? = null) :
    ProviderException(message, cause)
