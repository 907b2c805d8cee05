/*
 * Fixed-text provider failure for a rejected key; the inherited check makes it non-retryable.
 */
package app.chat3;

public final class InvalidKeyException extends ProviderException {
    public InvalidKeyException() {
        super("The provider rejected the API key. Check the key and provider settings.", null);
    }
}
