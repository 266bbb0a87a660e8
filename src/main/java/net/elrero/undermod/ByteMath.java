package net.elrero.undermod;

/**
 * Arithmetic on the byte flags of generation nodes.
 */
public class ByteMath {

    /** Adds the offset, clamped to the signed level range like ComparisonChecker.addClamped. */
    public static byte offset(byte value, int offset) {
        // The sum is taken as an int, so it cannot wrap before it is clamped.
        return ComparisonChecker.clampSigned(value + offset);
    }

    /** Sets the given bits. */
    public static byte withBits(byte value, byte bits) {
        return (byte) (value | bits);
    }

    /** Clears the given bits. */
    public static byte withoutBits(byte value, byte bits) {
        // ~bits is computed as an int; the cast back to byte drops its high bits.
        return (byte) (value & ~bits);
    }

    /** The union of both flag sets. */
    public static byte merge(byte a, byte b) {
        return (byte) (a | b);
    }
}
