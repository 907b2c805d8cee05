/*
 * Merges one joiner's text into another and returns the first.
 */
package joiner;

import java.util.Objects;
import java.util.function.BinaryOperator;

public final class JoinCombiner implements BinaryOperator {
    @Override
    public final Object apply(Object left, Object right) {
        DelimitedJoiner target = (DelimitedJoiner)left;
        DelimitedJoiner source = (DelimitedJoiner)right;
        String text = source.buffer.toString();
        // The source loses its buffer, so a later accept on it throws NullPointerException at
        // requireNonNull.
        source.buffer = null;
        Objects.requireNonNull(target.buffer);
        target.buffer.append((Object)text);
        return target;
    }
}
