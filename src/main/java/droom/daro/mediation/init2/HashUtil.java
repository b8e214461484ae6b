package droom.daro.mediation.init2;

/** Utility functions for combining hashes */
public abstract class HashUtil {

    /**
     * Combines the hash code of a String with a base hash and a multiplier.
     *
     * @param value The String to hash.
     * @param base The initial hash value.
     * @param multiplier The multiplier to apply to the result.
     * @return The combined hash code.
     */
    public static int combineHash(String value, int base, int multiplier) {
        // Overflow wraps silently in int arithmetic, and a null value throws before any combining
        // happens.
        return (value.hashCode() + base)*multiplier;
    }
}
