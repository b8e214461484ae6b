/*
 * Abstract contract that pairs a retry delay in milliseconds with a text label.
 */
package droom.daro.mediation.timing;

public abstract class RetryTiming {
    public abstract long getDelayMillis();

    public abstract String getLabel();
}
