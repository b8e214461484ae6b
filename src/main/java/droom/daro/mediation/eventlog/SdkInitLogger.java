/*
 * Records the start of SDK initialization as one event, passing null for both further arguments.
 */
package droom.daro.mediation.eventlog;

public abstract class SdkInitLogger {
    public static void logSdkInit() {
        AdEventLogManager.logEvent("client_sdk_init_start", null, null);
    }
}
