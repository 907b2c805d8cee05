package app.chat3;

public final class HttpProviderException extends ProviderException {
    public final int statusCode;

    public HttpProviderException(int i, String str) {
        // A null or blank message is replaced by default text built with the status
        // code.
        super((str == null || kotlin.text.StringsKt.isBlank(str)) ? "The provider request failed with HTTP " + i + "." : str, null);
        this.statusCode = i;
    }

    @Override
    public final boolean isRetryable() {
        int i = this.statusCode;
        // 408 and 429 retry, as does every status of 500 or above; other codes do not.
        return i == 408 || i == 429 || i >= 500;
    }
}
