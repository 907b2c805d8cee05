/*
 * Holds twenty-two shared composable lambdas, each created once in the static initializer by
 * wrapping a stateless body from ChatStrings, ChatComposables or ButtonShowcase. Each wrapper is
 * built from an integer constant, the body instance and false, and it cannot be reassigned because
 * the fields are final. Reading any field first runs this initializer. The initializer in turn
 * loads the three body classes, so their static instances exist before they are wrapped.
 */
package app.chat.ui;

public abstract class ChatDialogLiterals {
    /**
     * Field numbers do not follow body numbers: dialogLiteral02 wraps ChatComposables.variant05
     * and dialogLiteral10 wraps variant00, so check the initializer before reusing a field.
     */
    public static final composable.ComposableLambda dialogLiteral01;
    public static final composable.ComposableLambda dialogLiteral02;
    public static final composable.ComposableLambda dialogLiteral03;
    public static final composable.ComposableLambda dialogLiteral04;
    public static final composable.ComposableLambda dialogLiteral05;
    public static final composable.ComposableLambda dialogLiteral06;
    public static final composable.ComposableLambda dialogLiteral07;
    public static final composable.ComposableLambda dialogLiteral08;
    public static final composable.ComposableLambda dialogLiteral09;
    public static final composable.ComposableLambda dialogLiteral10;
    public static final composable.ComposableLambda dialogLiteral11;
    public static final composable.ComposableLambda dialogLiteral12;
    public static final composable.ComposableLambda dialogLiteral13;
    public static final composable.ComposableLambda dialogLiteral14;
    public static final composable.ComposableLambda dialogLiteral15;
    public static final composable.ComposableLambda dialogLiteral16;
    public static final composable.ComposableLambda dialogLiteral17;
    public static final composable.ComposableLambda dialogLiteral18;
    public static final composable.ComposableLambda dialogLiteral19;
    public static final composable.ComposableLambda dialogLiteral20;
    public static final composable.ComposableLambda dialogLiteral21;
    public static final composable.ComposableLambda dialogLiteral22;

    static {
        // Each pair of lines reads a body instance and then builds its wrapper; the integer
        // constant is the only value besides the body that differs from one wrapper to the next.
        ChatStrings text23 = ChatStrings.text23;
        dialogLiteral01 = new composable.ComposableLambda(392811533, text23, false);

        // variant05 draws a plain label from a string resource, branch 5 of
        // ChatComposables.invoke.
        ChatComposables variant05 = ChatComposables.variant05;
        dialogLiteral02 = new composable.ComposableLambda(-1605687068, variant05, false);

        // variant07 draws the search icon with no content description.
        ChatComposables variant07 = ChatComposables.variant07;
        dialogLiteral03 = new composable.ComposableLambda(1859631235, variant07, false);

        ButtonShowcase buttonTwo = ButtonShowcase.buttonTwo;
        dialogLiteral04 = new composable.ComposableLambda(-1544216977, buttonTwo, false);

        ButtonShowcase textButtonNine = ButtonShowcase.textButtonNine;
        dialogLiteral05 = new composable.ComposableLambda(1123197288, textButtonNine, false);

        ChatComposables variant08 = ChatComposables.variant08;
        // variant08 draws the refresh icon, labelled from a string resource.
        dialogLiteral06 = new composable.ComposableLambda(-1162420647, variant08, false);

        ButtonShowcase outlinedButtonThree = ButtonShowcase.outlinedButtonThree;
        dialogLiteral07 = new composable.ComposableLambda(1051046548, outlinedButtonThree, false);

        ButtonShowcase buttonThree = ButtonShowcase.buttonThree;
        dialogLiteral08 = new composable.ComposableLambda(-1624044353, buttonThree, false);

        ButtonShowcase textButtonTen = ButtonShowcase.textButtonTen;
        dialogLiteral09 = new composable.ComposableLambda(5693491, textButtonTen, false);

        ChatComposables variant00 = ChatComposables.variant00;
        // variant00 is the styled label that reads theme colour and text style at draw time.
        dialogLiteral10 = new composable.ComposableLambda(614311487, variant00, false);

        ButtonShowcase outlinedButtonOne = ButtonShowcase.outlinedButtonOne;
        dialogLiteral11 = new composable.ComposableLambda(-1665428431, outlinedButtonOne, false);

        ButtonShowcase buttonOne = ButtonShowcase.buttonOne;
        dialogLiteral12 = new composable.ComposableLambda(1346918703, buttonOne, false);

        ButtonShowcase outlinedButtonTwo = ButtonShowcase.outlinedButtonTwo;
        dialogLiteral13 = new composable.ComposableLambda(150066603, outlinedButtonTwo, false);

        ButtonShowcase textButtonSix = ButtonShowcase.textButtonSix;
        dialogLiteral14 = new composable.ComposableLambda(1971896087, textButtonSix, false);

        ButtonShowcase textButtonSeven = ButtonShowcase.textButtonSeven;
        dialogLiteral15 = new composable.ComposableLambda(-1752799403, textButtonSeven, false);

        ChatComposables variant01 = ChatComposables.variant01;
        // dialogLiteral16 to dialogLiteral20 wrap variants 01, 02, 03, 04 and 06, all plain
        // resource labels; variant05 is skipped here because dialogLiteral02 already wraps it.
        dialogLiteral16 = new composable.ComposableLambda(-151998608, variant01, false);

        ChatComposables variant02 = ChatComposables.variant02;
        dialogLiteral17 = new composable.ComposableLambda(-25121025, variant02, false);

        ChatComposables variant03 = ChatComposables.variant03;
        dialogLiteral18 = new composable.ComposableLambda(-1889337856, variant03, false);

        ChatComposables variant04 = ChatComposables.variant04;
        dialogLiteral19 = new composable.ComposableLambda(-55566616, variant04, false);

        ChatComposables variant06 = ChatComposables.variant06;
        dialogLiteral20 = new composable.ComposableLambda(-566578775, variant06, false);

        ButtonShowcase outlinedButtonWithIcon = ButtonShowcase.outlinedButtonWithIcon;
        dialogLiteral21 = new composable.ComposableLambda(567496359, outlinedButtonWithIcon, false);

        ButtonShowcase textButtonEight = ButtonShowcase.textButtonEight;
        dialogLiteral22 = new composable.ComposableLambda(-1330104982, textButtonEight, false);
    }
}
