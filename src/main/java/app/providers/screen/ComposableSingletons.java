/*
 * Builds nineteen a_2 instances once, in the class's static initializer, and exposes each as a
 * public static final field. Each one is made from an int key, one of the shared singleton content
 * objects of PreviewContents or SettingsItemContent, and false. Reading any field first runs the
 * whole static block, which in turn loads those two classes, so every field is set before any of
 * them can be read. The digit in a field name does not match the index of the slot it wraps, so
 * read the initializer to find which content a field holds.
 */
package app.providers.screen;

import X.a_2;

public abstract class ComposableSingletons {

    public static final a_2 composable10;

    public static final a_2 composable11;

    public static final a_2 composable12;

    public static final a_2 composable13;

    public static final a_2 composable14;

    public static final a_2 composable15;

    public static final a_2 composable16;

    public static final a_2 composable17;

    public static final a_2 composable18;

    public static final a_2 composable2;

    public static final a_2 composable3;

    public static final a_2 composable4;

    public static final a_2 composable5;

    public static final a_2 composable6;

    public static final a_2 composable7;

    public static final a_2 composable8;

    public static final a_2 composable9;

    /**
     * Wraps PreviewContents.contentSlot0, whose invoke passes one string resource to O3.b.
     */
    public static final a_2 composableLambda0;

    public static final a_2 composableLambda1;

    static {
        PreviewContents contentSlot0 = PreviewContents.contentSlot0;
        composableLambda0 = new a_2(1900521663, contentSlot0, false);
        PreviewContents contentSlot7 = PreviewContents.contentSlot7;
        composableLambda1 = new a_2(1338770112, contentSlot7, false);
        PreviewContents contentSlot8 = PreviewContents.contentSlot8;
        // composable2 takes contentSlot8, which passes the outlined Add vector. Throughout this
        // block a field's number and its slot's index differ.
        composable2 = new a_2(-1135740792, contentSlot8, false);
        PreviewContents contentSlot9 = PreviewContents.contentSlot9;
        composable3 = new a_2(-2039546226, contentSlot9, false);
        SettingsItemContent itemSlot4 = SettingsItemContent.contentSlot4;
        composable4 = new a_2(-107274321, itemSlot4, false);
        SettingsItemContent itemSlot5 = SettingsItemContent.contentSlot5;
        composable5 = new a_2(622396582, itemSlot5, false);
        SettingsItemContent itemSlot6 = SettingsItemContent.contentSlot6;
        composable6 = new a_2(-1581041177, itemSlot6, false);
        SettingsItemContent itemSlot7 = SettingsItemContent.contentSlot7;
        composable7 = new a_2(510488360, itemSlot7, false);
        PreviewContents contentSlot10 = PreviewContents.contentSlot10;
        // composable8 takes contentSlot10. PreviewContents has no case 10, so this slot runs the
        // default branch, which is the same ArrowBack call and string resource as contentSlot7,
        // wrapped by composableLambda1.
        composable8 = new a_2(-357680818, contentSlot10, false);
        SettingsItemContent itemSlot0 = SettingsItemContent.contentSlot0;
        composable9 = new a_2(989812797, itemSlot0, false);
        SettingsItemContent itemSlot1 = SettingsItemContent.contentSlot1;
        composable10 = new a_2(-1276671852, itemSlot1, false);
        SettingsItemContent itemSlot2 = SettingsItemContent.contentSlot2;
        composable11 = new a_2(-738988596, itemSlot2, false);
        PreviewContents contentSlot1 = PreviewContents.contentSlot1;
        composable12 = new a_2(673264104, contentSlot1, false);
        PreviewContents contentSlot2 = PreviewContents.contentSlot2;
        composable13 = new a_2(-1132239191, contentSlot2, false);
        PreviewContents contentSlot3 = PreviewContents.contentSlot3;
        composable14 = new a_2(1357224810, contentSlot3, false);
        PreviewContents contentSlot4 = PreviewContents.contentSlot4;
        composable15 = new a_2(-1705611191, contentSlot4, false);
        SettingsItemContent itemSlot3 = SettingsItemContent.contentSlot3;
        // composable16 is the last of eight fields built from SettingsItemContent slots 0 to 7.
        // The other eleven fields use every PreviewContents slot from 0 to 10.
        composable16 = new a_2(1312893522, itemSlot3, false);
        PreviewContents contentSlot5 = PreviewContents.contentSlot5;
        composable17 = new a_2(235682221, contentSlot5, false);
        PreviewContents contentSlot6 = PreviewContents.contentSlot6;
        composable18 = new a_2(427343987, contentSlot6, false);
    }
}
