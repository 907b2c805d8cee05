/*
 * Wraps an IOException as the cause of a fixed-message provider failure, which the base check
 * marks retryable.
 */
package app.chat3;

import java.io.IOException;

public final class NetworkProviderException extends ProviderException {
    public NetworkProviderException(IOException iOException) {
        super("Could not reach the provider. Check the network connection and Base URL.", iOException);
    }
}
