/*
 * Holds a single static X.a_2 wrapping PlaceholderLambda.placeholderContent, built at class load.
 */
package app.chat.ui;

public abstract class ChatLambdas {

    public static final X.a_2 placeholderLambda = new X.a_2(-2046153785, PlaceholderLambda.placeholderContent, false);

}
