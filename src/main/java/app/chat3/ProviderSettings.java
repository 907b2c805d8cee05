/*
 * Plain mutable record; each boxed Long timestamp may be null.
 */
package app.chat3;

public final class ProviderSettings {
    public boolean enabled;
    public boolean paused;
    public Long createdAt;
    public Long updatedAt;
    public Long expiresAt;
    public String label;
}
