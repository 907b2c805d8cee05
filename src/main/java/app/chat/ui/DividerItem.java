/*
 * Chat list item identified by a long value, at. Equality, hash and key all derive from at alone,
 * so two dividers with at 1700 are equal and both have key "divider-1700".
 */
package app.chat.ui;

public final class DividerItem implements ChatItem {

    public final long at;

    public DividerItem(long at) {
        this.at = at;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DividerItem)) {
            return false;
        }
        DividerItem dividerItem = (DividerItem) o;
        return this.at == dividerItem.at;
    }

    @Override
    public final String getKey() {
        return "divider-" + this.at;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.at);
    }

    @Override
    public final String toString() {
        return "Divider(at=" + this.at + ")";
    }
}
