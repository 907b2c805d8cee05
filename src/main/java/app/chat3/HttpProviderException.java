package app.chat3;

public final class HttpProviderException extends ProviderException {
    public final int statusCode;

    public HttpProviderException(int i, String str) {
        // A null message, or one W0 accepts, is replaced by default text built with the status
        // code.
        super((str == null || k3.s_2.W0(str)) ? A0.I.h("The provider request failed with HTTP ", i, ".") : str, null);
        this.statusCode = i;
    }

    @Override
    public final boolean isRetryable() {
        int i = this.statusCode;
        // 408 and 429 retry, as does every status of 500 or above; other codes do not.
        return i == 408 || i == 429 || i >= 500;
    }
}
