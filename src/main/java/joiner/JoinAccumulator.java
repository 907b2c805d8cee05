/*
 * Appends one sequence to a joiner's buffer, writing the delimiter first unless nothing has been
 * appended yet.
 */
package joiner;

import java.util.Objects;
import java.util.function.BiConsumer;

public final class JoinAccumulator implements BiConsumer {
    @Override
    public final void accept(Object target, Object element) {
        DelimitedJoiner joiner = (DelimitedJoiner)target;
        CharSequence sequence = (CharSequence)element;
        Objects.requireNonNull(joiner.buffer);
        // For "a" then "b" with delimiter "," the buffer becomes a,b.
        if (!joiner.first) {
            StringBuilder builder = joiner.buffer;
            String delimiter = joiner.delimiter;
            builder.append(delimiter);
        }
        joiner.buffer.append((Object)sequence);
        joiner.first = false;
    }
}
