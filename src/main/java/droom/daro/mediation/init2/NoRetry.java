/*
 * Stateless singleton strategy standing for no retry; instances compare equal by type and share
 * one fixed hash code.
 */
package droom.daro.mediation.init2;

public final class NoRetry extends BackoffStrategy {
    public static final NoRetry instance = new NoRetry();

    @Override
    public long delayMillis() {
        throw null;
    }

    @Override
    public String toString() {
        return "NoRetry";
    }

    @Override
    public int hashCode() {
        return 846545905;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) return true;
        if (!(other instanceof NoRetry)) return false;
        return true;
    }
}
