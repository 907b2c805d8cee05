package app.chat.ui;

public abstract class ChatBarLiterals {
    public static final composable.ComposableLambda barLiteral;

    static {
        // Single shared lambda wrapping ButtonShowcase.textButtonEleven, built once when this
        // class loads.
        ButtonShowcase textButtonEleven = ButtonShowcase.textButtonEleven;
        barLiteral = new composable.ComposableLambda(381287647, textButtonEleven, false);
    }
}
