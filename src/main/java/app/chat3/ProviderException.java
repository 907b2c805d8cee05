/*
 * Checked base for provider failures; by default only network failures count as retryable.
 */
package app.chat3;

public abstract class ProviderException extends Exception {
    public ProviderException(String str, Throwable th) {
        super(str, th);
    }

    public boolean isRetryable() {
        return this instanceof NetworkProviderException;
    }
}
