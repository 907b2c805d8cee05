/*
 * Holds one lambda, built at class load, wrapping ChatComposables.variant09, the tinted
 * content-copy icon.
 */
package app.chat.ui;

public abstract class ChatMenuLiterals {

    public static final composable.ComposableLambda menuLiteral;

    static {
        ChatComposables variant09 = ChatComposables.variant09;
        menuLiteral = new composable.ComposableLambda(174458501, variant09, false);
    }
}
