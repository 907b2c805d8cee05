package joiner;

import java.util.function.BinaryOperator;

import app.ui.util.AppUiHelpers;

public final class JoinCombiner implements BinaryOperator {
    @Override
    public final Object apply(Object left, Object right) {
        DelimitedJoiner target = (DelimitedJoiner)left;
        DelimitedJoiner source = (DelimitedJoiner)right;
        // The right joiner's text is copied before its buffer is dropped.
        String text = BuilderUtils.asString(source.buffer);
        // The right joiner cannot be used after this, since its next use fails the null check.
        source.buffer = null;
        AppUiHelpers.checkNotNull(target.buffer);
        target.buffer.append((Object)text);
        return target;
    }
}
