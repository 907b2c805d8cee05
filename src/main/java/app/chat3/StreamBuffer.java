/*
 * Mutable accumulator: a fixed builder plus settable content and role strings.
 */
package app.chat3;

public final class StreamBuffer {
    public final StringBuilder buffer = new StringBuilder();
    public String content;
    public String role;
}
