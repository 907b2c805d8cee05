/*
 * Click handler bound to one Message and one callback. Mode 1 hands the whole message to the
 * callback, and every other mode hands it the id from getId. The callback's return value is
 * dropped and Unit is returned.
 */
package app.chat.ui;

import app.provider.Message;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ClickCallbackAction implements Function0 {
    public final int mode;
    public final Function1 callback;
    /**
     * In every mode except 1, getId is called on item, so item must be non-null in those modes.
     */
    public final Message item;

    public ClickCallbackAction(Function1 callback, Message item, int mode) {
        this.mode = mode;
        this.callback = callback;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                {
                    String id = item.getId();
                    callback.invoke(id);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    callback.invoke(item);
                    return Unit.INSTANCE;
                }
            default:
                {
                    String id = item.getId();
                    callback.invoke(id);
                    return Unit.INSTANCE;
                }
        }
    }
}
