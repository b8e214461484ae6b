package droom.daro.mediation.init2;

/**
 * Subclasses are stateless singletons whose equality depends only on their type.
 */
public abstract class BackoffStrategy {
    /**
     * Calculates the delay before the next retry attempt.
     *
     * @return The delay in milliseconds.
     */
    public abstract long delayMillis();
}
