/*
 * Holds thirteen static fields, each an X.a_2 built once in the static block from a fixed int, a
 * content body and false, so every caller shares the same instances. Twelve of the bodies are
 * SlotContent instances and one, behind slotH, is TextButtonContent.INSTANCE. Reading
 * SlotContent.contentSlot0 here triggers SlotContent's own static initialization first, so its
 * instances exist before they are wrapped.
 */
package app.models.screen;

public abstract class ComposableSlots {
    public static final X.a_2 slotA;
    public static final X.a_2 slotB;
    public static final X.a_2 slotC;
    public static final X.a_2 slotD;
    public static final X.a_2 slotE;
    public static final X.a_2 slotF;
    public static final X.a_2 slotG;
    public static final X.a_2 slotH;
    public static final X.a_2 slotI;
    public static final X.a_2 slotJ;
    public static final X.a_2 slotK;
    public static final X.a_2 slotL;
    public static final X.a_2 slotM;

    static {
        // Letters do not follow content indices: slotA wraps index 0, slotB to slotG wrap 5 to 10,
        // slotI wraps 11 and slotJ to slotM wrap 1 to 4, so look up the index before changing a
        // slot.
        X.a_2 composableLambda0 = new X.a_2(1419726273, SlotContent.contentSlot0, false);
        slotA = composableLambda0;
        X.a_2 composableLambda1 = new X.a_2(836660128, SlotContent.contentSlot5, false);
        slotB = composableLambda1;
        X.a_2 composableLambda2 = new X.a_2(-2026537768, SlotContent.contentSlot6, false);
        slotC = composableLambda2;
        X.a_2 composableLambda3 = new X.a_2(454954534, SlotContent.contentSlot7, false);
        slotD = composableLambda3;
        X.a_2 composableLambda4 = new X.a_2(-529892835, SlotContent.contentSlot8, false);
        slotE = composableLambda4;
        X.a_2 composableLambda5 = new X.a_2(39220516, SlotContent.contentSlot9, false);
        slotF = composableLambda5;
        X.a_2 composableLambda6 = new X.a_2(1770965833, SlotContent.contentSlot10, false);
        slotG = composableLambda6;
        X.a_2 composableLambda7 = new X.a_2(1224913856, TextButtonContent.INSTANCE, false);
        slotH = composableLambda7;
        X.a_2 composableLambda8 = new X.a_2(546623062, SlotContent.contentSlot11, false);
        slotI = composableLambda8;
        X.a_2 composableLambda9 = new X.a_2(165628941, SlotContent.contentSlot1, false);
        slotJ = composableLambda9;
        X.a_2 composableLambda10 = new X.a_2(-1288696340, SlotContent.contentSlot2, false);
        slotK = composableLambda10;
        X.a_2 composableLambda11 = new X.a_2(1994835278, SlotContent.contentSlot3, false);
        slotL = composableLambda11;
        X.a_2 composableLambda12 = new X.a_2(540509997, SlotContent.contentSlot4, false);
        slotM = composableLambda12;
    }
}
