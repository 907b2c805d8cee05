/*
 * Holds ten static X.a_2 values, each built once at class load from a fixed int key, a content
 * object and false. Six take their content from PlaceholderLambda and four from ButtonShowcase.
 * The field names do not always match the content: for example, headerLambda wraps
 * ButtonShowcase.filledTonalButton.
 */
package app.chat.ui;

public abstract class ChatLambdaSet {

    public static final X.a_2 toolbarLambda = new X.a_2(-421761385, PlaceholderLambda.toolbarContent, false);
    public static final X.a_2 menuLambda = new X.a_2(-1859376824, PlaceholderLambda.menuContent, false);
    public static final X.a_2 dialogLambda = new X.a_2(-478216537, PlaceholderLambda.dialogContent, false);
    public static final X.a_2 headerLambda = new X.a_2(-473952926, ButtonShowcase.filledTonalButton, false);
    public static final X.a_2 footerLambda = new X.a_2(253065939, PlaceholderLambda.footerContent, false);
    public static final X.a_2 emptyLambda = new X.a_2(-388306573, ButtonShowcase.titleItem, false);
    public static final X.a_2 bubbleLambda = new X.a_2(-1270696109, ButtonShowcase.subtitleItem, false);
    public static final X.a_2 sidebarLambda = new X.a_2(-1819462742, ButtonShowcase.titleItemPadded, false);

    public static final X.a_2 inputLambda = new X.a_2(643626259, PlaceholderLambda.inputContent, false);
    public static final X.a_2 badgeLambda = new X.a_2(1463657769, PlaceholderLambda.badgeContent, false);
}
