/*
 * Retry policy that ignores the message, allows retries up to attempt three and returns a constant
 * 1000 timeout.
 */
package droom.daro.mediation.eventlog;

import com.skydoves.sandwich.retry.RetryPolicy;

public final class DefaultRetryPolicy implements RetryPolicy {
    @Override
    public boolean shouldRetry(int retryAttempt, String message) {
        // True for any attempt number up to 3; attempt 4 and beyond stop retrying.
        return retryAttempt <= 3;
    }

    @Override
    public int retryTimeout(int retryAttempt, String message) {
        return 1000;
    }
}
