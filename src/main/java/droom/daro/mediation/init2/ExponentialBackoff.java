/*
 * Stateless singleton backoff strategy whose per-attempt delay doubles from one second; all
 * instances compare equal.
 */
package droom.daro.mediation.init2;

/** Backoff strategy implementing exponential backoff. */
public final class ExponentialBackoff extends BackoffStrategy {
    public static final ExponentialBackoff instance = new ExponentialBackoff();

    @Override
    public long delayMillis() {
        throw null;
    }

    /**
     * Subtraction binds before the shift, so this is 1000 << (attempt - 1): attempt 1 gives 1000
     * ms and attempt 3 gives 1000 * 4 = 4000 ms; attempt is expected to be at least 1.
     */
    public static long delayForAttempt(int attempt) {
        long baseDelayMillis = 1000;

        return baseDelayMillis * (1L << attempt - 1);
    }

    @Override
    public String toString() {
        return "ExponentialBackoff";
    }

    @Override
    public int hashCode() {
        return -97941159;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) return true;
        if (!(other instanceof ExponentialBackoff)) return false;
        return true;
    }
}
