package app.chat3;

public final class RateLimitException extends ProviderException {
    public RateLimitException(String str) {
        // Null or blank messages get the default try-again text.
        super((str == null || kotlin.text.StringsKt.isBlank(str)) ? "The provider rate limit was reached. Try again shortly." : str, null);
    }

    @Override
    public final boolean isRetryable() {
        return true;
    }
}
