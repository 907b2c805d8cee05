/*
 * Holds five shared composable lambdas, built once at class load. They wrap two ButtonShowcase
 * text buttons, two ChatComposables bodies and ButtonShowcase.undoIconButton.
 */
package app.chat.ui;

public abstract class ChatTextLiterals {
    public static final composable.ComposableLambda textLiteral01;
    public static final composable.ComposableLambda textLiteral02;
    public static final composable.ComposableLambda textLiteral03;
    public static final composable.ComposableLambda textLiteral04;
    public static final composable.ComposableLambda textLiteral05;

    static {
        ButtonShowcase textButtonTwelve = ButtonShowcase.textButtonTwelve;
        textLiteral01 = new composable.ComposableLambda(1044046270, textButtonTwelve, false);

        ButtonShowcase textButtonThirteen = ButtonShowcase.textButtonThirteen;
        textLiteral02 = new composable.ComposableLambda(1552825084, textButtonThirteen, false);

        ChatComposables variant10 = ChatComposables.variant10;
        // variant10 draws a plain label from a string resource.
        textLiteral03 = new composable.ComposableLambda(-284099177, variant10, false);

        ChatComposables variant11 = ChatComposables.variant11;
        // variant11 has no branch of its own in ChatComposables.invoke, so it takes the default
        // branch and draws the resource-painted image.
        textLiteral04 = new composable.ComposableLambda(2023679771, variant11, false);

        ButtonShowcase undoIconButton = ButtonShowcase.undoIconButton;
        textLiteral05 = new composable.ComposableLambda(-1331816206, undoIconButton, false);
    }
}
