/*
 * Holds twenty-eight shared composable lambdas, built once in the static initializer, each
 * wrapping either a ChatStrings body or a ButtonShowcase body. Twenty-two of them wrap
 * ChatStrings.text01 to text22 in ascending order. The other six wrap ButtonShowcase text buttons
 * and are placed between them. Each wrapper gets its own integer constant, the body and false, and
 * the final fields keep the set fixed once the class has loaded.
 */
package app.chat.ui;

public abstract class ChatLiterals {
    /**
     * Field numbers drift from text numbers because of the interleaved buttons: literal01 wraps
     * text01, but literal04 wraps text02 and literal27 wraps text22.
     */
    public static final composable.ComposableLambda literal01;
    public static final composable.ComposableLambda literal02;
    public static final composable.ComposableLambda literal03;
    public static final composable.ComposableLambda literal04;
    public static final composable.ComposableLambda literal05;
    public static final composable.ComposableLambda literal06;
    public static final composable.ComposableLambda literal07;
    public static final composable.ComposableLambda literal08;
    public static final composable.ComposableLambda literal09;
    public static final composable.ComposableLambda literal10;
    public static final composable.ComposableLambda literal11;
    public static final composable.ComposableLambda literal12;
    public static final composable.ComposableLambda literal13;
    public static final composable.ComposableLambda literal14;
    public static final composable.ComposableLambda literal15;
    public static final composable.ComposableLambda literal16;
    public static final composable.ComposableLambda literal17;
    public static final composable.ComposableLambda literal18;
    public static final composable.ComposableLambda literal19;
    public static final composable.ComposableLambda literal20;
    public static final composable.ComposableLambda literal21;
    public static final composable.ComposableLambda literal22;
    public static final composable.ComposableLambda literal23;
    public static final composable.ComposableLambda literal24;
    public static final composable.ComposableLambda literal25;
    public static final composable.ComposableLambda literal26;
    public static final composable.ComposableLambda literal27;
    public static final composable.ComposableLambda literal28;

    static {
        // The initializer runs in field order, and reading a ChatStrings or ButtonShowcase field
        // loads that class first, so its instance is ready before it is wrapped.
        ChatStrings text01 = ChatStrings.text01;
        literal01 = new composable.ComposableLambda(1044943976, text01, false);

        // The button bodies are not in numeric order: literal02 takes textButtonTwo, literal03
        // textButtonFour, literal06 textButtonFive and literal18 textButtonOne.
        ButtonShowcase textButtonTwo = ButtonShowcase.textButtonTwo;
        literal02 = new composable.ComposableLambda(-760063686, textButtonTwo, false);

        ButtonShowcase textButtonFour = ButtonShowcase.textButtonFour;
        literal03 = new composable.ComposableLambda(2129711932, textButtonFour, false);

        ChatStrings text02 = ChatStrings.text02;
        literal04 = new composable.ComposableLambda(1396633793, text02, false);

        ChatStrings text03 = ChatStrings.text03;
        literal05 = new composable.ComposableLambda(-549991588, text03, false);

        ButtonShowcase textButtonFive = ButtonShowcase.textButtonFive;
        literal06 = new composable.ComposableLambda(-611572709, textButtonFive, false);

        ChatStrings text04 = ChatStrings.text04;
        literal07 = new composable.ComposableLambda(1906959988, text04, false);

        ChatStrings text05 = ChatStrings.text05;
        literal08 = new composable.ComposableLambda(1000439811, text05, false);

        ChatStrings text06 = ChatStrings.text06;
        literal09 = new composable.ComposableLambda(145004582, text06, false);

        ChatStrings text07 = ChatStrings.text07;
        literal10 = new composable.ComposableLambda(1718458717, text07, false);

        ChatStrings text08 = ChatStrings.text08;
        literal11 = new composable.ComposableLambda(-632536674, text08, false);

        ChatStrings text09 = ChatStrings.text09;
        literal12 = new composable.ComposableLambda(-904901247, text09, false);

        ChatStrings text10 = ChatStrings.text10;
        literal13 = new composable.ComposableLambda(1311435231, text10, false);

        ChatStrings text11 = ChatStrings.text11;
        literal14 = new composable.ComposableLambda(-1039560160, text11, false);

        ChatStrings text12 = ChatStrings.text12;
        literal15 = new composable.ComposableLambda(-1525547765, text12, false);

        ChatStrings text13 = ChatStrings.text13;
        literal16 = new composable.ComposableLambda(-963000574, text13, false);

        ChatStrings text14 = ChatStrings.text14;
        literal17 = new composable.ComposableLambda(-1657002722, text14, false);

        // After this button the gap between field and text numbers grows to four, so literal19
        // wraps text15.
        ButtonShowcase textButtonOne = ButtonShowcase.textButtonOne;
        literal18 = new composable.ComposableLambda(1227142314, textButtonOne, false);

        ChatStrings text15 = ChatStrings.text15;
        literal19 = new composable.ComposableLambda(-120762022, text15, false);

        ChatStrings text16 = ChatStrings.text16;
        literal20 = new composable.ComposableLambda(1582034903, text16, false);

        ChatStrings text17 = ChatStrings.text17;
        literal21 = new composable.ComposableLambda(-382117425, text17, false);

        ChatStrings text18 = ChatStrings.text18;
        literal22 = new composable.ComposableLambda(238925816, text18, false);

        ChatStrings text19 = ChatStrings.text19;
        literal23 = new composable.ComposableLambda(-970142856, text19, false);

        ChatStrings text20 = ChatStrings.text20;
        literal24 = new composable.ComposableLambda(592725633, text20, false);

        ChatStrings text21 = ChatStrings.text21;
        literal25 = new composable.ComposableLambda(-1198492870, text21, false);

        // textButtonThree is the fifth button placed in this file, which pushes the last text,
        // text22, into literal27.
        ButtonShowcase textButtonThree = ButtonShowcase.textButtonThree;
        literal26 = new composable.ComposableLambda(1696291924, textButtonThree, false);

        ChatStrings text22 = ChatStrings.text22;
        literal27 = new composable.ComposableLambda(-442042953, text22, false);

        // The last field wraps textButtonWithIcon, bringing the button wrappers to six in all.
        ButtonShowcase textButtonWithIcon = ButtonShowcase.textButtonWithIcon;
        literal28 = new composable.ComposableLambda(1331695957, textButtonWithIcon, false);
    }
}
