package app.chat3;

import java.util.LinkedHashMap;

public final class OrderedStore {
    /**
     * Tool-call builders by stream index; iteration follows insertion order.
     */
    public final LinkedHashMap<Integer, StreamBuffer> entries;

    public OrderedStore() {
        this.entries = new LinkedHashMap<>();
    }
}
