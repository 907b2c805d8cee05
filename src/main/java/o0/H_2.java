package o0;

/** compose-ui's DefaultFillType (PathFillType.NonZero, whose getter Java can't call) under the R8 name the callers use. */
public final class H_2 {
    private H_2() {}

    public static final int a = 0;
}
