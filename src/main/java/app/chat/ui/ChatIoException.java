/*
 * IOException subtype that carries only a message and adds no behavior.
 */
package app.chat.ui;

import java.io.IOException;

public final class ChatIoException extends IOException {

    public ChatIoException(String str) {
        super(str);
    }
}
