package droom.daro.mediation.eventlog;

public abstract class SdkInitLogger {
    /**
     * Records the start of SDK initialization with no extra detail.
     */
    public static void logSdkInit() {
        String detail = null;
        AdEventLogManager manager = AdEventLogManager.INSTANCE;
        AdEventLogManager.logEvent("client_sdk_init_start", null, detail);
    }
}
