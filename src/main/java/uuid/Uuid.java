/*
 * Immutable 128-bit identifier stored as two longs, with value equality on both halves, a folded
 * hash and a 36-character dashed text form.
 */
package uuid;

import Q2.I;

import java.io.Serializable;

public final class Uuid implements Serializable {
    public static final UuidCompanion Companion = new UuidCompanion();
    public static final Uuid NIL = new Uuid(0, 0);
    public final long leastSigBits;
    public final long mostSigBits;

    public Uuid(long mostSigBits, long leastSigBits) {
        this.mostSigBits = mostSigBits;
        this.leastSigBits = leastSigBits;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // A null argument fails instanceof, so equals(null) returns false.
        if (!(obj instanceof Uuid)) {
            return false;
        }
        Uuid uuid = (Uuid) obj;
        return this.mostSigBits == uuid.mostSigBits && this.leastSigBits == uuid.leastSigBits;
    }

    public final int hashCode() {
        // XORs the halves, then folds the high 32 bits into the low ones: most 1 with least 0
        // gives 1, and so does most 0x100000000 with least 0.
        long bits = this.mostSigBits ^ this.leastSigBits;
        return (((int) bits) ^ ((int) (bits >> 32)));
    }

    // Writes the hex digits into the 8-4-4-4-12 layout, separated by dashes.
    public final String toString() {
        // The 36 bytes hold 32 digits plus dashes at indexes 8, 13, 18 and 23.
        byte[] bytes = new byte[36];
        long least = this.leastSigBits;
        I.k(least, bytes, 24, 6);
        bytes[23] = '-';
        I.k(least >>> 48, bytes, 19, 2);
        bytes[18] = '-';
        long most = this.mostSigBits;
        I.k(most, bytes, 14, 2);
        bytes[13] = '-';
        I.k(most >>> 16, bytes, 9, 2);
        bytes[8] = '-';
        I.k(most >>> 32, bytes, 0, 4);
        return new String(bytes, k3.a_2.a);
    }
}
