/*
 * Declares one member, getKey, through which an item exposes a String key.
 */
package app.chat.ui;

public interface KeyedItem {
    String getKey();
}
