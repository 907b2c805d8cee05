package app.chat3;

import java.util.LinkedHashMap;

public final class OrderedStore {
    /**
     * Raw LinkedHashMap: iteration follows insertion order and no key or value type is enforced.
     */
    public final LinkedHashMap entries;

    public OrderedStore() {
        this.entries = new LinkedHashMap<>();
    }
}
