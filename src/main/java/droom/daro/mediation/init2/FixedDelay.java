/*
 * Stateless singleton backoff strategy that always waits 1000 ms between retries, with a name-only
 * toString.
 */
package droom.daro.mediation.init2;

/** Backoff strategy implementing a fixed delay between retries. */
public final class FixedDelay extends BackoffStrategy {
    public static final FixedDelay instance = new FixedDelay();

    @Override
    public long delayMillis() {
        return 1000L;
    }

    @Override
    public String toString() {
        return "FixedDelay";
    }

    @Override
    public int hashCode() {
        return 234272677;
    }

    /**
     * Equality depends on type alone, which keeps it consistent with the constant hash code above.
     */
    @Override
    public boolean equals(final Object other) {
        if (this == other) return true;
        if (!(other instanceof FixedDelay)) return false;
        return true;
    }
}
