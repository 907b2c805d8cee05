package app.chat3;

public final class RateLimitException extends ProviderException {
    public RateLimitException(String str) {
        // Null messages, or ones W0 accepts, get the default try-again text.
        super((str == null || k3.s_2.W0(str)) ? "The provider rate limit was reached. Try again shortly." : str, null);
    }

    @Override
    public final boolean isRetryable() {
        return true;
    }
}
